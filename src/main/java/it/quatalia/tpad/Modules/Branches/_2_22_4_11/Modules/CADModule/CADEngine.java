/*
 * Keeps a CAD drawing's viewport, a rectangle of real (cartesian) coordinates mapped onto the
 * view's pixels, together with a doubly linked list of drawable entities, and turns each frame
 * into batches grouped by bucket ID and paint that draw() replays onto an Android Canvas. The
 * constructor wires the book's preferences and database controllers. A background thread then
 * waits for a valid view size before it restores or defaults the window and raises the initialized
 * event. Touch and pinch input pan and zoom the window, and each change is saved to the book's CAD
 * preferences, converted to geographic corners and announced through events. Command tools are
 * registered in a map under a tool key, and each touch is forwarded to them.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule;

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
import android.provider.Settings;

import androidx.annotation.Nullable;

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
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.sima.Controllers.Databases.Books.Layers.Projects.Plants.BLPPlantsDBController;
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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles.BLCirclesGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines.BLLinesGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.BLPolyLinesGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Rasters.BLRastersGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts.BLTextsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayersDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Circles.BLCirclesDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Lines.BLLinesDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.PolyLines.BLPolyLinesDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Rasters.BLRastersDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Texts.BLTextsDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Measures.BMeasureEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Rasters.BLRasterEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Rectangles.RectangleEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.CADs.EBCADPointType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Rasters.BLRasterModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BReferenceSystemPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs.CAveragePointCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs.CCircularCurvedStake;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs.CDivideInEqualPart;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs.CFourthRectanglePoint;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs.CIntersectionBySlope;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs.CPointForExtension;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs.CPointForIntersection;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs.CPointForProjection;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs.CPointIrradiation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs.CPointOnDevelopArc;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs.CPointSquare;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs.CRegularGrid;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs.CSlopeFromTwoPoint;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.DeepCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Draws.DBLCircleCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Draws.DBLLineCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Draws.DBLPointCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Draws.DBLPolyLineCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Draws.DBLTextCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Measures.BMAreaCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Measures.BMDistanceBetweenTwoPointsCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Measures.BMPerimeterCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios.RIntersectionPointCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios.RTrackPointCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Raster.RasterCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Selections.SMoveCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Selections.SelectionCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Touches.TTapCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Views.VWindowZoomCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.DataTypes.ConcurrentEntitiesList;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Actions.EMotionAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.CommandTools.IDeepCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Bitmaps.Bitmap2DrawModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Scales.Events.ScaleEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Texts.Text2DrawModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Modules.Modules;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Views.CADView;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Utils.DeviceUtils;
import it.quatalia.tpad.Utils.ScreenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.PointAligner;
import unnamed.NumericRounding;

/**
 * Most state is public and mutable, and it is read from more than one thread: the constructor's
 * background task polls _iWidth, _iHeight and _dAspectRatio, and bounds changes post their
 * follow-up work through ThreadController.runOnForeground.
 */
public class CADEngine {
    /**
     * Reflective handles to the entity fields that deepCopyEntity must overwrite on a JSON copy.
     * They are static, so every engine's constructor task writes the same handles. They stay null
     * until the first engine has finished waiting for a valid view size, and a failed lookup
     * leaves its handle null because the exception is swallowed.
     */
    public static Field _oTransientIDField;
    public static Field _oCADEngineField;
    public static Field _oTextEngineField;
    public static Field _oPointEngineField;
    public static Field _oLineEngineField;
    public static Field _oPolyLineEngineField;
    public static Field _oCircleEngineField;
    public static Field _oRectangleEngineField;
    public static final Object lock = new Object();
    public BLPolyLinesDBController polyLinesController;
    public BLTextsDBController textsController;
    public BLRastersDBController rastersController;
    public BLPPlantsDBController pStationsDBController;
    /**
     * Set only by draw() as the real window plus _oBoundsOffset. Before the first frame it is
     * null, so every isReal…OutOfScreen test answers true and getRealBounds cannot produce a
     * rectangle.
     */
    public RectangleGmtModel _oVisibleRealBounds;
    public double _dSpareValueG;
    public double _dSpareValueH;
    public ESOrientation _oOrientation;
    public boolean _bIsDrawing;
    public TouchEventModel _oLastTouch;
    /**
     * Head of the doubly linked entity list. Every scan, draw and lookup walks forward from here
     * through getNextEntity(), so list order is also the order in which entities submit their
     * shapes each frame.
     */
    public AEntity firstEntity;
    /**
     * Tail of the list. addEntity appends after it in constant time, and loadEntitiesFromDB resets
     * both ends to null before reloading.
     */
    public AEntity lastEntity;
    public gsSoftwareHandler _oGSS;
    public SQLiteDBController sqlController;
    public boolean _bIsScaling;
    public boolean _bWidthChanged;
    public BLayerDBController layerController;
    public boolean _bHeightChanged;
    public BLayersDBController layersController;
    public double _dAspectRatio;
    public BLPointsDBController pointsController;
    public BLCirclesDBController circlesController;
    public BLLinesDBController linesController;
    /**
     * The real point that was under the first finger when the current drag started. onTouch keeps
     * it fixed for the whole drag, and any other touch action, a missing view or a scale begin or
     * end clears it so that the next drag takes a fresh anchor.
     */
    public PointGmtModel _oActiveContinuosAnchor = null;
    public int _iMoveCount = 0;
    public Modules _oModules = new Modules();
    /**
     * Offsets added corner by corner to the real window when draw() computes the visible bounds.
     * centerRealPointOnScreen subtracts half of their width and height so that centring stays
     * consistent with those visible bounds.
     */
    public RectangleGmtModel _oBoundsOffset = new RectangleGmtModel();
    public PointGgrModel _oMinGeoPoint = new PointGgrModel();
    public PointGgrModel _oCenterGeoPoint = new PointGgrModel();
    public PointGgrModel _oMaxGeoPoint = new PointGgrModel();
    public RectangleGgrModel _oGeoBounds = new RectangleGgrModel();
    /**
     * The runtime class name of this engine, used as the shared key under which every
     * non-persistent command tool is stored, so at most one such tool is registered at a time.
     */
    public String UNKNOWN_CAD_ENGINE_KEY = getClass().getName();
    public String _sCommandAction = "";
    public int _iHeight = 0;
    public int _iWidth = 0;
    /**
     * Lower limits for the window's height and width. Both are 0 until set, so there is no lower
     * clamp by default. resizeRealBoundsFromArrays clamps to them, and onScale refuses to zoom in
     * once the governing axis reaches them.
     */
    public double _dRealMinYDifference = 0;
    public double _dRealMinXDifference = 0;
    public double _dRealMaxY = 0;
    public double _dRealMaxX = 0;
    public double _dRealMinY = 0;
    public double _dRealMinX = 0;
    /**
     * Upper limits for the window's extent, 6,000,000 real units per axis by default. They play
     * the same clamping and refusal roles as the minimums, for zooming out.
     */
    public double _dMaxRealYDifference = 6_000_000;
    public double _dMaxRealXDifference = 6_000_000;
    /**
     * Screen amount by which each onScale step moves every window edge. It is divided by
     * calcTransformationFactor(), so a step moves each side by the same number of pixels whatever
     * the zoom level.
     */
    public double _dZoomFactor = 25;
    public double _dSpareValueF = 0;
    public double _dSpareValueE = 0;
    public double _dSpareValueD = 0;
    public double _dSpareValueC = 0;
    public double _dSpareValueB = 0;
    public double _dSpareValueA = 0;
    public double _dSpareValueZ = 0;
    public double _dSpareValueY = 0;
    /**
     * Running product of all pinch factors applied so far. Only the direction of its change
     * matters to the window, because onScale moves the edges by a fixed step. It is persisted with
     * the bounds.
     */
    public double _dScaleFactor = 1;
    public EventsTHandler<String> _Events_OnCommandActionChanged = new EventsTHandler<>();
    public EventsTHandler<String> _Events_OnCommandMessageChanged = new EventsTHandler<>();
    public EventsHandler _Events_OnInitialized = new EventsHandler();
    public EventsHandler _Events_OnDraw = new EventsHandler();
    public EventsHandler _Events_OnAspectRatio = new EventsHandler();
    public EventsTHandler<TouchEventModel> _Events_OnTouch = new EventsTHandler<>();
    public EventsHandler _Events_OnBoundsResized = new EventsHandler();
    public EventsHandler _Events_OnScaleChanged = new EventsHandler();
    public EventsTHandler<Double> _Events_OnEntitiesLoading = new EventsTHandler<>();
    /**
     * Named entity lists, created lazily by addgetEntitiesList and never removed in this class.
     */
    public ConcurrentHashMap<String, ConcurrentEntitiesList> _oEntityLists = new ConcurrentHashMap<>();
    public boolean _bCursorHighlight = false;
    public boolean _bInitialized = false;
    public boolean _bFastActionsEnabled = true;
    public boolean _bDrawCursor = true;
    public boolean _bDrawEntities = true;
    public boolean _bScalingEnabled = true;
    public boolean _bTranslatingEnabled = true;
    public boolean _bDrawGrid = false;
    public PointGmtModel _oCursorPoint = new PointGmtModel();
    public PAttributesModel _oCursorPAttributes = new PAttributesModel();
    public EMotionAction _eMotionAction;
    /**
     * The chained assignment sets both the forced and the current motion action to NONE at
     * construction.
     */
    public EMotionAction _eForcedMotionAction = _eMotionAction = EMotionAction.NONE;
    /**
     * Active command tools, wrapped in DeepCommandTool and keyed by getToolKey: the class name for
     * persistent tools, UNKNOWN_CAD_ENGINE_KEY otherwise. onTouch forwards every touch to each
     * value.
     */
    public ConcurrentHashMap<String, IDeepCommandTool> _oDeepCommandTools = new ConcurrentHashMap<>();
    /**
     * The stop-event registration ID of each tool, under the same key as _oDeepCommandTools, so
     * removeStopEvent can detach the listener that addStopEvent attached. There is one ID per key,
     * and a second registration under the same key overwrites the first.
     */
    public ConcurrentHashMap<String, Integer> _oToolEventIDs = new ConcurrentHashMap<>();
    public SharedPreferencesController sharedPreferences;
    public Context _oContext;
    public BookModel _oBook;
    public BPreferencesModel _oBookPreferences;
    public BGNSSPreferencesModel _oGNSSPreferences;
    public BRSPlanimetryPreferencesModel _oPlanimetryPreferences;
    public BRSRotoTranslationPreferencesModel _oRSRotoTRSPreferences;
    public BCADSnapsPreferencesModel _oSnapsPreferences;
    public CADView view;
    public PreferencesModel _oPreferences;
    public RadioController _oRadioController;
    /**
     * A single PaintModel shared by drawEntities, drawGrid and drawCursorCross. The grid and
     * cursor clear its attributes before setting their own, so its state between calls is not
     * meant to persist.
     */
    public PaintModel _oBasePaint;
    /**
     * Paints registered during the current frame, keyed by the hash code that getPaintKey returns.
     * draw() clears it at the start of every frame and iterates it to find each batch's Paint.
     */
    public ConcurrentHashMap<Integer, PaintModel> _oPaints;
    /**
     * The shape batches share the same two-level layout: bucket ID, then paint key, then a flat
     * list. Floats are stored per shape as x0,y0,x1,y1 for lines; x,y for points; cx,cy,r for
     * circles; and left,top,right,bottom for rectangles. Paths, texts and bitmaps are stored as
     * objects. All of these maps are cleared every frame.
     */
    public ConcurrentHashMap<Integer, HashMap<Integer, List<Float>>> _oLineBuckets;
    public ConcurrentHashMap<Integer, HashMap<Integer, List<Float>>> _oPointBuckets;
    public ConcurrentHashMap<Integer, HashMap<Integer, List<Path>>> _oPathBuckets;
    public ConcurrentHashMap<Integer, HashMap<Integer, List<Float>>> _oCircleBuckets;
    public ConcurrentHashMap<Integer, HashMap<Integer, List<Float>>> _oRectangleBuckets;
    public ConcurrentHashMap<Integer, HashMap<Integer, List<Text2DrawModel>>> _oTextBuckets;
    public ConcurrentHashMap<Integer, HashMap<Integer, List<Bitmap2DrawModel>>> _oBitmapBuckets;
    /**
     * Every bucket ID used this frame, kept sorted ascending so that draw() paints lower IDs
     * first. It is a synchronized list because the add…2Draw methods may add to it from entity
     * draw code.
     */
    public List<Integer> _oBucketIDs;

