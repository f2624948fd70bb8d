package adevents;

import android.content.Context;

/**
 * The ad layer's one listener type. The slots report their events under one set of names
 * (onLoaded, onLoadFailed, onClick, onClose, onImpression); the same events are also known under
 * the older names the listeners override, so each default hands the event on to its other name.
 * The result screens' controllers take a load as their "show" callback and a failure as their
 * "collapse" callback.
 */
public interface AdEventListener {
    default void onLoaded(Context context) { onAdLoaded(context); }

    default void onAdLoaded(Context context) {
        onAdLoaded();
        showAd(context);
    }

    default void onAdLoaded() {}

    default void onLoadFailed(String message) { onAdFailed(message); }

    default void onAdFailed(String message) { collapseAdLayout(message); }

    default void onClick() { onAdClicked(); }

    default void onAdClicked(Context context) { onAdClicked(); }

    default void onAdClicked() {}

    default void onClose() { onAdClosed(); }

    default void onAdClosed() { onAdDismissed(); }

    default void onAdDismissed() {}

    default void onClosed(boolean showingExpanded) {}

    default void onImpression() { onAdImpression(); }

    default void onAdImpression(Context context) { onAdImpression(); }

    default void onAdImpression() {}

    default void onAdOpened() {}

    default void onShowResult(boolean shown) {}

    default void onLoadingChanged(boolean isLoading) {}

    default void onRewarded() {}

    default void onConsentUpdated(boolean placement) {}

    /** Result screens: an ad is ready for the ad area. */
    default void showAd(Context context) { initAd(context); }

    default void initAd(Context context) { showBanner(context); }

    default void showBanner(Context context) {}

    /** Result screens: no ad, the ad area folds away. */
    default void collapseAdLayout(String reason) { animateBannerIn(reason); }

    default void animateBannerIn(String reason) {}
}
