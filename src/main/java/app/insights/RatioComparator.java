package app.insights;

import com.selredor.framework.view.NutritionRatioView;

import java.util.Comparator;

public final class RatioComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return d9.h_2.z(((NutritionRatioView.NutritionItem) second).ratio, ((NutritionRatioView.NutritionItem) first).ratio);
    }
}