    /**
     * Order matters here. Preferences are taken from the book only when a book exists, the paint
     * and bucket containers are created, and the database controllers are resolved. Only with a
     * view does the engine attach itself and start the background initialization. Without a view
     * the engine never becomes initialized, and isReadyToDraw stays false.
     */
    public CADEngine(int iID, Context oContext, BookModel oBook, PreferencesModel oPreferences, RadioController oRadioController, SharedPreferencesController sharedPreferences, CADView oView) {
        this.sharedPreferences = sharedPreferences;
        _oContext = oContext;
        _oBook = oBook;
        if (_oBook != null) {
            _oBookPreferences = _oBook.getPreferences();
            _oGNSSPreferences = _oBookPreferences.getGNSSPreferences();
            BReferenceSystemPreferencesModel oRSPreferences = _oBookPreferences.getReferenceSystemPreferences();
            _oPlanimetryPreferences = oRSPreferences.getPlanimetryPreferences();
            _oRSRotoTRSPreferences = oRSPreferences.getRotoTranslationPreferences();
            _oSnapsPreferences = _oBookPreferences.getCADPreferences().getSnapsPreferences();
        }
        view = oView;
        _oPreferences = oPreferences;
        _oRadioController = oRadioController;

        _oBasePaint = new PaintModel();
        _oPaints = new ConcurrentHashMap<>();
        _oLineBuckets = new ConcurrentHashMap<>();
        _oPointBuckets = new ConcurrentHashMap<>();
        _oPathBuckets = new ConcurrentHashMap<>();
        _oCircleBuckets = new ConcurrentHashMap<>();
        _oRectangleBuckets = new ConcurrentHashMap<>();
        _oTextBuckets = new ConcurrentHashMap<>();
        _oBitmapBuckets = new ConcurrentHashMap<>();
        _oBucketIDs = Collections.synchronizedList(new ArrayList<>());

        // Runs before the view check, so database controllers and isSQLReady() are available even
        // to an engine built without a view.
        invalidateSQLDBController();
        if (!hasView()) {
            return;
        }

        view.setEngine(this);
        // Initialization cannot finish synchronously because the view reports its size later,
        // through setWidth and setHeight. This task therefore polls until the size is known and
        // then posts the final steps back through runOnForeground.
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                boolean bExit = false;
                // Without a book or an open SQL connection the task returns at once, _bInitialized
                // stays false, and the initialized event is never raised.
                if (!hasBook() || !isSQLReady()) {
                    return;
                }
                // The outer loop runs exactly once. The break at the end leaves it after the first
                // complete pass.
                while (true) {
                    //attendo che la vista abbia dimensioni valide
                    while (!bExit) {
                        try {
                            Thread.sleep(40);
                        } catch (Exception ignored) {
                        }
                        if (_iWidth <= 0 || _iHeight <= 0 || !(_dAspectRatio > 0d)) {
                            continue;
                        }
                        bExit = true;
                    }
                    // Each lookup is independent and swallows its own failure. One missing field
                    // therefore leaves only that handle null, and deepCopyEntity then fails for
                    // entities that need it.
                    try {
                        _oTransientIDField = AEntity.class.getDeclaredField("_iTransientID");
                        _oTransientIDField.setAccessible(true);
                    } catch (Exception e) {
                    }
                    try {
                        _oCADEngineField = AEntity.class.getDeclaredField("_oCADEngine");
                        _oCADEngineField.setAccessible(true);
                    } catch (Exception e) {
                    }
                    try {
                        _oTextEngineField = BLTextEntity.class.getDeclaredField("engine");
                        _oTextEngineField.setAccessible(true);
                    } catch (Exception e) {
                    }
                    try {
                        _oPointEngineField = BLPointEntity.class.getDeclaredField("cadEngine");
                        _oPointEngineField.setAccessible(true);
                    } catch (Exception e) {
                    }
                    try {
                        _oLineEngineField = BLLineEntity.class.getDeclaredField("engine");
                        _oLineEngineField.setAccessible(true);
                    } catch (Exception e) {
                    }
                    try {
                        _oPolyLineEngineField = BLPolyLineEntity.class.getDeclaredField("cadEngine");
                        _oPolyLineEngineField.setAccessible(true);
                    } catch (Exception e) {
                    }
                    try {
                        _oCircleEngineField = BLCircleEntity.class.getDeclaredField("engine");
                        _oCircleEngineField.setAccessible(true);
                    } catch (Exception e) {
                    }
                    try {
                        _oRectangleEngineField = RectangleEntity.class.getDeclaredField("engine");
                        _oRectangleEngineField.setAccessible(true);
                    } catch (Exception e) {
                    }
                    // getIsCompleted() becomes true once saveRealBounds has called complete().
                    // From then on, a new engine for the same book reopens the last saved window,
                    // scale factor and cursor instead of the default square.
                    BCADPreferencesModel oCADPreferences = _oBookPreferences.getCADPreferences();
                    if (oCADPreferences.getIsCompleted()) {
                        _dRealMinX = oCADPreferences.getMinRealX();
                        _dRealMaxX = oCADPreferences.getMaxRealX();
                        _dRealMaxY = oCADPreferences.getMaxRealY();
                        _dRealMinY = oCADPreferences.getMinRealY();
                        _dScaleFactor = oCADPreferences.getScaleFactor();
                        _oCursorPoint.setX(oCADPreferences.getCursorPoint().getX()).setY(oCADPreferences.getCursorPoint().getY());
                    } else {
                        //Limiti iniziali: finestra di 25 x 25 attorno a una posizione cartesiana fissa
                        _dRealMinX = -12.5d;
                        _dRealMaxX = 12.5d;
                        _dRealMinY = -12.5d;
                        _dRealMaxY = 12.5d;
                        // The default is a 25 × 25 square centred on -12.5..12.5, moved by one
                        // constant offset per axis. The same offset is added to min and max so
                        // that the size is kept.
                        _dRealMinX += 292_321.98141689535d;
                        _dRealMaxX += 292_321.98141689535d;
                        _dRealMinY += 4_642_008.865024161d;
                        _dRealMaxY += 4_642_008.865024161d;
                        _dScaleFactor = 1;
                    }
                    // Recording the orientation here lets updateAspectRatio ignore size changes
                    // that do not rotate the screen.
                    _oOrientation = ScreenUtils.getOrientation();
                    _bWidthChanged = _bHeightChanged = false;
                    // _bInitialized is set before resetRealBounds. Fitting with 0 padding then
                    // stretches the restored or default window on one axis to match the current
                    // aspect ratio. A 25 × 25 square on a 0.5-ratio view, for example, becomes 25
                    // wide and 50 tall, centred on the same point.
                    _bInitialized = true;
                    resetRealBounds();
                    // The final steps run through runOnForeground in this order: persist the
                    // fitted window, notify initialized listeners, compute the geographic corners,
                    // then announce the scale. Listeners of the initialized event therefore
                    // already see the fitted window.
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            saveRealBounds();
                            _Events_OnInitialized.dispatchEvents();
                            refreshGeoPoints();
                            _Events_OnScaleChanged.dispatchEvents();
                        }
                    });
                    break;
                }
            }
        });
    }

    /**
     * The four conversions all delegate to ScreenUtils with the current window and view size. The
     * same real coordinate therefore maps to a different pixel after every pan, zoom or resize,
     * and cached screen values go stale.
     */
    public double realToScreenX(double dRealX) {
        return ScreenUtils.realToScreenX(dRealX, _iWidth, _iHeight, _dRealMinX, _dRealMinY, _dRealMaxX, _dRealMaxY);
    }

    public double realToScreenY(double dRealY) {
        return ScreenUtils.realToScreenY(dRealY, _iWidth, _iHeight, _dRealMinX, _dRealMinY, _dRealMaxX, _dRealMaxY);
    }

    public double screenToRealX(double dScreenX) {
        return ScreenUtils.screenToRealX(dScreenX, _iWidth, _iHeight, _dRealMinX, _dRealMinY, _dRealMaxX, _dRealMaxY);
    }

    public double screenToRealY(double dScreenY) {
        return ScreenUtils.screenToRealY(dScreenY, _iWidth, _iHeight, _dRealMinX, _dRealMinY, _dRealMaxX, _dRealMaxY);
    }

    /**
     * Used as pixels per real unit: onScale and centerRealPointOnScreen divide a screen distance
     * by it to get a real distance.
     */
    public double calcTransformationFactor() {
        return ScreenUtils.calcTransformationFactor(_iWidth, _iHeight, _dRealMinX, _dRealMinY, _dRealMaxX, _dRealMaxY);
    }

    /**
     * Keeps the centre of the range [min, max] and gives it the new width. Null inputs become
     * numbers through DoubleUtils, and reversed bounds are swapped first. Example: min 10, max 30,
     * new difference 8 gives centre 20 and the result {16, 24}.
     */
    public final double[] calcNewRealExtremes(Double dRealMinA, Double dRealMaxA, Double dNewRealDifference) {
        double dHold;
        dRealMinA = DoubleUtils.parseToNotNullable(dRealMinA);
        dRealMaxA = DoubleUtils.parseToNotNullable(dRealMaxA);
        dNewRealDifference = DoubleUtils.parseToNotNullable(dNewRealDifference);
        if (dRealMinA > dRealMaxA) {
            dHold = dRealMaxA;
            dRealMaxA = dRealMinA;
            dRealMinA = dHold;
        }
        double dRealCenterA = (dRealMinA + dRealMaxA) / 2d;
        double dRealMinB = dRealCenterA - (dNewRealDifference / 2d);
        double dRealMaxB = dRealCenterA + (dNewRealDifference / 2d);
        return new double[]{dRealMinB, dRealMaxB};
    }

    public void invalidate() {
        view.invalidate();
    }

    /**
     * Scales a tolerance given for a reference window width. The one-argument form uses 12.5 as
     * that reference, and a null or 0 scale factor does the same.
     */
    public double calcEntityEpsilon(Double dEpsilon) {
        return calcEntityEpsilon(dEpsilon, null);
    }

    public double calcEntityEpsilon(Double dEpsilon, Double dScaleFactor) {
        dEpsilon = DoubleUtils.parseToNotNullable(dEpsilon);
        if (dScaleFactor == null || dScaleFactor == 0) {
            dScaleFactor = 12.5;
        }
        // The factor is the window width divided by the reference width and never goes below 1.
        // Example: width 100 with reference 12.5 gives factor 8, so epsilon 0.5 becomes 4. Width
        // 10 gives 0.8, which is raised to 1, so epsilon stays 0.5.
        double dRealXDifference = Math.abs(_dRealMaxX - _dRealMinX);
        double dFactor = dRealXDifference / dScaleFactor;
        if (dFactor < 1) {
            dFactor = 1;
        }
        return dEpsilon * dFactor;
    }

    /**
     * Writes the current window, scale factor and cursor into the book's CAD preferences and marks
     * them complete, which is what the constructor checks to restore them next time. It returns
     * false and writes nothing when there is no book.
     */
    public final boolean saveRealBounds() {
        if (!hasBook()) {
            return false;
        }
        BCADPreferencesModel oCADPreferences = _oBook.getPreferences().getCADPreferences();
        oCADPreferences
                .setMinRealX(_dRealMinX)
                .setMinRealY(_dRealMinY)
                .setMaxRealX(_dRealMaxX)
                .setMaxRealY(_dRealMaxY)
                .setScaleFactor(_dScaleFactor);
        PointGmtModel oCursorPoint = oCADPreferences.getCursorPoint();
        // The live cursor's X goes through PointAligner.copyX, and its Y is set on the point that
        // call returns.
        PointAligner.copyX(_oCursorPoint, oCursorPoint)
                .setY(_oCursorPoint.getY());
        oCADPreferences.complete();

        return true;
    }

    /**
     * Refits the current window to itself. This re-centres it, applies the min and max extent
     * clamps and re-derives the other axis from the aspect ratio, adding dMinDifference of padding
     * on each side of the governing axis.
     */
    public final boolean fitRealBounds(Double dMinDifference) {
        return resizeRealBoundsFromArrays(
                new Double[]{_dRealMinX, _dRealMaxX},
                new Double[]{_dRealMinY, _dRealMaxY},
                dMinDifference
        );
    }

    /**
     * 0 padding rather than null. A null padding would make resizeRealBoundsFromArrays add its
     * default margin and grow the window on every reset.
     */
    public final boolean resetRealBounds() {
        return fitRealBounds(0d);
    }

    /**
     * The no-argument form passes null padding, so the fitted window gets
     * resizeRealBoundsFromArrays' default margin around the entities.
     */
    public boolean resizeRealBoundsUsingEntities() {
        return resizeRealBoundsUsingEntities(null);
    }

    /**
     * Collects real coordinates from the entity list and fits the window around them. Only point
     * entities of type KNOCKING or LINKING count. Circles add their bounding square, lines add
     * both endpoints, polylines add their non-null vertices, and texts add only their anchor.
     * Entity types not handled add nothing, and an empty result leaves the window unchanged and
     * returns false.
     */
    public boolean resizeRealBoundsUsingEntities(Double dMinDifference) {
        List<Double> oRealXs = new ArrayList<>();
        List<Double> oRealYs = new ArrayList<>();
        AEntity oEntity = firstEntity;
        while (oEntity != null) {
            if (oEntity.isBLPointEntity()) {
                @SuppressWarnings("unchecked") BLPointEntity oBLPointEntity = (BLPointEntity) oEntity;
                BLPointModel oBLPointModel = oBLPointEntity.asModel();
                if (oBLPointModel != null) {
                    PointTpgModel.EType eEType = oBLPointModel.getType();
                    // Point types other than KNOCKING and LINKING are skipped before their
                    // coordinates are read, so they never widen the fit.
                    if (eEType != PointTpgModel.EType.KNOCKING && eEType != PointTpgModel.EType.LINKING) {
                        oEntity = oEntity.getNextEntity();
                        continue;
                    }
                    PointGmtModel oRealCartesianPoint = oBLPointModel.getCartesianPoint();
                    oRealXs.add(oRealCartesianPoint.getX());
                    oRealYs.add(oRealCartesianPoint.getY());
                }
            } else if (oEntity instanceof BLCircleEntity) {
                BLCircleEntity oBLCircleEntity = (BLCircleEntity) oEntity;
                BLCircleModel oBLCircleModel = oBLCircleEntity.asModel();
                if (oBLCircleModel != null) {
                    double radius = oBLCircleModel.getRadius();
                    PointGmtModel oPoint = oBLCircleModel.getCenterPoint();
                    // A circle adds its bounding square, corner against corner. Example: centre
                    // (10, 20) with radius 5 adds the X values 5 and 15 and the Y values 15 and
                    // 25.
                    oRealXs.add(oPoint.getX() - radius);
                    oRealYs.add(oPoint.getY() - radius);
                    oRealXs.add(oPoint.getX() + radius);
                    oRealYs.add(oPoint.getY() + radius);
                }
            } else if (oEntity instanceof BLLineEntity) {
                BLLineEntity oBLLineEntity = (BLLineEntity) oEntity;
                BLLineModel oBLLineModel = oBLLineEntity.asModel();
                if (oBLLineModel != null) {
                    PointGmtModel oPoint0 = oBLLineModel.getPoint0();
                    PointGmtModel oPoint1 = oBLLineModel.getPoint1();
                    oRealXs.add(oPoint0.getX());
                    oRealYs.add(oPoint0.getY());
                    oRealXs.add(oPoint1.getX());
                    oRealYs.add(oPoint1.getY());
                }
            } else if (oEntity instanceof BLPolyLineEntity) {
                BLPolyLineEntity oBLPolyLineEntity = (BLPolyLineEntity) oEntity;
                BLPolyLineModel oBLPolyLineModel = oBLPolyLineEntity.asModel();
                if (oBLPolyLineModel != null) {
                    //Aggiungo i vertici ai punti di cui tenere conto per aggiustare la scala
                    PointGmtModel[] oPoints = oBLPolyLineModel.getVertexs();
                    if (oPoints != null) {
                        for (int i = 0; i < oPoints.length; i++) {
                            if (oPoints[i] == null) continue;
                            oRealXs.add(oPoints[i].getX());
                            oRealYs.add(oPoints[i].getY());
                        }
                    }
                }
            } else if (oEntity instanceof BLTextEntity) {
                BLTextEntity oBLTextEntity = (BLTextEntity) oEntity;
                BLTextModel oBLTextModel = oBLTextEntity.asModel();
                if (oBLTextModel != null) {
                    oRealXs.add(oBLTextModel.getX());
                    oRealYs.add(oBLTextModel.getY());
                }
            }
            oEntity = oEntity.getNextEntity();
        }
        return resizeRealBoundsFromLists(oRealXs, oRealYs, dMinDifference);
    }

    /**
     * Fits the window on a single point. The point's extent is 0, so the Y branch is taken. With
     * null or 0 padding the current height is kept, centred on the point. With padding 10, the
     * window becomes 20 tall around the point, and its width follows from the aspect ratio.
     */
    public boolean resizeRealBoundsUsingPoint(PointGmtModel oPoint, Double dMinDifference) {
        if (oPoint == null) return false;
        return resizeRealBoundsFromArrays(
                new Double[]{oPoint.getX()},
                new Double[]{oPoint.getY()},
                dMinDifference
        );
    }

    /**
     * Fits on the two endpoints of the line. A line that is horizontal or vertical still works,
     * because the fit takes the other axis from the aspect ratio.
     */
    public boolean resizeRealBoundsUsingLine(LineGmtModel oLine, Double dMinDifference) {
        if (oLine == null) return false;
        return resizeRealBoundsFromArrays(
                new Double[]{oLine.getPoint0().getX(), oLine.getPoint1().getX()},
                new Double[]{oLine.getPoint0().getY(), oLine.getPoint1().getY()},
                dMinDifference
        );
    }

    /**
     * Null vertices are skipped. A rectangle with no vertex array, or an empty one, returns false
     * without touching the window.
     */
    public boolean resizeRealBoundsUsingRectangle(RectangleGmtModel oRectangle, Double dMinDifference) {
        if (oRectangle == null) return false;
        PointGmtModel[] oPoints = oRectangle.getVertexs();
        if (oPoints == null || oPoints.length < 1) return false;
        List<Double> oRealXs = new ArrayList<>();
        List<Double> oRealYs = new ArrayList<>();
        //Aggiungo i vertici ai punti di cui tenere conto per aggiustare la scala
        for (int i = 0; i < oPoints.length; i++) {
            if (oPoints[i] == null) continue;
            oRealXs.add(oPoints[i].getX());
            oRealYs.add(oPoints[i].getY());
        }

        return resizeRealBoundsFromLists(oRealXs, oRealYs, dMinDifference);
    }

    /**
     * The lists are turned into arrays before the shared fitting code runs, and the result is that
     * of resizeRealBoundsFromArrays.
     */
    public final boolean resizeRealBoundsFromLists(List<Double> oRealXs, List<Double> oRealYs, Double dMinDifference) {
        if (oRealXs == null || oRealYs == null) return false;
        Double[] oRealXsCopy = oRealXs.toArray(new Double[0]);
        Double[] oRealYsCopy = oRealYs.toArray(new Double[0]);
        return resizeRealBoundsFromArrays(oRealXsCopy, oRealYsCopy, dMinDifference);
    }

    /**
     * Finds the bounding box of the non-null values, lets the tighter axis govern, clamps and pads
     * it, and derives the other axis from _dAspectRatio so the window keeps the view's
     * proportions. The window is written on the calling thread, while the redraw, save and events
     * are posted through runOnForeground. It returns false for empty arrays or when every value is
     * null.
     */
    public final boolean resizeRealBoundsFromArrays(Double[] oRealXsCopy, Double[] oRealYsCopy, Double dMinDifference) {
        if (oRealXsCopy == null || oRealXsCopy.length < 1 || oRealYsCopy == null || oRealYsCopy.length < 1) {
            return false;
        }
        // The ±9,999,999,999 starting values act as markers for "no value seen". If any of them
        // survives both loops, because one axis had only nulls, the check further down rejects the
        // input.
        double dRealMinX = 9_999_999_999d;
        double dRealMaxX = -9_999_999_999d;
        double dRealMinY = 9_999_999_999d;
        double dRealMaxY = -9_999_999_999d;
        double dRealXsDifference;
        double dRealYsDifference;
        for (Double dRealX : oRealXsCopy) {
            if (dRealX == null) continue;
            if (dRealX < dRealMinX) dRealMinX = dRealX;
            if (dRealX > dRealMaxX) dRealMaxX = dRealX;
        }
        for (Double dRealY : oRealYsCopy) {
            if (dRealY == null) continue;
            if (dRealY < dRealMinY) dRealMinY = dRealY;
            if (dRealY > dRealMaxY) dRealMaxY = dRealY;
        }
        if (dRealMinX != 9_999_999_999d && dRealMinY != 9_999_999_999d && dRealMaxX != -9_999_999_999d && dRealMaxY != -9_999_999_999d) {
            double[] oFactors;
            dRealYsDifference = dRealMaxY - dRealMinY;
            // Tries the width implied by the Y extent. If that width already covers the whole X
            // range, Y is the tighter axis. Example: X 0..10 and Y 0..20 at ratio 0.5 give an
            // implied width of 10 and factors {0, 10}, so neither factor lies inside the X range
            // and Y governs.
            oFactors = calcNewRealExtremes(dRealMinX, dRealMaxX, Math.abs(dRealYsDifference) * _dAspectRatio);
            if (!(oFactors[0] > dRealMinX) && !(oFactors[1] < dRealMaxX)) {
                //l'estensione verticale governa: adatto Y e ricavo X dal rapporto d'aspetto
                if (dRealYsDifference < _dRealMinYDifference) {
                    // The clamps apply to the governing axis only, before padding. Padding added
                    // afterwards can take the final height past _dMaxRealYDifference.
                    dRealYsDifference = _dRealMinYDifference;
                } else if (dRealYsDifference > _dMaxRealYDifference) {
                    dRealYsDifference = _dMaxRealYDifference;
                }
                oFactors = calcNewRealExtremes(dRealMinY, dRealMaxY, dRealYsDifference);
                dRealMinY = oFactors[0];
                dRealMaxY = oFactors[1];
                dRealYsDifference = dRealMaxY - dRealMinY;
                // The default padding is one third of the height on each side. Example: height 30
                // gives 30 × 1.333333 − 30 ≈ 10, so the window becomes about 50 tall.
                if (dMinDifference == null) {
                    dMinDifference = Math.abs(dRealYsDifference) * 1.333333d - dRealYsDifference;
                }
                dRealMinY -= dMinDifference;
                dRealMaxY += dMinDifference;
                dRealYsDifference = Math.abs(dRealMaxY - dRealMinY);
                // A window of zero height (one point, no padding) keeps the current height, centred on
                // the points.
                if (dRealYsDifference == 0d) {
                    // A zero-height result happens for a single point, or for points on one
                    // horizontal line, with no padding. The fallback reuses the window's current
                    // height, centred on the points.
                    dRealYsDifference = _dRealMaxY - _dRealMinY;
                    dRealMinY -= dRealYsDifference / 2d;
                    dRealMaxY += dRealYsDifference / 2d;
                }
                // The width is derived last from the final height. Example: height 50 at ratio 0.5
                // gives a width of 25 centred on the X range.
                oFactors = calcNewRealExtremes(dRealMinX, dRealMaxX, dRealYsDifference * _dAspectRatio);
                dRealMinX = oFactors[0];
                dRealMaxX = oFactors[1];
            } else {
                // X governs when the Y-derived width would not cover the X range. The width is
                // clamped between the X limits, padded, and the height then follows as width ÷
                // ratio.
                dRealXsDifference = dRealMaxX - dRealMinX;
                if (dRealXsDifference < _dRealMinXDifference) {
                    dRealXsDifference = _dRealMinXDifference;
                } else if (dRealXsDifference > _dMaxRealXDifference) {
                    dRealXsDifference = _dMaxRealXDifference;
                }
                oFactors = calcNewRealExtremes(dRealMinX, dRealMaxX, dRealXsDifference);
                dRealMinX = oFactors[0];
                dRealMaxX = oFactors[1];
                dRealXsDifference = dRealMaxX - dRealMinX;
                if (dMinDifference == null) {
                    // The default X padding is one eighth of the width on each side. Example:
                    // width 40 gives 40 × 1.125 − 40 = 5, so the window becomes 50 wide, and at
                    // ratio 0.5 the height becomes 100.
                    dMinDifference = dRealXsDifference * 1.125d - Math.abs(dRealXsDifference);
                }
                dRealMinX -= dMinDifference;
                dRealMaxX += dMinDifference;
                dRealXsDifference = Math.abs(dRealMaxX - dRealMinX);
                oFactors = calcNewRealExtremes(dRealMinY, dRealMaxY, dRealXsDifference / _dAspectRatio);
                dRealMinY = oFactors[0];
                dRealMaxY = oFactors[1];
            }
            // The fields are assigned together on the calling thread. The conversions use them at
            // once, while the repaint and persistence run later on the foreground.
            _dRealMinX = dRealMinX;
            _dRealMaxX = dRealMaxX;
            _dRealMaxY = dRealMaxY;
            _dRealMinY = dRealMinY;
            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                    saveRealBounds();
                    refreshGeoPoints();
                    _Events_OnScaleChanged.dispatchEvents();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Normalizes the message through StringUtils.parseToNotNullable, stores it and raises the
     * message-changed event with the same normalized value.
     */
    public void setCommandMessage(String sCommandMessage) {
        sCommandMessage = StringUtils.parseToNotNullable(sCommandMessage);
        _sCommandMessage = sCommandMessage;
        _Events_OnCommandMessageChanged.dispatchEvents(sCommandMessage);
    }

    /**
     * Built from the bounds of the last drawn frame, so it includes _oBoundsOffset and reflects
     * the window at the time of the last draw() call.
     */
    public RectangleGmtModel getRealBounds() {
        return _oVisibleRealBounds.toRectangleGmtModel();
    }

    public RectangleGmtModel getRealBoundsOffset() {
        return _oBoundsOffset;
    }

    /**
     * Each limit setter refits at once with 0 padding, so a new limit takes effect on the visible
     * window without waiting for the next zoom.
     */
    public CADEngine setMinRealYDifference(Double dMinRealYDifference) {
        _dRealMinYDifference = DoubleUtils.parseToNotNullable(dMinRealYDifference);
        fitRealBounds(0d);
        return this;
    }

    public CADEngine setMinRealXDifference(Double dMinRealXDifference) {
        _dRealMinXDifference = DoubleUtils.parseToNotNullable(dMinRealXDifference);
        fitRealBounds(0d);
        return this;
    }

    public CADEngine setMaxRealYDifference(Double dMaxRealYDifference) {
        _dMaxRealYDifference = DoubleUtils.parseToNotNullable(dMaxRealYDifference);
        fitRealBounds(0d);
        return this;
    }

    public CADEngine setMaxRealXDifference(Double dMaxRealXDifference) {
        _dMaxRealXDifference = DoubleUtils.parseToNotNullable(dMaxRealXDifference);
        fitRealBounds(0d);
        return this;
    }

    public double getMinRealXDifference() {
        return _dRealMinXDifference;
    }

    public double getMinRealYDifference() {
        return _dRealMinYDifference;
    }

    public double getMaxRealXDifference() {
        return _dMaxRealXDifference;
    }

    public double getMaxRealYDifference() {
        return _dMaxRealYDifference;
    }

    public boolean getIsInitialized() {
        return _bInitialized;
    }

    public void setLastEntity(AEntity oLastEntity) {
        lastEntity = oLastEntity;
    }

    @Nullable
    public AEntity getLastEntity() {
        return lastEntity;
    }

    @Nullable
    public AEntity getFirstEntity() {
        return firstEntity;
    }

    public void setFirstEntity(AEntity oFirstEntity) {
        firstEntity = oFirstEntity;
    }

    public void setGSSoftwareHandler(gsSoftwareHandler oGSSoftwareHandler) {
        _oGSS = oGSSoftwareHandler;
    }

    public Modules getModules() {
        return _oModules;
    }

    public boolean getIsScalingEnabled() {
        return _bScalingEnabled;
    }

    public void setIsScalingEnabled(Boolean bEnabled) {
        _bScalingEnabled = BooleanUtils.parseToNotNullable(bEnabled);
    }

    public boolean getIsTranslatingEnabled() {
        return _bTranslatingEnabled;
    }

    public void setIsTranslatingEnabled(Boolean bEnabled) {
        _bTranslatingEnabled = BooleanUtils.parseToNotNullable(bEnabled);
    }

    public void setDrawCursor(Boolean bDrawCursor) {
        _bDrawCursor = BooleanUtils.parseToNotNullable(bDrawCursor);
    }

    public void setDrawEntities(Boolean bDrawEntities) {
        _bDrawEntities = BooleanUtils.parseToNotNullable(bDrawEntities);
    }

    public void setDrawGrid(Boolean bDrawGrid) {
        _bDrawGrid = BooleanUtils.parseToNotNullable(bDrawGrid);
    }

    /**
     * Returns the list under sKey, creating and storing an empty one the first time. A blank,
     * empty or null key returns null, and nothing is created.
     */
    @Nullable
    public ConcurrentEntitiesList addgetEntitiesList(String sKey) {
        if (StringUtils.isNullOrEmptyOrWhiteSpace(sKey)) {
            return null;
        }
        ConcurrentEntitiesList oEntitiesList = _oEntityLists.get(sKey);
        if (oEntitiesList == null) {
            oEntitiesList = new ConcurrentEntitiesList();
            _oEntityLists.put(sKey, oEntitiesList);
        }
        return oEntitiesList;
    }

    /**
     * Matches by database ID, so any entity whose model has the same ID is found even if it wraps
     * a different model object. Models with an ID below 1 have no database row and return null at
     * once.
     */
    @Nullable
    public BLPointEntity findBLPointEntity(BLPointModel oBLPointModel) {
        if (oBLPointModel == null || oBLPointModel.getID() < 1) {
            return null;
        }
        AEntity oEntity = firstEntity;
        while (oEntity != null) {
            if (oEntity instanceof BLPointEntity) {
                @SuppressWarnings("unchecked") BLPointEntity oBLPointEntity = (BLPointEntity) oEntity;
                BLPointModel oMPoint = oBLPointEntity.asModel();
                if (oMPoint == null || oMPoint.getID() != oBLPointModel.getID()) {
                    oEntity = oEntity.getNextEntity();
                    continue;
                }
                return oBLPointEntity;
            }
            oEntity = oEntity.getNextEntity();
        }
        return null;
    }

    /**
     * Finds the first entity whose model equalsByID the given one and returns it cast to the
     * requested entity type. The cast is unchecked, so a mismatch surfaces only where the caller
     * uses the result.
     */
    @Nullable
    public <BLEntityType extends ABLEntity<?, DBModelType>, DBModelType extends IDBModel<DBModelType> & IBLModel<DBModelType>> BLEntityType findEntity(DBModelType oModel) {
        if (oModel == null) {
            return null;
        }
        AEntity oAEntity = firstEntity;
        while (oAEntity != null) {
            if (!oModel.equalsByID(oAEntity.asModel())) {
                oAEntity = oAEntity.getNextEntity();
                continue;
            }
            try {
                @SuppressWarnings("unchecked") BLEntityType oBLEntity = (BLEntityType) oAEntity;
                return oBLEntity;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Appends at the tail in constant time and links both directions. It does not check whether
     * the entity is already in the list; hasEntity does that by identity.
     */
    public final boolean addEntity(AEntity oEntity) {
        if (oEntity == null) {
            return false;
        }
        if (lastEntity != null) {
            lastEntity.setNextEntity(oEntity);
            oEntity.setPrevEntity(lastEntity);
            lastEntity = oEntity;
        } else {
            firstEntity = lastEntity = oEntity;
        }
        return true;
    }

    /**
     * Walks the whole list comparing references, so it costs one full pass and ignores copies that
     * are equal but distinct objects.
     */
    public boolean hasEntity(AEntity oEntity) {
        if (oEntity == null) {
            return false;
        }
        AEntity oCurrentEntity = firstEntity;
        while (oCurrentEntity != null) {
            if (oCurrentEntity == oEntity) {
                return true;
            }
            oCurrentEntity = oCurrentEntity.getNextEntity();
        }
        return false;
    }

    /**
     * Copies through a JSON round trip of the entity's own class, then uses the cached reflective
     * handles to give the copy a fresh transient ID and point its engine references at this
     * engine. The copy is appended to the list. Any failure, including handles not yet
     * initialized, returns null and appends nothing.
     */
    @Nullable
    public <EntityType extends AEntity> EntityType deepCopyEntity(EntityType oEntity) {
        if (oEntity == null) {
            return null;
        }
        Class oClass = oEntity.getClass();
        try {
            @SuppressWarnings("unchecked") EntityType oEntityRes = (EntityType) JSONUtils.decode(JSONUtils.encode(oEntity), oClass);
            if (oEntityRes == null) {
                return null;
            }
            _oTransientIDField.set(oEntityRes, gsArk.newTransientID());
            _oCADEngineField.set(oEntityRes, this);
            // Only one type-specific engine field is set, chosen by the entity's type test. A type
            // that none of these tests matches keeps whatever engine reference the JSON decode
            // produced.
            if (oEntityRes.isBLTextEntity()) {
                _oTextEngineField.set(oEntityRes, this);
            } else if (oEntityRes.isBLPointEntity()) {
                _oPointEngineField.set(oEntityRes, this);
            } else if (oEntityRes.isBLLineEntity()) {
                _oLineEngineField.set(oEntityRes, this);
            } else if (oEntityRes.isBLPolyLineEntity()) {
                _oPolyLineEngineField.set(oEntityRes, this);
            } else if (oEntityRes.isBLCircleEntity()) {
                _oCircleEngineField.set(oEntityRes, this);
            } else if (oEntityRes.isRectangleEntity()) {
                _oRectangleEngineField.set(oEntityRes, this);
            }
            addEntity(oEntityRes);
            return oEntityRes;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Matches by transient ID, not by reference, and lets the matching entity's own delete()
     * decide the result. Entities with a transient ID below 1 are rejected before any scan.
     */
    public boolean deleteEntity(AEntity oEntity) {
        if (oEntity == null || oEntity.getTransientID() < 1) {
            return false;
        }
        AEntity oCurrentEntity = firstEntity;
        while (oCurrentEntity != null) {
            if (oCurrentEntity.getTransientID() != oEntity.getTransientID()) {
                oCurrentEntity = oCurrentEntity.getNextEntity();
                continue;
            }
            return oCurrentEntity.delete();
        }
        return false;
    }

    @Nullable
    public AEntity[] grabEntities(PointGmtModel oPoint) {
        return grabEntities(oPoint, null);
    }

    @Nullable
    public AEntity[] grabEntities(LineGmtModel oLine) {
        return grabEntities(oLine, null);
    }

    @Nullable
    public AEntity[] grabEntities(RectangleGmtModel oRectangle) {
        return grabEntities(oRectangle, null);
    }

    /**
     * The grab overloads each pass exactly one shape to getEntitiesByMaterials, or to
     * getEntitiesGripsByMaterials for grips. A null tolerance is handed to the entities unchanged.
     */
    @Nullable
    public AEntity[] grabEntities(PointGmtModel oPoint, Double dMinError) {
        return getEntitiesByMaterials(oPoint, null, null, dMinError);
    }

    @Nullable
    public AEntity[] grabEntities(LineGmtModel oLine, Double dMinError) {
        return getEntitiesByMaterials(null, oLine, null, dMinError);
    }

    @Nullable
    public AEntity[] grabEntities(RectangleGmtModel oRectangle, Double dMinError) {
        return getEntitiesByMaterials(null, null, oRectangle, dMinError);
    }

    @Nullable
    public GripModel[] grabEntitiesGrips(PointGmtModel oPoint) {
        return grabEntitiesGrips(oPoint, null);
    }

    @Nullable
    public GripModel[] grabEntitiesGrips(LineGmtModel oLine) {
        return grabEntitiesGrips(oLine, null);
    }

    @Nullable
    public GripModel[] grabEntitiesGrips(RectangleGmtModel oRectangle) {
        return grabEntitiesGrips(oRectangle, null);
    }

    @Nullable
    public GripModel[] grabEntitiesGrips(PointGmtModel oPoint, Double dMinError) {
        return getEntitiesGripsByMaterials(oPoint, null, null, dMinError);
    }

    @Nullable
    public GripModel[] grabEntitiesGrips(LineGmtModel oLine, Double dMinError) {
        return getEntitiesGripsByMaterials(null, oLine, null, dMinError);
    }

    @Nullable
    public GripModel[] grabEntitiesGrips(RectangleGmtModel oRectangle, Double dMinError) {
        return getEntitiesGripsByMaterials(null, null, oRectangle, dMinError);
    }

    /**
     * Collects at most one grip per entity. When more than one shape is given, only the point is
     * used; the line is used only when the point is null, and the rectangle only when both are.
     * The result is an empty array when nothing matched, and null only when all three shapes are
     * null.
     */
    @Nullable
    public final GripModel[] getEntitiesGripsByMaterials(PointGmtModel oPoint, LineGmtModel oLine, RectangleGmtModel oRectangle, Double dMinError) {
        if (oPoint == null && oLine == null && oRectangle == null) {
            return null;
        }
        AEntity oCurrentEntity = firstEntity;
        GripModel oGripModel;
        List<GripModel> oGripModels = new ArrayList<>();
        while (oCurrentEntity != null) {
            if (oPoint != null) {
                oGripModel = oCurrentEntity.grabGrip(oPoint);
            } else if (oLine != null) {
                oGripModel = oCurrentEntity.grabGrip(oLine);
            } else if (oRectangle != null) {
                oGripModel = oCurrentEntity.grabGrip(oRectangle);
            } else {
                oGripModel = null;
            }
            if (oGripModel != null) {
                oGripModels.add(oGripModel);
            }
            oCurrentEntity = oCurrentEntity.getNextEntity();
        }
        return oGripModels.toArray(new GripModel[0]);
    }

    /**
     * An entity is listed once even if it matches more than one shape, because the conditions
     * short-circuit at the first match. The result follows list order and is empty, not null, when
     * nothing is hit.
     */
    @Nullable
    public final AEntity[] getEntitiesByMaterials(PointGmtModel oPoint, LineGmtModel oLine, RectangleGmtModel oRectangle, Double dMinError) {
        if (oPoint == null && oLine == null && oRectangle == null) {
            return null;
        }
        AEntity oCurrentEntity = firstEntity;
        List<AEntity> oCurrentEntities = new ArrayList<>();
        while (oCurrentEntity != null) {
            if ((oPoint != null && oCurrentEntity.grab(oPoint, dMinError))
                    || (oLine != null && oCurrentEntity.grab(oLine, dMinError))
                    || (oRectangle != null && oCurrentEntity.grab(oRectangle, dMinError))) {
                oCurrentEntities.add(oCurrentEntity);
            }
            oCurrentEntity = oCurrentEntity.getNextEntity();
        }
        return oCurrentEntities.toArray(new AEntity[0]);
    }

    /**
     * Places the new entity on the active layer by default.
     */
    @Nullable
    public <EntityType extends AEntity> EntityType newEntity(Class<EntityType> oEntityClass) {
        return newEntity(oEntityClass, Boolean.TRUE);
    }

    @Nullable
    public <EntityType extends AEntity> EntityType newEntity(Class<EntityType> oEntityClass, Boolean bSetOnActiveLayer) {
        // Returns null while the database is not open, because looking up the active layer needs
        // layerController.
        if (!isSQLReady()) {
            return null;
        }
        bSetOnActiveLayer = BooleanUtils.parseToNotNullable(bSetOnActiveLayer);
        return newEntity(oEntityClass, bSetOnActiveLayer ? layerController.getActive() : null);
    }

    /**
     * Builds the entity through its constructor that takes a CADEngine, so every entity class used
     * here must declare one. Any reflective failure returns null before anything is added. The
     * layer, which may be null, is set only when the entity exposes a layer model, and the entity
     * is always appended to the list.
     */
    @Nullable
    public <EntityType extends AEntity> EntityType newEntity(Class<EntityType> oEntityClass, BLayerModel oLayerModel) {
        if (oEntityClass == null) {
            return null;
        }
        AEntity oEntity = null;
        try {
            oEntity = (AEntity) oEntityClass.getDeclaredConstructor(CADEngine.class).newInstance(this);
        } catch (Exception e) {
        }
        if (oEntity == null) {
            return null;
        }
        ABLEntity oBLEntity = oEntity.asBLEntity();
        if (oBLEntity != null) {
            IBLModel oBLModel = oBLEntity.asModel();
            if (oBLModel != null) {
                oBLModel.setBLayer(oLayerModel);
            }
        }

        //Tengo conto dell'entità
        addEntity(oEntity);

        @SuppressWarnings("unchecked") EntityType oTEntity = (EntityType) oEntity;
        return oTEntity;
    }

    /**
     * Loads every point regardless of type.
     */
    public boolean loadEntitiesFromDB() {
        return loadEntitiesFromDB(null);
    }

    /**
     * Replaces the in-memory list with the database contents, adding types in this order: texts,
     * points, lines, polylines, circles, rasters. That order becomes the drawing order. A null
     * point type means UNKNOWN, which loads every point. RELATIVE also limits lines, polylines,
     * circles and texts to the UNKNOWN and OLD_FILE import sources. It returns false only when the
     * layers cannot be read.
     */
    public boolean loadEntitiesFromDB(EBCADPointType eCADPointType) {
        EImportedFrom[] oImportedFroms = null;
        if (eCADPointType == null) {
            eCADPointType = EBCADPointType.UNKNOWN;
        }
        if (eCADPointType == EBCADPointType.RELATIVE) {
            oImportedFroms = new EImportedFrom[]{EImportedFrom.UNKNOWN, EImportedFrom.OLD_FILE};
        }
        // Only the list ends are cleared. The new list is built from freshly constructed entities,
        // and the previous entities are no longer reachable from this engine.
        lastEntity = firstEntity = null;
        BLayerModel[] oLayerModels = layersController.get();
        if (oLayerModels == null) {
            return false;
        }
        BLPointsGetDBAction oBLPointsGetDBAction = new BLPointsGetDBAction().setPageNumber(1).setRowsPerPage(-1);
        BLLinesGetDBAction oBLLinesGetDBAction = new BLLinesGetDBAction().setImportedFrom(oImportedFroms).setPageNumber(1).setRowsPerPage(-1);
        BLPolyLinesGetDBAction oBLPolyLinesGetDBAction = new BLPolyLinesGetDBAction().setImportedFrom(oImportedFroms).setPageNumber(1).setRowsPerPage(-1);
        BLCirclesGetDBAction oBLCirclesGetDBAction = new BLCirclesGetDBAction().setImportedFrom(oImportedFroms).setPageNumber(1).setRowsPerPage(-1);
        BLTextsGetDBAction oBLTextsGetDBAction = new BLTextsGetDBAction().setImportedFrom(oImportedFroms).setPageNumber(1).setRowsPerPage(-1);
        // The counts only drive the progress events. A null count is skipped and adds nothing to
        // the total.
        Integer iPointsCount = pointsController.count(oBLPointsGetDBAction);
        Integer iLinesCount = linesController.count(oBLLinesGetDBAction);
        Integer iPolyLinesCount = polyLinesController.count(oBLPolyLinesGetDBAction);
        Integer iCirclesCount = circlesController.count(oBLCirclesGetDBAction);
        Integer iTextsCount = textsController.count(oBLTextsGetDBAction);
        Integer iRastersCount = rastersController.count();
        Integer iStationCount = pStationsDBController != null ? pStationsDBController.count() : null;
        int iAllCount = 0;
        int iCurrentCount = 0;
        if (iPointsCount != null) {
            iAllCount += iPointsCount;
        }
        if (iLinesCount != null) {
            iAllCount += iLinesCount;
        }
        if (iPolyLinesCount != null) {
            iAllCount += iPolyLinesCount;
        }
        if (iCirclesCount != null) {
            iAllCount += iCirclesCount;
        }
        if (iTextsCount != null) {
            iAllCount += iTextsCount;
        }
        if (iRastersCount != null) {
            iAllCount += iRastersCount;
        }
        if (iStationCount != null) {
            iAllCount += iStationCount;
        }
        // Progress is given as a percentage, starting at 0 and raised after each added entity.
        // Example: with 200 entities counted, the 50th entity reports 50 × 100 / 200 = 25.0. When
        // the total is 0, no further progress events are raised.
        _Events_OnEntitiesLoading.dispatchEvents(0d);
        AEntity oEntity;

        // Layers without a valid ID are left out of the lookup. Models whose layer ID is not found
        // get a null layer.
        HashMap<Object, BLayerModel> oLayerModelsHM = new HashMap<>();
        for (int iLayers = 0; iLayers < oLayerModels.length; iLayers++) {
            if (oLayerModels[iLayers] == null || oLayerModels[iLayers].getID() < 1) continue;
            oLayerModelsHM.put(oLayerModels[iLayers].getID(), oLayerModels[iLayers]);
        }

        //carico i testi
        BLTextModel[] oTxtModels = textsController.get(oBLTextsGetDBAction);
        if (oTxtModels != null) {
            for (int i = 0; i < oTxtModels.length; i++) {
                if (oTxtModels[i] == null || oTxtModels[i].getID() < 1)
                    continue;
                oTxtModels[i].setBLayer(oLayerModelsHM.get(oTxtModels[i].getBLayerID()));
                oEntity = new BLTextEntity(this).shallowLoadFromModel(oTxtModels[i]).complete();
                addEntity(oEntity);
                if (iAllCount > 0) {
                    iCurrentCount++;
                    _Events_OnEntitiesLoading.dispatchEvents(iCurrentCount * 100d / iAllCount);
                }
            }
        }

        //carico i punti
        BLPointModel[] oPointModels = pointsController.get(oBLPointsGetDBAction);
        if (oPointModels != null) {
            for (int i = 0; i < oPointModels.length; i++) {
                if (oPointModels[i] == null || oPointModels[i].getID() < 1) {
                    continue;
                }
                // ABSOLUTE keeps only absolute points and RELATIVE keeps only relative ones.
                // UNKNOWN passes every point.
                if ((eCADPointType == EBCADPointType.ABSOLUTE && !oPointModels[i].isAbsolute()) || (eCADPointType == EBCADPointType.RELATIVE && !oPointModels[i].isRelative())) {
                    continue;
                }
                oPointModels[i].setBLayer(oLayerModelsHM.get(oPointModels[i].getBLayerID()));
                oEntity = new BLPointEntity(this).shallowLoadFromModel(oPointModels[i]).complete();
                addEntity(oEntity);
                if (iAllCount > 0) {
                    iCurrentCount++;
                    _Events_OnEntitiesLoading.dispatchEvents(iCurrentCount * 100d / iAllCount);
                }
            }
        }

        //carico le linee
        BLLineModel[] oLineModels = linesController.get(oBLLinesGetDBAction);
        if (oLineModels != null) {
            for (int i = 0; i < oLineModels.length; i++) {
                if (oLineModels[i] == null || oLineModels[i].getID() < 1) continue;
                oLineModels[i].setBLayer(oLayerModelsHM.get(oLineModels[i].getBLayerID()));
                oEntity = new BLLineEntity(this).shallowLoadFromModel(oLineModels[i]).complete();
                addEntity(oEntity);
                if (iAllCount > 0) {
                    iCurrentCount++;
                    _Events_OnEntitiesLoading.dispatchEvents(iCurrentCount * 100d / iAllCount);
                }
            }
        }

        // Vertices are requested only for the polyline query, after the count has already been
        // taken with the same action.
        oBLPolyLinesGetDBAction.setInclude(BLPolyLinesGetDBAction.EInclude.BLPL_VERTEX);
        BLPolyLineModel[] oPolyLineModels = polyLinesController.get(oBLPolyLinesGetDBAction);
        if (oPolyLineModels != null) {
            for (int i = 0; i < oPolyLineModels.length; i++) {
                if (oPolyLineModels[i] == null || oPolyLineModels[i].getID() < 1) {
                    continue;
                }
                oPolyLineModels[i].setBLayer(oLayerModelsHM.get(oPolyLineModels[i].getBLayerID()));
                oEntity = new BLPolyLineEntity(this).shallowLoadFromModel(oPolyLineModels[i]).complete();
                addEntity(oEntity);
                if (iAllCount > 0) {
                    iCurrentCount++;
                    _Events_OnEntitiesLoading.dispatchEvents(iCurrentCount * 100d / iAllCount);
                }
            }
        }

        //carico i cerchi
        BLCircleModel[] oCircleModels = circlesController.get(oBLCirclesGetDBAction);
        if (oCircleModels != null) {
            for (int i = 0; i < oCircleModels.length; i++) {
                if (oCircleModels[i] == null || oCircleModels[i].getID() < 1) continue;
                oCircleModels[i].setBLayer(oLayerModelsHM.get(oCircleModels[i].getBLayerID()));
                oEntity = new BLCircleEntity(this).shallowLoadFromModel(oCircleModels[i]).complete();
                addEntity(oEntity);
                if (iAllCount > 0) {
                    iCurrentCount++;
                    _Events_OnEntitiesLoading.dispatchEvents(iCurrentCount * 100d / iAllCount);
                }
            }
        }

        //carico le rasters
        BLRasterModel[] oRasterModels = rastersController.get(new BLRastersGetDBAction().setRowsPerPage(0).setPageNumber(1));
        if (oRasterModels != null) {
            for (int i = 0; i < oRasterModels.length; i++) {
                if (oRasterModels[i] == null || oRasterModels[i].getID() < 1) continue;
                oRasterModels[i].setBLayer(oLayerModelsHM.get(oRasterModels[i].getBLayerID()));
                oEntity = new BLRasterEntity(this).shallowLoadFromModel(oRasterModels[i]).complete();
                addEntity(oEntity);
                if (iAllCount > 0) {
                    iCurrentCount++;
                    _Events_OnEntitiesLoading.dispatchEvents(iCurrentCount * 100d / iAllCount);
                }
            }
        }
        return true;
    }

    /**
     * After initialization, both setHeight and setWidth must run before updateAspectRatio will
     * consider refitting, so a change of one dimension alone never refits the window.
     */
    public void setHeight(Integer iHeight) {
        iHeight = IntegerUtils.parseToNotNullable(iHeight);
        _iHeight = iHeight;
        if (_bInitialized) _bHeightChanged = true;
        updateAspectRatio();
    }

    public void setWidth(Integer iWidth) {
        iWidth = IntegerUtils.parseToNotNullable(iWidth);
        _iWidth = iWidth;
        if (_bInitialized) _bWidthChanged = true;
        updateAspectRatio();
    }

    /**
     * Recomputes width ÷ height, or 0 when the height is 0. Example: 1080 × 1920 gives 0.5625. The
     * window is refitted only when both dimensions changed after initialization and the screen
     * orientation differs from the recorded one. The change flags are reset whether or not it
     * refits.
     */
    public final void updateAspectRatio() {
        double dPreviousAspectRatio = _dAspectRatio;
        _dAspectRatio = _iHeight == 0 ? 0 : (double) _iWidth / _iHeight;
        // The aspect-ratio listeners are told whenever the ratio changes.
        if (_dAspectRatio != dPreviousAspectRatio) _Events_OnAspectRatio.dispatchEvents();
        if (_bInitialized && _bWidthChanged && _bHeightChanged) {
            _bWidthChanged = _bHeightChanged = false;
            if (_oOrientation == ScreenUtils.getOrientation()) return;
            _oOrientation = ScreenUtils.getOrientation();
            resetRealBounds();
        }
    }

    public double getAspectRatio() {
        return _dAspectRatio;
    }

    public double getScaleFactor() {
        return _dScaleFactor;
    }

    public double getZoomFactor() {
        return _dZoomFactor;
    }

    public double getRealYDifference() {
        return _dRealMaxY - _dRealMinY;
    }

    public double getRealXDifference() {
        return _dRealMaxX - _dRealMinX;
    }

    public double getRealYCenter() {
        return (_dRealMaxY + _dRealMinY) / 2d;
    }

    public double getRealXCenter() {
        return (_dRealMaxX + _dRealMinX) / 2d;
    }

    public double getMaxRealX() {
        return _dRealMaxX;
    }

    public double getMinRealX() {
        return _dRealMinX;
    }

    public double getMaxRealY() {
        return _dRealMaxY;
    }

    public double getMinRealY() {
        return _dRealMinY;
    }

    /**
     * Moves the window so that the point lands at the view centre. The pixel offset from the
     * centre is converted to real units through the transformation factor, then half the bounds
     * offset is added. Y is shifted with the opposite sign to X. The window is only changed here:
     * it is not saved, no event is raised and nothing is redrawn.
     */
    public boolean centerRealPointOnScreen(PointGmtModel oPoint) {
        if (oPoint == null) {
            return false;
        }
        double dTransformationFactor = calcTransformationFactor();
        double dTargetRealDifferenceX = (_iWidth / 2d) - realToScreenX(oPoint.getX());
        double dNewRealDifferenceX = dTargetRealDifferenceX / dTransformationFactor;
        double dTargetRealDifferenceY = (_iHeight / 2d) - realToScreenY(oPoint.getY());
        double dNewRealDifferenceY = dTargetRealDifferenceY / dTransformationFactor;
        PointGmtModel oPointUpRightMeasures = _oBoundsOffset.getNordEstPoint();
        PointGmtModel oPointDownLeftMeasures = _oBoundsOffset.getSouthWestPoint();
        double dHalfWOffset = (oPointUpRightMeasures.getX() - oPointDownLeftMeasures.getX()) / 2d;
        double dHalfHOffset = (oPointUpRightMeasures.getY() - oPointDownLeftMeasures.getY()) / 2d;

        _dRealMinX -= (dNewRealDifferenceX + dHalfWOffset);
        _dRealMaxX -= (dNewRealDifferenceX + dHalfWOffset);
        _dRealMinY += (dNewRealDifferenceY + dHalfHOffset);
        _dRealMaxY += (dNewRealDifferenceY + dHalfHOffset);

        return true;
    }

    public int getWidth() {
        return _iWidth;
    }

    public int getHeight() {
        return _iHeight;
    }

    public boolean getIsCursorHighlight() {
        return _bCursorHighlight;
    }

    public void setIsCursorHighlight(Boolean bCursorHighlight) {
        _bCursorHighlight = BooleanUtils.parseToNotNullable(bCursorHighlight);
    }

    public boolean getDrawCursor() {
        return _bDrawCursor;
    }

    public boolean getDrawEntities() {
        return _bDrawEntities;
    }

    public boolean removeOnInitializedEvent(AEventModel oEvent) {
        return _Events_OnInitialized.removeEvent(oEvent);
    }

    public Integer addEditOnInitializedEvent(AEventModel oEvent) {
        return _Events_OnInitialized.addEditEvent(oEvent);
    }

    public boolean removeOnDrawEvent(AEventModel oEvent) {
        return _Events_OnDraw.removeEvent(oEvent);
    }

    public Integer addEditOnDrawEvent(AEventModel oEvent) {
        return _Events_OnDraw.addEditEvent(oEvent);
    }

    public boolean removeOnDrawEvent(Integer iEventID) {
        return _Events_OnDraw.removeEvent(iEventID);
    }

    public Integer addEditOnAspectRatioChangedEvent(AEventModel oEvent) {
        return _Events_OnAspectRatio.addEditEvent(oEvent);
    }

    public boolean removeOnTouchEvent(AEventModel oEvent) {
        return _Events_OnAspectRatio.removeEvent(oEvent);
    }

    public boolean removeOnTouchEvent(AEventTModel<TouchEventModel> oEvent) {
        return _Events_OnTouch.removeEvent(oEvent);
    }

    public Integer addEditOnTouchEvent(AEventTModel<TouchEventModel> oEvent) {
        return _Events_OnTouch.addEditEvent(oEvent);
    }

    public boolean removeOnTouchEvent(Integer iEventID) {
        return _Events_OnTouch.removeEvent(iEventID);
    }

    public boolean removeOnBoundsResizedEvent(AEventModel oEvent) {
        return _Events_OnBoundsResized.removeEvent(oEvent);
    }

    public Integer addEditOnBoundsResizedEvent(AEventModel oEvent) {
        return _Events_OnBoundsResized.addEditEvent(oEvent);
    }

    public boolean removeOnEntitiesLoadingEvent(AEventTModel<Double> oEvent) {
        return _Events_OnEntitiesLoading.removeEvent(oEvent);
    }

    public Integer addEditOnEntitiesLoadingEvent(AEventTModel<Double> oEvent) {
        return _Events_OnEntitiesLoading.addEditEvent(oEvent);
    }

    public boolean removeOnEntitiesLoadingEvent(Integer iEventID) {
        return _Events_OnEntitiesLoading.removeEvent(iEventID);
    }

    public boolean removeOnCommandActionChangedEvent(AEventTModel<String> oEvent) {
        return _Events_OnCommandActionChanged.removeEvent(oEvent);
    }

    public Integer addEditOnCommandActionChangedEvent(AEventTModel<String> oEvent) {
        return _Events_OnCommandActionChanged.addEditEvent(oEvent);
    }

    public boolean removeOnCommandActionChangedEvent(Integer iEventID) {
        return _Events_OnCommandActionChanged.removeEvent(iEventID);
    }

    public boolean removeOnScaleChangedEvent(AEventModel oEvent) {
        return _Events_OnScaleChanged.removeEvent(oEvent);
    }

    public Integer addEditOnScaleChangedEvent(AEventModel oEvent) {
        return _Events_OnScaleChanged.addEditEvent(oEvent);
    }

    public boolean removeOnCommandMessageChangedEvent(AEventTModel<String> oEvent) {
        return _Events_OnCommandMessageChanged.removeEvent(oEvent);
    }

    public Integer addEditOnCommandMessageChangedEvent(AEventTModel<String> oEvent) {
        return _Events_OnCommandMessageChanged.addEditEvent(oEvent);
    }

    public boolean removeOnCommandMessageChangedEvent(Integer iEventID) {
        return _Events_OnCommandMessageChanged.removeEvent(iEventID);
    }

    public boolean areFastActionsEnabled() {
        return _bFastActionsEnabled;
    }

    public void enableFastActions() {
        _bFastActionsEnabled = true;
    }

    public void disableFastActions() {
        _bFastActionsEnabled = false;
    }

    /**
     * The circle overloads all narrow to floats and end in the float version, which stores three
     * values per circle.
     */
    public boolean addCircle2Draw(PointGmtModel oCenterPoint, double dRadius, PaintModel oPaint, int iBuckedID) {
        if (oCenterPoint == null) {
            return false;
        }
        return addCircle2Draw((float) oCenterPoint.getX(), (float) oCenterPoint.getY(), (float) dRadius, oPaint, iBuckedID);
    }

    public boolean addCircle2Draw(CircleGmtModel oCircle, PaintModel oPaint, int iBuckedID) {
        if (oCircle == null) {
            return false;
        }
        return addCircle2Draw(oCircle.getCenterPoint(), oCircle.getRadius(), oPaint, iBuckedID);
    }

    public boolean addCircle2Draw(double dCx, double dCy, double dCr, PaintModel oPaint, int iBuckedID) {
        return addCircle2Draw((float) dCx, (float) dCy, (float) dCr, oPaint, iBuckedID);
    }

    /**
     * Registers the paint, creates the bucket map on its first use this frame, and then appends
     * cx, cy and r. A null paint is rejected and nothing is stored. The draw loop relies on every
     * circle taking exactly three values.
     */
    public boolean addCircle2Draw(float fCx, float fCy, float fCr, PaintModel oPaint, int iBuckedID) {
        HashMap<Integer, List<Float>> oPainters;
        Integer iPainterID;
        List<Float> oBucket;
        iPainterID = getPaintKey(oPaint);
        if (iPainterID == null) {
            return false;
        }
        oPainters = _oCircleBuckets.get(iBuckedID);
        if (oPainters == null) {
            oPainters = new HashMap<>();
            _oCircleBuckets.put(iBuckedID, oPainters);
            // A new bucket ID is inserted and the list re-sorted, so draw() can simply walk
            // _oBucketIDs in ascending order. The contains check keeps an ID from being listed
            // twice when several shape types use the same bucket.
            if (!_oBucketIDs.contains(iBuckedID)) {
                _oBucketIDs.add(iBuckedID);
                Collections.sort(_oBucketIDs);
            }
        }
        // Creates the per-paint list on first use and reuses it for every later shape with an
        // equal paint key in the same bucket.
        oBucket = oPainters.computeIfAbsent(iPainterID, k -> new ArrayList<>());
        oBucket.add(fCx);
        oBucket.add(fCy);
        oBucket.add(fCr);
        return true;
    }

    public boolean addLine2Draw(LineGmtModel oLine, PaintModel oPaint, int iBuckedID) {
        if (oLine == null) {
            return false;
        }
        return addLine2Draw(oLine.getPoint0(), oLine.getPoint1(), oPaint, iBuckedID);
    }

    public boolean addLine2Draw(PointGmtModel oP0, PointGmtModel oP1, PaintModel oPaint, int iBuckedID) {
        if (oP0 == null || oP1 == null) {
            return false;
        }
        return addLine2Draw((float) oP0.getX(), (float) oP0.getY(), (float) oP1.getX(), (float) oP1.getY(), oPaint, iBuckedID);
    }

    public boolean addLine2Draw(double dX0, double dY0, double dX1, double dY1, PaintModel oPaint, int iBuckedID) {
        return addLine2Draw((float) dX0, (float) dY0, (float) dX1, (float) dY1, oPaint, iBuckedID);
    }

    /**
     * Lines without an explicit bucket go into bucket 0, the same bucket that the grid and cursor
     * use.
     */
    public boolean addLine2Draw(float fX0, float fY0, float fX1, float fY1, PaintModel oPaint) {
        return addLine2Draw(fX0, fY0, fX1, fY1, oPaint, 0);
    }

    public boolean addLine2Draw(float fX0, float fY0, float fX1, float fY1, PaintModel oPaint, int iBuckedID) {
        HashMap<Integer, List<Float>> oPainters;
        Integer iPainterID;
        List<Float> oBucket;
        iPainterID = getPaintKey(oPaint);
        if (iPainterID == null) {
            return false;
        }
        oPainters = _oLineBuckets.get(iBuckedID);
        if (oPainters == null) {
            oPainters = new HashMap<>();
            _oLineBuckets.put(iBuckedID, oPainters);
            if (!_oBucketIDs.contains(iBuckedID)) {
                _oBucketIDs.add(iBuckedID);
                Collections.sort(_oBucketIDs);
            }
        }
        oBucket = oPainters.computeIfAbsent(iPainterID, k -> new ArrayList<>());

        oBucket.add(fX0);
        oBucket.add(fY0);
        oBucket.add(fX1);
        oBucket.add(fY1);
        return true;
    }

    public boolean addText2Draw(String sText, double dX, double dY, double dRotation, double dSize, PaintModel oPaint, int iBuckedID) {
        return addText2Draw(sText, (float) dX, (float) dY, (float) dRotation, (float) dSize, oPaint, iBuckedID);
    }

    public boolean addText2Draw(String sText, float fX, float fY, float fRotation, float fSize, PaintModel oPaint, int iBuckedID) {
        Text2DrawModel oText2Draw = new Text2DrawModel()
                .setText(sText)
                .setX(fX)
                .setY(fY)
                .setRotation(fRotation)
                .setSize(fSize);
        return addText2Draw(oText2Draw, oPaint, iBuckedID);
    }

    /**
     * The text size is written into the paint's attributes before the paint key is taken, so texts
     * of different sizes can register as different paints. The caller's PaintModel is changed as a
     * side effect.
     */
    public boolean addText2Draw(Text2DrawModel oText2Draw, PaintModel oPaint, int iBuckedID) {
        if (oText2Draw == null || oPaint == null) {
            return false;
        }

        //registro l'oggetto Paint
        PAttributesModel oPAttributes = oPaint.getAttributes();
        oPAttributes.setTextSize(oText2Draw.getSize());

        Integer iPainterID = getPaintKey(oPaint);
        if (iPainterID == null) {
            return false;
        }
        HashMap<Integer, List<Text2DrawModel>> oPainters = _oTextBuckets.get(iBuckedID);
        if (oPainters == null) {
            oPainters = new HashMap<>();
            _oTextBuckets.put(iBuckedID, oPainters);
            if (!_oBucketIDs.contains(iBuckedID)) {
                _oBucketIDs.add(iBuckedID);
                Collections.sort(_oBucketIDs);
            }
        }
        List<Text2DrawModel> oBucket = oPainters.computeIfAbsent(iPainterID, k -> new ArrayList<>());
        oBucket.add(oText2Draw);
        return true;
    }

    /**
     * The double coordinates are cast to int, which truncates them toward zero; 10.9 becomes 10.
     */
    public boolean addBitmap2Draw(Bitmap oBitmap, double dTop, double dRight, double dBottom, double dLeft, PaintModel oPaint, int iBuckedID) {
        return addBitmap2Draw(oBitmap, (int) dTop, (int) dRight, (int) dBottom, (int) dLeft, oPaint, iBuckedID);
    }

    public boolean addBitmap2Draw(Bitmap oBitmap, int iTop, int iRight, int iBottom, int iLeft, PaintModel oPaint, int iBuckedID) {
        if (oBitmap == null) {
            return false;
        }
        Rect oRect = new Rect();
        oRect.top = iTop;
        oRect.right = iRight;
        oRect.left = iLeft;
        oRect.bottom = iBottom;
        return addBitmap2Draw(oBitmap, oRect, oPaint, iBuckedID);
    }

    /**
     * Copies the four edges into the model's own destination Rect, so later changes to the
     * caller's Rect do not affect this frame.
     */
    public boolean addBitmap2Draw(Bitmap oBitmap, Rect oDestRect, PaintModel oPaint, int iBuckedID) {
        if (oBitmap == null || oDestRect == null) {
            return false;
        }
        Bitmap2DrawModel oBitmap2Draw = new Bitmap2DrawModel();
        oBitmap2Draw.setBitmap(oBitmap);
        Rect oRect = oBitmap2Draw.getDestinationRect();
        oRect.bottom = oDestRect.bottom;
        oRect.left = oDestRect.left;
        oRect.right = oDestRect.right;
        oRect.top = oDestRect.top;
        return addBitmap2Draw(oBitmap2Draw, oPaint, iBuckedID);
    }

    /**
     * Bitmaps reach the screen only through draw()'s bitmap path, which paints them directly on
     * the output canvas under everything else.
     */
    public boolean addBitmap2Draw(Bitmap2DrawModel oBitmap2Draw, PaintModel oPaint, int iBuckedID) {
        if (oBitmap2Draw == null) {
            return false;
        }
        Integer iPainterID = getPaintKey(oPaint);
        if (iPainterID == null) {
            return false;
        }
        HashMap<Integer, List<Bitmap2DrawModel>> oPainters = _oBitmapBuckets.get(iBuckedID);
        if (oPainters == null) {
            oPainters = new HashMap<>();
            _oBitmapBuckets.put(iBuckedID, oPainters);
            if (!_oBucketIDs.contains(iBuckedID)) {
                _oBucketIDs.add(iBuckedID);
                Collections.sort(_oBucketIDs);
            }
        }
        List<Bitmap2DrawModel> oBucket = oPainters.computeIfAbsent(iPainterID, k -> new ArrayList<>());
        oBucket.add(oBitmap2Draw);

        return true;
    }

    public boolean addPoint2Draw(PointGmtModel oPoint, PaintModel oPaint, int iBuckedID) {
        if (oPoint == null) {
            return false;
        }
        return addPoint2Draw(oPoint.getX(), oPoint.getY(), oPaint, iBuckedID);
    }

    public boolean addPoint2Draw(double dX, double dY, PaintModel oPaint, int iBuckedID) {
        return addPoint2Draw((float) dX, (float) dY, oPaint, iBuckedID);
    }

    /**
     * Stores x and y as a pair. draw() hands the whole list to drawPoints, which needs an even
     * number of values.
     */
    public boolean addPoint2Draw(float fX, float fY, PaintModel oPaint, int iBuckedID) {
        HashMap<Integer, List<Float>> oPainters;
        Integer iPainterID;
        List<Float> oBucket;
        iPainterID = getPaintKey(oPaint);
        if (iPainterID == null) {
            return false;
        }
        oPainters = _oPointBuckets.get(iBuckedID);
        if (oPainters == null) {
            oPainters = new HashMap<>();
            _oPointBuckets.put(iBuckedID, oPainters);
            if (!_oBucketIDs.contains(iBuckedID)) {
                _oBucketIDs.add(iBuckedID);
                Collections.sort(_oBucketIDs);
            }
        }
        oBucket = oPainters.computeIfAbsent(iPainterID, k -> new ArrayList<>());

        oBucket.add(fX);
        oBucket.add(fY);
        return true;
    }

    /**
     * Android's Rect order (left, top, right, bottom) is kept, and the draw loop reads every four
     * values in that order.
     */
    public boolean addRectangle2Draw(Rect oRect, PaintModel oPaint, int iBuckedID) {
        if (oRect == null) {
            return false;
        }
        return addRectangle2Draw(oRect.left, oRect.top, oRect.right, oRect.bottom, oPaint, iBuckedID);
    }

    public boolean addRectangle2Draw(double dX0, double dY0, double dX1, double dY1, PaintModel oPaint, int iBuckedID) {
        return addRectangle2Draw((float) dX0, (float) dY0, (float) dX1, (float) dY1, oPaint, iBuckedID);
    }

    public boolean addRectangle2Draw(float fX0, float fY0, float fX1, float fY1, PaintModel oPaint, int iBuckedID) {
        HashMap<Integer, List<Float>> oPainters;
        Integer iPainterID;
        List<Float> oBucket;
        iPainterID = getPaintKey(oPaint);
        if (iPainterID == null) {
            return false;
        }
        oPainters = _oRectangleBuckets.get(iBuckedID);
        if (oPainters == null) {
            oPainters = new HashMap<>();
            _oRectangleBuckets.put(iBuckedID, oPainters);
            if (!_oBucketIDs.contains(iBuckedID)) {
                _oBucketIDs.add(iBuckedID);
                Collections.sort(_oBucketIDs);
            }
        }
        oBucket = oPainters.computeIfAbsent(iPainterID, k -> new ArrayList<>());

        oBucket.add(fX0);
        oBucket.add(fY0);
        oBucket.add(fX1);
        oBucket.add(fY1);
        return true;
    }

    /**
     * The Path object itself is stored, so any change the caller makes to it before the frame is
     * drawn shows in that frame.
     */
    public boolean putPath2Draw(Path oPath, PaintModel oPaint, int iBuckedID) {
        if (oPath == null) {
            return false;
        }
        Integer iPainterID = getPaintKey(oPaint);
        if (iPainterID == null) {
            return false;
        }
        HashMap<Integer, List<Path>> oPainters = _oPathBuckets.get(iBuckedID);
        if (oPainters == null) {
            oPainters = new HashMap<>();
            _oPathBuckets.put(iBuckedID, oPainters);
            if (!_oBucketIDs.contains(iBuckedID)) {
                _oBucketIDs.add(iBuckedID);
                Collections.sort(_oBucketIDs);
            }
        }
        List<Path> oBucket = oPainters.computeIfAbsent(iPainterID, k -> new ArrayList<>());
        oBucket.add(oPath);
        return true;
    }

    /**
     * Points every entity whose layer has the same ID as the given model at that model object, so
     * changed layer properties reach the entities, and then redraws. Models with an ID below 1 do
     * nothing.
     */
    public void invalidate(BLayerModel oLayerModel) {
        if (oLayerModel == null || oLayerModel.getID() < 1) {
            return;
        }
        AEntity oAEntity = firstEntity;
        ABLEntity oABLEntity;
        IBLModel oBLayerModel;
        ADBModel oBLayerModelTmp;
        while (oAEntity != null) {
            oABLEntity = oAEntity.asBLEntity();
            if (oABLEntity == null) {
                oAEntity = oAEntity.getNextEntity();
                continue;
            }
            oBLayerModel = oABLEntity.asModel();
            if (oBLayerModel == null) {
                oAEntity = oAEntity.getNextEntity();
                continue;
            }
            oBLayerModelTmp = oBLayerModel.getBLayer();
            if (oBLayerModelTmp != null && oBLayerModelTmp.getID() == oLayerModel.getID()) {
                oBLayerModel.setBLayer(oLayerModel);
            }
            oAEntity = oAEntity.getNextEntity();
        }
        invalidate();
    }

    /**
     * Before the first frame, and for null input, these tests report the shape as out of screen.
     * They test against the visible bounds of the last drawn frame.
     */
    public boolean isRealPointOutOfScreen(PointGmtModel oPoint) {
        if (oPoint == null || _oVisibleRealBounds == null) {
            return true;
        }
        return !GeometricUtils.isRectangleIntersectingPoint(_oVisibleRealBounds, oPoint);
    }

    public boolean isRealPointOutOfScreen(PointGmtModel oPoint, Double dEpsilon) {
        if (oPoint == null || _oVisibleRealBounds == null) {
            return true;
        }
        return !GeometricUtils.isRectangleIntersectingPoint(_oVisibleRealBounds, oPoint, dEpsilon);
    }

    public boolean isRealLineOutOfScreen(ALineModel<PointGmtModel> oLine) {
        if (oLine == null || _oVisibleRealBounds == null) {
            return true;
        }
        return !GeometricUtils.isRectangleIntersectingLine(_oVisibleRealBounds, oLine);
    }

    public boolean isRealCircleOutOfScreen(CircleGmtModel oCircle) {
        if (oCircle == null || _oVisibleRealBounds == null) {
            return true;
        }
        return !GeometricUtils.isRectangleIntersectingCircle(_oVisibleRealBounds, oCircle);
    }

    public boolean isRealRectangleOutOfScreen(RectangleGmtModel oRectangle) {
        if (oRectangle == null || _oVisibleRealBounds == null) {
            return true;
        }
        // Both argument orders are tried, so a rectangle that contains the screen counts as on
        // screen as well as one inside it.
        return !(GeometricUtils.isRectangleIntersectingRectangle(_oVisibleRealBounds, oRectangle) || GeometricUtils.isRectangleIntersectingRectangle(oRectangle, _oVisibleRealBounds));
    }

    /**
     * executeCommandTool returns the same object it is given or null, so the cast only ever sees a
     * TTapCommandTool or null.
     */
    @Nullable
    public TTapCommandTool newTTapCommandTool() {
        try {
            return (TTapCommandTool) executeCommandTool(new TTapCommandTool(this));
        } catch (Exception e) {
            return null;
        }
    }

    public final boolean isReadyToDraw() {
        return hasView() && _bInitialized;
    }

    /**
     * Builds one frame. It skips the frame while a draw is already running or before
     * initialization. It computes the visible bounds, empties every batch, lets entities, grid and
     * cursor fill the batches, and then paints bucket by bucket. _bIsDrawing is set for the
     * duration.
     */
    public void draw(Canvas oCanvas) {
        if (!canDraw(oCanvas)) {
            return;
        }
        _bIsDrawing = true;
        // Listeners run before the visible bounds are recomputed, so during this event
        // _oVisibleRealBounds still holds the previous frame's value.
        _Events_OnDraw.dispatchEvents();
        PointGmtModel oPointUpRightMeasures = _oBoundsOffset.getNordEstPoint();
        PointGmtModel oPointDownLeftMeasures = _oBoundsOffset.getSouthWestPoint();
        // A new rectangle is built for each frame rather than updated in place, so a reference
        // taken from an earlier frame keeps the old bounds.
        _oVisibleRealBounds = new RectangleGmtModel();
        _oVisibleRealBounds.getSouthWestPoint().setX(oPointDownLeftMeasures.getX() + _dRealMinX).setY(oPointDownLeftMeasures.getY() + _dRealMinY);
        _oVisibleRealBounds.getNordEstPoint().setX(oPointUpRightMeasures.getX() + _dRealMaxX).setY(oPointUpRightMeasures.getY() + _dRealMaxY);
        _oVisibleRealBounds.calcBounds();

        // All batches from the previous frame are dropped here. Shapes must be submitted again in
        // every frame, which is why drawEntities walks the full list each time.
        _oPaints.clear();
        _oLineBuckets.clear();
        _oPointBuckets.clear();
        _oPathBuckets.clear();
        _oCircleBuckets.clear();
        _oRectangleBuckets.clear();
        _oTextBuckets.clear();
        _oBitmapBuckets.clear();
        _oBucketIDs.clear();
        //draw entities
        drawEntities(_oBasePaint);
        // The grid and cursor are submitted after the entities but into bucket 0. Where they
        // appear relative to entities depends on bucket IDs, not on submission order.
        drawGrid(_oBasePaint);
        drawCursorCross(_oBasePaint);

        //con bitmap presenti: i bitmap vanno direttamente sul canvas, il resto su un livello fuori schermo sovrapposto alla fine
        Canvas oCanvasTmp;
        // When bitmaps are present, the shapes are drawn on an off-screen bitmap of the view's
        // size (ARGB_4444) and composited over the real canvas at the end. Bitmaps go straight to
        // the real canvas, so they always sit beneath the other shapes. Otherwise everything is
        // drawn directly on the given canvas.
        Canvas oCanvasOut;
        Bitmap oBitmap;
        if (_oBitmapBuckets.size() > 0) {
            oBitmap = Bitmap.createBitmap(_iWidth, _iHeight, Bitmap.Config.ARGB_4444);
            oCanvasTmp = new Canvas(oBitmap);
            oCanvasOut = oCanvas;
        } else {
            oCanvasTmp = oCanvas;
            oCanvasOut = null;
            oBitmap = null;
        }

        Bitmap2DrawModel oBitmap2DrawModel;
        HashMap<Integer, List<Bitmap2DrawModel>> oBitmaps;
        List<Bitmap2DrawModel> oBitmapsBucket;
        Bitmap oBitmaptMP;
        HashMap<Integer, List<Text2DrawModel>> oTexts;
        List<Text2DrawModel> oTextsBucket;
        HashMap<Integer, List<Float>> oLines;
        List<Float> oLinesBucket;
        HashMap<Integer, List<Float>> oPoints;
        List<Float> oPointsBucket;
        HashMap<Integer, List<Float>> oCircles;
        List<Float> oCirclesBucket;
        HashMap<Integer, List<Float>> oRectangles;
        List<Float> oRectanglesBucket;
        HashMap<Integer, List<Path>> oPaths;
        List<Path> oPathsBucket;
        //Draw buckets in ascending order
        for (Integer iBucketID : _oBucketIDs) {
            if (iBucketID == null) {
                continue;
            }
            oBitmaps = _oBitmapBuckets.get(iBucketID);
            oTexts = _oTextBuckets.get(iBucketID);
            oLines = _oLineBuckets.get(iBucketID);
            oCircles = _oCircleBuckets.get(iBucketID);
            oPoints = _oPointBuckets.get(iBucketID);
            oRectangles = _oRectangleBuckets.get(iBucketID);
            oPaths = _oPathBuckets.get(iBucketID);
            // Within a bucket the paints are visited in map order, not submission order. For each
            // paint the shape kinds are drawn in a fixed order: bitmaps, texts, points, lines,
            // circles, rectangles, paths.
            for (PaintModel oPaintModelB : _oPaints.values()) {
                Paint oPaintA;
                int iPaintID;

                if (oPaintModelB == null) {
                    continue;
                }
                // Uses the same hashCode that getPaintKey stored the paint under, so this key
                // finds the batches submitted with that paint.
                iPaintID = oPaintModelB.hashCode();
                oPaintA = oPaintModelB.asPaint();
                if (oBitmaps != null) {
                    oBitmapsBucket = oBitmaps.get(iPaintID);
                    if (oBitmapsBucket != null) {
                        for (int iB = 0; iB < oBitmapsBucket.size(); iB++) {
                            oBitmap2DrawModel = oBitmapsBucket.get(iB);
                            if (oBitmap2DrawModel != null) {
                                oBitmaptMP = oBitmap2DrawModel.getBitmap();
                                // oCanvasOut is non-null exactly when bitmap buckets exist, so
                                // this check only guards against a null bitmap inside a model.
                                if (oBitmaptMP != null && oCanvasOut != null)
                                    oCanvasOut.drawBitmap(oBitmaptMP, null, oBitmap2DrawModel.getDestinationRect(), oPaintA);
                            }
                        }
                    }
                }
                if (oTexts != null) {
                    oTextsBucket = oTexts.get(iPaintID);
                    if (oTextsBucket != null) {
                        for (int iB = 0; iB < oTextsBucket.size(); iB++) {
                            Text2DrawModel oText2Draw = oTextsBucket.get(iB);
                            if (oText2Draw != null) {
                                float fRotation = oText2Draw.getRotation();
                                // A rotated text turns the canvas about the text's own anchor, and
                                // restore() after drawing keeps the rotation from leaking into
                                // later shapes.
                                if (fRotation != 0) {
                                    oCanvasTmp.save();
                                    oCanvasTmp.rotate(fRotation, oText2Draw.getX(), oText2Draw.getY());
                                }
                                oCanvasTmp.drawText(oText2Draw.getText(), oText2Draw.getX(), oText2Draw.getY(), oPaintA);
                                if (fRotation != 0) {
                                    oCanvasTmp.restore();
                                }
                            }
                        }
                    }
                }
                if (oPoints != null) {
                    oPointsBucket = oPoints.get(iPaintID);
                    if (oPointsBucket != null) {
                        // The boxed list is copied into a primitive array because drawPoints takes
                        // a float[] with x,y pairs.
                        float[] fPoints = new float[oPointsBucket.size()];
                        for (int iB = 0, iBMax = fPoints.length; iB < iBMax; iB++) fPoints[iB] = oPointsBucket.get(iB);
                        oCanvasTmp.drawPoints(fPoints, oPaintA);
                    }
                }
                if (oLines != null) {
                    oLinesBucket = oLines.get(iPaintID);
                    if (oLinesBucket != null) {
                        float[] fLines = new float[oLinesBucket.size()];
                        for (int iB = 0, iBMax = fLines.length; iB < iBMax; iB++) fLines[iB] = oLinesBucket.get(iB);
                        oCanvasTmp.drawLines(fLines, oPaintA);
                    }
                }
                if (oCircles != null) {
                    oCirclesBucket = oCircles.get(iPaintID);
                    if (oCirclesBucket != null) {
                        float[] fCircle = new float[3];
                        int iLastCount = 0;
                        // Each value is written into slot iB % 3. A circle is drawn when the count
                        // shows that the third value has just been stored. Example: the values at
                        // indices 0, 1 and 2 fill the slots, and index 2 triggers drawCircle.
                        // Indices 3, 4 and 5 refill the slots, and index 5 draws the next circle.
                        for (int iB = 0; iB < oCirclesBucket.size(); iB++) {
                            fCircle[iB % 3] = oCirclesBucket.get(iB);
                            if (!(iLastCount > 0 && iLastCount % 3 == 2)) {
                                iLastCount++;
                                continue;
                            }
                            oCanvasTmp.drawCircle(fCircle[0], fCircle[1], fCircle[2], oPaintA);
                            iLastCount++;
                        }
                    }
                }
                if (oRectangles != null) {
                    oRectanglesBucket = oRectangles.get(iPaintID);
                    if (oRectanglesBucket != null) {
                        float[] fLine = new float[4];
                        int iLastCount = 0;
                        // Uses the same scheme as the circles, with four slots. Indices 3, 7, 11
                        // and so on each trigger one drawRect with left, top, right and bottom.
                        for (int iB = 0; iB < oRectanglesBucket.size(); iB++) {
                            fLine[iB % 4] = oRectanglesBucket.get(iB);
                            if (!(iLastCount > 0 && iLastCount % 4 == 3)) {
                                iLastCount++;
                                continue;
                            }
                            oCanvasTmp.drawRect(fLine[0], fLine[1], fLine[2], fLine[3], oPaintA);
                            iLastCount++;
                        }
                    }
                }
                if (oPaths != null) {
                    oPathsBucket = oPaths.get(iPaintID);
                    if (oPathsBucket != null) {
                        for (int iB = 0; iB < oPathsBucket.size(); iB++) {
                            oCanvasTmp.drawPath(oPathsBucket.get(iB), oPaintA);
                        }
                    }
                }
            }
        }

        //invio al canvas il disegno fuori schermo
        if (oCanvasOut != null && oBitmap != null) {
            // The off-screen layer is composited last, so every non-bitmap shape ends up over the
            // bitmaps.
            oCanvasOut.drawBitmap(oBitmap, 0, 0, null);
        }
        _bIsDrawing = false;
    }

    /**
     * The _bIsDrawing check makes a draw that starts while another is still running return
     * immediately instead of nesting.
     */
    public final boolean canDraw(Canvas oCanvas) {
        return oCanvas != null && isReadyToDraw() && !_bIsDrawing;
    }

    public final boolean canDrawPaint(PaintModel oPaint) {
        return oPaint != null && isReadyToDraw();
    }

    public final void clearPaintAttributes(PaintModel oPaint) {
        if (oPaint == null) {
            return;
        }
        oPaint.getAttributes().clear();
    }

    /**
     * Draws a grid whose spacing grows with the zoom. The spacing is chosen from the smaller
     * window extent, the grid is snapped to multiples of the spacing near the window centre, and
     * it reaches a margin past every edge. Every fifth line is thicker and darker. All grid lines
     * go into bucket 0.
     */
    public final void drawGrid(PaintModel oPaint) {
        if (!canDrawPaint(oPaint) || !_bDrawGrid) {
            return;
        }
        clearPaintAttributes(oPaint);

        PAttributesModel oPAttributes = oPaint.getAttributes();
        oPAttributes.setColor(Application.Color.GREY__DARK__3);

        double dGridFactor;
        double dRealCenterX, dRealCenterY;
        double dGridSize;
        double dGridUnit;

        double dRealXsDifference = this.getRealXDifference();
        double dRealYsDifference = this.getRealYDifference();
        double dMinDifference = Math.min(dRealXsDifference, dRealYsDifference);

        // The thresholds give the grid factor. Example: a smaller extent of 80 falls in the range
        // below 100 and gives factor 50; extents of 2500 or more give 2500.
        if (dMinDifference < 50) {
            dGridFactor = 25;
        } else if (dMinDifference < 100) {
            dGridFactor = 50;
        } else if (dMinDifference < 250) {
            dGridFactor = 100;
        } else if (dMinDifference < 500) {
            dGridFactor = 250;
        } else if (dMinDifference < 1000) {
            dGridFactor = 500;
        } else if (dMinDifference < 2500) {
            dGridFactor = 1000;
        } else {
            dGridFactor = 2500;
        }
        // The line spacing is a fifth of the factor, so factor 50 gives lines every 10 real units.
        dGridSize = dGridFactor / 5d;
        dGridUnit = dGridSize;
        // Each half-extent is padded by one spacing, so the lines run past the window edges
        // instead of stopping short of them.
        double dRealXsHalfExtent = dRealXsDifference / 2d + dGridSize;
        double dRealYsHalfExtent = dRealYsDifference / 2d + dGridSize;
        dRealCenterX = this.getRealXCenter();
        // Each step goes through NumericRounding.round(6, …) before the next one uses it.
        dRealCenterX = NumericRounding.round(6, dRealCenterX);
        dRealCenterY = this.getRealYCenter();
        dRealCenterY = NumericRounding.round(6, dRealCenterY);

        // The centre is snapped down to a multiple of the spacing, so the grid stays fixed in real
        // space while panning. Example: centre X 123.7 with spacing 10 gives 123.7 % 10 = 3.7, so
        // the snapped X is 120. For negative centres Java's % keeps the sign, so the snap moves
        // toward 0.
        double dRealCenterXModuleGridSize = dRealCenterX % dGridSize;
        dRealCenterXModuleGridSize = NumericRounding.round(6, dRealCenterXModuleGridSize);
        double dRealCenterYModuleGridSize = dRealCenterY % dGridSize;
        dRealCenterYModuleGridSize = NumericRounding.round(6, dRealCenterYModuleGridSize);

        dRealCenterX = dRealCenterX - dRealCenterXModuleGridSize;
        dRealCenterX = NumericRounding.round(6, dRealCenterX);
        dRealCenterY = dRealCenterY - dRealCenterYModuleGridSize;
        dRealCenterY = NumericRounding.round(6, dRealCenterY);

        double dFullGridSize = dGridUnit * 2;
        // The number of lines on each side of the centre is the extent divided by two spacings,
        // rounded up, plus 2. Example: a height of 80 with spacing 10 gives ceil(80 / 20) + 2 = 6,
        // so rows run from i = −6 to 5.
        int iVGridStep = IntegerUtils.parseToNotNullable(Double.valueOf(Math.ceil(dRealXsDifference / dFullGridSize))) + 2;
        int iHGridStep = IntegerUtils.parseToNotNullable(Double.valueOf(Math.ceil(dRealYsDifference / dFullGridSize))) + 2;

        // Horizontal lines sit at the snapped centre Y plus i spacings. Rows where i % 5 is 0 (…,
        // −5, 0, 5) are drawn thick and dark, and the rest thin and lighter.
        for (int i = -iHGridStep; i < iHGridStep; i++) {
            if (i % 5 == 0) {
                oPAttributes.setStrokeWidth(3f).setColor(Application.Color.GREY__DARK__3);
            } else {
                oPAttributes.setStrokeWidth(1f).setColor(Application.Color.GREY__DARK__4);
            }
            addLine2Draw(
                    realToScreenX(dRealCenterX - dRealXsHalfExtent),
                    realToScreenY(dRealCenterY + (dGridUnit * i)),
                    realToScreenX(dRealCenterX + dRealXsHalfExtent),
                    realToScreenY(dRealCenterY + (dGridUnit * i)),
                    oPaint,
                    0
            );
        }
        // The vertical lines mirror the horizontal ones along X, with the same every-fifth
        // emphasis.
        for (int i = -iVGridStep; i < iVGridStep; i++) {
            if (i % 5 == 0) {
                oPAttributes.setStrokeWidth(3f).setColor(Application.Color.GREY__DARK__3);
            } else {
                oPAttributes.setStrokeWidth(1f).setColor(Application.Color.GREY__DARK__4);
            }

            addLine2Draw(
                    realToScreenX(dRealCenterX + (dGridUnit * i)),
                    realToScreenY(dRealCenterY - dRealYsHalfExtent),
                    realToScreenX(dRealCenterX + (dGridUnit * i)),
                    realToScreenY(dRealCenterY + dRealYsHalfExtent),
                    oPaint,
                    0
            );
        }
    }

    /**
     * Draws the cursor as four half-lines from the cursor point, each a full window length long,
     * so the cross reaches past the screen edges wherever the cursor sits. It starts from default
     * attributes and then applies each non-null attribute of _oCursorPAttributes over them.
     */
    public final void drawCursorCross(PaintModel oPaint) {
        if (!canDrawPaint(oPaint) || !_bDrawCursor) {
            return;
        }
        clearPaintAttributes(oPaint);
        PAttributesModel oPAttributes = oPaint.getAttributes();
        oPAttributes.setStrokeWidth(.25f);
        oPAttributes.setColor(Application.Color.GREY__LIGHT__2);

        if (_oCursorPAttributes.getColor() != null) {
            oPAttributes.setColor(_oCursorPAttributes.getColor());
        }
        if (_oCursorPAttributes.getStrokeWidth() != null) {
            oPAttributes.setStrokeWidth(_oCursorPAttributes.getStrokeWidth());
        }
        if (_oCursorPAttributes.getStyle() != null) {
            oPAttributes.setStyle(_oCursorPAttributes.getStyle());
        }
        if (_oCursorPAttributes.getPathEffect() != null) {
            oPAttributes.setPathEffect(_oCursorPAttributes.getPathEffect());
        }
        if (_oCursorPAttributes.getShader() != null) {
            oPAttributes.setShader(_oCursorPAttributes.getShader());
        }
        if (_oCursorPAttributes.getTextSize() != null) {
            oPAttributes.setTextSize(_oCursorPAttributes.getTextSize());
        }

        double dRealXsLength = Math.abs(_dRealMaxX - _dRealMinX);
        double dRealYsLength = Math.abs(_dRealMaxY - _dRealMinY);
        double dScreenCenterX = realToScreenX(_oCursorPoint.getX()), dScreenCenterY = realToScreenY(_oCursorPoint.getY());

        // Each half-line runs from a point one window width or height away to the cursor,
        // converted to pixels. All four go into bucket 0.
        addLine2Draw(
                realToScreenX(_oCursorPoint.getX() - dRealXsLength),
                dScreenCenterY,
                dScreenCenterX,
                dScreenCenterY,
                oPaint,
                0
        );
        addLine2Draw(
                dScreenCenterX,
                dScreenCenterY,
                realToScreenX(_oCursorPoint.getX() + dRealXsLength),
                dScreenCenterY,
                oPaint,
                0
        );

        addLine2Draw(
                dScreenCenterX,
                realToScreenY(_oCursorPoint.getY() - dRealYsLength),
                dScreenCenterX,
                dScreenCenterY,
                oPaint,
                0
        );
        addLine2Draw(
                dScreenCenterX,
                dScreenCenterY,
                dScreenCenterX,
                realToScreenY(_oCursorPoint.getY() + dRealYsLength),
                oPaint,
                0
        );
    }

    /**
     * Each entity draws with the same shared paint, in list order. The entity decides what it
     * submits through the add…2Draw methods.
     */
    public final void drawEntities(PaintModel oPaint) {
        if (!canDrawPaint(oPaint) || !_bDrawEntities) {
            return;
        }
        AEntity oAEntity = firstEntity;
        while (oAEntity != null) {
            oAEntity.draw(oPaint);
            oAEntity = oAEntity.getNextEntity();
        }
    }

    /**
     * Returns the key under which the frame's batches for this paint are stored. A paint whose
     * hash code is already registered reuses that entry. Otherwise a new PaintModel built from it
     * is stored under its own hash code, and that hash code is returned. A null paint gives null,
     * which every add…2Draw treats as failure.
     */
    @Nullable
    public final Integer getPaintKey(PaintModel oPaint) {
        if (oPaint == null) {
            return null;
        }
        int iPaintHashCode = oPaint.hashCode();

        PaintModel oPaintBD = _oPaints.get(iPaintHashCode);
        if (oPaintBD != null) {
            return iPaintHashCode;
        }
        oPaintBD = new PaintModel(oPaint);
        int iPaintBDHashCode = oPaintBD.hashCode();
        _oPaints.put(iPaintBDHashCode, oPaintBD);

        return iPaintBDHashCode;
    }

    public PaintModel getBasePaint() {
        return _oBasePaint;
    }

    public String _sCommandMessage = "";

    public String getCommandMessage() {
        return _sCommandMessage;
    }

    public PAttributesModel getCursorPAttributes() {
        return _oCursorPAttributes;
    }

    public PointGmtModel getCursorPoint() {
        return _oCursorPoint;
    }

    /**
     * Looks only under the shared key, so it returns the current non-persistent tool and never a
     * persistent one.
     */
    @Nullable
    public ICommandTool getActiveCommandTool() {
        return getActiveCommandTool(this.UNKNOWN_CAD_ENGINE_KEY);
    }

    /**
     * Looks under the class name, which is the key only persistent tools use. A non-persistent
     * tool of that class is not found this way.
     */
    @Nullable
    public ICommandTool getActiveCommandTool(Class oCommandToolClass) {
        if (oCommandToolClass == null) {
            return null;
        }

        return getActiveCommandTool(oCommandToolClass.getName());
    }

    /**
     * A blank ID returns null. Otherwise the result is the tool wrapped in the DeepCommandTool
     * stored under that key.
     */
    @Nullable
    public ICommandTool getActiveCommandTool(String sUniqueSearchID) {
        if (StringUtils.isNullOrEmptyOrWhiteSpace(sUniqueSearchID)) {
            return null;
        }

        IDeepCommandTool oIDeepCommandTool = _oDeepCommandTools.get(sUniqueSearchID);
        return oIDeepCommandTool != null ? oIDeepCommandTool.getCommandTool() : null;
    }

    public boolean stopCommandTool(Class<? extends ICommandTool> oCommandToolClass) {
        ICommandTool oICommandTool = getActiveCommandTool(oCommandToolClass);
        return stopCommandTool(oICommandTool);
    }

    public final boolean stopCommandToolByName(String sCommandToolName) {
        ICommandTool oICommandTool = getActiveCommandTool(sCommandToolName);
        return stopCommandTool(oICommandTool);
    }

    /**
     * Unregisters the tool and detaches its stop listener before asking it to stop, so the
     * listener cannot remove the entry a second time. If stop() fails, both the entry and the
     * listener are restored and false is returned.
     */
    public boolean stopCommandTool(ICommandTool _ICommandTool) {
        if (_ICommandTool == null) {
            return false;
        }
        String sCommandToolName = getToolKey(_ICommandTool);
        if (StringUtils.isNullOrEmpty(sCommandToolName)) {
            return false;
        }
        IDeepCommandTool oIDeepCommandTool = _oDeepCommandTools.get(sCommandToolName);
        if (oIDeepCommandTool == null) {
            return false;
        }

        _oDeepCommandTools.remove(sCommandToolName);
        removeStopEvent(_ICommandTool);

        // When stop() succeeds, the map entry and the listener are both gone and the key is free
        // for the next tool.
        if (!oIDeepCommandTool.stop()) {
            _oDeepCommandTools.put(sCommandToolName, oIDeepCommandTool);
            addStopEvent(_ICommandTool);
            return false;
        }

        return true;
    }

    /**
     * Only one non-persistent tool can be active. If one is registered and will not stop, the new
     * tool is refused. Otherwise the new tool is wrapped, registered under its key and started,
     * and the entry is removed again when start() fails.
     */
    public boolean startCommandTool(ICommandTool _ICommandTool) {
        String sCommandToolName = getToolKey(_ICommandTool);
        if (StringUtils.isNullOrEmptyOrWhiteSpace(sCommandToolName)) {
            return false;
        }
        if (isCommandToolActive() && !stopCommandTool()) {
            return false;
        }
        IDeepCommandTool oIDeepCommandTool = new DeepCommandTool(_ICommandTool);
        _oDeepCommandTools.put(sCommandToolName, oIDeepCommandTool);

        if (!oIDeepCommandTool.start()) {
            // The two-argument remove deletes the entry only while it still holds this wrapper, so
            // an entry registered meanwhile under the same key is left alone.
            _oDeepCommandTools.remove(sCommandToolName, oIDeepCommandTool);
            return false;
        }
        return true;
    }

    /**
     * Attaches a listener that drops the tool's map entry and detaches itself when the tool stops
     * on its own. The listener's ID is stored under the tool key so that removeStopEvent can find
     * it later.
     */
    public final boolean addStopEvent(ICommandTool _ICommandTool) {
        if (_ICommandTool == null) {
            return false;
        }
        String sCommandToolName = getToolKey(_ICommandTool);
        Integer iEventID;
        iEventID = _ICommandTool.addEditOnStopEvent(new AEventModel() {
            @Override
            public boolean dispatch() {
                if (sCommandToolName != null) {
                    _oDeepCommandTools.remove(sCommandToolName);
                }
                removeStopEvent(_ICommandTool);
                return true;
            }
        });
        _oToolEventIDs.put(sCommandToolName, iEventID);
        return true;
    }

    /**
     * Returns false, and changes nothing, when no ID is stored for the tool's key or the tool
     * refuses to remove the listener.
     */
    public final boolean removeStopEvent(ICommandTool _ICommandTool) {
        if (_ICommandTool == null) {
            return false;
        }
        String sCommandToolName = getToolKey(_ICommandTool);
        Integer iEventID;
        iEventID = _oToolEventIDs.get(sCommandToolName);
        if (iEventID == null) {
            return false;
        }
        if (!_ICommandTool.removeOnStopEvent(iEventID)) {
            return false;
        }
        _oToolEventIDs.remove(sCommandToolName);
        return true;
    }

    public boolean stopCommandTool() {
        return stopCommandTool(getActiveCommandTool());
    }

    public boolean isCommandToolActive() {
        return getActiveCommandTool() != null;
    }

    public boolean isCommandToolActive(Class<? extends ICommandTool> oICommandToolClass) {
        return getActiveCommandTool(oICommandToolClass) != null;
    }

    public boolean isCommandToolActive(ICommandTool oICommandTool) {
        return getActiveCommandTool(getToolKey(oICommandTool)) != null;
    }

    /**
     * Derives the key from the wrapped tool, so a wrapper and its tool share one key.
     */
    @Nullable
    public final String getToolKeyOf(IDeepCommandTool oIDeepCommandTool) {
        if (oIDeepCommandTool == null) {
            return null;
        }
        return getToolKey(oIDeepCommandTool.getCommandTool());
    }

    /**
     * Persistent tools are keyed by their class name, so one of each class can run alongside the
     * single non-persistent tool. Every non-persistent tool shares UNKNOWN_CAD_ENGINE_KEY.
     */
    @Nullable
    public final String getToolKey(ICommandTool oICommandTool) {
        if (oICommandTool == null) {
            return null;
        }
        String sToolKey;
        if (oICommandTool.getIsPersistent()) {
            sToolKey = oICommandTool.getClass().getName();
        } else {
            sToolKey = UNKNOWN_CAD_ENGINE_KEY;
        }
        return sToolKey;
    }

    /**
     * Zooms the window by a fixed step each call. Each edge moves by _dZoomFactor pixels converted
     * to real units, and Y moves by that amount divided by the aspect ratio. Only the direction of
     * the pinch counts: a factor above 1 zooms in, below 1 zooms out, and exactly 1 does nothing.
     * Limit checks depend on orientation, and on success the window is saved, the geographic
     * corners refreshed, listeners notified and the view redrawn.
     */
    public boolean onScale(ScaleEventModel oScaleEvent) {
        if (!hasView()) {
            return false;
        }
        if (oScaleEvent == null || !_bScalingEnabled) {
            return false;
        }
        double dTransformationFactor = calcTransformationFactor();

        double dRealDifferenceX;
        double dRealDifferenceY;

        double dNewScaleFactor;

        // Example: a transformation factor of 5 pixels per unit gives 25 / 5 = 5 units per side in
        // X. At ratio 0.5 the Y step is 10 units.
        dNewScaleFactor = _dScaleFactor * oScaleEvent.getFactor();
        dRealDifferenceX = _dZoomFactor / dTransformationFactor;

        if (_dAspectRatio != 0) {
            dRealDifferenceY = dRealDifferenceX / _dAspectRatio;
        } else {
            dRealDifferenceY = dRealDifferenceX;
        }

        // A factor of exactly 1 leaves the scale unchanged, and the call returns false without
        // touching the window.
        if (_dScaleFactor == dNewScaleFactor) {
            return false;
        }

        // Zooming in is refused once the governing axis has reached its minimum: X in portrait, Y
        // in landscape.
        if (_dScaleFactor < dNewScaleFactor) {//GRANDE
            //Verifico i vincoli
            if (DeviceUtils.isPortraitOrientation() && getRealXDifference() <= _dRealMinXDifference) {
                return false;
            } else if (DeviceUtils.isLandscapeOrientation() && getRealYDifference() <= _dRealMinYDifference) {
                return false;
            }
            _dRealMinX += dRealDifferenceX;
            _dRealMinY += dRealDifferenceY;
            _dRealMaxX -= dRealDifferenceX;
            _dRealMaxY -= dRealDifferenceY;

            //Verifico i vincoli e se violati corrigo
            if (_dRealMinY >= _dRealMaxY) {
                // If shrinking made an axis empty or inverted, that axis is restored to its
                // previous size. The other axis still shrinks, and the scale factor is still
                // updated.
                _dRealMinY -= dRealDifferenceY;
                _dRealMaxY += dRealDifferenceY;
            }
            if (_dRealMinX >= _dRealMaxX) {
                _dRealMinX -= dRealDifferenceX;
                _dRealMaxX += dRealDifferenceX;
            }
        } else {//PICCOLO
            //verifico i vincoli
            if (DeviceUtils.isPortraitOrientation() && getRealXDifference() > _dMaxRealXDifference) {
                return false;
            } else if (DeviceUtils.isLandscapeOrientation() && getRealYDifference() > _dMaxRealYDifference) {
                return false;
            }
            // Zooming out is refused once the governing axis is already past its maximum.
            // Otherwise each edge moves outward by one step, with no further check after the move.
            _dRealMinX -= dRealDifferenceX;
            _dRealMinY -= dRealDifferenceY;
            _dRealMaxX += dRealDifferenceX;
            _dRealMaxY += dRealDifferenceY;
        }

        _dScaleFactor = dNewScaleFactor;

        saveRealBounds();
        refreshGeoPoints();
        _Events_OnScaleChanged.dispatchEvents();
        invalidate();
        return true;
    }

    public final boolean hasView() {
        return view != null;
    }

    /**
     * Pans the window for single-finger moves, persists it, refreshes the geographic corners,
     * notifies touch listeners, forwards the touch to every active tool and redraws. A missing
     * view, a null touch or an UNKNOWN action returns false and also drops the drag anchor.
     */
    public boolean onTouch(TouchEventModel oTouch) {
        if (!hasView()) {
            _oActiveContinuosAnchor = null;
            return false;
        }
        if (oTouch == null) {
            _oActiveContinuosAnchor = null;
            return false;
        }
        if (oTouch.getAction() == TEAction.UNKNOWN) {
            _oActiveContinuosAnchor = null;
            return false;
        }
        // Panning needs all of these: no pinch in progress, a MOVE action, translation enabled and
        // at most one pointer. Any other touch ends the drag by clearing the anchor.
        if (!_bIsScaling && oTouch.getAction() == TEAction.MOVE && _bTranslatingEnabled && oTouch.getPointerCount1() <= 1) {
            if (_oActiveContinuosAnchor == null) {
                // The anchor is the real point under point0 at the first move of a drag, computed
                // with the window as it was then, and it stays fixed for the whole drag.
                _oActiveContinuosAnchor = new PointGmtModel().setX(screenToRealX(oTouch.getPoint0().getX())).setY(screenToRealY(oTouch.getPoint0().getY()));
            }
            // The window is moved so that the point now under the finger maps back to the anchor.
            // Example: anchor X 100 and a finger position that now maps to 103 give a shift of 3,
            // so both X edges decrease by 3. The next move is measured against the updated window.
            double dRealMovedPointX = screenToRealX(oTouch.getPoint1().getX());
            double dRealMovedPointY = screenToRealY(oTouch.getPoint1().getY());
            double dRealMovedX = dRealMovedPointX - _oActiveContinuosAnchor.getX();
            double dRealMovedY = dRealMovedPointY - _oActiveContinuosAnchor.getY();
            _dRealMinX -= dRealMovedX;
            _dRealMinY -= dRealMovedY;
            _dRealMaxX -= dRealMovedX;
            _dRealMaxY -= dRealMovedY;
            _iMoveCount++;
        } else {
            _oActiveContinuosAnchor = null;
        }

        // The window is saved and the geographic corners recomputed on every accepted touch,
        // including taps that did not move the window.
        saveRealBounds();
        refreshGeoPoints();
        _Events_OnTouch.dispatchEvents(oTouch);

        // Tools receive the touch after the engine has panned, so their screen-to-real conversions
        // use the updated window.
        for (Map.Entry<String, IDeepCommandTool> oCommandToolEntry : _oDeepCommandTools.entrySet()) {
            if (oCommandToolEntry == null || StringUtils.isNullOrEmpty(oCommandToolEntry.getKey())) {
                continue;
            }
            IDeepCommandTool oIDeepCommandTool = oCommandToolEntry.getValue();
            if (oIDeepCommandTool == null) {
                continue;
            }
            oIDeepCommandTool.onTouch(oTouch);
        }

        invalidate();
        return true;
    }

    /**
     * Setting _bIsScaling stops onTouch from panning while two fingers pinch. Clearing the anchor
     * on both begin and end keeps a drag from resuming with a stale anchor after the pinch.
     */
    public boolean onScaleBegin() {
        _oActiveContinuosAnchor = null;
        _bIsScaling = true;
        return true;
    }

    public void onScaleEnd() {
        _oActiveContinuosAnchor = null;
        _bIsScaling = false;
    }

    public boolean clearGarbage() {
        System.gc();
        return true;
    }

    /**
     * These factories build a tool bound to this engine and pass it through executeCommandTool.
     * The result is null when the active layer check fails, and the tool is not started here.
     */
    @Nullable
    public ICommandTool newCFourthRectanglePoint() {
        return executeCommandTool(new CFourthRectanglePoint(this));
    }

    @Nullable
    public ICommandTool newCPointIrradiation() {
        return executeCommandTool(new CPointIrradiation(this));
    }

    @Nullable
    public ICommandTool newVWindowZoomCoomandTool() {
        return executeCommandTool(new VWindowZoomCommandTool(this));
    }

    /**
     * Tools that need the book return null without one, before any layer check or dialog.
     */
    @Nullable
    public ICommandTool newCRegularGrid() {
        if (!hasBook()) {
            return null;
        }
        return executeCommandTool(new CRegularGrid(this, _oBook));
    }

    @Nullable
    public ICommandTool newCDivedeInEqualPart() {
        if (!hasBook()) {
            return null;
        }
        return executeCommandTool(new CDivideInEqualPart(this, _oBook));
    }

    @Nullable
    public ICommandTool newCPointSquare() {
        return executeCommandTool(new CPointSquare(this));
    }

    @Nullable
    public ICommandTool newCCircularCurvedStake() {
        if (!hasBook()) {
            return null;
        }
        return executeCommandTool(new CCircularCurvedStake(this, _oBook));
    }

    @Nullable
    public ICommandTool newCPointOnDevelop() {
        return executeCommandTool(new CPointOnDevelopArc(this));
    }

    @Nullable
    public ICommandTool newCPointForExtension() {
        return executeCommandTool(new CPointForExtension(this));
    }

    @Nullable
    public ICommandTool newSlopeFromTwoPoints() {
        return executeCommandTool(new CSlopeFromTwoPoint(this));
    }

    @Nullable
    public ICommandTool newPointForIntersection() {
        return executeCommandTool(new CPointForIntersection(this));
    }

    @Nullable
    public ICommandTool newPointForIntersectionSlope() {
        return executeCommandTool(new CIntersectionBySlope(this));
    }

    @Nullable
    public ICommandTool newPointForProjection() {
        return executeCommandTool(new CPointForProjection(this));
    }

    @Nullable
    public ICommandTool newCAverageCommandTool() {
        return executeCommandTool(new CAveragePointCommandTool(this));
    }

    /**
     * Checks the position source before building the radio tool. The internal receiver needs a
     * location service, both location permissions and an enabled GPS provider. A Bluetooth device
     * needs an adapter that is on. Any other device needs Wi-Fi on or a hotspot, and then a Wi-Fi
     * connection or a hotspot. Each failed check shows a dialog, or asks through a callback, and
     * returns null.
     */
    @Nullable
    public RadioCommandTool newRadioCommandTool(Text2SpeechController oText2SpeechController, AEventTModel<String[]> oEventAskPermissions, AEventTTTModel<Integer, Integer, Intent> oEventEnableGPS) {
        if (!hasBook() || !hasPreferences()) {
            return null;
        }
        // The radio controller must be present and report isWhole(); otherwise a generic error
        // dialog is shown.
        if (!hasRadioController()) {
            Dialog oDialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND,
                    Application.String.CADENGINE__EXECUTE_COMMAND_ERROR,
                    null);
            if (oDialog != null) {
                oDialog.show();
            }
            return null;
        }
        RadioPreferencesModel oRadioPreferences = _oRadioController.getRadioPreferences();
        if (oRadioPreferences.getType() == ERType.INTERNAL) {
            LocationManager oLocationManager = (LocationManager) ServiceController.getFromSystem(Context.LOCATION_SERVICE);
            if (oLocationManager == null) {
                Dialog oDialog = AlertDialogController.createError(
                        Application.String.CADENGINE__EXECUTE_COMMAND,
                        "Questo dispositivo non possiede alcuna antenna interna",
                        null
                );
                if (oDialog != null) {
                    oDialog.show();
                }
                return null;
            }

            // Missing permissions go through oEventAskPermissions when one is given, so the caller
            // can request them. A dialog is shown only when no callback is supplied. Either way
            // the tool is not created on this call.
            if (
                    !PermissionController.has(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            ||
                            !PermissionController.has(android.Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                if (oEventAskPermissions != null) {
                    oEventAskPermissions.dispatch(new String[]{
                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.ACCESS_FINE_LOCATION
                    });
                } else {
                    Dialog oDialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND,
                            "Ho bisogno dei permessi di localizzazione per utilizzare l'antenna interna",
                            null);
                    if (oDialog != null) {
                        oDialog.show();
                    }
                }
                return null;
            }

            // The dialog's positive button opens the system location settings and passes
            // oEventEnableGPS to receive the result. The tool is not created on this call.
            if (!oLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Dialog oDialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR,
                        Application.String.CADENGINE__EXECUTE_COMMAND,
                        "Devi attivare la posizione per utilizzare l'antenna interna",
                        "Attiva",
                        "Annulla",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityController.startForResult(
                                                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                                oEventEnableGPS
                                        );
                                        break;
                                }
                            }
                        });
                if (oDialog != null) {
                    oDialog.show();
                }
                return null;
            }
        } else if (oRadioPreferences.getNetworkDevice() instanceof NDBluetoothModel) {
            // A Bluetooth device needs a Bluetooth adapter that is switched on before the tool is
            // built.
            BluetoothAdapter oBluetoothAdapter = BluetoothController.getAdapter();
            if (oBluetoothAdapter == null) {
                Dialog oDialog = AlertDialogController.createError(
                        Application.String.CADENGINE__EXECUTE_COMMAND,
                        Application.String.CADENGINE__EXECUTE_CONNECTION_ERROR,
                        null);
                if (oDialog != null) {
                    oDialog.show();
                }
                return null;
            }
            if (!oBluetoothAdapter.isEnabled()) {
                Dialog oDialog = AlertDialogController.createError(
                        Application.String.CADENGINE__EXECUTE_COMMAND,
                        Application.String.CADENGINE__ENABLE_BLUETHOOT,
                        null);
                if (oDialog != null) {
                    oDialog.show();
                }
                return null;
            }
        } else {
            // Wi-Fi is asked for only when neither Wi-Fi nor a hotspot is on. With a hotspot on,
            // the connection check below is also skipped.
            boolean bAskWiFi = !NetworkController.isWiFiEnabled() && !NetworkController.isWiFiHotSpotEnabled();
            if (bAskWiFi) {
                Dialog oDialog = AlertDialogController.createError(
                        Application.String.CADENGINE__EXECUTE_COMMAND,
                        Application.String.CADENGINE__ENABLE_WIFI,
                        null);
                if (oDialog != null) {
                    oDialog.show();
                }
                return null;
            } else if (!NetworkController.isWiFiConnected() && !NetworkController.isWiFiHotSpotEnabled()) {
                Dialog oDialog = AlertDialogController.createError(
                        Application.String.CADENGINE__EXECUTE_COMMAND,
                        Application.String.CADENGINE__CONNECTION_RADIO_ERROR,
                        null);
                if (oDialog != null) {
                    oDialog.show();
                }
                return null;
            }
        }
        // Casts the executeCommandTool result, which is the same object or null.
        try {
            return (RadioCommandTool) executeCommandTool(new RadioCommandTool(this, _oBook, _oPreferences, _oRadioController, oText2SpeechController));
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public ICommandTool<BMeasureEntity> newBMDistanceBetweenTwoPointsCommandTool() {
        try {
            return executeCommandTool(new BMDistanceBetweenTwoPointsCommandTool(this));
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public ICommandTool<BMeasureEntity> newBMAreaCommandTool() {
        try {
            return executeCommandTool(new BMAreaCommandTool(this));
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public ICommandTool<BMeasureEntity> newBMPerimeterCommandTool() {
        try {
            return executeCommandTool(new BMPerimeterCommandTool(this));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The circle tool receives the GNSS and snap preferences taken from the book in the
     * constructor. Without a book those preferences are null.
     */
    @Nullable
    public ICommandTool<BLCircleEntity> newDBLCircleCommandTool(RadioCommandTool oRadioCommandTool) {
        try {
            return executeCommandTool(new DBLCircleCommandTool(this, oRadioCommandTool, _oGNSSPreferences, _oSnapsPreferences));
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public ICommandTool<BLLineEntity> newDBLLineCommandTool(RadioCommandTool oRadioCommandTool) {
        if (!hasPreferences() || !hasBook()) {
            return null;
        }
        try {
            return executeCommandTool(new DBLLineCommandTool(this, oRadioCommandTool, _oPreferences.getReliefPreferences(), _oBook));
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public DBLPointCommandTool newDBLPointCommandTool() {
        if (!hasContext() || !hasPreferences() || !hasBook()) {
            return null;
        }
        try {
            return (DBLPointCommandTool) executeCommandTool(new DBLPointCommandTool(_oBook, this, _oPreferences.getReliefPreferences()));
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public ICommandTool<BLPolyLineEntity> newDBLPolyLineCommandTool(RadioCommandTool oRadioCommandTool, RContinueKnockPointCommandTool oRContinueKnockPointCommandTool) {
        try {
            return executeCommandTool(new DBLPolyLineCommandTool(
                    this,
                    oRadioCommandTool,
                    oRContinueKnockPointCommandTool,
                    _oPreferences.getReliefPreferences(),
                    _oBook)
            );
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public ICommandTool<BLTextEntity> newDBLTextCommandTool() {
        if (!hasContext()) {
            return null;
        }
        try {
            return executeCommandTool(new DBLTextCommandTool(this, _oContext));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Requires a radio tool that has started and not stopped, the preferences and an open
     * database. The continuous-relief settings must also allow at least one trigger.
     */
    @Nullable
    public RContinueKnockPointCommandTool newRContinueKnockPointCommandTool(RadioCommandTool oRadioCommandTool) {
        if (oRadioCommandTool == null || !oRadioCommandTool.getIsStarted() || oRadioCommandTool.getIsStopped() || !hasPreferences() || !isSQLReady()) {
            return null;
        }

        try {
            // && binds tighter than ||. The function is therefore refused when both the minimum
            // distance and the minimum time are below 1, or when neither continuous trigger is
            // enabled. Example: distance 5 and time 0 with only the time trigger enabled passes.
            // Distance 0 and time 0 is refused.
            if (_oPreferences.getReliefPreferences().getMinDistanceForContinueRelief() < 1 && _oPreferences.getReliefPreferences().getMinTimeForContinueRelief() < 1 ||
                    (!_oPreferences.getReliefPreferences().getContinuosMinDistanceEnabled() && !_oPreferences.getReliefPreferences().getContinuosMinTimeEnabled())) {
                Dialog oDialog = AlertDialogController.createError(Application.String.CADENGINE__ALERT_TITLE_NOT_ACTIVE_FUNCTION,
                        Application.String.CADENGINE__ALERT_MESSAGE_NOT_ACTIVE_FUNCTION,
                        null);
                if (oDialog != null) {
                    oDialog.show();
                }
                return null;
            }

            return (RContinueKnockPointCommandTool) executeCommandTool(new RContinueKnockPointCommandTool(this, oRadioCommandTool, _oPreferences.getReliefPreferences(), sqlController));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The intersection tool also needs an activity, together with the book and the preferences.
     */
    @Nullable
    public RIntersectionPointCommandTool newRIntersectionPointCommandTool(RadioCommandTool oRadioCommandTool, IActivity iActivity) {
        if (oRadioCommandTool == null || !oRadioCommandTool.getIsStarted() || oRadioCommandTool.getIsStopped() || iActivity == null || !hasBook() || !hasPreferences()) {
            return null;
        }
        try {
            return (RIntersectionPointCommandTool) executeCommandTool(new RIntersectionPointCommandTool(_oBook, this, _oPreferences.getReliefPreferences(), oRadioCommandTool, iActivity));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Both tracking overloads need the same started radio tool and take their settings from the
     * tracking preferences. They differ only in whether the target is a point model or a point
     * entity.
     */
    @Nullable
    public RTrackPointCommandTool newRTrackPointCommandTool(RadioCommandTool oRadioCommandTool, Text2SpeechController oText2SpeechController, BLPointModel oBLPointModel) {
        if (oRadioCommandTool == null || !oRadioCommandTool.getIsStarted() || oRadioCommandTool.getIsStopped() || !hasPreferences()) {
            return null;
        }
        try {
            return (RTrackPointCommandTool) executeCommandTool(new RTrackPointCommandTool(this, oRadioCommandTool, oText2SpeechController, _oPreferences.getTrackingPreferences(), oBLPointModel));
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public RTrackPointCommandTool newRTrackPointCommandTool(RadioCommandTool oRadioCommandTool, Text2SpeechController oText2SpeechController, BLPointEntity oBLPointEntity) {
        if (oRadioCommandTool == null || !oRadioCommandTool.getIsStarted() || oRadioCommandTool.getIsStopped() || !hasPreferences()) {
            return null;
        }
        try {
            return (RTrackPointCommandTool) executeCommandTool(new RTrackPointCommandTool(this, oRadioCommandTool, oText2SpeechController, _oPreferences.getTrackingPreferences(), oBLPointEntity));
        } catch (Exception e) {
            return null;
        }
    }

    public ICommandTool newAddRasterCommandTool() {
        return executeCommandTool(new RasterCommandTool(this));
    }

    /**
     * _oGeoBounds is updated in place by refreshGeoPoints, so a reference held by a caller follows
     * later changes. The min, centre and max points are replaced with new objects on each refresh,
     * so a held reference to one of those keeps its old value.
     */
    public RectangleGgrModel getRealGeographicBounds() {
        return _oGeoBounds;
    }

    public PointGgrModel getRealCenterGeographicPoint() {
        return _oCenterGeoPoint;
    }

    public PointGgrModel getMinRealGeographicPoint() {
        return _oMinGeoPoint;
    }

    public PointGgrModel getMaxRealGeographicPoint() {
        return _oMaxGeoPoint;
    }

    /**
     * Converts a local real point to geographic coordinates. A roto-translation, when enabled, is
     * undone first. The result then goes through the book's LOCAL origin or through UTM on the
     * WGS84 datum. A null point gives null.
     */
    @Nullable
    public PointGgrModel calcRealGeographicPoint(PointGmtModel oRealCartesianPoint) {
        if (oRealCartesianPoint == null) {
            return null;
        }
        return calcRealGeographicPoint(Double.valueOf(oRealCartesianPoint.getX()), Double.valueOf(oRealCartesianPoint.getY()));
    }

    @Nullable
    public PointGgrModel calcRealGeographicPoint(Double dRealX, Double dRealY) {
        dRealX = DoubleUtils.parseToNotNullable(dRealX);
        dRealY = DoubleUtils.parseToNotNullable(dRealY);
        PointGmtModel oCartesianPoint = new PointGmtModel().setX(dRealX).setY(dRealY);

        //Verifico se i punti inziali sono re-trasformati da un rototraslazione
        if (_oRSRotoTRSPreferences.getIsEnabled()) {
            oCartesianPoint = GeodesicUtils.RototraslatoToCartesiano(
                    oCartesianPoint,
                    _oRSRotoTRSPreferences.getTranslationPoint(),
                    _oRSRotoTRSPreferences.getRotationAngle(),
                    _oRSRotoTRSPreferences.getScaleFactor()
            );
            // When undoing the roto-translation fails, null is returned and no projection is
            // attempted.
            if (oCartesianPoint == null) return null;
        }
        //Trasformo le coordinate cartesiane in un sistema comune costituito da coordinate geografiche
        if (_oPlanimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.LOCAL) {
            return GeodesicUtils.LocaliToGeografiche(
                    _oPlanimetryPreferences.getLocalOrigin(),
                    oCartesianPoint,
                    GeodesicUtils.EUTMDatum.WGS84,
                    _oPlanimetryPreferences.getLocalAltitudeType()
            );
        } else {
            // A UTM zone below 1, for example an unset 0, falls back to 33.
            short sUTMFuse = _oPlanimetryPreferences.getUTMFuse();
            if (sUTMFuse < 1) sUTMFuse = 33;
            return GeodesicUtils.UTMToGeografiche(
                    oCartesianPoint,
                    GeodesicUtils.EUTMDatum.WGS84,
                    sUTMFuse
            );
        }
    }

    /**
     * Inverse of calcRealGeographicPoint, in reverse order: the geographic point is first
     * projected to LOCAL or UTM on WGS84, and the roto-translation, when enabled, is applied
     * afterwards. Null latitude or longitude gives null.
     */
    @Nullable
    public PointGmtModel calcRealCartesianPoint(@Nullable PointGgrModel oRealGeographicPoint) {
        if (oRealGeographicPoint == null) {
            return null;
        }
        return calcRealCartesianPoint(
                oRealGeographicPoint.getLatitude(),
                oRealGeographicPoint.getLongitude()
        );
    }

    @Nullable
    public PointGmtModel calcRealCartesianPoint(@Nullable AngleModel oRealLatitude, @Nullable AngleModel oRealLongitude) {
        if (oRealLatitude == null || oRealLongitude == null) {
            return null;
        }
        PointGmtModel oTrsPoint;
        PointGgrModel oRealGeographicPoint = new PointGgrModel().setLatitude(oRealLatitude).setLongitude(oRealLongitude);
        short sUTMFuse = _oPlanimetryPreferences.getUTMFuse();
        if (sUTMFuse < 1) sUTMFuse = 33;

        if (_oPlanimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.LOCAL) {
            oTrsPoint = GeodesicUtils.GeograficheToLocali(
                    _oPlanimetryPreferences.getLocalOrigin(),
                    oRealGeographicPoint,
                    GeodesicUtils.EUTMDatum.WGS84,
                    _oPlanimetryPreferences.getLocalAltitudeType()
            );
        } else {
            oTrsPoint = GeodesicUtils.GeograficheToUTM(
                    oRealGeographicPoint,
                    GeodesicUtils.EUTMDatum.WGS84,
                    sUTMFuse
            );
        }

        //Verifico se i punti inziali sono trasformati in un rototraslazione
        if (_oRSRotoTRSPreferences.getIsEnabled()) {
            oTrsPoint = GeodesicUtils.CartesianoToRototraslato(
                    oTrsPoint,
                    _oRSRotoTRSPreferences.getTranslationPoint(),
                    _oRSRotoTRSPreferences.getRotationAngle(),
                    Double.valueOf(_oRSRotoTRSPreferences.getScaleFactor())
            );
        }

        return oTrsPoint;
    }

    /**
     * Ready means a SQL controller was resolved from the book and reports an open connection.
     */
    public final boolean isSQLReady() {
        return sqlController != null && sqlController.isConnectionOpened();
    }

    public final boolean isSharedPreferencesReady() {
        return sharedPreferences != null && sharedPreferences.isInitialized();
    }

    /**
     * Finds the entity by database ID first, so a model with no loaded entity gives null. iBlinks
     * is passed as the frequency.
     */
    @Nullable
    public Integer flashBLPoint(BLPointModel oBLPoint, Integer iDuration, Integer iBlinks) {
        return flashBLPoint(findBLPointEntity(oBLPoint), iDuration, iBlinks);
    }

    @Nullable
    public Integer flashBLPoint(BLPointEntity oBLPoint, Integer iDuration, Integer iBlinks) {
        return flashBLPoint(oBLPoint, iDuration, iBlinks, null, null);
    }

    /**
     * Blinks the point on a background task and returns that task's ID from ThreadController. It
     * runs 2 × frequency steps, each lasting duration ÷ (2 × frequency) ms with integer division.
     * Example: 1000 ms at frequency 5 gives 10 steps of 100 ms. A missing frequency, or one below
     * 1, becomes 5. A missing entity, or a duration below 1, returns null.
     */
    @Nullable
    public Integer flashBLPoint(BLPointEntity oBLPoint, Integer iDuration, Integer iFrequency, Integer iColorOn, Integer iColorOff) {
        if (oBLPoint == null || iDuration == null || iDuration < 1) {
            return null;
        }
        iFrequency = IntegerUtils.parseToNotNullable(iFrequency);
        if (iFrequency < 1) iFrequency = 5;
        PAttributesModel oLPAttributes = oBLPoint.getPaintAttributes();
        int iMaxFrequency = iFrequency * 2;
        int iSleep = iDuration / iMaxFrequency;
        if (iColorOn == null) {
            iColorOn = Application.Color.GREEN__LIGHT__2;
        }
        final int fiSleep = iSleep;
        final int fiMaxFrequency = iMaxFrequency;
        final Integer fiColorOn = iColorOn;
        final Integer fiColorOff = iColorOff;
        final PAttributesModel foLPAttributes = oLPAttributes;
        return ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Even steps clear the point's paint attributes and apply the off colour if one is
                // given. Odd steps apply the on colour with stroke 4, so the first step shows the
                // off state. Every step requests a redraw through runOnForeground and then sleeps.
                // An interrupt request ends the task before the next step, without the final
                // clear.
                for (int i = 0; i < fiMaxFrequency; i++) {
                    if (ThreadController.isBackgroundInterruptRequested(Thread.currentThread())) {
                        return;
                    }
                    if (i % 2 != 0) {
                        foLPAttributes
                                .setColor(fiColorOn)
                                .setStrokeWidth(4f)
                        ;
                    } else {
                        foLPAttributes
                                .clear();
                        if (fiColorOff != null) {
                            foLPAttributes
                                    .setColor(fiColorOff);
                        }
                    }
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                    try {
                        Thread.sleep(fiSleep);
                    } catch (Exception ignored) {
                    }
                }
                // After a full run the attributes are cleared and one more redraw is requested, so
                // the point returns to its plain paint.
                foLPAttributes
                        .clear();
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            }
        });
    }

    /**
     * Recomputes the geographic min, centre and max points from the current window and copies the
     * min and max into the bounds rectangle. It then raises the bounds-resized event. It must
     * follow every change of the window, which is why onTouch, onScale and the fitting code call
     * it after moving the window.
     */
    public final void refreshGeoPoints() {
        _oMinGeoPoint = calcRealGeographicPoint(_dRealMinX, _dRealMinY);
        _oCenterGeoPoint = calcRealGeographicPoint(getRealXCenter(), getRealYCenter());
        _oMaxGeoPoint = calcRealGeographicPoint(_dRealMaxX, _dRealMaxY);
        _oGeoBounds.getNordEstPoint().setLatitude(_oMaxGeoPoint.getLatitude()).setLongitude(_oMaxGeoPoint.getLongitude()).setAltitude(_oMaxGeoPoint.getAltitude());
        _oGeoBounds.getSouthWestPoint().setLatitude(_oMinGeoPoint.getLatitude()).setLongitude(_oMinGeoPoint.getLongitude()).setAltitude(_oMinGeoPoint.getAltitude());
        _oGeoBounds.calcBounds();
        _Events_OnBoundsResized.dispatchEvents();
    }

    public final boolean hasPreferences() {
        return _oPreferences != null;
    }

    public final boolean hasBook() {
        return _oBook != null;
    }

    public final boolean hasContext() {
        return _oContext != null;
    }

    public final boolean hasRadioController() {
        return _oRadioController != null && _oRadioController.isWhole();
    }

    /**
     * Resolves the database controllers from the book only when its connection is whole. Otherwise
     * every controller is set to null, and isSQLReady() then reports false. It returns this, so
     * calls can be chained.
     */
    public CADEngine invalidateSQLDBController() {
        if (hasBook() && _oBook.isSQLDBConnectionWhole()) {
            sqlController = _oBook.getSQLDBController();
            layerController = _oBook.getSQLDBController(BLayerDBController.class);
            layersController = _oBook.getSQLDBController(BLayersDBController.class);
            pointsController = _oBook.getSQLDBController(BLPointsDBController.class);
            circlesController = _oBook.getSQLDBController(BLCirclesDBController.class);
            polyLinesController = _oBook.getSQLDBController(BLPolyLinesDBController.class);
            linesController = _oBook.getSQLDBController(BLLinesDBController.class);
            textsController = _oBook.getSQLDBController(BLTextsDBController.class);
            rastersController = _oBook.getSQLDBController(BLRastersDBController.class);
        } else {
            sqlController = null;

            layerController = null;
            layersController = null;
            pointsController = null;
            circlesController = null;
            polyLinesController = null;
            linesController = null;
            textsController = null;
            rastersController = null;
        }
        return this;
    }

    @Nullable
    public SMoveCommandTool newSMoveCommandTool() {
        try {
            return (SMoveCommandTool) executeCommandTool(new SMoveCommandTool(this, _oSnapsPreferences));
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public SelectionCommandTool newSelectionCommandTool() {
        try {
            return (SelectionCommandTool) executeCommandTool(new SelectionCommandTool(this));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Admits a tool only when there is a layer controller and an active layer that is visible and
     * unlocked. The tool then gets its stop listener and is returned, not yet started. A failing
     * layer check shows one error dialog: no layer takes precedence over invisible, and invisible
     * over locked, so a locked and invisible layer reports invisible. A null tool or a missing
     * controller returns null without a dialog.
     */
    @Nullable
    public final ICommandTool executeCommandTool(ICommandTool oCommandTool) {
        if (oCommandTool != null && layerController != null) {
            BLayerModel oActiveLayer = layerController.getActive();
            String sMessage;
            if (oActiveLayer == null || oActiveLayer.getIsLocked() || !oActiveLayer.getIsVisible()) {
                if (oActiveLayer == null) {
                    sMessage = Application.String.CADENGINE__LAYER_SELECT;
                } else if (!oActiveLayer.getIsVisible()) {
                    sMessage = Application.String.CADENGINE__LAYER_INVISIBLE;
                } else {
                    sMessage = Application.String.CADENGINE__LAYER_BLOCKED;
                }
                Dialog oDialog = AlertDialogController.createError(
                        Application.String.CADENGINE__EXECUTE_COMMAND,
                        sMessage,
                        null);
                if (oDialog != null) {
                    oDialog.show();
                }
                return null;
            }

            addStopEvent(oCommandTool);

            return oCommandTool;
        }
        return null;
    }

    /**
     * Unlike the ID-based findEntity above, this one matches with the model's equals(), so what
     * counts as a match is up to that model type.
     */
    @Nullable
    public <BEntityType extends AEntity<?, ModelType>, ModelType extends IModel> BEntityType findEntity(ModelType oModel) {
        if (oModel == null) {
            return null;
        }
        AEntity oAEntity = firstEntity;
        while (oAEntity != null) {
            if (!oModel.equals(oAEntity.asModel())) {
                oAEntity = oAEntity.getNextEntity();
                continue;
            }
            @SuppressWarnings("unchecked") BEntityType oBEntityTypeTmp = (BEntityType) oAEntity;
            return oBEntityTypeTmp;
        }
        return null;
    }

    /**
     * Looks up the tool under the exact key given, so persistent tools are found by class name and
     * non-persistent ones by UNKNOWN_CAD_ENGINE_KEY.
     */
    public final boolean hasActiveCommandTool(String sCommandToolName) {
        return getActiveCommandTool(sCommandToolName) != null;
    }
}
