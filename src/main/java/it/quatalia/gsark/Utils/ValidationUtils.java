/*
 * Checks whether the whole text matches Android's email or phone pattern, rejecting null or empty
 * input; the patterns sit in public non-final fields read at each call.
 */
package it.quatalia.gsark.Utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

public abstract class ValidationUtils {

    public static Pattern emailPattern = Patterns.EMAIL_ADDRESS;
    public static Pattern phonePattern = Patterns.PHONE;

    public static boolean isValidEmail(CharSequence target) {
        return (!TextUtils.isEmpty(target) && emailPattern.matcher(target).matches());
    }
    public static boolean isValidPhone(CharSequence target) {
        return (!TextUtils.isEmpty(target) && phonePattern.matcher(target).matches());
    }
}
