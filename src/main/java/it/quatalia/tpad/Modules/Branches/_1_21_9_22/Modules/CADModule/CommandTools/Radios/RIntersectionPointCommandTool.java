/*
 * Drives an intersection command on top of a running radio tool. The user fills points A and B in
 * an IntersectionPointDialog in one of three ways: tapping a point on the canvas, choosing a
 * stored point from a chooser dialog, or knocking a new AUX-named point with the radio. When that
 * dialog is dismissed with two results, both become point entities. onStart wires the database
 * controllers, a configuration-change event and the radio's arrow event, then shows the dialog;
 * arrow events compare distances so the nearer intersection flashes through drawIntersection.
 * Tapping an intersection notifies pointPSelected listeners and calls onStop, which removes
 * events, stops flashes and deletes or clears the entities the tool made.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios;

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
import it.quatalia.tpad.Interfaces.Activities.IActivity;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.IntersectionPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.SelectPointChooserDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import unnamed.GeometryUtils;

/**
 * Usage:
 * 1) Seleziona il punto A
 * 2) Seleziona il punto B
 *
 * Calcola la distanza della freccia dalle due intersezioni e fa lampeggiare quella più vicina
 */
public class RIntersectionPointCommandTool extends ACommandTool<BLPointEntity> {

    /// Prefisso per assegnare punti creati da commNAND
    final static private String AUX_PREFIX = "AUX";
    /// LOCK Peculiare per l'interesezione
    final static private Object LOCK = new Object();
    /// Controller SQLite
    private SQLiteDBController database;
    /**
     * Built in onStart from database together with the other controllers below;
     * showIntersectionDialog and the dialog listeners read them, so they stay null until onStart
     * has passed all its checks.
     */
    private BLPointDBController pointDBController;
    private BLayerDBController layerDBController;
    private BMetaDBController metaDBController;
    private TBReferenceSystemDBController referenceSystemDBController;
    /// Event activiy
    private IActivity activity;
    /**
     * Id returned by the activity when onStart registers the configuration-change event; onStop
     * uses it to unregister, and it stays null if onStart returned early.
     */
    private Integer configChangedEventId;
    // region Gui properties
    /// Gui intersection

    private IntersectionPointDialog intersectionDialog;
    /// Eventi di selezione del punto P
    private EventsTHandler<BLPointEntity> pointPSelectedHandler;
    /// Flash id UF
    private Integer uFlashId;
    /// Flash id TF
    private Integer tFlashId;
    /// Punti di intersezione
    private BLPointEntity intersectionPointA;
    /**
     * Entities built from the two results of the intersection dialog in its dismiss listener;
     * intersectionPointA is the one flashed under tFlashId and marked by tPicked,
     * intersectionPointB the one under uFlashId and uPicked.
     */
    private BLPointEntity intersectionPointB;
    /// Punti A e B
    private BLPointEntity pointA;
    /**
     * The two reference points of the intersection, each either an existing entity grabbed by tap
     * or chosen from the book, or a knocked AUX point; drawIntersection highlights them and joins
     * them with a dashed line.
     */
    private BLPointEntity pointB;
    // Flag, con il tap quale dei due è stato selezionato
    private boolean tPicked;
    /**
     * Set by onTouch when, in the ON_DISMISS status, the user taps intersectionPointA (tPicked) or
     * intersectionPointB (uPicked); onStop then keeps the picked intersection and any unsaved A or
     * B instead of deleting them.
     */
    private boolean uPicked;
    /// Ultima uFlash SPENTA
    private boolean uFlashOff;
    /// Ultima tFlash SPENTA
    private boolean tFlashOff;
    /// Punto in attesa di flash
    private boolean pendingSwitch;
    /// Punti di Knock
    private BLPointEntity knockedPointA;
    /**
     * Latest entities created through the knock dialog for slot A and slot B; a new knock for the
     * same slot deletes the previous one, and onStop deletes one that pointA or pointB no longer
     * holds.
     */
    private BLPointEntity knockedPointB;
    // endregion

