package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Files;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Extensions.DExtension;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Extensions.EExtension;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;

import java.io.File;

/**
 * Base for file models. The local file name is built from the creation time, type and mime type,
 * inside a folder supplied by the subclass through prtGetPath. Both the folder and the file are
 * cached.
 */
public abstract class AFileModel<ModelType extends AFileModel> extends AModel {

    //region CONSTANTS
    private static final String DEFAULT_VIDEO_MIME_TYPE = "video/mp4";
    private static final String DEFAULT_IMAGE_MIME_TYPE = "image/jpeg";
    private static final String DEFAULT_DOCUMENT_MIME_TYPE = "application/octet-stream";
    //endregion CONSTANTS

    //region VARIABLES
    private transient File _oFile;
    /**
     * Both caches are transient, so a deserialized model rebuilds them on first access.
     */
    private transient File _fPath;

    /**
     * With UNKNOWN type and an empty mime type, prtGetFile returns null until a type is known.
     */
    private EFType _eType = EFType.UNKNOWN;
    private String _sMimeType = "";
    private TimeStamp _tsCreationTime = TimeStamp.getCurrent();
    //endregion VARIABLES

    //region CONSTRUCTOR
    public AFileModel(){}
    //endregion CONSTRUCTOR

    //region INTERNAL METHODS
    /**
     * Invalidate the mime type parsing the mime type with the specified type.
     */
    private void invalidateMimeType(){

        //Reset the cached file--
        _oFile = null;

        //Control if the current mime type is valid for the specified type-----------------------------
        switch (_eType){
            // The mime checks are substring tests on the current text. For example, "image/png" is
            // kept, while "text/plain" becomes image/jpeg. An UNKNOWN type has no case here and
            // leaves the mime type untouched.
            case IMAGE:
                if(StringUtils.isNullOrEmpty(_sMimeType) || !_sMimeType.contains("/") || !_sMimeType.contains("image"))
                    _sMimeType = DEFAULT_IMAGE_MIME_TYPE;
                break;
            case VIDEO:
                if(StringUtils.isNullOrEmpty(_sMimeType) || !_sMimeType.contains("/") || !_sMimeType.contains("video"))
                    _sMimeType = DEFAULT_VIDEO_MIME_TYPE;
                break;
            // A document keeps only a mime type containing "pdf". Anything else, such as
            // "application/msword", becomes application/octet-stream.
            case DOCUMENT:
                if(StringUtils.isNullOrEmpty(_sMimeType) || !_sMimeType.contains("/") || !_sMimeType.contains("pdf"))
                    _sMimeType = DEFAULT_DOCUMENT_MIME_TYPE;
                break;
        }
    }

    /**
     * Invalidate the Type of the file with the mime type only if the type is unknown.
     */
    private void invalidateType(){

        //Reset the cached file--
        _oFile = null;

        //Control if _eType is unknown and there is a mime type---
        if(EFType.UNKNOWN == _eType && _sMimeType != null) {

            //Parse the current mime type to lower case------------------
            _sMimeType = _sMimeType.toLowerCase();

            //Get the correct type based on the mime type----------------
            //For Photo file----
            if(_sMimeType.contains("image"))
                _eType = EFType.IMAGE;
            //For Video file----
            else if(_sMimeType.contains("video"))
                _eType = EFType.VIDEO;
            //For Documents file
            else if(_sMimeType.contains("pdf"))
                _eType = EFType.DOCUMENT;
        }
    }

    /**
     * After this, the next getPath call asks prtGetPath again, and the next getFile call rebuilds
     * the name.
     */
    public void flushCache(){

        _oFile = null;
        _fPath = null;
    }
    //endregion INTERNAL METHODS

    //region FILE METHODS
    @Nullable
    public final File getFile(){

        //Control the cache-------------------------------------------------------------------------
        if(_oFile == null) _oFile = prtGetFile();

        //Return the cached value!------------------------------------------------------------------
        return _oFile;
    }

    @Nullable
    public final File getPath(){

        //Control the cache-------------------------------------------------------------------------
        if(_fPath == null) _fPath = prtGetPath();

        //Return the cached value!------------------------------------------------------------------
        return _fPath;
    }

