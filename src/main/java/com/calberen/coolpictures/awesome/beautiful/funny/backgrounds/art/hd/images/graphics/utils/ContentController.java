/*
 * Gathers helpers a screen creates with its context: encoded request bodies for the API,
 * connectivity, banner and interstitial ads, dialogs, bar colours and size and count formatting.
 * Interstitials need initialize, then prepare, before a tap can show one; handleItemClick counts
 * taps per instance and forwards each to the click callback, sometimes after an ad. The login
 * dialog ties buildRequest to the user task and writes the signed-in user into AppConfig's static
 * fields, which the whole process shares.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.DetailCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ItemClickCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.UserItem;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks.UserTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Shared screen helpers: API request bodies, connectivity, ads, dialogs, window colours and grid
 * sizes.
 */
public class ContentController {

    /**
     * Kept for the life of this helper and used for system services, resources, ads and dialogs.
     */
    private Context context;
    /**
     * Null when built with the one-argument constructor; passClick then drops every tap without
     * calling anything.
     */
    private ItemClickCallback clickCallback;
    private InterstitialAd interstitialAd;
    /**
     * Counts only while interstitials are on, and per instance, so a newly created controller
     * starts again from zero.
     */
    private int clickCount = 0;

    public ContentController(Context context) {
        this.context = context;
    }

    public ContentController(Context context, ItemClickCallback clickCallback) {
        this.context = context;
        this.clickCallback = clickCallback;
    }

    /**
     * Returns false when the service is missing, no network is active, or the active one is not
     * connected; a connected network is not proof the server can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The signed JSON (salt and sign plus the arguments, in this order) goes base64-encoded in the
     * form field "data".
     */
    public RequestBody buildRequest(String methodName, int page, String deviceId, String type, String catId, String searchText,
                                    String itemId, String rate, String email, String password, String name, String phone,
                                    String color, String reportType) {
        // Gson turns the signer's fields into the starting object; each addProperty then adds one
        // argument, and a null String becomes a JSON null rather than being left out.
        JsonObject json = (JsonObject) new Gson().toJsonTree(new RequestSigner());
        json.addProperty("method_name", methodName);
        // page is sent as a JSON number, every other argument as a string.
        json.addProperty("page", page);
        json.addProperty("device_id", deviceId);
        json.addProperty("type", type);
        json.addProperty("cat_id", catId);
        json.addProperty("search_text", searchText);
        json.addProperty("item_id", itemId);
        json.addProperty("rate", rate);
        json.addProperty("email", email);
        json.addProperty("password", password);
        json.addProperty("name", name);
        json.addProperty("phone", phone);
        json.addProperty("color", color);
        json.addProperty("report_type", reportType);

        return new FormBody.Builder().add("data", RequestSigner.base64Encode(json.toString())).build();
    }

