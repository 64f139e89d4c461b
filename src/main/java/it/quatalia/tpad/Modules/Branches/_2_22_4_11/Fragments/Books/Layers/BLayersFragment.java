/*
 * Shows a book's layers in a RecyclerView and lets the user add, edit, delete, activate, lock and
 * show or hide them, writing each change to the book's SQLite database before updating the list.
 * onCreateView takes the database controllers and CAD engine from the book, builds the adapter
 * from the stored layers, and wires the adapter's per-item events and the two bulk buttons to
 * applyLayerEdit, the add/edit dialog and a delete confirmation. Dialog saves and deletes write to
 * the database on a background thread through ThreadController, and the adapter and CAD updates
 * that follow are posted to the foreground. refreshBulkState recomputes the allHidden and
 * allLocked flags from the adapter's items and relabels the bulk buttons after each change that
 * can affect them.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.Layers;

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
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Layers.BLayersRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayersDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.BLAddEditDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.BLayerDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Layers.BLayerViewHolder;

/**
 * Every field below is assigned in onCreateView, so the public methods expect that method to have
 * run and returned a view.
 */
public class BLayersFragment extends ABookFragment {

    /**
     * Selects which layer flag applyLayerEdit writes; UNKNOWN is rejected there, so only the other
     * three values lead to a database write.
     */
    public enum    EditTarget                        {
                                                     UNKNOWN,
                                                     VISIBILITY,
                                                     ACTIVITY,
                                                     LOCKING;

                                                     /**
                                                      * Builds a new array on each call, in declaration
                                                      * order.
                                                      */
                                                     public static EditTarget[] all()
                                                     {
                                                      return new EditTarget[] { UNKNOWN, VISIBILITY, ACTIVITY, LOCKING };
                                                     }

                                                    }

    /**
     * May be null, so every use below checks it first.
     */
    public          BookAppCompatActivity           bookActivity;
    public          SQLiteDBController              sqlDb;
    public          BLayersDBController             layersDbController;
    public          BLayerDBController              layerDbController;
    public          CADEngine                       cadEngine;
    public          RecyclerView                    recyclerView;
    public          MaterialRippleLayout            addLayerButton;
    public          MaterialRippleLayout            lockingOnAllButton;
    public          TextView                        lockingOnAllText;
    public          MaterialRippleLayout            visibilityOnAllButton;
    public          TextView                        visibilityOnAllText;
    public          BLayersRVAdapter                adapter;
    /**
     * Holds the result of the last refreshBulkState that found at least one stored layer; it is
     * true when every such layer is visible, and the visibility button writes its negation to all
     * layers.
     */
    public          boolean                         allHidden;
    /**
     * True when every stored layer is locked; the locking button writes its negation to all
     * layers.
     */
    public          boolean                         allLocked;
    public          TextView                        activeAllText;
    public          TextView                        newLayerText;
    public          TextView                        titleText;





