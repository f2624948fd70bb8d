/*
 * Relays Google Mobile Ads full-screen events for an interstitial to the mediation callback of the
 * BaseCEAdxInterstitial obtained from the holder. Each handler runs the superclass method, looks
 * up the interstitial at event time, logs its tag joined to the event name with a colon, and
 * forwards only when a callback is present. Unlike the rewarded relays, showing maps to onAdOpened
 * alone and dismissal to onAdClosed alone, with no video start or completion events.
 */
package com.meta.ads.internal;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.storage.JsonListParser;

public final class InterstitialFullScreenCallback extends FullScreenContentCallback {
    /**
     * Kept final; the interstitial and its callback are fetched through it on each event, so any
     * change to the holder's contents is seen by later events.
     */
    public final BaseCEAdxInterstitial.InterstitialAdHolder holder;

    public InterstitialFullScreenCallback(BaseCEAdxInterstitial.InterstitialAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        BaseCEAdxInterstitial interstitial = holder.getInterstitial();
        JsonListParser.getInstance().log(interstitial.getTag() + ":" + "onAdShowedFullScreenContent");
        // With no callback attached, the event is still written to the log and then dropped;
        // nothing is queued for a callback set later.
        if (interstitial.getCallback() != null) {
            interstitial.getCallback().onAdOpened();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        BaseCEAdxInterstitial interstitial = holder.getInterstitial();
        JsonListParser.getInstance().log(interstitial.getTag() + ":" + "onAdFailedToShowFullScreenContent");
        if (interstitial.getCallback() != null) {
            // The SDK's AdError is passed on as received, so the mediation side sees the original
            // error code and message.
            interstitial.getCallback().onAdFailedToShow(adError);
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        BaseCEAdxInterstitial interstitial = holder.getInterstitial();
        JsonListParser.getInstance().log(interstitial.getTag() + ":" + "onAdDismissedFullScreenContent");
        if (interstitial.getCallback() != null) {
            // Closing is the last event this relay forwards for a shown interstitial; nothing here
            // resets the holder afterwards.
            interstitial.getCallback().onAdClosed();
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        BaseCEAdxInterstitial interstitial = holder.getInterstitial();
        JsonListParser.getInstance().log(interstitial.getTag() + ":" + "onAdImpression");
        if (interstitial.getCallback() != null) {
            interstitial.getCallback().reportAdImpression();
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        BaseCEAdxInterstitial interstitial = holder.getInterstitial();
        JsonListParser.getInstance().log(interstitial.getTag() + ":" + "onAdClicked");
        if (interstitial.getCallback() != null) {
            interstitial.getCallback().reportAdClicked();
        }
    }
}
