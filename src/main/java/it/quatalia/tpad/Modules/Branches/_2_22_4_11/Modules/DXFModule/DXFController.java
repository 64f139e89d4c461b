/*
 * Loads DXF drawings through the kabeja parser and reduces them to per-layer results. Input goes
 * from a path or stream to parse, which yields a DXFDocument, and then to fetch(document); the
 * shorter fetch overloads only supply a missing argument and default considerEmptyLayers to false.
 * For each layer, inserts become DXFInsertModels through convertInserts and convertInsert, then
 * flattenInserts expands them by walking the nested inserts of each insert's block. The reflective
 * handle used for that walk is the only state shared by all calls: it lives in the static
 * blockInsertsField and is looked up the first time it is needed.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFBlockModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFDocumentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFInsertModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Fetches.DXFFLayeredResultModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Fetches.DXFFetchResultModel;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.kabeja.dxf.DXFCircle;
import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFInsert;
import org.kabeja.dxf.DXFLayer;
import org.kabeja.dxf.DXFLine;
import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.DXFPolyline;
import org.kabeja.dxf.DXFText;
import org.kabeja.parser.Parser;
import org.kabeja.parser.ParserBuilder;

public abstract class DXFController {

    /**
     * Returns the leaf inserts reached from this insert. An insert whose block holds no nested
     * inserts comes back alone; otherwise only the flattened results of its nested inserts are
     * returned, not the insert itself. Example: A's block holds B and C, B's block holds no
     * inserts and C's block holds D, so the result is [B, D]. A null insert, or one without a
     * block, gives null, and such nested inserts are skipped.
     */
    public static @Nullable DXFInsertModel[] flattenInserts(DXFInsertModel dxfInsertModel){
        if(dxfInsertModel == null) return null;
        DXFBlockModel dxfBlockModel = dxfInsertModel.getBlock();
        if(dxfBlockModel == null) return null;
        // The block's nested inserts are private, so they are read by reflection
        if(blockInsertsField == null)
            try {
                blockInsertsField = DXFBlockModel.class.getDeclaredField("_lInserts");
                blockInsertsField.setAccessible(true);
            }catch (Exception ex){}
        List<DXFInsertModel> dxfInsertModels = null;
        try{
            dxfInsertModels = blockInsertsField != null ? (List<DXFInsertModel>) blockInsertsField.get(dxfBlockModel) : null;
        }catch (Exception ex){}
        if(dxfInsertModels == null || dxfInsertModels.size() < 1) return new DXFInsertModel[]{ dxfInsertModel };
        List<DXFInsertModel> insertModelArrayList = new ArrayList<>();
        for (DXFInsertModel subInsert : dxfInsertModels){
            DXFInsertModel[] fsModels = flattenInserts(subInsert);
            if(fsModels == null) continue;
            insertModelArrayList.addAll(Arrays.asList(fsModels));
        }
        return insertModelArrayList.toArray(new DXFInsertModel[0]);
    }

    /**
     * Concatenates the flattened inserts of each element in list order and drops those that
     * convertInsert turns into null; a null list gives null and an empty one gives an empty array.
     */
    public static @Nullable DXFInsertModel[] convertInserts(List<DXFInsert> dxfInsertList) {
        if(dxfInsertList == null) return null;
        List<DXFInsertModel> insertModelArrayList = new ArrayList<>();
        for (DXFInsert dxfInsert : dxfInsertList){
            DXFInsertModel[] dxfInsertModels = convertInsert(dxfInsert);
            if(dxfInsertModels == null) continue;
            insertModelArrayList.addAll(Arrays.asList(dxfInsertModels));
        }
        return insertModelArrayList.toArray(new DXFInsertModel[0]);
    }

    public static @Nullable
    DXFFetchResultModel fetch(String dxfFilePath) {
        return fetch(dxfFilePath,false);
    }

    public static @Nullable
    DXFDocument parse(String dxfFilePath) {
        // A null or empty path and any parse exception both give null, so callers cannot tell a
        // missing file from a malformed one.
        if(StringUtils.isNullOrEmpty(dxfFilePath)) return null;
        Parser parser = ParserBuilder.createDefaultParser();
        try {
            parser.parse(dxfFilePath,"");
        } catch (Exception ex) {
            return null;
        }
        return parser.getDocument();
    }

    public static @Nullable
    DXFFetchResultModel fetch(String dxfFilePath, Boolean considerEmptyLayers) {
        return fetch(parse(dxfFilePath), considerEmptyLayers);
    }

    public static @Nullable
    DXFFetchResultModel fetch(InputStream dxfStream) {
        return fetch(dxfStream,false);
    }

    public static @Nullable
    DXFFetchResultModel fetch(InputStream dxfStream, Boolean considerEmptyLayers){
        return fetch(parse(dxfStream),considerEmptyLayers);
    }

    public static @Nullable
    DXFFetchResultModel fetch(DXFDocument dxfDocument){
        return fetch(dxfDocument,false);
    }

    public static @Nullable
    DXFDocument parse(InputStream dxfStream){
        // Follows the path variant: a null stream or a parse exception gives null.
        if(dxfStream == null) return null;
        Parser parser = ParserBuilder.createDefaultParser();
        try {
            parser.parse(dxfStream,"",65536);
        } catch (Exception ex) {
            return null;
        }
        return parser.getDocument();
    }

    /**
     * A null document gives null. Layers are copied out of the iterator before any entity is read;
     * a layer without entities is kept only when considerEmptyLayers is true.
     */
    public static @Nullable
    DXFFetchResultModel fetch(DXFDocument dxfDocument, Boolean considerEmptyLayers){
        if(dxfDocument == null) return null;
        ArrayList<DXFLayer> dxfLayers = new ArrayList<>();
        Iterator<DXFLayer> dxfLayerIterator = dxfDocument.getDXFLayerIterator();
        while (dxfLayerIterator.hasNext()){
            Object objWnt = dxfLayerIterator.next();
            if(!(objWnt instanceof DXFLayer)) continue;
            dxfLayers.add((DXFLayer) objWnt);
        }
        DXFFetchResultModel dxfFetchResultModel = new DXFFetchResultModel();
        boolean bConsiderEmpty = BooleanUtils.parseToNotNullable(considerEmptyLayers);
        for (DXFLayer dxfLayer : dxfLayers){
            if(dxfLayer == null) continue;
            // A layer counts as empty when it reports no entity type at all.
            if(!bConsiderEmpty && !dxfLayer.getDXFEntityTypeIterator().hasNext()) continue;
            // Each kept layer becomes one result keyed by its name and colour. Inserts are added
            // first, already flattened, then circles, points, lines, texts and polylines; entities
            // of any other type are not collected.
            DXFFLayeredResultModel fLayer = new DXFFLayeredResultModel(dxfLayer.getName(),dxfLayer.getColor())
                .addAll(convertInserts(dxfLayer.getDXFEntities("INSERT")));
            // Each typed list is null-checked before copying, so a layer lacking that entity type
            // just contributes nothing.
            List<DXFCircle> dxfCircles = dxfLayer.getDXFEntities("CIRCLE");
            if(dxfCircles != null)fLayer.addAll(dxfCircles.toArray(new DXFCircle[0]));
            List<DXFPoint> dxfPoints = dxfLayer.getDXFEntities("POINT");
            if(dxfPoints != null)fLayer.addAll(dxfPoints.toArray(new DXFPoint[0]));
            List<DXFLine> dxfLines = dxfLayer.getDXFEntities("LINE");
            if(dxfLines != null)fLayer.addAll(dxfLines.toArray(new DXFLine[0]));
            List<DXFText> dxfTexts = dxfLayer.getDXFEntities("TEXT");
            if(dxfTexts != null)fLayer.addAll(dxfTexts.toArray(new DXFText[0]));
            List<DXFPolyline> dxfPolyLines = dxfLayer.getDXFEntities("POLYLINE");
            if(dxfPolyLines != null)fLayer.addAll(dxfPolyLines.toArray(new DXFPolyline[0]));
            dxfFetchResultModel.putLayer(fLayer);
        }
        return dxfFetchResultModel;
    }

    /**
     * Reflective handle on DXFBlockModel's private nested-insert list, filled lazily by
     * flattenInserts and shared across all calls; renaming that field leaves it null and stops
     * flattening.
     */
    public static Field blockInsertsField;

    /**
     * Wraps the kabeja insert in a model and flattens it, giving null whenever flattenInserts
     * does.
     */
    public static @Nullable  DXFInsertModel[] convertInsert(DXFInsert dxfInsert){
        return flattenInserts(DXFInsertModel.newFrom(dxfInsert));
    }

    public static DXFDocumentModel newDocument(Double minX, Double minY, Double maxX, Double maxY) {
        return new DXFDocumentModel(minX, minY, maxX, maxY);
    }

}
