/*
 * Stakes out a circular arc by inserting evenly spaced points around a tapped center. Three taps
 * fill startPoint, centerPoint and endPoint in turn. The point stored in endPoint is used as the
 * circle center, the first tap gives the radius, and the directions to the first two taps bound
 * the arc. The third tap opens a part-count dialog. Its dismiss listener runs the calculation on a
 * background thread, which stores each new point in the book's database, makes a drawing entity
 * for it and advances a progress dialog on the main thread. The inserted points become one undo
 * entry, and then onStop runs on the main thread.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.COGOs.CCircularCurvedStakeDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.UndoRedo.UndoRedoObject;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Module;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.MathUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

import java.util.ArrayList;

public class CCircularCurvedStake extends ACommandTool<BLPointEntity> {

    public final String loggerTag = "CircularCurvedCOGO";

    /**
     * Fetched from the book in onStart. The background loop reads the last used code and
     * description through it.
     */
    public BMetaDBController metaDbController;

    /**
     * Filled by the first, second and third tap. endPoint is the one used as the circle center;
     * centerPoint only gives the direction where the point sequence starts.
     */
    public BLPointEntity startPoint;
    public BLPointEntity centerPoint;
    public BLPointEntity endPoint;
    /**
     * Number of equal parts the arc is split into, read from the dialog. It is null when the
     * dialog returns no count.
     */
    public Integer partCount;
    /**
     * Non-null after the third tap, and from then on taps are ignored.
     */
    public CCircularCurvedStakeDialog dialog;
    /**
     * partCount - 1: the number of interior points and the progress bar's maximum. It keeps its
     * previous value, 0 at first, when no count is given.
     */
    public int stepCount;
    public ProgressDialog progressDialog;
    public String loggerKey;
    public BookModel book;
    /**
     * Fetched from the book in onStart. The background loop uses them for point names and for
     * inserting each point.
     */
    public BLPointDBController pointDbController;
    public BLayerDBController layerDbController;

    public CADEngine engine;

    public CCircularCurvedStake(CADEngine engine, BookModel book) {
        super(engine);
        this.engine = engine;
        this.book = book;
    }

    @Override
    public boolean onStart() {
        if(super.onStart()) {
            // The tool writes points straight to the book's database, so it refuses to start
            // without a book whose SQL connection is whole.
            if(book == null || !book.isSQLDBConnectionWhole()){
                onStop();
                return false;
            }
            if(Application.showMaxPointsToKnockDialogIfReached()) {
                onStop();
                return false;
            }
            pointDbController = book.getSQLDBController(BLPointDBController.class);
            layerDbController = book.getSQLDBController(BLayerDBController.class);
            metaDbController = book.getSQLDBController(BMetaDBController.class);
            engine.setCommandMessage(Application.String.CCIRCULARCURVEDSTAKE__MESSAGE_SELECT_FIRST_POINT);
            return true;
        }
        onStop();
        return false;
    }

    @Override
    public boolean onStop() {
        engine.setCommandMessage(null);
        // The progress dialog is closed here too, because onStop is also what the background run
        // calls when it finishes.
        if (progressDialog != null ) {
            progressDialog.dismiss();
        }
        if(startPoint != null) {
            startPoint.setIsHighlighted(false);
        }
        if(centerPoint != null) {
            centerPoint.setIsHighlighted(false);
        }
        if(endPoint != null) {
            endPoint.setIsHighlighted(false);
        }
        engine.invalidate();
        LoggerSingleton log = LoggerSingleton.getInstance();
        if (log != null) {
            log.unRegisterObjFromLogger(loggerKey);
        }
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel touchEventModel) {
        if(super.onTouch(touchEventModel)) {

            // Only taps are handled, and only before the part-count dialog exists.
            if(touchEventModel.getAction() == TEAction.TAP && dialog == null) {

                // A tap that grabs no point changes nothing and returns false.
                BLPointEntity queriedPoint = BLPointHelper.grab(engine, engine.screenToRealX(touchEventModel.getPoint0().getX()), engine.screenToRealY(touchEventModel.getPoint0().getY()));
                if(queriedPoint == null) {
                    return false;
                }

                // Each tap fills the next empty slot in the order start, center, end, highlights
                // it and updates the prompt. Nothing stops one point from filling more than one
                // slot.
                if(startPoint == null) {
                    startPoint = queriedPoint;
                    startPoint.setIsHighlighted(true);
                    engine.invalidate();
                    engine.setCommandMessage(Application.String.CCIRCULARCURVEDSTAKE__MESSAGE_SELECT_SECOND_POINT);
                } else if (centerPoint == null) {
                    centerPoint = queriedPoint;
                    centerPoint.setIsHighlighted(true);
                    engine.invalidate();
                    engine.setCommandMessage(Application.String.CCIRCULARCURVEDSTAKE__MESSAGE_SELECT_CENTER_OF_CURVE);
                } else if (endPoint == null) {
                    endPoint = queriedPoint;
                    endPoint.setIsHighlighted(true);
                    engine.invalidate();

                    dialog = new CCircularCurvedStakeDialog();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                            // For example, 4 parts give stepCount 3. A count below 2 leaves no
                            // interior point, so the command just stops.
                            partCount = dialog.getNumPart();
                            if(partCount != null) {
                                stepCount = partCount - 1;
                            }

                            if(stepCount < 1) {
                                onStop();
                                return;
                            }

                            // Any earlier progress dialog is closed before a new one sized to
                            // stepCount is shown.
                            if(progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            progressDialog = ProgressDialogController.create(Application.String.CCIRCULARCURVEDSTAKE__MESSAGE_CALCULATION_IN_PROGRESS,
                                    stepCount);
                            if(progressDialog != null) {
                                progressDialog.show();
                            }

                            // Computation and database writes run off the main thread; UI updates
                            // are posted back with runOnForeground.
                            ThreadController.runOnBackground(new Runnable() {
                                @Override
                                public void run() {

                                    PointGmtModel startPointGmt = startPoint.asModel().getCartesianPoint();
                                    PointGmtModel centerPointGmt = centerPoint.asModel().getCartesianPoint();
                                    PointGmtModel endPointGmt = endPoint.asModel().getCartesianPoint();

                                    double startPointX = startPointGmt.getX();
                                    double startPointY = startPointGmt.getY();
                                    double centerPointX = centerPointGmt.getX();
                                    double centerPointY = centerPointGmt.getY();
                                    double endPointX = endPointGmt.getX();
                                    double endPointY = endPointGmt.getY();

                                    // Directions from the curve center (third selected point) to the two arc points
                                    DDAngleModel radiusAngle1 = GeodesicUtils.calcAngle((startPointX - endPointX), (startPointY - endPointY));
                                    DDAngleModel radiusAngle2 = GeodesicUtils.calcAngle((centerPointX - endPointX), (centerPointY - endPointY));

                                    double startAngle = radiusAngle1.getDecimalDegrees();
                                    double endAngle = radiusAngle2.getDecimalDegrees();

                                    // When needed, the end direction is lowered by 360 degrees so
                                    // that it never exceeds the start direction, which makes
                                    // startAngle - endAngle the swept angle. For example, 10 and
                                    // 350 become 10 and -10, a 20 degree sweep, while 90 and 0
                                    // stay as they are, a 90 degree sweep.
                                    if(startAngle < endAngle) {
                                        endAngle = -360.0 + endAngle;
                                    }

                                    // The radius is the distance from the first tapped point to
                                    // the third; the second point's distance is not used, only its
                                    // direction.
                                    double radius = MathUtils.calcDistanceUsingPitagora(startPointX, startPointY, endPointX, endPointY);
                                    double circle = 2 * Math.PI * radius;
                                    // Arc length is the swept angle times the length of one degree
                                    // of circumference.
                                    double arc = (Math.abs(startAngle - endAngle) * (circle / 360.0));
                                    double beta0Rad = Math.toRadians(endAngle);
                                    // Each part's length is turned back into an angle step, which
                                    // equals the swept angle divided by partCount. A 90 degree
                                    // sweep from 0 in 3 parts gives a 30 degree step and points at
                                    // 30 and 60 degrees.
                                    double arcProg = arc / partCount;
                                    double tanDeltaRad = Math.toRadians(360.0 * arcProg / circle);

                                    ArrayList<IModel> addedPoints = new ArrayList<>();
                                    // i runs from 1 to partCount - 1, so the directions at the two
                                    // arc ends get no point; only interior points are added.
                                    for(int i = 1; i < partCount; i++) {
                                        // The point limit is checked before every point. Leaving
                                        // here still records the undo entry below.
                                        if(Application.showMaxPointsToKnockDialogIfReached()) {
                                            break;
                                        }

                                        // Progress advances on the main thread once per iteration,
                                        // before the point is computed.
                                        ThreadController.runOnForeground(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressDialog != null) {
                                                    progressDialog.incrementProgressBy(1);
                                                }
                                            }
                                        });

                                        // Each point takes its name from getNextName and copies
                                        // the last used code and description from the metadata.
                                        BLPointModel addedPoint = new BLPointModel();
                                        addedPoint.setType(PointTpgModel.EType.KNOCKING);
                                        addedPoint.setName(pointDbController.getNextName());
                                        addedPoint.setCode(BLPointDBHelper.getLastUsedCode(metaDbController));
                                        addedPoint.setDescription(BLPointDBHelper.getLastUsedDescription(metaDbController));

                                        PointGmtModel addedPointGmt = addedPoint.getCartesianPoint();
                                        // The point lies on the circle of that radius around the
                                        // third tapped point, at angle beta0 plus i steps.
                                        double vecAy = radius * Math.sin(beta0Rad + (((double)i) * tanDeltaRad));
                                        double vecAx = radius * Math.cos(beta0Rad + (((double)i) * tanDeltaRad));
                                        addedPointGmt.setX(endPointX + vecAx).setY(endPointY + vecAy);

                                        // The point is listed for undo after the check. The first
                                        // failed insert ends the loop.
                                        BLPointModel pointAdded = BLPointDBHelper.add(layerDbController, pointDbController, addedPoint);
                                        if(pointAdded == null || pointAdded.getID() < 1) {
                                            break;
                                        }
                                        addedPoints.add(pointAdded);

                                        BLPointEntity pointAddedEntity = engine.newEntity(BLPointEntity.class);
                                        if(pointAddedEntity == null) {
                                            break;
                                        }

                                        pointAddedEntity.shallowLoadFromModel(pointAdded);
                                        pointAddedEntity.complete();


                                        // With COGO logging on, one line per point is registered,
                                        // written under the book's COGO path and unregistered at
                                        // once.
                                        LogsPreferencesModel logSetting = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                        LoggerSingleton log = LoggerSingleton.getInstance();
                                        if (log != null && logSetting.isLoggerActiveCogo()){
                                            StringBuilder sb = new StringBuilder();
                                            sb.append("Tempo ").append(System.currentTimeMillis()).append(","
                                                    ).append("Nome ").append(pointAddedEntity.asModel().getName()).append(","
                                                    ).append("PuntoCOGOX ").append( pointAddedEntity.asModel().getCartesianPoint().getX()).append(","
                                                    ).append("PuntoCOGOY ").append( pointAddedEntity.asModel().getCartesianPoint().getY()).append(","
                                                    ).append("PuntoCOGOZ ").append( pointAddedEntity.asModel().getCartesianPoint().getZ()).append(","
                                                    ).append("PuntoCOGOGeoLat ").append( pointAddedEntity.asModel().getGeographicPoint().getLatitude().toDDAngle()).append(","
                                                    ).append("PuntoCOGOGeoLon ").append( pointAddedEntity.asModel().getGeographicPoint().getLongitude().toDDAngle()).append(","
                                                    ).append("PuntoCOGOGeoZ ").append( pointAddedEntity.asModel().getGeographicPoint().getAltitude());
                                            loggerKey = log.registerToLogger(loggerTag);
                                            log.addNewValue(loggerTag, sb.toString());
                                            log.writeOnFile(loggerTag, Module.getBook().getName() + "/COGO");
                                            log.unRegisterObjFromLogger(loggerKey);
                                        }

                                        // The drawing is refreshed on the main thread after each
                                        // point.
                                        ThreadController.runOnForeground(new Runnable() {
                                            @Override
                                            public void run() {
                                                engine.invalidate();
                                            }
                                        });
                                    }

                                    // All points inserted before the loop ended form one undo
                                    // entry of type DESTROY_ACTION. The entry is added even when
                                    // the list is empty.
                                    UndoRedoObject undoRedoObject = new UndoRedoObject(addedPoints);
                                    undoRedoObject.undoredoTypeAction = UndoRedoObject.UNDOREDO_TYPE_ACTION.DESTROY_ACTION;
                                    UndoRedoController undoRedoController = UndoRedoController.getInstance();
                                    undoRedoController.addObjectToMemory(undoRedoObject);

                                    // onStop is posted to the main thread because it dismisses
                                    // dialogs and updates the engine.
                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            onStop();
                                        }
                                    });
                                }
                            });
                        }
                    });
                    // While the part-count dialog is open, the prompt asks for the remaining
                    // information.
                    engine.setCommandMessage(Application.String.CCIRCULARCURVEDSTAKE__MESSAGE_COMPLETE_IFORMATION);
                    dialog.show();
                }

                return true;
            }

        }
        return false;
    }
}