    /**
     * Pass null to add a layer, or an existing model to edit it; the save happens only when the
     * dialog is dismissed.
     */
    public final BLAddEditDialog createAddEditDialog(final BLayerModel aELayer)
        {
        final BLAddEditDialog _retVal = new BLAddEditDialog(aELayer);
        _retVal.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A null result means there is nothing to save.
                final BLayerModel _deBLayer         = _retVal.getAddEditBLayer();
                if (_deBLayer == null)
                    {
                    return;
                    }

                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Stays null if the add or edit fails, which ends the run at the check
                        // below.
                        BLayerModel _rv = null;

                        // An ID below 1 marks a layer that is not yet stored, so it is inserted
                        // with only its name and color index; otherwise the whole model is updated
                        // in place.
                        if (_deBLayer.getID() < 1)
                            {
                            _rv = BLayerDBHelper.add(layerDbController, _deBLayer.getName(), _deBLayer.getColorIndex());
                            }
                        else
                            {
                            if (BLayerDBHelper.edit(layerDbController, _deBLayer))
                                {
                                _rv = _deBLayer;
                                }
                            }

                        // Also rejects an add that returned a model without a stored ID.
                        if (_rv == null || _rv.getID() < 1)
                            {
                            return;
                            }

                        // A newly added layer becomes the active one
                        if (_deBLayer.getID() < 1)
                            {
                            // This runs on the background thread, so the database writes in
                            // applyLayerEdit happen here, and only its list refresh is posted to
                            // the foreground.
                            applyLayerEdit(_rv, true, EditTarget.ACTIVITY);
                            }

                        // Final copy so the foreground runnable can capture the result.
                        final BLayerModel ___rv = _rv;

                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                // addEditItem followed by sortItems keeps the list ordered whether
                                // the layer is new or replaces an existing entry.
                                adapter.addEditItem(___rv);
                                adapter.sortItems();
                                adapter.notifyDataSetChanged();

                                // Only edits of stored layers invalidate the CAD engine here,
                                // since _deBLayer keeps the ID it had when the dialog closed.
                                if (_deBLayer.getID() > 0)
                                    {
                                    cadEngine.invalidate(___rv);
                                    }

                                if (bookActivity != null)
                                    {
                                    bookActivity.invalidateActiveLayer();
                                    }

                                // Runs after the adapter holds the saved layer, so the bulk flags
                                // take it into account.
                                refreshBulkState();
                                }
                        });

                    }
                });
            }
        });

        return _retVal;
        }




    /**
     * Returns false for a null holder without touching the database; otherwise the result of
     * applyLayerEdit.
     */
    public final boolean applyHolderEdit(BLayerViewHolder aHolder, Boolean aNewState, EditTarget aEditModeActive)
        {
        return ( aHolder != null && applyLayerEdit(aHolder.asModel(), aNewState, aEditModeActive) );
        }


    /**
     * Writes one flag of a stored layer to the database on the calling thread, updates the
     * in-memory model, then posts the list refresh to the foreground. It returns false on invalid
     * input or any failed write, and true otherwise. Callers include the UI thread (item events
     * and bulk buttons) and a background thread (dialog save).
     */
    public final boolean applyLayerEdit(final BLayerModel aELayer, final Boolean aNewState, final EditTarget aEditModeActive)
        {
        boolean _retVal = true;
        if (aELayer == null ||
            aELayer.getID() < 1 || aNewState == null || aEditModeActive == null || aEditModeActive == EditTarget.UNKNOWN)
            {
            return false;
            }

        // Read before any write so the previously active layer can be cleared and refreshed in the
        // list.
        final BLayerModel   _lastActiveLayer    = layerDbController.getActive();
        // Activating another layer also deactivates the previous one, inside one transaction
        final boolean       _updateActiveLyr    = aEditModeActive == EditTarget.ACTIVITY && _lastActiveLayer != null && _lastActiveLayer.getID() != aELayer.getID();

        // A transaction is opened only when two rows change; a single-flag edit writes without
        // one.
        if (_updateActiveLyr && !sqlDb.beginTransaction())
            {
            return false;
            }

        // Only the clause matching aEditModeActive runs its write; the other two are skipped by
        // the first comparison.
        if ( (aEditModeActive == EditTarget.ACTIVITY   && !BLayerDBHelper.editIsActive(layerDbController, aELayer.getID(), aNewState))     ||
             (aEditModeActive == EditTarget.LOCKING    && !BLayerDBHelper.editIsLocked(layerDbController, aELayer.getID(), aNewState))     ||
             (aEditModeActive == EditTarget.VISIBILITY && !BLayerDBHelper.editIsVisible(layerDbController, aELayer.getID(), aNewState))    )
            {
            if (_updateActiveLyr)
                {
                sqlDb.rollbackTransaction();
                }

            return false;
            }

        // Clears the old active layer inside the same transaction, so both rows change together or
        // neither does.
        if (_updateActiveLyr && !BLayerDBHelper.editIsActive(layerDbController, _lastActiveLayer.getID(), false))
            {
            sqlDb.rollbackTransaction();
            return false;
            }

        if (_updateActiveLyr && !sqlDb.commitTransaction())
            {
            return false;
            }

        // In-memory models change only after the database writes succeed, so on any failure above
        // the list still shows the stored state.
        if (_updateActiveLyr)
            {
            _lastActiveLayer.setIsActive(false);
            }

        if (aEditModeActive == EditTarget.ACTIVITY)
            {
            aELayer.setIsActive(aNewState);
            }
            else
            if (aEditModeActive == EditTarget.LOCKING)
            {
            aELayer.setIsLocked(aNewState);
            }
            else
            {
            aELayer.setIsVisible(aNewState);
            }

        // Final copy for capture by the foreground runnable.
        final boolean __updateActiveLyr = _updateActiveLyr;

        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                adapter.addEditItem(aELayer);

                if (__updateActiveLyr)
                    {
                    // The old active layer is refreshed too, so its row no longer shows as active.
                    adapter.addEditItem(_lastActiveLayer);
                    }

                adapter.sortItems();
                adapter.notifyDataSetChanged();

                // Activity changes leave the CAD engine untouched; visibility and locking changes
                // invalidate the edited layer.
                if (aEditModeActive != EditTarget.ACTIVITY)
                    {
                    cadEngine.invalidate(aELayer);
                    }

                if (bookActivity != null)
                    {
                    bookActivity.invalidateActiveLayer();
                    }
                }
        });


        return _retVal;
        }




    /**
     * Passes null, so the dialog starts empty and its result is inserted as a new layer.
     */
    public final BLAddEditDialog createNewLayerDialog()
        {
        return createAddEditDialog(null);
        }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // When the book is not complete, no view is created and none of the fields are set.
        if (!isBookWhole())
            {
            return null;
            }

        BookModel book = getBook();

        bookActivity = book.getAppCompatActivity();

        sqlDb               = book.getSQLDBController();
        // One book supplies a general SQLite controller for transactions plus typed controllers
        // for the layer list and for single layers.
        layersDbController  = book.getSQLDBController(BLayersDBController.class);
        layerDbController   = book.getSQLDBController(BLayerDBController.class);
        cadEngine           = getBook().getCADEngine();

        View _rootView = inflater.inflate(R.layout._2_22_4_11__fragment__book__layers, container, false);

        addLayerButton          = _rootView.findViewById(R.id.x_mrlNewLayer);
        visibilityOnAllButton   = _rootView.findViewById(R.id.x_mrlVisibilityOnAll);
        recyclerView            = _rootView.findViewById(R.id.x_oRecyclerView);
        visibilityOnAllText     = _rootView.findViewById(R.id.x_tvVisibilityOnAll);
        lockingOnAllButton      = _rootView.findViewById(R.id.x_mrlLockingUnlockingOnAll);
        lockingOnAllText        = _rootView.findViewById(R.id.x_tvLockingUnlockingOnAll);

        titleText                = _rootView.findViewById(R.id.FRAGMENT_BOOK_LAYERS__TITLE);
        titleText.setText(Application.String.FRAGMENT_BOOK_LAYERS__TITLE);

        newLayerText             = _rootView.findViewById(R.id.FRAGMENT_BOOK_LAYERS__NUOVO_LAYER);
        newLayerText.setText(Application.String.FRAGMENT_BOOK_LAYERS__NUOVO_LAYER);

        // Resolves to the same view as visibilityOnAllText, so the refreshBulkState call at the
        // end of this method replaces the text set here.
        activeAllText             = _rootView.findViewById(R.id.x_tvVisibilityOnAll);
        activeAllText.setText(Application.String.FRAGMENT_BOOK_LAYERS__ACTIVE_ALL);

        // The adapter starts from all stored layers, sorted before it is attached.
        adapter = new BLayersRVAdapter(layersDbController.get());
        adapter.sortItems();

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // set adapter
        recyclerView.setAdapter(adapter);


        // Applies the same visibility to each layer in turn; each call posts its own list refresh.
        visibilityOnAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BLayerModel[] _eLayers  = adapter.getItems();
                if ( _eLayers != null)
                    {
                    for (int i = 0; i < _eLayers.length; i++)
                        {
                        // Each layer uses the flag's value from before the loop, because
                        // refreshBulkState runs only after the loop ends.
                        applyLayerEdit(_eLayers[i], !allHidden, EditTarget.VISIBILITY);
                        }
                    }

                // applyLayerEdit has already updated the models on this thread, so the recount
                // sees the new state before the posted list refreshes run.
                refreshBulkState();
                }
            });



        lockingOnAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BLayerModel[] _eLayers  = adapter.getItems();
                if ( _eLayers != null)
                    {
                    for (int i = 0; i < _eLayers.length; i++)
                        {
                        applyLayerEdit(_eLayers[i], !allLocked, EditTarget.LOCKING);
                        }
                    }

                refreshBulkState();
                }
            });



        // Activity does not affect the bulk flags, so no refresh follows here.
        adapter.setOnItemActivityEditEvent(new AEventTTModel<BLayerViewHolder, Boolean>() {
            @Override
            public boolean dispatch(BLayerViewHolder o1, Boolean o2) {
                return applyHolderEdit(o1, o2, BLayersFragment.EditTarget.ACTIVITY);
                }
            });


        adapter.setOnItemLockingEditEvent(new AEventTTModel<BLayerViewHolder, Boolean>() {
            @Override
            public boolean dispatch(BLayerViewHolder o1, Boolean o2) {
                boolean _apply = applyHolderEdit(o1, o2, EditTarget.LOCKING);
                refreshBulkState();

                return _apply;
                }
            });


        adapter.setOnItemVisibilityEditEvent(new AEventTTModel<BLayerViewHolder, Boolean>() {
            @Override
            public boolean dispatch(BLayerViewHolder o1, Boolean o2) {
                    boolean _apply = applyHolderEdit(o1, o2, EditTarget.VISIBILITY);
                    refreshBulkState();

                    return _apply;
                }
            });



        // Asks for confirmation, then deletes the layer in the background and drops it from the
        // list only if the delete succeeds.
        adapter.setOnItemDeleteEvent(new AEventTModel<BLayerViewHolder>() {
            @Override
            public boolean dispatch(BLayerViewHolder viewHolder) {
                if (viewHolder == null)
                    {
                    return false;
                    }

                final BLayerModel aELayer = viewHolder.asModel();

                Dialog _dialog = AlertDialogController.create(
                        AlertDialogController.EIcon.QUESTION,
                        Application.String.BLAYERS__TITLE_DIALOG,
                        Application.String.BLAYERS__TITLE_DIALOG_SUB + " \"" + aELayer.getName() + "\"?",
                        Application.String.AFFERMATIVE_RESPONSE_YES,
                        Application.String.NEGATIVE_RESPONSE_NO,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dia, int which) {
                                // The negative button skips the delete and only closes the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                    {
                                      ThreadController.runOnBackground(new Runnable() {
                                          @Override
                                          public void run() {
                                              if (!BLayerDBHelper.delete(layerDbController, aELayer.getID()))
                                                  {
                                                  return;
                                                  }

                                              ThreadController.runOnForeground(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      // Unlike the edit paths, no sort is needed after a
                                                      // removal.
                                                      adapter.removeItem(aELayer);
                                                      adapter.notifyDataSetChanged();

                                                      if (bookActivity != null)
                                                          {
                                                          bookActivity.invalidateActiveLayer();
                                                          }

                                                      refreshBulkState();
                                                      }
                                              });
                                          }
                                         });
                                    }

                                // Closes the dialog after either answer.
                                if (dia != null)
                                    {
                                    dia.dismiss();
                                    }
                                }
                        });

                // Reports failure to the adapter when no dialog could be created.
                if (_dialog == null)
                    {
                    return false;
                    }

                _dialog.show();

                return true;
                }
            });

        adapter.setOnItemEditEvent(new AEventTModel<BLayerViewHolder>() {
            @Override
            public boolean dispatch(BLayerViewHolder viewHolder) {
                if (viewHolder == null)
                    {
                    return false;
                    }

                // Opens the dialog on the holder's model, so on dismissal that layer's ID routes
                // the save to an edit.
                createAddEditDialog(viewHolder.asModel()).show();
                return true;
                }
            });



        addLayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewLayerDialog().show();
                }
            });

        // Sets the bulk labels once the adapter is filled and the label views are bound.
        refreshBulkState();

        return _rootView;
        }



    /**
     * Scans the adapter's stored layers (those with an ID of at least 1) and updates allHidden and
     * allLocked, then relabels both bulk buttons from the flags.
     */
    public final void refreshBulkState()
        {
        BLayerModel[]   _eLayers    = adapter.getItems();
        // Null means no stored layer has been seen yet; if it is still null after the scan, the
        // field keeps its previous value.
        Boolean         allHidden_  = null;
        Boolean         allLocked_  = null;

        if ( _eLayers != null)
            {
            for (int i = 0; i < _eLayers.length; i++)
                {
                if (_eLayers[i] == null || _eLayers[i].getID() < 1)
                    {
                    continue;
                    }

                // A false is never overturned, so the result is true only when every counted layer
                // is visible: visible then hidden gives true then false, while hidden then visible
                // stays false.
                if (!_eLayers[i].getIsVisible())
                    {
                    allHidden_ = false;
                    }
                    else
                    if (allHidden_ == null)
                    {
                    allHidden_ = true;
                    }

                // Same rule for locking: true only if every counted layer is locked.
                if (!_eLayers[i].getIsLocked())
                    {
                    allLocked_ = false;
                    }
                    else
                    if (allLocked_ == null)
                    {
                    allLocked_ = true;
                    }

                }
            }

        if (allLocked_ != null)
            {
            allLocked = allLocked_;
            }

        if (allHidden_ != null)
            {
            allHidden = allHidden_;
            }

        // With allHidden true, meaning every layer is visible, the label offers the action the
        // next click performs, hiding all.
        visibilityOnAllText.setText(allHidden ? Application.String.BLAYERS__DEACTIVE__ALL : Application.String.BLAYERS__ACTIVE_ALL);

        // Picks between two fixed labels, in step with the value the locking button writes next.
        lockingOnAllText.setText(allLocked ? "Sblocca tutti" : "Blocca tutti");
        }
    }
