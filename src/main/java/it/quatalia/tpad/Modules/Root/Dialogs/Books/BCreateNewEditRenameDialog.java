/*
 * Dialog for entering a book name and an optional description, shared by create, edit and rename.
 * Each constructor fills the views through populate, and the confirm button shows only while the
 * name is non-empty. Confirming copies both texts into the name and description fields, then runs
 * the caller's listener, then dismisses.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.R;

import unnamed.EditTextUtils;

public class BCreateNewEditRenameDialog extends ADialog {
    //----------------------------------------------------------------------------------------------
    //fields
    //----------------------------------------------------------------------------------------------

    public EditText nameEditText;
    public TextView nameLabel;

    public EditText descriptionEditText;
    public TextView descriptionLabel;

    /**
     * These hold the confirmed values and stay null until a confirm succeeds, so the getters
     * return null after a cancel.
     */
    public String name;
    public String description;

    //----------------------------------------------------------------------------------------------
    //constructor
    //----------------------------------------------------------------------------------------------

    public BCreateNewEditRenameDialog() {
        // The cast picks the String constructor, because a bare null would match both the
        // BookModel and the String overloads.
        this((String)null);
    }
    public BCreateNewEditRenameDialog(final BookModel book) {
        // A null book opens the dialog with empty fields, as for a new book.
        if(book == null) populate(null, null);
        else populate(book.getName(), book.getMetas().getDescription());
    }
    public BCreateNewEditRenameDialog(final String name) {
        populate(name, null);
    }
    public BCreateNewEditRenameDialog(final String name, final String description) {
        populate(name, description);
    }

    //----------------------------------------------------------------------------------------------
    //helper methods
    //----------------------------------------------------------------------------------------------

    public final void populate(final String name, final String description) {
        // The layout is set here, before the view lookups below that depend on it.
        setContentView(R.layout.dialog__book__create_new__edit__rename);

        nameEditText = findViewById(R.id.x_etName);
        descriptionLabel = findViewById(R.id.DIALOG_BOOK_CREATE_NEW_CONTENT__DESCRIZIONE);
        descriptionEditText = findViewById(R.id.x_etDescription);
        nameLabel = findViewById(R.id.DIALOG_BOOK_CREATE_NEW_CONTENT__NAME);

        // Null arguments go through parseToNotNullable before setText.
        nameEditText.setText(StringUtils.parseToNotNullable(name));
        descriptionEditText.setText(StringUtils.parseToNotNullable(description));

        // Re-checks the name on every keystroke; the description has no watcher because it may
        // stay empty.
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                invalidate();
            }

            @Override
            public void afterTextChanged(final Editable s) {}
        });

        setConfirmButtonText(Application.String.CONFERMA);
        // Passing null still installs the wrapping listener from the override below, so confirm
        // reads the fields and dismisses even without a caller listener. A later call with a real
        // listener replaces this one.
        setOnConfirmButtonClickListener(null);

        // Sets the initial visibility, so with no preset name the confirm button starts hidden.
        invalidate();
        refreshLabels();
    }

    public final void refreshLabels() {
        // Guards against calls made before populate has found the views.
        if(nameLabel == null) return;

        nameLabel.setText(Application.String.DIALOG_BOOK_CREATE_NEW_CONTENT__NAME);
        descriptionLabel.setText(Application.String.DIALOG_BOOK_CREATE_NEW_CONTENT__DESCRIZIONE);
    }

    public final void invalidate() {
        setIsConfirmButtonVisible(!EditTextUtils.isEmpty(nameEditText));
    }

    //----------------------------------------------------------------------------------------------
    //listener
    //----------------------------------------------------------------------------------------------

    @Override
    public ADialog setOnConfirmButtonClickListener(final View.OnClickListener onClickListener) {
        // Wraps the caller's listener instead of passing it through, so the field copy and the
        // dismiss always run around it.
        super.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //------------------------------
                //pull data

                final String nameChecked = nameEditText.getText().toString();
                // An empty name leaves the dialog open and the fields untouched; the button is
                // normally hidden in that case anyway.
                if(StringUtils.isNullOrEmpty(nameChecked)) return;
                else name = nameChecked;

                description = descriptionEditText.getText().toString();

                // Runs after name and description are set, so the caller can read them through the
                // getters.
                if(onClickListener != null)
                    onClickListener.onClick(v);

                //------------------------------
                //close

                dismiss();
            }
        });

        // Returns this dialog so that calls can be chained.
        return this;
    }

    //----------------------------------------------------------------------------------------------
    //getter&setter
    //----------------------------------------------------------------------------------------------

    @Nullable
    public String getName() { return this.name; }
    @Nullable
    public String getDescription() { return this.description; }
}
