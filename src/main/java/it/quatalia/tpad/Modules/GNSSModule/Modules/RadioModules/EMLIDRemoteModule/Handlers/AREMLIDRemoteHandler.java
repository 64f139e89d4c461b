package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPCharset;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPConnection;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPEncoding;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;
import it.quatalia.gsark.Utils.JSONUtils;

/**
 * Abstract base for the EMLID HTTP handlers. It holds only static helpers: the shared request
 * factory and JSON response decoding.
 */
abstract public class AREMLIDRemoteHandler
{
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////////// STATIC //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////// NAVIGATE & HTTP //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static HTTPRequestController<HTTPApplicationJSONEntity> newHTTPApplicationJSONEntityRequest()
    {
        // Every call builds a new controller, so a caller can change the method, URL or body
        // without touching other requests.
        HTTPRequestController<HTTPApplicationJSONEntity> httpRequestControllerApplicationJSON = new HTTPRequestController<>(HTTPApplicationJSONEntity.class);

        // SETTAGGI personalizzati
        {
            // These are the only encodings offered to the server in Accept-Encoding.
            EHTTPEncoding[] vAcceptedEncodings = new EHTTPEncoding[]
            {
                EHTTPEncoding.GZIP,
                EHTTPEncoding.DEFLATE
            };

            // 15 * 1_000 = 15000 ms. The same value is used for both the connection timeout and
            // the response timeout.
            Integer iConnectionTimeout = 15 * 1_000; // Millisecond

            // HTTPRequestController
            {
                // GET/POST
                httpRequestControllerApplicationJSON.setRequestMethod(EHTTPRequestMethod.POST);

                // Codici CARATTERI
                httpRequestControllerApplicationJSON.setCharset(EHTTPCharset.UTF8);

                // Chiusura o meno della connessione
                httpRequestControllerApplicationJSON.setConnection(EHTTPConnection.CLOSE);

                // HTTP: Accepted Encoding
                httpRequestControllerApplicationJSON.setAcceptEncodings(vAcceptedEncodings);

                // TIMEOUT
                {
                    // Timeout della connessione
                    httpRequestControllerApplicationJSON.setConnectionTimeout(iConnectionTimeout);

                    // Timeout della risposta
                    httpRequestControllerApplicationJSON.setResponseTimeout(iConnectionTimeout);
                }
            }

            // HTTPConnection
            {
                // 0x4000 = 16384 bytes, used for both the read buffer and the write buffer.
                Integer iBufferSize = 0x4000; // 16kB

                // BUFFER SIZE
                {
                    // Buffer della stream di LETTURA
                    httpRequestControllerApplicationJSON.setReadBufferSize(iBufferSize);

                    // Buffer della stream di SCRITTURA
                    httpRequestControllerApplicationJSON.setWriteBufferSize(iBufferSize);
                }
            }
        }

        // The method defaults to POST, so a read-only caller must switch it to GET after this
        // call.
        return httpRequestControllerApplicationJSON;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////// RESPONSE-MODEL //
    //////////////////////////////////////////////////////////////////////////////////////////////// to MODEL //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @param response: Risuposta dal server in forma di {@link HTTPResponseModel}.
     * @param type: {@link TypeToken} del tipo da convertire.<br>
     *              Potrebbe essere utile in quando si devono leggere in LIST di dati del tipo:<br>
     *              {@code new TypeToken<List<TYPE>>(){}}
     * @param <TYPE> Tipo {@code TYPE} da castare.
     * @return Tipo {@code TYPE} castato, o null se la risposta e' null.
     */
    public static <TYPE>
                    TYPE toResponseRemoteModel(HTTPResponseModel response, TypeToken<TYPE> type)
    {
        // This stays null when there is no response. Callers treat null as failure.
        TYPE rResponseModel = null;
        if (response != null)
        {
            String strJSON = response.getStreamAsString();
            // The TypeToken keeps the full generic type, such as List<TYPE>, which a plain Class
            // cannot carry because of erasure.
            rResponseModel = JSONUtils.decode(strJSON, type);
        }

        return rResponseModel;
    }
}
