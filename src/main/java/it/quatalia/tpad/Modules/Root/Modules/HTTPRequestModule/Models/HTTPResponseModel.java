/*
 * Wraps an open HttpURLConnection and reads its status and body. getStream chooses the body stream
 * from the status code that getCode returns. getStreamAsString reads that stream line by line into
 * a string and closes it. disconnect releases the connection once the caller is done, and the size
 * set by setBufferSize sizes the reader.
 */
package it.quatalia.tpad.Modules.Root.Modules.HTTPRequestModule.Models;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class HTTPResponseModel
{
    private HttpURLConnection _oHttpURLConnection;
    private int _iBufferSize;

    public HTTPResponseModel(final HttpURLConnection poHttpURLConnection)
    {
        _oHttpURLConnection = poHttpURLConnection;
        _iBufferSize = 4096;
    }

    public boolean disconnect()
    {
        if(_oHttpURLConnection != null)
        {
            try
            {
                _oHttpURLConnection.disconnect();
            }
            catch (Exception oException)
            {

            }
        }

        // Always reports true, whether or not disconnecting threw.
        return true;
    }

    @Nullable
    public Integer getCode()
    {
        if(_oHttpURLConnection != null)
        {
            try
            {
                return _oHttpURLConnection.getResponseCode();
            }
            catch (Exception oException)
            {
                // An I/O failure while reading the status gives null rather than an exception.
                return null;
            }
        }

        return null;
    }

    @Nullable
    public InputStream getStream()
    {
        final Integer iCode =
                getCode();

        if(iCode != null)
        {
            try
            {
                // Status 200 reads the normal stream. Any other code, including other 2xx codes,
                // reads the error stream, which HttpURLConnection can return as null, and
                // getStreamAsString then returns null.
                return iCode == 200 ? _oHttpURLConnection.getInputStream() : _oHttpURLConnection.getErrorStream();
            }
            catch (Exception oException)
            {
                return null;
            }
        }

        return null;
    }

    @Nullable
    public String getStreamAsString()
    {
        final InputStream poStream =
                getStream();

        if(poStream == null) return null;

        BufferedReader oBufferedReader = null;

        try
        {
            // InputStreamReader built without a charset decodes with the platform default.
            oBufferedReader = new BufferedReader(new InputStreamReader(poStream), _iBufferSize);
        }
        catch (Exception oException)
        {
            return null;
        }

        final StringBuilder oStringBuilder =
                new StringBuilder();

        // Each line gets '\n' appended, including the last one, and readLine drops '\r', so
        // "a\r\nb" becomes "a\nb\n". An empty body gives an empty string.
        String oLine;

        try
        {
            while ((oLine = oBufferedReader.readLine()) != null) oStringBuilder.append(oLine).append('\n');
        }
        catch (Exception oException)
        {
            return null;
        }
        finally
        {
            try
            {
                poStream.close();
            }
            catch (Exception oException)
            {
                //vado oltre
            }
        }

        return oStringBuilder.toString();
    }

    public HTTPResponseModel setBufferSize(final Integer pi)
    {
        _iBufferSize = IntegerUtils.parseToNotNullable( pi );
        // A size of 0 or less falls back to 4096, matching the constructor default.
        if(_iBufferSize < 1) _iBufferSize = 4096;
        return this;
    }

    public int getBufferSize()
    {
        return _iBufferSize;
    }
}
