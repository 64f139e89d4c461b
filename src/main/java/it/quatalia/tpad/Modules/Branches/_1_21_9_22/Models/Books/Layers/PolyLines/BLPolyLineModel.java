/*
 * Represents a polyline in a book layer. It builds on a generic polyline of Line3DGmtModel
 * segments and BLPLVertexModel vertices, adding a database ID, an owning layer, inserting and
 * updating timestamps and an import origin. loadFrom reads only the ID, the layer ID and the two
 * timestamps from a cursor row; vertices are not loaded there. Both vertex adders link each vertex
 * back to this polyline before handing it to the parent, and toLine builds a segment from the
 * coordinates of two vertices. The translate methods move every vertex in place and return this
 * for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point1DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.PolyLines.APolyLineGmtModel;

/**
 * @description: Model of a single Book Layer Polyline.
 */
public class BLPolyLineModel extends APolyLineGmtModel<Line3DGmtModel, BLPLVertexModel> implements IDBModel<BLPolyLineModel>, IBLModel<BLPolyLineModel> {

    /*----------------------------*/
    /** @var_global: ATTRIBUTES **/
    /*----------------------------*/

    private int _iID = 0;
    /**
     * Starts at 0, and only setBLayer, setBLayerID and loadFrom change it.
     */
    private int _iBLayerID;
    private BLayerModel _mBLayer = null;
    /**
     * Both timestamps stay null until loadFrom or their setters assign them, which is why the
     * getters are marked nullable.
     */
    private TimeStamp _tsUpdatingTime = null;
    private TimeStamp _tsInsertingTime = null;

    public BLPolyLineModel() {
        // Hands the parent the concrete segment and vertex classes this polyline works with.
        super(Line3DGmtModel.class, BLPLVertexModel.class);
    }

    //importing information
    private EImportedFrom _eImportedFrom;

    /*----------------------------*/
    /** @var_global: FUNCTION **/
    /*----------------------------*/


    /**
     * @return The status of the equals operation.
     */
    @Override
    public boolean equals(Object pObj) {
        return equals(pObj, false);
    }


    /**
     * @return - The status of the operation of loading data from db.
     */
    @Override
    public boolean loadFrom(Cursor pCursor) {
        // A null cursor returns false; an exception thrown partway returns false but keeps any
        // fields already set.
        if(pCursor==null) return false;

        try {
            setID(pCursor.getInt(pCursor.getColumnIndex("iBLPolyLineID")));
            setBLayerID(pCursor.getInt(pCursor.getColumnIndex("iBLPolyLineBLayerID")));
            setInsertingTime(new TimeStamp(pCursor.getLong(pCursor.getColumnIndex("tsBLPolyLineInsertingTime"))));
            setUpdatingTime(new TimeStamp(pCursor.getLong(pCursor.getColumnIndex("tsBLPolyLineUpdatingTime"))));
            return true;
        }catch (Exception pEx) {}

        return false;
    }


    public BLPolyLineModel translate(Double pXTranslation, Double pYTranslation) {
        // Leaves Z unchanged by passing null for its offset.
        return translate(pXTranslation, pYTranslation, null);
    }


    /**
     * @param pWithID - If true, only the IDs are compared.
     * @return - The status of the equals operation.
     */
    private boolean equals(Object pObj, Boolean pWithID) {
        if(pObj == this) return true;

        if(!(pObj instanceof BLPolyLineModel))
            return false;

        // Same rule as the point model: a match on a positive ID wins, and otherwise parent
        // equality decides unless only IDs are being compared.
        return ((_iID>0 && (((BLPolyLineModel)pObj)._iID == _iID)) || (!BooleanUtils.parseToNotNullable(pWithID) && (super.equals(pObj))));
    }

    @Override
    public BLPolyLineModel setBLayer(BLayerModel pBLayer) {
        this._mBLayer = pBLayer;

        // A null layer clears the reference but keeps the previous layer ID.
        if(this._mBLayer!=null)
            this._iBLayerID = pBLayer.getID();

        return this;
    }

    @Override
    public BLPolyLineModel setBLayerID(Integer pBLayerID) {
        this._iBLayerID = IntegerUtils.parseToNotNullable(pBLayerID);
        return this;
    }


    @Override
    public BLPolyLineModel setID(Integer pID) {
        this._iID = IntegerUtils.parseToNotNullable(pID);
        return this;
    }

