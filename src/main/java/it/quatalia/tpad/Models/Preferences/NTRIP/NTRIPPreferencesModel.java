/*
 * Holds NTRIP correction-service settings and mobile data APN settings as plain mutable state,
 * with no logic beyond storage. Each String setter passes its argument through
 * StringUtils.parseToNotNullable before storing it, and setIsRTKActiveOnAntenna does the same
 * through BooleanUtils. setNTRIPActive and setAllNamesOfMounthpoints store their argument
 * directly. String fields start as empty strings, NTRIP starts off and RTK on the antenna starts
 * on. No method depends on another, so the setters may be called in any order.
 */
package it.quatalia.tpad.Models.Preferences.NTRIP;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.util.ArrayList;

public class NTRIPPreferencesModel {

    private boolean bisNTRIPActive = false;
    private boolean isRTKActiveOnAntenna = true;
    /**
     * This field has no initializer, so it stays null until setAllNamesOfMounthpoints is called,
     * and callers of the getter must handle null.
     */
    private ArrayList<String> allNamesOfMounthpoints;
    private String IPAddressNTRIP = "", nameOfMountPointSelected = "", portaNTRIP = "",
            usernameNTRIP = "", passwordNTRIP = "", typeRTCM = "", apn = "", apnUser = "",
            apnPass = "";

    public String getAPNPassword() {
        return apnPass;
    }

    public ArrayList<String> getAllNamesOfMounthpoints() {
        return allNamesOfMounthpoints;
    }

    public String getApn() {
        return apn;
    }

    public String getApnUser() {
        return apnUser;
    }

    public String getIPAddressNTRIP() {
        return IPAddressNTRIP;
    }

    /**
     * Returns the primitive field boxed as a Boolean, so the result is never null.
     */
    public Boolean getIsRTKActiveOnAntenna() {
        return this.isRTKActiveOnAntenna;
    }

    public void setIsRTKActiveOnAntenna(Boolean isRTKActiveOnAntenna) {
        this.isRTKActiveOnAntenna = BooleanUtils.parseToNotNullable(isRTKActiveOnAntenna);
    }

    public boolean getNTRIPActive() {
        return bisNTRIPActive;
    }

    public String getNTRIPTypeRTCM() {
        return typeRTCM;
    }

    public String getNameOfMountPointSelected() {
        return nameOfMountPointSelected;
    }

    public String getPasswordNTRIP() {
        return passwordNTRIP;
    }

    public String getPortaNTRIP() {
        return portaNTRIP;
    }

    public String getUsernameNTRIP() {
        return usernameNTRIP;
    }

    public void setAPNPassword(String apnPass) {
        this.apnPass = StringUtils.parseToNotNullable(apnPass);
    }

    public void setAPNUsername(String apnUser) { this.apnUser = StringUtils.parseToNotNullable(apnUser); }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through the getter. A null argument is kept as null.
     */
    public void setAllNamesOfMounthpoints(ArrayList<String> allNamesOfMounthpoints) { this.allNamesOfMounthpoints = allNamesOfMounthpoints; }

    public void setApn(String apn) {
        this.apn = StringUtils.parseToNotNullable(apn);
    }

    public void setIPAddressNTRIP(String IPAddressNTRIP) {
        this.IPAddressNTRIP = StringUtils.parseToNotNullable(IPAddressNTRIP);
    }

    public void setNTRIPActive(boolean bisNTRIPActive) { this.bisNTRIPActive = bisNTRIPActive; }

    public void setNTRIPTypeRTCM(String typeRTCM) {
        this.typeRTCM = StringUtils.parseToNotNullable(typeRTCM);
    }

    public void setNameOfMountPointSelected(String nameOfMountPointSelected) {
        this.nameOfMountPointSelected = StringUtils.parseToNotNullable(nameOfMountPointSelected);
    }

    public void setPasswordNTRIP(String passwordNTRIP) {
        this.passwordNTRIP = StringUtils.parseToNotNullable(passwordNTRIP);
    }

    public void setPortaNTRIP(String portaNTRIP) {
        this.portaNTRIP = StringUtils.parseToNotNullable(portaNTRIP);
    }

    public void setUsernameNTRIP(String usernameNTRIP) {
        this.usernameNTRIP = StringUtils.parseToNotNullable(usernameNTRIP);
    }
}
