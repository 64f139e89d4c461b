package unnamed;

import android.widget.TextView;

import it.quatalia.gsark.Utils.StringUtils;

/** Shows a number with the given decimals in the view. */
public final class TextViewFormatter {
    private TextViewFormatter() {}

    public static void setFormattedText(int decimals, double value, TextView view) {
        view.setText(StringUtils.format(value, decimals));
    }

    public static void format(int decimals, double value, TextView view) {
        setFormattedText(decimals, value, view);
    }
}
