/*
 * When the rollback animation ends on a live fragment, it sets state 3 with 31, resets the UI and
 * launches RollbackProgressCoroutine in the fragment's coroutine scope.
 */
package measure;

import android.animation.Animator;

import app.bmi.util.ViewFinder;

import app.util.AppUtils;

public final class RollbackAnimatorListener implements Animator.AnimatorListener {
    public final MeasureFragment $fragment;

    public RollbackAnimatorListener(MeasureFragment fragment) {
        this.$fragment = fragment;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        MeasureFragment fragment = this.$fragment;
        if (fragment.isAlive()) {
            fragment.updateState(3, 31);
            this.$fragment.resetUi();
            // The UI is reset before the coroutine starts; the coroutine then waits three seconds
            // before touching the state again.
            AppUtils.startCoroutineWithOptions(ViewFinder.scopeOf(this.$fragment), null, 0, new RollbackProgressCoroutine(this.$fragment, null), 3);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }
}
