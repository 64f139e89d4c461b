/*
 * Models one attachment of a book entity as a database row and resolves the folder that holds its
 * files. loadFrom fills the fields from a Cursor through the chained setters. prtGetPath then
 * builds a folder path under the books directory from the book name, the entity type and either
 * the entity name or the entity ID, and creates that folder if needed. The four setters whose
 * values prtGetPath reads call the inherited flushCache; setID and both timestamp setters do not.
 * toBAttachmentModel produces a separate instance by a JSON round trip.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Attachments;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.AttachmentModel;

import java.io.File;

public class BAttachmentModel extends AttachmentModel
        implements IDBModel<BAttachmentModel> {
    /**
     * Entity ID; while it is below 1, prtGetPath returns null.
     */
    private int _iEntityID = 0;
    private int _iID = 0;

    private EBAEntityType _eEntityType = EBAEntityType.UNKNOWN;

    private String _sEntityName = "";
    private String _sBookName = "";

    private TimeStamp _tsInsertingTime;
    private TimeStamp _tsUpdatingTime;

    public BAttachmentModel() {
        super();
    }

    /**
     * Reads each column by name, in a fixed order, through the setters. Any exception makes the
     * method return false, but fields set before the failing column keep their new values, so a
     * false result can leave the model partly loaded.
     */
    @Override
    public boolean loadFrom(Cursor cursor) {
        if (cursor == null) {
            return false;
        }

        try {
            setID(
                    cursor.getInt(cursor.getColumnIndex("iBAttachmentID"))
            );
            setBookName(
                    cursor.getString(cursor.getColumnIndex("sBAttachmentEntityBookName"))
            );
            setType(
                    EFType.parse(
                            cursor.getInt(cursor.getColumnIndex("eBAttachmentType"))
                    )
            );
            setMimeType(
                    cursor.getString(cursor.getColumnIndex("sBAttachmentMimeType"))
            );
            setEntityID(
                    cursor.getInt(cursor.getColumnIndex("iBAttachmentEntityID"))
            );
            setEntityName(
                    cursor.getString(cursor.getColumnIndex("sBAttachmentEntityName"))
            );
            setEntityType(
                    EBAEntityType.parse(
                            cursor.getInt(cursor.getColumnIndex("eBAttachmentEntityType"))
                    )
            );
            // Both timestamps are built with new from the stored longs, so after a successful load
            // neither is null; the getters are marked Nullable only for a model that was never
            // loaded.
            setInsertingTime(
                    new TimeStamp(
                            Long.valueOf(cursor.getLong(cursor.getColumnIndex("tsBAttachmentInsertingTime")))
                    )
            );
            setUpdatingTime(
                    new TimeStamp(
                            Long.valueOf(cursor.getLong(cursor.getColumnIndex("tsBAttachmentUpdatingTime")))
                    )
            );

            return true;

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns null unless the entity ID is at least 1 and the book name is non-empty. It also
     * returns null when the folder still doesn't exist after DirectoryController.make, so calling
     * it can create folders on disk.
     */
    @Nullable
    @Override
    public File prtGetPath() {
        if (_iEntityID >= 1 &&
                !StringUtils.isNullOrEmpty(_sBookName)) {
            File rOutputPath = null;

            String s = null;
            String sFolder = null;

            // Only BL_POINT names its subfolder after the entity name; every other type falls back
            // to the entity ID, as does a point whose name is empty. UNKNOWN and any unlisted type
            // go under "unknowns".
            switch (_eEntityType) {
                case BL_POINT:
                    sFolder = "bl_points";
                    s = _sEntityName;
                    break;
                case BL_LINE:
                    sFolder = "bl_lines";
                    break;
                case BL_POLYLINE:
                    sFolder = "bl_polylines";
                    break;
                case BL_CIRCLE:
                    sFolder = "bl_circles";
                    break;
                case BL_TEXT:
                    sFolder = "bl_texts";
                    break;
                default:
                    sFolder = "unknowns";
                    break;
            }

            if (StringUtils.isNullOrEmpty(s)) {
                s = StringUtils.parseToNotNullable(Integer.valueOf(_iEntityID));
            }

            // The path is resolved against Application.Directory.BOOKS. For example, book "Survey"
            // with BL_LINE and entity ID 7 gives Survey/Attachments/bl_lines/7, while BL_POINT
            // named "P12" gives Survey/Attachments/bl_points/P12.
            File mAttachmentDirectory = PathController.parse(
                    Application.Directory.BOOKS,
                    new StringBuilder()
                            .append(_sBookName)
                            .append("/Attachments/")
                            .append(sFolder)
                            .append("/")
                            .append(s)
                            .toString()
            );

            DirectoryController.make(mAttachmentDirectory);

            if (DirectoryController.exists(mAttachmentDirectory)) {
                rOutputPath = mAttachmentDirectory;
            }

            return rOutputPath;
        }

        return null;
    }

    /**
     * Also passes the same TimeStamp to the inherited setCreationTime, so the base class's
     * creation time follows the inserting time.
     */
    public BAttachmentModel setInsertingTime(TimeStamp tsInsertingTime) {
        _tsInsertingTime = tsInsertingTime;
        setCreationTime(_tsInsertingTime);
        return this;
    }

    /**
     * Stores the Integer through IntegerUtils.parseToNotNullable rather than unboxing it directly
     * into the int field.
     */
    @Override
    public BAttachmentModel setID(Integer newIntegerID) {
        _iID = IntegerUtils.parseToNotNullable(newIntegerID);
        return this;
    }

    @Override
    public boolean equalsByID(Object objectToEvaluate) {
        return false;
    }

    public String getBookName() {
        return _sBookName;
    }

    public int getEntityID() {
        return _iEntityID;
    }

    public String getEntityName() {
        return _sEntityName;
    }

    public EBAEntityType getEntityType() {
        return _eEntityType;
    }

    @Override
    public int getID() {
        return _iID;
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }

    public BAttachmentModel setBookName(String sBookName) {
        _sBookName = StringUtils.parseToNotNullable(sBookName);
        flushCache();
        return this;
    }

    public BAttachmentModel setEntityID(Integer algIntegerValue) {
        _iEntityID = IntegerUtils.parseToNotNullable(algIntegerValue);
        flushCache();
        return this;
    }

    public BAttachmentModel setEntityName(String sEntityName) {
        _sEntityName = StringUtils.parseToNotNullable(sEntityName);
        flushCache();
        return this;
    }

    public BAttachmentModel setEntityType(EBAEntityType eEntityType) {
        _eEntityType = eEntityType;
        flushCache();
        return this;
    }

    public BAttachmentModel setUpdatingTime(TimeStamp algValue) {
        _tsUpdatingTime = algValue;
        return this;
    }

    /**
     * Encodes this model to JSON and decodes the text into a new BAttachmentModel, so the result
     * carries only what JSONUtils serialises. As annotated, the result may be null.
     */
    @Nullable
    public BAttachmentModel toBAttachmentModel() {
        return JSONUtils.decode(JSONUtils.encode(this), BAttachmentModel.class);
    }
}
