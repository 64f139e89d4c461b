package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Imports.Datas.GenericASCII;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.StreamController;
import it.quatalia.gsark.Utils.Maps.HashMapUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Defines.Separators.DSeparator;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Defines.DSeparatorHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Imports.Datas.Reports.Points.BIDRPointModel;
import it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles.DAngle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Text file read for import, split into lines and pieces by the chosen separator, plus the
 * column-to-data-type map and the points produced.
 */
public class BIDGenericASCIIResultModel {
  private boolean _bIsFContentEncodingWhole;
  /**
   * Null until both content and a complete separator exist. Rebuilt whenever the content or
   * separator changes.
   */
  private HashMap<Integer, String[]> _hmFCLIndexes2FCLPieces;
  private String _sFContent;
  private List<BIDRPointModel> _lBIDRPoints = new ArrayList<>();
  private HashMap<Integer, DData.EType> _hmCIndexes2CDatasTypes = new HashMap<>();
  private String _sCustomSeparatorToken = "";
  private DSeparator.EToken _eSeparatorToken = DSeparator.EToken.UNKNOWN;
  private DAngle.EType _eAngleType = DAngle.EType.UNKNOWN;
  private DCoordinate.EType _eCoordinateType = DCoordinate.EType.UNKNOWN;

  /* Calculates the FCLPieces. */
  private boolean calculateFCLPieces() {
    /* Initializes the container. */
    _hmFCLIndexes2FCLPieces = null;
    // The map was cleared first, so any early return leaves no stale pieces behind.
    if (StringUtils.isNullOrEmpty(_sFContent)) return false;

    /* Calculates the FCLPieces (if whole). */
    if (isSeparatorTokenWhole()) {
      /* Gets the lines. */
      String[] sFLines = _sFContent.split("\n");
      if (sFLines == null || sFLines.length < 1) return false;

      /* Gets the separator token. */
      String sSeparator = DSeparatorHelper.parseToken(
          _eSeparatorToken, _sCustomSeparatorToken);
      if (StringUtils.isNullOrEmpty(sSeparator)) return false;

      /* Gets the elements. */
      _hmFCLIndexes2FCLPieces = new HashMap<>();
      // Keys are zero-based line indexes. String.split takes a regular expression: the
      // predefined tokens are written as patterns, a custom one is quoted so that "|" or "." is
      // matched literally. With CRLF input, "a;b\r" split by ";" gives ["a", "b\r"].
      for (int i = 0;i < sFLines.length;i++)
        _hmFCLIndexes2FCLPieces.put(i, sFLines[i] != null
            ? sFLines[i].split(_eSeparatorToken == DSeparator.EToken.CUSTOM ? Pattern.quote(sSeparator) : sSeparator) : null);

      /* Returns operation success. */
      return true;
    } else { /* If reach this point, separator token isn't whole. */
      /* Returns operation failure. */
      return false;
    }
  }

  /* Checks if the separator token is whole. */
  private boolean isSeparatorTokenWhole() {
    // A CUSTOM token counts only with non-empty custom text, and UNKNOWN never counts.
    return _eSeparatorToken != DSeparator.EToken.UNKNOWN
        && (_eSeparatorToken != DSeparator.EToken.CUSTOM
          || !StringUtils.isNullOrEmpty(_sCustomSeparatorToken));
  }

  /* Gets the FCL pieces by FCL index. */
  @Nullable public String[] getFCLPieces(Integer iFCLIndex) {
    String[] sResult = null;
    // A null or negative index, or no pieces yet, gives null.
    if (iFCLIndex != null && iFCLIndex > -1 && _hmFCLIndexes2FCLPieces
        != null) sResult = _hmFCLIndexes2FCLPieces.get(iFCLIndex);
    return sResult;
  }

  /* Checks if the result contains the FCL pieces. */
  public boolean hasFCLPieces() {
    return _hmFCLIndexes2FCLPieces != null
        && _hmFCLIndexes2FCLPieces.size() > 0;
  }

  /* Checks if the file content is whole. */
  public boolean isFContentWhole() {
    return !StringUtils.isNullOrEmpty(_sFContent)
        && _bIsFContentEncodingWhole;
  }

  /* Checks if the result is whole. */
  public boolean isWhole() {
    return hasFCLPieces()
        && isSeparatorTokenWhole()
        && _eCoordinateType != DCoordinate.EType.UNKNOWN
        && _hmCIndexes2CDatasTypes.size() > 0
        && _hmFCLIndexes2FCLPieces.get(0) != null
        && _hmFCLIndexes2FCLPieces.get(0).length
          == _hmCIndexes2CDatasTypes.size();
  }

