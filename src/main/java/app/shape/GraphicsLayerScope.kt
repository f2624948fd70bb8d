/*
 * Holds the transform, clipping, alpha, shape and size settings for a graphics layer in public
 * mutable fields, and lets callers change them through LayerScope setters that store each value as
 * given, with no checks and no redraw. The defaults are mostly neutral: zero translation and
 * rotation, and unit scale and alpha. toPx and toDp use the density field. The other three
 * conversions are handed to helpers outside this file, with this scope passed in.
 */
package app.shape

import app.geometry.SizeDefaults
import app.unit.BasicDensity
import app.unit.Density

class GraphicsLayerScope : LayerScope {
    @JvmField
    var translationX: Float = 0.0f
    @JvmField
    var translationY: Float = 0.0f
    @JvmField
    var translationZ: Float = 0.0f
    @JvmField
    var rotationX: Float = 0.0f
    @JvmField
    var rotationY: Float = 0.0f
    @JvmField
    var rotationZ: Float = 0.0f
    @JvmField
    var clip: Boolean = false
    @JvmField
    var scaleX: Float = 1.0f
    @JvmField
    var scaleY: Float = 1.0f
    @JvmField
    var alpha: Float = 1.0f
    /**
     * size and position start from the same LayerDefaults.INITIAL Long value.
     */
    @JvmField
    var size: Long = LayerDefaults.INITIAL
    @JvmField
    var position: Long = LayerDefaults.INITIAL
    /**
     * Starts at 8, unlike the other geometry fields, which start at zero or one.
     */
    @JvmField
    var cornerRadius: Float = 8.0f
    @JvmField
    var transformOrigin: Long = TransformOrigins.DEFAULT
    @JvmField
    var shape: Shape = Shapes.rectangleShape
    /**
     * Stored as a raw Int code; 0 is the default and no code is validated here.
     */
    @JvmField
    var compositingStrategy: Int = 0
    @JvmField
    var density: Density

    init {
        val unspecified = SizeDefaults.unspecified
        // Density and font scale both start at 1, so until this field is replaced, toPx and toDp
        // return their input unchanged; for example, toPx(12f) is 12f.
        density = BasicDensity(1.0f, 1.0f)
    }

    override fun setShape(shape: Shape) {
        this.shape = shape
    }

    override fun sizeToPx(l: Long): Long {
        return com.bytedance.sdk.openadsdk.activity.a_2.d(l, this)
    }

    override fun setSize(size: Long) {
        this.size = size
    }

    override fun setClip(clip: Boolean) {
        this.clip = clip
    }

    override fun roundToPx(f: Float): Int {
        return com.bytedance.sdk.openadsdk.activity.a_2.b(f, this)
    }

    override fun setTransformOrigin(transformOrigin: Long) {
        this.transformOrigin = transformOrigin
    }

    override fun setPosition(position: Long) {
        this.position = position
    }

    override fun unitToPx(l: Long): Float {
        return com.bytedance.sdk.openadsdk.activity.a_2.c(l, this)
    }

    override fun setTranslationZ(translationZ: Float) {
        this.translationZ = translationZ
    }

    override fun setAlpha(alpha: Float) {
        this.alpha = alpha
    }

    override fun setTranslationY(translationY: Float) {
        this.translationY = translationY
    }

    override fun setCompositingStrategy(compositingStrategy: Int) {
        this.compositingStrategy = compositingStrategy
    }

    override fun getDensity(): Float {
        return density.getDensity()
    }

    override fun setScaleX(scaleX: Float) {
        this.scaleX = scaleX
    }

    override fun setCornerRadius(cornerRadius: Float) {
        this.cornerRadius = cornerRadius
    }

    override fun setRotationX(rotationX: Float) {
        this.rotationX = rotationX
    }

    override fun setRotationY(rotationY: Float) {
        this.rotationY = rotationY
    }

    /**
     * Does nothing, so changing a field does not trigger any redraw from this class.
     */
    override fun invalidate() {}

    override fun toDp(i: Int): Float {
        // Divides an integer pixel count by the density; with a density of 2, toDp(10) gives 5f. A
        // density of zero would give Infinity, or NaN for zero pixels.
        return i / getDensity()
    }

    override fun setRotationZ(rotationZ: Float) {
        this.rotationZ = rotationZ
    }

    override fun setScaleY(scaleY: Float) {
        this.scaleY = scaleY
    }

    override fun setTranslationX(translationX: Float) {
        this.translationX = translationX
    }

    override fun getFontScale(): Float {
        return density.getFontScale()
    }

    override fun toPx(f: Float): Float {
        // The inverse of toDp; with a density of 2, toPx(5f) gives 10f.
        return getDensity() * f
    }
}
