/*
 * Bridges Google Mobile Ads full-screen content events for a rewarded ad to the mediation callback
 * owned by a BaseCEAdRewarded. Each override calls super, resolves the rewarded object via the
 * holder at the moment the event arrives, logs "tag:eventName", and forwards only when
 * getCallback() returns non-null. It mirrors the Adx rewarded relay event for event, differing
 * only in the holder and owner types.
 */
package com.meta.ads.internal;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.storage.JsonListParser;

public final class RewardedFullScreenCallback extends FullScreenContentCallback {
    /**
     * The only link to the owning rewarded object; nothing else is stored, so every event reads
     * the callback fresh.
     */
    public final BaseCEAdRewarded.RewardedAdHolder holder;

    public RewardedFullScreenCallback(BaseCEAdRewarded.RewardedAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        BaseCEAdRewarded rewarded = holder.getRewarded();
        JsonListParser.getInstance().log(rewarded.getTag() + ":" + "onAdShowedFullScreenContent");
        if (rewarded.getCallback() != null) {
            rewarded.getCallback().onAdOpened();
            // Opening and video start are both reported from the single showing event, in that
            // order.
            rewarded.getCallback().onVideoStart();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        BaseCEAdRewarded rewarded = holder.getRewarded();
        JsonListParser.getInstance().log(rewarded.getTag() + ":" + "onAdFailedToShowFullScreenContent");
        if (rewarded.getCallback() != null) {
            rewarded.getCallback().onAdFailedToShow(adError);
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        BaseCEAdRewarded rewarded = holder.getRewarded();
        JsonListParser.getInstance().log(rewarded.getTag() + ":" + "onAdDismissedFullScreenContent");
        if (rewarded.getCallback() != null) {
            rewarded.getCallback().onVideoComplete();
            // Completion is signalled on dismissal, before the close, whether or not the video ran
            // to its end.
            rewarded.getCallback().onAdClosed();
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        BaseCEAdRewarded rewarded = holder.getRewarded();
        JsonListParser.getInstance().log(rewarded.getTag() + ":" + "onAdImpression");
        if (rewarded.getCallback() != null) {
            // Impressions and clicks are forwarded one to one; each SDK event produces a single
            // report call when a callback exists.
            rewarded.getCallback().reportAdImpression();
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        BaseCEAdRewarded rewarded = holder.getRewarded();
        JsonListParser.getInstance().log(rewarded.getTag() + ":" + "onAdClicked");
        if (rewarded.getCallback() != null) {
            rewarded.getCallback().reportAdClicked();
        }
    }
}
