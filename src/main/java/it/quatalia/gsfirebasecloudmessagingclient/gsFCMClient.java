/*
 * Registers a token with a remote service at DFCMCURL.ADD_EDIT, keeping one client per app
 * package. The constructor derives an instance key from the package name and opens a
 * SharedPreferencesController under that key. Only if both succeed does it mark itself initialized
 * and register in the static instances map that getInstance reads. sendTokenToServer compares the
 * token and package with those stored after the last successful send. Only when they differ does
 * it post them as URL-encoded form fields through a request from createRequestController, storing
 * them again after an OK response.
 */
package it.quatalia.gsfirebasecloudmessagingclient;

import android.content.Context;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Defines.DHTTP;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.KeyValueEntities.HTTPApplicationURLEncodedEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPCharset;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPConnection;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPEncoding;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsfirebasecloudmessagingclient.Defines.DFCMCMarket;
import it.quatalia.gsfirebasecloudmessagingclient.Defines.DFCMCURL;
import it.quatalia.gsfirebasecloudmessagingclient.Models.RESTAPI.Actions.Tokens.FCMCAddEditRAActionModel;

import java.util.HashMap;

public class gsFCMClient
{
    /**
     * Sent unchanged as the accessToken form field of every add/edit request.
     */
    public static final String SES_KEY = "w6czZzlQQUtDLURVMmJDLkVbMDo1Njh4NV1EM0FYQ1IyVUExNGoyezfCozdCRnxCVzJtOVg4QzJKMTg2WEM6MFQwOEYpQ28wwrA5IzDDuTUrNWg4M0IqNFM3PzFAN3c1SDJcMTFEd0PCo0E5RCg3TjhPQSZBU0Y6N3k0UThyNyRDRzFGNWFBbTh8MWkxTzkhQzdDJUF8Q2M0UEUjREAxKzTCozQrRXA1JDIqRk05IzZHMCcxdjlGNFU4UDYtOTI2V0MtN8OyOVhDbTk9OS84ODZ6QnZGKzl8NH0zPEQlNH0wNDHDoDgyN0JBSUFBMllFwrAzOzhXQiZETDZRQ8OsODs0eDUlNW4wcDk=";

    /**
     * Keyed by buildInstanceKey(packageName); a later client for the same package replaces the
     * earlier entry.
     */
    public static final HashMap<String, gsFCMClient> instances = new HashMap<>();
    /**
     * Serializes sendTokenToServer across all instances, so one read-compare-send-store sequence
     * is never interleaved with another.
     */
    public static final Object lock = new Object();

    public String instanceName = null;
    public String appPackageName = null;
    public SharedPreferencesController preferences = null;

    public boolean initialized = false;


    public gsFCMClient(Context context, String packageName)
    {
        this.appPackageName = packageName;
        this.instanceName = buildInstanceKey(this.appPackageName);
        // A blank package name or an uninitialized preferences store leaves initialized false and
        // the client out of the map, so sendTokenToServer then returns false.
        if(StringUtils.isNullOrEmptyOrWhiteSpace(this.instanceName))
            return;

        this.preferences = new SharedPreferencesController(context, this.instanceName);
        if(!this.preferences.isInitialized())
            return;

        this.preferences.setOperationMode(SharedPreferencesController.EOperationMode.SYNC);

        this.initialized = true;
        synchronized(instances)
        {
            // Registration comes only after initialization succeeded, so getInstance never returns
            // an uninitialized client.
            instances.put(this.instanceName, this);
        }
    }


