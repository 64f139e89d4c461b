/*
 * Shows a quick-actions dialog for one plant, with move, track or end tracking, information and
 * delete entries. Each entry forwards its tap to a listener set through chainable setters and does
 * nothing while that listener is null, except track, which then opens navigation to the plant's
 * point. The constructor picks the visible tracking entry and forces applyModel, while
 * invalidateUX later reapplies only a model equal to the one held. applyModel closes the dialog
 * when the plant or its point lacks an ID of at least 1, and otherwise notifies the invalidate
 * event and refreshes the title.
 */
package it.quatalia.sima.Dialogs.Books.Layers.Projects.Plants;

import android.view.View;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.NavigationController;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BLPPlantFastActionsDialog extends ABookDialog {

    /**
     * Set by applyModel, not by the constructor directly, and it keeps the last accepted plant
     * even after a dismissal caused by an invalid point.
     */
    public BLPPlantModel           plantModel;
    /**
     * Dispatched from applyModel each time a model is accepted; it can only be set after
     * construction, so the constructor's first apply never reaches it.
     */
    public AEventTModel<BLPPlantModel> invalidateEvent;

    /**
     * Null until set; the handlers installed in the constructor read these at tap time, so setting
     * them after construction still takes effect.
     */
    public View.OnClickListener    deleteClickListener;
    public View.OnClickListener    moveClickListener;
    public View.OnClickListener    trackClickListener;
    public View.OnClickListener    terminateTrackingClickListener;
    public View.OnClickListener    informationsClickListener;

    public MaterialRippleLayout moveLayout;
    public MaterialRippleLayout terminateTrackingLayout;
    public MaterialRippleLayout informationsLayout;
    public MaterialRippleLayout deleteLayout;
    public MaterialRippleLayout trackLayout;



    public BLPPlantFastActionsDialog(final BLPPlantModel plantModel,
                                     final boolean     isTracked) {
        super(R.layout.sima__dialog__book__layer__project__plant__fast_actions);

        // These lookups rely on the layout passed to the super constructor, so they must come
        // after that call.
        moveLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlMove);
        trackLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlTrack);
        terminateTrackingLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlTerminateTracking);
        informationsLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlInformations);
        deleteLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlDelete);

        MaterialRippleLayoutUtils.setOnClickListener(moveLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BLPPlantFastActionsDialog.this.moveClickListener != null) {
                    BLPPlantFastActionsDialog.this.moveClickListener.onClick(view);
                }
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(terminateTrackingLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BLPPlantFastActionsDialog.this.terminateTrackingClickListener != null) {
                    BLPPlantFastActionsDialog.this.terminateTrackingClickListener.onClick(view);
                }
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(informationsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BLPPlantFastActionsDialog.this.informationsClickListener != null) {
                    BLPPlantFastActionsDialog.this.informationsClickListener.onClick(view);
                }
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(trackLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A set track listener replaces navigation entirely; without one, the tap
                // navigates to the point's latitude and longitude in decimal degrees, relying on
                // the point that applyModel checked.
                if (BLPPlantFastActionsDialog.this.trackClickListener != null) {
                    BLPPlantFastActionsDialog.this.trackClickListener.onClick(view);
                    return;
                }
                // apro la navigazione
                NavigationController.navigate(
                        BLPPlantFastActionsDialog.this.plantModel.getBLPoint().getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees(),
                        BLPPlantFastActionsDialog.this.plantModel.getBLPoint().getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees()
                );
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(deleteLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BLPPlantFastActionsDialog.this.deleteClickListener != null) {
                    BLPPlantFastActionsDialog.this.deleteClickListener.onClick(view);
                }
            }
        });

        // Exactly one of the two tracking entries is shown, and it is chosen only here, so later
        // invalidateUX calls never switch them.
        if (isTracked == false) {
            trackLayout.setVisibility(View.VISIBLE);
            terminateTrackingLayout.setVisibility(View.GONE);
        } else {
            trackLayout.setVisibility(View.GONE);
            terminateTrackingLayout.setVisibility(View.VISIBLE);
        }

        // Forced so that the initial model skips the equality check.
        applyModel(plantModel, true);
    }

    @Nullable
    public BLPPlantModel getModel() {
        return this.plantModel;
    }

    /**
     * Unforced, so an update is ignored unless it equals the plant already held.
     */
    public void invalidateUX(BLPPlantModel plantModel) {
        this.applyModel(plantModel, false);
    }

    // SETUPs

    public BLPPlantFastActionsDialog setOnDeleteClickListener(View.OnClickListener deleteClickListener) {
        // Each setter replaces the previous listener and returns this dialog, so the calls can be
        // chained after the constructor.
        this.deleteClickListener = deleteClickListener;
        return this;
    }

    public BLPPlantFastActionsDialog setOnMoveClickListener(View.OnClickListener moveClickListener) {
        this.moveClickListener = moveClickListener;
        return this;
    }

    public BLPPlantFastActionsDialog setOnInformationsClickListener(View.OnClickListener informationsClickListener) {
        this.informationsClickListener = informationsClickListener;
        return this;
    }

    public BLPPlantFastActionsDialog setOnTerminateTrackingClickListener(View.OnClickListener terminateTrackingClickListener) {
        this.terminateTrackingClickListener = terminateTrackingClickListener;
        return this;
    }

    public BLPPlantFastActionsDialog setOnTrackClickListener(View.OnClickListener trackClickListener) {
        this.trackClickListener = trackClickListener;
        return this;
    }

    public BLPPlantFastActionsDialog setOnInvalidate(AEventTModel<BLPPlantModel> listener) {
        this.invalidateEvent = listener;
        return this;
    }

    // UTILS

    public final void applyModel(final BLPPlantModel plantModel, final boolean isForced) {
        // Only unforced calls with a different model are dropped. Holding plant A, invalidateUX(B)
        // with B not equal to A returns here unchanged, and so does invalidateUX(null), since
        // equals(null) is false.
        if (isForced == false && this.plantModel != null &&
                this.plantModel.equals(plantModel) == false) {
            return;
        }

        // A null plant or an ID of 0 or less closes the dialog; this happens only on forced calls
        // or while no plant is held yet.
        if (plantModel == null || plantModel.getID() < 1) {
            dismiss();
            return;
        } else {
            this.plantModel = plantModel;
        }

        // The field has already been replaced before this check, so a plant whose point is null or
        // has an ID below 1 is kept, but the dialog still closes.
        BLPointModel blPointModel = plantModel.getBLPoint();
        if (blPointModel == null || blPointModel.getID() < 1) {
            dismiss();
            return;
        }

        // Listeners get the newly accepted plant before the title is updated.
        if (invalidateEvent != null) {
            invalidateEvent.dispatch(this.plantModel);
        }

        this.setTitle(this.plantModel.getName());
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        this.setSubTitle("Azioni veloci");
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__SMALL_0);
    }
}
