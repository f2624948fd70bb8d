/*
 * Orders nutrition items by ratio from highest to lowest, so ratios 30 and 70 sort as 70, then 30.
 */
package app.insights;

import com.selredor.framework.view.NutritionRatioView;

import java.util.Comparator;

public final class RatioComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Integer.compare(((NutritionRatioView.NutritionRationItem) second).getRatio(), ((NutritionRatioView.NutritionRationItem) first).getRatio());
    }
}
