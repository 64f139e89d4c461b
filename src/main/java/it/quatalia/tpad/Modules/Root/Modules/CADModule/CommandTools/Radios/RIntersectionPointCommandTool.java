/*
 * A CAD command tool that runs on top of a started radio tool and finds a point by intersection.
 * The user sets two reference points, A and B, either by picking existing points (canvas tap or
 * book list) or by knocking new temporary AUX points through the radio knock dialog.
 * IntersectionPointDialog then supplies two candidate points, which are drawn with a dashed line
 * from A to B and flashed. Arrow events from the radio tool mark the nearer candidate, and tapping
 * a candidate keeps it, notifies subscribers and stops the tool. ignoreTouch follows which dialog
 * is on screen, and FLASH_LOCK guards the flash tasks and the clearing of highlights.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios;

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
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Root.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.IntersectionPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.SelectPointChooserDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Topographics.Points.TopographicUtils;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

import unnamed.PointAligner;

/**
 * Entity events are raised for temporary A and B points once a candidate is chosen. The chosen
 * candidate itself goes out through pointPSelectedHandler.
 */
public class RIntersectionPointCommandTool extends ACommandTool<BLPointEntity> {

    /**
     * Prefix for the temporary names of knocked points. The first name comes from
     * pointDb.getNextName(AUX_PREFIX + 100), that is from "AUX100". Later names add one to the
     * suffix of lastPointName, so a suffix of 104 gives "AUX105".
     */
    private static final String AUX_PREFIX = "AUX";
    /**
     * Static, so it is shared by every instance of this tool. It serialises restarting and
     * interrupting flash tasks with clearing paint attributes.
     */
    private final static Object FLASH_LOCK = new Object();

    /**
     * The entity made by the last knock for slot A. A new knock for the same slot deletes it
     * first, and onStop deletes it if neither A nor B still holds it.
     */
    private BLPointEntity knockedPointA;
    private BLPointEntity knockedPointB;

    /**
     * The current reference points, either knocked or picked. An ID above 0 marks a stored point,
     * whose paint onStop only clears. Others are temporary.
     */
    private BLPointEntity pointA;
    private BLPointEntity pointB;

    /**
     * The two candidates built from the dialog results. The "t" fields (tFlashTaskId, tClosest,
     * keepT) refer to intersectionPointA, and the "u" fields to intersectionPointB.
     */
    private BLPointEntity intersectionPointA;
    private BLPointEntity intersectionPointB;

    private PointTpgModel pointModel;

    /**
     * Dashed line from A to B, deleted and rebuilt on every updateDrawing.
     */
    private BLLineEntity connectingLine;

    private ReliefPreferencesModel reliefPreferences;

    private BookModel book;

    private CADEngine engine;

    private String lastPointName;

    /**
     * Replaced by a new instance on every showIntersectionDialog call, including after a
     * configuration change.
     */
    IntersectionPointDialog intersectionDialog;

    /**
     * True while the intersection dialog is showing, so onTouch ignores canvas taps. It is cleared
     * whenever a child dialog takes over the screen.
     */
    private boolean ignoreTouch;
    /**
     * Set by the configuration listener just before the dialog is rebuilt. It is consumed by the
     * dismissal of the old dialog.
     */
    private boolean configurationChanging;

    /**
     * Ids of the background tasks returned by engine.flashBLPoint. They are interrupted before a
     * restart and in onStop.
     */
    private Integer tFlashTaskId;
    private Integer uFlashTaskId;

    private RArrowEntity arrowEntity;
    /**
     * Subscription id on the radio tool's entity events, removed in onStop.
     */
    private Integer entityEventId;

    /**
     * Distances from the last arrow to each candidate.
     */
    private double distanceToA;
    private double distanceToB;
    /**
     * At most one is true, and only when the two distances differ by at least 1.
     */
    private boolean tClosest;
    private boolean uClosest;
    /**
     * Set when the user taps a candidate. onStop then keeps that candidate and the temporary A and
     * B points.
     */
    private boolean keepT;
    private boolean keepU;
    /**
     * Records an arrow that came before both candidates existed, so the next complete arrow forces
     * a redraw.
     */
    private boolean arrowPending;

