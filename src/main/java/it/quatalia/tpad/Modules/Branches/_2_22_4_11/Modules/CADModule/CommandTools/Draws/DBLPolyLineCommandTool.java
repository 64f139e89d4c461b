package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Draws;

import android.content.DialogInterface;
import android.graphics.DashPathEffect;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ASnappizedCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

import unnamed.PointAligner;
import unnamed.PointBlender;

/**
 * Draws a polyline either from CAD taps, or, when drawing on CAD with GNSS is enabled, from points
 * measured through the radio tool, using the knock dialog or continuous-knock arrow events.
 */
public class DBLPolyLineCommandTool extends ASnappizedCommandTool<BLPolyLineEntity>
{
    //entity
    public CADEngine engine;
    public BLPolyLineEntity polyLineEntity;
    public BLPointEntity firstPointEntity;

    public BookModel book;
    public BLPointDBController pointDBController;
    public ReliefPreferencesModel reliefPreferences;

    //sub tool commands
    public RadioCommandTool radioTool;
    public RContinueKnockPointCommandTool continueKnockTool;

    /**
     * This is the id returned by addEditEntityEvent, and onStop hands it back to
     * removeEntityEvent. It stays null when no listener was registered.
     */
    public Integer editEventId;


    //preferences
    public boolean drawOnCadEnabled;
    /**
     * Set on every TAP. At step 2 or later it makes the next update append a vertex instead of
     * moving the last one.
     */
    public boolean vertexPending;

    //events dialog to knock or bluetoothgnss
    public boolean knockDialogOpen = false;

    //add event listener to point event if needed
    public AEventTModel<BLPointEntity> pointListener;

    public DBLPolyLineCommandTool(CADEngine pCADEngine,
                                  RadioCommandTool pRadioTool,
                                  RContinueKnockPointCommandTool pContinueKnockTool,
                                  ReliefPreferencesModel pReliefPreferences,
                                  BookModel pBook)
    {
        super(pCADEngine, pBook != null ? pBook.getPreferences().getCADPreferences().getSnapsPreferences() : null);
        this.firstPointEntity = null;
        this.engine = pCADEngine;
        this.radioTool = pRadioTool;
        this.continueKnockTool = pContinueKnockTool;
        this.book = pBook;
        this.reliefPreferences = pReliefPreferences;
    }

    @Override
    public boolean onStart()
    {
        if (!super.onStart() || this.book == null || !this.book.isSQLDBConnectionWhole())
        {
            onStop();//request stop
            return false;
        }
        //
        pointDBController = book.getSQLDBController(BLPointDBController.class);
        //param gnss
        drawOnCadEnabled = book.getPreferences().getGNSSPreferences().getIsDrawOnCADEnabled();
        //
        this.engine.setIsCursorHighlight(true);
        this.engine.setIsTranslatingEnabled(true);
        this.engine.setIsScalingEnabled(true);
        //condizioni di partenza
        if (!drawOnCadEnabled)
        {//comando disegno senza gnss
            engine.setCommandMessage(Application.String.DBLPOLYLINECOMMANDTOOL__MESSAGE);
        }
        else
        {//comando disegno con gnss
            //controlla se il comando radio è attivo
            if (!isRadioRunning())
            {//se non sono in condizioni di disegnare in CAD si deve fermare
                onStop();//request stop
                return false;
            }
            //se c'è il continue know allora mi registro al change position e ne sottoscrivo l'aggiornamento osservo un evento dall'external
            if (continueKnockTool != null && engine.isCommandToolActive(RContinueKnockPointCommandTool.class))
            {
                editEventId = continueKnockTool.addEditEntityEvent(new AEventTModel<RArrowEntity>()
                {
                    @Override
                    public boolean dispatch(final RArrowEntity pArrowEntity)
                    {
                        if (pArrowEntity == null) return false;
                        //non voglio il messaggio
                        engine.setCommandMessage("");
                        //ottengo il punto del disegno
                        final PointGmtModel cartesianPoint = pArrowEntity.asModel().getCartesianPoint();
                        //genera uno step di draw con evento touch
                        return draw(TEAction.TAP,
                                cartesianPoint.getX(),
                                cartesianPoint.getY());
                    }
                });
            }
            else
            {
                engine.setCommandMessage(Application.String.DBLPOLYLINECOMMANDTOOL__MESSAGE_GNSS);
            }
        }
        return true;
    }

