/*
 * Wraps the ad consent SDK. requestConsentStatus asks for the stored status for the publisher id
 * in AppConfig. It shows a form only when the status is unknown and the request location is in the
 * EEA or unknown. Each reported outcome ends by calling the EmptyCallback once: a known status, a
 * lookup failure, a closed form or a form error. The form is built and loaded asynchronously, and
 * it is shown only after its listener reports it loaded.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils;

import android.content.Context;
import android.util.Log;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.EmptyCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentManager {
    private Context context;
    private ConsentForm consentForm;

    private EmptyCallback listener;

    public ConsentManager(Context context, EmptyCallback emptyCallback) {
        this.context = context;
        this.listener = emptyCallback;
    }

    /**
     * The form can only be shown once it has loaded. The null check covers a load callback
     * arriving before consentForm holds a value.
     */
    private void showLoadedForm() {
        if (consentForm != null) {
            consentForm.show();
        }
    }

    public void requestConsentStatus() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // The single configured id string is passed as a one-element array.
        String[] publisherIds = {AppConfig.publisherIds};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("consentStatus", consentStatus.toString());
                switch (consentStatus) {
                    // Personalized and non-personalized consent are handled the same way here.
                    // Both simply let the caller continue.
                    case PERSONALIZED:
                        listener.onEmpty();
                        break;
                    case NON_PERSONALIZED:
                        listener.onEmpty();
                        break;
                    case UNKNOWN:
                        // Ask only where consent is required; otherwise carry on as if decided
                        if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                            showConsentForm();
                        } else {
                            listener.onEmpty();
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {
                Log.e("consentStatus", s);
                // Without an answer the app goes on as if consent were decided.
                listener.onEmpty();
            }
        });
    }

    public void showConsentForm() {
        // If the privacy URL resource is malformed, privacyUrl stays null and is passed to the
        // builder as is.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(context.getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form offers both personalized and non-personalized choices. The chosen status and
        // userPrefersAdFree are only logged, not kept by this class.
        consentForm = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        showLoadedForm();
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d("consentStatus_form", consentStatus.toString());
                        listener.onEmpty();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormError(String s) {
                        Log.d("errorDescription", s);
                        listener.onEmpty();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Loading is asynchronous. Display happens later in onConsentFormLoaded, so a form that
        // never loads or closes never calls the callback.
        consentForm.load();
    }

    /**
     * Returns true also when the SDK cannot tell the location, matching the check used for the
     * unknown status above.
     */
    public Boolean isInEea() {
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }
}
