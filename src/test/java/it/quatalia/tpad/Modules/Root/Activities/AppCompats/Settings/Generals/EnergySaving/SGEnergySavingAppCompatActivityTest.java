/*
 * Checks, under Robolectric, that tapping the energy-saving screen's always-on switch stores the
 * flipped value in the shared preferences. It also checks that a second, freshly built instance of
 * the same screen starts with the switch in that stored state. This works because the preferences
 * written by the first instance are still there when the second one reads them.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Generals.EnergySaving;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Helpers.SharedPreferences.Preferences.PreferencesSPHelper;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SGEnergySavingAppCompatActivityTest {

    @Before
    public void setUp() {
        // JUnit runs this before each test, so the application-wide state the screen reads its
        // preferences from is prepared before any activity is built.
        RootTestApp.initialize();
    }

    @Test
    public void aToggledSettingIsSavedAndShownAgainOnTheNextVisit() {
        SGEnergySavingAppCompatActivity screen = Robolectric.buildActivity(SGEnergySavingAppCompatActivity.class).setup().get();
        // The starting state is read rather than assumed, so the test holds whichever default the
        // stored preference has.
        boolean before = screen.alwaysScreenOnSwitch.isChecked();

        screen.alwaysScreenOnSwitch.performClick();

        // The value is read back through the shared-preferences controller, not from the switch,
        // so this proves the click was persisted and not just drawn.
        assertEquals(!before, PreferencesSPHelper.get(Application.getSPController()).getEnergySavingPreferences().getIsScreenAlwaysOn());
        // A new activity has no state of its own, so its switch can only match if it loads the
        // stored preference on start-up.
        SGEnergySavingAppCompatActivity again = Robolectric.buildActivity(SGEnergySavingAppCompatActivity.class).setup().get();
        assertEquals(!before, again.alwaysScreenOnSwitch.isChecked());
    }
}
