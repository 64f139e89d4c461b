/*
 * Stores typed values and JSON-encoded objects in one private SharedPreferences file per name.
 * Decoded objects go into a per-instance cache, so repeated getObject calls skip parsing. Each put
 * method and remove writes through the shared editor under lock, drops that key's cache entry,
 * then commits in the chosen SYNC or ASYNC mode. With a null context, preferences, editor and
 * cache stay null, and isInitialized and isValidKey make the reads return null and the writes
 * return false.
 */
package it.quatalia.gsark.Controllers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SharedPreferencesController {

    public enum EOperationMode {
        SYNC,
        ASYNC
    }

    /**
     * transient keeps these Android handles out of Java serialization, and out of Gson's by its
     * default rules.
     */
    public transient SharedPreferences preferences;
    public transient SharedPreferences.Editor editor;
    public EOperationMode operationMode;
    /**
     * getObject fills an entry after decoding, and a put or remove of the same key drops it;
     * values written with the plain typed puts never enter it.
     */
    public HashMap<String, Object> cache; //Decoded objects by key

    public final Object lock = new Object();

    public SharedPreferencesController(Context context) {
        this(context, null);
    }

    public SharedPreferencesController(Context context, String preferencesName) {
        if(context == null)
            return;
        cache = new HashMap<>();
        operationMode = EOperationMode.SYNC;
        // The file name is the package name plus ".sharedPreferences", and a non-empty name adds
        // ":" and its trimmed form; package "a.b" with name " x " gives "a.b.sharedPreferences:x".
        preferences = context.getSharedPreferences(context.getPackageName() + ".sharedPreferences" + (!StringUtils.isNullOrEmpty(preferencesName) ? ":" + preferencesName.trim() : ""), Context.MODE_PRIVATE);
        // One editor is kept for the object's lifetime and reused by every write, which is why
        // writes are serialized on lock.
        editor = preferences.edit();
    }

    public EOperationMode getOperationMode() {
        return operationMode;
    }

    public SharedPreferencesController setOperationMode(EOperationMode operationMode) {
        this.operationMode = operationMode;
        return this;
    }

    public boolean isInitialized() {
        return preferences != null && editor != null;
    }

    public final boolean commitChanges() {
        if(!isInitialized())
            return false;
        // In SYNC mode, commit writes before returning and reports success. In ASYNC mode, apply
        // queues the write and reports nothing, so true here means only that the change was
        // queued.
        if(operationMode == EOperationMode.SYNC) {
            return editor.commit();
        } else {
            editor.apply();
            return true;
        }
    }

    public final boolean isValidKey(String key) {
        return isInitialized() && !StringUtils.isNullOrEmpty(key);
    }

    @Nullable
    public final <ObjectType> ObjectType getCached(String key) {
        Object cachedObject = cache.get(key);
        return cachedObject != null ? (ObjectType) cachedObject : null;
    }

    public final <ObjectType> boolean putCached(String key, ObjectType value) {
        if(value == null)
            return false;
        cache.put(key, value);
        return true;
    }

    public final boolean removeCached(String key) {
        return cache.remove(key) != null;
    }

    @Nullable
    public String getString(String key) {
        if(!isValidKey(key))
            return null;
        return preferences.getString(key, null);
    }

    public boolean putString(String key, String value) {
        if(!isValidKey(key))
            return false;
        synchronized (lock) {
            editor.putString(key, value);
            removeCached(key);
            return commitChanges();
        }
    }

    @Nullable
    public Float getFloat(String key) {
        if(!isValidKey(key))
            return null;
        // A missing key gives 0 rather than null, as getLong and getInteger do (0) and getBoolean
        // does (false), so absence looks like a stored default; null comes only from an invalid
        // key or an uninitialized controller.
        return preferences.getFloat(key, 0);
    }

    public boolean putFloat(String key, Float value) {
        if(!isValidKey(key))
            return false;
        synchronized (lock) {
            editor.putFloat(key, value);
            removeCached(key);
            return commitChanges();
        }
    }

    @Nullable
    public Long getLong(String key) {
        if(!isValidKey(key))
            return null;
        return preferences.getLong(key, 0);
    }

    public boolean putLong(String key, Long value) {
        if(!isValidKey(key))
            return false;
        synchronized (lock) {
            editor.putLong(key, value);
            removeCached(key);
            return commitChanges();
        }
    }

    @Nullable
    public Integer getInteger(String key) {
        if(!isValidKey(key))
            return null;
        return preferences.getInt(key, 0);
    }

    public boolean putInteger(String key, Integer value) {
        if(!isValidKey(key))
            return false;
        synchronized (lock) {
            editor.putInt(key, value);
            removeCached(key);
            return commitChanges();
        }
    }

    @Nullable
    public Boolean getBoolean(String key) {
        if(!isValidKey(key))
            return null;
        return preferences.getBoolean(key, false);
    }

    public boolean putBoolean(String key, Boolean value) {
        if(!isValidKey(key))
            return false;
        synchronized (lock) {
            editor.putBoolean(key, value);
            removeCached(key);
            return commitChanges();
        }
    }

    @Nullable
    public <ObjectType> ObjectType getObject(String key, Class<ObjectType> classOfType) {
        if(!isValidKey(key))
            return null;

        synchronized (lock) {
            // A cache hit is returned without looking at classOfType, so it comes back as whatever
            // type first decoded it.
            ObjectType cachedObject = getCached(key);
            if(cachedObject != null)
                return cachedObject;

            String preferencesString = preferences.getString(key, null);
            if(StringUtils.isNullOrEmpty(preferencesString))
                return null;

            // putCached ignores null, so if decode returns null nothing is cached and the string
            // is parsed again on the next call.
            ObjectType decodedObject = JSONUtils.decode(preferencesString, classOfType);
            putCached(key, decodedObject);
            return decodedObject;
        }
    }

    @Nullable
    public <ObjectType> ObjectType getObject(String key, Type type) {
        if(!isValidKey(key))
            return null;

        synchronized (lock) {
            ObjectType cachedObject = getCached(key);
            if(cachedObject != null)
                return cachedObject;

            String preferencesString = preferences.getString(key, null);
            if(StringUtils.isNullOrEmpty(preferencesString))
                return null;

            ObjectType decodedObject = JSONUtils.decode(preferencesString, type);
            putCached(key, decodedObject);
            return decodedObject;
        }
    }

    @Nullable
    public <ObjectType> ObjectType getObject(String key, TypeToken<ObjectType> classOfType) {
        if(!isValidKey(key))
            return null;

        synchronized (lock) {
            ObjectType cachedObject = getCached(key);
            if(cachedObject != null)
                return cachedObject;

            String preferencesString = preferences.getString(key, null);
            if(StringUtils.isNullOrEmpty(preferencesString))
                return null;

            ObjectType decodedObject = JSONUtils.decode(preferencesString, classOfType);
            putCached(key, decodedObject);
            return decodedObject;
        }
    }

    public boolean putObject(String key, Object value) {
        if(!isValidKey(key))
            return false;
        synchronized (lock) {
            // The value is stored as a JSON string so any getObject overload can read it back; the
            // cache entry is dropped rather than updated, so the next read decodes the stored
            // text.
            String encodedObject = JSONUtils.encode(value);
            editor.putString(key, encodedObject);
            removeCached(key);
            return commitChanges();
        }
    }

    public boolean clear() {
        if(!isInitialized())
            return false;
        synchronized (lock) {
            // Removes every key in this preferences file once the change is committed.
            editor.clear();
            return commitChanges();
        }
    }

    public boolean remove(String key) {
        if(!isValidKey(key))
            return false;
        synchronized (lock) {
            editor.remove(key);
            removeCached(key);
            return commitChanges();
        }
    }
}
