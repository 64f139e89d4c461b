/*
 * Parses DXF text or a DXF stream with the kabeja parser and turns each layer of the result into a
 * DXFFetchResultModel holding its INSERT references, circles, points, lines, texts and polylines.
 * The string and stream overloads run parse first, then fetch(DXFDocument); a null result from
 * parse passes through as null. Each INSERT becomes a DXFInsertModel and is then flattened, so an
 * insert whose block nests further inserts is replaced by the innermost inserts of that tree. The
 * reflective handle used for flattening is a static cache shared by every call.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFBlockModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFDocumentModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFInsertModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Fetches.DXFFLayeredResultModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Fetches.DXFFetchResultModel;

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
     * Cached reflective handle on DXFBlockModel's private insert list, looked up on the first
     * flattenInserts call and reused afterwards.
     */
    public static Field insertsField;

    /**
     * Returns null for a null insert or an insert whose block is null (missing or cyclic), and the
     * insert alone when its block has no nested inserts. Otherwise it recurses and returns only
     * the leaves, leaving out the outer insert itself. Example: insert A's block holds inserts B
     * and C, and B's block holds D; B yields [D], C yields [C], so A yields [D, C]. Each leaf
     * keeps its own insert point.
     */
    @Nullable
    public static DXFInsertModel[] flattenInserts(DXFInsertModel insert) {
        if (insert == null) return null;
        DXFBlockModel block = insert.getBlock();
        if (block==null) return null;

        // The nested inserts of a block are private, read them by reflection
        if (insertsField == null) {
            // A failed lookup is ignored and leaves the field null; the read below then throws,
            // the exception is swallowed, and every insert is treated as a leaf.
            try {
                insertsField = DXFBlockModel.class.getDeclaredField("_lInserts");
                insertsField.setAccessible(true);
            } catch (Exception ignored) {}
        }

        List<DXFInsertModel> lInserts = null;

        try {
            //noinspection unchecked
            lInserts = (List<DXFInsertModel>)insertsField.get(block);
        } catch (Exception ignored) {}


        // An empty nested list counts as a leaf too, so recursion stops at blocks without inserts.
        // The trees are finite because DXFBlockModel breaks block cycles with a null block.
        if ((lInserts==null)||(lInserts.size()<1)) {
            return new DXFInsertModel[]{insert};
        } else {
            List<DXFInsertModel> fModels = new ArrayList<>();

            DXFInsertModel[] fsModels;
            for (DXFInsertModel subInsert : lInserts) {
                fsModels = flattenInserts(subInsert);
                // A nested insert whose block could not be resolved yields null and is dropped
                // from the result.
                if (fsModels == null) continue;

                fModels.addAll(Arrays.asList(fsModels));
            }

            return fModels.toArray(new DXFInsertModel[0]);
        }
    }

    /**
     * Returns null only for a null list; an empty list gives an empty array. Each kabeja insert
     * may add several flattened models, and inserts that convert to null are skipped.
     */
    @Nullable
    public static DXFInsertModel[] convertInserts(List<DXFInsert> lInserts) {
        if (lInserts==null) return null;

        List<DXFInsertModel> lModels = new ArrayList<>();

        DXFInsertModel[] insertModels;
        for (DXFInsert insert : lInserts) {
            insertModels = convertInsert(insert);
            if (insertModels == null) continue;

            lModels.addAll(Arrays.asList(insertModels));
        }

        return lModels.toArray(new DXFInsertModel[0]);
    }

    public static DXFDocumentModel newDocument(Double dMinX, Double dMinY, Double dMaxX, Double dMaxY) {
        return new DXFDocumentModel(dMinX, dMinY, dMaxX, dMaxY);
    }

    @Nullable
    public static DXFFetchResultModel fetch(String sContent) {
        return fetch(sContent, false);
    }

    @Nullable
    public static DXFFetchResultModel fetch(String sContent, Boolean bConsiderEmptyLayers) {
        return fetch(parse(sContent), bConsiderEmptyLayers);
    }

    /**
     * Returns null for null or empty text and for any exception thrown while parsing, so callers
     * cannot tell a syntax error from empty input.
     */
    @Nullable
    public static DXFDocument parse(String sContent) {
        if (StringUtils.isNullOrEmpty(sContent)) return null;

        Parser parser = ParserBuilder.createDefaultParser();

        try {
            parser.parse(sContent, "");
        } catch (Exception ex) {
            return null;
        }
        return parser.getDocument();
    }

    @Nullable
    public static DXFFetchResultModel fetch(InputStream isContent) {
        return fetch(isContent, false);
    }

    @Nullable
    public static DXFFetchResultModel fetch(InputStream isContent, Boolean bConsiderEmptyLayers) {
        return fetch(parse(isContent), bConsiderEmptyLayers);

    }

    @Nullable
    public static DXFDocument parse(InputStream isContent) {
        // A null stream returns null; as with the string version, any parser exception also ends
        // in null.
        if (isContent == null) return null;

        Parser parser = ParserBuilder.createDefaultParser();

        try {
            parser.parse(isContent, "", 1024*64);
        } catch (Exception ex) {
            return null;
        }
        return parser.getDocument();
    }

    @Nullable
    public static DXFFetchResultModel fetch(DXFDocument document) {
        return fetch(document, false);
    }

    /**
     * Layers are gathered first from the untyped iterator, keeping only DXFLayer instances. Each
     * kept layer then becomes one layered result with all of its supported entity types.
     */
    @Nullable
    public static DXFFetchResultModel fetch(DXFDocument document, Boolean bConsiderEmptyLayers) {
        if (document==null) return null;

        Object oL;
        List<DXFLayer> layers = new ArrayList<>();
        for (Iterator it=document.getDXFLayerIterator(); it.hasNext();) {
            oL=it.next();

            if (oL instanceof DXFLayer) {
                layers.add((DXFLayer)oL);
            }
        }

        DXFFetchResultModel result = new DXFFetchResultModel();
        // Turns the nullable flag into the primitive used in the loop; the single-argument
        // overloads pass false.
        boolean bConsiderEmpty = BooleanUtils.parseToNotNullable(bConsiderEmptyLayers);
        DXFFLayeredResultModel fLayer;
        List lEntities;
        for (DXFLayer lr : layers) {
            if (lr == null) continue;
            // Unless empty layers are wanted, a layer with no entity types at all is skipped and
            // never reaches the result.
            if (!bConsiderEmpty && !lr.getDXFEntityTypeIterator().hasNext()) continue;

            // INSERTs go first and pass through convertInserts, so nested block references arrive
            // already flattened.
            fLayer = new DXFFLayeredResultModel(lr.getName(), lr.getColor())
                    .addAll(convertInserts(lr.getDXFEntities("INSERT")));

            // Each entity type is read by its DXF name, and a null list is skipped. toArray with a
            // typed array yields that array type, which the addAll overload for the type needs.
            lEntities = lr.getDXFEntities("CIRCLE");
            if (lEntities!=null) {
                fLayer.addAll(
                        (DXFCircle[]) lEntities.toArray(new DXFCircle[0])
                );
            }

            lEntities = lr.getDXFEntities("POINT");
            if (lEntities!=null) {
                fLayer.addAll(
                        (DXFPoint[]) lEntities.toArray(new DXFPoint[0])
                );
            }

            lEntities = lr.getDXFEntities("LINE");
            if (lEntities!=null) {
                fLayer.addAll(
                        (DXFLine[]) lEntities.toArray(new DXFLine[0])
                );
            }

            lEntities = lr.getDXFEntities("TEXT");
            if (lEntities!=null) {
                fLayer.addAll(
                        (DXFText[]) lEntities.toArray(new DXFText[0])
                );
            }

            lEntities = lr.getDXFEntities("POLYLINE");
            if (lEntities!=null) {
                fLayer.addAll(
                        (DXFPolyline[]) lEntities.toArray(new DXFPolyline[0])
                );
            }

            // One layered result is added per kept layer, whether or not it ended up with any
            // entities.
            result.putLayer(fLayer);
        }

        return result;
    }

    /**
     * Builds the block snapshot for the insert, then flattens it. A null insert makes newFrom
     * return null, which flattenInserts turns back into null.
     */
    @Nullable
    public static DXFInsertModel[] convertInsert(DXFInsert insert) {
        return flattenInserts(
                DXFInsertModel.newFrom(insert)
        );
    }
}