    /**
     * Must run before prepare; until it does, prepare does nothing and handleItemClick treats the
     * ad as absent.
     */
    public void initialize() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AppConfig.interstitialAdId);
    }

    /**
     * Starts loading the next interstitial; an ad is shown only once isLoaded reports true, so a
     * qualifying tap during loading goes straight through.
     */
    public void prepare() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Every AppConfig.interstitialClicks-th tap shows the interstitial first when interstitials are on; the
     * tap reaches the callback once the ad closes, or at once when no ad is shown.
     */
    public void handleItemClick(final int position, final String type) {
        if (AppConfig.showInterstitials) {
            clickCount++;
            // With interstitialClicks 3, taps 3, 6, 9 and so on try to show the ad; a value of 0
            // or less never shows one, and the check before the modulo keeps it from dividing by
            // zero. If the ad is not loaded on such a tap, that turn is used up without an ad.
            if (AppConfig.interstitialClicks > 0 && clickCount % AppConfig.interstitialClicks == 0
                    && interstitialAd != null && interstitialAd.isLoaded()) {
                // The listener is set again on each show so that it carries this tap's position
                // and type.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Reloading before passing the click gives the next qualifying tap a
                        // chance to have an ad ready.
                        prepare();
                        passClick(position, type);
                    }
                });
                interstitialAd.show();
                // Returning here keeps the click from being passed twice; onAdClosed passes it
                // instead.
                return;
            }
        }
        passClick(position, type);
    }

    private void passClick(int position, String type) {
        if (clickCallback != null) {
            clickCallback.onItemClick(position, type);
        }
    }

    /**
     * When banners are off the holder is hidden so it leaves no empty space; when on, every call
     * adds another AdView, so calling twice shows two banners.
     */
    public void loadBanner(LinearLayout holder) {
        if (AppConfig.showBanners) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConfig.bannerAdId);
            holder.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            holder.setVisibility(View.GONE);
        }
    }

    /**
     * A dialog whose single OK button only closes it.
     */
    public void showErrorDialog(String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showSnackbar(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Bar colours change only on Lollipop and later; older versions keep the theme's colours.
     */
    public void setStatusBarColor(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }
    }

    public void setNavigationBarColor(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
    }

    /**
     * The result is truncated toward zero: 20 dp at density 2.625 gives 52 px rather than 52.5.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The width in pixels of one of the given number of columns, with spacingDp between and around
     * them.
     */
    public int getColumnWidth(int columns, int spacingDp) {
        // For a 1080 px screen, 3 columns and 8 dp at density 3: spacing is 24 px and (1080 - 4 *
        // 24) / 3 = 328 px. Integer division drops any remainder, and columns must be at least 1.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int spacing = dpToPx(spacingDp);
        return (screenWidth - (columns + 1) * spacing) / columns;
    }

    /**
     * Full http or https URLs pass through unchanged; any other value is treated as a path under
     * imagesBaseUrl, with only spaces encoded, so "my pic.jpg" becomes imagesBaseUrl +
     * "my%20pic.jpg".
     */
    public String getImageUrl(String image, String type) {
        if (image.startsWith("http://") || image.startsWith("https://")) {
            return image;
        }
        return AppConfig.imagesBaseUrl + image.replace(" ", "%20");
    }

    /**
     * For example 999 gives "999", 1200 gives "1.2K" and 3400000 gives "3.4M".
     */
    public String formatCount(Double count) {
        // Below 1000 the value is truncated, so 999.9 gives "999"; negative counts also take this
        // path, and a null count fails on unboxing.
        if (count < 1000) {
            return String.valueOf(count.longValue());
        }
        double value = count;
        int exp = 0;
        // Dividing by 1000 at most six times picks the suffix: 1500000000 divides three times to
        // 1.5, exp 3, giving "1.5G". The cap keeps the index inside the six suffix letters.
        while (value >= 1000 && exp < 6) {
            value = value / 1000;
            exp++;
        }
        // #.# keeps at most one decimal with half-even rounding, and Locale.US forces a dot
        // whatever the device locale; 999999 becomes 999.999, which formats as "1000K".
        DecimalFormat format = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(value) + "KMGTPE".charAt(exp - 1);
    }

    /**
     * A filled rectangle in the given colour, its corners rounded by 20 dp converted to pixels.
     */
    public Drawable createButtonBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(dpToPx(20));
        return drawable;
    }

    /**
     * Asks for email and password and signs in with user_login. On success the user is kept in
     * AppConfig for the report path.
     */
    public void showLoginDialog() {
        // A new dialog on each call; its views come from layout_login, so those three ids must
        // exist in that layout.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_login);
        final EditText emailText = dialog.findViewById(R.id.et_login_email);
        final EditText passwordText = dialog.findViewById(R.id.et_login_password);
        Button loginButton = dialog.findViewById(R.id.button_login);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is trimmed, while the password is sent as typed, so its spaces stay
                // part of it.
                final String email = emailText.getText().toString().trim();
                String password = passwordText.getText().toString();
                // Empty input stops before any request and leaves the dialog open.
                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(context, context.getString(R.string.login_enter_details), Toast.LENGTH_SHORT).show();
                    return;
                }
                UserTask userTask = new UserTask(new DetailCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDetails(String result, String success, String message, String userId, String name) {
                        // Only result "1" together with success "1" signs in; result "1" with a
                        // non-empty message shows the server's message, anything else a generic
                        // error, and in both cases the dialog stays open for another try.
                        if (result.equals("1") && success.equals("1")) {
                            AppConfig.isLoggedIn = true;
                            AppConfig.currentUser = new UserItem(userId, name, email, "");
                            dialog.dismiss();
                            Toast.makeText(context, context.getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                        } else if (result.equals("1") && !message.isEmpty()) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, context.getString(R.string.login_server_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, buildRequest("user_login", 0, "", "", "", "", "", "", email, password, "", "", "", ""));
                // Each tap starts a new task, so repeated taps can send several logins.
                userTask.execute();
            }
        });
        dialog.show();
    }
}
