package app.widget;

import app.bmi.util.ViewFinder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.ads.mediation.pangle.R;

import color.ThemeColors;
import compat.ButtonTintCompat;
import overlay.ThemeOverlay;
import resources.ColorResources;
import theme.StyledAttributes;

public final class MaterialRadioButton extends AppCompatRadioButton {
    public static final int[][] enabledStates = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        super(
                ThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, heartrate.heartratemonitor.bloodpressure.R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs,
                0);
        context = getContext();
        TypedArray a =
                StyledAttributes.obtain(
                        context,
                        attrs,
                        ViewFinder.radioButtonAttrs,
                        R.attr.radioButtonStyle,
                        heartrate.heartratemonitor.bloodpressure.R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        if (a.hasValue(0)) {
            ButtonTintCompat.setTint(this, ColorResources.getColorStateList(context, a, 0));
        }
        useMaterialThemeColors = a.getBoolean(1, false);
        a.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialTintList == null) {
            int colorControlActivated =
                    ThemeColors.getColor(
                            R.attr.colorControlActivated,
                            this);
            int colorOnSurface =
                    ThemeColors.getColor(heartrate.heartratemonitor.bloodpressure.R.attr.colorOnSurface, this);
            int colorSurface =
                    ThemeColors.getColor(heartrate.heartratemonitor.bloodpressure.R.attr.colorSurface, this);
            int[] colorStates = new int[enabledStates.length];

            float disabledAlpha =
                    0.38f;
            colorStates[0] = ThemeColors.layer(1f, colorSurface, colorControlActivated);
            colorStates[1] = ThemeColors.layer(0.54f, colorSurface, colorOnSurface);
            colorStates[2] = ThemeColors.layer(disabledAlpha, colorSurface, colorOnSurface);
            colorStates[3] = ThemeColors.layer(disabledAlpha, colorSurface, colorOnSurface);
            materialTintList = new ColorStateList(enabledStates, colorStates);
        }
        return materialTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (useMaterialThemeColors && ButtonTintCompat.getTint(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            ButtonTintCompat.setTint(this, getMaterialThemeColorsTintList());
        } else {
            ButtonTintCompat.setTint(this, null);
        }
    }
}
