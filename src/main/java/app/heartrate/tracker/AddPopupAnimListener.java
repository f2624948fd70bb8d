/*
 * Animator listener that, when its animation ends, hides the animated layout and shows an
 * AddPopupWindow anchored on it, wired with load and reload actions for the fragment. The popup's
 * primary action is a PopupDismissAnimator built from the saved coordinates, the layout, and the
 * value and unit text views. The cancel, repeat and start callbacks do nothing.
 */
package app.heartrate.tracker;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.heartrate.feature.dialog.AddPopupWindow;

public final class AddPopupAnimListener implements Animator.AnimatorListener {
    public final TrendsFragment fragment;
    public final View layout;
    public final int anchorY;
    public final TextView valueView;
    public final TextView unitView;
    public final int anchorX;

    public AddPopupAnimListener(LinearLayout linearLayout, TrendsFragment trendsFragment, int i, int i2, TextView textView, TextView textView2) {
        this.layout = linearLayout;
        this.fragment = trendsFragment;
        this.anchorX = i;
        this.anchorY = i2;
        this.valueView = textView;
        this.unitView = textView2;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        View anchor = this.layout;
        // INVISIBLE, unlike GONE, keeps the layout in place with its size, so it can still serve
        // as the popup's anchor below.
        anchor.setVisibility(View.INVISIBLE);
        TrendsFragment.Companion companion = TrendsFragment.Companion;

        TrendsFragment fragment = this.fragment;
        Activity activity = fragment.s0();
        LoadDataAction loadDataAction = new LoadDataAction(fragment);
        ReloadDataAction saveDataAction = new ReloadDataAction(fragment);

        AddPopupWindow window = new AddPopupWindow(activity, loadDataAction, saveDataAction);

        PopupDismissAnimator dismissAnimator = new PopupDismissAnimator(this.anchorX, this.anchorY, this.layout, this.valueView, this.unitView);
        // The dismiss animator is attached before show, so it is already in place once the popup
        // is visible.
        window.content.onPrimaryAction = dismissAnimator;
        window.show(anchor);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
