package it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;

/**
 * Base for angles written as degree, minute and second pieces. It supplies the shared string
 * splitter.
 */
public class ADMSAngleModel extends AngleModel {

    // region Public Statics Methods

    /**
     * Esegue il parsing della stringa, cercando di controllarne il formato "#deg #min #sec"
     * Che rappresenta l'angolo con i Gradi, i Primi ed i Secondi.
     */
    @Nullable
    public static Double[] parseDMSPieces(String sValue) {

        // Null, empty or blank input gives null, not an empty array.
        if(StringUtils.isNullOrEmptyOrWhiteSpace(sValue)) { return null; }

        // Copio la stringa e rimuovo eventuali spazi bianchi iniziali e finali
        sValue = sValue.trim();

        // Controllo se il valore è negativo, in questo caso lo "stropicciamo" per poi rimetterlo
        // dopo un'eventuale PARSING.
        boolean _bIsNegative = sValue.startsWith("-");

        // Eventuale preparazione della stringa
        if(_bIsNegative) { sValue = sValue.substring(1); }

        // Sostituisco i separatori e divido la stringa nei singoli pezzi
        String[] _aotRAW = sValue.replaceAll("''", "|")
                .replaceAll("\"", "|")
                .replaceAll("°", "|")
                .replaceAll("'", "|")
                .replaceAll("-", "|")
                .replaceAll(":","|")
                .replaceAll("\\?", "|")
                .replaceAll("\\s+", "|")
                .replaceAll("Ø", "|")
                .replaceAll("ø", "|")
                .replaceAll("\uFFFD", "|")
                .split("\\|+");

        // The leading "-" is removed before splitting because "-" is also a separator. A string
        // made only of separators, such as "°'", splits into an empty array. Java's split drops
        // trailing empty pieces, and separators standing together, as in "12° 30'", count as one
        // split.
        if(_aotRAW.length < 1) { return null; }

        // Reinserimento del simbolo di negato(se esiste)
        if(_bIsNegative) {
            // The sign goes back only on the first piece, the degrees. Example: "-12°30'15\""
            // gives -12, 30, 15.
            _aotRAW[0] = "-" + _aotRAW[0];
        }

        // PARSING
        Double _aotFINAL[] = new Double[_aotRAW.length];
        int _iIndex = 0;
        while (_iIndex < _aotRAW.length) {
            // Each piece is parsed on its own, and the result keeps the same length and order as
            // the pieces.
            _aotFINAL[_iIndex] = DoubleUtils.parse(_aotRAW[_iIndex]);
            _iIndex++;
        }

        return _aotFINAL;

    }

    // endregion Public Statics Methods

}
