/*
 * Displays the outcome of a baricentric roto-translation calculation under translated titles: the
 * X, Y and Z of the translation point, the rotation angle and the scale factor. All data comes
 * from the RSRTBaricentricResultModel given to the constructor. onCreateView reads it once, so the
 * screen shows the result as it was at view creation. Every number goes through
 * TextViewFormatter.setFormattedText with the same first argument, 3, so the five values share one
 * format.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.R;

import unnamed.TextViewFormatter;

public class BRSRTCRValuesFragment extends ABookFragment {

    //Viste
    public TextView translationTitleView;
    public TextView translationSubtitleView;

    public TextView xTranslationView;
    public TextView yTranslationView;
    public TextView zTranslationView;

    public TextView rotationTitleView;
    public TextView rotationSubtitleView;

    public TextView rotationAngleView;
    public TextView rotationAngleTitleView;

    public TextView scaleTitleView;
    public TextView scaleSubtitleView;
    public TextView scaleFactorView;

    //Risultato
    public RSRTBaricentricResultModel baricentricResult;

    /**
     * Used by the system when the fragment is recreated. The result is then null.
     */
    public BRSRTCRValuesFragment() {
    }

    public BRSRTCRValuesFragment(RSRTBaricentricResultModel baricentricResult) {
        this.baricentricResult = baricentricResult;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        //Creo la view
        final View view = inflater.inflate(R.layout._2_22_4_11__fragment__book__reference_system__rototranslation__calculation__results__values, container, false);

        // Without a result the inflated layout is returned as is: titles keep the layout's text
        // and every view field below stays null, which is what a recreated fragment shows.
        if (baricentricResult == null)
            return view;

        // These five views receive the numbers only at the end, after all titles are set.
        xTranslationView = (TextView) view.findViewById(R.id.x_tvXTranslation);
        yTranslationView = (TextView) view.findViewById(R.id.x_tvYTranslation);
        zTranslationView = (TextView) view.findViewById(R.id.x_tvZTranslation);

        rotationAngleView = (TextView) view.findViewById(R.id.x_tvRotationAngle);

        scaleFactorView = (TextView) view.findViewById(R.id.x_tvScaleFactor);

        //String
        translationTitleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__TRANSLATION_TITLE);
        // Title texts come from Application.String at runtime, replacing the layout's text, with
        // the same find-then-set pattern for all seven labels.
        translationTitleView.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__TRANSLATION_TITLE);

        translationSubtitleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__TRANSLATION_TITLE_SUB);
        translationSubtitleView.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__TRANSLATION_TITLE_SUB);

        rotationTitleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_TITLE);
        rotationTitleView.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_TITLE);

        rotationSubtitleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_TITLE_SUB);
        rotationSubtitleView.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_TITLE_SUB);

        rotationAngleTitleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_ANGLE);
        rotationAngleTitleView.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_ANGLE);

        scaleTitleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__SCALE_TITLE);
        scaleTitleView.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__SCALE_TITLE);

        scaleSubtitleView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__SCALE_TITLE_SUB);
        scaleSubtitleView.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__SCALE_TITLE_SUB);

        //Riempo i dati
        PointGmtModel po = baricentricResult.getTranslationPoint();

        // X, Y and Z are each read from the single translation point fetched just above and
        // written to their own view.
        TextViewFormatter.setFormattedText(3, po.getX(), xTranslationView);
        TextViewFormatter.setFormattedText(3, po.getY(), yTranslationView);
        TextViewFormatter.setFormattedText(3, po.getZ(), zTranslationView);

        // The rotation is first converted with toGAngle, and the shown value is what getGradiants
        // returns on that converted angle.
        final GAngleModel rotationAngle = baricentricResult.getRotationAngle().toGAngle();
        TextViewFormatter.setFormattedText(3, rotationAngle.getGradiants(), rotationAngleView);

        // The scale factor is written as the result returns it, with no conversion.
        TextViewFormatter.setFormattedText(3, baricentricResult.getScaleFactor(), scaleFactorView);

        // Reached only after every label and value is set, unlike the early return for a missing
        // result.
        return view;
    }
}
