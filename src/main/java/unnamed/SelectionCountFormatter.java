package unnamed;

import android.widget.TextView;

/** Shows prefix + count + suffix in the view, e.g. "Elimina (2)". */
public final class SelectionCountFormatter {
    private SelectionCountFormatter() {}

    public static void setCountText(StringBuilder prefix, int count, String suffix, TextView view) {
        view.setText(prefix.append(count).append(suffix).toString());
    }
}
