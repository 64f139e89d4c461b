/*
 * Collects the settings of a radio device: its type, brand, model, protocol, optional network
 * device, timeouts, an auto-configuration flag and an ordered list of configuration commands.
 * Setters return this so a caller can chain them while filling the model, and isWhole then checks
 * whether enough has been set for the model to be used. Enum fields start as UNKNOWN, so a fresh
 * instance is never whole. The brand only feeds the display strings and plays no part in isWhole.
 */
package it.quatalia.tpad.Models.Preferences.Radios;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe che si occupa di contenere i dati relativi alle preferenze
 * del dispositivo radio.
 */
public class RadioPreferencesModel {

    /**
     * Consulted by isWhole only when the type is EXTERNAL; for INTERNAL it may stay null.
     */
    private ANetworkDeviceModel         _oNetworkDevice;

    /**
     * Keeps commands in insertion order and allows duplicates.
     */
    private List<String>                _lConfigurationCommands = new ArrayList<>();
    private int                         _iConfigurationTimeout = 0;
    private int                         _iConnectionTimeout = 0;
    private boolean                     _bIsEmlidAutoConfigurationEnabled = false;

    private ERType                      _eRType = ERType.UNKNOWN;
    private DRadio.EModel               _eRModel = DRadio.EModel.UNKNOWN;
    private DRadio.EProtocol            _eRProtocol = DRadio.EProtocol.UNKNOWN;
    private DRadio.EBrand               _eRBrand = DRadio.EBrand.UNKNOWN;

    /**
     * Metodo che si occupa di aggiungere un comando alla lista dei comandi di
     * configurazione della radio.
     *
     * @param configurationCommand Comando di configurazione.
     * @return Vero se l'elemento viene aggiunto correttamente.
     */
    public boolean addConfigurationCommand(String configurationCommand) {
        // A null command is refused with false; otherwise the result is what ArrayList.add
        // returns, which is true for an ArrayList.
        return (configurationCommand != null &&
                this._lConfigurationCommands.add(configurationCommand));
    }

    /**
     * Metodo che si occupa di validare l'istanza valorizzata.
     *
     * @return Vero se l'istanza è considerata completa.
     */
    public boolean isWhole() {
        // The checks run in order. First the type must be known. Then, for EXTERNAL, the network
        // device must exist and report itself whole, while INTERNAL skips the device check. Last,
        // protocol and model must both be known. For example, INTERNAL with a known protocol but
        // model UNKNOWN gives false, and EXTERNAL with a null device gives false whatever the
        // protocol and model.
        if(this._eRType != null && this._eRType != ERType.UNKNOWN) {
            if ((this._eRType == ERType.EXTERNAL &&
                    this._oNetworkDevice != null &&
                    this._oNetworkDevice.isWhole()) ||
                    this._eRType == ERType.INTERNAL) {
                return (this._eRProtocol != DRadio.EProtocol.UNKNOWN &&
                        this._eRModel != DRadio.EModel.UNKNOWN);
            }
        }
        return false;
    }

    /**
     * Metodo che si occupa di eliminare tutti i comandi di configurazione presenti.
     */
    public void clearConfigurationCommands() {
        // Replaces the list with a new empty one; arrays handed out earlier by
        // getConfigurationCommands are separate copies and are not affected.
        this._lConfigurationCommands = new ArrayList<>();
    }

    public DRadio.EBrand getBrand() {
        return this._eRBrand;
    }

    public String getBrandAsString() {
        return StringUtils.parseToNotNullable(DRadio.BrandsMap.get(this._eRBrand));
    }

    public String getBrandModelAsString() {
        // Joins brand and model with one space and trims the result, so when one part is blank the
        // stray space is dropped; for example, brand "" and model "M" give "M".
        return (this.getBrandAsString() + " " + this.getModelAsString()).trim();
    }

    public String[] getConfigurationCommands() {
        return this._lConfigurationCommands.toArray(new String[0]);
    }

    public int getConfigurationTimeout() {
        return this._iConfigurationTimeout;
    }

    public int getConnectionTimeout() {
        return this._iConnectionTimeout;
    }

    public boolean getIsEmlidAutoConfigurationEnabled() {
        return _bIsEmlidAutoConfigurationEnabled;
    }

    public DRadio.EModel getModel() {
        return this._eRModel;
    }

    public String getModelAsString() {
        return StringUtils.parseToNotNullable(DRadio.ModelsMap.get(this._eRModel));
    }

    @Nullable
    public ANetworkDeviceModel getNetworkDevice() {
        return this._oNetworkDevice;
    }

    public DRadio.EProtocol getProtocol() {
        return this._eRProtocol;
    }

    public ERType getType() {
        return this._eRType;
    }

    public RadioPreferencesModel setBrand(DRadio.EBrand brand) {
        this._eRBrand = brand;
        return this;
    }

    /**
     * Accepts a boxed Integer and stores the value returned by IntegerUtils.parseToNotNullable in
     * a primitive int field; the connection timeout setter works the same way.
     */
    public RadioPreferencesModel setConfigurationTimeout(Integer configurationTimeout) {
        this._iConfigurationTimeout = IntegerUtils.parseToNotNullable(configurationTimeout);
        return this;
    }

    public RadioPreferencesModel setConnectionTimeout(Integer connectionTimeout) {
        this._iConnectionTimeout = IntegerUtils.parseToNotNullable(connectionTimeout);
        return this;
    }

    public RadioPreferencesModel setIsEmlidAutoConfigurationEnabled(Boolean isEmlidAutoConfigurationEnabled) {
        this._bIsEmlidAutoConfigurationEnabled = BooleanUtils.parseToNotNullable(isEmlidAutoConfigurationEnabled);
        return this;
    }

    public RadioPreferencesModel setModel(DRadio.EModel model) {
        this._eRModel = model;
        return this;
    }

    public RadioPreferencesModel setNetworkDevice(ANetworkDeviceModel networkDeviceModel) {
        this._oNetworkDevice = networkDeviceModel;
        return this;
    }

    public RadioPreferencesModel setProtocol(DRadio.EProtocol protocol) {
        this._eRProtocol = protocol;
        return this;
    }

    public RadioPreferencesModel setType(ERType type) {
        this._eRType = type;
        return this;
    }
}