    /**
     * Invia il token al server solo se token o package sono cambiati rispetto all'ultimo invio riuscito
     */
    public final boolean sendTokenToServer(String token, Integer newCustumerID, Integer newLeadID)
    {
        if(!this.initialized)
            return false;
        
        if(StringUtils.isNullOrEmptyOrWhiteSpace(this.appPackageName))
            return false;
        
        if(StringUtils.isNullOrEmptyOrWhiteSpace(token))
            return false;

        synchronized(lock)
        {
            // Stored values are read inside the lock, so two threads cannot both see the same old
            // token and send it twice.
            String lastToken = StringUtils.parseToNotNullable(
                this.preferences.getString("DFCMCSharedPreferences.Key.LAST_TOKEN"));
            String currentAppPackageName = StringUtils.parseToNotNullable(
                this.preferences.getString("DFCMCSharedPreferences.Key.PACKAGE_NAME"));

            // A change in either the token or the package name triggers a send; an identical pair
            // skips any network call.
            if(!token.equals(lastToken) || !this.appPackageName.equals(currentAppPackageName))
            {
                // Null IDs go through IntegerUtils.parseToNotNullable before being put in the
                // model; the convenience overloads pass null for the IDs they lack.
                newCustumerID = IntegerUtils.parseToNotNullable(newCustumerID);
                newLeadID = IntegerUtils.parseToNotNullable(newLeadID);

                HTTPRequestController<HTTPApplicationURLEncodedEntity> http = gsFCMClient.createRequestController();

                http.setURL(DFCMCURL.ADD_EDIT);

                FCMCAddEditRAActionModel addEditAction = new FCMCAddEditRAActionModel();
                addEditAction.CustomerID = newCustumerID;
                addEditAction.LeadID = newLeadID;
                addEditAction.CurrentToken = token;
                // LastToken is the value stored after the previous successful send, so the request
                // names both the old and the new token.
                addEditAction.LastToken = lastToken;
                addEditAction.PackageName = this.appPackageName;
                addEditAction.Market = DFCMCMarket.GOOGLE_PLAY_STORE;

                // The whole model is sent as one JSON string in a single form field, next to the
                // accessToken field.
                http.addEntity2Send(new HTTPApplicationURLEncodedEntity()
                        .setKey("GFCMCAddEditDescriptiveModel")
                        .setValue(JSONUtils.encode(addEditAction))
                );
                http.addEntity2Send(new HTTPApplicationURLEncodedEntity()
                        .setKey("accessToken")
                        .setValue(SES_KEY)
                );


                HTTPResponseModel hrm = http.execute();

                Integer responseCode = hrm.getCode();
                // Only an OK status stores the new token and package. Any other code, or a null
                // code, disconnects and returns false, leaving the old values in place so the next
                // call sends again.
                if(responseCode != null && responseCode == DHTTP.StatusCode.OKAY)
                {
                    this.preferences.putString("DFCMCSharedPreferences.Key.LAST_TOKEN", token);
                    this.preferences.putString("DFCMCSharedPreferences.Key.PACKAGE_NAME", this.appPackageName);
                    return true;
                }
                else
                {
                    hrm.disconnect();
                    return false;
                }
            }

            // Also reached when nothing changed, so false does not by itself mean a send failed.
            return false;
        }
    }
    /**
     * Convenience overloads that leave the lead ID, and here also the customer ID, as null.
     */
    public boolean addEditTokenOnRemoteServer(String token, Integer custumerID)
    {
        return this.sendTokenToServer(token, custumerID, null);
    }
    public boolean addEditTokenOnRemoteServer(String token)
    {
        return this.sendTokenToServer(token, null, null);
    }


    public static gsFCMClient createInstance(Context context, String packageName)
    {
        return new gsFCMClient(context, packageName);
    }
    public static String buildInstanceKey(String packageName)
    {
        // Example: "a.b" gives "it.quatalia.gsfirebasecloudmessagingclient.instances:a.b".
        // Blank names give null.
        if(StringUtils.isNullOrEmptyOrWhiteSpace(packageName) == false)
            return "it.quatalia.gsfirebasecloudmessagingclient.instances:" + packageName;
        else
            return null;
    }
    /**
     * Returns null for a blank package name or for a package with no registered client.
     */
    public static @Nullable gsFCMClient getInstance(String packageName)
    {
        String key = gsFCMClient.buildInstanceKey(packageName);
        synchronized(instances)
        {
            if(StringUtils.isNullOrEmpty(key) == false && instances.containsKey(key))
                return instances.get(key);
            else
                return null;
        }
    }


    /**
     * A fresh controller is built for each send: POST, UTF-8, connection closed after the
     * exchange, gzip and deflate accepted, with fixed connection and response timeouts and read
     * and write buffer sizes.
     */
    public static HTTPRequestController<HTTPApplicationURLEncodedEntity> createRequestController()
    {
        return new HTTPRequestController<HTTPApplicationURLEncodedEntity>(HTTPApplicationURLEncodedEntity.class)
                .setRequestMethod(EHTTPRequestMethod.POST)
                .setCharset(EHTTPCharset.UTF8)
                .setConnection(EHTTPConnection.CLOSE)
                .setAcceptEncodings(new EHTTPEncoding[]{EHTTPEncoding.GZIP, EHTTPEncoding.DEFLATE})
                .setConnectionTimeout(15000)
                .setResponseTimeout(15000)
                .setReadBufferSize(16384)
                .setWriteBufferSize(16384);
    }


    public String getInstanceName()
    {
        return this.instanceName;
    }
    public boolean getIsInitialized()
    {
        return this.initialized;
    }
    public String getPackageName()
    {
        return this.appPackageName;
    }
}
