/*
 * Loads cadastral WMS tiles around the current view and shows them on a Google map as ground
 * overlays. fetch takes a snapshot of the view (bounds, center, resolution) and runs
 * updateOverlayVisibility to keep or drop existing overlays. It then lays a grid of tiles around
 * the center, snapped to the tile size, and turns each tile not yet downloaded into a background
 * download task. Tiles already downloaded go to scheduleOverlays, downloaded ones to
 * enqueueOverlay; both claim a key in pendingKeys and call addOverlay on the foreground, where new
 * tiles fade in through OverlayFadeTask. Background tasks give up once the view's center or
 * resolution has moved on, and a watcher fires the loaded event when the downloads have finished.
 */
package it.quatalia.tpad.Modules.Root.Handlers.Google.Maps.ImagesOverlays;

import android.graphics.Bitmap;
import android.util.Log;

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
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.Root.Enums.Maps.Cadastre.EMCDetailType;
import it.quatalia.tpad.Modules.Root.Models.Maps.Cadastre.Details.MCDetailModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geographics.GeographicUtils;
import it.quatalia.tpad.Utils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.LatitudeExtractor;
import unnamed.LongitudeExtractor;
import unnamed.RoundingUtils;

@SuppressWarnings({"Convert2Diamond", "ForLoopReplaceableByForEach", "Convert2Lambda"})
public class GMIOWMSAgenziaEntrateHandler {

    public static final String WMS_URL = "https://wms.cartografia.agenziaentrate.gov.it/inspire/wms/ows01.php";
    // WMS layer name requested for each detail type; fetch skips a detail whose type has no entry
    // here, so a type gets tiles only once it is listed.
    public static final HashMap<EMCDetailType, String> LAYER_NAMES = new HashMap<EMCDetailType, String>() {{
        put(EMCDetailType.PROVINCES,  "province");
        put(EMCDetailType.SHEETS,   "CP.CadastralZoning");
        put(EMCDetailType.STREETS,  "strade");
        put(EMCDetailType.WATERS,   "acque");
        put(EMCDetailType.PARTICLES,         "CP.CadastralParcel");
        put(EMCDetailType.BUILDINGS,     "fabbricati");
        put(EMCDetailType.DRESSES, "vestizioni");
    }};
    // Tile size in degrees, keyed by image size and resolution as "WIDTHxHEIGHT@RESOLUTION". The
    // map is static, so every handler instance shares it.
    public static final HashMap<String, PointGgrModel> tileOffsets = new HashMap<>();

    public final GoogleMap map;
    public final CADEngine engine;

    // requestLock guards claiming and releasing keys in inFlightKeys, overlayLock the overlay
    // maps, pendingKeys and fadingOptions, connectionLock the activeRequests set, and loadingLock
    // the check-and-set of loading.
    public final Object requestLock = new Object();
    public final Object overlayLock = new Object();
    public final Object connectionLock = new Object();
    public final Object loadingLock = new Object();

    // Keys of tiles handed to the foreground for adding whose add has not run yet; while a key is
    // here, a second add of the same tile is refused.
    public final HashSet<String> pendingKeys;
    // Live resolution and bounds of each overlay on the map, keyed by its options object;
    // updateOverlayVisibility drops the entries of overlays it removes.
    public final HashMap<GroundOverlayOptions, Double> overlayResolutions;
    // cachedResolutions and cachedBounds keep the entries of removed overlays until clearCaches
    // resets them to the live maps; addOverlay reads them to tell whether a new tile overlaps one
    // of another resolution.
    public final HashMap<GroundOverlayOptions, Double> cachedResolutions;
    public final HashMap<GroundOverlayOptions, RectangleGgrModel> overlayBounds;
    public final HashMap<GroundOverlayOptions, RectangleGgrModel> cachedBounds;
    // Downloaded tile options per resolution, then per detail type, then per tile key; a hit lets
    // fetch show the image again without a request.
    public final HashMap<Double, HashMap<EMCDetailType, HashMap<String, GroundOverlayOptions>>> resolutionTiles;
    // Requests started by download tasks; abortRequests aborts all of them and empties the set.
    public final HashSet<HTTPRequestController> activeRequests;
    // Keys of tiles whose download task is running; a task claims its key before it downloads and
    // releases it on every exit path shown, and the watcher in fetch waits until this set is
    // empty.
    public final HashSet<String> inFlightKeys;
    // Overlays on the map per detail type, keyed by their options; cachedOverlaysByType also keeps
    // removed ones until clearCaches.
    public final HashMap<EMCDetailType, HashMap<GroundOverlayOptions, GroundOverlay>> overlaysByType;
    public final HashMap<EMCDetailType, HashMap<GroundOverlayOptions, GroundOverlay>> cachedOverlaysByType;
    // Options of overlays still fading in; updateOverlayVisibility leaves their transparency alone
    // so it does not override the fade.
    public final HashSet<GroundOverlayOptions> fadingOptions;

    // View snapshot taken by fetch; background tasks compare centerPoint and resolution with the
    // values they started with to see that the view has changed.
    public RectangleGgrModel visibleBounds;
    public PointGgrModel centerPoint;
    public double resolution;
    // True while a watcher in fetch waits for downloads, so a second watcher does not start
    // waiting.
    public boolean loading;
    // Details of the last fetch; updateOverlayVisibility compares only its length with the details
    // it receives.
    public MCDetailModel[] currentDetails;

    // A type is shown only while the current resolution is neither above its entry here nor below
    // its entry in maxResolutions. At resolution 840, PARTICLES (625) is hidden; PROVINCES shows
    // only from 10_001 to 240_000.
    public final HashMap<EMCDetailType, Double> minResolutions;
    public final HashMap<EMCDetailType, Double> maxResolutions;

    public AEventModel loadedEvent;
    public AEventModel loadingEvent;

