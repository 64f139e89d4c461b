/*
 * Helpers for MAC addresses: a loose substring match between addresses, the local wlan0 hardware
 * address read through NetworkInterface, and a lookup of an address in the kernel ARP table by IP.
 * Each method returns false or null instead of throwing when the input is blank or the system call
 * fails.
 */
package it.quatalia.gsark.Utils.Networks;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public abstract class MACAddressUtils{

    public static boolean contains(String entry, String value){
        return (!StringUtils.isNullOrEmptyOrWhiteSpace(value) && contains(entry, new String[]{ value }));
    }
    public static boolean contains(String entry, String[] values){
        boolean result = false;
        if(values != null && values.length >= 1 && !StringUtils.isNullOrEmptyOrWhiteSpace(entry)){
            String x;
            for(int i=0; i<values.length; i++){
                x = values[i];
                if(StringUtils.isNullOrEmptyOrWhiteSpace(x)) continue;
                // Both sides are lower-cased and dashes become colons, so entry
                // "AA-BB-CC-DD-EE-FF" matches value "bb:cc". The test is a substring match and
                // stops at the first value that hits.
                if(entry.toLowerCase().replace("-", ":").contains(x.toLowerCase().replace("-", ":"))) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Nullable
    public static String getLocal(){
        String result = null;
        List<NetworkInterface> NetworkInterfaceList = null;
        // If enumeration fails, the list stays null and the method returns null.
        try{ NetworkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces()); } catch (Exception e){ }
        if(NetworkInterfaceList != null && NetworkInterfaceList.size() >= 1){
            for(NetworkInterface networkInterface : NetworkInterfaceList){
                if(networkInterface == null) continue;
                // Only the interface named wlan0 (any case) is read, and the loop stops at its
                // first non-empty address.
                if(networkInterface.getName().equalsIgnoreCase("wlan0")){
                    byte[] mac = null;
                    try{ mac = networkInterface.getHardwareAddress(); } catch (Exception e) { }
                    if(mac != null && mac.length >= 1) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Bytes are masked to 0..255 and written as hex without zero padding, so
                        // byte 0x0A becomes "A" after upper-casing, giving groups of one or two
                        // digits.
                        for (byte aMac : mac) { stringBuilder.append(Integer.toHexString(aMac & 0xFF)).append(":"); }
                        if (stringBuilder.length() > 0) stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        result = stringBuilder.toString().toUpperCase();
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Nullable
    public static String getFromIP(String ip){
        String result = null;
        if(StringUtils.isNullOrEmptyOrWhiteSpace(ip)) return result;
        BufferedReader b = null;
        String[] values;
        // Each dot matches any character, so this accepts six two-character groups joined by
        // colons.
        String macRegex = "..:..:..:..:..:..";
        String userTarget;
        try {
            b = new BufferedReader(new FileReader("/proc/net/arp"));
            while ((userTarget = b.readLine()) != null) {
                // Lines are split on runs of spaces; column 0 is taken as the IP and column 3 as
                // the hardware address.
                values = userTarget.split(" +");
                if(values != null && values.length >= 4){
                    userTarget = values[0];
                    result = values[3];
                    if(result.matches(macRegex)){
                        if(userTarget.equalsIgnoreCase(ip)) break;
                    }
                }
                // Every line that is not the wanted IP reaches this point, so when the file ends
                // without a match the result stays null.
                result = null;
            }
        }catch (Exception e){ result = null; }
        // The reader is closed whether or not reading threw.
        if(b != null){
            try{ b.close(); } catch (Exception e) { }
        }
        return result;
    }

}
