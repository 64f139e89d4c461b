/*
 * Links the base dialog to the book that is currently open. Each constructor runs the base one,
 * then initBook takes the book from Module and closes the dialog when the book is incomplete or
 * has no database connection. editBPreferences saves the book's preferences on a background
 * thread.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Fragments.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Root.Dialogs.Fragments.ADialogFragment;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Module;

public class ABookDialogFragment extends ADialogFragment
{
	/**
	 * Static, so preference writes from every book dialog run one at a time.
	 */
	public static final Object LOCK	= new Object();
	
	
	public BookModel book;
	
	
	
	/*
	 * 
	 * INIT DATA
	 * 
	 */
	
	public final void initBook()
	{
		if (Module.isBookWhole() == false)
		{
			dismiss();
			return;
		}


		// Set before the connection check, so book is non-null even when that check closes the
		// dialog.
		this.book	= Module.getBook();

		
		if (this.book.isSQLDBConnectionWhole() == false)
		{
			dismiss();
			return;
		}
	}
	
	
	
	/*
	 *
	 * CONSTRUCTOR
	 *
	 */

	public ABookDialogFragment()
	{
		super();
		
		// Runs even when the base constructor returned early.
		initBook();
	}
	
	public ABookDialogFragment(Integer contentViewId)
	{
		super(contentViewId);

		
		initBook();
	}
	
	
	
	/*
	 * 
	 * MODIFICA PREFERENZE
	 * 
	 */

	public void editBPreferences()
	{
		ThreadController.runOnBackground
		(
				new Runnable()
				{
					@Override
					public void run()
					{
						synchronized (LOCK)
						{
							book.editPreferences();
						}
					}
				}
		);
	}
	
	

	/*
	 *
	 * GETTERS
	 *
	 */
	
	public BookModel getBook()
	{
		return this.book;
	}
}
