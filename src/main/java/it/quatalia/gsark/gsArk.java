/*
 * Static holder for the current activity, context and resources, plus two counters that hand out
 * fresh integer ids. Activities call setActivity to become current, and resources are taken once,
 * from the first non-null context.
 */
package it.quatalia.gsark;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import java.util.Locale;

public abstract class gsArk {

    public static final Locale NumberLocale = Locale.UK;

    public static int transientIdCounter = 0;
    public static final Object transientIdLock = new Object();

    public static int requestCodeCounter = 0;
    public static final Object requestCodeLock = new Object();

    public static boolean resourcesReady = false;
    public static Activity activity = null;
    public static Context context = null;
    public static Resources resources = null;

    /**
     * resourcesReady stays true afterwards, so a later context change does not refresh resources.
     */
    public static void initResources() {
        if(!resourcesReady && context != null) {
            resourcesReady = true;
            resources = context.getResources();
        }
    }

    /**
     * Pre-increment under its own lock, so the first call returns 1 and two threads never get the
     * same code; transient ids work the same way with a separate counter.
     */
    public static int newRequestCode() {
        synchronized (requestCodeLock) {
            return ++requestCodeCounter;
        }
    }

    public static int newTransientID() {
        synchronized (transientIdLock) {
            return ++transientIdCounter;
        }
    }

    /**
     * An Activity is a Context, so this also makes it the current context.
     */
    public static void setActivity(Activity a) {

        activity = a;
        setContext(a);

    }

    public static void setContext(Context c) {
        context = c;
        initResources();
    }

    @Nullable
    public static Activity getActivity() {
        return activity;
    }

    @Nullable
    public static Context getContext() {
        return context;
    }

    @Nullable
    public static Resources getResources() {
        return resources;
    }

}
