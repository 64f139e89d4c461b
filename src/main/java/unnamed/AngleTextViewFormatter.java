package unnamed;

import android.widget.TextView;

import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;

/** Writes a DMS angle into a text view with the given decimals on the seconds. */
public final class AngleTextViewFormatter {
    private AngleTextViewFormatter() {}

    public static void format(int decimals, DMSAngleModel angle, TextView view) {
        view.setText(angle == null ? null : angle.toString(decimals));
    }
}
