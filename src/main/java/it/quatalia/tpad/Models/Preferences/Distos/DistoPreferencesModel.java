/*
 * Keeps Disto device settings: the Bluetooth device to reach, its brand and model, and a
 * connection timeout. A new instance has no device and both enums UNKNOWN, so isWhole stays false
 * until all three are filled in; setters return this for chaining.
 */
package it.quatalia.tpad.Models.Preferences.Distos;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Modules.DistoModule.Defines.DDisto;

public class DistoPreferencesModel {
    private NDBluetoothModel _mNDBluetooth;
    /**
     * Default timeout of 5, used until setConnectionTimeout is called; the unit is not fixed by
     * this class.
     */
    private int _iConnectionTimeout = 5;
    private DDisto.EModel _eModel = DDisto.EModel.UNKNOWN;
    private DDisto.EBrand _eBrand = DDisto.EBrand.UNKNOWN;

    //region Public Methods
    public boolean isWhole ()
    {
        // Requires a device with a non-empty MAC address plus a known model and brand; the null
        // check on the device comes first so getMACAddress is never called on null.
        return _mNDBluetooth != null && !StringUtils.isNullOrEmpty(_mNDBluetooth.getMACAddress()) && _eModel != DDisto.EModel.UNKNOWN && _eBrand != DDisto.EBrand.UNKNOWN;
    }
    //endregion Public Methods

    //region Getter
    @Nullable
    public NDBluetoothModel getBluetoothNetworkDevice() {
        return _mNDBluetooth;
    }

    public DDisto.EBrand getBrand() {
        return _eBrand;
    }

    public int getConnectionTimeout() {
        return _iConnectionTimeout;
    }

    public DDisto.EModel getModel() {
        return _eModel;
    }
    //endregion Getter

    //region Setter
    public DistoPreferencesModel setBluetoothNetworkDevice(NDBluetoothModel oBluetoothDevice) {
        this._mNDBluetooth = oBluetoothDevice;
        return this;
    }

    public DistoPreferencesModel setBrand(DDisto.EBrand eBrand) {
        this._eBrand = eBrand;
        return this;
    }

    public DistoPreferencesModel setConnectionTimeout(Integer iConnectionTimeout) {
        this._iConnectionTimeout = IntegerUtils.parseToNotNullable(iConnectionTimeout);
        return this;
    }

    public DistoPreferencesModel setModel(DDisto.EModel eModel) {
        this._eModel = eModel;
        return this;
    }
    //endregion Setter
}
