/*
 * Builds a two-point intersection for a radio survey and lets the user keep one of the two
 * candidate points it yields. The user first picks reference points A and B in an intersection
 * dialog, by tapping the canvas, choosing a book measurement, or knocking a new auxiliary point
 * through the radio tool. Dismissing that dialog with two intersection points creates two measured
 * candidate entities that flash on the canvas. Each edit-entity event from the radio tool compares
 * the arrow's distance to both candidates and favors the nearer one. A later tap on a candidate
 * keeps it, notifies point-selected listeners and stops the tool. onStart must run first because
 * it fetches the database controllers and registers the events that onStop later removes.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.DashPathEffect;
import android.view.View;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Dialogs.ADialog;
import it.quatalia.tpad.Interfaces.Activities.IActivity;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.IntersectionPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.SelectPointChooserDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Topographics.Points.TopographicUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

import unnamed.PointAligner;

/**
 * The BLPointEntity type argument is the entity type that onTouch hands to setEntity and
 * dispatchEntityEvents for reference points not yet stored in the book.
 */
public class RIntersectionPointCommandTool extends ACommandTool<BLPointEntity> {
    //region fields
    //UTILS
    private static final String NAME_PREFIX = "AUX";
    /**
     * Guards the two flash ids and the paint clears, because each flash runs as a background job
     * that has to be interrupted before it is replaced or the tool stops.
     */
    private static final Object LOCK = new Object();

    //PREFERENCES
    private ReliefPreferencesModel reliefPreferences;

    //external
    private BookModel book;
    private CADEngine cadEngine;
    /**
     * Must be started and not stopped for onStart to succeed; its edit-entity events supply the
     * arrow position, and its knock dialog creates auxiliary points.
     */
    private RadioCommandTool radioCommandTool;

    //events
    private Integer configurationEventId;
    /**
     * Token from the radio tool's addEditEntityEvent, used by onStop to unregister the listener.
     */
    private Integer editEntityEventId;
    /**
     * Tokens of the running background flashes of the measured candidates; refreshPoints and
     * onStop pass them to ThreadController.interruptBackground.
     */
    private Integer measuredAFlashId;
    private Integer measuredBFlashId;

    //target
    private RArrowEntity arrowEntity;
    private PointTpgModel pointModel;
    /**
     * Distances from the arrow to measured A and B, recomputed on each edit-entity event;
     * refreshPoints raises a zero distance to 0.0001.
     */
    private double distanceAP, distanceBP;
    /**
     * Most recent knocked auxiliary entity for each side; knocking again for that side deletes the
     * previous one, so at most one stays per side.
     */
    private BLPointEntity knockedPointA;
    private BLPointEntity knockedPointB;
    private IntersectionPointDialog intersectionDialog;
    /**
     * Reference points of the intersection: either existing book points (model ID above 0) or
     * knocked auxiliaries (ID below 1), which onStop may delete.
     */
    private BLPointEntity pointA;
    private BLPointEntity pointB;
    /**
     * Candidate entities built from the two intersection points when the dialog is dismissed; each
     * is deleted in onStop unless a tap kept it.
     */
    private BLPointEntity measuredPointA;
    private BLPointEntity measuredPointB;
    /**
     * Dashed guide line from A to B, deleted and rebuilt on every refreshPoints call.
     */
    private BLLineEntity lineEntity;
    /**
     * True while the intersection dialog is showing, so onTouch ignores canvas taps meant for the
     * dialog.
     */
    private boolean touchBlocked;
    private boolean configurationChanging;
    /**
     * keepMeasuredA/B are set by tapping a candidate; aFavored/bFavored mark the candidate nearer
     * the arrow; skipDistanceCheck makes the next complete edit-entity event redraw even when the
     * favorite is unchanged.
     */
    private boolean keepMeasuredA, keepMeasuredB, aFavored, bFavored, skipDistanceCheck;
    /**
     * Name of the last knocked auxiliary point; later knocks continue its numeric suffix.
     */
    private String lastPointName;
    private IActivity activity;

    //databases
    private BLPointDBController pointDBController;
    private BMetaDBController metaDBController;
    private TBReferenceSystemDBController referenceSystemDBController;
    private BLayerDBController layerDBController;
    //endregion

    //region boilerplate

    private EventsTHandler<BLPointEntity> pointPSelectedEvents;

