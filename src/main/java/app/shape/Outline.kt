/*
 * Models a shape's outline as one of three cases: a plain rectangle, a rounded rectangle, or no
 * outline. Each case has value equality based on its geometry, so outlines built from equal
 * rectangles compare and hash equal. Rounded also builds a path at construction, but only when its
 * four corners do not all share the same radii.
 */
package app.shape

import app.drawing.LifecycleScopes
import app.geometry.CornerRadii
import app.geometry.Rect
import app.geometry.RoundRect

sealed class Outline {

    class Rectangle(@JvmField val rect: Rect) : Outline() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Rectangle) {
                return false
            }
            return rect == other.rect
        }

        override fun hashCode(): Int {
            return rect.hashCode()
        }
    }

    class Rounded(@JvmField val roundRect: RoundRect) : Outline() {
        @JvmField
        val path: ResultLoadCoroutine?

        init {
            val bottomLeft = roundRect.bottomLeftRadius
            val bottomRight = roundRect.bottomRightRadius
            val topRight = roundRect.topRightRadius
            val topLeft = roundRect.topLeftRadius
            // x and y radii are compared separately, so four corners that are each 8 by 4 still
            // count as uniform even though each corner is elliptical.
            val sameX = CornerRadii.x(bottomLeft) == CornerRadii.x(bottomRight) &&
                CornerRadii.x(bottomRight) == CornerRadii.x(topRight) &&
                CornerRadii.x(topRight) == CornerRadii.x(topLeft)
            val sameY = CornerRadii.y(bottomLeft) == CornerRadii.y(bottomRight) &&
                CornerRadii.y(bottomRight) == CornerRadii.y(topRight) &&
                CornerRadii.y(topRight) == CornerRadii.y(topLeft)
            val uniform = sameX && sameY
            // Only corners with differing radii need an explicit path.
            if (uniform) {
                path = null
            } else {
                val created = LifecycleScopes.newPath()
                created.addRoundRect(roundRect)
                path = created
            }
        }

        /**
         * Equality ignores path, which is derived from roundRect, so equal round rects give equal
         * outlines.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Rounded) {
                return false
            }
            return roundRect == other.roundRect
        }

        override fun hashCode(): Int {
            return roundRect.hashCode()
        }
    }

    /**
     * All Empty instances are equal to one another and share hash code 0.
     */
    class Empty : Outline() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Empty) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return 0
        }
    }
}
