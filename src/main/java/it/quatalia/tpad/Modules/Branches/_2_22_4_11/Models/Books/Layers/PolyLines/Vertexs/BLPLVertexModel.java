/*
 * Couples a geometric point with the stored identity of a polyline vertex: its own ID, the ID of
 * the owning polyline, and insert/update timestamps. loadFrom fills all of these from a
 * SmartCursor row. setBLPolyLine links the in-memory owner and copies its ID. toBLPLVertexModel
 * produces a separate instance by encoding to JSON and decoding back.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.Vertexs;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class BLPLVertexModel extends PointGmtModel implements IDBModel<BLPLVertexModel> {

    /**
     * Marked transient so Java serialization skips this back-reference; _iBLPolyLineID still
     * records the link as a plain number.
     */
    private transient BLPolyLineModel _mBLPolyLine = null;
    private int _iBLPolyLineID = 0;
    private int _iID = 0;
    private TimeStamp _tsUpdatingTime = null;
    private TimeStamp _tsInsertingTime = null;

    public BLPLVertexModel setBLPolyLine(@Nullable BLPolyLineModel mBLPolyLine) {
        this._mBLPolyLine = mBLPolyLine;
        // Passing null clears the object reference but leaves the previously stored polyline ID in
        // place.
        if(mBLPolyLine != null) {
            this._iBLPolyLineID = mBLPolyLine.getID();
        }
        return(this);
    }

    @Override
    public BLPLVertexModel setID(@Nullable Integer iID) {
        this._iID = IntegerUtils.parseToNotNullable(iID);
        return(this);
    }

    @Override
    public boolean equalsByID(Object iID) {
        // Returns false for every argument, so no vertex is ever matched by ID through this
        // method.
        return(false);
    }

    public BLPolyLineModel getBLPolyLine() {
        return(this._mBLPolyLine);
    }

    public int getBLPolyLineID() {
        return(this._iBLPolyLineID);
    }

    @Override
    public int getID() {
        return(this._iID);
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return(this._tsInsertingTime);
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return(this._tsUpdatingTime);
    }

    @Override
    public boolean loadFrom(SmartCursor oCursor) {
        // A null cursor is reported as failure and no field changes; otherwise every column is
        // read and true is returned, whatever values the columns held.
        if(oCursor == null) return(false);
        this.setID(oCursor.getInteger("iBLPLVertexID"))
                .setBLPolyLineID(oCursor.getInteger("iBLPLVertexBLPolyLineID"))
                .setX(oCursor.getDouble("dBLPLVertexX"))
                .setY(oCursor.getDouble("dBLPLVertexY"))
                .setZ(oCursor.getDouble("dBLPLVertexZ"));
        this.setInsertingTime(oCursor.getTimeStamp("tsBLPLVertexInsertingTime"))
                .setUpdatingTime(oCursor.getTimeStamp("tsBLPLVertexUpdatingTime"));
        return(true);
    }

    public BLPLVertexModel setBLPolyLineID(@Nullable Integer iBLPolyLineID) {
        this._iBLPolyLineID = IntegerUtils.parseToNotNullable(iBLPolyLineID);
        return(this);
    }

    public BLPLVertexModel setInsertingTime(@Nullable TimeStamp oInsertingTime) {
        this._tsInsertingTime = oInsertingTime;
        return(this);
    }

    public BLPLVertexModel setUpdatingTime(@Nullable TimeStamp oUpdatingTime) {
        this._tsUpdatingTime = oUpdatingTime;
        return(this);
    }

    public BLPLVertexModel toBLPLVertexModel() {
        // Round-trips through JSON, so the result is a separate object built by decoding rather
        // than this instance.
        return(JSONUtils.decode(JSONUtils.encode(this), BLPLVertexModel.class));
    }
}
