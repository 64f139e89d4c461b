/*
 * Base fragment that reads app-wide objects from Application and Module once, when the instance is
 * constructed: context, activity, shared-preferences controller, radio controller, preferences,
 * book and the flavor flag. Subclasses use these public fields directly. Because each getter is
 * called only at construction, an object that Application or Module supplies later is not seen by
 * an existing fragment. putPreferences saves the preferences on a background thread.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Helpers.SharedPreferences.Preferences.PreferencesSPHelper;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Module;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Controllers.RadioController;

public class AFragment extends Fragment {

    /**
     * Static, so every AFragment instance and every subclass that saves preferences synchronizes
     * on this one monitor.
     */
    public final static Object lock = new Object();
    public Context context = Application.getContext();
    public Activity activity = Application.getActivity();
    public SharedPreferencesController spController = Application.getSPController();
    public RadioController radioController = Module.getRadioController();
    public PreferencesModel preferences = Application.getPreferences();
    public FragmentManager fragmentManager = getFragmentManager();
    public BookModel book = Module.getBook();
    public boolean siMaFlavor = Application.isSiMaFlavor();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here, once attached: the field initializer runs before attachment and gets null.
        fragmentManager = getFragmentManager();
    }

    /**
     * Returns whatever the Fragment base returns; subclasses call it first and then apply their
     * own checks.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public BookModel getBook() {
        return this.book;
    }

    public PreferencesModel getPreferences() {
        return this.preferences;
    }

    public boolean isSiMaFlavor() {
        return this.siMaFlavor;
    }

    /**
     * Returns at once when either the controller or the preferences is null; otherwise it only
     * queues the write, so the save may not be finished when the caller continues.
     */
    public void putPreferences() {
        if (this.spController == null || this.preferences == null) {
            return;
        }
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Holding the shared lock stops two queued saves from running
                // PreferencesSPHelper.put at the same time.
                synchronized (lock) {
                    PreferencesSPHelper.put(AFragment.this.spController, AFragment.this.preferences);
                }
            }
        });
    }

}
