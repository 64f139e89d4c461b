package it.quatalia.gsark.Utils.Networks;

import androidx.annotation.Nullable;

/**
 * IPv4 text helpers: validation, the Android integer form and the classful subnet address.
 */
public abstract class IPUtils {

    /**
     * Classful subnets, each with the number of leading octets that make its network part.
     */
    public enum ESubnetClass {
        C(3);

        public final int networkOctets;

        ESubnetClass(int networkOctets) {
            this.networkOctets = networkOctets;
        }
    }

    /**
     * True for four dot-separated decimal octets of one to three digits, each 0 to 255.
     */
    public static boolean isValidIPv4(String ip) {
        if (ip == null)
            return false;
        String[] octets = ip.split("\\.", -1);
        if (octets.length != 4)
            return false;
        for (String octet : octets) {
            if (!octet.matches("[0-9]{1,3}") || Integer.parseInt(octet) > 255)
                return false;
        }
        return true;
    }

    /**
     * Turns the integer that WifiInfo.getIpAddress gives, first octet in the lowest byte, into
     * its dotted text.
     */
    @Nullable
    public static String parseToIPv4(Integer ip) {
        if (ip == null)
            return null;
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    /**
     * The network address of the ip in the given class, host octets set to 0: 192.168.1.23 in
     * class C gives 192.168.1.0. Null for an invalid ip or class.
     */
    @Nullable
    public static String getIPv4Subnet(String ip, ESubnetClass subnetClass) {
        if (subnetClass == null || !isValidIPv4(ip))
            return null;
        String[] octets = ip.split("\\.");
        StringBuilder subnet = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            if (i > 0)
                subnet.append(".");
            subnet.append(i < subnetClass.networkOctets ? String.valueOf(Integer.parseInt(octets[i])) : "0");
        }
        return subnet.toString();
    }

}
