/*
 * Converts Double, Integer and String to Short, returning null on null or unparsable input, with
 * parseToNotNullable overloads that return 0 instead.
 */
package it.quatalia.gsark.Utils.Numerics;

import androidx.annotation.Nullable;

@SuppressWarnings("ALL")
public abstract class ShortUtils
{

    // PARSE ------------------------------------------------
    @Nullable
    public static Short parse(Double i) {
        // The Double is truncated to int and then narrowed to its low 16 bits, so 70000.0 becomes
        // 4464.
        try { return (i != null ? (short)i.intValue() : null);
        } catch (Exception ex) { }
        return null;
    }
    @Nullable
    public static Short parse(Integer i){
        try { return (i != null ? i.shortValue() : null);
        } catch (Exception ex) { }
        return null;
    }
    @Nullable
    public static Short parse(String value){
        Short result = null;
        // Short.parseShort rejects text outside -32768..32767, so "70000" gives null rather than a
        // wrapped value.
        try{ if(value != null) result = Short.parseShort(value); } catch (Exception e){ result = null; }
        return result;
    }
    public static short parseToNotNullable(Double value) { return (parseToNotNullable(parse(value))); }
    public static short parseToNotNullable(Integer value) { return (parseToNotNullable(parse(value))); }
    public static short parseToNotNullable(String value) { return (parseToNotNullable(parse(value))); }
    public static short parseToNotNullable(Short value) { return (value != null ? value : 0); }
}
