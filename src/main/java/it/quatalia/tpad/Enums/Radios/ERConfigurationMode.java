/*
 * Whether a radio is configured manually or automatically, or UNKNOWN.
 */
package it.quatalia.tpad.Enums.Radios;

/**
 * Radio Configuration Mode
 * */
public enum ERConfigurationMode {
    UNKNOWN,
    MANUAL,
    AUTOMATIC;

    /**
     * New array per call; extend it by hand alongside any new constant.
     */
    public static ERConfigurationMode[] getAll() {
        return new ERConfigurationMode[]{
                ERConfigurationMode.UNKNOWN,
                ERConfigurationMode.MANUAL,
                ERConfigurationMode.AUTOMATIC,
        };
    }
}
