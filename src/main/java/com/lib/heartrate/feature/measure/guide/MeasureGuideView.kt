/*
 * Plays a looping guide animation for a heart-rate measurement screen, using a layout whose child
 * views are looked up once into a GuideBinding. resetViews puts every animated view into its
 * starting pose. startAnimations first runs a short fade-in; when that ends, it starts a repeating
 * light pulse and a chained AnimatorSet that restarts itself whenever it ends. The loopAnimator,
 * sequenceSet and fadeInAnimator fields carry these animators between calls, and stopAnimations
 * cancels them before resetting the views. Per-frame updates are handed to listener objects built
 * with this view and a small index.
 */
package com.lib.heartrate.feature.measure.guide

import app.bmi.util.ViewFinder as ViewUtils
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.airbnb.lottie.LottieAnimationView
import app.bmi.util.BmiUtils
import com.google.gson.internal.e_2
import fe.CountDownUpdateListener
import fe.CountUpdateListener
import common.ScreenUtils
import heartrate.heartratemonitor.bloodpressure.R
import app.heartrate.animation.AlphaUpdateListener
import app.heartrate.animation.AnimationUpdateListener
import oj.GuideBinding
import measure.GuideAnimListener
import wj.FingerUpdateListener
import wj.LightUpdateListener
import app.animation.BSResultAnimatorListener

