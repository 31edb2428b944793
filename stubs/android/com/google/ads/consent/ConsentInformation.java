// Plain stand-in for the consent SDK (com.google.ads.consent): the members ConsentManager calls, under their
// shrunken names; no network.
package com.google.ads.consent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConsentInformation {
    private static ConsentInformation instance;

    private Context context;
    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private ConsentInformation() {
    }

    /** getInstance: keeps the latest context, whose network the update request needs. */
    public static synchronized ConsentInformation a(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** requestConsentInfoUpdate: fails without a network; else no stored decision here, so the status is UNKNOWN. */
    public void a(String[] publisherIds, ConsentInfoUpdateListener listener) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.a("no network");
            return;
        }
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
