/*
 * Screen that opens a book. onCreate reads the app and book preferences and the book's DB
 * controllers, builds a CADEngine on the CAD view, and registers the activity and engine on the
 * book; it first keeps the pair they replace, which onDestroy gives back. bindViews hooks each
 * footer, action, draw and GNSS button to a listener built with this activity and the button's
 * index, and those listeners reach its fields through the static accessors. Tools started from the
 * panels save the entities they complete into the book's database on a background thread, then
 * post a CAD redraw and a tab refresh to the UI thread. Reloads of the whole book run in the
 * background under ENTITY_LOCK.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.sima.Dialogs.Books.Layers.Projects.Plants.BLPPlantAddEditDialog;
import it.quatalia.sima.Helpers.Databases.Books.Layers.Projects.Plants.BLPPlantDBHelper;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Generals.SGeneralAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.SDistoAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.SNTRIPAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.SRadioAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Adapters.Fragments.Pagers.Books.BookFPAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Circles.BLCircleDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Lines.BLLineDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.PolyLines.BLPolyLineDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Texts.BLTextDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Defines.Books.CADs.DBCAD;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points.BLPointDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points.BLPointFastActionsDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.TrustPoints.TrustPointInfoDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Points.BasePointRTKInfoDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.PuntiFiduciali.PFDataModel;
import it.quatalia.tpad.Modules.Root.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Root.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Root.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Root.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Root.Enums.Books.CADs.EBCADOperationMode;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Attachments.BAttachmentDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Circles.BLCircleDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Lines.BLLineDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.PolyLines.BLPolyLineDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Texts.BLTextDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws.DBLLineCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws.DBLPolyLineCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RIntersectionPointCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RTrackPointCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Touches.TTapCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.DataTypes.ConcurrentEntitiesList;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.DataTypes.Intents.ExtendedIntent;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Views.CADView;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Root.Views.Pagers.ViewPager;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Trackings.TrackingPreferencesModel;
import it.quatalia.tpad.R;

/**
 * The screen a book opens in: the CAD view of the book, its tabs, the footer tools and their panels.
 * Its listeners are the top-level classes of this package (ToolClickListener, DrawToolClickListener,
 * ActionButtonListener, ActionClickListener).
 */
public class BookAppCompatActivity extends ABookAppCompatActivity {

    /**
     * Click handler base of the GNSS action buttons: the activity and the button index (the mode).
     */
    public static class CadToolsSetup {
        /**
         * The screen whose state the button acts on.
         */
        public final BookAppCompatActivity activity;
        /**
         * Index of the button in its id array.
         */
        public final int buttonIndex;
        /**
         * Always equal to buttonIndex, as set by the constructor.
         */
        public final int mode;

        /**
         * The index is stored twice, as buttonIndex and as mode.
         */
        public CadToolsSetup(BookAppCompatActivity activity, int buttonIndex) {
            this.activity = activity;
            this.buttonIndex = buttonIndex;
            this.mode = buttonIndex;
        }
    }

    /**
     * Each value opens one settings screen in showSettingCompactAtivity.
     */
    public enum SettingsAppCompactActivites { BASE_SETTING, ANTENNA_SETTING, DISTO_SETTING, NTRIP_SETTING }

    // region Locks

    public static final Object LOCK_CAD = new Object();
    /**
     * Public monitor exposed as a plain static field.
     */
    public static final Object SYNC_OBJECT = new Object();
    private static final Object DATA_LOCK = new Object();
    /**
     * Held in loadCADEngineEntitiesFromDB while the engine reloads its entities from the DB, so
     * two reloads never run at once.
     */
    private static final Object ENTITY_LOCK = new Object();
    /**
     * Held by the back button while it flips gridVisible and shows or hides the track panel.
     */
    private static final Object LAYOUT_LOCK = new Object();

    /**
     * These getters return the same static objects, so callers outside this class synchronize on
     * the monitors used here.
     */
    public static Object getLockObject() { return LOCK_CAD; }
    public static Object getLayoutLock() { return LAYOUT_LOCK; }
    public static Object getDataLock() { return DATA_LOCK; }
    public static Object getEntityLock() { return ENTITY_LOCK; }

    // endregion

    // region Layout ids

    /** Footer tools: 0 selection, 1 GNSS radio, 2 draw, 3 COGO, 4 measures, 5 view, 6 raster, 7 active layer colour. */
    private static final int[] TOOL_IDS = { R.id.ab_vTool0, R.id.ab_vTool1, R.id.ab_vTool2, R.id.ab_vTool3, R.id.ab_vTool4, R.id.ab_vTool5, R.id.ab_vTool6, R.id.ab_vTool7 };
    /** The panel each footer tool opens (same order). */
    private static final int[] PANEL_IDS = { R.id.ab_llPanel0, R.id.ab_llPanel1, R.id.ab_llPanel2, R.id.ab_llPanel3, R.id.ab_llPanel4, R.id.ab_llPanel5, R.id.ab_llPanel6, R.id.ab_llPanel7 };
    /** Selection actions: 0 move, 1 delete, 2 clear selection. */
    private static final int[] ACTION_IDS = { R.id.ab_vActionMove, R.id.ab_vActionDelete, R.id.ab_vActionClear };
    /** Draw: 0 text, 1 point, 2 line, 3 polyline, 4 circle. */
    private static final int[] DRAW_IDS = { R.id.ab_vDrawText, R.id.ab_vDrawPoint, R.id.ab_vDrawLine, R.id.ab_vDrawPolyLine, R.id.ab_vDrawCircle };
    /** GNSS: 0 stop, 1 measure, 2 measure and save, 3 continuous, 4 track, 5 intersection, 6 draw, 7 centre, 8 settings. */
    private static final int[] GNSS_IDS = { R.id.ab_vGNSS0, R.id.ab_vGNSS1, R.id.ab_vGNSS2, R.id.ab_vGNSS3, R.id.ab_vGNSS4, R.id.ab_vGNSS5, R.id.ab_vGNSS6, R.id.ab_vGNSS7, R.id.ab_vGNSS8 };
    /** Lateral GNSS draw bar: 0 line, 1 polyline, 2 circle. */
    private static final int[] LATERAL_IDS = { R.id.ab_vLateralLine, R.id.ab_vLateralPolyLine, R.id.ab_vLateralCircle };
    /** COGO tools, in the order of cogoTool(int). */
    private static final int[] COGO_IDS = { R.id.ab_vCOGOAveragePoint, R.id.ab_vCOGOCircularCurvedStake, R.id.ab_vCOGODivideInEqualPart,
            R.id.ab_vCOGOFourthRectanglePoint, R.id.ab_vCOGOIntersectionBySlope, R.id.ab_vCOGOPointForExtension, R.id.ab_vCOGOPointForIntersection,
            R.id.ab_vCOGOPointForProjection, R.id.ab_vCOGOPointIrradiation, R.id.ab_vCOGOPointOnDevelopArc, R.id.ab_vCOGOPointSquare,
            R.id.ab_vCOGORegularGrid, R.id.ab_vCOGOSlopeFromTwoPoint };
    /** Measures: 0 area, 1 distance, 2 perimeter. */
    private static final int[] MEASURE_IDS = { R.id.ab_vMeasureArea, R.id.ab_vMeasureDistance, R.id.ab_vMeasurePerimeter };
    /** View: 0 window zoom, 1 zoom extents. */
    private static final int[] VIEW_IDS = { R.id.ab_vWindowZoom, R.id.ab_vZoomExtents };

