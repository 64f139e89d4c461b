/*
 * Manages one TCP connection to an NTRIP caster, configured from a preferences model.
 * openConnection sends an HTTP/1.0 GET for the mount point with Basic credentials and accepts the
 * link only if the reply contains "ICY 200 OK". After that, uploadGGAAndGetCorrection writes a GGA
 * sentence and, after a 500 ms pause, returns the bytes available as correction data. Exceptions
 * are swallowed throughout; progress and failures are recorded in a shared EStatus field that
 * callers read with getStatus.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.NTRIP;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Preferences.NTRIP.NTRIPPreferencesModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NTRIPService {
    /**
     * Set by the constructor to ACTIVE_ON_ANTENNA or ACTIVE_ON_TPAD, then overwritten by the open,
     * acknowledge and read steps. A null preferences model leaves it at UNKNOWN.
     */
    private EStatus _eStatus = EStatus.UNKNOWN;
    private BufferedInputStream _oSBufferedInputStream;
    private BufferedOutputStream _oSBufferedOutputStream;
    private String _sMountPoint;
    private String _sUserName;
    private String _sUserPassword;
    private String _sPort;
    private String _sHost;
    private Boolean _isRTKActiveOnAntenna;
    private String _sAPN;
    private String _sAPNUser;
    private String _sAPNPass;
    /**
     * openConnection compares this with Boolean.TRUE.equals, so a null value counts as inactive.
     */
    private Boolean _isNTRIPActive;
    /**
     * Null whenever no connection attempt has succeeded or after a successful close;
     * isConnectionOpened checks for that first.
     */
    private Socket _oSocket;

    public NTRIPService(NTRIPPreferencesModel oNTRIPPreferencesModel) {
        if (oNTRIPPreferencesModel != null) {
            this._sMountPoint = oNTRIPPreferencesModel.getNameOfMountPointSelected();
            this._sUserName = oNTRIPPreferencesModel.getUsernameNTRIP();
            this._sUserPassword = oNTRIPPreferencesModel.getPasswordNTRIP();
            this._sPort = oNTRIPPreferencesModel.getPortaNTRIP();
            this._sHost = oNTRIPPreferencesModel.getIPAddressNTRIP();
            this._isRTKActiveOnAntenna = oNTRIPPreferencesModel.getIsRTKActiveOnAntenna();
            this._sAPN = oNTRIPPreferencesModel.getApn();
            this._sAPNUser = oNTRIPPreferencesModel.getApnUser();
            this._sAPNPass = oNTRIPPreferencesModel.getAPNPassword();
            this._isNTRIPActive = oNTRIPPreferencesModel.getNTRIPActive();

            // ACTIVE_ON_ANTENNA makes openConnection return false without connecting; only
            // ACTIVE_ON_TPAD lets the connection proceed.
            if (this._isRTKActiveOnAntenna) {
                this._eStatus = EStatus.ACTIVE_ON_ANTENNA;
            } else {
                this._eStatus = EStatus.ACTIVE_ON_TPAD;
            }
        } else {
            this._sHost = null;
            this._sPort = null;
            this._sUserPassword = null;
            this._sUserName = null;
            this._sMountPoint = null;
        }
    }

    /**
     * Succeeds only when the caster reply contains "ICY 200 OK". The text is trimmed and
     * upper-cased, so case does not matter. A null or empty reply, or one without that marker,
     * sets ERROR.
     */
    private boolean checkAcknowledge(byte[] aBytes) {
        if (aBytes != null && aBytes.length > 0) {
            String sContent = null;
            try {
                // The bytes are decoded with the platform default charset.
                sContent = new String(aBytes, 0, aBytes.length);
            } catch (Exception e) {
                //DO NOTHING
            }

            if (!StringUtils.isNullOrEmpty(sContent) && sContent.toUpperCase().trim().contains("ICY 200 OK")) {//@NON-NLS
                this._eStatus = EStatus.IDLE;
                return true;
            }
        }

        this._eStatus = EStatus.ERROR;
        return false;
    }

    /**
     * Reads only what available() reports, so it returns at once instead of waiting for more data.
     */
    private byte[] read4Socket() {
        if (this._oSBufferedInputStream == null) {
            return null;
        }

        // The -1 sentinel makes a failure in available() end in a null return.
        int iSBytesAvalaibleCount = -1;
        try {
            iSBytesAvalaibleCount = this._oSBufferedInputStream.available();
        } catch (Exception e) {
            // DO NOTHING
        }

        if (iSBytesAvalaibleCount < 0) {
            return null;
        }

        // When available() reports 0, the array is empty, read returns 0 and the method returns
        // null.
        byte[] aBytesAvalaible = new byte[iSBytesAvalaibleCount];

        int iSBytesReadedCount = -1;
        try {
            iSBytesReadedCount = this._oSBufferedInputStream.read(aBytesAvalaible, 0, iSBytesAvalaibleCount);
        } catch (Exception e) {
            // The count stays -1 here, so the method returns null after marking ERROR.
            this._eStatus = EStatus.ERROR;
        }

        if (iSBytesReadedCount < 1) {
            return null;
        }

        // Copies only the bytes actually read. WORKING is set only when data is returned.
        byte[] aBytes = new byte[iSBytesReadedCount];

        try {
            System.arraycopy(aBytesAvalaible, 0, aBytes, 0, iSBytesReadedCount);
            this._eStatus = EStatus.WORKING;
        } catch (Exception e) {
            aBytes = null;
        }

        return aBytes;
    }

    private boolean write2Socket(String sContent) {
        // Null or empty text is refused before encoding; the bytes use the platform default
        // charset.
        return !StringUtils.isNullOrEmpty(sContent) && write2Socket(sContent.getBytes());
    }

    /**
     * Returns false without doing anything when the connection is not open. Otherwise it closes
     * the input stream, the output stream and the socket in that order and reports whether the
     * connection now counts as closed. Each close sits in its own try, so one failure does not
     * skip the others; a field is nulled only when its close succeeds.
     */
    public boolean closeConnection() {
        if (!this.isConnectionOpened()) {
            return false;
        }

        if (this._oSBufferedInputStream != null) {
            try {
                this._oSBufferedInputStream.close();
                this._oSBufferedInputStream = null;
            } catch (Exception e) {
                //DO NOTHING
            }
        }

        if (this._oSBufferedOutputStream != null) {
            try {
                this._oSBufferedOutputStream.close();
                this._oSBufferedOutputStream = null;
            } catch (Exception e) {
                //DO NOTHING
            }
        }

        try {
            this._oSocket.close();
            this._oSocket = null;
        } catch (Exception e) {
            //DO NOTHING
        }

        return this.isConnectionClosed();
    }

    /**
     * The port is checked only for being non-empty; it is converted to a number later in
     * openConnection.
     */
    public boolean isConnectionInformationsWhole() {
        return StringUtils.isNullOrEmpty(this._sMountPoint) == false
                && StringUtils.isNullOrEmpty(this._sUserName) == false
                && StringUtils.isNullOrEmpty(this._sUserPassword) == false
                && StringUtils.isNullOrEmpty(this._sHost) == false
                && StringUtils.isNullOrEmpty(this._sPort) == false;
    }

    public boolean isConnectionOpened() {
        return this._oSocket != null && this._oSocket.isConnected() && this._oSocket.isClosed() == false;
    }

    /**
     * Returns true only after the socket connects, both streams open, the request is written and
     * the caster acknowledges it. Every failure after the checks sets ERROR and returns false.
     */
    public boolean openConnection() {
        if (!Boolean.TRUE.equals(this._isNTRIPActive) || this.isConnectionInformationsWhole() == false) {
            this._eStatus = EStatus.NOT_ACTIVE;
            return false;
        }

        if (this._eStatus == EStatus.ACTIVE_ON_ANTENNA) {
            return false;
        }

        try {
            this._oSocket = new Socket();
            // Blocking reads time out after 1000 ms, while the connect call below allows up to
            // 30000 ms.
            this._oSocket.setSoTimeout(1000);
            this._oSocket.setReuseAddress(false);
            this._oSocket.setReceiveBufferSize(4096);
            this._oSocket.setTcpNoDelay(true);
            this._oSocket.setSendBufferSize(4096);

            this._oSocket.connect(new InetSocketAddress(this._sHost, IntegerUtils.parseToNotNullable(this._sPort)), 30000);
        } catch (Exception e) {
            // Any failure while creating, configuring or connecting the socket leaves it null, so
            // the check below sets ERROR.
            this._oSocket = null;
        }

        if (!this.isConnectionOpened()) {
            this._eStatus = EStatus.ERROR;
            return false;
        }

        try {
            this._oSBufferedOutputStream = new BufferedOutputStream(this._oSocket.getOutputStream());
        } catch (Exception e) {
            this._oSBufferedOutputStream = null;
        }

        try {
            this._oSBufferedInputStream = new BufferedInputStream(this._oSocket.getInputStream());
        } catch (Exception e) {
            this._oSBufferedInputStream = null;
        }

        // Both streams are required; if either is missing, everything opened so far is closed.
        if (this._oSBufferedInputStream == null || this._oSBufferedOutputStream == null) {
            this._eStatus = EStatus.ERROR;
            this.closeConnection();
            return this.isConnectionOpened();
        }

        // The conditions short-circuit, so each stage runs only if the one before succeeded. The
        // credentials are joined as "user:password" and Base64-encoded for the Basic header. The
        // 500 ms sleep gives the caster time to answer, since read4Socket does not wait for data.
        if (this.write2Socket(
                "GET /" + this._sMountPoint
                        + " HTTP/1.0\r\n"
                        + "User-Agent: Example NTRIP Client\r\n"
                        + "Connection: close\r\n"
                        + "Authorization: Basic "
                        + StringUtils.parseToNotNullable(StringUtils.toBase64(this._sUserName + ":" + this._sUserPassword))
                        + "\r\n\r\n"
        ) == false
                || this.waitBeforeRead4Socket() == false
                || this.checkAcknowledge(this.read4Socket()) == false
        ) {
            this._eStatus = EStatus.ERROR;
            this.closeConnection();
        }

        return this.isConnectionOpened();
    }

    @Nullable
    public byte[] uploadGGAAndGetCorrection(String sGGA) {
        this._eStatus = EStatus.IDLE;

        if (!this.isConnectionOpened()) {
            this._eStatus = EStatus.ERROR;
            return null;
        }

        if (this.write2Socket(sGGA) == false) {
            return null;
        }

        this.waitBeforeRead4Socket();
        return this.read4Socket();
    }

    private boolean write2Socket(byte[] aBytes) {
        if (this._oSBufferedOutputStream != null && aBytes != null && aBytes.length > 0) {
            try {
                this._oSBufferedOutputStream.write(aBytes);
                // Flushing pushes each message out at once, since the buffered stream would
                // otherwise hold it.
                this._oSBufferedOutputStream.flush();

                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    private boolean waitBeforeRead4Socket() {
        // openConnection treats a false result as a failed handshake.
        return ThreadController.sleep(500);
    }

    public EStatus getStatus() {
        return _eStatus;
    }

    public boolean isConnectionClosed() {
        return this.isConnectionOpened() == false;
    }

    public enum EStatus {
        UNKNOWN,
        IDLE,
        WORKING,
        ACTIVE_ON_ANTENNA,
        ACTIVE_ON_TPAD,
        ERROR,
        NOT_ACTIVE
    }
}
