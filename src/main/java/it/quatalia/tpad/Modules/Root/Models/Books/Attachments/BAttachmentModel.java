/*
 * Describes one attachment that belongs to an entity of a book: it is loaded from a database
 * cursor row and mapped to a folder on disk. loadFrom fills the fields through their setters.
 * prtGetPath builds and creates the folder from four inputs: the book name, entity type, entity id
 * and entity name. The setters for those four inputs call flushCache after each change. The SiMa
 * remote metas object exists only on the SiMa flavor and is filled from the same cursor row.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Models.Books.Attachments.Remotes.BASiMaRemoteMetasModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Root.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;

import java.io.File;

/**
 * Attachments model by books
 *
 */
public class BAttachmentModel extends AttachmentModel implements IDBModel<BAttachmentModel>  {

    /**
     * Related entity id
     */
    private int _iEntityID = 0;

    /**
     * Attachments id
     */
    private int _iID = 0;

    /**
     * Related entity type
     */
    private EBAEntityType _eEntityType = EBAEntityType.UNKNOWN;

    /**
     * Related entity name
     */
    private String _sEntityName = "";

    /**
     * Remote metas, only available on the SiMa flavor
     */
    private final BASiMaRemoteMetasModel _mSiMaRemoteMetas = Application.isSiMaFlavor() ? new BASiMaRemoteMetasModel() : null;

    /**
     * Related book name used to allocate attachments
     */
    private String _sBookName = "";

    /**
     * Update Time Stamp
     */
    private TimeStamp _tsUpdatingTime = TimeStamp.getOrigin();

    /**
     * Inserting Time Stamp
     */
    private TimeStamp _tsInsertingTime = _tsUpdatingTime;

    /**
     * Two models are equal when both ids are positive and match. Otherwise, when getFile returns a
     * file for both, matching file names make them equal. In every other case the parent decides.
     * Different positive ids do not return false; they fall through to the name test. So ids 3 and
     * 5 with files both named photo.jpg still count as equal.
     */
    @Override
    public boolean equals( Object obj ) {
        if (obj == this) {
            return true;
        }
        if ( !(obj instanceof BAttachmentModel) ) {
            return false;
        }
        BAttachmentModel modelFrom = (BAttachmentModel) obj;
        if ( modelFrom._iID > 0 && this._iID > 0 ) {
            if ( modelFrom._iID == this._iID )
                return true;
        }
        File fromF = modelFrom.getFile();
        File thisF = this.getFile();
        if ( thisF != null && fromF != null )
            if ( thisF.getName().equals(fromF.getName()) )
                return true;
        return super.equals(obj);
    }

    @Override
    public boolean equalsByID( Object fromObj ) {
        return false;
    }

    /**
     * Returns false only for a null cursor; every other call returns true. Each column goes
     * through its setter, so the four path inputs also trigger flushCache, and the type codes are
     * turned into enums by parse.
     */
    @Override
    public boolean loadFrom( SmartCursor cursor ) {
        if ( cursor == null )
            return false;
        this.setID( cursor.getInteger("iBAttachmentID") );
        this.setBookName( cursor.getString("sBAttachmentEntityBookName") );
        this.setType(
            EFType.parse(
                cursor.getInteger( "eBAttachmentType" )
            )
        );
        this.setMimeType( cursor.getString("sBAttachmentMimeType") );
        this.setEntityID( cursor.getInteger("iBAttachmentEntityID") );
        this.setEntityName( cursor.getString("sBAttachmentEntityName") );
        this.setEntityType(
            EBAEntityType.parse(
                cursor.getInteger( "eBAttachmentEntityType" )
            )
        );
        this.setCreationTime( cursor.getTimeStamp("tsBAttachmentCreationTime") );
        this.setModificationTime( cursor.getTimeStamp("tsBAttachmentModificationTime") );
        this.setInsertingTime( cursor.getTimeStamp("tsBAttachmentInsertingTime") );
        this.setUpdatingTime( cursor.getTimeStamp("tsBAttachmentUpdatingTime") );
        // Only the SiMa flavor has a metas object, and it is given the same cursor row.
        if ( _mSiMaRemoteMetas != null ) {
            _mSiMaRemoteMetas.loadFrom(cursor);
        }
        return true;
    }

