/*
 * Animator listener that, when an animation on the given view ends, resets that view's layout
 * height so it wraps its content. The cancel, repeat and start callbacks do nothing.
 */
package ads;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

public final class WrapHeightAnimListener implements Animator.AnimatorListener {
    public final BannerAdBase controller;
    public final View view;

    public WrapHeightAnimListener(BannerAdBase controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // Any exception while reading or applying the layout params is printed and swallowed, so
        // ending the animation never throws from here.
        try {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = -2; // WRAP_CONTENT
            // Setting the params again is what makes the new height take effect in the next layout
            // pass.
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }
}
