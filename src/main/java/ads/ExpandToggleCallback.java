/*
 * Listens for ad events for a BannerAdBase controller. When an ad loads, it either animates the ad
 * back into the container or attaches it directly. When the ad closes, it runs the supplied
 * dismiss callback.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import adevents.AdEventListener;

public final class ExpandToggleCallback implements AdEventListener {
    public final BannerAdBase controller;
    public final Activity activity;
    public final ViewGroup container;
    public final Function0<Unit> onDismiss;

    public ExpandToggleCallback(BannerAdBase controller, Activity activity,
            FrameLayout container,
            Function0<Unit> onDismiss) {
        this.controller = controller;
        this.activity = activity;
        this.container = container;
        this.onDismiss = onDismiss;
    }

    @Override
    public void onLoaded(Context context) {
        // A destroyed controller is revived here. The flag is cleared first, then the ad is
        // animated in instead of being attached.
        if (controller.isDestroyed) {
            controller.isDestroyed = false;
            controller.animateAdIn(activity, container);
            return;
        }
        controller.attachAdView(activity, container);
    }

    @Override
    public void onClosed(boolean showingExpanded) {
        onDismiss.invoke();
    }
}
