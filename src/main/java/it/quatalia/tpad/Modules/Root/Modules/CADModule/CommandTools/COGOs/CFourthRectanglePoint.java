/*
 * Creates a new knocking point as the fourth corner of a rectangle from three corners picked in
 * order. The second corner is the one shared by the other two. Each tap picks the first point
 * entity found at the touch position. The third tap computes the coordinates, creates the new
 * entity and opens a point editing dialog. Confirming that dialog loads the edited values into the
 * entity, completes it, optionally logs it, and stops. onStop deletes a new point that was never
 * completed, dispatches entity events for the static newPoint, and then clears it. Because
 * newPoint is static, one instance's onStart and onStop reset it for every other instance.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import unnamed.LogHeaderWriter;

/**
 * Comando per il calcolo del quarto vertice di un rettangolo dati tre vertici consecutivi:
 *   quarto = primo + terzo - secondo
 */
public class CFourthRectanglePoint extends ACommandTool<BLPointEntity>
{
    public enum Direction {
        UP,
        DOWN,
        LEFT,
        RIGHT;

        /**
         * Returns a new array holding the four directions in declaration order on every call, so
         * callers may modify it.
         */
        public static Direction[] getAll() {
            return new Direction[]{UP, DOWN, LEFT, RIGHT};
        }
    }

    /**
     * The point being created is static. It is shared by all instances, and onStop clears it once
     * its entity events are dispatched.
     */
    public static BLPointEntity    newPoint;

    /**
     * The corners in tap order. The second is used as the vertex between the first and third in
     * the computation.
     */
    public BLPointEntity           firstPoint;
    public BLPointEntity           secondPoint;
    public BLPointEntity           thirdPoint;

    public CADEngine               engine;
    /**
     * Reassigned each time a point is logged, and unregistered again in onStop.
     */
    public String loggerId = null;
    public final String loggerName = "FourthRectangularCOGO";

    public CFourthRectanglePoint(CADEngine engine)
    {
        super(engine);
        this.engine = engine;
    }

    @Override
    public boolean onStart()
    {
        // Clearing the static point first means that an onStop triggered by a failed start cannot
        // delete or dispatch a point left over from another instance.
        CFourthRectanglePoint.newPoint = null;

        if(!super.onStart() || Application.showMaxPointsToKnockDialogIfReached())
        {
            this.onStop();
            return false;
        }

        engine.setCommandMessage(Application.String.CFOURTHRECTANGLEPOINT__MESSAGE_SELECT_FIRST_POINT);
        return true;
    }

