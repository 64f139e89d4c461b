/*
 * Describes a media file by type, MIME type, optional ID and creation time, and derives its file
 * name inside a directory supplied by each subclass through prtGetPath. The resolved directory and
 * file are cached lazily, and every setter clears both caches so the next getFile rebuilds the
 * name. Setting the type or the MIME type runs two steps in order: first the type is inferred from
 * the MIME type, then the MIME type is corrected to fit the type. Instances sort by creation time.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Files;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Enums.Extensions.EExtension;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Extensions.DExtension;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Files.EFType;

import java.io.File;

import unnamed.StringBuilders;

public abstract class AFileModel<ModelType extends AFileModel>
        extends AModel
{
    /*************************** - Costanti - **************************************************************************/

    private static final String DEFAULT_DOCUMENT_MIME_TYPE = "application/octet-stream";
    private static final String DEFAULT_IMAGE_MIME_TYPE = "image/jpeg";
    private static final String DEFAULT_VIDEO_MIME_TYPE = "video/mp4";


    /*************************** - Variabili - *************************************************************************/

    private transient File _fPath;

    private Integer _iID;

    private transient File _oFile;

    private EFType _eType = EFType.UNKNOWN;

    private String _sMimeType = "";

    private TimeStamp _tsModificationTime,
            _tsCreationTime;
    

    /*************************** - Costruttori - ***********************************************************************/

    {{
        // Both timestamps start at the same current time, so a new model has equal creation and
        // modification times.
        _tsModificationTime = _tsCreationTime = TimeStamp.getCurrent();
    }}

    /*************************** - Metodi pubblici - *******************************************************************/

    public void flushCache()
    {
        _oFile = null;
        _fPath = null;
    }

    @Nullable
    public final File getFile()
    {
        // A null result is not cached, so prtGetFile runs again on every call until it can build a
        // name. getPath behaves the same way.
        if(_oFile == null)
            _oFile = prtGetFile();

        return _oFile;
    }

    @Nullable
    public final File getPath()
    {
        if(_fPath == null)
            _fPath = prtGetPath();

        return _fPath;
    }

    /**
     * Builds the name TYPE_[ID_]time.ext under getPath(). For example, an IMAGE with ID 7 gives
     * IMG_7_<ddMMyyyy_HHmmss>.<ext>, and without an ID it gives IMG_<ddMMyyyy_HHmmss>.<ext>. It
     * returns null if the directory is null, the time or the extension formats to empty, or the
     * type is not IMAGE, VIDEO or DOCUMENT.
     */
    public File prtGetFile()
    {
        File oPath = this.getPath();

        if(oPath == null)
            return null;

        String sDateTimeUri = TimeStampUtils.format(_tsCreationTime, "ddMMyyyy_HHmmss");

        if(StringUtils.isNullOrEmpty(sDateTimeUri))
            return null;

        String sExt = DExtension.parse(_sMimeType);

        if(StringUtils.isNullOrEmpty(sExt))
            return null;

        String sType = null;

        switch (_eType)
        {
            case IMAGE:
                sType = "IMG";
                break;

            case VIDEO:
                sType = "VID";
                break;

            case DOCUMENT:
                sType = "DOC";
                break;
        }

        if(StringUtils.isNullOrEmpty(sType))
            return null;

        return PathController.parse(
                oPath,
                StringBuilders.create(sType, "_")
                        .append(_iID != null ? _iID + "_" : "")
                        .append(sDateTimeUri)
                        .append(".")
                        .append(sExt)
                        .toString());
    }

    public int compareTo(AFileModel oModel)
    {
        // When the other model is null or this one has no creation time, ordering falls back to
        // the parent's comparison.
        if(oModel == null ||
                _tsCreationTime == null)
            return super.compareTo(oModel);

        return _tsCreationTime.compareTo(oModel.getCreationTime());
    }

    @Override
    public int compareTo(AModel oModel)
    {
        // Routes any AFileModel to the creation-time ordering, so callers typed against AModel
        // still get file models sorted by time.
        if(oModel instanceof AFileModel)
            return this.compareTo((AFileModel)oModel);

        return super.compareTo(oModel);
    }

    public boolean delete()
    {
        return FileController.delete(this.getFile());
    }

    public boolean exists()
    {
        return FileController.exists(this.getFile());
    }

    /*************************** - Proprietà - *************************************************************************/

    public TimeStamp getCreationTime()
    {
        return _tsCreationTime;
    }

    public EExtension getExtension()
    {
        return EExtension.parse(_sMimeType);
    }

    public String getMimeType()
    {
        return _sMimeType;
    }

    public TimeStamp getModificationTime()
    {
        return _tsModificationTime;
    }

    public EFType getType()
    {
        return _eType;
    }

    /*************************** - Metodi privati - ********************************************************************/

    private void invalidateMimeType()
    {
        _oFile = null;

        // Each known type keeps its MIME type only if the value contains '/' and the type's
        // keyword. For example, "text/plain" on a DOCUMENT becomes application/octet-stream, and
        // "image/png" on a VIDEO becomes video/mp4. UNKNOWN leaves the value untouched.
        switch (_eType)
        {
            case DOCUMENT:

                if(StringUtils.isNullOrEmpty(_sMimeType) ||
                        !_sMimeType.contains("/") ||
                        !_sMimeType.contains("pdf") )
                    _sMimeType = DEFAULT_DOCUMENT_MIME_TYPE;

                break;


            case IMAGE:

                if(StringUtils.isNullOrEmpty(_sMimeType) ||
                        !_sMimeType.contains("/") ||
                        !_sMimeType.contains("image") )
                    _sMimeType = DEFAULT_IMAGE_MIME_TYPE;

                break;


            case VIDEO:

                if(StringUtils.isNullOrEmpty(_sMimeType) ||
                        !_sMimeType.contains("/") ||
                        !_sMimeType.contains("video") )
                    _sMimeType = DEFAULT_VIDEO_MIME_TYPE;

                break;
        }
    }

    private void invalidateType()
    {
        _oFile = null;

        // A type is inferred only while it is still UNKNOWN, so an explicit setType is never
        // overridden by the MIME type.
        if(_eType != EFType.UNKNOWN ||
                _sMimeType == null)
            return;

        // Lowercasing makes the keyword checks case-insensitive and also stores the lowercased
        // value; for example, "IMAGE/PNG" becomes "image/png" and sets the type to IMAGE.
        _sMimeType = _sMimeType.toLowerCase();


        if(_sMimeType.contains("image") )
            _eType = EFType.IMAGE;

        else if(_sMimeType.contains("video") )
            _eType = EFType.VIDEO;

        else if(_sMimeType.contains("pdf") )
            _eType = EFType.DOCUMENT;
    }


    public ModelType setCreationTime(TimeStamp tsTime)
    {
        // A null time is replaced with TimeStamp.getOrigin(), so the creation time stays non-null
        // after this setter and the formatted name can still be built.
        _tsCreationTime = (tsTime != null) ?
                tsTime :
                TimeStamp.getOrigin();

        _oFile = null;
        this.flushCache();

        return (ModelType)this;
    }

    public ModelType setID(Integer iID)
    {
        _iID = iID;
        // Changing the ID changes the file name, so both cached values are cleared.
        this.flushCache();

        return (ModelType)this;
    }

    public ModelType setMimeType(String sType)
    {
        _sMimeType = StringUtils.parseToNotNullable(sType);

        // Inference has to run before correction: with an UNKNOWN type, "video/quicktime" first
        // sets the type to VIDEO, and the correction step then keeps the value because it contains
        // "video".
        this.invalidateType();
        this.invalidateMimeType();
        this.flushCache();

        return (ModelType)this;
    }

    public ModelType setModificationTime(TimeStamp tsTime)
    {
        _tsModificationTime = (tsTime != null) ?
                tsTime :
                TimeStamp.getOrigin();

        _oFile = null;
        this.flushCache();

        return (ModelType)this;
    }

    /**
     * Subclasses return the directory that holds the file; getPath caches the result until
     * flushCache is called.
     */
    public abstract File prtGetPath();

    public ModelType setType(EFType eType)
    {
        _eType = eType;

        // An explicit type makes the inference step return early, so only the correction step
        // changes the MIME type here.
        this.invalidateType();
        this.invalidateMimeType();
        this.flushCache();

        return (ModelType)this;
    }
}
