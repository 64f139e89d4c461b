package unnamed;

import android.app.ProgressDialog;

/** Moves a progress dialog's bar on by the given amount. */
public final class ProgressDialogStepper {
    private ProgressDialogStepper() {}

    public static void advance(ProgressDialog dialog, int amount) {
        dialog.incrementProgressBy(amount);
    }

    public static void step(ProgressDialog dialog, int amount) {
        advance(dialog, amount);
    }

    public static void incrementBy(ProgressDialog dialog, int amount) {
        advance(dialog, amount);
    }
}