    @Override
    public boolean onStop()
    {
        // A point created on the third tap but never completed is deleted. This covers a cancelled
        // edit dialog.
        if(CFourthRectanglePoint.newPoint!=null && !CFourthRectanglePoint.newPoint.getIsCompleted())
            CFourthRectanglePoint.newPoint.delete();

        if(this.firstPoint  !=null)
            this.firstPoint.setIsHighlighted(false);
        if(this.secondPoint !=null)
            this.secondPoint.setIsHighlighted(false);
        if(this.thirdPoint !=null)
            this.thirdPoint.setIsHighlighted(false);

        // The base class receives the new point, which may be null, and dispatches its events
        // before the static reference is cleared. This order keeps the dispatched entity from
        // being lost.
        this.setEntity(CFourthRectanglePoint.newPoint);
        this.dispatchEntityEvents();
        CFourthRectanglePoint.newPoint = null;

        this.engine.invalidate();
        this.engine.setCommandMessage(null);

        LoggerSingleton logger = LoggerSingleton.getInstance();
        if(logger!=null)
            logger.unRegisterObjFromLogger(loggerId);

        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel touchEvent)
    {
        if(!super.onTouch(touchEvent))
            return false;

        if(touchEvent.getAction()==TEAction.TAP || touchEvent.getAction()==TEAction.UP)
        {
            double touchX   = engine.screenToRealX(touchEvent.getPoint0().getX());
            double touchY   = engine.screenToRealY(touchEvent.getPoint0().getY());

            BLPointEntity point = null;
            // The entities under the touch are scanned in order, and the first BLPointEntity is
            // taken. Null entries and non-point entities are skipped.
            AEntity[] entities = this.engine.grabEntities(new PointGmtModel().setX(touchX).setY(touchY));
            if(entities!=null)
            {
                for (int i = 0; i < entities.length; i++) {
                    if (entities[i] == null || !(entities[i] instanceof BLPointEntity))
                        continue;
                    point = (BLPointEntity) entities[i];
                    break;
                }
            }

            // A tap that hits no point entity is not consumed, and the current step stays the
            // same.
            if(point==null)
                return false;

            if(this.firstPoint==null)
            {
                this.engine.setCommandMessage(Application.String.CFOURTHRECTANGLEPOINT__MESSAGE_SELECT_SECOND_POINT);
                this.firstPoint =point;
                this.firstPoint.setIsHighlighted(true);

                this.engine.invalidate();
            }
            else
            if(this.secondPoint==null)
            {
                this.engine.setCommandMessage(Application.String.CFOURTHRECTANGLEPOINT__MESSAGE_SELECT_THIRD_POINT);
                this.secondPoint=point;
                this.secondPoint.setIsHighlighted(true);

                this.engine.invalidate();

            }
            else
            if(this.thirdPoint==null)
            {
                // After the third corner is set, all three references are non-null. Later taps
                // match none of the branches and only return true.
                this.thirdPoint=point;
                this.thirdPoint.setIsHighlighted(true);

                this.engine.invalidate();

                BLPointModel pointModel = null;

                if(this.firstPoint!=null && this.secondPoint!=null && this.thirdPoint!=null)
                {
                    final PointGmtModel         firstPoint              = this.firstPoint.asModel().getCartesianPoint();
                    final PointGmtModel         secondPoint             = this.secondPoint.asModel().getCartesianPoint();
                    final PointGmtModel         thirdPoint              = this.thirdPoint.asModel().getCartesianPoint();

                    // As an example, a first corner of (0,0), a second of (4,0) and a third of
                    // (4,3) give a fourth corner of (0+4-4, 0+3-0), which is (0,3). Only X and Y
                    // are computed; Z is not set here.
                    final double                newPointX               = firstPoint.getX() + thirdPoint.getX() - secondPoint.getX();
                    final double                newPointY               = firstPoint.getY() + thirdPoint.getY() - secondPoint.getY();

                    // The new entity is stored in the static field right away, so onStop can find
                    // it and delete it if the edit is abandoned.
                    CFourthRectanglePoint.newPoint = this.engine.newEntity(BLPointEntity.class);

                    if (CFourthRectanglePoint.newPoint != null)
                    {
                        pointModel = CFourthRectanglePoint.newPoint.asModel();
                        pointModel.setType(PointTpgModel.EType.KNOCKING);

                        pointModel.getCartesianPoint()
                                .setX(newPointX)
                                .setY(newPointY);
                    }
                }

                // If the engine could not create an entity, the command ends. It still returns
                // true because the tap was consumed.
                if(pointModel==null)
                {
                    this.onStop();
                    return true;
                }

                engine.setCommandMessage(Application.String.CFOURTHRECTANGLEPOINT__MESSAGE_COMPLETE_IFORMATION);

                final REditPointDialog editDialog = new REditPointDialog(pointModel);
                editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        // A null edited point means the dialog was not confirmed. onStop then
                        // deletes the uncompleted new point.
                        PointTpgModel pointModel = editDialog.getEditedPoint();

                        if(pointModel==null) {
                            CFourthRectanglePoint.this.onStop();
                            return;
                        }

                        // The edited values are parsed back into a point model, loaded into the
                        // entity together with the dialog's attachments, and completed. onStop
                        // deletes the new point only while getIsCompleted() is false, so this has
                        // to happen before the onStop call below.
                        CFourthRectanglePoint.newPoint.shallowLoadFromModel(BLPointModel.parseFrom(pointModel));
                        CFourthRectanglePoint.newPoint.asModel().addAttachmnets(editDialog.getMedias());
                        CFourthRectanglePoint.newPoint.complete();
                        LogsPreferencesModel preferencesModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                        LoggerSingleton logger = LoggerSingleton.getInstance();
                        // Logging happens only if a logger instance exists and COGO logging is
                        // enabled in the developer preferences. The row fields are the same ones
                        // written by the divide command.
                        if(logger!=null && preferencesModel.isLoggerActiveCogo()) {
                            StringBuilder builder = new StringBuilder();
                            StringBuilder rigaLogger = builder.append(LogHeaderWriter.appendHeader(new StringBuilder("Tempo "), ",", builder, "Nome ")
                                    .append(newPoint.asModel().getName())
                                    .append(",PuntoCOGOX ").append(newPoint.asModel().getCartesianPoint().getX())
                                    .append(",PuntoCOGOY ").append(newPoint.asModel().getCartesianPoint().getY())
                                    .append(",PuntoCOGOZ ").append(newPoint.asModel().getCartesianPoint().getZ())
                                    .append(",PuntoCOGOGeoLat ").append(newPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                    .append(",PuntoCOGOGeoLon ").append(newPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                    .append(",PuntoCOGOGeoZ ").append(newPoint.asModel().getGeographicPoint().getAltitude())
                                    .toString());

                            loggerId = logger.registerToLogger(loggerName);
                            logger.addNewValue(loggerName,rigaLogger.toString());
                            logger.writeOnFile(loggerName, it.quatalia.tpad.Modules.Root.Module.getBook().getName()+"/COGO");
                            logger.unRegisterObjFromLogger(loggerId);
                        }
                        CFourthRectanglePoint.this.onStop();
                    }
                });

                editDialog.show();
            }
            return true;
        }
        return false;
    }


    /**
     * Returns the shared point under construction. It is non-null only between the third tap and
     * the next onStart or onStop of any instance.
     */
    public static BLPointEntity getNewPoint() {
        return newPoint;
    }
}
