/*
 * Abstract model for an image, video or document file whose location on disk is derived rather
 * than stored. A subclass supplies the folder through prtGetPath, and prtGetFile builds the file
 * name from a type prefix, the optional ID, the creation timestamp and an extension taken from the
 * MIME type. Folder and file are cached lazily in transient fields, and each setter clears both
 * caches so the next getFile recomputes them. Type and MIME type are kept consistent: an unknown
 * type is inferred from the MIME string, and a MIME string that does not fit the type is replaced
 * by that type's default. Models are ordered by creation time.
 */
package it.quatalia.tpad.Modules.Root.Models.Files;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Enums.Extensions.EExtension;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Defines.Extensions.DExtension;
import it.quatalia.tpad.Modules.Root.Enums.Files.EFType;

import java.io.File;

/**
 * ModelType is the concrete subclass, so the setters can be chained and still return the subclass
 * type.
 */
public abstract class AFileModel<ModelType extends AFileModel> extends AModel {
    //region Constants
    private static final String DEFAULT_DOCUMENT_MIME_TYPE = "application/octet-stream";
    private static final String DEFAULT_IMAGE_MIME_TYPE = "image/jpeg";
    private static final String DEFAULT_VIDEO_MIME_TYPE = "video/mp4";
    //endregion

    //region Variables
    private transient File _fPath;
    /**
     * Optional numeric ID. When set, it becomes part of the generated file name.
     */
    private Integer _iID;
    /**
     * Cached result of prtGetFile. Like the folder cache, it is transient and so is left out of
     * serialization.
     */
    private transient File _oFile;
    private EFType _eType = EFType.UNKNOWN;
    private String _sMimeType = "";
    /**
     * A chained assignment gives the modification time the current timestamp, and the creation
     * time refers to the same object.
     */
    private TimeStamp _tsModificationTime, _tsCreationTime = _tsModificationTime = TimeStamp.getCurrent();
    //endregion

    //region Protecteds
    @Nullable public abstract File prtGetPath();
    //endregion

    //region Privates
    private void invalidateMimeType(){
        _oFile = null;
        // Replaces the MIME type with the default for the type when it is empty, has no slash, or
        // lacks the expected family word. For example, IMAGE with "text/plain" becomes
        // "image/jpeg", and DOCUMENT accepts only strings containing "pdf", otherwise falling back
        // to octet-stream. UNKNOWN leaves the MIME type untouched.
        switch (_eType){
            case IMAGE:
                if(StringUtils.isNullOrEmpty(_sMimeType) || !_sMimeType.contains("/") || !_sMimeType.contains("image"))
                    _sMimeType = DEFAULT_IMAGE_MIME_TYPE;
                break;

            case VIDEO:
                if(StringUtils.isNullOrEmpty(_sMimeType) || !_sMimeType.contains("/") || !_sMimeType.contains("video"))
                    _sMimeType = DEFAULT_VIDEO_MIME_TYPE;
                break;

            case DOCUMENT:
                if(StringUtils.isNullOrEmpty(_sMimeType) || !_sMimeType.contains("/") || !_sMimeType.contains("pdf"))
                    _sMimeType = DEFAULT_DOCUMENT_MIME_TYPE;
                break;

            default:
                break;
        }
    }

    private void invalidateType(){
        _oFile = null;
        // Infers the type only while it is UNKNOWN. The MIME string is lowercased in place as a
        // side effect. Image is tested first, then video, then pdf; if none matches, the type
        // stays UNKNOWN.
        if(_eType == EFType.UNKNOWN && _sMimeType != null){
            _sMimeType = _sMimeType.toLowerCase();
            if(_sMimeType.contains("image"))
                _eType = EFType.IMAGE;
            else if(_sMimeType.contains("video"))
                _eType = EFType.VIDEO;
            else if(_sMimeType.contains("pdf"))
                _eType = EFType.DOCUMENT;
        }
    }
    //endregion

    //region Publics
    public void flushCache(){
        _oFile = null; _fPath = null;
    }

