/*
 * Converts boxed numbers, strings and objects to Double, with parseToNotNullable variants that
 * turn a null or failed conversion into 0. On top of these sit decimal-place counting, rounding to
 * a given number of decimals, and a sum rounded to the longer decimal part of its operands.
 * bastardSub negates b and reuses that sum. recognize turns a line of number words or numerals
 * into one value.
 */
package it.quatalia.gsark.Utils.Numerics;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.JaroWinkler.JKDistance;
import it.quatalia.gsark.Utils.StringUtils;

@SuppressWarnings("ALL")
public class DoubleUtils
{

    // PARSE ------------------------------------------------
    @Nullable
    public static Double parse(Double i) { return i; }
    /**
     * Goes through toString and parse(String), so an object whose text is not a Double literal
     * gives null.
     */
    @Nullable
    public static Double parse(Object value) {
        Double result = null;
        try {
            if (value != null) {
                result = parse(value.toString());
            }
        } catch (Exception ex) { result = null; }
        return result;
    }
    @Nullable
    public static Double parse(Float i) {
        try { return (i != null ? i.doubleValue() : null);
        } catch (Exception ex) { }
        return null;
    }
    @Nullable
    public static Double parse(Integer i){
        try { return (i != null ? i.doubleValue() : null);
        } catch (Exception ex) { }
        return null;
    }
    @Nullable
    public static Double parse(Long i) {
        try { return (i != null ? i.doubleValue() : null);
        } catch (Exception ex) { }
        return null;
    }
    @Nullable
    public static Double parse(String value){
        Double result = null;
        try{ if(value != null) result = Double.parseDouble(value); } catch (Exception e){ result = null; }
        return result;
    }
    public static double parseToNotNullable(Object value) { return (parseToNotNullable(parse(value))); }
    public static double parseToNotNullable(Float value) { return (parseToNotNullable(parse(value))); }
    public static double parseToNotNullable(Integer value) { return (parseToNotNullable(parse(value))); }
    public static double parseToNotNullable(Long value) { return (parseToNotNullable(parse(value))); }
    public static double parseToNotNullable(String value) { return (parseToNotNullable(parse(value))); }
    /**
     * Every parseToNotNullable overload ends here, mapping null to 0.
     */
    public static double parseToNotNullable(Double value) { return (value != null ? value : 0); }

    // DECIMAL PART LENGTH ----------------------------------
    public static int getDecimalPartLength(Double value) {
        if (value == null) return -1;
        // IntegerUtils.parse(Double) truncates toward zero, so operand is the integer part as
        // text.
        String operand = StringUtils.parse(IntegerUtils.parse(value));
        if (operand == null) return -1;
        operand += ".";
        // Strips the integer part and its separator, dot or comma, from the text of value. If
        // StringUtils.parse renders 3.25 as "3.25", removing "3." leaves "25" and the result is 2.
        String forSubtraction = StringUtils.parse(value).replace(operand, "");
        forSubtraction = forSubtraction.replace(operand.replace(".", ","), "");
        return forSubtraction.length();
    }

    // ROUND ------------------------------------------------
    @Nullable
    public static Double round(Double value, Integer decimalPartLength) {
        // A null decimal count becomes 0, and counts below 1 return value unrounded.
        decimalPartLength = IntegerUtils.parseToNotNullable(decimalPartLength);
        if (decimalPartLength >= 1 && value != null) {
            double shift = 1;
            for (int i = 0; i < decimalPartLength; i++) shift *= 10;
            // Scales by ten to the n, rounds to the nearest long and scales back: 1.236 with 2
            // gives 123.6, then 124, then 1.24.
            value = (double)Math.round(value * shift) / shift;
        }
        return value;
    }
    public static double roundToNotNullable(Double value, Integer decimalPartLength) { return (parseToNotNullable(round(value, decimalPartLength))); }