    /* BUSINESS */
    // region Tools
    /// Preferenze preconfigurate sull'applicazione
    private BPreferencesModel preferences;
    /**
     * Both preference models are only handed to the IntersectionPointDialog constructor each time
     * the dialog is built.
     */
    private ReliefPreferencesModel reliefPreferences;
    /// Engine interno
    private CADEngine cadEngine;
    /// Strumento radio
    private RadioCommandTool radioTool;
    // endregion
    // region Business support properties
    private Point3DTpgModel referencePoint;
    /// Freccia puntata
    private RArrowEntity arrowEntity;
    /// Sopprime la gestione del dismiss quando il dialog viene ricreato
    private boolean dialogSuppressed;
    /**
     * Id of the arrow listener that onStart registers on radioTool; onStop removes it.
     */
    private Integer entityEventId;
    /// Distanze della freccia dalle intersezioni
    private double distanceA;
    /**
     * Arrow-to-intersection distances written by the arrow event; drawIntersection raises a zero
     * value to 0.0001, and because of its else branch only one of the two per call.
     */
    private double distanceB;
    /// Connecting line tra A e B
    private BLLineEntity connectingLine;
    /**
     * Name of the last knocked AUX point; while it is set, the next knock builds its name from
     * this one's numeric suffix instead of asking the point controller.
     */
    private String lastPointName;
    /**
     * Vero mentre il dialog di intersezione è mostrato: i tap vengono ignorati
     * */
    private boolean dialogBusy;


    /**
     * Only stores the collaborators and creates the handler for pointPSelected listeners; no
     * database controller, event or dialog is set up here, all of that happens in onStart.
     */
    public RIntersectionPointCommandTool(CADEngine engine,
                                         BPreferencesModel preferences,
                                         ReliefPreferencesModel reliefPreferences,
                                         RadioCommandTool radioTool,
                                         SQLiteDBController database,
                                         IActivity activity) {
        super(engine);
        this.reliefPreferences = reliefPreferences;
        this.preferences = preferences;
        this.cadEngine = engine;
        this.radioTool = radioTool;
        this.database = database;
        this.pointPSelectedHandler = new EventsTHandler<>();
        this.activity = activity;
    }