    /**
     * A null result is not cached, so each later call runs prtGetFile again until it succeeds.
     */
    @Nullable public final File getFile(){ return _oFile != null ? _oFile : (_oFile = prtGetFile()); }
    @Nullable public final File getPath(){ return _fPath != null ? _fPath : (_fPath = prtGetPath()); }
    @Nullable public File prtGetFile(){
        File filePath = getPath();
        if(filePath == null)
            return null;

        // The name takes the form IMG_7_ plus the formatted creation time, a dot and the
        // extension, for an image with ID 7. Any empty piece makes the whole result null.
        String timeStampFormattedName = TimeStampUtils.format(_tsCreationTime, "ddMMyyyy_HHmmss");
        if(StringUtils.isNullOrEmpty(timeStampFormattedName))
            return null;

        String extension = DExtension.parse(_sMimeType);
        if(StringUtils.isNullOrEmpty(extension))
            return null;

        // UNKNOWN matches no case and leaves this null, so a model without a type never gets a
        // file.
        String typeString = null;
        switch (_eType){
            case IMAGE:
                typeString = "IMG";
                break;

            case VIDEO:
                typeString = "VID";
                break;

            case DOCUMENT:
                typeString = "DOC";
                break;
        }

        if(StringUtils.isNullOrEmpty(typeString))
            return null;

        // When the ID is null, its segment and its underscore are omitted.
        return PathController.parse(filePath, new StringBuilder()
                .append(typeString)
                .append("_")
                .append(_iID != null ? _iID + "_" : "")
                .append(timeStampFormattedName)
                .append(".")
                .append(extension)
                .toString());
    }

    public int compareTo(AFileModel other){
        // Earlier creation time sorts first. If the other model is null, or this model has no
        // creation time, ordering falls back to AModel.
        return other != null && _tsCreationTime != null ? _tsCreationTime.compareTo(other._tsCreationTime) : super.compareTo(other);
    }

    /**
     * Sends any AFileModel argument to the creation-time comparison and leaves all other models to
     * AModel.
     */
    @Override
    public int compareTo(AModel other) { return other instanceof AFileModel ? compareTo((AFileModel)other) : super.compareTo(other); }

    /**
     * Delete, exists and length all act on the derived file. When the name cannot be built,
     * FileController receives null.
     */
    public boolean delete(){ return FileController.delete(getFile()); }
    public boolean exists(){ return FileController.exists(getFile()); }
    public TimeStamp getCreationTime(){ return _tsCreationTime; }
    public EExtension getExtension(){ return EExtension.parse(_sMimeType); }
    public long getLength(){ return FileController.getLength(getFile()); }
    public String getMimeType(){ return _sMimeType; }
    public TimeStamp getModificationTime() { return _tsModificationTime; }
    public EFType getType(){ return _eType; }
    public ModelType setCreationTime(TimeStamp creationTime){
        // A null creation time becomes the origin timestamp, so this setter never leaves the field
        // null.
        _tsCreationTime = creationTime != null ? creationTime : TimeStamp.getOrigin();
        _oFile = null;
        flushCache();
        return (ModelType) this;
    }
    public ModelType setID(Integer id) {
        _iID = id;
        flushCache();
        return (ModelType)this;
    }
    public ModelType setMimeType(String mimeType){
        // Null becomes a non-null string. Type inference runs before the MIME check, so an UNKNOWN
        // model given "video/webm" becomes VIDEO and keeps it. An IMAGE model given "video/mp4"
        // keeps IMAGE, and its MIME type is reset to "image/jpeg".
        _sMimeType = StringUtils.parseToNotNullable(mimeType);
        invalidateType();
        invalidateMimeType();
        flushCache();
        return (ModelType) this;
    }
    public ModelType setModificationTime(TimeStamp modificationTime){
        _tsModificationTime = modificationTime != null ? modificationTime : TimeStamp.getOrigin();
        _oFile = null;
        flushCache();
        return (ModelType) this;
    }
    public ModelType setType(EFType type){
        // Setting UNKNOWN does not always stick: invalidateType then infers the type again from
        // the current MIME type.
        _eType = type;
        invalidateType();
        invalidateMimeType();
        flushCache();
        return (ModelType) this;
    }
    //endregion
}
