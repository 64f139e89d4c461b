/*
 * Acts as a client for an NTRIP caster over a plain TCP socket. openConnection checks the
 * preferences, connects, sends an HTTP/1.0 GET for the selected mount point with Basic
 * credentials, and expects an "ICY 200 OK" reply. After that, uploadNMEAGGAAndGetCorrection sends
 * a GGA sentence and returns the correction bytes that arrived within half a second. Each helper
 * records its outcome in a shared status field and dispatches it to the optional listener, so the
 * status shows the last step taken.
 */
package it.quatalia.tpad.Modules.Root.Models.NTRIP;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Preferences.NTRIP.NTRIPPreferencesModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NTRIPService  {
    private final NTRIPPreferencesModel _mPreferences;

    /**
     * Both streams wrap the current socket and are created only in openConnection. While they are
     * null, the write helper returns false and the read helper returns null.
     */
    private transient BufferedOutputStream _oSBufferedOutputStream;
    private transient BufferedInputStream _oSBufferedInputStream;
    private transient Socket _oSocket;
    /**
     * Every assignment to this field is followed by a dispatch to the listener.
     */
    private EStatus _eStatus = EStatus.UNKNOWN;
    private AEventTModel<EStatus> _evnTOnStatusChangedEvent;

    //region STATUS
    public enum EStatus {
        UNKNOWN,
        CASTER_ON_IDLE,
        CASTER_WORKING,
        BAD_CASTER_CREDENTIALS_OR_CASTER_SERVICE_IN_USE,
        IMPOSSIBLE_TO_ESTABLISH_CONNECTION_TO_CASTER,
        ERROR_DURING_SEND_PACKETS_TO_CASTER, NOT_ACTIVE, PREFERENCES_NOT_WHOLE, ACTIVE_ON_ANTENNA;


    }
    //endregion STATUS

    public NTRIPService(NTRIPPreferencesModel ntripPreferencesModel) {
        super();
        sendOnStatusChangedEvent();
        _mPreferences = ntripPreferencesModel;
    }

    //region SOCKET HELPERS
    private boolean write2Socket(byte[] packets) {
        OutputStream stream = _oSBufferedOutputStream;
        // Null or empty input writes nothing and returns false without touching the status. Only
        // an I/O failure sets ERROR_DURING_SEND_PACKETS_TO_CASTER.
        if (stream == null || packets == null || packets.length <= 0) return false;

        try {
            stream.write(packets);
            // Flushing sends the bytes at once rather than when the buffer fills, because the
            // answer is read after a fixed wait.
            _oSBufferedOutputStream.flush();
            return true;
        } catch (Exception exc) {
            _eStatus = EStatus.ERROR_DURING_SEND_PACKETS_TO_CASTER;
            sendOnStatusChangedEvent();
            return false;
        }
    }

    private boolean write2Socket(String s) {
        return !StringUtils.isNullOrEmpty(s) && this.write2Socket(s.getBytes());
    }

    private byte[] read4Socket() {
        if (_oSBufferedInputStream == null) return null;

        int socketDataLen = -1;

        try {
            // Reads only what is already buffered. With 12 bytes available the array is 12 long;
            // with 0 available the read returns 0 and the method returns null.
            socketDataLen = _oSBufferedInputStream.available();
        } catch (Exception exc) {
            socketDataLen = -1;
        }
        if (socketDataLen < 0) {
            return null;
        }
        final byte[] socketBuffer = new byte[socketDataLen];

        int nBufLength = -1;
        try {
            nBufLength = _oSBufferedInputStream.read(socketBuffer, 0, socketDataLen);
        } catch (Exception exc) {
            nBufLength = -1;
            _eStatus = EStatus.IMPOSSIBLE_TO_ESTABLISH_CONNECTION_TO_CASTER;
            sendOnStatusChangedEvent();
        }
        if (nBufLength < 1) {
            return null;
        }

        //copia il buffer
        final byte[] dataBuffer = new byte[nBufLength];
        try {
            System.arraycopy(socketBuffer, 0, dataBuffer, 0, nBufLength);
        } catch (Exception exc) {
            return null;
        }

        // Any non-empty read, including the handshake reply, marks the caster as working before
        // checkAcknowledge reclassifies it.
        _eStatus = EStatus.CASTER_WORKING;
        sendOnStatusChangedEvent();


        return dataBuffer;
    }

    private boolean waitBeforeRead4Socket() {
        // Waits 500 ms for the caster to answer. In openConnection a false result here aborts the
        // handshake.
        return ThreadController.sleep(500);
    }

    private boolean checkAcknowledge(byte[] data) {
        if (data != null && data.length > 0) {
            String sAcknowledge = null;
            try {
                sAcknowledge = new String(data, 0, data.length);
            } catch (Exception exc) {
                sAcknowledge = null;
            }
            if (!StringUtils.isNullOrEmpty(sAcknowledge)) {
                sAcknowledge = sAcknowledge.toUpperCase().trim();
                if (sAcknowledge.contains("ICY 200 OK")) {
                    _eStatus = EStatus.CASTER_ON_IDLE;
                    sendOnStatusChangedEvent();
                    return true;
                } else if (sAcknowledge.contains("UNAUTHORIZED")) {
                    // There is no return here, so the flow falls through to the shared dispatch
                    // and returns false. A reply that matches neither text keeps the earlier
                    // status, normally CASTER_WORKING from the read.
                    _eStatus = EStatus.BAD_CASTER_CREDENTIALS_OR_CASTER_SERVICE_IN_USE;
                }
            }
        }
        sendOnStatusChangedEvent();
        return false;
    }

    /**
     * Invia il comando GGA con le info ricevute dal GPS e ritorna i dati delle correzioni
     */
    public @Nullable byte[] uploadNMEAGGAAndGetCorrection(String sGGAData) {
        // Returns null unless the socket is open and the write succeeds. Otherwise it waits 500 ms
        // and returns the bytes available, or null if none have arrived.
        if (!this.isConnectionOpened() || !this.write2Socket(sGGAData)) return null;

        waitBeforeRead4Socket();
        return read4Socket();
    }
    //endregion SOCKET HELPERS

    //region CONNECTION
    public boolean openConnection() {
        // The checks run in order and each stops with its own status: NTRIP disabled, then
        // incomplete preferences, then RTK already active on the antenna.
        if (_mPreferences == null || !_mPreferences.getNTRIPActive()) {
            _eStatus = EStatus.NOT_ACTIVE;
            sendOnStatusChangedEvent();
            return false;
        }
        if (!this.arePreferencesWhole()) {
            _eStatus = EStatus.PREFERENCES_NOT_WHOLE;
            sendOnStatusChangedEvent();
            return false;
        }
        if(_mPreferences.getIsRTKActiveOnAntenna()){
            _eStatus = EStatus.ACTIVE_ON_ANTENNA;
            sendOnStatusChangedEvent();
            return false;
        }

        try {
            _oSocket = new Socket();
            // A read timeout of 0 means no timeout, and the 30000 ms limit applies only to
            // connecting. Any failure leaves the socket null.
            _oSocket.setSoTimeout(0);
            _oSocket.setReuseAddress(false);
            _oSocket.setReceiveBufferSize(1024 * 4);
            _oSocket.setTcpNoDelay(true);
            _oSocket.setSendBufferSize(1024 * 4);
            _oSocket.connect(new InetSocketAddress(_mPreferences.getIPAddressNTRIP(), IntegerUtils.parseToNotNullable(_mPreferences.getPortaNTRIP())), 30000);
        } catch (Exception e) {
            _oSocket = null;
        }

        if (!this.isConnectionOpened()) {
            return false;
        }

        try {
            _oSBufferedOutputStream = new BufferedOutputStream(_oSocket.getOutputStream());
        } catch (Exception exc) {
            _oSBufferedOutputStream = null;
        }

        try {
            _oSBufferedInputStream = new BufferedInputStream(_oSocket.getInputStream());
        } catch (Exception exc) {
            _oSBufferedInputStream = null;
        }

        // The short-circuit order matters: the streams must exist before the request is written,
        // the wait comes before the read, and the reply must contain the acknowledgement. The
        // header carries Base64 of "username:password".
        if (_oSBufferedInputStream == null || _oSBufferedOutputStream == null ||
                !this.write2Socket("GET /" + _mPreferences.getNameOfMountPointSelected() + " HTTP/1.0\r\nUser-Agent: Sample Survey NTRIP Client\r\nAuthorization: Basic " + StringUtils.parseToNotNullable(StringUtils.toBase64(_mPreferences.getUsernameNTRIP() + ":" + _mPreferences.getPasswordNTRIP())) + "\r\n\r\n") ||
                !this.waitBeforeRead4Socket() || !this.checkAcknowledge(read4Socket())) {
            // closeConnection ends by calling isConnectionOpened, which overwrites the status with
            // IMPOSSIBLE_TO_ESTABLISH_CONNECTION_TO_CASTER. The credentials failure is therefore
            // saved and restored here, while other failures keep the overwritten status.
            final EStatus failureStatus = _eStatus;
            this.closeConnection();
            if (failureStatus == EStatus.BAD_CASTER_CREDENTIALS_OR_CASTER_SERVICE_IN_USE) {
                _eStatus = failureStatus;
                sendOnStatusChangedEvent();
                return false;
            }
        }
        // After a failed handshake the socket is null, so this returns false.
        return this.isConnectionOpened();
    }

    public boolean closeConnection() {
        // Returns false when nothing is open, and that check also dispatches the
        // connection-failure status.
        if (!isConnectionOpened()) return false;
        if (_oSBufferedInputStream != null) {
            try {
                _oSBufferedInputStream.close();
                _oSBufferedInputStream = null;
            } catch (Exception e) {
            }
        }
        if (_oSBufferedOutputStream != null) {
            try {
                _oSBufferedOutputStream.close();
                _oSBufferedOutputStream = null;
            } catch (Exception e) {
            }
        }
        try {
            _oSocket.close();
            _oSocket = null;
        } catch (Exception exc) {
        }

        // With the socket nulled this returns true, and as a side effect it reports
        // IMPOSSIBLE_TO_ESTABLISH_CONNECTION_TO_CASTER.
        return isConnectionClosed();
    }
    //endregion CONNECTION

    //region HELPERS
    public boolean arePreferencesWhole() {
        // The mount point, username, password, address and port must all be non-empty. The port is
        // kept as text and parsed only at connect time.
        if (_mPreferences == null || StringUtils.isNullOrEmpty(_mPreferences.getNameOfMountPointSelected()) || StringUtils.isNullOrEmpty(_mPreferences.getUsernameNTRIP()) || StringUtils.isNullOrEmpty(_mPreferences.getPasswordNTRIP()) ||
                StringUtils.isNullOrEmpty(_mPreferences.getIPAddressNTRIP()) || StringUtils.isNullOrEmpty(_mPreferences.getPortaNTRIP())) {
            return false;
        }
        return true;
    }

    public boolean isConnectionOpened() {
        // This is not a pure query: every negative result sets
        // IMPOSSIBLE_TO_ESTABLISH_CONNECTION_TO_CASTER and dispatches it.
        if (_oSocket == null || !_oSocket.isConnected() || _oSocket.isClosed()) {
            _eStatus = EStatus.IMPOSSIBLE_TO_ESTABLISH_CONNECTION_TO_CASTER;
            sendOnStatusChangedEvent();
            return false;
        }

        return true;
    }

    public boolean isConnectionClosed() {
        return !this.isConnectionOpened();
    }
    //endregion HELPERS

    //region GETTERS
    public EStatus getStatus() {
        return _eStatus;
    }
    //endregion GETTERS

    //region SETTERS
    public void setOnStatusChangedEvent(AEventTModel<EStatus> evnTNewValue) {
        _evnTOnStatusChangedEvent = evnTNewValue;
    }
    //endregion SETTERS

    //region SEND EVENTS
    private void sendOnStatusChangedEvent() {
        if (_evnTOnStatusChangedEvent == null) return;
        // The current status is sent even when it is unchanged. With no listener set, nothing is
        // sent.
        _evnTOnStatusChangedEvent.dispatch(this._eStatus);
    }
    //endregion SEND EVENTS
}
