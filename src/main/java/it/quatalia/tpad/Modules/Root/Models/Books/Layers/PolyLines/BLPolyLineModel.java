/*
 * Models a polyline that belongs to a layer. To the generic polyline of line and vertex models it
 * adds a database ID, the owning layer's ID and object, an import origin and insert/update
 * timestamps. Rows are read through loadFrom. Vertices are attached through the two addVertex
 * methods, which point each vertex back at this polyline, and the translate family changes
 * geometry vertex by vertex. Vertices copy this polyline's ID at the moment they are attached, so
 * setID should come before addVertex for their parent IDs to match.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.Lines.BLPLLineModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.PolyLines.APolyLineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.PolyLines.PolyLineGmtModel;

public class BLPolyLineModel extends APolyLineModel<BLPLLineModel, BLPLVertexModel>
        implements IBLModel<BLPolyLineModel> {

    /**
     * Zero means no ID yet; equals trusts the ID only when it is positive.
     */
    private int _iID = 0;
    /**
     * Kept apart from _mBLayer so loadFrom can set it without a layer object.
     */
    private int _iBLayerID;
    private BLayerModel _mBLayer = null;
    private EImportedFrom _eImportedFrom;
    private TimeStamp _tsUpdatingTime = null;
    private TimeStamp _tsInsertingTime = null;

    public BLPolyLineModel() {
        super(BLPLLineModel.class, BLPLVertexModel.class);
    }

    @Override
    public boolean equalsByID(Object object) {
        return this.equals(object, true);
    }

    @Override
    public boolean equals(Object object) {
        return this.equals(object, false);
    }

    /**
     * When this object's ID is positive and the other's is equal, the result is true at once, so
     * two polylines with ID 7 match even with different vertices. Otherwise equalsByID gives
     * false, while equals defers to the base comparison, so IDs 7 and 8 with the same vertices can
     * still be equal.
     */
    private boolean equals(Object object, Boolean pIgnoreVertexs) {
        if (object == this) return true;
        if (!(object instanceof BLPolyLineModel)) return false;

        if (_iID > 0) {
            if (((BLPolyLineModel) object)._iID == _iID) return true;
        }

        // Without a matching ID, fall back to the geometric comparison unless only IDs are compared
        return !BooleanUtils.parseToNotNullable(pIgnoreVertexs) && super.equals(object);
    }

    @Override
    public boolean loadFrom(SmartCursor pCursor) {
        // Reads only the ID, the layer ID and the two timestamps; vertices and the import origin
        // are left as they were.
        if (pCursor == null) return false;
        setID(pCursor.getInteger("iBLPolyLineID"));
        setBLayerID(pCursor.getInteger("iBLPolyLineBLayerID"));
        setInsertingTime(pCursor.getTimeStamp("tsBLPolyLineInsertingTime"));
        setUpdatingTime(pCursor.getTimeStamp("tsBLPolyLineUpdatingTime"));
        return true;
    }

    @Override
    public boolean addVertex(BLPLVertexModel pVertex) {
        if (pVertex == null) return false;

        // The back-reference is set before delegating, so the vertex copies this polyline's
        // current ID. A vertex added while _iID is still 0 keeps parent ID 0 even after a later
        // setID.
        pVertex.setBLPolyLine(this);
        super.addVertex(pVertex);
        return true;
    }

    @Override
    public BLPolyLineModel setBLayer(BLayerModel pBLayer) {
        _mBLayer = pBLayer;
        // A null layer clears the object link but leaves the previous layer ID in place.
        if (_mBLayer != null) {
            _iBLayerID = _mBLayer.getID();
        }
        return this;
    }

    @Override
    public BLPLLineModel toLine(BLPLVertexModel pVertex0, BLPLVertexModel pVertex1) {
        // Coordinates are copied into a fresh line's own points, so editing the line does not move
        // these vertices.
        if ((pVertex0 == null) || (pVertex1 == null)) return null;

        BLPLLineModel lLine = new BLPLLineModel();
        lLine.getPoint0().setX(pVertex0.getX()).setY(pVertex0.getY()).setZ(pVertex0.getZ());
        lLine.getPoint1().setX(pVertex1.getX()).setY(pVertex1.getY()).setZ(pVertex1.getZ());
        return lLine;
    }

    public PolyLineGmtModel toPolyLineGmtModel() {
        PolyLineGmtModel lPolyLine = new PolyLineGmtModel();

        // Null entries are skipped, so the result can hold fewer points than getVertexs returns.
        for(BLPLVertexModel lVertexBL : getVertexs()) {
            if(lVertexBL != null) {
                lPolyLine.addVertex(lVertexBL.toPointGmtModel());
            }
        }

        return lPolyLine;
    }

    public BLPolyLineModel translate(Double pX, Double pY) {
        return this.translate(pX, pY, null);
    }

    /**
     * Funzione di traslazione di una polilinea BL
     * @param pX Incremento o decremento di X
     * @param pY Incremento o decremento di Y
     * @param pZ Incremento o decremento di Z
     * @return L'istanza corrente
     */
    public BLPolyLineModel translate(Double pX, Double pY, Double pZ) {

        // A null component means no shift on that axis. For example, translate(2.0, null, -1.0)
        // adds 2 to every X, leaves Y alone and subtracts 1 from every Z.
        if (pX == null && pY == null && pZ == null) return this;

        BLPLVertexModel[] lVertexs = this.getVertexs();
        if ((lVertexs == null) || (lVertexs.length < 1)) return this;

        // Null slots are passed over, and this instance is returned for chaining either way.
        for (int i = 0; i < lVertexs.length; i++) {
            if (lVertexs[i] != null) {
                if (pX != null) lVertexs[i].translateX(pX);
                if (pY != null) lVertexs[i].translateY(pY);
                if (pZ != null) lVertexs[i].translateZ(pZ);
            }
        }
        return this;
    }

    /**
     * Builds a new vertex from the point's coordinates rather than storing the point, and links it
     * to this polyline before adding it.
     */
    public boolean addVertex(PointGmtModel pVertex) {
        if (pVertex == null) return false;
        BLPLVertexModel lVertex = new BLPLVertexModel();
        lVertex.setBLPolyLine(this);
        lVertex.setX(pVertex.getX());
        lVertex.setY(pVertex.getY());
        lVertex.setZ(pVertex.getZ());
        super.addVertex(lVertex);
        return true;
    }

    @Override
    public BLayerModel getBLayer() {
        return _mBLayer;
    }

    public int getBLayerID() {
        return _iBLayerID;
    }

    @Override
    public int getID() {
        return _iID;
    }

    public EImportedFrom getImportedFrom() {
        return _eImportedFrom;
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }

    @Override
    public BLPolyLineModel setBLayerID(Integer pBLayerID) {
        _iBLayerID = IntegerUtils.parseToNotNullable(pBLayerID);
        return this;
    }

    @Override
    public BLPolyLineModel setID(Integer pID) {
        // Vertices already attached keep the ID they copied when added.
        _iID = IntegerUtils.parseToNotNullable(pID);
        return this;
    }

    public BLPolyLineModel setImportedFrom(EImportedFrom pEImportedFrom) {
        _eImportedFrom = pEImportedFrom;
        return this;
    }

    public BLPolyLineModel setInsertingTime(TimeStamp pTSInsertingTime) {
        _tsInsertingTime = pTSInsertingTime;
        return this;
    }

    public BLPolyLineModel setUpdatingTime(TimeStamp pTSUpdatingTime) {
        _tsUpdatingTime = pTSUpdatingTime;
        return this;
    }

    @Nullable
    public BLPolyLineModel toBLPolyLineModel() {
        // May return null, as the annotation marks, so callers should check the copy.
        return ObjectUtils.deepCopy(this, BLPolyLineModel.class);
    }

    public BLPolyLineModel translateX(Double pIncrement) {
        return this.translate(pIncrement, null, null);
    }

    public BLPolyLineModel translateY(Double pIncrement) {
        return this.translate(null, pIncrement, null);
    }

    public BLPolyLineModel translateZ(Double pIncrement) {
        return this.translate(null, null, pIncrement);
    }

}
