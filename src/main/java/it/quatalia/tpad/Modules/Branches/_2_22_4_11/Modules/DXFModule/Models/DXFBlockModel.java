/*
 * Snapshot of a kabeja block's entities, built only through newFrom because the constructor and
 * every add method are private. newFrom walks the block's entity iterator, files points, lines,
 * circles, polylines and texts into typed lists, wraps nested inserts as DXFInsertModels, and
 * drops every other entity type. Afterwards the lists are read through getters that return array
 * copies, and getLength reports a cached count.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.kabeja.dxf.DXFBlock;
import org.kabeja.dxf.DXFCircle;
import org.kabeja.dxf.DXFInsert;
import org.kabeja.dxf.DXFLine;
import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.DXFPolyline;
import org.kabeja.dxf.DXFText;

public class DXFBlockModel {

    private final String _sName;
    private final String _sDescription;
    /**
     * Cached total for getLength; null marks it stale, and every non-null add clears it.
     */
    private Integer _iLength;
    private final List<DXFPoint> _lPoints;
    private final List<DXFLine> _lLines;
    private final List<DXFPolyline> _lPolyLines;
    private final List<DXFCircle> _lCircles;
    /**
     * No getter exposes this list; DXFController reads it by reflection under this exact name, so
     * renaming it silently stops insert flattening.
     */
    private final List<DXFInsertModel> _lInserts;
    private final List<DXFText> _lTexts;

    private DXFBlockModel(String name, String description) {
        _sName = StringUtils.parseToNotNullable(name);
        _sDescription = StringUtils.parseToNotNullable(description);
        _lPoints = new ArrayList<>();
        _lLines = new ArrayList<>();
        _lPolyLines = new ArrayList<>();
        _lCircles = new ArrayList<>();
        _lInserts = new ArrayList<>();
        _lTexts = new ArrayList<>();
    }

    private DXFBlockModel add(DXFPoint dxfPoint){
        // Null entities are ignored; ArrayList.add always returns true, so each accepted entity
        // invalidates the cached length.
        if(dxfPoint != null) if(_lPoints.add(dxfPoint)) _iLength = null;
        return this;
    }

    private DXFBlockModel add(DXFLine dxfLine){
        if(dxfLine != null) if(_lLines.add(dxfLine)) _iLength = null;
        return this;
    }

    private DXFBlockModel add(DXFPolyline dxfPolyline){
        if(dxfPolyline != null) if(_lPolyLines.add(dxfPolyline)) _iLength = null;
        return this;
    }

    private DXFBlockModel add(DXFCircle dxfCircle){
        if(dxfCircle != null) if(_lCircles.add(dxfCircle)) _iLength = null;
        return this;
    }

    private DXFBlockModel add(DXFInsertModel dxfInsert){
        // A null model coming from the conversion in newFrom is dropped by this guard.
        if(dxfInsert != null) if(_lInserts.add(dxfInsert)) _iLength = null;
        return this;
    }

    private DXFBlockModel add(DXFText dxfText){
        if(dxfText != null) if(_lTexts.add(dxfText)) _iLength = null;
        return this;
    }

    @Nullable
    public static DXFBlockModel newFrom(DXFBlock dxfBlock){
        if(dxfBlock == null) return null;
        Iterator dxfEntityIterator = dxfBlock.getDXFEntitiesIterator();
        // A block without an entity iterator yields null rather than an empty model.
        if(dxfEntityIterator == null) return null;
        DXFBlockModel dxfBlockModel = new DXFBlockModel(dxfBlock.getName(),dxfBlock.getDescription());
        while(dxfEntityIterator.hasNext()){
            Object objWnt = dxfEntityIterator.next();
            // The first matching type wins, and anything that matches none of the six branches is
            // skipped.
            if(objWnt instanceof DXFPoint) dxfBlockModel.add((DXFPoint) objWnt);
            else if(objWnt instanceof DXFLine) dxfBlockModel.add((DXFLine) objWnt);
            else if(objWnt instanceof DXFCircle) dxfBlockModel.add((DXFCircle) objWnt);
            else if(objWnt instanceof DXFPolyline) dxfBlockModel.add((DXFPolyline) objWnt);
            else if(objWnt instanceof DXFText) dxfBlockModel.add((DXFText) objWnt);
            else if(objWnt instanceof DXFInsert) dxfBlockModel.add(DXFInsertModel.newFrom((DXFInsert) objWnt));
        }
        return dxfBlockModel;
    }

    /**
     * Counts points, lines, polylines, circles and texts but not nested inserts, so 2 lines, 1
     * circle and 3 inserts give 3. The sum is stored on the first call and reused until an add
     * clears it.
     */
    public int getLength(){
        int length;
        if(_iLength == null){
            length = _lPoints.size();
            length += _lLines.size();
            length += _lPolyLines.size();
            length += _lCircles.size();
            length += _lTexts.size();
            _iLength = length;
        }else length = _iLength;
        return length;
    }

    /**
     * Each getter returns a new array, so changing it leaves the block's list intact, though the
     * entity objects inside are the same instances.
     */
    public DXFCircle[] getCircles(){
        return _lCircles.toArray(new DXFCircle[0]);
    }

    public DXFLine[] getLines(){
        return _lLines.toArray(new DXFLine[0]);
    }

    public DXFPoint[] getPoints(){
        return _lPoints.toArray(new DXFPoint[0]);
    }

    public DXFPolyline[] getPolyLines(){
        return _lPolyLines.toArray(new DXFPolyline[0]);
    }

    public DXFText[] getTexts(){
        return _lTexts.toArray(new DXFText[0]);
    }
}
