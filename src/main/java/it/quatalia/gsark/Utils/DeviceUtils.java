package it.quatalia.gsark.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import it.quatalia.gsark.Enums.Screens.ESOrientation;
import it.quatalia.gsark.gsArk;

/**
 * Every overload reduces to getOrientation(Configuration). A null context, resources or
 * configuration at any level yields UNKNOWN, never null.
 */
@SuppressWarnings({"JavadocLinkAsPlainText", "JavadocBlankLines"})
public abstract class DeviceUtils {
    public static boolean isSameOrientation(ESOrientation el1, ESOrientation el2)
    {
        // This is an identity comparison. Two UNKNOWN values count as the same orientation, and so
        // do two nulls.
        return el1 == el2;
    }

    /**
     * Check if currently app theme acts as Portrait orientation theme.
     * @return <code>true</code> if actual orientation is set as "portrait".
     */
    public static boolean isPortraitOrientation()
    {
        // The configuration is read on every call and nothing is cached, so the result follows the
        // current configuration.
        return getOrientation() == ESOrientation.PORTRAIT;
    }

    /**
     * Check if currently app theme acts as Landscape orientation theme.
     * @return <code>true</code> if actual orientation is set as "landscape".
     */
    public static boolean isLandscapeOrientation()
    {
        return getOrientation() == ESOrientation.LANDSCAPE;
    }

    /**
     * Resolves configuration orientation to {@link ESOrientation#PORTRAIT}, {@link ESOrientation#LANDSCAPE}
     * or {@link ESOrientation#UNKNOWN} if orientation configuration reference does not correspond
     * to one of defined orientations.
     * @return {@link ESOrientation#PORTRAIT} if device orientation is currently set as "portrait",
     *         {@link ESOrientation#LANDSCAPE} if device orientation is set as "landscape" otherwise
     *         {@link ESOrientation#UNKNOWN}
     */
    public static ESOrientation getOrientation() {
        // Uses the gsArk application context.
        return getOrientation(gsArk.getContext()) ;
    }

    /**
     * Check if currently app theme acts as Portrait orientation theme.
     * @return <code>true</code> if actual orientation is set as "portrait".
     */
    public static boolean isPortraitOrientation(Context ctx)
    {
        return getOrientation(ctx) == ESOrientation.PORTRAIT;
    }

    /**
     * Check if currently app theme acts as Landscape orientation theme.
     * @return <code>true</code> if actual orientation is set as "landscape".
     */
    public static boolean isLandscapeOrientation(Context ctx)
    {
        return getOrientation(ctx) == ESOrientation.LANDSCAPE;
    }

    /**
     * Resolves configuration orientation to {@link ESOrientation#PORTRAIT}, {@link ESOrientation#LANDSCAPE}
     * or {@link ESOrientation#UNKNOWN} if orientation configuration reference does not correspond
     * to one of defined orientations.
     * @param ctx {@link Context} to use for find actual orientation.
     * @return {@link ESOrientation#PORTRAIT} if device orientation is currently set as "portrait",
     *         {@link ESOrientation#LANDSCAPE} if device orientation is set as "landscape" otherwise
     *         {@link ESOrientation#UNKNOWN}
     */
    public static ESOrientation getOrientation(Context ctx) {
        return ctx != null ? getOrientation(ctx.getResources()) : ESOrientation.UNKNOWN ;
    }

    /**
     * Check if currently app theme acts as Portrait orientation theme.
     * @return <code>true</code> if actual orientation is set as "portrait".
     */
    public static boolean isPortraitOrientation(Resources res)
    {
        return getOrientation(res) == ESOrientation.PORTRAIT;
    }

    /**
     * Check if currently app theme acts as Landscape orientation theme.
     * @return <code>true</code> if actual orientation is set as "landscape".
     */
    public static boolean isLandscapeOrientation(Resources res)
    {
        return getOrientation(res) == ESOrientation.LANDSCAPE;
    }

    /**
     * Resolves configuration orientation to {@link ESOrientation#PORTRAIT}, {@link ESOrientation#LANDSCAPE}
     * or {@link ESOrientation#UNKNOWN} if orientation configuration reference does not correspond
     * to one of defined orientations.
     * @param res {@link Resources} to use for find actual orientation.
     * @return {@link ESOrientation#PORTRAIT} if device orientation is currently set as "portrait",
     *         {@link ESOrientation#LANDSCAPE} if device orientation is set as "landscape" otherwise
     *         {@link ESOrientation#UNKNOWN}
     */
    public static ESOrientation getOrientation(Resources res) {
        return res != null ? getOrientation(res.getConfiguration()) : ESOrientation.UNKNOWN ;
    }

    /**
     * Resolves configuration orientation to {@link ESOrientation#PORTRAIT}, {@link ESOrientation#LANDSCAPE}
     * or {@link ESOrientation#UNKNOWN} if orientation configuration reference does not correspond
     * to one of defined orientations.
     * @param cfg {@link Configuration} to use for find actual orientation.
     * @return {@link ESOrientation#PORTRAIT} if config orientation is currently set as "portrait",
     *         {@link ESOrientation#LANDSCAPE} if config orientation is set as "landscape" otherwise
     *         {@link ESOrientation#UNKNOWN}
     */
    public static ESOrientation getOrientation(Configuration cfg)
    {
        //check configuration
        if (cfg == null) {
            return ESOrientation.UNKNOWN ;
        }

        //process orientation
        if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            return ESOrientation.PORTRAIT ;
        }
        else if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            return ESOrientation.LANDSCAPE ;
        }
        else
        {
            return ESOrientation.UNKNOWN ;
        }
    }
}