    @SuppressWarnings("CanBeFinal")
    public GMIOWMSAgenziaEntrateHandler(GoogleMap map, CADEngine engine) {
        this.map = map;
        this.engine = engine;

        pendingKeys = new HashSet<>();
        overlayResolutions = new HashMap<>();
        cachedResolutions = new HashMap<>();
        overlayBounds = new HashMap<>();
        cachedBounds = new HashMap<>();
        resolutionTiles = new HashMap<>();
        activeRequests = new HashSet<>();
        inFlightKeys = new HashSet<>();
        overlaysByType = new HashMap<>();
        cachedOverlaysByType = new HashMap<>();
        fadingOptions = new HashSet<>();

        minResolutions = new HashMap<>(7);
        minResolutions.put(EMCDetailType.PROVINCES, 240_000D);
        minResolutions.put(EMCDetailType.SHEETS, 20_000D);
        minResolutions.put(EMCDetailType.STREETS, 10_000D);
        minResolutions.put(EMCDetailType.WATERS, 10_000D);
        minResolutions.put(EMCDetailType.PARTICLES, 625D);
        minResolutions.put(EMCDetailType.BUILDINGS, 625D);
        minResolutions.put(EMCDetailType.DRESSES, 312.5D);

        maxResolutions = new HashMap<>(1);
        maxResolutions.put(EMCDetailType.PROVINCES, 10_001D);
    }

    // The watcher in fetch dispatches this event once the downloads it waits for have finished;
    // returns this for chaining.
    public GMIOWMSAgenziaEntrateHandler setOnGroundOverlaysLoaded(AEventModel loadedEventModel) {
        loadedEvent = loadedEventModel;
        return this;
    }

    // Each download task dispatches this event just before its first request.
    public GMIOWMSAgenziaEntrateHandler setOnGroundOverlaysLoading(AEventModel loadingEventModel) {
        loadingEvent = loadingEventModel;
        return this;
    }

    // fetch does nothing until both the map and the engine are set.
    public final boolean isReady() {
        return engine != null && map != null;
    }

    // Returns false when no request is registered, checking without taking the lock. Otherwise it
    // aborts each request; a download task sees the abort through isAborted and stops retrying.
    @SuppressWarnings("NonAtomicOperationOnVolatileField")
    public final boolean abortRequests() {
        if (activeRequests.size() < 1)
            return false;
        synchronized (connectionLock) {
            HTTPRequestController[] requests = activeRequests.toArray(new HTTPRequestController[0]);
            for (int i = 0; i < requests.length; i++) {
                requests[i].abort();
            }
            activeRequests.clear();
            return true;
        }
    }

    // Divides each coordinate by the tile size and converts the quotient with
    // IntegerUtils.parseToNotNullable to get a row and a column, then joins them as
    // ordinal:row-col. Returns null for a missing or UNKNOWN type, a missing coordinate or a
    // missing or zero tile size, so a zero size never reaches the division. The key holds no
    // resolution; fetch keeps a separate tile map for each resolution.
    public final String buildTileKey(EMCDetailType detailType, Double lat, Double lng, Double tileLatSize, Double tileLngSize) {
        if (detailType == null ||
                detailType == EMCDetailType.UNKNOWN||
                lat == null ||
                lng == null ||
                tileLatSize == null || tileLatSize == 0 ||
                tileLngSize == null || tileLngSize == 0)
            return null;
        int tileRow = IntegerUtils.parseToNotNullable(lat / tileLatSize);
        int tileCol = IntegerUtils.parseToNotNullable(lng / tileLngSize);
        return detailType.ordinal() + ":" + tileRow + "-" + tileCol;
    }

    public final String buildPointKey(EMCDetailType detailType, PointGgrModel point, Double tileLatSize, Double tileLngSize) {
        return point != null
                ? buildTileKey(detailType, point.getLatitude().toDDAngle().getDecimalDegrees(), point.getLongitude().toDDAngle().getDecimalDegrees(), tileLatSize, tileLngSize)
                : null;
    }

    // fetch keys each tile by its center, which lies half a tile away from every grid line rather
    // than on one.
    public final String buildRectangleKey(EMCDetailType detailType, RectangleGgrModel bounds, Double tileLatSize, Double tileLngSize) {
        return bounds != null
                ? buildPointKey(detailType, bounds.getCenterPoint(), tileLatSize, tileLngSize)
                : null;
    }

    // Adds one tile to the map and records it in the live and cached maps; it is called from the
    // foreground runnables of enqueueOverlay and scheduleOverlays. Returns false for missing
    // arguments or an UNKNOWN type, and true otherwise, also when the map returns no overlay.
    public final boolean addOverlay(MCDetailModel[] details, EMCDetailType detailType, Double resolution, RectangleGgrModel bounds, GroundOverlayOptions options, Boolean shouldFade) {
        if (shouldFade == null ||
                options == null ||
                bounds == null ||
                detailType == null ||
                detailType == EMCDetailType.UNKNOWN ||
                resolution == null)
            return false;

        float targetAlpha = options.getTransparency();
        // Tiles outside the visible area are shown without fading
        if (!GeographicUtils.isRectangleIntersectingRectangle(bounds, visibleBounds) &&
                !GeographicUtils.isRectangleIntersectingRectangle(visibleBounds, bounds))
            shouldFade = false;

        // A tile that will fade is added hidden, so it does not show at full strength before its
        // transparency is set to 1 below.
        options.visible(!shouldFade);

        final GroundOverlay overlay = map.addGroundOverlay(options);
        if (overlay == null)
            return true;
        // The tile goes into both the live and the cached maps, so later overlap checks and
        // visibility passes see it.
        synchronized (overlayLock) {
            overlayBounds.put(options, bounds);
            cachedBounds.put(options, bounds);
            overlayResolutions.put(options, resolution);
            cachedResolutions.put(options, resolution);
            HashMap<GroundOverlayOptions, GroundOverlay> cachedTypeOverlays = cachedOverlaysByType != null
                    ? cachedOverlaysByType.get(detailType)
                    : null;
            if (cachedTypeOverlays != null) {
                // No fade when a tile of another resolution already covers this area
                for (Map.Entry<GroundOverlayOptions, GroundOverlay> cachedEntry : cachedTypeOverlays.entrySet()) {
                    GroundOverlayOptions cachedOptions = cachedEntry.getKey();
                    Double cachedResolution = cachedResolutions.get(cachedOptions);
                    // Tiles of the same resolution are skipped, so only a tile of another
                    // resolution can turn the fade off.
                    if (cachedResolution != null && cachedResolution.equals(resolution))
                        continue;
                    RectangleGgrModel cachedBound = cachedBounds.get(cachedOptions);
                    if (GeographicUtils.isRectangleIntersectingRectangle(bounds, cachedBound) ||
                            GeographicUtils.isRectangleIntersectingRectangle(cachedBound, bounds)) {
                        shouldFade = false;
                        break;
                    }
                }
            }

            // computeIfAbsent creates the per-type map the first time a type is seen.
            overlaysByType.computeIfAbsent(detailType, (type) -> newOverlayMap(type)).put(options, overlay);
            cachedOverlaysByType.computeIfAbsent(detailType, (type) -> newOverlayMap(type)).put(options, overlay);
            // Marks the tile as fading so visibility passes keep off its transparency until
            // OverlayFadeTask clears the mark.
            if (shouldFade)
                fadingOptions.add(options);
        }

        // The fade step is the gap from full transparency to the target, split into 25 parts:
        // options with transparency 0.4 give (1 - 0.4) / 25 = 0.024. Without a fade, a visibility
        // pass still runs, so tiles this one covers are hidden.
        Runnable operation = shouldFade
                ? new OverlayFadeTask(this, resolution, details, overlay, (1 - targetAlpha) / 25, options)
                : new Runnable() {
            public void run() {
                updateOverlayVisibility(resolution, details);
            }};

        if (shouldFade)
            overlay.setTransparency(1);
        overlay.setVisible(true);
        // The fade sleeps between steps, so it runs in the background and posts each step back to
        // the foreground.
        ThreadController.postOnBackground(operation);
        return true;
    }

