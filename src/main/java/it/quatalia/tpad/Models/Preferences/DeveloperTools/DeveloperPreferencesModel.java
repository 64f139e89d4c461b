/*
 * Groups developer-tool preferences, holding one logging preferences model created eagerly so its
 * getter never returns null.
 */
package it.quatalia.tpad.Models.Preferences.DeveloperTools;

public class DeveloperPreferencesModel {
    private LogsPreferencesModel _mLogsPreferences = new LogsPreferencesModel();

    public  LogsPreferencesModel getLogsPreferencesModel() {
        return _mLogsPreferences;
    }
}