    // endregion

    // region Engine, tools and state

    public CADView cadView;
    public CADEngine cadEngine;
    /**
     * Book activity that was registered on the book before this one; onDestroy registers it again
     * if it is not finishing.
     */
    public BookAppCompatActivity previousActivity;
    /**
     * Engine that was registered on the book before this one, restored together with
     * previousActivity.
     */
    public CADEngine previousEngine;
    /**
     * Engine list stored under the SELECTED_ENTITIES key; clearSelection and updateSelection
     * change it.
     */
    public ConcurrentEntitiesList selectedEntities;
    /**
     * Active layer read in onCreate and read again by invalidateActiveLayer.
     */
    public BLayerModel activeLayer;

    /**
     * Passed to the line, polyline and circle tool factories; the knock button on the track panel
     * does nothing while it is null.
     */
    public RadioCommandTool radioTool;
    public RContinueKnockPointCommandTool continueKnockTool;
    public RTrackPointCommandTool trackPointTool;
    /**
     * Set from outside through setIntersectionTool.
     */
    public RIntersectionPointCommandTool intersectionTool;
    /** The point the track tool follows (set by trackBLPoint). */
    public BLPointModel trackedPoint;
    /**
     * centerOnCad centres the CAD on this entity's cartesian point; while it is null the button
     * only gets untagged.
     */
    public RArrowEntity completedArrowEntity;
    /**
     * The knock button on the track panel stays inactive while this is null.
     */
    public BLPointModel pointModel;
    public UndoRedoController undoRedoController;
    public MediaPlayer mediaPlayer;

    /**
     * Public state flags, read and written through the static accessors and by the listeners.
     */
    public boolean antennaPending;
    /**
     * Set in onCreate to the SiMa flavor flag, the same value passed to the engine.
     */
    public boolean cadEnabled;
    /**
     * True while a pointer is down on the CAD view; the swipe refresh callback returns it, so the
     * pull to refresh stays blocked during a CAD drag.
     */
    public boolean cadTouched;
    public boolean tiltVisible;
    public boolean isFooterVisible = true;
    public boolean isLightBackground;
    public boolean isBusy2;
    /**
     * Toggled by the back button; refreshViews copies it into the track panel's visibility.
     */
    public boolean gridVisible;
    public boolean attachmentSyncDone;
    /**
     * Read by shouldResetTool.
     */
    public boolean resetToolPending;
    /**
     * Read by isAnimating.
     */
    public boolean animating;
    public int pointCount;
    public Integer lastPointId;
    public Integer permissionEventId;
    public Object permissionTask;
    /**
     * One entry per lateral GNSS draw button; in updateMainLayouts, index i pairs with
     * panelGrids[i].
     */
    public final boolean[] checkStates = new boolean[3];
    /**
     * Dispatched by onConfigurationChanged; setRotationDeviceEvent replaces it, and at most one is
     * kept.
     */
    public AEventModel rotationDeviceEvent;
    /**
     * Dialogs opened by a CAD tap; the next touch event dismisses them before anything else runs.
     */
    public Dialog fastActionsDialog, trustPointDialog;

    // endregion

    // region Preferences and DB controllers

    public ReliefPreferencesModel reliefPreferences;
    /**
     * Like reliefPreferences, these fields are assigned once in onCreate: relief, radio and
     * tracking come from the app preferences, the rest from the book.
     */
    public RadioPreferencesModel radioPreferences;
    public TrackingPreferencesModel trackingPreferences;
    public BPreferencesModel bookPreferences;
    public BGNSSPreferencesModel gnssPreferences;
    public BRSRotoTranslationPreferencesModel rotoTranslationPreferences;

    /**
     * Each one is taken from the book by its class in onCreate and stays null until then, so the
     * static accessors return null before it.
     */
    public BLayerDBController layerDbController;
    public BLPointDBController pointDbController;
    public BLLineDBController lineDbController;
    public BLPolyLineDBController polyLineDbController;
    public BLCircleDBController circleDbController;
    public BLTextDBController textDbController;
    public BMetaDBController metaDbController;
    public BAttachmentDBController attachmentDbController;
    public TBReferenceSystemDBController referenceSystemDbController;

    // endregion

    // region Views

    public TabLayout tabLayout;
    /**
     * onBackPressed hides it first, and selecting a tab shows it again.
     */
    public ViewPager viewPager;
    /**
     * invalidateDataSet notifies it so the tab pages reflect the book.
     */
    public BookFPAdapter pagerAdapter;

    /**
     * Set in bindViews: the eight footer tool views, in TOOL_IDS order; toolGridLayouts refers to
     * the same array.
     */
    public View[] toolLayouts;
    public View[] toolGridLayouts;
    /**
     * The footer panels, in PANEL_IDS order; invalidateFootersUI shows only the one equal to
     * activeGrid.
     */
    public View[] activeGrids;
    /**
     * The selection action views; controlLayouts refers to the same array.
     */
    public View[] actionLayouts;
    public View[] controlLayouts;
    /**
     * The draw buttons, in DRAW_IDS order.
     */
    public View[] cadLayouts;
    /**
     * The GNSS buttons, in GNSS_IDS order; trackBLPoint clicks index 4, and invalidateFootersUI
     * selects indices 6 and 7.
     */
    public View[] buttonLayouts;
    /**
     * The three lateral GNSS draw buttons, in LATERAL_IDS order.
     */
    public View[] panelGrids;
    /**
     * In bindViews, areaGrid and centerOnCadButton are GNSS buttons 6 and 7, and the lateral views
     * and gridG are the entries of panelGrids.
     */
    public View areaGrid, centerOnCadButton, gridG, lateralLineLayout, lateralPolyLineLayout, gnssBar, backButton;
    /**
     * The footer tool that is active and its open panel; both are null when nothing is open, and
     * onBackPressed checks activeGrid.
     */
    public View activeTool, activeGrid, bodyLayout;

    /** Track point panel. */
    public View trackPanel, rippleLayout, hintView, labelView, textView, xDivisorLayout, mapBackground, northText, outerCircleLayout;
    /**
     * Track panel views and arrow drawables, bound in bindViews.
     */
    public TextView secondaryTitle, primaryTitle, xLabel, yLabel, pointNameView, distanceLabel;
    public ImageView xArrowView, yArrowView;
    public Drawable primaryIcon, arrowUpDrawable, arrowDownDrawable, arrowLeftDrawable, arrowRightDrawable;

    // endregion

    // region Static accessors used by the listeners