    // Queues one tile to be added on the foreground and returns true once queued. It refuses the
    // tile when its resolution is no longer the current one, when it lies outside the visible
    // bounds or when its key is pending. For example, a tile downloaded at 156.25 after the view
    // moved to 312.5 is dropped here, though fetch still caches its options.
    public final boolean enqueueOverlay(MCDetailModel[] details, EMCDetailType detailType, String key, Double resolution, RectangleGgrModel bounds, GroundOverlayOptions options, Boolean shouldFade) {
        boolean availability = detailType != null &&
                detailType != EMCDetailType.UNKNOWN &&
                key != null &&
                shouldFade != null &&
                resolution != null &&
                this.resolution == resolution &&
                options != null &&
                bounds != null &&
                GeographicUtils.isRectangleIntersectingRectangle(visibleBounds, bounds) &&
                !pendingKeys.contains(key);

        if (!availability)
            return false;

        synchronized (overlayLock) {
            // Checked again under the lock, because the first check ran without it and another
            // thread may have claimed the key in between.
            if (pendingKeys.contains(key))
                return false;

            pendingKeys.add(key);
            // Looks in every type for an overlay built from these same options; if one exists the
            // tile is already shown and only its key is released.
            GroundOverlay existing = null;
            for (Map.Entry<EMCDetailType, HashMap<GroundOverlayOptions, GroundOverlay>> entry : overlaysByType.entrySet()) {
                HashMap<GroundOverlayOptions, GroundOverlay> typeOverlays = entry.getValue();
                if (typeOverlays == null)
                    continue;
                existing = typeOverlays.get(options);
                if (existing != null)
                    break;
            }
            final GroundOverlay found = existing;

            // The key stays pending until the foreground runnable has run, so a request for the
            // same tile in that window is refused.
            ThreadController.runOnForeground(new Runnable() {
                public void run() {
                    if (found == null)
                        addOverlay(details, detailType, resolution, bounds, options, shouldFade);
                    synchronized (overlayLock) {
                        pendingKeys.remove(key);
                    }
                }
            });
            return true;
        }
    }

    // Batch form of enqueueOverlay for tiles whose options fetch found in its cache. It needs at
    // least one key and arrays of equal length, so an empty batch returns false. It does not test
    // the visible bounds, and it skips entries with a null key, bounds or options, or a pending
    // key.
    public final boolean scheduleOverlays(MCDetailModel[] details, EMCDetailType detailType, String[] keys, Double resolution, RectangleGgrModel[] bounds, GroundOverlayOptions[] options, Boolean shouldFade) {
        boolean availability = detailType != null &&
                detailType != EMCDetailType.UNKNOWN &&
                keys != null &&
                keys.length >= 1 &&
                resolution != null &&
                this.resolution == resolution &&
                options != null &&
                options.length == keys.length &&
                bounds != null &&
                bounds.length == options.length &&
                shouldFade != null;

        if (!availability)
            return false;

        synchronized (overlayLock) {
            final HashSet<Integer> indices = new HashSet<>();
            for (int i = 0; i < keys.length; i++) {
                if (keys[i] == null ||
                        !ArrayUtils.isValidIndex(bounds, i) ||
                        bounds[i] == null ||
                        !ArrayUtils.isValidIndex(options, i) ||
                        options[i] == null ||
                        pendingKeys.contains(keys[i]))
                    continue;
                pendingKeys.add(keys[i]);
                GroundOverlay existing = null;
                for (Map.Entry<EMCDetailType, HashMap<GroundOverlayOptions, GroundOverlay>> entry : overlaysByType.entrySet()) {
                    existing = entry.getValue().get(options[i]);
                    if (existing != null)
                        break;
                }
                // A tile already on the map releases its key at once; the others are added in one
                // foreground pass.
                if (existing != null)
                    pendingKeys.remove(keys[i]);
                else
                    indices.add(i);
            }

            if (indices.size() > 0) {
                ThreadController.runOnForeground(new Runnable() {
                    public void run() {
                        // Each key is released right after its own add, not after the whole batch.
                        for (Integer index : indices) {
                            addOverlay(details, detailType, resolution, bounds[index], options[index], shouldFade);
                            synchronized (overlayLock) {
                                pendingKeys.remove(keys[index]);
                            }
                        }
                    }
                });
            }
            return true;
        }
    }

