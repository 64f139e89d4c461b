/*
 * Wraps an HttpURLConnection and reads its status and body. getStream picks the normal stream for
 * status 200 and the error stream for every other status. getStreamAsString reads that stream line
 * by line through a reader sized by bufferSize. Every failure is turned into a null result rather
 * than an exception, and disconnecting is left to the caller.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.HTTPRequestModule.Models;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class HTTPResponseModel
{
    private HttpURLConnection httpConnection;
    private int bufferSize;

    public HTTPResponseModel(HttpURLConnection httpConnection)
    {
        this.httpConnection = httpConnection;
        this.bufferSize = 4096;
    }

    /**
     * Always returns true, whether or not a connection was held and whether or not disconnect
     * threw.
     */
    public boolean disconnect()
    {
        if(this.httpConnection != null)
        {
            try
            {
                this.httpConnection.disconnect();
            }catch (Exception e)
            {
            }
        }
        return true;
    }
    @Nullable
    public Integer getCode()
    {
        if(this.httpConnection != null)
        {
            try
            {
                return this.httpConnection.getResponseCode();
            }catch (Exception e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Any status other than exactly 200 uses the error stream, e.g. a 201 or 204 response yields
     * getErrorStream, which can be null when there is no error body.
     */
    @Nullable
    public InputStream getStream()
    {
        Integer responseCode = this.getCode();
        if(responseCode != null)
        {
            try
            {
                return responseCode == 200
                    ? this.httpConnection.getInputStream()
                    : this.httpConnection.getErrorStream()
                ;
            }catch (Exception e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Each line is appended with a trailing newline, so text that ends without one gains it and
     * other line-break forms become a newline; a read failure discards everything read so far and
     * returns null.
     */
    @Nullable
    public String getStreamAsString()
    {
        InputStream stream = this.getStream();
        if(stream == null)
        {
            return null;
        }

        BufferedReader reader;
        try
        {
            reader = new BufferedReader(new InputStreamReader(stream), this.bufferSize);
        } catch (Exception e)
        {
            return null;
        }

        StringBuilder out = new StringBuilder();
        try
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                out.append(line);
                out.append('\n');
            }
        } catch (Exception e)
        {
            return null;
        }
        return out.toString();
    }

    public HTTPResponseModel setBufferSize(Integer bufferSize)
    {
        this.bufferSize = IntegerUtils.parseToNotNullable(bufferSize);
        if(this.bufferSize < 1)
        {
            this.bufferSize = 4096;
        }
        return this;
    }
    public int getBufferSize() {
        return this.bufferSize;
    }
}
