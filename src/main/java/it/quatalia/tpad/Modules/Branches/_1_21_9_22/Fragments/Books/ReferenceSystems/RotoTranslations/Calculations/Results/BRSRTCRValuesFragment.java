/*
 * Shows the parameters of a roto-translation result: the X, Y and Z translation, the rotation
 * angle and the scale factor, next to titles taken from Application.String. onCreateView inflates
 * the layout and, only when a result was passed to the constructor, looks up the views and fills
 * them; with no result the bare layout is returned.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.R;

import unnamed.TextViewFormatter;

public class BRSRTCRValuesFragment extends ABookFragment {

    /**
     * Set only by the constructor; null after the system recreates the fragment with the
     * no-argument constructor, which makes onCreateView stop right after inflating.
     */
    public RSRTBaricentricResultModel result;
    public TextView translationTitleText;
    public TextView translationSubtitleText;
    public TextView rotationTitleText;
    public TextView rotationSubtitleText;
    public TextView rotationAngleLabelText;
    public TextView scaleTitleText;
    public TextView scaleSubtitleText;

    /**
     * Value views, looked up only when a result exists; they stay null otherwise.
     */
    public TextView xTranslationText;
    public TextView yTranslationText;
    public TextView zTranslationText;

    public TextView rotationAngleText;
    public TextView scaleFactorText;

    /**
     * Used by the system when the fragment is recreated. The result is then null.
     */
    public BRSRTCRValuesFragment(){
        this(null);
    }

    /**
     * Costruttore costruisce il fragment che contiene i parametri
     * calcolati
     * @param result parametri calcolati
     */
    public BRSRTCRValuesFragment(RSRTBaricentricResultModel result){
        super();
        this.result = result;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout._1_21_9_22__fragment__book__reference_system__rototranslation__calculation__results__values, container, false);
        // Early return: with a null result no view is looked up and no label text is set, so every
        // TextView field stays null and the page shows only what the layout file itself holds.
        if(null == result) {
            return view;
        }

        xTranslationText = (TextView) view.findViewById(R.id.x_tvXTranslation);
        yTranslationText = (TextView) view.findViewById(R.id.x_tvYTranslation);
        zTranslationText = (TextView) view.findViewById(R.id.x_tvZTranslation);
        rotationAngleText = (TextView) view.findViewById(R.id.x_tvRotationAngle);
        scaleFactorText = (TextView) view.findViewById(R.id.x_tvScaleFactor);

        // Labels are filled only on this path, after the null check, so they are replaced from
        // Application.String only when there are values to show beside them.
        translationTitleText = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__TRANSLATION_TITLE);
        translationTitleText.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__TRANSLATION_TITLE);

        translationSubtitleText = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__TRANSLATION_TITLE_SUB);
        translationSubtitleText.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__TRANSLATION_TITLE_SUB);

        rotationTitleText = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_TITLE);
        rotationTitleText.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_TITLE);

        rotationSubtitleText = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_TITLE_SUB);
        rotationSubtitleText.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_TITLE_SUB);

        rotationAngleLabelText = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_ANGLE);
        rotationAngleLabelText.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_ANGLE);

        scaleTitleText = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__SCALE_TITLE);
        scaleTitleText.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__SCALE_TITLE);

        scaleSubtitleText = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__SCALE_TITLE_SUB);
        scaleSubtitleText.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__SCALE_TITLE_SUB);

        // All three translation components come from this one point object.
        Point3DGmtModel translationPoint = result.getTranslationPoint();

        // Every value goes through TextViewFormatter with the same first argument, 3, so all
        // numbers on this page share one format.
        TextViewFormatter.setFormattedText(3, translationPoint.getX(), xTranslationText);
        TextViewFormatter.setFormattedText(3, translationPoint.getY(), yTranslationText);
        TextViewFormatter.setFormattedText(3, translationPoint.getZ(), zTranslationText);

        // The rotation angle is converted with toGAngle first, and the text shows that converted
        // angle's getGradiants value rather than the raw result angle.
        GAngleModel angle = result.getRotationAngle().toGAngle();
        TextViewFormatter.setFormattedText(3, angle.getGradiants(), rotationAngleText);

        // The scale factor is taken straight from the result with no conversion.
        TextViewFormatter.setFormattedText(3, result.getScaleFactor(), scaleFactorText);

        return view;
    }
}
