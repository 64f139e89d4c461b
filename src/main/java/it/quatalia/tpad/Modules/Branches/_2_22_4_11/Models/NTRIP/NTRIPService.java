/*
 * Runs a TCP client session with an NTRIP caster. openConnection checks the preferences, connects,
 * sends an HTTP/1.0 GET for the selected mount point with Basic credentials, and accepts the
 * caster only if its reply contains ICY 200 OK. After that, uploadNMEAGGAAndGetCorrection writes
 * one sentence, waits 500 ms and returns whatever bytes have come back. Each step records its
 * outcome in _eStatus and dispatches it to the single listener, even when the value is unchanged,
 * while the socket and its two streams are shared by all methods until closeConnection releases
 * them.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.NTRIP;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Preferences.NTRIP.NTRIPPreferencesModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NTRIPService
{
    private final NTRIPPreferencesModel _mPreferences;
    private Socket _oSocket;
    private BufferedInputStream _oSBufferedInputStream;
    private BufferedOutputStream _oSBufferedOutputStream;
    private EStatus _eStatus = EStatus.UNKNOWN;
    private AEventTModel<EStatus> _evnTOnStatusChangedEvent;

    public NTRIPService(final NTRIPPreferencesModel pPreferences)
    {
        // No listener can be set before the constructor returns, so this call dispatches nothing.
        sendOnStatusChangedEvent();

        this._mPreferences = pPreferences;
    }

    private boolean checkAcknowledge(final byte[] pSockBuff)
    {
        // An empty reply returns false and leaves the status as it was, though it dispatches it
        // again.
        if (pSockBuff == null || pSockBuff.length <= 0)
        {
            sendOnStatusChangedEvent();

            return false;
        }
        String lStringBuffer = null;
        try
        {
            lStringBuffer = new String(pSockBuff, 0, pSockBuff.length);
        }
        catch (Exception e)
        {

        }
        if (StringUtils.isNullOrEmpty(lStringBuffer))
        {
            sendOnStatusChangedEvent();

            return false;
        }
        // Matching ignores case because the text is upper-cased first. A reply carrying
        // UNAUTHORIZED sets the credentials status, while any other reply keeps the previous
        // status and still returns false.
        lStringBuffer = lStringBuffer.toUpperCase().trim();
        if (lStringBuffer.contains("ICY 200 OK"))
        {
            this._eStatus = EStatus.CASTER_ON_IDLE;
            sendOnStatusChangedEvent();

            return true;
        }
        if (lStringBuffer.contains("UNAUTHORIZED"))
            this._eStatus = EStatus.BAD_CASTER_CREDENTIALS_OR_CASTER_SERVICE_IN_USE;
        sendOnStatusChangedEvent();

        return false;
    }

    /**
     * Reads only what available() reports as already buffered, so it never waits for more data.
     * With 0 bytes available, the zero-length read returns 0 and the method returns null. Any
     * non-empty read sets CASTER_WORKING, including the handshake reply, which checkAcknowledge
     * then replaces with CASTER_ON_IDLE.
     */
    private byte[] read4Socket()
    {
        if (this._oSBufferedInputStream == null)
            return null;
        int lNumBytesInBB = -1;
        try
        {
            lNumBytesInBB = this._oSBufferedInputStream.available();
        }
        catch (Exception e)
        {

        }
        if (lNumBytesInBB < 0)
        {
            //imposssibe leggerre il socket
            return null;
        }
        byte[] lReceiveBuffer = new byte[lNumBytesInBB];
        int lNumBytesRead = -1;
        try
        {
            lNumBytesRead = this._oSBufferedInputStream.read(lReceiveBuffer, 0, lNumBytesInBB);
        }
        catch (Exception e)
        {

        }
        if (lNumBytesRead < 1)
        {
            return null;
        }
        // to get rid of the char[] initial 0 byte (s)
        byte[] lCorrectedRcvBuff = new byte[lNumBytesRead];
        try
        {
            // The copy keeps only the bytes actually read: if 120 were reported but 80 were read,
            // an 80-byte array is returned.
            System.arraycopy(lReceiveBuffer, 0, lCorrectedRcvBuff, 0, lNumBytesRead);
            this._eStatus = EStatus.CASTER_WORKING;
            sendOnStatusChangedEvent();

            return lCorrectedRcvBuff;
        }
        catch (Exception e)
        {

        }

        return null;
    }

    private void sendOnStatusChangedEvent()
    {
        if (this._evnTOnStatusChangedEvent == null)
            return;

        this._evnTOnStatusChangedEvent.dispatch(this._eStatus);
    }

    private boolean write2Socket(final String pMessage)
    {
        if (StringUtils.isNullOrEmpty(pMessage))
            return false;

        // Encodes with the platform default charset.
        return write2Socket(pMessage.getBytes());
    }

    public boolean arePreferencesWhole()
    {
        // All five fields must be non-empty text; the port is checked only as text here and is
        // turned into a number in openConnection.
        return this._mPreferences != null &&
                !StringUtils.isNullOrEmpty(this._mPreferences.getNameOfMountPointSelected()) &&
                !StringUtils.isNullOrEmpty(this._mPreferences.getUsernameNTRIP()) &&
                !StringUtils.isNullOrEmpty(this._mPreferences.getPasswordNTRIP()) &&
                !StringUtils.isNullOrEmpty(this._mPreferences.getIPAddressNTRIP()) &&
                !StringUtils.isNullOrEmpty(this._mPreferences.getPortaNTRIP());
    }

    public boolean closeConnection()
    {
        // When nothing is open this returns false at once, after isConnectionOpened has set and
        // dispatched IMPOSSIBLE_TO_ESTABLISH_CONNECTION_TO_CASTER.
        if(!isConnectionOpened())
            return false;

        // Each reference is cleared only after its close succeeds.
        if(this._oSBufferedInputStream != null )
        {
            try
            {
                this._oSBufferedInputStream.close();
                this._oSBufferedInputStream = null;
            }
            catch (Exception e)
            {

            }
        }
        if(this._oSBufferedOutputStream != null)
        {
            try
            {
                this._oSBufferedOutputStream.close();
                this._oSBufferedOutputStream = null;
            }
            catch (Exception e)
            {

            }
        }
        if(this._oSocket != null)
        {
            try
            {
                this._oSocket.close();
                this._oSocket = null;
            }
            catch (Exception e)
            {

            }
        }

        // With the socket cleared, this check sets the status to
        // IMPOSSIBLE_TO_ESTABLISH_CONNECTION_TO_CASTER and dispatches it, so a normal close ends
        // in that status and returns true.
        return isConnectionClosed();
    }

    public boolean isConnectionOpened()
    {
        // A failed check changes and dispatches the status; a passing check leaves the status
        // untouched.
        if (this._oSocket == null || !this._oSocket.isConnected() || this._oSocket.isClosed())
        {
            this._eStatus = EStatus.IMPOSSIBLE_TO_ESTABLISH_CONNECTION_TO_CASTER;
            sendOnStatusChangedEvent();

            return false;
        }

        return true;
    }

    public boolean openConnection()
    {
        // The checks run in this order: NTRIP switched off, incomplete preferences, then RTK
        // already active on the antenna. Each one sets its own status and stops before any socket
        // is made.
        if(this._mPreferences == null || !this._mPreferences.getNTRIPActive())
        {
            this._eStatus = EStatus.NOT_ACTIVE;
            sendOnStatusChangedEvent();

            return false;
        }
        if(!arePreferencesWhole())
        {
            this._eStatus = EStatus.PREFERENCES_NOT_WHOLE;
            sendOnStatusChangedEvent();

            return false;
        }
        if(this._mPreferences.getIsRTKActiveOnAntenna())
        {
            this._eStatus = EStatus.ACTIVE_ON_ANTENNA;
            sendOnStatusChangedEvent();

            return false;
        }
        try
        {
            this._oSocket = new Socket();
            // Reads block for at most 1000 ms, while connecting may take up to 30000 ms.
            this._oSocket.setSoTimeout(1000);
            this._oSocket.setReuseAddress(false);
            this._oSocket.setReceiveBufferSize(4096);
            this._oSocket.setTcpNoDelay(true);
            this._oSocket.setSendBufferSize(4096);
            this._oSocket.connect(new InetSocketAddress(
                    this._mPreferences.getIPAddressNTRIP(),
                    IntegerUtils.parseToNotNullable(this._mPreferences.getPortaNTRIP())
            ), 30000);
        }
        catch (Exception e)
        {
            // Clearing the socket makes the next isConnectionOpened fail with the connection
            // status.
            this._oSocket = null;
        }
        if(!isConnectionOpened())
            return false;

        try
        {
            this._oSBufferedOutputStream = new BufferedOutputStream(this._oSocket.getOutputStream());
        }
        catch (Exception e)
        {
            this._oSBufferedOutputStream = null;
        }
        try
        {
            this._oSBufferedInputStream = new BufferedInputStream(this._oSocket.getInputStream());
        }
        catch (Exception e)
        {
            this._oSBufferedInputStream = null;
        }
        // any failure in the handshake closes the connection
        if (this._oSBufferedInputStream == null || this._oSBufferedOutputStream == null ||
                !write2Socket("GET /" +
                this._mPreferences.getNameOfMountPointSelected() +
                " HTTP/1.0\r\nUser-Agent: Sample Vendor NTRIP Client\r\nConnection: close\r\nAuthorization: Basic " +
                StringUtils.parseToNotNullable(
                        StringUtils.toBase64(this._mPreferences.getUsernameNTRIP() + ":" + this._mPreferences.getPasswordNTRIP())
                ) + "\r\n" +
                "\r\n") ||
                !waitBeforeRead4Socket() ||
                !checkAcknowledge(read4Socket()))
        {
            // The conditions above stop at the first failure: a missing stream, a failed write of
            // the request (whose HTTP headers end with an empty line), a failed wait, then a reply
            // without ICY 200 OK. closeConnection overwrites the status, so the failure status is
            // saved here first.
            final EStatus lFailureStatus = this._eStatus;
            closeConnection();
            // Only a credentials failure is restored and reported; other failures keep the status
            // left by closeConnection.
            if (lFailureStatus == EStatus.BAD_CASTER_CREDENTIALS_OR_CASTER_SERVICE_IN_USE)
            {
                this._eStatus = lFailureStatus;
                sendOnStatusChangedEvent();

                return false;
            }
        }

        // After a failed handshake the socket has been cleared, so this returns false. After a
        // good one it returns true, and CASTER_ON_IDLE stays the status.
        return isConnectionOpened();
    }

    @Nullable
    public byte[] uploadNMEAGGAAndGetCorrection(final String pNMEASentence)
    {
        // Returns null when the connection is closed, when the write fails, or when nothing has
        // arrived after the wait. The sentence is written unchanged, so any line ending must
        // already be in pNMEASentence.
        if(!isConnectionOpened())
            return null;

        if(!write2Socket(pNMEASentence))
            return null;

        // The result of the wait is ignored here, unlike in openConnection.
        waitBeforeRead4Socket();

        return read4Socket();
    }

    private boolean write2Socket(final byte[] pBytes)
    {
        // A missing stream or empty input returns false without touching the status.
        if (this._oSBufferedOutputStream == null || pBytes == null || pBytes.length <= 0)
            return false;

        try
        {
            this._oSBufferedOutputStream.write(pBytes);
            // Flushing pushes the bytes out now instead of leaving them in the buffer.
            this._oSBufferedOutputStream.flush();
        }
        catch (Exception e)
        {
            this._eStatus = EStatus.ERROR_DURING_SEND_PACKETS_TO_CASTER;
            sendOnStatusChangedEvent();

            return false;
        }

        return true;
    }

    private boolean waitBeforeRead4Socket()
    {
        return ThreadController.sleep(500);
    }


    public EStatus getStatus()
    {
        return this._eStatus;
    }

    public boolean isConnectionClosed()
    {
        return !isConnectionOpened();
    }

    public void setOnStatusChangedEvent(AEventTModel<EStatus> pEvent)
    {
        // Replaces any previous listener; passing null stops dispatching.
        this._evnTOnStatusChangedEvent = pEvent;
    }

    public enum EStatus
    {
        /**
         * Initial status, kept until the first check or call changes it.
         */
        UNKNOWN,
        CASTER_ON_IDLE,
        CASTER_WORKING,
        BAD_CASTER_CREDENTIALS_OR_CASTER_SERVICE_IN_USE,
        IMPOSSIBLE_TO_ESTABLISH_CONNECTION_TO_CASTER,
        ERROR_DURING_SEND_PACKETS_TO_CASTER,
        NOT_ACTIVE,
        PREFERENCES_NOT_WHOLE,
        ACTIVE_ON_ANTENNA
    }
}
