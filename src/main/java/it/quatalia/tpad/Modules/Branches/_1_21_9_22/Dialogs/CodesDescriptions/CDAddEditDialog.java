/*
 * Adds a new code/description pair, or edits the description of an existing one when a model is
 * passed in. Both text fields are watched, so the confirm button appears only while neither is
 * empty. On confirm, the code is upper-cased and validated: empty code, empty description and, in
 * add mode, a code already known to the shared-preferences controller. Any error is shown in an
 * alert and the dialog stays open. Otherwise the model is filled, the dialog closes, and the
 * caller reads the result from `getAddEditCodeDescription`.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.CodesDescriptions;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.EditTextUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionGetSPAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.R;

import unnamed.EditTextUtils;

public class CDAddEditDialog extends ADialog {


    public EditText codeEditText, descriptionEditText;

    public TextView codeLabel, descriptionLabel;

    public CodeDescriptionModel codeDescriptionModel;
    /**
     * Field initializers run after the `super()` call, so `getSPController` is called on an
     * already-constructed base dialog.
     */
    public CodeDescriptionSPController codeDescriptionController
            = new CodeDescriptionSPController(getSPController());


    /**
     * No model means add mode.
     */
    public CDAddEditDialog() {
        this(null);
    }

    public CDAddEditDialog(final @Nullable CodeDescriptionModel codeDescription) {
        super();

        final CDAddEditDialog
            self = this
        ;

        setContentView(R.layout._1_21_9_22__dialog__code_description__add_edit);

        // hooking elements
        codeEditText = (EditText) findViewById(R.id.x_etCode);
        descriptionEditText = (EditText) findViewById(R.id.x_etDescription);

        codeLabel = (TextView) findViewById(R.id.DIALOG_CODE_DESCRIPTION_ADD_EDIT__CODE);
        codeLabel.setText(Application.String.DIALOG_CODE_DESCRIPTION_ADD_EDIT__CODE);
        descriptionLabel = (TextView) findViewById(R.id.DIALOG_CODE_DESCRIPTION_ADD_EDIT__DESCRIPTION);
        descriptionLabel.setText(Application.String.DIALOG_CODE_DESCRIPTION_ADD_EDIT__DESCRIPTION);

        // Edit mode fills both fields from the model and disables the code field, so only the
        // description can change.
        if (codeDescription != null){
            setTitle(Application.String.CDADDEDIT_TITLE_DIALOG_EDIT);
            codeEditText.setText(codeDescription.getCode());
            EditTextUtils.disable(codeEditText);
            descriptionEditText.setText(codeDescription.getDescription());
        }else{
            setTitle(Application.String.CDADDEDIT_TITLE_DIALOG_ADD);
        }

        watchEditText(codeEditText);
        watchEditText(descriptionEditText);

        setConfirmButtonText(Application.String.CONFERMA);

        // ACTION BUTTTON CLICKED
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The code is upper-cased, so "ab1" becomes "AB1", and the next steps write this
                // value back into the field so it shows what will be saved.
                String code = self.codeEditText.getText().toString().toUpperCase();
                String description = self.descriptionEditText.getText().toString();
                String errorMsg = "";

                // Code is checked before description, so only the first failing check's message is
                // shown.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(code)){
                    errorMsg = Application.String.CDADDEDIT_TITLE_DIALOG_EMPTY_CODE;
                }else if (StringUtils.isNullOrEmptyOrWhiteSpace(description)){
                    errorMsg = Application.String.CDADDEDIT_TITLE_DIALOG_EMPTY_DESCRIPTION;
                }

                self.codeEditText.setText(code);

                // The duplicate lookup runs only in add mode and only when no earlier error was
                // found; in edit mode the code would otherwise match its own stored entry.
                if (codeDescription == null && StringUtils.isNullOrEmptyOrWhiteSpace(errorMsg)){
                    CodeDescriptionGetSPAction action = new CodeDescriptionGetSPAction();
                    action.setCode(code);
                    CodeDescriptionModel existingCodeDescription
                        = self.codeDescriptionController.get(new CodeDescriptionGetSPAction().setCode(code));
                    if (existingCodeDescription != null){
                        errorMsg = Application.String.CDADDEDIT_TITLE_DIALOG_EXISTING_CODE;
                    }
                }

                // Any message shows an error alert titled with this dialog's title, and the early
                // return keeps the dialog open for correction.
                if (!StringUtils.isNullOrEmptyOrWhiteSpace(errorMsg)){
                    Dialog errorDialog = AlertDialogController.createError(
                            self.getTitle(), errorMsg, null
                    );
                    if (errorDialog != null) errorDialog.show();
                    return;
                }

                // SETTIAMO MODELLO DA RESTITUIRE
                self.codeDescriptionModel = codeDescription == null ? new CodeDescriptionModel() : codeDescription;
                self.codeDescriptionModel.setCode(code);
                self.codeDescriptionModel.setDescription(description);

                self.dismiss();

            }

        });

        invalidate();
    }

    /**
     * Mirrors the validation only for emptiness; whitespace-only text still shows the button and
     * is rejected at confirm.
     */
    public final void invalidate() {
        setIsConfirmButtonVisible(!EditTextUtils.isEmpty(codeEditText) && !EditTextUtils.isEmpty(descriptionEditText));
    }

    // INTERNAL TOOLS
    public final void watchEditText(@Nullable EditText et){
        if (et == null) return;
        final CDAddEditDialog
            self = this;
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                self.invalidate();

            }
        });
    }


    /**
     * Null until a confirm passes validation.
     */
    @Nullable
    public CodeDescriptionModel getAddEditCodeDescription() {
        return codeDescriptionModel;
    }
}
