/*
 * Keeps the CAD drawing window as a rectangle in real (map) coordinates, converts between real and
 * screen coordinates, and keeps a doubly linked list of entities loaded from the book's SQLite
 * database. Each frame, draw clears the per-paint buffers, lets every entity and the cursor fill
 * them with screen-space lines, points, circles, rectangles, texts, paths and bitmaps, and then
 * draws them onto the canvas paint by paint. Touch drags and pinch gestures move or resize the
 * window, write it into the book's CAD preferences and notify the bounds and scale listeners.
 * Command tools are stored by key in commandsDeepByKey and are created through factory methods
 * that first check the active layer. Once a view, a book and an open database are present, the
 * constructor waits in the background for a positive size before it restores the bounds and sets
 * _initialized, and drawing is refused until then.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule;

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

import it.quatalia.gsark.Controllers.Networks.NetworkController;
import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsHandler;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.gssoftwarehandler.gsSoftwareHandler;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Broadcasts.Receivers.NetworkBroadcastReceiver;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Controllers.BluetoothController;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Controllers.Text2SpeechController;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Enums.Screens.ESOrientation;
import it.quatalia.tpad.Interfaces.Activities.IActivity;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles.BLCirclesGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines.BLLinesGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.BLPolyLinesGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Rasters.BLRastersGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts.BLTextsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayersDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Circles.BLCirclesDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Lines.BLLinesDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.PolyLines.BLPolyLinesDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Rasters.BLRastersDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Texts.BLTextsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Rasters.BLRasterModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BReferenceSystemPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs.CAveragePointCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs.CCircularCurvedStake;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs.CDivideInEqualPart;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs.CFourthRectanglePoint;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs.CIntersectionBySlope;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs.CPointForExtension;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs.CPointForIntersection;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs.CPointForProjection;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs.CPointIrradiation;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs.CPointOnDevelopArc;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs.CPointSquare;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs.CRegularGrid;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs.CSlopeFromTwoPoint;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.DeepCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Draws.DBLCircleCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Draws.DBLLineCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Draws.DBLPointCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Draws.DBLPolyLineCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Draws.DBLTextCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Measures.BMAreaCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Measures.BMDistanceBetweenTwoPointsCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Measures.BMPerimeterCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios.RIntersectionPointCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios.RTrackPointCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Raster.RasterCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Selections.SMoveCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Selections.SelectionCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Views.VWindowZoomCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.DataTypes.ConcurrentEntitiesList;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Measures.BMeasureEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Rasters.BLRasterEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Rectangles.RectangleEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Actions.EMotionAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.CommandTools.IDeepCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Bitmaps.Bitmap2DrawModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Circles.Circle3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point1DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.PolyLines.APolyLineGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Texts.Text2DrawModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Scales.Events.ScaleEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Modules.Modules;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Views.CADView;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
import it.quatalia.tpad.Utils.DeviceUtils;
import it.quatalia.tpad.Utils.ScreenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All fields are public and mutable, so code that writes the bounds or sizes directly skips
 * refreshBounds, saveCADPreferences and the listener dispatch that the setters and gesture
 * handlers perform.
 */
public class CADEngine {

    // Reflection handles used to re-bind deep copied entities to this engine
    public static Field _fieldTransientID;
    public static Field _fieldAEntityEngine;
    public static Field _fieldBLTextEngine;
    public static Field _fieldBLPointEngine;
    public static Field _fieldBLLineEngine;
    public static Field _fieldBLPolyLineEngine;
    public static Field _fieldBLCircleEngine;
    public static Field _fieldRectangleEngine;

    public static final Object lock = new Object();

    /**
     * Set by setWidth only after initialization; updateAspectRatio clears it together with
     * heightChanged once both dimensions have changed.
     */
    public boolean widthChanged;
    public boolean heightChanged;
    /**
     * Width divided by height, or zero while the height is zero; onScale and
     * resizeRealBoundsUsingValues use it to derive one axis span from the other.
     */
    public double _aspectRatio;
    public BLayersDBController _layersDBController;
    public BLPointsDBController _pointsDBController;
    public BLCirclesDBController _circlesDBController;
    public BLLinesDBController _linesDBController;
    public BLPolyLinesDBController _polyLinesDBController;
    public BLTextsDBController _textsDBController;
    public BLRastersDBController _rastersDBController;
    /**
     * Visible real rectangle rebuilt at the start of each draw from the real bounds plus
     * _realBoundsOffset; it is null before the first draw, so every out-of-screen test reports
     * true until then.
     */
    public Rectangle2DGmtModel _screenBounds;
    public double _reservedRealXDifference;
    public double _reservedRealYDifference;
    public ESOrientation _orientation;
    /**
     * True while draw runs; canDraw refuses a new draw while it is set.
     */
    public boolean _drawing;
    /**
     * Initial list capacity for the rectangle draw buffers; newEntity grows it, as it grows the
     * other capacity fields below, as entities are created.
     */
    public int _rectangleCapacity;
    public TouchEventModel lastTouchEvent;
    public AEntity _firstEntity;
    public AEntity _lastEntity;
    public gsSoftwareHandler _softwareHandler;
    public SQLiteDBController _sqlDBController;
    /**
     * True between onScaleBegin and onScaleEnd; while set, onTouch does not translate the view, so
     * a pinch cannot also drag.
     */
    public boolean _scaling;
    public BLayerDBController _activeLayerDBController;
    /**
     * Real point that was under the finger when the current drag began; it is cleared on every
     * non-drag touch, on rejected events and at the start and end of a scale gesture, so the next
     * drag re-anchors.
     */
    public Point2DGmtModel _touchAnchorPoint = null;
    public Modules modules = new Modules();
    /**
     * Its onReceive is run on a background thread each time startCommandTool starts a tool.
     */
    public NetworkBroadcastReceiver _networkReceiver;
    /**
     * Real offsets added to the south-west and north-east corners when building _screenBounds;
     * centerRealPointOnScreen also uses half of its width and height.
     */
    public Rectangle2DGmtModel _realBoundsOffset;
    /**
     * Together with the next two fields, recomputed by notifyBoundsChanged; they become null when
     * the book's reference-system preferences are missing or the conversion fails.
     */
    public Point3DGgrModel _minRealGeographicPoint;
    public Point3DGgrModel _realCenterGeographicPoint;
    public Point3DGgrModel _maxRealGeographicPoint;
    public String className;
    public String _pendingText;
    public String _commandMessage;
    public int _drawWaiting;
    public int _textCapacity;
    public int _circleCapacity;
    public int _lineCapacity;
    public int _pointCapacity;
    public int _height;
    public int _width;
    /**
     * Lower limit on the view span used when zooming in and when fitting bounds; the default of
     * zero means only the collapse guard in onScale stops zooming in.
     */
    public double _minRealYDifference;
    public double _minRealXDifference;
    public double _maxRealY;
    public double _maxRealX;
    public double _minRealY;
    public double _minRealX;
    /**
     * Upper limit on the view span used when zooming out and when fitting bounds; it defaults to
     * 6,000,000 real units.
     */
    public double _maxRealYDifference;
    public double _maxRealXDifference;
    /**
     * Screen-space margin that onScale converts into real units for each pinch step, so every step
     * moves each side by the same number of screen units whatever the current zoom.
     */
    public double _zoomFactor;
    public double _reservedMinScreenX;
    public double _reservedMaxScreenX;
    public double _reservedMinScreenY;
    public double _reservedMaxScreenY;
    public double _reservedMinRealX;
    public double _reservedMaxRealX;
    public double _reservedMinRealY;
    public double _reservedMaxRealY;
    /**
     * Cumulative product of the pinch factors; onScale compares it with the new product to decide
     * between zooming in and zooming out.
     */
    public double _scaleFactor;
    public EventsTHandler<String> commandActionEvents;
    public EventsTHandler<String> commandMessageEvents;
    public EventsHandler initializedEvents;
    public EventsHandler drawEvents;
    public EventsHandler aspectRatioEvents;
    public EventsTHandler<TouchEventModel> touchEvents;
    public EventsHandler boundsResizedEvents;
    public EventsHandler scaleChangedEvents;
    public EventsTHandler<Double> entitiesLoadingEvents;
    /**
     * Named entity lists created on demand by addgetEntitiesList.
     */
    public ConcurrentHashMap<String, ConcurrentEntitiesList> entitiesByKey;
    public boolean _cursorHighlight;
    public boolean _initialized;
    public boolean _fastActionsEnabled;
    public boolean _drawCursorEnabled;
    public boolean _drawEntitiesEnabled;
    public boolean _scalingEnabled;
    public boolean _translatingEnabled;
    /**
     * Cursor position in real coordinates; drawCursor centres the crosshair on it and
     * saveCADPreferences stores it.
     */
    public Point2DGmtModel _cursorPoint;
    /**
     * Optional cursor styling; drawCursor copies each attribute that is not null over its
     * defaults.
     */
    public PAttributesModel _cursorPAttributes;
    public EMotionAction motionAction;
    public EMotionAction lastMotionAction;
    /**
     * Active command tools by key; a key holds at most one tool, and because non-persistent tools
     * all share the engine class name as their key, only one of them can be active at a time.
     */
    public ConcurrentHashMap<String, IDeepCommandTool> commandsDeepByKey;
    /**
     * Id of the stop listener that trackCommandTool registered on each tool, by the same key, so
     * removeTrackedCommandTool can detach it.
     */
    public ConcurrentHashMap<String, Integer> iOnStopEventsByKey;
    public SharedPreferencesController _sharedPreferencesController;
    public Context _context;
    public BookModel _book;
    public BPreferencesModel _bookPreferences;
    public BGNSSPreferencesModel _bookGNSSPreferences;
    public BRSPlanimetryPreferencesModel _bookRSPreferencesPlanimetry;
    public BRSRotoTranslationPreferencesModel _bookRSPreferencesRotoTranslation;
    public BCADSnapsPreferencesModel _bookCADSnapsPreferences;
    public CADView _cadView;
    public PreferencesModel _preferences;
    public RadioController _radioController;
    public PaintModel _basePaint;
    /**
     * Distinct paints of the current frame; a paint's index in this list is the key into every
     * *ByPaint map below, so the list and the maps must be cleared together, as draw does.
     */
    public List<PaintModel> paintModels;
    /**
     * Flat buffer of x1, y1, x2, y2 screen values per paint, in the layout Canvas.drawLines
     * expects.
     */
    public ConcurrentHashMap<Integer, List<Float>> linesByPaint;
    /**
     * Flat buffer of x, y screen values per paint, in the layout Canvas.drawPoints expects.
     */
    public ConcurrentHashMap<Integer, List<Float>> pointsByPaint;
    /**
     * A single path per paint; putPath2Draw replaces any path already stored under the same paint.
     */
    public ConcurrentHashMap<Integer, Path> pathsByPaint;
    /**
     * Flat buffer of centre x, centre y and radius triples per paint.
     */
    public ConcurrentHashMap<Integer, List<Float>> circlesByPaint;
    /**
     * Flat buffer of left, top, right, bottom quadruples per paint.
     */
    public ConcurrentHashMap<Integer, List<Float>> rectanglesByPaint;
    public ConcurrentHashMap<Integer, List<Text2DrawModel>> textsByPaint;
    public ConcurrentHashMap<Integer, List<Bitmap2DrawModel>> bitmapsByPaint;