    /**
     * Mostra intersection dialog inizializzato con configurazioni specifiche
     * */
    private void showIntersectionDialog() {
        // A previous dialog, as after a configuration change, is dismissed before the new one is
        // built, and dialogBusy is reset because the old dialog is gone; the new dialog's show
        // listener sets it again.
        if (this.intersectionDialog != null) {
            this.intersectionDialog.dismiss();
            this.dialogBusy = false;
        }
        this.intersectionDialog = new IntersectionPointDialog(
                reliefPreferences,
                preferences,
                metaDBController,
                referenceSystemDBController
        );

        // While the main dialog is shown canvas taps are ignored; the sub-dialogs clear dialogBusy
        // when they hide it so taps can reach onTouch.
        this.intersectionDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                dialogBusy = true;
            }
        });

        // One listener serves both select buttons: createSelectPointDialog reads the dialog status
        // to know whether A or B is being filled and returns null in any other status, in which
        // case the click does nothing.
        View.OnClickListener selectPointListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADialog selectPointChooserDialog = createSelectPointDialog();
                if (selectPointChooserDialog == null)
                    return;

                selectPointChooserDialog.show();
            }
        };

        // Same pattern for the two knock buttons: createKnockPointDialog returns null unless the
        // status is a knock status for A or B.
        View.OnClickListener knockPointListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADialog rKnockPointDialog = createKnockPointDialog();
                if (rKnockPointDialog == null)
                    return;

                rKnockPointDialog.show();
            }
        };

        this.intersectionDialog.setOnSelectPointAButtonClickListener(selectPointListener);
        this.intersectionDialog.setOnSelectPointBButtonClickListener(selectPointListener);
        this.intersectionDialog.setOnKnockPointAButtonClickListener(knockPointListener);
        this.intersectionDialog.setOnKnockPointBButtonClickListener(knockPointListener);
        /// Al dismiss si creano i punti di intersezione
        this.intersectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When the dialog is recreated after a configuration change,
                // showIntersectionDialog dismisses the old one, which fires this listener. That
                // dismiss, no longer of the current dialog, neither builds intersections nor stops
                // the tool.
                if (dialogSuppressed && dialog != RIntersectionPointCommandTool.this.intersectionDialog){
                    dialogSuppressed = false;
                    return;
                }
                // Results are read from the field, which after the early return above is the
                // current dialog; fewer than two results or a null one ends the whole command
                // through onStop.
                Point3DTpgModel[] points = RIntersectionPointCommandTool.this.intersectionDialog.getIntersectionPoints();
                RIntersectionPointCommandTool.this.dialogBusy = false;
                if (points == null || points.length < 2 || points[0] == null || points[1] == null) {
                    RIntersectionPointCommandTool.this.onStop();
                    return;
                }
                // New intersection points go on the active layer; no active layer, or one whose id
                // is below 1, stops the tool.
                BLayerModel layerModel = RIntersectionPointCommandTool.this.layerDBController.getActive();
                if (layerModel == null || layerModel.getID() < 1) {
                    RIntersectionPointCommandTool.this.onStop();
                    return;
                }
                // A result that parseFrom cannot turn into a BLPointModel also stops the tool
                // before any entity is created.
                BLPointModel intersectionA = BLPointModel.parseFrom(points[0]);
                BLPointModel intersectionB = BLPointModel.parseFrom(points[1]);
                if (intersectionA == null || intersectionB == null) {
                    RIntersectionPointCommandTool.this.onStop();
                    return;
                }

                intersectionA.setBLayer(layerModel);
                intersectionB.setBLayer(layerModel);

                // Existing highlights are cleared before the intersection fields are replaced by
                // new entities, so the old ones do not stay painted.
                clearPaintAttributes();

                // newEntity adds the entity to the engine, shallowLoadFromModel fills it from the
                // parsed model and complete is called last, the same sequence used for B and for
                // knocked points; a null entity stops the tool.
                RIntersectionPointCommandTool.this.intersectionPointA = cadEngine.newEntity(BLPointEntity.class);
                if (RIntersectionPointCommandTool.this.intersectionPointA == null) {
                    RIntersectionPointCommandTool.this.onStop();
                    return;
                }

                RIntersectionPointCommandTool.this.intersectionPointA.shallowLoadFromModel(
                        intersectionA
                );
                RIntersectionPointCommandTool.this.intersectionPointA.complete();

                RIntersectionPointCommandTool.this.intersectionPointB = cadEngine.newEntity(BLPointEntity.class);
                if (RIntersectionPointCommandTool.this.intersectionPointB == null) {
                    RIntersectionPointCommandTool.this.onStop();
                    return;
                }
                RIntersectionPointCommandTool.this.intersectionPointB.shallowLoadFromModel(
                        intersectionB
                );
                RIntersectionPointCommandTool.this.intersectionPointB.complete();

                // Highlights A, B and the new intersections, starts their flashing and draws the
                // dashed line between A and B.
                drawIntersection();
            }
        });

        this.intersectionDialog.show();
    }

    /**
     * Disegna se possibile l'intersezione arbitrariamente definita dagli user
     */
    private void drawIntersection() {
        // Only the first zero distance is replaced, A taking precedence: with distanceA 0 and
        // distanceB 0, only distanceA becomes 0.0001.
        if(this.distanceA == 0)
            this.distanceA = 0.0001;
        else if(this.distanceB == 0)
            this.distanceB = 0.0001;
        // A and B get a light blue stroke of width 4; clearPaintAttributes removes it again.
        if (this.pointA != null) {
            this.pointA.getPaintAttributes()
                    .setColor(Application.Color.BLUE__LIGHT__2)
                    .setStrokeWidth(4);
        }

        if (this.pointB != null) {
            this.pointB.getPaintAttributes()
                    .setColor(Application.Color.BLUE__LIGHT__2)
                    .setStrokeWidth(4);
        }

        if (this.intersectionPointA != null) {
            this.intersectionPointA.getPaintAttributes()
                    .setColor(Application.Color.BLUE__LIGHT__2)
                    .setStrokeWidth(4);
            // The static LOCK serialises flash restarts and clears across every instance of this
            // tool. A running flash for intersection A is interrupted first, then restarted unless
            // tFlashOff is set. Its first numeric argument is 1,000,000, halved to 500,000 when
            // uFlashOff is set, that is when A is nearer the arrow and flashes alone.
            synchronized (LOCK) {
                if (this.tFlashId != null) {
                    ThreadController.interruptBackground(this.tFlashId);
                }
                if(!tFlashOff) {
                    this.tFlashId = cadEngine.flashBLPoint(
                            intersectionPointA,
                            1_000_000 / (this.uFlashOff ? 2 : 1),
                            1000,
                            Application.Color.BLUE__LIGHT__2,
                            Application.Color.BLUE__LIGHT__1
                    );
                }
            }
        }

        if (this.intersectionPointB != null) {
            this.intersectionPointB.getPaintAttributes()
                    .setColor(Application.Color.BLUE__LIGHT__2)
                    .setStrokeWidth(4);
            // Mirror of the block above for intersection B: its flash is interrupted and restarted
            // unless uFlashOff is set, with the halved value when tFlashOff leaves B flashing
            // alone.
            synchronized (LOCK) {
                if (this.uFlashId != null) {
                    ThreadController.interruptBackground(this.uFlashId);
                }
                if(!uFlashOff) {
                    this.uFlashId = cadEngine.flashBLPoint(
                            intersectionPointB,
                            1_000_000 / (this.tFlashOff ? 2 : 1),
                            1000,
                            Application.Color.BLUE__LIGHT__2,
                            Application.Color.BLUE__LIGHT__1
                    );
                }
            }
        }
        // The dashed line is rebuilt on every call: the previous entity is deleted, and a new one
        // is created only when both A and B exist.
        if (this.connectingLine != null) {
            this.connectingLine.delete();
        }
        if (pointA != null && pointB != null) {
            this.connectingLine = cadEngine.newEntity(BLLineEntity.class);
            if (connectingLine == null)
                return;

            // Only X and Y of the cartesian points are placed on the line's two ends; setY is
            // applied to what copyX returns.
            Point3DGmtModel pointAModel = this.pointA.asModel().getCartesianPoint();
            Point3DGmtModel pointBModel = this.pointB.asModel().getCartesianPoint();

            Line3DGmtModel lineModel = (BLLineModel) this.connectingLine.asModel();

            GeometryUtils.copyX(
                    pointAModel,
                    lineModel.getPoint0()
            ).setY(pointAModel.getY());

            GeometryUtils.copyX(
                    pointBModel,
                    lineModel.getPoint1()
            ).setY(pointBModel.getY());

            // Dash pattern of 8 drawn and 8 skipped, with a phase of 16, one full period, so the
            // dashes start as if unshifted.
            this.connectingLine.getPaintAttributes()
                    .setPathEffect(new DashPathEffect(new float[]{8, 8}, 16))
                    .setStrokeWidth(2)
                    .setColor(Application.Color.BLUE__LIGHT__2);

            this.connectingLine.complete();
        }

        // A single invalidate redraws every change made above.
        cadEngine.invalidate();
    }

    /**
     * @return KnockPointDialog. Can be null if some of requisite fails
     */
    private RKnockPointDialog createKnockPointDialog() {
        // Knocking is allowed only while the main dialog is on ON_KNOCK_POINT_A or
        // ON_KNOCK_POINT_B; otherwise null makes the button click a no-op.
        IntersectionPointDialog.EStatus status = this.intersectionDialog.getStatus();
        if (status != IntersectionPointDialog.EStatus.ON_KNOCK_POINT_A
                && status != IntersectionPointDialog.EStatus.ON_KNOCK_POINT_B) {
            return null;
        }

        final RKnockPointDialog knockDialog = new RKnockPointDialog(this.radioTool);
        // Dialog.hide keeps the main dialog without firing its dismiss listener, so no
        // intersection is built while the knock dialog is open; dialogBusy is cleared so canvas
        // taps reach onTouch meanwhile.
        knockDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                RIntersectionPointCommandTool.this.intersectionDialog.hide();
                RIntersectionPointCommandTool.this.dialogBusy = false;
            }
        });
        knockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The main dialog is shown again first, so a knock that returns no point simply
                // goes back to it with A and B unchanged.
                RIntersectionPointCommandTool.this.intersectionDialog.show();
                Point3DTpgModel pointModel = knockDialog.getKnockedPoint();
                if(pointModel == null) {
                    return;
                }

                String auxName;
                // Naming example: with no earlier knock the point controller returns the next name
                // from AUX100; after a knock named AUX101, if the helper extracts 101 as its
                // suffix, the next point is named AUX102.
                if(StringUtils.isNullOrEmptyOrWhiteSpace(RIntersectionPointCommandTool.this.lastPointName)) {
                    auxName = RIntersectionPointCommandTool.this.pointDBController.getNextName(
                            AUX_PREFIX + "100"
                    );
                } else {
                    auxName = AUX_PREFIX +
                            (IntegerUtils.parseToNotNullable(BLPointHelper.extrapolateSuffixFromName(
                                    RIntersectionPointCommandTool.this.lastPointName
                            )) + 1);
                }
                pointModel.setName(auxName);
                BLPointModel nPointModel = BLPointModel.parseFrom(
                        pointModel
                );
                if (nPointModel == null) {
                    return;
                }
                // The knocked point goes on the active layer and its model is set to draw a cross
                // with text before it is loaded and completed.
                BLayerModel activeLayer = RIntersectionPointCommandTool.this.layerDBController.getActive();
                nPointModel.setBLayer(activeLayer);
                BLPointEntity pointEntity = RIntersectionPointCommandTool.this.cadEngine.newEntity(BLPointEntity.class);
                if(pointEntity == null)
                    return;
                pointEntity.asModel().setDrawSymbol(
                        TPDrawSymbol.CROSS
                );
                pointEntity.asModel().setDrawMode(
                        TPDrawMode.TEXT_AND_SYMBOL
                );
                RIntersectionPointCommandTool.this.lastPointName = pointModel.getName();
                clearPaintAttributes();
                pointEntity.shallowLoadFromModel(
                        nPointModel
                    );
                pointEntity.complete();

                // The status at dismiss time picks the slot: ON_KNOCK_POINT_A fills A, any other
                // status fills B. A previous knocked entity in the same slot is deleted, and the
                // assignment inside the setPointA or setPointB call updates the field and passes
                // its model in one step.
                if(RIntersectionPointCommandTool.this.intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_KNOCK_POINT_A) {
                    if(RIntersectionPointCommandTool.this.knockedPointA == null) {
                        RIntersectionPointCommandTool.this.knockedPointA = pointEntity;
                    } else {
                        RIntersectionPointCommandTool.this.knockedPointA.delete();
                        RIntersectionPointCommandTool.this.knockedPointA = pointEntity;
                    }
                    RIntersectionPointCommandTool.this.intersectionDialog.setPointA(
                            (RIntersectionPointCommandTool.this.pointA = pointEntity).asModel()
                    );
                } else {
                    if(RIntersectionPointCommandTool.this.knockedPointB == null) {
                        RIntersectionPointCommandTool.this.knockedPointB = pointEntity;
                    } else {
                        RIntersectionPointCommandTool.this.knockedPointB.delete();
                        RIntersectionPointCommandTool.this.knockedPointB = pointEntity;
                    }
                    RIntersectionPointCommandTool.this.intersectionDialog.setPointB(
                            (RIntersectionPointCommandTool.this.pointB = pointEntity).asModel()
                    );
                }

                // Refreshes the highlights and the dashed line for the new A or B.
                RIntersectionPointCommandTool.this.drawIntersection();
            }
        });

        return knockDialog;
    }

    /**
     * @return SelectPointChooserDialog the basic dialog to select points
     */
    private SelectPointChooserDialog createSelectPointDialog() {
        // The chooser is offered only while the main dialog is on ON_SELECT_POINT_A or
        // ON_SELECT_POINT_B; otherwise null makes the click a no-op.
        IntersectionPointDialog.EStatus status = this.intersectionDialog.getStatus();
        if (status != IntersectionPointDialog.EStatus.ON_SELECT_POINT_A
                && status != IntersectionPointDialog.EStatus.ON_SELECT_POINT_B) {
            return null;
        }

        SelectPointChooserDialog chooserDialog = new SelectPointChooserDialog();
        // The status is read again to choose the letter used in the title and subtitle.
        String pointLetter =
                this.intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_SELECT_POINT_A ?
                        Application.String.POINT_A : Application.String.POINT_B;

        chooserDialog.setTitle(pointLetter)
                     .setSubTitle(Application.String.RINTERSECTIONPOINTCOMMANDTOOL__SUBTITLE_DIALOG_1 + " " + pointLetter + Application.String.RINTERSECTIONPOINTCOMMANDTOOL__SUBTITLE_DIALOG_2);

        // Like the knock dialog, the chooser hides the main dialog and clears dialogBusy so a
        // canvas tap can be used to pick the point.
        chooserDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                RIntersectionPointCommandTool.this.intersectionDialog.hide();
                RIntersectionPointCommandTool.this.dialogBusy = false;
            }
        });

        chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // FROM_CAD leaves the main dialog hidden and dialogBusy false: the next tap,
                // handled by onTouch while the status is still a select status, assigns the point
                // and shows the main dialog again.
                if (chooserDialog.getStatus() == SelectPointChooserDialog.EStatus.FROM_CAD) {
                    return;
                }

                if (chooserDialog.getStatus() == SelectPointChooserDialog.EStatus.FROM_BOOK_MEASUREMENTS) {
                    BLPointModel pointModel = chooserDialog.getSelectedBLPoint();
                    // Only stored points (ID of 1 or more) that also have an entity in the engine
                    // are accepted. Otherwise A and B stay as they were and the intersection dialog
                    // shows again.
                    if (pointModel == null || pointModel.getID() < 1) {
                        RIntersectionPointCommandTool.this.dialogBusy = true;
                        RIntersectionPointCommandTool.this.intersectionDialog.show();
                        return;
                    }

                    // A and B are held as entities, so the stored model must match an entity
                    // already present in the engine.
                    BLPointEntity pointEntity = cadEngine.findBLPointEntity(pointModel);
                    if (pointEntity == null) {
                        RIntersectionPointCommandTool.this.dialogBusy = true;
                        RIntersectionPointCommandTool.this.intersectionDialog.show();
                        return;
                    }

                    RIntersectionPointCommandTool.this
                            .clearPaintAttributes();

                    // isPointA keeps the same slot for both the field and the dialog's setPointA
                    // or setPointB, even though drawIntersection runs in between.
                    boolean isPointA = RIntersectionPointCommandTool.this.intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_SELECT_POINT_A;
                    if (isPointA) {
                        RIntersectionPointCommandTool.this.pointA = pointEntity;
                    } else {
                        RIntersectionPointCommandTool.this.pointB = pointEntity;
                    }

                    RIntersectionPointCommandTool.this
                            .drawIntersection();

                    if (isPointA) {
                        RIntersectionPointCommandTool.this
                                .intersectionDialog
                                .setPointA(pointModel);
                    } else {
                        RIntersectionPointCommandTool.this
                                .intersectionDialog
                                .setPointB(pointModel);
                    }

                    RIntersectionPointCommandTool.this
                            .intersectionDialog
                            .show();
                }
                // Every outcome other than FROM_CAD ends by marking the main dialog busy and
                // showing it again; a successful book selection reaches this after its own show
                // call.
                RIntersectionPointCommandTool.this.dialogBusy = true;
                RIntersectionPointCommandTool.this.intersectionDialog.show();

            }
        });

        return chooserDialog;
    }

    /**
     * Removes the highlights set by drawIntersection under LOCK, so it does not interleave with a
     * flash restart, then requests a redraw.
     */
    private void clearPaintAttributes() {
        synchronized (LOCK) {
            if (this.pointA != null) {
                this.pointA.getPaintAttributes().clear();
            }
            if (this.pointB != null) {
                this.pointB.getPaintAttributes().clear();
            }
            if (this.intersectionPointA != null) {
                this.intersectionPointA.getPaintAttributes().clear();
            }
            if (this.intersectionPointA != null) {
                this.intersectionPointA.getPaintAttributes().clear();
            }
            cadEngine.invalidate();
        }
    }

    @Override
    public boolean onStart() {
        // Each failed precondition calls onStop before returning false, so the tool is torn down
        // the same way on every early exit.
        if (!super.onStart()) {
            onStop();
            return false;
        }

        // The radio tool must be started and not stopped, because both the arrow positions and the
        // knock dialog come from it.
        if (this.radioTool == null
                || !this.radioTool.getIsStarted()
                || this.radioTool.getIsStopped()) {
            onStop();
            return false;
        }

        if (this.database == null
                || !this.database.isConnectionOpened()) {
            onStop();
            return false;
        }
        if (this.activity == null) {
            onStop();
            return false;
        }

        // A true result from Application.showMaxPointsToKnockDialogIfReached aborts the start as
        // well.
        if (Application.showMaxPointsToKnockDialogIfReached()) {
            onStop();
            return false;
        }

        // Controllers are built only after every check passes and before showIntersectionDialog,
        // which passes the meta and reference-system controllers to the dialog; the dismiss and
        // knock listeners use the layer and point controllers.
        this.pointDBController = new BLPointDBController(database);
        this.layerDBController = new BLayerDBController(database);
        this.metaDBController = new BMetaDBController(database);
        this.referenceSystemDBController = new TBReferenceSystemDBController(database);

        /// Ricrea il dialog ad ogni variazione di configurazione
        this.configChangedEventId = this.activity.addEditOnConfigurationChangedEvent(new AEventTModel<Configuration>() {
            @Override
            public boolean dispatch(Configuration dispatchedModel) {
                // dialogSuppressed lets the dismiss fired by the replaced dialog be ignored; the
                // new dialog is built from scratch, and the event reports itself handled.
                RIntersectionPointCommandTool.this.dialogSuppressed = true;
                RIntersectionPointCommandTool.this.showIntersectionDialog();
                return true;
            }
        });

        /// Intercetta le posizioni della freccia
        this.entityEventId = this.radioTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
            @Override
            public boolean dispatch(RArrowEntity dispatchedModel) {
                // Without an arrow or both intersections there is nothing to compare;
                // pendingSwitch is set so the next complete event redraws even if the flags would
                // not change.
                RIntersectionPointCommandTool.this.arrowEntity = dispatchedModel;
                if (RIntersectionPointCommandTool.this.arrowEntity == null
                        || RIntersectionPointCommandTool.this.intersectionPointA == null
                        || RIntersectionPointCommandTool.this.intersectionPointB == null) {
                    RIntersectionPointCommandTool.this.pendingSwitch = true;
                    return false;
                }

                Point3DTpgModel arrowModel = (Point3DTpgModel)RIntersectionPointCommandTool.this.arrowEntity.asModel();
                Point3DTpgModel tM = RIntersectionPointCommandTool.this.intersectionPointA.asModel();
                Point3DTpgModel uM = RIntersectionPointCommandTool.this.intersectionPointB.asModel();

                /// Setta il contenuto
                tM.setDrawSymbol(TPDrawSymbol.CROSS);
                // Both intersections are set to draw a cross with text on every complete arrow
                // event.
                tM.setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);
                uM.setDrawSymbol(TPDrawSymbol.CROSS);
                uM.setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);

                // Distances are computed with calcDistanceUsingPitagora between the arrow model
                // and each intersection model.
                RIntersectionPointCommandTool.this.distanceA = GeometricUtils.calcDistanceUsingPitagora(arrowModel, tM);
                RIntersectionPointCommandTool.this.distanceB = GeometricUtils.calcDistanceUsingPitagora(arrowModel, uM);

                // Example: distances 3.2 and 3.9 differ by 0.7, under 1, so all three flags are
                // cleared and both intersections flash; when both already flash and no switch is
                // pending the event returns early, so the flash threads are not restarted on every
                // arrow move.
                if (Math.abs(RIntersectionPointCommandTool.this.distanceA - RIntersectionPointCommandTool.this.distanceB) < 1.00D) {
                    if (!RIntersectionPointCommandTool.this.uFlashOff
                            && !RIntersectionPointCommandTool.this.tFlashOff
                            && !RIntersectionPointCommandTool.this.pendingSwitch) {
                        return false;
                    }
                    RIntersectionPointCommandTool.this.uFlashOff = RIntersectionPointCommandTool.this.tFlashOff = RIntersectionPointCommandTool.this.pendingSwitch = false;
                } else {
                    // Example: A at 2 and B at 10, so A is nearer; uFlashOff becomes true and only
                    // intersection A keeps flashing, with the halved value. If that state already
                    // holds and no switch is pending, the event returns false without redrawing.
                    if (RIntersectionPointCommandTool.this.distanceA < RIntersectionPointCommandTool.this.distanceB) {
                        if (RIntersectionPointCommandTool.this.uFlashOff && !RIntersectionPointCommandTool.this.pendingSwitch) {
                            return false;
                        }
                        RIntersectionPointCommandTool.this.pendingSwitch = false;
                        RIntersectionPointCommandTool.this.uFlashOff = true;
                        RIntersectionPointCommandTool.this.tFlashOff = false;
                    } else {
                        // Mirror case with B nearer by at least 1: tFlashOff stops A's flash and B
                        // flashes alone.
                        if (RIntersectionPointCommandTool.this.tFlashOff && !RIntersectionPointCommandTool.this.pendingSwitch) {
                            return false;
                        }
                        RIntersectionPointCommandTool.this.pendingSwitch = false;
                        RIntersectionPointCommandTool.this.tFlashOff = true;
                        RIntersectionPointCommandTool.this.uFlashOff = false;
                    }
                }
                // Reached only when the flash state changed or a switch was pending; highlights
                // are cleared and redrawn and the event reports true.
                RIntersectionPointCommandTool.this.clearPaintAttributes();
                RIntersectionPointCommandTool.this.drawIntersection();
                return true;
            }
        });

        showIntersectionDialog();
        return true;
    }

    @Override
    public boolean onStop() {
        // region Remove events
        if (this.radioTool != null) {
            // The arrow listener is removed first, so no distance event redraws while entities are
            // being torn down.
            if (this.entityEventId != null) {
                this.radioTool.removeEntityEvent(this.entityEventId);
            }
        }
        // endregion
        // region Cleaner entity
        if (this.pointA != null) {
            // A stored point, with an id above 0, is only un-highlighted; an unsaved A is deleted
            // unless one of the intersections was picked, in which case it stays in the engine.
            if (this.pointA.asModel().getID() > 0) {
                this.pointA.getPaintAttributes().clear();
            } else if (!this.tPicked && !this.uPicked) {
                this.pointA.delete();
            }
        }
        if (this.pointB != null) {
            if (this.pointB.asModel().getID() > 0) {
                this.pointB.getPaintAttributes().clear();
            } else if (!this.tPicked && !this.uPicked) {
                this.pointB.delete();
            }
        }
        // A knocked point that A or B no longer holds (replaced by a chosen point) is deleted too.
        if (this.knockedPointA != null && this.knockedPointA != this.pointA && this.knockedPointA != this.pointB) {
            this.knockedPointA.delete();
        }
        if (this.knockedPointB != null && this.knockedPointB != this.pointA && this.knockedPointB != this.pointB) {
            this.knockedPointB.delete();
        }
        // Flash threads for both intersections are interrupted under LOCK so drawIntersection
        // cannot start a new one in between.
        synchronized (LOCK) {
            if (this.tFlashId != null) {
                ThreadController.interruptBackground(this.tFlashId);
            }
            if (this.uFlashId != null) {
                ThreadController.interruptBackground(this.uFlashId);
            }
        }
        // Each intersection is deleted unless it was the one tapped; a picked intersection stays
        // in the engine without highlight.
        if (this.intersectionPointA != null) {
            if (!this.tPicked) {
                this.intersectionPointA.delete();
            } else {
                this.intersectionPointA.getPaintAttributes().clear();
            }
        }
        if (this.intersectionPointB != null) {
            if (!this.uPicked) {
                this.intersectionPointB.delete();
            } else {
                this.intersectionPointB.getPaintAttributes().clear();
            }
        }
        if (this.connectingLine != null) {
            this.connectingLine.delete();
        }
        // The dismiss listener is removed before dismissing, since it would otherwise build
        // intersections or call onStop again.
        if (this.intersectionDialog != null) {
            this.intersectionDialog.setOnDismissListener(null);
            this.intersectionDialog.dismiss();
        }
        // endregion
        // region Remove events
        if (this.configChangedEventId != null) {
            // Unregistering the configuration-change event means a later rotation can no longer
            // rebuild the dialog for a stopped tool.
            this.activity.removeOnConfigurationChangedEvent(this.configChangedEventId);
        }
        // endregion
        cadEngine.invalidate();

        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel touchEventModel) {
        // Only plain taps are handled, and none while the main dialog is shown; the status must
        // also be ON_SELECT_POINT_A, ON_SELECT_POINT_B or ON_DISMISS.
        if (!super.onTouch(touchEventModel)) {
            return false;
        }
        if (touchEventModel.getAction() != TEAction.TAP) {
            return false;
        }
        if (this.intersectionDialog == null || this.dialogBusy) {
            return false;
        }
        if (this.intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_SELECT_POINT_A
                && this.intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_SELECT_POINT_B
                && this.intersectionDialog.getStatus() != IntersectionPointDialog.EStatus.ON_DISMISS) {
            return false;
        }
        // The tap is converted from screen to real coordinates and BLPointHelper.grab looks for a
        // point entity there; with none found the tap is not consumed.
        Point2DGmtModel tappedPoint = new Point2DGmtModel()
                .setX(cadEngine.screenToRealX(touchEventModel.getPoint0().getX()))
                .setY(cadEngine.screenToRealY(touchEventModel.getPoint0().getY()));
        BLPointEntity pointEntity = it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper.grab(cadEngine, tappedPoint);
        if (pointEntity == null) {
            return false;
        }

        clearPaintAttributes();

        // In a select status the grabbed entity becomes A or B and its model is shown in the
        // dialog.
        if (this.intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_SELECT_POINT_A) {
            this.pointA = pointEntity;
            this.intersectionDialog.setPointA(pointEntity.asModel());
        } else if (this.intersectionDialog.getStatus() == IntersectionPointDialog.EStatus.ON_SELECT_POINT_B) {
            this.pointB = pointEntity;
            this.intersectionDialog.setPointB(pointEntity.asModel());
        } else { /// Case in which:
            /// the touched p is the intersection
            /// select to be able to interrupt and quit
            if (this.intersectionPointA != null && this.intersectionPointA.equals(pointEntity)) {
                // In ON_DISMISS a tap on one of the intersections marks it picked; a tap on any
                // other point only redraws and is not consumed.
                this.tPicked = true;
            } else if (this.intersectionPointB != null && this.intersectionPointB.equals(pointEntity)) {
                this.uPicked = true;
            }

            if (!this.tPicked && !this.uPicked) {
                drawIntersection();

                return false;
            }
            // Listeners receive the picked intersection: intersectionPointA when tPicked is set,
            // otherwise intersectionPointB.
            this.pointPSelectedHandler.dispatchEvents(this.tPicked ? this.intersectionPointA : this.intersectionPointB);

            // An A or B with an id below 1 is handed to entity listeners one at a time through
            // setEntity and dispatchEntityEvents before onStop, which keeps them because a point
            // was picked.
            if (this.pointA.asModel().getID() < 1) {
                this.setEntity(this.pointA);
                this.dispatchEntityEvents();
            }
            if (this.pointB.asModel().getID() < 1) {
                this.setEntity(this.pointB);
                this.dispatchEntityEvents();
            }
            this.onStop();

            return true;
        }

        // After A or B changes, highlights are redrawn and the main dialog shown again, as in the
        // chooser flow.
        drawIntersection();
        this.intersectionDialog.show();

        return true;
    }

    /**
     * Registers a listener for the picked intersection and returns its id, which
     * removeOnPointPSelectedEvent accepts.
     */
    public int addEditOnPointPSelectedEvent(AEventTModel<BLPointEntity> event) {
        return this.pointPSelectedHandler.addEditEvent(event);
    }

    public boolean removeOnPointPSelectedEvent(Integer id) {
        return this.pointPSelectedHandler.removeEvent(id);
    }

    /**
     * Removal by the same event object, for callers that did not keep the id.
     */
    public boolean removeOnPointPSelectedEvent(AEventTModel<BLPointEntity> event) {
        return this.pointPSelectedHandler.removeEvent(event);
    }

}
