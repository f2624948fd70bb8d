/*
 * Provides the shared rectangle shape, whose outline fills the given size from the zero offset
 * whatever the layout direction or density.
 */
package app.shape

import app.geometry.Offset
import app.unit.Density
import app.unit.LayoutDirection
import app.util.RectFactory

object Shapes {

    @JvmField
    val rectangleShape: Shape = object : Shape {
        override fun createOutline(size: Long, layoutDirection: LayoutDirection, density: Density): Outline {
            return Outline.Rectangle(RectFactory.fromOffsetAndSize(Offset.Zero, size))
        }

        override fun toString(): String {
            return "RectangleShape"
        }
    }
}