    /**
     * Sets every field to its default, caches the book's preference sub-models and database
     * controllers, and binds itself to the view. The wait parameter is not read here.
     * Initialization continues on a background thread, so _initialized stays false and draw does
     * nothing until that thread has restored the bounds.
     */
    public CADEngine(final int wait,
                     final Context context,
                     BookModel book,
                     final PreferencesModel preferences,
                     final RadioController radioController,
                     final SharedPreferencesController sharedPreferencesController,
                     final NetworkBroadcastReceiver networkReceiver,
                     final CADView cadView) {
        _networkReceiver = networkReceiver;
        _realBoundsOffset = new Rectangle2DGmtModel();
        _minRealGeographicPoint = new Point3DGgrModel();
        _realCenterGeographicPoint = new Point3DGgrModel();
        _maxRealGeographicPoint = new Point3DGgrModel();
        className = getClass().getName();
        _pendingText = "";
        _commandMessage = "";
        _drawWaiting = 0;
        _textCapacity = 0;
        _circleCapacity = 0;
        _lineCapacity = 0;
        _pointCapacity = 0;
        _height = 0;
        _width = 0;
        _minRealYDifference = 0.0d;
        _minRealXDifference = 0.0d;
        _maxRealY = 0.0d;
        _maxRealX = 0.0d;
        _minRealY = 0.0d;
        _minRealX = 0.0d;
        // The maximum spans match on both axes, so the limit works the same in portrait and
        // landscape.
        _maxRealYDifference = 6000000.0d;
        _maxRealXDifference = 6000000.0d;
        _zoomFactor = 25.0d;
        _reservedMinScreenX = 0.0d;
        _reservedMaxScreenX = 0.0d;
        _reservedMinScreenY = 0.0d;
        _reservedMaxScreenY = 0.0d;
        _reservedMinRealX = 0.0d;
        _reservedMaxRealX = 0.0d;
        _reservedMinRealY = 0.0d;
        _reservedMaxRealY = 0.0d;
        _scaleFactor = 1.0d;
        commandActionEvents = new EventsTHandler<String>();
        commandMessageEvents = new EventsTHandler<String>();
        initializedEvents = new EventsHandler();
        drawEvents = new EventsHandler();
        aspectRatioEvents = new EventsHandler();
        touchEvents = new EventsTHandler<TouchEventModel>();
        boundsResizedEvents = new EventsHandler();
        scaleChangedEvents = new EventsHandler();
        entitiesLoadingEvents = new EventsTHandler<Double>();
        entitiesByKey = new ConcurrentHashMap<>();

        _cursorHighlight = false;
        _initialized = false;
        _fastActionsEnabled = true;
        _drawCursorEnabled = true;
        _drawEntitiesEnabled = true;
        _scalingEnabled = true;
        _translatingEnabled = true;
        _cursorPoint = new Point2DGmtModel();
        _cursorPAttributes = new PAttributesModel();
        lastMotionAction = motionAction = EMotionAction.NONE;
        commandsDeepByKey = new ConcurrentHashMap<>();
        iOnStopEventsByKey = new ConcurrentHashMap<>();

        _sharedPreferencesController = sharedPreferencesController;
        _context = context;
        _book = book;

        // Without a book, the book preference fields stay null; calcRealGeographicPoint then
        // returns null and the factories that pass those preferences receive null.
        if (book != null) {
            _bookPreferences = book.getPreferences();
            _bookGNSSPreferences = _bookPreferences.getGNSSPreferences();
            BReferenceSystemPreferencesModel referenceSystemPreferences = _bookPreferences.getReferenceSystemPreferences();
            _bookRSPreferencesPlanimetry = referenceSystemPreferences.getPlanimetryPreferences();
            _bookRSPreferencesRotoTranslation = referenceSystemPreferences.getRotoTranslationPreferences();
            _bookCADSnapsPreferences = _bookPreferences.getCADPreferences().getSnapsPreferences();
        }

        _cadView = cadView;
        _preferences = preferences;
        _radioController = radioController;

        _basePaint = new PaintModel();
        paintModels = Collections.synchronizedList(new ArrayList<PaintModel>());
        linesByPaint = new ConcurrentHashMap<>();
        pointsByPaint = new ConcurrentHashMap<>();
        pathsByPaint = new ConcurrentHashMap<>();
        circlesByPaint = new ConcurrentHashMap<>();
        rectanglesByPaint = new ConcurrentHashMap<>();
        textsByPaint = new ConcurrentHashMap<>();
        bitmapsByPaint = new ConcurrentHashMap<>();

        // Builds the database controllers before the background thread, which tests isDBOpened
        // through _sqlDBController.
        invalidateSQLDBController();

        // Without a view nothing starts the initialization, so the engine stays uninitialized and
        // cannot draw.
        if (!hasCADView()) return;

        _cadView.setEngine(this);

        ThreadController.runOnBackground(new Runnable() {

            @Override
            public void run() {
                // Initialization is skipped entirely when there is no book or the database is
                // closed; no initialized event is fired in that case.
                if (hasBook() && isDBOpened()) {
                    // Waits until the view has been measured
                    boolean reverse = false;
                    // Polls every 40 ms until the view has reported a positive width and height
                    // and the aspect ratio is positive; the negated comparison also keeps waiting
                    // on NaN. An interrupt request or a failed sleep ends the thread without
                    // initializing.
                    while (!reverse) {
                        if (ThreadController.isBackgroundInterruptRequested(Thread.currentThread())) {
                            return;
                        }
                        try {
                            Thread.sleep(40);
                        }
                        catch (Exception ex) {
                            return;
                        }
                        reverse = true;
                        if (_height <= 0 || _width <= 0) {
                            reverse = false;
                        }
                        else if (!(_aspectRatio > 0d)) {
                            reverse = false;
                        }
                    }
                    try {
                        // Each reflective lookup sits in its own try, so one missing field leaves
                        // only its own static handle null and the others are still resolved;
                        // deepCopyEntity needs these handles.
                        _fieldTransientID = AEntity.class.getDeclaredField("_iTransientID");
                        _fieldTransientID.setAccessible(true);
                    }
                    catch (Exception ex) {
                        //Non fare nulla
                    }
                    try {
                        _fieldAEntityEngine = AEntity.class.getDeclaredField("_oCADEngine");
                        _fieldAEntityEngine.setAccessible(true);
                    }
                    catch (Exception ex) {
                        //Non fare nulla
                    }
                    try {
                        _fieldBLTextEngine = BLTextEntity.class.getDeclaredField("_oCADEngine");
                        _fieldBLTextEngine.setAccessible(true);
                    }
                    catch (Exception ex) {
                        //Non fare nulla
                    }
                    try {
                        _fieldBLPointEngine = BLPointEntity.class.getDeclaredField("_oCADEngine");
                        _fieldBLPointEngine.setAccessible(true);
                    }
                    catch (Exception ex) {
                        //Non fare nulla
                    }
                    try {
                        _fieldBLLineEngine = BLLineEntity.class.getDeclaredField("_oCADEngine");
                        _fieldBLLineEngine.setAccessible(true);
                    }
                    catch (Exception ex) {
                        //Non fare nulla
                    }
                    try {
                        _fieldBLPolyLineEngine = BLPolyLineEntity.class.getDeclaredField("_oCADEngine");
                        _fieldBLPolyLineEngine.setAccessible(true);
                    }
                    catch (Exception ex) {
                        //Non fare nulla
                    }
                    try {
                        _fieldBLCircleEngine = BLCircleEntity.class.getDeclaredField("_oCADEngine");
                        _fieldBLCircleEngine.setAccessible(true);
                    }
                    catch (Exception ex) {
                        //Non fare nulla
                    }
                    try {
                        _fieldRectangleEngine = RectangleEntity.class.getDeclaredField("_oCADEngine");
                        _fieldRectangleEngine.setAccessible(true);
                    }
                    catch (Exception ex) {
                        //Non fare nulla
                    }

                    // Restores the window, scale and cursor saved by saveCADPreferences only when
                    // the preferences were marked complete.
                    BCADPreferencesModel CADPreferences = _bookPreferences.getCADPreferences();
                    if (CADPreferences.getIsCompleted()) {
                        _minRealX = CADPreferences.getMinRealX();
                        _maxRealX = CADPreferences.getMaxRealX();
                        _maxRealY = CADPreferences.getMaxRealY();
                        _minRealY = CADPreferences.getMinRealY();
                        _scaleFactor = CADPreferences.getScaleFactor();
                        _cursorPoint.setX(CADPreferences.getCursorPoint().getX())
                                .setY(CADPreferences.getCursorPoint().getY());
                    } else {
                        // With no saved state, starts with a 25 by 25 real-unit window centred on
                        // a fixed default point, at scale 1.
                        _minRealX = -12.5d;
                        _maxRealX = 12.5d;
                        _minRealY = -12.5d;
                        _maxRealY = 12.5d;
                        _minRealX += 292321.98141689535d;
                        _maxRealX += 292321.98141689535d;
                        _minRealY += 4642008.865024161d;
                        _maxRealY += 4642008.865024161d;
                        _scaleFactor = 1d;
                    }

                    // Records the orientation so that updateAspectRatio can later tell whether a
                    // size change was a rotation.
                    _orientation = ScreenUtils.getOrientation();
                    // Clears the flags so that sizes reported while waiting do not count as a
                    // change after initialization.
                    heightChanged = false;
                    widthChanged = false;
                    // Set before refreshBounds so that bound changes and draws are accepted from
                    // here on.
                    _initialized = true;

                    // Refits the current bounds to the aspect ratio. For example, in portrait with
                    // an X span of 25 and an aspect ratio of 0.5, the Y span becomes 25 / 0.5 =
                    // 50, centred on the old Y centre.
                    refreshBounds();
                    // Saving, listener dispatch and the bounds notification run on the foreground
                    // thread, in that order, after the bounds are final.
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            saveCADPreferences();
                            initializedEvents.dispatchEvents();
                            notifyBoundsChanged();
                            scaleChangedEvents.dispatchEvents();
                        }
                    });
                }
            }
        });
    }

    /**
     * Either builds every layer and entity controller on the book's SQL controller or sets them
     * all to null. Callers such as loadEntitiesFromDB use the controllers without null checks, so
     * they must first confirm the database is open.
     */
    public CADEngine invalidateSQLDBController() {
        BookModel book = _book;
        if (book != null && book.isSQLDBConnectionWhole()) {
            _sqlDBController = _book.getSQLDBController();
            _activeLayerDBController = new BLayerDBController(_sqlDBController);
            _layersDBController = new BLayersDBController(_sqlDBController);
            _pointsDBController = new BLPointsDBController(_sqlDBController);
            _circlesDBController = new BLCirclesDBController(_sqlDBController);
            _polyLinesDBController = new BLPolyLinesDBController(_sqlDBController);
            _linesDBController = new BLLinesDBController(_sqlDBController);
            _textsDBController = new BLTextsDBController(_sqlDBController);
            _rastersDBController = new BLRastersDBController(_sqlDBController);
        }
        else {
            _sqlDBController = null;
            _activeLayerDBController = null;
            _layersDBController = null;
            _pointsDBController = null;
            _circlesDBController = null;
            _polyLinesDBController = null;
            _linesDBController = null;
            _textsDBController = null;
            _rastersDBController = null;
        }
        return this;
    }

    /**
     * Each of the four span-limit setters stores the limit and refits the current bounds at once,
     * so the new limit takes effect without waiting for the next gesture.
     */
    public CADEngine setMinRealYDifference(Double value) {
        _minRealYDifference = DoubleUtils.parseToNotNullable(value);
        refreshBounds();
        return this;
    }

    public CADEngine setMinRealXDifference(Double value) {
        _minRealXDifference = DoubleUtils.parseToNotNullable(value);
        refreshBounds();
        return this;
    }

    public CADEngine setMaxRealYDifference(Double value) {
        _maxRealYDifference = DoubleUtils.parseToNotNullable(value);
        refreshBounds();
        return this;
    }

    public CADEngine setMaxRealXDifference(Double value) {
        _maxRealXDifference = DoubleUtils.parseToNotNullable(value);
        refreshBounds();
        return this;
    }

    public double getMinRealYDifference() {
        return _minRealYDifference;
    }

    public double getMinRealXDifference() {
        return _minRealXDifference;
    }

    public double getMaxRealYDifference() {
        return _maxRealYDifference;
    }

    public double getMaxRealXDifference() {
        return _maxRealXDifference;
    }

    public double getZoomFactor() {
        return _zoomFactor;
    }

    public Rectangle2DGmtModel getRealBoundsOffset() {
        return _realBoundsOffset;
    }

    public String getCommandMessage() {
        return _commandMessage;
    }

    public Point2DGmtModel getCursorPoint() {
        return _cursorPoint;
    }

    public PAttributesModel getCursorPAttributes() {
        return _cursorPAttributes;
    }

    public boolean getIsInitialized() {
        return _initialized;
    }

    public double getMinRealX() {
        return _minRealX;
    }

    public double getMinRealY() {
        return _minRealY;
    }

    public double getMaxRealX() {
        return _maxRealX;
    }

    public double getMaxRealY() {
        return _maxRealY;
    }

    public boolean getDrawEntities() {
        return _drawEntitiesEnabled;
    }

    public boolean getDrawCursor() {
        return _drawCursorEnabled;
    }

    public int getDrawWaiting() {
        return _drawWaiting;
    }

    public boolean getIsTranslatingEnabled() {
        return _translatingEnabled;
    }

    public boolean getIsScalingEnabled() {
        return _scalingEnabled;
    }

    public boolean getIsCursorHighlight() {
        return _cursorHighlight;
    }

    public int getWidth() {
        return _width;
    }

    /**
     * Midpoint of the visible real X range; getRealYCenter works the same way on Y.
     */
    public double getRealXCenter() {
        return (_maxRealX + _minRealX) / 2.0;
    }

    public double getRealYCenter() {
        return (_maxRealY + _minRealY) / 2.0;
    }

    /**
     * Width of the visible real range; getRealYDifference gives the height.
     */
    public double getRealXDifference() {
        return _maxRealX - _minRealX;
    }

    public double getRealYDifference() {
        return _maxRealY - _minRealY;
    }

    public double getScaleFactor() {
        return _scaleFactor;
    }

    public PaintModel getBasePaint() {
        return _basePaint;
    }

    public int getHeight() {
        return _height;
    }

    public Modules getModules() {
        return modules;
    }

    /**
     * Each of the four converters passes the current size and bounds to ScreenUtils, so results
     * change after any pan, zoom or resize.
     */
    public double realToScreenX(double x) {
        return ScreenUtils.realToScreenX(x, _width, _height, _minRealX, _minRealY, _maxRealX, _maxRealY);
    }

    public double realToScreenY(double y) {
        return ScreenUtils.realToScreenY(y, _width, _height, _minRealX, _minRealY, _maxRealX, _maxRealY);
    }

    public double screenToRealX(double x) {
        return ScreenUtils.screenToRealX(x, _width, _height, _minRealX, _minRealY, _maxRealX, _maxRealY);
    }

    public double screenToRealY(double y) {
        return ScreenUtils.screenToRealY(y, _width, _height, _minRealX, _minRealY, _maxRealX, _maxRealY);
    }

    /**
     * Dividing a screen distance by this factor gives a real distance, as onScale and
     * centerRealPointOnScreen do.
     */
    public double calcTransformationFactor() {
        return ScreenUtils.calcTransformationFactor(_width, _height, _minRealX, _minRealY, _maxRealX, _maxRealY);
    }

    /**
     * The fast-actions flag is only stored and returned here.
     */
    public boolean areFastActionsEnabled() {
        return _fastActionsEnabled;
    }

    public void disableFastActions() {
        _fastActionsEnabled = false;
    }

    public void enableFastActions() {
        _fastActionsEnabled = true;
    }

    public void setGSSoftwareHandler(gsSoftwareHandler softwareHandler) {
        _softwareHandler = softwareHandler;
    }

    /**
     * Each addEdit method returns the listener id that the Integer overloads of the matching
     * remove method accept.
     */
    public Integer addEditOnAspectRatioChangedEvent(AEventModel event) {
        return aspectRatioEvents.addEditEvent(event);
    }

    public Integer addEditOnBoundsResizedEvent(AEventModel event) {
        return boundsResizedEvents.addEditEvent(event);
    }

    public Integer addEditOnCommandActionChangedEvent(AEventTModel<String> event) {
        return commandActionEvents.addEditEvent(event);
    }

    public Integer addEditOnCommandMessageChangedEvent(AEventTModel<String> event) {
        return commandMessageEvents.addEditEvent(event);
    }

    public Integer addEditOnDrawEvent(AEventModel event) {
        return drawEvents.addEditEvent(event);
    }

    public Integer addEditOnEntitiesLoadingEvent(AEventTModel<Double> event) {
        return entitiesLoadingEvents.addEditEvent(event);
    }

    public Integer addEditOnInitializedEvent(AEventModel event) {
        return initializedEvents.addEditEvent(event);
    }

    public Integer addEditOnScaleChangedEvent(AEventModel event) {
        return scaleChangedEvents.addEditEvent(event);
    }

    public Integer addEditOnTouchEvent(AEventTModel<TouchEventModel> event) {
        return touchEvents.addEditEvent(event);
    }

    public boolean removeOnBoundsResizedEvent(AEventModel event) {
        return boundsResizedEvents.removeEvent(event);
    }

    public boolean removeOnCommandActionChangedEvent(Integer event) {
        return commandActionEvents.removeEvent(event);
    }

    public boolean removeOnCommandActionChangedEvent(AEventTModel<String> event) {
        return commandActionEvents.removeEvent(event);
    }

    public boolean removeOnCommandMessageChangedEvent(Integer event) {
        return commandMessageEvents.removeEvent(event);
    }

    public boolean removeOnCommandMessageChangedEvent(AEventTModel<String> event) {
        return commandMessageEvents.removeEvent(event);
    }

    public boolean removeOnDrawEvent(Integer event) {
        return drawEvents.removeEvent(event);
    }

    public boolean removeOnDrawEvent(AEventModel event) {
        return drawEvents.removeEvent(event);
    }

    public boolean removeOnEntitiesLoadingEvent(Integer event) {
        return entitiesLoadingEvents.removeEvent(event);
    }

    public boolean removeOnEntitiesLoadingEvent(AEventTModel<Double> event) {
        return entitiesLoadingEvents.removeEvent(event);
    }

    public boolean removeOnInitializedEvent(AEventModel event) {
        return initializedEvents.removeEvent(event);
    }

    public boolean removeOnScaleChangedEvent(AEventModel event) {
        return scaleChangedEvents.removeEvent(event);
    }

    public boolean removeOnTouchEvent(Integer event) {
        return touchEvents.removeEvent(event);
    }

    public boolean removeOnTouchEvent(AEventModel event) {
        return aspectRatioEvents.removeEvent(event);
    }

    public boolean removeOnTouchEvent(AEventTModel<TouchEventModel> event) {
        return touchEvents.removeEvent(event);
    }

    /**
     * The nullable setters below store the parsed value directly and trigger no refresh or event.
     */
    public void setDrawWaiting(Integer value) {
        _drawWaiting = IntegerUtils.parseToNotNullable(value);
    }

    public void setIsScalingEnabled(Boolean value) {
        _scalingEnabled = BooleanUtils.parseToNotNullable(value);
    }

    public void setIsCursorHighlight(Boolean value) {
        _cursorHighlight = BooleanUtils.parseToNotNullable(value);
    }

    public void setIsTranslatingEnabled(Boolean value) {
        _translatingEnabled = BooleanUtils.parseToNotNullable(value);
    }

    public void setDrawEntities(Boolean value) {
        _drawEntitiesEnabled = BooleanUtils.parseToNotNullable(value);
    }

    public void setDrawCursor(Boolean value) {
        _drawCursorEnabled = BooleanUtils.parseToNotNullable(value);
    }

    /**
     * After initialization, marks the width as changed so updateAspectRatio can detect a rotation
     * once the height also changes.
     */
    public void setWidth(Integer value) {
        _width = IntegerUtils.parseToNotNullable(value);
        if (_initialized) {
            widthChanged = true;
        }
        updateAspectRatio();
    }

    /**
     * After initialization, marks the height as changed, as setWidth does for the width.
     */
    public void setHeight(Integer value) {
        _height = IntegerUtils.parseToNotNullable(value);
        if (_initialized) {
            heightChanged = true;
        }
        updateAspectRatio();
    }

    public void setFirstEntity(AEntity firstEntity) {
        this._firstEntity = firstEntity;
    }

    public void setLastEntity(AEntity lastEntity) {
        this._lastEntity = lastEntity;
    }

    /**
     * For example, a width of 1080 and a height of 1920 give 1080 / 1920 = 0.5625. Aspect-ratio
     * listeners are told before any refit, and a zero height gives a ratio of zero instead of
     * dividing by zero.
     */
    public final void updateAspectRatio() {
        int height = _height;
        double previousAspectRatio = _aspectRatio;
        _aspectRatio = height == 0 ? 0.0d : (double) _width / height;
        // The aspect-ratio listeners are told whenever the ratio changes.
        if (_aspectRatio != previousAspectRatio) aspectRatioEvents.dispatchEvents();
        // Bounds are recalculated only once both dimensions changed and the orientation is different
        if (_initialized && widthChanged && heightChanged) {
            widthChanged = false;
            heightChanged = false;
            // If both sides changed but the orientation is the same, the flags are cleared and the
            // bounds are kept as they are.
            if (_orientation == ScreenUtils.getOrientation()) return;
            _orientation = ScreenUtils.getOrientation();
            refreshBounds();
        }
    }

    /**
     * Asks the view to redraw; a view must be set.
     */
    public void invalidate() {
        _cadView.invalidate();
    }

    /**
     * Points every entity whose model refers to a layer with the same ID at the given layer
     * instance, so the new layer attributes are used on the next draw. Layers with an ID below 1
     * are ignored and cause no redraw.
     */
    public void invalidate(BLayerModel layerModel) {
        if (layerModel != null && layerModel.getID() >= 1) {
            AEntity curEntity = _firstEntity;
            while (curEntity != null) {
                ABLEntity oBLEntity = curEntity.asBLEntity();
                if (oBLEntity == null) {
                    curEntity = curEntity.getNextEntity();
                    continue;
                }
                IBLModel oBLModel = oBLEntity.asModel();
                if (oBLModel == null) {
                    curEntity = curEntity.getNextEntity();
                    continue;
                }
                ADBModel oBLayerModel = oBLModel.getBLayer();
                if (oBLayerModel != null && oBLayerModel.getID() == layerModel.getID())
                    oBLModel.setBLayer(layerModel);
                curEntity = curEntity.getNextEntity();
            }
            invalidate();
        }
    }

    /**
     * Returns true when the event was handled; a handled event always saves the preferences,
     * notifies the bounds, reaches the touch listeners and every active tool, and requests a
     * redraw, even when nothing moved.
     */
    public boolean onTouch(TouchEventModel event) {
        if (hasCADView() && event != null && event.getAction() != TEAction.UNKNOWN) {
            // Single finger drag translates the view keeping the first touched real point under the finger
            if (!_scaling
                    && event.getAction() == TEAction.MOVE
                    && _translatingEnabled
                    && event.getPointerCount1() <= 1) {
                // The anchor comes from the gesture's first point and is captured only once per
                // drag; later moves use the current point.
                if (_touchAnchorPoint == null) {
                    _touchAnchorPoint = new Point2DGmtModel().setX(screenToRealX(event.getPoint0().getX()))
                            .setY(screenToRealY(event.getPoint0().getY()));
                }
                // For example, with an anchor at real X 100 and the finger now at real X 102,
                // deltaX is 2 and both X bounds drop by 2, so real X 100 is under the finger again
                // and the next move measures from there.
                double deltaX = screenToRealX(event.getPoint1().getX()) - _touchAnchorPoint.getX();
                double deltaY = screenToRealY(event.getPoint1().getY()) - _touchAnchorPoint.getY();
                _minRealX -= deltaX;
                _minRealY -= deltaY;
                _maxRealX -= deltaX;
                _maxRealY -= deltaY;
            }
            else {
                _touchAnchorPoint = null;
            }
            saveCADPreferences();
            notifyBoundsChanged();
            touchEvents.dispatchEvents(event);
            // Tools receive the event after the engine's own touch listeners; entries with an
            // empty key or a null tool are skipped.
            for (Map.Entry<String, IDeepCommandTool> enCommandTool : commandsDeepByKey.entrySet()) {
                if (Objects.isNull(enCommandTool)) continue;
                if (StringUtils.isNullOrEmpty(enCommandTool.getKey())) continue;
                IDeepCommandTool oCommandTool = enCommandTool.getValue();
                if (Objects.isNull(oCommandTool)) continue;
                oCommandTool.onTouch(event);
            }
            invalidate();
            return true;
        }
        // Events without a view, null events and unknown actions are not handled and end any drag
        // in progress.
        _touchAnchorPoint = null;
        return false;
    }

    /**
     * Clears the drag anchor so that a drag which follows the pinch re-anchors instead of jumping.
     */
    public boolean onScaleBegin() {
        _touchAnchorPoint = null;
        _scaling = true;
        return true;
    }

    public void onScaleEnd() {
        _touchAnchorPoint = null;
        _scaling = false;
    }

    /**
     * Only the direction of the pinch factor matters: each event moves every side by a fixed real
     * margin. For example, with a transformation factor of 10 and a zoom factor of 25, deltaX is
     * 2.5; with an aspect ratio of 0.5, deltaY is 5, so zooming in shrinks the X span by 5 and the
     * Y span by 10.
     */
    public boolean onScale(ScaleEventModel event) {
        if (hasCADView() && event != null && _scalingEnabled) {
            // Calcolo il coefficiente di trasformazione reale su schermo
            double factorTransformation = calcTransformationFactor();
            // Lo zoom finale
            double newScaleFactor = event.getFactor() * _scaleFactor;
            // I margini reali su X
            double deltaX = _zoomFactor / factorTransformation;
            // I margini reali su Y
            double deltaY;
            // A zero aspect ratio happens while the height is zero; using deltaX for Y then avoids
            // a division by zero.
            if (_aspectRatio != 0.0d) {
                deltaY = deltaX / _aspectRatio;
            }
            else {
                deltaY = deltaX;
            }
            // Se lo zoom è costante non faccio nulla
            if (_scaleFactor == newScaleFactor) {
                return false;
            }
            // Se lo zoom è aumentato
            if (_scaleFactor < newScaleFactor) {
                // Portrait checks the X span and landscape checks the Y span against the minimum;
                // when the limit is reached the event is refused and the scale factor does not
                // change.
                if (DeviceUtils.isPortraitOrientation() && getRealXDifference() <= _minRealXDifference
                        || DeviceUtils.isLandscapeOrientation() && getRealYDifference() <= _minRealYDifference)
                    return false;
                double newMinRealX = _minRealX + deltaX;
                _minRealX = newMinRealX;
                double newMinRealY = _minRealY + deltaY;
                _minRealY = newMinRealY;
                double newMaxRealX = _maxRealX - deltaX;
                _maxRealX = newMaxRealX;
                double newMaxRealY = _maxRealY - deltaY;
                _maxRealY = newMaxRealY;
                // Bounds that would collapse are restored
                if (newMinRealY >= newMaxRealY) {
                    _minRealY = newMinRealY - deltaY;
                    _maxRealY = newMaxRealY + deltaY;
                }
                if (newMinRealX >= newMaxRealX) {
                    _minRealX = newMinRealX - deltaX;
                    _maxRealX = newMaxRealX + deltaX;
                }
            }
            // Se lo zoom è ridotto
            else {
                // The limit is tested before growing, so the span can end up to two margins above
                // the maximum after the last accepted step.
                if (DeviceUtils.isPortraitOrientation() && getRealXDifference() > _maxRealXDifference
                        || DeviceUtils.isLandscapeOrientation() && getRealYDifference() > _maxRealYDifference)
                    return false;
                _minRealX -= deltaX;
                _minRealY -= deltaY;
                _maxRealX += deltaX;
                _maxRealY += deltaY;
            }
            // The scale factor is stored only after the bounds changed, so refused events leave it
            // unchanged.
            _scaleFactor = newScaleFactor;
            saveCADPreferences();
            notifyBoundsChanged();
            scaleChangedEvents.dispatchEvents();
            invalidate();
            return true;
        }
        return false;
    }

    public double getAspectRatio() {
        return _aspectRatio;
    }

    /**
     * Converts the min corner, the centre and the max corner into geographic points before telling
     * the bounds listeners, so listeners read current values through the getters.
     */
    public final void notifyBoundsChanged() {
        _minRealGeographicPoint = calcRealGeographicPoint(Double.valueOf(_minRealX), Double.valueOf(_minRealY));
        _realCenterGeographicPoint = calcRealGeographicPoint(Double.valueOf(getRealXCenter()), Double.valueOf(getRealYCenter()));
        _maxRealGeographicPoint = calcRealGeographicPoint(Double.valueOf(_maxRealX), Double.valueOf(_maxRealY));
        boundsResizedEvents.dispatchEvents();
    }

    /**
     * Refits the current bounds to the span limits and the aspect ratio without moving their
     * centre.
     */
    public final boolean refreshBounds() {
        return resizeRealBoundsUsingCurrent(null);
    }

    public final boolean resizeRealBoundsUsingCurrent(Double boundariesEpsilon) {
        return resizeRealBoundsUsingValues(new Double[]{_minRealX, _maxRealX}, new Double[]{_minRealY, _maxRealY}, boundariesEpsilon);
    }

    /**
     * Copies the window, scale and cursor into the book's CAD preferences model and marks it
     * complete, which the constructor checks before restoring them.
     */
    public final boolean saveCADPreferences() {
        if (!hasBook()) return false;
        BCADPreferencesModel CADPreferences = _book.getPreferences().getCADPreferences();
        CADPreferences.setMinRealX(_minRealX)
                .setMinRealY(_minRealY)
                .setMaxRealX(_maxRealX)
                .setMaxRealY(_maxRealY)
                .setScaleFactor(_scaleFactor);
        CADPreferences.getCursorPoint().setX(_cursorPoint.getX())
                .setY(_cursorPoint.getY());
        CADPreferences.complete();
        return true;
    }

    public final boolean isCommandToolActiveByKey(String key) {
        return Objects.nonNull(getActiveCommandTool(key));
    }

    @Nullable
    public final String commandToolKeyOf(IDeepCommandTool oDeepCommandTool) {
        return Objects.nonNull(oDeepCommandTool) ?
                commandToolKey(oDeepCommandTool.getCommandTool()) : null;
    }

    /**
     * Persistent tools are keyed by their own class name and others by the engine class name, so a
     * persistent tool can run alongside one non-persistent tool.
     */
    @Nullable
    public final String commandToolKey(ICommandTool oCommandTool) {
        if (oCommandTool == null) return null;
        return oCommandTool.getIsPersistent() ? oCommandTool.getClass().getName() : className;
    }

    /**
     * An active non-persistent tool must stop successfully before the new tool is stored. The tool
     * is registered before start so that it is already active while it starts, and it is removed
     * again if start returns false.
     */
    public boolean startCommandTool(ICommandTool oCommandTool) {
        String key = commandToolKey(oCommandTool);
        if (!StringUtils.isNullOrEmptyOrWhiteSpace(key) && (!isCommandToolActive() || stopCommandTool())) {
            IDeepCommandTool oDeepCommandTool = new DeepCommandTool(oCommandTool);
            commandsDeepByKey.put(key, oDeepCommandTool);
            if (!oDeepCommandTool.start()) {
                commandsDeepByKey.remove(key, oDeepCommandTool);
                return false;
            }
            ThreadController.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    _networkReceiver.onReceive();
                }
            });
            return true;
        }
        return false;
    }

    public boolean clearGarbage() {
        System.gc();
        return true;
    }

    /**
     * A null message is stored as a non-null string before the listeners receive it.
     */
    public void setCommandMessage(String message) {
        _commandMessage = StringUtils.parseToNotNullable(message);
        commandMessageEvents.dispatchEvents(_commandMessage);
    }

    /**
     * The epsilon is passed to the intersection test to widen the check; a null point or a window
     * not yet built counts as out of screen.
     */
    public boolean isRealPointOutOfScreen(Point2DGmtModel point, Double epsilon) {
        // Se non possiedo i dati sul punto è come se fosse fuori schermo
        if (point == null) return true;
        // Se non posseggo ancora il rettangolo dei confini reali visualizzati
        if (_screenBounds == null) return true;
        // Restituisco l'esito negativo della funzione di verifica
        return !GeometricUtils.isRectangleIntersectingPoint(_screenBounds, point, epsilon);
    }

    public boolean isRealPointOutOfScreen(Point2DGmtModel point) {
        if (point == null) return true;
        if (_screenBounds == null) return true;
        return !GeometricUtils.isRectangleIntersectingPoint(_screenBounds, point);
    }

    public boolean isRealLineOutOfScreen(Line2DGmtModel gmtLine) {
        if (gmtLine == null) return true;
        if (_screenBounds == null) return true;
        return !GeometricUtils.isRectangleIntersectingLine(_screenBounds, gmtLine);
    }

    public boolean isRealCircleOutOfScreen(Circle3DGmtModel gmtCircle) {
        if (gmtCircle == null) return true;
        if (_screenBounds == null) return true;
        return !GeometricUtils.isRectangleIntersectingCircle(_screenBounds, gmtCircle);
    }

    /**
     * The intersection test is run in both directions, so a rectangle that wholly encloses the
     * visible area still counts as on screen.
     */
    public boolean isRealRectangleOutOfScreen(Rectangle2DGmtModel rectangle) {
        if (rectangle == null) return true;
        if (_screenBounds == null) return true;
        return !GeometricUtils.isRectangleIntersectingRectangle(_screenBounds, rectangle)
                &&
                !GeometricUtils.isRectangleIntersectingRectangle(rectangle, _screenBounds);
    }

    @Nullable
    public Point3DGgrModel calcRealGeographicPoint(Point2DGmtModel point2DModel) {
        if (Objects.isNull(point2DModel)) return null;
        return calcRealGeographicPoint(Double.valueOf(point2DModel.getX()), Double.valueOf(point2DModel.getY()));
    }

    /**
     * Applies the optional roto-translation first, then converts either from the local system
     * around the book's local origin or from UTM, both on the WGS84 datum; a failed
     * roto-translation returns null.
     */
    @Nullable
    public Point3DGgrModel calcRealGeographicPoint(Double x, Double y) {
        if (_bookRSPreferencesRotoTranslation == null || _bookRSPreferencesPlanimetry == null) return null;
        x = DoubleUtils.parseToNotNullable(x);
        y = DoubleUtils.parseToNotNullable(y);

        Point3DGmtModel oTraslatedPoint = new Point3DGmtModel().setX(x).setY(y);

        // Se l'utente ha abilitato la Roto-Traslazione
        if (_bookRSPreferencesRotoTranslation.getIsEnabled()) {
            oTraslatedPoint = GeodesicUtils.RototraslatoToCartesiano(
                    oTraslatedPoint,
                    _bookRSPreferencesRotoTranslation.getTranslationPoint(),
                    _bookRSPreferencesRotoTranslation.getRotationAngle(),
                    _bookRSPreferencesRotoTranslation.getScaleFactor());
            if (oTraslatedPoint == null)
                return null;
        }

        if (_bookRSPreferencesPlanimetry.getCartesianRefenceSystem() == ERSPCartesian.LOCAL) {
            return GeodesicUtils.LocaliToGeografiche(
                    _bookRSPreferencesPlanimetry.getLocalOrigin(),
                    oTraslatedPoint,
                    GeodesicUtils.EUTMDatum.WGS84,
                    _bookRSPreferencesPlanimetry.getLocalAltitudeType());
        }

        short nUTMFuse = _bookRSPreferencesPlanimetry.getUTMFuse();

        // A UTM zone below 1 is replaced with zone 33.
        if (nUTMFuse < 1)
            nUTMFuse = 33;

        return GeodesicUtils.UTMToGeografiche(
                oTraslatedPoint,
                GeodesicUtils.EUTMDatum.WGS84,
                nUTMFuse);
    }

    public Point3DGgrModel getMinRealGeographicPoint() {
        return _minRealGeographicPoint;
    }

    public Point3DGgrModel getRealCenterGeographicPoint() {
        return _realCenterGeographicPoint;
    }

    public Point3DGgrModel getMaxRealGeographicPoint() {
        return _maxRealGeographicPoint;
    }

    /**
     * Gathers real extents from the entity list: only knocking-type points count, circles add both
     * corners of their bounding square, lines add both ends, polylines add each non-null vertex
     * and texts add their anchor only. Other entity types are skipped, and an empty result makes
     * the fit return false.
     */
    public boolean resizeRealBoundsUsingEntities(Double boundariesEpsilon) {
        ArrayList<Double> arXs = new ArrayList<Double>();
        ArrayList<Double> arYs = new ArrayList<Double>();
        for (AEntity curEntity = _firstEntity; curEntity != null; curEntity = curEntity.getNextEntity()) {
            // Se è un punto
            if (curEntity instanceof BLPointEntity) {
                BLPointModel pointModel = ((BLPointEntity) curEntity).asModel();
                if (pointModel != null && pointModel.getType() == APointTpgModel.EType.KNOCKING) {
                    Point3DGmtModel oPointCartesian = pointModel.getCartesianPoint();
                    arXs.add(Double.valueOf(oPointCartesian.getX()));
                    arYs.add(Double.valueOf(oPointCartesian.getY()));
                }
            }
            // Se è un cerchio
            else if (curEntity instanceof BLCircleEntity) {
                Circle3DGmtModel oCircle = (BLCircleModel) ((BLCircleEntity) curEntity).asModel();
                if (oCircle != null) {
                    double radius = oCircle.getRadius();
                    Point3DGmtModel centerPoint = oCircle.getCenterPoint();
                    arXs.add(Double.valueOf(centerPoint.getX() - radius));
                    arYs.add(Double.valueOf(centerPoint.getY() - radius));
                    arXs.add(Double.valueOf(centerPoint.getX() + radius));
                    arYs.add(Double.valueOf(centerPoint.getY() + radius));
                }
            }
            // Se è una linea
            else if (curEntity instanceof BLLineEntity) {
                Line3DGmtModel oLine = (BLLineModel) ((BLLineEntity) curEntity).asModel();
                if (oLine != null) {
                    Point3DGmtModel point0 = oLine.getPoint0();
                    Point3DGmtModel point1 = oLine.getPoint1();
                    arXs.add(Double.valueOf(point0.getX()));
                    arYs.add(Double.valueOf(point0.getY()));
                    arXs.add(Double.valueOf(point1.getX()));
                    arYs.add(Double.valueOf(point1.getY()));
                }
            }
            // Se è una polilinea
            else if (curEntity instanceof BLPolyLineEntity) {
                APolyLineGmtModel oPolyLine = (BLPolyLineModel) ((BLPolyLineEntity) curEntity).asModel();
                if (oPolyLine != null) {
                    Point3DGmtModel[] vertexs = (Point3DGmtModel[]) oPolyLine.getVertexs();
                    if (vertexs != null) {
                        for (int iPos = 0; iPos < vertexs.length; ++iPos) {
                            Point1DGmtModel vertex = vertexs[iPos];
                            if (vertex == null) continue;
                            arXs.add(Double.valueOf(vertex.getX()));
                            arYs.add(Double.valueOf(vertexs[iPos].getY()));
                        }
                    }
                }
            }
            // Se è un testo
            else if (curEntity instanceof BLTextEntity) {
                BLTextModel oBLTextModel = ((BLTextEntity) curEntity).asModel();
                if (oBLTextModel != null) {
                    arXs.add(Double.valueOf(oBLTextModel.getX()));
                    arYs.add(Double.valueOf(oBLTextModel.getY()));
                }
            }
        }
        return resizeRealBoundsUsingLists(arXs, arYs, boundariesEpsilon);
    }

    /**
     * A single point always gives a zero span unless an epsilon is given, so the current span is
     * kept and centred on the point.
     */
    public boolean resizeRealBoundsUsingPoint(Point2DGmtModel point, Double boundariesEpsilon) {
        return point != null && resizeRealBoundsUsingValues(new Double[]{point.getX()}, new Double[]{point.getY()}, boundariesEpsilon);
    }

    /**
     * Fits the window to the rectangle's non-null vertices.
     */
    public boolean resizeRealBoundsUsingRectangle(Rectangle2DGmtModel rectangle, Double boundariesEpsilon) {
        if (rectangle == null) return false;
        Point2DGmtModel[] vertexs = rectangle.getVertexs();
        if (vertexs == null || vertexs.length < 1) return false;
        ArrayList<Double> arXs = new ArrayList<Double>();
        ArrayList<Double> arYs = new ArrayList<Double>();
        for (int iPos = 0; iPos < vertexs.length; ++iPos) {
            Point1DGmtModel vertex = vertexs[iPos];
            if (vertex == null) continue;
            arXs.add(Double.valueOf(vertex.getX()));
            arYs.add(Double.valueOf(vertexs[iPos].getY()));
        }
        return resizeRealBoundsUsingLists(arXs, arYs, boundariesEpsilon);
    }

    public final boolean resizeRealBoundsUsingLists(List<Double> arXs, List<Double> arYs, Double boundariesEpsilon) {
        return arXs != null && arYs != null
                && resizeRealBoundsUsingValues(arXs.toArray(new Double[0]), arYs.toArray(new Double[0]), boundariesEpsilon);
    }

    /**
     * Finds the extremes, pads them by the epsilon, clamps the span of the orientation's main
     * axis, and derives the other axis from the aspect ratio. For example, in portrait with X from
     * 10 to 20, Y from 0 to 100, an epsilon of 1 and an aspect ratio of 0.5, X becomes 9 to 21 and
     * Y becomes 24 wide around 50, from 38 to 62, so points can fall outside on the derived axis.
     */
    public final boolean resizeRealBoundsUsingValues(Double[] arXs, Double[] arYs, Double boundariesEpsilon) {
        if (arXs == null || arXs.length < 1 || arYs == null || arYs.length < 1) return false;
        // The sentinels are large starting values; if one survives the loops, every value on that
        // axis was null and the fit fails.
        double fMinX = 9999999999d, fMinY = 9999999999d, fMaxX = -9999999999d, fMaxY = -9999999999d;
        for (Double x : arXs) {
            if (x == null) continue;
            if (x < fMinX) fMinX = x;
            if (x > fMaxX) fMaxX = x;
        }
        for (Double y : arYs) {
            if (y == null) continue;
            if (y < fMinY) fMinY = y;
            if (y > fMaxY) fMaxY = y;
        }
        // In caso di errori
        if (fMinX == 9999999999d) return false;
        if (fMinY == 9999999999d) return false;
        if (fMaxX == -9999999999d) return false;
        if (fMaxY == -9999999999d) return false;
        Double epsilon = DoubleUtils.parseToNotNullable(boundariesEpsilon);
        fMinX -= epsilon;
        fMaxX += epsilon;
        fMinY -= epsilon;
        fMaxY += epsilon;
        double fNewMinRealX, fNewMaxRealX, fNewMinRealY, fNewMaxRealY;
        // In caso di device verticale
        if (DeviceUtils.isPortraitOrientation()) {
            // La differenza tra Max Real X e Min Real X
            double fXDifference = fMaxX - fMinX;
            if (fXDifference < _minRealXDifference)
                fXDifference = _minRealXDifference;
            else if (fXDifference > _maxRealXDifference)
                fXDifference = _maxRealXDifference;
            // A span of zero (one point, no epsilon) keeps the current width, centred on the points.
            if (fXDifference == 0d)
                fXDifference = _maxRealX - _minRealX;
            double[] rangeX = calcCenteredRange(fMinX, fMaxX, fXDifference);
            fNewMinRealX = rangeX[0];
            fNewMaxRealX = rangeX[1];
            double[] rangeY = calcCenteredRange(fMinY, fMaxY, Math.abs(fNewMaxRealX - fNewMinRealX) / _aspectRatio);
            fNewMinRealY = rangeY[0];
            fNewMaxRealY = rangeY[1];
        }
        else {
            // La differenza tra Max Real Y e Min Real Y
            double fYDifference = fMaxY - fMinY;
            if (fYDifference < _minRealYDifference)
                fYDifference = _minRealYDifference;
            else if (fYDifference > _maxRealYDifference)
                fYDifference = _maxRealYDifference;
            // A span of zero (one point, no epsilon) keeps the current height, centred on the points.
            if (fYDifference == 0d)
                fYDifference = _maxRealY - _minRealY;
            double[] rangeY = calcCenteredRange(fMinY, fMaxY, fYDifference);
            fNewMinRealY = rangeY[0];
            fNewMaxRealY = rangeY[1];
            double[] rangeX = calcCenteredRange(fMinX, fMaxX, Math.abs(fNewMaxRealY - fNewMinRealY) * _aspectRatio);
            fNewMinRealX = rangeX[0];
            fNewMaxRealX = rangeX[1];
        }

        // Aggiorno i valori reali caratterizzanti la visualizzazione
        _minRealX = fNewMinRealX;
        _maxRealX = fNewMaxRealX;
        _maxRealY = fNewMaxRealY;
        _minRealY = fNewMinRealY;

        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                invalidate();
                saveCADPreferences();
                notifyBoundsChanged();
                scaleChangedEvents.dispatchEvents();
            }
        });

        return true;
    }

    // Returns the range of the given length centred between the two values
    public final double[] calcCenteredRange(Double value0, Double value1, Double length) {
        Double high = DoubleUtils.parseToNotNullable(value0);
        Double other = DoubleUtils.parseToNotNullable(value1);
        Double size = DoubleUtils.parseToNotNullable(length);
        Double low;
        if (high > other) {
            low = other.doubleValue();
        }
        else {
            low = high;
            high = other;
        }
        double center = (low + high.doubleValue()) / 2.0;
        double halfSize = size / 2.0;
        return new double[]{center - halfSize, center + halfSize};
    }

    public final boolean isDBOpened() {
        SQLiteDBController sqlDBController = _sqlDBController;
        return sqlDBController != null && sqlDBController.isConnectionOpened();
    }

    public final boolean hasBook() {
        return _book != null;
    }

    public final boolean hasCADView() {
        return _cadView != null;
    }

    /**
     * Only looks at the shared non-persistent slot, so an active persistent tool is not reported
     * here.
     */
    public boolean isCommandToolActive() {
        return getActiveCommandTool(className) != null;
    }

    @Nullable
    public ICommandTool getActiveCommandTool() {
        return getActiveCommandTool(className);
    }

    public final boolean hasContext() {
        return _context != null;
    }

    public final boolean hasPreferences() {
        return _preferences != null;
    }

    public final boolean hasRadioReady() {
        RadioController radioController = _radioController;
        return radioController != null && radioController.isWhole();
    }

    public final boolean hasSharedPreferencesReady() {
        SharedPreferencesController sharedPreferencesController = _sharedPreferencesController;
        return sharedPreferencesController != null && sharedPreferencesController.isInitialized();
    }

    /**
     * Scales a screen-derived tolerance by the visible width in 12.5-unit steps, never by less
     * than 1. For example, a width of 50 gives a factor of 4, so a distance of 2 becomes 8; a
     * width of 10 keeps 2.
     */
    public double calcEntityEpsilon(Double distance) {
        Double notNullDistance = DoubleUtils.parseToNotNullable(distance);
        double spaceFactor = Math.abs(_maxRealX - _minRealX) / 12.5d;
        return notNullDistance * (spaceFactor < 1d ? 1d : spaceFactor);
    }

    /**
     * Registers a stop listener that removes the tool from the active map and detaches itself, so
     * a tool that stops on its own frees its slot. The listener id is kept per key for
     * removeTrackedCommandTool.
     */
    public final boolean trackCommandTool(final ICommandTool oCommandTool) {
        if (Objects.isNull(oCommandTool)) return false;
        final String commandToolKey = commandToolKey(oCommandTool);
        int oOnStopEvent = oCommandTool.addEditOnStopEvent(new AEventModel() {
            @Override
            public boolean dispatch() {
                if (commandToolKey != null)
                    commandsDeepByKey.remove(commandToolKey);
                removeTrackedCommandTool(oCommandTool);
                return true;
            }
        });
        iOnStopEventsByKey.put(commandToolKey, oOnStopEvent);
        return true;
    }

    /**
     * Fails when no listener id is stored for the key or the tool refuses the removal; the stored
     * id is dropped only after a successful removal.
     */
    public final boolean removeTrackedCommandTool(final ICommandTool oCommandTool) {
        if (Objects.isNull(oCommandTool)) return false;
        String commandToolKey = commandToolKey(oCommandTool);
        Integer oOnStopEvent = iOnStopEventsByKey.get(commandToolKey);
        if (oOnStopEvent == null) return false;
        if (!oCommandTool.removeOnStopEvent(oOnStopEvent)) return false;
        iOnStopEventsByKey.remove(commandToolKey);
        return true;
    }

    public final boolean stopCommandToolByKey(String key) {
        return stopCommandTool(getActiveCommandTool(key));
    }

    public boolean stopCommandTool() {
        return stopCommandTool(getActiveCommandTool(className));
    }

    /**
     * Removes the tool and its stop listener before calling stop, so the listener does not act on
     * the same key. If stop fails, the tool is put back and tracked again, so afterwards it is
     * tracked even if it was not before.
     */
    public boolean stopCommandTool(ICommandTool oCommandTool) {
        if (Objects.isNull(oCommandTool)) return false;
        String key = commandToolKey(oCommandTool);
        if (StringUtils.isNullOrEmpty(key)) return false;
        IDeepCommandTool oDeepCommandTool = commandsDeepByKey.get(key);
        if (Objects.isNull(oDeepCommandTool)) return false;
        commandsDeepByKey.remove(key);
        removeTrackedCommandTool(oCommandTool);

        if (!oDeepCommandTool.stop()) {
            commandsDeepByKey.put(key, oDeepCommandTool);
            trackCommandTool(oCommandTool);
            return false;
        }

        return true;
    }

    /**
     * Looks up by class name, so only persistent tools are found this way.
     */
    public boolean isCommandToolActive(Class<? extends ICommandTool> cCommandTool) {
        return getActiveCommandTool(cCommandTool) != null;
    }

    public boolean isCommandToolActive(ICommandTool oCommandTool) {
        return getActiveCommandTool(commandToolKey(oCommandTool)) != null;
    }

    public boolean stopCommandTool(Class<? extends ICommandTool> cCommandTool) {
        return stopCommandTool(getActiveCommandTool(cCommandTool));
    }

    @Nullable
    public ICommandTool getActiveCommandTool(String key) {
        if (StringUtils.isNullOrEmptyOrWhiteSpace(key)) return null;
        IDeepCommandTool oDeepCommand = commandsDeepByKey.get(key);
        return Objects.isNull(oDeepCommand) ? null : oDeepCommand.getCommandTool();
    }

    @Nullable
    public ICommandTool getActiveCommandTool(Class cCommandTool) {
        return cCommandTool != null ? getActiveCommandTool(cCommandTool.getName()) : null;
    }

    public boolean loadEntitiesFromDB() {
        return loadEntitiesFromDB(null);
    }

    /**
     * Clears the entity list, then loads texts, points, lines, polylines, circles and rasters in
     * that order, appending each as an entity bound to this engine. The import filter applies to
     * texts, points, lines and polylines only, and every query gets the same paging arguments.
     * Progress goes from 0 up to 100 over all rows, for example 0.5 per entity for 200 rows.
     */
    public boolean loadEntitiesFromDB(EImportedFrom[] enums) {
        _lastEntity = null;
        _firstEntity = null;
        BLayerModel[] layerModels = _layersDBController.get();
        Integer rowsPerPage = 0;

        // The list was already emptied, so a failed layer read leaves the engine with no entities.
        if (layerModels == null) return false;

        Integer pointsCount = _pointsDBController.count();
        Integer linesCount = _linesDBController.count();
        Integer polyLinesCount = _polyLinesDBController.count();
        Integer circlesCount = _circlesDBController.count();
        Integer textsCount = _textsDBController.count();
        Integer rastersCount = _rastersDBController.count();
        int allCount = 0;
        int loopCount = 0;
        // A null count is treated as zero rows, and with no rows at all only the initial 0
        // progress is sent.
        if (pointsCount != null)
            allCount += pointsCount;
        if (linesCount != null)
            allCount += linesCount;
        if (polyLinesCount != null)
            allCount += polyLinesCount;
        if (circlesCount != null)
            allCount += circlesCount;
        if (textsCount != null)
            allCount += textsCount;
        if (rastersCount != null)
            allCount += rastersCount;
        entitiesLoadingEvents.dispatchEvents(0d);

        // Layers with an ID below 1 are left out, so entities that refer to them, or to unknown
        // IDs, get a null layer.
        Map<Object, BLayerModel> dAllBLayersMapById = new HashMap<>();
        for (int i = 0; i < layerModels.length; i++) {
            BLayerModel dbModel = layerModels[i];
            if (dbModel == null) continue;
            if (dbModel.getID() < 1) continue;
            dAllBLayersMapById.put(dbModel.getID(), dbModel);
        }

        BLTextModel[] textModels = _textsDBController.get(new BLTextsGetDBAction()
                .setRowsPerPage(rowsPerPage)
                .setPageNumber(1)
                .setImportedFrom(enums));
        if (textModels != null) {
            for (int i = 0; i < textModels.length; i++) {
                BLTextModel textModel = textModels[i];
                if (textModel == null) continue;
                if (textModel.getID() < 1) continue;
                textModel.setBLayer(dAllBLayersMapById.get(textModel.getBLayerID()));
                appendEntity((BLTextEntity) new BLTextEntity(this)
                        .shallowLoadFromModel(textModel)
                        .complete());
                if (allCount > 0) entitiesLoadingEvents.dispatchEvents(++loopCount * 100d / allCount);
            }
        }

        BLPointModel[] pointModels = _pointsDBController.get(new BLPointsGetDBAction()
                .setRowsPerPage(rowsPerPage)
                .setPageNumber(1)
                .setImportedFrom(enums));
        if (pointModels != null) {
            for (int i = 0; i < pointModels.length; i++) {
                BLPointModel pointModel = pointModels[i];
                if (pointModel == null) continue;
                if (pointModel.getID() < 1) continue;
                pointModel.setBLayer(dAllBLayersMapById.get(pointModel.getBLayerID()));
                appendEntity((BLPointEntity) new BLPointEntity(this)
                        .shallowLoadFromModel(pointModel)
                        .complete());
                if (allCount > 0) entitiesLoadingEvents.dispatchEvents(++loopCount * 100d / allCount);
            }
        }

        BLLineModel[] lineModels = _linesDBController.get(new BLLinesGetDBAction()
                .setRowsPerPage(rowsPerPage)
                .setPageNumber(1)
                .setImportedFrom(enums));
        if (lineModels != null) {
            for (int i = 0; i < lineModels.length; i++) {
                BLLineModel lineModel = lineModels[i];
                if (lineModel == null) continue;
                if (lineModel.getID() < 1) continue;
                lineModel.setBLayer(dAllBLayersMapById.get(lineModel.getBLayerID()));
                appendEntity((BLLineEntity) new BLLineEntity(this)
                        .shallowLoadFromModel(lineModel)
                        .complete());
                if (allCount > 0) entitiesLoadingEvents.dispatchEvents(++loopCount * 100d / allCount);
            }
        }

        BLPolyLineModel[] polyLineModels = _polyLinesDBController.get(new BLPolyLinesGetDBAction()
                .setRowsPerPage(rowsPerPage)
                .setPageNumber(1)
                .setInclude(BLPolyLinesGetDBAction.EInclude.BLPL_VERTEX)
                .setImportedFrom(enums));
        if (polyLineModels != null) {
            for (int i = 0; i < polyLineModels.length; i++) {
                BLPolyLineModel polyLineModel = polyLineModels[i];
                if (polyLineModel == null) continue;
                if (polyLineModel.getID() < 1) continue;
                polyLineModel.setBLayer(dAllBLayersMapById.get(polyLineModel.getBLayerID()));
                appendEntity((BLPolyLineEntity) new BLPolyLineEntity(this)
                        .shallowLoadFromModel(polyLineModel)
                        .complete());
                if (allCount > 0) entitiesLoadingEvents.dispatchEvents(++loopCount * 100d / allCount);
            }
        }

        BLCircleModel[] circleModels = _circlesDBController.get(new BLCirclesGetDBAction()
                .setRowsPerPage(rowsPerPage)
                .setPageNumber(1));
        if (circleModels != null) {
            for (int i = 0; i < circleModels.length; i++) {
                BLCircleModel circleModel = circleModels[i];
                if (circleModel == null) continue;
                if (circleModel.getID() < 1) continue;
                circleModel.setBLayer(dAllBLayersMapById.get(circleModel.getBLayerID()));
                appendEntity((BLCircleEntity) new BLCircleEntity(this)
                        .shallowLoadFromModel(circleModel)
                        .complete());
                if (allCount > 0) entitiesLoadingEvents.dispatchEvents(++loopCount * 100d / allCount);
            }
        }

        BLRasterModel[] rasterModels = _rastersDBController.get(new BLRastersGetDBAction()
                .setRowsPerPage(rowsPerPage)
                .setPageNumber(1));
        if (rasterModels != null) {
            for (int i = 0; i < rasterModels.length; i++) {
                BLRasterModel rasterModel = rasterModels[i];
                if (rasterModel == null) continue;
                if (rasterModel.getID() < 1) continue;
                rasterModel.setBLayer(dAllBLayersMapById.get(rasterModel.getBLayerID()));
                appendEntity((BLRasterEntity) new BLRasterEntity(this)
                        .shallowLoadFromModel(rasterModel)
                        .complete());
                if (allCount > 0) entitiesLoadingEvents.dispatchEvents(++loopCount * 100d / allCount);
            }
        }

        return true;
    }

    @Nullable
    public AEntity getFirstEntity() {
        return _firstEntity;
    }

    @Nullable
    public AEntity getLastEntity() {
        return _lastEntity;
    }

    /**
     * Appends at the tail without checking whether the entity is already in the list.
     */
    public final boolean appendEntity(AEntity oAEntity) {
        if (oAEntity == null) return false;

        // Se ho l'ultima entità, la collego alla nuova e salvo la nuova come ultima
        AEntity lastEntity = _lastEntity;
        if (lastEntity != null) {
            lastEntity.setNextEntity(oAEntity);
            oAEntity.setPrevEntity(_lastEntity);
            _lastEntity = oAEntity;
        }
        // Altrimenti questa entità è sia la prima che l'ultima
        else {
            _lastEntity = oAEntity;
            _firstEntity = oAEntity;
        }

        return true;
    }

    /**
     * Returns the list under the key and creates and stores an empty one the first time; a blank
     * key gives null.
     */
    @Nullable
    public ConcurrentEntitiesList addgetEntitiesList(String key) {
        if (StringUtils.isNullOrEmptyOrWhiteSpace(key)) return null;
        ConcurrentEntitiesList entitiesList = entitiesByKey.get(key);
        if (entitiesList == null) {
            entitiesList = new ConcurrentEntitiesList();
            entitiesByKey.put(key, entitiesList);
        }
        return entitiesList;
    }

    /**
     * Stores the path under the index of a paint with the same attributes, adding a new PaintModel
     * built from the given paint when there is none.
     */
    public boolean putPath2Draw(Path path, PaintModel paint) {
        if (Objects.isNull(path)) return false;
        if (Objects.isNull(paint)) return false;
        int paintIndex = indexOfPaint(paint);
        if (paintIndex < 0) {
            paintModels.add(new PaintModel(paint));
            paintIndex = paintModels.size() - 1;
        }
        pathsByPaint.put(paintIndex, path);
        return true;
    }

    public boolean addLine2Draw(Line2DGmtModel line, PaintModel paintModel) {
        return line != null && addLine2Draw(line.getPoint0(), line.getPoint1(), paintModel);
    }

    public boolean addLine2Draw(Point2DGmtModel p1, Point2DGmtModel p2, PaintModel paintModel) {
        return p1 != null && p2 != null && addLine2Draw(Double.valueOf(p1.getX()),
                Double.valueOf(p1.getY()),
                Double.valueOf(p2.getX()),
                Double.valueOf(p2.getY()),
                paintModel);
    }

    /**
     * The Double overloads convert to Float and defer to the Float overload, which rejects null
     * coordinates and a null paint.
     */
    public boolean addLine2Draw(Double x1, Double y1, Double x2, Double y2, PaintModel paintModel) {
        return addLine2Draw(FloatUtils.parse(x1),
                FloatUtils.parse(y1),
                FloatUtils.parse(x2),
                FloatUtils.parse(y2),
                paintModel);
    }

    /**
     * Appends four values per segment to the buffer of the matching paint; a paint with new
     * attributes gets a new PaintModel built from it at the end of paintModels, and its index
     * becomes the buffer key.
     */
    public boolean addLine2Draw(Float x1, Float y1, Float x2, Float y2, PaintModel paintModel) {
        if (Objects.isNull(paintModel)) return false;
        if (Objects.isNull(x1) || Objects.isNull(y1)) return false;
        if (Objects.isNull(x2) || Objects.isNull(y2)) return false;
        int paintIndex = indexOfPaint(paintModel);
        List<Float> veToSave;
        if (paintIndex > -1) {
            veToSave = linesByPaint.get(paintIndex);
            if (Objects.isNull(veToSave)) {
                veToSave = new ArrayList<>(_lineCapacity);
            }
        }
        else {
            paintModels.add(new PaintModel(paintModel));
            paintIndex = paintModels.size() - 1;
            veToSave = new ArrayList<>(_lineCapacity);
        }
        veToSave.add(x1);
        veToSave.add(y1);
        veToSave.add(x2);
        veToSave.add(y2);
        linesByPaint.put(paintIndex, veToSave);
        return true;
    }

    public boolean addPoint2Draw(Point2DGmtModel p, PaintModel paintModel) {
        return p != null && addPoint2Draw(Double.valueOf(p.getX()),
                Double.valueOf(p.getY()),
                paintModel);
    }

    public boolean addPoint2Draw(Double x, Double y, PaintModel paintModel) {
        return addPoint2Draw(FloatUtils.parse(x),
                FloatUtils.parse(y),
                paintModel);
    }

    /**
     * Appends an x, y pair to the point buffer of the matching paint, registering a new paint as
     * addLine2Draw does.
     */
    public boolean addPoint2Draw(Float x, Float y, PaintModel paintModel) {
        if (Objects.isNull(paintModel)) return false;
        if (Objects.isNull(x) || Objects.isNull(y)) return false;
        int paintIndex = indexOfPaint(paintModel);
        List<Float> veToSave;
        if (paintIndex > -1) {
            veToSave = pointsByPaint.get(paintIndex);
            if (Objects.isNull(veToSave)) {
                veToSave = new ArrayList<>(_pointCapacity);
            }
        }
        else {
            paintModels.add(new PaintModel(paintModel));
            paintIndex = paintModels.size() - 1;
            veToSave = new ArrayList<>(_pointCapacity);
        }
        veToSave.add(x);
        veToSave.add(y);
        pointsByPaint.put(paintIndex, veToSave);
        return true;
    }

    /**
     * Converts the integer edges of the Android rectangle to floats before buffering them.
     */
    public boolean addRectangle2Draw(Rect rect, PaintModel paintModel) {
        return rect != null && addRectangle2Draw(FloatUtils.parse(Integer.valueOf(rect.left)),
                FloatUtils.parse(Integer.valueOf(rect.top)),
                FloatUtils.parse(Integer.valueOf(rect.right)),
                FloatUtils.parse(Integer.valueOf(rect.bottom)),
                paintModel);
    }

    public boolean addRectangle2Draw(Double left, Double top, Double right, Double bottom, PaintModel paintModel) {
        return addRectangle2Draw(FloatUtils.parse(left),
                FloatUtils.parse(top),
                FloatUtils.parse(right),
                FloatUtils.parse(bottom),
                paintModel);
    }

    /**
     * Appends left, top, right, bottom to the rectangle buffer of the matching paint; draw emits
     * one rectangle per four values.
     */
    public boolean addRectangle2Draw(Float left, Float top, Float right, Float bottom, PaintModel paintModel) {
        if (Objects.isNull(paintModel)) return false;
        if (Objects.isNull(left) || Objects.isNull(top)) return false;
        if (Objects.isNull(right) || Objects.isNull(bottom)) return false;
        int paintIndex = indexOfPaint(paintModel);
        List<Float> veToSave;
        if (paintIndex > -1) {
            veToSave = rectanglesByPaint.get(paintIndex);
            if (Objects.isNull(veToSave)) {
                veToSave = new ArrayList<>(_rectangleCapacity);
            }
        }
        else {
            paintModels.add(new PaintModel(paintModel));
            paintIndex = paintModels.size() - 1;
            veToSave = new ArrayList<>(_rectangleCapacity);
        }
        veToSave.add(left);
        veToSave.add(top);
        veToSave.add(right);
        veToSave.add(bottom);
        rectanglesByPaint.put(paintIndex, veToSave);
        return true;
    }

    public boolean addCircle2Draw(Circle3DGmtModel circle, PaintModel paintModel) {
        return circle != null && addCircle2Draw(circle.getCenterPoint(), Double.valueOf(circle.getRadius()), paintModel);
    }

    public boolean addCircle2Draw(Point2DGmtModel pCentre, Double radius, PaintModel paintModel) {
        return pCentre != null && addCircle2Draw(Double.valueOf(pCentre.getX()),
                Double.valueOf(pCentre.getY()),
                radius,
                paintModel);
    }

    public boolean addCircle2Draw(Double cx, Double cy, Double radius, PaintModel paintModel) {
        return addCircle2Draw(FloatUtils.parse(cx),
                FloatUtils.parse(cy),
                FloatUtils.parse(radius),
                paintModel);
    }

    /**
     * Appends centre x, centre y and radius to the circle buffer of the matching paint; draw emits
     * one circle per three values.
     */
    public boolean addCircle2Draw(Float cx, Float cy, Float radius, PaintModel paintModel) {
        if (Objects.isNull(paintModel)) return false;
        if (Objects.isNull(radius) || Objects.isNull(cx) || Objects.isNull(cy)) return false;
        int paintIndex = indexOfPaint(paintModel);
        List<Float> veToSave;
        if (paintIndex > -1) {
            veToSave = circlesByPaint.get(paintIndex);
            if (Objects.isNull(veToSave)) {
                veToSave = new ArrayList<>(_circleCapacity);
            }
        }
        else {
            paintModels.add(new PaintModel(paintModel));
            paintIndex = paintModels.size() - 1;
            veToSave = new ArrayList<>(_circleCapacity);
        }
        veToSave.add(cx);
        veToSave.add(cy);
        veToSave.add(radius);
        circlesByPaint.put(paintIndex, veToSave);
        return true;
    }

    public boolean addBitmap2Draw(Bitmap bitmap, Point2DGmtModel p0, Point2DGmtModel p1, PaintModel paintModel) {
        return p0 != null && p1 != null && addBitmap2Draw(bitmap,
                IntegerUtils.parse(Double.valueOf(p0.getX())),
                IntegerUtils.parse(Double.valueOf(p0.getY())),
                IntegerUtils.parse(Double.valueOf(p1.getX())),
                IntegerUtils.parse(Double.valueOf(p1.getY())),
                paintModel);
    }

    public boolean addBitmap2Draw(Bitmap bitmap, Double top, Double right, Double bottom, Double left, PaintModel paintModel) {
        return addBitmap2Draw(bitmap,
                IntegerUtils.parse(top),
                IntegerUtils.parse(right),
                IntegerUtils.parse(bottom),
                IntegerUtils.parse(left),
                paintModel);
    }

    /**
     * Builds an Android rectangle from the four edges; any null edge or bitmap rejects the call.
     */
    public boolean addBitmap2Draw(Bitmap bitmap, Integer top, Integer right, Integer bottom, Integer left, PaintModel paintModel) {
        if (bitmap == null || bottom == null || left == null || right == null || top == null) return false;
        Rect rect = new Rect();
        rect.top = top;
        rect.right = right;
        rect.left = left;
        rect.bottom = bottom;
        return addBitmap2Draw(bitmap, rect, paintModel);
    }

    /**
     * Copies the edges into the model's own destination rectangle, so later changes to the
     * caller's rectangle do not move the bitmap.
     */
    public boolean addBitmap2Draw(Bitmap bitmap, Rect rect, PaintModel paintModel) {
        if (bitmap == null || rect == null) return false;
        Bitmap2DrawModel bitmap2DrawModel = new Bitmap2DrawModel();
        bitmap2DrawModel.setBitmap(bitmap);
        Rect destinationRect = bitmap2DrawModel.getDestinationRect();
        destinationRect.bottom = rect.bottom;
        destinationRect.left = rect.left;
        destinationRect.right = rect.right;
        destinationRect.top = rect.top;
        return addBitmap2Draw(bitmap2DrawModel, paintModel);
    }

    /**
     * Any bitmap queued this way makes draw render the vector primitives on an offscreen layer.
     */
    public boolean addBitmap2Draw(Bitmap2DrawModel bitmap2DrawModel, PaintModel paintModel) {
        if (Objects.isNull(bitmap2DrawModel) || Objects.isNull(paintModel)) return false;
        int paintIndex = indexOfPaint(paintModel);
        List<Bitmap2DrawModel> veToSave;
        if (paintIndex > -1) {
            veToSave = bitmapsByPaint.get(paintIndex);
            if (Objects.isNull(veToSave)) {
                veToSave = new ArrayList<>();
            }
        }
        else {
            paintModels.add(new PaintModel(paintModel));
            paintIndex = paintModels.size() - 1;
            veToSave = new ArrayList<>();
        }
        veToSave.add(bitmap2DrawModel);
        bitmapsByPaint.put(paintIndex, veToSave);
        return true;
    }

    public boolean addText2Draw(String text, Double x, Double y, Double rotation, Double textSize, PaintModel paintModel) {
        return addText2Draw(text,
                FloatUtils.parse(x),
                FloatUtils.parse(y),
                FloatUtils.parse(rotation),
                FloatUtils.parse(textSize),
                paintModel);
    }

    public boolean addText2Draw(String text, Float x, Float y, Float rotation, Float textSize, PaintModel paintModel) {
        return addText2Draw(new Text2DrawModel()
                .setText(text)
                .setX(x)
                .setY(y)
                .setRotation(rotation)
                .setSize(textSize),
                paintModel);
    }

    /**
     * Writes the text size into the caller's paint before the lookup, so texts of different sizes
     * end up under different paint entries.
     */
    public boolean addText2Draw(Text2DrawModel text2DrawModel, PaintModel paintModel) {
        if (Objects.isNull(text2DrawModel) || Objects.isNull(paintModel)) return false;
        paintModel.getAttributes().setTextSize(text2DrawModel.getSize());
        int paintIndex = indexOfPaint(paintModel);
        List<Text2DrawModel> veToSave;
        if (paintIndex > -1) {
            veToSave = textsByPaint.get(paintIndex);
            if (Objects.isNull(veToSave)) {
                veToSave = new ArrayList<>(_textCapacity);
            }
        }
        else {
            paintModels.add(new PaintModel(paintModel));
            paintIndex = paintModels.size() - 1;
            veToSave = new ArrayList<>(_textCapacity);
        }
        veToSave.add(text2DrawModel);
        textsByPaint.put(paintIndex, veToSave);
        return true;
    }

    /**
     * Returns the path already buffered for a matching paint, otherwise a new path that is not
     * registered until it is passed to putPath2Draw.
     */
    @Nullable
    public Path requestPath2Draw(PaintModel paintModel) {
        if (Objects.isNull(paintModel)) return null;
        int paintIndex = indexOfPaint(paintModel);
        if (paintIndex > -1) {
            Path path2Draw = pathsByPaint.get(paintIndex);
            if (Objects.nonNull(path2Draw))
                return path2Draw;
        }
        return new Path();
    }

    public final void clearPaintAttributes(PaintModel paintModel) {
        if (Objects.isNull(paintModel)) return;
        paintModel.getAttributes().clear();
    }

    /**
     * Linear scan that returns the first paint with the same attributes, or -1; the returned index
     * is the key into every buffer map.
     */
    public final int indexOfPaint(PaintModel paintModel) {
        if (Objects.isNull(paintModel)) return -1;
        for (int i = 0; i < paintModels.size(); i++) {
            PaintModel here = paintModels.get(i);
            if (Objects.isNull(here)) continue;
            if (!here.hasSameAttributes(paintModel)) continue;
            return i;
        }
        return -1;
    }

    /**
     * Builds the visible rectangle, clears all buffers, fills them from the entities and then the
     * cursor, and draws them paint by paint. For each paint the order is bitmaps, texts, lines,
     * circles, points, rectangles and then the path.
     */
    public void draw(Canvas canvas) {
        if (!canDraw(canvas))
            return;
        _drawing = true;
        drawEvents.dispatchEvents();

        Point2DGmtModel nePoint = _realBoundsOffset.getNordEstPoint();
        Point2DGmtModel swPoint = _realBoundsOffset.getSouthWestPoint();
        _screenBounds = new Rectangle2DGmtModel();
        _screenBounds.getSouthWestPoint().setX(swPoint.getX() + _minRealX).setY(swPoint.getY() + _minRealY);
        _screenBounds.getNordEstPoint().setX(nePoint.getX() + _maxRealX).setY(nePoint.getY() + _maxRealY);
        _screenBounds.calcBounds();

        // The buffers are rebuilt every frame, so anything queued outside draw is discarded here.
        paintModels.clear();
        linesByPaint.clear();
        pointsByPaint.clear();
        pathsByPaint.clear();
        circlesByPaint.clear();
        rectanglesByPaint.clear();
        textsByPaint.clear();
        bitmapsByPaint.clear();

        drawEntities(_basePaint);
        drawCursor(_basePaint);

        // With bitmaps, vectors are drawn on an offscreen layer put over the bitmaps at the end
        Bitmap layerBitmap;
        Canvas finalCanvas;
        Canvas bitmapCanvas;
        // The offscreen layer is created at the current view size each frame that has bitmaps;
        // bitmaps go straight to the canvas and the layer is drawn over them at the end.
        if (bitmapsByPaint.size() > 0) {
            layerBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            finalCanvas = new Canvas(layerBitmap);
            bitmapCanvas = canvas;
        }
        else {
            finalCanvas = canvas;
            bitmapCanvas = null;
            layerBitmap = null;
        }
        for (int i = 0; i < paintModels.size(); i++) {
            PaintModel paintModel = paintModels.get(i);
            if (Objects.isNull(paintModel)) continue;
            Paint paint = paintModel.asPaint();
            List<Bitmap2DrawModel> bitmap2DrawModels = bitmapsByPaint.get(i);
            if (Objects.nonNull(bitmap2DrawModels)) {
                for (int j = 0; j < bitmap2DrawModels.size(); j++) {
                    Bitmap2DrawModel bitmap2DrawModel = bitmap2DrawModels.get(j);
                    if (Objects.isNull(bitmap2DrawModel)) continue;
                    Bitmap bitmap = bitmap2DrawModel.getBitmap();
                    if (Objects.nonNull(bitmap) && Objects.nonNull(bitmapCanvas))
                        bitmapCanvas.drawBitmap(bitmap, null,
                                bitmap2DrawModel.getDestinationRect(), paint);
                }
            }
            List<Text2DrawModel> text2DrawModels = textsByPaint.get(i);
            if (Objects.nonNull(text2DrawModels)) {
                for (int j = 0; j < text2DrawModels.size(); j++) {
                    Text2DrawModel text2DrawModel = text2DrawModels.get(j);
                    if (Objects.isNull(text2DrawModel)) continue;
                    float rotation = text2DrawModel.getRotation();
                    boolean mustRotate = rotation != 0f;
                    // Rotated texts turn the canvas around their anchor, and the state is restored
                    // right after so later primitives are not rotated.
                    if (mustRotate) {
                        finalCanvas.save();
                        finalCanvas.rotate(rotation, text2DrawModel.getX(), text2DrawModel.getY());
                    }
                    finalCanvas.drawText(text2DrawModel.getText(),
                            text2DrawModel.getX(), text2DrawModel.getY(), paint);
                    if (mustRotate) finalCanvas.restore();
                }
            }
            List<Float> lines = linesByPaint.get(i);
            if (Objects.nonNull(lines)) {
                float[] linesF = new float[lines.size()];
                for (int j = 0; j < linesF.length; j++)
                    linesF[j] = lines.get(j);
                finalCanvas.drawLines(linesF, paint);
            }
            List<Float> circles = circlesByPaint.get(i);
            if (Objects.nonNull(circles)) {
                float[] circle = new float[3];
                int u = 0;
                for (int j = 0; j < circles.size(); j++) {
                    // Each value fills slot j modulo 3 and a circle is drawn after every third
                    // value; for example, six values draw circles at indices 2 and 5.
                    circle[j % 3] = circles.get(j);
                    if (u > 0 && u % 3 == 2)
                        finalCanvas.drawCircle(circle[0], circle[1], circle[2], paint);
                    u++;
                }
            }
            List<Float> points = pointsByPaint.get(i);
            if (Objects.nonNull(points)) {
                float[] pointsF = new float[points.size()];
                for (int j = 0; j < pointsF.length; j++)
                    pointsF[j] = points.get(j);
                finalCanvas.drawPoints(pointsF, paint);
            }
            List<Float> rectangles = rectanglesByPaint.get(i);
            if (Objects.nonNull(rectangles)) {
                float[] rectangle = new float[4];
                int u = 0;
                for (int j = 0; j < rectangles.size(); j++) {
                    // As with circles, a rectangle is drawn after every fourth value, at indices
                    // 3, 7 and so on.
                    rectangle[j % 4] = rectangles.get(j);
                    if (u > 0 && u % 4 == 3)
                        finalCanvas.drawRect(rectangle[0], rectangle[1], rectangle[2], rectangle[3], paint);
                    u++;
                }
            }
            Path path = pathsByPaint.get(i);
            if (Objects.nonNull(path))
                finalCanvas.drawPath(path, paint);
        }
        if (Objects.nonNull(bitmapCanvas) && Objects.nonNull(layerBitmap))
            bitmapCanvas.drawBitmap(layerBitmap, 0.0F, 0.0F, null);
        _drawing = false;
    }

    /**
     * Queues a crosshair as four segments, each one view span long from the cursor, so the lines
     * reach the edges wherever the cursor is. It defaults to a light grey stroke of width 0.25 and
     * applies each cursor attribute that is not null.
     */
    public final void drawCursor(PaintModel paintModel) {
        if (!canDrawWith(paintModel)) return;
        if (!_drawCursorEnabled) return;
        clearPaintAttributes(paintModel);
        PAttributesModel attr = paintModel.getAttributes();
        attr.setStrokeWidth(0.25f);
        attr.setColor(Application.Color.GREY__LIGHT__2);
        if (_cursorPAttributes.getColor() != null) attr.setColor(_cursorPAttributes.getColor());
        if (_cursorPAttributes.getStrokeWidth() != null) attr.setStrokeWidth(_cursorPAttributes.getStrokeWidth());
        if (_cursorPAttributes.getStyle() != null) attr.setStyle(_cursorPAttributes.getStyle());
        if (_cursorPAttributes.getPathEffect() != null) attr.setPathEffect(_cursorPAttributes.getPathEffect());
        if (_cursorPAttributes.getShader() != null) attr.setShader(_cursorPAttributes.getShader());
        if (_cursorPAttributes.getTextSize() != null) attr.setTextSize(_cursorPAttributes.getTextSize());
        double offsetX = Math.abs(_maxRealX - _minRealX);
        double offsetY = Math.abs(_maxRealY - _minRealY);
        double cursorScreenX = realToScreenX(_cursorPoint.getX());
        double cursorScreenY = realToScreenY(_cursorPoint.getY());
        addLine2Draw(Double.valueOf(realToScreenX(_cursorPoint.getX() - offsetX)), Double.valueOf(cursorScreenY),
                Double.valueOf(cursorScreenX), Double.valueOf(cursorScreenY), paintModel);
        addLine2Draw(Double.valueOf(cursorScreenX), Double.valueOf(cursorScreenY),
                Double.valueOf(realToScreenX(_cursorPoint.getX() + offsetX)), Double.valueOf(cursorScreenY), paintModel);
        addLine2Draw(Double.valueOf(cursorScreenX), Double.valueOf(realToScreenY(_cursorPoint.getY() - offsetY)),
                Double.valueOf(cursorScreenX), Double.valueOf(cursorScreenY), paintModel);
        addLine2Draw(Double.valueOf(cursorScreenX), Double.valueOf(cursorScreenY),
                Double.valueOf(cursorScreenX), Double.valueOf(realToScreenY(_cursorPoint.getY() + offsetY)), paintModel);
    }

    /**
     * Clears the shared paint's attributes before each entity so that one entity's styling does
     * not carry over to the next.
     */
    public final void drawEntities(PaintModel paintModel) {
        if (!canDrawWith(paintModel)) return;
        if (!_drawEntitiesEnabled) return;
        AEntity oAEntity = _firstEntity;
        while (Objects.nonNull(oAEntity)) {
            clearPaintAttributes(paintModel);
            oAEntity.draw(paintModel);
            oAEntity = oAEntity.getNextEntity();
        }
    }

    public final boolean isReadyToDraw() {
        return hasCADView() && _initialized;
    }

    public final boolean canDraw(Canvas canvas) {
        return Objects.nonNull(canvas) && isReadyToDraw() && !_drawing;
    }

    public final boolean canDrawWith(PaintModel paintModel) {
        return Objects.nonNull(paintModel) && isReadyToDraw();
    }

    /**
     * Moves the window so the point lands at the centre of the view, adding half of
     * _realBoundsOffset. For example, with a width of 1000, the point at screen X 300 and a factor
     * of 10, deltaX is 20 real units. Y is shifted with the opposite sign. Nothing is saved,
     * notified or redrawn here.
     */
    public boolean centerRealPointOnScreen(Point2DGmtModel point) {
        if (point == null) return false;
        double transformationFactor = calcTransformationFactor();
        double deltaX = (_width / 2.0 - realToScreenX(point.getX())) / transformationFactor;
        double deltaY = (_height / 2.0 - realToScreenY(point.getY())) / transformationFactor;
        Point2DGmtModel nordEstPoint = _realBoundsOffset.getNordEstPoint();
        Point2DGmtModel southWestPoint = _realBoundsOffset.getSouthWestPoint();
        double offsetX = (nordEstPoint.getX() - southWestPoint.getX()) / 2.0;
        double offsetY = (nordEstPoint.getY() - southWestPoint.getY()) / 2.0;
        double shiftX = deltaX + offsetX;
        _minRealX -= shiftX;
        _maxRealX -= shiftX;
        double shiftY = deltaY + offsetY;
        _minRealY += shiftY;
        _maxRealY += shiftY;
        return true;
    }

    /**
     * Each entity is added at most once, for the first criterion it matches in the order point,
     * line, rectangle; returns null only when all three criteria are null, and otherwise an array
     * that can be empty.
     */
    @Nullable
    public final AEntity[] findGrabbedEntities(Point2DGmtModel point, Line2DGmtModel line, Rectangle2DGmtModel rectangle, Double epsilon) {
        if (point == null && line == null && rectangle == null) return null;
        ArrayList<AEntity> grabbed = new ArrayList<>();
        for (AEntity curEntity = _firstEntity; curEntity != null; curEntity = curEntity.getNextEntity()) {
            if (point != null && curEntity.grab(point, epsilon)) {
                grabbed.add(curEntity);
            }
            else if (line != null && curEntity.grab(line, epsilon)) {
                grabbed.add(curEntity);
            }
            else if (rectangle != null && curEntity.grab(rectangle, epsilon)) {
                grabbed.add(curEntity);
            }
        }
        return grabbed.toArray(new AEntity[0]);
    }

    /**
     * Only the first non-null criterion is tried on each entity, and at most one grip per entity
     * is collected.
     */
    @Nullable
    public final GripModel[] findGrabbedGrips(Point2DGmtModel point, Line2DGmtModel line, Rectangle2DGmtModel rectangle, Double epsilon) {
        if (point == null && line == null && rectangle == null) return null;
        ArrayList<GripModel> grabbed = new ArrayList<>();
        for (AEntity curEntity = _firstEntity; curEntity != null; curEntity = curEntity.getNextEntity()) {
            GripModel grip;
            if (point != null) {
                grip = curEntity.grabGrip(point);
            }
            else if (line != null) {
                grip = curEntity.grabGrip(line);
            }
            else if (rectangle != null) {
                grip = curEntity.grabGrip(rectangle);
            }
            else {
                grip = null;
            }
            if (grip != null) {
                grabbed.add(grip);
            }
        }
        return grabbed.toArray(new GripModel[0]);
    }

    @Nullable
    public AEntity[] grabEntities(Point2DGmtModel point) {
        return findGrabbedEntities(point, null, null, null);
    }

    @Nullable
    public AEntity[] grabEntities(Point2DGmtModel point, Double epsilon) {
        return findGrabbedEntities(point, null, null, epsilon);
    }

    @Nullable
    public AEntity[] grabEntities(Line2DGmtModel line) {
        return findGrabbedEntities(null, line, null, null);
    }

    @Nullable
    public AEntity[] grabEntities(Line2DGmtModel line, Double epsilon) {
        return findGrabbedEntities(null, line, null, epsilon);
    }

    @Nullable
    public AEntity[] grabEntities(Rectangle2DGmtModel rectangle) {
        return findGrabbedEntities(null, null, rectangle, null);
    }

    @Nullable
    public AEntity[] grabEntities(Rectangle2DGmtModel rectangle, Double epsilon) {
        return findGrabbedEntities(null, null, rectangle, epsilon);
    }

    @Nullable
    public GripModel[] grabEntitiesGrips(Point2DGmtModel point) {
        return findGrabbedGrips(point, null, null, null);
    }

    @Nullable
    public GripModel[] grabEntitiesGrips(Point2DGmtModel point, Double epsilon) {
        return findGrabbedGrips(point, null, null, epsilon);
    }

    @Nullable
    public GripModel[] grabEntitiesGrips(Line2DGmtModel line) {
        return findGrabbedGrips(null, line, null, null);
    }

    @Nullable
    public GripModel[] grabEntitiesGrips(Line2DGmtModel line, Double epsilon) {
        return findGrabbedGrips(null, line, null, epsilon);
    }

    @Nullable
    public GripModel[] grabEntitiesGrips(Rectangle2DGmtModel rectangle) {
        return findGrabbedGrips(null, null, rectangle, null);
    }

    @Nullable
    public GripModel[] grabEntitiesGrips(Rectangle2DGmtModel rectangle, Double epsilon) {
        return findGrabbedGrips(null, null, rectangle, epsilon);
    }

    /**
     * Copies the entity through a JSON round trip, gives the copy a new transient ID and points
     * its engine fields, both the base one and the subclass one, back at this engine before
     * appending it. Any exception, including a reflection handle that is still null, returns null
     * without appending anything.
     */
    @Nullable
    public <EntityType extends AEntity> EntityType deepCopyEntity(EntityType entity) {
        if (entity == null) return null;
        AEntity copiedEntity;
        try {
            copiedEntity = JSONUtils.decode(JSONUtils.encode(entity), entity.getClass());
            if (copiedEntity == null) return null;
            _fieldTransientID.set(copiedEntity, gsArk.newTransientID());
            _fieldAEntityEngine.set(copiedEntity, this);
            if (copiedEntity.isBLTextEntity()) {
                _fieldBLTextEngine.set(copiedEntity, this);
            }
            else if (copiedEntity.isBLPointEntity()) {
                _fieldBLPointEngine.set(copiedEntity, this);
            }
            else if (copiedEntity.isBLLineEntity()) {
                _fieldBLLineEngine.set(copiedEntity, this);
            }
            else if (copiedEntity.isBLPolyLineEntity()) {
                _fieldBLPolyLineEngine.set(copiedEntity, this);
            }
            else if (copiedEntity.isBLCircleEntity()) {
                _fieldBLCircleEngine.set(copiedEntity, this);
            }
            else if (copiedEntity.isRectangleEntity()) {
                _fieldRectangleEngine.set(copiedEntity, this);
            }
        }
        catch (Exception ex) {
            return null;
        }
        appendEntity(copiedEntity);
        return (EntityType) copiedEntity;
    }

    /**
     * Matches by transient ID, so a copy is found by its own ID, and the result of the entity's
     * own delete is returned; IDs below 1 are ignored.
     */
    public boolean deleteEntity(AEntity entity) {
        if (entity != null && entity.getTransientID() >= 1) {
            for (AEntity curEntity = _firstEntity; curEntity != null; curEntity = curEntity.getNextEntity()) {
                if (curEntity.getTransientID() == entity.getTransientID()) {
                    return curEntity.delete();
                }
            }
        }
        return false;
    }

    /**
     * Compares by identity, unlike deleteEntity.
     */
    public boolean hasEntity(AEntity entity) {
        if (entity == null) return false;
        for (AEntity curEntity = _firstEntity; curEntity != null; curEntity = curEntity.getNextEntity()) {
            if (curEntity == entity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by database ID; IDs below 1 return null.
     */
    @Nullable
    public BLPointEntity findBLPointEntity(BLPointModel pointModel) {
        if (pointModel != null && pointModel.getID() >= 1) {
            for (AEntity curEntity = _firstEntity; curEntity != null; curEntity = curEntity.getNextEntity()) {
                if (!(curEntity instanceof BLPointEntity)) continue;
                BLPointEntity pointEntity = (BLPointEntity) curEntity;
                BLPointModel entityModel = pointEntity.asModel();
                if (entityModel != null && entityModel.getID() == pointModel.getID()) {
                    return pointEntity;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first entity whose model has the same ID as the given model.
     */
    @Nullable
    public <BLEntityType extends ABLEntity<?, DBModelType>, DBModelType extends IDBModel<DBModelType> & IBLModel<DBModelType>> BLEntityType findEntity(DBModelType model) {
        if (model == null) return null;
        AEntity curEntity = _firstEntity;
        while (curEntity != null) {
            if (!model.equalsByID(curEntity.asModel())) {
                curEntity = curEntity.getNextEntity();
                continue;
            }
            try {
                return (BLEntityType) curEntity;
            }
            catch (Exception ex) {
            }
        }
        return null;
    }

    @Nullable
    public Integer flashBLPoint(BLPointModel pointModel, Integer duration, Integer flashCount) {
        return flashBLPoint(findBLPointEntity(pointModel), duration, flashCount);
    }

    @Nullable
    public Integer flashBLPoint(BLPointEntity pointEntity, Integer duration, Integer flashCount) {
        return flashBLPoint(pointEntity, duration, flashCount, null, null);
    }

    /**
     * Alternates the point's paint attributes on a background thread and returns the handle from
     * runOnBackground. For example, a duration of 1000 with the default 5 flashes gives 10 steps
     * of 100 ms; odd steps apply the flash colour at stroke width 4 and even steps clear the
     * attributes and reapply the base colour. The attributes are cleared again at the end.
     */
    @Nullable
    public Integer flashBLPoint(BLPointEntity pointEntity, Integer duration, Integer flashCount, Integer flashColor, final Integer baseColor) {
        if (pointEntity == null || duration == null || duration < 1) return null;
        Integer notNullFlashCount = IntegerUtils.parseToNotNullable(flashCount);
        Integer validFlashCount = notNullFlashCount < 1 ? Integer.valueOf(5) : notNullFlashCount;
        final PAttributesModel attributes = pointEntity.getPaintAttributes();
        final int steps = validFlashCount * 2;
        // Integer division: a duration shorter than the number of steps gives steps of 0 ms.
        final int stepMillis = duration / steps;
        final int color = flashColor == null ? Application.Color.GREEN__LIGHT__2 : flashColor;
        return ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < steps; i++) {
                    if (ThreadController.isBackgroundInterruptRequested(Thread.currentThread())) {
                        return;
                    }
                    // Odd steps highlight the point, even steps restore it
                    if (i % 2 != 0) {
                        attributes.setColor(color).setStrokeWidth(4.0F);
                    }
                    else {
                        attributes.clear();
                        if (baseColor != null) {
                            attributes.setColor(baseColor);
                        }
                    }
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                    try {
                        Thread.sleep(stepMillis);
                    }
                    catch (Exception ex) {
                    }
                }
                attributes.clear();
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            }
        });
    }

    @Nullable
    public <EntityType extends AEntity> EntityType newEntity(Class<EntityType> entityClass) {
        return newEntity(entityClass, Boolean.TRUE);
    }

    /**
     * Needs an open database; otherwise it returns null before reading the active layer.
     */
    @Nullable
    public <EntityType extends AEntity> EntityType newEntity(Class<EntityType> entityClass, Boolean useActiveLayer) {
        if (!isDBOpened()) return null;
        return newEntity(entityClass,
                BooleanUtils.parseToNotNullable(useActiveLayer) ? _activeLayerDBController.getActive() : (BLayerModel) null);
    }

    /**
     * Creates the entity through its CADEngine constructor, grows the buffer capacities for its
     * type, sets the layer on its model and appends it. For example, each point entity adds one
     * point slot, two line slots, one text slot and one circle slot.
     */
    @Nullable
    public <EntityType extends AEntity> EntityType newEntity(Class<EntityType> entityClass, BLayerModel layerModel) {
        if (entityClass == null) return null;
        AEntity entity = null;
        try {
            entity = (AEntity) entityClass.getDeclaredConstructor(CADEngine.class).newInstance(this);
        }
        catch (Exception ex) {
        }
        if (entity == null) return null;
        // Grows the initial capacities of the draw buffers
        if (entity.isBLTextEntity()) {
            _textCapacity++;
            _circleCapacity++;
        }
        else if (entity.isBLPointEntity()) {
            _pointCapacity++;
            _lineCapacity += 2;
            _textCapacity++;
            _circleCapacity++;
        }
        else if (entity.isBLLineEntity()) {
            _lineCapacity++;
            _circleCapacity++;
            _rectangleCapacity += 2;
        }
        else if (entity.isBLPolyLineEntity()) {
            _lineCapacity++;
        }
        else if (entity.isBLCircleEntity()) {
            _circleCapacity += 2;
            _rectangleCapacity += 4;
        }
        ABLEntity blEntity = entity.asBLEntity();
        if (blEntity != null) {
            IBLModel blModel = blEntity.asModel();
            if (blModel != null) {
                blModel.setBLayer(layerModel);
            }
        }
        appendEntity(entity);
        return (EntityType) entity;
    }

    // Starts tracking the command tool only if the active layer can be edited
    @Nullable
    public final ICommandTool prepareCommandTool(ICommandTool commandTool) {
        if (commandTool == null) return null;
        BLayerDBController activeLayerDBController = _activeLayerDBController;
        if (activeLayerDBController == null) return null;
        BLayerModel activeLayer = activeLayerDBController.getActive();
        if (activeLayer != null && !activeLayer.getIsLocked() && activeLayer.getIsVisible()) {
            trackCommandTool(commandTool);
            return commandTool;
        }
        Dialog dialog;
        if (activeLayer == null) {
            dialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND,
                    Application.String.CADENGINE__LAYER_SELECT, null);
        }
        else if (!activeLayer.getIsVisible()) {
            dialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND,
                    Application.String.CADENGINE__LAYER_INVISIBLE, null);
        }
        else {
            dialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND,
                    Application.String.CADENGINE__LAYER_BLOCKED, null);
        }
        if (dialog != null) {
            dialog.show();
        }
        return null;
    }

    /**
     * Each factory that wraps construction in a try returns null if the tool's constructor throws.
     */
    @Nullable
    public ICommandTool<BMeasureEntity> newBMAreaCommandTool() {
        try {
            return prepareCommandTool(new BMAreaCommandTool(this));
        }
        catch (Exception ex) {
            return null;
        }
    }

    @Nullable
    public ICommandTool<BMeasureEntity> newBMDistanceBetweenTwoPointsCommandTool() {
        try {
            return prepareCommandTool(new BMDistanceBetweenTwoPointsCommandTool(this));
        }
        catch (Exception ex) {
            return null;
        }
    }

    @Nullable
    public ICommandTool<BMeasureEntity> newBMPerimeterCommandTool() {
        try {
            return prepareCommandTool(new BMPerimeterCommandTool(this));
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * These three COGO factories need an open database and pass its SQL controller to the tool.
     */
    @Nullable
    public ICommandTool newCCircularCurvedStake() {
        if (!isDBOpened()) return null;
        return prepareCommandTool(new CCircularCurvedStake(this, _sqlDBController));
    }

    @Nullable
    public ICommandTool newCDivedeInEqualPart() {
        if (!isDBOpened()) return null;
        return prepareCommandTool(new CDivideInEqualPart(this, _sqlDBController));
    }

    @Nullable
    public ICommandTool newCRegularGrid() {
        if (!isDBOpened()) return null;
        return prepareCommandTool(new CRegularGrid(this, _book, _sqlDBController));
    }

    @Nullable
    public ICommandTool<BLCircleEntity> newDBLCircleCommandTool(RadioCommandTool radioCommandTool) {
        try {
            return prepareCommandTool(new DBLCircleCommandTool(this, radioCommandTool, _bookGNSSPreferences, _bookCADSnapsPreferences));
        }
        catch (Exception ex) {
            return null;
        }
    }

    @Nullable
    public ICommandTool<BLLineEntity> newDBLLineCommandTool(RadioCommandTool radioCommandTool) {
        try {
            return prepareCommandTool(new DBLLineCommandTool(this, radioCommandTool, _bookGNSSPreferences, _bookCADSnapsPreferences,
                    _preferences.getReliefPreferences(), _book.getPreferences(), _sqlDBController));
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Needs a context, preferences, a book and an open database, and returns null when any of them
     * is missing.
     */
    @Nullable
    public DBLPointCommandTool newDBLPointCommandTool() {
        if (hasContext() && hasPreferences() && hasBook() && isDBOpened()) {
            try {
                return (DBLPointCommandTool) prepareCommandTool(new DBLPointCommandTool(this, _preferences.getReliefPreferences(),
                        _book.getPreferences(), _sqlDBController));
            }
            catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    public ICommandTool<BLPolyLineEntity> newDBLPolyLineCommandTool(RadioCommandTool radioCommandTool,
            RContinueKnockPointCommandTool continueKnockPointCommandTool) {
        try {
            return prepareCommandTool(new DBLPolyLineCommandTool(this, radioCommandTool, continueKnockPointCommandTool,
                    _bookGNSSPreferences, _bookCADSnapsPreferences, _preferences.getReliefPreferences(),
                    _book.getPreferences(), _sqlDBController));
        }
        catch (Exception ex) {
            return null;
        }
    }

    @Nullable
    public ICommandTool<BLTextEntity> newDBLTextCommandTool() {
        if (!hasContext()) return null;
        try {
            return prepareCommandTool(new DBLTextCommandTool(this, _context));
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Needs a started, not stopped radio tool, preferences and an open database. The function is
     * refused with a dialog when both the distance and time thresholds are below 1, or when both
     * continuous options are disabled.
     */
    @Nullable
    public RContinueKnockPointCommandTool newRContinueKnockPointCommandTool(RadioCommandTool radioCommandTool) {
        if (radioCommandTool != null && radioCommandTool.getIsStarted() && !radioCommandTool.getIsStopped()
                && hasPreferences() && isDBOpened()) {
            try {
                if (_preferences.getReliefPreferences().getMinDistanceForContinueRelief() < 1.0
                        && _preferences.getReliefPreferences().getMinTimeForContinueRelief() < 1
                        || !_preferences.getReliefPreferences().getContinuosMinDistanceEnabled()
                        && !_preferences.getReliefPreferences().getContinuosMinTimeEnabled()) {
                    Dialog dialog = AlertDialogController.createError(Application.String.CADENGINE__ALERT_TITLE_NOT_ACTIVE_FUNCTION,
                            Application.String.CADENGINE__ALERT_MESSAGE_NOT_ACTIVE_FUNCTION, null);
                    if (dialog != null) {
                        dialog.show();
                    }
                    return null;
                }
                return (RContinueKnockPointCommandTool) prepareCommandTool(new RContinueKnockPointCommandTool(this, radioCommandTool,
                        _preferences.getReliefPreferences(), _sqlDBController));
            }
            catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * Needs a started, not stopped radio tool, an open database, an activity and preferences.
     */
    @Nullable
    public RIntersectionPointCommandTool newRIntersectionPointCommandTool(RadioCommandTool radioCommandTool, IActivity activity) {
        if (radioCommandTool != null && radioCommandTool.getIsStarted() && !radioCommandTool.getIsStopped()
                && isDBOpened() && activity != null && hasPreferences()) {
            try {
                return (RIntersectionPointCommandTool) prepareCommandTool(new RIntersectionPointCommandTool(this, _bookPreferences,
                        _preferences.getReliefPreferences(), radioCommandTool, _sqlDBController, activity));
            }
            catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    public RTrackPointCommandTool newRTrackPointCommandTool(RadioCommandTool radioCommandTool, Text2SpeechController text2SpeechController,
            BLPointModel pointModel) {
        if (radioCommandTool != null && radioCommandTool.getIsStarted() && !radioCommandTool.getIsStopped() && hasPreferences()) {
            try {
                return (RTrackPointCommandTool) prepareCommandTool(new RTrackPointCommandTool(this, radioCommandTool, text2SpeechController,
                        _preferences.getTrackingPreferences(), pointModel));
            }
            catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * Checks what the configured radio needs before creating the tool. An internal antenna needs
     * the location service, both location permissions and an enabled GPS provider; a Bluetooth
     * device needs an enabled adapter; any other device needs Wi-Fi enabled and connected, with an
     * active hotspot accepted for either check. Each failure shows a dialog or asks for
     * permissions and returns null.
     */
    @Nullable
    public RadioCommandTool newRadioCommandTool(Text2SpeechController text2SpeechController, AEventTModel<String[]> onPermissionsRequired,
            final AEventTTTModel<Integer, Integer, Intent> onActivityResult) {
        if (!hasBook() || !hasPreferences()) return null;
        if (!hasRadioReady()) {
            Dialog dialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND,
                    Application.String.CADENGINE__EXECUTE_COMMAND_ERROR, null);
            if (dialog != null) {
                dialog.show();
            }
            return null;
        }
        RadioPreferencesModel radioPreferences = _radioController.getRadioPreferences();
        if (radioPreferences.getType() == ERType.INTERNAL) {
            LocationManager locationManager = (LocationManager) ServiceController.getFromSystem("location");
            if (locationManager == null) {
                Dialog dialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND,
                        "Questo dispositivo non possiede alcuna antenna interna", null);
                if (dialog != null) {
                    dialog.show();
                }
                return null;
            }
            if (!PermissionController.has("android.permission.ACCESS_COARSE_LOCATION")
                    || !PermissionController.has("android.permission.ACCESS_FINE_LOCATION")) {
                // With a callback the caller asks for the permissions; without one only an error
                // dialog is shown. Either way no tool is created on this call.
                if (onPermissionsRequired != null) {
                    onPermissionsRequired.dispatch(new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION"});
                }
                else {
                    Dialog dialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND,
                            "Ho bisogno dei permessi di localizzazione per utilizzare l'antenna interna", null);
                    if (dialog != null) {
                        dialog.show();
                    }
                }
                return null;
            }
            if (!locationManager.isProviderEnabled("gps")) {
                Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR,
                        Application.String.CADENGINE__EXECUTE_COMMAND,
                        "Devi attivare la posizione per utilizzare l'antenna interna", "Attiva", "Annulla",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Only the positive button opens the location settings
                                if (which != -1) {
                                    return;
                                }
                                ActivityController.startForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"),
                                        onActivityResult);
                            }
                        });
                if (dialog != null) {
                    dialog.show();
                }
                return null;
            }
        }
        else if (radioPreferences.getNetworkDevice() instanceof NDBluetoothModel) {
            BluetoothAdapter adapter = BluetoothController.getAdapter();
            if (adapter == null) {
                Dialog dialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND,
                        Application.String.CADENGINE__EXECUTE_CONNECTION_ERROR, null);
                if (dialog != null) {
                    dialog.show();
                }
                return null;
            }
            if (!adapter.isEnabled()) {
                Dialog dialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND,
                        Application.String.CADENGINE__ENABLE_BLUETHOOT, null);
                if (dialog != null) {
                    dialog.show();
                }
                return null;
            }
        }
        else {
            if (!NetworkController.isWiFiEnabled() && !NetworkController.isWiFiHotSpotEnabled()) {
                Dialog dialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND,
                        Application.String.CADENGINE__ENABLE_WIFI, null);
                if (dialog != null) {
                    dialog.show();
                }
                return null;
            }
            if (!NetworkController.isWiFiConnected() && !NetworkController.isWiFiHotSpotEnabled()) {
                Dialog dialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND,
                        Application.String.CADENGINE__CONNECTION_RADIO_ERROR, null);
                if (dialog != null) {
                    dialog.show();
                }
                return null;
            }
        }
        try {
            return (RadioCommandTool) prepareCommandTool(new RadioCommandTool(this, _book, _preferences, _radioController, text2SpeechController));
        }
        catch (Exception ex) {
            return null;
        }
    }

    @Nullable
    public ICommandTool<AEntity> newSMoveCommandTool() {
        try {
            return prepareCommandTool(new SMoveCommandTool(this, _bookCADSnapsPreferences));
        }
        catch (Exception ex) {
            return null;
        }
    }

    @Nullable
    public SelectionCommandTool newSelectionCommandTool() {
        try {
            return (SelectionCommandTool) prepareCommandTool(new SelectionCommandTool(this));
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Unlike most factories, this one and those below it have no try, so a constructor exception
     * reaches the caller.
     */
    public ICommandTool newAddRasterCommandTool() {
        return prepareCommandTool(new RasterCommandTool(this));
    }

    @Nullable
    public ICommandTool newCAverageCommandTool() {
        return prepareCommandTool(new CAveragePointCommandTool(this));
    }

    @Nullable
    public ICommandTool newCFourthRectanglePoint() {
        return prepareCommandTool(new CFourthRectanglePoint(this));
    }

    @Nullable
    public ICommandTool newCPointForExtension() {
        return prepareCommandTool(new CPointForExtension(this));
    }

    @Nullable
    public ICommandTool newCPointIrradiation() {
        return prepareCommandTool(new CPointIrradiation(this));
    }

    @Nullable
    public ICommandTool newCPointOnDevelop() {
        return prepareCommandTool(new CPointOnDevelopArc(this));
    }

    @Nullable
    public ICommandTool newCPointSquare() {
        return prepareCommandTool(new CPointSquare(this));
    }

    @Nullable
    public ICommandTool newPointForIntersection() {
        return prepareCommandTool(new CPointForIntersection(this));
    }

    @Nullable
    public ICommandTool newPointForIntersectionSlope() {
        return prepareCommandTool(new CIntersectionBySlope(this));
    }

    @Nullable
    public ICommandTool newPointForProjection() {
        return prepareCommandTool(new CPointForProjection(this));
    }

    @Nullable
    public ICommandTool newSlopeFromTwoPoints() {
        return prepareCommandTool(new CSlopeFromTwoPoint(this));
    }

    @Nullable
    public ICommandTool newVWindowZoomCoomandTool() {
        return prepareCommandTool(new VWindowZoomCommandTool(this));
    }
}