    // Decides for each live overlay whether it stays, gets its transparency reset or is removed,
    // then applies this on the foreground. Returns false and changes nothing when the resolution
    // is not the current one, no view bounds are set, or the details length differs from
    // currentDetails (null counts as -1).
    public final boolean updateOverlayVisibility(Double tileResolution, MCDetailModel[] details) {
        if (tileResolution == null || tileResolution != this.resolution || visibleBounds == null)
            return false;

        int detailsLength = details != null ? details.length : -1;
        int currentLength = currentDetails != null ? currentDetails.length : -1;
        if (detailsLength != currentLength)
            return false;

        synchronized (overlayLock) {
            ArrayList<GroundOverlay> overlaysToHide = new ArrayList<>();
            HashMap<EMCDetailType, List<GroundOverlay>> fadingByType = new HashMap<>();
            HashMap<EMCDetailType, MCDetailModel> detailsByType = new HashMap<>();

            // A later detail of the same type replaces an earlier one. A type with no detail here
            // has all its overlays removed below.
            if (details != null) {
                for (int i = 0; i < details.length; i++) {
                    if (details[i] == null)
                        continue;
                    detailsByType.put(details[i].getType(), details[i]);
                }
            }

            for (Map.Entry<EMCDetailType, HashMap<GroundOverlayOptions, GroundOverlay>> entry : overlaysByType.entrySet()) {
                EMCDetailType detailType = entry.getKey();
                Double minVisible = minResolutions.get(detailType);
                Double maxVisible = maxResolutions.get(detailType);
                ArrayList<GroundOverlayOptions> toRemove = new ArrayList<>();
                HashMap<GroundOverlayOptions, GroundOverlay> typeOverlays = entry.getValue();

                HashSet<GroundOverlayOptions> hideOptions = new HashSet<>();
                HashSet<GroundOverlayOptions> sameResolutionOptions = new HashSet<>();
                HashSet<GroundOverlayOptions> lowerResolutionOptions = new HashSet<>();
                HashSet<GroundOverlayOptions> higherResolutionOptions = new HashSet<>();

                for (Map.Entry<GroundOverlayOptions, GroundOverlay> overlayEntry : typeOverlays.entrySet()) {
                    GroundOverlayOptions options = overlayEntry.getKey();
                    // The range test reads only the current resolution, so when it fails every
                    // overlay of the type is hidden; at resolution 5_000, for example, all
                    // PROVINCES overlays go.
                    if ((minVisible != null && resolution > minVisible) ||
                            (maxVisible != null && resolution < maxVisible)) {
                        hideOptions.add(options);
                        continue;
                    }
                    // An overlay with no recorded resolution is hidden; the others are sorted by
                    // resolution relative to the current one.
                    Double overlayResolution = overlayResolutions.get(options);
                    if (overlayResolution == null) {
                        hideOptions.add(options);
                    } else if (overlayResolution < resolution) {
                        lowerResolutionOptions.add(options);
                    } else if (overlayResolution > resolution) {
                        higherResolutionOptions.add(options);
                    } else {
                        sameResolutionOptions.add(options);
                    }
                }

                // Tiles of other resolutions covered by a current-resolution tile are hidden
                for (GroundOverlayOptions option : sameResolutionOptions) {
                    RectangleGgrModel bounds = overlayBounds.get(option);
                    // Overlap is tested with the arguments in both orders, and either result
                    // counts.
                    for (GroundOverlayOptions otherOption : lowerResolutionOptions) {
                        RectangleGgrModel otherBounds = overlayBounds.get(otherOption);
                        if (GeographicUtils.isRectangleIntersectingRectangle(otherBounds, bounds) ||
                                GeographicUtils.isRectangleIntersectingRectangle(bounds, otherBounds))
                            hideOptions.add(otherOption);
                    }
                    for (GroundOverlayOptions otherOption : higherResolutionOptions) {
                        RectangleGgrModel otherBounds = overlayBounds.get(otherOption);
                        if (GeographicUtils.isRectangleIntersectingRectangle(bounds, otherBounds) ||
                                GeographicUtils.isRectangleIntersectingRectangle(otherBounds, bounds))
                            hideOptions.add(otherOption);
                    }
                }

                // An overlay stays only if it is not hidden, its type is among the given details
                // and it still touches the visible bounds; every other overlay is removed.
                for (Map.Entry<GroundOverlayOptions, GroundOverlay> overlayEntry : typeOverlays.entrySet()) {
                    GroundOverlayOptions options = overlayEntry.getKey();
                    GroundOverlay overlay = overlayEntry.getValue();
                    if (!hideOptions.contains(options) &&
                            detailsByType.containsKey(entry.getKey())) {
                        if (GeographicUtils.isRectangleIntersectingRectangle(visibleBounds, overlayBounds.get(options)) ||
                                GeographicUtils.isRectangleIntersectingRectangle(overlayBounds.get(options), visibleBounds)) {
                            List<GroundOverlay> fadeList = fadingByType.computeIfAbsent(entry.getKey(), (type) -> newTileList(type));
                            // Overlays that are still fading keep their transparency; the fade
                            // sets it.
                            if (!fadingOptions.contains(options))
                                fadeList.add(overlay);
                            continue;
                        }
                    }

                    toRemove.add(options);
                    overlaysToHide.add(overlay);
                }

                // Only the live maps lose the entries; the cached maps keep them for addOverlay's
                // overlap check until clearCaches.
                for (GroundOverlayOptions option : toRemove) {
                    typeOverlays.remove(option);
                    overlayBounds.remove(option);
                    overlayResolutions.remove(option);
                }
            }
            // The map objects are changed only inside this foreground runnable, which reads the
            // lists built above.
            if (overlaysToHide.size() > 0 || fadingByType.size() > 0) {
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        for (GroundOverlay overlay : overlaysToHide) {
                            overlay.setVisible(false);
                            overlay.remove();
                        }
                        for (Map.Entry<EMCDetailType, List<GroundOverlay>> fadeEntry : fadingByType.entrySet()) {
                            MCDetailModel detail = detailsByType.get(fadeEntry.getKey());
                            if (detail == null)
                                continue;
                            for (GroundOverlay overlay : fadeEntry.getValue()) {
                                // Transparency is 1 minus the detail's alpha: alpha 0.7 gives 0.3.
                                overlay.setTransparency(1 - detail.getAlpha());
                            }
                        }
                    }
                });
            }
            return true;
        }
    }

    // Starts a refresh for the given details, reading the view's extent, bounds and center from
    // the engine, so the engine must already show the new view. Requests from the previous fetch
    // are aborted first so their retries stop.
    public void fetch(MCDetailModel[] details) {
        if (!isReady())
            return;

        currentDetails = details;

        abortRequests();

        double xDiff = engine.getRealXDifference();
        double yDiff = engine.getRealYDifference();
        // The smaller extent picks the image width and tile resolution from the table below: diff
        // 100 falls in the 156.25 branch, giving 640 pixels; diff 1_000 gives 384 pixels at 840;
        // 320_000 or more leaves minDim at 0 and resolution at 1_280_000.
        double diff = Math.min(xDiff, yDiff);
        int minDim = 0;
        double tileRes = 0;
        HashSet<EMCDetailType> visibleTypes = new HashSet<>();

        // Tile resolution and image size chosen from the visible extent
        if (diff < 39.0625) { minDim = 768; tileRes = 39.0625; }
        else if (diff < 78.125) { minDim = 704; tileRes = 78.125; }
        else if (diff < 156.25) { minDim = 640; tileRes = 156.25; }
        else if (diff < 234.375) { minDim = 576; tileRes = 234.375; }
        else if (diff < 312.5) { minDim = 512; tileRes = 312.5; }
        else if (diff < 468.75) { minDim = 448; tileRes = 468.75; }
        else if (diff < 625) { minDim = 384; tileRes = 625; }
        else if (diff < 1_250) { minDim = 384; tileRes = 840; }
        else if (diff < 2_500) { minDim = 1280; tileRes = 5_000; }
        else if (diff < 5_000) { minDim = 1152; tileRes = 10_000; }
        else if (diff < 10_000) { minDim = 1024; tileRes = 20_000; }
        else if (diff < 20_000) { minDim = 928; tileRes = 30_000; }
        else if (diff < 40_000) { minDim = 896; tileRes = 60_000; }
        else if (diff < 80_000) { minDim = 864; tileRes = 120_000; }
        else if (diff < 160_000) { minDim = 832; tileRes = 200_000; }
        else if (diff < 320_000) { minDim = 768; tileRes = 240_000; }
        else { tileRes = 1_280_000; }

        // visibleBounds and resolution are set before the visibility pass, which compares against
        // them.
        visibleBounds = engine.getRealGeographicBounds();

        this.resolution = tileRes;
        updateOverlayVisibility(tileRes, details);
        // Only the last branch (1_280_000) is above this, so at the widest extent the visibility
        // pass runs but nothing is downloaded.
        if (tileRes > 640_000)
            return;
        if (details != null) {
            for (int i = 0; i < details.length; i++) {
                MCDetailModel detail = details[i];
                if (detail == null)
                    continue;
                // The same range test as in updateOverlayVisibility, used here to pick which types
                // get tiles at all.
                EMCDetailType detailType = detail.getType();
                Double minVisible = minResolutions.get(detailType);
                Double maxVisible = maxResolutions.get(detailType);

                if ((minVisible != null && resolution > minVisible) ||
                        (maxVisible != null && resolution < maxVisible))
                    continue;

                visibleTypes.add(detailType);
            }
        }
        centerPoint = engine.getRealCenterGeographicPoint();
        PointGgrModel center = centerPoint.toPointGgrModel();
        int squareDim = IntegerUtils.parseToNotNullable(tileRes / tileRes) * minDim;
        String offsetKey = minDim + "x" + squareDim + "@" + tileRes;
        PointGgrModel offset = tileOffsets.get(offsetKey);

        if (offset == null) {
            // Tile size in degrees, cached per image size
            PointGgrModel tileSizePoint = engine.calcRealGeographicPoint(tileRes, tileRes);
            // The tile span in degrees on each axis is the absolute difference between the points
            // the engine gives for 2 * tileRes and for tileRes. It is computed once per key and
            // shared through the static map.
            PointGgrModel twoTileSizePoint = engine.calcRealGeographicPoint(2 * tileRes, 2 * tileRes);
            if (twoTileSizePoint == null || tileSizePoint == null)
                return;
            offset = new PointGgrModel()
                    .setLatitude(new DDAngleModel().setDecimalDegrees(Math.abs(
                            LatitudeExtractor.extract(twoTileSizePoint)
                                    - tileSizePoint.getLatitude().toDDAngle().getDecimalDegrees())))
                    .setLongitude(new DDAngleModel().setDecimalDegrees(Math.abs(
                            LongitudeExtractor.extract(twoTileSizePoint)
                                    - tileSizePoint.getLongitude().toDDAngle().getDecimalDegrees())));
            tileOffsets.put(offsetKey, offset);
            if (offset == null)
                return;
        }

        double tileLatDegrees = RoundingUtils.round(6, offset.getLatitude().toDDAngle().getDecimalDegrees());
        double tileLngDegrees = RoundingUtils.round(6, offset.getLongitude().toDDAngle().getDecimalDegrees());

        double centerLat = RoundingUtils.round(6, centerPoint.getLatitude().toDDAngle().getDecimalDegrees());
        double centerLng = RoundingUtils.round(6, centerPoint.getLongitude().toDDAngle().getDecimalDegrees());
        // Snaps the center to the tile grid by subtracting the remainder: centerLat 45.123 with
        // tiles 0.01 high leaves 0.003 and a base of 45.12. Java's % keeps the sign of the
        // dividend, so for negative coordinates the base moves toward zero.
        double latRemainder = RoundingUtils.round(6, centerLat % tileLatDegrees);
        double lngRemainder = RoundingUtils.round(6, centerLng % tileLngDegrees);
        double baseLat = RoundingUtils.round(6, centerLat - latRemainder);
        double baseLng = RoundingUtils.round(6, centerLng - lngRemainder);

        // WMS 1.3.0 GetMap request in EPSG:4258 for transparent PNG images; the layer and the
        // bounding box are appended per type and per tile.
        String baseUrl = WMS_URL
                + "?SERVICE=WMS"
                + "&VERSION=1.3.0"
                + "&REQUEST=GetMap"
                + "&CRS=EPSG%3A4258"
                + "&WIDTH=" + minDim
                + "&HEIGHT=" + squareDim
                + "&STYLES=default"
                + "&FORMAT=image%2Fpng"
                + "&TRANSPARENT=TRUE";

        // Tiles downloaded at other resolutions stay in their own maps, ready for when the view
        // comes back to that resolution.
        HashMap<EMCDetailType, HashMap<String, GroundOverlayOptions>> detailsTiles = resolutionTiles.computeIfAbsent(tileRes, (res) -> newResolutionMap(res));
        // The grid reaches xSteps tiles on each side of the base tile: xDiff 100 at resolution
        // 156.25 gives ceil(0.64) = 1, so columns -1 to 1.
        int xSteps = IntegerUtils.parseToNotNullable(Math.ceil(xDiff / tileRes));
        int ySteps = IntegerUtils.parseToNotNullable(Math.ceil(yDiff / tileRes));
        double currentRes = tileRes;

        List<Runnable> runPoint = new ArrayList<>();
        List<Runnable> otherTasks = new ArrayList<>();
        for (int j = 0; details != null && j < details.length; j++) {
            MCDetailModel detailModel = details[j];
            if (detailModel == null)
                continue;
            EMCDetailType detailType = detailModel.getType();
            if (!visibleTypes.contains(detailType))
                continue;
            float alpha = details[j].getAlpha();
            // Alpha is clamped to 0..1 before it becomes the overlay transparency 1 - alpha.
            float targetAlpha = alpha < 0 ? 0 : alpha > 1 ? 1 : alpha;
            String layerName = LAYER_NAMES.get(detailType);
            if (layerName == null)
                continue;

            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(baseUrl);
            urlBuilder.append("&LAYERS=").append(layerName);

            HashMap<String, GroundOverlayOptions> typeTiles = detailsTiles.computeIfAbsent(detailType, (type) -> newTileMap(type));
            ArrayList<GroundOverlayOptions> foundOptions = new ArrayList<>();
            ArrayList<RectangleGgrModel> foundBounds = new ArrayList<>();
            ArrayList<RectangleGgrModel> tilesOutOfBounds = new ArrayList<>();
            ArrayList<RectangleGgrModel> tilesIntersecting = new ArrayList<>();
            ArrayList<RectangleGgrModel> tilesCentral = new ArrayList<>();
            ArrayList<String> foundKeys = new ArrayList<>();

            final EMCDetailType type = detailType;
            // Overlays with a higher zIndex are drawn above lower ones: PARTICLES at 1, PROVINCES
            // and SHEETS at the default 2, WATERS, STREETS and BUILDINGS at 3, DRESSES at 4.
            float zIndex;
            switch (type) {
                case PARTICLES:
                    zIndex = 1;
                    break;
                case WATERS:
                case STREETS:
                case BUILDINGS:
                    zIndex = 3;
                    break;
                case DRESSES:
                    zIndex = 4;
                    break;
                default:
                    zIndex = 2;
                    break;
            }

            // Tile (x, y) spans from x to x + 1 tiles past the base on each axis, so for
            // non-negative coordinates tile (0, 0) contains the center.
            for (int x = -xSteps; x <= xSteps; x++) {
                int currentX = x;
                double currentXLng = baseLng + currentX * tileLngDegrees;
                double nextXLng = baseLng + (currentX + 1) * tileLngDegrees;

                for (int y = -ySteps; y <= ySteps; y++) {
                    int currentY = y;
                    RectangleGgrModel tileBounds = new RectangleGgrModel();
                    tileBounds.getNordEstPoint()
                            .setLatitude(new DDAngleModel().setDecimalDegrees(baseLat + (currentY + 1) * tileLatDegrees))
                            .setLongitude(new DDAngleModel().setDecimalDegrees(nextXLng));
                    tileBounds.getSouthWestPoint()
                            .setLatitude(new DDAngleModel().setDecimalDegrees(baseLat + currentY * tileLatDegrees))
                            .setLongitude(new DDAngleModel().setDecimalDegrees(currentXLng));
                    tileBounds.calcBounds();

                    // Tiles outside the view still go into the order, last, so they are downloaded
                    // and cached; enqueueOverlay will not show them while they stay out of view.
                    if (!GeographicUtils.isRectangleIntersectingRectangle(visibleBounds, tileBounds)) {
                        tilesOutOfBounds.add(tileBounds);
                        continue;
                    }
                    if (currentX == 0 && currentY == 0)
                        tilesCentral.add(tileBounds);
                    else
                        tilesIntersecting.add(tileBounds);
                }
            }

            // Central tile first, then visible ones, then the rest
            ArrayList<RectangleGgrModel> orderedTiles = new ArrayList<>();
            orderedTiles.addAll(tilesCentral);
            orderedTiles.addAll(tilesIntersecting);
            orderedTiles.addAll(tilesOutOfBounds);

            for (RectangleGgrModel tileBounds : orderedTiles) {
                // A tile already downloaded at this resolution is collected for a single
                // scheduleOverlays call after the loop instead of being requested again.
                String key = buildRectangleKey(type, tileBounds, tileLatDegrees, tileLngDegrees);
                final GroundOverlayOptions existingOptions;
                synchronized (typeTiles) {
                    existingOptions = typeTiles.get(key);
                }
                if (existingOptions != null) {
                    foundOptions.add(existingOptions);
                    foundKeys.add(key);
                    foundBounds.add(tileBounds);
                    continue;
                }

                PointGgrModel nordEast = tileBounds.getNordEstPoint();
                PointGgrModel southWest = tileBounds.getSouthWestPoint();
                double northLat = LatitudeExtractor.extract(nordEast);
                double eastLng = LongitudeExtractor.extract(nordEast);
                double southLat = LatitudeExtractor.extract(southWest);
                double westLng = LongitudeExtractor.extract(southWest);

                StringBuilder urlWithBbox = new StringBuilder()
                        .append(urlBuilder)
                        .append("&BBOX=")
                        .append(southLat).append(",").append(westLng).append(",")
                        .append(northLat).append(",").append(eastLng);
                // A tile whose download is already running is skipped; that task will add it.
                boolean inFlight = inFlightKeys.contains(key);
                if (inFlight)
                    continue;

                // Anonymous classes can capture only effectively final locals, hence these copies.
                final double tileResolution = currentRes;
                final float layerZIndex = zIndex;
                final RectangleGgrModel tileBoundsRef = tileBounds;
                final float alphaValue = targetAlpha;
                final PointGgrModel requestCenter = center;
                final double requestResolution = tileResolution;

                Runnable updateRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The task gives up when the view's center or resolution has changed since
                        // fetch built it, or when another task holds the key.
                        if (!requestCenter.equals(getCenterPoint(GMIOWMSAgenziaEntrateHandler.this)) ||
                                getResolution(GMIOWMSAgenziaEntrateHandler.this) != requestResolution ||
                                inFlightKeys.contains(key))
                            return;

                        // The claim is repeated under requestLock so two tasks for one key cannot
                        // both get past it.
                        synchronized (requestLock) {
                            if (inFlightKeys.contains(key))
                                return;
                            inFlightKeys.add(key);
                        }

                        GroundOverlayOptions options;
                        // Another task may have cached the tile since this one was built; it is
                        // then shown without a fade and no request is made.
                        synchronized (typeTiles) {
                            options = typeTiles.get(key);
                        }
                        if (options != null) {
                            enqueueOverlay(details, type, key, tileResolution, tileBoundsRef, options, false);
                            synchronized (requestLock) {
                                inFlightKeys.remove(key);
                            }
                            return;
                        }

                        AEventModel loadingListener = getLoadingEvent(GMIOWMSAgenziaEntrateHandler.this);
                        if (loadingListener != null)
                            loadingListener.dispatch();

                        // Up to 5 attempts, waiting longer after each failure
                        int attempt = 0;
                        // Waits 1, 2, 3 and 4 seconds before the second to fifth attempts. An
                        // aborted request ends the loop at once. A non-200 code, an unreadable
                        // bitmap or a failed descriptor leaves options null and tries again, since
                        // continue in a do-while still checks the condition.
                        do {
                            if (attempt > 0)
                                ThreadController.sleep(1_000 * attempt);
                            attempt++;
                            // Each attempt builds a new request and registers it so the next
                            // fetch's abortRequests can stop it.
                            HTTPRequestController requestController = new HTTPRequestController(HTTPApplicationURLEncodedEntity.class)
                                    .setURL(urlWithBbox.toString())
                                    .setReadBufferSize(64 * 1024)
                                    .setRequestMethod(EHTTPRequestMethod.GET)
                                    .setAcceptEncodings(new EHTTPEncoding[]{EHTTPEncoding.GZIP, EHTTPEncoding.DEFLATE, EHTTPEncoding.COMPRESS, EHTTPEncoding.BR, EHTTPEncoding.IDENTITY, EHTTPEncoding.STAR})
                                    .setConnectionTimeout(500)
                                    .setResponseTimeout(2_500)
                                    .setConnection(EHTTPConnection.KEEP_ALIVE);
                            Log.d("WMS", urlWithBbox.toString());
                            synchronized (connectionLock) {
                                activeRequests.add(requestController);
                            }
                            HTTPResponseModel responseModel = requestController.execute();
                            Log.d("WMS", "Code: " + responseModel.getCode() + "");
                            if (requestController.isAborted())
                                break;
                            Integer code = responseModel.getCode();
                            // On 200 the body is decoded into a bitmap before the connection is
                            // closed.
                            if (code != null && code == 200) {
                                Bitmap tileBitmap = BitmapUtils.parse(responseModel.getStream(true), responseModel.getBufferSize());
                                responseModel.disconnect();

                                if (tileBitmap != null) {
                                    final BitmapDescriptor descriptor;
                                    try {
                                        descriptor = BitmapDescriptorFactory.fromBitmap(tileBitmap);
                                    } catch (Exception ex) {
                                        continue;
                                    }

                                    // The overlay covers exactly the tile's corners, with
                                    // transparency 1 - alpha and the type's zIndex.
                                    options = new GroundOverlayOptions()
                                            .transparency(1 - alphaValue)
                                            .zIndex(layerZIndex)
                                            .positionFromBounds(new LatLngBounds(new LatLng(southLat, westLng), new LatLng(northLat, eastLng)))
                                            .image(descriptor);
                                }
                            } else {
                                responseModel.disconnect();
                            }
                        } while (options == null && attempt < 5);
                        // A new tile fades in. Its options are cached afterwards, even when
                        // enqueueOverlay refused it, so later fetches at this resolution reuse the
                        // image.
                        if (options != null) {
                            enqueueOverlay(details, type, key, tileResolution, tileBoundsRef, options, true);
                            synchronized (typeTiles) {
                                typeTiles.put(key, options);
                            }
                        }
                        // The key is also released after every attempt has failed, so the
                        // watcher's wait can end.
                        synchronized (requestLock) {
                            inFlightKeys.remove(key);
                        }
                    }
                };
                // PARTICLES tasks are posted before the other types.
                if (type == EMCDetailType.PARTICLES)
                    runPoint.add(updateRunnable);
                else
                    otherTasks.add(updateRunnable);
            }

            scheduleOverlays(details, detailType, foundKeys.toArray(new String[0]), tileRes, foundBounds.toArray(new RectangleGgrModel[0]), foundOptions.toArray(new GroundOverlayOptions[0]), false);
        }

        final double frozenResolution = tileRes;
        // Tasks posted but not yet finished; the watcher waits for them as well, since a task
        // claims its key only once it runs.
        final AtomicInteger pendingTasks = new AtomicInteger();
        // One background runnable posts the tasks in order and stops when the view changes. It
        // then waits for them unless another watcher is already waiting.
        if (runPoint.size() > 0 || otherTasks.size() > 0) {
            ThreadController.postOnBackground(new Runnable() {
                @Override
                public void run() {
                    for (Runnable runnable : runPoint) {
                        if (!center.equals(getCenterPoint(GMIOWMSAgenziaEntrateHandler.this))
                                || getResolution(GMIOWMSAgenziaEntrateHandler.this) != frozenResolution)
                            return;
                        postTracked(runnable, pendingTasks);
                    }
                    for (Runnable runnable : otherTasks) {
                        if (!center.equals(getCenterPoint(GMIOWMSAgenziaEntrateHandler.this))
                                || getResolution(GMIOWMSAgenziaEntrateHandler.this) != frozenResolution)
                            return;
                        postTracked(runnable, pendingTasks);
                    }
                    // The unlocked check is a quick exit; the locked one below makes test and set
                    // one step, so only one watcher waits.
                    if (isLoading(GMIOWMSAgenziaEntrateHandler.this))
                        return;
                    synchronized (loadingLock) {
                        if (isLoading(GMIOWMSAgenziaEntrateHandler.this)) {
                            return;
                        }
                        setLoading(GMIOWMSAgenziaEntrateHandler.this, true);
                    }

                    // Wait for all downloads before notifying
                    while (pendingTasks.get() > 0 || getInFlightKeys(GMIOWMSAgenziaEntrateHandler.this).size() > 0) {
                        // Polls every 50 ms; inFlightKeys belongs to the handler, so downloads
                        // left over from earlier fetches also keep the watcher waiting.
                        ThreadController.sleep(50);
                    }

                    AEventModel eventModel = getLoadedEvent(GMIOWMSAgenziaEntrateHandler.this);
                    if (eventModel != null)
                        eventModel.dispatch();
                    // Clearing loading after the event lets the next fetch's watcher wait.
                    loading = false;
                }
            });
        }
    }

    // Posts a task in the background and counts it as pending until it has run.
    private static void postTracked(final Runnable task, final AtomicInteger pendingTasks) {
        // Counted before posting so the watcher cannot see zero between the post and the start of
        // the task; the finally counts down even when the task throws.
        pendingTasks.incrementAndGet();
        ThreadController.postOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    pendingTasks.decrementAndGet();
                }
            }
        });
    }

    // Factories passed to computeIfAbsent; each ignores its argument and returns a new empty raw
    // map or list.
    public static HashMap newResolutionMap(Double resolution) {
        return new HashMap();
    }

    public static HashMap newTileMap(EMCDetailType detailType) {
        return new HashMap();
    }

    public static List newTileList(EMCDetailType detailType) {
        return new ArrayList();
    }

    // Static accessors and invokers over the handler's fields and methods, used by the anonymous
    // runnables above and by OverlayFadeTask.
    public static PointGgrModel getCenterPoint(GMIOWMSAgenziaEntrateHandler handler) {
        return handler.centerPoint;
    }

    public static double getResolution(GMIOWMSAgenziaEntrateHandler handler) {
        return handler.resolution;
    }

    public static AEventModel getLoadedEvent(GMIOWMSAgenziaEntrateHandler handler) {
        return handler.loadedEvent;
    }

    public static boolean invokeAddOverlay(GMIOWMSAgenziaEntrateHandler handler, MCDetailModel[] details, EMCDetailType detailType, Double resolution, RectangleGgrModel bounds, GroundOverlayOptions options, Boolean shouldFade) {
        return handler.addOverlay(details, detailType, resolution, bounds, options, shouldFade);
    }

    public static HashSet getPendingKeys(GMIOWMSAgenziaEntrateHandler handler) {
        return handler.pendingKeys;
    }

    public static boolean invokeUpdateVisibility(GMIOWMSAgenziaEntrateHandler handler, Double resolution, MCDetailModel[] details) {
        return handler.updateOverlayVisibility(resolution, details);
    }

    public static Object getOverlayLock(GMIOWMSAgenziaEntrateHandler handler) {
        return handler.overlayLock;
    }

    public static HashSet getFadingOptions(GMIOWMSAgenziaEntrateHandler handler) {
        return handler.fadingOptions;
    }

    public static HashSet getInFlightKeys(GMIOWMSAgenziaEntrateHandler handler) {
        return handler.inFlightKeys;
    }

    public static Object getRequestLock(GMIOWMSAgenziaEntrateHandler handler) {
        return handler.requestLock;
    }

    public static HashMap newOverlayMap(EMCDetailType detailType) {
        return new HashMap();
    }

    public static boolean invokeEnqueueOverlay(GMIOWMSAgenziaEntrateHandler handler, MCDetailModel[] details, EMCDetailType detailType, String key, Double resolution, RectangleGgrModel bounds, GroundOverlayOptions options, Boolean shouldFade) {
        return handler.enqueueOverlay(details, detailType, key, resolution, bounds, options, shouldFade);
    }

    public static AEventModel getLoadingEvent(GMIOWMSAgenziaEntrateHandler handler) {
        return handler.loadingEvent;
    }

    public static Object getConnectionLock(GMIOWMSAgenziaEntrateHandler handler) {
        return handler.connectionLock;
    }

    public static HashSet getActiveRequests(GMIOWMSAgenziaEntrateHandler handler) {
        return handler.activeRequests;
    }

    public static boolean isLoading(GMIOWMSAgenziaEntrateHandler handler) {
        return handler.loading;
    }

    // Returns the value it stored.
    public static boolean setLoading(GMIOWMSAgenziaEntrateHandler handler, boolean loading) {
        handler.loading = loading; return loading;
    }

    public static Object getLoadingLock(GMIOWMSAgenziaEntrateHandler handler) {
        return handler.loadingLock;
    }

    public static HashMap newBoundsMap(EMCDetailType detailType) {
        return new HashMap();
    }

    public static HashMap newOptionsMap(EMCDetailType detailType) {
        return new HashMap();
    }

    // Resets the cached maps to copies of the live ones, so overlays removed since the last reset
    // no longer count in addOverlay's overlap check.
    public void clearCaches() {
        synchronized (overlayLock) {
            cachedBounds.clear();
            cachedBounds.putAll(overlayBounds);
            cachedOverlaysByType.clear();
            for (Map.Entry<EMCDetailType, HashMap<GroundOverlayOptions, GroundOverlay>> entry : overlaysByType.entrySet()) {
                cachedOverlaysByType
                        .computeIfAbsent(entry.getKey(), (type) -> newOverlayMap(type))
                        .putAll(entry.getValue());
            }
            cachedResolutions.clear();
            cachedResolutions.putAll(overlayResolutions);
        }
    }
}
