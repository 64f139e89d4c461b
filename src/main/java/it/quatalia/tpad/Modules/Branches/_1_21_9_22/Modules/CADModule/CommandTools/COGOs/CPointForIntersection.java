/*
 * Creates a surveyed point where two lines cross, each line defined by two picked points. Four
 * taps on point entities fill firstPoint through fourthPoint in order, highlighting each one and
 * advancing the prompt. The fourth tap turns their cartesian X/Y into 2D points, asks
 * GeometricUtils for the intersection and creates an uncompleted point there. An edit dialog then
 * opens. Confirming it completes the point, dispatches entity events and may write a COGO log
 * record; cancelling it leaves onStop to delete the uncompleted point.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;

import unnamed.LogHeaderWriter;

/**
 * Point for intersection
 *
 * We use the line defined from: ( firstPoint -> secondPoint ) ^ ( thirdPoint -> fourthPoint )
 *
 */

public class CPointForIntersection extends ACommandTool<BLPointEntity> {

    /**
     * The same engine the base class receives, kept for conversion, hit-testing, prompts and
     * redraws.
     */
    public CADEngine engine;

    // Used by cogo logger
    public final String loggerKey = "PointForIntersectionCOGO";
    /**
     * Holds the id from registerToLogger. It stays null until a record is logged, and onStop
     * unregisters it either way.
     */
    public String loggerId = null;

    public CPointForIntersection(CADEngine engine) {
        super(engine);
        this.engine = engine;
    }

    /**
     * Filled strictly in tap order: first and second define one line, third and fourth the other.
     * No duplicate check is made, so the same entity can fill more than one slot.
     */
    public BLPointEntity firstPoint;
    public BLPointEntity secondPoint;
    public BLPointEntity thirdPoint;
    public BLPointEntity fourthPoint;
    /**
     * Non-null from the fourth tap on, which makes onTouch ignore any further taps. onStop deletes
     * it unless it has been completed.
     */
    public BLPointEntity resultPoint;

    /**
     * On start
     *
     * @return Boolean
     */

    @Override
    public boolean onStart(){

        // Check if call super is valid

        if( super.onStart() ) {

            // Check if point are > max
            if( !Application.showMaxPointsToKnockDialogIfReached() ){

                // The first prompt is shown only when the base start succeeded and the max-points
                // limit was not reached.
                this.engine.setCommandMessage( Application.String.CPOINTFORINTERSECTION__MESSAGE_SELECT_FIRST_POINT );

                return true;
            }

        }

        // A failed start runs the normal stop cleanup before returning false.
        onStop();

        return false;

    }

    /**
     * On stop
     *
     * @return Boolean
     */

    @Override
    public boolean onStop(){

        // If intersection is not completed, delete it

        if( resultPoint != null && !resultPoint.getIsCompleted() ){

            // Removes the point when the edit dialog was cancelled or the tool stopped before
            // completion.
            resultPoint.delete();

        }

        // Clears the highlighting of whichever of the four points were picked; unpicked slots are
        // null and skipped.
        if( firstPoint != null ){
            firstPoint.setIsHighlighted( false );
        }

        if( secondPoint != null ){
            secondPoint.setIsHighlighted( false );
        }

        if( thirdPoint != null ){
            thirdPoint.setIsHighlighted( false );
        }

        if( fourthPoint != null ){
            fourthPoint.setIsHighlighted( false );
        }

        // Redraws so the cleared highlights and any deleted point disappear from view.
        this.engine.invalidate();

        this.engine.setCommandMessage( null );


        LoggerSingleton loggerSingleton = LoggerSingleton.getInstance();

        if( loggerSingleton != null ){
            // Releases the logger registration. loggerId is null when nothing was logged.
            loggerSingleton.unRegisterObjFromLogger( loggerId );
        }

        // The base-class stop supplies the return value.
        return super.onStop();
    }

    /**
     * On touch
     *
     * @return Boolean
     */

