/*
 * Finishes a measurement when the result animation ends. It freezes the shown progress, clears
 * pending handler work, and offers either an ad dialog or a confirmation step. It then fades out
 * the overlay and shows an ad placement. Nothing happens if the fragment is no longer alive.
 */
package measure;

import android.animation.Animator;

import dialog.AdDialog;
import app.heartrate.animation.ConfirmDialog;

import app.heartrate.model.HeartRateSettings;
import heartrate.heartratemonitor.bloodpressure.R;

public final class ResultAnimatorListener implements Animator.AnimatorListener {
    public final MeasureFragment $fragment;

    public ResultAnimatorListener(MeasureFragment fragment) {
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
            MeasureFragment current = this.$fragment;
            // finalProgress keeps the value reached at this moment; a null token removes every
            // queued callback and message on the handler.
            current.finalProgress = current.progressValue;
            this.$fragment.uiHandler.removeCallbacksAndMessages(null);
            HeartRateSettings settings = HeartRateSettings.INSTANCE;
            settings.getClass();
            // With the result ad setting on, the ad dialog replaces the confirmation dialog.
            if (settings.getResultAd()) {
                AdDialog adDialog = new AdDialog(this.$fragment.requireContext(), new ResultTimeChangeListener(this.$fragment));
                adDialog.show();
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog(this.$fragment.requireContext(), null, R.string.hr_result_notice, R.string.common_confirm, R.string.common_cancel, null, new ResultLoadCoroutine(this.$fragment));
                // Without consent the dialog is never shown and its confirm action runs directly,
                // as if the user had confirmed.
                if (settings.isConsented()) {
                    confirmDialog.show();
                } else {
                    confirmDialog.getOnConfirm().invoke();
                }
            }
            // The fade runs in both branches; ResultStepCountListener handles its end.
            this.$fragment.getBinding().fadeView.animate().alpha(0.0f).setDuration(this.$fragment.resetDuration).setListener(new ResultStepCountListener(this.$fragment)).start();
            this.$fragment.showAdPlacement(com.google.gson.internal.e_2.l("", ""));
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }
}
