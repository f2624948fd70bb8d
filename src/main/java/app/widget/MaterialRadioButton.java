/*
 * Radio button that wraps its context in a Material theme overlay and can tint its button from
 * theme colors. The constructor reads buttonTint and useMaterialThemeColors from styled
 * attributes. onAttachedToWindow applies the theme tint only when that flag is set and no tint
 * exists yet. The theme tint is built lazily on first use and cached in materialTintList, pairing
 * each row of enabledStates with the color at the same index.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.R;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * Rows are matched in order: enabled and checked, enabled and unchecked, disabled and checked,
     * disabled and unchecked. A negative attribute means the state must be absent, and the colors
     * array must keep the same length and order.
     */
    public static final int[][] enabledStates = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    /**
     * Built once by getMaterialThemeColorsTintList and not cleared in this class, so later theme
     * changes do not rebuild it.
     */
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        super(
                MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, heartrate.heartratemonitor.bloodpressure.R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs,
                R.attr.radioButtonStyle);
        // Re-read from the view because super received the overlay-wrapped context, so attributes
        // resolve against the overlay theme.
        context = getContext();
        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        R.styleable.MaterialRadioButton,
                        R.attr.radioButtonStyle,
                        heartrate.heartratemonitor.bloodpressure.R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        if (a.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
            // An explicit buttonTint is applied at once; onAttachedToWindow then sees a non-null
            // tint and skips the theme colors.
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context, a, R.styleable.MaterialRadioButton_buttonTint));
        }
        useMaterialThemeColors = a.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        // The TypedArray must be recycled after its last read, so nothing may read from it after
        // this line.
        a.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialTintList == null) {
            int colorControlActivated =
                    MaterialColors.getColor(
                            this,
                            R.attr.colorControlActivated);
            int colorOnSurface =
                    MaterialColors.getColor(this, heartrate.heartratemonitor.bloodpressure.R.attr.colorOnSurface);
            int colorSurface =
                    MaterialColors.getColor(this, heartrate.heartratemonitor.bloodpressure.R.attr.colorSurface);
            int[] colorStates = new int[enabledStates.length];

            float disabledAlpha =
                    0.38f;
            // Enabled and checked uses the activated color at full opacity over the surface color.
            // Enabled and unchecked uses onSurface at 54 percent.
            colorStates[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1f);
            colorStates[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            // Both disabled rows use onSurface at 38 percent over the surface, so disabled checked
            // and unchecked buttons share one color.
            colorStates[2] = MaterialColors.layer(colorSurface, colorOnSurface, disabledAlpha);
            colorStates[3] = MaterialColors.layer(colorSurface, colorOnSurface, disabledAlpha);
            materialTintList = new ColorStateList(enabledStates, colorStates);
        }
        return materialTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An existing tint, from buttonTint or set in code, takes precedence over the theme
        // colors.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Passing false clears any tint, including one that came from buttonTint.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
