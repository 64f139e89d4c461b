/*
 * Interactive CAD command driven by taps and two dialogs. onStart posts the first prompt, onTouch
 * collects two distinct point entities, and closing the distance dialog computes a new knocking
 * point, which an edit dialog then confirms or discards. The nested dismiss listeners read and
 * write the instance fields after onTouch has returned, so the sequence is start, two taps,
 * distance dialog, edit dialog. Each dialog outcome ends in onStop, which removes an uncompleted
 * result point and clears highlighting and the prompt.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs.CPointSquareDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Module;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import unnamed.ArcMathX;
import unnamed.ArcMathY;
import unnamed.LogHeaderWriter;

/**
 * COGO command: places a point at a given distance along the line through two selected points
 * and at a given perpendicular offset from that line.
 */
public class CPointSquare extends ACommandTool<BLPointEntity> {


    /**
     * The same engine handed to the base class, used for coordinate conversion, hit testing,
     * entity creation, redraw and the prompt line.
     */
    public CADEngine cadEngine;


    /**
     * Key passed to registerToLogger, addNewValue and writeOnFile.
     */
    public final String loggerKey = "PointSquareCOGO";
    /**
     * Set only when a log entry is written; onStop passes it to unRegisterObjFromLogger even while
     * it is still null.
     */
    public String loggerId = null;


    /**
     * Set by the first tap on a point and highlighted until onStop.
     */
    public BLPointEntity firstPoint;
    /**
     * Set by a later tap on a different point entity; choosing it opens the distance dialog.
     */
    public BLPointEntity secondPoint;
    /**
     * Created when the distance dialog closes; onStop deletes it only if it is not completed.
     */
    public BLPointEntity resultPoint;


    public CPointSquareDialog dialog;
    /**
     * Along-line distance, overwritten from the dialog on every dismiss and then sign-flipped in
     * place to follow the direction from the first to the second point.
     */
    public double offsetX = 0;
    public double offsetY = 0;
    /**
     * Perpendicular distance; the -0.0 start values are never used, because the dismiss listener
     * assigns both before the shift.
     */
    public double squareOffsetX = -0.0;
    public double squareOffsetY = -0.0;


    public CPointSquare(CADEngine engine) {
        super(engine);
        this.cadEngine = engine;
    }


    @Override
    public boolean onStart() {
        // The command starts only when the base start succeeds and
        // showMaxPointsToKnockDialogIfReached returns false. Otherwise onStop undoes any state and
        // false reports that the command did not start.
        if (super.onStart()) {
            if (Application.showMaxPointsToKnockDialogIfReached()==false) {
                cadEngine.setCommandMessage(Application.String.CPOINTSQUARE__MESSAGE_SELECT_FIRST_POINT);
                return true;
            }
        }
        onStop();
        return false;
    }

    @Override
    public boolean onStop() {
        // A completed result point, as left by a successful edit, stays in the drawing.
        if (resultPoint !=null && resultPoint.getIsCompleted() == false) {
            resultPoint.delete();
        }
        if (firstPoint!=null) {
            firstPoint.setIsHighlighted(false);
        }
        if (secondPoint!=null) {
            secondPoint.setIsHighlighted(false);
        }
        cadEngine.invalidate();
        cadEngine.setCommandMessage(null);
        // The logger may be absent, so it is null-checked before unregistering.
        LoggerSingleton singleton = LoggerSingleton.getInstance();
        if (singleton!=null)
            singleton.unRegisterObjFromLogger(loggerId);

        return super.onStop();
    }



