/*
 * Checks that closing the antenna height dialog, opened from the point edit dialog, leaves the
 * relief preferences as they were. openHeightDialog opens the book screen, shows an
 * REditPointDialog for the given point, clicks its antenna height image and waits for the height
 * dialog. Each test sets the preferences first, dismisses that dialog, pauses 300 ms and reads the
 * preferences back.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios;

import android.widget.CompoundButton;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookScreen;
import it.quatalia.tpad.Modules.Root.Dialogs.Antenna.AHeightDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The point edit dialog of the book screen's radio and COGO tools, and the antenna height dialog that it opens. */
@RunWith(RobolectricTestRunner.class)
public class REditPointDialogTest {

    /** Opens the book screen and, on it, the edit dialog of the point, then that dialog's antenna height dialog. */
    private static AHeightDialog openHeightDialog(PointTpgModel point) throws Exception {
        BookScreen.open();
        // The edit dialog is built directly on the given point rather than reached through a tool.
        REditPointDialog edit = new REditPointDialog(point);
        edit.show();
        edit.antennaHeightImage.performClick();
        // Waits up to five seconds for the height dialog to become the latest dialog.
        assertTrue(RootTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof AHeightDialog, 5000));
        return (AHeightDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void closingTheHeightDialogOfAStoredPointKeepsThePreferenceHeights() throws Exception {
        BookScreen.newBook();
        ReliefPreferencesModel relief = Application.getPreferences().getReliefPreferences();
        // Preferences and point get different heights, 1.5 and 0.1 against 2.0 and 0.2, so any
        // copying of the point's values into the preferences would show up as a changed value.
        relief.setPoleHeight(1.5);
        relief.setRadioHeight(0.1);
        PointTpgModel point = new PointTpgModel();
        // A name and an acquisition time are set, unlike the bare point used in the next test.
        point.setName("P1");
        point.setAcquisitionTime(TimeStamp.getCurrent());
        point.setPoleHeight(2.0);
        point.setRadioHeight(0.2);

        openHeightDialog(point).dismiss();
        // A condition that never holds turns await into a 300 ms pause for whatever runs on
        // dismissal.
        RootTestApp.await(() -> false, 300);
        assertEquals(1.5, relief.getPoleHeight(), 1e-9);
        assertEquals(0.1, relief.getRadioHeight(), 1e-9);
    }

    @Test
    public void closingTheHeightDialogKeepsTheQuickReleaseHeight() throws Exception {
        BookScreen.newBook();
        Application.getPreferences().getRadioPreferences().setModel(DRadio.EModel.EMLID__REACH_RS4);
        ReliefPreferencesModel relief = Application.getPreferences().getReliefPreferences();
        relief.hasAdapterOrQuickRelease(true);
        relief.setAdapterOrQuickReleaseHeight(0.055);

        AHeightDialog height = openHeightDialog(new PointTpgModel());
        ((CompoundButton) height.findViewById(R.id.x_scActiveQuickRelease)).setChecked(false);
        // The switch is turned off, but the dialog is dismissed rather than confirmed, so the
        // preference must still be on with its 0.055 height.
        height.dismiss();
        RootTestApp.await(() -> false, 300);
        assertTrue(relief.hasAdapterOrQuickRelease());
        assertEquals(0.055, relief.getAdapterOrQuickReleaseHeight(), 1e-9);
    }
}
