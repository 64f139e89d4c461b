/*
 * Turns an ASCII text stream into a grid of pieces for a point import and records how its columns
 * should be read. load reads the whole stream as ISO-8859-1. The content is split on "\n" into
 * lines, and each line is split on the chosen separator into a map keyed by line index. load,
 * setSeparatorToken and setCustomSeparatorToken each rebuild that map, so the pieces always follow
 * the last of these calls. Column types, angle and coordinate settings and the resulting points
 * are stored alongside. isWhole checks that the first line's pieces match the declared columns.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Imports.Datas.GenericASCII;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.StreamController;
import it.quatalia.gsark.Utils.Maps.HashMapUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Defines.Separators.DSeparator;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Defines.DSeparatorHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Imports.Datas.Reports.Points.BIDRPointModel;
import it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles.DAngle;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class BIDGenericASCIIResultModel {
    /**
     * True only when load read non-blank content containing neither "¿" nor "Â"; isFContentWhole
     * adds a non-empty check on top.
     */
    private boolean _bIsFContentEncodingWhole;

    private DAngle.EType _eAngleType;
    private DCoordinate.EType _eCoordinateType;
    private DSeparator.EToken _eSeparatorToken;

    /**
     * Column index to data type, filled by putCIndex2CDataType; isWhole compares the size of this
     * map with the piece count of the first line.
     */
    private HashMap<Integer, DData.EType> _hmCIndexes2CDatasTypes;
    /**
     * Line index to the pieces of that line. It stays null until a split succeeds, and every
     * rebuild first resets it to null, so a failed split never leaves pieces from an earlier
     * separator.
     */
    private HashMap<Integer, String[]> _hmFCLIndexes2FCLPieces;

    private List<BIDRPointModel> _lBIDRPoints;

    private String _sCustomSeparatorToken;
    private String _sFContent;

    public BIDGenericASCIIResultModel() {
        _lBIDRPoints = new ArrayList<>();
        _hmCIndexes2CDatasTypes = new HashMap<>();
        _sCustomSeparatorToken = "";
        _eSeparatorToken = DSeparator.EToken.UNKNOWN;
        _eAngleType = DAngle.EType.UNKNOWN;
        _eCoordinateType = DCoordinate.EType.UNKNOWN;
    }

    /**
     * Returns false and leaves the map null when the content is empty, the separator is
     * incomplete, or DSeparatorHelper yields no separator string. Otherwise it stores an entry for
     * every line, keyed from 0.
     */
    private boolean calculateFCLPieces() {
        _hmFCLIndexes2FCLPieces = null;

        if (StringUtils.isNullOrEmpty(_sFContent) || !isSeparatorTokenWhole()) {
            // Il contenuto non deve essere vuoto e il separatore deve essere valido.
            return false;
        }

        String[] aFContentLines = _sFContent.split("\n");

        if (aFContentLines == null || aFContentLines.length < 1) {
            return false;
        }

        final String sSeparatorChar = DSeparatorHelper.parseToken(_eSeparatorToken, _sCustomSeparatorToken);
        if (StringUtils.isNullOrEmpty(sSeparatorChar)) {
            return false;
        }

        String[] aFContentLinePieces;

        _hmFCLIndexes2FCLPieces = new HashMap<>();

        for (int i = 0; i < aFContentLines.length; i++) {
            aFContentLinePieces = null;

            if (aFContentLines[i] != null) {
                // split takes a regular expression: the predefined tokens are written as patterns,
                // a custom one is quoted so that "|" or "." is matched literally. Trailing empty
                // pieces are dropped: "a;b;;" gives 2 pieces, not 4.
                aFContentLinePieces = aFContentLines[i].split(_eSeparatorToken == DSeparator.EToken.CUSTOM ? Pattern.quote(sSeparatorChar) : sSeparatorChar);
            }

            _hmFCLIndexes2FCLPieces.put(i, aFContentLinePieces);
        }

        return true;
    }

    /**
     * A predefined token is enough on its own; CUSTOM also needs a custom string. For example,
     * CUSTOM with "" is incomplete and CUSTOM with "|" is complete.
     */
    private boolean isSeparatorTokenWhole() {
        return _eSeparatorToken != DSeparator.EToken.UNKNOWN && (
                _eSeparatorToken != DSeparator.EToken.CUSTOM || !StringUtils.isNullOrEmpty(_sCustomSeparatorToken)
        );
    }

    @Nullable
    public String[] getFCLPieces(Integer iFCLineIndexID) {
        // Returns null for a null or negative index, before any successful split, or for an index
        // past the last line.
        if (iFCLineIndexID == null || iFCLineIndexID < 0 || _hmFCLIndexes2FCLPieces == null) {
            return null;
        }

        return _hmFCLIndexes2FCLPieces.get(iFCLineIndexID);
    }

    public boolean hasFCLPieces() {
        return _hmFCLIndexes2FCLPieces != null && _hmFCLIndexes2FCLPieces.size() > 0;
    }

    public boolean isFContentWhole() {
        return !StringUtils.isNullOrEmpty(_sFContent) && _bIsFContentEncodingWhole;
    }

    /**
     * The map size is compared, not the key values: columns 0, 1 and 2 mapped to three types match
     * a first line "1;10.5;20.3" split on ";", while a first line "1;10.5" makes the result
     * incomplete. Angle type is not checked.
     */
    public boolean isWhole() {
        return hasFCLPieces() &&
                isSeparatorTokenWhole() &&
                _eCoordinateType != DCoordinate.EType.UNKNOWN &&
                _hmCIndexes2CDatasTypes.size() > 0 &&
                _hmFCLIndexes2FCLPieces.get(0) != null &&
                _hmFCLIndexes2FCLPieces.get(0).length == _hmCIndexes2CDatasTypes.size();
    }

    /**
     * Always returns this, even when nothing could be split; callers check hasFCLPieces or isWhole
     * afterwards. The stream is closed here, so the caller must not reuse it.
     */
    public BIDGenericASCIIResultModel load(InputStream mFContent) {
        _hmFCLIndexes2FCLPieces = null;

        _sFContent = StreamController.read(
                mFContent,
                8192,
                StandardCharsets.ISO_8859_1
        );
        StreamController.close(mFContent);

        if (StringUtils.isNullOrEmptyOrWhiteSpace(_sFContent)) {
            _bIsFContentEncodingWhole = false;
        } else {
            // Content counts as correctly encoded only if neither character appears anywhere in
            // it.
            _bIsFContentEncodingWhole = !_sFContent.contains("¿") && !_sFContent.contains("Â");
        }

        calculateFCLPieces();

        return this;
    }

    public boolean addResultPoint(BIDRPointModel algResultPoint) {
        if (algResultPoint == null) {
            return false;
        }

        _lBIDRPoints.add(algResultPoint);
        return true;
    }

    public DAngle.EType getAngleType() {
        return _eAngleType;
    }

    public HashMap<Integer, DData.EType> getCIndex2CDataType() {
        return HashMapUtils.copy(_hmCIndexes2CDatasTypes);
    }

    public DCoordinate.EType getCoordinateType() {
        return _eCoordinateType;
    }

    public String getCustomSeparatorToken() {
        return _sCustomSeparatorToken;
    }

    /**
     * Number of lines from the last successful split, or 0 when there is none.
     */
    public int getFCLPiecesSize() {
        return _hmFCLIndexes2FCLPieces == null ? 0 : _hmFCLIndexes2FCLPieces.size();
    }

    public HashMap<Integer, String[]> getFCLines() {
        return HashMapUtils.copy(_hmFCLIndexes2FCLPieces);
    }

    public BIDRPointModel[] getResultPoints() {
        return _lBIDRPoints.toArray(new BIDRPointModel[0]);
    }

    public DSeparator.EToken getSeparatorToken() {
        return _eSeparatorToken;
    }

    public boolean isFContentEncodingWhole() {
        return _bIsFContentEncodingWhole;
    }

    /**
     * Rejects a null or negative index and the UNKNOWN type. A repeated index replaces the earlier
     * type, so the map size counts distinct column indexes.
     */
    public boolean putCIndex2CDataType(Integer iCIndexID, DData.EType eDataType) {
        if (iCIndexID == null || iCIndexID < 0 || eDataType == DData.EType.UNKNOWN) {
            return false;
        }

        _hmCIndexes2CDatasTypes.put(iCIndexID, eDataType);

        return true;
    }

    public BIDGenericASCIIResultModel setAngleType(DAngle.EType amsAngleType) {
        _eAngleType = amsAngleType;
        return this;
    }

    public BIDGenericASCIIResultModel setCoordinateType(DCoordinate.EType amsCoordinateType) {
        _eCoordinateType = amsCoordinateType;
        return this;
    }

    /**
     * Rebuilds the pieces even when the token is not CUSTOM, so setting the custom string before
     * or after switching to CUSTOM gives the same pieces.
     */
    public BIDGenericASCIIResultModel setCustomSeparatorToken(String ftCustomSeparatorToken) {
        _sCustomSeparatorToken = StringUtils.parseToNotNullable(ftCustomSeparatorToken);

        calculateFCLPieces();

        return this;
    }

    public BIDGenericASCIIResultModel setSeparatorToken(DSeparator.EToken edSeparatorToken) {
        _eSeparatorToken = edSeparatorToken;

        calculateFCLPieces();

        return this;
    }
}
