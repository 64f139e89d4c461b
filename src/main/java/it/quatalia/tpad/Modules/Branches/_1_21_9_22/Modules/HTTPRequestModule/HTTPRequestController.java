/*
 * Opens an HTTP connection to a configured URL and returns it wrapped in a response model only
 * when the body stream could be opened. Callers set the URL and read buffer size through the
 * chained setters, then call execute. The returned model owns the open connection, and its
 * disconnect closes it. On any failure, execute disconnects the connection itself and returns
 * null.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.HTTPRequestModule;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.HTTPRequestModule.Models.HTTPResponseModel;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPRequestController
{
  public String _sURL = "";
  public int _iReadBufferSize = 4096;


  public HTTPResponseModel execute()
  {
    HttpURLConnection oHttpURLConnection = null;
    BufferedInputStream oInputStream = null;
    HTTPResponseModel oResult = null;

    try
    {
      URL oURL;
      oURL = new URL(_sURL);
      oHttpURLConnection = (HttpURLConnection)oURL.openConnection();
      // Opening the input stream is the success test. HttpURLConnection throws here for error
      // statuses such as 404 or 500, so those responses give null rather than a model.
      try
      {
        oInputStream = new BufferedInputStream(oHttpURLConnection.getInputStream(), _iReadBufferSize);
      }
      catch(Exception ignored) {}
      if (oInputStream != null)
      {
        oResult = new HTTPResponseModel(oHttpURLConnection);
        oResult.setBufferSize(_iReadBufferSize);
      }
    }
    catch(Exception ignored) {}

    // Only a connection that was not handed to a model is closed here.
    if (oHttpURLConnection != null && oResult == null)
    {
      try
      {
        oHttpURLConnection.disconnect();
      }
      catch (Exception ignored) {}
    }

    return oResult;
  }


  /**
   * Values below 1 after normalization fall back to 4096. The public field can still be assigned
   * directly without this check.
   */
  public HTTPRequestController setReadBufferSize(final Integer iValue)
  {
    _iReadBufferSize = IntegerUtils.parseToNotNullable(iValue);
    if (_iReadBufferSize < 1)
      _iReadBufferSize = 4096;

    return this;
  }


  public HTTPRequestController setURL(final String sValue)
  {
    _sURL = StringUtils.parseToNotNullable(sValue);

    return this;
  }

}
