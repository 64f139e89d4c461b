/*
 * Opens an HTTP connection to a configured URL and hands it to an HTTPResponseModel once its input
 * stream opens. setURL and setReadBufferSize set the fields before execute is called. execute
 * returns null on a bad or empty URL, on a failure to connect, or when the input stream cannot be
 * opened, and it disconnects only in that last case.
 */
package it.quatalia.tpad.Modules.Root.Modules.HTTPRequestModule;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.HTTPRequestModule.Models.HTTPResponseModel;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPRequestController
{
    public String _sURL;
    /**
     * Buffer size passed to the input stream and to the response; values below 1 become 4096.
     */
    public int _iReadBufferSize;

    public HTTPRequestController()
    {
        _sURL = "";
        _iReadBufferSize = 4096;
    }

    public HTTPResponseModel execute()
    {
        HttpURLConnection oHttpURLConnection = null;

        try
        {
            oHttpURLConnection = (HttpURLConnection) new URL(_sURL).openConnection();

            BufferedInputStream oStream = null;

            try
            {
                // HttpURLConnection.getInputStream throws for error statuses such as 404, so those
                // responses also end as null.
                oStream = new BufferedInputStream(oHttpURLConnection.getInputStream(), _iReadBufferSize);
            }
            catch (Exception oException)
            {
                // The connection is released below when no stream could be opened
            }

            if(oStream != null) return new HTTPResponseModel(oHttpURLConnection).setBufferSize(_iReadBufferSize);
        }
        catch (Exception oException)
        {
            return null;
        }

        try
        {
            oHttpURLConnection.disconnect();
        }
        catch (Exception oException)
        {

        }

        return null;
    }

    public HTTPRequestController setReadBufferSize(final Integer pi)
    {
        _iReadBufferSize = IntegerUtils.parseToNotNullable( pi );
        if( _iReadBufferSize < 1) _iReadBufferSize = 4096;
        return this;
    }

    public HTTPRequestController setURL(final String psURL)
    {
        _sURL = StringUtils.parseToNotNullable(psURL);
        return this;
    }
}
