package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.AFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Module;

/**
 * Classe di default del programma per i Fragment del libro selezionato.
 *
 */
@SuppressWarnings("JavaDoc")
abstract public class ABookFragment extends AFragment
{
	/**
	 * Variabile interna per prevenire il multi aggiornamento delle preferences del libro.
	 */
	public final static Object bookLock = new Object();
	/**
	 * Gestione locale del book che si sta utilizzando.
	 */
	public BookModel book;

	/**
	 * Costruttore che recupera il libro in uso.
	 */
	public ABookFragment()
	{
		super();

		// This class declares its own book field, which hides the one in AFragment. Both are
		// filled from Module.getBook(), but getBook returns this one.
		this.book = Module.getBook();
	}

	/**
	 * Metodo che ritorna il libro di cui si sta lavorando.
	 *
	 * @return libro di cui si sta lavorando.
	 */
	@Override
	public BookModel getBook()
	{
		return this.book;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = super.onCreateView(inflater, container, savedInstanceState);

		//	Senza un libro con connessione al database e motore CAD completi la View non viene restituita.
		if (this.book != null)
		{
			// A null book, a broken database connection or an incomplete CAD engine each give a
			// null view.
			if (!this.book.isSQLDBConnectionWhole() || !this.book.isCADEngineWhole())
				return null;
		}
		else
			return null;

		return view;
	}

	/**
	 * Metodo che salva un file delle preferences del libro correntemente in uso.
	 *
	 */
	public void editBPreferences()
	{
		// Runs on a background thread and returns at once.
		ThreadController.runOnBackground(new Runnable()
		{
			@Override
			public void run()
			{
				// bookLock is separate from LOCK, so book preferences and application preferences
				// can be saved at the same time.
				synchronized (bookLock)
				{
					ABookFragment.this.book.editPreferences();
				}
			}
		});
	}
}