    public static View[] getModeLayouts(BookAppCompatActivity a) { return a.toolLayouts; }
    /**
     * Returns the same array as getModeLayouts.
     */
    public static View[] getToolGrids(BookAppCompatActivity a) { return a.toolLayouts; }
    public static View[] getActionLayouts(BookAppCompatActivity a) { return a.actionLayouts; }
    /**
     * Returns the same array as getActionLayouts.
     */
    public static View[] gridRows(BookAppCompatActivity a) { return a.actionLayouts; }
    /**
     * The draw buttons.
     */
    public static View[] getXGrids(BookAppCompatActivity a) { return a.cadLayouts; }
    /**
     * The GNSS buttons.
     */
    public static View[] getWGrids(BookAppCompatActivity a) { return a.buttonLayouts; }
    public static View[] getPanelGrids(BookAppCompatActivity a) { return a.panelGrids; }
    public static boolean[] getCheckStates(BookAppCompatActivity a) { return a.checkStates; }
    public static CADView getCadView(BookAppCompatActivity a) { return a.cadView; }
    /**
     * This getter and getPointsView both return the engine, like getCadEngine.
     */
    public static CADEngine getMainGrid(BookAppCompatActivity a) { return a.cadEngine; }
    public static CADEngine getPointsView(BookAppCompatActivity a) { return a.cadEngine; }
    public static CADEngine getCadEngine(BookAppCompatActivity a) { return a.cadEngine; }
    public static View getRippleLayout(BookAppCompatActivity a) { return a.rippleLayout; }
    public static ImageView getXArrowView(BookAppCompatActivity a) { return a.xArrowView; }
    public static ImageView getYArrowView(BookAppCompatActivity a) { return a.yArrowView; }
    public static TextView getDistanceLabel(BookAppCompatActivity a) { return a.distanceLabel; }
    public static ConcurrentEntitiesList getSelectionHolder(BookAppCompatActivity a) { return a.selectedEntities; }
    /**
     * The active layer as of onCreate or the last invalidateActiveLayer.
     */
    public static BLayerModel getEditedLayer(BookAppCompatActivity a) { return a.activeLayer; }
    public static BLayerDBController getLayerDbController(BookAppCompatActivity a) { return a.layerDbController; }
    public static BLPointDBController getPointDbController(BookAppCompatActivity a) { return a.pointDbController; }
    public static BLLineDBController getLineDatabase(BookAppCompatActivity a) { return a.lineDbController; }
    public static BLCircleDBController getCircleDatabase(BookAppCompatActivity a) { return a.circleDbController; }
    public static BLTextDBController getTextDatabase(BookAppCompatActivity a) { return a.textDbController; }
    public static Integer getPermissionEventId(BookAppCompatActivity a) { return a.permissionEventId; }
    /**
     * These setters let the listeners store the permission request state on the screen.
     */
    public static void setPermissionEventId(BookAppCompatActivity a, Integer id) { a.permissionEventId = id; }
    public static void setPermissionTask(BookAppCompatActivity a, Object task) { a.permissionTask = task; }
    public static void setIntersectionTool(BookAppCompatActivity a, RIntersectionPointCommandTool tool) { a.intersectionTool = tool; }
    public static boolean isAnimating(BookAppCompatActivity a) { return a.animating; }
    public static boolean isCadEnabled(BookAppCompatActivity a) { return a.cadEnabled; }
    public static boolean shouldResetTool(BookAppCompatActivity a) { return a.resetToolPending; }

    /**
     * Un-highlights and empties the selection, then updates the footers.
     */
    public static void clearSelection(BookAppCompatActivity a, Object unused) {
        a.clearSelection();
        a.invalidateFootersUI();
    }

    /**
     * Redraws and refreshes the tabs, without reloading from the DB.
     */
    public static void resetCadState(BookAppCompatActivity a) {
        a.cadEngine.invalidate();
        a.invalidateDataSet();
    }

    public static void plantFastActionsDialog(BookAppCompatActivity a, Boolean enabled) {
        // Only Boolean.TRUE enables the fast actions; false and null both disable them.
        if (Boolean.TRUE.equals(enabled))
            a.cadEngine.enableFastActions();
        else
            a.cadEngine.disableFastActions();
    }

    // endregion

    // region Saving and deleting entities

    /**
     * Saves a knocked or computed point, with its medias, in the active layer; null when not stored.
     */
    public static BLPointModel getPointModelOf(BookAppCompatActivity a, PointTpgModel point, AttachmentModel[] medias) {
        // A null point returns at once and never reaches the DB.
        if (point == null)
            return null;
        // Runs on the calling thread; the callers in this class call it from a background thread
        // or from a listener.
        BLPointModel saved = BLPointDBHelper.add(a.layerDbController, a.pointDbController, point, a.book, a.attachmentDbController, medias);
        // Only a positive ID counts as stored. The reload is posted to the UI thread, and
        // loadCADEngineEntitiesFromDB moves the DB work to a background thread again.
        if (saved != null && saved.getID() > 0)
            ThreadController.runOnForeground(new Runnable() { @Override public void run() { a.loadCADEngineEntitiesFromDB(); } });
        // The helper's model is returned as it is.
        return saved;
    }

    /**
     * Same as getPointModelOf with no medias; the result is dropped.
     */
    public static void savePointTpg(BookAppCompatActivity a, PointTpgModel point) {
        getPointModelOf(a, point, null);
    }

    /**
     * Same as getPointModelOf for this screen; the result is dropped.
     */
    public void savePointTpgWithAttachments(PointTpgModel point, AttachmentModel[] medias) {
        getPointModelOf(this, point, medias);
    }

    /**
     * Also just saves the point with its medias through getPointModelOf.
     */
    public static void openPointMedias(BookAppCompatActivity a, PointTpgModel point, AttachmentModel[] medias) {
        getPointModelOf(a, point, medias);
    }

    /**
     * A point made by the intersection tool: saved with the medias of its model.
     */
    public static void onPointCompleted(BookAppCompatActivity a, BLPointEntity entity) {
        // The model is built from the entity the intersection tool completed.
        BLPointModel model = entity.asModel();
        BLPointModel saved = BLPointDBHelper.add(a.layerDbController, a.pointDbController, model, a.book, a.attachmentDbController);
        // Only a stored point (ID above zero) gives its stored values back to the entity.
        if (saved != null && saved.getID() > 0)
            entity.shallowLoadFromModel(saved);
        // The redraw is posted whether or not the save worked; unlike getPointModelOf, the book is
        // not reloaded.
        ThreadController.runOnForeground(new Runnable() { @Override public void run() { a.cadEngine.invalidate(); } });
    }

    public static void createPlantModel(BookAppCompatActivity a, BLPPlantModel plant, AttachmentModel[] photos, String remoteAction) {
        // The plant and its photos go to the book in one add/edit action; no result is checked
        // before the reload.
        BLPPlantDBHelper.addEditDeleteAttachments(a.book, BLPPlantDBHelper.newAddEditDBAction(plant, photos));
        ThreadController.runOnForeground(new Runnable() { @Override public void run() { a.loadCADEngineEntitiesFromDB(); } });
    }

    /**
     * Deletes the entities from the book's database and from the CAD; false when one of them could not be deleted.
     */
    public static boolean deleteEntities(BookAppCompatActivity a, AEntity[] entities) {
        // A null array returns false; an empty array returns true, because the loop never runs.
        if (entities == null)
            return false;
        // The result is the AND of every delete result. For example, with three entities where the
        // second fails: true & true, then & false, then & true, which gives false.
        boolean deleted = true;
        for (AEntity entity : entities) {
            // Null entries are skipped and do not change the result.
            if (entity == null)
                continue;
            boolean ok;
            // Each type is deleted through its own controller by its model's ID; any other entity
            // type counts as a failure.
            if (entity instanceof BLPointEntity)
                ok = BLPointDBHelper.delete(a.pointDbController, ((BLPointEntity) entity).asModel().getID());
            else if (entity instanceof BLLineEntity)
                ok = BLLineDBHelper.delete(a.lineDbController, ((BLLineEntity) entity).asModel().getID());
            else if (entity instanceof BLPolyLineEntity)
                ok = BLPolyLineDBHelper.delete(a.polyLineDbController, ((BLPolyLineEntity) entity).asModel().getID());
            else if (entity instanceof BLCircleEntity)
                ok = BLCircleDBHelper.delete(a.circleDbController, ((BLCircleEntity) entity).asModel().getID());
            else if (entity instanceof BLTextEntity)
                ok = BLTextDBHelper.delete(a.textDbController, ((BLTextEntity) entity).asModel().getID());
            else
                ok = false;
            // Only an entity whose row was deleted leaves the CAD, so one that fails stays on
            // screen while the loop goes on with the rest.
            if (ok)
                entity.delete();
            deleted &= ok;
        }
        return deleted;
    }

