package it.quatalia.tpad.Controllers;

import android.os.Bundle;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.DataTypes.Intents.ExtendedIntent;

import java.io.Serializable;

public class BundleController {

    /**
     * @param bundle Oggetto di riferimento sul quale cercare
     * @param key    Oggetto stringa di riferimento della chiave
     * @return (Boolean) con esito positivo o (null) con esito negativo
     */
    @Nullable
    public static Boolean getBoolean(Bundle bundle, String key) {
        // Null only for a null bundle or a blank key. A missing key yields false, not null.
        return bundle != null && !StringUtils.isNullOrEmptyOrWhiteSpace(key) ? bundle.getBoolean(key) : null;
    }

    /**
     * @param bundle Oggetto di riferimento sul quale cercare
     * @param key    Oggetto stringa di riferimento della chiave
     * @return (Integer) con esito positivo o (null) con esito negativo
     */
    @Nullable
    public static Integer getInt(Bundle bundle, String key) {
        // A missing key yields 0, so absent and zero look the same.
        return bundle != null && !StringUtils.isNullOrEmptyOrWhiteSpace(key) ? bundle.getInt(key) : null;
    }

    /**
     * @param bundle Oggetto di riferimento sul quale cercare
     * @param key    Oggetto stringa di riferimento della chiave
     * @return (String) con esito positivo o (null) con esito negativo
     */
    @Nullable
    public static String getObject(Bundle bundle, String key) {
        if (bundle != null && !StringUtils.isNullOrEmptyOrWhiteSpace(key)) {
            // The value is not read from the bundle under key. The bundle only supplies the
            // instance key stored under "DExtendedIntent.Key.INSTANCE", which is resolved to an
            // ExtendedIntent through IntentController.
            String instanceKey = bundle.getString("DExtendedIntent.Key.INSTANCE");
            if (StringUtils.isNullOrEmpty(instanceKey))
                return null;
            ExtendedIntent extended = IntentController.getExtended(instanceKey);
            if (extended == null)
                return null;
            // The stored extra must be a String or null, otherwise this cast throws.
            return (String) extended.getObjectExtra(key);
        }
        return null;
    }

    /**
     * @param bundle Oggetto di riferimento sul quale cercare
     * @param key    Oggetto stringa di riferimento della chiave
     * @return (Object) con esito positivo o (null) con esito negativo
     */
    @Nullable
    public static <Type> Type getSerializable(Bundle bundle, String key) {
        Serializable serializable = null;
        if (bundle != null && !StringUtils.isNullOrEmptyOrWhiteSpace(key)) {
            try {
                serializable = bundle.getSerializable(key);
            } catch (Exception ignored) {
            }
        }
        // Unchecked cast: a type mismatch only surfaces as a ClassCastException where the caller
        // uses the result.
        return (Type) serializable;
    }

    /**
     * @param bundle Oggetto di riferimento sul quale cercare
     * @param key    Oggetto stringa di riferimento della chiave
     * @return (String) con esito positivo o (null) con esito negativo
     */
    @Nullable
    public static String getString(Bundle bundle, String key) {
        // A missing key yields null.
        return bundle != null && !StringUtils.isNullOrEmptyOrWhiteSpace(key) ? bundle.getString(key) : null;
    }
}
