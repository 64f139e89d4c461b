/*
 * Models a drawing layer of a book, filled from a database row by loadFrom through a chain of
 * setters that turn null column values into defaults. The color index is the stored value, and the
 * displayed color is derived from it by invalidate each time setColorIndex runs, so the two stay
 * in step only while the index is changed through that setter. equals matches layers loosely, by
 * reference, ID, transient ID or case-insensitive name, while equalsByID never matches. The owning
 * book is not read from the row and must be attached through the constructor or setBook.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Layers;

import android.graphics.Color;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Controllers.ColorController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;

public class BLayerModel extends ADBModel<BLayerModel> {

    /**
     * Derived from _iColorIndex by invalidate; it stays 0 until setColorIndex is first called,
     * because no constructor resolves it.
     */
    private int _iColor = 0;
    /**
     * Index into the palette held by ColorController; an index with no palette entry resolves to
     * white.
     */
    private int _iColorIndex;
    private boolean _bIsActive = false;
    private boolean _bIsLocked = false;
    private boolean _bIsVisible = false;
    private String _sName;
    /**
     * Marked transient, so Java serialization leaves the book out; loadFrom does not set it
     * either.
     */
    private transient BookModel _oBook = (BookModel) null;
    private TimeStamp _tsInsertingTime = null;
    private TimeStamp _tsUpdatingTime = null;

    public BLayerModel() {
        this((BookModel) null);
    }

    // Resolves the color value from the current color index; falls back to white when unknown
    private void invalidate() {
        Integer oColorValue = ColorController.getUsingIndex(_iColorIndex);
        _iColor = (oColorValue == null) ? Color.WHITE : oColorValue.intValue();
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof BLayerModel)) return false;
        BLayerModel m = (BLayerModel) o;
        // Any one of these matches is enough: the same reference, an equal non-zero ID, an equal
        // transient ID, or names equal ignoring case.
        return (m == this)
                || (this.getID() != 0 && m.getID() == this.getID())
                || (m.getTransientID() == this.getTransientID())
                || (m.getName() != null && this.getName() != null
                        && m.getName().toLowerCase().equals(this.getName().toLowerCase()));
    }

    @Override
    public boolean loadFrom(SmartCursor cursor) {
        // A null cursor returns false and leaves every field as it was.
        if (cursor == null) return false;
        // Column names must match the query that built the cursor; setColorIndex in this chain
        // also runs invalidate, so the color is resolved from the loaded index.
        this.setID(cursor.getInteger("iBLayerID"))
                .setName(cursor.getString("sBLayerName"))
                .setIsActive(cursor.getBoolean("bBLayerIsActive"))
                .setIsLocked(cursor.getBoolean("bBLayerIsLocked"))
                .setIsVisible(cursor.getBoolean("bBLayerIsVisible"))
                .setColorIndex(cursor.getInteger("nBLayerColorIndex"))
                .setInsertingTime(cursor.getTimeStamp("tsBLayerInsertingTime"))
                .setUpdatingTime(cursor.getTimeStamp("tsBLayerUpdatingTime"))
        ;
        return true;
    }

    /**
     * Leaves the color index and color at 0 and both timestamps null until a setter or loadFrom
     * fills them.
     */
    public BLayerModel(BookModel book) {
        this._oBook = book;
        this._tsUpdatingTime = null;
        this._tsInsertingTime = null;
    }

    @Override
    public boolean equalsByID(Object o) {
        // Always false here, so ID-only comparisons never match a layer even when equals would.
        return false;
    }

    @Nullable
    public BookModel getBook() {
        return this._oBook;
    }

    public int getColor() {
        return this._iColor;
    }

    public int getColorIndex() {
        return this._iColorIndex;
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return this._tsInsertingTime;
    }

    public boolean getIsActive() {
        return this._bIsActive;
    }

    public boolean getIsLocked() {
        return this._bIsLocked;
    }

    public boolean getIsVisible() {
        return this._bIsVisible;
    }

    public String getName() {
        return this._sName;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return this._tsUpdatingTime;
    }

    public BLayerModel setBook(BookModel book) {
        _oBook = book;
        return this;
    }

    public BLayerModel setColorIndex(Integer value) {
        // A null index is replaced by the IntegerUtils default before invalidate re-resolves the
        // color.
        this._iColorIndex = IntegerUtils.parseToNotNullable(value);
        this.invalidate();
        return this;
    }

    public BLayerModel setInsertingTime(TimeStamp insertingTime) {
        this._tsInsertingTime = insertingTime;
        return this;
    }

    public BLayerModel setIsActive(Boolean value) {
        // A null flag is replaced by the BooleanUtils default, as in the two setters below.
        _bIsActive = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    public BLayerModel setIsLocked(Boolean value) {
        _bIsLocked = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    public BLayerModel setIsVisible(Boolean value) {
        _bIsVisible = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    public BLayerModel setName(String value) {
        // A layer that never went through setName keeps a null name, which equals checks for
        // before comparing names.
        _sName = StringUtils.parseToNotNullable(value);
        return this;
    }

    public BLayerModel setUpdatingTime(TimeStamp updatingTime) {
        this._tsUpdatingTime = updatingTime;
        return this;
    }

}
