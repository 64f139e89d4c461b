/*
 * Converts integers, strings and arbitrary objects to Boolean. The parse variants return null for
 * null input, and the parseToNotNullable variants turn that null into false. It also checks
 * whether every element of a Boolean array matches an expected value.
 */
package it.quatalia.gsark.Utils;

import androidx.annotation.Nullable;

@SuppressWarnings("JavadocLinkAsPlainText")
public class BooleanUtils {
    public static boolean parseToNotNullable(final Boolean _boolean) {
        return _boolean != null ? _boolean : false ;
    }

    @Nullable
    public static Boolean parse(final Integer val) {
        // Any positive number is true; 0 and negatives are false.
        return val != null ? val > 0 : null ;
    }

    @Nullable
    public static Boolean parse(final String val) {
        if (val == null) {
            return null ;
        }

        String _lower = val.toLowerCase() ;

        // Case-insensitive match on 1, true, t or v; any other text, including an empty string,
        // gives false rather than null.
        return _lower.equals("1") || _lower.equals("true") || _lower.equals("t") ||
                _lower.equals("v") ;
    }

    @Nullable
    public static Boolean parse(final Object val) {
        // Goes through toString, so an Integer 2 passed as Object becomes "2" and parses to false.
        return val != null ? parse(val.toString()) : null ;
    }

    public static Boolean parseToNotNullable(final String val) {
        return parseToNotNullable(parse(val)) ;
    }

    public static Boolean parseToNotNullable(final Integer val) {
        return parseToNotNullable(parse(val)) ;
    }

    public static Boolean parseToNotNullable(final Object val) {
        return parseToNotNullable(parse(val)) ;
    }

    /**
     * An empty or null array gives false; for expected false, null elements count as false.
     */
    public static boolean accumulates(final Boolean[] values, final boolean expected) {
        if (values == null || values.length < 1) {
            return false ;
        }

        for (Boolean _bool : values) {
            if (expected) {
                if (_bool == null || !_bool) {
                    return false ;
                }
            } else {
                if (_bool != null && _bool) {
                    return false ;
                }
            }
        }

        return true ;
    }

    public static boolean accumulates(final Boolean[] values) {
        return accumulates(values, true) ;
    }

}
