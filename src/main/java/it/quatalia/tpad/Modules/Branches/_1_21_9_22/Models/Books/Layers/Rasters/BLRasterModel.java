/*
 * Describes a raster that belongs to a book layer. On top of the inherited raster data (type, MIME
 * type, scale factors, origin point) it keeps a row ID, the owning layer as an object or an ID,
 * the book name and insert/update timestamps. loadFrom fills it from a cursor row, prtGetPath
 * turns the book name into the book's Rasters folder and creates it on demand, and toBLRasterModel
 * copies the model through a JSON round trip. Changing the book name flushes the inherited cache,
 * and setting the inserting time also sets the inherited creation time.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Rasters;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.MimeTypes.DMimeType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rasters.ARasterModel;

import java.io.File;

public class BLRasterModel
    extends ARasterModel<BLRasterModel>
    implements IDBModel<BLRasterModel>, IBLModel<BLRasterModel>
{
    private int _iID;
    public BLRasterModel setID(Integer iInput) {
        _iID = IntegerUtils.parseToNotNullable(iInput);
        return this;
    }
    public int getID() {
        return _iID;
    }
    public boolean equalsByID(Object objTarget) {
        return false;
    }

    private BLayerModel _mBLayer;
    public BLRasterModel setBLayer(BLayerModel mInput) {
        _mBLayer = mInput;
        // A null layer clears only the reference; a non-null one also overwrites _iBLayerID with
        // its ID.
        if (mInput != null) _iBLayerID = mInput.getID();
        return this;
    }
    public BLayerModel getBLayer() {
        return _mBLayer;
    }


    private int _iBLayerID;
    public BLRasterModel setBLayerID(Integer iInput) {
        _iBLayerID = IntegerUtils.parseToNotNullable(iInput);
        return this;
    }
    public int getBLayerID() {
        return _iBLayerID;
    }

    private String _sBookName;
    public BLRasterModel setBookName(String sInput) {
        _sBookName = StringUtils.parseToNotNullable(sInput);
        // The book name is the input of prtGetPath, so the inherited cache is flushed after each
        // change.
        flushCache();
        return this;
    }
    public String getBookName() {
        return _sBookName;
    }

    private TimeStamp _tsUpdatingTime;
    public BLRasterModel setUpdatingTime(TimeStamp mInput) {
        _tsUpdatingTime = mInput;
        return this;
    }
    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }


    private TimeStamp _tsInsertingTime;
    public BLRasterModel setInsertingTime(TimeStamp mInput) {
        _tsInsertingTime = mInput;
        // Mirrors the value into the base-class creation time, so loadFrom sets both from the
        // single inserting-time column.
        setCreationTime(mInput);
        return this;
    }
    @Nullable
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    public boolean loadFrom(Cursor cCursor) {
        if (cCursor == null) return false;

        try {
            setID(cCursor.getInt(cCursor.getColumnIndex("iBLRasterID")));
            setBookName(cCursor.getString(cCursor.getColumnIndex("sBLRasterBookName")));
            setType(EFType.parse(cCursor.getInt(cCursor.getColumnIndex("eBLRasterType"))));
            // The type is stored as an int and the MIME type as a string, and each is turned back
            // into its value by the matching parse call.
            setMimeType(DMimeType.parse(cCursor.getString(cCursor.getColumnIndex("eBLRasterMimeType"))));

            setScaleFactorX(cCursor.getDouble(cCursor.getColumnIndex("dBLRasterScaleFactorX")));
            setScaleFactorY(cCursor.getDouble(cCursor.getColumnIndex("dBLRasterScaleFactorY")));
            setScaleFactorZ(cCursor.getDouble(cCursor.getColumnIndex("dBLRasterScaleFactorZ")));

            // The origin point is changed in place through the object returned by getOriginPoint
            // rather than replaced.
            getOriginPoint()
                .setX(cCursor.getDouble(cCursor.getColumnIndex("dBLRasterPointOriginX")))
                .setY(cCursor.getDouble(cCursor.getColumnIndex("dBLRasterPointOriginY")))
                .setZ(cCursor.getDouble(cCursor.getColumnIndex("dBLRasterPointOriginZ")));

            setInsertingTime(new TimeStamp(cCursor.getLong(cCursor.getColumnIndex("tsBLRasterInsertingTime"))));
            setUpdatingTime(new TimeStamp(cCursor.getLong(cCursor.getColumnIndex("tsBLRasterUpdatingTime"))));

        } catch (Exception excErr) {
            return false;
        }

        return true;
    }

    @Override
    public File prtGetPath() {
        // No folder can be derived without a book name, so null is returned; a book named Survey
        // maps to Survey/Rasters/ under the books directory.
        if (StringUtils.isNullOrEmpty(_sBookName)) return null;
        File dPath = PathController.parse(
            Application.Directory.BOOKS,
            _sBookName + "/Rasters/"
        );
        // Creates the folder on every call, then returns it only if it exists afterwards, giving
        // null when creation failed.
        DirectoryController.make(dPath);
        return DirectoryController.exists(dPath) ? dPath : null;
    }

    public BLRasterModel() {
        super();
        _iID = 0;
        // Assigned directly rather than through setBookName, so no cache flush runs here;
        // prtGetPath returns null until a name is set.
        _sBookName = "";
        _mBLayer = null;
        _tsUpdatingTime = null;
        _tsInsertingTime = null;
    }

    @Nullable
    public BLRasterModel toBLRasterModel() {
        return JSONUtils.decode(JSONUtils.encode(this), BLRasterModel.class);
    }
}
