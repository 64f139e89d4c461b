package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Draws;

import android.content.DialogInterface;
import android.graphics.DashPathEffect;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ASnappizedCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import unnamed.GeometryUtils;
import unnamed.PointAssigner;

/**
 * Tool for disegno per libro
 */
public class DBLPolyLineCommandTool extends ASnappizedCommandTool<BLPolyLineEntity>
{
    // Engine
    public CADEngine cadEngine;

    // Controller
    public RContinueKnockPointCommandTool continueKnockTool;
    public RadioCommandTool radioTool;
    public BLPointDBController pointDBController;
    public SQLiteDBController database;
    public ReliefPreferencesModel reliefPreferences;
    public BPreferencesModel bookPreferences;

    // Entity
    public BLPolyLineEntity polyLine;
    public boolean vertexPending;
    public BLPointEntity startPointEntity = null;

    // Knock Point
    public boolean knockDialogOpen = false;

    // Preferences
    public BGNSSPreferencesModel gnssPreferences;
    public boolean drawOnCad;

    // EVENTS
    public Integer editEntityEventId;
    public AEventTModel<BLPointEntity> eventPointOnPolyline;

    /**
     * Costruttore necessario per tutte i CADTool
     * @param engine Engine del Cad
     */
    public DBLPolyLineCommandTool(CADEngine engine,
                                  RadioCommandTool radioTool,
                                  RContinueKnockPointCommandTool continueKnockTool,
                                  BGNSSPreferencesModel gnssPreferences,
                                  BCADSnapsPreferencesModel cadSnapPreferences,
                                  ReliefPreferencesModel reliefPreferences,
                                  BPreferencesModel bookPreferences,
                                  SQLiteDBController database)
    {
        super(engine, cadSnapPreferences);
        this.cadEngine = engine;
        this.radioTool = radioTool;
        this.continueKnockTool = continueKnockTool;
        this.gnssPreferences = gnssPreferences;
        this.reliefPreferences = reliefPreferences;
        this.bookPreferences = bookPreferences;
        this.database = database;
        this.pointDBController = new BLPointDBController(this.database);
    }

    public boolean draw(TEAction action, Double x, Double y)
    {
        // Only TAP and MOVE reach the drawing logic. DOWN and UP are ignored here.
        if (action == TEAction.UP || action == TEAction.DOWN)
            return false;

        // Get entity model
        BLPolyLineModel polyLineModel = polyLine != null ? polyLine.asModel() : null;
        Point3DGmtModel firstVertex = polyLineModel != null ? polyLineModel.getFirstVertex() : null; // Load vertex
        Point3DGmtModel lastVertex = polyLineModel != null ? polyLineModel.getLastVertex() : null; // Load vertex
        // Preview is allowed when x or y differs from the last vertex, so a level or plumb segment
        // also draws. These vertices are read before this call adds anything, so on a tap they
        // describe the line as it was before the tap.
        boolean mayDraw = lastVertex != null && (x.doubleValue() != lastVertex.getX() || y.doubleValue() != lastVertex.getY()); // Preview start with two different points

        // Preview polyline drawing
        if (action == TEAction.MOVE)
        {
            // Notify info to user
            cadEngine.setCommandMessage(Application.String.DBLPOLYLINECOMMANDTOOL__COMPLETE_INFO);

            // Apply Style to polyline
            if (polyLine != null)
                polyLine.getPaintAttributes().setPathEffect(new DashPathEffect(new float[] {8,8}, 16))
                        .setStrokeWidth(2f)
                        .setColor(Application.Color.GREEN__FLUO__0);

            // MOVE restyles the line and sets the message, then updates the preview end vertex below.
        }

        // ADD POINT TO DRAW
        if (action == TEAction.TAP)
        {
            // A preview end vertex, if present, becomes the tapped vertex
            boolean hasPreview = !vertexPending && this.getStep() > 1;

            // Vertex pending from preview
            vertexPending = true;

            // If Single point is created
            if (this.getStep() < 2) {
                // Create entity for user preview
                this.polyLine = cadEngine.newEntity(BLPolyLineEntity.class);

                // Reset first line point
                this.startPointEntity = cadEngine.newEntity(BLPointEntity.class);
                this.startPointEntity.asModel().getCartesianPoint().setX(x).setY(y).setZ(0D);
                this.startPointEntity.getPaintAttributes().setColor(Application.Color.GREEN__FLUO__0);
                this.startPointEntity.asModel().setType(APointTpgModel.EType.KNOCKING); // FIXME: support other types
                this.startPointEntity.asModel().setDrawSymbol(TPDrawSymbol.CROSS);
                this.startPointEntity.asModel().setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);
                this.startPointEntity.complete();

                // Get polyline model
                if (this.polyLine == null)
                    return false;
                BLPolyLineModel newPolyLineModel = this.polyLine.asModel();

                // Disable grab line
                this.polyLine.setIsGrabbable(false);

                // First polyline point
                newPolyLineModel.addVertex(new Point3DGmtModel().setX(x).setY(y));
                // Moves past the first-point step, so later taps append to this polyline instead
                // of creating a new one.
                this.nextStep();
                return true;
            }

            // Ensure polyline
            if (polyLineModel != null && hasPreview)
                lastVertex.setX(x).setY(y);
            else if (polyLineModel != null)
                polyLineModel.addVertex(new Point3DGmtModel().setX(x).setY(y));

            // Message info to add
            if (drawOnCad) {
                // When continue knock point is active, its arrow handler also clears the message
                // for every new point.
                if (cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class))
                    cadEngine.setCommandMessage("");
                else
                    cadEngine.setCommandMessage(Application.String.DBLPOLYLINECOMMANDTOOL__DRAW_POINT_GNSS);
            }
            else {
                cadEngine.setCommandMessage(Application.String.DBLPOLYLINECOMMANDTOOL__DRAW_POINT);
            }

