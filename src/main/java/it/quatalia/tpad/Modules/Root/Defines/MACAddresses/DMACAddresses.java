/*
 * Lists MAC address prefixes, grouped by constant. Each entry is three hyphen-separated upper-case
 * hex byte pairs, that is, the first three octets (OUI) of a hardware address.
 */
package it.quatalia.tpad.Modules.Root.Defines.MACAddresses;

public abstract class DMACAddresses
{
    /**
     * A plain string comparison against these entries matches only text in the same upper-case,
     * hyphen-separated form. Colon-separated or lower-case text must be converted first.
     */
    public static final String[] EMLID = new String[] { "00-22-F4", "04-E6-76", "10-2C-6B", "10-D0-7A", "18-93-7F", "28-ED-E0",
                                                        "44-2C-05", "6C-21-A2", "6C-FA-A7", "8C-F7-10", "94-A1-A2", "98-3B-16",
                                                        "AC-83-F3", "B0-02-47", "B0-F1-EC", "C0-84-7D", "CC-4B-73", "CC-B8-A8",
                                                        "D4-12-43", "E0-76-D0", "70-4A-0E", "80-A1-97", "C8-2E-18", "78-1C-3C" };
    public static final String[] STONEX = new String[] { "00-80-25" };
    public static final String[] TERSUS = new String[] { "A8-E2-C1" };
    public static final String[] KOLIDA = new String[] { "00-80-25" };
    public static final String[] LEICA = new String[] { "E5-1C-ED", "D9-6F-96" };
    public static final String[] GEOMAX = new String[] { "00-12-F3" };
    public static final String[] GEO_FENNEL = new String[] { "B0-B1-13" };
    public static final String[] FJDYNAMICS = new String[] { "14-2B-2F", "3C-8A-1F" };
}
