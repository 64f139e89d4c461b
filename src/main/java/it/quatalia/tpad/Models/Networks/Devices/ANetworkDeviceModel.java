/*
 * Abstract base for a network device record carrying name, MAC address, signal strength, icon,
 * descriptor, tag and IMU flags on top of AModel. Subclasses pass their connection type to the
 * second constructor, which also records the runtime class name. The no-argument constructor
 * instead sets RSSI to zero and the name to empty, and leaves the connection type unset. Setters
 * normalise strings and shorts through the gsark utilities, and the two Boolean getters fall back
 * to false while the flag is unset.
 */
package it.quatalia.tpad.Models.Networks.Devices;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.ShortUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Enums.Networks.Devices.ENDConnectionType;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Models.Descriptors.ADescriptorModel;

public abstract class ANetworkDeviceModel extends AModel {

    /* VARIABLES */
    private String _sName;
    /**
     * Marked transient, so serialization skips the icon and it has to be set again afterwards.
     */
    private transient Drawable _drwIcon;
    private String _sMACAddress;
    private String _sClassName;
    private Short _shrRSSI;
    private Object _oTag;
    private ENDConnectionType _eNDConnectionType;
    private ADescriptorModel _mDescriptor;
    private Boolean _bIsEnabledTiltCompensation;
    private Boolean _bHasIMU;

    /* METHODS */
    public ANetworkDeviceModel() {
        this._shrRSSI = 0;
        this._sName = "";
    }

    public ANetworkDeviceModel(ENDConnectionType eConnectionType) {
        this._eNDConnectionType = eConnectionType; // Esempio: ENDConnectionType.INTERNET
        // Stores the concrete runtime class name, for example the fully qualified name of
        // NDInternetModel when that subclass calls this constructor.
        this._sClassName = this.getClass().getName();
    }

    @Override
    public boolean equals(Object o) {

        // Controlla se l'oggetto è dello stesso tipo, o appartiene ad una sua classe figlia
        if (o instanceof ANetworkDeviceModel) {

            ANetworkDeviceModel _o = (ANetworkDeviceModel) o;

            // Devices match when they are the same instance, share a transient ID, or the other
            // one has a non-null MAC equal to this one's.
            return _o == this ||
                    (_o.getTransientID() == this.getTransientID() || (_o._sMACAddress != null && _o._sMACAddress.equals(this._sMACAddress)));

        }

        return false;

    }

    @Nullable
    public ADescriptorModel getDescriptor() {
        return _mDescriptor;
    }
    @Nullable
    public Drawable getIcon() {
        return _drwIcon;
    }
    public String getMACAddress() {
        return _sMACAddress;
    }
    public String getName() {
        return _sName;
    }
    public short getRSSI() {
        // The field can still be null when the connection-type constructor was used, because it
        // skips the zero default.
        return _shrRSSI != null ? _shrRSSI : 0;
    }
    @Nullable
    public Object getTag() {
        return _oTag;
    }
    public abstract boolean isWhole();

    /**
     * Imposta se il device ha un IMU a bordo
     */
    public void hasIMU(Boolean hasIMU) {
        this._bHasIMU = hasIMU;
    }

    /**
     * Imposta se attivare la compensazio di tilt dalla misurazione
     */
    public void isEnabledTiltCompensation(Boolean isEnable) {
        this._bIsEnabledTiltCompensation = isEnable;
    }

    public Boolean hasIMU() {
        return this._bHasIMU != null ? this._bHasIMU :  Boolean.FALSE;
    }

    public Boolean isEnabledTiltCompensation() {
        return this._bIsEnabledTiltCompensation != null ? this._bIsEnabledTiltCompensation :  Boolean.FALSE;
    }

    public void setDescriptor(ADescriptorModel mDescriptor) {
        this._mDescriptor = mDescriptor;
    }
    public void setIcon(Drawable drwIcon) {
        this._drwIcon = drwIcon;
    }
    public void setMACAddress(String sMACAddress) {
        // Upper-cased so that the MAC comparison in equals ignores the letter case the caller
        // used.
        this._sMACAddress = StringUtils.parseToNotNullable(sMACAddress).toUpperCase();
    }
    public void setName(String sName) {
        this._sName = StringUtils.parseToNotNullable(sName);
    }
    public void setRSSI(Short shrRSSI) {
        this._shrRSSI = ShortUtils.parseToNotNullable(shrRSSI);
    }
    public void setTag(Object oTag) {
        this._oTag = oTag;
    }

}