    /**
     * Saves each completed point of the draw and COGO tools.
     */
    public AEventTModel<BLPointEntity> pointEntityListener() {
        return new AEventTModel<BLPointEntity>() {
            @Override
            public boolean dispatch(BLPointEntity entity) {
                // A point still being placed returns false and is not saved.
                if (entity == null || !entity.getIsCompleted())
                    return false;
                // The DB work leaves the UI thread, and dispatch returns true at once, before the
                // save ends.
                ThreadController.runOnBackground(new Runnable() { @Override public void run() {
                    // A point already stored (the point square dispatches before and after its edit dialog) is updated.
                    BLPointModel point = entity.asModel(), saved = point.getID() > 0 ? storeEdit(point) : BLPointDBHelper.add(layerDbController, pointDbController, point, book, attachmentDbController);
                    // When the save gives no model or an ID below 1, the point is removed from the
                    // CAD on the UI thread, so it does not stay drawn unsaved.
                    if (saved == null || saved.getID() < 1) {
                        ThreadController.runOnForeground(new Runnable() { @Override public void run() { entity.delete(); cadEngine.invalidate(); } });
                        return;
                    }
                    // This runs on the background thread, before the redraw is posted.
                    entity.shallowLoadFromModel(saved);
                    // Redraw and tab refresh run together on the UI thread.
                    ThreadController.runOnForeground(new Runnable() { @Override public void run() { cadEngine.invalidate(); invalidateDataSet(); } });
                }});
                return true;
            }
        };
    }

    /** Updates a stored point's names and heights and adds its new medias; null when the point could not be updated. */
    private BLPointModel storeEdit(BLPointModel point) {
        // When the edit reports false, null is returned and the caller deletes the entity; in that
        // case no medias are added.
        if (!BLPointDBHelper.edit(pointDbController, point.getID(), point.getName(), point.getCode(), point.getDescription(), point.getRadioHeight(), point.getPoleHeight()))
            return null;
        // Each non-null attachment is added under the point's ID and name as a BL_POINT
        // attachment.
        if (point.getAttachments() != null)
            for (AttachmentModel media : point.getAttachments())
                if (media != null)
                    BAttachmentDBHelper.add(book, point.getID(), point.getName(), EBAEntityType.BL_POINT, media);
        // The same model comes back with its positive ID, so the caller's check passes.
        return point;
    }

    /** A point measured with GNSS for a line or polyline vertex is saved in the book too, within the demo limit. */
    public AEventTModel<PointTpgModel> measuredPointSaver() {
        return new AEventTModel<PointTpgModel>() {
            @Override
            public boolean dispatch(PointTpgModel point) {
                // That call shows the limit dialog when the limit is reached; the point is then
                // not saved and the tool gets false.
                if (Application.showMaxPointsToKnockDialogIfReached())
                    return false;
                // savePointTpg runs on a background thread and reloads the book after a successful
                // insert.
                ThreadController.runOnBackground(new Runnable() { @Override public void run() { savePointTpg(BookAppCompatActivity.this, point); } });
                return true;
            }
        };
    }

    public ICommandTool<BLLineEntity> getAndSaveLineCommandTool() {
        // The engine builds the tool around radioTool.
        ICommandTool<BLLineEntity> tool = cadEngine.newDBLLineCommandTool(radioTool);
        // Only the DB line tool type has the vertex hook; with it, GNSS-measured vertices are also
        // saved as points.
        if (tool instanceof DBLLineCommandTool)
            ((DBLLineCommandTool) tool).setEventPointOnLine(measuredPointSaver());
        // A null tool is returned without a save handler.
        if (tool != null)
            tool.addEditEntityEvent(new AEventTModel<BLLineEntity>() {
                @Override
                public boolean dispatch(BLLineEntity entity) {
                    if (entity == null || !entity.getIsCompleted())
                        return false;
                    ThreadController.runOnBackground(new Runnable() { @Override public void run() {
                        // The result is held as Object and cast to the line model for its ID and
                        // for shallowLoadFromModel.
                        Object saved = BLLineDBHelper.add(layerDbController, lineDbController, entity.asModel());
                        // afterSave only posts work to the UI thread, so that work and the
                        // shallowLoadFromModel call below can run in either order.
                        afterSave(entity, saved == null ? null : ((it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines.BLLineModel) saved).getID());
                        if (saved != null) entity.shallowLoadFromModel((it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines.BLLineModel) saved);
                    }});
                    return true;
                }
            });
        return tool;
    }

    public ICommandTool<BLPolyLineEntity> getAndSavePolyLineCommandTool() {
        // Unlike the line tool, the polyline tool also gets the continuous knock tool.
        ICommandTool<BLPolyLineEntity> tool = cadEngine.newDBLPolyLineCommandTool(radioTool, continueKnockTool);
        // Only the DB polyline tool type has the vertex hook that saves GNSS-measured vertices as
        // points.
        if (tool instanceof DBLPolyLineCommandTool)
            ((DBLPolyLineCommandTool) tool).setEventPointOnPolyline(measuredPointSaver());
        if (tool != null)
            tool.addEditEntityEvent(new AEventTModel<BLPolyLineEntity>() {
                @Override
                public boolean dispatch(BLPolyLineEntity entity) {
                    if (entity == null || !entity.getIsCompleted())
                        return false;
                    ThreadController.runOnBackground(new Runnable() { @Override public void run() {
                        // The entity's model is turned into a polyline geometry model before add.
                        it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.BLPolyLineModel saved = BLPolyLineDBHelper.add(layerDbController, polyLineDbController, entity.asModel().toPolyLineGmtModel());
                        afterSave(entity, saved == null ? null : saved.getID());
                        if (saved != null) entity.shallowLoadFromModel(saved);
                    }});
                    return true;
                }
            });
        return tool;
    }

    public ICommandTool<BLCircleEntity> createCircleTool() {
        // The circle tool gets no vertex hook, so measured points are not saved one by one.
        ICommandTool<BLCircleEntity> tool = cadEngine.newDBLCircleCommandTool(radioTool);
        if (tool != null)
            tool.addEditEntityEvent(new AEventTModel<BLCircleEntity>() {
                @Override
                public boolean dispatch(BLCircleEntity entity) {
                    if (entity == null || !entity.getIsCompleted())
                        return false;
                    ThreadController.runOnBackground(new Runnable() { @Override public void run() {
                        it.quatalia.tpad.Modules.Root.Models.Books.Layers.Circles.BLCircleModel saved = BLCircleDBHelper.add(layerDbController, circleDbController, entity.asModel());
                        afterSave(entity, saved == null ? null : saved.getID());
                        if (saved != null) entity.shallowLoadFromModel(saved);
                    }});
                    return true;
                }
            });
        return tool;
    }

