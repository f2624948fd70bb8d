package imageload

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/** A Glide target for a view's background: the image or the failure goes to [onLoaded] / [onFailed]. */
abstract class BackgroundTarget<V : View, Z : Any>(view: V) : CustomViewTarget<V, Z>(view) {
    abstract fun onFailed(drawable: Drawable?)
    abstract fun onLoaded(o: Any)

    override fun onLoadFailed(errorDrawable: Drawable?) = onFailed(errorDrawable)
    override fun onResourceReady(resource: Z, transition: Transition<in Z>?) = onLoaded(resource)
    override fun onResourceCleared(placeholder: Drawable?) {}
}
