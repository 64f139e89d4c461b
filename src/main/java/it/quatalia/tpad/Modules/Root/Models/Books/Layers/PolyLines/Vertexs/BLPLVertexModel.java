/*
 * Models one stored vertex of a layer polyline: a 3D point plus database ID, parent polyline ID
 * and object, and insert/update timestamps. loadFrom fills everything except the object link from
 * cursor columns. setBLPolyLine sets that link and copies the parent's ID. toBLPLVertexModel
 * produces a copy through a JSON encode and decode.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.Vertexs;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

@SuppressWarnings("UnusedReturnValue")
public class BLPLVertexModel extends PointGmtModel
        implements IDBModel<BLPLVertexModel> {

    private int _iID = 0;
    private int _iBLPolyLineID = 0;
    /**
     * Transient, so any serialization that honors the modifier keeps only _iBLPolyLineID and does
     * not follow the link back to the polyline, which itself holds the vertices.
     */
    private transient BLPolyLineModel _mBLPolyLine = null;
    private TimeStamp _tsUpdatingTime = null;
    private TimeStamp _tsInsertingTime = null;

    /**
     * Always false, even for the same instance, so vertices are never matched by ID.
     */
    @Override
    public boolean equalsByID(Object object) {
        return false;
    }

    @Override
    public boolean loadFrom(SmartCursor pCursor) {
        if (pCursor == null) return false;
        setID(pCursor.getInteger("iBLPLVertexID"));
        setBLPolyLineID(pCursor.getInteger("iBLPLVertexBLPolyLineID"));
        setX(pCursor.getDouble("dBLPLVertexX"));
        setY(pCursor.getDouble("dBLPLVertexY"));
        setZ(pCursor.getDouble("dBLPLVertexZ"));
        setInsertingTime(pCursor.getTimeStamp("tsBLPLVertexInsertingTime"));
        setUpdatingTime(pCursor.getTimeStamp("tsBLPLVertexUpdatingTime"));
        return true;
    }

    public BLPLVertexModel toBLPLVertexModel() {
        // The copy keeps the numeric parent ID; the parent object survives only if the encoder
        // writes transient fields.
        return JSONUtils.decode(JSONUtils.encode(this), BLPLVertexModel.class);
    }

    public BLPLVertexModel setBLPolyLine(BLPolyLineModel pBLPolyLine) {
        _mBLPolyLine = pBLPolyLine;
        // A null parent clears the link but keeps the old parent ID. The ID is copied once, so a
        // later setID on the polyline is not reflected here.
        if(_mBLPolyLine != null) {
            _iBLPolyLineID = _mBLPolyLine.getID();
        }
        return this;
    }

    @Override
    public BLPLVertexModel setID(Integer pID) {
        _iID = IntegerUtils.parseToNotNullable(pID);
        return this;
    }

    public BLPolyLineModel getBLPolyLine() {
        return _mBLPolyLine;
    }

    public int getBLPolyLineID() {
        return _iBLPolyLineID;
    }

    @Override
    public int getID() {
        return _iID;
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }

    public BLPLVertexModel setBLPolyLineID(Integer pBLPolyLineID) {
        this._iBLPolyLineID = IntegerUtils.parseToNotNullable(pBLPolyLineID);
        return this;
    }

    public BLPLVertexModel setInsertingTime(TimeStamp pTSInsertingTime) {
        _tsInsertingTime = pTSInsertingTime;
        return this;
    }

    public BLPLVertexModel setUpdatingTime(TimeStamp pTSUpdatingTime) {
        _tsUpdatingTime = pTSUpdatingTime;
        return this;
    }

}
