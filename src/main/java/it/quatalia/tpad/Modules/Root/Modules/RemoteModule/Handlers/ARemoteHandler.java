package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.KeyValueEntities.HTTPApplicationURLEncodedEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.MultiPartFormDataEntities.AHTTPMultiPartFormDataEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPCharset;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPConnection;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPEncoding;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Interfaces.Entities.IHTTPEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

/**
 * Abstract base for the remote API handlers: the request factories (POST, UTF-8, 15 s timeouts, 16 kB buffers),
 * the session headers and the decoding of the JSON envelope.
 */
abstract public class ARemoteHandler
{
    public static HTTPRequestController<HTTPApplicationJSONEntity> newHTTPApplicationJSONEntityRequest()
    {
        return newRequest(HTTPApplicationJSONEntity.class);
    }

    public static HTTPRequestController<HTTPApplicationURLEncodedEntity> newHTTPApplicationURLEncodedEntityRequest()
    {
        return newRequest(HTTPApplicationURLEncodedEntity.class);
    }

    public static HTTPRequestController<AHTTPMultiPartFormDataEntity> newHTTPMultiPartFormDataEntityRequest()
    {
        return newRequest(AHTTPMultiPartFormDataEntity.class);
    }

    private static <ENTITY extends IHTTPEntity> HTTPRequestController<ENTITY> newRequest(Class<ENTITY> entityClass)
    {
        HTTPRequestController<ENTITY> httpRequestController = new HTTPRequestController<>(entityClass);
        Integer iTimeout = 15 * 1_000; // Millisecond
        Integer iBufferSize = 0x4000; // 16kB
        httpRequestController.setRequestMethod(EHTTPRequestMethod.POST);
        httpRequestController.setCharset(EHTTPCharset.UTF8);
        httpRequestController.setConnection(EHTTPConnection.CLOSE);
        httpRequestController.setAcceptEncodings(new EHTTPEncoding[] { EHTTPEncoding.GZIP, EHTTPEncoding.DEFLATE });
        httpRequestController.setConnectionTimeout(iTimeout);
        httpRequestController.setResponseTimeout(iTimeout);
        httpRequestController.setReadBufferSize(iBufferSize);
        httpRequestController.setWriteBufferSize(iBufferSize);
        return httpRequestController;
    }

    /**
     * Puts the session's tokens on the request. False, with nothing put, when either is missing.
     */
    public static boolean putHeaders(HTTPRequestController httpRequestController, String accessToken, String initializeToken)
    {
        if (httpRequestController == null || StringUtils.isNullOrEmpty(accessToken) || StringUtils.isNullOrEmpty(initializeToken))
            return false;
        httpRequestController.putHeader("AccessToken", accessToken);
        httpRequestController.putHeader("InitializeToken", initializeToken);
        return true;
    }

    /**
     * Decodes the JSON envelope of the response into the given type and always keeps the HTTP response on it,
     * so that callers read its code and disconnect it. Null only when there is no response at all.
     */
    public static <TYPE extends ResponseRemoteModel>
                    TYPE toResponseRemoteModel(HTTPResponseModel response, TypeToken<TYPE> type)
    {
        if (response == null)
            return null;
        TYPE rResponseModel = null;
        try
        {
            rResponseModel = JSONUtils.decode(response.getStreamAsString(), type);
        }
        catch (RuntimeException e)
        {
            // A body that is not the JSON envelope (an error page, an empty body) leaves the result empty.
        }
        if (rResponseModel == null)
            rResponseModel = JSONUtils.decode("{}", type);
        rResponseModel.HTTPResponse = response;
        return rResponseModel;
    }
}
