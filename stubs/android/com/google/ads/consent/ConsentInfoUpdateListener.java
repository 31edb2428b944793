// Plain stand-in for the consent SDK (com.google.ads.consent): the members ConsentManager calls, under their
// shrunken names; no network.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    /** onConsentInfoUpdated */
    void a(ConsentStatus consentStatus);

    /** onFailedToUpdateConsentInfo */
    void a(String reason);
}