    // RECOGNIZE ----------------------------------------------
    @Nullable
    public static Double recognize(String value){
        Double result = null;
        if(value == null) return result;
        String[] values = value.split(" +");
        String tmp;
        if(values != null && values.length >= 1){
            result = 0.0d;
            double n = 0.0d;
            boolean first = true;
            for(String d : values){
                if(d == null) continue;
                // ":30" is rewritten to "0.5" before the word checks and number parsing run.
                tmp = d.replace(":30", "0.5").trim();
                // Each token is tested against these words in this order, and the first whose
                // JKDistance.getDistance score exceeds 0.75 sets n. A token matching none is
                // parsed as a number with a comma read as a decimal point, and unparsable text
                // gives 0.
                if(JKDistance.getDistance(tmp, "ZERO") > 0.75f){ n = 0.0d; }
                else if(JKDistance.getDistance(tmp, "MEZZO") > 0.75f){ n = 0.5d; }
                else if(JKDistance.getDistance(tmp, "UNO") > 0.75f){ n = 1.0f; }
                else if(JKDistance.getDistance(tmp, "DUE") > 0.75f){ n = 2.0f; }
                else if(JKDistance.getDistance(tmp, "TRE") > 0.75f){ n = 3.0f; }
                else if(JKDistance.getDistance(tmp, "QUATTRO") > 0.75f){ n = 4.0f; }
                else if(JKDistance.getDistance(tmp, "CINQUE") > 0.75f){ n = 5.0f; }
                else if(JKDistance.getDistance(tmp, "SEI") > 0.75f){ n = 6.0f; }
                else if(JKDistance.getDistance(tmp, "SETTE") > 0.75f){ n = 7.0f; }
                else if(JKDistance.getDistance(tmp, "OTTO") > 0.75f){ n = 8.0f; }
                else if(JKDistance.getDistance(tmp, "NOVE") > 0.75f){ n = 9.0f; }
                else if(JKDistance.getDistance(tmp, "DIECI") > 0.75f){ n = 10.0f; }
                else if(JKDistance.getDistance(tmp, "VENTI") > 0.75f){ n = 20.0f; }
                else if(JKDistance.getDistance(tmp, "TRENTA") > 0.75f){ n = 30.0f; }
                else if(JKDistance.getDistance(tmp, "QUARANTA") > 0.75f){ n = 40.0f; }
                else if(JKDistance.getDistance(tmp, "CINQUANTA") > 0.75f){ n = 50.0f; }
                else if(JKDistance.getDistance(tmp, "SESSANTA") > 0.75f){ n = 60.0f; }
                else if(JKDistance.getDistance(tmp, "SETTANTA") > 0.75f){ n = 70.0f; }
                else if(JKDistance.getDistance(tmp, "OTTANTA") > 0.75f){ n = 80.0f; }
                else if(JKDistance.getDistance(tmp, "NOVANTA") > 0.75f){ n = 90.0f; }
                else if(JKDistance.getDistance(tmp, "CENTO") > 0.75f){ n = 100.0f; }
                else if(JKDistance.getDistance(tmp, "MILLE") > 0.75f){ n = 1000.0f; }
                else{ n = DoubleUtils.parseToNotNullable(tmp.replace(",", ".")); }
                int su = StringUtils.parseToNotNullable(result).length();
                int nu = StringUtils.parseToNotNullable(Double.valueOf(n)).length();
                // Every token after the first is divided by ten to the power, which comes from the
                // text lengths of the running result (su) and of n (nu). For example, with su 4
                // and nu 4 the power is 1, so n = 5 adds 0.5.
                int power = ((first ? 0 : (nu - su + 1)));
                double pn = 1;
                // Values of n below 1, and powers below 1, are added unscaled.
                if(power >= 1 && !(n < 1)){ pn = Math.pow(10, power); }
                result += (n/pn);
                first = false;
            }
        }
        return result;
    }

    // SUM ---------------------------------------------------------------------------
    public static double bastardSum(Double a, Double b) {
        a = parseToNotNullable(a);
        b = parseToNotNullable(b);
        int aDec = getDecimalPartLength(a);
        int bDec = getDecimalPartLength(b);
        // The sum is rounded to the longer decimal part, so 0.1 + 0.2, each with one decimal,
        // rounds 0.30000000000000004 to 0.3.
        int decimalPartLength = Math.max(aDec, bDec);
        double s = a + b;
        return roundToNotNullable(s, decimalPartLength);
    }
    // SUBTRACT ----------------------------------------------------------------------
    public static double bastardSub(Double a, Double b) { return (parseToNotNullable(bastardSum(a, (parseToNotNullable(b) * -1)))); }

}
