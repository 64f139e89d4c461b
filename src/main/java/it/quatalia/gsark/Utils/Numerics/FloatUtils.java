/*
 * Converts Double, Integer and String to Float, returning null on null or unparsable input, with
 * parseToNotNullable overloads that give 0 instead.
 */
package it.quatalia.gsark.Utils.Numerics;

import androidx.annotation.Nullable;

@SuppressWarnings("ALL")
public class FloatUtils
{

    // PARSE ------------------------------------------------
    @Nullable
    public static Float parse(Double i) { try { return (i != null ? i.floatValue() : null); } catch (Exception ex) { } return null; }
    @Nullable
    public static Float parse(Integer i){ try { return (i != null ? i.floatValue() : null); } catch (Exception ex) { } return null; }
    @Nullable
    public static Float parse(String value){
        Float result = null;
        try{ if(value != null) result = Float.parseFloat(value); } catch (Exception e){ result = null; }
        return result;
    }
    /**
     * Double.floatValue rounds to the nearest float, and magnitudes beyond float range become
     * infinity.
     */
    public static float parseToNotNullable(Double value) { return parseToNotNullable(parse(value)); }
    public static float parseToNotNullable(Integer value) { return parseToNotNullable(parse(value)); }
    public static float parseToNotNullable(String value) { return parseToNotNullable(parse(value)); }
    public static float parseToNotNullable(Float value) { return (value != null ? value.floatValue() : 0); }
    /**
     * A primitive double argument resolves to this overload rather than the Double one and is
     * narrowed directly, so it is never null.
     */
    public static float parseToNotNullable(double value) { return (float) value; }

}
