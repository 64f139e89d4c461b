/*
 * Converts Double, Integer, String and arbitrary objects to Long, yielding null on null or
 * unparsable input, with parseToNotNullable overloads that yield 0 instead.
 */
package it.quatalia.gsark.Utils.Numerics;

import androidx.annotation.Nullable;

@SuppressWarnings("ALL")
public class LongUtils
{

    // PARSE ------------------------------------------------
    @Nullable
    public static Long parse(Double i) { try { return (i != null ? i.longValue() : null); } catch (Exception ex) { } return null; }
    @Nullable
    public static Long parse(Integer i) { try { return (i != null ? i.longValue() : null); } catch (Exception ex) { } return null; }
    /**
     * Uses toString and Long.parseLong, so a Double object such as 2.0 (text "2.0") gives null,
     * while parse(Double) would give 2.
     */
    @Nullable
    public static Long parse(Object obj) { return (obj != null ? parse(obj.toString()) : null); }
    @Nullable
    public static Long parse(String value){
        Long result = null;
        try{ if(value != null) result = Long.parseLong(value); } catch (Exception e){ result = null; }
        return result;
    }
    public static long parseToNotNullable(Double value) { return (parseToNotNullable(parse(value))); }
    public static long parseToNotNullable(Object value) { return (parseToNotNullable(parse(value))); }
    public static long parseToNotNullable(String value) { return (parseToNotNullable(parse(value))); }
    public static long parseToNotNullable(Long value) { return (value != null ? value : 0); }
}