    /**
     * These remain null until onStart fetches them from the book. showIntersectionDialog and the
     * dialog handlers depend on them.
     */
    private BLPointDBController pointDb;
    private BLayerDBController layerDb;
    private BMetaDBController metaDb;
    private TBReferenceSystemDBController referenceSystemDb;

    private Integer configurationListenerId;
    private IActivity activity;

    private RadioCommandTool radioTool;

    /**
     * Only stores collaborators. Database controllers, listeners and the dialog are set up in
     * onStart.
     */
    public RIntersectionPointCommandTool(
            BookModel book,
            CADEngine engine,
            ReliefPreferencesModel reliefPreferences,
            RadioCommandTool radioTool,
            IActivity activity) {
        super(engine);

        this.reliefPreferences = reliefPreferences;
        this.book = book;
        this.engine = engine;
        this.radioTool = radioTool;

        // Built here so subscribers can register before onStart.
        this.pointPSelectedHandler = new EventsTHandler<>();
        this.activity = activity;
    }

    /**
     * Dismisses any previous dialog before building a new one. When a configuration change causes
     * this, the old dialog's dismiss handler sees dialog != intersectionDialog and returns early.
     */
    private void showIntersectionDialog() {
        if (intersectionDialog != null) {
            intersectionDialog.dismiss();
            ignoreTouch = false;
        }

        // Needs metaDb and referenceSystemDb, so it must run after onStart has set them.
        intersectionDialog = new IntersectionPointDialog(reliefPreferences, book.getPreferences(), metaDb, referenceSystemDb);
        intersectionDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Canvas taps stay blocked for as long as this dialog is visible.
                ignoreTouch = true;
            }
        });

        // One listener serves both the A and B buttons. createSelectPointDialog reads the dialog
        // status to tell them apart.
        View.OnClickListener selectPointClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADialog selectPointDialog = createSelectPointDialog();
                // Null when the dialog status is not ON_SELECT_POINT_A or ON_SELECT_POINT_B.
                if (selectPointDialog == null) {
                    return;
                }

                selectPointDialog.show();
            }
        };

        // Shared by the knock A and knock B buttons. The slot is decided from the status in the
        // dismiss handler of the knock dialog.
        View.OnClickListener knockPointClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADialog knockPoint = createKnockPointDialog();
                if (knockPoint == null) {
                    return;
                }

                knockPoint.show();
            }
        };

        intersectionDialog.setOnSelectPointAButtonClickListener(selectPointClickListener);
        intersectionDialog.setOnSelectPointBButtonClickListener(selectPointClickListener);
        intersectionDialog.setOnKnockPointAButtonClickListener(knockPointClickListener);
        intersectionDialog.setOnKnockPointBButtonClickListener(knockPointClickListener);

        intersectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A configuration change recreates the dialog, and dismissing the old one lands
                // here. That dismissal, no longer of the current dialog, neither reads results nor
                // stops the tool.
                if (configurationChanging && dialog != intersectionDialog) {
                    configurationChanging = false;
                    return;
                }

                // Results are read only on this dismissal. Two non-null candidates are needed, and
                // anything less ends the tool.
                PointTpgModel[] results = intersectionDialog.getIntersectionPoints();

                ignoreTouch = false;
                if (results == null || results.length < 2 || results[0] == null || results[1] == null) {
                    onStop();
                    return;
                }

                // Both candidates go on the active layer. The tool stops if there is none or its
                // ID is below 1.
                BLayerModel activeLayer = layerDb.getActive();
                if (activeLayer == null || activeLayer.getID() < 1) {
                    onStop();
                    return;
                }

                // parseFrom may return null, and a candidate that cannot be converted also ends
                // the tool.
                BLPointModel aPointModel = BLPointModel.parseFrom(results[0]);
                BLPointModel bPointModel = BLPointModel.parseFrom(results[1]);
                if (aPointModel == null || bPointModel == null) {
                    onStop();
                    return;
                }

                aPointModel.setBLayer(activeLayer);
                bPointModel.setBLayer(activeLayer);

                // -- Reset paint attributes of all drawed points

                clearPaintAttributes();

                // -- Draw intersection points
                intersectionPointA = engine.newEntity(BLPointEntity.class);
                if (intersectionPointA == null) {
                    onStop();
                    return;
                }

                intersectionPointA.shallowLoadFromModel(aPointModel);
                intersectionPointA.complete();

                intersectionPointB = engine.newEntity(BLPointEntity.class);
                if (intersectionPointB == null) {
                    onStop();
                    return;
                }

                intersectionPointB.shallowLoadFromModel(bPointModel);
                intersectionPointB.complete();

                // -- Call updateDrawing
                updateDrawing();
            }
        });

        intersectionDialog.show();
    }

    /**
     * Highlights A, B and both candidates, restarts their flash tasks according to tClosest and
     * uClosest, and rebuilds the connecting line. It runs after every change of points or nearest
     * candidate.
     */
    private void updateDrawing() {
        // A zero distance is replaced by 0.0001. distanceToA is checked first.
        if (distanceToA == 0) {
            distanceToA = 0.0001;
        } else if (distanceToB == 0) {
            distanceToB = 0.0001;
        }

        // -- Update A e B point colors

        if (pointA != null) {
            pointA.getPaintAttributes().setColor(Application.Color.BLUE__LIGHT__2).setStrokeWidth(4F);
        }
        if (pointB != null) {
            pointB.getPaintAttributes().setColor(Application.Color.BLUE__LIGHT__2).setStrokeWidth(4F);
        }
        if (intersectionPointA != null) {
            intersectionPointA.getPaintAttributes().setColor(Application.Color.BLUE__LIGHT__2).setStrokeWidth(4F);
            // Interrupting the previous task before starting a new one leaves at most one flash
            // per candidate.
            synchronized (FLASH_LOCK) {
                if (tFlashTaskId != null) {
                    ThreadController.interruptBackground(tFlashTaskId);
                }
                // Candidate A does not flash when B is nearer, so it keeps its steady colour. When
                // A is nearer, the first argument halves from 1,000,000 to 500,000, and when
                // neither is nearer both flash with 1,000,000.
                if (!uClosest) {
                    tFlashTaskId = engine.flashBLPoint(
                            intersectionPointA,
                            (1000 * 1000) / (tClosest ? 2 : 1),
                            1000,
                            Application.Color.BLUE__LIGHT__2,
                            Application.Color.BLUE__LIGHT__1);
                }
            }
        }
        if (intersectionPointB != null) {
            intersectionPointB.getPaintAttributes().setColor(Application.Color.BLUE__LIGHT__2).setStrokeWidth(4F);
            synchronized (FLASH_LOCK) {
                if (uFlashTaskId != null) {
                    ThreadController.interruptBackground(uFlashTaskId);
                }
                // Mirrors the rule above: B does not flash when A is nearer.
                if (!tClosest) {
                    uFlashTaskId = engine.flashBLPoint(
                            intersectionPointB,
                            (1000 * 1000) / (uClosest ? 2 : 1),
                            1000,
                            Application.Color.BLUE__LIGHT__2,
                            Application.Color.BLUE__LIGHT__1);
                }
            }
        }

        // -- Draw the connecting line

        if (connectingLine != null) {
            connectingLine.delete();
        }

        // Without both A and B only the candidates are repainted and no line is drawn.
        if (pointA == null || pointB == null) {
            engine.invalidate();
            return;
        }

        connectingLine = engine.newEntity(BLLineEntity.class);
        if (connectingLine == null) {
            return;
        }

        // The line endpoints come from the Cartesian models of A and B.
        PointGmtModel pAGmt = pointA.asModel().getCartesianPoint();
        PointGmtModel pBGmt = pointB.asModel().getCartesianPoint();

        ALineModel<PointGmtModel> connectingLineModel = connectingLine.asModel();

        // Each endpoint takes X through PointAligner.copyX and then Y through setY.
        PointAligner
                .copyX(pAGmt, connectingLineModel.getPoint0())
                .setY(pAGmt.getY());
        PointAligner
                .copyX(pBGmt, connectingLineModel.getPoint1())
                .setY(pBGmt.getY());

        // The dash pattern draws 8 and skips 8, starting at phase 16.
        connectingLine.getPaintAttributes().setPathEffect(new DashPathEffect(new float[]{8, 8}, 16)).setStrokeWidth(2F).setColor(Application.Color.BLUE__LIGHT__2);
        connectingLine.complete();

        engine.invalidate();
    }

    /**
     * Builds the radio knock dialog only while the intersection dialog is in a knock status, and
     * returns null otherwise. On dismissal the knocked point becomes a temporary entity for slot A
     * or B.
     */
    private RKnockPointDialog createKnockPointDialog() {
        if (intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_KNOCK_POINT_A && intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_KNOCK_POINT_B) {
            return null;
        }
        final RKnockPointDialog knockPointDialog = new RKnockPointDialog(radioTool);
        knockPointDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Hides the intersection dialog and allows touches while knocking.
                intersectionDialog.hide();
                ignoreTouch = false;
            }
        });
        knockPointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // -- Show intersection dialog again

                intersectionDialog.show();

                // -- Get data from dialog

                PointTpgModel pointModel = knockPointDialog.getKnockedPoint();
                if (pointModel == null) {
                    return;
                }

                // -- Set temporary name

                pointModel.setName((StringUtils.isNullOrEmptyOrWhiteSpace(lastPointName) ? pointDb.getNextName(AUX_PREFIX + 100) : AUX_PREFIX + (IntegerUtils.parseToNotNullable(BLPointHelper.extrapolateSuffixFromName(lastPointName)) + 1)));

                // -- Parse into model typpe BLPoint and check for anomalies

                BLPointModel blPointModel = BLPointModel.parseFrom(pointModel);
                if (blPointModel == null) {
                    return;
                }

                // The point is placed on the active layer without checking it here.
                blPointModel.setBLayer(layerDb.getActive());

                // -- Create entity

                BLPointEntity entity = engine.newEntity(BLPointEntity.class);
                if (entity == null) {
                    return;
                }

                // -- Save current name

                lastPointName = pointModel.getName();

                // -- Reset paint attributes if some point has been drawed yet

                clearPaintAttributes();

                // -- Load cartesian data
                entity.shallowLoadFromModel(blPointModel);
                entity.complete();

                // -- Set knocked point and retrive current button click

                if (intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_KNOCK_POINT_A) {
                    if (knockedPointA == null) {
                        knockedPointA = entity;
                    } else {
                        knockedPointA.delete();
                        knockedPointA = entity;
                    }

                    pointA = entity;
                    intersectionDialog.setPointA(entity.asModel());
                } else {
                    if (knockedPointB == null) {
                        knockedPointB = entity;
                    } else {
                        knockedPointB.delete();
                        knockedPointB = entity;
                    }

                    pointB = entity;
                    intersectionDialog.setPointB(entity.asModel());
                }

                updateDrawing();
            }
        });

        return knockPointDialog;
    }

    /**
     * Builds a chooser only while the intersection dialog is in a select status, with A or B in
     * the title. Its dismissal either waits for a canvas tap or applies a point picked from the
     * book.
     */
    private SelectPointChooserDialog createSelectPointDialog() {
        if (intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_SELECT_POINT_A && intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_SELECT_POINT_B) {
            return null;
        }

        final SelectPointChooserDialog selectPointDialog = new SelectPointChooserDialog();
        String pointSingleString = intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_SELECT_POINT_A ? Application.String.POINT_A : Application.String.POINT_B;
        selectPointDialog
                .setTitle(pointSingleString)
                .setSubTitle(Application.String.RINTERSECTIONPOINTCOMMANDTOOL__SUBTITLE_DIALOG_1 + " " + pointSingleString + Application.String.RINTERSECTIONPOINTCOMMANDTOOL__SUBTITLE_DIALOG_2);

        selectPointDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Hides the intersection dialog and lets canvas touches through, which the
                // FROM_CAD path needs.
                intersectionDialog.hide();
                ignoreTouch = false;
            }
        });

        selectPointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // FROM_CAD leaves the intersection dialog hidden and touches enabled. The next
                // canvas tap is handled by onTouch, which sets the point and shows the dialog
                // again.
                if (selectPointDialog.getStatus() == SelectPointChooserDialog.EStatus.FROM_CAD) {
                    return;
                }

                // A book point must have an ID of at least 1 and an entity already drawn by the
                // engine. Otherwise the user returns to the intersection dialog unchanged.
                if (selectPointDialog.getStatus() == SelectPointChooserDialog.EStatus.FROM_BOOK_MEASUREMENTS) {

                    BLPointModel pointModel = selectPointDialog.getSelectedBLPoint();
                    if (pointModel == null || pointModel.getID() < 1) {
                        ignoreTouch = true;
                        intersectionDialog.show();
                        return;
                    }

                    BLPointEntity entity = engine.findBLPointEntity(pointModel);
                    if (entity == null) {
                        ignoreTouch = true;
                        intersectionDialog.show();
                        return;
                    }

                    // -- Reset paint attributes if some point has been drawed yet

                    clearPaintAttributes();

                    if (intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_SELECT_POINT_A) {
                        pointA = entity;
                    } else {
                        pointB = entity;
                    }

                    // The drawing is redrawn before the dialog receives the new point.
                    updateDrawing();

                    if (intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_SELECT_POINT_A) {
                        intersectionDialog.setPointA(pointModel);
                    } else {
                        intersectionDialog.setPointB(pointModel);
                    }
                    intersectionDialog.show();
                }

                // Every other chooser status also leads back to the intersection dialog, with
                // touches blocked again.
                ignoreTouch = true;
                intersectionDialog.show();
            }
        });

        return selectPointDialog;
    }

    /**
     * Clears the paint of A, B and both candidates, then repaints. It holds FLASH_LOCK so it runs
     * under the same lock as the flash-task handling in updateDrawing and onStop.
     */
    private void clearPaintAttributes() {
        synchronized (FLASH_LOCK) {
            if (pointA != null) {
                pointA.getPaintAttributes().clear();
            }
            if (pointB != null) {
                pointB.getPaintAttributes().clear();
            }
            if (intersectionPointA != null) {
                intersectionPointA.getPaintAttributes().clear();
            }
            if (intersectionPointB != null) {
                intersectionPointB.getPaintAttributes().clear();
            }
            engine.invalidate();
        }
    }

    /**
     * Starts only if the base tool starts and the radio tool is running. The book must have a
     * whole SQL connection, an activity must be present and the max-points dialog must not be
     * triggered. Otherwise onStop runs and false is returned.
     */
    @Override
    public boolean onStart() {
        if (super.onStart() && radioTool != null && radioTool.getIsStarted() && !radioTool.getIsStopped() && book != null && book.isSQLDBConnectionWhole() && activity != null && !Application.showMaxPointsToKnockDialogIfReached()) {

            pointDb = book.getSQLDBController(BLPointDBController.class);
            layerDb = book.getSQLDBController(BLayerDBController.class);
            metaDb = book.getSQLDBController(BMetaDBController.class);
            referenceSystemDb = book.getSQLDBController(TBReferenceSystemDBController.class);

            // A configuration change rebuilds the dialog. The flag is set first so the old
            // dialog's dismissal is skipped.
            configurationListenerId = activity.addEditOnConfigurationChangedEvent(new AEventTModel<Configuration>() {
                @Override
                public boolean dispatch(Configuration newConfiguration) {
                    configurationChanging = true;
                    RIntersectionPointCommandTool.this.showIntersectionDialog();
                    return true;
                }
            });

            // Each arrow update from the radio tool decides which candidate is nearer. Returning
            // false leaves the drawing unchanged.
            entityEventId = radioTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
                @Override
                public boolean dispatch(RArrowEntity entity) {
                    arrowEntity = entity;

                    // Without an arrow or both candidates, nothing is measured and the next
                    // complete arrow is forced to redraw.
                    if (arrowEntity == null || intersectionPointA == null || intersectionPointB == null) {
                        arrowPending = true;
                        return false;
                    }

                    PointTpgModel point = arrowEntity.asModel();

                    PointTpgModel pointA_ = intersectionPointA.asModel();
                    PointTpgModel pointB_ = intersectionPointB.asModel();

                    distanceToA = TopographicUtils.calcDistanceUsingPitagora(point, pointA_);
                    distanceToB = TopographicUtils.calcDistanceUsingPitagora(point, pointB_);
                    // Distances within 1 count as a tie. 10.4 against 10.9 gives 0.5, so neither
                    // is nearer, while 10 against 12 makes A nearer. A repeated state is skipped
                    // unless an arrow is pending.
                    if (Math.abs(distanceToA - distanceToB) < 1D) {
                        if (tClosest || uClosest || arrowPending) {
                            uClosest = false;
                            tClosest = false;
                            arrowPending = false;
                        } else {
                            return false;
                        }
                    } else if (distanceToA < distanceToB) {
                        if (!tClosest || arrowPending) {
                            arrowPending = false;
                            tClosest = true;
                            uClosest = false;
                        } else {
                            return false;
                        }
                    } else {
                        if (!uClosest || arrowPending) {
                            arrowPending = false;
                            uClosest = true;
                            tClosest = false;
                        } else {
                            return false;
                        }
                    }

                    // Highlights are cleared before redrawing, so updateDrawing starts from clean
                    // paint.
                    clearPaintAttributes();

                    // -- Redraw points and connecting line

                    updateDrawing();

                    return true;
                }
            });

            showIntersectionDialog();

            return true;
        }
        this.onStop();
        return false;
    }

    /**
     * Releases everything the tool drew or subscribed to. A kept candidate, and the temporary A
     * and B when a candidate is kept, stay on the canvas with cleared paint. onStart calls it on
     * failure and so do the dialog handlers.
     */
    @Override
    public boolean onStop() {
        if (radioTool != null && entityEventId != null) {
            radioTool.removeEntityEvent(entityEventId);
        }

        // Stored points (ID above 0) only lose their highlight. Temporary ones are deleted unless
        // a candidate was kept.
        if (pointA != null) {
            if (pointA.asModel().getID() > 0) {
                pointA.getPaintAttributes().clear();
            } else if (!keepT && !keepU) {
                pointA.delete();
            }
        }
        if (pointB != null) {
            if (pointB.asModel().getID() > 0) {
                pointB.getPaintAttributes().clear();
            } else if (!keepT && !keepU) {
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

        // Flash tasks are stopped under the lock so they do not restart while cleanup goes on.
        synchronized (FLASH_LOCK) {
            if (tFlashTaskId != null) {
                ThreadController.interruptBackground(tFlashTaskId);
            }

            if (uFlashTaskId != null) {
                ThreadController.interruptBackground(uFlashTaskId);
            }
        }

        // The candidate that was not chosen is deleted. The chosen one stays with default paint.
        if (intersectionPointA != null) {
            if (!keepT) {
                intersectionPointA.delete();
            } else {
                intersectionPointA.getPaintAttributes().clear();
            }
        }
        if (intersectionPointB != null) {
            if (!keepU) {
                intersectionPointB.delete();
            } else {
                intersectionPointB.getPaintAttributes().clear();
            }
        }

        if (connectingLine != null) {
            connectingLine.delete();
        }

        if (intersectionDialog != null) {
            // The dismiss handler is removed first, so this dismissal neither builds candidates
            // nor calls onStop again.
            intersectionDialog.setOnDismissListener(null);
            intersectionDialog.dismiss();
        }

        if (configurationListenerId != null) {
            activity.removeOnConfigurationChangedEvent(configurationListenerId);
        }

        engine.invalidate();

        return super.onStop();
    }

    /**
     * Handles only TAP and UP. It acts when a dialog exists, touches are not blocked and the
     * status is a select status or ON_DISMISS.
     */
    @Override
    public boolean onTouch(TouchEventModel event) {
        if (!super.onTouch(event) || (event.getAction() != TEAction.TAP && event.getAction() != TEAction.UP) || intersectionDialog == null || ignoreTouch) {
            return false;
        }

        if (intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_SELECT_POINT_A && intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_SELECT_POINT_B && intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_DISMISS) {
            return false;
        }

        // The screen position is turned into real coordinates, and the CAD helper's grab finds the
        // point entity there.
        BLPointEntity selectedPoint = it.quatalia.tpad.Modules.Root.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper.grab(
                engine,
                new PointGmtModel()
                        .setX(engine.screenToRealX(event.getPoint0().getX()))
                        .setY(engine.screenToRealY(event.getPoint0().getY()))
        );
        if (selectedPoint == null) {
            return false;
        }

        clearPaintAttributes();

        if (intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_SELECT_POINT_A) {
            pointA = selectedPoint;
            intersectionDialog.setPointA(selectedPoint.asModel());
        } else if (intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_SELECT_POINT_B) {
            // -- Touching one of the intersection points picks it as the result
            if (intersectionPointA != null && intersectionPointA.equals(selectedPoint)) {
                keepT = true;
            } else if (intersectionPointB != null && intersectionPointB.equals(selectedPoint)) {
                keepU = true;
            }
            // A tap on any other point only redraws, and the tool stays active.
            if (!keepT && !keepU) {
                updateDrawing();
                return false;
            }

            // Subscribers receive the kept candidate.
            pointPSelectedHandler.dispatchEvents(keepT ? intersectionPointA : intersectionPointB);

            // Temporary A and B (ID below 1) are each published as this tool's entity before
            // stopping.
            if (pointA.asModel().getID() < 1) {
                setEntity(pointA);
                dispatchEntityEvents();
            }
            if (pointB.asModel().getID() < 1) {
                setEntity(pointB);
                dispatchEntityEvents();
            }

            // Stops the tool while keepT or keepU is set, so the chosen candidate and temporary A
            // and B survive cleanup.
            this.onStop();

            return true;
        } else {
            pointB = selectedPoint;
            intersectionDialog.setPointB(selectedPoint.asModel());
        }

        // After a tap picks A or B, the drawing is refreshed and the intersection dialog comes
        // back.
        updateDrawing();
        intersectionDialog.show();
        return true;
    }

    /// -- On 'selecting' point event

    private EventsTHandler<BLPointEntity> pointPSelectedHandler;

    /**
     * Returns an id that can be passed to removeOnPointPSelectedEvent.
     */
    public int addEditOnPointPSelectedEvent(AEventTModel<BLPointEntity> callback) {
        return this.pointPSelectedHandler.addEditEvent(callback);
    }

    public boolean removeOnPointPSelectedEvent(Integer eventId) {
        return this.pointPSelectedHandler.removeEvent(eventId);
    }

    public boolean removeOnPointPSelectedEvent(AEventTModel<BLPointEntity> callback) {
        return this.pointPSelectedHandler.removeEvent(callback);
    }

}
