/*
 * Shows the GIFs held in the shared AppConfig.gifs list in a swipeable pager, with a details panel
 * that follows the selected page. Every action (rating, favourite, report, save, share) finds its
 * GIF with viewPager.getCurrentItem() and uses that index into AppConfig.gifs, so the list and the
 * pager must stay in step. Server calls run on AsyncTasks whose request bodies come from
 * ContentController.buildRequest. Their callbacks write results back into the shared list entry
 * and refresh the panel, and detail refreshes are also saved through WallpaperDatabase. Save and
 * share go from a storage permission check through the ContentController click callback into
 * GifDownloadTask.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks.RateTask;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks.RateGifTask;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks.StatusUpdateTask;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.RatingCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ItemClickCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ProgressCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ResultCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.NetworkUtils;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.WallpaperDatabase;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail pager for the GIFs in AppConfig.gifs. It handles swiping, rating, favourites,
 * reporting, and saving or sharing the current GIF.
 */
public class GIFsDetailsActivity extends AppCompatActivity {



    /**
     * Panel rating bar. It shows the current GIF's average rating and switches to the user's own
     * value after a rating is accepted.
     */
    private RatingBar ratingBar;
    private LinearLayout downloadLayout, shareLayout, favLayout, rateLayout, setAsLayout;
    private RelativeLayout rootLayout;

    /**
     * Local database used both for favourites and for saving refreshed download, rating,
     * resolution and size details.
     */
    private WallpaperDatabase favManager;
    /**
     * Helper that builds API request bodies, shows snackbars and dialogs, checks the network and
     * passes share and download actions to the callback registered in onCreate.
     */
    private ContentController actionHelper;
    /**
     * Start index into AppConfig.gifs taken from the launching intent. After onCreate the pager's
     * current item is used instead.
     */
    private int position;
    private LikeButton favButton, reportButton;
    private TextView downloadCountView;
    private TextView sizeView;
    private TextView resolutionView;
    private TextView updatedDownloadCountView;
    /**
     * Holds the latest report sheet so that reportGif can dismiss it once the server accepts the
     * report.
     */
    private BottomSheetDialog reportSheet;
    private Toolbar toolbar;
    private ViewPager viewPager;
    /**
     * Held in a field because the callback in rateGif dismisses it after the server replies. It is
     * only set once showRatingDialog has run.
     */
    private Dialog ratingDialog;
    /**
     * Device ANDROID_ID, read once in onCreate and sent with rating requests.
     */
    private String androidId;
    /**
     * Shared spinner shown while a report request runs.
     */
    private ProgressDialog loadingDialog;

    /**
     * Passed to requestPermissions and checked in onRequestPermissionsResult to recognise the
     * storage permission reply.
     */
    private final int requestCode = 102;


