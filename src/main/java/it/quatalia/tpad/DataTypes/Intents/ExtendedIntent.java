/*
 * Intent that carries arbitrary Java objects in an in-memory map next to the usual extras.
 * Construction assigns a transient ID, writes this intent's identity string as an ordinary String
 * extra, and then passes the finished intent to IntentController.putExtended.
 */
package it.quatalia.tpad.DataTypes.Intents;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Controllers.IntentController;

import java.util.HashMap;

public class ExtendedIntent extends Intent {

    public HashMap<String, Object> extras;
    public int transientId;

    public ExtendedIntent() {
        super();
        initialize();
    }

    public ExtendedIntent(@NonNull Context packageContext, @NonNull Class<?> cls) {
        super(packageContext, cls);
        initialize();
    }

    public final void initialize() {
        extras = new HashMap<>();
        transientId = gsArk.newTransientID();
        // toString() is a String, so this call resolves to Intent.putExtra(String, String) and
        // lands in the Intent's own extras, not in the map. transientId must be set before this
        // line because toString reads it.
        putExtra("DExtendedIntent.Key.INSTANCE", toString());
        IntentController.putExtended(this);
    }

    @NonNull
    @Override
    public ExtendedIntent addFlags(int flags) {
        super.addFlags(flags);
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        // With transientId 42 this gives "class
        // it.quatalia.tpad.DataTypes.Intents.ExtendedIntent:42".
        return ExtendedIntent.class + ":" + transientId;
    }

    @Nullable
    public <Type> Type getObjectExtra(final String key) {
        if (!StringUtils.isNullOrEmpty(key)) {
            final Object extra = extras.get(key);
            if (extra != null) {
                // Unchecked cast. A wrong Type is not caught here; it surfaces as a
                // ClassCastException where the caller uses the result.
                return (Type) extra;
            }
        }
        return null;
    }

    /**
     * Reached only when no inherited Intent overload matches more closely. putExtra("k", "v") goes
     * to the Intent's own extras, so getObjectExtra("k") then returns null. A null or empty key is
     * silently ignored.
     */
    public ExtendedIntent putExtra(final String key, final Object value) {
        if (!StringUtils.isNullOrEmpty(key)) {
            extras.put(key, value);
        }
        return this;
    }
}