    /** Draw button 3: the polyline tool. */
    public ICommandTool createFourthGridCommandTool() { return getAndSavePolyLineCommandTool(); }

    /** Draw button 4: the circle tool. */
    public ICommandTool createFifthGridCommandTool() { return createCircleTool(); }

    /** An entity the DB refused is removed from the CAD; one that a reload dropped is loaded again; the CAD is redrawn. */
    private void afterSave(AEntity entity, Integer id) {
        ThreadController.runOnForeground(new Runnable() { @Override public void run() {
            if (id == null || id < 1)
                entity.delete();
            // A reload of the book (a GNSS-measured vertex saved meanwhile) may have dropped the entity before it was stored.
            else if (!cadEngine.hasEntity(entity))
                loadCADEngineEntitiesFromDB();
            // The redraw and tab refresh run in every case.
            cadEngine.invalidate();
            invalidateDataSet();
        }});
    }

    // endregion

    // region Life cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass runs first and may already finish the screen.
        super.onCreate(savedInstanceState);
        // With no book, or a finishing screen, nothing below runs, so every view, engine and
        // controller field stays null.
        if (book == null || isFinishing())
            return;

        // The layout must be set before bindViews looks up views in it.
        setContentView(R.layout.app_compat_activity__book);

        reliefPreferences = getPreferences().getReliefPreferences();
        radioPreferences = getPreferences().getRadioPreferences();
        trackingPreferences = getPreferences().getTrackingPreferences();
        bookPreferences = book.getPreferences();
        gnssPreferences = bookPreferences.getGNSSPreferences();
        // The roto-translation preferences sit inside the book's reference system preferences.
        rotoTranslationPreferences = bookPreferences.getReferenceSystemPreferences().getRotoTranslationPreferences();

        // Each controller is fetched from the book by its class.
        layerDbController = book.getSQLDBController(BLayerDBController.class);
        pointDbController = book.getSQLDBController(BLPointDBController.class);
        lineDbController = book.getSQLDBController(BLLineDBController.class);
        polyLineDbController = book.getSQLDBController(BLPolyLineDBController.class);
        circleDbController = book.getSQLDBController(BLCircleDBController.class);
        textDbController = book.getSQLDBController(BLTextDBController.class);
        metaDbController = book.getSQLDBController(BMetaDBController.class);
        attachmentDbController = book.getSQLDBController(BAttachmentDBController.class);
        referenceSystemDbController = book.getSQLDBController(TBReferenceSystemDBController.class);
        undoRedoController = UndoRedoController.getInstance();
        // The active layer at open time; invalidateActiveLayer reads it again later.
        activeLayer = layerDbController.getActive();
        // SiMa: the book takes its remote project and plants before the engine loads it.
        if (isSiMaFlavor())
            it.quatalia.sima.Module.Inject.BookModel.refreshUsingRemoteData(book);

        // The engine draws the book in the CAD view of the layout; the book keeps both.
        cadView = findViewById(R.id.ab_cvCAD);
        // SiMa: the engine holds the plants, and "Misura"/"Salva" add a plant (the plant dialog).
        cadEnabled = isSiMaFlavor();
        // The SiMa flag is the last argument, as it is for cadEnabled just above.
        cadEngine = new CADEngine(0, this, book, getPreferences(), getRadioController(), getSPController(), cadView, isSiMaFlavor());
        // A point selection screen opens over the book's own screen, which takes the book back when it closes.
        previousActivity = book.getAppCompatActivity();
        // The book's current pair is read before it is replaced, so onDestroy can give it back.
        previousEngine = book.getCADEngine();
        book.wholeCADEngine(cadEngine);
        book.wholeAppCompatActivity(this);
        // The list is created or fetched under the SELECTED_ENTITIES key.
        selectedEntities = cadEngine.addgetEntitiesList(it.quatalia.tpad.Modules.Root.Modules.CADModule.Defines.DConcurrentEntitiesList.Key.SELECTED_ENTITIES);
        // Entities are loaded only once the engine reports it is initialized; in point selection
        // mode, the tap tool starts at that point too.
        cadEngine.addEditOnInitializedEvent(new AEventModel() {
            @Override
            public boolean dispatch() {
                loadCADEngineEntitiesFromDB();
                if (operationMode == EBCADOperationMode.ON_POINT_SELECTION)
                    startPointSelection();
                return true;
            }
        });

        // Each touch event goes to onCADTap, and its result goes back to the engine.
        cadEngine.addEditOnTouchEvent(new AEventTModel<TouchEventModel>() {
            @Override
            public boolean dispatch(TouchEventModel event) {
                return onCADTap(event);
            }
        });