    /**
     * Builds the folder as BOOKS/<book name>/Attachments/<type folder>/<identifier> and creates it
     * on disk before returning it.
     */
    @Override
    @Nullable
    public File prtGetPath() {
        // Without a positive entity id or a book name no folder can be named, so null is returned
        // and nothing is created.
        if ( _iEntityID < 1 || StringUtils.isNullOrEmpty(_sBookName) )
            return null;
        String sRelativeEntityFolder = "";
        String sEntityIdentifier = null;
        // Only points use the entity name as the identifier; every other type leaves it null for
        // the id fallback below. UNKNOWN and unlisted types go to unknowns.
        switch ( _eEntityType ) {
            // Layers
            case BL_POINT:
                sEntityIdentifier = _sEntityName;
                sRelativeEntityFolder = "bl_points";
                break;
            case BL_LINE:
                sRelativeEntityFolder = "bl_lines";
                break;
            case BL_POLYLINE:
                sRelativeEntityFolder = "bl_polylines";
                break;
            case BL_CIRCLE:
                sRelativeEntityFolder = "bl_circles";
                break;
            case BL_TEXT:
                sRelativeEntityFolder = "bl_texts";
                break;
            // Plants
            case BLP_PLANT:
                sRelativeEntityFolder = "blp_plants";
                break;
            case UNKNOWN:
            default:
                sRelativeEntityFolder = "unknowns";
                break;
        }
        // An empty point name also falls back to the id. Example: book Survey, BL_LINE, id 42
        // gives Survey/Attachments/bl_lines/42, while a BL_POINT named P7 gives
        // Survey/Attachments/bl_points/P7.
        if (StringUtils.isNullOrEmpty(sEntityIdentifier))
            sEntityIdentifier = StringUtils.parseToNotNullable(_iEntityID);
        File fPath = Application.Directory.BOOKS;
        fPath = PathController.parse(
                    fPath,
                    _sBookName + "/Attachments/" + sRelativeEntityFolder + "/" +
                    sEntityIdentifier
                );
        // The folder is made on every call; if it still does not exist afterwards, null is
        // returned instead of the path.
        DirectoryController.make( fPath );
        if ( !DirectoryController.exists(fPath) )
            fPath = null;
        return fPath;
    }

    /**
     * Overridden only so chained calls keep the BAttachmentModel return type.
     */
    @Override
    public BAttachmentModel setCreationTime(TimeStamp tsCreationTime ) {
        super.setCreationTime(tsCreationTime);
        return this;
    }

    /**
     * Set the attachment id, keeping it in sync with the parent model
     */
    @Override
    public BAttachmentModel setID( Integer id ) {
        // The local int is what getID and equals read; a null id goes through parseToNotNullable
        // before the same value is also passed to the parent.
        this._iID = IntegerUtils.parseToNotNullable(id);
        super.setID(_iID);
        return this;
    }

    /**
     *
     * Getter/Setter
     *
     */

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

    /**
     * Return the attachment id
     */
    @Override
    public int getID() {
        return this._iID;
    }

    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    /**
     * Return SiMa remote metas, null when not on the SiMa flavor
     */
    @Nullable
    public BASiMaRemoteMetasModel getSiMaRemoteMetas(){
        return _mSiMaRemoteMetas;
    }

    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }

    /**
     * Book name, entity id, entity name and entity type all feed prtGetPath, which is why these
     * four setters call flushCache after storing the value.
     */
    public BAttachmentModel setBookName( String _sBookName ) {
        this._sBookName = StringUtils.parseToNotNullable(_sBookName);
        flushCache();
        return this;
    }

    public BAttachmentModel setEntityID( Integer iEID ) {
        this._iEntityID = IntegerUtils.parseToNotNullable(iEID);
        flushCache();
        return this;
    }

    public BAttachmentModel setEntityName( String _sEntityName ) {
        this._sEntityName = StringUtils.parseToNotNullable(_sEntityName);
        flushCache();
        return this;
    }

    public BAttachmentModel setEntityType(EBAEntityType _eEType ) {
        this._eEntityType = _eEType;
        flushCache();
        return this;
    }

    public BAttachmentModel setInsertingTime( TimeStamp _tsInsTime ) {
        // A null time becomes the origin time stamp, the value both times start from, so these
        // getters do not return null.
        this._tsInsertingTime = (_tsInsTime == null) ? TimeStamp.getOrigin() : _tsInsTime;
        return this;
    }

    public BAttachmentModel setUpdatingTime( TimeStamp _tsUpdTime ) {
        this._tsUpdatingTime = (_tsUpdTime == null) ? TimeStamp.getOrigin() : _tsUpdTime;
        return this;
    }

    /**
     * Return a copy of this model made through JSON encoding and decoding
     */
    @Nullable
    public BAttachmentModel toBAttachmentModel() {
        // Marked nullable, so callers must check the copy before use.
        return JSONUtils.decode(
                    JSONUtils.encode(this),
                    BAttachmentModel.class
                );
    }
}
