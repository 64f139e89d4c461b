/*
 * Builds a polyline vertex by vertex, either from canvas taps or, when the book's GNSS draw-on-CAD
 * option is on, from points measured through a radio tool. draw() is the shared core: tap mode,
 * the knock dialog's dismiss handler and the RContinueKnockPointCommandTool edit event all feed it
 * an action and coordinates. polyLineEntity, startPointEntity, vertexPending and the base class
 * step counter carry state between calls. MOVE turns the last vertex into a dashed preview that
 * follows the finger, and TAP/UP fixes it. onStop deletes the start marker and either publishes a
 * completed polyline through the entity events or deletes an unfinished one.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws;

import android.content.DialogInterface;
import android.graphics.DashPathEffect;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Root.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ASnappizedCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.GeometricUtils;

import unnamed.PointAligner;
import unnamed.PointCoordinateCopier;

public class DBLPolyLineCommandTool extends ASnappizedCommandTool<BLPolyLineEntity> {

    public CADEngine engine;
    public BookModel book;
    public ReliefPreferencesModel reliefPreferences;
    public RadioCommandTool radioTool;
    public RContinueKnockPointCommandTool continueKnockTool;
    public BLPolyLineEntity polyLineEntity;
    /**
     * Marker drawn at the first vertex. onStop always deletes it.
     */
    public BLPointEntity startPointEntity = null;
    public boolean drawOnCadEnabled;
    /**
     * True after a TAP/UP. The next MOVE then appends a new vertex instead of moving the last one.
     */
    public boolean vertexPending;
    /**
     * Id returned by addEditEntityEvent, handed back to removeEntityEvent in onStop. It stays null
     * when no event was registered.
     */
    public Integer editEventId;
    public BLPointDBController pointDBController;
    /**
     * Receives each knocked point after it is named and before its vertex is drawn.
     */
    public AEventTModel<PointTpgModel> eventPointListener;
    /**
     * Keeps a second knock dialog from opening. The dismiss handler clears it only after a point
     * was measured.
     */
    public boolean knockDialogOpen = false;

    public DBLPolyLineCommandTool(CADEngine engine, RadioCommandTool radioTool, RContinueKnockPointCommandTool continueKnockTool, ReliefPreferencesModel reliefPreferences, BookModel book) {
        super(engine, book != null ? book.getPreferences().getCADPreferences().getSnapsPreferences() : null);
        this.engine = engine;
        this.radioTool = radioTool;
        this.continueKnockTool = continueKnockTool;
        this.book = book;
        this.reliefPreferences = reliefPreferences;
    }

    public void setEventPointOnPolyline(AEventTModel<PointTpgModel> eventPoint) {
        this.eventPointListener = eventPoint;
    }

    /**
     * DOWN is ignored and MOVE restyles the preview and moves its end vertex. While getStep() is
     * below 2, a TAP or UP creates a new polyline, a start marker and the first vertex; later ones
     * append vertices.
     */
    public boolean draw(TEAction action, Double x, Double y, Double z) {
        if (action == TEAction.DOWN)
            return false;

        // With no polyline yet, all three stay null, so updateVertexPositionOnMove is false.
        PointGmtModel lastVertex = null;
        PointGmtModel firstVertex = null;
        BLPolyLineModel polyLineModel = null;
        if (polyLineEntity != null) {
            polyLineModel = polyLineEntity.asModel();
            firstVertex = polyLineModel.getFirstVertex();
            lastVertex = polyLineModel.getLastVertex();
        }
        // Computed from the last vertex before this call appends anything; X or Y must differ
        // from it.
        boolean updateVertexPositionOnMove = lastVertex != null && (x != lastVertex.getX() || y != lastVertex.getY());

        // MOVE only restyles here. It then skips the TAP/UP branch, and the block further down
        // moves the vertex.
        if (action == TEAction.MOVE) {
            if (polyLineEntity == null)
                return false;
            engine.setCommandMessage(Application.String.DBLPOLYLINECOMMANDTOOL__COMPLETE_INFO);
            // The dash array {8, 8} draws 8-unit dashes with 8-unit gaps; phase 16 is one full
            // period, so the pattern starts as with phase 0. The vertex is moved below.
            polyLineEntity.getPaintAttributes().setPathEffect(new DashPathEffect(new float[]{8, 8}, 16)).setStrokeWidth(2f).setColor(Application.Color.GREEN__FLUO__0);
        }

        if (action == TEAction.TAP || action == TEAction.UP) {
            // A vertex that MOVE placed in this gesture becomes the new vertex as it is.
            boolean hasPreview = !vertexPending;
            // Set on every tap, so the next MOVE starts a fresh preview vertex.
            vertexPending = true;
            // Each pass through this branch calls nextStep(). A new polyline and start marker are
            // created until getStep() reaches 2.
            if (getStep() < 2) {
                polyLineEntity = engine.newEntity(BLPolyLineEntity.class);
                startPointEntity = engine.newEntity(BLPointEntity.class);
                startPointEntity.asModel()
                        .getCartesianPoint()
                        .setX(x)
                        .setY(y)
                        .setZ(z);
                startPointEntity.getPaintAttributes().setColor(Application.Color.GREEN__FLUO__0);
                startPointEntity.asModel().setType(PointTpgModel.EType.KNOCKING);
                startPointEntity.complete();

                // If the engine cannot create the polyline, the call fails. The marker already
                // exists, and onStop deletes it.
                if (polyLineEntity == null) {
                    return false;
                }
                BLPolyLineModel pointModel = polyLineEntity.asModel();
                // Not grabbable while drawing. onStop restores this only for a completed polyline.
                polyLineEntity.setIsGrabbable(false);
                pointModel.addVertex(new PointGmtModel().setX(x).setY(y).setZ(z));

                nextStep();
                return true;
            }

            // Appends only when no MOVE preview exists, i.e. two taps with no drag between them.
            // After a drag, the preview vertex is kept as placed.
            if (polyLineModel != null && !hasPreview) {
                polyLineModel.addVertex(new PointGmtModel().setX(x).setY(y).setZ(z));
            }
            // GNSS mode with the continue-knock tool active shows an empty message. Other GNSS
            // cases ask for a measurement, and tap mode asks for the next point.
            if (drawOnCadEnabled) {
                if (engine.isCommandToolActive(RContinueKnockPointCommandTool.class))
                    engine.setCommandMessage("");
                else
                    engine.setCommandMessage(Application.String.DBLLINECOMMANDTOOL__MEASURE_GNSS);
            } else
                engine.setCommandMessage(Application.String.DBLPOLYLINECOMMANDTOOL__DRAW_POINT);
            // Drops the dashed preview style so the fixed segment draws with default attributes.
            polyLineEntity.getPaintAttributes().clear();
            // A tap on the same X and Y as the last vertex neither completes the entity nor
            // returns true.
            if (updateVertexPositionOnMove)
                polyLineEntity.complete();
            return updateVertexPositionOnMove;
        }
        // Only MOVE gets here, because DOWN returned earlier and TAP/UP always return.
        if (updateVertexPositionOnMove) {
            // No preview is moved until the step counter is past 1, i.e. until a first vertex
            // exists.
            if (getStep() > 1) {
                // The first MOVE after a tap appends a vertex; later moves move the last vertex
                // to (x, y).
                if (vertexPending) {
                    vertexPending = false;
                    polyLineModel.addVertex(new PointGmtModel().setX(x).setY(y).setZ(z));
                } else {
                    lastVertex.setX(x).setY(y);
                    // Last vertex close to the first one: align it and the cursor to the first vertex
                    if (polyLineModel.getVertexsSize() > 2 && GeometricUtils.isPointIntersectingPoint(firstVertex, lastVertex, engine.calcEntityEpsilon(0.5))) {
                        PointCoordinateCopier.copy(firstVertex, PointAligner.align(firstVertex, lastVertex)).setZ(firstVertex.getZ());
                        PointCoordinateCopier.copy(firstVertex, PointAligner.align(firstVertex, engine.getCursorPoint())).setZ(firstVertex.getZ());
                        // A highlighted green cursor shows that the last vertex is snapped to the
                        // first. The else branch hides it again once the finger moves away.
                        engine.getCursorPAttributes().setColor(Application.Color.GREEN__FLUO__0).setStrokeWidth(2f);
                        engine.setDrawCursor(true);
                    } else {
                        engine.getCursorPAttributes().clear();
                        engine.setDrawCursor(false);
                    }
                }
                polyLineEntity.complete();
            }
            // A MOVE to a new position returns true even before the step counter passes 1.
            return true;
        }
        return false;
    }

    public final boolean isRadioToolActive() {
        // A null radio tool counts as inactive. Otherwise it must be started and not yet stopped.
        return radioTool != null && radioTool.getIsStarted() && !radioTool.getIsStopped();
    }

    @Override
    public boolean onStart() {
        // A fully connected book is required because pointDBController later names knocked points.
        if (!super.onStart() || book == null || !book.isSQLDBConnectionWhole()) {
            onStop();
            return false;
        }
        pointDBController = book.getSQLDBController(BLPointDBController.class);
        // Read only here, so a change to the preference takes effect on the next start.
        drawOnCadEnabled = book.getPreferences().getGNSSPreferences().getIsDrawOnCADEnabled();

        engine.setIsCursorHighlight(true);
        engine.setIsTranslatingEnabled(true);
        engine.setIsScalingEnabled(true);

        // Tap mode just shows a prompt. GNSS mode needs an active radio tool, or the tool stops.
        // When the continue-knock tool is running, each arrow entity it edits is drawn as an UP at
        // its cartesian point; otherwise a GNSS prompt is shown.
        if (!drawOnCadEnabled)
            engine.setCommandMessage(Application.String.DBLPOLYLINECOMMANDTOOL__MESSAGE);
        else if (!isRadioToolActive()) {
            onStop();
            return false;
        } else if (continueKnockTool != null && engine.isCommandToolActive(RContinueKnockPointCommandTool.class)) {
            editEventId = continueKnockTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
                @Override
                public boolean dispatch(RArrowEntity rArrowEntity) {
                    if (rArrowEntity == null)
                        return false;
                    engine.setCommandMessage("");
                    PointGmtModel pointGmt = rArrowEntity.asModel().getCartesianPoint();
                    return draw(TEAction.UP, pointGmt.getX(), pointGmt.getY(), pointGmt.getZ());
                }
            });
        } else {
            engine.setCommandMessage(Application.String.DBLPOLYLINECOMMANDTOOL__MESSAGE_GNSS);
        }
        return true;
    }

    @Override
    public boolean onStop() {
        // Cleanup order: reset the cursor, unregister the edit event, delete the marker, then
        // publish or delete the polyline before restoring pan and zoom.
        engine.getCursorPAttributes().clear();
        engine.setDrawCursor(false);
        engine.setCommandMessage(null);
        if (continueKnockTool != null)
            continueKnockTool.removeEntityEvent(editEventId);
        if (startPointEntity != null) {
            startPointEntity.delete();
            engine.invalidate();
        }
        if (polyLineEntity != null) {
            // Only a polyline that draw() completed at least once is kept. Anything else is
            // deleted, so no half-built entity remains.
            if (polyLineEntity.getIsCompleted()) {
                polyLineEntity.getPaintAttributes().clear();
                polyLineEntity.setIsGrabbable(true);
                setEntity(polyLineEntity);
                dispatchEntityEvents();
            } else
                polyLineEntity.delete();
        }
        engine.setIsCursorHighlight(false);
        engine.setIsTranslatingEnabled(true);
        engine.setIsScalingEnabled(true);
        return super.onStop();
    }

    @Override
    public boolean onTouch(final TouchEventModel touchEvent) {
        // While the continue-knock tool is active, vertices arrive only through the edit event, so
        // touches are ignored.
        if (!super.onTouch(touchEvent) || engine.isCommandToolActive(RContinueKnockPointCommandTool.class))
            return false;
        if (!drawOnCadEnabled)
            return draw(touchEvent.getAction(), getTERealPoint1().getX(), getTERealPoint1().getY(), getTERealPoint1().getZ());
        // GNSS mode has no preview, so only TAP and UP open the knock dialog.
        if (touchEvent.getAction() == TEAction.MOVE || touchEvent.getAction() == TEAction.DOWN)
            return false;
        else if (!isRadioToolActive()) {
            onStop();
            return false;
        } else if (knockDialogOpen)
            return false;
        knockDialogOpen = true;
        final RKnockPointDialog knockPointDialog = new RKnockPointDialog(radioTool);
        knockPointDialog.setTitle(Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_AND_SAVE_DLGRKNOWCKPOINT);
        knockPointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PointTpgModel knockedPoint = knockPointDialog.getKnockedPoint();
                // A cancelled measurement ends the whole tool. The polyline survives only if it
                // was already completed.
                if (knockedPoint == null) {
                    onStop();
                    return;
                }
                // The point gets the next free name from the point database before the listener
                // sees it.
                knockedPoint.setName(pointDBController.getNextName());

                if (eventPointListener != null)
                    eventPointListener.dispatch(knockedPoint);
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        engine.invalidate();
                    }
                });
                knockDialogOpen = false;
                // Draws with the original TAP or UP action, but at the measured coordinates rather
                // than the touch position.
                draw(touchEvent.getAction()
                    , knockedPoint.getCartesianPoint().getX()
                    , knockedPoint.getCartesianPoint().getY()
                    , knockedPoint.getCartesianPoint().getZ()
                );
            }
        });
        knockPointDialog.show();
        // Returns true although the vertex is only added when the dialog is dismissed.
        return true;
    }
}
