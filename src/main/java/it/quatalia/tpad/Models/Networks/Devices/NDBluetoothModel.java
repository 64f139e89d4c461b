package it.quatalia.tpad.Models.Networks.Devices;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Enums.Networks.Devices.Bluetooths.ENDBState;
import it.quatalia.tpad.Enums.Networks.Devices.ENDConnectionType;

import java.util.UUID;

/**
 * Wraps a BluetoothDevice that may be null. Every call checks for null and falls back to false,
 * null or UNKNOWN.
 */
public class NDBluetoothModel extends ANetworkDeviceModel {

    /**
     * Excluded from serialization as transient.
     */
    private final transient BluetoothDevice _oBDevice;

    public NDBluetoothModel(BluetoothDevice oBluetoothDevice) {

        super(ENDConnectionType.BLUETOOTH);

        this._oBDevice = oBluetoothDevice;

        // A null device gets an empty name and MAC, so isWhole returns false for it.
        if (oBluetoothDevice != null) {
            this.setName(oBluetoothDevice.getName());
            this.setMACAddress(oBluetoothDevice.getAddress());
        } else {
            this.setName("");
            this.setMACAddress("");
        }

    }

    /**
     * Effettua il bonding con il device
     * @return True in caso il procedimento sia stato indetto
     */
    public boolean createBond() {
        boolean bInvoked = false;
        if(this._oBDevice != null) {
            // The Android result only says whether bonding started. The outcome arrives later
            // through the system bond-state broadcast.
            bInvoked = this._oBDevice.createBond();
        }
        return bInvoked;
    }

    /**
     * Prepara i servizi di networkaggio in modalità insicura per il Device connesso
     * @return Socket client da avviare
     */
    @Nullable
    public BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID oUuid) {
        BluetoothSocket oSocket = null;
        // Any exception from the platform is swallowed. A null return therefore covers a missing
        // device or UUID as well as a failed socket creation.
        if(this._oBDevice != null && oUuid != null) {
            try {
                oSocket = this._oBDevice.createInsecureRfcommSocketToServiceRecord(oUuid);
            } catch(Exception e) {
                oSocket = null;
            }
        }
        return oSocket;
    }

    /**
     * Prepara i servizi di networkaggio in modalità sicura per il Device connesso
     * @return Socket client da avviare
     */
    @Nullable
    public BluetoothSocket createRfcommSocketToServiceRecord(UUID oUuid) {
        BluetoothSocket oSocket = null;
        // The same null handling as the insecure variant. Only the socket kind requested from the
        // platform differs.
        if(this._oBDevice != null && oUuid != null) {
            try {
                oSocket = this._oBDevice.createRfcommSocketToServiceRecord(oUuid);
            } catch(Exception e) {
                oSocket = null;
            }
        }
        return oSocket;
    }

    /**
     * Esegue la query tramite il protocollo SDP per ottenere gli UUIDs dei servizi di networkaggio da istanziare e gestire col Device
     */
    public boolean fetchUuidsWithSdp() {
        boolean bInvoked = false;
        if(this._oBDevice != null) {
            // The true/false result only reports whether the SDP query started. The UUIDs arrive
            // asynchronously through a system broadcast.
            bInvoked = this._oBDevice.fetchUuidsWithSdp();
        }
        return bInvoked;
    }

    /**
     * Ottiene lo stato di bonding del device
     */
    public ENDBState getState() {
        ENDBState eState;
        if(this._oBDevice == null) {
            eState = ENDBState.UNKNOWN;
        } else {
            // Any bond state other than BOND_NONE or BOND_BONDING maps to BONDED. getBondState is
            // read once per comparison.
            if(this._oBDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                eState = ENDBState.NOT_BOUND;
            } else if(this._oBDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
                eState = ENDBState.BONDING;
            } else {
                eState = ENDBState.BONDED;
            }
        }
        return eState;
    }

    /**
     * Ottiene l'elenco di UUIDs disponibili per il device connesso
     */
    @Nullable
    public ParcelUuid[] getUuids() {
        ParcelUuid[] aUuids = null;
        if(this._oBDevice != null) {
            // The platform itself may return null here when no UUIDs are known yet.
            aUuids = this._oBDevice.getUuids();
        }
        return aUuids;
    }

    /**
     * Ottiene il device come oggetto NATIVE
     */
    @Nullable
    public BluetoothDevice asBDevice() {
        return this._oBDevice;
    }

    /* OVERRIDE */
    @Override
    public boolean isWhole() {
        // A Bluetooth device counts as complete once it has a non-empty MAC address.
        return !StringUtils.isNullOrEmpty(this.getMACAddress());
    }
}
