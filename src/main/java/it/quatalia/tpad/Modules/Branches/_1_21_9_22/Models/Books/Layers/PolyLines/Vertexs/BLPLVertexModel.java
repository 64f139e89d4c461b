/*
 * Holds one vertex of a book-layer polyline as a 3D point, with its own ID, the ID of the owning
 * polyline and insert/update timestamps. loadFrom fills these from the current row of a database
 * cursor, reading each column by name and passing each value through the same setters that callers
 * use. The parent polyline can be set as an object or as a bare ID. toBLPLVertexModel makes a
 * separate instance by encoding this one to JSON and decoding it back.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.Vertexs;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class BLPLVertexModel extends Point3DGmtModel implements IDBModel<BLPLVertexModel> {
    /**
     * Returns false for a null cursor or when any read throws, for instance when a column name is
     * absent and getColumnIndex yields -1. Fields set before the failing read keep their new
     * values, so a false result can leave the model partly loaded.
     */
    public boolean loadFrom(Cursor cCursor) {
        if (cCursor == null) return false;

        try {
            setID(cCursor.getInt(cCursor.getColumnIndex("iBLPLVertexID")));
            setBLPolyLineID(cCursor.getInt(cCursor.getColumnIndex("iBLPLVertexBLPolyLineID")));

            setX(cCursor.getDouble(cCursor.getColumnIndex("dBLPLVertexX")));
            setY(cCursor.getDouble(cCursor.getColumnIndex("dBLPLVertexY")));
            setZ(cCursor.getDouble(cCursor.getColumnIndex("dBLPLVertexZ")));

            setInsertingTime(new TimeStamp(cCursor.getLong(cCursor.getColumnIndex("tsBLPLVertexInsertingTime"))));
            setUpdatingTime(new TimeStamp(cCursor.getLong(cCursor.getColumnIndex("tsBLPLVertexUpdatingTime"))));
        } catch (Exception excErr) {
            return false;
        }

        return true;
    }

    private int _iID;
    public BLPLVertexModel setID(Integer iInput) {
        _iID = IntegerUtils.parseToNotNullable(iInput);
        return this;
    }
    public int getID() {
        return _iID;
    }
    public boolean equalsByID(Object objTarget) {
        return false;
    }

    private int _iBLPolyLineID;
    public BLPLVertexModel setBLPolyLineID(Integer iInput) {
        _iBLPolyLineID = IntegerUtils.parseToNotNullable(iInput);
        return this;
    }
    public int getBLPolyLineID() {
        return _iBLPolyLineID;
    }
    /**
     * Declared transient, so Java serialization and JSON encoders that honour the modifier leave
     * the parent object out, while _iBLPolyLineID is still written.
     */
    private transient BLPolyLineModel _mBLPolyLine;
    public BLPLVertexModel setBLPolyLine(BLPolyLineModel mInput) {
        _mBLPolyLine = mInput;
        // A non-null polyline overwrites the stored ID with its own, keeping the two in step; a
        // null argument clears only the reference and leaves the previous ID.
        if (mInput != null) _iBLPolyLineID = mInput.getID();
        return this;
    }

    public BLPolyLineModel getBLPolyLine() {
        return _mBLPolyLine;
    }

    private TimeStamp _tsUpdatingTime;
    public BLPLVertexModel setUpdatingTime(TimeStamp mInput) {
        _tsUpdatingTime = mInput;
        return this;
    }
    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }


    private TimeStamp _tsInsertingTime;
    public BLPLVertexModel setInsertingTime(TimeStamp mInput) {
        _tsInsertingTime = mInput;
        return this;
    }
    @Nullable
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    public BLPLVertexModel() {
        _iID = 0;
        _iBLPolyLineID = 0;
        _mBLPolyLine = null;
        _tsUpdatingTime = null;
        _tsInsertingTime = null;
    }

    public BLPLVertexModel toBLPLVertexModel() {
        return JSONUtils.decode(JSONUtils.encode(this), BLPLVertexModel.class);
    }
}
