/*
 * Builds a new surveyed point on the extension of the line through two picked points. Taps are
 * resolved to point entities, and the first two distinct picks are highlighted. A distance dialog
 * then opens; when it is dismissed, the tool derives an angle and signed offsets from the two
 * points, places the new point through ArcMathX/ArcMathY and opens an edit dialog. Confirming that
 * dialog reloads and completes the point and may write a COGO log record. Each dialog exit ends in
 * onStop, which clears highlights and deletes an uncompleted point.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs.CPointOnExtensionDialog;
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
 * COGO Point for Extension command-tool
 *
 */

public class CPointForExtension extends ACommandTool<BLPointEntity> {

    /**
     * The same engine the base class receives, kept here for screen conversion, entity grabbing,
     * prompts and redraws.
     */
    public CADEngine engine;
    /**
     * Created on the second pick and never reset, so once it is non-null onTouch ignores every
     * later tap for the rest of this tool's run.
     */
    public CPointOnExtensionDialog dialog;

    // Used by cogo logger
    public final String loggerKey = "PointForExtensionCOGO";
    /**
     * Holds the id returned by registerToLogger. It is null until a log record is written, and
     * onStop passes it to unRegisterObjFromLogger either way.
     */
    public String loggerId = null;

    public CPointForExtension(CADEngine engine) {
        super(engine);
        this.engine = engine;
    }

    /**
     * Set in tap order: firstPoint by the first tap on a point entity, secondPoint by a later tap
     * on a different entity.
     */
    public BLPointEntity firstPoint;
    public BLPointEntity secondPoint;
    /**
     * Created only after a non-null distance is entered. onStop deletes it while getIsCompleted()
     * is false.
     */
    public BLPointEntity extensionPoint;

    // Signed extension distance on each axis
    public double offsetX = 0;
    /**
     * Both offsets start as the entered distance and take their signs from the direction
     * first→second. For example, distance 5 with first (0,0) and second (3,-4) gives offsetX 5 and
     * offsetY -5.
     */
    public double offsetY = 0;

    /**
     * On start
     *
     * @return Boolean
     */

    @Override
    public boolean onStart() {

        // Check if call super is valid

        if (super.onStart()) {

            // Check if point are > max
            if (!Application.showMaxPointsToKnockDialogIfReached()) {

                // The first prompt is shown only when the base start succeeded and the max-points
                // dialog was not needed.
                this.engine.setCommandMessage(Application.String.CPOINTFOREXTENSION__MESSAGE_SELECT_FIRST_POINT);

                return true;
            }

        }

        // A failed start runs the same cleanup as a normal stop before returning false.
        onStop();

        return false;

    }

    /**
     * On stop
     *
     * @return Boolean
     */

    @Override
    public boolean onStop() {

        // Delete the new point if it was not completed

        if (extensionPoint != null && !extensionPoint.getIsCompleted()) {

            // A point stays uncompleted when the distance or edit step did not finish. Removing it
            // here keeps half-built points out of the drawing.
            extensionPoint.delete();

        }

        // Clears the highlighting set while picking. The null checks cover a stop before both
        // points were picked.
        if (firstPoint != null) {
            firstPoint.setIsHighlighted(false);
        }

        if (secondPoint != null) {
            secondPoint.setIsHighlighted(false);
        }

        // Hands the new point to the base class before dispatchEntityEvents. The point may be null
        // here, or it may have just been deleted above.
        this.setEntity(extensionPoint);

        dispatchEntityEvents();

        // Clears the prompt and redraws so that the removed highlights become visible.
        this.engine.setCommandMessage(null);
        this.engine.invalidate();


        LoggerSingleton loggerSingleton = LoggerSingleton.getInstance();

        if (loggerSingleton != null) {
            // Releases the logger registration. loggerId is still null when nothing was logged.
            loggerSingleton.unRegisterObjFromLogger(loggerId);
        }

        return super.onStop();

    }

    /**
     * On touch
     *
     * @return Boolean
     */