  /* Loads the object from an input stream. */
  public BIDGenericASCIIResultModel load(InputStream _mInputStream) {
    /* Initializes the container. */
    _hmFCLIndexes2FCLPieces = null;

    /* Creates a stream (in memory). */
    ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();

    /* Reads all stream's content. */
    byte[] buffer = new byte[8192];
    // The whole stream is buffered in memory in 8 KB chunks so the same bytes can be decoded
    // twice. The given stream is closed by this method.
    int iLen = 0;
    while (true) try {
      /* Reads bytes. */
      if ((iLen = _mInputStream.read(buffer)) > -1) mByteArrayOutputStream
          .write(buffer, 0, iLen);

      /* Checks conditions. */
      else break;
    } catch (IOException e) { e.printStackTrace(); break; }

    /* Flushes the output stream. */
    try { mByteArrayOutputStream.flush(); }
    catch (IOException e) { e.printStackTrace(); }

    /* Parses the input stream as ISO-8859-1. */
    ByteArrayInputStream mByteArrayInputStream1
        = new ByteArrayInputStream(mByteArrayOutputStream.toByteArray());
    // ISO-8859-1 maps every byte to a character, so this first decoding never fails.
    _sFContent = StreamController.read(mByteArrayInputStream1, 8192,
        StandardCharsets.ISO_8859_1);
    // If any of these characters appears, or the content is blank, the bytes are decoded again as UTF-8.
    if (!StringUtils.isNullOrEmptyOrWhiteSpace(_sFContent)) {
      /* Checks the file encoding (if whole). */
      _bIsFContentEncodingWhole = !(_sFContent.contains("¿")
          || _sFContent.contains("Â") || _sFContent.contains("Ã"));
    } else /* If reach this point, the file content is empty. */
      _bIsFContentEncodingWhole = false;

    /* If the file content isn't whole, assumes UTF-8. */
    if (!_bIsFContentEncodingWhole) {
      /* Re-parses the input stream. */
      ByteArrayInputStream mByteArrayInputStream2
          = new ByteArrayInputStream(mByteArrayOutputStream.toByteArray());
      // After the UTF-8 decoding the flag is set true without a further check.
      _sFContent = StreamController.read(mByteArrayInputStream2, 8192,
          StandardCharsets.UTF_8);
      _bIsFContentEncodingWhole = true;

      /* Closes the stream. */
      StreamController.close(mByteArrayInputStream2);
    }

    /* Closes the streams (which are no more needed). */
    StreamController.close(_mInputStream);
    StreamController.close(mByteArrayInputStream1);
    StreamController.close(mByteArrayOutputStream);

    /* Calculates the FCLPieces. */
    calculateFCLPieces();

    /* Returns the object for concatenation. */
    return this;
  }

  /* Puts a CIndex2CDataType. */
  public boolean putCIndex2CDataType(Integer iCIndex, DData.EType eCDataType) {
    // A null or negative index and the UNKNOWN type are rejected. Reusing an index replaces its
    // type.
    if (iCIndex == null || iCIndex < 0 || eCDataType == DData.EType.UNKNOWN)
      return false;
    _hmCIndexes2CDatasTypes.put(iCIndex, eCDataType);
    return true;
  }

  /* Sets the custom separator token. */
  public BIDGenericASCIIResultModel setCustomSeparatorToken(@Nullable String sSeparatorToken) {
    _sCustomSeparatorToken = StringUtils.parseToNotNullable(sSeparatorToken);
    // Pieces are recomputed at once, so the custom text and the token can be set in either order.
    calculateFCLPieces();
    return this;
  }

  /* Sets the separator token. */
  public BIDGenericASCIIResultModel setSeparatorToken(DSeparator.EToken eSeparatorToken) {
    _eSeparatorToken = eSeparatorToken;
    // Recomputes pieces at once; with no content loaded the map stays null.
    calculateFCLPieces();
    return this;
  }

  /* Adds a result point. */
  public boolean addResultPoint(BIDRPointModel mBIDRPoint) {
    /* Checks conditions. */
    if (mBIDRPoint == null) return false;

    /* Adds the result point. */
    return _lBIDRPoints.add(mBIDRPoint);
  }

  /* Gets the angle type. */
  public DAngle.EType getAngleType() {
    return _eAngleType;
  }

  /* Gets the CIndex2CDataType. */
  public HashMap<Integer, DData.EType> getCIndex2CDataType() {
    // Returns a copy, so edits do not reach this model.
    return HashMapUtils.copy(_hmCIndexes2CDatasTypes);
  }

  /* Gets the coordinate type. */
  public DCoordinate.EType getCoordinateType() {
    return _eCoordinateType;
  }

  /* Gets the custom separator token. */
  public String getCustomSeparatorToken() {
    return _sCustomSeparatorToken;
  }

  /* Gets the FCLPieces size. */
  public int getFCLPiecesSize() {
    return _hmFCLIndexes2FCLPieces == null ? 0 : _hmFCLIndexes2FCLPieces.size();
  }

  /* Gets the file content lines. */
  public HashMap<Integer, String[]> getFCLines() {
    // Returns a copy of the line pieces, keyed by line index.
    return HashMapUtils.copy(_hmFCLIndexes2FCLPieces);
  }

  /* Gets the result points. */
  public BIDRPointModel[] getResultPoints() {
    return _lBIDRPoints.toArray(new BIDRPointModel[]{});
  }

  /* Gets the separator's token. */
  public DSeparator.EToken getSeparatorToken() {
    return _eSeparatorToken;
  }

  /* Checks if the file content encoding is whole. */
  public boolean isFContentEncodingWhole() {
    return _bIsFContentEncodingWhole;
  }

  /* Sets the angle type. */
  public BIDGenericASCIIResultModel setAngleType(DAngle.EType mValue) {
    _eAngleType = mValue;
    return this;
  }

  /* Sets the coordinate type. */
  public BIDGenericASCIIResultModel setCoordinateType(DCoordinate.EType eCoordinateType) {
    _eCoordinateType = eCoordinateType;
    return this;
  }
}