    @Override
    public Line3DGmtModel toLine(BLPLVertexModel pStartVertex, BLPLVertexModel pEndVertex) {
        // Returns null when either endpoint is missing.
        if(pStartVertex==null || pEndVertex==null) return null;

        Line3DGmtModel oLine = new Line3DGmtModel();

        // Copies coordinate values rather than vertex references, so moving a vertex later does
        // not move a line built earlier.
        oLine.getPoint0().setX(pStartVertex.getX()).setY(pStartVertex.getY()).setZ(pStartVertex.getZ());
        oLine.getPoint1().setX(pEndVertex.getX()).setY(pEndVertex.getY()).setZ(pEndVertex.getZ());

        return oLine;
    }


    /**
     * Translates every vertex; null offsets leave that axis unchanged.
     */
    public BLPolyLineModel translate(Double pXTranslation, Double pYTranslation, Double pZTranslation) {
        // With all three offsets null there is nothing to move, so the loop is skipped.
        if(pXTranslation==null && pYTranslation==null && pZTranslation==null) return this;

        BLPLVertexModel[] oVertexs = getVertexs();
        // A null or empty vertex array leaves the polyline untouched, and null entries are
        // skipped. For offsets (1.0, null, -2.0), each vertex is shifted on X and Z while Y stays
        // as it was.
        if(oVertexs!=null && oVertexs.length>=1) {
            for(int i=0; i<oVertexs.length; i++) {
                Point1DGmtModel oVertex = oVertexs[i];
                if(oVertex!=null) {
                    if(pXTranslation!=null)
                        oVertex.translateX(pXTranslation);
                    if(pYTranslation!=null)
                        oVertexs[i].translateY(pYTranslation);
                    if(pZTranslation!=null)
                        oVertexs[i].translateZ(pZTranslation);
                }

            }
        }

        return this;
    }

    @Override
    public boolean addVertex(BLPLVertexModel pVertex) {
        // Null vertices are rejected. The parent link is set before super.addVertex, so the vertex
        // already points to this polyline when the parent stores it; true is returned whatever the
        // parent does with it.
        if(pVertex==null) return false;

        // Set Parent.
        pVertex.setBLPolyLine(this);

        super.addVertex(pVertex);

        return true;
    }

    public boolean addVertex(Point3DGmtModel pVertex) {
        if(pVertex==null) return false;

        // Wraps a plain point in a new vertex by copying its coordinates, so the caller's point
        // itself is never stored.
        BLPLVertexModel oVertexModel = new BLPLVertexModel();
        oVertexModel.setBLPolyLine(this);
        oVertexModel.setX(pVertex.getX());
        oVertexModel.setY(pVertex.getY());
        oVertexModel.setZ(pVertex.getZ());

        super.addVertex(oVertexModel);

        return true;
    }

    @Override
    public boolean equalsByID(Object pObj) {
        // Compares IDs only, so two unsaved polylines with ID 0 are unequal unless they are the
        // same instance.
        return equals(pObj, true);
    }

    @Override
    public BLayerModel getBLayer() {
        return this._mBLayer;
    }

    public int getBLayerID() {
        return this._iBLayerID;
    }

    @Override
    public int getID() {
        return this._iID;
    }

    public EImportedFrom getImportedFrom() {
        return _eImportedFrom;
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return this._tsInsertingTime;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return this._tsUpdatingTime;
    }


    public BLPolyLineModel setImportedFrom(EImportedFrom pImportedFrom) {
        this._eImportedFrom = pImportedFrom;
        return this;
    }

    public BLPolyLineModel setInsertingTime(TimeStamp pInsertingTime) {
        _tsInsertingTime = pInsertingTime;
        return this;
    }

    /**
     * @return Get the current model in BLPolyLineModel format.
     */
    public BLPolyLineModel setUpdatingTime(TimeStamp pUpdatingTime) {
        _tsUpdatingTime = pUpdatingTime;
        return this;
    }

    @Nullable
    public BLPolyLineModel toBLPolyLineModel() {
        // Makes a separate copy through a JSON round-trip; it holds only what the encoder writes.
        return JSONUtils.decode(JSONUtils.encode(this), BLPolyLineModel.class);
    }

    /**
     * The single-axis helpers below all delegate to the three-offset translate with nulls for the
     * other axes.
     */
    public BLPolyLineModel translateX(Double pXTranslation) {
        return translate(pXTranslation, null, null);
    }


    public BLPolyLineModel translateY(Double pYTranslation) {
        return translate(null, pYTranslation, null);
    }


    public BLPolyLineModel translateZ(Double pZTranslation) {
        return translate(null, null, pZTranslation);
    }

}
