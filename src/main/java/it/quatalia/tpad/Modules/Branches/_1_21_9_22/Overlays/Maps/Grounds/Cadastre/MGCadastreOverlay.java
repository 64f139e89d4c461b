/*
 * Builds map ground overlays from a cadastral WMS service. It cuts the area between southWestPoint
 * and nordEstPoint into a grid and requests one PNG per tile for each group of details. Callers
 * configure the instance through the chainable setters and detail methods, then call
 * executeRequest, which returns once background tasks are queued. Each successful tile is
 * delivered later, from its task, through the onGroundOverlayOptionsReady listener. Details
 * sharing an alpha value are merged into one request with several WMS layers, and cancelRequest
 * sets a flag every task checks and interrupts the tasks whose ids were collected in requestIds.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Overlays.Maps.Grounds.Cadastre;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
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
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Maps.Cadastre.EMCDetailType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Maps.Cadastre.Details.MCDetailModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Utils.BitmapUtils;
import it.quatalia.tpad.Utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("CodeBlock2Expr")
public class MGCadastreOverlay {

    public AEventTModel<GroundOverlayOptions> onGroundOverlayOptionsReady;
    public boolean cancelled;
    /**
     * Ids returned by ThreadController.runOnBackground for every queued tile task, kept so
     * cancelRequest can interrupt them; entries are only added, never removed, in this class.
     */
    public HashSet<Integer> requestIds = new HashSet<>();
    /**
     * Keyed by each detail's transient id, so adding a detail whose id is already present replaces
     * the earlier one.
     */
    public HashMap<Integer, MCDetailModel> detailsById = new HashMap<>();
    public int dpi = 96;
    /**
     * As executeRequest uses them, tilesColumns splits the latitude span into bands and tilesRows
     * splits the longitude span.
     */
    public int tilesColumns = 1;
    public int tilesRows = 1;
    public Point3DGgrModel nordEstPoint = new Point3DGgrModel();
    public Point3DGgrModel southWestPoint = new Point3DGgrModel();

    public static final String WMS_URL = "https://wms.cartografia.agenziaentrate.gov.it/inspire/wms/ows01.php";
    /**
     * Maps each detail type to the name sent in the WMS LAYERS parameter; a type without an entry
     * is left out of requests.
     */
    public static final HashMap<EMCDetailType, String> LAYER_NAMES = new HashMap<EMCDetailType, String>() { {
        put(EMCDetailType.PROVINCES, "province");
        put(EMCDetailType.SHEETS, "CP.CadastralZoning");
        put(EMCDetailType.STREETS, "strade");
        put(EMCDetailType.WATERS, "acque");
        put(EMCDetailType.PARTICLES, "CP.CadastralParcel");
        put(EMCDetailType.BUILDINGS, "fabbricati");
        put(EMCDetailType.DRESSES, "vestizioni");
    } };

    public MGCadastreOverlay setDPI(@Nullable Integer value){
        dpi = IntegerUtils.parseToNotNullable(value);
        return this;
    }

    public Point3DGgrModel getNordEstPoint(){
        return nordEstPoint;
    }

    public Point3DGgrModel getSouthWestPoint(){
        return southWestPoint;
    }

    public MGCadastreOverlay setOnGroundOverlayOptionsReady(AEventTModel<GroundOverlayOptions> listener){
        onGroundOverlayOptionsReady = listener;
        return this;
    }

    public MGCadastreOverlay setTilesColumnsNumber(@Nullable Integer value){
        tilesColumns = IntegerUtils.parseToNotNullable(value);
        return this;
    }

    public MGCadastreOverlay setTilesRowsNumber(@Nullable Integer value){
        tilesRows = IntegerUtils.parseToNotNullable(value);
        return this;
    }

    public MGCadastreOverlay addEditDetail(MCDetailModel detail){
        if(detail == null) return this;
        detailsById.put(detail.getTransientID(), detail);
        return this;
    }

    public MGCadastreOverlay removeDetail(MCDetailModel detail){
        if(detail == null) return this;
        return removeDetail(detail.getTransientID());
    }

    public MGCadastreOverlay removeDetail(Integer transientID){
        if(transientID == null) return this;
        detailsById.remove(transientID);
        return this;
    }

    public MGCadastreOverlay addEditDetails(MCDetailModel[] details){
        if(details == null || details.length < 1) return this;
        for(int ai = 0; ai < details.length; ai++) addEditDetail(details[ai]);
        return this;
    }

    /**
     * Builds the key that ties a grid position to the particles wait set. Each index is turned
     * into a string, passed to padLeft with "0" and width 4, and the two are concatenated; a null
     * from either step returns null. Both callers in executeRequest pass the latitude-band index
     * first and the longitude-band index second, so the keys filled in up front match the ones
     * each task removes.
     */
    @Nullable
    public final String tileKey(Integer tileRow, Integer tileColumn){
        String tileRowString = StringUtils.parseToNotNullable(tileRow);
        String tileColumnString = StringUtils.parseToNotNullable(tileColumn);
        tileRowString = StringUtils.padLeft(tileRowString, "0", 4);
        tileColumnString = StringUtils.padLeft(tileColumnString, "0", 4);
        if(tileRowString == null || tileColumnString == null) return null;
        return tileRowString.concat(tileColumnString);
    }

    public void cancelRequest(){
        // The flag is set before interrupting, so tasks that are not interrupted still stop at
        // their next cancelled check. It is never reset, so this instance dispatches no further
        // overlays afterwards.
        cancelled = true;
        for(Integer requestId : requestIds) ThreadController.interruptBackground(requestId);
    }

    public boolean executeRequest(){
        // Returns false without queuing anything if the grid size or dpi is not positive or no
        // detail has been added.
        if(tilesColumns < 1 || tilesRows < 1) return false;
        if(dpi < 1) return false;
        if(detailsById.size() < 1) return false;

        // Create Tiles
        int imageWidth = IntegerUtils.parseToNotNullable(ScreenUtils.getWidth() / (double)(tilesRows * 3));
        // Height uses the latitude band count the same way width uses the longitude band count:
        // screen size divided by three times the bands, for example 1920 / (4 × 3) = 160 pixels.
        int imageHeight = IntegerUtils.parseToNotNullable(ScreenUtils.getHeight() / (double)(tilesColumns * 3));
        // Corner coordinates are converted to decimal degrees before the spans are split into
        // steps.
        final double mapNorth = nordEstPoint.getLatitude().toDDAngle().getDecimalDegrees();
        final double mapEast = nordEstPoint.getLongitude().toDDAngle().getDecimalDegrees();
        final double mapSouth = southWestPoint.getLatitude().toDDAngle().getDecimalDegrees();
        final double mapWest = southWestPoint.getLongitude().toDDAngle().getDecimalDegrees();
        // Degrees per tile. For example, north 45.2 and south 45.0 with 4 columns give 0.05°.
        final double latitudeStep = (mapNorth - mapSouth) / tilesColumns;
        // Longitude span divided by tilesRows, for example east 9.3 and west 9.1 with 2 rows give
        // 0.1° per tile.
        final double longitudeStep = (mapEast - mapWest) / tilesRows;
        // Two slots record which alpha group holds the PARTICLES detail and its index in that
        // group; the grouping loop fills only slot 1, and the move loop skips empty slots.
        final Float[] particlesIndexAlpha = new Float[2];
        final Integer[] particlesIndexPosition = new Integer[2];
        // Create Layers
        HashMap<Float, List<MCDetailModel>> orderedDetailsByAlpha = new HashMap<>();
        // Groups details by their unclamped alpha value, leaving out UNKNOWN types. Each group
        // later becomes one request per tile, with its layers in the order of this list.
        for(MCDetailModel detail : detailsById.values()){
            if(detail == null) continue;
            EMCDetailType detailType = detail.getType();
            if(detailType == EMCDetailType.UNKNOWN) continue;
            List<MCDetailModel> alphaOrdered = orderedDetailsByAlpha.get(detail.getAlpha());
            if(alphaOrdered == null) alphaOrdered = new ArrayList<>();
            alphaOrdered.add(detail);
            if(detailType == EMCDetailType.PARTICLES){
                particlesIndexAlpha[1] = detail.getAlpha();
                // The index is taken right after appending, and later details are only appended
                // after it, so it stays valid until the move below; with several PARTICLES details
                // only the last one is recorded.
                particlesIndexPosition[1] = alphaOrdered.size() - 1;
            }
            orderedDetailsByAlpha.put(detail.getAlpha(), alphaOrdered);
        }
        if(orderedDetailsByAlpha.size() < 1) return false;

        // Moving Particle at top of layers
        boolean particleMoved = false;
        // Moves the PARTICLES detail to the front of its group so its layer name comes first in
        // that group's LAYERS list, and marks particle ordering as active.
        for(int ai = 0; ai < 2; ai++){
            if(particlesIndexAlpha[ai] != null && particlesIndexPosition[ai] != null){
                List<MCDetailModel> details = orderedDetailsByAlpha.get(particlesIndexAlpha[ai]);
                if(details == null) continue;
                MCDetailModel particlesDetail = details.get(particlesIndexPosition[ai]);
                if(particlesDetail == null) continue;
                details.remove((int)particlesIndexPosition[ai]);
                details.add(0, particlesDetail);
                orderedDetailsByAlpha.put(particlesIndexAlpha[ai], details);
                particleMoved = true;
            }
        }

        final String baseUrl = "https://wms.cartografia.agenziaentrate.gov.it/inspire/wms/ows01.php?SERVICE=WMS&VERSION=1.3.0&REQUEST=GetMap&CRS=EPSG:4258&" +
                "WIDTH=" + imageWidth +
                "&HEIGHT=" + imageHeight +
                "&STYLES=default&FORMAT=image/png&DPI=" + dpi + "&MAP_RESOLUTION=" + dpi + "&FORMAT_OPTIONS=dpi:" + dpi +
                "&TRANSPARENT=TRUE";

        // Exists only when a PARTICLES detail was moved. Every grid key is added up front and
        // stays until the particle tile at that position has been dispatched or has given up,
        // which lets tiles of other groups wait for it. It is synchronized because background
        // tasks read and remove keys concurrently; a 2×2 grid starts with four keys.
        final Set<String> arrivedParticlesKeys = particleMoved ? Collections.synchronizedSet(new HashSet<String>(tilesColumns * tilesRows)) : null;
        if(arrivedParticlesKeys != null){
            for(int columnStartingLatitudeMoving = 0; columnStartingLatitudeMoving < tilesColumns; columnStartingLatitudeMoving++){
                for(int rowStartingLongitudeMoving = 0; rowStartingLongitudeMoving < tilesRows; rowStartingLongitudeMoving++){
                    String tileKey = tileKey(columnStartingLatitudeMoving, rowStartingLongitudeMoving);
                    if(tileKey == null) continue;
                    arrivedParticlesKeys.add(tileKey);
                }
            }
        }

        for(Map.Entry<Float, List<MCDetailModel>> entryList : orderedDetailsByAlpha.entrySet()){
            if(entryList == null) continue;
            Float currentAlpha = entryList.getKey();
            if(currentAlpha == null) continue;
            // Alpha is clamped to 0..1 here, after grouping, and sent below as transparency 1 −
            // alpha, so an alpha of 0.7 becomes a transparency of 0.3.
            if(currentAlpha < 0.0f) currentAlpha = 0.0f;
            else if(currentAlpha > 1.0f) currentAlpha = 1.0f;
            List<MCDetailModel> layerDetails = entryList.getValue();
            if(layerDetails == null || layerDetails.size() < 1) continue;
            boolean hasParticles = false;
            StringBuilder layerNameBuilder = new StringBuilder();
            for(MCDetailModel layerDetail : layerDetails){
                if(layerDetail == null) continue;
                EMCDetailType detailType = layerDetail.getType();
                if(detailType == EMCDetailType.UNKNOWN) continue;
                if(detailType == EMCDetailType.PARTICLES) hasParticles = true;
                String layerName = LAYER_NAMES.get(detailType);
                if(StringUtils.isNullOrEmpty(layerName)) continue;
                layerNameBuilder.append(layerName).append(",");
            }

            // Fewer than two characters means no layer name was appended; otherwise the trailing
            // comma is cut off next.
            if(layerNameBuilder.length() < 2) continue;
            String layerNames = layerNameBuilder.toString();
            layerNames = layerNames.substring(0, layerNames.length() - 1);
            // BBOX values are appended per tile inside each task.
            final String layersQuery = "&LAYERS=".concat(layerNames).concat("&BBOX=");

            final float currentAlphaFinal = currentAlpha;
            final boolean hasParticlesFinal = hasParticles;
            for(int columnStartingLatitudeMoving = 0; columnStartingLatitudeMoving < tilesColumns; columnStartingLatitudeMoving++){
                // The band index times latitudeStep gives this tile's southern edge, for example
                // south 45.0, step 0.05 and index 2 give a band from 45.1 to 45.15.
                final double south = mapSouth + (columnStartingLatitudeMoving * latitudeStep);
                final double north = south + latitudeStep;
                for(int rowStartingLongitudeMoving = 0; rowStartingLongitudeMoving < tilesRows; rowStartingLongitudeMoving++){
                    final double west = mapWest + (rowStartingLongitudeMoving * longitudeStep);
                    final String tileKey = tileKey(columnStartingLatitudeMoving, rowStartingLongitudeMoving);
                    final Set<String> arrivedParticlesKeysLocal = arrivedParticlesKeys;
                    // Each tile of each group runs as its own background task; executeRequest
                    // returns before any of them finishes.
                    requestIds.add(ThreadController.runOnBackground(new Runnable() {
                        @Override
                        public void run(){
                            // Building Final Request
                            final String tileURL = baseUrl + layersQuery + south + "," + west + "," + north + "," + (west + longitudeStep);
                            HTTPRequestController httpRequestController = new HTTPRequestController<>(HTTPApplicationURLEncodedEntity.class)
                                    .setURL(tileURL)
                                    .setReadBufferSize(131072)
                                    .setRequestMethod(EHTTPRequestMethod.GET)
                                    .setAcceptEncodings(new EHTTPEncoding[]{ EHTTPEncoding.GZIP, EHTTPEncoding.DEFLATE, EHTTPEncoding.COMPRESS, EHTTPEncoding.BR, EHTTPEncoding.IDENTITY, EHTTPEncoding.STAR })
                                    .setConnectionTimeout(15000)
                                    .setConnection(EHTTPConnection.CLOSE);
                            // Cancel if requested
                            if(isCancelled(MGCadastreOverlay.this)){
                                // A particle tile must drop its key on every exit path, or tiles
                                // of other groups at the same position would keep waiting until
                                // cancellation.
                                if(arrivedParticlesKeysLocal != null && hasParticlesFinal) arrivedParticlesKeysLocal.remove(tileKey);
                                return;
                            }
                            // Make Request
                            HTTPResponseModel httpResponse = httpRequestController.execute();
                            // No response
                            if(httpResponse == null){
                                if(arrivedParticlesKeysLocal != null && hasParticlesFinal) arrivedParticlesKeysLocal.remove(tileKey);
                                return;
                            }
                            // Manage Data
                            Integer httpStatusCode = httpResponse.getCode();
                            // Any status other than 200 is dropped after disconnecting; there is
                            // no retry.
                            if(httpStatusCode == null || httpStatusCode != 200){
                                httpResponse.disconnect();
                                if(arrivedParticlesKeysLocal != null && hasParticlesFinal) arrivedParticlesKeysLocal.remove(tileKey);
                                return;
                            }
                            // Get Streaming
                            Bitmap responseImage = BitmapUtils.parse(httpResponse.getStream(), httpResponse.getBufferSize());
                            // Free Resources
                            httpResponse.disconnect();
                            // Cancel if requested
                            if(responseImage == null || cancelled){
                                if(arrivedParticlesKeysLocal != null && hasParticlesFinal) arrivedParticlesKeysLocal.remove(tileKey);
                                return;
                            }
                            // Build Options
                            BitmapDescriptor bitmapDescriptor;
                            // fromBitmap can throw, for instance before the maps library is
                            // initialized, and such a failure drops the tile like a network error.
                            try { bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(responseImage); }
                            catch (Exception ex){
                                if(arrivedParticlesKeysLocal != null && hasParticlesFinal) arrivedParticlesKeysLocal.remove(tileKey);
                                return;
                            }
                            // Non-particle layers wait until the particle tile of the same position has been dispatched
                            if(arrivedParticlesKeysLocal != null && !hasParticlesFinal){
                                // Sleeps in 20-millisecond steps while the particle tile for this
                                // position is still pending, and a cancel ends both the wait and
                                // the task. Particle tiles never wait, so when one succeeds its
                                // overlay is dispatched before those of other groups at the same
                                // position.
                                while (arrivedParticlesKeysLocal.contains(tileKey)){
                                    //noinspection EmptyCatchBlock
                                    try{
                                        if(cancelled) return;
                                        Thread.sleep(20);
                                    }
                                    catch (Exception exWait){}
                                }
                            }
                            if(cancelled) {
                                if(arrivedParticlesKeysLocal != null) arrivedParticlesKeysLocal.remove(tileKey);
                                return;
                            }
                            // The listener is read at dispatch time, so it can be set or replaced
                            // while tiles are still loading; without one the tile is dropped.
                            AEventTModel<GroundOverlayOptions> listener = getGroundOverlayListener(MGCadastreOverlay.this);
                            if(listener == null){
                                if(arrivedParticlesKeysLocal != null) arrivedParticlesKeysLocal.remove(tileKey);
                                return;
                            }
                            // The bounds use this tile's south-west and north-east corners,
                            // matching the BBOX sent in its request.
                            listener.dispatch(new GroundOverlayOptions()
                                    .transparency(1.0f - currentAlphaFinal)
                                    .positionFromBounds(new LatLngBounds(new LatLng(south, west), new LatLng(north, west + longitudeStep)))
                                    .image(bitmapDescriptor));
                            // Removing the key after dispatch releases the other groups' tiles
                            // waiting at this position.
                            if(arrivedParticlesKeysLocal != null) arrivedParticlesKeysLocal.remove(tileKey);
                        }
                    }));
                }
            }
        }
        return true;
    }

    /**
     * Static readers of an instance's fields, called from the anonymous task through
     * MGCadastreOverlay.this.
     */
    public static boolean isCancelled(MGCadastreOverlay cadastreOverlay){
        return cadastreOverlay.cancelled;
    }

    public static AEventTModel getGroundOverlayListener(MGCadastreOverlay cadastreOverlay){
        return cadastreOverlay.onGroundOverlayOptionsReady;
    }
}