class MeasureGuideView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Horizontal offset whose sign flips under right-to-left layout, so a translation by it
     * mirrors. resetViews shifts vModelB by its negation: with dp_65 positive, the model starts
     * left of its place in LTR and right of it in RTL.
     */
    val fingerOffsetX =
        if (BmiUtils.isRtl(context)) -resources.getDimension(R.dimen.dp_65) else resources.getDimension(
            R.dimen.dp_65
        )
    /**
     * Same RTL sign rule as fingerOffsetX, applied to dp_20.
     */
    val marginOffset =
        if (BmiUtils.isRtl(context)) -resources.getDimension(R.dimen.dp_20) else resources.getDimension(
            R.dimen.dp_20
        )
    /**
     * Same RTL sign rule, applied to dp_120; lightOffset below holds the same dimension without
     * the flip.
     */
    val lightOffsetX =
        if (BmiUtils.isRtl(context)) -resources.getDimension(R.dimen.dp_120) else resources.getDimension(
            R.dimen.dp_120
        )
    val lightOffset = resources.getDimension(R.dimen.dp_120)
    /**
     * Holds the initial fade-in from startAnimations, so stopAnimations can detach its listeners
     * and cancel it.
     */
    var fadeInAnimator: ValueAnimator? = null
    /**
     * Pulse from 0 to 1 that runs back and forth with no repeat limit. It is cancelled while the
     * front model fades in, restarted after the light fade-out, and otherwise stopped only by
     * stopAnimations.
     */
    var loopAnimator: ValueAnimator? = null
    /**
     * Assigned once in init and read by every method, so init throws rather than leave it unset.
     */
    val views: GuideBinding
    /**
     * The chained main sequence; it restarts itself from its end listener, so it loops until
     * stopAnimations removes that listener.
     */
    var sequenceSet: AnimatorSet? = null

    init {
        inflate(context, R.layout.layout_measure_guide, this)
        // Look up every child view; the first missing one is reported by its resource name
        var missingId = R.id.ivFinger
        views = run {
            val ivFinger = ViewUtils.findChildViewById(R.id.ivFinger, this) as ImageView?
                ?: return@run null
            missingId = R.id.ivLight
            val ivLight = ViewUtils.findChildViewById(R.id.ivLight, this) as ImageView?
                ?: return@run null
            missingId = R.id.ivModelB
            val ivModelB = ViewUtils.findChildViewById(R.id.ivModelB, this) as ImageView?
                ?: return@run null
            missingId = R.id.ivModelF
            val ivModelF = ViewUtils.findChildViewById(R.id.ivModelF, this) as ImageView?
                ?: return@run null
            missingId = R.id.lavECG
            val lavECG = ViewUtils.findChildViewById(R.id.lavECG, this) as LottieAnimationView?
                ?: return@run null
            missingId = R.id.midLine
            // midLine must exist in the layout but is not kept in the binding.
            ViewUtils.findChildViewById(R.id.midLine, this) as Guideline? ?: return@run null
            missingId = R.id.progressBarGuide
            val progressBar = ViewUtils.findChildViewById(R.id.progressBarGuide, this) as ProgressBar?
                ?: return@run null
            missingId = R.id.tvBPMNumGuide
            val tvBPMNum = ViewUtils.findChildViewById(R.id.tvBPMNumGuide, this) as TextView?
                ?: return@run null
            missingId = R.id.tvProgressGuide
            val tvProgress = ViewUtils.findChildViewById(R.id.tvProgressGuide, this) as TextView?
                ?: return@run null
            missingId = R.id.tvTitle
            val tvTitle = ViewUtils.findChildViewById(R.id.tvTitle, this) as TextView?
                ?: return@run null
            missingId = R.id.vMeasuringTopGuide
            // Like midLine, vMeasuringTopGuide is only checked for presence.
            ViewUtils.findChildViewById(R.id.vMeasuringTopGuide, this) as LinearLayout?
                ?: return@run null
            missingId = R.id.vModelB
            val vModelB = ViewUtils.findChildViewById(R.id.vModelB, this) as ConstraintLayout?
                ?: return@run null
            missingId = R.id.vModelF
            val vModelF = ViewUtils.findChildViewById(R.id.vModelF, this) as ConstraintLayout?
                ?: return@run null
            // GuideBinding receives eleven of the thirteen looked-up views, passed by position, so
            // this order must match its constructor.
            GuideBinding(
                ivFinger,
                ivLight,
                ivModelB,
                ivModelF,
                lavECG,
                progressBar,
                tvBPMNum,
                tvProgress,
                tvTitle,
                vModelB,
                vModelF
            )
        } ?: throw NullPointerException(
            e_2.l("", "") + resources.getResourceName(missingId)
        )
        // Applying the starting pose here means the first startAnimations call begins from the
        // same state as one made after stopAnimations.
        resetViews()
    }

    /**
     * Sets the pose startAnimations expects: back model shifted by -fingerOffsetX and scaled to
     * 1.1, each faded element at alpha 0, BPM text and progress cleared. stopAnimations also calls
     * it, so views a cancelled cycle leaves mid-way are put back here.
     */
    fun resetViews() {
        views.vModelB.translationX = -fingerOffsetX
        views.vModelB.scaleX = 1.1f
        views.vModelB.scaleY = 1.1f
        views.tvTitle.alpha = 0f
        views.ivModelB.alpha = 0f
        views.ivLight.alpha = 0f
        views.ivFinger.alpha = 0f
        views.ivModelF.alpha = 0f
        views.vModelF.alpha = 0f
        views.tvBPMNum.text = e_2.l("", "")
        views.progressBar.progress = 0
        // The progress label is a string resource followed by "0%.", matching the zeroed bar.
        views.tvProgress.text = "${context.resources.getString(2131952026)}0%."
        // Mirrors the finger image and the ECG animation horizontally in RTL; nothing here sets
        // scaleX back to 1, so LTR keeps the layout's value.
        if (BmiUtils.isRtl(context)) {
            views.ivFinger.scaleX = -1f
            views.lavECG.scaleX = -1f
        }

        // On small screens the title's top margin becomes dp_20 in pixels; reassigning
        // layoutParams makes the new margin take effect.
        if (ScreenUtils.isSmallScreen()) {
            val params = views.tvTitle.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = resources.getDimensionPixelOffset(R.dimen.dp_20)

            views.tvTitle.layoutParams = params
        }
    }

    fun startAnimations() {
        // Built here but not started; it first starts when the initial fade-in ends.
        loopAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 600
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(LightUpdateListener(this@MeasureGuideView, 0))
        }
        // First step of the main sequence: after a 1200 ms delay, the finger goes from 1 to 0 over
        // 750 ms.
        val fingerFadeOutAnimator = ValueAnimator.ofFloat(1F, 0f).apply {
            startDelay = 1200
            duration = 750
            addUpdateListener(FingerUpdateListener(this@MeasureGuideView, 0))
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Restores the finger to full opacity on each pass, because the front model's
                    // end listener set it to 0 at the end of the previous cycle.
                    views.ivFinger.alpha = 1f

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }
            })
        }
        // Follows the finger fade, with its own 700 ms delay before 750 ms of progress.
        val modelBFadeInAnimator = ValueAnimator.ofFloat(0F, 1f).apply {
            startDelay = 700
            duration = 750
            addUpdateListener(AnimationUpdateListener(this@MeasureGuideView, 1))
        }
        val vitalAnimator = ValueAnimator.ofFloat(0F, 1f).apply {
            duration = 750
            addUpdateListener(BSResultAnimatorListener(this@MeasureGuideView, 2))
        }
        // Counts 0 to 60 at a constant rate over 3600 ms, one step about every 60 ms; its start
        // also plays the ECG Lottie animation.
        val startCountAnimator = ValueAnimator.ofInt(
            0,
            60
        )
            .apply {
                interpolator = LinearInterpolator()
                duration = 3600L
                addUpdateListener(CountUpdateListener(this@MeasureGuideView, 3))
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        views.lavECG.playAnimation()
                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {

                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }
                })
            }
        // Counts 60 back to 0 over 900 ms; bpmFadeOut and modelFFadeIn start together with it, and
        // lightFadeOut follows it.
        val countDownAnimator = ValueAnimator.ofInt(60, 0)
            .apply {
                interpolator = LinearInterpolator()
                duration = 900
                addUpdateListener(CountDownUpdateListener(this@MeasureGuideView, 2))
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // A separate animator outside sequenceSet, created afresh on each pass. It
                        // shows 88 down to 1 in tvBPMNum, and at 0 shows the same text resetViews
                        // sets instead of the digit.
                        val heartCountAnimator = ValueAnimator.ofInt(88, 0)
                            .apply {
                                interpolator = LinearInterpolator()
                                duration = 900
                                addUpdateListener { valueAnimator: ValueAnimator ->
                                    val num =
                                        if (valueAnimator.animatedValue as Int == 0) e_2.l("", "") else "${valueAnimator.animatedValue}"
                                    views.tvBPMNum.text = num
                                }
                            }
                        heartCountAnimator.start()
                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {

                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }
                })
            }
        // The three keyframe segments split progress into thirds: alpha holds at 1 for the first
        // third, falls to 0.5 by two thirds and reaches 0 at the end.
        val bpmFadeOutAnimator = ValueAnimator.ofFloat(1f, 1f, 0.5f, 0f).apply {
            duration = 900
            addUpdateListener(AlphaUpdateListener(this@MeasureGuideView, 2))
        }
        // Runs 1000 ms, 100 ms longer than the countdown it starts with.
        val modelFFadeInAnimator =
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 1000
                addUpdateListener(GuideAnimListener(this@MeasureGuideView, 1))
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // Cancels the pulse and fades ivLight out over 500 ms, so the pulse stops
                        // driving updates during the fade; lightFadeOut's end listener later
                        // restarts it.
                        loopAnimator?.cancel()
                        views.ivLight.animate().apply {
                            alpha(0f)
                            duration = 500
                            start()
                        }
                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {

                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }
                })

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Hides the finger at the end of each cycle; the start listener of
                        // fingerFadeOutAnimator shows it again on the next pass.
                        views.ivFinger.alpha = 0f
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }
                })
            }
        // Starts when the countdown ends and runs 750 ms; it shares LightUpdateListener with
        // loopAnimator, with index 1 here against 0 there.
        val lightFadeOutAnimator = ValueAnimator.ofFloat(1F, 0f).apply {
            duration = 750
            addUpdateListener(LightUpdateListener(this@MeasureGuideView, 1))
        }
        lightFadeOutAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Restarts the pulse that modelFFadeIn cancelled; start on a stopped ValueAnimator
                // begins again from its first value.
                loopAnimator?.start()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        // One cycle: finger 1200+750 ms, back model 700+750, vital 750, count 3600, so the
        // countdown starts near 7750 ms. modelFFadeIn ends near 8750 and lightFadeOut near 9400,
        // which is when the set ends and restarts.
        sequenceSet = AnimatorSet().apply {
            play(fingerFadeOutAnimator).before(modelBFadeInAnimator)
            play(modelBFadeInAnimator).before(vitalAnimator)
            play(vitalAnimator).before(startCountAnimator)
            play(startCountAnimator).before(countDownAnimator)
            play(countDownAnimator).with(
                bpmFadeOutAnimator
            ).with(
                modelFFadeInAnimator
            )
            play(countDownAnimator).before(lightFadeOutAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Restarts the whole set each time it ends, making the sequence loop. cancel
                    // also reports an end, so stopAnimations removes this listener before
                    // cancelling.
                    start()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
        }
        // Entry fade of 450 ms; only when it ends do the pulse and the main sequence start, so
        // nothing else runs during it.
        val modelFadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 450
            addUpdateListener(FingerUpdateListener(this@MeasureGuideView, 1))
        }
        modelFadeInAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                loopAnimator?.start()
                sequenceSet?.start()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        modelFadeInAnimator.start()
        fadeInAnimator = modelFadeInAnimator

    }

    /**
     * Listeners are removed before each cancel because cancel also fires onAnimationEnd, which
     * would otherwise start the pulse and the sequence again or restart the set; resetViews then
     * restores the starting pose.
     */
    fun stopAnimations() {
        fadeInAnimator?.removeAllListeners()
        fadeInAnimator?.cancel()
        loopAnimator?.cancel()
        sequenceSet?.removeAllListeners()
        sequenceSet?.cancel()
        resetViews()
    }


    companion object {
        const val ZERO = 0
    }

}
