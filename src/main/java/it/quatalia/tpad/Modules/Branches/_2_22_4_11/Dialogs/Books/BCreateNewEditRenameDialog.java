/*
 * Dialog for entering a book name and an optional description, used for creating, editing or
 * renaming. Each constructor funnels into initView, which inflates the layout, prefills both
 * fields, hooks the name watcher and installs the wrapped confirm handler. A confirm tap with a
 * non-empty name copies both fields into name and description, runs any caller listener, then
 * dismisses. Callers read the results afterwards through the getters.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.R;

import unnamed.EditTextUtils;

public class BCreateNewEditRenameDialog extends ADialog
{
    public String name;
    public String description;

    public TextView nameLabel;
    public EditText nameEditText;
    public EditText descriptionEditText;

    //#region Constructor group
    public BCreateNewEditRenameDialog()
    {
        // Delegates to the two-string constructor, so both fields start empty.
        this(null, null);
    }

    public BCreateNewEditRenameDialog(@Nullable String name)
    {
        initView(name, null);
    }
    public BCreateNewEditRenameDialog(@Nullable String name, @Nullable String description)
    {
        initView(name, description);
    }
    public BCreateNewEditRenameDialog(@Nullable BookModel book)
    {
        if (book == null)
        {
            initView(null, null);
            return;
        }

        // Editing an existing book prefills its current name and its description from the metas.
        initView(book.getName(), book.getMetas().getDescription());
    }
    //#endregion

    //#region Logics
    public final void initView(@Nullable String nameText, @Nullable String descriptionText)
    {
        {
            this.setContentView(R.layout._2_22_4_11__dialog__book__create_new__edit__rename);

            this.nameEditText           = (EditText) this.findViewById(R.id.x_etName          );
            this.descriptionEditText    = (EditText) this.findViewById(R.id.x_etDescription   );
            this.nameLabel             = (TextView) this.findViewById(R.id.DIALOG_BOOK_CREATE_NEW_CONTENT__NAME );
        }

        // Both prefills pass through parseToNotNullable, so a null name or description is not
        // handed straight to setText.
        this.nameEditText.setText(StringUtils.parseToNotNullable(nameText));
        this.descriptionEditText.setText(StringUtils.parseToNotNullable(descriptionText));

        this.nameEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { invalidate(); }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        this.setConfirmButtonText(Application.String.CONFERMA);
        // Passing null still installs the wrapping handler from the override, so confirming stores
        // the fields even before a caller sets its own listener. A later call replaces it with a
        // wrapper around the caller's listener.
        this.setOnConfirmButtonClickListener(null);

        // Runs once after prefilling, because setText ran before the watcher was attached and did
        // not trigger it.
        this.invalidate();
        this.updateTitleView();
    }
    public final void invalidate()
    {
        this.setIsConfirmButtonVisible(!EditTextUtils.isEmpty(this.nameEditText));
    }
    //#endregion

    //#region View group
    public final void updateTitleView()
    {
        if (this.nameLabel == null)
            return;

        this.nameLabel.setText(Application.String.DIALOG_BOOK_CREATE_NEW_CONTENT__NAME);
    }
    //#endregion

    //#region Overrides
    @Override
    public ADialog setOnConfirmButtonClickListener(final @Nullable View.OnClickListener onClickListener)
    {
        super.setOnConfirmButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button is hidden while the name is empty, but this check still leaves the
                // dialog open with nothing stored if an empty name reaches a tap.
                String potentialName = BCreateNewEditRenameDialog.this.nameEditText.getText().toString();
                if (StringUtils.isNullOrEmpty(potentialName))
                    return;

                name = potentialName;
                description = BCreateNewEditRenameDialog.this.descriptionEditText.getText().toString();

                // The caller's listener runs after name and description are set, so it can read
                // them through the getters, and before dismiss.
                if (onClickListener != null)
                    onClickListener.onClick(v);
                dismiss();
            }
        });
        return this;
    }
    //#endregion

    //#region Getters
    public @Nullable String getName() { return name; }
    public @Nullable String getDescription() { return description; }
    //#endregion
}