    @Override
    public boolean onTouch(TouchEventModel event){

        // Events the base class rejects are not handled and return false.
        if( super.onTouch(event) ) {

            // The resultPoint == null check limits handling to the picking phase.
            if (event.getAction() == TEAction.TAP && resultPoint == null ) {

                // Convert touch position to real coordinates
                double gmt_touch_0_x = engine.screenToRealX(event.getPoint0().getX());
                // Hit-testing needs real coordinates, so the tap's screen position is converted
                // first.
                double gmt_touch_0_y = engine.screenToRealY(event.getPoint0().getY());

                AEntity entities[] = this.engine.grabEntities(
                        new Point2DGmtModel()
                                .setX(new Double(gmt_touch_0_x))
                                .setY(new Double(gmt_touch_0_y))
                );

                BLPointEntity pointEntity = null;

                if(entities != null) {

                    // Takes the first BLPointEntity among the grabbed entities and skips nulls and
                    // other entity types.
                    for (int i = 0; i < entities.length; i++) {

                        AEntity entity = entities[i];

                        if (entity != null && entity instanceof BLPointEntity) {

                            pointEntity = (BLPointEntity)entity;
                            break;
                        }

                    }

                }

                if( pointEntity == null ){
                    // A tap that misses every point is not consumed and changes nothing.
                    return false;
                }

                // Each tap fills the first empty slot and moves the prompt to the next pick.
                if( firstPoint == null ) {

                    firstPoint = pointEntity;
                    firstPoint.setIsHighlighted( true );
                    this.engine.invalidate();

                    this.engine.setCommandMessage( Application.String.CPOINTFORINTERSECTION__MESSAGE_SELECT_SECOND_POINT );

                } else {

                    if( secondPoint == null ) {

                        secondPoint = pointEntity;
                        secondPoint.setIsHighlighted( true );
                        this.engine.invalidate();

                        this.engine.setCommandMessage( Application.String.CPOINTFORINTERSECTION__MESSAGE_SELECT_THIRD_POINT );

                    } else {

                        if( thirdPoint == null ){

                            thirdPoint = pointEntity;
                            thirdPoint.setIsHighlighted( true );
                            this.engine.invalidate();

                            this.engine.setCommandMessage( Application.String.CPOINTFORINTERSECTION__MESSAGE_SELECT_FOURT_POINT );

                        } else {

                            if( fourthPoint == null ){

                                fourthPoint = pointEntity;
                                fourthPoint.setIsHighlighted( true );
                                this.engine.invalidate();

                                // Calculate geometric intersection point

                                Point3DGmtModel cartesianPoint1 = ((APointTpgModel)firstPoint.asModel()).getCartesianPoint();
                                Point3DGmtModel cartesianPoint2 = ((APointTpgModel)secondPoint.asModel()).getCartesianPoint();

                                Point3DGmtModel cartesianPoint3 = ((APointTpgModel)thirdPoint.asModel()).getCartesianPoint();
                                Point3DGmtModel cartesianPoint4 = ((APointTpgModel)fourthPoint.asModel()).getCartesianPoint();

                                double x1 = cartesianPoint1.getX();
                                double y1 = cartesianPoint1.getY();

                                Point2DGmtModel point1 = new Point2DGmtModel();
                                point1.setX( x1 );
                                point1.setY( y1 );

                                double x2 = cartesianPoint2.getX();
                                double y2 = cartesianPoint2.getY();

                                Point2DGmtModel point2 = new Point2DGmtModel();
                                point2.setX( x2 );
                                point2.setY( y2 );

                                double x3 = cartesianPoint3.getX();
                                double y3 = cartesianPoint3.getY();

                                Point2DGmtModel point3 = new Point2DGmtModel();
                                point3.setX( x3 );
                                point3.setY( y3 );

                                double x4 = cartesianPoint4.getX();
                                double y4 = cartesianPoint4.getY();

                                Point2DGmtModel point4 = new Point2DGmtModel();
                                point4.setX( x4 );
                                point4.setY( y4 );

                                // Convert and save

                                Point2DGmtModel resultPointGmt = GeometricUtils.getIntersectionPointOfFourPoints( point1, point2, point3, point4 );
                                // Created before editing and left uncompleted, so a cancelled edit
                                // leads to its deletion in onStop.
                                resultPoint = engine.newEntity( BLPointEntity.class );

                                if( resultPoint == null ){

                                    // If no entity could be created, the command ends and the tap
                                    // is reported as not consumed.
                                    onStop();
                                    return false;
                                }

                                // Marks the new point as KNOCKING, drawn with a cross symbol and
                                // its text.
                                BLPointModel model = (BLPointModel)resultPoint.asModel();
                                model.setType( APointTpgModel.EType.KNOCKING );
                                model.setDrawSymbol( TPDrawSymbol.CROSS );
                                model.setDrawMode( TPDrawMode.TEXT_AND_SYMBOL );

                                // Only the cartesian X and Y come from the intersection.
                                model.getCartesianPoint().setX( resultPointGmt.getX() ).setY( resultPointGmt.getY() );

                                // Let the user edit the new point

                                final REditPointDialog editPointDialog = new REditPointDialog( model );

                                // Runs after the edit dialog closes; everything below in onTouch
                                // has already run by then.
                                editPointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {

                                        Point3DTpgModel editedPoint = editPointDialog.getEditedPoint();

                                        if( editedPoint == null ){

                                            // A cancelled edit stops the tool, and onStop deletes
                                            // the still-uncompleted resultPoint.
                                            onStop();
                                            return;
                                        }

                                        BLPointModel point = BLPointModel.parseFrom( editedPoint );

                                        // Loads the edited values into the existing entity, adds
                                        // the dialog's media and completes the point.
                                        CPointForIntersection.this.resultPoint.shallowLoadFromModel( point );
                                        CPointForIntersection.this.resultPoint.asModel().addAttachmnets( editPointDialog.getMedias() );
                                        CPointForIntersection.this.resultPoint.complete();

                                        // Force Redraw

                                        engine.invalidate();
                                        // The entity is handed to the base class and its events
                                        // are dispatched only here, after a successful edit;
                                        // onStop does neither.
                                        CPointForIntersection.this.setEntity( CPointForIntersection.this.resultPoint );
                                        CPointForIntersection.this.dispatchEntityEvents();

                                        LogsPreferencesModel logsPreferencesModel =
                                                Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();

                                        // A record is written only when a logger exists and COGO
                                        // logging is enabled in developer preferences.
                                        LoggerSingleton loggerSingleton = LoggerSingleton.getInstance();

                                        // Logger

                                        if( loggerSingleton != null && logsPreferencesModel.isLoggerActiveCogo() ) {

                                            final StringBuilder stringBuilder = new StringBuilder();

                                            // Builds one comma-separated record: the
                                            // LogHeaderWriter header, then the point's name,
                                            // cartesian X/Y/Z, and geographic latitude and
                                            // longitude (via toDDAngle) and altitude.
                                            stringBuilder.append( LogHeaderWriter.appendHeader( new StringBuilder("Tempo "), ",", stringBuilder, "Nome " )
                                                    .append(resultPoint.asModel().getName())
                                                    .append(",PuntoCOGOX ").append(resultPoint.asModel().getCartesianPoint().getX())
                                                    .append(",PuntoCOGOY ").append(resultPoint.asModel().getCartesianPoint().getY())
                                                    .append(",PuntoCOGOZ ").append(resultPoint.asModel().getCartesianPoint().getZ())
                                                    .append(",PuntoCOGOGeoLat ").append(resultPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                                    .append(",PuntoCOGOGeoLon ").append(resultPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                                    .append(",PuntoCOGOGeoZ ").append(resultPoint.asModel().getGeographicPoint().getAltitude())
                                                    .toString() );

                                            // The sequence is register, add value, write under the
                                            // book name plus "/COGO", then unregister, so the
                                            // registration covers this record only.
                                            loggerId = loggerSingleton.registerToLogger(loggerKey); // Register

                                            loggerSingleton.addNewValue(loggerKey, stringBuilder.toString());

                                            loggerSingleton.writeOnFile(
                                                    loggerKey,
                                                    Module.getBook().getName() + "/COGO"
                                            );

                                            loggerSingleton.unRegisterObjFromLogger(loggerId);

                                        }

                                        // exit

                                        onStop();

                                    }
                                });

                                // Shows the dialog without blocking; the completion prompt below
                                // is set while the dialog is open.
                                editPointDialog.show();

                                this.engine.setCommandMessage( Application.String.CPOINTFORINTERSECTION__MESSAGE_COMPLETE_IFORMATION );

                            }

                        }

                    }

                }

                // Every tap that filled a slot is consumed, including the fourth, which opens the
                // edit dialog.
                return true;
            }
        }

        // Reached for rejected events, for non-tap actions and once resultPoint exists.
        return false;
    }


}
