// Plain stand-in for the consent SDK (com.google.ads.consent): the members ConsentManager calls, under their
// real names; no network.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
