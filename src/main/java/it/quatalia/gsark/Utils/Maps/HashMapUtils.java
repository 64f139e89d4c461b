/*
 * Positional access to HashMap entries, plus a shallow copy. Positions count entries in the map's
 * iteration order, which follows hashing rather than insertion. A position can therefore name a
 * different entry after the map changes. Both positional methods check the index with
 * isValidPosition and then walk the entry set linearly.
 */
package it.quatalia.gsark.Utils.Maps;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public class HashMapUtils {

    @Nullable
    public static <K,V> V getValueAtPosition(@Nullable HashMap<K, V> hashMap, @Nullable Integer position) {
        V result = null;
        // A stored null value gives the same null result as an invalid position.
        if(isValidPosition(hashMap, position)){
            int i = 0;
            for (Map.Entry<K, V> entry : hashMap.entrySet()) {
                if(i != position) { i++; continue; }
                result = entry.getValue();
                break;
            }
        }
        return result;
    }

    public static boolean isValidPosition(@Nullable HashMap hashMap, @Nullable Integer position){
        // Valid positions run from 0 to size - 1, so an empty map accepts none.
        return (hashMap != null && position != null && position > -1 && position < hashMap.size());
    }

    @Nullable
    public static <K,V> HashMap<K,V> copy(@Nullable HashMap<K,V> source) {
        HashMap<K, V> monitors = null;
        if(source != null){
            // The new map holds the same key and value references as the source, and a null source
            // gives null.
            monitors = new HashMap<>();
            for(Map.Entry<K,V> entry : source.entrySet()){
                if(entry == null) continue;
                monitors.put(entry.getKey(), entry.getValue());
            }
        }
        return monitors;
    }

    public static <K,V> boolean removeAtPosition(@Nullable HashMap<K, V> hashMap, @Nullable Integer position) {
        boolean result = false;
        if(isValidPosition(hashMap, position)){
            K key = null;
            int i = 0;
            for (Map.Entry<K, V> entry : hashMap.entrySet()) {
                if(i != position) { i++; continue; }
                key = entry.getKey();
                break;
            }
            // A null key at the chosen position, which HashMap permits, leaves the map untouched
            // and returns false.
            if(key != null){
                hashMap.remove(key);
                result = true;
            }
        }
        return result;
    }

}
