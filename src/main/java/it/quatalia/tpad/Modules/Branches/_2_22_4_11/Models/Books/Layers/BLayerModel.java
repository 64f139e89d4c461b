/*
 * Holds one layer of a book: its name, color index with a cached color, the visible, active and
 * locked flags, and the insert and update timestamps. loadFrom fills it from a cursor row through
 * the setters. setColorIndex re-resolves the color through ColorController each time, so the two
 * color fields stay in step only when the index goes through that setter. equals treats two layers
 * as the same on any one of several matches. The owning book is marked transient, so Java
 * serialization skips it.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.ColorController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Databases.ADBModel;

public class BLayerModel extends ADBModel<BLayerModel> {

    //<editor-fold desc="Internal INT objects">
    private int _iColor = 0;
    /**
     * Written only through setColorIndex, which passes the value through
     * IntegerUtils.parseToNotNullable and then calls invalidate.
     */
    private int _iColorIndex;
    private String _sName;
    private boolean _bIsVisible = false;
    private boolean _bIsActive = false;
    private boolean _bIsLocked = false;
        private transient BookModel _oBook;
    private TimeStamp _tsUpdatingTime;
        private TimeStamp _tsInsertingTime;
    //</editor-fold>

    //<editor-fold desc="Constructors">

    public BLayerModel () { this(null); }

    /**
     * Both timestamps start null and are filled later by loadFrom or the setters.
     */
    public BLayerModel (BookModel oBook) {
        _oBook = oBook;
        _tsUpdatingTime = null;
        _tsInsertingTime = null;
    }

    /**
     * Caches the color for the current index. When ColorController has no color for that index,
     * the cache becomes -1, so a layer whose index has no entry reports -1 from getColor, not the
     * initial 0.
     */
    private void invalidate () {
        Integer iColor_Eventual = ColorController.getUsingIndex(_iColorIndex);
        _iColor = iColor_Eventual == null ? -1 : iColor_Eventual;
    }

    //</editor-fold>

    //<editor-fold desc="Implemented Methods">

    @Override
    public boolean equals (Object o) {
        // Any one match is enough: same instance, same non-zero ID, same transient ID, or the same name
        // ignoring case.
        if (!(o instanceof BLayerModel)) { return false; }
        // Example: two unsaved layers with ID 0 and the names "Walls" and "WALLS" fail the ID test
        // but are equal through the name test.
        BLayerModel oBLayer = (BLayerModel)o;
        return  oBLayer == this
        ||      (getID() != 0 && oBLayer.getID() == getID())
        ||      oBLayer.getTransientID() == getTransientID()
        ||      (oBLayer.getName() != null && getName() != null
                 && oBLayer.getName().toLowerCase().equals(getName().toLowerCase()));
    }

    /**
     * Always returns false, so two layers never match through this method, whatever their IDs.
     */
    @Override
    public boolean equalsByID (Object o) { return false; }

    @Override
    public boolean loadFrom (SmartCursor oCursor) {

        // A null cursor returns false and leaves the layer unchanged; otherwise every column is
        // read and the method returns true.
        if (oCursor == null) { return false; }

        setID(oCursor.getInteger("iBLayerID"));
        setName(oCursor.getString("sBLayerName"));
        setIsActive(oCursor.getBoolean("bBLayerIsActive"));
        setIsLocked(oCursor.getBoolean("bBLayerIsLocked"));
        setIsVisible(oCursor.getBoolean("bBLayerIsVisible"));
        // Going through setColorIndex also refreshes the cached color from the loaded index.
        setColorIndex(oCursor.getInteger("nBLayerColorIndex"));
        setInsertingTime(oCursor.getTimeStamp("tsBLayerInsertingTime"));
        setUpdatingTime(oCursor.getTimeStamp("tsBLayerUpdatingTime"));

        return true;
    }

    //</editor-fold>

    //<editor-fold desc="Public Methods">

    //<editor-fold desc=".GETStuff ::">

    public @Nullable BookModel getBook () { return _oBook; }

    /**
     * Returns the color cached by invalidate: -1 when the index has no color, or 0 if no index was
     * ever set.
     */
    public int getColor () { return _iColor; }

    public int getColorIndex () { return _iColorIndex; }

    public @Nullable TimeStamp getInsertingTime () { return _tsInsertingTime; }

    public boolean getIsActive () { return _bIsActive; }

    public boolean getIsLocked () { return _bIsLocked; }

    public boolean getIsVisible () { return _bIsVisible; }

    public String getName () { return _sName; }

    public @Nullable TimeStamp getUpdatingTime () { return _tsUpdatingTime; }

    //</editor-fold>

    //<editor-fold desc=".SETStuff ::">

    public BLayerModel setBook (BookModel oBook) { _oBook = oBook; return this; }

    public BLayerModel setColorIndex (Integer iColor) { _iColorIndex = IntegerUtils.parseToNotNullable(iColor); invalidate(); return this; }

    public BLayerModel setInsertingTime (TimeStamp tsValue) { _tsInsertingTime = tsValue; return this; }

    public BLayerModel setIsActive (Boolean bValue) { _bIsActive = BooleanUtils.parseToNotNullable(bValue); return this; }

    public BLayerModel setIsLocked (Boolean bValue) { _bIsLocked = BooleanUtils.parseToNotNullable(bValue); return this; }

    public BLayerModel setIsVisible (Boolean bValue) { _bIsVisible = BooleanUtils.parseToNotNullable(bValue); return this; }

    public BLayerModel setName (String sValue) { _sName = StringUtils.parseToNotNullable(sValue); return this; }

    public BLayerModel setUpdatingTime (TimeStamp tsValue) { _tsUpdatingTime = tsValue; return this; }

    //</editor-fold>

    //</editor-fold>

}
