package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats;

import android.os.Bundle;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers.RadioController;

/**
 * Abstract application compat activity class.
 */
public abstract class AAppCompatActivity extends it.quatalia.tpad.Activities.AppCompats.AAppCompatActivity {

    // region Public Fields

    /** The radio controller. */
    public RadioController radioController;

    // endregion Public Fields
    // region Lifecycle Methods

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The radio controller is read from the module again on create and on every resume, so the
        // field follows whatever the module holds at that point.
        this.invalidateReferences();
    }

    @Override public void onResume() {
        super.onResume();
        this.invalidateReferences();
    }

    // endregion Lifecycle Methods
    // region Private Methods

    /**
     * Invalidate references.
     */
    private void invalidateReferences() {
        this.radioController = it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.getRadioController();
    }

    // endregion Private Methods
    // region Public Methods

    /**
     * Gets the radio controller.
     *
     * @return the radio controller
     */
    public RadioController getRadioController() {
        // Returns the reference cached at the last create or resume; it is not refreshed in
        // between.
        return this.radioController;
    }

    // endregion Public Methods
}
