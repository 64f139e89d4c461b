/*
 * Holds named arrays of uppercase, dash-separated three-byte hexadecimal prefixes, all in the same
 * XX-XX-XX form.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.MACAddresses;

abstract public class DMACAddresses {

    public static final String[] EMLID = {
        "00-22-F4",
        "04-E6-76",
        "10-2C-6B",
        "10-D0-7A",
        "18-93-7F",
        "28-ED-E0",
        "44-2C-05",
        "6C-21-A2",
        "6C-FA-A7",
        "8C-F7-10",
        "94-A1-A2",
        "98-3B-16",
        "AC-83-F3",
        "B0-02-47",
        "B0-F1-EC",
        "C0-84-7D",
        "CC-4B-73",
        "CC-B8-A8",
        "D4-12-43",
        "E0-76-D0"
    };
    public static final String[] STONEX = {
        "00-80-25"
    };
    public static final String[] TERSUS = {
        "A8-E2-C1"
    };
    /**
     * This array holds the same single prefix as STONEX, so a match on that prefix alone cannot
     * tell the two arrays apart.
     */
    public static final String[] KOLIDA = {
        "00-80-25"
    };
    public static final String[] LEICA = {
        "E5-1C-ED",
        "D9-6F-96"
    };
    public static final String[] GEOMAX = {
        "00-12-F3"
    };
    public static final String[] GEO_FENNEL = {
        "B0-B1-13"
    };

}
