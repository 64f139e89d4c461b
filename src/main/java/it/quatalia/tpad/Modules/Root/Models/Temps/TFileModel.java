/*
 * Describes a temporary file whose location is worked out on demand. getPath asks the assigned
 * bucket, or a fresh bucket when none is set, for its directory. getFile builds the file name from
 * the creation time and an extension taken from the MIME type, and caches the result. The setters
 * clear the caches they affect, and delete and exists act on whatever getFile resolves.
 */
package it.quatalia.tpad.Modules.Root.Models.Temps;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Enums.Extensions.EExtension;
import it.quatalia.tpad.Modules.Root.Defines.Extensions.DExtension;

import java.io.File;

public class TFileModel
{
    //region Fields

    private TBucketModel _mBucket;
    private File _oFile;
    private File _oPath;
    private String _sMimeType;
    private TimeStamp _tsCreationTime;

    //endregion

    //region Constructors

    public TFileModel ()
    {
        _sMimeType = "";
        _tsCreationTime = TimeStamp.getCurrent ();
    }

    //endregion

    //region Getters

    @Nullable
    public File getFile ()
    {
        if (_oFile != null) return _oFile;

        final File oPath = getPath ();
        if (oPath == null) return null;

        // The pattern has second resolution (day, month, year, then hour, minute, second). Two
        // models created in the same second in the same bucket therefore resolve to the same file.
        final String sName = TimeStampUtils.format (_tsCreationTime, "ddMMyyyy_HHmmss");
        if (StringUtils.isNullOrEmpty (sName)) return null;

        final String sExtension = DExtension.parse (_sMimeType);
        // If DExtension yields no extension for the MIME type, getFile returns null and caches
        // nothing. The MIME type must be set before a file can be resolved.
        if (StringUtils.isNullOrEmpty (sExtension)) return null;

        return _oFile = PathController.parse (oPath, sName + "." + sExtension);
    }

    @Nullable
    public File getPath ()
    {
        if (_oPath != null) return _oPath;

        TBucketModel mBucket = _mBucket;

        // The fallback bucket is not stored in _mBucket, so getBucket still returns null. Only the
        // directory it produced is cached.
        if (mBucket == null)
            mBucket = new TBucketModel ();

        return _oPath = mBucket.getPath ();
    }

    //endregion

    //region Public methods

    public boolean delete ()
    {
        final File fFile = getFile ();

        return FileController.delete (fFile);
    }

    public boolean exists ()
    {
        final File fFile = getFile ();

        return FileController.exists (fFile);
    }

    //endregion

    //region Getters

    public TBucketModel getBucket ()
    {
        return _mBucket;
    }

    public EExtension getExtension ()
    {
        return EExtension.parse (_sMimeType);
    }

    public String getMimeType ()
    {
        return _sMimeType;
    }

    //endregion

    //region Setters

    public TFileModel setBucket (final TBucketModel value)
    {
        _mBucket = value;

        // Clears the cached directory and file so the next getPath and getFile use the new bucket.
        _oPath = null;
        _oFile = null;

        return this;
    }

    public TFileModel setMimeType (final String value)
    {
        _sMimeType = StringUtils.parseToNotNullable (value);
        // Only the file is cleared here, because the directory depends on the bucket and not on
        // the MIME type.
        _oFile = null;

        return this;
    }

    //endregion

    //region Converters

    @Nullable
    public TFileModel toTFileModel ()
    {
        // Builds a separate TFileModel by encoding this one to JSON and decoding that text back.
        final String sJs = JSONUtils.encode (this);

        return JSONUtils.decode (sJs, TFileModel.class);
    }

    //endregion
}
