/*
 * Forwards each full-screen content event from the Google Mobile Ads SDK for an Adx rewarded ad to
 * the mediation callback of the BaseCEAdxRewarded reached through the holder. Every handler calls
 * the superclass first, fetches the rewarded object from the holder when the event fires, and logs
 * its tag and the event name. It then forwards the event only if getCallback() is non-null, so
 * events that arrive before a callback is set are logged but go no further.
 */
package com.meta.ads.internal;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.storage.JsonListParser;

public final class AdxRewardedFullScreenCallback extends FullScreenContentCallback {
    /**
     * Read again on every event rather than cached here, so each forward uses whatever rewarded
     * object and callback the holder returns at that moment.
     */
    public final BaseCEAdxRewarded.AdxRewardedAdHolder holder;

    public AdxRewardedFullScreenCallback(BaseCEAdxRewarded.AdxRewardedAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        BaseCEAdxRewarded rewarded = holder.getRewarded();
        // The log line is the tag, a colon, then the event name; for a tag of "AdxAdapter" it
        // reads "AdxAdapter:onAdShowedFullScreenContent".
        JsonListParser.getInstance().log(rewarded.getTag() + ":" + "onAdShowedFullScreenContent");
        if (rewarded.getCallback() != null) {
            rewarded.getCallback().onAdOpened();
            // The single showing event drives two callbacks, opened first and then video start.
            rewarded.getCallback().onVideoStart();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        BaseCEAdxRewarded rewarded = holder.getRewarded();
        JsonListParser.getInstance().log(rewarded.getTag() + ":" + "onAdFailedToShowFullScreenContent");
        if (rewarded.getCallback() != null) {
            rewarded.getCallback().onAdFailedToShow(adError);
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        BaseCEAdxRewarded rewarded = holder.getRewarded();
        JsonListParser.getInstance().log(rewarded.getTag() + ":" + "onAdDismissedFullScreenContent");
        if (rewarded.getCallback() != null) {
            // Dismissal reports the video as complete before reporting the close, so the receiver
            // sees completion even if the user dismisses early.
            rewarded.getCallback().onVideoComplete();
            rewarded.getCallback().onAdClosed();
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        BaseCEAdxRewarded rewarded = holder.getRewarded();
        JsonListParser.getInstance().log(rewarded.getTag() + ":" + "onAdImpression");
        if (rewarded.getCallback() != null) {
            rewarded.getCallback().reportAdImpression();
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        BaseCEAdxRewarded rewarded = holder.getRewarded();
        JsonListParser.getInstance().log(rewarded.getTag() + ":" + "onAdClicked");
        if (rewarded.getCallback() != null) {
            rewarded.getCallback().reportAdClicked();
        }
    }
}