    /**
     * Only stores the dependencies; the database controllers are fetched later in onStart, once
     * the book connection has been checked.
     */
    public RIntersectionPointCommandTool(BookModel book, CADEngine cadEngine, ReliefPreferencesModel reliefPreferences, RadioCommandTool radioCommandTool, IActivity activity) {
        super(cadEngine);
        this.reliefPreferences = reliefPreferences;
        this.book = book;
        this.cadEngine = cadEngine;
        this.radioCommandTool = radioCommandTool;
        this.pointPSelectedEvents = new EventsTHandler<>();
        this.activity = activity;
    }

    //endregion

    //region methods
    private void showIntersectionDialog() {
        // A previous dialog exists only when a configuration change rebuilds it; its dismiss is
        // ignored by the listener below, and touches are unblocked until the new dialog's onShow
        // blocks them again.
        if (intersectionDialog != null) {
            intersectionDialog.dismiss();
            touchBlocked = false;
        }
        // A new dialog is built each time so that it picks up the current configuration, using the
        // meta and reference-system controllers fetched in onStart.
        intersectionDialog = new IntersectionPointDialog(reliefPreferences, book.getPreferences(), metaDBController, referenceSystemDBController);
        intersectionDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                touchBlocked = true;
            }
        });
        // The same listener serves both the A and the B button; createSelectDialog reads the
        // dialog status to tell which point is being chosen.
        View.OnClickListener onSelectPointClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ADialog dialog = createSelectDialog();
                if (dialog == null) {
                    return;
                }
                dialog.show();
            }
        };
        // Like the select listener, this is shared by both knock buttons; createKnockDialog
        // returns null, and the click does nothing, unless the dialog is in a knock status.
        View.OnClickListener onKnockPointClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ADialog dialog = createKnockDialog();
                if (dialog == null) {
                    return;
                }
                dialog.show();
            }
        };
        intersectionDialog.setOnSelectPointAButtonClickListener(onSelectPointClickListener);
        intersectionDialog.setOnSelectPointBButtonClickListener(onSelectPointClickListener);
        intersectionDialog.setOnKnockPointAButtonClickListener(onKnockPointClickListener);
        intersectionDialog.setOnKnockPointBButtonClickListener(onKnockPointClickListener);
        intersectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A configuration change dismisses the old dialog only to rebuild it, so that
                // dismiss, no longer of the current dialog, is not treated as the user finishing.
                if (configurationChanging && dialogInterface != intersectionDialog) {
                    configurationChanging = false;
                    return;
                }
                // Dismissing the dialog is the completion path: it needs two non-null intersection
                // points, otherwise the whole tool stops.
                PointTpgModel[] intersectionPoints = intersectionDialog.getIntersectionPoints();
                touchBlocked = false;
                if (intersectionPoints == null || intersectionPoints.length < 2 || intersectionPoints[0] == null || intersectionPoints[1] == null) {
                    onStop();
                    return;
                }
                BLayerModel activeLayer = layerDBController.getActive();
                // The candidates go on the active layer, so a missing layer or one with an ID
                // below 1 ends the tool.
                if (activeLayer == null || activeLayer.getID() < 1) {
                    onStop();
                    return;
                }
                BLPointModel pointA = BLPointModel.parseFrom(intersectionPoints[0]);
                BLPointModel pointB = BLPointModel.parseFrom(intersectionPoints[1]);
                if (pointA == null || pointB == null) {
                    onStop();
                    return;
                }
                pointA.setBLayer(activeLayer);
                pointB.setBLayer(activeLayer);
                // Clears highlights on the current entities before the new candidates are created
                // and repainted by refreshPoints.
                clearPaints();

                // If creating B fails after A was created, onStop still deletes A, because
                // keepMeasuredA is false at this stage.
                measuredPointA = cadEngine.newEntity(BLPointEntity.class);
                if (measuredPointA == null) {
                    onStop();
                    return;
                }
                measuredPointA.shallowLoadFromModel(pointA);
                measuredPointA.complete();

                measuredPointB = cadEngine.newEntity(BLPointEntity.class);
                if (measuredPointB == null) {
                    onStop();
                    return;
                }
                measuredPointB.shallowLoadFromModel(pointB);
                measuredPointB.complete();
                // Paints A, B and both candidates, starts the flashes and draws the A–B line.
                refreshPoints();
            }
        });
        intersectionDialog.show();
    }

    /**
     * Central redraw, called after every change to A, B, the candidates or the favored side: it
     * recolors the entities, restarts the flashes according to aFavored/bFavored, rebuilds the
     * guide line and invalidates the engine.
     */
    private void refreshPoints () {
        // Only one distance is checked per call: distanceBP is adjusted only when distanceAP is
        // not zero.
        if (distanceAP == 0) {
            distanceAP = 0.0001;
        } else if (distanceBP == 0) {
            distanceBP = 0.0001;
        }
        //Refresh graphics
        if (pointA != null) {
            pointA.getPaintAttributes().setColor(Application.Color.BLUE__LIGHT__2).setStrokeWidth(4);
        }
        if (pointB != null) {
            pointB.getPaintAttributes().setColor(Application.Color.BLUE__LIGHT__2).setStrokeWidth(4);
        }
        if (measuredPointA != null) {
            measuredPointA.getPaintAttributes().setColor(Application.Color.BLUE__LIGHT__2).setStrokeWidth(4);
            // The old flash is interrupted before a new one starts, so no more than one flash job
            // runs for each candidate.
            synchronized (LOCK) {
                if (measuredAFlashId != null) {
                    ThreadController.interruptBackground(measuredAFlashId);
                }
                // Measured A flashes unless B is favored; when A is favored, the second argument
                // is halved from 1000000 to 500000. If B is favored, A's old flash is only
                // interrupted and is not restarted.
                if (!bFavored) {
                    measuredAFlashId = cadEngine.flashBLPoint(measuredPointA, 1000000 / (aFavored ? 2 : 1), 1000, Application.Color.BLUE__LIGHT__2, Application.Color.BLUE__LIGHT__1);
                }
            }
        }
        if (measuredPointB != null) {
            measuredPointB.getPaintAttributes().setColor(Application.Color.BLUE__LIGHT__2).setStrokeWidth(4);
            synchronized (LOCK) {
                if (measuredBFlashId != null) {
                    ThreadController.interruptBackground(measuredBFlashId);
                }
                // Mirror of the A case: B is not flashed while A is favored, and its second
                // argument is halved when B itself is favored.
                if (!aFavored) {
                    measuredBFlashId = cadEngine.flashBLPoint(measuredPointB, 1000000 / (bFavored ? 2 : 1), 1000, Application.Color.BLUE__LIGHT__2, Application.Color.BLUE__LIGHT__1);
                }
            }
        }
        // The previous line is deleted first, so each refresh leaves exactly one line when both A
        // and B are set, and none otherwise.
        if (lineEntity != null) {
            lineEntity.delete();
        }
        if (pointA != null && pointB != null) {
            lineEntity = cadEngine.newEntity(BLLineEntity.class);
            if (lineEntity == null) {
                return;
            }
            // The line endpoints come from the cartesian points of A and B, with each Y value set
            // explicitly from the source point.
            PointGmtModel pA = pointA.asModel().getCartesianPoint();
            PointGmtModel pB = pointB.asModel().getCartesianPoint();
            BLLineModel model = lineEntity.asModel();
            PointAligner.align(pA, model.getPoint0()).setY(pA.getY());
            PointAligner.align(pB, model.getPoint1()).setY(pB.getY());
            // Dashed with 8-unit dashes and 8-unit gaps and a phase of 16, thinner than the 4-wide
            // points.
            lineEntity.getPaintAttributes().setPathEffect(new DashPathEffect(new float[] {8f,8f}, 16f)).setStrokeWidth(2).setColor(Application.Color.BLUE__LIGHT__2);
            lineEntity.complete();
        }
        cadEngine.invalidate();
    }

    private RKnockPointDialog createKnockDialog() {
        if (intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_KNOCK_POINT_A && intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_KNOCK_POINT_B) {
            return null;
        }
        // Knocking goes through the radio command tool, which yields a new point measured from the
        // current station.
        RKnockPointDialog knockDialog = new RKnockPointDialog(radioCommandTool);
        knockDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The intersection dialog is hidden rather than dismissed, so its dismiss listener
                // does not end the command.
                intersectionDialog.hide();
                touchBlocked = false;
            }
        });
        knockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The intersection dialog comes back before anything else, so canceling the knock
                // just returns to it.
                intersectionDialog.show();
                PointTpgModel point = knockDialog.getKnockedPoint();
                if (point == null) {
                    return;
                }
                // The first knock takes pointDBController.getNextName("AUX100"); later knocks add
                // one to the suffix of lastPointName, so if that suffix parses as 104 the new name
                // is AUX105.
                point.setName(StringUtils.isNullOrEmptyOrWhiteSpace(lastPointName) ?  pointDBController.getNextName(NAME_PREFIX + "100") : NAME_PREFIX + (IntegerUtils.parseToNotNullable(BLPointHelper.extrapolateSuffixFromName(lastPointName)) + 1));
                BLPointModel iPoint = BLPointModel.parseFrom(point);
                if (iPoint == null){
                    return;
                }
                iPoint.setBLayer(layerDBController.getActive());
                BLPointEntity entity = cadEngine.newEntity(BLPointEntity.class);
                if (entity == null) {
                    return;
                }
                // lastPointName is only updated once the entity exists, so a failed creation does
                // not consume a number.
                lastPointName = point.getName();
                clearPaints();
                entity.shallowLoadFromModel(iPoint);
                entity.complete();
                // The intersection dialog's status decides whether the knocked entity becomes A or
                // B, and the earlier knocked entity for that side is deleted.
                if (intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_KNOCK_POINT_A) {
                    if (knockedPointA == null) {
                        knockedPointA = entity;
                    } else {
                        knockedPointA.delete();
                        knockedPointA = entity;
                    }
                    intersectionDialog.setPointA((pointA = entity).asModel());
                } else {
                    if (knockedPointB == null) {
                        knockedPointB = entity;
                    } else {
                        knockedPointB.delete();
                        knockedPointB = entity;
                    }
                    intersectionDialog.setPointB((pointB = entity).asModel());
                }
                refreshPoints();
            }
        });
        return knockDialog;
    }

    /**
     * Returns null unless the dialog is in a select status, so the select buttons do nothing in
     * other states.
     */
    private SelectPointChooserDialog createSelectDialog() {
        if (intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_SELECT_POINT_A && intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_SELECT_POINT_B) {
            return null;
        }
        SelectPointChooserDialog chooser = new SelectPointChooserDialog();
        String pointChar = intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_SELECT_POINT_A ? Application.String.POINT_A : Application.String.POINT_B;
        chooser.setTitle(pointChar)
                .setSubTitle(Application.String.RINTERSECTIONPOINTCOMMANDTOOL__SUBTITLE_DIALOG_1 + " " + pointChar + Application.String.RINTERSECTIONPOINTCOMMANDTOOL__SUBTITLE_DIALOG_2);
        chooser.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // As with knocking, the intersection dialog is only hidden, and touches are
                // unblocked so that the canvas can be used.
                intersectionDialog.hide();
                touchBlocked = false;
            }
        });
        chooser.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // FROM_CAD leaves the intersection dialog hidden and touches unblocked; its status
                // stays ON_SELECT_POINT_A/B, so the next canvas tap in onTouch sets the point.
                if (chooser.getStatus() == SelectPointChooserDialog.EStatus.FROM_CAD) {
                    return;
                }
                // A point chosen from book measurements is only usable if it has an entity on the
                // canvas; otherwise the dialog returns unchanged.
                if (chooser.getStatus() == SelectPointChooserDialog.EStatus.FROM_BOOK_MEASUREMENTS) {
                    BLPointModel selectedPoint = chooser.getSelectedBLPoint();
                    if (selectedPoint == null || selectedPoint.getID() < 1) {
                        touchBlocked = true;
                        intersectionDialog.show();
                        return;
                    }
                    BLPointEntity entity = cadEngine.findBLPointEntity(selectedPoint);
                    if (entity == null) {
                        touchBlocked = true;
                        intersectionDialog.show();
                        return;
                    }
                    clearPaints();
                    if (intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_SELECT_POINT_A) {
                        pointA = entity;
                    } else {
                        pointB = entity;
                    }
                    // The entity is repainted before the dialog receives the chosen model.
                    refreshPoints();
                    if (intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_SELECT_POINT_A) {
                        intersectionDialog.setPointA(selectedPoint);
                    } else {
                        intersectionDialog.setPointB(selectedPoint);
                    }
                    intersectionDialog.show();
                }
                // Every other chooser status returns to the intersection dialog with canvas
                // touches blocked again.
                touchBlocked = true;
                intersectionDialog.show();
            }
        });
        return chooser;
    }

    /**
     * Removes highlights from all four point entities before A, B or the candidates are
     * reassigned, so replaced entities don't keep the blue paint.
     */
    private void clearPaints() {
        synchronized (LOCK) {
            if (pointA != null) {
                pointA.getPaintAttributes().clear();
            }
            if (pointB != null) {
                pointB.getPaintAttributes().clear();
            }
            if (measuredPointA != null) {
                measuredPointA.getPaintAttributes().clear();
            }
            if (measuredPointB != null) {
                measuredPointB.getPaintAttributes().clear();
            }
            cadEngine.invalidate();
        }
    }

    //endregion

    //region override
    @Override
    public boolean onStart() {
        // Any failed start goes through onStop, so anything partly set up is released.
        if (!super.onStart()) {
            onStop();
            return false;
        }
        // Requires a running radio tool, a book with a whole SQL connection and an activity, and
        // also aborts when Application.showMaxPointsToKnockDialogIfReached() returns true.
        if (radioCommandTool == null || !radioCommandTool.getIsStarted() || radioCommandTool.getIsStopped() || book == null || !book.isSQLDBConnectionWhole() || activity == null || Application.showMaxPointsToKnockDialogIfReached()) {
            onStop();
            return false;
        }
        //DB
        pointDBController = book.getSQLDBController(BLPointDBController.class);
        layerDBController = book.getSQLDBController(BLayerDBController.class);
        metaDBController = book.getSQLDBController(BMetaDBController.class);
        referenceSystemDBController = book.getSQLDBController(TBReferenceSystemDBController.class);

        //events
        configurationEventId = activity.addEditOnConfigurationChangedEvent(new AEventTModel<Configuration>() {
            @Override
            public boolean dispatch(Configuration entity) {
                configurationChanging = true;
                showIntersectionDialog();
                return true;
            }
        });
        editEntityEventId = radioCommandTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
            @Override
            public boolean dispatch(RArrowEntity entity) {
                arrowEntity = entity;
                // Without an arrow or both candidates there is nothing to compare;
                // skipDistanceCheck makes the next complete event redraw even if the favorite is
                // unchanged.
                if (arrowEntity == null || measuredPointA == null || measuredPointB == null) {
                    skipDistanceCheck = true;
                    return false;
                }
                PointTpgModel arrowPoint = arrowEntity.asModel();
                PointTpgModel aPoint = measuredPointA.asModel();
                PointTpgModel bPoint = measuredPointB.asModel();
                distanceAP = TopographicUtils.calcDistanceUsingPitagora(arrowPoint, aPoint);
                distanceBP = TopographicUtils.calcDistanceUsingPitagora(arrowPoint, bPoint);
                // Distances within 1 of each other favor neither side, e.g. AP 10.2 and BP 10.8
                // differ by 0.6; the favor is cleared only if one was set or a check is pending,
                // otherwise nothing is redrawn.
                if (Math.abs(distanceAP - distanceBP) < 1) {
                    if (aFavored || bFavored || skipDistanceCheck) {
                        bFavored = false;
                        aFavored = false;
                        skipDistanceCheck = false;
                    } else {
                        return false;
                    }
                } else if (distanceAP < distanceBP) {
                    if (aFavored && !skipDistanceCheck) {
                        return false;
                    }
                    skipDistanceCheck = false;
                    aFavored = true;
                    bFavored = false;
                } else {
                    if (bFavored && !skipDistanceCheck) {
                        return false;
                    }
                    skipDistanceCheck = false;
                    bFavored = true;
                    aFavored = false;
                }
                // Runs only when the favored side changed or a check was pending, restarting the
                // flashes to match.
                clearPaints();
                refreshPoints();
                return true;
            }
        });
        showIntersectionDialog();
        return true;
    }

    @Override
    public boolean onStop() {
        // The edit-entity listener is removed first, so no arrow update can call refreshPoints
        // while entities are being deleted.
        if (radioCommandTool != null && editEntityEventId != null) {
            radioCommandTool.removeEntityEvent(editEntityEventId);
        }
        if (pointA != null) {
            // A reference point with an ID above 0 is an existing book point and only loses its
            // highlight; an unsaved auxiliary is deleted unless a candidate was kept, since
            // onTouch then passed it on through entity events.
            if (pointA.asModel().getID() > 0) {
                pointA.getPaintAttributes().clear();
            } else if (!keepMeasuredA && !keepMeasuredB){
                pointA.delete();
            }
        }
        if (pointB != null) {
            if (pointB.asModel().getID() > 0) {
                pointB.getPaintAttributes().clear();
            } else if (!keepMeasuredA && !keepMeasuredB){
                pointB.delete();
            }
        }
        // A knocked point that A or B no longer holds (replaced by a chosen point) is deleted too.
        if (knockedPointA != null && knockedPointA != pointA && knockedPointA != pointB) {
            knockedPointA.delete();
        }
        if (knockedPointB != null && knockedPointB != pointA && knockedPointB != pointB) {
            knockedPointB.delete();
        }
        // Flashes are stopped under the lock so that no flash job keeps repainting deleted
        // candidates.
        synchronized (LOCK) {
            if (measuredAFlashId != null) {
                ThreadController.interruptBackground(measuredAFlashId);
            }
            if (measuredBFlashId != null) {
                ThreadController.interruptBackground(measuredBFlashId);
            }
        }
        if (measuredPointA != null) {
            // A kept candidate stays on the canvas with its highlight removed; an unkept one is
            // deleted.
            if (!keepMeasuredA) {
                measuredPointA.delete();
            } else {
                measuredPointA.getPaintAttributes().clear();
            }
        }
        if (measuredPointB != null) {
            if (!keepMeasuredB) {
                measuredPointB.delete();
            } else {
                measuredPointB.getPaintAttributes().clear();
            }
        }
        if (lineEntity != null) {
            lineEntity.delete();
        }
        if (intersectionDialog != null) {
            // The listener is removed before dismissing, because the dismiss listener's completion
            // path calls onStop again.
            intersectionDialog.setOnDismissListener(null);
            intersectionDialog.dismiss();
        }
        if (configurationEventId != null) {
            activity.removeOnConfigurationChangedEvent(configurationEventId);
        }
        // Redraws once after all deletions and paint clears.
        cadEngine.invalidate();
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel eventModel) {
        // Only taps count, and only while the intersection dialog exists, isn't blocking touches,
        // and is choosing A or B or has reached ON_DISMISS.
        if (!super.onTouch(eventModel) || eventModel.getAction() != TEAction.TAP || intersectionDialog == null || touchBlocked || (intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_SELECT_POINT_A && intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_SELECT_POINT_B && intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_DISMISS)) {
            return false;
        }
        // Converts the tap from screen to real coordinates and grabs the point entity there; a tap
        // on empty space does nothing.
        BLPointEntity e = it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper.grab(cadEngine, new PointGmtModel().setX(cadEngine.screenToRealX(eventModel.getPoint0().getX())).setY(cadEngine.screenToRealY(eventModel.getPoint0().getY())));
        if (e == null) {
            return false;
        }
        clearPaints();
        // In a select status, the grabbed entity becomes A or B, and the dialog is shown again
        // below.
        if (intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_SELECT_POINT_A) {
            pointA = e;
            intersectionDialog.setPointA(pointA.asModel());
        } else if (intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_SELECT_POINT_B){
            pointB = e;
            intersectionDialog.setPointB(pointB.asModel());
        } else {
            //Select point without selecting one in intersection dialog
            if (measuredPointA != null && measuredPointA.equals(e)) {
                keepMeasuredA = true;
            } else if (measuredPointB != null && measuredPointB.equals(e)) {
                keepMeasuredB = true;
            }
            // A tap on any other point only refreshes the display, and the tool keeps waiting.
            if (!keepMeasuredA && !keepMeasuredB) {
                refreshPoints();
                return false;
            }
            // Listeners receive the kept candidate, then unsaved reference points go out through
            // the base entity events before onStop runs, which leaves them and the kept candidate
            // in place.
            pointPSelectedEvents.dispatchEvents(keepMeasuredA ? measuredPointA : measuredPointB);
            if (pointA.asModel().getID() < 1) {
                setEntity(pointA);
                dispatchEntityEvents();
            }
            if (pointB.asModel().getID() < 1) {
                setEntity(pointB);
                dispatchEntityEvents();
            }
            onStop();
            return true;
        }
        // After A or B changes, the line and highlights are redrawn and the intersection dialog
        // comes back.
        refreshPoints();
        intersectionDialog.show();
        return true;
    }

    /**
     * Point-selected listeners receive the candidate kept by a tap in onTouch; these methods
     * manage them by listener instance or by token.
     */
    public boolean removeOnPointPSelectedEvent(AEventTModel<BLPointEntity> eventToRemove) {
        return pointPSelectedEvents.removeEvent(eventToRemove);
    }
    public boolean removeOnPointPSelectedEvent(Integer eventTokenToRemove) {
        return pointPSelectedEvents.removeEvent(eventTokenToRemove);
    }
    /**
     * Returns the token accepted by the Integer overload of removeOnPointPSelectedEvent.
     */
    public int addEditOnPointPSelectedEvent(AEventTModel<BLPointEntity> newEvent) {
        return pointPSelectedEvents.addEditEvent(newEvent);
    }

    //endregion
}
