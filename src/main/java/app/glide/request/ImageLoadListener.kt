package app.glide.request

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** A Glide request listener told only the loaded resource or the failure; Glide goes on as usual. */
interface ImageLoadListener<T : Any> : RequestListener<T> {
    fun onResourceReady(resource: T)

    fun onLoadFailed(errorDrawable: GlideException?)

    override fun onResourceReady(resource: T, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        onResourceReady(resource)
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
        onLoadFailed(e)
        return false
    }
}
