/*
 * Two-field value class with two predefined instances. Equality and hashing compare both the
 * animated flag and the private priority.
 */
package app.style

public class TextMotion (
    public val animated: Boolean,
    private val priority: Int
) {
    public companion object {
        public  val Static: TextMotion = TextMotion(false, 2)

        public val Animated: TextMotion = TextMotion(true, 1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false

        if (priority != other.priority) return false
        if (animated != other.animated) return false

        return true
    }

    override fun hashCode(): Int {
        var result = priority
        result = 31 * result + animated.hashCode()
        return result
    }

    override fun toString(): String = when {
        // Matching is by value equality, so any instance equal to Static or Animated prints that
        // name, and all others print Invalid.
        this == Static -> "TextMotion.Static"
        this == Animated -> "TextMotion.Animated"
        else -> "Invalid"
    }
}