    @Override
    public boolean onStop()
    {
        engine.getCursorPAttributes().clear();
        this.engine.setDrawCursor(false);
        this.engine.setCommandMessage(null);
        //remove event
        if (this.continueKnockTool != null)
        {
            // editEventId may still be null here when no listener was registered; it is passed as
            // is.
            continueKnockTool.removeEntityEvent(editEventId);
        }
        //se c'è un punto in sospeso lo elimino
        if (this.firstPointEntity != null)
        {
            this.firstPointEntity.delete();
            this.engine.invalidate();
        }
        if (this.polyLineEntity != null)
        {
            // Only a completed polyline is handed to the caller through setEntity and
            // dispatchEntityEvents. Any other polyline is deleted.
            if (this.polyLineEntity.getIsCompleted())
            {//se polyline completo pulisco il disegno
                this.polyLineEntity.getPaintAttributes().clear();
                this.polyLineEntity.setIsGrabbable(true);
                //carico l'entity
                setEntity(this.polyLineEntity);
                //
                dispatchEntityEvents();
            }
            else
            {//polyline da eliminare perchè non completato
                this.polyLineEntity.delete();
            }
        }
        //
        this.engine.setIsCursorHighlight(false);
        this.engine.setIsTranslatingEnabled(true);
        this.engine.setIsScalingEnabled(true);
        //
        return super.onStop();
    }

