/*
 * Shows the stored code/description pairs in a vertical list and lets the user add, edit and
 * delete them. onCreate loads the list through a shared-preferences controller into the adapter,
 * then wires three entry points: the adapter's edit and delete events and the add button. Add and
 * edit both go through bindDialogDismiss, which saves the dialog's result on a background thread
 * and then updates the adapter on the foreground thread. Delete asks for confirmation and removes
 * the entry from storage before removing it from the adapter. In every path the adapter changes
 * only after the storage call reports success, so the list mirrors what is stored.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Generals.CodesDescriptions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionPutSPAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionRemoveSPAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.CodesDescriptions.CodesDescriptionsRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.SharedPreferences.CodesDescriptions.CodesDescriptionsSPController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.CodesDescriptions.CDAddEditDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.Views.Recyclers.RecyclerViewUtils;

public class SGCodesDescriptionsAppCompatActivity extends ASettingsAppCompatActivity {

    public RecyclerView recyclerView;
    public CodesDescriptionsRVAdapter adapter;

    /**
     * Both controllers wrap the same getSPController() instance: the plural one supplies the
     * initial list, the singular one performs each put and remove.
     */
    public CodesDescriptionsSPController codesDescriptionsSPController;
    public CodeDescriptionSPController codeDescriptionSPController;

    public FloatingActionButton addButton;

    public TextView messageLabel;

    @Override
    public void onCreate(Bundle activityState) {

        super.onCreate(activityState);

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout._1_21_9_22__app_compat_activity__settings__general__codes_descriptions);

        recyclerView = (RecyclerView) findViewById(R.id.x_oRecyclerView);
        addButton = (FloatingActionButton) findViewById(R.id.x_fabAddCodeDescription);

        codesDescriptionsSPController = new CodesDescriptionsSPController(getSPController());
        codeDescriptionSPController = new CodeDescriptionSPController(getSPController());

        adapter = new CodesDescriptionsRVAdapter(codesDescriptionsSPController.get());
        // Sorting happens once here. Later adds and edits re-sort in bindDialogDismiss, while
        // removals leave the remaining order intact and need no sort.
        adapter.sortItems();

        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full relayout on each change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager oLinearLayoutManager = new LinearLayoutManager(this);
        oLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(oLinearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Events:
        adapter.setOnItemEditEvent(new AEventTModel<CodeDescriptionModel>() {
            @Override
            public boolean dispatch(final CodeDescriptionModel model) {
                // A null model is reported as not handled by returning false, and no dialog is
                // opened.
                if (model == null)
                    return false;
                // The edit dialog starts from the existing model. Its dismiss listener is attached
                // before show(), so whatever it returns is saved through the same path as an add.
                CDAddEditDialog dialog = new CDAddEditDialog(model);
                showAddEditDialog(SGCodesDescriptionsAppCompatActivity.this, dialog);
                dialog.show();
                return true;
            }
        });
        adapter.setOnItemDeleteEvent(new AEventTModel<CodeDescriptionModel>() {
            @Override
            public boolean dispatch(final CodeDescriptionModel model) {
                if (model == null)
                    return false;
                // The question ends with the quoted code, so a code A1 produces the body text
                // followed by "A1"?.
                Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.QUESTION,
                        Application.String.SGCODEDESCRIPTOR_TITLE_ALERT_CODE_DESCRIPTION,
                        Application.String.SGCODEDESCRIPTOR_BODY_ALERT_CODE_DESCRIPTION_QUESTION + "\"" + model.getCode() + "\"?",
                        Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button triggers removal; any other button just
                                // falls through to the dismiss below.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ThreadController.runOnBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The storage removal runs off the main thread. If it
                                            // returns false, the adapter is left as is, so the
                                            // list never drops an item that is still stored.
                                            if (codeDescriptionSPController.remove(new CodeDescriptionRemoveSPAction().setCode(model.getCode()))) {
                                                ThreadController.runOnForeground(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // removeItem returning false means the model was not
                                                        // in the list, so no redraw is needed.
                                                        if (adapter.removeItem(model)) {
                                                            RecyclerViewUtils.invalidate(recyclerView);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                                // The dialog is dismissed whichever button was pressed.
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        });
                // If the alert could not be created, false tells the adapter the delete event was
                // not handled.
                if (dialog == null)
                    return false;
                dialog.show();
                return true;
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-argument dialog is the add form; it is bound to the same dismiss handler
                // as the edit form.
                CDAddEditDialog dialog = new CDAddEditDialog();
                showAddEditDialog(SGCodesDescriptionsAppCompatActivity.this, dialog);
                dialog.show();
            }
        });

        // This label is looked up before updateTexts, which writes to it. Calling updateTexts
        // earlier would dereference a null field.
        messageLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

        updateTexts();
    }

    /**
     * Static entry point that attaches the save-on-dismiss behaviour to a dialog for the given
     * activity; it returns false only when the dialog is null.
     */
    public static boolean showAddEditDialog(SGCodesDescriptionsAppCompatActivity activity, CDAddEditDialog dialog) {
        return activity.bindDialogDismiss(dialog);
    }

    /**
     * The static accessors read the activity's fields when called, so they return null if used
     * before onCreate has assigned them.
     */
    public static CodeDescriptionSPController getCodeDescriptionSPController(SGCodesDescriptionsAppCompatActivity activity) {
        return activity.codeDescriptionSPController;
    }

    public static CodesDescriptionsRVAdapter getAdapter(SGCodesDescriptionsAppCompatActivity activity) {
        return activity.adapter;
    }

    public static RecyclerView getRecyclerView(SGCodesDescriptionsAppCompatActivity activity) {
        return activity.recyclerView;
    }

    /**
     * The return value is false for a null dialog and true once the dismiss listener is attached;
     * it must be called before the dialog is shown.
     */
    public final boolean bindDialogDismiss(final CDAddEditDialog dialog) {
        if (dialog == null)
            return false;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The result is read at dismiss time. A null result means nothing is saved and the
                // list is untouched.
                final CodeDescriptionModel addEditCodeDescription = dialog.getAddEditCodeDescription();
                if (addEditCodeDescription == null)
                    return;
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Code and description are copied from the dialog's result into a put
                        // action. The model returned by put, not the dialog's object, is what is
                        // added to the adapter.
                        final CodeDescriptionModel model = codeDescriptionSPController.put(new CodeDescriptionPutSPAction()
                                .setCode(addEditCodeDescription.getCode())
                                .setDescription(addEditCodeDescription.getDescription())
                        );
                        // A null return from put means nothing was stored, so the adapter is not
                        // updated.
                        if (model == null)
                            return;
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                // When addEditItem reports a change, the list is re-sorted so a
                                // new or renamed code lands in order, then redrawn.
                                if (adapter.addEditItem(model)) {
                                    adapter.sortItems();
                                    RecyclerViewUtils.invalidate(recyclerView);
                                }
                            }
                        });
                    }
                });
            }
        });
        return true;
    }

    @Override
    public void onBackgroundRefresh() {
        // Re-applies all texts so the labels follow the current values of Application.String.
        updateTexts();
    }

    public final void updateTexts() {

        // The title is set twice: once as the default and once for the ESLayout.LARGE layout.
        setActionBarTitle(Application.String.SGCODEDESCRIPTOR_TITLE_ACTION_BAR__CODE_DESCRIPTION_SMART);
        setActionBarTitle(Application.String.SGCODEDESCRIPTOR_TITLE_ACTION_BAR__CODE_DESCRIPTION_TABLET, ESLayout.LARGE);

        messageLabel.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }

}
