/*
 * Lets the user place one knocked survey point by tapping the CAD canvas. onStart checks its
 * preconditions and shows a prompt. The first TAP or UP in onTouch creates a point entity at the
 * touch's real coordinates, extends it with book and relief data, and opens an edit dialog on the
 * foreground thread. On dismiss, a confirmed edit reloads and completes the entity. Either way the
 * entity goes through the base class's entity events and the tool stops. Once pointEntity is set,
 * later touches are ignored.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ASnappizedCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

public class DBLPointCommandTool extends ASnappizedCommandTool<BLPointEntity> {

    public CADEngine engine;
    public BookModel book;
    public ReliefPreferencesModel reliefPreferences;
    public BLPointEntity pointEntity;

    public DBLPointCommandTool(BookModel book, CADEngine engine, ReliefPreferencesModel reliefPreferences){
        // Snap preferences come from the book. A null book passes null here instead of throwing,
        // and onStart then rejects it.
        super(engine, book != null ? book.getPreferences().getCADPreferences().getSnapsPreferences() : null);
        this.engine = engine;
        this.book = book;
        this.reliefPreferences = reliefPreferences;
    }

    @Override
    public boolean onStart() {
        // super.onStart runs first. Any failed check, including a true result from
        // showMaxPointsToKnockDialogIfReached, calls onStop so the base state and command message
        // are reset.
        if (!super.onStart() || reliefPreferences == null || book == null || !book.isSQLDBConnectionWhole() || Application.showMaxPointsToKnockDialogIfReached()) {
            onStop();
            return false;
        }
        engine.setCommandMessage(Application.String.DBLPOINTCOMMANDTOOL__MESSAGE);
        return true;
    }

    @Override
    public boolean onStop() {
        engine.setCommandMessage(null);
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel touchEvent) {
        // At most one point per run, because a non-null pointEntity makes every later touch return
        // false.
        if (!super.onTouch(touchEvent) || (touchEvent.getAction() != TEAction.TAP && touchEvent.getAction() != TEAction.UP) || pointEntity != null)
            return false;

        pointEntity = engine.newEntity(BLPointEntity.class);
        if (pointEntity == null) {
            onStop();
            return false;
        }
        // The point stays non-grabbable while the dialog is open. Only a confirmed edit makes it
        // grabbable.
        pointEntity.setIsGrabbable(false);
        BLPointModel pointModel = pointEntity.asModel();
        pointModel.setAcquisitionTime(TimeStamp.getCurrent());
        // X and Y come from the base class's real touch point. Z is the negated constant
        // ondulation, so an ondulation of 47.2 gives Z = -47.2.
        pointModel.getCartesianPoint().setX(getTERealPoint1().getX()).setY(getTERealPoint1().getY()).setZ(-book.getPreferences().getReferenceSystemPreferences().getAltimetryPreferences().getConstantOndulation());
        pointModel.setType(PointTpgModel.EType.KNOCKING);
        pointModel.setFixQuality(PointTpgModel.EFixQualityLevel.NONE.ordinal());

        // Only this first call passes the extra true flag; the dismiss handler uses the
        // five-argument form. A null result stops the tool without showing a dialog.
        BLPointModel pointExtended = BLPointHelper.extend(pointModel
                , reliefPreferences
                , book.getPreferences()
                , book.getSQLDBController(BMetaDBController.class)
                , book.getSQLDBController(TBReferenceSystemDBController.class)
                , true
        );
        if (pointExtended == null) {
            onStop();
            return false;
        }
        pointEntity.shallowLoadFromModel(pointExtended);

        // Android dialogs must be built and shown on the UI thread, so all dialog work runs inside
        // runOnForeground.
        ThreadController.runOnForeground(new Runnable() { @Override public void run() {
            engine.setCommandMessage(Application.String.DBLPOINTCOMMANDTOOL__COMPLETE_INFO);

            final REditPointDialog editDialog = new REditPointDialog(pointEntity.asModel());
            editDialog.setTitle(Application.isSiMaFlavor() ? "Aggiunta segnale" : Application.String.DBLPOINTCOMMANDTOOL__DRAW_POINT);
            editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // A null edited point means the edit was not confirmed. The entity then stays
                    // non-grabbable and is not reloaded or completed, but still reaches setEntity
                    // below.
                    PointTpgModel editedPoint = editDialog.getEditedPoint();
                    if (editedPoint != null) {
                        pointEntity.asModel().addAttachmnets(editDialog.getMedias());
                        pointEntity.setIsGrabbable(true);
                        // The edited point is extended again before loading, so derived data
                        // follows the user's changes.
                        pointEntity.shallowLoadFromModel(BLPointHelper.extend(BLPointModel.parseFrom(editedPoint)
                                , reliefPreferences
                                , book.getPreferences()
                                , book.getSQLDBController(BMetaDBController.class)
                                , book.getSQLDBController(TBReferenceSystemDBController.class)
                        ));
                        pointEntity.complete();
                    }
                    // Runs on every dismiss. onStop comes last so the command message is cleared
                    // after the events are dispatched.
                    setEntity(pointEntity);
                    dispatchEntityEvents();
                    onStop();
                }
            });
            editDialog.show();

        }});
        return true;
    }
}
