// Plain stand-in for the consent SDK (com.google.ads.consent): the members ConsentManager calls, under their
// shrunken names; no network.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;

    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private ConsentInformation() {
    }

    /** getInstance */
    public static synchronized ConsentInformation a(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /** requestConsentInfoUpdate: no stored decision here, so the status is always UNKNOWN. */
    public void a(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.a(ConsentStatus.UNKNOWN);
    }

    /** isRequestLocationInEeaOrUnknown: true only when the debug geography says EEA. */
    public boolean f() {
        return debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
    }

    /** getDebugGeography */
    public DebugGeography c() {
        return debugGeography;
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        this.debugGeography = debugGeography;
    }
}
