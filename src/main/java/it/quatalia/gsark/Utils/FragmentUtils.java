/*
 * Replaces whatever fragments a FragmentManager holds with a single new one. The two shorter
 * overloads only resolve a manager, from gsArk.getActivity() or from a given AppCompatActivity,
 * and pass it to the third. That one removes every current fragment in one transaction and adds
 * the new fragment in a second. Failures during removal are swallowed, so the result reports only
 * whether a manager existed and the add was committed without an exception.
 */
package it.quatalia.gsark.Utils;

import android.app.Activity;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.quatalia.gsark.gsArk;

import java.util.List;

public abstract class FragmentUtils
{
    public static boolean inflate(Integer containerResourceID,
                                  Fragment fragmentToInflate)
    {
        Activity currentActivity = gsArk.getActivity();
        // A current activity that is null or not an AppCompatActivity has no support fragment
        // manager here, so nothing is replaced and false is returned.
        if (!(currentActivity instanceof AppCompatActivity))
            return false;

        return inflate((AppCompatActivity) currentActivity,
                containerResourceID, fragmentToInflate);
    }

    public static boolean inflate(AppCompatActivity activity,
                                  Integer containerResourceID,
                                  Fragment fragmentToInflate)
    {
        return activity != null &&
                inflate(
                        activity.getSupportFragmentManager(), containerResourceID,
                        fragmentToInflate
                );
    }

    public static boolean inflate(FragmentManager fragmentManager,
                                  Integer containerResourceID,
                                  Fragment fragmentToInflate)
    {
        if (fragmentManager == null)
            return false;

        //delete all the previous fragments
        List<Fragment> fragmentList = null;
        try {fragmentList = fragmentManager.getFragments();}
        catch (Exception e) {}

        if (fragmentList != null)
        {
            FragmentTransaction transaction = null;
            try {transaction = fragmentManager.beginTransaction();}
            catch (Exception e) {}

            if (transaction != null)
            {
                // Each removal is tried on its own, so one failing fragment does not stop the
                // others from being removed.
                for (Fragment fragment: fragmentList)
                    try {transaction.remove(fragment);} catch (Exception e) {}

                try {transaction.commit();}
                catch (Exception e) {Log.d("ERRORE_DE_CAZZO", e.toString());}
            }
        }

        // This transaction is committed after the removal transaction, so the old fragments are
        // scheduled for removal before the new one is added; a null containerResourceID fails on
        // unboxing here and is reported as false.
        try {
            fragmentManager
                    .beginTransaction()
                    .add(containerResourceID, fragmentToInflate)
                    .commit();
        }
        catch (Exception e)
        {
            Log.d("ERRORE_DE_CAZZO", e.toString());
            return false;
        }

        return true;
    }
}
