package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Module;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers.RadioController;

/**
 * AFragment.
 *
 */
@SuppressWarnings("JavaDoc")
public class AFragment extends Fragment
{
	/**
	 * Variabile interna per prevenire il multi accesso alla modifica e inserimento delle preferences.
	 */
	public final static Object LOCK = new Object();
	/**
	 * Gestione locale del context.
	 */
	public Context context;
	/**
	 * Gestione locale dell'activity.
	 */
	public Activity activity;
	/**
	 * Helper Shared Preferences controller for saving some configuration inside the app.
	 */
	public SharedPreferencesController sharedPreferencesController;
	/**
	 * Controller della GNSS.
	 */
	public RadioController radioController;
	/**
	 * Preferenze storate su mobile.
	 */
	public PreferencesModel preferences;
	/**
	 * FragmentManager.
	 */
	public FragmentManager fragmentManager;
	/**
	 * Libro che contiene tutti i dati per gli eventuali preferenze di esso.
	 */
	public BookModel book;

	/**
	 * Costruttore che recupera i riferimenti condivisi dell'applicazione.
	 */
	public AFragment()
	{
		super();

		// Shared references are read once, when the fragment is built; later replacements in
		// Application or Module are not seen by this instance.
		this.context = Application.getContext();
		this.activity = Application.getActivity();
		this.sharedPreferencesController = Application.getSPController();
		this.radioController = Module.getRadioController();
		this.preferences = Application.getPreferences();

		this.fragmentManager = this.getFragmentManager();

		this.book = Module.getBook();
	}

	/**
	 * Metodo che salva le preferences della applicazione.
	 */
	public void putPreferences()
	{
		// With no controller or no preferences, the save is silently skipped. Otherwise it runs on
		// a background thread, so this method returns before the write finishes.
		if (this.sharedPreferencesController != null && this.preferences != null)
			ThreadController.runOnBackground(new Runnable()
			{
				@Override
				public void run()
				{
					// LOCK is static, so preference writes from every fragment run one at a time.
					synchronized (LOCK)
					{
						PreferencesSPHelper.put(AFragment.this.sharedPreferencesController, AFragment.this.preferences);
					}
				}
			});
	}

	/**
	 * Metodo che ritornare il libro di cui si sta lavorando.
	 *
	 * @return libro di cui si sta lavorando sull'applicazione.
	 */
	public BookModel getBook()
	{
		return this.book;
	}

	/**
	 * Metodo che ritorna le preferenze dell'applicazione.
	 *
	 * @return preferenze dell'applicazione.
	 */
	public PreferencesModel getPreferences()
	{
		return this.preferences;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		this.fragmentManager = this.getFragmentManager();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
