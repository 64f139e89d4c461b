package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Metas;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;

/**
 * Class that manages the values of the model of the Book Metas
 */
public class BMetasModel {

    /** The description of the book */
    private String  _sDescription           = "";
    /** The creation version name of the book */
    private String  _sCreationVersionName   = "6.26.05.20";
    /** The time of the creation of the book */
    private TimeStamp _tsCreationTime       = TimeStamp.getCurrent();
    /** A boolean that determines if the book is on migration phase */
    private boolean _bIsOnMigrations        = false;

    /**
     * Returns the timestamp of the creation of the book
     * @return The timestamp of the creation of the book
     */
    public TimeStamp getCreationTime() { return _tsCreationTime; }

    /**
     * Returns the creation version name of the book
     * @return The creation version name of the book
     */
    public String getCreationVersionName() { return _sCreationVersionName; }

    /**
     * Returns a string with the description of the book
     * @return A string with the description of the book
     */
    public String getDescription() { return _sDescription; }

    /**
     * Returns a boolean that indicates if the book is on migration
     * @return A boolean that indicates if the book is on migration
     */
    public boolean getIsOnMigrations() { return _bIsOnMigrations; }

    /**
     * Sets a string value to the description of the book
     * @param value The description of the book
     * @return The object itself
     */
    public BMetasModel setDescription(String value) {
        // Only the description and the migration flag have setters. The creation time and version
        // name keep the values they got when the object was built.
        _sDescription = StringUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * Sets a Boolean data to the migration attribute of the book
     * @param value The migration indicator of the book
     * @return The object itself
     */
    public BMetasModel setIsOnMigration(Boolean value) {
        // Unboxing a null Boolean straight into the primitive field would throw, so the value goes
        // through parseToNotNullable first.
        _bIsOnMigrations = BooleanUtils.parseToNotNullable(value);
        return this;
    }

}
