/*
 * Places a single point on the CAD canvas where the user taps, then lets the user complete it in
 * an edit dialog before handing it to listeners. onStart refuses to run without preferences or an
 * open database connection, or when the maximum-points dialog reports that the limit is reached.
 * onTouch builds the point from the tap, extends it with relief and book preferences, and opens
 * the dialog on the foreground thread. The dialog's dismiss handler finalises the point,
 * dispatches it and stops the tool, so each run yields at most one point.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Draws;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ASnappizedCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

public class DBLPointCommandTool extends ASnappizedCommandTool<BLPointEntity> {

    private ReliefPreferencesModel reliefPreferences;
    private BPreferencesModel bookPreferences;
// cad
    private CADEngine cadEngine;
    // The db controller
    private SQLiteDBController dbController;
// Initialize preferences and database
    public DBLPointCommandTool(CADEngine cadEngine, ReliefPreferencesModel reliefPreferences, BPreferencesModel bookPreferences, SQLiteDBController sqLiteDBController) {
        // Snap preferences come from the book's CAD preferences; with no book preferences the base
        // tool gets null snaps.
        super(cadEngine, (bookPreferences == null ) ? null : bookPreferences.getCADPreferences().getSnapsPreferences());
        this.cadEngine = cadEngine;
         this.reliefPreferences = reliefPreferences;
        this.bookPreferences = bookPreferences;
        this.dbController = sqLiteDBController;
     }

    // Point entity to draw
    private BLPointEntity pointEntity;

    // Manage Actions
    @Override
    public boolean onStart() {

        // Any missing dependency, a closed connection or a reached point limit ends the command
        // immediately.
        if(!super.onStart() || reliefPreferences == null || bookPreferences == null || dbController == null || !dbController.isConnectionOpened() || Application.showMaxPointsToKnockDialogIfReached()) {// if is not filled out check start
            onStop();
            return false;
        }
        cadEngine.setCommandMessage(Application.String.DBLPOINTCOMMANDTOOL__MESSAGE);
        return true;
    }

    @Override
    public boolean onStop() {

        cadEngine.setCommandMessage(null);
        return super.onStop();

    }

    @Override
    public boolean onTouch(TouchEventModel touchEvent)  {

        if(!super.onTouch(touchEvent)) // if is not filled out check start
            return false;

        if(touchEvent.getAction() != TEAction.TAP)
            return false;


        // Only the first tap of a run creates a point; later taps are ignored while that point is
        // being edited.
        if(pointEntity != null)
            return false;

        BLPointEntity newPonitEntity = cadEngine.newEntity(BLPointEntity.class);
        pointEntity = newPonitEntity;
        if(pointEntity == null) {
            onStop();
            return false;
        }

        pointEntity.setIsGrabbable(false);
        BLPointModel model = pointEntity.asModel();
        model.setAcquisitionTime(TimeStamp.getCurrent());
        // Z is the negated constant ondulation from the altimetry preferences; for example, an
        // ondulation of 47.5 gives Z = -47.5.
        model.getCartesianPoint()
                .setX(getTERealPoint1().getX())
                .setY(getTERealPoint1().getY())
                .setZ(-bookPreferences.getReferenceSystemPreferences().getAltimetryPreferences().getConstantOndulation());
        model.setType(APointTpgModel.EType.KNOCKING);
        // Extend with book preferences
        BLPointModel extendedModel = BLPointHelper.extend(
                model,
                reliefPreferences,
                bookPreferences,
                new BMetaDBController(dbController),
                new TBReferenceSystemDBController(dbController)
        );

        // If extending fails, no dialog opens and the command stops.
        if(extendedModel == null) {
            onStop();
            return false;
        }
        pointEntity.shallowLoadFromModel(extendedModel);
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                cadEngine.setCommandMessage(Application.String.DBLPOINTCOMMANDTOOL__COMPLETE_INFO);
                final REditPointDialog dialog = new REditPointDialog(pointEntity.asModel());
                dialog.setTitle(Application.String.DBLPOINTCOMMANDTOOL__DRAW_POINT);

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                            Point3DTpgModel point = dialog.getEditedPoint();
                            // A cancelled edit yields null and skips the extension.
                            BLPointModel extendedPoint = (point == null) ? null : BLPointHelper.extend(
                                    BLPointModel.parseFrom(point),
                                    reliefPreferences,
                                    bookPreferences,
                                    new BMetaDBController(dbController),
                                    new TBReferenceSystemDBController(dbController)
                            );
                            // Only a successfully extended point gets the dialog's media
                            // attachments, becomes grabbable and is completed.
                            if(extendedPoint != null) {
                                pointEntity.asModel().addAttachmnets(dialog.getMedias());
                                pointEntity.setIsGrabbable(true);
                                pointEntity.shallowLoadFromModel(extendedPoint);
                                pointEntity.complete();
                            }
                            // setEntity and dispatch run even when the edit was cancelled, so
                            // listeners still receive the entity in its pre-dialog state,
                            // non-grabbable and not completed here.
                            setEntity(pointEntity);
                            dispatchEntityEvents();
                            onStop();
                    }
                 });
                dialog.show();

            }
        });
        return true;
    }
}
