/*
 * Wraps an opened HttpURLConnection and reads its status and body, turning every exception into a
 * null result. getStream picks the body stream or the error stream from getCode. getStreamAsString
 * reads that stream line by line with the configured buffer size, and disconnect releases the
 * connection.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.HTTPRequestModule.Models;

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


  public HTTPResponseModel(final HttpURLConnection oHttpURLConnection)
  {
    _oHttpURLConnection = oHttpURLConnection;
    _iBufferSize = 4096;
  }


  /**
   * Always returns true, even when there is no connection or disconnecting throws.
   */
  public boolean disconnect()
  {
    if (_oHttpURLConnection != null)
    {
      try
      {
        _oHttpURLConnection.disconnect();
      }
      catch (Exception ignored) {}
    }

    return true;
  }


  /**
   * Returns null when there is no connection or when reading the status throws.
   */
  public @Nullable Integer getCode()
  {
    if (_oHttpURLConnection != null)
    {
      try
      {
        return _oHttpURLConnection.getResponseCode();
      } 
      catch (Exception ignored) {}
    }

    return null;
  }


  public @Nullable InputStream getStream()
  {
    InputStream oResult = null;
    final Integer oCode = getCode();

    if (oCode != null)
    {
      try
      {
        // Only a status of exactly 200 reads the normal body. Any other code, including other 2xx
        // codes, asks for the error stream, which may itself be null.
        if (oCode == 200)
          oResult = _oHttpURLConnection.getInputStream();
        else
          oResult = _oHttpURLConnection.getErrorStream();
      }
      catch (Exception ignored) {}
    }

    return oResult;
  }


  public @Nullable String getStreamAsString()
  {
    final InputStream oInputStream = getStream();
    if (oInputStream == null)
      return null;

    BufferedReader oBufferedReader;
    try
    {
      // Bytes are decoded with the platform default charset, because the InputStreamReader is
      // built without one.
      oBufferedReader = new BufferedReader(new InputStreamReader(oInputStream), _iBufferSize);
    } 
    catch (Exception ignored)
    {
      return null;
    }

    String sLine;
    StringBuilder oStringBuilder = new StringBuilder();
    try
    {
      // Each line gets a '\n', so CRLF endings become LF, a final newline is always added, and an
      // empty body gives an empty string. A read error discards the partial text and returns null.
      while ((sLine = oBufferedReader.readLine()) != null)
      {
        oStringBuilder.append(sLine);
        oStringBuilder.append('\n');
      }
    } 
    catch (Exception ignored)
    {
      return null;
    }

    return oStringBuilder.toString();
  }


  public HTTPResponseModel setBufferSize(final Integer iValue)
  {
    // Values below 1 after normalization fall back to the 4096 default that the constructor also
    // sets.
    _iBufferSize = IntegerUtils.parseToNotNullable(iValue);
    if (_iBufferSize < 1)
      _iBufferSize = 4096;

    return this;
  }


  public int getBufferSize()
  {
    return _iBufferSize;
  }
}
