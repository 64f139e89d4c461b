/*
 * Maps a window in real coordinates (minRealX..maxRealY) onto the view's pixels, and holds a
 * doubly linked list of entities, the active command tools and per-frame draw buffers. Drag and
 * pinch gestures move or resize the window; each change is saved to the book's CAD preferences,
 * the geographic corners are recomputed and listeners are told. draw() empties the buffers, lets
 * entities, grid and cursor queue shapes by z-order and paint hash, then replays them onto the
 * canvas. Nothing draws until the constructor's background task has seen the view's size, restored
 * the saved window and set isInitialized.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.location.LocationManager;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.LocationController;
import it.quatalia.gsark.Controllers.Networks.NetworkController;
import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsHandler;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantsGetDBAction;
import it.quatalia.sima.Controllers.Databases.Books.Layers.Projects.Plants.BLPPlantsDBController;
import it.quatalia.sima.Defines.Books.Layers.Projects.Plants.DBLPPlant;
import it.quatalia.sima.Entities.Books.Layers.Projects.Plants.BLPPlantEntity;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Controllers.BluetoothController;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Controllers.Text2SpeechController;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Enums.Screens.ESOrientation;
import it.quatalia.tpad.Interfaces.Activities.IActivity;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles.BLCirclesGetDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines.BLLinesGetDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.BLPolyLinesGetDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Rasters.BLRastersGetDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts.BLTextsGetDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayersDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Circles.BLCirclesDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Lines.BLLinesDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.PolyLines.BLPolyLinesDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Rasters.BLRastersDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Texts.BLTextsDBController;
import it.quatalia.tpad.Modules.Root.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Root.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Root.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Root.Entities.Measures.BMeasureEntity;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Root.Entities.Rasters.BLRasterEntity;
import it.quatalia.tpad.Modules.Root.Entities.Rectangles.RectangleEntity;
import it.quatalia.tpad.Modules.Root.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Root.Enums.Books.CADs.EBCADPointType;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Root.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Rasters.BLRasterModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BReferenceSystemPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs.CAveragePointCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs.CCircularCurvedStake;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs.CDivideInEqualPart;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs.CFourthRectanglePoint;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs.CIntersectionBySlope;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs.CPointForExtension;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs.CPointForIntersection;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs.CPointForProjection;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs.CPointIrradiation;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs.CPointOnDevelopArc;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs.CPointSquare;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs.CRegularGrid;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs.CSlopeFromTwoPoint;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.DeepCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws.DBLCircleCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws.DBLLineCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws.DBLPointCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws.DBLPolyLineCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws.DBLTextCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Measures.BMAreaCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Measures.BMDistanceBetweenTwoPointsCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Measures.BMPerimeterCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RIntersectionPointCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RTrackPointCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Raster.RasterCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Selections.SMoveCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Selections.SelectionCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Touches.TTapCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Views.VWindowZoomCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.DataTypes.ConcurrentEntitiesList;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Actions.EMotionAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.CommandTools.IDeepCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Bitmaps.Bitmap2DrawModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Circles.ACircleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.PolyLines.APolyLineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Scales.Events.ScaleEventModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Texts.Text2DrawModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Modules.Modules;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Views.CADView;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Utils.BitmapUtils;
import it.quatalia.tpad.Utils.DeviceUtils;
import it.quatalia.tpad.Utils.ScreenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.PointCopyHelper;
import unnamed.RoundingHelper;

public class CADEngine
{
   /**
    * Reflective handles to the private "_iTransientID" and "_oCADEngine" fields, looked up by the
    * constructor's background task and shared by every engine because they are static.
    * deepCopyEntity writes through them to give a JSON copy a fresh transient id and this engine;
    * a handle per subclass is needed because getDeclaredField only finds a field declared in that
    * very class. A lookup that fails leaves its handle null, and a copy that then needs it ends in
    * deepCopyEntity's catch and returns null.
    */
   public static Field transientIdField;
   public static Field entityEngineField;
   public static Field textEntityEngineField;
   public static Field pointEntityEngineField;
   public static Field lineEntityEngineField;
   public static Field polyLineEntityEngineField;
   public static Field circleEntityEngineField;
   public static Field rectangleEntityEngineField;
   public static final Object engineLock = new Object();

   /**
    * Last filter given to updateDBActions. It starts null, so the first call, which maps a null
    * filter to UNKNOWN, always rebuilds the query actions; later calls with the same filter keep
    * the existing ones.
    */
   public EBCADPointType pointType;
   /**
    * Head and tail of the entity list that appendEntity builds through setNextEntity and
    * setPrevEntity. Drawing, grabbing, searching and refitting all walk it from firstEntity along
    * getNextEntity; loadEntitiesFromDB resets both to null before reloading.
    */
   @Nullable public AEntity firstEntity;
   @Nullable public AEntity lastEntity;
   /**
    * True while draw() runs. canDraw refuses a canvas while it is set, so a draw started from
    * inside a frame, for example by a draw listener, is skipped rather than nested.
    */
   public boolean isDrawing;
   /**
    * Punto di riferimento per la traslazione durante il trascinamento.
    * Inizialmente null, viene impostato al primo evento MOVE.
    * */
   public PointGmtModel touchAnchorPoint = null;
   /**
    * Counts single-pointer MOVE events that panned the window; within this class it is only ever
    * incremented.
    */
   public int touchMoveCount = 0;

   public Modules modules = new Modules();

   /**
    * Informazioni generali.
    * */
   public String engineName;
   /**
    * commandMessage holds what setCommandMessage last stored and sent to the message listeners; it
    * starts as an empty string.
    */
   public String auxText;
   public String commandMessage;

   /**
    * Informazioni fisiche sullo schermo.
    * */
   public int height;
   public int width;
   /**
    * isInitialized goes true only at the end of the constructor's background wait; isReadyToDraw,
    * and with it every draw path, needs it, and setWidth and setHeight flag size changes only once
    * it is set.
    */
   public boolean isInitialized;
   /**
    * isTakingScreenshot is raised for the length of takeScreenshot; while it is set, window refits
    * made by resizeRealBoundsUsingArrays are neither saved nor announced.
    */
   public boolean isTakingScreenshot;
   public boolean fastActionsEnabled;
   public boolean isCursorHighlight;
   public double aspectRatio;//Rapporto tra larghezza e altezza | Larghezza/Altezza

   /**
    * Limiti reali visibili.
    * */
   public double minRealX;
   public double minRealY;
   public double maxRealX;
   public double maxRealY;
   /**
    * Span limits for the window. resizeRealBoundsUsingArrays clamps the governing axis span into
    * [min, max] before adding its margin, and onScale stops zooming in at or below the minimum and
    * zooming out once above the maximum, checking X in portrait and Y in landscape. The minimums
    * start at 0 and the maximums at 6E06.
    */
   public double minRealXDifference;
   public double minRealYDifference;
   public double maxRealXDifference;
   public double maxRealYDifference;

   /**
    * zoomFactor is a step in screen terms: onScale divides it by calcTransformationFactor to get
    * how far each side of the window moves. scaleFactor is the running product of the pinch
    * factors; only whether it grows or shrinks matters, choosing zoom in or out, and it is saved
    * with the window.
    */
   public double zoomFactor;
   public double deltaX;
   public double deltaY;
   public double panX;
   public double panY;
   public double dragStartX;
   public double dragStartY;
   public double lastDragX;
   public double lastDragY;
   public double scaleFactor;
   public double auxX;
   public double auxY;

   /**
    * Eventi dell'engine.
    * */
   public EventsTHandler<String> commandActionEvents;
   /**
    * Listener lists. The addEdit methods return the id from the underlying handler, and the remove
    * methods take that id or the listener. boundsResizedEvents and scaleChangedEvents fire after
    * window changes, initializedEvents after the background setup, drawEvents at the start of each
    * frame.
    */
   public EventsTHandler<String> commandMessageEvents;
   public EventsHandler initializedEvents;
   public EventsHandler drawEvents;
   public EventsHandler aspectRatioEvents;
   public EventsTHandler<TouchEventModel> touchEvents;
   public EventsHandler boundsResizedEvents;
   public EventsHandler scaleChangedEvents;
   public EventsTHandler<Double> entitiesLoadingEvents;

   /**
    * Collezione di liste di entità con riferimento unico.
    * */
   public ConcurrentHashMap<String, ConcurrentEntitiesList> entitiesListsByKey;

   /**
    * Switches read by drawing and gestures: drawCursor, drawEntities and drawGrid gate the three
    * queuing steps of draw(), translatingEnabled gates single-pointer panning in onTouch and
    * scalingEnabled gates onScale. isScaling is true between onScaleBegin and onScaleEnd and
    * blocks panning meanwhile; isClosing suppresses the deferred save and events after a refit.
    */
   public boolean drawCursor;
   public boolean translatingEnabled;
   public boolean scalingEnabled;
   public boolean drawGrid;
   public boolean isClosing;
   public boolean isScaling;

   /**
    * hasPlants comes from the constructor's isMap argument and decides whether
    * invalidateSQLDBController touches plantsDBController; loading and counting include plants
    * only when that controller is set.
    */
   public boolean hasPlants;
   public boolean drawEntities;

   public void setIsTranslatingEnabled(Boolean isTranslatingEnabled)
   {
      this.translatingEnabled = BooleanUtils.parseToNotNullable(isTranslatingEnabled);
   }

   public EMotionAction motionAction;
   public EMotionAction previousMotionAction;
   /**
    * I comandi attivi nel motore.
    * La chiave è il nome della classe del comando se persistente, altrimenti il nome del motore.
    * */
   public ConcurrentHashMap<String, IDeepCommandTool> deepCommandTools;
   /**
    * deepCommandTools keys each active tool by commandToolKey, so every non-persistent tool shares
    * the single engineName slot while persistent tools get one slot per class. commandToolEventIds
    * keeps, under the same key, the id of the stop listener that addCommandToolEvent attached,
    * which removeCommandToolEvent needs to detach it.
    */
   public ConcurrentHashMap<String, Integer> commandToolEventIds;

   /**
    * Punti reali di funzionamento.
    * */
   public PointGgrModel minRealGeographicPoint;
   /**
    * Geographic images of the window's minimum corner, centre and maximum corner.
    * updateRealGeographicPoints replaces these three objects on every call, so a reference taken
    * through a getter before a window change keeps the old position; realGeographicBounds is the
    * one updated in place.
    */
   public PointGgrModel realCenterGeographicPoint;
   public PointGgrModel maxRealGeographicPoint;
   /**
    * realBounds is rebuilt from the window plus the offset rectangle at the start of every frame;
    * it is null before the first frame, and the isReal…OutOfScreen tests read it.
    */
   public RectangleGmtModel realBounds;
   public RectangleGgrModel realGeographicBounds;
   /**
    * Offset whose corners draw() adds to the window corners to form realBounds;
    * centerRealPointOnScreen also adds half its spans when recentring.
    */
   public RectangleGmtModel realBoundsOffset;

   /**
    * Puntatore grafico del motore.
    * */
   public PointGmtModel cursorPoint;
   /**
    * cursorPoint is in real coordinates and is saved with the window. cursorPAttributes holds
    * optional overrides that drawCursorCross applies on top of its defaults one field at a time,
    * skipping those that are null.
    */
   public PAttributesModel cursorPAttributes;

   /**
    * Single PaintModel shared by entity, grid and cursor drawing; each caller changes its
    * attributes before queuing a shape, and registerPaint stores a PaintModel built from it under
    * its hash, so draw() paints with the registered entry rather than the shared object.
    */
   public PaintModel basePaint;
   /**
    * Mappa dei PaintModel per hash.
    * */
   public ConcurrentHashMap<Integer, PaintModel> paintsById;

   /**
    * Per-frame buffers, each mapping z-order to paint id to queued shapes. The float lists are
    * flat: points as x, y pairs, lines as x0, y0, x1, y1, circles as x, y, radius and rectangles
    * as left, top, right, bottom, queued as the callers give them; the grid and cursor pass values
    * from realToScreenX and realToScreenY. drawOrder lists every z-order with a buffer, kept
    * ascending, and draw() clears all of them before queuing.
    */
   public ConcurrentHashMap<Integer, HashMap<Integer, List<Float>>> points2Draw;
   public ConcurrentHashMap<Integer, HashMap<Integer, List<Float>>> lines2Draw;
   public ConcurrentHashMap<Integer, HashMap<Integer, List<Path>>> paths2Draw;
   public ConcurrentHashMap<Integer, HashMap<Integer, List<Float>>> circles2Draw;
   public ConcurrentHashMap<Integer, HashMap<Integer, List<Float>>> rectangles2Draw;
   public ConcurrentHashMap<Integer, HashMap<Integer, List<Text2DrawModel>>> texts2Draw;
   public ConcurrentHashMap<Integer, HashMap<Integer, List<Bitmap2DrawModel>>> bitmaps2Draw;
   public List<Integer> drawOrder;

   /**
    * Database controllers fetched from the book by invalidateSQLDBController; all are null when
    * the book is missing or its connection is not whole, and plantsDBController is only touched
    * when hasPlants is set.
    */
   public SQLiteDBController sqlDBController;
   public BLayerDBController layerDBController;
   public BLayersDBController layersDBController;
   public BLPointsDBController pointsDBController;
   public BLLinesDBController linesDBController;
   public BLPolyLinesDBController polyLinesDBController;
   public BLCirclesDBController circlesDBController;
   public BLTextsDBController textsDBController;
   public BLRastersDBController rastersDBController;
   public BLPPlantsDBController plantsDBController;

   /**
    * Query actions rebuilt by updateDBActions whenever the point-type filter changes;
    * loadEntitiesFromDB hands them to the matching controllers.
    */
   public BLPointsSearchDBAction pointsSearchAction;
   public BLLinesGetDBAction linesGetAction;
   public BLPolyLinesGetDBAction polyLinesGetAction;
   public BLCirclesGetDBAction circlesGetAction;
   public BLTextsGetDBAction textsGetAction;

   public SharedPreferencesController sharedPreferences;
   public Context context;
   public BookModel book;
   /**
    * bookPreferences and the sections below are taken from the book by invalidateBook and are all
    * null when there is no book; the coordinate conversions and saveBoundsToPreferences read them.
    */
   public BPreferencesModel bookPreferences;

   public BRSRotoTranslationPreferencesModel rotoTranslationPreferences;
   public BRSPlanimetryPreferencesModel planimetryPreferences;
   public BGNSSPreferencesModel gnssPreferences;
   public BCADPreferencesModel cadPreferences;
   public BCADSnapsPreferencesModel snapsPreferences;

   public CADView view;
   public PreferencesModel preferences;
   public RadioController radioController;
   public gsSoftwareHandler softwareHandler;
   /**
    * Set by setHeight and setWidth only after initialization and cleared together by
    * onSizeChanged, which refits the window only when both are set.
    */
   public boolean heightChanged;
   public boolean widthChanged;

   public TouchEventModel lastTouchEvent;
   /**
    * Orientation recorded at initialization and on each refit; onSizeChanged compares
    * ScreenUtils.getOrientation against it to decide whether the window must be refitted.
    */
   public ESOrientation orientation;

   /**
    * Builds the engine in two phases. The synchronous part sets defaults, derives preferences and
    * database controllers from the book and attaches itself to the view; the rest runs on a
    * background thread that waits for a size, looks up the reflective fields, restores or defaults
    * the window and sets isInitialized. Without a view the engine stays uninitialized and draws
    * nothing.
    */
   public CADEngine(int iTransientID, Context context, BookModel book, PreferencesModel preferences, RadioController radioController, SharedPreferencesController sharedPreferences, CADView view, @Nullable Boolean isMap)
   {
      // Must come before invalidateSQLDBController, which reads hasPlants to decide whether to
      // fetch the plants controller.
      this.hasPlants = BooleanUtils.parseToNotNullable(isMap);

      this.realBoundsOffset = new RectangleGmtModel();
      this.minRealGeographicPoint = new PointGgrModel();
      this.realCenterGeographicPoint = new PointGgrModel();
      this.maxRealGeographicPoint = new PointGgrModel();
      this.realGeographicBounds = new RectangleGgrModel();

      // engineName is the runtime class name, so a subclass engine gets its own value; it is the
      // deepCommandTools key for every non-persistent command tool.
      this.engineName = this.getClass().getName();
      this.auxText = "";
      this.commandMessage = "";

      this.height = 0;
      this.width = 0;

      this.minRealYDifference = 0.0;
      this.minRealXDifference = 0.0;
      this.maxRealY = 0.0;
      this.maxRealX = 0.0;
      this.minRealY = 0.0;
      this.minRealX = 0.0;
      this.maxRealYDifference = 6E06;
      this.maxRealXDifference = 6E06;

      this.zoomFactor = 25.0;//Passo aggiunto o sottratto ad ogni Zoom.
      this.deltaX = 0.0;
      this.deltaY = 0.0;
      this.panX = 0.0;
      this.panY = 0.0;
      this.dragStartX = 0.0;
      this.dragStartY = 0.0;
      this.lastDragX = 0.0;
      this.lastDragY = 0.0;
      // scaleFactor starts at 1; the background task replaces it with the saved value when the CAD
      // preferences are complete.
      this.scaleFactor = 1.0;

      this.commandActionEvents = new EventsTHandler<>();
      this.commandMessageEvents = new EventsTHandler<>();
      this.initializedEvents = new EventsHandler();
      this.drawEvents = new EventsHandler();
      this.aspectRatioEvents = new EventsHandler();
      this.touchEvents = new EventsTHandler<>();
      this.boundsResizedEvents = new EventsHandler();
      this.scaleChangedEvents = new EventsHandler();
      this.entitiesLoadingEvents = new EventsTHandler<>();
      this.entitiesListsByKey = new ConcurrentHashMap<>();

      this.isCursorHighlight = false;
      this.isInitialized = false;
      this.fastActionsEnabled = true;
      this.drawCursor = true;
      this.drawEntities = true;
      this.scalingEnabled = true;
      this.translatingEnabled = true;
      this.drawGrid = false;

      this.cursorPoint = new PointGmtModel();

      this.cursorPAttributes = new PAttributesModel();

      this.previousMotionAction = this.motionAction = EMotionAction.NONE;

      this.deepCommandTools = new ConcurrentHashMap<>();
      this.commandToolEventIds = new ConcurrentHashMap<>();

      this.sharedPreferences = sharedPreferences;
      this.context = context;
      this.book = book;
      // Runs after book is assigned; it fills cadPreferences, which the background task reads, and
      // the reference-system sections used by the coordinate conversions.
      this.invalidateBook();
      this.view = view;
      this.preferences = preferences;
      this.radioController = radioController;
      this.basePaint = new PaintModel();

      this.paintsById = new ConcurrentHashMap<>();
      this.lines2Draw = new ConcurrentHashMap<>();
      this.points2Draw = new ConcurrentHashMap<>();
      this.paths2Draw = new ConcurrentHashMap<>();
      this.circles2Draw = new ConcurrentHashMap<>();
      this.rectangles2Draw = new ConcurrentHashMap<>();
      this.texts2Draw = new ConcurrentHashMap<>();
      this.bitmaps2Draw = new ConcurrentHashMap<>();
      // drawOrder is wrapped with Collections.synchronizedList, so single calls such as add and
      // contains on it are synchronized.
      this.drawOrder = Collections.synchronizedList(new ArrayList<Integer>());

      // Runs after book and hasPlants are set; it fetches the controllers that isDatabaseOpen and
      // entity loading rely on.
      this.invalidateSQLDBController();

      // Without a view the constructor stops here: no background task runs, isInitialized stays
      // false and isReadyToDraw refuses every frame.
      if (!this.isViewAttached())
         return;

      this.view.setEngine(this);

      // The rest of initialization runs through ThreadController.runOnBackground. It quits
      // silently, leaving the engine uninitialized, when there is no book or the database is not
      // open.
      ThreadController.runOnBackground(new Runnable()
      {
         @Override
         public void run()
         {
            if (!CADEngine.this.hasBook() || !CADEngine.this.isDatabaseOpen())
               return;

            // Aspetta che la vista assegni le dimensioni.
            while (true)
            {
               // Checked on every 40 ms poll so a background interrupt request ends the wait; an
               // exception from sleep also gives up, again leaving isInitialized false.
               if (ThreadController.isBackgroundInterruptRequested(Thread.currentThread()))
                  return;
               try
               {
                  //noinspection BusyWait
                  Thread.sleep(40L);
               }
               catch (Exception ex)
               {
                  return;
               }

               // aspectRatio only turns positive once onSizeChanged has seen a non-zero width and
               // height, so these checks together mean setWidth and setHeight have both run. There
               // is no timeout: polling goes on every 40 ms until they have, or until the
               // background is interrupted.
               if (CADEngine.this.height > 0 && CADEngine.this.width > 0 && CADEngine.this.aspectRatio > 0.0)
                  break;
            }

            // Each lookup has its own try so one missing field does not stop the others; a failure
            // simply leaves that static handle null.
            try
            {
               CADEngine.transientIdField = AEntity.class.getDeclaredField("_iTransientID");
               CADEngine.transientIdField.setAccessible(true);
            }
            catch (Exception ex)
            {
            }

            try
            {
               CADEngine.entityEngineField = AEntity.class.getDeclaredField("_oCADEngine");
               CADEngine.entityEngineField.setAccessible(true);
            }
            catch (Exception ex)
            {
            }

            try
            {
               CADEngine.textEntityEngineField = BLTextEntity.class.getDeclaredField("_oCADEngine");
               CADEngine.textEntityEngineField.setAccessible(true);
            }
            catch (Exception ex)
            {
            }

            try
            {
               CADEngine.pointEntityEngineField = BLPointEntity.class.getDeclaredField("_oCADEngine");
               CADEngine.pointEntityEngineField.setAccessible(true);
            }
            catch (Exception ex)
            {
            }

            try
            {
               CADEngine.lineEntityEngineField = BLLineEntity.class.getDeclaredField("_oCADEngine");
               CADEngine.lineEntityEngineField.setAccessible(true);
            }
            catch (Exception ex)
            {
            }

            try
            {
               CADEngine.polyLineEntityEngineField = BLPolyLineEntity.class.getDeclaredField("_oCADEngine");
               CADEngine.polyLineEntityEngineField.setAccessible(true);
            }
            catch (Exception ex)
            {
            }

            try
            {
               CADEngine.circleEntityEngineField = BLCircleEntity.class.getDeclaredField("_oCADEngine");
               CADEngine.circleEntityEngineField.setAccessible(true);
            }
            catch (Exception ex)
            {
            }

            try
            {
               CADEngine.rectangleEntityEngineField = RectangleEntity.class.getDeclaredField("_oCADEngine");
               CADEngine.rectangleEntityEngineField.setAccessible(true);
            }
            catch (Exception ex)
            {
            }

            /**
             * Carica l'ultima area reale di lavoro.
             * */
            if (CADEngine.this.cadPreferences.getIsCompleted())
            {
               // Restores the window, scale factor and cursor that saveBoundsToPreferences stored,
               // once cadPreferences reports itself complete. Only the cursor's coordinates are
               // copied, not the stored point object.
               CADEngine.this.minRealX = CADEngine.this.cadPreferences.getMinRealX();
               CADEngine.this.maxRealX = CADEngine.this.cadPreferences.getMaxRealX();
               CADEngine.this.maxRealY = CADEngine.this.cadPreferences.getMaxRealY();
               CADEngine.this.minRealY = CADEngine.this.cadPreferences.getMinRealY();
               CADEngine.this.scaleFactor = CADEngine.this.cadPreferences.getScaleFactor();
               CADEngine.this.cursorPoint.setX(CADEngine.this.cadPreferences.getCursorPoint().getX()).setY(CADEngine.this.cadPreferences.getCursorPoint().getY());
            }
            else
            {
               // Without saved values the window is a 25 by 25 square, 12.5 either side of a fixed
               // centre, at scale 1. It is reshaped to the screen's aspect ratio by
               // resetRealBounds below.
               CADEngine.this.minRealX = -12.5;
               CADEngine.this.maxRealX = 12.5;
               CADEngine.this.minRealY = -12.5;
               CADEngine.this.maxRealY = 12.5;
               CADEngine.this.minRealX += 292321.98141689535;
               CADEngine.this.maxRealX += 292321.98141689535;
               CADEngine.this.minRealY += 4.642008865024161E06;
               CADEngine.this.maxRealY += 4.642008865024161E06;
               CADEngine.this.scaleFactor = 1.0;
            }

            // Captured here, so onSizeChanged refits only for orientation changes that happen
            // after initialization.
            CADEngine.this.orientation = ScreenUtils.getOrientation();

            CADEngine.this.isTakingScreenshot = false;
            CADEngine.this.isClosing = false;
            CADEngine.this.heightChanged = false;
            CADEngine.this.widthChanged = false;
            // Flags are cleared and isInitialized set before the refit. resetRealBounds divides by
            // aspectRatio when X governs and multiplies by it when Y governs, which is why the
            // wait above required a positive ratio.
            CADEngine.this.isInitialized = true;

            // Reshapes the window to the aspect ratio with no border, then computes the geographic
            // corners from it. The refit itself also posts a save and the two window events, since
            // isClosing and isTakingScreenshot are false at this point.
            CADEngine.this.resetRealBounds();
            CADEngine.this.updateRealGeographicPoints();
            // Posted through ThreadController.runOnForeground: the window is saved, then the
            // initialized, bounds and scale listeners are told, in that order.
            ThreadController.runOnForeground(new Runnable()
            {
               @Override
               public void run()
               {
                  CADEngine.this.saveBoundsToPreferences();
                  CADEngine.this.initializedEvents.dispatchEvents();
                  CADEngine.this.boundsResizedEvents.dispatchEvents();
                  CADEngine.this.scaleChangedEvents.dispatchEvents();
               }
            });
         }
      });
   }

   /**region COMMAND TOOLS*/
    /**
     * Esegue il comando se il layer attivo è visibile e non bloccato,
     * registrando l'evento di fine comando.
     * */
    @Nullable
    public final ICommandTool runCommandTool(ICommandTool commandTool)
    {
       // Registers commandTool for cleanup only when a layer controller exists and its active
       // layer is present, visible and unlocked; it does not start the tool. Otherwise null comes
       // back, after an error dialog when the layer test failed.
       if (commandTool == null || layerDBController == null)
          return null;

       BLayerModel activeLayer = layerDBController.getActive();

        if (activeLayer == null || activeLayer.getIsLocked() || !activeLayer.getIsVisible())
        {
          // The dialog names the first failing test in the order missing, invisible, locked, so a
          // layer that is both hidden and locked is reported as invisible.
          Dialog oDialog = activeLayer == null ?
                  AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND, Application.String.CADENGINE__LAYER_SELECT, null) :
                  !activeLayer.getIsVisible() ?
                          AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND, Application.String.CADENGINE__LAYER_INVISIBLE, null) :
                          AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND, Application.String.CADENGINE__LAYER_BLOCKED, null);

          if (oDialog != null)
             oDialog.show();
          return null;
        }

       // addCommandToolEvent only returns false for a null tool, already excluded above, so past
       // the layer check the same tool comes back.
       return this.addCommandToolEvent(commandTool) ? commandTool : null;
    }
   //endregion


   /**
    * Restituisce l'intervallo [min, max] di ampiezza pDistance centrato tra i due valori dati.
    **/
    public final double[] calcCenteredRange(Double pMin, Double pMax, Double pDistance)
    {
       // Only the midpoint of pMin and pMax is kept, and the result always has width pDistance.
       // Reversed bounds are swapped first. Example: (10, 2, 4) gives centre 6 and the range [4,
       // 8].
       final Double min = DoubleUtils.parseToNotNullable(pMin);
       final Double max = DoubleUtils.parseToNotNullable(pMax);
       final Double distance = DoubleUtils.parseToNotNullable(pDistance);
       double newmin = 0;
       double newmax = 0;
       double center = 0;

       if (min > max)
       {
          newmin = max;
          newmax = min;
       }
       else
       {
          newmin = min;
          newmax = max;
       }

       center = (newmin + newmax) / 2;
       newmin = center - distance / 2;
       newmax = center + distance / 2;
       return new double[] {newmin, newmax};
    }

    /**
     * Rimuove l'evento di fine comando registrato per il comando.
     * */
    public final boolean removeCommandToolEvent(ICommandTool commandTool)
    {
       // Detaches the stop listener stored under commandTool's key. The map entry is removed only
       // when the tool accepts the removal; false means nothing was stored or the tool refused,
       // and then the stored id is kept. Under the shared engineName key the id is that of the
       // last non-persistent tool registered.
       if (commandTool == null)
          return false;

       String key = commandToolKey(commandTool);
       Integer event = commandToolEventIds.get(key);

       if (event == null)
          return false;

       if (!commandTool.removeOnStopEvent(event))
          return false;

       this.commandToolEventIds.remove(key);
       return true;
    }

    /**
     * Registra l'evento che rimuove il comando dai comandi attivi quando termina.
     * */
    public final boolean addCommandToolEvent(final ICommandTool commandTool)
    {
       // Attaches a stop listener that frees the tool's deepCommandTools slot and then detaches
       // itself, and stores the listener id under the tool's key. Storing replaces any id already
       // kept under that key, which for non-persistent tools is the shared engineName slot.
       if (commandTool == null)
          return false;

       final String key = commandToolKey(commandTool);
       int eventId = commandTool.addEditOnStopEvent(new AEventModel()
       {
          @Override
          public boolean dispatch()
          {
             if (key != null)
                CADEngine.this.deepCommandTools.remove(key);

             CADEngine.this.removeCommandToolEvent(commandTool);
             return true;
          }
       });

       this.commandToolEventIds.put(key, eventId);
       return true;
    }

    /**
     * Converts both lists to arrays and delegates; a null list gives false without touching the
     * window. Null elements are passed on and skipped by the array version.
     */
    public final boolean resizeRealBoundsUsingLists(List<Double> xCoords, List<Double> yCoords, Double pBorderSize)
    {
       if (xCoords != null && yCoords != null)
       {
          Double[] xCoordsArray = xCoords.toArray(new Double[0]);
          Double[] yCoordsArray = yCoords.toArray(new Double[0]);

          return resizeRealBoundsUsingArrays(xCoordsArray, yCoordsArray, pBorderSize);
       }
       return false;
    }

    /**
     * Dimensiona il max e min reali di lavoro.
     * */
    public final boolean resizeRealBoundsUsingArrays(Double[] xCoords, Double[] yCoords, Double pBorderSize)
    {
       // Fits the window around the given coordinates at the screen's aspect ratio. Empty or null
       // arrays give false; null elements are skipped, and if every element of either array is
       // null the sentinels survive, so false comes back with the window unchanged.
       if (xCoords == null || xCoords.length < 1 || yCoords == null || yCoords.length < 1)
          return false;

       double maxX = -9.999999999E09;
       double minX = 9.999999999E09;
       double maxY = -9.999999999E09;
       double minY = 9.999999999E09;
       double distance = 0, newminX = 0, newmaxX = 0, newminY = 0, newmaxY = 0, margin = 0, range = 0;

       for (Double x : xCoords)
       {
          if (x != null)
          {
             if (x < minX)
                minX = x;
             if (x > maxX)
                maxX = x;
          }
       }

       for (Double y : yCoords)
       {
          if (y != null)
          {
             if (y < minY)
                minY = y;
             if (y > maxY)
                maxY = y;
          }
       }

       if (minX == 9.999999999E09 || minY == 9.999999999E09 || maxX == -9.999999999E09 || maxY == -9.999999999E09)
          return false;

       // Chooses the governing axis: a window as tall as the Y extent would be this wide at the
       // current ratio, and if that width does not cover the X extent, X governs. Example with
       // aspect ratio 0.5 and points spanning x 0..10 and y 0..10: the trial width 5 gives [2.5,
       // 7.5], which misses 0 and 10, so X governs.
       double[] newCoordsX = calcCenteredRange(minX, maxX, Math.abs(maxY - minY) * this.aspectRatio);
       if (newCoordsX[0] > minX || newCoordsX[1] < maxX)
       {
          distance = maxX - minX;
          // The X span is clamped into [minRealXDifference, maxRealXDifference] before the margin
          // is added, so a border can still take the final span past the maximum.
          distance = distance < minRealXDifference ? minRealXDifference : distance > maxRealXDifference ? maxRealXDifference : distance;
          double[] newCoords = calcCenteredRange(minX, maxX, distance);
          newminX = newCoords[0];
          newmaxX = newCoords[1];
          range = newmaxX - newminX;
          // Without pBorderSize the margin is 12.5% of the span on each side. Continuing the
          // example: span 10, margin 1.25, X becomes [-1.25, 11.25], and Y gets 12.5 / 0.5 = 25
          // centred on 5, that is [-7.5, 17.5].
          margin = pBorderSize == null ? range * 1.125 - Math.abs(range) : pBorderSize;
          newminX -= margin;
          newmaxX += margin;
          distance = Math.abs(newmaxX - newminX);
          newCoords = calcCenteredRange(minY, maxY, distance / this.aspectRatio);
          newminY = newCoords[0];
          newmaxY = newCoords[1];
       }
       else
       {
          // Y governs when the trial width already covers the X extent, for example aspect ratio 2
          // with points spanning 0..10 on both axes, where the trial width 20 gives [-5, 15]. A
          // single point always lands here, because its trial range equals its X extent.
          distance = maxY - minY;
          distance = distance < minRealYDifference ? minRealYDifference : distance > maxRealYDifference ? maxRealYDifference : distance;
          double[] newCoords = calcCenteredRange(minY, maxY, distance);
          newminY = newCoords[0];
          newmaxY = newCoords[1];
          range = newmaxY - newminY;
          // Without pBorderSize the margin is about a third of the span on each side. For the
          // aspect-2 example: span 10, margin about 3.33, Y becomes about [-3.33, 13.33] and X
          // gets 16.67 × 2 = 33.33 centred on 5.
          margin = pBorderSize == null ? Math.abs(range) * 1.333333 - range : pBorderSize;
          newminY -= margin;
          newmaxY += margin;
          distance = Math.abs(newmaxY - newminY);
          // A window of zero height (one point, no border) keeps the current height, centred on
          // the points.
          if (distance == 0.0)
          {
             distance = this.getRealYDifference();
             newminY -= distance / 2.0;
             newmaxY += distance / 2.0;
          }
          // X is derived from the final Y span, so on this path the window's width to height ratio
          // equals aspectRatio.
          newCoords = calcCenteredRange(minX, maxX, distance * this.aspectRatio);
          newminX = newCoords[0];
          newmaxX = newCoords[1];
       }

       // The window is replaced in one go and the geographic corners follow straight away; saving
       // and events are deferred to the foreground.
       this.minRealX = newminX;
       this.maxRealX = newmaxX;
       this.maxRealY = newmaxY;
       this.minRealY = newminY;

       updateRealGeographicPoints();

       // Skipped while closing or taking a screenshot, so a refit made for a screenshot is neither
       // stored in preferences nor announced to listeners, while the window itself stays changed.
       if (!isClosing && !isTakingScreenshot) {
          ThreadController.runOnForeground(new Runnable() {
             @Override
             public void run() {
                invalidate();
                saveBoundsToPreferences();
                boundsResizedEvents.dispatchEvents();
                scaleChangedEvents.dispatchEvents();
             }
          });
       }

       return true;
    }

    /**
     * Writes the window, scale factor and cursor into the book's CAD preferences and calls
     * complete() on them; the constructor reads them back only when getIsCompleted is true.
     * Returns false without a book. It runs after every pan, pinch and accepted touch event.
     */
    public final boolean saveBoundsToPreferences()
    {
       if (!this.hasBook())
          return false;

       this.cadPreferences
               .setMinRealX(this.minRealX)
               .setMinRealY(this.minRealY)
               .setMaxRealX(this.maxRealX)
               .setMaxRealY(this.maxRealY)
               .setScaleFactor(this.scaleFactor);
       PointGmtModel preferencesCursorPoint = this.cadPreferences.getCursorPoint();
       PointCopyHelper.copyX(this.cursorPoint, preferencesCursorPoint)
               .setY(this.cursorPoint.getY());
       this.cadPreferences.complete();
       return true;
    }

   /**
    * Gestisce gli eventi dello zoom: se il fattore è maggiore di 1 si entra, altrimenti si esce.
    * */
    public boolean onScale(ScaleEventModel pScaleEvent)
    {
       // Moves each side of the window by a fixed step rather than by the gesture's factor; the
       // factor only sets the direction by comparison with scaleFactor. The step is zoomFactor
       // divided by calcTransformationFactor on X, and that divided by aspectRatio on Y. Example:
       // if the factor is 10 and the ratio 0.5, each X side moves 2.5 and each Y side 5, so
       // zooming in shrinks the window by 5 wide and 10 high.
       if (!this.isViewAttached() || pScaleEvent == null || !this.scalingEnabled)
          return false;

       double transFactor = this.calcTransformationFactor();
       double newScaleFactor = pScaleEvent.getFactor() * this.scaleFactor;
       double newScaleDeltaX = this.zoomFactor / transFactor;
       double newScaleDeltaY = this.aspectRatio != 0.0 ? newScaleDeltaX / this.aspectRatio : newScaleDeltaX;

       // A gesture factor of exactly 1 leaves scaleFactor as it is and does nothing.
       if (this.scaleFactor == newScaleFactor)
          return false;

       if (this.scaleFactor < newScaleFactor)//Si sta entrando.
       {
          // Zooming in stops once the checked span is at or below its minimum; only one axis is
          // checked, X in portrait and Y in landscape.
          if (DeviceUtils.isPortraitOrientation() && this.getRealXDifference() <= this.minRealXDifference ||
                  DeviceUtils.isLandscapeOrientation() && this.getRealYDifference() <= this.minRealYDifference)
             return false;

          this.minRealX += newScaleDeltaX;
          this.minRealY += newScaleDeltaY;
          this.maxRealX -= newScaleDeltaX;
          this.maxRealY -= newScaleDeltaY;

          // If a step collapsed or inverted an axis, that axis alone is put back, so the other
          // axis still shrinks and the window's ratio moves away from aspectRatio. scaleFactor is
          // still updated below.
          if (this.minRealY >= this.maxRealY)
          {
             this.minRealY -= newScaleDeltaY;
             this.maxRealY += newScaleDeltaY;
          }

          if (this.minRealX >= this.maxRealX)
          {
             this.minRealX -= newScaleDeltaX;
             this.maxRealX += newScaleDeltaX;
          }
       }
       else//Si sta uscendo.
       {
          // Zooming out is refused only once a span already exceeds its maximum, so the last
          // accepted step can take it past the cap by one step.
          if (DeviceUtils.isPortraitOrientation() && this.getRealXDifference() > this.maxRealXDifference ||
                  DeviceUtils.isLandscapeOrientation() && this.getRealYDifference() > this.maxRealYDifference)
             return false;

          this.minRealX -= newScaleDeltaX;
          this.minRealY -= newScaleDeltaY;
          this.maxRealX += newScaleDeltaX;
          this.maxRealY += newScaleDeltaY;
       }

       // From here the steps match the other window changes: save, geographic corners, both window
       // events, then a redraw.
       this.scaleFactor = newScaleFactor;

       this.saveBoundsToPreferences();
       this.updateRealGeographicPoints();
       this.boundsResizedEvents.dispatchEvents();
       this.scaleChangedEvents.dispatchEvents();
       this.invalidate();
       return true;
    }

    public boolean onScaleBegin()
    {
       // Clearing the anchor makes the first drag after a pinch pick a new anchor instead of
       // jumping by the pinch's movement; isScaling blocks panning until onScaleEnd.
       touchAnchorPoint = null;
       isScaling = true;

       return true;
    }

    public void onScaleEnd()
    {
       touchAnchorPoint = null;
       isScaling = false;
    }

    /**
     * Pans the window for single-pointer MOVE events, then, for every accepted event, saves the
     * window, refreshes the geographic corners, fires the bounds and touch events, forwards the
     * event to every active deep tool and redraws. A missing view, a null event or an UNKNOWN
     * action clears the anchor and returns false.
     */
    public boolean onTouch(TouchEventModel pTouchEvent)
    {
       if (!this.isViewAttached() || pTouchEvent == null || pTouchEvent.getAction() == TEAction.UNKNOWN)
       {
          touchAnchorPoint = null;
          return false;
       }

       // Panning needs a MOVE with at most one pointer, translation enabled and no pinch in
       // progress.
       if (!isScaling && pTouchEvent.getAction() == TEAction.MOVE && translatingEnabled && pTouchEvent.getPointerCount1() <= 1)
       {
          // The anchor is the real point under getPoint0 on the first MOVE of a drag. It stays
          // fixed in real coordinates while the window slides under it on each later MOVE.
          if (this.touchAnchorPoint == null)
          {
             this.touchAnchorPoint = new PointGmtModel()
                     .setX(this.screenToRealX(pTouchEvent.getPoint0().getX()))
                     .setY(this.screenToRealY(pTouchEvent.getPoint0().getY()));
          }

          // Shifting by the difference between the real point now under getPoint1 and the anchor
          // puts the anchor back under the finger. Example: anchor x 100 and finger now over real
          // x 103, so the window moves by -3, after which the finger is over 100 again.
          double
                  oMeanX = this.screenToRealX(pTouchEvent.getPoint1().getX()) - this.touchAnchorPoint.getX(),
                  oMeanY = this.screenToRealY(pTouchEvent.getPoint1().getY()) - this.touchAnchorPoint.getY();

          this.minRealX -= oMeanX;
          this.minRealY -= oMeanY;
          this.maxRealX -= oMeanX;
          this.maxRealY -= oMeanY;
          touchMoveCount++;
       }
       else
       {
          // Any other event ends the drag, so the next MOVE picks a new anchor.
          touchAnchorPoint = null;
       }

       // These run even when nothing moved, for example on a DOWN or during a pinch.
       this.saveBoundsToPreferences();
       this.updateRealGeographicPoints();
       this.boundsResizedEvents.dispatchEvents();
       this.touchEvents.dispatchEvents(pTouchEvent);

       // Each active deep tool gets the event after the engine's own touch listeners; entries with
       // an empty key or no tool are skipped.
       for (Map.Entry<String, IDeepCommandTool> group : this.deepCommandTools.entrySet())
       {
          if (group == null || StringUtils.isNullOrEmpty(group.getKey()))
             continue;

          IDeepCommandTool deepCommandTool = group.getValue();

          if (deepCommandTool == null)
             continue;

          deepCommandTool.onTouch(pTouchEvent);
       }

       this.invalidate();
       return true;
    }

    /**
    * Aggiorna il rapporto d'aspetto e, se cambia l'orientamento, ricalcola i limiti reali.
    * */
    public final void onSizeChanged()
    {
       // The aspect ratio is refreshed on every call and is 0 while the height is 0; 1080 by 1920
       // gives 0.5625. The window is refitted only when three things hold: the engine is
       // initialized, both width and height have been reported since the last refit, and the
       // orientation really changed. The flags are cleared either way. The aspect-ratio listeners
       // are told whenever the ratio changes.
       double oPreviousAspectRatio = this.aspectRatio;
       this.aspectRatio = this.height == 0 ? 0.0 : (double)this.width / this.height;

       if (this.aspectRatio != oPreviousAspectRatio)
          this.aspectRatioEvents.dispatchEvents();

       if (!this.isInitialized || !this.widthChanged || !this.heightChanged)
          return;

       this.widthChanged = false;
       this.heightChanged = false;
       if (this.orientation == ScreenUtils.getOrientation())
          return;

       this.orientation = ScreenUtils.getOrientation();
       // resetRealBounds keeps the window's centre and the governing axis's span and recomputes
       // the other axis for the new aspect ratio.
       this.resetRealBounds();
    }

    /**
     * Queues a path under pZOrder and pPaint's id, creating the z-order's map on first use. The
     * z-order joins drawOrder only if no buffer has added it yet, and the sort keeps drawOrder
     * ascending. Returns false for a null path or paint.
     */
    public boolean putPath2Draw(Path pPath, PaintModel pPaint, int pZOrder)
    {
       if (pPath == null)
          return false;

       Integer iPaintId = this.registerPaint(pPaint);

       if (iPaintId == null)
          return false;

       HashMap<Integer, List<Path>> lOrderPaint2Paths = this.paths2Draw.get(pZOrder);

       if (lOrderPaint2Paths == null)
       {
          this.paths2Draw.put(pZOrder, lOrderPaint2Paths = new HashMap<>());

          if (!this.drawOrder.contains(pZOrder))
          {
             this.drawOrder.add(pZOrder);
             Collections.sort(this.drawOrder);
          }
       }

       // The Path is stored by reference, so changing it before the frame is replayed changes what
       // is drawn.
       lOrderPaint2Paths.computeIfAbsent(iPaintId, (Integer i) -> new ArrayList<>()).add(pPath);

       return true;
    }

    public void setCommandMessage(String pCommandMessage)
    {
       // Stores a non-null message and passes the stored value to every message listener, even
       // when it did not change.
       this.commandMessage = StringUtils.parseToNotNullable(pCommandMessage);
       this.commandMessageEvents.dispatchEvents(this.commandMessage);
    }

    public final void drawEntitiesOn(PaintModel pPaint)
    {
       // Each entity, in list order, is asked to draw with the shared paint; what it queues is up
       // to the entity.
       if (!canDrawWith(pPaint))
          return;

       if (this.drawEntities)
       {
          for (AEntity group = this.firstEntity; group != null; group = group.getNextEntity())
             group.draw(pPaint);
       }
    }

    /**
    * Disegna il cursore nel caso drawCursor è vero.
    * */
    public final void drawCursorCross(PaintModel pPaint)
    {
       if (!this.canDrawWith(pPaint))
          return;

       if (this.drawCursor)
       {
          // The shared paint's attributes are cleared first so settings left by the entities do
          // not carry into the cursor; the defaults are then stroke width 0.25 and
          // Application.Color.GREY__LIGHT__2, overridden by each non-null field of
          // cursorPAttributes.
          clearPaintAttributes(pPaint);
          PAttributesModel attributesModel = pPaint.getAttributes();
          attributesModel.setStrokeWidth(0.25f);
          attributesModel.setColor(Application.Color.GREY__LIGHT__2);

          if (this.cursorPAttributes.getColor() != null)
             attributesModel.setColor(this.cursorPAttributes.getColor());
          if (this.cursorPAttributes.getStrokeWidth() != null)
             attributesModel.setStrokeWidth(this.cursorPAttributes.getStrokeWidth());
          if (this.cursorPAttributes.getStyle() != null)
             attributesModel.setStyle(this.cursorPAttributes.getStyle());
          if (this.cursorPAttributes.getPathEffect() != null)
             attributesModel.setPathEffect(this.cursorPAttributes.getPathEffect());
          if (this.cursorPAttributes.getShader() != null)
             attributesModel.setShader(this.cursorPAttributes.getShader());
          if (this.cursorPAttributes.getTextSize() != null)
             attributesModel.setTextSize(this.cursorPAttributes.getTextSize());

          // All four arms go in z-order 0.
          int iOrderId = 0;
          // Each arm runs from the cursor one full window span outwards, so the cross reaches the
          // screen edges wherever the cursor sits inside the window. Example: with a window 25
          // wide and the cursor at its centre, each horizontal arm is 25 long, twice the
          // half-width.
          double
                  oRealXDiff = Math.abs(this.maxRealX - this.minRealX),
                  oRealYDiff = Math.abs(this.maxRealY - this.minRealY);
          double
                  oScreenXC = this.realToScreenX(this.cursorPoint.getX()),
                  oScreenYC = this.realToScreenY(this.cursorPoint.getY());
          this.addLine2Draw(this.realToScreenX(this.cursorPoint.getX() - oRealXDiff), oScreenYC, oScreenXC, oScreenYC, pPaint, iOrderId);
          this.addLine2Draw(oScreenXC, oScreenYC, this.realToScreenX(this.cursorPoint.getX() + oRealXDiff), oScreenYC, pPaint, iOrderId);
          this.addLine2Draw(oScreenXC, this.realToScreenY(this.cursorPoint.getY() - oRealYDiff), oScreenXC, oScreenYC, pPaint, iOrderId);
          this.addLine2Draw(oScreenXC, oScreenYC, oScreenXC, this.realToScreenY(this.cursorPoint.getY() + oRealYDiff), pPaint, iOrderId);
       }
    }

    /**
     * Disegna la griglia calcolata in coordinate reali e convertita in coordinate schermo.
     */
    public final void drawGridOn(PaintModel pPaint)
    {
       // No grid unless drawGrid is set; the shared paint's attributes are cleared before the grid
       // colours are applied.
       if (!this.canDrawWith(pPaint) || !this.drawGrid)
          return;

       clearPaintAttributes(pPaint);
       PAttributesModel attributesModel = pPaint.getAttributes();
       attributesModel.setColor(Application.Color.GREY__DARK__3);

       double oRealXDiff = this.getRealXDifference();
       double oRealYDiff = this.getRealYDifference();
       double oMin = Math.min(oRealXDiff, oRealYDiff);

       // The major spacing grows with the shorter window side: under 50 gives 25, under 100 gives
       // 50, and so on up to 2500. Each major square is split into five cells. Example: spans 80
       // by 142 give 50, so cell size and line step are 10.
       double oSquares = oMin < 50.0 ? 25.0 : oMin < 100.0 ? 50.0 : oMin < 250.0 ? 100.0 : oMin < 500.0 ? 250.0 : oMin < 1000.0 ? 500.0 : oMin < 2500.0 ? 1000.0 : 2500.0;
       double oCellSize = oSquares / 5.0;
       double oGridStep = oCellSize;

       // Lines run one cell past each half-span so they still cover the edges after the centre is
       // snapped.
       double oHalfXDiff = oRealXDiff / 2.0 + oCellSize;
       double oHalfYDiff = oRealYDiff / 2.0 + oCellSize;
       double oCenterX = RoundingHelper.round(6, this.getRealXCenter());
       double oCenterY = RoundingHelper.round(6, this.getRealYCenter());
       // The window centre is snapped to a multiple of the cell size with %, which keeps the sign,
       // so negative centres snap towards zero. Example with cell 10: centre 1234.5 becomes 1230.
       double oRestX = RoundingHelper.round(6, oCenterX % oCellSize);
       double oRestY = RoundingHelper.round(6, oCenterY % oCellSize);
       double oRealXCenter = RoundingHelper.round(6, oCenterX - oRestX);
       double oRealYCenter = RoundingHelper.round(6, oCenterY - oRestY);
       double oDoubleStep = 2.0 * oGridStep;
       // ceil(span / (2 × step)) + 2 lines are drawn on each side of the snapped centre. Example:
       // span 80 and step 10 give 4 + 2 = 6, so i runs from -6 to 5 and lines go from centre - 60
       // to centre + 50, past the half-span of 40.
       int oXCellNums = IntegerUtils.parseToNotNullable(Double.valueOf(Math.ceil(oRealXDiff / oDoubleStep))) + 2;
       int oYCellNums = IntegerUtils.parseToNotNullable(Double.valueOf(Math.ceil(oRealYDiff / oDoubleStep))) + 2;

       // Lines whose i is a multiple of five, negatives such as -5 included, are heavy, so heavy
       // lines fall one major square apart from the snapped centre. The stroke is changed on the
       // shared attributes before each addLine2Draw, which registers the paint as it is at that
       // moment.
       for (int i = -oYCellNums; i < oYCellNums; ++i)
       {
          //Ogni 5 righe si disegna la larghezza maggiore.
          if (i % 5 == 0)
             attributesModel.setStrokeWidth(3.0f).setColor(Application.Color.GREY__DARK__3);
          else
             attributesModel.setStrokeWidth(1.0f).setColor(Application.Color.GREY__DARK__4);

          double oRealLinePosY = i * oGridStep + oRealYCenter;

          this.addLine2Draw(
                  this.realToScreenX(oRealXCenter - oHalfXDiff),
                  this.realToScreenY(oRealLinePosY),
                  this.realToScreenX(oRealXCenter + oHalfXDiff),
                  this.realToScreenY(oRealLinePosY),
                  pPaint,
                  0
          );
       }

       // Vertical lines follow the same rule along X, with the count taken from the X span.
       for (int i = -oXCellNums; i < oXCellNums; ++i)
       {
          //Ogni 5 colonne si disegna la larghezza maggiore.
          if (i % 5 == 0)
             attributesModel.setStrokeWidth(3.0f).setColor(Application.Color.GREY__DARK__3);
          else
             attributesModel.setStrokeWidth(1.0f).setColor(Application.Color.GREY__DARK__4);

          double oRealLinePosX = i * oGridStep + oRealXCenter;

          this.addLine2Draw(
                  this.realToScreenX(oRealLinePosX),
                  this.realToScreenY(oRealYCenter - oHalfYDiff),
                  this.realToScreenX(oRealLinePosX),
                  this.realToScreenY(oRealYCenter + oHalfYDiff),
                  pPaint,
                  0
          );
       }
    }

    /**
     * One frame: rebuild realBounds, empty every buffer and paintsById, let the entities, the grid
     * and the cursor queue their shapes, then replay by ascending z-order. Anything queued before
     * this call is discarded, and anything queued after it is discarded by the next frame's clear.
     */
    public void draw(Canvas pCanvas)
    {
       // Refused without a canvas, before initialization, without a view or while a frame is
       // already running.
       if (!this.canDraw(pCanvas))
          return;

       this.isDrawing = true;
       // Draw listeners run with isDrawing already set and before the buffers are cleared.
       this.drawEvents.dispatchEvents();

       PointGmtModel offsetNordEst = this.realBoundsOffset.getNordEstPoint();
       PointGmtModel offsetSouthWest = this.realBoundsOffset.getSouthWestPoint();

       /**
        * Viene calcolata l'area reale visibile tenendo in considerazione lo scostamento.
        * */
       this.realBounds = new RectangleGmtModel();
       // realBounds is the window widened by the offset rectangle's corners; the
       // isReal…OutOfScreen tests read it while the entities queue their shapes below.
       this.realBounds.getSouthWestPoint().setX(offsetSouthWest.getX() + this.minRealX).setY(offsetSouthWest.getY() + this.minRealY);
       this.realBounds.getNordEstPoint().setX(offsetNordEst.getX() + this.maxRealX).setY(offsetNordEst.getY() + this.maxRealY);
       this.realBounds.calcBounds();

       // paintsById is cleared with the buffers, so every paint has to be registered again this
       // frame and ids from earlier frames no longer match anything.
       this.paintsById.clear();
       this.lines2Draw.clear();
       this.points2Draw.clear();
       this.paths2Draw.clear();
       this.circles2Draw.clear();
       this.rectangles2Draw.clear();
       this.texts2Draw.clear();
       this.bitmaps2Draw.clear();
       this.drawOrder.clear();

       // Queuing order does not decide stacking: the replay goes by z-order, and the grid and
       // cursor both use z-order 0.
       this.drawEntitiesOn(this.basePaint);
       this.drawGridOn(this.basePaint);
       this.drawCursorCross(this.basePaint);

       Bitmap canvasBitmap;
       Canvas canvas2Draw;
       Canvas bitmapCanvas;

       // Con immagini presenti il resto viene disegnato su una bitmap sovrapposta alla fine.
       if (this.bitmaps2Draw.size() > 0)
       {
          // Bitmaps are drawn straight onto pCanvas during the loop while every other shape goes
          // onto an offscreen ARGB_4444 bitmap of the engine's size, laid over pCanvas at the end.
          // So when any bitmap is queued, every non-bitmap shape ends up above every bitmap,
          // whatever their z-orders.
          canvasBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_4444);
          canvas2Draw = new Canvas(canvasBitmap);
          bitmapCanvas = pCanvas;
       }
       else
       {
          canvas2Draw = pCanvas;
          bitmapCanvas = null;
          canvasBitmap = null;
       }

       // For each z-order in ascending order and each registered paint, kinds are drawn in a fixed
       // order: bitmaps, texts, points, lines, circles, rectangles, paths. Within one z-order a
       // later kind covers an earlier one, and paints come in the map's iteration order.
       for (Integer iPriority : this.drawOrder)
       {
          if (iPriority == null)
             continue;

          HashMap<Integer, List<Bitmap2DrawModel>> oBitmaps = this.bitmaps2Draw.get(iPriority);
          HashMap<Integer, List<Text2DrawModel>> oTexts = this.texts2Draw.get(iPriority);
          HashMap<Integer, List<Float>> oLines = this.lines2Draw.get(iPriority);
          HashMap<Integer, List<Float>> oCircles = this.circles2Draw.get(iPriority);
          HashMap<Integer, List<Float>> oPoints = this.points2Draw.get(iPriority);
          HashMap<Integer, List<Float>> oRectangles = this.rectangles2Draw.get(iPriority);
          HashMap<Integer, List<Path>> oPaths = this.paths2Draw.get(iPriority);

          for (PaintModel group : this.paintsById.values())
          {
             if (group == null)
                continue;

             // Buckets are looked up by the stored paint's hashCode, the id registerPaint handed
             // out for it.
             int iPaint = group.hashCode();
             Paint canvasPaint = group.asPaint();

             if (oBitmaps != null)
             {
                List<Bitmap2DrawModel> oBitmap2List = oBitmaps.get(iPaint);

                if (oBitmap2List != null)
                   for (int z = 0; z < oBitmap2List.size(); z++)
                   {
                      Bitmap2DrawModel bitmap2Draw = oBitmap2List.get(z);

                      if (bitmap2Draw == null)
                         continue;

                      Bitmap bitmap = bitmap2Draw.getBitmap();

                      if (bitmap == null || bitmapCanvas == null)
                         continue;

                      // A bitmap larger than the canvas in either dimension is halved once, which
                      // may still leave it larger; the destination rectangle stays the same, so
                      // only the source resolution drops.
                      if (bitmapCanvas.getWidth() < bitmap.getWidth() || bitmapCanvas.getHeight() < bitmap.getHeight())
                         bitmap = BitmapUtils.resize(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);

                      bitmapCanvas.drawBitmap(bitmap, null, bitmap2Draw.getDestinationRect(), canvasPaint);
                   }
             }

             if (oTexts != null)
             {
                List<Text2DrawModel> oText2List = oTexts.get(iPaint);

                if (oText2List != null)
                   for (int z = 0; z < oText2List.size(); z++)
                   {
                      Text2DrawModel text2Draw = oText2List.get(z);

                      if (text2Draw == null)
                         continue;

                      float angle = text2Draw.getRotation();

                      // Rotated text is drawn about its own origin between save and restore,
                      // leaving the canvas unrotated for the next item.
                      if (angle != 0.0f)
                      {
                         canvas2Draw.save();
                         canvas2Draw.rotate(angle, text2Draw.getX(), text2Draw.getY());
                      }

                      canvas2Draw.drawText(text2Draw.getText(), text2Draw.getX(), text2Draw.getY(), canvasPaint);

                      if (angle != 0.0f)
                         canvas2Draw.restore();
                   }
             }

             if (oPoints != null)
             {
                List<Float> oCoords = oPoints.get(iPaint);

                if (oCoords != null)
                {
                   // The boxed list is copied into a float array because drawPoints and drawLines
                   // take primitive arrays, of x, y pairs and of x0, y0, x1, y1 groups.
                   float[] oCoordsArray = new float[oCoords.size()];

                   for (int iPointer = 0; iPointer < oCoordsArray.length; ++iPointer)
                      oCoordsArray[iPointer] = oCoords.get(iPointer);

                   canvas2Draw.drawPoints(oCoordsArray, canvasPaint);
                }
             }

             if (oLines != null)
             {
                List<Float> oCoords = oLines.get(iPaint);

                if (oCoords != null)
                {
                   float[] oCoordsArray = new float[oCoords.size()];

                   for (int iPointer = 0; iPointer < oCoordsArray.length; ++iPointer)
                      oCoordsArray[iPointer] = oCoords.get(iPointer);

                   canvas2Draw.drawLines(oCoordsArray, canvasPaint);
                }
             }

             if (oCircles != null)
             {
                List<Float> oCoords = oCircles.get(iPaint);

                if (oCoords != null)
                {
                   // Circles are read three floats at a time, x, y and radius, and drawn when the
                   // third arrives. Example: [10, 20, 5, 30, 40, 6] draws circles at (10, 20)
                   // radius 5 and (30, 40) radius 6; a trailing incomplete group is ignored.
                   float[] fXYRCircle = new float[3];

                   for (int iPointer = 0; iPointer < oCoords.size(); ++iPointer)
                   {
                      fXYRCircle[iPointer % 3] = oCoords.get(iPointer);

                      if (iPointer > 0 && iPointer % 3 == 2)
                         canvas2Draw.drawCircle(fXYRCircle[0], fXYRCircle[1], fXYRCircle[2], canvasPaint);
                   }
                }
             }

             if (oRectangles != null)
             {
                List<Float> oCoords = oRectangles.get(iPaint);

                if (oCoords != null)
                {
                   // Rectangles are read four floats at a time as left, top, right, bottom, the
                   // order addRectangle2Draw stores.
                   float[] fXYRLRectangle = new float[4];

                   for (int iPointer = 0; iPointer < oCoords.size(); ++iPointer)
                   {
                      fXYRLRectangle[iPointer % 4] = oCoords.get(iPointer);

                      if (iPointer > 0 && iPointer % 4 == 3)
                         canvas2Draw.drawRect(fXYRLRectangle[0], fXYRLRectangle[1], fXYRLRectangle[2], fXYRLRectangle[3], canvasPaint);
                   }
                }
             }

             if (oPaths != null)
             {
                List<Path> oPath2List = oPaths.get(iPaint);

                if (oPath2List != null)
                   for (int z = 0; z < oPath2List.size(); z++)
                      canvas2Draw.drawPath(oPath2List.get(z), canvasPaint);
             }
          }
       }

       // The offscreen layer holding everything but the bitmaps is laid over them last.
       if (bitmapCanvas != null && canvasBitmap != null)
          bitmapCanvas.drawBitmap(canvasBitmap, 0.0f, 0.0f, null);

       this.isDrawing = false;
    }

    public boolean addLine2Draw(LineGmtModel pLine, PaintModel pPaint, int pOrderId)
    {
       // A null line gives false; otherwise its end points are queued as given, with no
       // real-to-screen conversion.
       return pLine != null && this.addLine2Draw(pLine.getPoint0(), pLine.getPoint1(), pPaint, pOrderId);
    }

    public boolean addLine2Draw(PointGmtModel pPoint0, PointGmtModel pPoint1, PaintModel pPaint, int pOrderId)
    {
       // Null end points give false; the doubles are narrowed to float.
       return pPoint0 != null && pPoint1 != null && this.addLine2Draw((float)pPoint0.getX(), (float)pPoint0.getY(), (float)pPoint1.getX(), (float)pPoint1.getY(), pPaint, pOrderId);
    }

    /**
     * Shorthand for z-order 0.
     */
    public boolean addLine2Draw(float pXT, float pYT, float pXX1, float pYY1, PaintModel pPaint)
    {
       return this.addLine2Draw(pXT, pYT, pXX1, pYY1, pPaint, 0);
    }

    public boolean addLine2Draw(double pXT, double pYT, double pXX1, double pYY1, PaintModel pPaint, int pOrderId)
    {
       return this.addLine2Draw((float)pXT, (float)pYT, (float)pXX1, (float)pYY1, pPaint, pOrderId);
    }

    /**
     * Registers the paint, finds or creates the map for pOrderId, adding the z-order to drawOrder
     * when new, and appends the four coordinates to the list for the paint id. A null paint gives
     * false.
     */
    public boolean addLine2Draw(float pXT, float pYT, float pXX1, float pYY1, PaintModel pPaint, int pOrderId)
    {
       Integer iPaintId = this.registerPaint(pPaint);

       if (iPaintId == null)
          return false;

       HashMap<Integer, List<Float>> oPFloatList = this.lines2Draw.get(pOrderId);
       List<Float> oFloatList;

       if (oPFloatList == null)
       {
          this.lines2Draw.put(pOrderId, oPFloatList = new HashMap<Integer, List<Float>>());

          if (!this.drawOrder.contains(pOrderId))
          {
             this.drawOrder.add(pOrderId);
             Collections.sort(this.drawOrder);
          }
       }

       (oFloatList = oPFloatList.computeIfAbsent(iPaintId, (Integer i) -> new ArrayList<Float>())).add(pXT);
       oFloatList.add(pYT);
       oFloatList.add(pXX1);
       oFloatList.add(pYY1);

       return true;
    }

    public boolean addPoint2Draw(PointGmtModel pPoint, PaintModel pPaint, int pOrderId)
    {
       return pPoint != null && this.addPoint2Draw(pPoint.getX(), pPoint.getY(), pPaint, pOrderId);
    }

    public boolean addPoint2Draw(double pXT, double pYT, PaintModel pPaint, int pOrderId)
    {
       return this.addPoint2Draw((float)pXT, (float)pYT, pPaint, pOrderId);
    }

    /**
     * Appends x and y to the point list for the paint id under pOrderId; the drawOrder bookkeeping
     * is the same as for lines.
     */
    public boolean addPoint2Draw(float pXT, float pYT, PaintModel pPaint, int pOrderId)
    {
       Integer iPaintId = this.registerPaint(pPaint);

       if (iPaintId == null)
          return false;

       HashMap<Integer, List<Float>> oPFloatList = this.points2Draw.get(pOrderId);
       List<Float> oFloatList;

       if (oPFloatList == null)
       {
          this.points2Draw.put(pOrderId, oPFloatList = new HashMap<Integer, List<Float>>());

          if (!this.drawOrder.contains(pOrderId))
          {
             this.drawOrder.add(pOrderId);
             Collections.sort(this.drawOrder);
          }
       }

       (oFloatList = oPFloatList.computeIfAbsent(iPaintId, (Integer i) -> new ArrayList<Float>())).add(pXT);
       oFloatList.add(pYT);

       return true;
    }

    /**
     * A Rect's left, top, right and bottom become the four stored values, the order drawRect
     * expects.
     */
    public boolean addRectangle2Draw(final Rect pRectangle, final PaintModel pPaint, int pOrderId)
    {
       return pRectangle == null ? false : this.addRectangle2Draw((float)pRectangle.left, (float)pRectangle.top, (float)pRectangle.right, (float)pRectangle.bottom, pPaint, pOrderId);
    }

    public boolean addRectangle2Draw(double pXT, double pYT, double pXX1, double pYY1, PaintModel pPaint, int pOrderId)
    {
       return this.addRectangle2Draw((float)pXT, (float)pYT, (float)pXX1, (float)pYY1, pPaint, pOrderId);
    }

    /**
     * The four values are stored in the order given and later read by drawRect as left, top,
     * right, bottom, whatever their names.
     */
    public boolean addRectangle2Draw(float pXT, float pYT, float pXX1, float pYY1, PaintModel pPaint, int pOrderId)
    {
       Integer iPaintId = this.registerPaint(pPaint);

       if (iPaintId == null)
          return false;

       HashMap<Integer, List<Float>> oPFloatList = this.rectangles2Draw.get(pOrderId);
       List<Float> oFloatList;

       if (oPFloatList == null)
       {
          this.rectangles2Draw.put(pOrderId, oPFloatList = new HashMap<>());

          if (!this.drawOrder.contains(pOrderId))
          {
             this.drawOrder.add(pOrderId);
             Collections.sort(this.drawOrder);
          }
       }

       oFloatList = oPFloatList.computeIfAbsent(iPaintId, (Integer i) -> new ArrayList<>());
       oFloatList.add(pXT);
       oFloatList.add(pYT);
       oFloatList.add(pXX1);
       oFloatList.add(pYY1);
       return true;
    }

    public boolean addCircle2Draw(CircleGmtModel pCircle, PaintModel pPaint, int pOrderId)
    {
       return pCircle == null ? false : this.addCircle2Draw(pCircle.getCenterPoint(), pCircle.getRadius(), pPaint, pOrderId);
    }

    public boolean addCircle2Draw(PointGmtModel pPoint, double pRadius, PaintModel pPaint, int pOrderId)
    {
       return pPoint == null ? false : this.addCircle2Draw((float)pPoint.getX(), (float)pPoint.getY(), (float)pRadius, pPaint, pOrderId);
    }

    public boolean addCircle2Draw(double pcxT, double pcyT, double pR, PaintModel pPaint, int pOrderId)
    {
       return this.addCircle2Draw((float)pcxT, (float)pcyT, (float)pR, pPaint, pOrderId);
    }

    /**
     * Appends centre and radius in the units the caller used; no conversion is applied.
     */
    public boolean addCircle2Draw(float pcxT, float pcyT, float pTransRadius, PaintModel pPaint, int pOrderId)
    {
       Integer iPaintId = this.registerPaint(pPaint);

       if (iPaintId == null)
          return false;

       HashMap<Integer, List<Float>> oPFloatList = this.circles2Draw.get(pOrderId);
       List<Float> oFloatList;

       if (oPFloatList == null)
       {
          this.circles2Draw.put(pOrderId, oPFloatList = new HashMap<>());

          if (!this.drawOrder.contains(pOrderId))
          {
             this.drawOrder.add(pOrderId);
             Collections.sort(this.drawOrder);
          }
       }

       (oFloatList = oPFloatList.computeIfAbsent(iPaintId, (Integer i) -> new ArrayList<Float>())).add(pcxT);
       oFloatList.add(pcyT);
       oFloatList.add(pTransRadius);

       return true;
    }

    public boolean addBitmap2Draw(Bitmap pBitmap, double pTop, double pRight, double pBottom, double pLeft, PaintModel pPaint, int pOrderId)
    {
       // The doubles are truncated towards zero by the int cast, so 10.9 becomes 10 and -0.5
       // becomes 0. Parameters come as top, right, bottom, left.
       return this.addBitmap2Draw(pBitmap, (int)pTop, (int)pRight, (int)pBottom, (int)pLeft, pPaint, pOrderId);
    }

    public boolean addBitmap2Draw(Bitmap pBitmap, int pTop, int pRight, int pBottom, int pLeft, PaintModel pPaint, int pOrderId)
    {
       if (pBitmap == null)
          return false;

       Rect oDestination = new Rect();

       oDestination.top = pTop;
       oDestination.right = pRight;
       oDestination.left = pLeft;
       oDestination.bottom = pBottom;

       return this.addBitmap2Draw(pBitmap, oDestination, pPaint, pOrderId);
    }

    /**
     * The destination is copied field by field into the model's own rectangle, so pDestination may
     * be reused afterwards.
     */
    public boolean addBitmap2Draw(Bitmap pBitmap, Rect pDestination, PaintModel pPaint, int pOrderId)
    {
       if (pBitmap == null || pDestination == null)
          return false;

       Bitmap2DrawModel bitmap2DrawModel = new Bitmap2DrawModel();
       bitmap2DrawModel.setBitmap(pBitmap);
       Rect oDestination = bitmap2DrawModel.getDestinationRect();
       oDestination.bottom = pDestination.bottom;
       oDestination.left = pDestination.left;
       oDestination.right = pDestination.right;
       oDestination.top = pDestination.top;

       return this.addBitmap2Draw(bitmap2DrawModel, pPaint, pOrderId);
    }

    /**
     * Bitmaps are queued like the other shapes, but draw() paints them straight onto the view's
     * canvas, below all other kinds.
     */
    public boolean addBitmap2Draw(Bitmap2DrawModel pBitmap, PaintModel pPaint, int pOrderId)
    {
       if (pBitmap == null)
          return false;

       Integer iPaintId = this.registerPaint(pPaint);

       if (iPaintId == null)
          return false;

       HashMap<Integer, List<Bitmap2DrawModel>> oPFloatList = this.bitmaps2Draw.get(pOrderId);

       if (oPFloatList == null)
       {
          this.bitmaps2Draw.put(pOrderId, oPFloatList = new HashMap<>());

          if (!this.drawOrder.contains(pOrderId))
          {
             this.drawOrder.add(pOrderId);
             Collections.sort(this.drawOrder);
          }
       }

       oPFloatList.computeIfAbsent(iPaintId, (Integer i) -> new ArrayList<>()).add(pBitmap);

       return true;
    }

    /**
     * The doubles are narrowed to float.
     */
    public boolean addText2Draw(final String pText, final double pOriginX, final double pOriginY, final double pRotationAngle, final double pFontSize, final PaintModel pPaint, final int pOrderId)
    {
       return this.addText2Draw(pText, (float)pOriginX, (float)pOriginY, (float)pRotationAngle, (float)pFontSize, pPaint, pOrderId);
    }

    public boolean addText2Draw(final String pText, final float pOriginX, final float pOriginY, final float pRotationAngle, final float pFontSize, final PaintModel pPaint, final int pOrderId)
    {
       return this.addText2Draw(new Text2DrawModel().setText(pText).setX(pOriginX).setY(pOriginY).setRotation(pRotationAngle).setSize(pFontSize), pPaint, pOrderId);
    }

    public boolean addText2Draw(Text2DrawModel pText, PaintModel pPaint, int pOrderId)
    {
       if (pText == null || pPaint == null)
          return false;

       // The text size is written into pPaint before registering, so the registered paint carries
       // this text's size and the caller's paint keeps it afterwards. That is why a null paint is
       // rejected here rather than left to registerPaint.
       pPaint.getAttributes().setTextSize(pText.getSize());
       Integer iPaintId = this.registerPaint(pPaint);

       if (iPaintId == null)
          return false;

       HashMap<Integer, List<Text2DrawModel>> oPFloatList = this.texts2Draw.get(pOrderId);

       if (oPFloatList == null)
       {
          this.texts2Draw.put(pOrderId, oPFloatList = new HashMap<>());

          if (!this.drawOrder.contains(pOrderId))
          {
             this.drawOrder.add(pOrderId);
             Collections.sort(this.drawOrder);
          }
       }

       oPFloatList.computeIfAbsent(iPaintId, (Integer i) -> new ArrayList<>()).add(pText);

       return true;
    }

    /**
     * Registra il PaintModel e ne restituisce l'identificativo (hash).
     * */
    @Nullable
    public final Integer registerPaint(PaintModel pPaint)
    {
       // Returns the paint's hash if a paint with that hash is already stored this frame;
       // otherwise stores a new PaintModel built from pPaint and returns that model's hash. Null
       // gives null, which makes every add…2Draw method return false. Paints with equal hashes
       // share one set of buckets, and draw() uses the stored model.
       if (pPaint == null)
          return null;

       int iHash = pPaint.hashCode();

       if (this.paintsById.get(iHash) != null)
          return iHash;

       PaintModel oCopy = new PaintModel(pPaint);
       int iCopyHash = oCopy.hashCode();
       this.paintsById.put(iCopyHash, oCopy);
       return iCopyHash;
    }

    /**
     * Clears the attributes of a paint the caller is about to reuse; null is ignored.
     */
    public final void clearPaintAttributes(PaintModel pPaint)
    {
       if (pPaint == null)
          return;

       pPaint.getAttributes().clear();
    }

    /**
     * Listener registration: each addEdit method returns the id from the underlying handler, and
     * the remove methods accept either that id or the listener object.
     */
    public boolean removeOnCommandActionChangedEvent(final AEventTModel<String> pFunction)
    {
       return this.commandActionEvents.removeEvent(pFunction);
    }

    public boolean removeOnCommandActionChangedEvent(final Integer pEventId)
    {
       return this.commandActionEvents.removeEvent(pEventId);
    }

    public Integer addEditOnCommandActionChangedEvent(final AEventTModel<String> pFunction)
    {
       return this.commandActionEvents.addEditEvent(pFunction);
    }

    public boolean removeOnCommandMessageChangedEvent(final AEventTModel<String> pFunction)
    {
       return this.commandMessageEvents.removeEvent(pFunction);
    }

    public boolean removeOnCommandMessageChangedEvent(final Integer pEventId)
    {
       return this.commandMessageEvents.removeEvent(pEventId);
    }

    public Integer addEditOnCommandMessageChangedEvent(final AEventTModel<String> pFunction)
    {
       return this.commandMessageEvents.addEditEvent(pFunction);
    }

    public boolean removeOnDrawEvent(final Integer pEventId)
    {
       return this.drawEvents.removeEvent(pEventId);
    }

    public boolean removeOnDrawEvent(final AEventModel pFunction)
    {
       return this.drawEvents.removeEvent(pFunction);
    }

    public Integer addEditOnDrawEvent(final AEventModel pFunction)
    {
       return this.drawEvents.addEditEvent(pFunction);
    }

    public boolean removeOnInitializedEvent(final AEventModel pFunction)
    {
       return this.initializedEvents.removeEvent(pFunction);
    }

    public Integer addEditOnInitializedEvent(final AEventModel pFunction)
    {
       return this.initializedEvents.addEditEvent(pFunction);
    }

    public Integer addEditOnAspectRatioChangedEvent(final AEventModel pFunction)
    {
       return this.aspectRatioEvents.addEditEvent(pFunction);
    }

    public boolean removeOnTouchEvent(final AEventTModel<TouchEventModel> pFunction)
    {
       return this.touchEvents.removeEvent(pFunction);
    }

    public boolean removeOnTouchEvent(final Integer pEventId)
    {
       return this.touchEvents.removeEvent(pEventId);
    }

    public boolean removeOnTouchEvent(final AEventModel pFunction)
    {
       return this.aspectRatioEvents.removeEvent(pFunction);
    }

    public Integer addEditOnTouchEvent(final AEventTModel<TouchEventModel> pFunction)
    {
       return this.touchEvents.addEditEvent(pFunction);
    }

    public boolean removeOnEntitiesLoadingEvent(final AEventTModel<Double> pFunction)
    {
       return this.entitiesLoadingEvents.removeEvent(pFunction);
    }

    public boolean removeOnEntitiesLoadingEvent(final Integer pEventId)
    {
       return this.entitiesLoadingEvents.removeEvent(pEventId);
    }

    public Integer addEditOnEntitiesLoadingEvent(final AEventTModel<Double> pFunction)
    {
       return this.entitiesLoadingEvents.addEditEvent(pFunction);
    }

    public boolean removeOnBoundsResizedEvent(final AEventModel pFunction)
    {
       return this.boundsResizedEvents.removeEvent(pFunction);
    }

    public Integer addEditOnBoundsResizedEvent(final AEventModel pFunction)
    {
       return this.boundsResizedEvents.addEditEvent(pFunction);
    }

    public boolean removeOnScaleChangedEvent(final AEventModel pFunction)
    {
       return this.scaleChangedEvents.removeEvent(pFunction);
    }

    /**
     * Stops whatever tool occupies pKey; an empty or unknown key gives false because the lookup
     * returns null.
     */
    public final boolean stopCommandToolByKey(final String pKey)
    {
       final ICommandTool oCTool = this.getActiveCommandTool(pKey);
       return this.stopCommandTool(oCTool);
    }

    public Integer addEditOnScaleChangedEvent(final AEventModel pFunction)
    {
       return this.scaleChangedEvents.addEditEvent(pFunction);
    }

    public boolean areFastActionsEnabled()
    {
       return this.fastActionsEnabled;
    }

    public void enableFastActions()
    {
       this.fastActionsEnabled = true;
    }

    public void disableFastActions()
    {
       this.fastActionsEnabled = false;
    }

    /**
     * Ready means a view is attached and the background setup has finished; draw and the drawing
     * helpers both require it.
     */
    public final boolean isReadyToDraw()
    {
       return this.isViewAttached() && this.isInitialized;
    }

    public final boolean canDraw(Canvas pCanvas)
    {
       // Unlike canDrawWith, this also refuses while a frame is running.
       return !(pCanvas == null || !this.isReadyToDraw() || isDrawing);
    }

    /**
     * Has no isDrawing check, so the queuing helpers work inside draw().
     */
    public final boolean canDrawWith(PaintModel pPaint)
    {
       return !(pPaint == null || !this.isReadyToDraw());
    }

    /**
     * System.gc is only a request to the runtime; true comes back whatever is collected.
     */
    public boolean clearGarbage()
    {
       System.gc();
       return true;
    }

    /**
     * Returns the list stored under pKey, creating and storing an empty one on first use; a null,
     * empty or blank key gives null.
     */
    @Nullable
    public ConcurrentEntitiesList addgetEntitiesList(String pKey)
    {
       if (StringUtils.isNullOrEmptyOrWhiteSpace(pKey))
          return null;

       ConcurrentEntitiesList oList = this.entitiesListsByKey.get(pKey);

       if (oList == null)
       {
          oList = new ConcurrentEntitiesList();
          this.entitiesListsByKey.put(pKey, oList);
       }

       return oList;
    }

    /**
     * Accoda l'entità alla lista concatenata delle entità.
     * */
    public final boolean appendEntity(AEntity pEntity)
    {
       // Links pEntity after the current tail and makes it the new tail; on an empty list it
       // becomes both head and tail. A null entity gives false.
       if (pEntity == null)
          return false;

       if (this.lastEntity != null)
       {
          this.lastEntity.setNextEntity(pEntity);
          pEntity.setPrevEntity(this.lastEntity);
          this.lastEntity = pEntity;
       }
       else
       {
          this.lastEntity = pEntity;
          this.firstEntity = pEntity;
       }

       return true;
    }

    /**
     * Copies an entity by encoding it to JSON and decoding it as the same class, then uses the
     * reflective handles to give the copy a fresh transient id and this engine, both in AEntity
     * and in the subclass field picked by the is… checks. The copy is appended to the list. Any
     * failure, a missing handle included, gives null and appends nothing.
     */
    @Nullable
    public <EntityType extends AEntity> EntityType deepCopyEntity(EntityType pEntity)
    {
       if (pEntity == null)
          return null;

       AEntity oCopy;

       try
       {
          oCopy = JSONUtils.decode(JSONUtils.encode(pEntity), pEntity.getClass());

          if (oCopy == null)
             return null;

          CADEngine.transientIdField.set(oCopy, gsArk.newTransientID());
          CADEngine.entityEngineField.set(oCopy, this);

          if (oCopy.isBLTextEntity())
             CADEngine.textEntityEngineField.set(oCopy, this);
          else if (oCopy.isBLPointEntity())
             CADEngine.pointEntityEngineField.set(oCopy, this);
          else if (oCopy.isBLLineEntity())
             CADEngine.lineEntityEngineField.set(oCopy, this);
          else if (oCopy.isBLPolyLineEntity())
             CADEngine.polyLineEntityEngineField.set(oCopy, this);
          else if (oCopy.isBLCircleEntity())
             CADEngine.circleEntityEngineField.set(oCopy, this);
          else if (oCopy.isRectangleEntity())
             CADEngine.rectangleEntityEngineField.set(oCopy, this);
       }
       catch (Exception ex)
       {
          return null;
       }

       this.appendEntity(oCopy);
       return (EntityType)oCopy;
    }

    /**
     * Finds the entity with the same transient id and returns what its delete() returns; taking it
     * out of the list is left to that method. Ids below 1 are not searched.
     */
    public boolean deleteEntity(AEntity pEntity)
    {
       if (pEntity != null && pEntity.getTransientID() >= 1)
       {
          for (AEntity oEntity = this.firstEntity; oEntity != null; oEntity = oEntity.getNextEntity())
          {
             if (oEntity.getTransientID() == pEntity.getTransientID())
                return oEntity.delete();
          }
       }

       return false;
    }

    /**
     * Tests by identity, not by id or model equality.
     */
    public boolean hasEntity(AEntity pEntity)
    {
       if (pEntity == null)
          return false;

       for (AEntity oEntity = this.firstEntity; oEntity != null; oEntity = oEntity.getNextEntity())
       {
          if (oEntity == pEntity)
             return true;
       }

       return false;
    }

    /**
     * Returns the first entity whose model matches pModel through equalsByID, cast to the
     * requested type.
     */
    @Nullable
    public <BLEntityType extends ABLEntity<?, DBModelType>, DBModelType extends IDBModel<DBModelType> & IBLModel<DBModelType>> BLEntityType findEntity(DBModelType pModel)
    {
       if (pModel == null)
          return null;

       AEntity oEntity = this.firstEntity;

       while (oEntity != null)
       {
          if (!pModel.equalsByID(oEntity.asModel()))
          {
             oEntity = oEntity.getNextEntity();
             continue;
          }

          try
          {
             return (BLEntityType)oEntity;
          }
          catch (Exception ex)
          {
          }
       }

       return null;
    }

    /**
     * The same search, but comparing models with equals.
     */
    @Nullable
    public <BEntityType extends AEntity<?, ModelType>, ModelType extends IModel> BEntityType findEntity(ModelType pModel)
    {
       if (pModel == null)
          return null;

       for (AEntity oEntity = this.firstEntity; oEntity != null; oEntity = oEntity.getNextEntity())
       {
          if (pModel.equals(oEntity.asModel()))
             return (BEntityType)oEntity;
       }

       return null;
    }

    /**
     * Creates an entity on the active layer.
     */
    @Nullable
    public <EntityType extends AEntity> EntityType newEntity(Class<EntityType> pClass)
    {
       return this.newEntity(pClass, Boolean.TRUE);
    }

    /**
     * A closed database gives null before anything is created; when pUseActiveLayer is false the
     * entity gets a null layer.
     */
    @Nullable
    public <EntityType extends AEntity> EntityType newEntity(Class<EntityType> pClass, Boolean pUseActiveLayer)
    {
       BLayerModel oLayer = null;

       if (!this.isDatabaseOpen())
          return null;

       return this.newEntity(pClass, BooleanUtils.parseToNotNullable(pUseActiveLayer) ? this.layerDBController.getActive() : oLayer);
    }

    /**
     * Instantiates pClass through its constructor taking a CADEngine; a class without one, or one
     * that throws, gives null. A BL entity gets pLayer on its model, and the entity is appended to
     * the list.
     */
    @Nullable
    public <EntityType extends AEntity> EntityType newEntity(Class<EntityType> pClass, BLayerModel pLayer)
    {
       if (pClass == null)
          return null;

       AEntity oEntity = null;

       try
       {
          oEntity = (AEntity)pClass.getDeclaredConstructor(CADEngine.class).newInstance(this);
       }
       catch (Exception ex)
       {
       }

       if (oEntity == null)
          return null;

       ABLEntity oBLEntity = oEntity.asBLEntity();

       if (oBLEntity != null)
       {
          IBLModel oModel = oBLEntity.asModel();

          if (oModel != null)
             oModel.setBLayer(pLayer);
       }

       this.appendEntity(oEntity);
       return (EntityType)oEntity;
    }

    /**
     * Measurement tools: construction errors are turned into null, the same value runCommandTool
     * returns when the layer check fails, so callers cannot tell the two apart.
     */
    @Nullable
    public ICommandTool<BMeasureEntity> newBMAreaCommandTool()
    {
       try
       {
          return this.runCommandTool(new BMAreaCommandTool(this));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    @Nullable
    public ICommandTool<BMeasureEntity> newBMDistanceBetweenTwoPointsCommandTool()
    {
       try
       {
          return this.runCommandTool(new BMDistanceBetweenTwoPointsCommandTool(this));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    @Nullable
    public ICommandTool<BMeasureEntity> newBMPerimeterCommandTool()
    {
       try
       {
          return this.runCommandTool(new BMPerimeterCommandTool(this));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    /**
     * These COGO tools receive the book and give null without one.
     */
    @Nullable
    public ICommandTool newCCircularCurvedStake()
    {
       if (!this.hasBook())
          return null;

       return this.runCommandTool(new CCircularCurvedStake(this, this.book));
    }

    @Nullable
    public ICommandTool newCDivedeInEqualPart()
    {
       if (!this.hasBook())
          return null;

       return this.runCommandTool(new CDivideInEqualPart(this, this.book));
    }

    @Nullable
    public ICommandTool newCRegularGrid()
    {
       if (!this.hasBook())
          return null;

       return this.runCommandTool(new CRegularGrid(this, this.book));
    }

    /**
     * The circle tool receives the GNSS and snap preferences from the book's sections;
     * construction errors end as null.
     */
    @Nullable
    public ICommandTool<BLCircleEntity> newDBLCircleCommandTool(RadioCommandTool pRadioCommandTool)
    {
       try
       {
          return this.runCommandTool(new DBLCircleCommandTool(this, pRadioCommandTool, this.gnssPreferences, this.snapsPreferences));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    /**
     * Needs preferences and a book; the relief preferences go to the tool.
     */
    @Nullable
    public ICommandTool<BLLineEntity> newDBLLineCommandTool(RadioCommandTool pRadioCommandTool)
    {
       if (!this.hasPreferences() || !this.hasBook())
          return null;

       try
       {
          return this.runCommandTool(new DBLLineCommandTool(this, pRadioCommandTool, this.preferences.getReliefPreferences(), this.book));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    /**
     * Also needs a context. The cast holds because runCommandTool returns the tool it was given or
     * null.
     */
    @Nullable
    public DBLPointCommandTool newDBLPointCommandTool()
    {
       if (!this.hasContext() || !this.hasPreferences() || !this.hasBook())
          return null;

       try
       {
          return (DBLPointCommandTool)this.runCommandTool(new DBLPointCommandTool(this.book, this, this.preferences.getReliefPreferences()));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    /**
     * Receives the radio tool, the continuous-relief tool, the relief preferences and the book;
     * construction errors end as null.
     */
    @Nullable
    public ICommandTool<BLPolyLineEntity> newDBLPolyLineCommandTool(RadioCommandTool pRadioCommandTool, RContinueKnockPointCommandTool pContinueKnockPointCommandTool)
    {
       try
       {
          return this.runCommandTool(new DBLPolyLineCommandTool(this, pRadioCommandTool, pContinueKnockPointCommandTool, this.preferences.getReliefPreferences(), this.book));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    /**
     * Needs a context, which the text tool receives.
     */
    @Nullable
    public ICommandTool<BLTextEntity> newDBLTextCommandTool()
    {
       if (!this.hasContext())
          return null;

       try
       {
          return this.runCommandTool(new DBLTextCommandTool(this, this.context));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    @Nullable
    public RContinueKnockPointCommandTool newRContinueKnockPointCommandTool(RadioCommandTool pRadioCommandTool)
    {
       // Needs a radio tool that is started and not stopped, preferences and an open database.
       if (pRadioCommandTool == null || !pRadioCommandTool.getIsStarted() || pRadioCommandTool.getIsStopped() || !this.hasPreferences() || !this.isDatabaseOpen())
          return null;

       try
       {
          // && binds before ||, so the function is refused when the minimum distance is below 1
          // and the minimum time below 1, or when neither continuous mode is enabled. Example:
          // distance 0.5, time 0 and distance mode on make the first clause true and show the
          // dialog.
          if (this.preferences.getReliefPreferences().getMinDistanceForContinueRelief() < 1.0
                  && this.preferences.getReliefPreferences().getMinTimeForContinueRelief() < 1
                  || !this.preferences.getReliefPreferences().getContinuosMinDistanceEnabled()
                  && !this.preferences.getReliefPreferences().getContinuosMinTimeEnabled())
          {
             Dialog oDialog = AlertDialogController.createError(Application.String.CADENGINE__ALERT_TITLE_NOT_ACTIVE_FUNCTION, Application.String.CADENGINE__ALERT_MESSAGE_NOT_ACTIVE_FUNCTION, null);

             if (oDialog != null)
                oDialog.show();

             return null;
          }

          return (RContinueKnockPointCommandTool)this.runCommandTool(new RContinueKnockPointCommandTool(this, pRadioCommandTool, this.preferences.getReliefPreferences(), this.sqlDBController));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    @Nullable
    public RIntersectionPointCommandTool newRIntersectionPointCommandTool(RadioCommandTool pRadioCommandTool, IActivity pActivity)
    {
       // Needs a running radio tool, an activity, a book and preferences.
       if (pRadioCommandTool == null || !pRadioCommandTool.getIsStarted() || pRadioCommandTool.getIsStopped() || pActivity == null || !this.hasBook() || !this.hasPreferences())
          return null;

       try
       {
          return (RIntersectionPointCommandTool)this.runCommandTool(new RIntersectionPointCommandTool(this.book, this, this.preferences.getReliefPreferences(), pRadioCommandTool, pActivity));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    /**
     * The three RTrackPoint overloads share the same checks and differ only in the target handed
     * to the tool: a plant entity, a point model or a point entity.
     */
    @Nullable
    public RTrackPointCommandTool newRTrackPointCommandTool(RadioCommandTool pRadioCommandTool, Text2SpeechController pText2Speech, BLPPlantEntity pPlantEntity)
    {
       if (pRadioCommandTool == null || !pRadioCommandTool.getIsStarted() || pRadioCommandTool.getIsStopped() || !this.hasPreferences())
          return null;

       try
       {
          return (RTrackPointCommandTool)this.runCommandTool(new RTrackPointCommandTool(this, pRadioCommandTool, pText2Speech, this.preferences.getTrackingPreferences(), pPlantEntity));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    @Nullable
    public RTrackPointCommandTool newRTrackPointCommandTool(RadioCommandTool pRadioCommandTool, Text2SpeechController pText2Speech, BLPointModel pPoint)
    {
       if (pRadioCommandTool == null || !pRadioCommandTool.getIsStarted() || pRadioCommandTool.getIsStopped() || !this.hasPreferences())
          return null;

       try
       {
          return (RTrackPointCommandTool)this.runCommandTool(new RTrackPointCommandTool(this, pRadioCommandTool, pText2Speech, this.preferences.getTrackingPreferences(), pPoint));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    @Nullable
    public RTrackPointCommandTool newRTrackPointCommandTool(RadioCommandTool pRadioCommandTool, Text2SpeechController pText2Speech, BLPointEntity pPointEntity)
    {
       if (pRadioCommandTool == null || !pRadioCommandTool.getIsStarted() || pRadioCommandTool.getIsStopped() || !this.hasPreferences())
          return null;

       try
       {
          return (RTrackPointCommandTool)this.runCommandTool(new RTrackPointCommandTool(this, pRadioCommandTool, pText2Speech, this.preferences.getTrackingPreferences(), pPointEntity));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    @Nullable
    public RadioCommandTool newRadioCommandTool(Text2SpeechController pText2Speech, AEventTModel<String[]> pOnPermissionsRequest, final AEventTTTModel<Integer, Integer, Intent> pOnActivityResult)
    {
       // Checks run in order and the first failure shows a dialog and gives null: book and
       // preferences, then a ready radio controller, then the link to the receiver.
       if (!this.hasBook() || !this.hasPreferences())
          return null;

       if (!this.isRadioReady())
       {
          Dialog oDialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND, Application.String.CADENGINE__EXECUTE_COMMAND_ERROR, null);

          if (oDialog != null)
             oDialog.show();

          return null;
       }

       RadioPreferencesModel oRadioPreferences = this.radioController.getRadioPreferences();

       // An external receiver outside the connector flavor needs its link: Bluetooth adapter
       // present and enabled for Bluetooth devices, otherwise WiFi or hotspot enabled and then
       // WiFi connected or hotspot on. The internal receiver, or any receiver in the connector
       // flavor, goes to the location checks instead.
       if (oRadioPreferences.getType() != ERType.INTERNAL && !Application.isConnectorFlavor())
       {
          if (oRadioPreferences.getNetworkDevice() instanceof NDBluetoothModel)
          {
             BluetoothAdapter oAdapter = BluetoothController.getAdapter();

             if (oAdapter == null)
             {
                Dialog oDialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND, Application.String.CADENGINE__EXECUTE_CONNECTION_ERROR, null);

                if (oDialog != null)
                   oDialog.show();

                return null;
             }

             if (!oAdapter.isEnabled())
             {
                Dialog oDialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND, Application.String.CADENGINE__ENABLE_BLUETHOOT, null);

                if (oDialog != null)
                   oDialog.show();

                return null;
             }
          }
          else
          {
             if (!NetworkController.isWiFiEnabled() && !NetworkController.isWiFiHotSpotEnabled())
             {
                Dialog oDialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND, Application.String.CADENGINE__ENABLE_WIFI, null);

                if (oDialog != null)
                   oDialog.show();

                return null;
             }

             if (!NetworkController.isWiFiConnected() && !NetworkController.isWiFiHotSpotEnabled())
             {
                Dialog oDialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND, Application.String.CADENGINE__CONNECTION_RADIO_ERROR, null);

                if (oDialog != null)
                   oDialog.show();

                return null;
             }
          }
       }
       else
       {
          // The location checks: a location service, both location permissions and, outside the
          // connector flavor, an enabled GPS provider.
          LocationManager oLocationManager = (LocationManager)ServiceController.getFromSystem("location");

          if (oLocationManager == null)
          {
             Dialog oDialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND, "Questo dispositivo non possiede alcuna antenna interna", null);

             if (oDialog != null)
                oDialog.show();

             return null;
          }

          if (!PermissionController.has("android.permission.ACCESS_COARSE_LOCATION") || !PermissionController.has("android.permission.ACCESS_FINE_LOCATION"))
          {
             // With a permission callback the two permission names go to it and null comes back
             // without a dialog, so the caller has to ask again once they are granted.
             if (pOnPermissionsRequest != null)
             {
                pOnPermissionsRequest.dispatch(new String[] { "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION" });
                return null;
             }

             Dialog oDialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND, "Ho bisogno dei permessi di localizzazione per utilizzare l'antenna interna", null);

             if (oDialog != null)
                oDialog.show();

             return null;
          }

          if (!Application.isConnectorFlavor() && !LocationController.isGPSProviderEnabled(oLocationManager))
          {
             Dialog oDialog = AlertDialogController.create(
                     AlertDialogController.EIcon.ERROR,
                     Application.String.CADENGINE__EXECUTE_COMMAND,
                     "Devi attivare la posizione per utilizzare l'antenna interna",
                     "Attiva",
                     "Annulla",
                     new DialogInterface.OnClickListener()
                     {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                           // Solo il pulsante positivo apre le impostazioni di localizzazione.
                           if (which != -1)
                              return;

                           // The result of the location settings screen is delivered to
                           // pOnActivityResult.
                           ActivityController.startForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), pOnActivityResult);
                        }
                     });

             if (oDialog != null)
                oDialog.show();

             return null;
          }
       }

       try
       {
          return (RadioCommandTool)this.runCommandTool(new RadioCommandTool(this, this.book, this.preferences, this.radioController, pText2Speech));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    /**
     * Selection, move and tap tools need no book or preferences checks; construction errors end as
     * null.
     */
    @Nullable
    public SMoveCommandTool newSMoveCommandTool()
    {
       try
       {
          return (SMoveCommandTool)this.runCommandTool(new SMoveCommandTool(this, this.snapsPreferences));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    @Nullable
    public SelectionCommandTool newSelectionCommandTool()
    {
       try
       {
          return (SelectionCommandTool)this.runCommandTool(new SelectionCommandTool(this));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    @Nullable
    public TTapCommandTool newTTapCommandTool()
    {
       try
       {
          return (TTapCommandTool)this.runCommandTool(new TTapCommandTool(this));
       }
       catch (Exception ex)
       {
          return null;
       }
    }

    /**
     * The raster, remaining COGO and window zoom tools are handed to runCommandTool without a try,
     * so an exception from their constructors reaches the caller.
     */
    public ICommandTool newAddRasterCommandTool()
    {
       return this.runCommandTool(new RasterCommandTool(this));
    }

    @Nullable
    public ICommandTool newCAverageCommandTool()
    {
       return this.runCommandTool(new CAveragePointCommandTool(this));
    }

    @Nullable
    public ICommandTool newCFourthRectanglePoint()
    {
       return this.runCommandTool(new CFourthRectanglePoint(this));
    }

    @Nullable
    public ICommandTool newCPointForExtension()
    {
       return this.runCommandTool(new CPointForExtension(this));
    }

    @Nullable
    public ICommandTool newCPointIrradiation()
    {
       return this.runCommandTool(new CPointIrradiation(this));
    }

    @Nullable
    public ICommandTool newCPointOnDevelop()
    {
       return this.runCommandTool(new CPointOnDevelopArc(this));
    }

    @Nullable
    public ICommandTool newCPointSquare()
    {
       return this.runCommandTool(new CPointSquare(this));
    }

    @Nullable
    public ICommandTool newPointForIntersection()
    {
       return this.runCommandTool(new CPointForIntersection(this));
    }

    @Nullable
    public ICommandTool newPointForIntersectionSlope()
    {
       return this.runCommandTool(new CIntersectionBySlope(this));
    }

    @Nullable
    public ICommandTool newPointForProjection()
    {
       return this.runCommandTool(new CPointForProjection(this));
    }

    @Nullable
    public ICommandTool newSlopeFromTwoPoints()
    {
       return this.runCommandTool(new CSlopeFromTwoPoint(this));
    }

    @Nullable
    public ICommandTool newVWindowZoomCoomandTool()
    {
       return this.runCommandTool(new VWindowZoomCommandTool(this));
    }

    /**
     * The tool in the engineName slot, where every non-persistent tool is stored.
     */
    @Nullable
    public ICommandTool getActiveCommandTool()
    {
       return this.getActiveCommandTool(this.engineName);
    }

    @Nullable
    public ICommandTool getActiveCommandTool(@Nullable final String pKey)
    {
       if (StringUtils.isNullOrEmptyOrWhiteSpace(pKey))
          return null;

       // The map holds DeepCommandTool wrappers; the caller gets the wrapped tool.
       final IDeepCommandTool oDeepCommandTool = this.deepCommandTools.get(pKey);

       if (oDeepCommandTool == null)
          return null;

       return oDeepCommandTool.getCommandTool();
    }

    /**
     * Looks up by class name, which only matches persistent tools, since non-persistent ones are
     * stored under engineName.
     */
    @Nullable
    public ICommandTool getActiveCommandTool(@Nullable final Class nameCS)
    {
       if (nameCS != null)
       {
          return this.getActiveCommandTool(nameCS.getName());
       }

       return null;
    }

    /**
     * The wrapped tool's key; null for a null wrapper.
     */
    @Nullable
    public final String deepCommandToolKey(@Nullable IDeepCommandTool pDeepCommandTool)
    {
       if (pDeepCommandTool == null)
          return null;

       return commandToolKey(pDeepCommandTool.getCommandTool());
    }

    /**
     * La chiave di un comando persistente è il nome della sua classe, altrimenti il nome del motore.
     * */
    @Nullable
    public final String commandToolKey(@Nullable ICommandTool oCommandTool)
    {
       if (oCommandTool == null)
          return null;

       return (oCommandTool.getIsPersistent() ? oCommandTool.getClass().getName() : this.engineName);
    }

    /**
     * Stops the tool in the engineName slot first, if any, even when the new tool is persistent,
     * and gives up if that stop fails. The new tool is wrapped and put under its key, replacing
     * any entry there, before start() runs, so getActiveCommandTool already finds it during start.
     * A failed start removes the entry only if it is still this wrapper. The stop listener is
     * attached separately, by runCommandTool.
     */
    public boolean startCommandTool(ICommandTool oCommandTool)
    {
       final String oKey = this.commandToolKey(oCommandTool);

       if (StringUtils.isNullOrEmptyOrWhiteSpace(oKey))
          return false;

       if (this.isCommandToolActive() && !this.stopCommandTool())
          return false;

       final IDeepCommandTool oDeepCommandTool = new DeepCommandTool(oCommandTool);

       this.deepCommandTools.put(oKey, oDeepCommandTool);

       if (!oDeepCommandTool.start())
       {
          this.deepCommandTools.remove(oKey, oDeepCommandTool);
          return false;
       }

       return true;
    }

    public boolean stopCommandTool()
    {
       return this.stopCommandTool(this.getActiveCommandTool(this.engineName));
    }

    public boolean stopCommandTool(Class<? extends ICommandTool> nameCS)
    {
       return this.stopCommandTool(this.getActiveCommandTool(nameCS));
    }

    /**
    * Prova a fermare il comando; se non riesce lo reinserisce tra i comandi attivi.
    * */
    public boolean stopCommandTool(ICommandTool pCommandTool)
    {
       // Takes the entry and its stop listener away before calling stop(), so stopping does not
       // trigger the engine's own cleanup; if stop() fails both are put back and false comes back.
       // A tool not stored under its key gives false.
       if (pCommandTool == null)
          return false;

       String oKey = this.commandToolKey(pCommandTool);

       if (StringUtils.isNullOrEmpty(oKey))
          return false;

       IDeepCommandTool oDeepCommandTool = this.deepCommandTools.get(oKey);

       if (oDeepCommandTool == null)
          return false;

       this.deepCommandTools.remove(oKey);
       this.removeCommandToolEvent(pCommandTool);

       if (!oDeepCommandTool.stop())
       {
          this.deepCommandTools.put(oKey, oDeepCommandTool);
          this.addCommandToolEvent(pCommandTool);
          return false;
       }

       return true;
    }

    /**
     * Looks only at the engineName slot; persistent tools need the class or tool overloads.
     */
    public boolean isCommandToolActive()
    {
       return this.getActiveCommandTool(this.engineName) != null;
    }

    public boolean isCommandToolActive(Class<? extends ICommandTool> nameCS)
    {
       return this.getActiveCommandTool(nameCS) != null;
    }

    public boolean isCommandToolActive(ICommandTool pCommandTool)
    {
       return this.getActiveCommandTool(commandToolKey(pCommandTool)) != null;
    }

    /**
     * The coordinate helpers hand the current screen size and window to ScreenUtils, so any change
     * to the window or size changes the mapping at once.
     */
    public double calcTransformationFactor()
    {
       return ScreenUtils.calcTransformationFactor(this.width, this.height, this.minRealX, this.minRealY, this.maxRealX, this.maxRealY);
    }

    public double realToScreenX(double pX)
    {
       return ScreenUtils.realToScreenX(pX, this.width, this.height, this.minRealX, this.minRealY, this.maxRealX, this.maxRealY);
    }

    public double realToScreenY(double pY)
    {
       return ScreenUtils.realToScreenY(pY, this.width, this.height, this.minRealX, this.minRealY, this.maxRealX, this.maxRealY);
    }

    public double screenToRealX(double pX)
    {
       return ScreenUtils.screenToRealX(pX, this.width, this.height, this.minRealX, this.minRealY, this.maxRealX, this.maxRealY);
    }

    public double screenToRealY(double pY)
    {
       return ScreenUtils.screenToRealY(pY, this.width, this.height, this.minRealX, this.minRealY, this.maxRealX, this.maxRealY);
    }

    @Nullable
    public Integer flashBLPoint(BLPointEntity pPointEntity, Integer pLifeTimeMilliseconds, Integer pDimension_px)
    {
       return this.flashBLPoint(pPointEntity, pLifeTimeMilliseconds, pDimension_px, null, null);
    }

    /**
     * Finds the point entity by model id; an unknown point ends as null in the next overload.
     */
    @Nullable
    public Integer flashBLPoint(BLPointModel pPoint, Integer pLifeTimeMilliseconds, Integer pDimension_px)
    {
       return this.flashBLPoint(this.findBLPointEntity(pPoint), pLifeTimeMilliseconds, pDimension_px);
    }

    /**
     * Blinks a point entity by toggling its paint attributes on a background task and returns that
     * task's id. pDimension_px only sets the blink count: below 1 it becomes 5, and there are
     * twice as many steps. Each step lasts the lifetime divided by the steps, in integer division.
     * Example: 1000 ms and 5 give 10 steps of 100 ms; odd steps set the highlight colour, by
     * default Application.Color.GREEN__LIGHT__2, and stroke width 4, even steps clear the
     * attributes and apply the background colour if given.
     */
    @Nullable
    public Integer flashBLPoint(final BLPointEntity pPointEntity, Integer pLifeTimeMilliseconds, Integer pDimension_px, Integer pCursorColor, final Integer pBackgorundColor)
    {
       if (pPointEntity == null || pLifeTimeMilliseconds == null || pLifeTimeMilliseconds < 1)
          return null;

       Integer toggle = IntegerUtils.parseToNotNullable(pDimension_px);

       if (toggle < 1)
          toggle = 5;

       final PAttributesModel paint = pPointEntity.getPaintAttributes();
       final int finalToggle = toggle * 2;
       final int sleepTime = pLifeTimeMilliseconds / finalToggle;
       final int color = pCursorColor == null ? Application.Color.GREEN__LIGHT__2 : pCursorColor;
       Integer taskId = ThreadController.runOnBackground(new Runnable()
       {
          @Override
          public void run()
          {
             for (int i = 0; i < finalToggle; i++)
             {
                if (ThreadController.isBackgroundInterruptRequested(Thread.currentThread()))
                   return;

                if (i % 2 != 0)
                   paint.setColor(color).setStrokeWidth(4.0f);
                else
                {
                   paint.clear();

                   if (pBackgorundColor != null)
                      paint.setColor(pBackgorundColor);
                }

                ThreadController.runOnForeground(new Runnable()
                {
                   @Override
                   public void run()
                   {
                      invalidate();
                   }
                });

                try
                {
                   Thread.sleep(sleepTime);
                }
                catch (Exception ex)
                {
                }
             }

             // The attributes are cleared at the end, so anything set on the paint before the
             // flash is gone afterwards; an interrupt request returns early and skips this
             // clearing.
             paint.clear();

             ThreadController.runOnForeground(new Runnable()
             {
                @Override
                public void run()
                {
                   invalidate();
                }
             });
          }
       });

       return taskId;
    }

    /**
     * First point entity whose model has the same id; a model without a valid id gives null.
     */
    @Nullable
    public BLPointEntity findBLPointEntity(final BLPointModel pPoint)
    {
       if (pPoint == null || pPoint.getID() < 1)
          return null;

       for (AEntity oEntity = this.firstEntity; oEntity != null; oEntity = oEntity.getNextEntity())
       {
          if (!(oEntity instanceof BLPointEntity))
             continue;

          BLPointEntity ompEntity = (BLPointEntity)oEntity;

          final BLPointModel oMPoint = ompEntity.asModel();

          if (oMPoint == null || oMPoint.getID() != pPoint.getID())
             continue;

          return ompEntity;
       }

       return null;
    }

   /**
    * The grab overloads only choose which shape to test and pass an optional maximum distance.
    */
   @Nullable
   public AEntity[] grabEntities(PointGmtModel pPoint)
   {
      return findEntitiesAt(pPoint, null, null, null);
   }

   @Nullable
   public AEntity[] grabEntities(PointGmtModel pPoint, Double pMaxDistance)
   {
      return findEntitiesAt(pPoint, null, null, pMaxDistance);
   }

   @Nullable
   public AEntity[] grabEntities(LineGmtModel pLine)
   {
      return findEntitiesAt(null, pLine, null, null);
   }

   @Nullable
   public AEntity[] grabEntities(LineGmtModel pLine, Double pMaxDistance)
   {
      return findEntitiesAt(null, pLine, null, pMaxDistance);
   }

   @Nullable
   public AEntity[] grabEntities(RectangleGmtModel pRectangle)
   {
      return findEntitiesAt(null, null, pRectangle, null);
   }

   @Nullable
   public AEntity[] grabEntities(RectangleGmtModel pRectangle, Double pMaxDistance)
   {
      return findEntitiesAt(null, null, pRectangle, pMaxDistance);
   }

   /**
    * Returns the entities that grab the given shape, in list order; with all shapes null it gives
    * null, otherwise a possibly empty array. Each entity is added at most once: the point is tried
    * first, the line only if the point test failed, then the rectangle.
    */
   @Nullable
   public final AEntity[] findEntitiesAt(PointGmtModel pPoint, LineGmtModel pLine, RectangleGmtModel pRectangle, Double pMaxDistance)
   {
      if (pPoint == null && pLine == null && pRectangle == null)
         return null;

      AEntity oEntity;

      oEntity = this.firstEntity;

      final List<AEntity> oFoundEntities;
      oFoundEntities = new ArrayList<AEntity>();
      boolean oEntityIsAddedToRecoveryList;

      while (oEntity != null)
      {
         oEntityIsAddedToRecoveryList = false;

         if (pPoint != null && oEntity.grab(pPoint, pMaxDistance))
            oEntityIsAddedToRecoveryList = true;
         else if (pLine != null && oEntity.grab(pLine, pMaxDistance))
            oEntityIsAddedToRecoveryList = true;
         else if (pRectangle != null && oEntity.grab(pRectangle, pMaxDistance))
            oEntityIsAddedToRecoveryList = true;

         if (oEntityIsAddedToRecoveryList)
            oFoundEntities.add(oEntity);

         oEntity = oEntity.getNextEntity();
      }

      return oFoundEntities.toArray(new AEntity[0]);
   }

   @Nullable
   public GripModel[] grabEntitiesGrips(PointGmtModel pPoint)
   {
      return findGripsAt(pPoint, null, null, null);
   }

   @Nullable
   public GripModel[] grabEntitiesGrips(PointGmtModel pPoint, Double pMaxDistance)
   {
      return findGripsAt(pPoint, null, null, pMaxDistance);
   }

   @Nullable
   public GripModel[] grabEntitiesGrips(LineGmtModel pLine)
   {
      return findGripsAt(null, pLine, null, null);
   }

   @Nullable
   public GripModel[] grabEntitiesGrips(LineGmtModel pLine, Double pMaxDistance)
   {
      return findGripsAt(null, pLine, null, pMaxDistance);
   }

   @Nullable
   public GripModel[] grabEntitiesGrips(RectangleGmtModel pRectangle)
   {
      return findGripsAt(null, null, pRectangle, null);
   }

   @Nullable
   public GripModel[] grabEntitiesGrips(RectangleGmtModel pRectangle, Double pMaxDistance)
   {
      return findGripsAt(null, null, pRectangle, pMaxDistance);
   }

   /**
    * Unlike findEntitiesAt, only the first non-null shape is used for every entity, so a point
    * makes the line and rectangle irrelevant. Each entity adds at most one grip.
    */
   @Nullable
   public final GripModel[] findGripsAt(PointGmtModel pPoint, LineGmtModel pLine, RectangleGmtModel pRectangle, Double pMaxDistance)
   {
      if (pPoint == null && pLine == null && pRectangle == null)
         return null;

      AEntity oEntity;
      oEntity = this.firstEntity;
      GripModel oGrip;
      final List<GripModel> oFoundGrips;
      oFoundGrips = new ArrayList<GripModel>();

      while (oEntity != null)
      {
         oGrip = null;

         if (pPoint != null)
            oGrip = oEntity.grabGrip(pPoint);
         else if (pLine != null)
            oGrip = oEntity.grabGrip(pLine);
         else if (pRectangle != null)
            oGrip = oEntity.grabGrip(pRectangle);

         if (oGrip != null)
            oFoundGrips.add(oGrip);

         oEntity = oEntity.getNextEntity();
      }

      return oFoundGrips.toArray(new GripModel[0]);
   }

   public double calcEntityEpsilon(Double pScaleMultiplier)
   {
      return this.calcEntityEpsilon(pScaleMultiplier, null);
   }

   /**
    * Gives the multiplier times the window width divided by pZoomRatio, the ratio defaulting to
    * 12.5 when null or 0 and the quotient held at no less than 1. Example: width 250 and
    * multiplier 2 give 250 / 12.5 = 20, so 40; width 10 gives 0.8, raised to 1, so 2.
    */
   public double calcEntityEpsilon(Double pScaleMultiplier, Double pZoomRatio)
   {
      Double oMultiplier = DoubleUtils.parseToNotNullable(pScaleMultiplier);
      final Double zoomRatio = pZoomRatio == null || pZoomRatio.doubleValue() == 0.0 ? Double.valueOf(12.5) : pZoomRatio;
      double oRatio = Math.abs(this.maxRealX - this.minRealX) / zoomRatio;

      if (oRatio < 1.0)
         oRatio = 1.0;

      return oMultiplier * oRatio;
   }

    public PAttributesModel getCursorPAttributes()
    {
       return this.cursorPAttributes;
    }

    @Nullable
    public PointGmtModel calcRealCartesianPoint(@Nullable PointGgrModel pGeographicPoint)
    {
       return pGeographicPoint != null ? this.calcRealCartesianPoint(pGeographicPoint.getLatitude(), pGeographicPoint.getLongitude()) : null;
    }

    /**
     * Converts latitude and longitude to the window's planimetric coordinates: through the local
     * origin when the reference system is LOCAL, otherwise to UTM on WGS84 with zone 33 when the
     * stored zone is below 1, then through the roto-translation when it is enabled.
     */
    @Nullable
    public PointGmtModel calcRealCartesianPoint(@Nullable AngleModel pLatitude, @Nullable AngleModel pLongitude)
    {
       if (pLatitude == null || pLongitude == null)
          return null;

       PointGgrModel oGPoint = new PointGgrModel()
               .setLatitude(pLatitude)
               .setLongitude(pLongitude);

       short oUTMFuse = this.planimetryPreferences.getUTMFuse() < 1 ? 33 : this.planimetryPreferences.getUTMFuse();
       PointGmtModel oRealPoint = this.planimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.LOCAL ?
               //Trasformo da sistema locale geografico a planimetrico locale.
               GeodesicUtils.GeograficheToLocali(
                       this.planimetryPreferences.getLocalOrigin(),
                       oGPoint,
                       GeodesicUtils.EUTMDatum.WGS84,
                       this.planimetryPreferences.getLocalAltitudeType()
               ) :

               //Trasformo da sistema universale geografico a planimetrico UTM
               GeodesicUtils.GeograficheToUTM(
                       oGPoint,
                       GeodesicUtils.EUTMDatum.WGS84,
                       oUTMFuse
               );

       return !this.rotoTranslationPreferences.getIsEnabled() ?
               oRealPoint :
               GeodesicUtils.CartesianoToRototraslato(
                       oRealPoint,
                       this.rotoTranslationPreferences.getTranslationPoint(),
                       this.rotoTranslationPreferences.getRotationAngle(),
                       Double.valueOf(this.rotoTranslationPreferences.getScaleFactor())
               );
    }

    /**
     * Inverse of calcRealCartesianPoint in reverse order: the roto-translation is undone first if
     * enabled, then the point goes from local or UTM coordinates back to geographic ones, with the
     * same zone default. Null coordinates are made non-null first.
     */
    @Nullable
    public PointGgrModel calcRealGeographicPoint(@Nullable Double pX, @Nullable Double pY)
    {
       Double iX = DoubleUtils.parseToNotNullable(pX);
       Double iY = DoubleUtils.parseToNotNullable(pY);
       final PointGmtModel oPoint = new PointGmtModel()
               .setX(iX)
               .setY(iY);
       final PointGmtModel oRealPoint = !this.rotoTranslationPreferences.getIsEnabled() ?
               oPoint :
               GeodesicUtils.RototraslatoToCartesiano(
                       oPoint,
                       this.rotoTranslationPreferences.getTranslationPoint(),
                       this.rotoTranslationPreferences.getRotationAngle(),
                       this.rotoTranslationPreferences.getScaleFactor()
               );

       if (oRealPoint == null)
          return null;

       return this.planimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.LOCAL ?
               //Trasformo da sistema planimetrico locale a geografico locale.
               GeodesicUtils.LocaliToGeografiche(
                       this.planimetryPreferences.getLocalOrigin(),
                       oRealPoint,
                       GeodesicUtils.EUTMDatum.WGS84,
                       this.planimetryPreferences.getLocalAltitudeType()
               ) :
               //Trasformo da sistema planimetrico UTM a geografico universale.
               GeodesicUtils.UTMToGeografiche(
                       oRealPoint,
                       GeodesicUtils.EUTMDatum.WGS84,
                       this.planimetryPreferences.getUTMFuse() < 1 ? (short)33 : this.planimetryPreferences.getUTMFuse()
               );
    }

    @Nullable
    public PointGgrModel calcRealGeographicPoint(@Nullable PointGmtModel pPoint)
    {
       if (pPoint == null)
          return null;

       return this.calcRealGeographicPoint(Double.valueOf(pPoint.getX()), Double.valueOf(pPoint.getY()));
    }

    /**
     * Asks the view to redraw.
     */
    public void invalidate()
    {
       this.view.invalidate();
    }

    /**
     * Recomputes the geographic minimum, centre and maximum from the window and copies minimum and
     * maximum into realGeographicBounds. The pan, zoom, refit and initialization paths call it
     * before firing their events.
     */
    public final void updateRealGeographicPoints()
    {
       this.minRealGeographicPoint = this.calcRealGeographicPoint(Double.valueOf(this.minRealX), Double.valueOf(this.minRealY));
       this.realCenterGeographicPoint = this.calcRealGeographicPoint(Double.valueOf(this.getRealXCenter()), Double.valueOf(this.getRealYCenter()));
       this.maxRealGeographicPoint = this.calcRealGeographicPoint(Double.valueOf(this.maxRealX), Double.valueOf(this.maxRealY));
       this.realGeographicBounds.getNordEstPoint()
               .setLatitude(this.maxRealGeographicPoint.getLatitude())
               .setLongitude(this.maxRealGeographicPoint.getLongitude())
               .setAltitude(this.maxRealGeographicPoint.getAltitude());
       this.realGeographicBounds.getSouthWestPoint()
               .setLatitude(this.minRealGeographicPoint.getLatitude())
               .setLongitude(this.minRealGeographicPoint.getLongitude())
               .setAltitude(this.minRealGeographicPoint.getAltitude());
       this.realGeographicBounds.calcBounds();
    }

    /**
     * Shifts the window so pPoint lands at the screen centre, corrected by half the offset
     * rectangle's spans; it does not save, refresh geographic corners, fire events or redraw,
     * which is left to the caller. The screen distance from the centre is divided by
     * calcTransformationFactor to get real units. Example: width 1000, point at screen x 700 and
     * factor 10 give -20, so with equal offset corners the X bounds move up by 20.
     */
    public boolean centerRealPointOnScreen(PointGmtModel pPoint)
    {
       if (pPoint == null)
          return false;

       double oTransFactor = this.calcTransformationFactor();
       double oMeanX = (this.width / 2.0 - this.realToScreenX(pPoint.getX())) / oTransFactor;
       double oMeanY = (this.height / 2.0 - this.realToScreenY(pPoint.getY())) / oTransFactor;
       PointGmtModel oMaxPoint = this.realBoundsOffset.getNordEstPoint();
       PointGmtModel oMinPoint = this.realBoundsOffset.getSouthWestPoint();
       double oMinDiff = (oMaxPoint.getX() - oMinPoint.getX()) / 2.0;
       double oMaxDiff = (oMaxPoint.getY() - oMinPoint.getY()) / 2.0;
       this.minRealX = this.minRealX - (oMeanX + oMinDiff);
       this.maxRealX = this.maxRealX - (oMeanX + oMinDiff);
       // Y is corrected with the opposite sign to X.
       this.minRealY = this.minRealY + (oMeanY + oMaxDiff);
       this.maxRealY = this.maxRealY + (oMeanY + oMaxDiff);
       return true;
    }

    /**
    * Aggiorna il layer delle entità che appartengono al layer dato.
    * */
    public void invalidate(BLayerModel pLayer)
    {
       // Gives every BL entity whose model's layer has pLayer's id the pLayer object itself, so
       // all of them share its current state, then redraws. Layers without a valid id are ignored.
       if (pLayer == null || pLayer.getID() < 1)
          return;

       AEntity oEntity = this.firstEntity;

       while (oEntity != null)
       {
          ABLEntity vEntity = oEntity.asBLEntity();

          if (vEntity == null)
          {
             oEntity = oEntity.getNextEntity();
             continue;
          }

          IBLModel vModel = vEntity.asModel();

          if (vModel == null)
          {
             oEntity = oEntity.getNextEntity();
             continue;
          }

          ADBModel vModelLayer = vModel.getBLayer();

          if (vModelLayer != null && vModelLayer.getID() == pLayer.getID())
             vModel.setBLayer(pLayer);

          oEntity = oEntity.getNextEntity();
       }

       this.invalidate();
    }

   /**
    * Derives the preference sections from the current book, reading them once per call; without a
    * book they are all set to null.
    */
   public CADEngine invalidateBook()
   {
      if (this.book != null)
      {
         this.bookPreferences = this.book.getPreferences();

         this.gnssPreferences = this.bookPreferences.getGNSSPreferences();
         BReferenceSystemPreferencesModel referenceSystemPreferencesModel = this.bookPreferences.getReferenceSystemPreferences();

         this.planimetryPreferences = referenceSystemPreferencesModel.getPlanimetryPreferences();
         this.rotoTranslationPreferences = referenceSystemPreferencesModel.getRotoTranslationPreferences();
         this.cadPreferences = this.bookPreferences.getCADPreferences();
         this.snapsPreferences = this.bookPreferences.getCADPreferences().getSnapsPreferences();
      }
      else
      {
         this.bookPreferences = null;

         this.gnssPreferences = null;
         this.planimetryPreferences = null;
         this.rotoTranslationPreferences = null;
         this.cadPreferences = null;
         this.snapsPreferences = null;
      }

      return this;
   }

   /**
    * Fetches every layer controller from the book when its connection is whole, and clears them
    * otherwise. plantsDBController is only set or cleared when hasPlants is true.
    */
   public CADEngine invalidateSQLDBController()
   {
      if (this.book != null && this.book.isSQLDBConnectionWhole())
      {
         this.sqlDBController = this.book.getSQLDBController();
         this.layerDBController = this.book.getSQLDBController(BLayerDBController.class);
         this.layersDBController = this.book.getSQLDBController(BLayersDBController.class);
         this.pointsDBController = this.book.getSQLDBController(BLPointsDBController.class);
         this.circlesDBController = this.book.getSQLDBController(BLCirclesDBController.class);
         this.polyLinesDBController = this.book.getSQLDBController(BLPolyLinesDBController.class);
         this.linesDBController = this.book.getSQLDBController(BLLinesDBController.class);
         this.textsDBController = this.book.getSQLDBController(BLTextsDBController.class);
         this.rastersDBController = this.book.getSQLDBController(BLRastersDBController.class);

         if (this.hasPlants)
            this.plantsDBController = this.book.getSQLDBController(BLPPlantsDBController.class);
      }
      else
      {
         this.sqlDBController = null;
         this.layerDBController = null;
         this.layersDBController = null;
         this.pointsDBController = null;
         this.circlesDBController = null;
         this.polyLinesDBController = null;
         this.linesDBController = null;
         this.textsDBController = null;
         this.rastersDBController = null;

         if (this.hasPlants)
            this.plantsDBController = null;
      }

      return this;
   }

   /**
    * Loads with no point-type filter.
    */
   public boolean loadEntitiesFromDB()
   {
      return this.loadEntitiesFromDB(null);
   }

   public boolean loadEntitiesFromDB(EBCADPointType pPointType)
   {
      // The list is emptied by dropping its head and tail, without deleting the old entities; if
      // the layers cannot be read it stays empty and false comes back.
      this.lastEntity = null;
      this.firstEntity = null;

      BLayerModel[] oPBLayers = this.layersDBController.get();

      if (oPBLayers == null)
         return false;

      // Counting also calls updateDBActions, which brings the query actions below in line with
      // pPointType, so it must stay before the queries.
      final int iTotal = this.getEntitiesCountFromDB(pPointType);
      int iDone = 0;

      // Progress starts at 0 and then reports done × 100 / total after each loaded entity.
      // Example: total 200 gives 25.0 after the 50th entity. With a total of 0 only the starting 0
      // is sent.
      this.entitiesLoadingEvents.dispatchEvents(0d);

      // Layers by id, so every loaded model on a layer is linked to the same layer object; models
      // on an unknown layer get null.
      HashMap<Object, BLayerModel> oPBLayersG = new HashMap<>();

      for (int i = 0; i < oPBLayers.length; i++)
      {
         if (oPBLayers[i] == null || oPBLayers[i].getID() < 1)
            continue;

         oPBLayersG.put(oPBLayers[i].getID(), oPBLayers[i]);
      }

      // Kinds load in a fixed order: texts, points, lines, polylines, circles, rasters, plants.
      // Each model is linked to its layer, wrapped in a new entity, loaded and completed, then
      // appended; null models and models without a valid id are skipped.
      BLTextModel[] textModels = this.textsDBController.get(this.textsGetAction);

      if (textModels != null)
         for (int i = 0; i < textModels.length; i++)
         {
            if (textModels[i] == null || textModels[i].getID() < 1)
               continue;

            textModels[i].setBLayer(oPBLayersG.get(textModels[i].getBLayerID()));
            this.appendEntity(new BLTextEntity(this).shallowLoadFromModel(textModels[i]).complete());

            if (iTotal > 0)
               this.entitiesLoadingEvents.dispatchEvents((double)++iDone * 100 / iTotal);
         }

      BLPointModel[] oPointsSearched = this.pointsDBController.search(this.pointsSearchAction);

      if (oPointsSearched != null)
         for (int i = 0; i < oPointsSearched.length; i++)
         {
            if (oPointsSearched[i] == null || oPointsSearched[i].getID() < 1)
               continue;

            // The ABSOLUTE and RELATIVE filters on points are applied here, one model at a time,
            // since the point search action carries no filter.
            if (pPointType == EBCADPointType.ABSOLUTE && !oPointsSearched[i].isAbsolute())
               continue;

            if (pPointType == EBCADPointType.RELATIVE && !oPointsSearched[i].isRelative())
               continue;

            oPointsSearched[i].setBLayer(oPBLayersG.get(oPointsSearched[i].getBLayerID()));
            this.appendEntity(new BLPointEntity(this).shallowLoadFromModel(oPointsSearched[i]).complete());

            if (iTotal > 0)
               this.entitiesLoadingEvents.dispatchEvents((double)++iDone * 100 / iTotal);
         }

      BLLineModel[] lineModels = this.linesDBController.get(this.linesGetAction);

      if (lineModels != null)
         for (int i = 0; i < lineModels.length; i++)
         {
            if (lineModels[i] == null || lineModels[i].getID() < 1)
               continue;

            lineModels[i].setBLayer(oPBLayersG.get(lineModels[i].getBLayerID()));
            this.appendEntity(new BLLineEntity(this).shallowLoadFromModel(lineModels[i]).complete());

            if (iTotal > 0)
               this.entitiesLoadingEvents.dispatchEvents((double)++iDone * 100 / iTotal);
         }

      // A copy of polyLinesGetAction made by ObjectUtils.deepCopy is asked to include vertices,
      // leaving the stored action as updateDBActions built it.
      BLPolyLinesGetDBAction oGetPolyLinesAction = ObjectUtils.deepCopy(this.polyLinesGetAction, BLPolyLinesGetDBAction.class);
      oGetPolyLinesAction.setInclude(BLPolyLinesGetDBAction.EInclude.BLPL_VERTEX);
      BLPolyLineModel[] polyLineModels = this.polyLinesDBController.get(oGetPolyLinesAction);

      if (polyLineModels != null)
         for (int i = 0; i < polyLineModels.length; i++)
         {
            if (polyLineModels[i] == null || polyLineModels[i].getID() < 1)
               continue;

            polyLineModels[i].setBLayer(oPBLayersG.get(polyLineModels[i].getBLayerID()));
            this.appendEntity(new BLPolyLineEntity(this).shallowLoadFromModel(polyLineModels[i]).complete());

            if (iTotal > 0)
               this.entitiesLoadingEvents.dispatchEvents((double)++iDone * 100 / iTotal);
         }

      BLCircleModel[] oCircleModels = this.circlesDBController.get(this.circlesGetAction);

      if (oCircleModels != null)
         for (int i = 0; i < oCircleModels.length; i++)
         {
            if (oCircleModels[i] == null || oCircleModels[i].getID() < 1)
               continue;

            oCircleModels[i].setBLayer(oPBLayersG.get(oCircleModels[i].getBLayerID()));
            this.appendEntity(new BLCircleEntity(this).shallowLoadFromModel(oCircleModels[i]).complete());

            if (iTotal > 0)
               this.entitiesLoadingEvents.dispatchEvents((double)++iDone * 100 / iTotal);
         }

      // Rasters use a fresh action on every load and no import filter.
      BLRasterModel[] oRasterModels = this.rastersDBController.get(new BLRastersGetDBAction().setRowsPerPage(0).setPageNumber(1));

      if (oRasterModels != null)
         for (int i = 0; i < oRasterModels.length; i++)
         {
            if (oRasterModels[i] == null || oRasterModels[i].getID() < 1)
               continue;

            oRasterModels[i].setBLayer(oPBLayersG.get(oRasterModels[i].getBLayerID()));
            this.appendEntity(new BLRasterEntity(this).shallowLoadFromModel(oRasterModels[i]).complete());

            if (iTotal > 0)
               this.entitiesLoadingEvents.dispatchEvents((double)++iDone * 100 / iTotal);
         }

      BLPPlantModel[] oPlantModels = null;

      // Plants load only when hasPlants led to a controller.
      if (this.plantsDBController != null)
         oPlantModels = this.plantsDBController.get(new BLPPlantsGetDBAction().setRowsPerPage(0).setPageNumber(1).setInclude(DBLPPlant.Database.EInclude.ALL));

      if (oPlantModels != null)
         for (int i = 0; i < oPlantModels.length; i++)
         {
            if (oPlantModels[i] == null || oPlantModels[i].getID() < 1)
               continue;

            oPlantModels[i].setBLayer(oPBLayersG.get(oPlantModels[i].getBLayerID()));
            this.appendEntity(new BLPPlantEntity(this).shallowLoadFromModel(oPlantModels[i]).complete());

            if (iTotal > 0)
               this.entitiesLoadingEvents.dispatchEvents((double)++iDone * 100 / iTotal);
         }

      return true;
   }

   public int getEntitiesCountFromDB()
   {
      return this.getEntitiesCountFromDB(null);
   }

   /**
    * Rebuilds the query actions for pPointType, then sums each controller's count(), skipping null
    * counts, and plants when there is no plants controller. The counts are taken without any
    * action.
    */
   public int getEntitiesCountFromDB(EBCADPointType pPointType)
   {
      this.updateDBActions(pPointType);

      Integer iTotal = 0;
      Integer iPointsCount = this.pointsDBController.count();
      Integer iLinesCount = this.linesDBController.count();
      Integer iPolyLinesCount = this.polyLinesDBController.count();
      Integer iCicleLinesCount = this.circlesDBController.count();
      Integer iTexsCount = this.textsDBController.count();
      Integer iRastersCount = this.rastersDBController.count();
      Integer iPlantsCount = this.plantsDBController != null ? this.plantsDBController.count() : null;

      if (iPointsCount != null)
         iTotal += iPointsCount;
      if (iLinesCount != null)
         iTotal += iLinesCount;
      if (iPolyLinesCount != null)
         iTotal += iPolyLinesCount;
      if (iCicleLinesCount != null)
         iTotal += iCicleLinesCount;
      if (iTexsCount != null)
         iTotal += iTexsCount;
      if (iRastersCount != null)
         iTotal += iRastersCount;
      if (iPlantsCount != null)
         iTotal += iPlantsCount;

      return iTotal;
   }

   public final void updateDBActions(EBCADPointType pPointType)
   {
      // A null filter counts as UNKNOWN; an unchanged filter keeps the existing actions.
      if (pPointType == null)
         pPointType = EBCADPointType.UNKNOWN;

      if (this.pointType == pPointType)
         return;

      this.pointType = pPointType;

      EImportedFrom[] oPointsTypes = null;

      // Only RELATIVE limits lines, polylines, circles and texts to the UNKNOWN and OLD_FILE
      // import sources; for any other filter the import filter is null. The point search action
      // gets no filter, and every action asks for page 1 with -1 rows per page.
      if (this.pointType == EBCADPointType.RELATIVE)
         oPointsTypes = new EImportedFrom[] { EImportedFrom.UNKNOWN, EImportedFrom.OLD_FILE };

      this.pointsSearchAction = new BLPointsSearchDBAction()
              .setPageNumber(1)
              .setRowsPerPage(-1);

      this.linesGetAction = new BLLinesGetDBAction()
              .setImportedFrom(oPointsTypes)
              .setPageNumber(1)
              .setRowsPerPage(-1);

      this.polyLinesGetAction = new BLPolyLinesGetDBAction()
              .setImportedFrom(oPointsTypes)
              .setPageNumber(1)
              .setRowsPerPage(-1);

      this.circlesGetAction = new BLCirclesGetDBAction()
              .setImportedFrom(oPointsTypes)
              .setPageNumber(1)
              .setRowsPerPage(-1);

      this.textsGetAction = new BLTextsGetDBAction()
              .setImportedFrom(oPointsTypes)
              .setPageNumber(1)
              .setRowsPerPage(-1);
   }

   public boolean resizeRealBoundsUsingEntities()
   {
      return this.resizeRealBoundsUsingEntities(null);
   }

   /**
    * Collects coordinates that bound the drawing and fits the window to them: circles give their
    * bounding box corners, lines their end points, polylines their vertices and texts their
    * origin. Points and plants count only when their point type is KNOCKING or LINKING, using the
    * cartesian point. Other entity kinds add nothing; with nothing collected the window stays and
    * false comes back.
    */
   public boolean resizeRealBoundsUsingEntities(Double pBorderSize)
   {
      ArrayList<Double> xCoords = new ArrayList<>();
      ArrayList<Double> yCoords = new ArrayList<>();

      for (AEntity oEntity = this.firstEntity; oEntity != null; oEntity = oEntity.getNextEntity())
      {
         if (!oEntity.isBLPPlantEntity() && !oEntity.isBLPointEntity())
         {
            if (oEntity instanceof BLCircleEntity)
            {
               ACircleModel oCircle = ((BLCircleEntity)oEntity).asModel();

               if (oCircle != null)
               {
                  double radius = oCircle.getRadius();
                  PointGmtModel centerPoint = (PointGmtModel)oCircle.getCenterPoint();
                  xCoords.add(centerPoint.getX() - radius);
                  yCoords.add(centerPoint.getY() - radius);
                  xCoords.add(centerPoint.getX() + radius);
                  yCoords.add(centerPoint.getY() + radius);
               }
            }
            else if (oEntity instanceof BLLineEntity)
            {
               ALineModel oLine = ((BLLineEntity)oEntity).asModel();

               if (oLine != null)
               {
                  PointGmtModel point0 = (PointGmtModel)oLine.getPoint0();
                  PointGmtModel point1 = (PointGmtModel)oLine.getPoint1();
                  xCoords.add(point0.getX());
                  yCoords.add(point0.getY());
                  xCoords.add(point1.getX());
                  yCoords.add(point1.getY());
               }
            }
            else if (oEntity instanceof BLPolyLineEntity)
            {
               APolyLineModel oPolyLine = ((BLPolyLineEntity)oEntity).asModel();

               if (oPolyLine != null)
               {
                  PointGmtModel[] vertexs = (PointGmtModel[])oPolyLine.getVertexs();

                  if (vertexs != null)
                     for (int i = 0; i < vertexs.length; i++)
                     {
                        if (vertexs[i] != null)
                        {
                           xCoords.add(vertexs[i].getX());
                           yCoords.add(vertexs[i].getY());
                        }
                     }
               }
            }
            else if (oEntity instanceof BLTextEntity)
            {
               PointGmtModel oText = ((BLTextEntity)oEntity).asModel();

               if (oText != null)
               {
                  xCoords.add(oText.getX());
                  yCoords.add(oText.getY());
               }
            }
         }
         else
         {
            PointTpgModel oPoint;

            if (oEntity.isBLPPlantEntity())
               oPoint = ((BLPPlantEntity)oEntity).asModel().getBLPoint();
            else
               oPoint = ((BLPointEntity)oEntity).asModel();

            if (oPoint != null)
            {
               PointTpgModel.EType type = oPoint.getType();

               if (type == PointTpgModel.EType.KNOCKING || type == PointTpgModel.EType.LINKING)
               {
                  PointGmtModel cartesianPoint = oPoint.getCartesianPoint();
                  xCoords.add(cartesianPoint.getX());
                  yCoords.add(cartesianPoint.getY());
               }
            }
         }
      }

      return this.resizeRealBoundsUsingLists(xCoords, yCoords, pBorderSize);
   }

   /**
    * Fits the window to the line's two end points.
    */
   public boolean resizeRealBoundsUsingLine(LineGmtModel pLine, Double pBorderSize)
   {
      return pLine != null && this.resizeRealBoundsUsingArrays(
              new Double[] { pLine.getPoint0().getX(), pLine.getPoint1().getX() },
              new Double[] { pLine.getPoint0().getY(), pLine.getPoint1().getY() },
              pBorderSize);
   }

   /**
    * A single point always takes the Y path of resizeRealBoundsUsingArrays; with a zero border and
    * zero minimum spans the current height is kept and the window is only recentred.
    */
   public boolean resizeRealBoundsUsingPoint(PointGmtModel pPoint, Double pBorderSize)
   {
      return pPoint != null && this.resizeRealBoundsUsingArrays(new Double[] { pPoint.getX() }, new Double[] { pPoint.getY() }, pBorderSize);
   }

   /**
    * Fits to the rectangle's non-null vertices; false for a null rectangle or no vertices.
    */
   public boolean resizeRealBoundsUsingRectangle(RectangleGmtModel pRectangle, Double pBorderSize)
   {
      if (pRectangle == null)
         return false;

      PointGmtModel[] vertexs = pRectangle.getVertexs();

      if (vertexs == null || vertexs.length < 1)
         return false;

      ArrayList<Double> xCoords = new ArrayList<>();
      ArrayList<Double> yCoords = new ArrayList<>();

      for (int i = 0; i < vertexs.length; i++)
      {
         if (vertexs[i] != null)
         {
            xCoords.add(vertexs[i].getX());
            yCoords.add(vertexs[i].getY());
         }
      }

      return this.resizeRealBoundsUsingLists(xCoords, yCoords, pBorderSize);
   }

   /**
    * Ridimensiona i limiti reali a partire da quelli correnti.
    * */
   public final boolean resizeRealBounds(Double pBorderSize)
   {
      // Refits the current window, so the centre stays and only the shape changes. Example with
      // aspect ratio 0.5 and a 20 by 20 window: X governs and keeps 20, and Y becomes 40.
      return this.resizeRealBoundsUsingArrays(new Double[] { this.minRealX, this.maxRealX }, new Double[] { this.minRealY, this.maxRealY }, pBorderSize);
   }

   public final boolean resetRealBounds()
   {
      return this.resizeRealBounds(0.0);
   }

   /**
    * Each span limit setter reapplies the limits at once through resizeRealBounds with a zero
    * border.
    */
   public CADEngine setMaxRealXDifference(Double pDifference)
   {
      this.maxRealXDifference = DoubleUtils.parseToNotNullable(pDifference);
      this.resizeRealBounds(0.0);
      return this;
   }

   public CADEngine setMaxRealYDifference(Double pDifference)
   {
      this.maxRealYDifference = DoubleUtils.parseToNotNullable(pDifference);
      this.resizeRealBounds(0.0);
      return this;
   }

   public CADEngine setMinRealXDifference(Double pDifference)
   {
      this.minRealXDifference = DoubleUtils.parseToNotNullable(pDifference);
      this.resizeRealBounds(0.0);
      return this;
   }

   public CADEngine setMinRealYDifference(Double pDifference)
   {
      this.minRealYDifference = DoubleUtils.parseToNotNullable(pDifference);
      this.resizeRealBounds(0.0);
      return this;
   }

   /**
    * Renders the whole drawing into a new bitmap: the window is first fitted around all entities
    * with a border of 5, then view.onDraw paints into a transparent ARGB_8888 bitmap of the
    * engine's size. Any failure while creating the bitmap or canvas clears the flag and gives
    * null. The fitted window stays afterwards but, because the flag is raised first, it is neither
    * saved nor announced.
    */
   @SuppressLint("WrongCall")
   public Bitmap takeScreenshot()
   {
      if (!this.isViewAttached() || this.isTakingScreenshot)
         return null;

      this.isTakingScreenshot = true;
      this.resizeRealBoundsUsingEntities(Double.valueOf(5.0));

      Bitmap oBitmap;

      try
      {
         oBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
      }
      catch (Exception ex)
      {
         this.isTakingScreenshot = false;
         return null;
      }

      Canvas oCanvas;

      try
      {
         oCanvas = new Canvas(oBitmap);
      }
      catch (Exception ex)
      {
         this.isTakingScreenshot = false;
         return null;
      }

      try
      {
         oCanvas.drawColor(Application.Color.TRANSPARENT.intValue());
      }
      catch (Exception ex)
      {
         this.isTakingScreenshot = false;
         return null;
      }

      this.view.onDraw(oCanvas);
      this.isTakingScreenshot = false;
      return oBitmap;
   }

   /**region PROPERTIES */
   public int getHeight()
   {
      return this.height;
   }

   public void setHeight(final Integer pHeight)
   {
      // Size changes count only after initialization, so the first layout never triggers a refit.
      // onSizeChanged needs both flags, so a change to the height alone stays pending until the
      // width is set again.
      this.height = IntegerUtils.parseToNotNullable(pHeight);

      if (this.isInitialized)
         this.heightChanged = true;

      this.onSizeChanged();
   }

   public PointGmtModel getCursorPoint()
   {
      return this.cursorPoint;
   }

   public boolean getIsInitialized()
   {
      return isInitialized;
   }

   public double getAspectRatio()
   {
      return this.aspectRatio;
   }

   public boolean getIsCursorHighlight()
   {
      return this.isCursorHighlight;
   }

   public CADEngine setIsClosing(Boolean isClosing)
   {
      this.isClosing = BooleanUtils.parseToNotNullable(isClosing);
      return this;
   }

   public boolean getIsClosing()
   {
      return this.isClosing;
   }

   public boolean getIsTranslatingEnabled()
   {
      return this.translatingEnabled;
   }

   public boolean getIsScalingEnabled()
   {
      return this.scalingEnabled;
   }

   public void setIsCursorHighlight(Boolean isCursorHighlight)
   {
      this.isCursorHighlight = BooleanUtils.parseToNotNullable(isCursorHighlight);
   }

   public double getZoomFactor()
   {
      return this.zoomFactor;
   }

   public double getScaleFactor()
   {
      return this.scaleFactor;
   }

   public int getWidth()
   {
      return this.width;
   }

   public void setDrawCursor(Boolean pDrawCursor)
   {
      this.drawCursor = BooleanUtils.parseToNotNullable(pDrawCursor);
   }

   public void setDrawEntities(Boolean pDrawEntities)
   {
      this.drawEntities = BooleanUtils.parseToNotNullable(pDrawEntities);
   }

   public void setDrawGrid(Boolean pDrawGrid)
   {
      this.drawGrid = BooleanUtils.parseToNotNullable(pDrawGrid);
   }

   public double getRealXCenter()
   {
      return (this.maxRealX + this.minRealX) / 2.0;
   }

   public double getRealYCenter()
   {
      return (this.maxRealY + this.minRealY) / 2.0;
   }

   public double getRealXDifference()
   {
      return this.maxRealX - this.minRealX;
   }

   public double getRealYDifference()
   {
      return this.maxRealY - this.minRealY;
   }

   public double getMinRealX()
   {
      return this.minRealX;
   }

   public double getMaxRealX()
   {
      return this.maxRealX;
   }

   public double getMaxRealY()
   {
      return this.maxRealY;
   }

   public double getMinRealY()
   {
      return this.minRealY;
   }

   public double getMinRealXDifference()
   {
      return this.minRealXDifference;
   }

   public double getMinRealYDifference()
   {
      return this.minRealYDifference;
   }

   public double getMaxRealXDifference()
   {
      return this.maxRealXDifference;
   }

   public double getMaxRealYDifference()
   {
      return this.maxRealYDifference;
   }

   public boolean getDrawCursor()
   {
      return this.drawCursor;
   }

   public boolean getDrawEntities()
   {
      return this.drawEntities;
   }

   public PaintModel getBasePaint()
   {
      return this.basePaint;
   }

   @Nullable
   public AEntity getFirstEntity()
   {
      return this.firstEntity;
   }

   @Nullable
   public AEntity getLastEntity()
   {
      return this.lastEntity;
   }

   public void setFirstEntity(@Nullable AEntity pFirstEntity)
   {
      this.firstEntity = pFirstEntity;
   }

   public void setLastEntity(@Nullable AEntity pLastEntity)
   {
      this.lastEntity = pLastEntity;
   }

   /**
    * Same rule as setHeight, with the roles of the two flags swapped.
    */
   public void setWidth(final Integer pWidth)
   {
      this.width = IntegerUtils.parseToNotNullable(pWidth);

      if (this.isInitialized)
         this.widthChanged = true;

      this.onSizeChanged();
   }

   public void setIsScalingEnabled(final Boolean pIsScalingEnabled)
   {
      this.scalingEnabled = BooleanUtils.parseToNotNullable(pIsScalingEnabled);
   }

   public void setGSSoftwareHandler(gsSoftwareHandler softwareHandler)
   {
      this.softwareHandler = softwareHandler;
   }

   public final boolean hasBook()
   {
      return this.book != null;
   }

   /**
    * Built from the realBounds of the last frame.
    */
   public RectangleGmtModel getRealBounds()
   {
      return this.realBounds.toRectangleGmtModel();
   }

   public final boolean hasContext()
   {
      return this.context != null;
   }

   public final boolean hasPreferences()
   {
      return this.preferences != null;
   }

   public final boolean isRadioReady()
   {
      return this.radioController != null && this.radioController.isWhole();
   }

   /**
    * Out of screen means not intersecting realBounds from the last frame; null input, or no frame
    * drawn yet, counts as out. Rectangles are tested in both directions.
    */
   public boolean isRealRectangleOutOfScreen(RectangleGmtModel pBounds)
   {
      if (pBounds == null || this.realBounds == null)
         return true;

      return !(GeometricUtils.isRectangleIntersectingRectangle(this.realBounds, pBounds) ||
              GeometricUtils.isRectangleIntersectingRectangle(pBounds, this.realBounds));
   }

   public boolean isRealLineOutOfScreen(ALineModel<PointGmtModel> pLine)
   {
      if (pLine == null || this.realBounds == null)
         return true;

      return !GeometricUtils.isRectangleIntersectingLine(this.realBounds, pLine);
   }

   public boolean isRealCircleOutOfScreen(CircleGmtModel pCircle)
   {
      if (pCircle == null || this.realBounds == null)
         return true;

      return !GeometricUtils.isRectangleIntersectingCircle(this.realBounds, pCircle);
   }

   public boolean isRealPointOutOfScreen(PointGmtModel pPoint)
   {
      if (pPoint == null || this.realBounds == null)
         return true;

      return !GeometricUtils.isRectangleIntersectingPoint(this.realBounds, pPoint);
   }

   /**
    * The same point test with a tolerance passed to GeometricUtils.
    */
   public boolean isRealPointOutOfScreen(PointGmtModel pPoint, Double tolerance)
   {
      if (pPoint == null || this.realBounds == null)
         return true;

      return !GeometricUtils.isRectangleIntersectingPoint(this.realBounds, pPoint, tolerance);
   }

   /**endregion**/

   public final boolean hasActiveCommandTool(@Nullable final String pKey)
   {
      return this.getActiveCommandTool(pKey) != null;
   }

   public final boolean isSharedPreferencesReady()
   {
      return this.sharedPreferences != null && this.sharedPreferences.isInitialized();
   }

   /**
    * Open means a controller exists and reports its connection open; the background setup and
    * newEntity both depend on it.
    */
   public final boolean isDatabaseOpen()
   {
      return this.sqlDBController != null && this.sqlDBController.isConnectionOpened();
   }

   public final boolean isViewAttached()
   {
      return this.view != null;
   }

   public RectangleGmtModel getRealBoundsOffset()
   {
      return realBoundsOffset;
   }

   public PointGgrModel getMinRealGeographicPoint()
   {
      return minRealGeographicPoint;
   }

   public PointGgrModel getRealCenterGeographicPoint()
   {
      return realCenterGeographicPoint;
   }

   public PointGgrModel getMaxRealGeographicPoint()
   {
      return maxRealGeographicPoint;
   }

   public RectangleGgrModel getRealGeographicBounds()
   {
      return realGeographicBounds;
   }

   public String getCommandMessage()
   {
      return commandMessage;
   }

   public Modules getModules()
   {
      return modules;
   }
}
