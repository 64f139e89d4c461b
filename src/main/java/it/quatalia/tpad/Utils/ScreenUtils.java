/*
 * Reads the current configuration, display metrics and window service through gsArk's context and
 * maps Android's constants onto the app's screen enums. When the context, service or value is
 * missing it falls back to UNKNOWN. The transformation methods are pure arithmetic on the window
 * bounds and view size, keep no state, and for each axis screen-to-real inverts real-to-screen.
 */
package it.quatalia.tpad.Utils;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import it.quatalia.gsark.Utils.ServiceUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Enums.Screens.ESDensityDPI;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Enums.Screens.ESOrientation;
import it.quatalia.tpad.Enums.Screens.ESRotationDegrees;

/**
 * Width and height are gsark's; this adds the screen classes read from gsArk's context and the
 * real <-> screen transformation of a window [minRealX, maxRealX] x [minRealY, maxRealY] shown on a
 * width x height view. Real Y grows upwards, screen Y downwards.
 */
public class ScreenUtils extends it.quatalia.gsark.Utils.ScreenUtils
{
    private static Configuration getConfiguration()
    {
        // Null when gsArk has no context yet, which the enum getters turn into UNKNOWN.
        return gsArk.getContext() != null ? gsArk.getContext().getResources().getConfiguration() : null;
    }

    public static ESOrientation getOrientation()
    {
        Configuration cfg = getConfiguration();
        if (cfg == null) return ESOrientation.UNKNOWN;
        switch (cfg.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: return ESOrientation.PORTRAIT;
            case Configuration.ORIENTATION_LANDSCAPE: return ESOrientation.LANDSCAPE;
            default: return ESOrientation.UNKNOWN;
        }
    }

    public static ESLayout getLayout()
    {
        Configuration cfg = getConfiguration();
        if (cfg == null) return ESLayout.UNKNOWN;
        // The size class shares screenLayout with other flags, so it must be masked out before
        // comparing.
        switch (cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL: return ESLayout.SMALL;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL: return ESLayout.NORMAL;
            case Configuration.SCREENLAYOUT_SIZE_LARGE: return ESLayout.LARGE;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE: return ESLayout.XLARGE;
            default: return ESLayout.UNKNOWN;
        }
    }

    /**
     * Each density bucket runs up to and including its DisplayMetrics constant.
     */
    public static ESDensityDPI getDensityDPI()
    {
        if (gsArk.getContext() == null) return ESDensityDPI.UNKNOWN;
        int dpi = gsArk.getContext().getResources().getDisplayMetrics().densityDpi;
        // A zero or negative density is treated as unreadable.
        if (dpi <= 0) return ESDensityDPI.UNKNOWN;
        if (dpi <= DisplayMetrics.DENSITY_LOW) return ESDensityDPI.LOW;
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return ESDensityDPI.MEDIUM;
        // e.g. 200 dpi passes the LOW (120) and MEDIUM (160) checks and lands here as HIGH.
        if (dpi <= DisplayMetrics.DENSITY_HIGH) return ESDensityDPI.HIGH;
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) return ESDensityDPI.XHIGH;
        if (dpi <= DisplayMetrics.DENSITY_XXHIGH) return ESDensityDPI.XXHIGH;
        // Any density above the XXHIGH bucket falls here.
        return ESDensityDPI.XXXHIGH;
    }

    public static ESRotationDegrees getRotationDegrees()
    {
        WindowManager service = ServiceUtils.getFromSystem(android.content.Context.WINDOW_SERVICE);
        // The rotation falls back to UNKNOWN when the window service or its default display cannot
        // be obtained.
        if (service == null || service.getDefaultDisplay() == null) return ESRotationDegrees.UNKNOWN;
        switch (service.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0: return ESRotationDegrees._0;
            case Surface.ROTATION_90: return ESRotationDegrees._90;
            case Surface.ROTATION_180: return ESRotationDegrees._180;
            case Surface.ROTATION_270: return ESRotationDegrees._270;
            default: return ESRotationDegrees.UNKNOWN;
        }
    }

    /**
     * Pixels per real unit along X; the window keeps the view's aspect ratio, so Y gives the same.
     * 0 when the window has no width.
     */
    public static double calcTransformationFactor(double width, double height, double minRealX, double minRealY, double maxRealX, double maxRealY)
    {
        // e.g. a 200-pixel-wide view over real X 0 to 100 gives 2.0 pixels per unit; the height
        // and Y bounds are not read.
        return maxRealX != minRealX ? width / (maxRealX - minRealX) : 0.0;
    }

    public static double realToScreenX(double realX, double width, double height, double minRealX, double minRealY, double maxRealX, double maxRealY)
    {
        // This is a linear map from the window's left edge: with X 0..100 on 200 pixels, real 25
        // gives 50.
        return (realX - minRealX) * width / (maxRealX - minRealX);
    }

    public static double realToScreenY(double realY, double width, double height, double minRealX, double minRealY, double maxRealX, double maxRealY)
    {
        // Y is measured from the top edge, so a larger real Y moves up: with Y 0..50 on 100
        // pixels, real 50 gives 0 and real 0 gives 100.
        return (maxRealY - realY) * height / (maxRealY - minRealY);
    }

    public static double screenToRealX(double screenX, double width, double height, double minRealX, double minRealY, double maxRealX, double maxRealY)
    {
        // e.g. screen 50 on 200 pixels with X 0..100 gives real 25, undoing realToScreenX.
        return minRealX + screenX * (maxRealX - minRealX) / width;
    }

    public static double screenToRealY(double screenY, double width, double height, double minRealX, double minRealY, double maxRealX, double maxRealY)
    {
        // e.g. screen 100 on 100 pixels with Y 0..50 gives real 0, undoing realToScreenY.
        return maxRealY - screenY * (maxRealY - minRealY) / height;
    }
}
