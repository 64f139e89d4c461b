/*
 * Shows the stored code/description entries in a sorted vertical list and lets the user add, edit
 * and delete them. onCreate seeds the adapter once from the list controller, then wires three
 * entry points: the add button and the adapter's edit event both open a CDAddEditDialog, and the
 * adapter's delete event opens a yes/no alert. Every change is written through the single-item
 * controller on a background thread, and only on success is it mirrored into the adapter on the
 * foreground thread, followed by a list invalidation. The handlers read the controller, adapter
 * and list fields, so onCreate must assign them before any dialog can fire.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Generals.CodesDescriptions;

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
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionPutSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionRemoveSPAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.CodesDescriptions.CodesDescriptionsRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.CodesDescriptions.CodesDescriptionsSPController;
import it.quatalia.tpad.Modules.Root.Dialogs.CodesDescriptions.CDAddEditDialog;
import it.quatalia.tpad.Modules.Root.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.Utils.Views.Recyclers.RecyclerViewUtils;

/**
 * The settings base class provides getSPController, setActionBarTitle and the onBackgroundRefresh
 * hook used here.
 */
public class SGCodesDescriptionsAppCompatActivity extends ASettingsAppCompatActivity {
    //<editor-fold desc="Public properties">

    public TextView messageText;
    public RecyclerView list;
    public FloatingActionButton addButton;
    /**
     * Used only in onCreate to load the whole collection for the adapter's initial contents.
     */
    public CodesDescriptionsSPController codesController;
    /**
     * Used for the per-item put and remove calls made from background threads.
     */
    public CodeDescriptionSPController codeController;
    /**
     * Kept in sync with storage by hand: it is changed only after a put or remove has succeeded.
     */
    public CodesDescriptionsRVAdapter adapter;

    //</editor-fold>

    public final void applyTexts() {
        // Runs from onCreate only after messageText has been looked up, and again on background
        // refresh, so messageText must already be assigned when this is called.
        this.setActionBarTitle(Application.String.SGCODEDESCRIPTOR_TITLE_ACTION_BAR__CODE_DESCRIPTION_SMART); //Small screens
        this.setActionBarTitle(Application.String.SGCODEDESCRIPTOR_TITLE_ACTION_BAR__CODE_DESCRIPTION_TABLET, ESLayout.LARGE); //Large screens
        this.messageText.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.app_compat_activity__settings__general__codes_descriptions);

        //Get and setup list
        this.list = (RecyclerView) this.findViewById(R.id.x_oRecyclerView);
        //Get fab add button
        this.addButton = (FloatingActionButton) this.findViewById(R.id.x_fabAddCodeDescription);

        //Init controllers
        this.codesController = this.getSPController(CodesDescriptionsSPController.class);
        this.codeController = this.getSPController(CodeDescriptionSPController.class);

        //Init and setup adapter
        this.adapter = new CodesDescriptionsRVAdapter(this.codesController.get());
        // Sorting at load matches the order restored after each add or edit, so items keep one
        // consistent order.
        this.adapter.sortItems();

        //Setup recyclerView
        this.list.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.list.setLayoutManager(layoutManager);
        this.list.setAdapter(this.adapter);

        //Handle onItemEditEvent
        this.adapter.setOnItemEditEvent(new AEventTModel<CodeDescriptionModel>() {
            // Returns false for a null model so the adapter knows no dialog was opened, and true
            // once the edit dialog is shown.
            @Override
            public boolean dispatch(final CodeDescriptionModel model) {
                //Check if model exists
                if (model == null) {
                    return false;
                }

                //Init dialog
                CDAddEditDialog codeDescriptionDialog = new CDAddEditDialog(model);
                // The dismiss listener is attached before show() so the save step is always in
                // place when the dialog closes; the boolean result is ignored.
                SGCodesDescriptionsAppCompatActivity.showDialog(SGCodesDescriptionsAppCompatActivity.this, codeDescriptionDialog);
                //Show dialog
                codeDescriptionDialog.show();

                return true;
            }
        });

