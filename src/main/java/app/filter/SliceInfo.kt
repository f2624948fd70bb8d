/*
 * Holds one colored value range from minValue to maxValue, with a name, description and stage, and
 * defines equality, hashing and text output by hand so that the colorArray contents take part in
 * all three.
 */
package app.filter

import java.io.Serializable

class SliceInfo(
    val color: Int,
    val minValue: Float,
    val maxValue: Float,
    val name: String,
    val desc: String,
    val stage: SliceStage
): Serializable {

    /**
     * Two-slot color buffer with each slot starting at -1. It is compared by content in equals and
     * hashCode, so writing into it changes the object's hash; don't change it while the object is
     * a key in a hash-based map or set.
     */
    val colorArray: IntArray = IntArray(2){-1}

    override fun hashCode(): Int {
        var result = color
        result = 31 * result + minValue.hashCode()
        result = 31 * result + maxValue.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + stage.hashCode()
        result = 31 * result + colorArray.contentHashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SliceInfo) return false
        if (color != other.color) return false
        // Floats are compared with compareTo, so NaN equals NaN and 0.0f differs from -0.0f, which
        // agrees with the Float.hashCode values mixed in above.
        if (minValue.compareTo(other.minValue) != 0) return false
        if (maxValue.compareTo(other.maxValue) != 0) return false
        if (name != other.name) return false
        if (desc != other.desc) return false
        if (stage !== other.stage) return false
        if (!colorArray.contentEquals(other.colorArray)) return false
        return true
    }

    override fun toString(): String {
        return "SliceInfo(color=$color, minValue=$minValue, maxValue=$maxValue, " +
                "name=$name, desc=$desc, stage=$stage, colorArray=${colorArray.contentToString()})"
    }
}
