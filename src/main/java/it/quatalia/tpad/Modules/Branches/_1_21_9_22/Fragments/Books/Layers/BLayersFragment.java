/*
 * Shows a book's layers in a RecyclerView and lets the user create, edit and delete layers and
 * switch their visible, active and locked flags. onCreateView takes the book's SQL controller and
 * CAD engine, loads the layers into the adapter, and routes the adapter's callbacks to
 * setLayerState, createAddEditDialog or a delete confirmation. Database work goes through
 * BLayerDBHelper, and adapter changes are always posted to the foreground through
 * ThreadController. Activating a layer other than the current active one also switches the
 * previous active layer off, inside one transaction.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.Layers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Layers.BLayersRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayersDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.BLAddEditDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.BLayerDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Layers.BLayerViewHolder;

public class BLayersFragment extends ABookFragment {

    /**
     * Selects which flag setLayerState writes; UNKNOWN is rejected there with false.
     */
    public enum EditType{
        UNKNOWN,
        VISIBILITY,
        ACTIVITY,
        LOCKING
    }


    //region ATTRIBUTI LOCALI
    public MaterialRippleLayout newLayerButton, visibilityOnAllButton;
    public RecyclerView recyclerView;
    public BLayersRVAdapter layersAdapter;
    public BLayersDBController layersDBController;

    public SQLiteDBController sqlDBController;
    public BLayerDBController layerDBController;

    public CADEngine cadEngine;

    /**
     * Records the last bulk toggle, not the layers' real state. It starts false, so the first
     * press makes every layer visible.
     */
    public boolean allVisible = false;

    public TextView titleText, newLayerText, activeAllText, visibilityOnAllText;

    //endregion

    public BLayersFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Both layer controllers are built on this same SQL controller, whose transaction in
        // setLayerState therefore wraps the writes made through layerDBController.
        sqlDBController = getBook().getSQLDBController();
        layersDBController = new BLayersDBController(sqlDBController);
        layerDBController = new BLayerDBController(sqlDBController);

        cadEngine = getBook().getCADEngine();

        // Inflate the layout for this fragment
        final View fragment = inflater.inflate(R.layout._1_21_9_22__fragment__book__layers, container, false);

        //region INIT COMPONENTS
        newLayerButton = fragment.findViewById(R.id.x_mrlNewLayer);
        visibilityOnAllButton = fragment.findViewById(R.id.x_mrlVisibilityOnAll);
        recyclerView = fragment.findViewById(R.id.x_oRecyclerView);
        visibilityOnAllText = fragment.findViewById(R.id.x_tvVisibilityOnAll);

        titleText = fragment.findViewById(R.id.FRAGMENT_BOOK_LAYERS__TITLE); titleText.setText(Application.String.FRAGMENT_BOOK_LAYERS__TITLE);
        newLayerText = fragment.findViewById(R.id.FRAGMENT_BOOK_LAYERS__NUOVO_LAYER); newLayerText.setText(Application.String.FRAGMENT_BOOK_LAYERS__NUOVO_LAYER);
        // This looks up the same view id as visibilityOnAllText, so this text is overwritten when
        // updateVisibilityText runs at the end of onCreateView.
        activeAllText = fragment.findViewById(R.id.x_tvVisibilityOnAll); activeAllText.setText(Application.String.FRAGMENT_BOOK_LAYERS__ACTIVE_ALL);

        // Layers are read once here and sorted before the adapter is attached; later changes
        // update the adapter item by item.
        layersAdapter = new BLayersRVAdapter(layersDBController.get());
        layersAdapter.sortItems();

        {
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager lm = new LinearLayoutManager(getContext());
            lm.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(lm);
            recyclerView.setAdapter(layersAdapter);
        }
        //endregion

        //region INIT EVENTS

        visibilityOnAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Layers are re-read from the database on each click. With no layers the flag is
                // not flipped. Each layer is written separately and return values are ignored, so
                // one failure does not stop the others.
                BLayerModel[] models = layersDBController.get();
                if(models == null || models.length < 1) return;
                allVisible = !allVisible;
                for(int i = 0; i < models.length; i++) {
                    setLayerState(models[i], allVisible, EditType.VISIBILITY);
                }

                updateVisibilityText();

            }
        });

        // Each flag callback returns setLayerState's result; a null holder gives false.
        layersAdapter.setOnItemActivityEditEvent(new AEventTTModel<BLayerViewHolder, Boolean>() {
            @Override
            public boolean dispatch(BLayerViewHolder blayerViewHolder, Boolean aBoolean) {
                return setLayerStateFromHolder(blayerViewHolder, aBoolean, EditType.ACTIVITY);
            }
        });

        layersAdapter.setOnItemLockingEditEvent(new AEventTTModel<BLayerViewHolder, Boolean>() {
            @Override
            public boolean dispatch(BLayerViewHolder blayerViewHolder, Boolean aBoolean) {
                return setLayerStateFromHolder(blayerViewHolder, aBoolean, EditType.LOCKING);
            }
        });

        layersAdapter.setOnItemVisibilityEditEvent(new AEventTTModel<BLayerViewHolder, Boolean>() {
            @Override
            public boolean dispatch(BLayerViewHolder blayerViewHolder, Boolean aBoolean) {
                return setLayerStateFromHolder(blayerViewHolder, aBoolean, EditType.VISIBILITY);
            }
        });

        layersAdapter.setOnItemDeleteEvent(new AEventTModel<BLayerViewHolder>() {
            @Override
            public boolean dispatch(final BLayerViewHolder blayerViewHolder) {
                if(blayerViewHolder == null) return false;
                final BLayerModel layer = blayerViewHolder.asModel();

                // The deletion runs in the background, and the adapter drops the item only after
                // BLayerDBHelper.delete reports success.
                Dialog d = AlertDialogController.create(AlertDialogController.EIcon.QUESTION,
                        Application.String.BLAYERS__TITLE_DIALOG,
                        Application.String.BLAYERS__TITLE_DIALOG_SUB + " \"" + layer.getName() + "\"?",
                        Application.String.AFFERMATIVE_RESPONSE_YES,
                        Application.String.NEGATIVE_RESPONSE_NO,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                if(i == Dialog.BUTTON_POSITIVE){
                                    ThreadController.runOnBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(!BLayerDBHelper.delete(layerDBController, layer.getID())) return;

                                            ThreadController.runOnForeground(new Runnable() {
                                                @Override
                                                public void run() {
                                                    layersAdapter.removeItem(layer);
                                                    layersAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    });
                                }
                                // The dialog is dismissed whichever button was pressed.
                                if(dialogInterface != null){
                                    dialogInterface.dismiss();
                                }
                            }
                        });
                // A null dialog reports the event as not handled.
                if(d == null) return false;
                d.show();

                return true;
            }
        });

        layersAdapter.setOnItemEditEvent(new AEventTModel<BLayerViewHolder>() {
            @Override
            public boolean dispatch(BLayerViewHolder blayerViewHolder) {
                if(blayerViewHolder == null) return false;

                createAddEditDialog(blayerViewHolder.asModel()).show();
                return true;
            }
        });

        newLayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createNewLayerDialog().show();
            }
        });
        //endregion

        updateVisibilityText();


        return fragment;
    }

    public final boolean setLayerStateFromHolder(BLayerViewHolder blayerViewHolder, Boolean aBoolean, EditType type) {
        if(blayerViewHolder != null){
            return setLayerState(blayerViewHolder.asModel(), aBoolean, type);
        } return false;
    }

    /**
     * Returns false for a null layer, an ID below 1, a null flag or an UNKNOWN type. For ACTIVITY
     * on a layer other than the current active one, the old active layer is switched off as well,
     * whatever value active has.
     */
    public final boolean setLayerState(final BLayerModel layer, final Boolean active, final EditType type){
        if(layer == null || layer.getID() < 1 || active == null || type == null || type == EditType.UNKNOWN) return false;
        boolean unactiveLayer = false;

        // Verifico che se viene cambiata l'attivazione e che questo sia attiva verifico se insieme
        // ad esso va cambiato lo stato di quello che risulta attivo.
        final BLayerModel oldActiveLayer = layerDBController.getActive();
        // A transaction is opened only when two rows change, so that the old layer is never
        // switched off while the new write fails, or the reverse.
        if(type == EditType.ACTIVITY && oldActiveLayer != null && oldActiveLayer.getID() != layer.getID() ) {
            unactiveLayer = true;
        }

        if(unactiveLayer) {
            if(!sqlDBController.beginTransaction()) {
                return false;
            }
        }

        // Single-row edits run without a transaction, so the rollback calls below apply only when
        // one was opened.
        if(type == EditType.ACTIVITY) {
            if(!BLayerDBHelper.editIsActive(layerDBController, layer.getID(), active)){
                if(unactiveLayer){
                    sqlDBController.rollbackTransaction();
                }
                return false;
            }
        } else if(type == EditType.LOCKING){
            if(!BLayerDBHelper.editIsLocked(layerDBController, layer.getID(), active)){
                if(unactiveLayer){
                    sqlDBController.rollbackTransaction();
                }
                return false;
            }
        } else if(type == EditType.VISIBILITY){
            if(!BLayerDBHelper.editIsVisible(layerDBController, layer.getID(), active)){
                if(unactiveLayer){
                    sqlDBController.rollbackTransaction();
                }
                return false;
            }
        }

        // The old active layer is written last, and the commit happens only after both writes
        // succeed.
        if(unactiveLayer){

            // Disattivo il layer che risultava attivo; in caso di errore annullo la transazione.
            if(!BLayerDBHelper.editIsActive(layerDBController, oldActiveLayer.getID(), false)){
                sqlDBController.rollbackTransaction();
                return false;
            }

            if(!sqlDBController.commitTransaction()) {
                return false;
            }

        }

        // In-memory models change only after the database writes succeed.
        if(unactiveLayer) oldActiveLayer.setIsActive(false);
        if(type == EditType.ACTIVITY) layer.setIsActive(active);
        else if(type == EditType.LOCKING) layer.setIsLocked(active);
        else layer.setIsVisible(active);

        final boolean finalUnactiveLayer = unactiveLayer;
        // Posted to the foreground because createAddEditDialog calls this method from a background
        // thread.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                layersAdapter.addEditItem(layer);

                if (finalUnactiveLayer) layersAdapter.addEditItem(oldActiveLayer);
                layersAdapter.sortItems();
                layersAdapter.notifyDataSetChanged();

                // Only visibility and locking changes invalidate the CAD drawing; activity changes
                // do not.
                if(type != EditType.ACTIVITY)
                    cadEngine.invalidate(layer);
            }
        });

        return true;
    }

    /**
     * When the dialog is dismissed, a null result saves nothing. A layer with an ID below 1 is
     * added as new; any other layer is updated in place.
     */
    public final BLAddEditDialog createAddEditDialog(final BLayerModel lay){

        final BLAddEditDialog dialog = new BLAddEditDialog(lay);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                final BLayerModel addEditBLayer = dialog.getAddEditBLayer();
                if(addEditBLayer == null) return;

                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {

                        final BLayerModel layer;
                        if(addEditBLayer.getID() < 1) {
                            layer = BLayerDBHelper.add(layerDBController, addEditBLayer.getName(),
                                    addEditBLayer.getColorIndex());
                        }
                        else {
                            layer = BLayerDBHelper.edit(layerDBController, addEditBLayer)? addEditBLayer : null;
                        }

                        // A failed add or edit ends here without any UI change.
                        if (layer == null || layer.getID() < 1) return;
                        // New layers are made active, which through setLayerState also switches
                        // off the previously active layer.
                        if (addEditBLayer.getID() < 1) {
                            setLayerState(layer, true, EditType.ACTIVITY);
                        }

                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {

                                layersAdapter.addEditItem(layer);
                                layersAdapter.sortItems();
                                layersAdapter.notifyDataSetChanged();
                                // Only edits of existing layers invalidate the CAD drawing.
                                if(addEditBLayer.getID() > 0) {
                                    cadEngine.invalidate(layer);
                                }

                            }
                        });
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Passes no layer, so whether the result is saved as new or as an edit depends on the ID of
     * the layer the dialog returns.
     */
    public final BLAddEditDialog createNewLayerDialog() {
        return createAddEditDialog(null);
    }

    /**
     * While allVisible is true the label offers to deactivate all; otherwise it offers to activate
     * all.
     */
    public final void updateVisibilityText(){
        visibilityOnAllText.setText(allVisible? Application.String.BLAYERS__DEACTIVE__ALL : Application.String.BLAYERS__ACTIVE_ALL);
    }
}
