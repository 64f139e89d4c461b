/*
 * Connectivity states, running from no connection through connected to whether internet access is
 * actually available.
 */
package it.quatalia.tpad.Enums.Connectivity;

/**
 * Connectivity Status
 * */
public enum ECStatus {
    UNKNOWN,
    NO_CONNECTION,
    IS_CONNECTED_OR_CONNECTING,
    IS_CONNECTED,
    INTERNET_NOT_AVAILABLE,
    IS_INTERNET_AVAILABLE;

    /**
     * Returns a new array in declaration order; nothing ties it to values(), so keep it in step by
     * hand.
     */
    public static ECStatus[] getAll() {
        return new ECStatus[]{
                ECStatus.UNKNOWN,
                ECStatus.NO_CONNECTION,
                ECStatus.IS_CONNECTED_OR_CONNECTING,
                ECStatus.IS_CONNECTED,
                ECStatus.INTERNET_NOT_AVAILABLE,
                ECStatus.IS_INTERNET_AVAILABLE
        };
    }
}
