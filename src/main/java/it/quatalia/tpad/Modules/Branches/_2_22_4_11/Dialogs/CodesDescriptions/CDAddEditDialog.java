/*
 * Dialog for adding a new code/description entry or editing an existing one, with an optional
 * second tab for the point style. The constructor fills the fields from the given model and locks
 * the code, or leaves them empty in add mode. It adds the tabs only when the PStyleHandler reports
 * block categories. Text changes and tab switches both call invalidate, which sets whether the
 * confirm button shows and which grid is visible. Confirm normalizes and validates the input, then
 * writes it into a model and dismisses the dialog; the caller then reads the result through
 * getAddEditCodeDescription.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.CodesDescriptions;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import it.quatalia.gsark.Utils.EditTextUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionGetSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.Blocks.Categories.BCategoriesSPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Handlers.CodesDescriptions.Spinners.PStyleHandler;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.R;

import unnamed.EditTextUtils;

public class CDAddEditDialog extends ADialog {
    public EditText codeEditText;
    public EditText descriptionEditText;

    public CodeDescriptionModel addEditCodeDescription;

    public GridLayout detailsGrid;
    public GridLayout pStyleGrid;
    public TabLayout tabLayout;
    public TabLayout.Tab detailsTab;
    public TabLayout.Tab pointStyleTab;
    /**
     * Read by updateTabVisibility: DETAILS shows the details grid, and any other value shows the
     * point style grid.
     */
    public DialogTab currentTab;

    public TextView codeLabel;
    public TextView descriptionLabel;

    public PStyleHandler pStyleHandler;

    /**
     * Both controllers are fetched at field initialization, so they are ready before the
     * constructor body runs.
     */
    public CodeDescriptionSPController codeDescriptionSPController = Application.getSPController(CodeDescriptionSPController.class);
    public BCategoriesSPController bCategoriesSPController = Application.getSPController(BCategoriesSPController.class);

    public enum DialogTab {
        UNKNOWN,
        DETAILS,
        POINT_STYLE
    }

    /**
     * With no model the dialog opens in add mode.
     */
    public CDAddEditDialog(){
        this(null);
    }

    public CDAddEditDialog(final CodeDescriptionModel codeDescription) {
        super();

        setContentView(R.layout._2_22_4_11__dialog__code_description__add_edit);

        codeEditText = findViewById(R.id.x_etCode);
        descriptionEditText = findViewById(R.id.x_etDescription);
        detailsGrid = findViewById(R.id.x_glDetails);
        pStyleGrid = findViewById(R.id.x_glPStyle);

        codeLabel = findViewById(R.id.DIALOG_CODE_DESCRIPTION_ADD_EDIT__CODE);
        codeLabel.setText(Application.String.DIALOG_CODE_DESCRIPTION_ADD_EDIT__CODE);
        descriptionLabel = findViewById(R.id.DIALOG_CODE_DESCRIPTION_ADD_EDIT__DESCRIPTION);
        descriptionLabel.setText(Application.String.DIALOG_CODE_DESCRIPTION_ADD_EDIT__DESCRIPTION);

        PStyleModel curPStyle = null;

        // In edit mode the code field is disabled, so the entry keeps its code; the duplicate
        // check on confirm runs only in add mode.
        if (codeDescription != null) {
            curPStyle = codeDescription.getPStyle();

            setTitle(Application.String.CDADDEDIT_TITLE_DIALOG_EDIT);
            codeEditText.setText(codeDescription.getCode());
            EditTextUtils.disable(codeEditText);
            descriptionEditText.setText(codeDescription.getDescription());
        } else {
            setTitle(Application.String.CDADDEDIT_TITLE_DIALOG_ADD);
        }

        // The handler receives the model's current style, which is null in add mode. Its
        // getAreThereBCategories result decides below whether tabs are shown.
        pStyleHandler = new PStyleHandler(this,
                curPStyle,
                true,
                null);

        tabLayout = findViewById(R.id.x_oTabLayout);
        tabLayout.setVisibility(View.GONE);

        // Without categories the tab bar stays hidden and only the details grid is ever shown.
        if (pStyleHandler.getAreThereBCategories()) {
            tabLayout.addTab(
                detailsTab =
                        tabLayout
                            .newTab()
                            .setText(Application.String.DETAILS)
            );
            tabLayout.addTab(
                pointStyleTab =
                        tabLayout
                                .newTab()
                                .setText("Stile punto")
            );
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tabs are matched by identity with the two tabs created above. Any other tab
                    // leaves currentTab unchanged but still refreshes the view.
                    if (tab == null) return;
                    if (tab == detailsTab) {
                        currentTab = DialogTab.DETAILS;
                    } else if (tab == pointStyleTab) {
                        currentTab = DialogTab.POINT_STYLE;
                    }
                    invalidate();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Both branches start on DETAILS, so the invalidate at the end of the constructor
            // shows the details grid first.
            currentTab = DialogTab.DETAILS;
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            currentTab = DialogTab.DETAILS;
        }

        // Each edit recomputes whether the confirm button is visible.
        addRefreshListener(codeEditText);
        addRefreshListener(descriptionEditText);

        setConfirmButtonText(Application.String.CONFERMA);

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is uppercased before validation and storage, so "ab1" is checked and
                // saved as "AB1".
                String code = codeEditText.getText().toString().toUpperCase();
                String description = descriptionEditText.getText().toString();

                // Code is checked before description, so only the first problem found is reported.
                String error = "";
                if (StringUtils.isNullOrEmptyOrWhiteSpace(code)) {
                    error = Application.String.CDADDEDIT_TITLE_DIALOG_EMPTY_CODE;
                } else if (StringUtils.isNullOrEmptyOrWhiteSpace(description)) {
                    error = Application.String.CDADDEDIT_TITLE_DIALOG_EMPTY_DESCRIPTION;
                }

                // The uppercased code is written back into the field even when validation fails,
                // so the user sees the normalized value.
                codeEditText.setText(code);

                // The existing-code lookup runs only when adding and only if the basic checks
                // passed.
                if (
                        (codeDescription == null) &&
                                StringUtils.isNullOrEmptyOrWhiteSpace(error)
                ) {
                    new CodeDescriptionGetSPAction().setCode(code);
                    CodeDescriptionModel existingCD = codeDescriptionSPController.get(new CodeDescriptionGetSPAction().setCode(code));
                    if (existingCD != null) {
                        error = Application.String.CDADDEDIT_TITLE_DIALOG_EXISTING_CODE;
                    }
                }

                // On any error an alert titled like this dialog is shown and the method returns
                // without dismissing, so the user can correct the input and addEditCodeDescription
                // keeps its previous value.
                if (!StringUtils.isNullOrEmptyOrWhiteSpace(error)) {
                    Dialog errDialog = AlertDialogController.createError(
                            getTitle(),
                            error,
                            null
                    );
                    if (errDialog != null) {
                        errDialog.show();
                    }
                    return;
                }

                // Edit mode updates the model passed to the constructor in place, while add mode
                // builds a new one.
                addEditCodeDescription = codeDescription == null ?
                        new CodeDescriptionModel() :
                        codeDescription;

                PStyleModel tempPStyle = pStyleHandler.getPStyle();

                // The style values are copied field by field onto the model's own style object. If
                // the handler returns null, the stored style is left as it was.
                if (tempPStyle != null){
                    addEditCodeDescription
                            .getPStyle()
                            .setSymbolBCName(tempPStyle.getSymbolBCName())
                            .setSymbolBName(tempPStyle.getSymbolBName())
                            .setSymbolScale(tempPStyle.getSymbolScale())
                            .setTextScale(tempPStyle.getTextScale())
                            .setViewMode(tempPStyle.getViewMode());
                }

                addEditCodeDescription
                        .setCode(code)
                        .setDescription(description);

                // The dialog is dismissed only after the model is fully set, so the getter returns
                // it once a confirm has succeeded.
                dismiss();
            }
        });

        invalidate();
    }

    /**
     * Returns null until a confirm succeeds, for example when the dialog is closed without
     * confirming.
     */
    @Nullable
    public CodeDescriptionModel getAddEditCodeDescription() {
        return addEditCodeDescription;
    }

    /**
     * The confirm button is visible only while both fields are non-empty. This also runs at the
     * end of the constructor to set the initial state.
     */
    public final void invalidate() {
        setIsConfirmButtonVisible(
                !EditTextUtils.isEmpty(codeEditText) &&
                        !EditTextUtils.isEmpty(descriptionEditText)
        );
        updateTabVisibility();
    }

    /**
     * UNKNOWN falls into the else branch, so it shows the point style grid.
     */
    public final void updateTabVisibility() {
        if (currentTab == DialogTab.DETAILS) {
            detailsGrid.setVisibility(View.VISIBLE);
            pStyleGrid.setVisibility(View.GONE);
        } else {
            detailsGrid.setVisibility(View.GONE);
            pStyleGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null field is ignored.
     */
    public final void addRefreshListener(final EditText editText) {
        if (editText == null) { return; }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only the after-change callback is used, so the button and grid state are recomputed
            // once per edit.
            @Override
            public void afterTextChanged(Editable editable) {
                invalidate();
            }
        });
    }
}
