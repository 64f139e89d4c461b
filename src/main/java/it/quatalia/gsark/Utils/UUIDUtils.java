/*
 * Parses UUID strings, returning null for null or malformed input instead of throwing, and creates
 * random UUIDs.
 */
package it.quatalia.gsark.Utils;

import androidx.annotation.Nullable;

import java.util.UUID;

public abstract class UUIDUtils {

    @Nullable
    public static UUID parse(String uuid) {
        if (uuid == null) return null;
        try { return UUID.fromString(uuid); }
        catch (Exception ex) { return null; }
    }

    public static UUID random() { return UUID.randomUUID(); }


}
