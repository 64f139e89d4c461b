/*
 * Holds the settings for a generic ASCII data export. These are the data type placed at each
 * column position, the field separator (plus a custom string used when the token is CUSTOM), the
 * decimal precision and the angle type. The constructor sets every enum to UNKNOWN and the custom
 * separator to "". As a result, isWhole stays false until at least one position is mapped and all
 * three enums hold known values. The setters return this for chaining, and putCPosition2CDataType
 * reports whether the mapping was stored.
 */
package it.quatalia.tpad.Models.Exports.Datas.GenericASCII;

import it.quatalia.gsark.Utils.Maps.HashMapUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Defines.Decimals.DDecimal;
import it.quatalia.tpad.Defines.Separators.DSeparator;
import it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles.DAngle;

import java.util.HashMap;

public class EDGenericASCIIOptionsModel {

    //<editor-fold desc="Properties Area">

    private HashMap<Integer, DData.EType> _hmCPositions2CDataTypes = new HashMap<>();
    /**
     * These three enums start as UNKNOWN, which isWhole treats as not set.
     */
    private DSeparator.EToken _eSeparatorToken;
    private DDecimal.EPrecision _eDecimalPrecision;
    private DAngle.EType _eAngleType;

    /**
     * Usato quando _eSeparatorToken ha il valore CUSTOM
     */
    private String _sCustomSeparatorToken;

    //</editor-fold>

    //<editor-fold desc="Validations and Comparers Area">

    private boolean isSeparatorTokenWhole(){
        // Reduces to: the token is not UNKNOWN, and it is either not CUSTOM or the custom string
        // passes StringUtils.isNullOrEmpty as non-empty. For example, CUSTOM with "" gives false,
        // CUSTOM with ";" gives true, and any other known token gives true whatever the custom
        // string holds.
        return (_eSeparatorToken != DSeparator.EToken.UNKNOWN) && ((_eSeparatorToken == DSeparator.EToken.CUSTOM && !StringUtils.isNullOrEmpty(_sCustomSeparatorToken)) || _eSeparatorToken != DSeparator.EToken.CUSTOM);
    }

    /**
     * Qui stabilisco se le opzioni hanno qualcosa di valido
     * Es. Valido quando esiste un'associazione fra posizioni intere e tipologie dato valide elencatedall'enumerazione nel package Defines e le rispettive posizioni non negative
     */
    public boolean isWhole(){
        // For example, a new instance with one column mapped still returns false until the
        // separator, angle type and precision are all set to known values.
        return (_hmCPositions2CDataTypes.size() > 0 && isSeparatorTokenWhole() && _eAngleType != DAngle.EType.UNKNOWN && _eDecimalPrecision != DDecimal.EPrecision.UNKNOWN);
    }

    //</editor-fold>

    //<editor-fold desc="Getters Area">

    public DAngle.EType getAngleType() {
        return _eAngleType;
    }

    public HashMap<Integer, DData.EType> getCPositions2CDataTypes(){
        // The field is private, so subclasses such as EDGenericASCIIFormatModel read the columns
        // only through this getter.
        return HashMapUtils.copy(_hmCPositions2CDataTypes);
    }

    public String getCustomSeparatorToken() {
        return _sCustomSeparatorToken;
    }

    public DDecimal.EPrecision getDecimalPrecision() {
        return _eDecimalPrecision;
    }

    public DSeparator.EToken getSeparatorToken() {
        return _eSeparatorToken;
    }

    //</editor-fold>

    //<editor-fold desc="Setters Area">

    public boolean putCPosition2CDataType(Integer iCPosition, DData.EType eDataType){
        // Null or negative positions and UNKNOWN types are rejected with false. A position that is
        // already used is overwritten: putting 0→POINT__NAME and then 0→POINT__CODE leaves only
        // POINT__CODE at column 0.
        if (iCPosition != null && iCPosition >= 0 && eDataType != DData.EType.UNKNOWN) {
            _hmCPositions2CDataTypes.put(iCPosition, eDataType);
            return true;
        }
        return false;
    }

    public EDGenericASCIIOptionsModel setAngleType(DAngle.EType eAngleType) {
        // The setters store any value, UNKNOWN included, without checking it. Validity is judged
        // only later by isWhole.
        this._eAngleType = eAngleType;
        return this;
    }

    public EDGenericASCIIOptionsModel setCustomSeparatorToken(String sCustomSeparatorToken) {
        this._sCustomSeparatorToken = StringUtils.parseToNotNullable(sCustomSeparatorToken);
        return this;
    }

    public EDGenericASCIIOptionsModel setDecimalPrecision(DDecimal.EPrecision eDecimalPrecision) {
        this._eDecimalPrecision = eDecimalPrecision;
        return this;
    }

    public EDGenericASCIIOptionsModel setSeparatorToken(DSeparator.EToken eSeparatorToken) {
        this._eSeparatorToken = eSeparatorToken;
        return this;
    }

    //</editor-fold>

    //<editor-fold desc="Constructor Methods">

    public EDGenericASCIIOptionsModel(){
        super();

        // Starting from UNKNOWN makes a fresh instance fail both isSeparatorTokenWhole and
        // isWhole.
        this._eSeparatorToken = DSeparator.EToken.UNKNOWN;
        this._eDecimalPrecision = DDecimal.EPrecision.UNKNOWN;
        this._eAngleType = DAngle.EType.UNKNOWN;
        this._sCustomSeparatorToken = "";
    }

    //</editor-fold>
}
