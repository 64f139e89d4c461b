/*
 * Shows the outcome of a barycentric roto-translation calculation: the X, Y and Z translation, the
 * rotation angle and the scale factor, each under a heading and subtitle taken from
 * Application.String. The result comes in through the constructor and is only read in
 * onCreateView. Without a result, the inflated layout is returned untouched, so no view is looked
 * up and no text is set.
 */
package it.quatalia.tpad.Modules.Root.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.Modules.Root.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;

import unnamed.TextViewFormatter;

public class BRSRTCRValuesFragment extends ABookFragment{
   
    public TextView
        translationTitleView, translationSubView,
        rotationTitleView, rotationSubView, rotationAngleLabelView ,
        scaleTitleView, scaleSubView,
        xTranslationView, yTranslationView, zTranslationView, 
        rotationAngleView, scaleFactorView;

    public RSRTBaricentricResultModel
        result;



    /**
     * Used by the system when the fragment is recreated. The result is then null.
     */
    public BRSRTCRValuesFragment(){
        // Delegates with null, which sends onCreateView down its early return when the fragment is
        // rebuilt.
        this(null);
    }

    public BRSRTCRValuesFragment(RSRTBaricentricResultModel result){
        super();

        this.result = result;
    }



    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment__book__reference_system__rototranslation__calculation__results__values, container, false);

        // Guards every later read of result; returning here leaves all view fields null and the
        // layout showing whatever its resource defines.
        if(this.result == null){
            return view;
        }

        // The value views are only bound here, after the null check, and are filled at the end
        // once all the labels have their text.
        this.xTranslationView = view.findViewById(R.id.x_tvXTranslation);
        this.yTranslationView = view.findViewById(R.id.x_tvYTranslation);
        this.zTranslationView = view.findViewById(R.id.x_tvZTranslation);
        this.rotationAngleView = view.findViewById(R.id.x_tvRotationAngle);
        this.scaleFactorView = view.findViewById(R.id.x_tvScaleFactor);

        // Each label is found and given its text at once, so a view id missing from the layout
        // fails on the line that uses it.
        this.translationTitleView = view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__TRANSLATION_TITLE);
        this.translationTitleView.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__TRANSLATION_TITLE);

        this.translationSubView = view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__TRANSLATION_TITLE_SUB);
        this.translationSubView.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__TRANSLATION_TITLE_SUB);

        this.rotationTitleView = view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_TITLE);
        this.rotationTitleView.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_TITLE);

        this.rotationSubView = view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_TITLE_SUB);
        this.rotationSubView.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_TITLE_SUB);

        this.rotationAngleLabelView = view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_ANGLE);
        this.rotationAngleLabelView.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__ROTATION_ANGLE);

        this.scaleTitleView = view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__SCALE_TITLE);
        this.scaleTitleView.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__SCALE_TITLE);

        this.scaleSubView = view.findViewById(R.id.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__SCALE_TITLE_SUB);
        this.scaleSubView.setText(Application.String.FRAGMENT_BOOK_ROTOTRANSLATION_CALCULATION_RESULT__SCALE_TITLE_SUB);



        // The translation is one point whose X, Y and Z are shown in separate views; every value
        // in this fragment passes 3 as the formatter's first argument, so all five share that
        // setting.
        PointGmtModel rpprTranslation = this.result.getTranslationPoint();
        TextViewFormatter.setFormattedText(3, rpprTranslation.getX(), this.xTranslationView);
        TextViewFormatter.setFormattedText(3, rpprTranslation.getY(), this.yTranslationView);
        TextViewFormatter.setFormattedText(3, rpprTranslation.getZ(), this.zTranslationView);

        // The rotation angle is converted with toGAngle and shown through getGradiants rather than
        // in the form the result stores it.
        GAngleModel rpprRotAngle = this.result.getRotationAngle().toGAngle();
        TextViewFormatter.setFormattedText(3, rpprRotAngle.getGradiants(), this.rotationAngleView);

        // The scale factor is read straight from the result with no conversion.
        TextViewFormatter.setFormattedText(3, this.result.getScaleFactor(), this.scaleFactorView);

        return view;
    }
}
