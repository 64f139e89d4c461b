package it.quatalia.tpad.Helpers.SharedPreferences.Preferences;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.tpad.Defines.DApplication;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;

/**
 * Reads and stores the app's PreferencesModel under DApplication.SharedPreferences.Key.PREFERENCES.
 */
public abstract class PreferencesSPHelper
{
    @Nullable
    public static PreferencesModel get(SharedPreferencesController controller)
    {
        return controller != null ? controller.getObject(DApplication.SharedPreferences.Key.PREFERENCES, PreferencesModel.class) : null;
    }
    /**
     * False when either argument is null; a null model never clears the stored one.
     */
    public static boolean put(SharedPreferencesController controller, PreferencesModel preferences)
    {
        return controller != null && preferences != null && controller.putObject(DApplication.SharedPreferences.Key.PREFERENCES, preferences);
    }
}
