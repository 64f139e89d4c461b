package it.quatalia.tpad.Modules.Root.Fragments.Books.Layers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Layers.BLayersRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayersDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.BLAddEditDialog;
import it.quatalia.tpad.Modules.Root.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.BLayerDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.Layers.BLayerViewHolder;

public class BLayersFragment extends ABookFragment {
    private MaterialRippleLayout addLayerButton;
    private MaterialRippleLayout visibilityOnAllButton;

    private TextView visibilityOnAllText;

    private TextView titleText;
    private TextView newLayerText;

    private RecyclerView recyclerView;
    private BLayersRVAdapter adapter;

    private SQLiteDBController dbController; // Controller dei database

    private BLayersDBController layersDbController;
    private BLayerDBController layerDbController;

    /**
     * Aggregate of all layers being visible, written only by refreshBulkToggles.
     */
    private boolean allVisible;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // When the book is not fully loaded no view is created and none of the fields below are
        // set.
        if (!isBookWhole()) {
            // Nel caso tutto non è stato caricato esci
            return null;
        }

        // Ottieni il riferimento all'attività
        final BookModel book = getBook();
        activity = book.getAppCompatActivity();
        dbController = book.getSQLDBController();
        layersDbController = book.getSQLDBController(BLayersDBController.class);
        layerDbController = book.getSQLDBController(BLayerDBController.class);
        cadEngine = getBook().getCADEngine();

        // Creo la vista
        final View rootView = inflater.inflate(
                R.layout.fragment__book__layers, //Risorsa layout fragment
                container, false);

