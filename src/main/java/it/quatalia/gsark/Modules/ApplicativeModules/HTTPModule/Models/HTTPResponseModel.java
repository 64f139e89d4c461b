/*
 * Wraps an HttpURLConnection that is already open and turns its response into a status code, a
 * length, headers, a raw stream or a fully read string. Each accessor catches exceptions and
 * returns null or -1 instead of throwing. getStreamAsString builds on getStream, and the non-error
 * path of getStream relies on getCode, which caches the status after its first successful read.
 * disconnect releases the connection once the caller has finished reading.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Defines.DHTTP;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class HTTPResponseModel
{
    //Class variables Declaration
    private HttpURLConnection _oHttpURLConnection;
    /**
     * Size in chars of both the BufferedReader buffer and the read array in getStreamAsString; it
     * is at least 1 after construction.
     */
    private int _iBufferSize;
    /**
     * Cached response code; it stays null until getCode succeeds, so a failed lookup is tried
     * again on the next call.
     */
    private Integer _iCode;

    public HTTPResponseModel(HttpURLConnection oHttpURLConnection, Integer iBufferSize) {
        _oHttpURLConnection = oHttpURLConnection;
        _iBufferSize = IntegerUtils.parseToNotNullable(iBufferSize);
        // Any result below 1, such as 0 or -5, is replaced by a 4096-char buffer.
        if(_iBufferSize < 1) {
            _iBufferSize = 4096;
        }
    }

    /**
     * Returns false when there is no connection or disconnecting throws, and true otherwise.
     */
    public boolean disconnect() {

        if(_oHttpURLConnection == null) {
            return false;
        }
        try {
            _oHttpURLConnection.disconnect();
            return true;
        }
        catch(Exception ex) {
            return false;
        }
    }

    @Nullable
    public Integer getCode() {

        if(_iCode != null) {
            return _iCode;
        }

        if(_oHttpURLConnection == null) {
            return null;
        }
        try {
            // getResponseCode reads the response status from the network, so caching it avoids
            // repeating that work on later calls.
            _iCode =_oHttpURLConnection.getResponseCode();
            return _iCode;
        }
        catch(Exception ex) {
            return null;
        }
    }

    /**
     * Returns -1 when the length header is absent, when there is no connection and when the call
     * throws, so callers cannot tell these cases apart.
     */
    public int getContentLength() {

        if(_oHttpURLConnection == null) {
            return -1;
        }
        try {
            return _oHttpURLConnection.getContentLength();
        }
        catch(Exception ex) {
            return -1;
        }
    }

    @Nullable
    public Map<String, List<String>> getHeaders() {
        if(_oHttpURLConnection == null) {
            return null;
        }
        try {
            return _oHttpURLConnection.getHeaderFields();
        }
        catch(Exception ex) {
            return null;
        }
    }

    @Nullable
    public InputStream getStream() {
        return getStream(false);
    }

    @Nullable
    public String getStreamAsString() {
        return getStreamAsString(false);
    }

    /**
     * With bErrorStream false, the status picks the stream: the input stream only when the code
     * equals the OKAY constant, the error stream otherwise, and null when no code can be read.
     * With true, the input stream is tried first and the error stream is the fallback, so a body
     * can be read whatever the status.
     */
    @Nullable
    public InputStream getStream(boolean bErrorStream) {
        InputStream oStream;
        if(!bErrorStream) {
            Integer iCode = getCode();
            if (iCode == null) {
                return null;
            }
            try {
                oStream = iCode == DHTTP.StatusCode.OKAY ? _oHttpURLConnection.getInputStream() : _oHttpURLConnection.getErrorStream();
                return oStream;
            } catch (Exception ex) {
                return null;
            }
        }
        else {
            oStream = null;
            try {
                // getInputStream throws for error statuses, so the exception is swallowed and the
                // error stream is tried next.
                oStream =_oHttpURLConnection.getInputStream();
            } catch (Exception ex) {
                //vado oltre
            }
            if(oStream != null) {
                return oStream;
            }
            try {
                oStream = _oHttpURLConnection.getErrorStream();
                return oStream;
            }
            catch(Exception ex) {
                return null;
            }
        }
    }

    /**
     * Reads the whole body into a String, undoing gzip or deflate content coding first; returns
     * null when no stream is available or reading fails.
     */
    @Nullable
    public String getStreamAsString(boolean bErrorStream) {
        InputStream oStream = getStream(bErrorStream);
        if (oStream == null) {
            return null;
        }
        String sEncoding = null;
        try {
                sEncoding = _oHttpURLConnection.getContentEncoding();
            }
            catch (Exception ex) {
                //vado oltre
            }
        // gzip is tested first, so a header such as "gzip, deflate" is unwrapped as gzip only, and
        // a header with neither leaves the stream as it is.
        boolean bInputStreamCastedToGZIP = sEncoding != null && sEncoding.contains("gzip");
        boolean bInputStreamCastedToDEFLATE = sEncoding != null && sEncoding.contains("deflate");
            try {
                if (bInputStreamCastedToGZIP) {
                    oStream = new GZIPInputStream(oStream);
                }
                else if (bInputStreamCastedToDEFLATE) {
                    oStream = new InflaterInputStream(oStream);
                }
                // No charset is passed, so bytes are decoded with the platform default charset
                // whatever the response declares.
                BufferedReader oBufferedReader = new BufferedReader(new InputStreamReader(oStream), _iBufferSize);
                StringBuilder oStringBuilder = new StringBuilder();

                char[] vChars = new char[_iBufferSize];
                int iRead;
                // Each pass reads up to _iBufferSize chars; for example, a 10000-char body with a
                // 4096 buffer can take passes of 4096, 4096 and 1808 before -1.
                while ((iRead = oBufferedReader.read(vChars, 0, _iBufferSize)) != -1) {
                    oStringBuilder.append(vChars, 0, iRead);
                }
                return oStringBuilder.toString();
            }
            catch (Exception ex) {
                return null;
            }
            finally {
                try {
                    // Closing the outer wrapper also closes the connection stream beneath it, on
                    // both the success and the failure paths.
                    oStream.close();
                }
                catch (Exception ex) {
                    //vado oltre
                }
            }
    }

   //Getter

    public int getBufferSize() {
        // Effective size after the constructor's fallback, never below 1.
        return _iBufferSize;
    }

    //----------------------------------
}
