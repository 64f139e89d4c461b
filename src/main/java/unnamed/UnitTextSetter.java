package unnamed;

import android.widget.TextView;

import it.quatalia.gsark.Utils.StringUtils;

/** Shows a number with the given decimals followed by its unit in the view, e.g. "1.250m". */
public final class UnitTextSetter {
    private UnitTextSetter() {}

    public static void setUnitText(int decimals, double value, String unit, TextView view) {
        view.setText(StringUtils.format(value, decimals, unit));
    }

    public static void setText(int decimals, double value, String unit, TextView view) {
        setUnitText(decimals, value, unit, view);
    }

    public static void set(int decimals, double value, String unit, TextView view) {
        setUnitText(decimals, value, unit, view);
    }

    public static void setFormattedText(int decimals, double value, String unit, TextView view) {
        setUnitText(decimals, value, unit, view);
    }
}