            // Clear preview attributes
            polyLine.getPaintAttributes().clear();
        }

        // Update polyline preview point
        if (!mayDraw)
            return false;

        // A tap has already placed its vertex above
        if (action == TEAction.TAP) {
            this.polyLine.complete();
            return true;
        }

        // This is the same activity, but we recycle this for different input type
        if (getStep() > 1)
        {
            // After a tap sets vertexPending, the next move adds a preview end vertex at the touch
            // point. That vertex is the preview end point for later updates.
            if (vertexPending) // New vertex
            {
                // Vertex is no more pending
                vertexPending = false;

                // Add preview point
                polyLineModel.addVertex(new Point3DGmtModel().setX(x).setY(y));
            }
            else // Preview
            {
                // Update line position
                lastVertex.setX(x).setY(y);

                // Intersect
                if (polyLineModel.getVertexsSize() > 2 && GeometricUtils.isPointIntersectingPoint(firstVertex, lastVertex, cadEngine.calcEntityEpsilon(0.5))) {
                    // Generate perpendicular point
                    Point3DGmtModel perpend = PointAssigner.project(firstVertex, GeometryUtils.direction(firstVertex, lastVertex));
                    perpend.setZ(firstVertex.getZ());

                    // Override script cursor
                    cadEngine.getCursorPoint().setX(firstVertex.getX()).setY(firstVertex.getY());
                    cadEngine.getCursorPAttributes().setColor(Application.Color.GREEN__FLUO__0).setStrokeWidth(2f);
                    cadEngine.setDrawCursor(true);
                } else {
                    // Remove cursor
                    cadEngine.getCursorPAttributes().clear();
                    cadEngine.setDrawCursor(false);
                }
            }

            // Draw polyline
            this.polyLine.complete();
            return true;
        }

        return true;
    }

    /**
     * Check if is radiolistening
     */
    public final boolean isRadioToolRunning()
    {
        ACommandTool tool = radioTool;
        // The field is read once into a local, so the null check and the state checks see the same
        // tool.
        return tool != null && tool.getIsStarted() && !tool.getIsStopped();
    }

    /**
     * Inizio operazioni
     */
    @Override
    public boolean onStart()
    {
        // onStop is still called on failure so that cursor, message and engine flags are reset.
        if (!super.onStart()) {
            this.onStop();
            return false;
        }

        // Check if drawing uses gnss
        this.drawOnCad = this.gnssPreferences != null && this.gnssPreferences.getIsDrawOnCADEnabled();

        // Prefer screen for object selection this mode
        cadEngine.setIsCursorHighlight(true);
        // Pan and zoom stay enabled while drawing.
        cadEngine.setIsTranslatingEnabled(true);
        cadEngine.setIsScalingEnabled(true);

        // Message info to add
        if (!this.drawOnCad) {
            cadEngine.setCommandMessage(Application.String.DBLPOLYLINECOMMANDTOOL__MESSAGE);
        }
        else
        {
            // Check if is radioconnected
            if (!isRadioToolRunning())
            {
                // Stop command
                this.onStop();
                return false;
            }

            // Handle edit entity event (Draw if continue knock point is enabled)
            if (continueKnockTool != null && cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class)) {
                // The returned id is kept so that onStop can remove this handler. Once the tool
                // ends, arrow events no longer add vertices.
                this.editEntityEventId = continueKnockTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
                    @Override
                    public boolean dispatch(RArrowEntity event) {
                        // A null arrow adds no vertex.
                        if (event == null)
                            return false;

                        // Resetting commands
                        cadEngine.setCommandMessage(""); // Reset every time new point

                        // Simulate tap event
                        Point3DGmtModel point = event.asModel().getCartesianPoint();
                        // A radio point is fed through the same path as a screen tap. Vertices
                        // from both sources follow the same step and preview rules.
                        return draw(TEAction.TAP, point.getX(), point.getY());
                    }
                });
            }

            // Info for use other functionalities
            else {
                cadEngine.setCommandMessage(Application.String.DBLPOLYLINECOMMANDTOOL__MESSAGE_GNSS);
            }
        }

        // Default
        return true;
    }

    /**
     * Termine operazioni
     */
    @Override
    public boolean onStop()
    {
        // Remove cursor
        cadEngine.getCursorPAttributes().clear();
        cadEngine.setDrawCursor(false);

        // Reset command message
        cadEngine.setCommandMessage(null);

        // Remove event handler
        if (continueKnockTool != null) {
            continueKnockTool.removeEntityEvent(this.editEntityEventId);
        }

        // Delete point before closing
        if (startPointEntity != null) {
            // The start marker is always removed, whether or not the line was completed.
            this.startPointEntity.delete();
            cadEngine.invalidate();
        }

        // Check for resolve current polyline
        if (polyLine != null)
        {
            // Check for complete polyline
            if (polyLine.getIsCompleted())
            {
                // Line is completed:
                // Clear preview attributes
                polyLine.getPaintAttributes().clear();

                // Allow grab and set entity
                polyLine.setIsGrabbable(true);
                // Only a completed line becomes the tool's entity and is reported to listeners. An
                // incomplete line is deleted.
                this.setEntity(polyLine);
                this.dispatchEntityEvents();
            }
            else
            {
                // if Line is not completed:
                // remove polyline from cad
                polyLine.delete();
            }
        }

        // Release selection
        cadEngine.setIsCursorHighlight(false);
        cadEngine.setIsTranslatingEnabled(true);
        cadEngine.setIsScalingEnabled(true);

        return super.onStop();
    }

    /**
     * Inserimento punti
     */
    @Override
    public boolean onTouch(TouchEventModel event)
    {
        // Execute parent touch
        if (!super.onTouch(event))
            return false;

        // Ignore touches while continue knock point tool is active
        if (cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class))
            return false;

        // Check if will use gnss
        if (!this.drawOnCad)
        {
            // In manual mode every action, including MOVE previews, goes to draw at the touch's
            // real coordinates.
            return draw(event.getAction(), this.getTERealPoint1().getX(), this.getTERealPoint1().getY());
        }

        // In GNSS mode only discrete actions open a knock dialog. Drag phases do nothing.
        if (event.getAction() == TEAction.UP || event.getAction() == TEAction.MOVE || event.getAction() == TEAction.DOWN)
            return false;

        // Check if is radioconnected
        if (!isRadioToolRunning())
        {
            // Stop command
            this.onStop();
            return false;
        }

        // Check for open dialog
        if (knockDialogOpen)
            return false;

        // Mark dialog as open
        knockDialogOpen = true;

        // Create knock point dialog
        final RKnockPointDialog knockDialog = new RKnockPointDialog(radioTool) ;
        knockDialog.setTitle(Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_AND_SAVE_DLGRKNOWCKPOINT); // Set dialog title

        // Handle dismiss event to continue draw
        knockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Check for null
                Point3DTpgModel knockPoint = knockDialog.getKnockedPoint();
                // A dismiss with no knocked point ends the whole command, not just this dialog.
                if (knockPoint == null)
                {
                    onStop();
                    return;
                }

                // Disegnare punto
                BLPointEntity pointEntity = cadEngine.newEntity(BLPointEntity.class);
                if (pointEntity != null) {
                    pointEntity.asModel().getCartesianPoint().setX(knockPoint.getCartesianPoint().getX())
                            .setY(knockPoint.getCartesianPoint().getY())
                            .setZ(knockPoint.getCartesianPoint().getZ());
                    pointEntity.asModel().setAcquisitionTime(TimeStamp.getCurrent());
                    pointEntity.asModel().setFixQuality(knockPoint.getFixQuality());

                    // Set name for progress
                    pointEntity.asModel().setName(pointDBController.getNextName());

                    // Load extension for save on DB
                    pointEntity.asModel().setType(APointTpgModel.EType.KNOCKING);
                    // The point is extended with relief and book preferences plus meta and
                    // reference system data so that it can be stored in the database.
                    BLPointModel model = BLPointHelper.extend(pointEntity.toModel(), reliefPreferences, bookPreferences, new BMetaDBController(database), new TBReferenceSystemDBController(database));
                    pointEntity.shallowLoadFromModel(model);
                    pointEntity.complete();

                    // Dispatch new point polyline
                    if (eventPointOnPolyline != null)
                    {
                        eventPointOnPolyline.dispatch(pointEntity);
                    }

                    // Update screen
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            cadEngine.invalidate();
                        }
                    });
                }

                // Update for next knock
                knockDialogOpen = false;
                /* Ricicla l'ultimo punto calcolato */
                draw(event.getAction(), knockPoint.getCartesianPoint().getX(), knockPoint.getCartesianPoint().getY());
            }
        });
        knockDialog.show();

        // Returns true at once. The vertex is added later, when the dialog is dismissed.
        return true;
    }

    /**
     * Handle event point on polyline
     */
    public void setEventPointOnPolyline(final AEventTModel<BLPointEntity> eventPointOnPolyline) {
        this.eventPointOnPolyline = eventPointOnPolyline;
    }
}