        // Pulsante per aggiungere un nuovo layer
        addLayerButton = (MaterialRippleLayout) rootView.findViewById(R.id.x_mrlNewLayer);
        visibilityOnAllButton = (MaterialRippleLayout) rootView.findViewById(R.id.x_mrlVisibilityOnAll);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.x_oRecyclerView);
        visibilityOnAllText = (TextView) rootView.findViewById(R.id.x_tvVisibilityOnAll);

        // Titolo
        titleText = (TextView) rootView.findViewById(R.id.FRAGMENT_BOOK_LAYERS__TITLE);
        titleText.setText(Application.String.FRAGMENT_BOOK_LAYERS__TITLE);
        // Nuovo layer
        newLayerText = (TextView) rootView.findViewById(R.id.FRAGMENT_BOOK_LAYERS__NUOVO_LAYER);
        newLayerText.setText(Application.String.FRAGMENT_BOOK_LAYERS__NUOVO_LAYER);
        // This looks up the same view as visibilityOnAllText. The text set here is overwritten by
        // refreshBulkToggles before the view is returned.
        activeAllText = (TextView) rootView.findViewById(R.id.x_tvVisibilityOnAll);
        activeAllText.setText(Application.String.FRAGMENT_BOOK_LAYERS__ACTIVE_ALL);

        // Crea l'adattatore
        adapter = new BLayersRVAdapter(layersDbController.get());
        // The items are sorted before the adapter is attached, so the first layout is already in
        // order.
        adapter.sortItems();

        // Use this setting to improve performance if you know that changes in content
        // do not change the layout size of the RecyclerView
        this.recyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);

        visibilityOnAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BLayerModel[] items = adapter.getItems();
                if (items != null) {
                    final int len = items.length;
                    for (int i = 0; i < len; i++) {
                        // Every layer is set to the opposite of the aggregate. If all are visible
                        // they are all hidden, and if any is hidden they are all shown. Each layer
                        // is written on its own, so one failing layer does not stop the others.
                        setLayerState(items[i], allVisible ? Boolean.FALSE : Boolean.TRUE, EditKind.VISIBILITY);
                    }
                }
                // The labels are recomputed once after the whole batch instead of once per layer.
                refreshBulkToggles();
            }
        });

        lockingOnAllButton = (MaterialRippleLayout) rootView.findViewById(R.id.x_mrlLockingUnlockingOnAll);
        lockingOnAllText = (TextView) rootView.findViewById(R.id.x_tvLockingUnlockingOnAll);
        lockingOnAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BLayerModel[] items = adapter.getItems();
                if (items != null) {
                    final int len = items.length;
                    for (int i = 0; i < len; i++) {
                        // Same rule as the visibility button. If all are locked they are all
                        // unlocked, otherwise they are all locked.
                        setLayerState(items[i], allLocked ? Boolean.FALSE : Boolean.TRUE, EditKind.LOCKING);
                    }
                }
                refreshBulkToggles();
            }
        });

        // Edit activity
        adapter.setOnItemActivityEditEvent(new AEventTTModel<BLayerViewHolder, Boolean>() {
            @Override
            public boolean dispatch(BLayerViewHolder i, Boolean s) {
                // Changing the active layer does not affect the visibility or locking aggregates,
                // so the bulk toggles are not refreshed here.
                return setLayerStateFromHolder(i, s, EditKind.ACTIVITY);
            }
        });

        // Edit locking
        adapter.setOnItemLockingEditEvent(new AEventTTModel<BLayerViewHolder, Boolean>() {
            @Override
            public boolean dispatch(BLayerViewHolder i, Boolean s) {
                boolean result = setLayerStateFromHolder(i, s, EditKind.LOCKING);
                // A single row change can flip the all-locked state, so the labels are recomputed.
                refreshBulkToggles();
                return result;
            }
        });

        // Edit visibility
        adapter.setOnItemVisibilityEditEvent(new AEventTTModel<BLayerViewHolder, Boolean>() {
            @Override
            public boolean dispatch(BLayerViewHolder i, Boolean s) {
                boolean result = setLayerStateFromHolder(i, s, EditKind.VISIBILITY);
                refreshBulkToggles();
                return result;
            }
        });

        // Eliminazione di un layer (Fuzione un po complessa)
        adapter.setOnItemDeleteEvent(new AEventTModel<BLayerViewHolder>() {
            @Override
            public boolean dispatch(BLayerViewHolder i) {

                if (i == null)
                    return false;

                // The model is captured as final so the dialog and background callbacks keep
                // working on this layer.
                final BLayerModel layer = i.asModel();
                final Dialog dlg = AlertDialogController.create(
                        AlertDialogController.EIcon.QUESTION,
                        Application.String.BLAYERS__TITLE_DIALOG,
                        Application.String.BLAYERS__TITLE_DIALOG_SUB + " \"" + layer.getName() + "\"?",
                        Application.String.AFFERMATIVE_RESPONSE_YES,
                        Application.String.NEGATIVE_RESPONSE_NO,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {

                                // Nel caso decida di eliminare
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // The delete runs off the UI thread. The adapter is touched
                                    // only on the UI thread and only after the database delete
                                    // succeeded. On failure the list stays as it was.
                                    ThreadController.runOnBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Elimina il layer dal database
                                            if (!BLayerDBHelper.delete(layerDbController, layer.getID()))
                                                return;

                                            // Il layer è stato eliminato correttamente, elimina
                                            // il modello dall'adattatore
                                            ThreadController.runOnForeground(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Se l'elemento è stato eliminato correttamente,
                                                    // elimina il layer dall'adattatore
                                                    adapter.removeItem(layer);
                                                    // The deleted layer may have been the active one, so
                                                    // the activity re-reads the active layer below.
                                                    adapter.notifyDataSetChanged();

                                                    // Invalida il layer attivo
                                                    if (activity != null)
                                                        activity.invalidateActiveLayer();

                                                    // Since bulk toggles are based on the visuale layer
                                                    // states, we must update them
                                                    refreshBulkToggles();
                                                }
                                            });
                                        }
                                    });
                                }

                                // The dialog is dismissed for both answers without waiting for the
                                // background delete.
                                if (dialog != null)
                                    dialog.dismiss();

                            }
                        }
                );

                // Se tutto è andato correttamente mostra il dialog
                if (dlg == null)
                    return false;

                dlg.show();

                return true;
            }
        });

        //OPEN EDIT LAYER//
        adapter.setOnItemEditEvent(new AEventTModel<BLayerViewHolder>() {
            @Override
            public boolean dispatch(final BLayerViewHolder i) {

                if (i == null)
                    return false;

                BLAddEditDialog dialog=createAddEditDialog(i.asModel());
                dialog.show();

                return true;
            }
        });


        // Aggiungi un nuovo layer
        addLayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BLAddEditDialog dialog=createNewLayerDialog();
                dialog.show();
            }
        });

        // Refresh the bulk toggles (for visibility and locking) according to the layer states
        refreshBulkToggles();
        return rootView;
    }

    final private BLAddEditDialog createNewLayerDialog()
    {
        return createAddEditDialog(null);
    }
    /**
     * A null model opens the dialog for a new layer. The result is read when the dialog is
     * dismissed, and a null result means nothing is saved.
     */
    final private BLAddEditDialog createAddEditDialog(final BLayerModel model)
    {
        final BLAddEditDialog dialog=new BLAddEditDialog(model);
        dialog.setOnDismissListener (new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                final BLayerModel m = dialog.getAddEditBLayer();
                if(m==null)
                    return;
                // Modifica il nuovo layer
                ThreadController.runOnBackground(new Runnable() {
                    // An ID below 1 marks a new layer to insert. Otherwise the layer is edited,
                    // and the result is the same model on success or null on failure. Only a
                    // result with an ID of 1 or more counts as success.
                    @Override
                    public void run() {

                        // Add and edit layer
                        final BLayerModel l = m.getID() < 1 ? BLayerDBHelper.add(layerDbController, m.getName(), m.getColorIndex()) : (BLayerDBHelper.edit(layerDbController, m) ? m : null);

                        // If correctly added or edited..
                        if (l != null && l.getID() >= 1) {
                            // Il layer è stato aggiunto o modificato correttamente,
                            // aggiungi l'item all'adattatore

                            // Switch the active layer if the inserted one is a new one
                            if (m.getID() < 1)
                                setLayerState(l, Boolean.TRUE, EditKind.ACTIVITY);

                            // For a new layer, setLayerState has already made it active in the
                            // database before the list is updated.
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.addEditItem(l);
                                    adapter.sortItems();
                                    adapter.notifyDataSetChanged();

                                    // Quindi refresha il contenuto dell'oggetto
                                    if (m.getID() > 0) {
                                        // The CAD engine is invalidated only for an existing layer
                                        // that was edited, not for a newly added one.
                                        cadEngine.invalidate(l);
                                    }

                                    // Invalida lo stato dell'activity se ricevuta
                                    if (activity != null)
                                        activity.invalidateActiveLayer();

                                    refreshBulkToggles();
                                }
                            });

                        }
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * Aggregate of all layers being locked, written only by refreshBulkToggles.
     */
    private boolean allLocked;

    /**
     * Sets the value for a particular layer list itemGetter accordingly to the input value.
     *
     * @param layer the layer
     * @param value the value
     * @param action the attribute to change
     * @return true if the layer was updated
     */
    private boolean setLayerState(final BLayerModel layer, final Boolean value, final EditKind action) {

        // Check the correctness of the arguments
        if (layer == null || layer.getID() < 1 || value == null || action == null || action == EditKind.UNKNOWN)
            return false;

        // If the item has the 'active' parameter set to true we must set the 'active' parameter of
        // the current active layer, if there is, to false
        final boolean changePrevActive;

        // Current active layer
        final BLayerModel old = layerDbController.getActive();

        // If a previous layer selected as active exists and its ID is not equal to the ID of the
        // layer we are setting the active state to (true) we must set the active state of the two
        // records as faulse and true respectively.
        changePrevActive = action == EditKind.ACTIVITY && old != null && ((old.getID() != layer.getID()));
        // A transaction is opened only when the action is ACTIVITY and a different layer is
        // currently active. The target layer gets its flag first, then the old one is cleared, and
        // every failure path rolls back, so the database never keeps two active layers. With no
        // active layer, or the same one, the write is a single statement without a transaction.
        if (changePrevActive)
            if (!dbController.beginTransaction())
                return false;

        // The database write comes first. The model fields below change only after it succeeds,
        // and after the commit when there is one, so a failed write leaves the in-memory layer as
        // it was.
        switch (action) {
            case ACTIVITY:
                if (!BLayerDBHelper.editIsActive(layerDbController, layer.getID(), value)) {
                    if (changePrevActive)
                        dbController.rollbackTransaction();
                    return false;
                }
                break;
            case LOCKING:
                if (!BLayerDBHelper.editIsLocked(layerDbController, layer.getID(), value)) {
                    if (changePrevActive)
                        dbController.rollbackTransaction();
                    return false;
                }
                break;
            // The default branch handles VISIBILITY only, since UNKNOWN and null were already
            // rejected above.
            default:
                if (!BLayerDBHelper.editIsVisible(layerDbController, layer.getID(), value)) {
                    if (changePrevActive)
                        dbController.rollbackTransaction();
                    return false;
                }
        }

        // If a previous one must be changed do it.. else exit otherwise
        if (changePrevActive && !(BLayerDBHelper.editIsActive(layerDbController, old.getID(), Boolean.FALSE)))
            return dbController.rollbackTransaction() && false;

        // If everything went well commit the transaction
        if (changePrevActive && !(dbController.commitTransaction()))
            return false;

        // If everything went well change the previoius layer state as not active
        if (changePrevActive)
            old.setIsActive(Boolean.FALSE);

        // Sets the related attribute as indicated
        switch (action) {
            case ACTIVITY:
                layer.setIsActive(value);
                break;
            case LOCKING:
                layer.setIsLocked(value);
                break;
            default:
                layer.setIsVisible(value);
        }

        // Adapter and CAD work is posted to the UI thread because setLayerState also runs on a
        // background thread when a new layer is made active from the add/edit dialog.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                // Update layers into 'adapter'
                adapter.addEditItem(layer);

                // Se necessario, aggiorna il precedente layer
                if (changePrevActive)
                    adapter.addEditItem(old);

                // The previous active layer is pushed back into the adapter too, so its row shows
                // it as no longer active.
                adapter.sortItems();
                adapter.notifyDataSetChanged();

                // Quindi refresha il contenuto dell'oggetto
                if (action != EditKind.ACTIVITY)
                    cadEngine.invalidate(layer);

                // Invalida lo stato dell'activity se ricevuta
                if (activity != null)
                    activity.invalidateActiveLayer();

            }
        });

        // If everything goes correctly returns true
        return true;
    }
    /**
     * A null holder returns false without touching any layer.
     */
    private boolean setLayerStateFromHolder(BLayerViewHolder holder, Boolean isEnabled, final EditKind action) {
        return (holder != null) &&
                setLayerState(holder.asModel(),isEnabled,action );
    }

    ///////////////////////////////////////////////////////////////////


    private MaterialRippleLayout lockingOnAllButton;
    private TextView lockingOnAllText;
    private TextView activeAllText;
    private BookAppCompatActivity activity;

    private CADEngine cadEngine;
    /**
     * UNKNOWN is always rejected by setLayerState.
     */
    private enum EditKind {
        UNKNOWN,
        VISIBILITY,
        ACTIVITY,
        LOCKING;

        /**
         * Returns a new array each call, in declaration order and including UNKNOWN.
         */
        public static EditKind[] getAllKinds() {
            return new EditKind[] {
                    UNKNOWN,
                    VISIBILITY,
                    ACTIVITY,
                    LOCKING,
            };
        }
    }

    /**
     * Rebuilds the bulk toggle states from the adapter items, skipping null entries and IDs below
     * 1. Each flag starts unknown (null), becomes FALSE on the first item without it, and stays
     * TRUE only if every valid item has it. For example, visibility [true, false, true] gives
     * false and [true, true] gives true.
     */
    private void refreshBulkToggles() {

        boolean allLocked = this.allLocked;
        boolean allVisible = this.allVisible;
        final BLayerModel[] items = adapter.getItems();
        if (items != null) {
            final int len = items.length;
            Boolean old_allVisible = null, old_allLocked = null;
            for (int i = 0; i < len; i++) {
                if (items[i] == null || items[i].getID() < 1)
                    continue;
                // The else-if keeps a FALSE from being turned back into TRUE by later items.
                if (!(items[i].getIsVisible()))
                    old_allVisible = Boolean.FALSE;
                else if (old_allVisible == null)
                    old_allVisible = Boolean.TRUE;
                if (!(items[i].getIsLocked()))
                    old_allLocked = Boolean.FALSE;
                else if (old_allLocked == null)
                    old_allLocked = Boolean.TRUE;
            }
            // With an empty list or no valid items, the previous field values are kept unchanged.
            if (old_allLocked != null)
                allLocked = old_allLocked;
            if (old_allVisible != null)
                allVisible = old_allVisible;
        }

        if (this.allVisible != allVisible) {
            this.allVisible = allVisible;
        }
        if (this.allLocked != allLocked) {
            this.allLocked = allLocked;
        }

        // When every layer is visible the button offers to hide all, otherwise it offers to show
        // all.
        visibilityOnAllText.setText(this.allVisible ? Application.String.BLAYERS__DEACTIVE__ALL : Application.String.BLAYERS__ACTIVE_ALL);
        // When every layer is locked the button offers to unlock all, otherwise to lock all.
        lockingOnAllText.setText(!this.allLocked ? Application.String.BLAYERSFRAGMENT_BLOCCA_TUTTI : Application.String.BLAYERSFRAGMENT_SBLOCCA_TUTTI);

    }


}