        // bindViews must come before invalidateUI, which reads activeGrids, buttonLayouts and
        // bodyLayout.
        bindViews();
        bindTabs();
        invalidateUI();
        // A drag that starts on the CAD pans it: the pull to refresh starts outside the CAD only.
        cadView.setOnTouchListener((v, event) -> {
            // Set by down and move, and cleared by up or cancel.
            cadTouched = event.getActionMasked() != MotionEvent.ACTION_UP && event.getActionMasked() != MotionEvent.ACTION_CANCEL;
            // Returning false leaves the touch to the CAD view itself.
            return false;
        });
        // The callback reports that the child can scroll up while the CAD is touched, which keeps
        // the refresh gesture from starting.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> cadTouched);
    }

    @Override
    public void onDestroy() {
        // The engine is told it is closing before any running tool is stopped.
        if (cadEngine != null) {
            cadEngine.setIsClosing(true);
            if (cadEngine.isCommandToolActive())
                cadEngine.stopCommandTool();
        }
        // Only the activity that holds the book now unregisters, so an older screen closing later
        // does not remove a newer one.
        if (book != null && book.getAppCompatActivity() == this) {
            book.unwholeCADEngine();
            book.unwholeAppCompatActivity();
            // The previous screen takes the book back only while it is not finishing.
            if (previousActivity != null && !previousActivity.isFinishing()) {
                book.wholeCADEngine(previousEngine);
                book.wholeAppCompatActivity(previousActivity);
            }
        }
        // The superclass is destroyed last, after the book has been handed back.
        super.onDestroy();
    }

    /**
     * Back folds the open tab page, then the open footer panel, and returns to the CAD (the tabs' zooms call it so);
     * only with nothing open does it leave the book.
     */
    @Override
    public void onBackPressed() {
        if (viewPager != null && viewPager.getVisibility() == View.VISIBLE)
            viewPager.setVisibility(View.GONE);
        else if (activeGrid != null) {
            // setActiveGrid(null, null) untags the active tool; invalidateFootersUI then hides
            // every panel, since none equals null.
            setActiveGrid(null, null);
            invalidateFootersUI();
        } else
            super.onBackPressed();
    }

    @Override
    public void onBackgroundRefresh() {
        // The tab refresh may be asked for off the UI thread, so it is posted there.
        ThreadController.runOnForeground(new Runnable() { @Override public void run() { invalidateDataSet(); } });
    }

    // endregion

    // region Views and tabs

    private View[] views(int[] ids) {
        // Views come in the order of the ids, so each index matches the button numbering in the id
        // comments; findViewById gives null for an id not in the layout.
        View[] result = new View[ids.length];
        for (int i = 0; i < ids.length; i++)
            result[i] = findViewById(ids[i]);
        return result;
    }

    public void bindViews() {
        // In each chained assignment, both fields refer to the same array.
        toolLayouts = toolGridLayouts = views(TOOL_IDS);
        activeGrids = views(PANEL_IDS);
        actionLayouts = controlLayouts = views(ACTION_IDS);
        cadLayouts = views(DRAW_IDS);
        buttonLayouts = views(GNSS_IDS);
        panelGrids = views(LATERAL_IDS);
        // GNSS buttons 6 (draw) and 7 (centre).
        areaGrid = buttonLayouts[6];
        centerOnCadButton = buttonLayouts[7];
        // Lateral buttons 0 (line), 1 (polyline) and 2 (circle).
        lateralLineLayout = panelGrids[0];
        lateralPolyLineLayout = panelGrids[1];
        gridG = panelGrids[2];
        gnssBar = findViewById(R.id.ab_llGNSSBar);
        backButton = findViewById(R.id.ab_vBack);
        bodyLayout = findViewById(R.id.ab_flBody);

        trackPanel = findViewById(R.id.ab_rlTrack);
        rippleLayout = findViewById(R.id.ab_vTrackRipple);
        hintView = findViewById(R.id.ab_vTrackHint);
        labelView = findViewById(R.id.ab_vTrackLabel);
        textView = findViewById(R.id.ab_vTrackMarker);
        xDivisorLayout = findViewById(R.id.ab_vTrackDivisor);
        mapBackground = findViewById(R.id.ab_vTrackBackground);
        northText = findViewById(R.id.ab_vTrackNorth);
        outerCircleLayout = findViewById(R.id.ab_vTrackCircle);
        secondaryTitle = findViewById(R.id.ab_tvTrackSecondaryTitle);
        primaryTitle = findViewById(R.id.ab_tvTrackPrimaryTitle);
        xLabel = findViewById(R.id.ab_tvTrackX);
        yLabel = findViewById(R.id.ab_tvTrackY);
        distanceLabel = findViewById(R.id.ab_tvTrackDistance);
        pointNameView = findViewById(R.id.ab_tvTrackPointName);
        xArrowView = findViewById(R.id.ab_ivTrackX);
        yArrowView = findViewById(R.id.ab_ivTrackY);
        primaryIcon = getDrawable(R.drawable.ab_marker);
        arrowUpDrawable = getDrawable(R.drawable.ab_arrow_up);
        arrowDownDrawable = getDrawable(R.drawable.ab_arrow_down);
        arrowLeftDrawable = getDrawable(R.drawable.ab_arrow_left);
        arrowRightDrawable = getDrawable(R.drawable.ab_arrow_right);

        // Each listener gets this activity and the button's index in its id array.
        for (int i = 0; i < toolLayouts.length; i++)
            toolLayouts[i].setOnClickListener(new ToolClickListener(this, i));
        for (int i = 0; i < actionLayouts.length; i++)
            actionLayouts[i].setOnClickListener(new ActionButtonListener(this, i));
        for (int i = 0; i < cadLayouts.length; i++)
            cadLayouts[i].setOnClickListener(new DrawToolClickListener(this, i));
        for (int i = 0; i < buttonLayouts.length; i++)
            buttonLayouts[i].setOnClickListener(new ActionClickListener(this, i));
        // The loop index goes into a final local so each lambda keeps its own value; COGO tools
        // save the points they complete.
        for (int i = 0; i < COGO_IDS.length; i++) {
            final int index = i;
            findViewById(COGO_IDS[i]).setOnClickListener(v -> startTool(cogoTool(index), true));
        }
        // The measure, window zoom and raster tools pass false, so they save no points.
        findViewById(MEASURE_IDS[0]).setOnClickListener(v -> startTool(cadEngine.newBMAreaCommandTool(), false));
        findViewById(MEASURE_IDS[1]).setOnClickListener(v -> startTool(cadEngine.newBMDistanceBetweenTwoPointsCommandTool(), false));
        findViewById(MEASURE_IDS[2]).setOnClickListener(v -> startTool(cadEngine.newBMPerimeterCommandTool(), false));
        findViewById(VIEW_IDS[0]).setOnClickListener(v -> startTool(cadEngine.newVWindowZoomCoomandTool(), false));
        // Zoom extents needs no command tool: the bounds are fitted to the entities, then the CAD
        // is redrawn.
        findViewById(VIEW_IDS[1]).setOnClickListener(v -> { cadEngine.resizeRealBoundsUsingEntities(); cadEngine.invalidate(); });
        findViewById(R.id.ab_vRaster).setOnClickListener(v -> startTool(cadEngine.newAddRasterCommandTool(), false));
        backButton.setOnClickListener(v -> {
            // gridVisible and the panel change together under the layout lock.
            synchronized (LAYOUT_LOCK) {
                gridVisible = !gridVisible;
                trackPanel.setVisibility(gridVisible ? View.VISIBLE : View.GONE);
            }
        });
        // While tracking, a knocked point becomes the tracker of the tracked point.
        findViewById(R.id.ab_vTrackKnock).setOnClickListener(v -> {
            // The knock button needs the radio tool and a point model, and stops when the knock
            // limit dialog is shown.
            if (radioTool == null || pointModel == null || Application.showMaxPointsToKnockDialogIfReached())
                return;
            RKnockPointDialog dialog = new RKnockPointDialog(radioTool);
            // The dismiss listener gets both the activity and the dialog.
            dialog.setOnDismissListener(new KnockPointDismissListener(this, dialog));
            dialog.show();
        });
        // The track panel and the GNSS bar start hidden.
        trackPanel.setVisibility(View.GONE);
        gnssBar.setVisibility(View.GONE);
    }

    public void bindTabs() {
        tabLayout = findViewById(R.id.ab_tlTabs);
        viewPager = findViewById(R.id.ab_vpTabs);
        // SiMa shows two tabs, the other flavor seven; the tabs are added before the adapter is
        // built with the tab layout.
        String[] titles = isSiMaFlavor()
                ? new String[] { Application.String.FRAGMENT_BOOK_VIEW__TITLE, Application.String.FRAGMENT_BOOK_SETTINGS__TITLE }
                : new String[] { Application.String.FRAGMENT_BOOK_LAYERS__TITLE, Application.String.FRAGMENT_BOOK_VIEW__TITLE,
                Application.String.FRAGMENT_BOOK_SNAP__TITLE, Application.String.FRAGMENT_BOOK_IMPORT_EXPORT__TITLE,
                Application.String.FRAGMENT_BOOK_REPORT_TITLE, Application.String.FRAGMENT_BOOK_REFERENCE_SYSTEM__TITLE,
                Application.String.FRAGMENT_BOOK_SETTINGS__TITLE };
        for (String title : titles)
            tabLayout.addTab(tabLayout.newTab().setText(title));
        pagerAdapter = new BookFPAdapter(tabLayout, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The page follows tab selection and the tab follows page swipes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            // A tab opens its page again after back folded it.
            @Override public void onTabSelected(TabLayout.Tab tab) { super.onTabSelected(tab); viewPager.setVisibility(View.VISIBLE); }
            // Reselecting the current tab does not change the page, so only the visibility is
            // restored.
            @Override public void onTabReselected(TabLayout.Tab tab) { viewPager.setVisibility(View.VISIBLE); }
        });
    }

    /** The COGO tools of the COGO panel, in the order of COGO_IDS. */
    public ICommandTool cogoTool(int index) {
        // Indices 0 to 11 match COGO_IDS; index 12, and any index above it, gives the
        // slope-from-two-points tool.
        switch (index) {
            case 0: return cadEngine.newCAverageCommandTool();
            case 1: return cadEngine.newCCircularCurvedStake();
            case 2: return cadEngine.newCDivedeInEqualPart();
            case 3: return cadEngine.newCFourthRectanglePoint();
            case 4: return cadEngine.newPointForIntersectionSlope();
            case 5: return cadEngine.newCPointForExtension();
            case 6: return cadEngine.newPointForIntersection();
            case 7: return cadEngine.newPointForProjection();
            case 8: return cadEngine.newCPointIrradiation();
            case 9: return cadEngine.newCPointOnDevelop();
            case 10: return cadEngine.newCPointSquare();
            case 11: return cadEngine.newCRegularGrid();
            default: return cadEngine.newSlopeFromTwoPoints();
        }
    }

    /**
     * Starts a panel tool after the running one stops; points it completes are saved in the book.
     */
    @SuppressWarnings("unchecked")
    public boolean startTool(ICommandTool tool, boolean savesPoints) {
        // A factory that gave no tool gets false back.
        if (tool == null)
            return false;
        // A running tool must stop first; if it refuses, the new tool does not start and false is
        // returned.
        if (cadEngine.isCommandToolActive() && !cadEngine.stopCommandTool())
            return false;
        // pointEntityListener saves each point the tool completes.
        if (savesPoints)
            tool.addEditEntityEvent(pointEntityListener());
        // When the tool stops, the CAD is redrawn and the tabs refreshed on the UI thread.
        tool.addEditOnStopEvent(new AEventModel() {
            @Override
            public boolean dispatch() {
                ThreadController.runOnForeground(new Runnable() { @Override public void run() { cadEngine.invalidate(); invalidateDataSet(); } });
                return true;
            }
        });
        // The engine decides whether the tool starts.
        return cadEngine.startCommandTool(tool);
    }

    /**
     * Point selection for another screen: the first tap on a point returns its grip.
     */
    public void startPointSelection() {
        // When the engine gives no tap tool, point selection does not start.
        TTapCommandTool tapTool = cadEngine.newTTapCommandTool();
        if (tapTool == null)
            return;
        tapTool.setOnFeedbackEvent(new AEventTModel<TouchEventModel>() {
            @Override
            public boolean dispatch(TouchEventModel event) {
                if (event == null || event.getPoint0() == null)
                    return false;
                PointGmtModel touched = new PointGmtModel();
                // Screen pixels become real coordinates before the entities under the touch are
                // grabbed.
                touched.setX(cadEngine.screenToRealX(event.getPoint0().getX())).setY(cadEngine.screenToRealY(event.getPoint0().getY()));
                AEntity[] entities = cadEngine.grabEntities(touched);
                if (entities == null)
                    return false;
                for (AEntity entity : entities) {
                    // Only point entities are asked for a grip; the first point that gives one
                    // decides the result.
                    GripModel grip = entity instanceof BLPointEntity ? entity.grabGrip(touched) : null;
                    if (grip == null)
                        continue;
                    ExtendedIntent data = new ExtendedIntent();
                    // The cast to Object picks the putExtra overload that takes an Object.
                    data.putExtra(DBCAD.Intent.Key.SELECTED_ENTITY_GRIP, (Object) grip);
                    setResult(RESULT_OK, data);
                    // finish closes this screen, and onDestroy then gives the book back to the
                    // previous screen.
                    finish();
                    return true;
                }
                return false;
            }
        });
        cadEngine.startCommandTool(tapTool);
    }

    /**
     * A tap with no tool running opens the fast actions of a knocked point, or the info of a trust point.
     */
    public boolean onCADTap(TouchEventModel event) {
        // Open dialogs close on every touch event, even one that is not a tap.
        if (fastActionsDialog != null)
            fastActionsDialog.dismiss();
        if (trustPointDialog != null)
            trustPointDialog.dismiss();
        // A tap counts only when fast actions are on, no tool runs and the screen is not selecting
        // a point.
        if (event == null || event.getAction() != TEAction.TAP || !cadEngine.areFastActionsEnabled() || cadEngine.isCommandToolActive()
                || operationMode == EBCADOperationMode.ON_POINT_SELECTION)
            return false;
        PointGmtModel touched = new PointGmtModel();
        touched.setX(cadEngine.screenToRealX(event.getPoint0().getX())).setY(cadEngine.screenToRealY(event.getPoint0().getY()));
        // Knocked points are checked first, so a knocked point under the finger wins over a trust
        // point.
        BLPointEntity knocked = grabPoint(touched, PointTpgModel.EType.KNOCKING);
        if (knocked != null) {
            final BLPointModel point = knocked.asModel();
            // The second argument tells the dialog whether tracking is running.
            final BLPointFastActionsDialog dialog = new BLPointFastActionsDialog(point, trackPointTool != null && trackPointTool.getIsStarted());
            dialog.setOnInformationsClickListener(v -> { dialog.dismiss(); new BLPointDialog(point).show(); });
            dialog.setOnTrackClickListener(v -> { dialog.dismiss(); trackBLPoint(null, point, null); });
            dialog.setOnConvert2BaseClickListener(v -> { dialog.dismiss(); new BasePointRTKInfoDialog(point).show(); });
            // Only the tracking tool is stopped.
            dialog.setOnTerminateTrackingClickListener(v -> { dialog.dismiss(); if (trackPointTool != null) cadEngine.stopCommandTool(trackPointTool); });
            fastActionsDialog = dialog;
            dialog.show();
            return true;
        }
        BLPointEntity trust = grabPoint(touched, PointTpgModel.EType.TRUST_POINT);
        // A trust point without a PFDataModel extra is ignored.
        if (trust == null || !(trust.asModel().getExtra() instanceof PFDataModel))
            return false;
        final BLPointModel point = trust.asModel();
        // This is a reference comparison: tracking counts only when the tool's point is this very
        // model object.
        final TrustPointInfoDialog dialog = new TrustPointInfoDialog(trackPointTool != null && trackPointTool.point == point);
        dialog.setTitle(((PFDataModel) point.getExtra()).getName());
        dialog.setOnTrackClickListener(v -> { dialog.dismiss(); trackBLPoint(null, point, null); });
        dialog.setOnTerminateTrackingClickListener(v -> { dialog.dismiss(); if (trackPointTool != null) cadEngine.stopCommandTool(trackPointTool); });
        trustPointDialog = dialog;
        dialog.show();
        return true;
    }

    private BLPointEntity grabPoint(PointGmtModel touched, PointTpgModel.EType type) {
        // Returns the first grabbed point entity of the given type, or null.
        AEntity[] entities = cadEngine.grabEntities(touched);
        if (entities != null)
            for (AEntity entity : entities)
                if (entity instanceof BLPointEntity && ((BLPointEntity) entity).asModel().getType() == type)
                    return (BLPointEntity) entity;
        return null;
    }

    // endregion

    // region Layout state

    public boolean isLayoutTagged(View view) {
        // A view is tagged only when its tag is Boolean.TRUE; tag() stores booleans.
        return view != null && Boolean.TRUE.equals(view.getTag());
    }

    public boolean containsToolGrid(View view) {
        // Compares by identity against the footer tool views.
        for (View tool : toolLayouts)
            if (tool == view)
                return true;
        return false;
    }

    private void tag(View view, boolean tagged, float alpha) {
        if (view == null)
            return;
        // Tag, selected state and alpha always change together.
        view.setTag(tagged);
        view.setSelected(tagged);
        view.setAlpha(alpha);
    }

    public void updateLayout(View view) { tag(view, false, 1f); }
    public void highlightLayout(View view) { tag(view, true, 1f); }
    /**
     * A locked view is tagged like a selected one, but shown at half alpha.
     */
    public void lockLayout(View view) { tag(view, true, 0.5f); }
    public void selectGrid(View view) { tag(view, true, 1f); }
    public void selectWGrid(View view) { tag(view, true, 1f); }
    public void selectPanelGrid(View view) { tag(view, true, 1f); }
    /**
     * This overload only tags the view; the two-argument one also tracks the tool and panel.
     */
    public void setActiveGrid(View view) { tag(view, true, 1f); }

    /**
     * Marks the footer tool as active and shows its panel; (null, null) closes them.
     */
    public void setActiveGrid(View tool, View grid) {
        // The old tool is untagged only when it differs, so choosing the same tool again keeps its
        // tag; panel visibility changes only in invalidateFootersUI.
        if (activeTool != null && activeTool != tool)
            updateLayout(activeTool);
        activeTool = tool;
        activeGrid = grid;
        if (tool != null)
            tag(tool, true, 1f);
    }

    public void selectFooter(View tool, View grid) {
        // Same as setActiveGrid(tool, grid).
        setActiveGrid(tool, grid);
    }

    public void invalidateFootersUI() {
        // activeGrids must already be bound.
        for (View panel : activeGrids)
            panel.setVisibility(panel == activeGrid ? View.VISIBLE : View.GONE);
        // The two GNSS toggles show their state as selected only: a tagged GNSS button stops the running tool.
        if (gnssPreferences != null && buttonLayouts != null) {
            buttonLayouts[6].setSelected(gnssPreferences.getIsDrawOnCADEnabled());
            buttonLayouts[7].setSelected(gnssPreferences.getIsCenterOnCADEnabled());
        }
    }

    public void invalidateUI() {
        invalidateFootersUI();
        invalidateBodyMapUI();
        invalidateCADUI();
    }

    public void invalidateCADUI() {
        if (cadEngine != null)
            cadEngine.invalidate();
    }

    /** The body behind the CAD takes the background colour of the book's CAD style (the engine paints none). */
    public void invalidateBodyMapUI() {
        // Needs bodyLayout from bindViews and bookPreferences from onCreate.
        bodyLayout.setBackgroundColor(bookPreferences.getCADPreferences().getStyle().getBackgroundColor());
        if (cadView != null)
            cadView.invalidate();
    }

    public void invalidateDataSet() {
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();
    }

    public void invalidateActiveLayer() {
        // The active layer is read again from the DB and passed to the engine for redrawing.
        activeLayer = layerDbController.getActive();
        if (cadEngine != null)
            cadEngine.invalidate(activeLayer);
    }

    public void updateMainLayouts() {
        // For example, checkStates {true, false, false} untags the polyline and circle lateral
        // buttons and leaves the line button as it was.
        for (int i = 0; i < checkStates.length; i++)
            if (!checkStates[i])
                updateLayout(panelGrids[i]);
    }

    public void refreshViews() {
        // Copies gridVisible into the track panel's visibility.
        if (trackPanel != null)
            trackPanel.setVisibility(gridVisible ? View.VISIBLE : View.GONE);
    }

    public void clearSelection() {
        if (selectedEntities == null)
            return;
        // Highlights are removed before the list is cleared, so no entity keeps one.
        for (AEntity entity : selectedEntities.getEntities())
            if (entity != null)
                entity.setIsHighlighted(Boolean.FALSE);
        selectedEntities.clearEntities();
    }

    public void updateSelection(AEntity[] entities, Object unused) {
        // The old selection is replaced, and the new entities are not highlighted here.
        clearSelection();
        if (entities != null)
            for (AEntity entity : entities)
                if (entity != null)
                    selectedEntities.addEditEntity(entity);
    }

    public void lateralGNSSBarSize(int size) {
        if (gnssBar != null)
            gnssBar.setScaleY(size == 1 ? 1f : 0.8f);
    }

    public void stopLateralPanel() { animateLateralPanel(false, false); }

    public void animateLateralPanel(boolean hide, boolean animate) {
        if (gnssBar != null && hide)
            gnssBar.setVisibility(View.GONE);
    }

    public void updateLaserIndicator(boolean on) { }

    public void setTiltVisible(boolean visible) { tiltVisible = visible; }

    /**
     * Delegates to startSensorsListening.
     */
    public void registerSensors() { startSensorsListening(); }

    public void centerOnCad(View button) {
        if (completedArrowEntity != null)
            cadEngine.centerRealPointOnScreen(completedArrowEntity.asModel().getCartesianPoint());
        updateLayout(button);
    }

    public void showPointStatus(PointTpgModel point) {
        // Shows the point's name in the track panel's primary title.
        if (point != null && primaryTitle != null)
            primaryTitle.setText(point.getName());
    }

    public Dialog createPlantDialog() {
        BLPPlantAddEditDialog dialog = new BLPPlantAddEditDialog();
        // The dismiss listener gets the activity and the dialog; the dialog is returned without
        // being shown.
        dialog.setOnDismissListener(new PlantDialogDismissListener(this, dialog, null));
        return dialog;
    }

    // endregion

    // region Called from the tabs and dialogs

    public void loadCADEngineEntitiesFromDB() {
        // The reload runs off the UI thread and passes pointType to the engine.
        ThreadController.runOnBackground(new Runnable() { @Override public void run() {
            synchronized (ENTITY_LOCK) {
                cadEngine.loadEntitiesFromDB(pointType);
            }
            // The redraw and tab refresh wait until the reload is done.
            ThreadController.runOnForeground(new Runnable() { @Override public void run() { cadEngine.invalidate(); invalidateDataSet(); } });
        }});
    }

    /**
     * Tracks a point of the point dialog with the GNSS track tool (GNSS button 4); the event tells the dialog it started.
     */
    public void trackBLPoint(BLPointDialog dialog, BLPointModel point, AEventModel onTrack) {
        // trackedPoint is set before the click, so it is in place when GNSS button 4's listener
        // runs.
        trackedPoint = point;
        if (dialog != null)
            dialog.dismiss();
        // performClick runs the listener at once, on this thread.
        buttonLayouts[4].performClick();
        // onTrack fires only if the track tool is running once the click returns.
        if (trackPointTool != null && trackPointTool.getIsStarted() && onTrack != null)
            onTrack.dispatch();
    }

    public void setRotationDeviceEvent(AEventModel event) {
        rotationDeviceEvent = event;
    }

    /** A rotation tells the dialog that registered for it (CRegularGridDialog). */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the event registered last is told about the change.
        if (rotationDeviceEvent != null)
            rotationDeviceEvent.dispatch();
    }

    public void showSettingCompactAtivity(SettingsAppCompactActivites setting) {
        // Each value opens its settings screen.
        switch (setting) {
            case BASE_SETTING: startAppCompatActivity(SGeneralAppCompatActivity.class); break;
            case ANTENNA_SETTING: startAppCompatActivity(SRadioAppCompatActivity.class); break;
            case DISTO_SETTING: startAppCompatActivity(SDistoAppCompatActivity.class); break;
            case NTRIP_SETTING: startAppCompatActivity(SNTRIPAppCompatActivity.class); break;
        }
    }

    // endregion
}
