/*
 * Opens an HTTP connection to a configured URL and hands it back wrapped in an HTTPResponseModel
 * that carries the read buffer size. The setters return this so calls can be chained before
 * execute.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.HTTPRequestModule;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.HTTPRequestModule.Models.HTTPResponseModel;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPRequestController
{
    public String url;
    public int readBufferSize;

    public HTTPRequestController()
    {
        this.url = "";
        this.readBufferSize = 4096;
    }

    /**
     * Returns null when the URL cannot be opened, or when getInputStream throws, which
     * HttpURLConnection does for error statuses such as 404; in that second case the connection is
     * disconnected first. Opening the stream sends the request, so the returned model reads a
     * connection that has already been answered.
     */
    public HTTPResponseModel execute()
    {
        HttpURLConnection httpConnection;
        try
        {
            httpConnection = (HttpURLConnection) new URL(this.url).openConnection();
        }catch (Exception e)
        {
            return null;
        }
        try
        {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(httpConnection.getInputStream(), this.readBufferSize);
            if(bufferedInputStream != null)
            {
                return new HTTPResponseModel(httpConnection)
                        .setBufferSize(this.readBufferSize);
            }
        }catch (Exception e)
        {
        }
        try
        {
            httpConnection.disconnect();
        }catch (Exception e)
        {
        }
        return null;
    }

    public HTTPRequestController setURL(String url)
    {
        this.url = StringUtils.parseToNotNullable(url);
        return this;
    }
    /**
     * Any size below 1 after conversion falls back to 4096.
     */
    public HTTPRequestController setReadBufferSize(Integer size)
    {
        this.readBufferSize = IntegerUtils.parseToNotNullable(size);
        if(this.readBufferSize < 1)
        {
            this.readBufferSize = 4096;
        }
        return this;
    }
}
