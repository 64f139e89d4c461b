/*
 * How a network device connects, over the internet or Bluetooth, with UNKNOWN otherwise.
 */
package it.quatalia.tpad.Enums.Networks.Devices;

/**
 * Network Device Connection Type
 * */
public enum ENDConnectionType {
    UNKNOWN,
    INTERNET,
    BLUETOOTH,
    ;

    /**
     * Each call allocates a new array listing the constants in declaration order.
     */
    public static ENDConnectionType[] getAll() {
        return new ENDConnectionType[] {
                ENDConnectionType.UNKNOWN,
                ENDConnectionType.INTERNET,
                ENDConnectionType.BLUETOOTH,
        };
    }
}
