/*
 * Builds an ActivitySettingBinding for a ComponentActivity. It gets the activity's view from
 * u_2.w, then checks each required child id through u_2.v and throws a NullPointerException when
 * any result is null. The message is a decoded prefix followed by the missing id's resource name.
 * After all checks pass, the root view is cast and the binding is created, so no binding exists
 * unless every id resolved.
 */
package heartrate.heartratemonitor.bloodpressure.feature.setting

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.u_2
import androidx.appcompat.widget.setting.view.ContainerView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ActivitySettingBinding
import heartrate.heartratemonitor.bloodpressure.R
import kotlin.jvm.internal.Lambda
import strings.StringDecoder

class ContentBinder :
    Lambda<ActivitySettingBinding>(1), Function1<ComponentActivity, ActivitySettingBinding> {
    override fun invoke(activity: ComponentActivity): ActivitySettingBinding {
        val view = u_2.w(activity)
        // Each lookup is checked in turn, so the first id that resolves to null stops the build
        // and is the one named in the exception.
        val containerView = u_2.v(R.id.containerView, view) as ContainerView?
            ?: throw NullPointerException(StringDecoder.decode("L2lHcxFuLSArZUZ1AnJcZGt2OmUgID1pLWhKSSY6IA==", "YjblRHaO") + view.resources.getResourceName(R.id.containerView))
        val ivBack = u_2.v(R.id.ivBack, view) as ImageView?
            ?: throw NullPointerException(StringDecoder.decode("L2lHcxFuLSArZUZ1AnJcZGt2OmUgID1pLWhKSSY6IA==", "YjblRHaO") + view.resources.getResourceName(R.id.ivBack))
        // The scroll view and title must exist but are not kept in the binding.
        u_2.v(R.id.scrollView, view) as ScrollView?
            ?: throw NullPointerException(StringDecoder.decode("L2lHcxFuLSArZUZ1AnJcZGt2OmUgID1pLWhKSSY6IA==", "YjblRHaO") + view.resources.getResourceName(R.id.scrollView))
        u_2.v(R.id.tvTitle, view) as TextView?
            ?: throw NullPointerException(StringDecoder.decode("L2lHcxFuLSArZUZ1AnJcZGt2OmUgID1pLWhKSSY6IA==", "YjblRHaO") + view.resources.getResourceName(R.id.tvTitle))
        val vBanner = u_2.v(R.id.vBanner, view) as FrameLayout?
            ?: throw NullPointerException(StringDecoder.decode("L2lHcxFuLSArZUZ1AnJcZGt2OmUgID1pLWhKSSY6IA==", "YjblRHaO") + view.resources.getResourceName(R.id.vBanner))
        // The cast throws ClassCastException if the root view is not a ConstraintLayout.
        val root = view as ConstraintLayout
        // The same root is passed twice, once as the binding root and once as its last view field.
        return ActivitySettingBinding(root, containerView, ivBack, vBanner, root)
    }
}
