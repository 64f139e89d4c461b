/*
 * Reads a generic ASCII data file for import, splits it into lines and pieces, and holds the
 * column types, coordinate and angle types, and the points produced from it. load reads the whole
 * stream, picks a text encoding and calls calculateFCLPieces. The separator setters call it again,
 * so the pieces are rebuilt from the latest content and separator whichever is set first. Piece
 * arrays are keyed by line index from 0. isWhole checks the first line's piece count against the
 * column types set with putCIndex2CDataType.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Imports.Datas.GenericASCII;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.StreamController;
import it.quatalia.gsark.Utils.Maps.HashMapUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Defines.Separators.DSeparator;
import it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles.DAngle;
import it.quatalia.tpad.Modules.Root.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Root.Helpers.Defines.DSeparatorHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Imports.Datas.Reports.Points.BIDRPointModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class BIDGenericASCIIResultModel {

    private HashMap<Integer, String[]>  _hmFCLIndexes2FCLPieces;

    private String                      _sFContent;
    private boolean                     _bIsFContentEncodingWhole;

    private List<BIDRPointModel>        _lBIDRPoints = new ArrayList<BIDRPointModel>();

    private HashMap<Integer, DData.EType>   _hmCIndexes2CDatasTypes = new HashMap<Integer, DData.EType>();

    private String                      _sCustomSeparatorToken = "";
    private DSeparator.EToken           _eSeparatorToken = DSeparator.EToken.UNKNOWN;

    private DAngle.EType                _eAngleType = DAngle.EType.UNKNOWN;
    private DCoordinate.EType           _eCoordinateType = DCoordinate.EType.UNKNOWN;

    /**
     * Clears the pieces first, so any failure (no content, incomplete separator, empty separator
     * text) leaves getFCLPieces returning null rather than old pieces. Returns true once every
     * line is split.
     */
    private boolean calculateFCLPieces() {
        this._hmFCLIndexes2FCLPieces = null;
        if ( StringUtils.isNullOrEmpty(_sFContent) || !isSeparatorTokenWhole() )
            return false;
        // Lines are split on \n only, and Java's split drops trailing empty strings, so a final
        // newline adds no empty line and "1;2;" later gives two pieces.
        String[] aStringLines = _sFContent.split("\n");
        if (aStringLines == null || aStringLines.length < 1 )
            return false;
        String sSeparator = DSeparatorHelper.parseToken( _eSeparatorToken, _sCustomSeparatorToken );
        if ( StringUtils.isNullOrEmpty(sSeparator) )
            return false;
        this._hmFCLIndexes2FCLPieces = new HashMap<Integer, String[]>();
        int iPos;
        for ( iPos=0; iPos<aStringLines.length; iPos++ ) {
            // String.split takes a regular expression. The predefined tokens are written as
            // patterns ("\\s+", "\\\\"); a custom token such as "|" or "." is quoted, so it is
            // matched literally. For example, "1;2;3" with ";" gives three pieces.
            this._hmFCLIndexes2FCLPieces.put( iPos, aStringLines[iPos] == null ? null : aStringLines[iPos].split(_eSeparatorToken == DSeparator.EToken.CUSTOM ? Pattern.quote(sSeparator) : sSeparator) );
        }
        return true;
    }

    /**
     * A custom token counts only when its text is not empty; UNKNOWN never counts.
     */
    private boolean isSeparatorTokenWhole() {
        if ( _eSeparatorToken == DSeparator.EToken.UNKNOWN )
            return false;
        if ( _eSeparatorToken == DSeparator.EToken.CUSTOM && StringUtils.isNullOrEmpty(_sCustomSeparatorToken) )
            return false;
        return true;
    }

    @Nullable
    public String[] getFCLPieces( Integer iLI ) {
        // Null for a null or negative index, when nothing has been split, or for an index past the
        // last line.
        if ( iLI == null || iLI < 0 || this._hmFCLIndexes2FCLPieces == null )
            return null;
        return this._hmFCLIndexes2FCLPieces.get( iLI );
    }

    public boolean hasFCLPieces() {
        return _hmFCLIndexes2FCLPieces != null && _hmFCLIndexes2FCLPieces.size() > 0;
    }

    public boolean isFContentWhole() {
        return !StringUtils.isNullOrEmpty(_sFContent) && this._bIsFContentEncodingWhole;
    }

    /**
     * Example: a first line N;E;Z split on ; gives 3 pieces, so exactly three column types must be
     * set. Only the count is compared, not which indexes the types were put on.
     */
    public boolean isWhole() {
        return
            this.hasFCLPieces() &&
            this.isSeparatorTokenWhole() &&
            this.getCoordinateType() != DCoordinate.EType.UNKNOWN &&
            this._hmCIndexes2CDatasTypes.size() > 0 &&
            this._hmFCLIndexes2FCLPieces.get(0) != null &&
            this._hmFCLIndexes2FCLPieces.get(0).length == this._hmCIndexes2CDatasTypes.size()
        ;
    }

    /**
     * Loading inputstream
     */
    public BIDGenericASCIIResultModel load( InputStream fInputStream ) {
        this._hmFCLIndexes2FCLPieces = null;
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        byte[] aBytes = new byte[ 8192 ];
        // Reads into memory in 8192-byte chunks; an IOException ends reading and keeps the bytes
        // read so far.
        while ( true ) {
            try {
                int iLenght = fInputStream.read(aBytes);
                if ( iLenght <= -1 )
                    break;
                f.write(aBytes, 0, iLenght);
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
        try {
            f.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayInputStream fTmpLatin = new ByteArrayInputStream(f.toByteArray());
        // Decodes as ISO-8859-1 first. Empty or blank text, or text holding "¿", "Â" or "Ã", is
        // then decoded again as UTF-8.
        this._sFContent = StreamController.read( fTmpLatin, 8192, StandardCharsets.ISO_8859_1 );
        if ( StringUtils.isNullOrEmptyOrWhiteSpace(this._sFContent) ) {
            this._bIsFContentEncodingWhole = false;
        } else {
            this._bIsFContentEncodingWhole = !this._sFContent.contains("¿") && !this._sFContent.contains("Â") && !this._sFContent.contains("Ã");
        }
        // After the UTF-8 pass the flag is set true whatever the text holds, so
        // isFContentEncodingWhole is true after every load, while isFContentWhole can still be
        // false for empty content.
        if ( !this._bIsFContentEncodingWhole ) {
            ByteArrayInputStream fTmpUtf8 = new ByteArrayInputStream(f.toByteArray());
            this._sFContent = StreamController.read( fTmpUtf8, 8192, StandardCharsets.UTF_8 );
            this._bIsFContentEncodingWhole = true;
            StreamController.close(fTmpUtf8);
        }
        // The caller's stream is closed here too, so it cannot be read again after load.
        StreamController.close(fInputStream);
        StreamController.close(fTmpLatin);
        StreamController.close(f);
        // Splitting uses the current separator; if none is set yet it fails and the pieces stay
        // null until a separator setter runs.
        this.calculateFCLPieces();
        return this;
    }

    /**
     * Add a data type column on data line index
     */
    public boolean putCIndex2CDataType( Integer iCIndex, DData.EType eDType ) {
        // Rejects a null or negative index and UNKNOWN; putting the same index again replaces its
        // type.
        if ( iCIndex == null || iCIndex < 0 || eDType == DData.EType.UNKNOWN )
            return false;
        _hmCIndexes2CDatasTypes.put(iCIndex, eDType);
        return true;
    }

    /**
     * Set a custom separator token
     */
    public BIDGenericASCIIResultModel setCustomSeparatorToken( String sSeparatorToken ) {
        this._sCustomSeparatorToken = StringUtils.parseToNotNullable(sSeparatorToken);
        // Recomputes the pieces so the new token applies to content that is already loaded.
        this.calculateFCLPieces();
        return this;
    }

    public BIDGenericASCIIResultModel setSeparatorToken( DSeparator.EToken eSeparatorToken ) {
        this._eSeparatorToken = eSeparatorToken;
        // Also recomputes, so setting the token before or after load gives the same pieces.
        this.calculateFCLPieces();
        return this;
    }

    /**
     * Add result point
     */
    public boolean addResultPoint( BIDRPointModel mResultPoint ) {
        if ( mResultPoint == null )
            return false;
        this._lBIDRPoints.add(mResultPoint);
        return true;
    }

    /**
     * Return angle type
     */
    public DAngle.EType getAngleType() { return this._eAngleType; }

    public HashMap<Integer, DData.EType> getCIndex2CDataType() { return HashMapUtils.copy(this._hmCIndexes2CDatasTypes); }

    public DCoordinate.EType getCoordinateType() { return this._eCoordinateType; }

    public String getCustomSeparatorToken() { return this._sCustomSeparatorToken; }

    public int getFCLPiecesSize() { return this._hmFCLIndexes2FCLPieces == null ? 0 : this._hmFCLIndexes2FCLPieces.size(); }

    public HashMap<Integer, String[]> getFCLines() { return HashMapUtils.copy( this._hmFCLIndexes2FCLPieces ); }

    /**
     * Return points
     */
    public BIDRPointModel[] getResultPoints() { return this._lBIDRPoints.toArray( new BIDRPointModel[0] ); }

    public DSeparator.EToken getSeparatorToken() {
        return _eSeparatorToken;
    }

    public boolean isFContentEncodingWhole() { return this._bIsFContentEncodingWhole; }

    /**
     * Unlike the separator setters, the angle and coordinate setters leave the pieces untouched.
     */
    public BIDGenericASCIIResultModel setAngleType( DAngle.EType eATtype ) {
        this._eAngleType = eATtype;
        return this;
    }

    public BIDGenericASCIIResultModel setCoordinateType( DCoordinate.EType eCType ) {
        this._eCoordinateType = eCType;
        return this;
    }
}
