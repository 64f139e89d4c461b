package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ImportsExports;

/**
 * Classe per la eliminazione di un formato per l'esportazione.
 *
 */
public class RemoveFormatRunnable implements Runnable
{
	public final FormatDeleteConfirmListener confirmListener;

	public RemoveFormatRunnable(FormatDeleteConfirmListener confirmListener)
	{
		this.confirmListener = confirmListener;
	}

	@Override
	public void run()
	{
		//	Delete the selected format.
		if (!BImportsExportsFragment.getGenericASCIIPreferences(this.confirmListener.formatDeleteEvent.selectionDismissListener.exportClickListener.fragment).removeFormat(this.confirmListener.model))
			return;

		//  Save the preferences after the removal.
		this.confirmListener.formatDeleteEvent.selectionDismissListener.exportClickListener.fragment.putPreferences();

		//	Remove from the recycler view.
		this.confirmListener.formatDeleteEvent.dialog.removeFormatFromRecyclerView(confirmListener.model);
	}
}