    @Override
    public boolean onTouch(final TouchEventModel pTouchEvent)
    {
        // While continuous knock is active, vertices come only from its arrow events, so screen
        // touches are dropped.
        if (!super.onTouch(pTouchEvent) || engine.isCommandToolActive(RContinueKnockPointCommandTool.class)) return false;
        //semplicemente inoltro l'evento del punto dello snap...
        if (!drawOnCadEnabled)
        {
            return draw(pTouchEvent.getAction(),
                            this.getTERealPoint1().getX(),
                            this.getTERealPoint1().getY());
        }
        else if (pTouchEvent.getAction() == TEAction.MOVE || pTouchEvent.getAction() == TEAction.UP || pTouchEvent.getAction() == TEAction.DOWN)
        {
            return false;
        }
        //se non siamo in condizioni di disegnare punti allora mi devo stoppare
        if (!isRadioRunning())
        {
            onStop();//request stop
            return false;
        }
        if(knockDialogOpen)
        {
            return false;
        }
        //blocco l'apertura del dialog punto
        knockDialogOpen = true;

        final RKnockPointDialog dialog = new RKnockPointDialog(radioTool);
        dialog.setTitle(Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_AND_SAVE_DLGRKNOWCKPOINT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            public void onDismiss(DialogInterface dialogInterface)
            {
                PointTpgModel pointModel = null;
                //salvo il punto
                pointModel = dialog.getKnockedPoint();
                // Cancelling or failing the measurement stops the whole drawing, not just this
                // vertex.
                if (pointModel == null)
                {
                    //mi fermo dal disegno
                    onStop();//request stop
                    return;
                }
                //disegno sul CAD e salvo su DBMS
                BLPointEntity pointEntity = engine.newEntity(BLPointEntity.class);
                // If the entity can't be created, the point is not saved, but the polyline still
                // gets the knocked coordinates below.
                if (pointEntity != null)
                {//se riesco ad inserire l'entità
                    //carico il modello
                    BLPointModel saveModel = pointEntity.asModel();
                    saveModel.getCartesianPoint()
                        .setX(pointModel.getCartesianPoint().getX())
                        .setY(pointModel.getCartesianPoint().getY())
                        .setZ(pointModel.getCartesianPoint().getZ());
                    saveModel.setAcquisitionTime(TimeStamp.getCurrent());
                    saveModel.setFixQuality(pointModel.getFixQuality());
                    // The name comes from the point DB controller, so each knocked point takes the
                    // next name in the book.
                    saveModel.setName(pointDBController.getNextName());
                    saveModel.setType(PointTpgModel.EType.KNOCKING);//tipologia punto rilevato con battitura
                    //
                    pointEntity.shallowLoadFromModel(BLPointHelper.extend(pointEntity.toModel(),
                        reliefPreferences,
                        book.getPreferences(),
                        book.getSQLDBController(BMetaDBController.class),
                        book.getSQLDBController(TBReferenceSystemDBController.class)));
                    //FINISH
                    pointEntity.complete();
                    //eventuale evento per inviare il punto al mondo esterno
                    if (pointListener != null)
                    {
                        // The listener receives the point after complete(), with the values filled
                        // in by extend.
                        pointListener.dispatch(pointEntity);
                    }
                    //
                    ThreadController.runOnForeground(new Runnable()
                    {
                        public void run()
                        {
                            engine.invalidate();
                        }
                    });
                }
                knockDialogOpen = false;
                //proseguo nel disegno
                //mi rimetto all'ascolto di eventi per i prossimi step
                draw(pTouchEvent.getAction(), pointModel.getCartesianPoint().getX(), pointModel.getCartesianPoint().getY());
            }
        });
        dialog.show();
        return true;
    }

    /***
     * permette di inoltrare un evento di tocco direttamente al comando
     * pensato per andare in collaborazione con altri comandi ad esempio quello di battitura punto
     */
    public boolean draw(final TEAction pTEAction, final Double pX, final Double pY)
    {
        // UP and DOWN never change the polyline.
        if (pTEAction == TEAction.UP || pTEAction == TEAction.DOWN) return false;
        BLPolyLineModel polyLineModel = this.polyLineEntity != null ? (BLPolyLineModel) this.polyLineEntity.asModel() : null;
        //ottengo i vertici
        PointGmtModel firstVertex = polyLineModel != null ? polyLineModel.getFirstVertex() : null;
        PointGmtModel lastVertex = polyLineModel != null ? polyLineModel.getLastVertex() : null;
        // True only when a last vertex exists and the new point differs from it in X or Y.
        // For example, last (10,5) and new (10,7) gives true, so the step-2 update below is
        // applied.
        boolean checkOnyX = lastVertex != null && (pX.doubleValue() != lastVertex.getX() || pY.doubleValue() != lastVertex.getY());
        //switch evento
        if (pTEAction == TEAction.MOVE)
        { //lo gestisco come draw
            if (this.polyLineEntity == null) return false;
            engine.setCommandMessage(Application.String.DBLPOLYLINECOMMANDTOOL__COMPLETE_INFO);
            // Dashed preview with 8 px on, 8 px off and phase 16. One full period is 16, so the
            // dash starts as it would with phase 0.
            this.polyLineEntity.getPaintAttributes().setPathEffect(new DashPathEffect(new float[]{8, 8}, 16)).setStrokeWidth(2f)
                .setColor(Application.Color.GREEN__FLUO__0);
            // The preview end vertex is then added or moved below.
        }

        else if (pTEAction == TEAction.TAP)
        {//tocco su schermo
            // A preview end vertex that MOVE placed becomes the tapped vertex.
            boolean hasPreview = !vertexPending && getStep() > 1;
            vertexPending = true;
            //
            if (getStep() < 2)
            {//devo creare i 2 punti
                //creo la polyline
                polyLineEntity = engine.newEntity(BLPolyLineEntity.class);
                //------------
                //creo uno step di start sul cad
                firstPointEntity = engine.newEntity(BLPointEntity.class);
                ((BLPointModel)firstPointEntity.asModel()).getCartesianPoint().setX(pX).setY(pY).setZ(0d);
                firstPointEntity.getPaintAttributes().setColor(Application.Color.GREEN__FLUO__0);
                firstPointEntity.asModel().setType(PointTpgModel.EType.KNOCKING);//tipologia punto rilevato
                firstPointEntity.complete();
                //
                if (this.polyLineEntity == null) return false;
                BLPolyLineModel polylineModel = (BLPolyLineModel) polyLineEntity.asModel();
                //
                polyLineEntity.setIsGrabbable(false);
                //aggiungo primo vertice
                polylineModel.addVertex(new PointGmtModel().setX(pX).setY(pY));
                //inizio i passi
                nextStep();
                return true;
            }
            else
            {//aggiungo un vertice alla polyline
                //devo inserire un vertice
                if (polyLineModel != null && hasPreview)
                {
                    lastVertex.setX(pX).setY(pY);
                }
                else if (polyLineModel != null)
                {
                    polyLineModel.addVertex(new PointGmtModel().setX(pX).setY(pY));
                }
                if (!this.drawOnCadEnabled)
                {
                    engine.setCommandMessage(Application.String.DBLPOLYLINECOMMANDTOOL__DRAW_POINT);
                }
                else
                {
                    if (this.engine.isCommandToolActive(RContinueKnockPointCommandTool.class))
                    {
                        this.engine.setCommandMessage("");
                    }
                    else
                    {
                        this.engine.setCommandMessage(Application.String.DBLPOLYLINECOMMANDTOOL__DRAW_POINT_GNSS);
                    }
                }

                polyLineEntity.getPaintAttributes().clear();
            }
        }
        //----------
        if (!checkOnyX) return false;
        //se sono almeno in step 2 allora significa che posso andare a modificare l'ultimo punto della poliinea
        if (getStep() > 1)
        {
            if (vertexPending)
            {//deve essere aggiunto un nuovo vertice
                vertexPending = false;
                polyLineModel.addVertex(new PointGmtModel().setX(pX).setY(pY));
            }
            else if (lastVertex != null)
            {//l'ultimo vertice è da muovere
                lastVertex.setX(pX).setY(pY);

                //controllo la collision uguaglio il cursor al primo punto (closed polyline) e forzo l'attenzione sul primo punto
                if (polyLineModel.getVertexsSize() > 2
                        && GeometricUtils.isPointIntersectingPoint(firstVertex, lastVertex, engine.calcEntityEpsilon(0.5d)))
                {
                    PointBlender.blend(firstVertex, PointAligner.align(firstVertex, lastVertex)).setZ(firstVertex.getZ());
                    //
                    PointAligner.align(firstVertex, engine.getCursorPoint()).setY(firstVertex.getY());
                    engine.getCursorPAttributes().setColor(Application.Color.GREEN__FLUO__0).setStrokeWidth(2f);
                    this.engine.setDrawCursor(true);
                }
                else
                {//disegna cross
                    engine.getCursorPAttributes().clear();
                    this.engine.setDrawCursor(false);
                }
            }
            polyLineEntity.complete();
        }
        return true;
    }

    /**
     * The listener is called once for every GNSS-knocked point that is saved while drawing.
     */
    public void setEventPointOnPolyline(AEventTModel<BLPointEntity> pPointListener)
    {
        pointListener = pPointListener;
    }
    //
    public final boolean isRadioRunning()
    {//solo se devo disegnare la linea devo avere i prerequisiti radio
        // The radio counts as running only when the tool is present, started and not stopped.
        if (radioTool == null || !radioTool.getIsStarted() || radioTool.getIsStopped())
        {
            return false;
        }
        return true;
    }
}
