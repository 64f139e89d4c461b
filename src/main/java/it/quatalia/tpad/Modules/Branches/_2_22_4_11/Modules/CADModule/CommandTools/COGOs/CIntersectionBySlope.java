/*
 * Creates a new knocked point where two slope lines cross: the user taps two existing points,
 * enters a percentage slope for each, and the point is placed where the two lines meet in the
 * vertical section through both points. In onTouch, taps fill firstPoint and then secondPoint, and
 * the second tap opens the slope dialog. That dialog's dismiss listener does the geometry, creates
 * an uncompleted entity and opens the point editor. The editor's dismiss listener completes the
 * point, publishes it as the tool's entity and may write a COGO log line. Each path out of the two
 * dialogs ends in onStop, which deletes the point if it was never completed and clears the
 * highlights and the command message.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.COGOs.CIntersectionBySlopeDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Module;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

import unnamed.LogHeaderWriter;

/**
 * A command tool whose result entity is the new intersection point, set only once the editor
 * returns an edited point.
 */
public class CIntersectionBySlope
        extends ACommandTool<BLPointEntity>
{
    /**
     * Key under which this command's log entries are registered, added and written to file.
     */
    private final String commandName = "IntersectionBySlopeCOGO";

    /**
     * Registration id returned by the logger; it is set only when a log line is written.
     */
    private String loggerId = null;
    /**
     * Tapped points in order; the first starts the first slope line and is the origin of the
     * bearing used to place the result. Both stay highlighted until onStop.
     */
    private BLPointEntity firstPoint = null;
    private BLPointEntity secondPoint = null;
    /**
     * Set only after the slope dialog yields a crossing; while it is non-null, taps are ignored,
     * and onStop deletes it unless complete() has run.
     */
    private BLPointEntity intersectionPoint = null;
    private CIntersectionBySlopeDialog slopeDialog = null;
    /**
     * Slopes in percent, read from the dialog; if either is null the command stops.
     */
    private Double slope1 = null;
    private Double slope2 = null;

    private CADEngine cadEngine = null;

    public CIntersectionBySlope(CADEngine engine)
    {
        super(engine);
        // cadEngine holds the same engine that is passed to the base class.
        this.cadEngine = engine;
    }

    @Override
    public boolean onStart()
    {
        // The tool starts only if the base class accepts and the max-points dialog was not shown;
        // otherwise it is stopped at once and reports failure.
        if (super.onStart() && !Application.showMaxPointsToKnockDialogIfReached()) {
            this.cadEngine.setCommandMessage(Application.String.CINTERSECTIONBYSLOPE__MESSAGE_SELECT_FIRST_POINT);
        } else {
            this.onStop();
            return false;
        }
        return true;
    }

    @Override
    public boolean onStop()
    {
        // A point that exists but was never completed, because of a cancelled editor, is removed;
        // a completed one stays in the drawing.
        if (this.intersectionPoint != null && !this.intersectionPoint.getIsCompleted())
            this.intersectionPoint.delete();
        if (this.firstPoint != null)
            this.firstPoint.setIsHighlighted(false);
        if (this.secondPoint != null)
            this.secondPoint.setIsHighlighted(false);
        // Redraw so that the cleared highlights are shown.
        this.cadEngine.invalidate();
        this.cadEngine.setCommandMessage(null);
        LoggerSingleton logger = LoggerSingleton.getInstance();
        if (logger != null) logger.unRegisterObjFromLogger(loggerId);
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel input)
    {
        // Only taps act; any other gesture, or a tap once the intersection point exists, is not
        // consumed.
        if(super.onTouch(input) == false)
            return false;

        if (input.getAction() != TEAction.TAP) return false;
        if (this.intersectionPoint != null) return false;

        // The tap is converted to real-world coordinates so the engine can find the entities under
        // it.
        double x = this.cadEngine.screenToRealX(input.getPoint0().getX());
        double y = this.cadEngine.screenToRealY(input.getPoint0().getY());
        AEntity[] entities = this.cadEngine.grabEntities(
                new PointGmtModel()
                        .setX(x)
                        .setY(y));
        // The first non-null BLPointEntity in the grabbed array wins; other entity types at the
        // same spot are skipped.
        BLPointEntity clickedEntity = null;
        if (entities != null) {
            for (int i = 0; i < entities.length; i++) {
                if (entities[i] == null) continue;
                if (entities[i] instanceof BLPointEntity) {
                    clickedEntity = (BLPointEntity) entities[i];
                    break;
                }
            }
        }

        // A tap on empty space, or only on non-point entities, is not consumed and does not
        // advance the selection.
        if (clickedEntity == null) return false;

        // A tap made after both points are set, while the dialog is open, matches neither branch
        // but still returns true.
        if (this.firstPoint == null) {
            this.firstPoint = clickedEntity;
            this.firstPoint.setIsHighlighted(true);
            this.cadEngine.invalidate();
            this.cadEngine.setCommandMessage(Application.String.CINTERSECTIONBYSLOPE__MESSAGE_SELECT_SECOND_POINT);
        }
        else if (this.secondPoint == null) {
            this.secondPoint = clickedEntity;
            this.secondPoint.setIsHighlighted(true);
            this.cadEngine.invalidate();
            this.slopeDialog = new CIntersectionBySlopeDialog();
            // All the computation runs when the slope dialog is dismissed; a dismissal that leaves
            // either slope null stops the command.
            this.slopeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    CIntersectionBySlope.this.slope1 = CIntersectionBySlope.this.slopeDialog.getPendenzaPoint1();
                    CIntersectionBySlope.this.slope2 = slopeDialog.getPendenzaPoint2();

                    if (CIntersectionBySlope.this.slope1 == null || CIntersectionBySlope.this.slope2 == null) {
                        CIntersectionBySlope.this.onStop();
                        return;
                    }

                    // p0 holds the second point and p1 the first.
                    PointGmtModel p0 = CIntersectionBySlope.this.secondPoint.asModel().getCartesianPoint();
                    PointGmtModel p1 = CIntersectionBySlope.this.firstPoint.asModel().getCartesianPoint();
                    // slopes are percentages, turned into angles from the vertical
                    double alpha = Math.PI / 2 - Math.atan(CIntersectionBySlope.this.slope1 / 100);
                    // Worked case for a 10% slope: atan(0.1) is about 0.0997 rad, so alpha is
                    // about 1.4711 rad, sin(alpha) about 0.995 and cos(alpha) about 0.0995, a
                    // direction that rises 10 per 100 of run.
                    double beta = Math.PI / 2 - Math.atan(CIntersectionBySlope.this.slope2 / 100);
                    double diffX = p0.getX() - p1.getX();
                    double diffY = p0.getY() - p1.getY();
                    // Bearing between the two points from their plan differences; it is used later
                    // to project the section result back onto the plan.
                    RAngleModel bearingAngle = GeodesicUtils.calcAzimutAngle(diffX, diffY);
                    // Horizontal distance between the points, ignoring Z; it is the section x of
                    // the second point.
                    double distanciaP0P1 = Math.sqrt(Math.pow(p0.getX() - p1.getX(), 2) + Math.pow(p0.getY() - p1.getY(), 2));
                    // lines in the vertical section through both points: x = distance from the first point, y = height
                    PointGmtModel r1 = new PointGmtModel()
                            .setX(100 * Math.sin(alpha))
                            .setY(100 * Math.cos(alpha) + p1.getZ());
                    // r1 lies 100 units along the first slope from (0, z1), heading toward the
                    // second point. Since sin(2π−beta) = −sin(beta) and cos(2π−beta) = cos(beta),
                    // r2 runs 100 units from (d, z0) back toward the first point, so a positive
                    // second slope rises going from the second point toward the first.
                    PointGmtModel r2 = new PointGmtModel()
                            .setX(100 * Math.sin(Math.PI * 2 - beta) + distanciaP0P1)
                            .setY(100 * Math.cos(Math.PI * 2 - beta) + p0.getZ());

                    // s1–e1 and s2–e2 are the two section lines, passed as start and end pairs.
                    PointGmtModel s1 = new PointGmtModel();
                    s1.setX(0.0);
                    s1.setY(p1.getZ());
                    PointGmtModel e1 = new PointGmtModel();
                    e1.setX(r1.getX());
                    e1.setY(r1.getY());
                    PointGmtModel s2 = new PointGmtModel();
                    s2.setX(distanciaP0P1);
                    s2.setY(p0.getZ());
                    PointGmtModel e2 = new PointGmtModel();
                    e2.setX(r2.getX());
                    e2.setY(r2.getY());

                    // Worked case: d = 100, both points at height 0, both slopes 10%. Line one is
                    // y = 0.1x and line two is y = 0.1(100 − x); they meet at x = 50, y = 5.
                    PointGmtModel coordIntersezione = GeometricUtils.getIntersectionPointOfFourPoints(s1, e1, s2, e2);
                    // A null result ends the command before any entity is created.
                    if (coordIntersezione == null) {
                        CIntersectionBySlope.this.onStop();
                        return;
                    }

                    // The entity is created before the editor opens but stays incomplete until
                    // complete() is called.
                    CIntersectionBySlope.this.intersectionPoint =
                            CIntersectionBySlope.this.cadEngine.newEntity(BLPointEntity.class);
                    if (CIntersectionBySlope.this.intersectionPoint == null) {
                        CIntersectionBySlope.this.onStop();
                        return;
                    }
                    BLPointModel pointModel = CIntersectionBySlope.this.intersectionPoint.asModel();
                    pointModel.setType(PointTpgModel.EType.KNOCKING);
                    // Section x is mapped back to the plan as an offset along the bearing, using
                    // sin for X and cos for Y, so the bearing is read from the Y axis; section y
                    // becomes Z. In the worked case the point lies 50 along the bearing from the
                    // first point, at height 5.
                    pointModel.getCartesianPoint()
                            .setX(p1.getX() + (Math.sin(bearingAngle.getRadians()) * coordIntersezione.getX()))
                            .setY(p1.getY() + (Math.cos(bearingAngle.getRadians())  * coordIntersezione.getX()))
                            .setZ(coordIntersezione.getY());

                        // The user reviews, and may change, the computed point before it is
                        // committed.
                        final REditPointDialog editDialog = new REditPointDialog(pointModel);
                        editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                PointTpgModel msr = editDialog.getEditedPoint();
                                // A null edited point leaves the entity incomplete, so onStop
                                // deletes it.
                                if (msr == null) {
                                    CIntersectionBySlope.this.onStop();
                                    return;
                                }
                                CIntersectionBySlope.this.cadEngine.setCommandMessage(Application.String.CINTERSECTIONBYSLOPE__MESSAGE_COMPLETE_IFORMATION);
                                // The edited values replace the computed ones; attachments are
                                // then added, and complete() marks the point so that onStop keeps
                                // it.
                                CIntersectionBySlope.this.intersectionPoint.shallowLoadFromModel(BLPointModel.parseFrom(msr));
                                CIntersectionBySlope.this.intersectionPoint.asModel().addAttachmnets(editDialog.getMedias());
                                CIntersectionBySlope.this.intersectionPoint.complete();
                                CIntersectionBySlope.this.cadEngine.invalidate();
                                // The finished point becomes the tool's result entity before the
                                // entity events are dispatched.
                                CIntersectionBySlope.this.setEntity(CIntersectionBySlope.this.intersectionPoint);
                                CIntersectionBySlope.this.dispatchEntityEvents();

                                LogsPreferencesModel logsPrefs = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                LoggerSingleton logger = LoggerSingleton.getInstance();
                                // A log line is written only when a logger exists and COGO logging
                                // is on in developer preferences; it holds the stored point's
                                // name, cartesian X/Y/Z and geographic latitude, longitude and
                                // altitude.
                                if (logger != null && logsPrefs.isLoggerActiveCogo()) {

                                    StringBuilder intersectionOfLineLogStringBuilder = new StringBuilder();
                                    intersectionOfLineLogStringBuilder.append(LogHeaderWriter.appendHeader(new StringBuilder("Tempo "), ",", intersectionOfLineLogStringBuilder, "Nome ")
                                            .append(CIntersectionBySlope.this.intersectionPoint.asModel().getName())
                                            .append(",PuntoCOGOX ").append(CIntersectionBySlope.this.intersectionPoint.asModel().getCartesianPoint().getX())
                                            .append(",PuntoCOGOY ").append(CIntersectionBySlope.this.intersectionPoint.asModel().getCartesianPoint().getY())
                                            .append(",PuntoCOGOZ ").append(CIntersectionBySlope.this.intersectionPoint.asModel().getCartesianPoint().getZ())
                                            .append(",PuntoCOGOGeoLat ").append(CIntersectionBySlope.this.intersectionPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                            .append(",PuntoCOGOGeoLon ").append(CIntersectionBySlope.this.intersectionPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                            .append(",PuntoCOGOGeoZ ").append(CIntersectionBySlope.this.intersectionPoint.asModel().getGeographicPoint().getAltitude())
                                            .toString());
                                    // Register, add the line, write it under the book's COGO
                                    // folder, then unregister, all in one step.
                                    CIntersectionBySlope.this.loggerId = logger.registerToLogger(CIntersectionBySlope.this.commandName);
                                    logger.addNewValue(CIntersectionBySlope.this.commandName, intersectionOfLineLogStringBuilder.toString());
                                    logger.writeOnFile(CIntersectionBySlope.this.commandName, Module.getBook().getName() + "/COGO");
                                    logger.unRegisterObjFromLogger(CIntersectionBySlope.this.loggerId);
                                }
                                // The command also ends after success; the point is complete by
                                // now, so it is kept.
                                CIntersectionBySlope.this.onStop();
                            }
                        });
                        editDialog.show();
                    }
            });
            // show() returns before the user answers, so onTouch returns true at once and the rest
            // happens in the dismiss listeners.
            this.slopeDialog.show();
        }
        return true;
    }
}
