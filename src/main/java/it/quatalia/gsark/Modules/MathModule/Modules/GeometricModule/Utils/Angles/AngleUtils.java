/*
 * Converts an angle written as text from one DAType notation to another. It parses the text with
 * the model class of the source notation, then asks the resulting AAngleModel for the target form,
 * whose toString is the output.
 */
package it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Utils.Angles;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Defines.Angles.DAType;
import it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles.AAngleModel;
import it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles.DDAngleModel;
import it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles.DMAngleModel;
import it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles.DMSAngleModel;
import it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles.GAngleModel;
import it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles.RAngleModel;
import it.quatalia.gsark.Utils.StringUtils;

/**
 * Classe di supporto per trattare misure angolari
 */
public abstract class AngleUtils
{
    //<editor-fold desc="Utils">
    @Nullable
    public static String convert(DAType fromType, DAType toType, String angle)
    {
        // Null or empty input returns null before any parsing is tried.
        if(StringUtils.isNullOrEmpty(angle)) return null;

        AAngleModel aAngleModel = null;
        // A null fromType makes this enum switch throw NullPointerException; each of the five
        // notations maps to its own parse method.
        switch (fromType)
        {
            case DecimalDegrees:
                aAngleModel = DDAngleModel.parse(angle);
                break;

            case DegreesMinutes:
                aAngleModel = DMAngleModel.parse(angle);
                break;

            case DegreesMinutesSeconds:
                aAngleModel = DMSAngleModel.parse(angle);
                break;

            case Radians:
                aAngleModel = RAngleModel.parse(angle);
                break;

            case Gradians:
                aAngleModel = GAngleModel.parse(angle);
                break;
        }

        // When the chosen parse returns null, the conversion stops here with null instead of
        // failing on the calls below.
        if(aAngleModel == null) return null;

        // Any parsed model offers all five conversions, so this switch only picks which one to
        // format; e.g. DecimalDegrees text converted to Radians goes through
        // toRAngle().toString().
        switch (toType)
        {
            case DecimalDegrees:
                return aAngleModel.toDDAngle().toString();

            case DegreesMinutes:
                return aAngleModel.toDMAngle().toString();

            case DegreesMinutesSeconds:
                return aAngleModel.toDMSAngle().toString();

            case Radians:
                return aAngleModel.toRAngle().toString();

            case Gradians:
                return aAngleModel.toGAngle().toString();
        }

        // Reached only when toType matches none of the cases above.
        return null;
    }
    //</editor-fold>
}
