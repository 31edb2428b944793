// Plain stand-in for the consent SDK (com.google.ads.consent): the members ConsentManager calls, under their
// shrunken names; no network.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        this.listener = builder.listener;
    }

    /** load: the stand-in form is ready at once. */
    public void a() {
        if (listener != null) {
            listener.a();
        }
    }

    /** show: opens and closes at once with the non-personalised choice. */
    public void b() {
        if (listener != null) {
            listener.b();
            listener.a(ConsentStatus.NON_PERSONALIZED, false);
        }
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        /** withListener */
        public Builder a(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** withPersonalizedAdsOption */
        public Builder a() {
            return this;
        }

        /** withNonPersonalizedAdsOption */
        public Builder b() {
            return this;
        }

        /** build */
        public ConsentForm c() {
            return new ConsentForm(this);
        }
    }
}
