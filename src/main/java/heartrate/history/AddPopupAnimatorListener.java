/*
 * Listens to a layout's animation in the history screen. When the animation ends, it hides the
 * layout, builds an AddPopupWindow wired to the fragment's data-loading and refresh actions, and
 * shows the popup anchored to the layout. The captured index, start unit and text views go to
 * PopupDismissAnimator, which the popup calls when it is dismissed.
 */
package heartrate.history;

import androidx.fragment.app.Fragment;
import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.heartrate.feature.dialog.AddPopupWindow;

// Hides the layout once its animation ends and shows the add popup anchored to it.
public final class AddPopupAnimatorListener implements Animator.AnimatorListener {
    /**
     * $index, $startUnit and both text views are read only to build PopupDismissAnimator.
     */
    public final int $index;
    public final View $layout;
    public final TextView $startUnitView;
    public final TextView $valueView;
    public final Fragment this$0;
    public final int $startUnit;

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    /**
     * The argument order differs from the field order: the layout comes first and the fragment
     * second, so callers must pass them in that order.
     */
    public AddPopupAnimatorListener(LinearLayout $layout2, Fragment $receiver, int $index2, int $startUnit, TextView $valueView2, TextView $startUnitView2) {
        this.$layout = $layout2;
        this.this$0 = $receiver;
        this.$index = $index2;
        this.$startUnit = $startUnit;
        this.$valueView = $valueView2;
        this.$startUnitView = $startUnitView2;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // 4 is View.INVISIBLE, so the layout keeps its space while hidden and the popup can still
        // anchor to it.
        this.$layout.setVisibility(4);
        HistoryFragment.Companion companion = HistoryFragment.Companion;
        Fragment $this$onAddClick_u24lambda_u2d5_u24lambda_u2d2_u24lambda_u2d1 = this.this$0;
        AddPopupWindow hrAddPopupWindow = new AddPopupWindow($this$onAddClick_u24lambda_u2d5_u24lambda_u2d2_u24lambda_u2d1.requireActivity(), new LoadDataAction($this$onAddClick_u24lambda_u2d5_u24lambda_u2d2_u24lambda_u2d1), new RefreshAction($this$onAddClick_u24lambda_u2d5_u24lambda_u2d2_u24lambda_u2d1));
        View $this$onAddClick_u24lambda_u2d5_u24lambda_u2d2_u24lambda_u2d1_u24lambda_u2d0 = this.$layout;
        // Registered before the popup is shown, so any dismissal reaches the listener.
        hrAddPopupWindow.setOnDismissListener(new PopupDismissAnimator(this.$index, this.$startUnit, $this$onAddClick_u24lambda_u2d5_u24lambda_u2d2_u24lambda_u2d1_u24lambda_u2d0, this.$valueView, this.$startUnitView));
        hrAddPopupWindow.showPopupWindow($this$onAddClick_u24lambda_u2d5_u24lambda_u2d2_u24lambda_u2d1_u24lambda_u2d0);
    }
}
