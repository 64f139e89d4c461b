/*
 * Builds and sends one HTTP request over HttpURLConnection. The constructor resolves three
 * non-public members of the entity and response classes by reflection once per process. It picks
 * the content type from the entity class, adds a random boundary for multipart, and fills in
 * defaults. Callers then set the URL, method, headers and options, add body entities with
 * addEntity2Send, and call execute. execute opens the connection, applies every setting, streams
 * each entity and builds an HTTPResponseModel through the reflected constructor. abort can be
 * called from another thread to disconnect the live connection.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Defines.DHTTPContentType;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.AHTTPKeyValueEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.KeyValueEntities.HTTPApplicationURLEncodedEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.MultiPartFormDataEntities.AHTTPMultiPartFormDataEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.MultiPartFormDataEntities.HTTPFileMultiPartFormDataEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.MultiPartFormDataEntities.HTTPStringMultiPartFormDataEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.TextsPlainsEntities.HTTPTextPlainEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPCharset;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPConnection;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPContentType;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPEncoding;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Interfaces.Entities.IHTTPEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;
import it.quatalia.gsark.Utils.BytesUtils;
import it.quatalia.gsark.Utils.MethodUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class HTTPRequestController<EntityType extends IHTTPEntity>
{
    /**
     * Creates the monitor that serializes the one-time reflective lookups across all instances.
     */
    static
    {
        lock = new Object();
    }

    /**
     * tEntityClass only chooses the content type; null or an unmatched class yields UNKNOWN, and
     * then no Content-Type header is sent.
     */
    public HTTPRequestController(Class<EntityType> tEntityClass)
    {
        // Double-checked lookup: the unsynchronized test skips locking once the static is set, and
        // the second test inside the lock stops two threads from both resolving it. If the lookup
        // throws, the static stays null and the next construction tries again.
        if(HTTPRequestController.setCharsetMethod == null)
        {
            synchronized(HTTPRequestController.lock)
            {
                if(HTTPRequestController.setCharsetMethod == null)
                {
                    try
                    {
                        Method tMethod = AHTTPKeyValueEntity.class.getDeclaredMethod("setCharset", Charset.class);
                        // The method is not public, so access checks must be lifted before
                        // MethodUtils can call it.
                        tMethod.setAccessible(true);
                        HTTPRequestController.setCharsetMethod = tMethod;
                    }
                    catch(Exception ignored) { }
                }
            }
        }
        if(HTTPRequestController.setBoundaryMethod == null)
        {
            synchronized(HTTPRequestController.lock)
            {
                if(HTTPRequestController.setBoundaryMethod == null)
                {
                    try
                    {
                        Method tMethod = AHTTPMultiPartFormDataEntity.class.getDeclaredMethod("setBoundary", String.class);
                        tMethod.setAccessible(true);
                        HTTPRequestController.setBoundaryMethod = tMethod;
                    }
                    catch(Exception ignored) { }
                }
            }
        }
        if(HTTPRequestController.responseConstructor == null)
        {
            synchronized(HTTPRequestController.lock)
            {
                if(HTTPRequestController.responseConstructor == null)
                {
                    try
                    {
                        // The response model is built only through this (HttpURLConnection,
                        // Integer) constructor; execute passes it the connection and
                        // readBufferSize.
                        Constructor<HTTPResponseModel> tConstructor = HTTPResponseModel.class.getDeclaredConstructor(HttpURLConnection.class, Integer.class);
                        tConstructor.setAccessible(true);
                        HTTPRequestController.responseConstructor = tConstructor;
                    }
                    catch(Exception ignored) { }
                }
            }
        }
        this.entities = new ArrayList<EntityType>();
        this.acceptEncodings = new HashSet<EHTTPEncoding>();
        this.headers = new HashMap<String, String>();
        this.url = "";
        this.requestMethod = EHTTPRequestMethod.GET;
        this.connection = EHTTPConnection.CLOSE;
        this.boundary = "";
        if(tEntityClass == null)
        {
            this.contentType = EHTTPContentType.UNKNOWN;
        }
        else
        {
            // isAssignableFrom asks whether tEntityClass is the listed class or one of its
            // supertypes. The branches run in order, so any class that is a supertype of a
            // multipart entity type selects multipart before the later tests are reached.
            if(tEntityClass.isAssignableFrom(HTTPFileMultiPartFormDataEntity.class) || tEntityClass.isAssignableFrom(HTTPStringMultiPartFormDataEntity.class) || tEntityClass.isAssignableFrom(AHTTPMultiPartFormDataEntity.class))
            {
                // The boundary is "gsArk" followed by two random numbers from the given range,
                // written back to back: 123456789 and 987654321 give "gsArk123456789987654321".
                // addEntity2Send copies it into each entity, and execute uses it to close the
                // body.
                this.boundary = "gsArk" + IntegerUtils.random(111111111, 999999999) + IntegerUtils.random(111111111, 999999999);
                this.contentType = EHTTPContentType.MULTIPART__FORM_DATA;
            }
            else if(tEntityClass.isAssignableFrom(HTTPApplicationURLEncodedEntity.class))
            {
                this.contentType = EHTTPContentType.APPLICATION__X_WWW_FORM_URLENCODED;
            }
            else if(tEntityClass.isAssignableFrom(HTTPApplicationJSONEntity.class))
            {
                this.contentType = EHTTPContentType.APPLICATION__JSON;
            }
            else if(tEntityClass.isAssignableFrom(HTTPTextPlainEntity.class))
            {
                this.contentType = EHTTPContentType.TEXT_PLAIN;
            }
            else { this.contentType = EHTTPContentType.UNKNOWN; }
        }
        // Fields start at null or 0, so each apply call replaces them with its default: UTF-8,
        // 60000 ms timeouts and 4096-byte buffers.
        this.applyCharset();
        this.applyConnectionTimeout();
        this.applyResponseTimeout();
        this.applyWriteBufferSize();
        this.applyReadBufferSize();
    }

    public final void applyCharset()
    {
        // A null charset falls back to UTF8, and the default branch maps any unlisted constant to
        // UTF_8, so javaCharset is always set after this call.
        if(this.charset == null) { this.charset = EHTTPCharset.UTF8; }
        switch(this.charset)
        {
            case ASCII: { this.javaCharset = StandardCharsets.US_ASCII; break; }
            case UTF16: { this.javaCharset = StandardCharsets.UTF_16; break; }
            case UTF8: default: { this.javaCharset = StandardCharsets.UTF_8; break; }
        }
    }
    /**
     * Disconnects the connection opened by the last execute; aborted is set only when disconnect
     * returns normally. Returns false if execute has not yet opened a connection.
     */
    public boolean abort()
    {
        HttpURLConnection currentConnection;
        // Reading the volatile field once into a local keeps the null check and the disconnect on
        // the same object, even if execute replaces the field in the meantime.
        if((currentConnection = this.urlConnection) != null)
        {
            try
            {
                currentConnection.disconnect();
                this.aborted = true;
                return true;
            }
            catch(Exception ignored) { }
        }
        return false;
    }
    /**
     * Each entity receives this controller's boundary and its current javaCharset at the moment it
     * is added, so a later setCharset does not change entities already in the list. A null entity
     * is refused and the method returns false.
     */
    public boolean addEntity2Send(EntityType pEntity)
    {
        if(pEntity == null) { return false; }
        if(this.contentType == EHTTPContentType.MULTIPART__FORM_DATA) { MethodUtils.invoke(HTTPRequestController.setBoundaryMethod, pEntity, this.boundary); }
        MethodUtils.invoke(HTTPRequestController.setCharsetMethod, pEntity, this.javaCharset);
        return this.entities.add(pEntity);
    }

    /**
     * Values below 1, including the 0 a fresh field holds, become 60000; HttpURLConnection reads
     * this timeout in milliseconds.
     */
    public final void applyConnectionTimeout()
    {
        if(this.connectionTimeout < 1) { this.connectionTimeout = 60000; }
    }
    /**
     * Any size below 1 becomes 4096 bytes; execute hands this size to the response model.
     */
    public final void applyReadBufferSize()
    {
        if(this.readBufferSize < 1) { this.readBufferSize = 4096; }
    }
    /**
     * Used as the read timeout; any value below 1 becomes 60000 milliseconds.
     */
    public final void applyResponseTimeout()
    {
        if(this.responseTimeout < 1) { this.responseTimeout = 60000; }
    }
    /**
     * Sets the buffer size of the BufferedOutputStream wrapped around the request body; any value
     * below 1 becomes 4096.
     */
    public final void applyWriteBufferSize()
    {
        if(this.writeBufferSize < 1) { this.writeBufferSize = 4096; }
    }
    /**
     * Returns null when the URL is blank or malformed, the connection can't be opened, or the
     * response model can't be built. Most other failures while setting options are swallowed, and
     * the request goes on.
     */
    public HTTPResponseModel execute()
    {
        URL eURL = null;

        if(StringUtils.isNullOrEmptyOrWhiteSpace(this.url)) { return null; }

        try { eURL = new URL(this.url); } catch(Exception ignored) { }

        if(eURL == null) { return null; }

        try
        {
            // These are JVM-wide system properties, so they affect every HTTP connection in the
            // process, not just this request.
            System.setProperty("http.keepAlive", "false");
            System.setProperty("java.net.preferIPv4Stack", "true");
        }
        catch(Exception ignored) { }

        // NO_PROXY makes the connection go direct, skipping any system proxy settings.
        try { this.urlConnection = (HttpURLConnection)eURL.openConnection(Proxy.NO_PROXY); } catch(Exception ignored) { this.urlConnection = null; }

        if(this.urlConnection == null) { return null; }

        try { this.urlConnection.setConnectTimeout(this.connectionTimeout); } catch(Exception ignored) { }

        try { this.urlConnection.setReadTimeout(this.responseTimeout); } catch(Exception ignored) { }

        try { this.urlConnection.setUseCaches(false); } catch(Exception ignored) { }

        // Redirects are not followed, so a 3xx reply is returned to the caller as the response.
        try { this.urlConnection.setInstanceFollowRedirects(false); } catch(Exception ignored) { }

        try { this.urlConnection.setDefaultUseCaches(false); } catch(Exception ignored) { }

        // User headers go in first. The Connection, Accept-Encoding and Content-Type values set
        // below replace any header of the same name, because setRequestProperty overwrites.
        for(Map.Entry<String, String> key: this.headers.entrySet())
        {
            if(key == null || key.getKey() == null) { continue; }
            try { this.urlConnection.setRequestProperty(key.getKey(), key.getValue()); } catch(Exception ignored) { }
        }

        // A null connection mode is written back to the field as CLOSE, so the field itself
        // changes.
        if(this.connection == null) { this.connection = EHTTPConnection.CLOSE; }

        try
        {
            if(this.connection == EHTTPConnection.CLOSE) { this.urlConnection.setRequestProperty("Connection", "close"); }
            else { this.urlConnection.setRequestProperty("Connection", "keep-alive"); }
        }catch(Exception ignored) { }

        // A null method is likewise stored back as GET before it is applied.
        if(this.requestMethod == null) { this.requestMethod = EHTTPRequestMethod.GET; }

        try
        {
            switch(this.requestMethod)
            {
                case GET: { this.urlConnection.setRequestMethod("GET"); break; }
                case POST: { this.urlConnection.setRequestMethod("POST"); break; }
                case HEAD: { this.urlConnection.setRequestMethod("HEAD"); break; }
            }
        }catch(Exception ignored) { }

        // Each encoding is followed by ", ", and the last two characters are cut: {GZIP, BR}
        // builds "gzip, br, " and sends "gzip, br". The order follows the HashSet, not insertion.
        // An empty set gives an empty string and no header is sent; unlisted constants become "*".
        StringBuilder szBuilder = new StringBuilder();
        String acceptEncodingsString;
        for(EHTTPEncoding key: this.acceptEncodings)
        {
            if(key == null) { continue; }
            switch(key)
            {
                case BR: { szBuilder.append("br"); break; }
                case GZIP: { szBuilder.append("gzip"); break; }
                case DEFLATE: { szBuilder.append("deflate"); break; }
                case CHUNKED: { szBuilder.append("chunked"); break; }
                case IDENTITY: { szBuilder.append("identity"); break; }
                case COMPRESS: { szBuilder.append("compress"); break; }
                default: { szBuilder.append("*"); break; }
            }
            szBuilder.append(", ");
        }
        acceptEncodingsString = szBuilder.toString();
        if(!StringUtils.isNullOrEmpty(acceptEncodingsString) && acceptEncodingsString.length() > 2) { try { this.urlConnection.setRequestProperty("Accept-Encoding", acceptEncodingsString.substring(0, acceptEncodingsString.length() - 2)); } catch(Exception ignored) { } }

        try
        {
            // For multipart the header carries the boundary in quotes with a trailing semicolon,
            // e.g. boundary="gsArk123456789987654321";. UNKNOWN sets no Content-Type.
            if(this.contentType == EHTTPContentType.MULTIPART__FORM_DATA) { this.urlConnection.setRequestProperty("Content-Type", DHTTPContentType.MULTIPART__FORM_DATA + "; boundary=\"" + this.boundary + "\";"); }
            else if(this.contentType == EHTTPContentType.APPLICATION__X_WWW_FORM_URLENCODED) { this.urlConnection.setRequestProperty("Content-Type", DHTTPContentType.APPLICATION__X_WWW_FORM_URLENCODED); }
            else if(this.contentType == EHTTPContentType.APPLICATION__JSON) { this.urlConnection.setRequestProperty("Content-Type", DHTTPContentType.APPLICATION__JSON); }
            else if(this.contentType == EHTTPContentType.TEXT_PLAIN) { this.urlConnection.setRequestProperty("Content-Type", DHTTPContentType.TEXT_PLAIN); }
        }
        catch(Exception ignored) { }

        try { this.urlConnection.setDoInput(true); } catch(Exception ignored) { }

        // The body is written only when entities exist. getOutputStream starts the request, so
        // every header must be set before this point.
        if(this.entities.size() > 0)
        {
            boolean setDoOutput = false;
            try { this.urlConnection.setDoOutput(true); setDoOutput = true; } catch(Exception ignored) { }
            if(setDoOutput)
            {
                OutputStream outputStream = null;
                try { outputStream = this.urlConnection.getOutputStream(); } catch(Exception ignored) { }
                if(outputStream != null)
                {
                    BufferedOutputStream bufferedOutputStream = null;
                    try { bufferedOutputStream = new BufferedOutputStream(outputStream, this.writeBufferSize); } catch(Exception ignored) { }
                    if(bufferedOutputStream != null)
                    {
                        // writeFailed is reset on each call and set if any entity's write returns
                        // false; the loop still writes the remaining entities.
                        this.writeFailed = false;
                        for(EntityType key: this.entities)
                        {
                            if(key == null) { continue; }
                            if(!key.write(bufferedOutputStream)) { this.writeFailed = true; }
                        }
                        // The closing delimiter "\r\n--" + boundary + "--" ends the multipart body
                        // and is written only when every entity wrote successfully.
                        if(!this.writeFailed && this.contentType == EHTTPContentType.MULTIPART__FORM_DATA) { try { bufferedOutputStream.write(BytesUtils.parse("\r\n--" + this.boundary + "--", this.javaCharset)); } catch(Exception ignored) { } }
                        // Closing the buffered stream flushes its remaining bytes and closes the
                        // underlying stream.
                        try { bufferedOutputStream.close(); } catch(Exception ignored) { }
                    }
                    try { outputStream.close(); } catch(Exception ignored) { }
                }
            }
        }
        else
        {
            // With no body, the request declares a zero length explicitly.
            try { this.urlConnection.setRequestProperty("Content-Length", "0"); } catch(Exception ignored) { }
        }

        // The response model reads the reply itself. If the reflective constructor was never
        // resolved or throws, execute returns null.
        try { return HTTPRequestController.responseConstructor.newInstance(this.urlConnection, this.readBufferSize); } catch(Exception ignored) { return null; }
    }
    /**
     * After conversion, values below 1 are replaced by applyReadBufferSize, so 0 becomes 4096.
     */
    public HTTPRequestController setReadBufferSize(Integer pValue)
    {
        this.readBufferSize = IntegerUtils.parseToNotNullable(pValue);
        this.applyReadBufferSize();
        return this;
    }
    public HTTPRequestController setWriteBufferSize(Integer pValue)
    {
        this.writeBufferSize = IntegerUtils.parseToNotNullable(pValue);
        this.applyWriteBufferSize();
        return this;
    }

    /**
     * One monitor shared by every instance, guarding the static reflection caches.
     */
    public static final Object lock;
    public EHTTPEncoding[] getAcceptEncodings() { return this.acceptEncodings.toArray(new EHTTPEncoding[0]); }
    public EHTTPCharset getCharset() { return this.charset; }
    public EHTTPConnection getConnection() { return this.connection; }
    public int getConnectionTimeout() { return this.connectionTimeout; }
    /**
     * A null key returns null without querying the map.
     */
    @Nullable public String getHeader(String pKey) { return pKey != null ? this.headers.get(pKey) : null; }
    public int getReadBufferSize() { return this.readBufferSize; }
    public EHTTPRequestMethod getRequestMethod() { return this.requestMethod; }
    public int getResponseTimeout() { return this.responseTimeout; }
    public String getURL() { return this.url; }
    public int getWriteBufferSize() { return this.writeBufferSize; }
    public boolean isAborted() { return this.aborted; }
    public HTTPRequestController putHeader(String pKey, String pValue)
    {
        if(pKey != null) { this.headers.put(pKey, pValue); }
        return this;
    }
    public HTTPRequestController removeHeader(String pKey)
    {
        if(pKey != null) { this.headers.remove(pKey); }
        return this;
    }
    /**
     * Adds to the set instead of replacing it, so earlier encodings stay and duplicates collapse
     * into one entry.
     */
    public HTTPRequestController setAcceptEncodings(EHTTPEncoding[] pValue)
    {
        if(pValue != null) { this.acceptEncodings.addAll(Arrays.asList(pValue)); }
        return this;
    }
    /**
     * Recomputes javaCharset at once. execute uses it for the multipart closing delimiter, and
     * only entities added from now on receive it.
     */
    public HTTPRequestController setCharset(EHTTPCharset pValue)
    {
        this.charset = pValue;
        this.applyCharset();
        return this;
    }
    /**
     * null is accepted here, and execute turns it into CLOSE.
     */
    public HTTPRequestController setConnection(EHTTPConnection pValue)
    {
        this.connection = pValue;
        return this;
    }
    public HTTPRequestController setConnectionTimeout(Integer pValue)
    {
        this.connectionTimeout = IntegerUtils.parseToNotNullable(pValue);
        this.applyConnectionTimeout();
        return this;
    }
    /**
     * null is accepted here, and execute turns it into GET.
     */
    public HTTPRequestController setRequestMethod(EHTTPRequestMethod pValue)
    {
        this.requestMethod = pValue;
        return this;
    }
    public HTTPRequestController setResponseTimeout(Integer pValue)
    {
        this.responseTimeout = IntegerUtils.parseToNotNullable(pValue);
        this.applyResponseTimeout();
        return this;
    }
    /**
     * If this value is empty or whitespace, execute returns null without connecting.
     */
    public HTTPRequestController setURL(String pValue)
    {
        this.url = StringUtils.parseToNotNullable(pValue);
        return this;
    }
    public Charset javaCharset;
    public EHTTPCharset charset;
    public EHTTPConnection connection;
    public EHTTPContentType contentType;
    public EHTTPRequestMethod requestMethod;
    public HashMap<String, String> headers;
    public HashSet<EHTTPEncoding> acceptEncodings;
    /**
     * volatile, so abort on another thread sees the connection that execute has just opened.
     */
    public volatile HttpURLConnection urlConnection;
    public List<EntityType> entities;
    /**
     * boundary stays empty unless the entity class selected multipart.
     */
    public String boundary, url;
    public int connectionTimeout, responseTimeout, writeBufferSize, readBufferSize;
    public boolean writeFailed;
    /**
     * Static caches filled by the first constructor call; a null value means the lookup failed,
     * and the next construction retries it.
     */
    public static volatile Method setBoundaryMethod;
    public static volatile Method setCharsetMethod;
    /**
     * Set by abort and never cleared anywhere in this class.
     */
    public boolean aborted;
    public static volatile Constructor<HTTPResponseModel> responseConstructor;
}
