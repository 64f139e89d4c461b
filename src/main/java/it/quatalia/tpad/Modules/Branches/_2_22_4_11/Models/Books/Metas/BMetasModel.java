/*
 * Collects descriptive metadata for a book: a creation time in epoch milliseconds, a creation
 * version name, a free-text description, a migration flag and a nested BSiMaMetasModel. Setters
 * return this so calls can be chained, as in new
 * BMetasModel().setDescription(s).setIsOnMigration(true).
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Metas;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.LongUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Models.Books.Metas.BSiMaMetasModel;

public class BMetasModel
{
    //region Properties
    private BSiMaMetasModel                     _mSiMaMetas                 = new BSiMaMetasModel();

    /**
     * Defaults to the moment the object is constructed, so an instance that never receives
     * setCreationTime carries its own construction instant.
     */
    private long                                _lCreationTime              = System.currentTimeMillis();
    private String                              _sCreationVersionName        = "6.26.05.20";
    private String                              _sDescription               = "";
    private boolean                             _bIsOnMigrations            = false;
    //endregion

    //region Getter Methods
    public long getCreationTime() { return _lCreationTime; }
    /**
     * Integer division turns milliseconds into whole seconds and drops the remainder, so 12_345 ms
     * gives a TimeStamp built from 12.
     */
    public TimeStamp getCreationTimeAsTimeStamp() { return new TimeStamp(_lCreationTime / 1000L); }
    public String getCreationVersionName() { return _sCreationVersionName; }
    public String getDescription() { return _sDescription; }
    public boolean getIsOnMigrations() { return _bIsOnMigrations; }
    /**
     * Returns the owned instance itself; there is no setter, so changes are made on this object in
     * place.
     */
    public BSiMaMetasModel getSiMaMetas() { return _mSiMaMetas; }
    //endregion

    //region Setter Methods
    public BMetasModel setCreationTime(final Long lCreationTime) { _lCreationTime = LongUtils.parseToNotNullable(lCreationTime); return this; }
    public BMetasModel setDescription(final String sDescription) { _sDescription = StringUtils.parseToNotNullable(sDescription); return this; }
    public BMetasModel setIsOnMigration(final Boolean bIsOnMigration) { _bIsOnMigrations = BooleanUtils.parseToNotNullable(bIsOnMigration); return this; }
    //endregion
}