    //send the user's rating of the current GIF to the server
    private void rateGif(String rating) {
        // onStart shows the spinner and onProgress dismisses it, whichever branch the reply takes.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading));
        RateGifTask rateGifTask = new RateGifTask(new ProgressCallback() {
            @Override
            public void onStart() {
                dialog.show();
            }

            @Override
            public void onProgress(String type, String msg, float rating) {
                // Only type "true" shows the server message. A message containing "already" leaves
                // the stored values and the bar as they were. For a new rating such as "4.0",
                // userRating and averageRating both become "4.0" and the bar shows four stars.
                if (type.equals("true")) {
                    actionHelper.showSnackbar(rootLayout, msg);
                    if (!msg.contains("already")) {
                        //update rating
                        AppConfig.gifs.get(viewPager.getCurrentItem()).setUserRating(String.valueOf(rating));
                        AppConfig.gifs.get(viewPager.getCurrentItem()).setAverageRating(String.valueOf(rating));
                        ratingBar.setRating(rating);
                    }
                } else {
                    actionHelper.showSnackbar(rootLayout, getResources().getString(R.string.server_no_conn));
                }
                // Dismissing here relies on showRatingDialog having built ratingDialog. rateGif is
                // only reached from that dialog's submit button.
                ratingDialog.dismiss();
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        }, actionHelper.buildRequest("gif_rate", 0, androidId, "", "", "", AppConfig.gifs.get(viewPager.getCurrentItem()).getId(), rating, "", "", "", "", "", ""));
        rateGifTask.execute();
    }

    /**
     * Requests fresh details for one list index. Offline it does nothing, and an exception while
     * building or starting the task is logged and ignored. GifDetailsTask.onPostExecute handles
     * the result.
     */
    private void loadGifDetails(int index) {
        try {
            if (actionHelper.isNetworkAvailable()) {
                // The empty action makes GifDetailsTask add one to the stored download count after
                // it copies the server total.
                GifDetailsTask gifDetailsTask = new GifDetailsTask("", index, actionHelper.buildRequest("get_single_gif", 0, "", "", "", "", AppConfig.gifs.get(index).getId(), "", "", "", "", "", "", ""));
                gifDetailsTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDownloadCount(String count) {
        try {
            // The count is parsed as a Double before formatting, e.g. "1500" becomes 1500.0. A
            // non-numeric string throws NumberFormatException, which is caught, so the view keeps
            // its old text.
            downloadCountView.setText(actionHelper.formatCount(Double.valueOf(count)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpdatedDownloadCount(String count) {
        try {
            // Same parsing as showDownloadCount. A value that fails to parse leaves the view
            // unchanged.
            updatedDownloadCountView.setText(actionHelper.formatCount(Double.valueOf(count)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new dialog is built on each tap. A stored user rating of "0" means no local rating, so the
     * server is asked for an earlier one. Otherwise the stored value is shown with a thank-you
     * message.
     */
    private void showRatingDialog() {
        ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(R.layout.layout_rating);

        ImageView close = (ImageView) ratingDialog.findViewById(R.id.iv_rate_close);
        final RatingBar dialogRatingBar = (RatingBar) ratingDialog.findViewById(R.id.rating_add);
        // The bar starts at one star, so submitting without touching it sends "1.0". Submit only
        // rejects a bar the user has dragged down to zero.
        dialogRatingBar.setRating(1.0f);
        Button submitButton = (Button) ratingDialog.findViewById(R.id.button_submit_rating);
        final TextView rateText = (TextView) ratingDialog.findViewById(R.id.tv_rate_dialog);

        final String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (AppConfig.gifs.get(viewPager.getCurrentItem()).getUserRating().equals("0")) {
            RateTask checkRatingTask = new RateTask(new RatingCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onUpdate(String success, String message, float rating) {
                    // A zero rating or an unsuccessful reply leaves the one-star default and asks
                    // the user to rate.
                    if (rating != 0.0f && success.equals("true")) {
                        dialogRatingBar.setRating(rating);
                        rateText.setText(getString(R.string.thanks_for_rating));
                    } else {
                        rateText.setText(getString(R.string.rate_this_gif));
                    }
                }
            }, actionHelper.buildRequest("get_gif_rate", 0, android_id, "", "", "", (AppConfig.gifs.get(viewPager.getCurrentItem()).getId()), "", "", "", "", "", "", ""));
            checkRatingTask.execute();
        } else {
            rateText.setText(getString(R.string.thanks_for_rating));
            // The stored user rating must parse as a float, e.g. "3.5" gives three and a half
            // stars. A non-numeric value throws here.
            dialogRatingBar.setRating(Float.parseFloat(AppConfig.gifs.get(viewPager.getCurrentItem()).getUserRating()));
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only a snackbar is shown and the dialog stays open, so the user
                // can submit again.
                if (dialogRatingBar.getRating() != 0) {
                    if (actionHelper.isNetworkAvailable()) {
                        rateGif(String.valueOf(dialogRatingBar.getRating()));
                    } else {
                        actionHelper.showSnackbar(rootLayout, getResources().getString(R.string.internet_not_connected));
                    }
                } else {
                    Toast.makeText(GIFsDetailsActivity.this, getString(R.string.enter_rating), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The transparent window background lets the inflated layout draw its own shape. The
        // animation style is set before show() so it applies on opening.
        ratingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ratingDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ratingDialog.show();
        ratingDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A new sheet is built on each tap, and reportSheet is reassigned to the newest one.
     */
    private void showReportSheet() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        assert layoutInflater != null;
        final View parentView = layoutInflater.inflate(R.layout.layout_report, null);

        reportSheet = new BottomSheetDialog(this);
        reportSheet.setContentView(parentView);
        // design_bottom_sheet is the Material bottom sheet container. Clearing its background lets
        // the layout's own background show.
        reportSheet.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        reportSheet.show();


        final Button button_post = (Button) reportSheet.findViewById(R.id.button_report_submit);
        final EditText et_reason = (EditText) reportSheet.findViewById(R.id.et_report);
        final TextView reportText = (TextView) reportSheet.findViewById(R.id.tv_report);

        reportText.setText(getString(R.string.report_gif_));
        button_post.setBackground(actionHelper.createButtonBackground(getResources().getColor(R.color.colorPrimary)));


        button_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason made only of whitespace counts as empty. A valid reason is sent
                // untrimmed.
                if (et_reason.getText().toString().trim().isEmpty()) {
                    Toast.makeText(GIFsDetailsActivity.this, getString(R.string.enter_report), Toast.LENGTH_SHORT).show();
                } else {
                    // Reporting needs a login. Otherwise the login dialog opens instead.
                    if (AppConfig.isLoggedIn) {
                        reportGif(et_reason.getText().toString());
                    } else {
                        actionHelper.showLoginDialog();
                    }

                }
            }
        });
    }

    /**
     * Premium users get no report button. This runs from onCreate and again from onResume, so a
     * change to AppConfig.isPremium made elsewhere shows on return.
     */
    private void updateReportVisibility() {
        if (AppConfig.isPremium) {
            reportButton.setVisibility(View.GONE);
        } else {
            reportButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the reason with the current GIF's id, the user's id and the content kind "gif".
     * AppConfig.currentUser must be set, and showReportSheet checks isLoggedIn before calling
     * this.
     */
    public void reportGif(String reportStr) {
        if (actionHelper.isNetworkAvailable()) {
            new StatusUpdateTask(new ResultCallback() {
                @Override
                public void onStart() {
                    loadingDialog.show();
                }

                @Override
                public void onResult(String type, String success, String msg) {
                    loadingDialog.dismiss();
                    // Type "1" means the server answered. Only success "1" closes the sheet and
                    // shows the message. Any other success value leaves the sheet open and shows
                    // nothing.
                    if (type.equals("1")) {
                        if (success.equals("1")) {
                            reportSheet.dismiss();
                            Toast.makeText(GIFsDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(GIFsDetailsActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    }
                }
            }, actionHelper.buildRequest("user_report", 0, "", "", "", reportStr, AppConfig.gifs.get(viewPager.getCurrentItem()).getId(), "", "", "", "", "", AppConfig.currentUser.getId(), "gif")).execute();
        } else {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump routes this activity's view inflation through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    //update favourite UI state
    public void updateFavState() {
        // Looks up the favourite state by the current page's GIF id, so viewPager must already be
        // assigned. onCreate first calls it after the adapter is set.
        favButton.setLiked(favManager.isFavoriteGif(AppConfig.gifs.get(viewPager.getCurrentItem()).getId()));
    }


    /**
     * Builds each page from AppConfig.gifs by index. getCount reads the shared list's size on
     * every call.
     */
    private class GifPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater = getLayoutInflater();

        GifPagerAdapter() {

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // In this method, position is the page index and hides the activity's position field.
            View view = inflater.inflate(R.layout.layout_vp_gif, container, false);
            assert view != null;
            final SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.imagegif);
            // Picasso draws a still bitmap at once. The Fresco controller set later in
            // onPostExecute replaces it with the animated GIF.
            Picasso.get().load(AppConfig.gifs.get(position).getUrl()).into(imageView);


            // The page index is passed as a string and parsed back in both steps. ratio stays 0 if
            // the bitmap fetch fails.
            new AsyncTask<String, Void, String>() {
                float ratio;

                @Override
                protected String doInBackground(String... strings) {
                    // An empty resolution means no stored size. The image is then downloaded on
                    // this background thread only to measure it, with spaces in the URL encoded as
                    // %20.
                    if (AppConfig.gifs.get(Integer.parseInt(strings[0])).getResolution().equals("")) {
                        try {
                            //asynchronously compute the aspect ratio of the image
                            Bitmap bitmap = Picasso.get().load(AppConfig.gifs.get(Integer.parseInt(strings[0])).getUrl().replace(" ", "%20")).get();
                            ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Expects WIDTHXHEIGHT with an uppercase X, e.g. "480X270" gives 480 / 270
                        // ≈ 1.78. Any other form throws NumberFormatException or
                        // ArrayIndexOutOfBoundsException here, outside the try.
                        String[] ar = AppConfig.gifs.get(Integer.parseInt(strings[0])).getResolution().split("X");
                        ratio = Float.parseFloat(ar[0]) / Float.parseFloat(ar[1]);
                    }
                    return strings[0];
                }

                @Override
                protected void onPostExecute(String s) {
                    //adjust to the center of the screen
                    RelativeLayout.LayoutParams layoutParams;
                    // Landscape (ratio above 1, e.g. 1.78) fills the width and wraps the height.
                    // Square, portrait (e.g. 0.75) or a failed ratio of 0 fills the height
                    // instead. setAspectRatio then makes the drawee derive the free side from the
                    // ratio.
                    if (ratio > 1) {
                        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    } else {
                        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    }
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setAspectRatio(ratio);
                    Uri uri = Uri.parse(AppConfig.gifs.get(Integer.parseInt(s)).getUrl().replace(" ", "%20"));
                    // Auto-playing animations makes the GIF start as soon as Fresco has loaded it.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                    imageView.setController(controller);
                    super.onPostExecute(s);
                }
            }.execute(String.valueOf(position));

            //open the GIF viewer on image click
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GIFsViewActivity gets the tapped page index under the extra "position".
                    Intent intent = new Intent(GIFsDetailsActivity.this, GIFsViewActivity.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });

            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view returned by instantiateItem is also its key, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches instantiateItem, which returns the page view itself as the key.
            return view.equals(object);
        }

        @Override
        public int getCount() {
            return AppConfig.gifs.size();
        }
    }

    /**
     * Fetches one GIF's download total, resolution and size. position is the list index the
     * request was built for. action is "download" for a refresh after saving and empty for a
     * refresh after viewing a page.
     */
    private class GifDetailsTask extends AsyncTask<String, Void, String> {
        String total_downloads = "";
        int position;
        String action = "";
        String size = "";
        String resolution = "";
        RequestBody request;

        GifDetailsTask(String action, int position, RequestBody request) {
            this.action = action;
            this.position = position;
            this.request = request;
        }

        @Override
        protected String doInBackground(String... strings) {
            // A blocking POST on the background thread. A missing or non-JSON reply throws into
            // the catch below.
            String response = NetworkUtils.postUrl(AppConfig.apiUrl, request);
            try {
                JSONObject jsonRootObject = new JSONObject(response);
                JSONArray jsonArray = jsonRootObject.getJSONArray("HD_WALLPAPER");
                // If the array holds more than one entry, the last one wins. On a failure or an
                // empty reply the fields keep their empty defaults, and onPostExecute changes nothing.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    total_downloads = jsonObject.getString("total_download");
                    resolution = jsonObject.getString("resolution");
                    size = jsonObject.getString("size");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return String.valueOf(position);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An empty total means nothing was parsed, so no list entry, view or database row
            // changes.
            if (total_downloads.isEmpty()) {
                return;
            }
            // This is the index handed back from doInBackground, the same value as this.position.
            int position = Integer.parseInt(s);
            AppConfig.gifs.get(position).setDownloads(total_downloads);
            showUpdatedDownloadCount(total_downloads);
            // For any action other than "download", the stored count becomes the server total plus
            // one while the view shows the server total. For example, "41" is shown and "42" is
            // stored. Integer.parseInt throws for a non-integer total such as "41.0".
            if (!action.equals("download")) {
                int count = Integer.parseInt(AppConfig.gifs.get(position).getDownloads());
                AppConfig.gifs.get(position).setDownloads(String.valueOf(count + 1));
            }

            // The text views only change if the user is still on that page. The list entry is
            // updated either way, so onPageSelected shows the new values on return.
            if (this.position == viewPager.getCurrentItem()) {
                //update the resolution and size UI
                resolutionView.setText(resolution);
                sizeView.setText(size);
            }
            // The fresh values go into the shared list first, then into the database row together
            // with the current total rating.
            AppConfig.gifs.get(position).setResolution(resolution);
            AppConfig.gifs.get(position).setSize(size);
            //save the updated details to the local database
            favManager.updateGifDetails(AppConfig.gifs.get(position).getId(), AppConfig.gifs.get(position).getDownloads(), AppConfig.gifs.get(position).getTotalRating(), AppConfig.gifs.get(position).getResolution(), AppConfig.gifs.get(position).getSize());
        }
    }

    /**
     * Downloads a GIF into a GIFs folder named after the app on external storage, then saves or
     * shares it. doInBackground returns "1" for a new file, "2" for a file that already existed
     * (no request made) and "0" for any failure.
     */
    public class GifDownloadTask extends AsyncTask<String, Void, String> {
        URL url;
        File file;
        Bitmap bitmap = null;
        String action;
        private ProgressDialog progressDialog;

        GifDownloadTask(String action) {
            this.action = action;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String path = strings[0];
                if ("http://wallpapers.example/api/".contains("https://")) {
                    path = path.replace("http://", "https://");
                }
                url = new URL(path);
                String name = url.getPath();
                // The file is named after the last path segment, e.g. "/uploads/cat.gif" gives
                // "cat.gif". Two URLs ending in the same name share one file.
                String fileName = name.substring(name.lastIndexOf('/') + 1);
                // create the GIFs folder in external storage
                File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/GIFs");
                // The mkdirs result is not checked. If the folder is missing, the FileOutputStream
                // throws, and the catch below deletes the file and returns "0".
                folder.mkdirs();
                file = new File(folder, fileName);
                // An existing file counts as already downloaded, so no connection is made.
                if (!file.exists()) {
                    try {
                        InputStream inputStream;
                        // connection to the server
                        if ("http://wallpapers.example/api/".contains("https://")) {
                            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            inputStream = connection.getInputStream();
                        } else {
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            inputStream = connection.getInputStream();
                        }
                        // converting InputStream to File; both streams close however the copy ends
                        try (InputStream input = inputStream; FileOutputStream outputStream = new FileOutputStream(file)) {
                            byte[] buffer = new byte[4 * 1024];
                            int bytesRead;
                            while ((bytesRead = input.read(buffer)) != -1) {
                                // Cancelling mid-copy deletes the partial file. AsyncTask then
                                // calls onCancelled instead of onPostExecute.
                                if (isCancelled()) {
                                    file.delete();
                                    return null;
                                }
                                outputStream.write(buffer, 0, bytesRead);
                            }
                            outputStream.flush();
                        }

                        // Only saved files are scanned into the media store, and the scan result
                        // is ignored.
                        if (action.equals("save")) {
                            //scan the file from the media store so that it can be shown on gallery and other gallery apps
                            MediaScannerConnection.scanFile(GIFsDetailsActivity.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                }
                            });
                        }

                        return "1";
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A broken download leaves no partial file to be taken as saved later.
                        file.delete();
                        return "0";
                    }

                } else {
                    // Only the "set" action decodes an existing file into bitmap. Fresh downloads
                    // leave it null.
                    if (action.equals("set")) {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    }
                    return "2";

                }
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before doInBackground starts. The message depends on the
            // action.
            progressDialog = new ProgressDialog(GIFsDetailsActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            if (action.equals("save")) {
                progressDialog.setMessage(getResources().getString(R.string.downloading_gif));
            } else {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
            }
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String response) {
            // "1" and "2" are handled per action. "0" shows a try-again snackbar.
            if (response.equals("1") || response.equals("2")) {
                switch (action) {
                    case "save":
                        // "2" means the GIF was already in the folder, so only a snackbar is
                        // shown. "1" also asks the server to record the download through
                        // GifDetailsTask with action "download", which updates the count without
                        // the local +1.
                        if (response.equals("2"))
                            actionHelper.showSnackbar(rootLayout, getResources().getString(R.string.gif_already_saved));
                        else {
                            if (actionHelper.isNetworkAvailable()) {
                                new GifDetailsTask("download", viewPager.getCurrentItem(), actionHelper.buildRequest("download_gif", 0, "", "", "", "", AppConfig.gifs.get(viewPager.getCurrentItem()).getId(), "", "", "", "", "", "", "")).execute();
                            }
                            actionHelper.showSnackbar(rootLayout, getResources().getString(R.string.gif_saved));
                        }
                        break;
                    default:                       //share
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/gif");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.get_more_gif) + "\n" + getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_wallpaper)));
                        progressDialog.dismiss();
                }
            } else {
                actionHelper.showSnackbar(rootLayout, getResources().getString(R.string.please_try_again));
            }
            // Dismisses the dialog on every path that reaches onPostExecute.
            progressDialog.dismiss();
        }
    }


    //check for storage permission
    public Boolean checkStoragePermission() {
        // Returns true when write permission is held, or below API 23, where there is no runtime
        // request. On API 23 and above without the permission, it opens the system prompt and
        // returns false.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_details);

        // Read once here and reused by rateGif for every rating request.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading));
        favManager = new WallpaperDatabase(this);
        //initialize and setup a content controller
        actionHelper = new ContentController(this, new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String action) {
                switch (action) {
                    case "share":
                        new GifDownloadTask("share").execute(AppConfig.gifs.get(viewPager.getCurrentItem()).getUrl());
                        break;
                    case "download":
                        new GifDownloadTask("save").execute(AppConfig.gifs.get(viewPager.getCurrentItem()).getUrl());
                        break;
                }
            }
        });
        actionHelper.setStatusBarColor(getWindow());


        toolbar = (Toolbar) findViewById(R.id.toolbar_wall_details);
        // From Lollipop on, the layout extends under a transparent status bar. The 55-pixel top
        // margin pushes the toolbar down below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams toolbarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            toolbarLayoutParams.topMargin = 55;
            toolbar.setLayoutParams(toolbarLayoutParams);
        }
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The action bar is set just above, and the up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This is the index into AppConfig.gifs, taken from the "pos" extra and falling back
        // to the first item.
        position = getIntent().getIntExtra("pos", 0);

        LinearLayout adView = (LinearLayout) findViewById(R.id.ll_adView);
        reportButton = (LikeButton) findViewById(R.id.fav_report);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        favButton = (LikeButton) findViewById(R.id.button_gif_fav);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_download);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        favLayout = (LinearLayout) findViewById(R.id.ll_fav);
        setAsLayout = (LinearLayout) findViewById(R.id.ll_setas);
        rateLayout = (LinearLayout) findViewById(R.id.ll_rate);
        ratingBar = (RatingBar) findViewById(R.id.rating_gif);
        downloadCountView = (TextView) findViewById(R.id.tv_gif_downloads);
        // Bound to the same tv_gif_downloads view as downloadCountView, so showDownloadCount and
        // showUpdatedDownloadCount write one TextView.
        updatedDownloadCountView = (TextView) findViewById(R.id.tv_gif_downloads);
        sizeView = (TextView) findViewById(R.id.tv_gif_size);
        resolutionView = (TextView) findViewById(R.id.tv_gif_resolution);


        // Starts before viewPager is assigned. GifDetailsTask.onPostExecute runs on the main
        // thread only after onCreate returns, and by then viewPager is set.
        loadGifDetails(position);

        actionHelper.loadBanner(adView);

        favLayout.setVisibility(View.VISIBLE);
        setAsLayout.setVisibility(View.GONE);

        // The first page's panel is filled by hand because the page-change listener is added after
        // setCurrentItem. Resolution and size stay empty until the details reply arrives.
        showDownloadCount(AppConfig.gifs.get(position).getDownloads());

        // averageRating must parse as a float, or onCreate throws here.
        ratingBar.setRating(Float.parseFloat(AppConfig.gifs.get(position).getAverageRating()));
        //set up view pager
        GifPagerAdapter gifPagerAdapter = new GifPagerAdapter();
        viewPager = (ViewPager) findViewById(R.id.vp_wall_details);
        viewPager.setAdapter(gifPagerAdapter);
        // The "pos" extra must be a valid index into AppConfig.gifs. It was already used above to
        // read that entry.
        viewPager.setCurrentItem(position);
        //save image on tap
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When false is returned the download is not started for this tap. The prompt's
                // answer comes back through onRequestPermissionsResult.
                if (checkStoragePermission())
                    actionHelper.handleItemClick(0, "download");

            }
        });
        //share image on tap
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkStoragePermission())
                    actionHelper.handleItemClick(0, "share");

            }
        });

        //mark image as favourite
        favButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Adds and removes the GIF on the current page, not the page shown when the button
                // state was last set.
                favManager.addFavoriteGif(AppConfig.gifs.get(viewPager.getCurrentItem()));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                //remove image from favourites
                favManager.removeFavoriteGif(AppConfig.gifs.get(viewPager.getCurrentItem()).getId());
            }
        });

        //rate image on tap
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRatingDialog();
            }
        });

