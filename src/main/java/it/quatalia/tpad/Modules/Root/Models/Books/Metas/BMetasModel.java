/*
 * Groups a book's descriptive metadata: a description, the creation time and version name, a
 * migration flag, a cache bound to the book and a separate metas object. The constructor fills
 * defaults and stamps the current time in milliseconds. setBook rebinds both this object and its
 * cache to a book.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Metas;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.LongUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Models.Books.Metas.BSiMaMetasModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Metas.Caches.BMCacheModel;

public class BMetasModel {
    /**
     * The transient modifier keeps the book out of Java serialization and out of any serializer
     * that honours the modifier, so a restored instance needs setBook.
     */
    private transient BookModel _mBook = null;
    private BMCacheModel _mCache = null;
    private final BSiMaMetasModel _mSiMaMetas;
    private String _sDescription = null;
    private long _lCreationTime = 0;
    private String _sCreationVersionName = null;
    private boolean _bIsOnMigrations;

    /* Builders */
    public BMetasModel(BookModel mBook) {
        /* Variabili Base */
        _mBook = mBook;
        _mCache = new BMCacheModel(mBook);
        _mSiMaMetas = new BSiMaMetasModel();
        this._sDescription = "";
        this._sCreationVersionName = "6.26.05.20";
        this._lCreationTime = System.currentTimeMillis();
        this._bIsOnMigrations = false;
    }

    /* Setter */
    public BMetasModel setBook(BookModel book) {
        this._mBook = book;
        // Creates the cache if it is absent and otherwise repoints the existing one, so the cache
        // always refers to the same book as this object.
        if(this._mCache == null) {
            this._mCache = new BMCacheModel(book);
        }
        else
        {this._mCache.setBook(book); }
        return this;
    }
    /* Getter */
    public BMCacheModel getCache() {
        return this._mCache;
    }
    public long getCreationTime() {
        return _lCreationTime;
    }
    public TimeStamp getCreationTimeAsTimeStamp()
    { return new TimeStamp(Long.valueOf(_lCreationTime / 1000L)); }
    public String getCreationVersionName()
    { return this._sCreationVersionName; }
    public String getDescription()
    { return this._sDescription; }
    /**
     * @return aggiornamento in corso? */
    public boolean getIsOnMigrations()
    { return _bIsOnMigrations; }
    public BSiMaMetasModel getSiMaMetas()
    {  return this._mSiMaMetas; }
    public BMetasModel setCreationTime(Long lCreationTime) {
        // A nullable argument passes through LongUtils.parseToNotNullable before it is stored, so
        // the field stays a primitive long.
        this._lCreationTime = LongUtils.parseToNotNullable(lCreationTime);
        return this;
    }
    public BMetasModel setDescription(String sValue) {
        this._sDescription = StringUtils.parseToNotNullable(sValue);
        return this;
    }

    /***
     * @param isOnMigrations aggiornamento in corso?
     * @return this */
    public BMetasModel setIsOnMigration(Boolean isOnMigrations) {
        this._bIsOnMigrations = BooleanUtils.parseToNotNullable(isOnMigrations);
        return this;
    }

}
