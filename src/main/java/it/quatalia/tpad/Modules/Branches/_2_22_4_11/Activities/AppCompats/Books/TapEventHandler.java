/*
 * Handles touch events on the book drawing. It first dismisses any open trust-point info or
 * fast-actions dialog. Then, for a tap with fast actions enabled, it converts the screen position
 * to real coordinates and tries to grab a point there, giving a knocking point priority and
 * searching for a trust point only when none is hit. For a trust point with attached data it
 * builds and shows an info dialog whose listeners are given this handler, and the return value is
 * true only when that dialog is shown.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.TrustPoints.TrustPointInfoDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.PuntiFiduciali.PFDataModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

/**
 * Event for handle single tap.
 */
public class TapEventHandler extends AEventTModel<TouchEventModel> {

    /**
     * Also read by listeners constructed with this handler, such as TrackClickListener and
     * NavigateClickListener.
     */
    public final BookAppCompatActivity bookActivity;


    public TapEventHandler(BookAppCompatActivity bookActivity){
        super();
        this.bookActivity = bookActivity;
    }


    @Override
    public boolean dispatch(TouchEventModel touchEvent) {

        // Close all dialogs opened before:
        if( BookAppCompatActivity.getTrustPointDialog(bookActivity)!=null){
            // Dismissal happens before the tap checks, so any touch event, even one that is not
            // handled, closes previously opened dialogs.
            bookActivity.tripPointInfoDialog.dismiss();
        }
        if( bookActivity.fastActionsDialog!=null)
            bookActivity.fastActionsDialog.dismiss();

        // If tap is not possible exit:
        if(touchEvent==null || touchEvent.getAction()!= TEAction.TAP || !bookActivity.cadEngine.areFastActionsEnabled())
            return false;

        // Only the first touch point is used; its screen x and y are converted separately to real
        // drawing coordinates.
        PointGmtModel accuracyPoint = new PointGmtModel()
                .setX(bookActivity.cadEngine.screenToRealX(touchEvent.getPoint0().getX()))
                .setY(bookActivity.cadEngine.screenToRealY(touchEvent.getPoint0().getY()));

        // --------------------------------------------------------------------------------------
        // Try to grab k pointEntity:
        BLPointEntity clickedKnockingEntity = BLPointHelper.grab(
                bookActivity.cadEngine,
                accuracyPoint,
                PointTpgModel.EType.KNOCKING);

        BLPointEntity clickedTrustEntity = null;
        // When a knocking point is hit, no trust point is searched and the method falls through to
        // return false.
        if(clickedKnockingEntity==null){

            // No point knocking: try to grab a trust point:
            clickedTrustEntity = BLPointHelper.grab(
                    bookActivity.cadEngine,
                    accuracyPoint,
                    PointTpgModel.EType.TRUST_POINT);
        }

        // --------------------------------------------------------------------------------------
        // TRUST POINTS MENU
        if(clickedKnockingEntity==null && clickedTrustEntity!=null){
            // Trust point found: show its info dialog.

            // Obtain the point currently tracked:
            BLPointModel selectedPoint = null;
            if(bookActivity.rTrackPointTool!=null)
                selectedPoint = bookActivity.rTrackPointTool.getSelectedBLPoint();

            // If the selected model is the one found now, show simple info dialog...
            BLPointModel touchPointModel = clickedTrustEntity.asModel();
            PFDataModel trustPointData;

            // The cast assumes trust-point extras are PFDataModel; a point without extra data gets
            // no dialog and the tap is reported as not handled.
            trustPointData = (PFDataModel) touchPointModel.getExtra();
            if(trustPointData==null)
                return false;

            // The flag uses reference equality, so it is true only when the tracking tool's
            // selected model is the very object returned by asModel().
            bookActivity.tripPointInfoDialog = new TrustPointInfoDialog(selectedPoint!=null && selectedPoint==touchPointModel);
            bookActivity.tripPointInfoDialog.setTitle(trustPointData.getName());
            // Listeners:
            {

                bookActivity.tripPointInfoDialog.setOnTrackClickListener(new TrackPointClickListener(this, touchPointModel));
                bookActivity.tripPointInfoDialog.setButtonDownloadPressedEvent(new OpenMonografiaEvent(this, trustPointData));
                bookActivity.tripPointInfoDialog.setButtonNavigatePressedEvent(new NavigateToPointEvent(this, trustPointData));
                bookActivity.tripPointInfoDialog.setOnTerminateTrackingClickListener(new StopToolDismissClickListener(this));
            }
            bookActivity.tripPointInfoDialog.show();

            return true;
        }

        return false;
    }
}
