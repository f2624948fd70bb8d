/*
 * Defines the "Generic XYZ" colour space, where every component is limited to the range -2 to 2
 * through clampToRange. Values are clamped before they are returned, packed into a long or passed
 * to DisplayFlags.toColorLong.
 */
package app.crashreport

import app.graphics.DisplayFlags
import app.util.AppUtils

class GenericXyzColorSpace : ColorSpace2 {

    /**
     * Clamps the first three entries in place and returns the same array, so [3, -5, 0.5] becomes
     * [2, -2, 0.5]; arrays shorter than three throw.
     */
    override fun clampArray(input: FloatArray): FloatArray {
        val coerced = clampToRange(input[0])
        input[0] = coerced
        input[1] = clampToRange(input[1])
        input[2] = clampToRange(input[2])
        return input
    }

    override fun clampArrayCopy(input: FloatArray): FloatArray {
        val coerced = clampToRange(input[0])
        input[0] = coerced
        input[1] = clampToRange(input[1])
        input[2] = clampToRange(input[2])
        return input
    }

    override fun getMaxValue(input: Int): Float = 2.0f

    override fun getMinValue(input: Int): Float = -2.0f

    override fun normalizeLast(
        f: Float,
        f2: Float,
        f3: Float
    ): Float = clampToRange(f3)

    // Packs the clamped first two components into one long, first in the high bits
    override fun packClamped(
        f: Float,
        f2: Float,
        f3: Float
    ): Long {
        val cz = clampToRange(f)
        val cz2 = clampToRange(f2)
        // toBits gives the raw IEEE-754 bits. Masking the low word keeps a negative value's sign
        // extension from overwriting the high word.
        val hi = cz.toBits().toLong()
        val lo = cz2.toBits().toLong()
        return (hi shl 32) or (lo and 0xFFFFFFFFL)
    }

    /**
     * The first three components are clamped, while the fourth, f4, is passed through unchanged.
     */
    override fun toLongWithSpace(
        f: Float,
        f2: Float,
        f3: Float,
        f4: Float,
        colorSpace: ColorSpace2
    ): Long = DisplayFlags.toColorLong(
        clampToRange(f),
        clampToRange(f2),
        clampToRange(f3),
        f4,
        colorSpace
    )

    companion object {
        @JvmStatic
        fun clampToRange(value: Float): Float {
            return AppUtils.coerceInFloat(value, -2.0f, 2.0f)
        }
    }

    constructor() : super(
        "Generic XYZ",
        ColorModelKind.xyzId,
        14
    )
}