    @Override
    public boolean onTouch(TouchEventModel event) {

        // Only events that the base class accepts are handled; all others return false.
        if (super.onTouch(event)) {

            // Requiring dialog == null limits handling to the picking phase.
            if (event.getAction() == TEAction.TAP && dialog == null) {

                // Convert touch position to real coordinates
                double gmt_touch_0_x = engine.screenToRealX(event.getPoint0().getX());
                // Hit-testing works in real drawing coordinates, so the tap's screen position is
                // converted first.
                double gmt_touch_0_y = engine.screenToRealY(event.getPoint0().getY());

                AEntity entities[] = this.engine.grabEntities(
                        new Point2DGmtModel()
                                .setX(new Double(gmt_touch_0_x))
                                .setY(new Double(gmt_touch_0_y))
                );

                BLPointEntity pointEntity = null;

                if (entities != null) {

                    // The first BLPointEntity among the grabbed entities wins; null entries and
                    // other entity types are skipped.
                    for (int i = 0; i < entities.length; i++) {

                        AEntity entity = entities[i];

                        if (entity != null && entity instanceof BLPointEntity) {

                            pointEntity = (BLPointEntity) entity;
                            break;
                        }

                    }

                }

                if (pointEntity == null) {
                    // A tap away from any point is not consumed and leaves the state unchanged.
                    return false;
                }

                if (firstPoint == null) {

                    firstPoint = pointEntity;
                    firstPoint.setIsHighlighted(true);
                    this.engine.invalidate();

                    this.engine.setCommandMessage(Application.String.CPOINTFOREXTENSION__MESSAGE_SELECT_SECOND_POINT);

                } else {

                    // Re-tapping the first point is refused, so the two picks are different
                    // entities. Two distinct entities at the same coordinates are still accepted.
                    if (pointEntity == firstPoint) {
                        return false;
                    }

                    if (secondPoint == null) {

                        secondPoint = pointEntity;
                        secondPoint.setIsHighlighted(true);
                        this.engine.invalidate();

                        // Ask for the extension distance

                        CPointForExtension that = this;

                        // The rest of the command runs in this dismiss listener, after onTouch has
                        // already returned true.
                        dialog = new CPointOnExtensionDialog();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {

                                // A null distance means the dialog was dismissed without a value.
                                // Then no point and no edit dialog are created, and the tool
                                // stops.
                                Double distance = dialog.getDistance();

                                if (distance != null) {

                                    offsetX = distance.doubleValue();
                                    offsetY = distance.doubleValue();

                                    // The point is created before the geometry is computed. If
                                    // newEntity returns null, pointModel stays null and the tool
                                    // stops below.
                                    extensionPoint = engine.newEntity(BLPointEntity.class);

                                    // Calculate angle

                                    APointTpgModel pointToKnow = null;
                                    Point3DGmtModel pointToKnowGmt = null;

                                    BLPointModel pointModel = null;

                                    // Both picks are set before the dialog is shown; this check
                                    // only guards the computation.
                                    if (firstPoint != null && secondPoint != null) {

                                        pointToKnow = (APointTpgModel) firstPoint.asModel();

                                        pointToKnowGmt = pointToKnow.getCartesianPoint();

                                        double x0 = pointToKnowGmt.getX();
                                        double y0 = pointToKnowGmt.getY();

                                        APointTpgModel example = (APointTpgModel) secondPoint.asModel();

                                        Point3DGmtModel examplePoint = example.getCartesianPoint();

                                        double x1 = examplePoint.getX();
                                        double y1 = examplePoint.getY();

                                        // Takes the line's angle from the atan of its slope. abs
                                        // keeps the angle in [0, π/2], so the direction comes only
                                        // from the offset signs. For example, first (0,0) and
                                        // second (3,4) give atan(4/3) ≈ 0.927 rad. When x1 equals
                                        // x0 and y1 differs, the quotient is infinite and atan
                                        // returns π/2.
                                        Double angle = Math.atan((y1 - y0) / (x1 - x0));
                                        angle = Math.abs(angle);

                                        // Direction of the offset on each axis

                                        boolean sign_x = (x0 - x1) < 0;
                                        // Each flag is true when the second point's coordinate is
                                        // greater than the first's. An equal coordinate counts as
                                        // false and makes that offset negative.
                                        boolean sign_y = (y0 - y1) < 0;

                                        // The offset keeps the entered sign when the coordinate
                                        // grows from first to second and is negated otherwise.
                                        if (sign_x) {
                                            offsetX = offsetX * 1;
                                        } else {
                                            offsetX = offsetX * -1;
                                        }

                                        if (sign_y) {
                                            offsetY = offsetY * 1;
                                        } else {
                                            offsetY = offsetY * -1;
                                        }

                                        // Passes the absolute angle, the signed offset and the
                                        // second point's coordinate, so the result is computed
                                        // from the second point's position.
                                        double resultX = ArcMathX.offset(angle, offsetX, x1);
                                        double resultY = ArcMathY.offset(angle, offsetY, y1);

                                        if (extensionPoint != null) {

                                            // Marks the new point as a KNOCKING point, drawn with
                                            // a cross symbol and its text.
                                            pointModel = (BLPointModel) extensionPoint.asModel();
                                            pointModel.setType(APointTpgModel.EType.KNOCKING);
                                            pointModel.setDrawSymbol(TPDrawSymbol.CROSS);
                                            pointModel.setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);

                                            pointModel.getCartesianPoint().setX(resultX).setY(resultY);

                                            // The point is completed with the computed coordinates
                                            // before the user edits it. A confirmed edit then
                                            // reloads it and completes it again.
                                            extensionPoint.complete();
                                        }

                                    }

                                    // Without a point (newEntity returned null) the tool stops.
                                    if (pointModel == null) {
                                        that.onStop();
                                        return;
                                    }

                                    // Let the user edit the new point

                                    final REditPointDialog editPointDialog = new REditPointDialog(pointModel);

                                    // A null edit result stops the tool; any other result is
                                    // loaded into the same entity.
                                    editPointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {

                                            Point3DTpgModel resultPoint = editPointDialog.getEditedPoint();

                                            if (resultPoint == null) {

                                                that.onStop();
                                                return;
                                            }

                                            // Loads the edited values into the existing entity
                                            // instead of creating another, then adds the dialog's
                                            // media and completes the point.
                                            extensionPoint.shallowLoadFromModel(BLPointModel.parseFrom(resultPoint));

                                            extensionPoint.asModel().addAttachmnets(editPointDialog.getMedias());

                                            extensionPoint.complete();


                                            LogsPreferencesModel logsPreferencesModel =
                                                    Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();

                                            LoggerSingleton loggerSingleton = LoggerSingleton.getInstance();

                                            // Logger

                                            if (loggerSingleton != null && logsPreferencesModel.isLoggerActiveCogo()) {

                                                final StringBuilder stringBuilder = new StringBuilder();

                                                // Builds one comma-separated record: the
                                                // LogHeaderWriter header, then the point's name,
                                                // cartesian X/Y/Z, and geographic latitude and
                                                // longitude (via toDDAngle) and altitude.
                                                stringBuilder.append(LogHeaderWriter.appendHeader(new StringBuilder("Tempo "), ",", stringBuilder, "Nome ")
                                                        .append(extensionPoint.asModel().getName())
                                                        .append(",PuntoCOGOX ").append(extensionPoint.asModel().getCartesianPoint().getX())
                                                        .append(",PuntoCOGOY ").append(extensionPoint.asModel().getCartesianPoint().getY())
                                                        .append(",PuntoCOGOZ ").append(extensionPoint.asModel().getCartesianPoint().getZ())
                                                        .append(",PuntoCOGOGeoLat ").append(extensionPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                                        .append(",PuntoCOGOGeoLon ").append(extensionPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                                        .append(",PuntoCOGOGeoZ ").append(extensionPoint.asModel().getGeographicPoint().getAltitude())
                                                        .toString());

                                                // The sequence is register, add value, write under
                                                // the book name plus "/COGO", then unregister, so
                                                // the registration lasts for this one record only.
                                                loggerId = loggerSingleton.registerToLogger(loggerKey); // Register

                                                loggerSingleton.addNewValue(loggerKey, stringBuilder.toString());

                                                loggerSingleton.writeOnFile(
                                                        loggerKey,
                                                        Module.getBook().getName() + "/COGO"
                                                );

                                                loggerSingleton.unRegisterObjFromLogger(loggerId);

                                            }

                                            // A successful edit also ends the command through the
                                            // common cleanup.
                                            that.onStop();

                                        }

                                    });

                                    editPointDialog.show();

                                } else {

                                    // Dismissing without a distance ends the command with no point
                                    // created.
                                    that.onStop();
                                }

                            }
                        });

                        // This prompt is shown while the distance dialog is open.
                        engine.setCommandMessage(Application.String.CPOINTFOREXTENSION__MESSAGE_COMPLETE_IFORMATION);
                        dialog.show();

                    }

                }

                // Every tap that picked a new point is consumed.
                return true;

            }

        }

        // Reached for events the base class rejects, for non-tap actions and while the dialog
        // exists.
        return false;

    }

}
