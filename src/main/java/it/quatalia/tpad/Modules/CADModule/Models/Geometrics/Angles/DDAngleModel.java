package it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines.DGeometric;

/**
 * Stores one value in decimal degrees, and every conversion starts from it. The setter applies no
 * range check.
 */
public class DDAngleModel extends AngleModel {

    // region Fields

    private double _dDecimalDegrees = 0d;

    // endregion Fields

    // region Overrides

    @Override
    public boolean equals(Object o) {

        if(!(o instanceof AngleModel)) {
            return false;
        }

        DDAngleModel _oOtherModel = ((AngleModel) o).toDDAngle();
        // The other angle is first converted to decimal degrees, then the two doubles are compared
        // exactly.
        return _oOtherModel == this || _oOtherModel._dDecimalDegrees == _dDecimalDegrees;
    }

    // endregion Overrides

    // region Public Methods From IAngle

    /**
     * Restituisce il valore dell'angolo sottoforma di tipo <code>DDAngleModel</code>.
     * Un metodo che molto probabilmente restituirà lo stesso valore di partenza, ciò
     * in quanto è il tipo di dato originale di default.
     *
     * @return Un nuovo <code>DDAngleModel</code> contenente il valore.
     */
    @Override
    public DDAngleModel toDDAngle() {

        // Genero un nuovo modello e lo inizializzo
        return new DDAngleModel().setDecimalDegrees(_dDecimalDegrees);

    }

    /**
     * Restituisce il valore dell'angolo sottoforma di tipo <code>DMAngleModel</code>.
     *
     * @return Un nuovo <code>DMAngleModel</code> contenente il valore.
     */
    @Override
    public DMAngleModel toDMAngle() {

        // Steps
        // Dal valore originale
        // Conto il valore in Valore Assoluto
        // Lo cast al tipo Integer, per ottenere la Parte Intera
        // Cotrollo se il valore di partenza è negativo (moltiplico per 1 o per -1 in funzione del valore)
        // Tolgo al valore ASSOLUTO la parte intera PRECEDENTEMENTE calcolata
        // Moltiplico la parte risultante per 60 (Valore dei primi)

        double _dValue_Absolute = Math.abs(_dDecimalDegrees);
        // The integer part is taken from the absolute value, so truncation does not depend on the
        // sign. The sign goes back on the degrees, and the minutes stay positive unless the whole
        // degrees are zero. Example: -12.5 gives -12° 30', -0.5 gives 0° -30'.
        int _iValue_DegreesInt = IntegerUtils.parseToNotNullable(_dValue_Absolute);

        return new DMAngleModel()
                .setDegrees(_iValue_DegreesInt * (_dDecimalDegrees < 0d ? -1 : 1))
                .setMinutes((_dValue_Absolute - _iValue_DegreesInt) * (double)60
                        * (_dDecimalDegrees < 0d && _iValue_DegreesInt == 0 ? -1 : 1));

    }

    /**
     * Restituisce il valore dell'angolo sottoforma di tipo <code>DMSAngleModel</code>.
     *
     * @return Un nuovo <code>DMSAngleModel</code> contenente il valore.
     */
    @Override
    public DMSAngleModel toDMSAngle() {

        double _dValue_Absolute = Math.abs(_dDecimalDegrees);
        int _iValue_DegreesInt = IntegerUtils.parseToNotNullable(_dValue_Absolute);

        // Per il calcolo dei primi, moltiplico la parte decimale rimasta del decimal degrees
        // per 60, e ricavo la parte intera, ossia i Primi interi
        _dValue_Absolute -= _iValue_DegreesInt;
        // Example for 12.5125: the fraction 0.5125 gives 30.75 minutes, so 30 whole minutes. The
        // seconds are (0.5125 - 30/60) * 3600 = 45.
        int _iValue_MinutesInt = IntegerUtils.parseToNotNullable(_dValue_Absolute * (double)60);

        // Per il calcolo dei secondi, utilizzo la parte decimale rimasta dei primi, e la
        // moltiplico per 3600
        double _dValue_Seconds = (_dValue_Absolute - (_iValue_MinutesInt / (double)60)) * (double)3600;

        // With 0 whole degrees the sign goes on the minutes and seconds. Example: -0.51 gives
        // 0° -30' -36".
        int _iSign = (_dDecimalDegrees < 0d && _iValue_DegreesInt == 0 ? -1 : 1);
        return new DMSAngleModel()
                .setDegrees(_iValue_DegreesInt * (_dDecimalDegrees < 0d ? -1 : 1))
                .setMinutes(_iValue_MinutesInt * _iSign)
                .setSeconds(_dValue_Seconds * _iSign);

    }

    /**
     * Restituisce il valore dell'angolo sottoforma di tipo <code>GAngleModel</code>.
     *
     * @return Un nuovo <code>GAngleModel</code> contenente il valore.
     */
    @Override
    public GAngleModel toGAngle() {

        // Moltiplico per 200 e divido per 180 (circonferenza totale gradians / circonferenza totale degrees)
        // Quindi (degrees * 200) / 180
        // Oppure Ancora (degrees / 180) * 200
        // Oppure come l'ho messo (degrees / 0.9)
        return new GAngleModel().setGradiants(_dDecimalDegrees / 0.9);

    }

    /**
     * Restituisce il valore dell'angolo sottoforma di tipo <code>RAngleModel</code>.
     *
     * @return Un nuovo <code>RAngleModel</code> contenente il valore.
     */
    @Override
    public RAngleModel toRAngle() {

        // Moltiplico per PI(Greco)/180 (oppure ancora: PI / 180 che è pari a 0.0174)
        double _dRadiants = DGeometric.PI_ABOVE_180 * _dDecimalDegrees;

        // Radians are degrees times pi/180, so 180 becomes pi. Gradians use 400 per turn, so
        // degrees / 0.9 gives 90 -> 100.
        return new RAngleModel().setRadians(_dRadiants);

    }

    // endregion Public Methods From IAngle

    // region Getters&Setters

    public double getDecimalDegrees() {
        return this._dDecimalDegrees;
    }

    public DDAngleModel setDecimalDegrees(Double value) {
        // Any value is stored as given, including values beyond ±360.
        this._dDecimalDegrees = DoubleUtils.parseToNotNullable(value);
        return this;
    }

    // endregion Getters&Setters

    // region Overrides

    @NonNull
    public String toString(Integer iDecimals) {
        // Formats the stored value with the given number of decimals and a degree sign.
        return StringUtils.format(_dDecimalDegrees, iDecimals, "\u00b0");
    }

    // endregion Overrides

}
