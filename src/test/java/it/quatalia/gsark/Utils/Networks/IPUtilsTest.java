/*
 * Unit tests of IPUtils: validation of IPv4 text, conversion of a Wi-Fi integer address to text,
 * and the class C subnet used to build the hosts of a scan.
 */
package it.quatalia.gsark.Utils.Networks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IPUtilsTest {

    @Test
    public void validatesFourOctetsInRange() {
        assertTrue(IPUtils.isValidIPv4("192.168.42.1"));
        assertFalse(IPUtils.isValidIPv4("192.168.42.256"));
        // Three octets, five octets, an empty octet and a trailing space each fail.
        assertFalse(IPUtils.isValidIPv4("192.168.42"));
        assertFalse(IPUtils.isValidIPv4("192.168.42.1.5"));
        assertFalse(IPUtils.isValidIPv4("192.168..1"));
        assertFalse(IPUtils.isValidIPv4("192.168.42.1 "));
    }

    @Test
    public void wifiIntegerIsReadLowestByteFirst() {
        // WifiInfo.getIpAddress for 192.168.1.200: 0xC801A8C0, a negative int.
        assertEquals("192.168.1.200", IPUtils.parseToIPv4(0xC801A8C0));
    }

    @Test
    public void classCSubnetFeedsTheHostScan() {
        // Class C zeroes the last octet, so 37 becomes 0.
        String subnet = IPUtils.getIPv4Subnet("192.168.1.37", IPUtils.ESubnetClass.C);
        assertEquals("192.168.1.0", subnet);
        // NetworkController.scanetLocalInternetDevices builds each host this way.
        assertEquals("192.168.1.7", (subnet + "TOREPLACE").replace(".0TOREPLACE", "." + 7));
        assertNull(IPUtils.getIPv4Subnet("192.168.1", IPUtils.ESubnetClass.C));
    }
}