        // The initial favourite state can only be read once viewPager has its adapter and current
        // item.
        updateFavState();
        //update UI elements to the current image
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                // Refreshes every panel field from the shared list, then requests fresh details.
                // While online, each page change starts one server request.
                int position = viewPager.getCurrentItem();

                updateFavState();

                ratingBar.setRating(Float.parseFloat(AppConfig.gifs.get(position).getAverageRating()));
                showDownloadCount(AppConfig.gifs.get(position).getDownloads());
                resolutionView.setText(AppConfig.gifs.get(position).getResolution());
                sizeView.setText(AppConfig.gifs.get(position).getSize());


                loadGifDetails(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sheet itself only lets a logged-in user send a report.
                showReportSheet();
            }
        });

        // Hides the report button at start for premium users. onResume repeats this check.
        updateReportVisibility();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wallpaper, menu);
        // Hides the set-as menu entry, matching setAsLayout being hidden in onCreate.
        menu.findItem(R.id.menu_setwall).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Makes the toolbar up arrow act like the back button.
        if (id == android.R.id.home) {          //back button
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == this.requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        }

    }

    @Override
    protected void onResume() {
        // The null check keeps onResume from touching the button before onCreate has bound it.
        if (reportButton != null) {
            updateReportVisibility();
        }
        super.onResume();
    }
}