    @Nullable
    public File prtGetFile() {

        //1. Get the local path---------------
        final File fPath = getPath();
        // Returns null when the folder, timestamp, extension or prefix is missing.
        if(fPath == null) return null;

        //2. Build the file name--------------
        //Get the date time of the entry with day month year underscore and time---------------------
        final String sTimeStamp = TimeStampUtils.format(_tsCreationTime, "ddMMyyyy_HHmmss");
        if(StringUtils.isNullOrEmpty(sTimeStamp)) return null;

        //Get the extension based on the mime type------------------------
        final String sExtension = DExtension.parse(_sMimeType);
        if(StringUtils.isNullOrEmpty(sExtension)) return null;

        //Get the prefix based on the _eType object------------------------------------
        String sPrefix = null;
        // Only IMAGE, VIDEO and DOCUMENT have a prefix. The name is PREFIX_ddMMyyyy_HHmmss.ext,
        // which has one-second resolution, so two models of the same type created in the same
        // second map to the same File.
        switch (_eType) {
            case IMAGE:
                sPrefix = "IMG";
                break;
            case VIDEO:
                sPrefix = "VID";
                break;
            case DOCUMENT:
                sPrefix = "DOC";
                break;
        }
        if(StringUtils.isNullOrEmpty(sPrefix)) return null;

        //Return a new local path with the specific settings----------------------------------------
        return PathController.parse(fPath, sPrefix + "_"+ sTimeStamp + "." + sExtension);
    }
    //endregion FILE METHODS

    //region ABSTRACT METHODS
    public abstract File prtGetPath();
    //endregion ABSTRACT METHODS

    //region METHODS
    public int compareTo(@Nullable AFileModel oObject){
        // Orders by creation time. It falls back to AModel ordering when the other object is null
        // or this model has no creation time.
        return oObject != null && _tsCreationTime != null ? this._tsCreationTime.compareTo(oObject._tsCreationTime) : super.compareTo(oObject);
    }

    @Override
    public int compareTo(@Nullable AModel oObject) {
        // Only file models are compared by time. Any other AModel uses the base ordering.
        return oObject instanceof AFileModel ? this.compareTo((AFileModel)oObject) : super.compareTo(oObject);
    }

    public boolean delete(){
        // delete and exists act on the name computed now. After the creation time, type or mime
        // type changes, they target the new name, not a file written under the old one.
        return FileController.delete(getFile());
    }

    public boolean exists(){
        return FileController.exists(getFile());
    }
    //endregion METHODS

    //region GETTERS
    public TimeStamp getCreationTime() {
        return _tsCreationTime;
    }

    public EExtension getExtension() {
        return EExtension.parse(_sMimeType);
    }

    public String getMimeType() {
        return _sMimeType;
    }

    public EFType getType() {
        return _eType;
    }
    //endregion GETTERS

    //region SETTERS
    /**
     * Allows you to change the creation time of the item
     */
    public ModelType setCreationTime(@Nullable TimeStamp tsCreationTime) {

        //1. Assign value-----
        this._tsCreationTime = tsCreationTime;

        //2. Reset the local file internal data to force the creation of the file----
        this._oFile = null;
        // Clears the cached folder as well, so the path is asked for again.
        flushCache();

        //3. Return the self pointer-
        //noinspection unchecked
        return (ModelType)this;
    }

    /**
     * Assign a mime type to the file and execute the invalidation of the mime type and of the type
     */
    public ModelType setMimeType(@Nullable String sMimeType){

        //1. Parse the mime type to notNullable object-
        this._sMimeType = StringUtils.parseToNotNullable(sMimeType);

        //2. Reset the type and the mime type if it will be necessary----------------------------
        invalidateType();
        // The order matters: the type is derived first, then the mime type is checked against it.
        // invalidateType lowercases only while the type is UNKNOWN. So with type IMAGE already
        // set, "IMAGE/PNG" fails the lowercase "image" test and becomes image/jpeg.
        invalidateMimeType();

        //3. Reset for other future methods---------
        flushCache();

        //4. Return the self pointer-
        //noinspection unchecked
        return (ModelType)this;
    }

    /**
     * Allows you to set the type of the file with another value.
     * Be careful the type will be derived from the mime type if and only if it is unknown.
     */
    public ModelType setType(EFType eType){

        //1. Set the new value------
        this._eType = eType;

        //2. Invalidate the data---
        invalidateType();
        // eType must not be null, because the switch in invalidateMimeType throws
        // NullPointerException on null. Setting UNKNOWN re-derives the type from the current mime
        // type straight away. For example, "video/mp4" gives VIDEO again.
        invalidateMimeType();

        //3. Reset for other future methods---------
        flushCache();

        //4. Return the this pointer--
        //noinspection unchecked
        return (ModelType)this;
    }
    //endregion SETTERS
}
