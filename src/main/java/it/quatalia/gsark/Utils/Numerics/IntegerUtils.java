/*
 * Draws random integers from an inclusive range and converts other numbers, strings and objects to
 * Integer. parse returns null on null or unparsable input, and parseToNotNullable turns that null
 * into 0.
 */
package it.quatalia.gsark.Utils.Numerics;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;

import java.util.concurrent.ThreadLocalRandom;

@SuppressWarnings("ALL")
public class IntegerUtils
{

    // RANDOM
    public static int random(@Nullable Integer min, @Nullable Integer max) {
        if (min == null) min = 0;
        if (max == null) max = 0;
        // Null bounds count as 0, and equal bounds return that value without drawing.
        if (min.equals(max)) return min;
        // Reversed bounds are swapped, so random(5, 2) draws from 2 to 5.
        if (min > max) {
            int i = min;
            min = max;
            max = i;
        }
        // nextInt excludes its upper bound, hence max + 1 so that max itself can be drawn.
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }
    public static int random(@Nullable Integer max) {
        if (max == null || max == 0) return 0;
        if (max < 0) max *= -1;
        // The range is symmetric around zero: random(-3) and random(3) both draw from -3 to 3.
        return ThreadLocalRandom.current().nextInt(-max, max + 1);
    }

    // PARSE
    public static int parseToNotNullable(Object obj){ return (parseToNotNullable(parse(obj))); }
    public static int parseToNotNullable(Double i) { return (parseToNotNullable(parse(i))); }
    public static int parseToNotNullable(Float i) { return (parseToNotNullable(parse(i))); }
    public static int parseToNotNullable(Long i) { return (parseToNotNullable(parse(i))); }
    public static int parseToNotNullable(String i){ return (parseToNotNullable(parse(i))); }
    public static int parseToNotNullable(Integer i){ return (i != null ? i.intValue() : 0); }
    /**
     * The object is rendered by StringUtils.parse and then read with Integer.parseInt, so text
     * with a decimal point gives null.
     */
    @Nullable
    public static Integer parse(Object obj){ return (obj != null ? parse(StringUtils.parse(obj)) : null); }
    @Nullable
    public static Integer parse(Double i) {
        // intValue truncates toward zero, so 3.9 gives 3 and -3.9 gives -3.
        try { return (i != null ? i.intValue() : null);
        } catch (Exception ex) { }
        return null;
    }
    @Nullable
    public static Integer parse(Float i) {
        try { return (i != null ? i.intValue() : null);
        } catch (Exception ex) { }
        return null;
    }
    @Nullable
    public static Integer parse(Long i){
        // Long.intValue keeps only the low 32 bits, so 4294967297L gives 1.
        try { return (i != null ? i.intValue() : null);
        } catch (Exception ex) { }
        return null;
    }
    @Nullable
    public static Integer parse(Short i){
        try { return (i != null ? i.intValue() : null);
        } catch (Exception ex) { }
        return null;
    }
    @Nullable
    public static Integer parse(String value){
        Integer result = null;
        try{ if(value != null) result = Integer.parseInt(value); } catch (Exception e){ result = null; }
        return result;
    }

}
