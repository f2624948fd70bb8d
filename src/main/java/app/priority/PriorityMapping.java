/*
 * Two-way mapping between transport Priority constants and integer codes. The static block fills
 * the HashMap, then copies it into a SparseArray for reverse lookup, so toValue and fromValue stay
 * in step.
 */
package app.priority;

import android.util.SparseArray;

import androidx.fragment.app.c1_2;

import transport.Priority;

import java.util.HashMap;

public final class PriorityMapping {

    public static final SparseArray<Priority> priorityByValue = new SparseArray<>();
    public static final HashMap<Priority, Integer> valueByPriority = new HashMap<>();

    static {
        // Only these three priorities are mapped, DEFAULT to 0, VERY_LOW to 1 and HIGHEST to 2;
        // any other Priority makes toValue throw.
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        for (Priority priority : valueByPriority.keySet()) {
            // The reverse index is derived from the forward map, so a pair added above is covered
            // in both directions.
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static int toValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value "
                    + priority);
        }
        return value;
    }

    public static Priority fromValue(int priorityValue) {
        Priority priority = priorityByValue.get(priorityValue);
        if (priority == null) {
            // For example, fromValue(3) throws, since only codes 0 to 2 exist.
            throw new IllegalArgumentException(c1_2.g("Unknown Priority for value ", priorityValue));
        }
        return priority;
    }
}
