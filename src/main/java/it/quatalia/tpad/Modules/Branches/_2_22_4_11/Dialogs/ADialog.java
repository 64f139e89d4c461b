/*
 * Adds a RadioController taken from Module to the shared dialog base. The boolean result of
 * onInitialize reports whether a controller was available.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs;

import android.content.Context;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Module;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Controllers.RadioController;

/**
 * Base dialog class for 2.22.4.11.
 **/

abstract public class ADialog extends it.quatalia.tpad.Dialogs.ADialog {

    //region Variables*********************************************************************************

    private RadioController radioController;

    //endregion

    //region Constructors******************************************************************************

    public ADialog(Context context) {
        super(context);
    }

    public ADialog(Context context, Integer layoutId) {
        super(context, layoutId);
    }

    /**
     * Both constructors without a context use Application.getContext instead of a caller's
     * context.
     */
    public ADialog(Integer layoutId) {
        super(Application.getContext(), layoutId);
    }

    public ADialog() {
        super(Application.getContext());
    }

    //endregion

    //region 2.22.4.11*********************************************************************************

    /**
     * Return 2.22.4.11 RadioController. Only available after onInitialize() succeeds.
     */
    public RadioController getRadioController() {
        return this.radioController;
    }

    @Override
    public boolean onInitialize() {
        // Each call re-reads the controller from Module, so a second onInitialize replaces the
        // cached one, possibly with null.
        this.radioController = Module.getRadioController();
        return this.radioController != null;
    }

    //endregion

}
