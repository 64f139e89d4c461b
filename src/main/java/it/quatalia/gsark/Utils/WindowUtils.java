/*
 * Reads the status bar height in pixels from the platform dimension "status_bar_height", using
 * gsArk's context by default. getIdentifier answers 0 for a missing resource, which, like a null
 * context or resources, gives null.
 */
package it.quatalia.gsark.Utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import it.quatalia.gsark.gsArk;

public abstract class WindowUtils {

    @Nullable
    public static Integer getStatusBarHeight() {
        return getStatusBarHeight(gsArk.getContext());
    }
    @Nullable
    public static Integer getStatusBarHeight(Context context) {
        if (context == null) return null;
        Resources res = context.getResources();
        if (res == null) return null;
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId < 1) return null;
        return res.getDimensionPixelSize(resourceId);
    }
}
