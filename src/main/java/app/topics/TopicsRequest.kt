/*
 * Holds the SDK name and observation flag that the TopicsClient request builders read, with
 * equality, hashing and a readable string based on both values.
 */
package app.topics

public class TopicsRequest(
    val adsSdkName: String,
    val shouldRecordObservation: Boolean
) {
    constructor() : this("", false)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is TopicsRequest) {
            val request = other
            return adsSdkName.equals(request.adsSdkName) &&
                    shouldRecordObservation == request.shouldRecordObservation
        }
        return false
    }

    override fun hashCode(): Int {
        var result: Int = adsSdkName.hashCode()
        // 1231 and 1237 are the values java.lang.Boolean.hashCode gives for true and false, so a
        // name hash of 5 with true yields 31*5+1231 = 1386.
        result = 31 * result + if (shouldRecordObservation) 1231 else 1237
        return result
    }

    public override fun toString(): String {
        return ("GetTopicsRequest: adsSdkName=" + adsSdkName
                + ", shouldRecordObservation=" + shouldRecordObservation)
    }

    public class Options
}
