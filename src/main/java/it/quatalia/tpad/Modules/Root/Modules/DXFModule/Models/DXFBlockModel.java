/*
 * Snapshot of a kabeja block: its points, lines, polylines, circles and texts are sorted into
 * separate lists, and nested INSERTs are resolved recursively into DXFInsertModel objects that
 * carry their own snapshots. Instances come only from newFrom, because the constructor and the add
 * methods are private. An identity set of blocks on the current resolution path stops cycles:
 * re-entering a block yields a null model. getLength caches its count, and every successful add
 * clears the cache.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.kabeja.dxf.DXFBlock;
import org.kabeja.dxf.DXFCircle;
import org.kabeja.dxf.DXFInsert;
import org.kabeja.dxf.DXFLine;
import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.DXFPolyline;
import org.kabeja.dxf.DXFText;

public
class DXFBlockModel {
    private final String _sName;
    private final String _sDescription;

    private final List<DXFPoint> _lPoints;
    private final List<DXFLine> _lLines;
    private final List<DXFPolyline> _lPolyLines;
    private final List<DXFCircle> _lCircles;
    /**
     * No getter exposes this list; DXFController reads it by reflection under this exact name, so
     * renaming it makes every insert look like a leaf there.
     */
    private final List<DXFInsertModel> _lInserts;
    private final List<DXFText> _lTexts;

    /**
     * Cached entity count, where null means it must be recomputed; nested inserts are not counted.
     */
    private Integer _iLength;

    private DXFBlockModel(String sName, String sDescription) {
        _sName = StringUtils.parseToNotNullable(sName);
        _sDescription = StringUtils.parseToNotNullable(sDescription);

        _lPoints = new ArrayList<>();
        _lLines = new ArrayList<>();
        _lPolyLines = new ArrayList<>();
        _lCircles = new ArrayList<>();
        _lInserts = new ArrayList<>();
        _lTexts = new ArrayList<>();
    }

    /**
     * Null entities are ignored, and the cache is cleared only when something is actually added.
     */
    private DXFBlockModel add(DXFPoint point) {
        if (
                (point!=null)&&
                        _lPoints.add(point)
        ) {
            _iLength = null;
        }
        return this;
    }

    /**
     * Every top-level call starts with an empty set, and identity comparison keys blocks by
     * reference rather than by equals.
     */
    @Nullable
    public static DXFBlockModel newFrom(DXFBlock block) {
        return newFrom(block, Collections.newSetFromMap(new IdentityHashMap<DXFBlock, Boolean>()));
    }

    /**
     * Returns null for a null block, a block without an entity iterator, or a block already on the
     * current path. Example: if A inserts B and B inserts A, resolving A adds A, then B, then
     * finds A present, so B's inner insert gets a null block.
     */
    @Nullable
    private static DXFBlockModel newFrom(DXFBlock block, Set<DXFBlock> sResolving) {
        if (block == null) return null;

        Iterator iter = block.getDXFEntitiesIterator();

        if (iter==null) return null;

        // A block that is already being resolved higher up the chain is not expanded again
        if (!sResolving.add(block)) return null;

        DXFBlockModel model = new DXFBlockModel(block.getName(), block.getDescription());
        Object entity;
        // Entities of any other type are silently left out of the snapshot.
        while (iter.hasNext()) {
            entity = iter.next();
            if (entity instanceof DXFPoint) {
                model.add((DXFPoint)entity);
            } else if (entity instanceof DXFLine) {
                model.add((DXFLine)entity);
            } else if (entity instanceof DXFCircle) {
                model.add((DXFCircle)entity);
            } else if (entity instanceof DXFPolyline) {
                model.add((DXFPolyline)entity);
            } else if (entity instanceof DXFText) {
                model.add((DXFText)entity);
            } else if (entity instanceof DXFInsert) {
                model.add(
                        newInsertFrom((DXFInsert)entity, sResolving)
                );
            }
        }

        // Removing the block after its entities are done blocks only ancestors. A block inserted
        // twice by the same parent is therefore resolved both times.
        sResolving.remove(block);

        return model;
    }

    private static DXFInsertModel newInsertFrom(DXFInsert insert, Set<DXFBlock> sResolving) {
        // An unknown block id gives a null block; newFrom then returns null, and the insert model
        // keeps a null block.
        DXFBlock block = insert.getDXFDocument().getDXFBlock(insert.getBlockID());

        return new DXFInsertModel(
                newFrom(block, sResolving),
                insert.getPoint()
        );
    }



    /**
     * Sums points, lines, polylines, circles and texts, leaving out inserts. Example: 2 points, 1
     * line and 3 texts give 6, which is kept until the next successful add.
     */
    public int getLength() {
        if (_iLength == null) {
            _iLength = _lPoints.size();
            _iLength += _lLines.size();
            _iLength += _lPolyLines.size();
            _iLength += _lCircles.size();
            _iLength += _lTexts.size();
        }
        return _iLength;
    }

    private DXFBlockModel add(DXFLine line) {
        if (
                (line!=null)&&
                        _lLines.add(line)
        ) {
            _iLength = null;
        }
        return this;
    }

    private DXFBlockModel add(DXFPolyline polyLine) {
        if (
                (polyLine!=null)&&
                        _lPolyLines.add(polyLine)
        ) {
            _iLength = null;
        }
        return this;
    }

    private DXFBlockModel add(DXFCircle circle) {
        if (
                (circle!=null)&&
                        _lCircles.add(circle)
        ) {
            _iLength = null;
        }
        return this;
    }

    /**
     * Adding an insert clears the cache even though inserts are not part of the count.
     */
    private DXFBlockModel add(DXFInsertModel insert) {
        if (
                (insert!=null)&&
                        _lInserts.add(insert)
        ) {
            _iLength = null;
        }
        return this;
    }

    private DXFBlockModel add(DXFText text) {
        if (
                (text!=null)&&
                        _lTexts.add(text)
        ) {
            _iLength = null;
        }
        return this;
    }

    /**
     * Each getter copies its list into a new array, so changing the array leaves the snapshot
     * alone; the entity objects themselves are shared.
     */
    public DXFCircle[] getCircles() {
        return _lCircles.toArray(new DXFCircle[0]);
    }

    public DXFLine[] getLines() {
        return _lLines.toArray(new DXFLine[0]);
    }

    public DXFPoint[] getPoints() {
        return _lPoints.toArray(new DXFPoint[0]);
    }

    public DXFPolyline[] getPolyLines() {
        return _lPolyLines.toArray(new DXFPolyline[0]);
    }

    public DXFText[] getTexts() {
        return _lTexts.toArray(new DXFText[0]);
    }
}
