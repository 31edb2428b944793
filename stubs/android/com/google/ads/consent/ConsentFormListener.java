// Plain stand-in for the consent SDK (com.google.ads.consent): the members ConsentManager calls, under their
// shrunken names; no network.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    /** onConsentFormLoaded */
    public void a() {
    }

    /** onConsentFormOpened */
    public void b() {
    }

    /** onConsentFormClosed */
    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    /** onConsentFormError */
    public void a(String errorDescription) {
    }
}
