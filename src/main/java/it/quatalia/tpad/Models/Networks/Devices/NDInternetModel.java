/*
 * Describes a device reached over the internet by an IPv4 address and two ports, one of them for
 * corrections. The constructor leaves the address empty and both ports at -1, so isWhole stays
 * false until setIPv4 and setPortNumber supply values. The port setters clamp into 0–65535 and,
 * like setIPv4, return this for chaining.
 */
package it.quatalia.tpad.Models.Networks.Devices;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Enums.Networks.Devices.ENDConnectionType;

public class NDInternetModel extends ANetworkDeviceModel {

    /* VARIABLES */
    private String _sIPv4;
    private int _iPortNumber;
    private int _iPortNumberForCorrections;

    /* METHODS */
    public NDInternetModel() {
        super(ENDConnectionType.INTERNET);
        this._sIPv4 = "";
        this._iPortNumber = this._iPortNumberForCorrections = -1;
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof NDInternetModel) {
            NDInternetModel _o = (NDInternetModel) o;
            // Equal when the IPv4 strings match, otherwise falls back to the base check on
            // transient ID or MAC. Two models whose addresses were never set therefore compare
            // equal.
            return _o == this || (_o.getIPv4().equals(this.getIPv4()) || super.equals(o));
        }

        return false;

    }

    public NDInternetModel setPortNumber(Integer iPortNumber) {

        this._iPortNumber = IntegerUtils.parseToNotNullable(iPortNumber);

        // Out-of-range values are clamped, not rejected: 70000 becomes 65535 and -5 becomes 0.
        if(this._iPortNumber < 0) {
            this._iPortNumber = 0;
        } else if(this._iPortNumber > 65535) {
            this._iPortNumber = 65535;
        }

        return this;

    }

    public NDInternetModel setPortNumberForCorrections(Integer iPortNumberForCorrections) {

        this._iPortNumberForCorrections = IntegerUtils.parseToNotNullable(iPortNumberForCorrections);

        if(this._iPortNumberForCorrections < 0) {
            this._iPortNumberForCorrections = 0;
        } else if(this._iPortNumberForCorrections > 65535) {
            this._iPortNumberForCorrections = 65535;
        }

        return this;

    }

    public String getIPv4() {
        return this._sIPv4;
    }

    public String getIPv4WithIPPortNumber() {
        return this._sIPv4 + ":" + this._iPortNumber;
    }

    public int getPortNumber() {
        return this._iPortNumber;
    }

    public int getPortNumberForCorrections() {
        return this._iPortNumberForCorrections;
    }

    /* OVERRIDE */
    @Override
    public boolean isWhole() {
        // After any setPortNumber call the port is already in range, so this check mainly catches
        // the -1 left by the constructor and an empty address.
        return this._iPortNumber > -1 && this._iPortNumber < 65536 && !StringUtils.isNullOrEmpty(this._sIPv4);
    }

    public NDInternetModel setIPv4(String sIPv4) {
        this._sIPv4 = StringUtils.parseToNotNullable(sIPv4);
        return this;
    }

}
