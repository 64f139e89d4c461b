package it.quatalia.tpad.Modules.Root.Fragments;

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
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers.RadioController;

/**
 * Fragment di base. Estendere quest'ultima.
 */
public class AFragment extends Fragment {

    // oggetto fittizio,
    // utilizzato per la sincronizzazione
    public static final Object lock = new Object();

    // vari da inizializzare
    public Context context = Application.getContext();
    /**
     * These references are read once, when the fragment is constructed. If the static sources are
     * later reassigned, this fragment does not see the change.
     */
    public Activity activity = Application.getActivity();
    public SharedPreferencesController spController = Application.getSPController();
    public RadioController radioController = Module.getRadioController();
    public PreferencesModel preferences = Application.getPreferences();
    public FragmentManager fragmentManager = this.getFragmentManager();
    public BookModel book = Module.getBook();
    public boolean siMaFlavor = Application.isSiMaFlavor();

    /**
     * Constructor.
     */
    public AFragment() {
        super();
    }

    /**
     * Scrive le preferenze spostando tutto su secondo thread.
     * Non torna risultato data l'azione asincrona.
     */
    public void putPreferences() {
        // Without both a controller and a model there is nothing to write, so the call does
        // nothing.
        if (this.spController == null
            || this.preferences == null)
        {
            return;
        }

        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The lock is static, so writes from every AFragment instance run one at a time
                // and cannot interleave.
                synchronized (lock) {
                    PreferencesSPHelper.put(spController, preferences);
                }
            }
        });
    }

    /**
     * Restituisce il controller delle shared preferences.
     * @param fragment involucro.
     * @return il controller.
     */
    public static SharedPreferencesController getSPControllerOf(AFragment fragment) {
        // Static accessors for code that only holds the fragment; the argument must not be null.
        return fragment.spController;
    }

    /**
     * Restiuisce le preferenze.
     * @param fragment involucro.
     * @return le preferenze.
     */
    public static PreferencesModel getPreferencesOf(AFragment fragment) {
        return fragment.preferences;
    }





    /**
     * Restituisce il book.
     * @return il book
     */
    public BookModel getBook() {
        return this.book;
    }

    /**
     * Restiusce le preferenze.
     * @return le preferenze
     */
    public PreferencesModel getPreferences() {
        return this.preferences;
    }

    /**
     * Restituisce la versione tramite flag.
     * @return il flag.
     */
    public boolean isSiMaFlavor() {
        return this.siMaFlavor;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.fragmentManager = this.getFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
