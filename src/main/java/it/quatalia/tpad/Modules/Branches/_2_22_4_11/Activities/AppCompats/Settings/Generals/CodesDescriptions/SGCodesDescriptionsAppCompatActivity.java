/*
 * Lists the code descriptions stored in shared preferences in a vertical RecyclerView, and lets
 * the user add, edit and delete them. onCreate builds the adapter from
 * CodesDescriptionsSPController.get() and sorts it. It then wires the adapter's edit and delete
 * events and the add button. Add and edit both open a CDAddEditDialog whose dismiss listener,
 * installed by saveOnDismiss, writes the result through CodeDescriptionSPController on a
 * background thread and then updates the adapter on the foreground thread. Delete asks for
 * confirmation first, then follows the same order: storage write in the background, adapter change
 * and redraw in the foreground.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Generals.CodesDescriptions;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionPutSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionRemoveSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.CodesDescriptions.CodesDescriptionsRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.CodesDescriptions.CodesDescriptionsSPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.CodesDescriptions.CDAddEditDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.Views.Recyclers.RecyclerViewUtils;

/**
 * Screen state lives in public fields so that the static accessors and the anonymous listeners
 * below can reach it through the activity instance.
 */
public class SGCodesDescriptionsAppCompatActivity extends ASettingsAppCompatActivity {

    public FloatingActionButton addButton;
    public TextView messageText;
    public RecyclerView recyclerView;
    /**
     * Holds the in-memory list shown on screen. It is kept in step with shared preferences by
     * removeItem and addEditItem, called only after the matching storage write succeeds.
     */
    public CodesDescriptionsRVAdapter adapter;
    /**
     * Read only once, in onCreate, to supply the initial list to the adapter.
     */
    public CodesDescriptionsSPController codesDescriptionsSPController;

    /**
     * messageText is found at the very end of onCreate, just before the call here. Calling this
     * earlier would dereference null.
     */
    public final void updateTexts() {
        // Two titles are set: a default one and one keyed to ESLayout.LARGE.
        setActionBarTitle(Application.String.SGCODEDESCRIPTOR_TITLE_ACTION_BAR__CODE_DESCRIPTION_SMART);
        setActionBarTitle(Application.String.SGCODEDESCRIPTOR_TITLE_ACTION_BAR__CODE_DESCRIPTION_TABLET, ESLayout.LARGE);
        this.messageText.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }

