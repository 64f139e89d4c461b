/*
 * Caches per-book metadata: lazily loaded preferences, running byte-length totals and two
 * screenshot drawables. getPreferences and isPreferencesWhole both go through
 * invalidatePreferences, which loads from the owning BookModel only while the cached value is
 * null. Calling clearPreferences and then either getter therefore triggers a reload. The length
 * totals only grow through the add2 methods, and clearScreenShots resets the screenshot total to
 * zero.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Metas.Caches;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.LongUtils;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;

public class BMCacheModel {
    /**
     * Transient, like the two drawables, so Java serialization skips it. After deserialization
     * setBook must be called before preferences can load, because invalidatePreferences returns
     * early when the book is null.
     */
    private transient BookModel _mBook;
    private BPreferencesModel _mBPreferences;

    private long _lAttachmentsLength = 0;
    private long _lScreenShotsLength = 0;
    private long _lDataBasesLength = 0;

    private transient Drawable _drwGMScreenShot;
    private transient Drawable _drwCEScreenShot;

    public BMCacheModel(BookModel _mBk) {
        _mBook = _mBk;
    }

    /**
     * Leaves the cache alone if it is already filled or no book is attached. It prefers
     * preferences the book has already read. Otherwise it opens the SQL connection when it is not
     * already open, and gives up if that open fails, which leaves the cache null.
     */
    private void invalidatePreferences() {
        if (privateIsPreferencesWhole())
            return;
        if (_mBook == null)
            return;
        if (_mBook.getIsPreferencesRead()) {
            this._mBPreferences = _mBook.getPreferences();
            if (privateIsPreferencesWhole())
                return;
        }
        boolean isDocumentOpen = _mBook.isSQLDBConnectionWhole();
        // isDocumentOpen records whether this method is the one opening the connection, so only a
        // connection it opened is closed again.
        if (!isDocumentOpen && !_mBook.openSQLDBConnection())
            return;
        if (!isDocumentOpen)
            _mBook.closeSQLDBConnection();
        this._mBPreferences = _mBook.getPreferences();
    }

    public BMCacheModel clearScreenShots() {
        _lScreenShotsLength = 0;
        _drwGMScreenShot = null;
        _drwCEScreenShot = null;
        return this;
    }

    @Nullable
    public BPreferencesModel getPreferences() {
        invalidatePreferences();
        return _mBPreferences;
    }

    public boolean isPreferencesWhole() {
        invalidatePreferences();
        return privateIsPreferencesWhole();
    }

    private boolean privateIsPreferencesWhole() {
        return _mBPreferences != null;
    }

    public BMCacheModel add2AttachmentsLength(Long amount) {
        // The boxed amount goes through LongUtils.parseToNotNullable instead of being auto-unboxed
        // here. The other two add2 methods do the same.
        this._lAttachmentsLength += LongUtils.parseToNotNullable(amount);
        return this;
    }

    public BMCacheModel add2DataBasesLength(Long amount) {
        this._lDataBasesLength += LongUtils.parseToNotNullable(amount);
        return this;
    }

    public BMCacheModel add2ScreenShotsLength(Long amount) {
        this._lScreenShotsLength += LongUtils.parseToNotNullable(amount);
        return this;
    }

    /**
     * Drops only the cached reference; the next getPreferences or isPreferencesWhole call reloads
     * it from the book.
     */
    public BMCacheModel clearPreferences() {
        this._mBPreferences = null;
        return this;
    }

    public long getAttachmentsLength() {
        return _lAttachmentsLength;
    }

    @Nullable
    public Drawable getCEScreenShot() {
        return _drwCEScreenShot;
    }

    public long getDataBasesLength() {
        return _lDataBasesLength;
    }

    @Nullable
    public Drawable getGMScreenShot() {
        return _drwGMScreenShot;
    }

    public long getScreenShotsLength() {
        return _lScreenShotsLength;
    }

    public boolean isCEScreenShotWhole() {
        return _drwCEScreenShot != null;
    }

    public boolean isGMScreenShotWhole() {
        return _drwGMScreenShot != null;
    }

    public BMCacheModel setBook(BookModel val) {
        this._mBook = val;
        return this;
    }

    public BMCacheModel setCEScreenShot(Drawable val) {
        this._drwCEScreenShot = val;
        return this;
    }

    public BMCacheModel setGMScreenShot(Drawable val) {
        this._drwGMScreenShot = val;
        return this;
    }
}
