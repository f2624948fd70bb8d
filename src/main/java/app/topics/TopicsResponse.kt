/*
 * Holds the topics that TopicsClient returns and compares two responses by their list sizes and
 * then by the sets of their topics, ignoring order.
 */
package app.topics

import java.util.HashSet
import java.util.Objects

class TopicsResponse(val topics: List<Topic2>) {

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TopicsResponse) {
            return false
        }

        val thisTopics: List<Topic2> = topics
        val otherTopics: List<Topic2> = other.topics
        if (thisTopics.size != otherTopics.size) {
            return false
        }
        // Ignores order and repeats after the size check, so [a, b] equals [b, a], and [a, a, b]
        // equals [a, b, b].
        return HashSet(thisTopics) == HashSet(otherTopics)
    }

    public override fun hashCode(): Int {
        return Objects.hash(topics)
    }

    override fun toString(): String {
        return "Topics=$topics"
    }
}
