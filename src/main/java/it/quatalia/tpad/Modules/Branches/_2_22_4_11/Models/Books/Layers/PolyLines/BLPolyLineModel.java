/*
 * Extends APolyLineModel with BLPLLineModel segments and BLPLVertexModel vertices, adding a row
 * ID, a layer link, an import source and insert/update timestamps. Vertices added through either
 * addVertex overload get a back-reference to this polyline before the parent stores them. loadFrom
 * reads only the ID, layer ID and two timestamps, so vertices must be added separately. Equality
 * mirrors the point model: a shared positive ID wins, equalsByID stops there, and otherwise the
 * parent comparison decides. translate shifts every non-null vertex, toLine builds a segment from
 * two vertices' coordinates, and the conversions return a deep copy or a plain geometric polyline.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.Lines.BLPLLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.PolyLines.APolyLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.PolyLines.PolyLineGmtModel;

/**
 * BLPolyLine Model
 *
 */
public class BLPolyLineModel
        extends APolyLineModel<
                            BLPLLineModel,
                            BLPLVertexModel
        >
        implements
        IBLModel<BLPolyLineModel>
{

    /* ---> Private Variables <--- */

    private int
            _iBLayerID,
            _iID = 0;

    //Objects
    private BLayerModel _mBLayer = null;

    /**
     * Stays null until setImportedFrom is called; loadFrom does not set it.
     */
    private EImportedFrom _eImportedFrom;
    private TimeStamp
            _tsUpdatingTime = null,
            _tsInsertingTime = null;

    /* ---> Constructors <--- */
    public BLPolyLineModel (){
        //noinspection unchecked
        super(
                //Lines
                BLPLLineModel.class,
                //Vertexs
                BLPLVertexModel.class
        );
    }

    /* ---> AModel Methods <--- */

    @Override
    public boolean equals(Object obj) {
        return equals(obj,false);
    }

    /**
     * Same instance gives true, another type false, and a shared positive ID true. With the flag
     * set it then returns false; otherwise the parent comparison decides.
     */
    @SuppressWarnings("SameParameterValue")
    private boolean equals(Object oPakage, Boolean bCheckBLPointID){
        if (oPakage == this) return true;
        if (!(oPakage instanceof BLPolyLineModel))return false;

        //check by ID if possible
        if ( (_iID>0) && (((BLPolyLineModel) oPakage)._iID==_iID )) return true;
        if ( BooleanUtils.parseToNotNullable(bCheckBLPointID) ) return false;

        return super.equals(oPakage);
    }

    /**
     *          add Vertex
     *
     * @param mVertex Vertex
     * @return false if the vertex is null, true otherwise
     */
    @Override
    public boolean addVertex (BLPLVertexModel mVertex){
        // Null is rejected before the back-reference is set, so the parent never receives a null
        // vertex from this overload.
        if (mVertex == null)return false;
        mVertex.setBLPolyLine(this);
        super.addVertex(mVertex);
        return true;
    }

    /* ---> IBLModel Methods <--- */
    
    @Override
    public BLPolyLineModel setBLayer(@Nullable BLayerModel mStrato) {
        _mBLayer = mStrato;
        if (mStrato!=null) _iBLayerID = mStrato.getID();
        return this;
    }

    @Override
    public BLPolyLineModel setBLayerID(@Nullable Integer iStratoID) {
        _iBLayerID = IntegerUtils.parseToNotNullable(iStratoID);
        return this;
    }

    @Override
    public BLPolyLineModel setID(@Nullable Integer id) {
        _iID = IntegerUtils.parseToNotNullable(id);
        return this;
    }



    /* ---> Cast Methods <--- */

    /**
     * Deep copy as BLPolyLineModel
     *
     * @return BLPolyLineModel
     */
    public @Nullable BLPolyLineModel toBLPolyLineModel(){
        // ObjectUtils.deepCopy produces a separate BLPolyLineModel, so changing the copy's
        // vertices leaves this one unchanged.
        return ObjectUtils.deepCopy(this,BLPolyLineModel.class);
    }

    public PolyLineGmtModel toPolyLineGmtModel(){
        PolyLineGmtModel poly = new PolyLineGmtModel();
        // Each non-null vertex is converted with toPointGmtModel; the result carries only
        // geometry, with no ID, layer or timestamps.
        for ( PointGmtModel mVertex : getVertexs() )
            if (mVertex!=null)
                poly.addVertex( mVertex.toPointGmtModel() );
        return poly;
    }

    @Override
    public boolean loadFrom(SmartCursor oCursor){
        if (oCursor == null)return false;
        // Only these four columns are read; vertices, the import source and the layer object are
        // left as they were.
        setID( oCursor.getInteger("iBLPolyLineID") );
        setBLayerID( oCursor.getInteger("iBLPolyLineBLayerID") );
        setInsertingTime( oCursor.getTimeStamp("tsBLPolyLineInsertingTime") );
        setUpdatingTime( oCursor.getTimeStamp("tsBLPolyLineUpdatingTime") );

        return true;
    }

    /* ---> Get Methods <--- */

    /**
     * get ID
     *
     * @return
     *
     */
    @Override
    public int getID() {
        return _iID;
    }

    /**
     * get BLayer if
     *
     * @return
     *      BLayer
     */
    @Override
    public BLayerModel getBLayer() {
        return _mBLayer;
    }

    /**
     * get BLayerID
     *
     * @return
     *      BLayerID
     */
    public int getBLayerID() {
        return _iBLayerID;
    }

    /**
     * get ImportedFrom
     *
     * @return
     *      ImportedFrom
     */
    public EImportedFrom getImportedFrom() {
        return _eImportedFrom;
    }

    /**
     * Get InsertingTime
     *
     * @return TimeStamp
     */
    public @Nullable
    TimeStamp getInsertingTime(){
        return _tsInsertingTime;
    }
    
    /**
     * Get UpdatingTime
     *
     * @return TimeStamp
     */
    public @Nullable
    TimeStamp getUpdatingTime(){
        return _tsUpdatingTime;
    }

    public BLPolyLineModel setImportedFrom(EImportedFrom eImportedFrom) {
        _eImportedFrom = eImportedFrom;
        return this;
    }

    public BLPolyLineModel setInsertingTime(TimeStamp tsInsertingTime) {
        _tsInsertingTime = tsInsertingTime;
        return this;
    }

    public BLPolyLineModel setUpdatingTime(TimeStamp tsUpdatingTime) {
        _tsUpdatingTime = tsUpdatingTime;
        return this;
    }
    
    @Override
    public boolean equalsByID(Object obj) {
        // Strict form: true only for the same instance or a matching positive ID, so two polylines
        // both with ID 0 compare false here.
        return equals(obj,true);
    }

    /**
     * Translate all vertexes on x and y
     *
     * @param dx delta x
     * @param dy delta y
     * @return this
     */
    public BLPolyLineModel translate (
            Double dx,
            Double dy
    ){
        // Passes a null dz, so Z coordinates are left unchanged.
        return translate(dx,dy,null);
    }

    public BLPolyLineModel translate (
            Double dx,
            @SuppressWarnings("SameParameterValue") Double dy,
            Double dz
    ){
        // When all deltas are null it returns immediately without reading the vertices.
        if ( (dx==null) && (dy==null) && (dz==null) ) return this;

        BLPLVertexModel[] mps = getVertexs();

        // A null or empty vertex array leaves nothing to move. Null entries are skipped, and each
        // axis is shifted only if its delta is non-null.
        if ( (mps!=null) && (mps.length>=1) )
            for (int i = 0; i < mps.length; i++) {
                if (mps[i]==null)continue;
                if (dx!=null)mps[i].translateX(dx);
                if (dy!=null)mps[i].translateY(dy);
                if (dz!=null)mps[i].translateZ(dz);
            }

        return this;

    }

    /**
     * Translate x
     *
     * @param dx
     *      delta
     * @return this
     */
    public BLPolyLineModel translateX (Double dx) { return translate(dx,null,null);     }
    /**
     * Translate y
     *
     * @param dy
     *      delta
     * @return this
     */
    public BLPolyLineModel translateY (Double dy) { return translate(null,dy,null); }
    /**
     * Translate z
     *
     * @param dz
     *      delta
     * @return this
     */
    public BLPolyLineModel translateZ (Double dz) { return translate(null,null,dz);     }

    public boolean addVertex (@Nullable PointGmtModel gmtModel){
        if (gmtModel==null)return false;
        // The new vertex takes only X, Y and Z from the geometric point; every other attribute
        // keeps the value a fresh BLPLVertexModel has.
        BLPLVertexModel v = new BLPLVertexModel();
        v.setBLPolyLine(this);
        v.setX(gmtModel.getX());
        v.setY(gmtModel.getY());
        v.setZ(gmtModel.getZ());
        super.addVertex(v);
        return true;
    }

    @Override
    public BLPLLineModel toLine(BLPLVertexModel mStartPoint, BLPLVertexModel mEndPoint) {
        // Returns null if either endpoint is null. Coordinates are copied into the line's own
        // points rather than sharing the vertex objects, so later vertex edits do not move the
        // line.
        if ( (mStartPoint!=null) && (mEndPoint!=null) ) {
            BLPLLineModel blPolyLineLineModel = new BLPLLineModel();
            blPolyLineLineModel.getPoint0()
                    .setX(mStartPoint.getX())
                    .setY(mStartPoint.getY())
                    .setZ(mStartPoint.getZ());
            blPolyLineLineModel.getPoint1()
                    .setX(mEndPoint.getX())
                    .setY(mEndPoint.getY())
                    .setZ(mEndPoint.getZ());
            return blPolyLineLineModel;

        }
        return null;
    }
}
