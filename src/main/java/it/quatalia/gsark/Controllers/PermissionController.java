package it.quatalia.gsark.Controllers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import it.quatalia.gsark.gsArk;

/**
 * Only static members. The overloads without a Context or Activity take them from gsArk.
 */
public abstract class PermissionController {

    /**
     * Check if application has a permission.
     * @param permission
     * @return true if application permission is granted, false otherwise.
     */
    public static boolean has(String permission) {
        return has(gsArk.getContext(), permission);
    }

    /**
     * Check if application has permissions.
     * @param permissions
     * @return array of booleans with the state of each permissions. if array is null, the request has failed.
     */
    @Nullable
    public static Boolean[] has(String[] permissions) {
        return has(gsArk.getContext(), permissions);
    }

    /**
     * Check if application has a permission.
     * @param context
     * @param permission
     * @return true if application permission is granted, false otherwise.
     */
    public static boolean has(Context context, String permission) {
        Boolean[] hasPermissions = has(context, new String[] { permission });
        // A null result, as for a null context, is reported as not granted.
        if(hasPermissions == null || hasPermissions.length <= 0)
            return false;

        return hasPermissions[0];
    }

    /**
     * Check if application has permissions.
     * @param context
     * @param permissions
     * @return array of booleans with the state of each permissions. if array is null, the request has failed.
     */
    @Nullable
    public static Boolean[] has(Context context, String[] permissions) {
        // Null or empty input fails the whole call with null. A null or empty entry is reported
        // false in its own slot, so the result always has one slot per input.
        if(context == null || permissions == null || permissions.length < 1)
            return null;

        Boolean[] toReturn = new Boolean[permissions.length];

        for(int i = 0; i < permissions.length; i++) {
            String currentPermission = permissions[i];
            toReturn[i] = currentPermission != null && currentPermission.length() > 0 &&
                    PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permissions[i]);
        }

        return toReturn;
    }

    /**
     * Request a permission
     * @param permission
     * @return New requestcode if valid, otherwise null.
     */
    @Nullable
    public static Integer request(String permission) {
        return request(gsArk.getActivity(), permission);
    }

    /**
     * Request a permission
     * @param permissions
     * @return New requestcode if valid, otherwise null.
     */
    @Nullable
    public static Integer request(String[] permissions) {
        return request(gsArk.getActivity(), permissions);
    }

    /**
     * Request a permission
     * @param activity
     * @param permission
     * @return New requestcode if valid, otherwise null.
     */
    @Nullable
    public static Integer request(Activity activity, String permission) {
        return request(activity, new String[] { permission });
    }

    /**
     * Request a permissions
     * @param activity
     * @param permissions
     * @return New requestcode if valid, otherwise null.
     */
    @Nullable
    public static Integer request(Activity activity, String[] permissions) {
        if(activity == null || permissions == null || permissions.length < 1)
            return null;

        // Each call draws a fresh code from gsArk. The returned value is what identifies this
        // request when the result reaches the activity's onRequestPermissionsResult, and the grant
        // itself is not known on return.
        int requestCode = gsArk.newRequestCode();
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return requestCode;
    }

    public static boolean isDevelopmentModeEnabled() {
        return isDevelopmentModeEnabled(gsArk.getContext());
    }

    public static boolean isDevelopmentModeEnabled(Context context) {
        if(context == null)
            return false;
        try {
            // A missing setting reads as 0, and any failure while reading is reported as disabled.
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