    /**
     * Despite its name, this shows nothing. It only installs the save-on-dismiss listener and
     * returns false for a null dialog, so callers must call show() themselves afterwards.
     */
    public static boolean showAddEditDialog(SGCodesDescriptionsAppCompatActivity activity, CDAddEditDialog addEditDialog) {
        return activity.saveOnDismiss(addEditDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or each lookup returns
        // null.
        setContentView(R.layout._2_22_4_11__app_compat_activity__settings__general__codes_descriptions);

        //GETs layout IDs
        this.recyclerView = (RecyclerView) this.findViewById(R.id.x_oRecyclerView);
        this.addButton = (FloatingActionButton) this.findViewById(R.id.x_fabAddCodeDescription);

        //INIT the adapter
        this.codesDescriptionsSPController = this.getSPController(CodesDescriptionsSPController.class);
        // Both controllers are fetched before the adapter is built. This one is used later, from
        // background threads, for put and remove.
        this.codeDescriptionSPController = this.getSPController(CodeDescriptionSPController.class);
        this.adapter = new CodesDescriptionsRVAdapter(this.codesDescriptionsSPController.get());
        // Sorting once before the adapter is attached makes the first draw ordered; later
        // additions are re-sorted in saveOnDismiss.
        this.adapter.sortItems();
        // Tells RecyclerView that changes to the items do not change its own size.
        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(llm);
        this.recyclerView.setAdapter(this.adapter);

        //OVERRIDE adapter events
        //edit event
        this.adapter.setOnItemEditEvent(new AEventTModel<CodeDescriptionModel>() {
            @Override
            public boolean dispatch(final CodeDescriptionModel tModel) {
                // Returning false reports the event as unhandled when the adapter passes no model.
                if(tModel == null)
                    return false;
                //INIT the dialog
                final CDAddEditDialog addEditDialog = new CDAddEditDialog(tModel);
                //Shows the dialog
                showAddEditDialog(SGCodesDescriptionsAppCompatActivity.this, addEditDialog);
                // The dismiss listener is installed before show(), so it runs on every dismissal.
                // Whether anything is saved depends on getAddEditCodeDescription().
                addEditDialog.show();
                return true;
            }
        });
        //delete event
        this.adapter.setOnItemDeleteEvent(new AEventTModel<CodeDescriptionModel>() {
            @Override
            public boolean dispatch(final CodeDescriptionModel tModel) {
                if(tModel == null)
                    return false;
                // The question body ends with the item's code in double quotes and a question
                // mark, so code P12 produces the body string followed by "P12"?.
                Dialog deleteDialog =
                        AlertDialogController.create(AlertDialogController.EIcon.QUESTION,
                                Application.String.SGCODEDESCRIPTOR_TITLE_ALERT_CODE_DESCRIPTION,
                                Application.String.SGCODEDESCRIPTOR_BODY_ALERT_CODE_DESCRIPTION_QUESTION +
                                        "\"" + tModel.getCode() + "\"?",
                                Application.String.AFFERMATIVE_RESPONSE_YES,
                                Application.String.NEGATIVE_RESPONSE_NO,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        // Only the positive button deletes; any other button just
                                        // falls through to the dismiss below.
                                        if(which == DialogInterface.BUTTON_POSITIVE){
                                            //Update on background
                                            ThreadController.runOnBackground(new Runnable() {
                                                // Removal by code runs off the UI thread. If storage
                                                // reports failure, the adapter is left untouched so
                                                // the list still matches what is stored.
                                                @Override
                                                public void run() {
                                                    //Deletes code description from shared preferences
                                                    if(!getCodeDescriptionSPController(SGCodesDescriptionsAppCompatActivity.this)
                                                            .remove(new CodeDescriptionRemoveSPAction()
                                                            .setCode(tModel.getCode())))
                                                        return;
                                                    //Updates the view on foreground
                                                    ThreadController.runOnForeground(new Runnable() {
                                                        // The adapter is changed on the foreground thread.
                                                        // Invalidation is skipped if removeItem reports
                                                        // false, and no re-sort is needed because removal
                                                        // keeps the remaining order.
                                                        @Override
                                                        public void run() {
                                                            //removes code description model from adapter
                                                            if(!getAdapter(SGCodesDescriptionsAppCompatActivity.this).removeItem(tModel))
                                                                    return;
                                                            //Refresh and invalidates current recycler list in order to show changes
                                                            RecyclerViewUtils.invalidate(recyclerView);
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                        //releases
                                        if(dialog != null)
                                            dialog.dismiss();
                                    }
                                });
                // If AlertDialogController could not build a dialog, the event reports unhandled
                // and nothing is shown.
                if(deleteDialog == null)
                    return false;
                deleteDialog.show();
                return true;
            }
        });

        //add button event
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-argument constructor is the add case; the edit handler passes the
                // existing model instead.
                CDAddEditDialog addEditDialog = new CDAddEditDialog();
                showAddEditDialog(SGCodesDescriptionsAppCompatActivity.this, addEditDialog);
                addEditDialog.show();
            }
        });

        //finds view by IDs
        this.messageText = (TextView) this.findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

        //update texts
        this.updateTexts();
    }

    /**
     * Re-applies the titles and message through updateTexts, which relies on messageText having
     * been found in onCreate.
     */
    @Override
    public void onBackgroundRefresh() {
        //update texts
        this.updateTexts();
    }

    //#############################
    //#############################
    //############## SETs, GETs and OTHERs

    public CodeDescriptionSPController codeDescriptionSPController;

    /**
     * Static accessor used from the anonymous runnables to reach the controller through the
     * activity instance.
     */
    public static CodeDescriptionSPController getCodeDescriptionSPController(SGCodesDescriptionsAppCompatActivity activity) {
        return activity.codeDescriptionSPController;
    }

    //############## !SETs, !GETs and !OTHERs
    //#############################
    //#############################

    //#############################
    //#############################
    //############## AUXILIARIEs

    //###### Other AUX

    public static RecyclerView getRecyclerView(SGCodesDescriptionsAppCompatActivity activity){
        return activity.recyclerView;
    }

    public static CodesDescriptionsRVAdapter getAdapter(SGCodesDescriptionsAppCompatActivity activity){
        return activity.adapter;
    }

    /**
     * Sets the listener that persists the dialog's result when it closes. Returns false only for a
     * null dialog, and true once the listener is set.
     */
    public final boolean saveOnDismiss(final CDAddEditDialog addEditDialog) {
        if(addEditDialog == null)
            return false;
        //Overrides on dismiss event
        addEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A null result means there is nothing to save, so the listener returns without
                // starting any thread.
                final CodeDescriptionModel codeDescriptionModel;
                //GETs created object
                if((codeDescriptionModel = addEditDialog.getAddEditCodeDescription()) == null)
                    return;
                //Insert on background
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The put action is filled field by field from the model: code,
                        // description, and five point-style values (symbol names, view mode,
                        // symbol and text scale).
                        CodeDescriptionPutSPAction action = new CodeDescriptionPutSPAction();
                        //Puts a CodeDescription on shared preferences
                        action.setCode(codeDescriptionModel.getCode())
                                .setDescription(codeDescriptionModel.getDescription());
                        // pStyleModel is dereferenced without a check, so every model coming from
                        // the dialog must carry a point style.
                        PStyleModel pStyleModel = codeDescriptionModel.getPStyle();
                        action.getPStyle().setSymbolBCName(pStyleModel.getSymbolBCName())
                                .setSymbolBName(pStyleModel.getSymbolBName())
                                .setViewMode(pStyleModel.getViewMode())
                                .setSymbolScale(pStyleModel.getSymbolScale())
                                .setTextScale(pStyleModel.getTextScale());
                        final CodeDescriptionModel finished;
                        // put returns the stored model, or null on failure; on null the UI is not
                        // touched.
                        if((finished = getCodeDescriptionSPController(SGCodesDescriptionsAppCompatActivity.this).put(action)) == null)
                            return;
                        //Updates the view on foreground
                        ThreadController.runOnForeground(new Runnable() {
                            // addEditItem either inserts a new entry or updates the matching one.
                            // If it returns false, sorting and invalidation are skipped; otherwise
                            // the sort places a new or changed code in order before the redraw.
                            @Override
                            public void run() {
                                //adds or edits the new code description to adapter
                                if(!getAdapter(SGCodesDescriptionsAppCompatActivity.this).addEditItem(finished))
                                    return;
                                //Refresh and invalidates current recycler list in order to show changes
                                adapter.sortItems();
                                RecyclerViewUtils.invalidate(recyclerView);
                            }
                        });
                    }
                });
            }
        });
        return true;
    }

    //############## !AUXILIARIEs
    //#############################
    //#############################

}