        //Handle onItemDeleteEvent
        this.adapter.setOnItemDeleteEvent(new AEventTModel<CodeDescriptionModel>() {
            @Override
            public boolean dispatch(final CodeDescriptionModel model) {
                //Check if model exists
                if (model == null) {
                    // Same contract as the edit handler: false means no confirmation alert was
                    // shown.
                    return false;
                }

                //Delete alert dialog
                Dialog alert = AlertDialogController.create(
                    AlertDialogController.EIcon.QUESTION,
                    Application.String.SGCODEDESCRIPTOR_TITLE_ALERT_CODE_DESCRIPTION,
                    Application.String.SGCODEDESCRIPTOR_BODY_ALERT_CODE_DESCRIPTION_QUESTION + "\"" + model.getCode() + "\"?",
                    Application.String.AFFERMATIVE_RESPONSE_YES,
                    Application.String.NEGATIVE_RESPONSE_NO,
                    new DialogInterface.OnClickListener() {
                        // Any button other than the positive one only closes the alert, leaving
                        // storage and the list unchanged.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Check if user clicked on "YES" else return
                            if (which != DialogInterface.BUTTON_POSITIVE) {
                                //Dismiss call anyway
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                return;
                            }

                            //Remove code description
                            ThreadController.runOnBackground(new Runnable() {
                                // The removal runs off the foreground thread; the activity's
                                // fields are reached through the static getters on the outer
                                // class.
                                @Override
                                public void run() {
                                    //Remove code description
                                    boolean removed = getCodeController(
                                        SGCodesDescriptionsAppCompatActivity.this
                                    ).remove(
                                        new CodeDescriptionRemoveSPAction().setCode(model.getCode())
                                    );
                                    // If storage did not remove the entry, the adapter is left as
                                    // is, so the list never drops an item that is still saved.
                                    if (!removed) {
                                        return;
                                    }

                                    // Adapter and view changes are posted back to the foreground
                                    // thread, away from the background runnable.
                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            //Delete item from adapter
                                            if (!getAdapter(SGCodesDescriptionsAppCompatActivity.this).removeItem(model)) {
                                                // False means the model was not found in the
                                                // adapter, so there is nothing to redraw.
                                                return;
                                            }

                                            //Invalidate list
                                            RecyclerViewUtils.invalidate(SGCodesDescriptionsAppCompatActivity.this.list);
                                        }
                                    });
                                }
                            });

                            //Dismiss anyway
                            if (dialog != null) {
                                // The alert is closed right after the removal is scheduled,
                                // without waiting for the background work to finish.
                                dialog.dismiss();
                            }
                        }
                    }
                );
                if (alert == null) {
                    // A null alert from the controller is reported as false, the same as a null
                    // model.
                    return false;
                }

                //Show alert
                alert.show();
                return true;
            }
        });

        //Handle addButton click listener
        this.addButton.setOnClickListener(new View.OnClickListener() {
            // Opens the dialog with no model; the same dismiss listener path saves both new
            // entries and edits.
            @Override
            public void onClick(View v) {
                //Init dialog
                CDAddEditDialog codeDescriptionDialog = new CDAddEditDialog();
                SGCodesDescriptionsAppCompatActivity.showDialog(SGCodesDescriptionsAppCompatActivity.this, codeDescriptionDialog);
                //Show dialog
                codeDescriptionDialog.show();
            }
        });

        //Setup all texts on screen
        this.messageText = (TextView) this.findViewById(R.id.ACTIVITY_SETTING__MESSAGE);
        // Runs last in onCreate because applyTexts writes to messageText, which is assigned on the
        // line before.
        this.applyTexts();
    }

    /**
     * Despite its name, this only attaches the dismiss listener and returns its result; callers
     * still call show() themselves.
     */
    public static boolean showDialog(final SGCodesDescriptionsAppCompatActivity activity, CDAddEditDialog codeDescriptionDialog) {
        return activity.attachDismissListener(codeDescriptionDialog);
    }

    /**
     * Static accessors that let the anonymous runnables read this activity's fields through an
     * explicit instance.
     */
    public static CodeDescriptionSPController getCodeController(final SGCodesDescriptionsAppCompatActivity activity) {
        return activity.codeController;
    }

    public static CodesDescriptionsRVAdapter getAdapter(final SGCodesDescriptionsAppCompatActivity activity) {
        return activity.adapter;
    }

    public static RecyclerView getList(final SGCodesDescriptionsAppCompatActivity activity) {
        return activity.list;
    }

    /**
     * Returns false for a null dialog and otherwise true after the listener is registered; the
     * listener itself does all the saving.
     */
    public final boolean attachDismissListener(final CDAddEditDialog dialog) {
        //Check if dialog exists
        if (dialog == null) {
            return false;
        }

        //Handle setOnDismissListener for add/edit dialog
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialogInterface) {
                // The dialog's result is read when it is dismissed; a null result saves nothing
                // and leaves the list unchanged.
                final CodeDescriptionModel model = dialog.getAddEditCodeDescription();
                if (model == null) {
                    return;
                }
                //Save/Update element into SP and add/edit it into adapter
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        //Add/Edit model into SP
                        CodeDescriptionPutSPAction putAction = new CodeDescriptionPutSPAction();
                        // Code and description are copied into a fresh put action instead of
                        // passing the dialog's model to the controller.
                        putAction
                            .setCode(model.getCode())
                            .setDescription(model.getDescription());
                        // The style settings are copied one by one into the action's own style
                        // object: symbol names, view mode, and symbol and text scales.
                        PStyleModel pStyleModel = model.getPStyle();
                        putAction.getPStyle()
                            .setSymbolBCName(pStyleModel.getSymbolBCName())
                            .setSymbolBName(pStyleModel.getSymbolBName())
                            .setViewMode(pStyleModel.getViewMode())
                            .setSymbolScale(pStyleModel.getSymbolScale())
                            .setTextScale(pStyleModel.getTextScale());
                        // put returns the model as stored; null means the save did not happen, so
                        // the adapter is not touched.
                        final CodeDescriptionModel finalModel = getCodeController(
                            SGCodesDescriptionsAppCompatActivity.this
                        ).put(
                            putAction
                        );
                        if (finalModel == null) {
                            return;
                        }

                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                //Add/Edit item from adapter
                                if (!getAdapter(SGCodesDescriptionsAppCompatActivity.this).addEditItem(finalModel)) {
                                    return;
                                }

                                //Sort and invalidate list
                                adapter.sortItems();
                                RecyclerViewUtils.invalidate(SGCodesDescriptionsAppCompatActivity.this.list);
                            }
                        });
                    }
                });
            }
        });

        return true;
    }

    /**
     * Re-applies all on-screen texts so they pick up the current Application.String values.
     */
    @Override
    public void onBackgroundRefresh() {
        //setup all texts on screen
        this.applyTexts();
    }
}
