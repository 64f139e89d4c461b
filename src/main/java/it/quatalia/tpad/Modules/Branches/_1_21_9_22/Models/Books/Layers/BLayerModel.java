/*
 * Describes one drawing layer of a book: its name, color index, active, locked and visible flags
 * and its inserting and updating times. These are filled either through chained setters or from a
 * database row by loadFrom. The displayed color is not stored on its own but derived from the
 * color index through ColorController whenever setColorIndex runs, including during loadFrom.
 * Equality is loose and matches on identity, on IDs or on a name compared ignoring case.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.ColorController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Databases.ADBModel;

public class BLayerModel extends ADBModel<BLayerModel> {
    private int _iColor;
    private int _iColorIndex;
    private boolean _bIsActive;
    private boolean _bIsLocked;
    private boolean _bIsVisible;
    private String _sName;
    /**
     * Marked transient, so Java serialization leaves out this back-reference to the owning book;
     * it may be null.
     */
    private transient BookModel _oBook;
    private TimeStamp _tsUpdatingTime;
    private TimeStamp _tsInsertingTime;

    public BLayerModel(){
        // Builds a layer with no owning book.
        this(null);
    }
    public BLayerModel(BookModel oBook){
        super();
        // The color starts at 0 and is not looked up for the default index 0; only setColorIndex
        // fills it from ColorController.
        this._iColor = 0;
        this._bIsVisible = false;
        this._bIsActive = false;
        this._bIsLocked = false;
        this._oBook = oBook;
        this._tsUpdatingTime = null;
        this._tsInsertingTime = null;
    }

    /**
     * Recomputes the color from the current color index; when ColorController gives null for that
     * index, the color becomes -1 instead.
     */
    private void invalidate(){
        Integer iColor = ColorController.getUsingIndex(this._iColorIndex);
        this._iColor = iColor != null ? iColor : -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BLayerModel)){
            return false;
        }
        BLayerModel aObj = (BLayerModel) obj;
        // Layers match if they are the same object, share a non-zero ID, share a transient ID, or have
        // names equal ignoring case. Any one of these is enough.
        return aObj == this
                || (this.getID() != 0 && aObj.getID() == this.getID())
                || aObj.getTransientID() == this.getTransientID()
                || (aObj.getName() != null && this.getName() != null
                        && aObj.getName().toLowerCase().equals(this.getName().toLowerCase()));
    }
    @Override
    public boolean equalsByID(Object obj) {
        // Returns false for every argument, even this same layer.
        return false;
    }

    @Nullable
    public BookModel getBook() {
        return _oBook;
    }

    public int getColor() {
        return _iColor;
    }

    public int getColorIndex() {
        return _iColorIndex;
    }

    @Nullable
    public TimeStamp getInsertingTime(){
        return this._tsInsertingTime;
    }

    public boolean getIsActive() {
        return _bIsActive;
    }

    public boolean getIsLocked() {
        return _bIsLocked;
    }

    public boolean getIsVisible() {
        return _bIsVisible;
    }

    public String getName() {
        return _sName;
    }

    @Nullable
    public TimeStamp getUpdatingTime(){
        return this._tsUpdatingTime;
    }

    @Override
    public boolean loadFrom(Cursor oCursor) {
        // A null cursor returns false and leaves the layer unchanged.
        if (oCursor == null) return false;
        // Any exception while reading the row ends loading with false; setters that already ran
        // keep their values, so the layer may be left partly filled.
        try{
            this.setID(oCursor.getInt(oCursor.getColumnIndex("iBLayerID")));
            // Flag columns hold integers that BooleanUtils.parse turns into booleans, time columns
            // hold longs wrapped in TimeStamp, and setColorIndex in this chain also recomputes the
            // color.
            this.setName(oCursor.getString(oCursor.getColumnIndex("sBLayerName")))
                    .setIsActive(BooleanUtils.parse(oCursor.getInt(oCursor.getColumnIndex("bBLayerIsActive"))))
                    .setIsLocked(BooleanUtils.parse(oCursor.getInt(oCursor.getColumnIndex("bBLayerIsLocked"))))
                    .setIsVisible(BooleanUtils.parse(oCursor.getInt(oCursor.getColumnIndex("bBLayerIsVisible"))))
                    .setColorIndex(oCursor.getInt(oCursor.getColumnIndex("nBLayerColorIndex")))
                    .setInsertingTime(new TimeStamp(oCursor.getLong(oCursor.getColumnIndex("tsBLayerInsertingTime"))))
                    .setUpdatingTime(new TimeStamp(oCursor.getLong(oCursor.getColumnIndex("tsBLayerUpdatingTime"))));
            return true;
        }catch (Exception ex){
            return false;
        }
    }

    public BLayerModel setBook(BookModel oBook) {
        this._oBook = oBook;
        return this;
    }

    public BLayerModel setColorIndex(Integer nColorIndex) {
        // A null index becomes a plain int through IntegerUtils, and invalidate then refreshes the
        // color so it stays in step with the index.
        this._iColorIndex = IntegerUtils.parseToNotNullable(nColorIndex);
        invalidate();
        return this;
    }

    public BLayerModel setInsertingTime(TimeStamp tsInsertingTime){
        this._tsInsertingTime = tsInsertingTime;
        return this;
    }

    public BLayerModel setIsActive(Boolean bIsActive) {
        // The flag setters accept a Boolean and store a primitive through
        // BooleanUtils.parseToNotNullable.
        this._bIsActive = BooleanUtils.parseToNotNullable(bIsActive);
        return this;
    }

    public BLayerModel setIsLocked(Boolean bIsLocked) {
        this._bIsLocked = BooleanUtils.parseToNotNullable(bIsLocked);
        return this;
    }

    public BLayerModel setIsVisible(Boolean bIsVisible) {
        this._bIsVisible = BooleanUtils.parseToNotNullable(bIsVisible);
        return this;
    }

    public BLayerModel setName(String sName) {
        // The name passes through StringUtils.parseToNotNullable before it is stored; equals
        // compares it ignoring case.
        this._sName = StringUtils.parseToNotNullable(sName);
        return this;
    }

    public BLayerModel setUpdatingTime(TimeStamp tsUpdatingTime){
        this._tsUpdatingTime = tsUpdatingTime;
        return this;
    }
}
