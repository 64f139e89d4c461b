/*
 * Represents an attachment bound to a book entity, filled from a database cursor row and able to
 * place its files in a per-book, per-entity directory. loadFrom routes each column through the
 * setters. The setters for book name, entity id, entity name and entity type call flushCache,
 * since prtGetPath builds the directory from exactly those four fields. equals tries the id first,
 * then the file name, then the superclass comparison. The SiMa remote metas exist only in the SiMa
 * flavor, so getSiMaRemoteMetas may return null.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Attachments;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;

import java.io.File;

import unnamed.StringAppender;

public class BAttachmentModel extends AttachmentModel
    implements IDBModel<BAttachmentModel> {
  /**
   * Zero means no entity; prtGetPath builds no path while this stays below 1.
   */
  private int _iEntityID = 0;
  private int _iID = 0;
  private EBAEntityType _eEntityType = EBAEntityType.UNKNOWN;
  private String _sEntityName = "";
  private String _sBookName = "";
  private TimeStamp _tsInsertingTime = TimeStamp.getOrigin();
  /**
   * Starts as the same origin TimeStamp instance as the inserting time.
   */
  private TimeStamp _tsUpdatingTime = _tsInsertingTime;
  /**
   * Created once at construction and only in the SiMa flavor; loadFrom fills it from the same
   * cursor row.
   */
  private final BASiMaRemoteMetasModel _mSiMaRemoteMetas
      = Application.isSiMaFlavor() ? new BASiMaRemoteMetasModel() : null;

  /* Overridden. */
  @Override public boolean equals(Object object) {
    if (object == this) return true;
    if (!(object instanceof BAttachmentModel)) return false;
    // An id counts only when both sides are positive: ids 5 and 5 match at once, while 0 and 0
    // fall through to the file and value checks.
    BAttachmentModel mFReference = (BAttachmentModel)object;

    /* Tries comparing by id. */
    if (mFReference._iID > 0 && _iID > 0 && mFReference._iID == _iID)
      return true;

    /* Tries comparing by local path. */
    File fReference = mFReference.getFile();
    // Only the file names are compared, not whole paths; a null file on either side skips to the
    // superclass check.
    File fThis = getFile();
    if (fThis != null && fReference != null && (fThis.getName())
        .equals(fReference.getName())) return true;

    /* Tries comparing by whole value. */
    return super.equals(mFReference);
  }
  @Override public boolean equalsByID(Object object) {
    return false;
  }
  /**
   * Returns false only for a null cursor; otherwise every column goes through its setter, so null
   * timestamps fall back to the origin, and true is returned.
   */
  @Override public boolean loadFrom(SmartCursor smartCursor) {
    /* Checks conditions. */
    if (smartCursor == null) return false;

    /* Loads internal datas. */
    setID(smartCursor
        .getInteger("iBAttachmentID"));
    setBookName(smartCursor
        .getString("sBAttachmentEntityBookName"));
    setType(EFType.parse(smartCursor
        .getInteger("eBAttachmentType")));
    setMimeType(smartCursor
        .getString("sBAttachmentMimeType"));
    setEntityID(smartCursor
        .getInteger("iBAttachmentEntityID"));
    setEntityName(smartCursor
        .getString("sBAttachmentEntityName"));
    setEntityType(EBAEntityType.parse(smartCursor
        .getInteger("eBAttachmentEntityType")));
    setCreationTime(smartCursor
        .getTimeStamp("tsBAttachmentCreationTime"));
    setModificationTime(smartCursor
        .getTimeStamp("tsBAttachmentModificationTime"));
    setInsertingTime(smartCursor
        .getTimeStamp("tsBAttachmentInsertingTime"));
    setUpdatingTime(smartCursor
        .getTimeStamp("tsBAttachmentUpdatingTime"));

    /* Loads remote datas (if present). */
    if (_mSiMaRemoteMetas != null) _mSiMaRemoteMetas
        .loadFrom(smartCursor);
    return true;
  }

  /* Overridden. */
  @Nullable @Override public File prtGetPath() {
    /* Initializes the result. */
    File fResult = null;

    /* Checks conditions. */
    if (_iEntityID < 1) return fResult;
    // Without a positive entity id and a book name, null is returned and no directory is made.
    if (StringUtils.isNullOrEmpty(_sBookName)) return fResult;

    /* Initializes container datas. */
    String sEntityName = null;
    String sFolderName;
    switch (_eEntityType) {
      // Only points use their entity name as the folder leaf; the other types leave sEntityName
      // null, so the numeric id is used instead.
      case BL_POINT:
        sEntityName = _sEntityName;
        sFolderName = "bl_points";
        break;
      case BL_LINE:
        sFolderName = "bl_lines";
        break;
      case BL_CIRCLE:
        sFolderName = "bl_circles";
        break;
      case BL_POLYLINE:
        sFolderName = "bl_polylines";
        break;
      case BL_TEXT:
        sFolderName = "bl_texts";
        break;
      case BLP_PLANT:
        sFolderName = "blp_plants";
        break;
      default:
        sFolderName = "unknowns";
        break;
    };

    /* Changes the entity name (if needed). */
    if (StringUtils.isNullOrEmpty(sEntityName))
      sEntityName = StringUtils.parseToNotNullable(Integer.valueOf(_iEntityID));

    /* Gets the root directory (for the current book). */
    StringBuilder sbPath = new StringBuilder();
    // Example: book "B1", BL_LINE, entity id 7 gives B1/Attachments/bl_lines/7; a BL_POINT named
    // "P3" gives B1/Attachments/bl_points/P3, and an unnamed point uses its id.
    StringAppender.appendAll(sbPath, _sBookName, "/Attachments/",
        sFolderName, "/");
    // The directory is created on every call and returned only if it exists afterwards, so a
    // failed creation yields null.
    File fRootPath = PathController.parse(Application.Directory.BOOKS,
        sbPath.append(sEntityName).toString());

    /* Makes the directory. */
    DirectoryController.make(fRootPath);

    /* Checks if the directory exists. */
    if (DirectoryController.exists(fRootPath)) fResult = fRootPath;

    /* Returns the result. */
    return fResult;
  }
  @Override public BAttachmentModel setCreationTime(TimeStamp timeStamp) {
    super.setCreationTime(timeStamp);
    return this;
  }
  /**
   * The normalized id is stored here and passed to the superclass, so both hold the same value.
   */
  @Override public BAttachmentModel setID(Integer id) {
    _iID = IntegerUtils.parseToNotNullable(id);
    super.setID(_iID);
    return this;
  }

  /* Gets the book name. */
  public String getBookName() {
    return _sBookName;
  }

  /* Gets the entity id. */
  public int getEntityID() {
    return _iEntityID;
  }

  /* Gets the entity name. */
  public String getEntityName() {
    return _sEntityName;
  }

  /* Gets the entity type. */
  public EBAEntityType getEntityType() {
    return _eEntityType;
  }

  /* Gets the id. */
  @Override public int getID() {
    return _iID;
  }

  /* Gets the inserting time. */
  public TimeStamp getInsertingTime() {
    return _tsInsertingTime;
  }

  /* Gets the remote metas. */
  @Nullable public BASiMaRemoteMetasModel getSiMaRemoteMetas() {
    return _mSiMaRemoteMetas;
  }

  /* Gets the updating time. */
  public TimeStamp getUpdatingTime() {
    return _tsUpdatingTime;
  }

  /* Sets the book name. */
  public BAttachmentModel setBookName(String sValue) {
    _sBookName = StringUtils.parseToNotNullable(sValue);
    // flushCache runs after each change because the path from prtGetPath depends on this field, as
    // it does on the entity id, name and type.
    flushCache();
    return this;
  }

  /* Sets the entity id. */
  public BAttachmentModel setEntityID(Integer iValue) {
    _iEntityID = IntegerUtils.parseToNotNullable(iValue);
    flushCache();
    return this;
  }

  /* Sets the entity name. */
  public BAttachmentModel setEntityName(String sValue) {
    _sEntityName = StringUtils.parseToNotNullable(sValue);
    flushCache();
    return this;
  }

  /* Sets the entity type. */
  public BAttachmentModel setEntityType(EBAEntityType eType) {
    _eEntityType = eType;
    flushCache();
    return this;
  }

  /* Sets the inserting time. */
  public BAttachmentModel setInsertingTime(TimeStamp timeStamp) {
    // A null argument stores the origin timestamp instead, keeping the default of a new model.
    _tsInsertingTime = timeStamp != null ? timeStamp : TimeStamp.getOrigin();
    return this;
  }

  /* Sets the updating time. */
  public BAttachmentModel setUpdatingTime(TimeStamp timeStamp) {
    _tsUpdatingTime = timeStamp != null ? timeStamp : TimeStamp.getOrigin();
    return this;
  }

  /* To BAttachmentModel. */
  @Nullable public BAttachmentModel toBAttachmentModel()  {
    // Encodes this model with JSONUtils and decodes the text into a new instance; the result is
    // nullable.
    String sJSON = JSONUtils.encode(this);
    return JSONUtils.decode(sJSON, BAttachmentModel.class);
  }
}
