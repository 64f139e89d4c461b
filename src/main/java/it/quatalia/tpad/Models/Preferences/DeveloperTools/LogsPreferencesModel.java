/*
 * Stores on/off switches for a general logger and for five separate log areas, all false until
 * set. Each getter returns only its own field, so the general flag does not gate the area flags
 * here; any combining is left to the code that reads them. Setters return the same instance so
 * several flags can be set in one chained expression.
 */
package it.quatalia.tpad.Models.Preferences.DeveloperTools;

public class LogsPreferencesModel {
    private boolean isLoggerActive;
    private boolean isLoggerActiveCirconferenze;
    private boolean isLoggerActiveCogo;
    private boolean isLoggerActiveLinee;
    private boolean isLoggerActiveNMEA;
    private boolean isLoggerActivePunti;

    public  boolean isLoggerActive () {
        return isLoggerActive;
    }

    public  boolean isLoggerActiveCirconferenze () {
        return isLoggerActiveCirconferenze;
    }

    public  boolean isLoggerActiveCogo () {
        return isLoggerActiveCogo;
    }

    public  boolean isLoggerActiveLinee () {
        return isLoggerActiveLinee;
    }

    public  boolean isLoggerActiveNMEA () {
        return isLoggerActiveNMEA;
    }

    public boolean isLoggerActivePunti () {
        return isLoggerActivePunti;
    }

    /**
     * Chaining example: new LogsPreferencesModel().setLoggerActive(true).setLoggerActiveNMEA(true)
     * leaves the other four area flags false.
     */
    public LogsPreferencesModel setLoggerActive(boolean loggerActive) {
        isLoggerActive = loggerActive;
        return this;
    }
    public LogsPreferencesModel setLoggerActiveCirconferenze(boolean loggerActiveCirconferenze) {
        isLoggerActiveCirconferenze = loggerActiveCirconferenze;
        return this;
    }
    public LogsPreferencesModel setLoggerActiveCogo(boolean loggerActiveCogo) {
        isLoggerActiveCogo = loggerActiveCogo;
        return this;
    }
    public LogsPreferencesModel setLoggerActiveLinee(boolean loggerActiveLinee) {
        isLoggerActiveLinee = loggerActiveLinee;
        return this;
    }
    public LogsPreferencesModel setLoggerActiveNMEA(boolean loggerActiveNMEA) {
        isLoggerActiveNMEA = loggerActiveNMEA;
        return this;
    }
    public LogsPreferencesModel setLoggerActivePunti(boolean loggerActivePunti) {
        isLoggerActivePunti = loggerActivePunti;
        return this;
    }
}