    /**
     * Only taps are handled. The first tap on a point picks the first point and the next tap on a
     * different point picks the second point. Other taps on points return true but do nothing.
     */
    @Override
    public boolean onTouch(TouchEventModel model) {
        // Non-tap events, or events the base class refuses, return false and are not consumed.
        if (super.onTouch(model) && model.getAction() == TEAction.TAP) {

            // The tap is converted to drawing coordinates so that grabEntities hit-tests in the
            // same units as the entities.
            double x = cadEngine.screenToRealX(model.getPoint0().getX());
            double y = cadEngine.screenToRealY(model.getPoint0().getY());

            AEntity[] entities = cadEngine.grabEntities(new Point2DGmtModel().setX(x).setY(y));
            BLPointEntity entity = null;
            // The first BLPointEntity in array order wins and other entity types are skipped. A
            // null array or no point leaves entity null, and the method returns false.
            if (entities !=null) { for (int i=0; i<entities.length; ++i) {
                if (entities[i]!=null && entities[i] instanceof BLPointEntity) {
                    entity = (BLPointEntity)entities[i];
                    break;
                }
            }}
            if (entity!=null) {
                if (firstPoint==null) {
                    firstPoint = entity;
                    firstPoint.setIsHighlighted(true);
                    cadEngine.invalidate();
                    cadEngine.setCommandMessage(Application.String.CPOINTSQUARE__MESSAGE_SELECT_SECOND_POINT);
                }
                else if (secondPoint==null && entity != firstPoint) {
                    secondPoint = entity;
                    secondPoint.setIsHighlighted(true);
                    cadEngine.invalidate();

                    // A new dialog is created for each second pick. Its listener runs only when
                    // the dialog closes and reads the fields at that time.
                    dialog = new CPointSquareDialog();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            Double distance = dialog.getDistance();
                            Double distanceSquare = dialog.getDistanceSquare();
                            // If either value is missing, the dialog counts as cancelled and the
                            // command stops.
                            if (distance!=null && distanceSquare!=null) {

                                offsetX = distance;
                                offsetY = distance;
                                squareOffsetX = distanceSquare;
                                squareOffsetY = distanceSquare;


                                if (firstPoint != null && secondPoint != null) {
                                    Point3DGmtModel point1 = firstPoint.asModel().getCartesianPoint();
                                    Point3DGmtModel point2 = secondPoint.asModel().getCartesianPoint();

                                    double x1 = point1.getX();
                                    double y1 = point1.getY();
                                    double x2 = point2.getX();
                                    double y2 = point2.getY();

                                    // Math.abs keeps both angles within [0, π/2], so direction
                                    // comes only from the sign logic below. Example: (0,0)→(10,5)
                                    // gives a ratio of 0.5, angle = atan(0.5) ≈ 0.4636 and angle2
                                    // = |atan(-2)| ≈ 1.1071, which sum to π/2. For a vertical pair
                                    // the ratio is ±Infinity, giving angle = π/2 and angle2 = 0.
                                    double angle = Math.abs(Math.atan((y2 - y1) / (x2 - x1)));
                                    double angle2 = Math.abs(Math.atan(-1 / ((y2 - y1) / (x2 - x1))));


                                    //Point 1
                                    if ((x1 - x2) < 0)
                                        offsetX *= 1;
                                    else
                                        offsetX *= -1;


                                    // With the X check above, the along-line offsets take the
                                    // signs of x2−x1 and y2−y1, and equal coordinates count as
                                    // negative. For (0,0)→(10,5) with distance 4, both stay +4.
                                    if ((y1 - y2) < 0)
                                        offsetY *= 1;
                                    else
                                        offsetY *= -1;

                                    // The intermediate point is the first point shifted by the
                                    // signed distance at angle; it is the base for the
                                    // perpendicular step.
                                    double pointX = ArcMathX.shift(angle, offsetX, x1);
                                    double pointY = ArcMathY.shift(angle, offsetY, y1);



                                    //Point 2

                                    if ((x1 - x2) < 0) {
                                        // The perpendicular offsets get the signs of y2−y1 for X
                                        // and x1−x2 for Y. For (0,0)→(10,5) with offset 3,
                                        // squareOffsetX becomes +3 and squareOffsetY becomes −3.
                                        if ((y1 - y2) < 0) {
                                            squareOffsetX *= 1;
                                            squareOffsetY *= -1;
                                        }
                                        else {
                                            squareOffsetX *= -1;
                                            squareOffsetY *= -1;
                                        }
                                    }
                                    else {
                                        if ((y1 - y2) < 0) {
                                            squareOffsetX *= 1;
                                            squareOffsetY *= 1;
                                        }
                                        else {
                                            squareOffsetX *= -1;
                                            squareOffsetY *= 1;
                                        }
                                    }


                                    // Shifting from the intermediate point, not the first point,
                                    // uses angle2 so the offset is taken across the line.
                                    double pointSquareX = ArcMathX.shift(angle2, squareOffsetX, pointX);
                                    double pointSquareY = ArcMathY.shift(angle2, squareOffsetY, pointY);









                                    // newEntity may return null; the check after this block then
                                    // stops the command.
                                    resultPoint = (BLPointEntity) cadEngine.newEntity(BLPointEntity.class);
                                    if (resultPoint != null) {
                                        BLPointModel bLPointModel = resultPoint.asModel();

                                        // Only X and Y are set here, so Z keeps whatever the new
                                        // model holds.
                                        bLPointModel.setType(APointTpgModel.EType.KNOCKING);
                                        bLPointModel.getCartesianPoint().setX(pointSquareX).setY(pointSquareY);

                                        // The point is completed and dispatched before the edit
                                        // dialog opens, so onStop alone would keep it. The cancel
                                        // path therefore deletes it explicitly.
                                        resultPoint.complete();
                                        cadEngine.invalidate();
                                        setEntity(resultPoint);
                                        dispatchEntityEvents();
                                    }
                                }

                                // Also reached when either selected point is null, unless an
                                // earlier run left resultPoint set.
                                if (resultPoint == null) {
                                    onStop();
                                    return;
                                }
                                //Edit point
                                REditPointDialog editDialog = new REditPointDialog(resultPoint.asModel());
                                editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // A null edited point means the edit was cancelled. The
                                        // computed point, completed and dispatched before the
                                        // dialog opened, is then deleted and the command stops.
                                        Point3DTpgModel point = editDialog.getEditedPoint();
                                        if (point == null) {
                                            // Both the stored record, found by the model ID, and
                                            // the drawing entity are removed.
                                            BLPointDBHelper.delete(new BLPointDBController(Module.getBook().getSQLDBController()), resultPoint.asModel().getID());
                                            resultPoint.delete();
                                            onStop();
                                            return;
                                        }
                                        // The edited values replace the computed ones, then
                                        // attachments, a cross symbol and text-and-symbol mode are
                                        // applied. Completing and dispatching again publishes the
                                        // edited state.
                                        resultPoint.shallowLoadFromModel(BLPointModel.parseFrom(point));
                                        resultPoint.asModel().addAttachmnets(editDialog.getMedias());
                                        resultPoint.asModel().setDrawSymbol(TPDrawSymbol.CROSS);
                                        resultPoint.asModel().setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);
                                        resultPoint.complete();
                                        cadEngine.invalidate();
                                        setEntity(resultPoint);
                                        dispatchEntityEvents();


                                        //Logger
                                        LogsPreferencesModel logPrefModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                        LoggerSingleton loggerSingleton = LoggerSingleton.getInstance();
                                        if (loggerSingleton != null) {

                                            // Logging happens only when COGO logging is enabled.
                                            // The entry joins a time header with the name,
                                            // Cartesian X/Y/Z, latitude and longitude in decimal
                                            // degrees, and altitude, all comma-separated.
                                            if (logPrefModel.isLoggerActiveCogo()) {
                                                StringBuilder text = new StringBuilder();
                                                text.append(LogHeaderWriter.appendSection(new StringBuilder("Tempo "), ",", text, "Nome ")
                                                        .append(resultPoint.asModel().getName())
                                                        .append(",PuntoCOGOX ").append(resultPoint.asModel().getCartesianPoint().getX())
                                                        .append(",PuntoCOGOY ").append(resultPoint.asModel().getCartesianPoint().getY())
                                                        .append(",PuntoCOGOZ ").append(resultPoint.asModel().getCartesianPoint().getZ())
                                                        .append(",PuntoCOGOGeoLat ").append(resultPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                                        .append(",PuntoCOGOGeoLon ").append(resultPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                                        .append(",PuntoCOGOGeoZ ").append(resultPoint.asModel().getGeographicPoint().getAltitude())
                                                        .toString());

                                                // Register, add, write and unregister happen
                                                // together, so each entry uses its own registration.
                                                // Entries are written under the book name followed
                                                // by "/COGO".
                                                loggerId = loggerSingleton.registerToLogger(loggerKey);
                                                loggerSingleton.addNewValue(loggerKey, text.toString());
                                                loggerSingleton.writeOnFile(loggerKey, Module.getBook().getName() + "/COGO");
                                                loggerSingleton.unRegisterObjFromLogger(loggerId);
                                            }
                                        }

                                        //End   Logger


                                        onStop();
                                    }
                                });
                                // The edit dialog opens on the result as computed; its listener
                                // decides whether the point stays.
                                editDialog.show();
                            }
                            else
                                onStop();
                        }
                    });
                    // show does not wait for the dialog, so the prompt below is set while it is
                    // open and the listener handles the outcome later.
                    dialog.show();
                    cadEngine.setCommandMessage(Application.String.CPOINTSQUARE__MESSAGE_COMPLETE_IFORMATION);
                }
            }
            else
                return false;
            // Any tap that hit a point entity is consumed, even when it changes nothing.
            return true;
        }
        return false;
    }
}
