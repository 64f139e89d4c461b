/*
 * Downloads cadastral map layers as PNG images from a WMS service and shows them as Google Maps
 * ground overlays, one image per grid cell. fetch derives a resolution bucket from the CAD
 * engine's view extent and snaps a degree grid to the view center. It hands cells already in
 * resolutionCache to queueTiles and builds a download task for each remaining cell, which a
 * background dispatcher posts with particle tasks first. A finished download reaches the map
 * through queueTile and addTileOverlay on the main thread, which may start an OverlayFadeTask;
 * refreshVisibleOverlays then removes overlays that are off-screen, out of range or replaced.
 * Queued or pending work is dropped once centerPoint or resolution no longer match the fetch that
 * created it, and four lock objects guard the key sets, overlay maps, request set and loading
 * flag.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Handlers.Google.Maps.ImagesOverlays;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.KeyValueEntities.HTTPApplicationURLEncodedEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPConnection;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPEncoding;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Maps.Cadastre.EMCDetailType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Maps.Cadastre.Details.MCDetailModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geographics.GeographicUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Utils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DecimalUtils;
import unnamed.LatitudeUtils;
import unnamed.LongitudeUtils;

public class GMIOWMSAgenziaEntrateHandler {
    /**
     * Endpoint to which fetch appends the WMS GetMap query, the layer name and the bounding box of
     * each cell.
     */
    public static final String WMS_URL = "https://wms.cartografia.agenziaentrate.gov.it/inspire/wms/ows01.php";
    /**
     * WMS layer requested for each detail type; fetch skips any model whose type has no entry
     * here, which includes UNKNOWN.
     */
    public static final HashMap<EMCDetailType, String> layerNames = new HashMap<EMCDetailType, String>(){{
        put(EMCDetailType.PROVINCES, "province");
        put(EMCDetailType.SHEETS, "CP.CadastralZoning");
        put(EMCDetailType.STREETS, "strade");
        put(EMCDetailType.WATERS, "acque");
        put(EMCDetailType.PARTICLES, "CP.CadastralParcel");
        put(EMCDetailType.BUILDINGS, "fabbricati");
        put(EMCDetailType.DRESSES, "vestizioni");
    }};
    // Grid cell sizes in degrees, keyed by "<width>x<height>@<resolution>" of the requested image.
    public static final HashMap<String, PointGgrModel> cellCornerCache = new HashMap<>();

    public final GoogleMap googleMap;
    public final CADEngine cadEngine;

    // Tile keys whose overlays are currently being added to the map.
    public final HashSet<String> pendingKeys;
    /**
     * Resolution each overlay on the map was requested at; refreshVisibleOverlays compares it with
     * the current resolution and drops the entry together with the overlay.
     */
    public final HashMap<GroundOverlayOptions, Double> optionResolutions;
    /**
     * Like optionResolutions but kept when refresh removes overlays: addTileOverlay adds to it and
     * clearCaches replaces it with a copy of optionResolutions; it is read only when
     * addTileOverlay decides whether to fade.
     */
    public final HashMap<GroundOverlayOptions, Double> cachedResolutions;
    /**
     * Geographic bounds of each overlay on the map, used for the visibility and overlap tests and
     * dropped when the overlay is removed.
     */
    public final HashMap<GroundOverlayOptions, RectangleGgrModel> optionBounds;
    /**
     * Bounds counterpart of cachedResolutions, filled the same way and read by the same fade
     * decision.
     */
    public final HashMap<GroundOverlayOptions, RectangleGgrModel> cachedBounds;
    /**
     * Downloaded overlay options by resolution, detail type and cell key, so a cell seen again at
     * the same resolution is shown without a new request; the innermost maps are locked on
     * themselves when read or written.
     */
    public final HashMap<Double, HashMap<EMCDetailType, HashMap<String, GroundOverlayOptions>>> resolutionCache;
    /**
     * Request controllers created by download attempts, aborted and cleared together by
     * abortRequests under requestLock.
     */
    public final HashSet<HTTPRequestController> activeRequests;
    /**
     * Keys of cells whose download task is running; a task claims its key under pendingLock so no
     * two tasks fetch the same cell, and the dispatcher waits for this set to empty before
     * reporting loaded.
     */
    public final HashSet<String> inFlightKeys;

    // All overlays by type.
    public final HashMap<EMCDetailType, HashMap<GroundOverlayOptions, GroundOverlay>> overlaysByType;
    /**
     * Overlays by type as last snapshotted by clearCaches plus every overlay added since; refresh
     * removals leave it untouched, so addTileOverlay can still see imagery of other resolutions in
     * the area.
     */
    public final HashMap<EMCDetailType, HashMap<GroundOverlayOptions, GroundOverlay>> cachedOverlaysByType;
    /**
     * Options of overlays still fading in; refreshVisibleOverlays leaves their transparency alone
     * and OverlayFadeTask removes the entry after posting its last frame.
     */
    public final HashSet<GroundOverlayOptions> fadingOptions;

    /**
     * Per type, the largest resolution value at which it is shown, while maxResolutions holds the
     * smallest; a type is eligible when the resolution lies between the two, and a missing bound
     * means no limit on that side.
     */
    public final HashMap<EMCDetailType, Double> minResolutions;
    public final HashMap<EMCDetailType, Double> maxResolutions;

    /**
     * Dispatched by each download task just before its first request, so it can fire once per cell
     * being downloaded.
     */
    public AEventModel onGroundOverlaysLoading;
    /**
     * Dispatched once by a fetch's dispatcher after all its tasks and every in-flight download
     * finish; it is not dispatched if the view changes before every task was posted.
     */
    public AEventModel onGroundOverlaysLoaded;

    /**
     * pendingLock guards inFlightKeys, overlaysLock guards pendingKeys with the overlay, bounds,
     * resolution and fading collections, requestLock guards activeRequests, and loadingLock guards
     * the check-and-set of loading.
     */
    public final Object pendingLock = new Object();
    public final Object overlaysLock = new Object();
    public final Object requestLock = new Object();
    public final Object loadingLock = new Object();

    /**
     * View center read at the last fetch; tasks compare it with their own snapshot and give up
     * once it has changed.
     */
    public PointGgrModel centerPoint;
    public RectangleGgrModel visibleBounds;
    /**
     * Resolution bucket chosen by the last fetch; the queue, refresh and download steps discard
     * work made for any other value.
     */
    public double resolution;
    /**
     * True while a dispatcher waits for downloads to finish, so that only one dispatcher reports
     * onGroundOverlaysLoaded at a time.
     */
    public boolean loading;
    /**
     * Models of the last fetch; refreshVisibleOverlays refuses models whose count differs from
     * these.
     */
    public MCDetailModel[] currentModels;

    public GMIOWMSAgenziaEntrateHandler(GoogleMap pGoogleMap, CADEngine pCADEngine) {
        this.googleMap = pGoogleMap;
        this.cadEngine = pCADEngine;

        pendingKeys = new HashSet<>();
        optionResolutions = new HashMap<>();
        cachedResolutions = new HashMap<>();
        optionBounds = new HashMap<>();
        cachedBounds = new HashMap<>();
        resolutionCache = new HashMap<>();
        activeRequests = new HashSet<>();
        inFlightKeys = new HashSet<>();
        overlaysByType = new HashMap<>();
        cachedOverlaysByType = new HashMap<>();
        fadingOptions = new HashSet<>();

        // Range per type: PROVINCES is shown from 10001 to 240000, which among the fetch buckets
        // means 20000 up to 240000, while DRESSES needs 312.5 or finer and PARTICLES and BUILDINGS
        // need 625 or finer.
        minResolutions = new HashMap<>(7);
        minResolutions.put(EMCDetailType.PROVINCES, 240000d);
        minResolutions.put(EMCDetailType.SHEETS, 20000d);
        minResolutions.put(EMCDetailType.STREETS, 10000d);
        minResolutions.put(EMCDetailType.WATERS, 10000d);
        minResolutions.put(EMCDetailType.PARTICLES, 625d);
        minResolutions.put(EMCDetailType.BUILDINGS, 625d);
        minResolutions.put(EMCDetailType.DRESSES, 312.5d);
        // Only PROVINCES has a lower bound, so it disappears at fine resolutions where the other
        // types take over.
        maxResolutions = new HashMap<>(1);
        maxResolutions.put(EMCDetailType.PROVINCES, 10001d);
    }

    // Adds the overlays of already cached tiles that are not yet on the map.
    public final boolean queueTiles(MCDetailModel[] pModels,
                                    EMCDetailType pType,
                                    String[] pTileKeys,
                                    Double pRequestResolution,
                                    RectangleGgrModel[] pTileBounds,
                                    GroundOverlayOptions[] pGroundOverlayOptions,
                                    Boolean pUseFade) {
        // Rejects the whole batch unless the three arrays are non-empty and of equal length and
        // the resolution is still current; fetch calls this even when no cached cell was found,
        // and the empty key array then makes it return false.
        if ((pType == null || pType == EMCDetailType.UNKNOWN) ||
                (pTileKeys == null || pTileKeys.length < 1) ||
                (pRequestResolution == null || (this.resolution != pRequestResolution)) ||
                (pGroundOverlayOptions == null || (pGroundOverlayOptions.length != pTileKeys.length)) ||
                (pTileBounds == null || (pTileBounds.length != pGroundOverlayOptions.length)) ||
                (pUseFade == null)) {
            return false;
        }
        synchronized (this.overlaysLock) {
            HashSet<Integer> pendingIndexes = new HashSet<>();
            // Each cell is reserved in pendingKeys before the lookup so a concurrent queueTile for
            // it is refused; the reservation is released at once if some type already holds an
            // overlay for these options, and otherwise only after the main-thread add.
            for (int i = 0; i < pTileKeys.length; i++) {
                if ((pTileKeys[i] == null) ||
                        !ArrayUtils.isValidIndex(pTileBounds, i) || (pTileBounds[i] == null) ||
                        !ArrayUtils.isValidIndex(pGroundOverlayOptions, i) || (pGroundOverlayOptions[i] == null) ||
                        this.pendingKeys.contains(pTileKeys[i])) {
                    continue;
                }
                this.pendingKeys.add(pTileKeys[i]);
                GroundOverlay groundOverlay = null;
                for (Map.Entry<EMCDetailType, HashMap<GroundOverlayOptions, GroundOverlay>> entry : this.overlaysByType.entrySet()) {
                    if ((groundOverlay = entry.getValue().get(pGroundOverlayOptions[i])) != null) {
                        break;
                    }
                }
                if (groundOverlay != null) {
                    this.pendingKeys.remove(pTileKeys[i]);
                } else {
                    pendingIndexes.add(i);
                }
            }
            // The map may only be changed on the main thread, so additions are posted there; the
            // index set is unordered, so cells are not necessarily added in array order.
            if (pendingIndexes.size() > 0) {
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        for (Integer i : pendingIndexes) {
                            addTileOverlayFor(GMIOWMSAgenziaEntrateHandler.this, pModels, pType, pRequestResolution, pTileBounds[i], pGroundOverlayOptions[i], pUseFade);
                            synchronized (overlaysLock) {
                                pendingKeys.remove(pTileKeys[i]);
                            }
                        }
                    }
                });
            }
            // Returns true even when every cell was skipped or already on the map.
            return true;
        }
    }

    // Removes overlays that no longer fit the current resolution or view and resets the transparency of the others.
    public final boolean refreshVisibleOverlays(Double pRequestResolution,
                                                MCDetailModel[] pModels) {
        // Refuses to run for a stale resolution, before any visible bounds exist, or when the
        // models differ in count from the last fetch's; a null array counts as -1, so null matches
        // null.
        if (pRequestResolution == null || (pRequestResolution != this.resolution) ||
                this.visibleBounds == null || ((pModels != null ? pModels.length : -1) != (this.currentModels != null ? this.currentModels.length : -1))) {
            return false;
        }
        synchronized (this.overlaysLock) {
            ArrayList<GroundOverlay> overlaysToRemove = new ArrayList<>();
            HashMap<EMCDetailType, List<GroundOverlay>> fadingOverlays = new HashMap<>();
            // Only types with a model are kept on the map; with duplicate types the later model
            // wins and supplies the alpha used below.
            HashMap<EMCDetailType, MCDetailModel> typeToModel = new HashMap<>();
            if (pModels != null) {
                for (int i = 0; i < pModels.length; i++) {
                    if (pModels[i] == null) {
                        continue;
                    }
                    typeToModel.put(pModels[i].getType(), pModels[i]);
                }
            }
            for (Map.Entry<EMCDetailType, HashMap<GroundOverlayOptions, GroundOverlay>> entry : this.overlaysByType.entrySet()) {
                EMCDetailType detailType = entry.getKey();
                Double minResolution = this.minResolutions.get(detailType);
                Double maxResolution = this.maxResolutions.get(detailType);
                ArrayList<GroundOverlayOptions> keysToRemove = new ArrayList<>();
                HashMap<GroundOverlayOptions, GroundOverlay> typeOverlays = entry.getValue();
                // Overlays that are out of range or covered by overlays of the current resolution.
                HashSet<GroundOverlayOptions> staleOptions = new HashSet<>();
                HashSet<GroundOverlayOptions> equalOptions = new HashSet<>();
                HashSet<GroundOverlayOptions> lowerOptions = new HashSet<>();
                HashSet<GroundOverlayOptions> higherOptions = new HashSet<>();
                for (Map.Entry<GroundOverlayOptions, GroundOverlay> overlayEntry : typeOverlays.entrySet()) {
                    GroundOverlayOptions overlayOption = overlayEntry.getKey();
                    // Every overlay of a type is stale when the current resolution is outside the
                    // type's range; otherwise it is sorted by the resolution it was requested at,
                    // and one without a record is stale.
                    if (((minResolution != null) && (this.resolution > minResolution)) ||
                            ((maxResolution != null) && (this.resolution < maxResolution))) {
                        staleOptions.add(overlayOption);
                    } else {
                        Double pResolution = this.optionResolutions.get(overlayOption);
                        if (pResolution == null) {
                            staleOptions.add(overlayOption);
                        } else if (pResolution < this.resolution) {
                            lowerOptions.add(overlayOption);
                        } else if (pResolution > this.resolution) {
                            higherOptions.add(overlayOption);
                        } else {
                            equalOptions.add(overlayOption);
                        }
                    }
                }
                // An overlay of another resolution becomes stale only once an overlay of the
                // current resolution overlaps it, so old imagery stays until new cells cover it;
                // e.g. at resolution 840 a 625 overlay overlapping an 840 one goes, while a 625
                // overlay with no 840 neighbour stays.
                for (GroundOverlayOptions equalOption : equalOptions) {
                    RectangleGgrModel overlayBounds = this.optionBounds.get(equalOption);
                    for (GroundOverlayOptions lowerOption : lowerOptions) {
                        RectangleGgrModel cachedBounds = this.optionBounds.get(lowerOption);
                        if (
                                GeographicUtils.isRectangleIntersectingRectangle(cachedBounds, overlayBounds) ||
                                        GeographicUtils.isRectangleIntersectingRectangle(overlayBounds, cachedBounds)) {
                            staleOptions.add(lowerOption);
                        }
                    }
                    for (GroundOverlayOptions higherOption : higherOptions) {
                        RectangleGgrModel cachedBounds = this.optionBounds.get(higherOption);
                        if (
                                GeographicUtils.isRectangleIntersectingRectangle(overlayBounds, cachedBounds) ||
                                        GeographicUtils.isRectangleIntersectingRectangle(cachedBounds, overlayBounds)) {
                            staleOptions.add(higherOption);
                        }
                    }
                }
                for (Map.Entry<GroundOverlayOptions, GroundOverlay> overlayEntry : typeOverlays.entrySet()) {
                    GroundOverlayOptions overlayOption = overlayEntry.getKey();
                    GroundOverlay overlay = overlayEntry.getValue();
                    boolean remove = true;
                    // An overlay survives only if it is not stale, its type has a model, and it
                    // overlaps the visible bounds; survivors that are not fading are collected for
                    // a transparency reset.
                    if (!staleOptions.contains(overlayOption) && typeToModel.containsKey(entry.getKey())) {
                        RectangleGgrModel visibleBounds = this.visibleBounds;
                        RectangleGgrModel aBounds = this.optionBounds.get(overlayOption);
                        if (GeographicUtils.isRectangleIntersectingRectangle(visibleBounds, aBounds) ||
                                GeographicUtils.isRectangleIntersectingRectangle(aBounds, this.visibleBounds)) {
                            List<GroundOverlay> fadeList = fadingOverlays.computeIfAbsent(entry.getKey(), type -> new ArrayList<>());
                            if (!this.fadingOptions.contains(overlayOption)) {
                                fadeList.add(overlay);
                            }
                            remove = false;
                        }
                    }
                    if (remove) {
                        keysToRemove.add(overlayOption);
                        overlaysToRemove.add(overlay);
                    }
                }
                // Bookkeeping is dropped under the lock, while the overlays themselves are hidden
                // and removed later on the main thread; the cached maps keep their entries.
                for (GroundOverlayOptions overlayOption : keysToRemove) {
                    typeOverlays.remove(overlayOption);
                    this.optionBounds.remove(overlayOption);
                    this.optionResolutions.remove(overlayOption);
                }
            }
            if ((overlaysToRemove.size() > 0) || (fadingOverlays.size() > 0)) {
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        for (GroundOverlay overlay : overlaysToRemove) {
                            overlay.setVisible(false);
                            overlay.remove();
                        }
                        for (Map.Entry<EMCDetailType, List<GroundOverlay>> entry : fadingOverlays.entrySet()) {
                            MCDetailModel model = typeToModel.get(entry.getKey());
                            if (model == null) {
                                continue;
                            }
                            // Kept overlays get transparency 1 minus their model's alpha, e.g.
                            // alpha 0.7 gives 0.3, so a changed model alpha shows on the next
                            // refresh.
                            float targetAlpha = model.getAlpha();
                            for (GroundOverlay overlay : entry.getValue()) {
                                overlay.setTransparency(1f - targetAlpha);
                            }
                        }
                    }
                });
            }
            return true;
        }
    }

    /**
     * Builds "<type ordinal>:<latitude cell>-<longitude cell>" from each coordinate divided by the
     * cell size and converted by IntegerUtils; e.g. ordinal 3, point 45.125/12.335 and 0.01 degree
     * cells give quotients 4512.5 and 1233.5 before conversion. The key holds no resolution;
     * resolutionCache separates cells by resolution.
     */
    public final String buildCellKey(EMCDetailType pType,
                                     Double pLatitude,
                                     Double pLongitude,
                                     Double pLatCellSize,
                                     Double pLonCellSize) {
        // Null or zero cell sizes return null, since a zero divisor would give an infinite or NaN
        // quotient.
        if ((pType == null || pType == EMCDetailType.UNKNOWN) ||
                (pLatitude == null) ||
                (pLongitude == null) ||
                (pLatCellSize == null || pLatCellSize == 0d) ||
                (pLonCellSize == null || pLonCellSize == 0d)) {
            return null;
        }
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(pType.ordinal());
        keyBuilder.append(':');
        keyBuilder.append(IntegerUtils.parseToNotNullable(pLatitude / pLatCellSize));
        keyBuilder.append('-');
        keyBuilder.append(IntegerUtils.parseToNotNullable(pLongitude / pLonCellSize));
        return keyBuilder.toString();
    }

    public final String buildCellKeyAt(EMCDetailType pType,
                                       PointGgrModel pTargetPoint,
                                       Double pLatCellSize,
                                       Double pLonCellSize) {
        return (pTargetPoint != null ?
                buildCellKey(pType, pTargetPoint.getLatitude().toDDAngle().getDecimalDegrees(), pTargetPoint.getLongitude().toDDAngle().getDecimalDegrees(), pLatCellSize, pLonCellSize) :
                null);
    }

    public final String buildCellKeyFor(EMCDetailType pType,
                                        RectangleGgrModel pBounds,
                                        Double pLatCellSize,
                                        Double pLonCellSize) {
        // fetch builds its cells on the grid, so the center of the bounds lies mid-cell rather
        // than on a grid line where the division could land either side.
        return (pBounds != null ? buildCellKeyAt(pType, pBounds.getCenterPoint(), pLatCellSize, pLonCellSize) : null);
    }

    public void clearCaches() {
        // Replaces the cached maps with a snapshot of the current overlays, bounds and
        // resolutions, all under overlaysLock, which addTileOverlay also holds while reading them.
        synchronized (this.overlaysLock) {
            this.cachedBounds.clear();
            this.cachedBounds.putAll(this.optionBounds);
            this.cachedOverlaysByType.clear();
            for (Map.Entry<EMCDetailType, HashMap<GroundOverlayOptions, GroundOverlay>> entry : this.overlaysByType.entrySet()) {
                this.cachedOverlaysByType.computeIfAbsent(entry.getKey(),
                        key -> (new HashMap<>())).putAll(entry.getValue());
            }
            this.cachedResolutions.clear();
            this.cachedResolutions.putAll(this.optionResolutions);
        }
    }

    public void fetch(MCDetailModel[] pModels) {
        if (!isReady()) {
            return;
        }
        // Stored before the refresh below, whose model-count check compares against it; aborting
        // first makes downloads for the previous view stop retrying.
        this.currentModels = pModels;
        abortRequests();
        double widthInMeters = this.cadEngine.getRealXDifference();
        double heightInMeters = this.cadEngine.getRealYDifference();
        double metersPerPixelDouble = Math.min(widthInMeters, heightInMeters);
        int tileSize;
        double metersPerPixel;
        // Picks the resolution bucket and square image size from the smaller of the two extents;
        // e.g. X 900 and Y 1500 give 900, which falls below 1250, so resolution 840 and 384 px.
        if (metersPerPixelDouble < 39.0625) {
            metersPerPixel = 39.0625;
            tileSize = 768;
        } else if (metersPerPixelDouble < 78.125) {
            metersPerPixel = 78.125;
            tileSize = 704;
        } else if (metersPerPixelDouble < 156.25) {
            metersPerPixel = 156.25;
            tileSize = 640;
        } else if (metersPerPixelDouble < 234.375) {
            metersPerPixel = 234.375;
            tileSize = 576;
        } else if (metersPerPixelDouble < 312.50) {
            metersPerPixel = 312.50;
            tileSize = 512;
        } else if (metersPerPixelDouble < 468.75) {
            metersPerPixel = 468.75;
            tileSize = 448;
        } else if (metersPerPixelDouble < 625) {
            metersPerPixel = 625;
            tileSize = 384;
        }  else if (metersPerPixelDouble < 1250) {
            metersPerPixel = 840;
            tileSize = 384;
        } else if (metersPerPixelDouble < 2500) {
            metersPerPixel = 5000;
            tileSize = 1280;
        }  else if (metersPerPixelDouble < 5000) {
            metersPerPixel = 10000;
            tileSize = 1152;
        } else if (metersPerPixelDouble < 10000) {
            metersPerPixel = 20000;
            tileSize = 1024;
        } else if (metersPerPixelDouble < 20000) {
            metersPerPixel = 30000;
            tileSize = 928;
        } else if (metersPerPixelDouble < 40000) {
            metersPerPixel = 60000;
            tileSize = 896;
        } else if (metersPerPixelDouble < 80000) {
            metersPerPixel = 120000;
            tileSize = 864;
        } else if (metersPerPixelDouble < 160000) {
            metersPerPixel = 200000;
            tileSize = 832;
        } else if (metersPerPixelDouble < 320000) {
            metersPerPixel = 240000;
            tileSize = 768;
        } else {
            // No overlays are requested at this scale.
            metersPerPixel = 1280000;
            tileSize = 768;
        }
        // visibleBounds and resolution are set before refreshing, since the refresh and every
        // later queue step test against them.
        this.visibleBounds = this.cadEngine.getRealGeographicBounds();
        this.resolution = metersPerPixel;
        // The refresh runs even at the coarsest bucket: 1280000 is above every type's range, so
        // all overlays are cleared there before the early return, and it is the only bucket above
        // 640000.
        refreshVisibleOverlays(metersPerPixel, pModels);
        if (metersPerPixel > 640000) {
            return;
        }
        HashSet<EMCDetailType> eligibleTypes = new HashSet<>();
        HashSet<EMCDetailType> detailTypes = null;
        if (pModels != null) {
            detailTypes = new HashSet<>();
            for (int i = 0; i < pModels.length; i++) {
                MCDetailModel pModel = pModels[i];
                if (pModel != null) {
                    detailTypes.add(pModel.getType());
                }
            }
        }
        // Keeps the model types whose range contains the resolution; with resolution 840 that
        // leaves SHEETS, STREETS and WATERS, since PARTICLES, BUILDINGS and DRESSES need 625 or
        // finer and PROVINCES needs at least 10001.
        if (detailTypes != null) {
            for (EMCDetailType detailType : detailTypes) {
                Double mnResolution = this.minResolutions.get(detailType);
                Double mxResolution = this.maxResolutions.get(detailType);
                if (((mnResolution != null) && (this.resolution > mnResolution)) ||
                        ((mxResolution != null) && (this.resolution < mxResolution))) {
                    continue;
                }
                eligibleTypes.add(detailType);
            }
        }
        // Copy of the center, compared later to detect that the view has moved.
        final PointGgrModel finalCenterPoint = (this.centerPoint = this.cadEngine.getRealCenterGeographicPoint()).toPointGgrModel();

        double degreesPerTileLat;
        double degreesPerTileLon;
        int tileSizePx = tileSize;
        int tileWidthPx = tileSizePx;
        // metersPerPixel over itself is 1.0 for every bucket, so the image height follows the
        // width.
        int tileCenterRows = IntegerUtils.parseToNotNullable((double) metersPerPixel / (double) metersPerPixel) * tileSizePx;
        int tileHeightPx = tileCenterRows;
        StringBuilder sizeKeyBuilder = new StringBuilder();
        sizeKeyBuilder.append(tileWidthPx);
        sizeKeyBuilder.append('x');
        sizeKeyBuilder.append(tileHeightPx);
        sizeKeyBuilder.append('@');
        sizeKeyBuilder.append(metersPerPixel);
        String sizeKey = sizeKeyBuilder.toString();
        PointGgrModel gridPoint = cellCornerCache.get(sizeKey);
        // On a miss, the cell span is measured once as the degree difference between the points
        // the engine gives for (resolution, resolution) and twice that; a null point ends the
        // whole fetch without any request.
        if (gridPoint == null) {
            // Sample tile corners via projection in real meters.
            PointGgrModel p00 = this.cadEngine.calcRealGeographicPoint(metersPerPixel, metersPerPixel);
            PointGgrModel p11 = this.cadEngine.calcRealGeographicPoint(metersPerPixel * 2, metersPerPixel * 2);

            if (p11 == null || p00 == null) {
                return;
            }

            double latStep = Math.abs(LatitudeUtils.toDecimalDegrees(p11) - p00.getLatitude().toDDAngle().getDecimalDegrees());
            double lonStep = Math.abs(LongitudeUtils.toDecimalDegrees(p11) - p00.getLongitude().toDDAngle().getDecimalDegrees());
            gridPoint = new PointGgrModel()
                    .setLatitude(new DDAngleModel().setDecimalDegrees(latStep))
                    .setLongitude(new DDAngleModel().setDecimalDegrees(lonStep));
            cellCornerCache.put(sizeKey, gridPoint);
            if (gridPoint == null) {
                return;
            }
        }

        // Values are rounded to 6 decimals before snapping.
        double baseLat = DecimalUtils.round(6, gridPoint.getLatitude().toDDAngle().getDecimalDegrees());
        double baseLon = DecimalUtils.round(6, gridPoint.getLongitude().toDDAngle().getDecimalDegrees());
        double centerLat = DecimalUtils.round(6, this.centerPoint.getLatitude().toDDAngle().getDecimalDegrees());
        double centerLon = DecimalUtils.round(6, this.centerPoint.getLongitude().toDDAngle().getDecimalDegrees());
        // Subtracting the remainder of the center by the span moves the anchor onto a multiple of
        // the span, so cells line up between fetches; e.g. latitude 45.123456 with span 0.01
        // leaves 0.003456 and anchors at 45.12. A negative center gives a negative remainder and
        // still lands on a multiple.
        double snapLat = DecimalUtils.round(6, centerLat % baseLat);
        double snapLon = DecimalUtils.round(6, centerLon % baseLon);
        double anchorLat = DecimalUtils.round(6, centerLat - snapLat);
        double anchorLon = DecimalUtils.round(6, centerLon - snapLon);
        degreesPerTileLat = baseLat;
        degreesPerTileLon = baseLon;
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(WMS_URL);
        // WMS 1.3.0 query in EPSG:4258 asking for a transparent PNG, so cells stack over the base
        // map and over each other.
        urlBuilder.append("?SERVICE=WMS&VERSION=1.3.0&REQUEST=GetMap&CRS=EPSG%3A4258&WIDTH=");
        urlBuilder.append(tileWidthPx);
        urlBuilder.append("&HEIGHT=");
        urlBuilder.append(tileHeightPx);
        urlBuilder.append("&STYLES=&FORMAT=image%2Fpng&TRANSPARENT=TRUE");
        String baseUrl = urlBuilder.toString();
        // Downloaded options for this resolution bucket, created on first use.
        HashMap<EMCDetailType, HashMap<String, GroundOverlayOptions>> typeCache =
                this.resolutionCache.computeIfAbsent(metersPerPixel, key -> new HashMap<>());
        // Cells reach this many spans from the anchor on each side; X 900 and Y 1500 at resolution
        // 840 give 2 and 2, a 5 by 5 grid of 25 cells per type.
        int tileRadiusX = IntegerUtils.parseToNotNullable(Math.ceil(widthInMeters / metersPerPixel));
        int tileRadiusY = IntegerUtils.parseToNotNullable(Math.ceil(heightInMeters / metersPerPixel));
        final double finalResolution = metersPerPixel;
        List<Runnable> particleTasks = new ArrayList<>();
        List<Runnable> otherTasks = new ArrayList<>();
        for (int i = 0; pModels != null && i < pModels.length; i++) {
            MCDetailModel pModel = pModels[i];
            if (pModel == null) {
                continue;
            }
            EMCDetailType detailType = pModel.getType();
            if (!eligibleTypes.contains(detailType)) {
                continue;
            }
            // Model alpha clamped to 0..1; new options get transparency 1 minus it.
            float alpha = pModels[i].getAlpha();
            if (alpha < 0) {
                alpha = 0;
            } else if (alpha > 1) {
                alpha = 1;
            }
            String layerName = layerNames.get(detailType);
            if (layerName == null) {
                continue;
            }
            StringBuilder layerUrlBuilder = new StringBuilder();
            layerUrlBuilder.append(baseUrl);
            layerUrlBuilder.append("&LAYERS=");
            layerUrlBuilder.append(layerName);
            String typeBaseUrl = layerUrlBuilder.toString();
            HashMap<String, GroundOverlayOptions> tileCache =
                    typeCache.computeIfAbsent(detailType, key -> new HashMap<>());
            ArrayList<GroundOverlayOptions> tileOptions = new ArrayList<>();
            ArrayList<RectangleGgrModel> tileBounds = new ArrayList<>();
            ArrayList<RectangleGgrModel> farTiles = new ArrayList<>();
            ArrayList<RectangleGgrModel> nearTiles = new ArrayList<>();
            ArrayList<RectangleGgrModel> centerTiles = new ArrayList<>();
            ArrayList<String> tileKeys = new ArrayList<>();
            // Cell (tileX, tileY) spans from anchor plus index times span to anchor plus (index +
            // 1) times span on each axis, so cell (0, 0) has the anchor as its south-west corner.
            for (int tileX = -tileRadiusX; tileX <= tileRadiusX; tileX++) {
                double realLongitudeStart = (tileX * degreesPerTileLon) + anchorLon;
                double realLongitudeEnd = ((tileX + 1) * degreesPerTileLon) + anchorLon;
                for (int tileY = -tileRadiusY; tileY <= tileRadiusY; tileY++) {
                    double tileLatStart = (tileY * degreesPerTileLat) + anchorLat;
                    double tileLatEnd = ((tileY + 1) * degreesPerTileLat) + anchorLat;
                    RectangleGgrModel realBounds = new RectangleGgrModel();
                    realBounds.getNordEstPoint()
                            .setLatitude(new DDAngleModel().setDecimalDegrees(tileLatEnd))
                            .setLongitude(new DDAngleModel().setDecimalDegrees(realLongitudeEnd));
                    realBounds.getSouthWestPoint()
                            .setLatitude(new DDAngleModel().setDecimalDegrees(tileLatStart))
                            .setLongitude(new DDAngleModel().setDecimalDegrees(realLongitudeStart));
                    realBounds.calcBounds();
                    // Cells outside the visible bounds are still requested, last; queueTile
                    // refuses them while they stay out of view, but the download is still stored
                    // in the cache.
                    if (!GeographicUtils.isRectangleIntersectingRectangle(this.visibleBounds, realBounds)) {
                        farTiles.add(realBounds);
                        continue;
                    }
                    if ((tileX == 0) && (tileY == 0)) {
                        centerTiles.add(realBounds);
                    } else {
                        nearTiles.add(realBounds);
                    }
                }
            }
            // Drawing order: particles lowest at 1, sheets and provinces at 2 through the default,
            // streets, waters and buildings at 3, and dresses on top at 4.
            float zIndex;
            switch (detailType) {
                case PARTICLES:
                    zIndex = 1f;
                    break;
                case STREETS:
                case WATERS:
                case BUILDINGS:
                    zIndex = 3f;
                    break;
                case DRESSES:
                    zIndex = 4f;
                    break;
                default:
                    zIndex = 2f;
                    break;
            }
            final float finalZIndex = zIndex;
            final float finalAlpha = alpha;
            final HashMap<String, GroundOverlayOptions> finalTypeCache = tileCache;
            // Requests go center cell first, then the other visible cells, then the off-screen
            // ones.
            ArrayList<RectangleGgrModel> tilesToRequest = new ArrayList<>();
            tilesToRequest.addAll(centerTiles);
            tilesToRequest.addAll(nearTiles);
            tilesToRequest.addAll(farTiles);
            for (RectangleGgrModel bounds : tilesToRequest) {
                final Double finalLatCellSize = degreesPerTileLat;
                final Double finalLonCellSize = degreesPerTileLon;
                final EMCDetailType finalDetailType = detailType;
                String tileKey = buildCellKeyFor(finalDetailType, bounds, finalLatCellSize, finalLonCellSize);
                GroundOverlayOptions cachedOptions;
                synchronized (finalTypeCache) {
                    cachedOptions = finalTypeCache.get(tileKey);
                }
                // A cached cell needs no request and is handed to queueTiles with the others after
                // this loop.
                if (cachedOptions != null) {
                    tileOptions.add(cachedOptions);
                    tileKeys.add(tileKey);
                    tileBounds.add(bounds);
                    continue;
                }
                PointGgrModel nordEast = bounds.getNordEstPoint();
                PointGgrModel southWest = bounds.getSouthWestPoint();
                final double nordEastLatitude = LatitudeUtils.toDecimalDegrees(nordEast);
                final double nordEastLongitude = LongitudeUtils.toDecimalDegrees(nordEast);
                final double southWestLatitude = LatitudeUtils.toDecimalDegrees(southWest);
                final double southWestLongitude = LongitudeUtils.toDecimalDegrees(southWest);
                StringBuilder bboxBuilder = new StringBuilder();
                bboxBuilder.append(typeBaseUrl);
                // BBOX lists the south-west then the north-east corner with latitude before
                // longitude, the axis order of EPSG:4258 under WMS 1.3.0.
                bboxBuilder.append("&BBOX=");
                bboxBuilder.append(southWestLatitude);
                bboxBuilder.append(",");
                bboxBuilder.append(southWestLongitude);
                bboxBuilder.append(",");
                bboxBuilder.append(nordEastLatitude);
                bboxBuilder.append(',');
                bboxBuilder.append(nordEastLongitude);
                String bboxUrl = bboxBuilder.toString();
                // A cell already downloading for an earlier fetch is left to that task.
                if (this.inFlightKeys.contains(tileKey)) {
                    continue;
                }
                final String finalTileKey = tileKey;
                final String finalBboxUrl = bboxUrl;
                final RectangleGgrModel tileRealBounds = bounds;
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the task runs, after the dispatcher's delays: work
                        // for a moved view, a changed resolution or an already claimed cell is
                        // dropped.
                        if (!finalCenterPoint.equals(getCenterPoint(GMIOWMSAgenziaEntrateHandler.this)) ||
                                (finalResolution != resolution) ||
                                inFlightKeys.contains(finalTileKey)) {
                            return;
                        }
                        // The claim is repeated under pendingLock, since the check above is
                        // unlocked and two tasks for one cell may run at once.
                        synchronized (pendingLock) {
                            if (inFlightKeys.contains(finalTileKey)) {
                                return;
                            }
                            inFlightKeys.add(finalTileKey);
                        }
                        GroundOverlayOptions groundOverlayOptions;
                        synchronized (finalTypeCache) {
                            groundOverlayOptions = finalTypeCache.get(finalTileKey);
                        }
                        // Another task may have finished this cell after this task was built; its
                        // options are queued without a fade.
                        if (groundOverlayOptions != null) {
                            queueTile(pModels, finalDetailType, finalTileKey, finalResolution, tileRealBounds, groundOverlayOptions, false);
                            synchronized (pendingLock) {
                                inFlightKeys.remove(finalTileKey);
                            }
                            return;
                        }
                        AEventModel onLoading = onGroundOverlaysLoading;
                        if (onLoading != null) {
                            onLoading.dispatch();
                        }

                        HTTPRequestController controller = null;
                        HTTPResponseModel response;
                        // Up to 5 attempts, waiting 1000 times the attempt number before each
                        // retry (1000, 2000, 3000, 4000), with connection and response timeouts of
                        // 500 and 2500 per attempt.
                        for (int attempt = 0; attempt < 5; attempt++) {
                            if (attempt > 0) {
                                ThreadController.sleep(1000 * attempt);
                            }
                            controller = new HTTPRequestController<>(HTTPApplicationURLEncodedEntity.class)
                                    .setURL(finalBboxUrl)
                                    .setReadBufferSize(65536)
                                    .setRequestMethod(EHTTPRequestMethod.GET)
                                    .setAcceptEncodings(new EHTTPEncoding[]{EHTTPEncoding.GZIP, EHTTPEncoding.DEFLATE, EHTTPEncoding.COMPRESS, EHTTPEncoding.BR, EHTTPEncoding.IDENTITY, EHTTPEncoding.STAR})
                                    .setConnectionTimeout(500)
                                    .setResponseTimeout(2500)
                                    .setConnection(EHTTPConnection.KEEP_ALIVE);
                            synchronized (requestLock) {
                                activeRequests.add(controller);
                            }
                            response = controller.execute();
                            // An abort from abortRequests ends the attempts at once, leaving the
                            // options null so nothing is queued or cached.
                            if (controller.isAborted()) {
                                break;
                            }
                            if (response != null) {
                                Integer responseCode = response.getCode();
                                // Only a 200 response is decoded; any other code, a null response
                                // or an undecodable image leaves the options null and moves to the
                                // next attempt.
                                if ((responseCode != null) && (responseCode == 200)) {
                                    Bitmap bitmap = BitmapUtils.parse(response.getStream(true), response.getBufferSize());
                                    response.disconnect();
                                    if (bitmap != null) {
                                        BitmapDescriptor groundImage = null;
                                        try {
                                            groundImage = BitmapDescriptorFactory.fromBitmap(bitmap);
                                        } catch (Exception ignored) {
                                            // The response is already disconnected here, so the
                                            // failed attempt simply moves on to the next one.
                                            continue;
                                        }
                                        // New options carry the model's transparency, the layer's
                                        // z-index and the cell bounds as the image position.
                                        groundOverlayOptions = new GroundOverlayOptions()
                                                .transparency(1 - finalAlpha)
                                                .zIndex(finalZIndex)
                                                .positionFromBounds(new LatLngBounds(new LatLng(southWestLatitude, southWestLongitude), new LatLng(nordEastLatitude, nordEastLongitude)))
                                                .image(groundImage);
                                    }
                                } else {
                                    response.disconnect();
                                }
                            }
                            if (groundOverlayOptions != null) {
                                break;
                            }
                        }
                        if (groundOverlayOptions != null) {
                            // Queued with a fade; the options are cached even when queueTile
                            // refuses them, so a later fetch finds the cell without downloading.
                            queueTile(pModels, finalDetailType, finalTileKey, finalResolution, tileRealBounds, groundOverlayOptions, true);
                            synchronized (finalTypeCache) {
                                finalTypeCache.put(finalTileKey, groundOverlayOptions);
                            }
                        }
                        // Released whether or not the download succeeded, so the dispatcher's wait
                        // can end and a later fetch may try the cell again.
                        synchronized (pendingLock) {
                            inFlightKeys.remove(finalTileKey);
                        }
                    }
                };
                if (finalDetailType == EMCDetailType.PARTICLES) {
                    particleTasks.add(task);
                } else {
                    otherTasks.add(task);
                }
            }
            // Cached cells of this type go to the map through queueTiles, without a fade, before
            // any download is dispatched.
            queueTiles(pModels, detailType, tileKeys.toArray(new String[0]), metersPerPixel, tileBounds.toArray(new RectangleGgrModel[0]), tileOptions.toArray(new GroundOverlayOptions[0]), false);
        }
        // Particle tiles are requested before the other layers.
        if ((particleTasks.size() > 0) || (otherTasks.size() > 0)) {
            List<Runnable> prioritizedParticles = particleTasks;
            final List<Runnable> waitingTasks = otherTasks;
            // Tasks posted but not yet finished; the dispatcher waits for them as well, since a
            // task claims its key only once it runs.
            final AtomicInteger pendingTasks = new AtomicInteger();
            // One background dispatcher posts the tasks 100 apart, stopping at the first check
            // that finds the view moved or the resolution changed; tasks not yet posted are then
            // dropped and no loaded event follows.
            ThreadController.postOnBackground(new Runnable() {
                @Override
                public void run() {
                    for (Runnable task : prioritizedParticles) {
                        ThreadController.sleep(100);
                        if (!finalCenterPoint.equals(getCenterPoint(GMIOWMSAgenziaEntrateHandler.this)) ||
                                (finalResolution != resolution)) {
                            return;
                        }
                        postTracked(task, pendingTasks);
                    }
                    for (Runnable task : waitingTasks) {
                        ThreadController.sleep(100);
                        if (!finalCenterPoint.equals(getCenterPoint(GMIOWMSAgenziaEntrateHandler.this)) ||
                                (finalResolution != resolution)) {
                            return;
                        }
                        postTracked(task, pendingTasks);
                    }

                    // A dispatcher finding another already waiting returns; the waiting one polls
                    // the shared inFlightKeys, so its loaded event also covers these downloads.
                    if (isLoading(GMIOWMSAgenziaEntrateHandler.this)) {
                        return;
                    }
                    synchronized (loadingLock) {
                        if (loading) {
                            return;
                        }
                        loading = true;
                    }

                    // Wait until every tile download has finished.
                    while (pendingTasks.get() > 0 || inFlightKeys.size() > 0) {
                        ThreadController.sleep(100);
                    }

                    AEventModel onLoaded = onGroundOverlaysLoaded;
                    if (onLoaded != null) {
                        onLoaded.dispatch();
                    }
                    loading = false;
                }
            });
        }
    }

    // Posts a task in the background and counts it as pending until it has run.
    private static void postTracked(final Runnable task, final AtomicInteger pendingTasks) {
        pendingTasks.incrementAndGet();
        ThreadController.postOnBackground(new Runnable() {
            @Override
            public void run() {
                // The finally keeps the count right even if the task throws; otherwise the
                // dispatcher's wait loop would never end.
                try {
                    task.run();
                } finally {
                    pendingTasks.decrementAndGet();
                }
            }
        });
    }

    public final boolean abortRequests() {
        // Returns false without locking when nothing is active; otherwise every controller is
        // aborted, which ends its task's retry loop, and the set is emptied.
        if (this.activeRequests.size() < 1) {
            return false;
        }
        synchronized (this.requestLock) {
            for (HTTPRequestController controller : this.activeRequests) {
                controller.abort();
            }
            this.activeRequests.clear();
            return true;
        }
    }

    // Add an overlay and optionally fade it in.
    public final boolean addTileOverlay(MCDetailModel[] pModels, EMCDetailType pType, Double pRequestResolution, RectangleGgrModel pRectangleGgr, GroundOverlayOptions pGroundOverlayOptions, Boolean pUseFade) {
        // Must run on the main thread, since it calls GoogleMap.addGroundOverlay; queueTile and
        // queueTiles post it there. Returns false on any null argument or an UNKNOWN type.
        if ((pUseFade == null) || (pGroundOverlayOptions == null) || (pRectangleGgr == null) ||
                (pType == null || pType == EMCDetailType.UNKNOWN) || (pRequestResolution == null)) {
            return false;
        }
        // The options' transparency, e.g. 0.4 for a model alpha of 0.6; the fade step below is
        // then (1 - 0.4) / 25 = 0.024.
        float targetAlpha = pGroundOverlayOptions.getTransparency();
        Boolean pUseFadeUpdated;
        // Only cells overlapping the view may fade in; others are added at their final
        // transparency.
        if (GeographicUtils.isRectangleIntersectingRectangle(pRectangleGgr, this.visibleBounds) ||
                GeographicUtils.isRectangleIntersectingRectangle(this.visibleBounds, pRectangleGgr)) {
            pUseFadeUpdated = pUseFade;
        } else {
            pUseFadeUpdated = false;
        }
        // A fading overlay is added hidden so it does not appear at full strength before its
        // transparency is set to 1.
        pGroundOverlayOptions.visible(!pUseFadeUpdated);
        GroundOverlay overlay = this.googleMap.addGroundOverlay(pGroundOverlayOptions);
        if (overlay != null) {
            synchronized (this.overlaysLock) {
                // Both the current and the cached maps record the new overlay, so the next refresh
                // and the next fade decision see it.
                this.optionBounds.put(pGroundOverlayOptions, pRectangleGgr);
                this.cachedBounds.put(pGroundOverlayOptions, pRectangleGgr);
                this.optionResolutions.put(pGroundOverlayOptions, pRequestResolution);
                this.cachedResolutions.put(pGroundOverlayOptions, pRequestResolution);
                HashMap<GroundOverlayOptions, GroundOverlay> cachedTypeOverlays = null;
                if (this.cachedOverlaysByType != null) {
                    cachedTypeOverlays = this.cachedOverlaysByType.get(pType);
                }
                if (cachedTypeOverlays != null) {
                    for (Map.Entry<GroundOverlayOptions, GroundOverlay> cachedEntry : cachedTypeOverlays.entrySet()) {
                        GroundOverlayOptions cachedOption = cachedEntry.getKey();
                        Double cachedResolution = this.cachedResolutions.get(cachedOption);
                        // Cached overlays at the requested resolution are passed over, so
                        // overlapping cells of the same resolution still fade.
                        if ((cachedResolution != null) && cachedResolution.equals(pRequestResolution)) {
                            continue;
                        }
                        RectangleGgrModel cachedBounds = this.cachedBounds.get(cachedOption);
                        if (
                                GeographicUtils.isRectangleIntersectingRectangle(pRectangleGgr, cachedBounds) ||
                                        GeographicUtils.isRectangleIntersectingRectangle(cachedBounds, pRectangleGgr)) {
                            // An overlay of another resolution covers this area: show it without fading.
                            pUseFadeUpdated = false;
                            break;
                        }
                    }
                }
                this.overlaysByType.computeIfAbsent(pType, type -> new HashMap<>()).put(pGroundOverlayOptions, overlay);
                this.cachedOverlaysByType.computeIfAbsent(pType, type -> new HashMap<>()).put(pGroundOverlayOptions, overlay);
                // Registered as fading inside the lock, before the fade task runs its refresh, so
                // that refresh leaves the starting transparency of 1 alone.
                if (pUseFadeUpdated) {
                    this.fadingOptions.add(pGroundOverlayOptions);
                }
            }
            Runnable finalTask;
            if (pUseFadeUpdated) {
                overlay.setTransparency(1f);
                overlay.setVisible(true);
                // The fade task refreshes first and then steps the transparency down; the other
                // path only refreshes, which also drops overlays this addition made stale.
                finalTask = new OverlayFadeTask(this, pRequestResolution, pModels, overlay, (1f - targetAlpha) / 25f, pGroundOverlayOptions);
            } else {
                overlay.setVisible(true);
                finalTask = new Runnable() {
                    @Override
                    public void run() {
                        refreshVisibleOverlays(pRequestResolution, pModels);
                    }
                };
            }
            ThreadController.postOnBackground(finalTask);
        }
        // Returns true even if the map gave back no overlay.
        return true;
    }

    public final boolean queueTile(MCDetailModel[] pModels,
                                   EMCDetailType pType,
                                   String pTileKey,
                                   Double pRequestResolution,
                                   RectangleGgrModel pRectangleGgr,
                                   GroundOverlayOptions pGroundOverlayOptions,
                                   Boolean pUseFade) {
        // Refuses the cell for a stale resolution, bounds outside the current view, or a key
        // already pending; the pending check is repeated under the lock since this one is
        // unlocked.
        if ((pType == null || pType == EMCDetailType.UNKNOWN) ||
                (pTileKey == null) ||
                (pUseFade == null) ||
                (pRequestResolution == null || (this.resolution != pRequestResolution)) ||
                (pGroundOverlayOptions == null) ||
                (pRectangleGgr == null || !GeographicUtils.isRectangleIntersectingRectangle(this.visibleBounds, pRectangleGgr)) ||
                this.pendingKeys.contains(pTileKey)) {
            return false;
        }
        synchronized (this.overlaysLock) {
            if (this.pendingKeys.contains(pTileKey)) {
                return false;
            }
            // The key stays reserved until the main-thread runnable has run, so a duplicate call
            // meanwhile returns false.
            this.pendingKeys.add(pTileKey);
            GroundOverlay candidateOverlay = null;
            // The same options already on the map under any type means nothing is added; the
            // runnable then only releases the key.
            for (Map.Entry<EMCDetailType, HashMap<GroundOverlayOptions, GroundOverlay>> entry : this.overlaysByType.entrySet()) {
                HashMap<GroundOverlayOptions, GroundOverlay> value = entry.getValue();
                if (value == null) {
                    continue;
                }
                candidateOverlay = value.get(pGroundOverlayOptions);
                if (candidateOverlay != null) {
                    break;
                }
            }
            final GroundOverlay finalCandidateOverlay = candidateOverlay;
            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    if (finalCandidateOverlay == null) {
                        addTileOverlayFor(GMIOWMSAgenziaEntrateHandler.this, pModels, pType, pRequestResolution, pRectangleGgr, pGroundOverlayOptions, pUseFade);
                    }
                    synchronized (overlaysLock) {
                        getPendingKeys(GMIOWMSAgenziaEntrateHandler.this).remove(pTileKey);
                    }
                }
            });
            return true;
        }
    }

    /**
     * Static accessors used by the anonymous tasks and by OverlayFadeTask; they read or write the
     * fields directly, without taking any lock.
     */
    public static PointGgrModel getCenterPoint(GMIOWMSAgenziaEntrateHandler owner) {
        return owner.centerPoint;
    }

    public static double getResolution(GMIOWMSAgenziaEntrateHandler owner) {
        return owner.resolution;
    }

    public static AEventModel getOnGroundOverlaysLoaded(GMIOWMSAgenziaEntrateHandler owner) {
        return owner.onGroundOverlaysLoaded;
    }

    public static boolean addTileOverlayFor(GMIOWMSAgenziaEntrateHandler owner,
                                            MCDetailModel[] models,
                                            EMCDetailType type,
                                            Double resolution,
                                            RectangleGgrModel bounds,
                                            GroundOverlayOptions options,
                                            Boolean useFade) {
        return owner.addTileOverlay(models, type, resolution, bounds, options, useFade);
    }

    public static HashSet<String> getPendingKeys(GMIOWMSAgenziaEntrateHandler owner) {
        return owner.pendingKeys;
    }

    public static boolean refreshVisibleOverlaysFor(GMIOWMSAgenziaEntrateHandler owner,
                                                    Double resolution,
                                                    MCDetailModel[] models) {
        return owner.refreshVisibleOverlays(resolution, models);
    }

    public static Object getOverlaysLock(GMIOWMSAgenziaEntrateHandler owner) {
        return owner.overlaysLock;
    }

    public static HashSet<GroundOverlayOptions> getFadingOptions(GMIOWMSAgenziaEntrateHandler owner) {
        return owner.fadingOptions;
    }

    public static HashSet<String> getInFlightKeys(GMIOWMSAgenziaEntrateHandler owner) {
        return owner.inFlightKeys;
    }

    public static Object getPendingLock(GMIOWMSAgenziaEntrateHandler owner) {
        return owner.pendingLock;
    }

    public static boolean queueTileFor(GMIOWMSAgenziaEntrateHandler owner,
                                       MCDetailModel[] models,
                                       EMCDetailType type,
                                       String tileKey,
                                       Double resolution,
                                       RectangleGgrModel bounds,
                                       GroundOverlayOptions options,
                                       Boolean useFade) {
        return owner.queueTile(models, type, tileKey, resolution, bounds, options, useFade);
    }

    public static AEventModel getOnGroundOverlaysLoading(GMIOWMSAgenziaEntrateHandler owner) {
        return owner.onGroundOverlaysLoading;
    }

    public static Object getRequestLock(GMIOWMSAgenziaEntrateHandler owner) {
        return owner.requestLock;
    }

    public static HashSet<HTTPRequestController> getActiveRequests(GMIOWMSAgenziaEntrateHandler owner) {
        return owner.activeRequests;
    }

    /**
     * Unlocked read used by the dispatcher as a quick exit before its locked check-and-set.
     */
    public static boolean isLoading(GMIOWMSAgenziaEntrateHandler owner) {
        return owner.loading;
    }

    public static boolean setLoading(GMIOWMSAgenziaEntrateHandler owner, boolean value) {
        owner.loading = value;
        return value;
    }

    public static Object getLoadingLock(GMIOWMSAgenziaEntrateHandler owner) {
        return owner.loadingLock;
    }

    /**
     * fetch does nothing unless both the map and the CAD engine were supplied.
     */
    public final boolean isReady() {
        return (this.cadEngine != null) && (this.googleMap != null);
    }

    public GMIOWMSAgenziaEntrateHandler setOnGroundOverlaysLoaded(AEventModel pOnGroundOverlaysLoaded) {
        this.onGroundOverlaysLoaded = pOnGroundOverlaysLoaded;
        return this;
    }

    public GMIOWMSAgenziaEntrateHandler setOnGroundOverlaysLoading(AEventModel pOnGroundOverlaysLoading) {
        this.onGroundOverlaysLoading = pOnGroundOverlaysLoading;
        return this;
    }
}
