package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ImportsExports;

/**
 * Runnable che chiude la dialog del fragment, se presente.
 *
 */
public class DismissDialogRunnable implements Runnable
{
	//	Variables.
	public final ProgressOperation parent;

	public DismissDialogRunnable(ProgressOperation parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		// Does nothing when the fragment has no progress dialog.
		if (BImportsExportsFragment.getProgressDialog(this.parent.outer.fragment) != null)
			this.parent.outer.fragment.progressDialog.dismiss();
	}
}
