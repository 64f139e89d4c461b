/*
 * Describes one temporary file kept in a bucket directory, named after its creation time plus an
 * extension taken from its MIME type. getFile gets the directory from getPath, which asks the
 * bucket, and both results are cached until setBucket or setMimeType clears them. Since delete and
 * exists go through getFile, they can create the bucket directory as a side effect.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Temps;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Extensions.DExtension;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Extensions.EExtension;

import java.io.File;

public class TFileModel {

    //# MEMBERS
    private TBucketModel _mBucket;

    private File _oFile;
    private File _oPath;

    private String _sMimeType;

    private TimeStamp _tsCreationTime;


    //# CONSTRUCTOR
    public TFileModel() {
        //VARS
        _sMimeType = "";
        _tsCreationTime = TimeStamp.getCurrent();
    }


    //# GETTERS
    @Nullable
    public File getFile() {
        //VARS
        File fFile = _oFile;

        //CHECK FILE
        if (fFile != null) {
            return fFile;
        }

        //VARS
        File fPath = getPath();

        //CHECK PATH
        if (fPath == null) {
            return null;
        }

        //VARS
        String sTimeStamp = TimeStampUtils.format(_tsCreationTime, "ddMMyyyy_HHmmss");

        //CHECK STRING TIME STAMP
        if (StringUtils.isNullOrEmpty(sTimeStamp)) {
            return null;
        }

        //VARS
        String sExtension = DExtension.parse(_sMimeType);

        //CHECK EXTENSION
        if (StringUtils.isNullOrEmpty(sExtension)) {
            // A MIME type that yields no extension ends here with null, and since _oFile is set
            // only below, a later call after setMimeType tries again.
            return null;
        }

        //VARS
        _oFile = PathController.parse(fPath, String.format("%s.%s", sTimeStamp, sExtension));

        // The name is the creation time as two-digit day, month, four-digit year, an underscore,
        // then hours, minutes and seconds, plus the extension, so two files with the same MIME
        // type created in the same second in one bucket resolve to the same File.
        return _oFile;
    }

    @Nullable
    public File getPath() {
        //VARS
        File fPath = _oPath;

        //CHECK FILE
        if (fPath != null) {
            return fPath;
        }

        //VARS
        TBucketModel mBucket = _mBucket;


        //VARS
        if (mBucket == null) {
            // Without a bucket a fresh one is made but not stored, so getBucket still returns
            // null; only the resulting path is cached, and a null path makes the next call create
            // yet another bucket.
            mBucket = new TBucketModel();
        }

        return (_oPath = mBucket.getPath());
    }


    //# ACTIONS
    public boolean delete() {
        return FileController.delete(getFile());
    }

    public boolean exists() {
        return FileController.exists(getFile());
    }


    //# GETTERS
    public TBucketModel getBucket() {
        return _mBucket;
    }

    public EExtension getExtension() {
        return EExtension.parse(_sMimeType);
    }

    public String getMimeType() {
        return _sMimeType;
    }


    //# SETTERS
    public TFileModel setBucket(TBucketModel mBucket) {
        _mBucket = mBucket;
        // Clears the cached directory and file so the next getPath and getFile read the new bucket.
        _oPath = null;
        _oFile = null;
        return this;
    }

    public TFileModel setMimeType(String sMimeType) {
        _sMimeType = StringUtils.parseToNotNullable(sMimeType);
        _oFile = null;
        return this;
    }


    //# CASTING
    @Nullable
    public TFileModel toTFileModel() {
        return JSONUtils.decode(JSONUtils.encode(this), TFileModel.class);
    }

}
