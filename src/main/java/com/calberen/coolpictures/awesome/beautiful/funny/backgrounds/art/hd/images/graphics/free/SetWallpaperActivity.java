/*
 * Lets the user crop the image at AppConfig.imageUri and apply it as the home, lock or both
 * wallpapers. The floating button opens a bottom sheet of targets, and each option starts a
 * WallpaperSetTask. The task's onPreExecute takes the crop, measures the full screen, and scales
 * and centre-crops the bitmap to fit it. doInBackground then applies the bitmap through
 * WallpaperManager. The prepared bitmap and screen size sit in fields that onPreExecute writes
 * before the background step reads them. When done, the task shows a toast and closes the
 * activity.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Method;

public class SetWallpaperActivity extends AppCompatActivity {

    CropImageView cropView;
    FloatingActionButton applyButton;
    BottomSheetDialog optionsSheet;
    ProgressDialog progressDialog;
    ContentController windowHelper;
    /**
     * Crop result, replaced step by step as it is scaled, trimmed and padded. The background step
     * sets whatever bitmap is here last.
     */
    Bitmap croppedBitmap;
    /**
     * Full screen size in pixels, filled in by onPreExecute. It is the scale target and is also
     * passed to suggestDesiredDimensions.
     */
    int screenWidth, screenHeight;

    private void showProgress() {

        // The dialog is built once and reused by later calls. It can't be cancelled, so it stays
        // until hideProgress dismisses it.
        if (progressDialog == null) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);

        }

        progressDialog.show();
    }

    private void hideProgress() {

        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();

        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void showSetOptions() {

        // The sheet is inflated fresh on every tap of the apply button.
        View view = getLayoutInflater().inflate(R.layout.layout_set_wall_op, null);
        optionsSheet = new BottomSheetDialog(this);
        optionsSheet.setContentView(view);
        // Clearing the sheet container's background lets the layout's own background show through.
        optionsSheet.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        optionsSheet.show();

        TextView home, lock, both;
        home = (TextView) optionsSheet.findViewById(R.id.tv_set_home);
        lock = (TextView) optionsSheet.findViewById(R.id.tv_set_lock);
        both = (TextView) optionsSheet.findViewById(R.id.tv_set_all);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each option closes the sheet first, then starts a new task instance, because an
                // AsyncTask can run only once. The string names the target that setWallpaper
                // switches on.
                if (optionsSheet != null && optionsSheet.isShowing()) {
                    optionsSheet.dismiss();
                }
                new WallpaperSetTask().execute("home");
            }
        });

        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (optionsSheet != null && optionsSheet.isShowing()) {
                    optionsSheet.dismiss();
                }

                new WallpaperSetTask().execute("lock");
            }
        });

        both.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (optionsSheet != null && optionsSheet.isShowing()) {
                    optionsSheet.dismiss();
                }

                new WallpaperSetTask().execute("all");
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setwallpaper);

        windowHelper = new ContentController(this);
        windowHelper.setStatusBarColor(getWindow());
        windowHelper.setNavigationBarColor(getWindow());


        ImageView im_back = (ImageView) findViewById(R.id.iv_back_crop);
        im_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cropView = (CropImageView) findViewById(R.id.iv_crop);
        applyButton = (FloatingActionButton) findViewById(R.id.button_setwallpaper);
        // The image loads asynchronously. getCroppedImage later reads whatever region the user has
        // framed.
        cropView.setImageUriAsync(AppConfig.imageUri);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetOptions();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the activity's window.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    private class WallpaperSetTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgress();

            // If the crop view yields no bitmap, all resizing below is skipped.
            croppedBitmap = cropView.getCroppedImage();
            if (croppedBitmap == null)
                return;

            int realW = croppedBitmap.getWidth();
            int realH = croppedBitmap.getHeight();

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // screenW and screenH come from getMetrics and are compared only with the launcher's
            // desired size. The scaling below uses screenWidth and screenHeight instead.
            int screenW = displaymetrics.widthPixels;
            int screenH = displaymetrics.heightPixels;

            Context context = getApplicationContext();
            WallpaperManager wallManager = WallpaperManager.getInstance(context);
            int desiredW = wallManager.getDesiredMinimumWidth();
            int desiredH = wallManager.getDesiredMinimumHeight();


            Display display = getWindowManager().getDefaultDisplay();
            // Measures the real size, which includes system bars. From API 17 getRealMetrics gives
            // it; on API 14 to 16 the getRawWidth and getRawHeight methods are called by
            // reflection; otherwise getWidth and getHeight are the fallback.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                display.getRealMetrics(realDisplayMetrics);
                screenWidth = realDisplayMetrics.widthPixels;
                screenHeight = realDisplayMetrics.heightPixels;
            }
            else {
                boolean rawSizeFound = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    try {
                        Method getRawH = Display.class.getMethod("getRawHeight");
                        Method getRawW = Display.class.getMethod("getRawWidth");
                        screenWidth = (Integer) getRawW.invoke(display);
                        screenHeight = (Integer) getRawH.invoke(display);
                        rawSizeFound = true;
                    }
                    catch (Exception e) {
                        // falls back to the display size below
                    }
                }
                if (!rawSizeFound)
                {
                    screenWidth = display.getWidth();
                    screenHeight = display.getHeight();
                }
            }

            // scale and center-crop the bitmap when it doesn't match the screen size
            if (realW < screenWidth || realH < screenHeight || (realW > screenWidth && realH > screenHeight)) {
                // A crop that already matches the screen, or exceeds it on one side while matching
                // on the other, is left alone. Otherwise scaling keeps the aspect ratio and uses
                // the larger of the two ratios so both sides cover the screen. Example: a
                // 1000x1000 crop on a 1080x1920 screen gives 1.08 against 1.92, so the else branch
                // scales it to round(1000 / (1000 / 1920)) = 1920 by 1920.
                if (((float) screenWidth / (float) realW) > (float) screenHeight / (float) realH) {
                    croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, screenWidth,
                            Math.round((float) realH / ((float) realW / (float) screenWidth)), false);
                } else {
                    croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap,
                            Math.round((float) realW / ((float) realH / (float) screenHeight)), screenHeight,
                            false);
                }

                // The scaled bitmap is then cut to exactly the screen size around its centre. In
                // the example the offset is 1920/2 - 1080/2 = 420 on x and 0 on y, which keeps the
                // middle 1080x1920.
                croppedBitmap = Bitmap.createBitmap(croppedBitmap,
                        croppedBitmap.getWidth() / 2 - screenWidth / 2,
                        croppedBitmap.getHeight() / 2 - screenHeight / 2, screenWidth,
                        screenHeight);

            }

            // desired wallpaper size is bigger than the screen size, or unknown
            if (desiredW > screenW && desiredH > screenH || (desiredW <= 0) || (desiredH <= 0)) {
                // do nothing
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // Reached only on API 19 or lower, when the launcher reports a desired size with
                // at least one side not above the screen's. The canvas is the larger desired side
                // wide by desiredH high, and the crop is drawn centred on it. Example: desired
                // 2160x1920 on a 1080x1920 screen fails the first test because 1920 is not above
                // 1920, so the 1080x1920 crop sits on a 2160x1920 canvas at x 540, y 0.
                int x, y;

                if (desiredW < desiredH)
                    x = desiredH;
                else
                    x = desiredW;
                y = desiredH;

                // A fresh ARGB_8888 bitmap starts fully transparent, so the area around the
                // centred crop stays transparent.
                Bitmap backBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
                Bitmap bmOverlay = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(),
                        backBitmap.getConfig());

                Canvas canvas = new Canvas(bmOverlay);
                canvas.drawBitmap(backBitmap, new Matrix(), null);
                canvas.drawBitmap(croppedBitmap, backBitmap.getWidth() / 2 - croppedBitmap.getWidth() / 2,
                        backBitmap.getHeight() / 2 - croppedBitmap.getHeight() / 2, null);

                croppedBitmap = bmOverlay;
            }
            super.onPreExecute();
        }

        protected String setWallpaper(String... params) {
            WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());

            try

            {
                // One offset step on each axis, plus a suggested size equal to the screen, asks
                // the launcher for a single page that does not scroll.
                manager.setWallpaperOffsetSteps(1, 1);
                manager.suggestDesiredDimensions(screenWidth, screenHeight);

                // The home-only and lock-only targets need the flag form of setBitmap from API 24.
                // There the null crop hint uses the whole bitmap and true allows backup; "all" and
                // older versions use the plain call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    switch (params[0]) {
                        case "home":
                            manager.setBitmap(croppedBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                            break;
                        case "lock":
                            manager.setBitmap(croppedBitmap, null, true, WallpaperManager.FLAG_LOCK);
                            break;
                        case "all":
                            manager.setBitmap(croppedBitmap);
                            break;
                    }
                }
                else
                {
                    manager.setBitmap(croppedBitmap);
                }

                // "1" and "0" are the status strings that onSetResult checks, and any exception
                // maps to "0".
                return "1";
            }
            catch (Exception e) {
                e.printStackTrace();
                return "0";
            }
        }

        protected void onSetResult(String result) {

            // The result is dropped if the activity is gone. isDestroyed exists only from API 17,
            // so older versions check isFinishing instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (SetWallpaperActivity.this.isFinishing())
                    return;
            } else {
                if (SetWallpaperActivity.this.isDestroyed())
                    return;
            }

            hideProgress();

            if (result.equals("1"))
                Toast.makeText(SetWallpaperActivity.this, getString(R.string.wallpaper_set), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(SetWallpaperActivity.this, getString(R.string.err_set_wall), Toast.LENGTH_SHORT).show();

            // Whatever the outcome, the activity closes after the toast.
            SetWallpaperActivity.this.finish();
            super.onPostExecute(result);

        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and reads croppedBitmap and the screen size that
            // onPreExecute set.
            return setWallpaper(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread and hands the status string to onSetResult.
            onSetResult(result);
        }

    }

}
