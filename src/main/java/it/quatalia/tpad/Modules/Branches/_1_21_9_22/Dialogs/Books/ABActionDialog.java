/*
 * Provides a base dialog whose confirm action needs a name typed into an edit field. The confirm
 * button is shown only while the field has text, and the installed click wrapper rejects an empty
 * name with an error alert; otherwise it stores the name, runs the subclass listener and
 * dismisses. Subclasses read the stored text through getName from inside their own listener.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.R;

import unnamed.EditTextUtils;

/**
 * {@literal @}ABActionDialog
 * Classe astratta che definisce l'interfaccia di base per una classe di dialog con azioni
 * sul libretto.
 */
public abstract class ABActionDialog extends ADialog
{
	//<editor-fold defaultstate="collapsed" desc="Variables">
	public EditText nameEdit;
	public TextView nameLabel;
	/**
	 * Null until a confirm passes the empty check; written before the subclass listener runs, so
	 * that listener already sees it.
	 */
	public String enteredName;
	public TextView descriptionLabel;
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Constructor">
	public ABActionDialog(@Nullable Integer dialogLayoutResId)
	{
		this(dialogLayoutResId, null);
	}

	public ABActionDialog(@Nullable Integer dialogLayoutResId, @Nullable String fileName)
	{
		super(dialogLayoutResId);
		this.nameEdit = this.findViewById(R.id.x_etName);
		this.nameLabel = this.findViewById(R.id.DIALOG_BOOK_CREATE_NEW_CONTENT__NAME);
		this.descriptionLabel = this.findViewById(R.id.DIALOG_BOOK_CREATE_NEW_CONTENT__DESCRIZIONE);
		// A null or blank fileName leaves the field empty, which keeps the confirm button hidden.
		if (!StringUtils.isNullOrEmptyOrWhiteSpace(fileName))
		{
			this.nameEdit.setText(fileName);
		}
		// Re-evaluates the confirm button's visibility after every edit.
		this.nameEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable s) { invalidate(); }
		});

		this.setConfirmButtonText(Application.String.CONFERMA);
		// Installs the validation wrapper with no extra action, so a subclass that never sets a
		// listener still gets the empty-name check and the automatic dismiss.
		this.setOnConfirmButtonClickListener(null);
		// Needed because the prefill above runs before the watcher is added and would not trigger
		// it.
		this.invalidate();
		this.resetNameLabel();
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Methods">
	public final void invalidate() { this.setIsConfirmButtonVisible(!EditTextUtils.isEmpty(this.nameEdit)); }
	/**
	 * Returns without change when the label view was not found.
	 */
	public final void resetNameLabel() { if (this.nameLabel == null) { return; } this.nameLabel.setText(Application.String.DIALOG_BOOK_CREATE_NEW_CONTENT__NAME); }
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Properties">
	public @Nullable String getName() { return this.enteredName; }
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="OverridableMethods">
	@Override
	public ADialog setOnConfirmButtonClickListener(final @Nullable View.OnClickListener listener)
	{
		// Each call replaces the previous wrapper, so only the listener passed last is run.
		super.setOnConfirmButtonClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final Dialog aDialog;
				final String name = nameEdit.getText().toString();
				if (StringUtils.isNullOrEmpty(name))
				{
					aDialog = AlertDialogController.createError(getTitle(), Application.String.ABACTION__MESSAGE_ACTION, null);
					if (aDialog == null) { }
					else { aDialog.show(); }
					// The dialog stays open after the error so the user can type a name and retry.
					return;
				}
				enteredName = name;
				if (listener == null) { }
				else { listener.onClick(v); }
				// Dismisses after the listener returns, even when that listener started background
				// work.
				dismiss();
			}
		});
		return this;
	}
	//</editor-fold>
}
