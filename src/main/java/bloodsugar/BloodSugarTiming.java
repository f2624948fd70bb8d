/*
 * Maps each of eight blood sugar measurement timings to a label resource id, a stored range
 * string, a built-in default range string, and three thresholds. Every lookup switches on
 * ordinal(), so the case numbers follow the declaration order of the constants. getThresholds
 * reads through getSavedRange, so the thresholds reflect whatever BloodSugarStore holds at the
 * moment of the call.
 */
package bloodsugar;

import app.store.BloodSugarStore;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

import org.json.JSONArray;

/**
 * Constant order matters: inserting or reordering a constant shifts every ordinal-based case in
 * the methods below.
 */
public enum BloodSugarTiming {
    DEFAULT,
    FASTING,
    BEFORE_A_MEAL,
    AFTER_MEAL_1H,
    AFTER_MEAL_2H,
    ASLEEP_TIME,
    BEFORE_EXERCISE,
    AFTER_EXERCISE;

    /**
     * Returns a fixed resource id per constant. The default branch is never reached, because
     * ordinal() of this enum only runs from 0 to 7.
     */
    public final int getLabelResId() {
        switch (ordinal()) {
            case 0:
                return 2131951853;
            case 1:
                return 2131951852;
            case 2:
                return 2131951691;
            case 3:
                return 2131951659;
            case 4:
                return 2131951660;
            case 5:
                return 2131951676;
            case 6:
                return 2131951693;
            case 7:
                return 2131951658;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Reads this timing's range string from the shared BloodSugarStore instance at call time, so
     * two calls can return different values.
     */
    public final String getSavedRange() {
        switch (ordinal()) {
            case 0:
                return BloodSugarStore.INSTANCE.getDefaultRange();
            case 1:
                return BloodSugarStore.INSTANCE.getFastingRange();
            case 2:
                return BloodSugarStore.INSTANCE.getBeforeMealRange();
            case 3:
                return BloodSugarStore.INSTANCE.getAfterMeal1hRange();
            case 4:
                return BloodSugarStore.INSTANCE.getAfterMeal2hRange();
            case 5:
                return BloodSugarStore.INSTANCE.getAsleepRange();
            case 6:
                return BloodSugarStore.INSTANCE.getBeforeExerciseRange();
            case 7:
                return BloodSugarStore.INSTANCE.getAfterExerciseRange();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Unlike getSavedRange, this returns the store's static JSON for the timing and reads no
     * stored value.
     */
    public final String getDefaultRange() {
        switch (ordinal()) {
            case 0:
                return BloodSugarStore.defaultRangeJson();
            case 1:
                return BloodSugarStore.fastingRangeJson();
            case 2:
                return BloodSugarStore.beforeMealRangeJson();
            case 3:
                return BloodSugarStore.afterMeal1hRangeJson();
            case 4:
                return BloodSugarStore.afterMeal2hRangeJson();
            case 5:
                return BloodSugarStore.asleepRangeJson();
            case 6:
                return BloodSugarStore.beforeExerciseRangeJson();
            case 7:
                return BloodSugarStore.afterExerciseRangeJson();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Parses the saved range as a JSON array and keeps its first three entries. optDouble gives
     * NaN for a missing or non-numeric entry, so "[70,100]" yields [70.0, 100.0, NaN], and any
     * entries after the third are ignored. The returned list always has exactly three elements.
     */
    public final ArrayList<Double> getThresholds() {
        try {
            JSONArray json = new JSONArray(getSavedRange());
            ArrayList<Double> result = new ArrayList<>();
            result.add(Double.valueOf(json.optDouble(0)));
            result.add(Double.valueOf(json.optDouble(1)));
            result.add(Double.valueOf(json.optDouble(2)));
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception (such as JSONException) unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
