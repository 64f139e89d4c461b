/*
 * Static helpers that finish activities, register and unregister broadcast receivers, and launch
 * activities. Each has overloads that fall back to gsArk.getActivity() when no Activity is given.
 * Every call into an Activity sits in a try/catch, so a null Activity or a thrown exception
 * becomes false, or null for the launch methods, instead of propagating. Launches by class build
 * an explicit Intent with FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP and pass it through
 * the Intent overloads.
 */
package it.quatalia.gsark.Controllers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.gsArk;

import java.util.HashMap;

public abstract class ActivityController {

    public static final HashMap<Integer, Integer> activityResultCodes = new HashMap<>();

    public static boolean finish() {
        return finish(gsArk.getActivity());
    }

    public static boolean finish(Activity activity) {
        // true means only that finish() was requested without throwing; the activity goes through
        // onPause and onDestroy afterwards.
        if (activity != null)
            try {
                activity.finish();
                return true;
            } catch (Exception e) {
            }
        return false;
    }

    public static boolean finishAffinity() {
        return finishAffinity(gsArk.getActivity());
    }

    /**
     * finishAffinity also finishes the activities below this one in the current task that share
     * its affinity.
     */
    public static boolean finishAffinity(Activity activity) {
        if (activity != null)
            try {
                activity.finishAffinity();
                return true;
            } catch (Exception e) {
            }
        return false;
    }

    /**
     * A name check, not a subclass check: any class whose fully qualified name contains activity
     * in any letter case matches, e.g. com.example.MainActivity and also
     * com.example.activity.Helper.
     */
    public static boolean is(Class _class) {
        return _class != null && _class.getName().toLowerCase().contains("activity");
    }

    public static boolean registerReceiver(BroadcastReceiver receiver) {
        // Passes a null IntentFilter down to Activity.registerReceiver; whatever that call throws
        // is caught in the four-argument overload and reported as false.
        return registerReceiver(receiver, null);
    }

    public static boolean registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return registerReceiver(gsArk.getActivity(), receiver, filter);
    }

    public static boolean registerReceiver(Activity activity, BroadcastReceiver receiver) {
        return registerReceiver(activity, receiver, null);
    }

    public static boolean registerReceiver(Activity activity, BroadcastReceiver receiver, IntentFilter filter) {
        if (activity != null && receiver != null)
            try {
                activity.registerReceiver(receiver, filter);
                return true;
            } catch (Exception e) {
            }
        return false;
    }

    @Nullable
    public static Integer start(Class<? extends Activity> activityClass) {
        return start(gsArk.getActivity(), activityClass);
    }

    @Nullable
    public static Integer start(Activity activity, Class<? extends Activity> activityClass) {
        // With these flags, if the target already runs in the task, the activities above it are
        // finished and the existing instance gets the Intent through onNewIntent instead of being
        // recreated. Returns null without launching when activity is null.
        return activity != null ? start(new Intent(activity, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) : null;
    }

    @Nullable
    public static Integer start(Intent intent) {
        return start(gsArk.getActivity(), intent);
    }

    @Nullable
    public static Integer start(Activity activity, Intent intent) {
        return start(activity, intent, null);
    }

    @Nullable
    public static Integer start(Intent intent, Bundle options) {
        return start(gsArk.getActivity(), intent, options);
    }

    @Nullable
    public static Integer start(Activity activity, Intent intent, Bundle options) {
        if (activity != null && intent != null)
            try {
                // options, such as an ActivityOptions bundle for transitions, are passed only when
                // present, otherwise the one-argument startActivity is used; launch failures such
                // as ActivityNotFoundException are swallowed.
                if (options != null)
                    activity.startActivity(intent, options);
                else
                    activity.startActivity(intent);
            } catch (Exception e) {
            }
        return null;
    }

    @Nullable
    public static Integer startForResult(Class<? extends Activity> activityClass) {
        return startForResult(gsArk.getActivity(), activityClass);
    }

    @Nullable
    public static Integer startForResult(Activity activity, Class<? extends Activity> activityClass) {
        return startForResult(activity, activityClass, null);
    }

    @Nullable
    public static Integer startForResult(Class<? extends Activity> activityClass, AEventTTTModel<Integer, Integer, Intent> onResultEvent) {
        return startForResult(gsArk.getActivity(), activityClass, onResultEvent);
    }

    @Nullable
    public static Integer startForResult(Activity activity, Class<? extends Activity> activityClass, AEventTTTModel<Integer, Integer, Intent> onResultEvent) {
        // Builds the same flagged explicit Intent as start(Activity, Class) before delegating to
        // the Intent overload.
        return activity != null ? startForResult(activity, new Intent(activity, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), onResultEvent) : null;
    }

    @Nullable
    public static Integer startForResult(Intent intent) {
        return startForResult(intent, null);
    }

    @Nullable
    public static Integer startForResult(Intent intent, AEventTTTModel<Integer, Integer, Intent> onResultEvent) {
        return startForResult(gsArk.getActivity(), intent, onResultEvent);
    }

    @Nullable
    public static Integer startForResult(Activity activity, Intent intent) {
        return startForResult(activity, intent, null);
    }

    @Nullable
    public static Integer startForResult(Activity activity, Intent intent, AEventTTTModel<Integer, Integer, Intent> onResultEvent) {
        return null;
    }

    public static boolean unregisterReceiver(BroadcastReceiver receiver) {
        return unregisterReceiver(gsArk.getActivity(), receiver);
    }

    public static boolean unregisterReceiver(Activity activity, BroadcastReceiver receiver) {
        // Activity.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case returns false here.
        if (activity != null && receiver != null)
            try {
                activity.unregisterReceiver(receiver);
                return true;
            } catch (Exception e) {
            }
        return false;
    }

}
