/*
 * Second step of a rototranslation calculation: the user picks three binary options (scale
 * variation, 2D or 3D, weights) from paired checkboxes. Each pair behaves like a radio group:
 * checking one box unchecks its partner, and a re-entrancy flag keeps the partner's listener from
 * reacting. Each accepted change writes a nullable Boolean field, and confirm is shown only once
 * all three are non-null. On confirm, the choices are copied into the calculation model and solved
 * on a background thread while a progress dialog is shown. The dialog is shown again with an error
 * on failure and dismissed on success.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ReferenceSystems.RotoTranslations.Calculations.Options;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;
import it.quatalia.tpad.R;

/**
 * Dialog used to let user insert some parameters for a calculation of rototranslation.
 */
public class BRSRTCOptionsDialog extends ABookDialog {
    /**
     * Each option is a GridLayout row that wraps its CheckBox and labels; the indentation groups
     * each row's children under it.
     */
    public GridLayout withoutScaleVariationGrid;
        public CheckBox withoutScaleVariationBox;
        public TextView withoutScaleVariationLabel;
        public TextView withoutScaleVariationSubLabel;
    public GridLayout withScaleVariationGrid;
        public CheckBox withScaleVariationBox;
        public TextView withScaleVariationLabel;
        public TextView withScaleVariationSubLabel;
    public GridLayout transformation2DGrid;
        public CheckBox transformation2DBox;
        public TextView transformation2DLabel;
        public TextView transformation2DSubLabel;
    public GridLayout transformation3DGrid;
        public CheckBox transformation3DBox;
        public TextView transformation3DLabel;
        public TextView transformation3DSubLabel;
    public GridLayout transformationWithoutWeightsGrid;
        public CheckBox transformationWithoutWeightsBox;
    public GridLayout transformationWithWeightsGrid;
        public CheckBox transformationWithWeightsBox;
    public TextView headerText;
    public TextView scaleFactorLabel;

    public BRSRTCalculationModel calculation;
    /**
     * These stay null until a box of their pair is accepted by linkCheckBox, so null means "not
     * chosen yet" and keeps confirm hidden.
     */
    public Boolean is3DTransformation;
    public Boolean isWithScaleVariation;
    public Boolean areWeightsUsed;
    /**
     * Set while linkCheckBox unchecks a partner box, so the partner's listener ignores that
     * programmatic change.
     */
    public boolean updating;

    /**
     * Kept in a field so the confirm handler and both background callbacks can dismiss the same
     * progress dialog.
     */
    public ProgressDialog progressDialog;

    public BRSRTCOptionsDialog(BRSRTCalculationModel calculation) {
        super();

        // With no calculation or no points, nothing is inflated and the dialog is dismissed at the
        // end; getCalculation() then returns null.
        if (calculation != null && calculation.getPointsSize() >= 1) {
            this.calculation = calculation;

            setContentView(R.layout._2_22_4_11__dialog__book__reference_system__rototranslation__calculation__options);

            // "(2/3)" marks this dialog as the second of three steps.
            setTitle(Application.String.BRSRTCOPTION__TITLE_DIALOG_CALCULATION + " (2/3)");
            setSubTitle(Application.String.BRSRTCOPTION__TITLE_ROTOTRANSLATION_SUB_2);
            setConfirmButtonText(Application.String.PROCEED);


            //-- Initialize GUI components
            withoutScaleVariationGrid = (GridLayout) findViewById(R.id.x_glWithoutScaleVariation);
            withScaleVariationGrid = (GridLayout) findViewById(R.id.x_glWithScaleVariation);
            transformation2DGrid = (GridLayout) findViewById(R.id.x_gl2DTransformation);
            transformation3DGrid = (GridLayout) findViewById(R.id.x_gl3DTransformation);
            transformationWithoutWeightsGrid = (GridLayout) findViewById(R.id.x_glTransformationWithoutWeights);
            transformationWithWeightsGrid = (GridLayout) findViewById(R.id.x_glTransformationWithWeights);

            withoutScaleVariationBox = (CheckBox) findViewById(R.id.x_cbWithoutScaleVariation);
            withScaleVariationBox = (CheckBox) findViewById(R.id.x_cbWithScaleVariation);
            transformation2DBox = (CheckBox) findViewById(R.id.x_cb2DTransformation);
            transformation3DBox = (CheckBox) findViewById(R.id.x_cb3DTransformation);
            transformationWithoutWeightsBox = (CheckBox) findViewById(R.id.x_cbTransformationWithoutWeights);
            transformationWithWeightsBox = (CheckBox) findViewById(R.id.x_cbTransformationWithWeights);


            //-- Initialize TextViews
            scaleFactorLabel = (TextView) findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__SCALE_FACTOR);
            // Label texts come from Application.String at runtime rather than from the layout.
            scaleFactorLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__SCALE_FACTOR);

            withoutScaleVariationLabel = (TextView) findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITHOUT_SCALE_VARIATION);
            withoutScaleVariationLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITHOUT_SCALE_VARIATION);

            withoutScaleVariationSubLabel = (TextView) findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITHOUT_SCALE_VARIATION_SUB);
            withoutScaleVariationSubLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITHOUT_SCALE_VARIATION_SUB);

            withScaleVariationLabel = (TextView) findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITH_VARIATION_SCALE);
            withScaleVariationLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITH_VARIATION_SCALE);

            withScaleVariationSubLabel = (TextView) findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITH_VARIATION_SCALE_SUB);
            withScaleVariationSubLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITH_VARIATION_SCALE_SUB);

            transformation2DLabel = (TextView) findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_2D);
            transformation2DLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_2D);

            transformation2DSubLabel = (TextView) findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_2D_SUB);
            transformation2DSubLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_2D_SUB);

            transformation3DLabel = (TextView) findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_3D);
            transformation3DLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_3D);

            transformation3DSubLabel = (TextView) findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_3D_SUB);
            transformation3DSubLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_3D_SUB);


            //-- Set options
            linkGridToCheckBox(withoutScaleVariationGrid, withoutScaleVariationBox);
            linkGridToCheckBox(withScaleVariationGrid, withScaleVariationBox);
            linkGridToCheckBox(transformation2DGrid, transformation2DBox);
            linkGridToCheckBox(transformation3DGrid, transformation3DBox);
            linkGridToCheckBox(transformationWithoutWeightsGrid, transformationWithoutWeightsBox);
            linkGridToCheckBox(transformationWithWeightsGrid, transformationWithWeightsBox);

            // Each pair is linked in both directions, and the option tells the listener which
            // field to set and to what value.
            linkCheckBox(withoutScaleVariationBox, withScaleVariationBox, CalculationOption.WITHOUT_SCALE_VARIATION);
            linkCheckBox(withScaleVariationBox, withoutScaleVariationBox, CalculationOption.WITH_SCALE_VARIATION);
            linkCheckBox(transformation2DBox, transformation3DBox, CalculationOption._2D_TRANSFORMATION);
            linkCheckBox(transformation3DBox, transformation2DBox, CalculationOption._3D_TRANSFORMATION);
            linkCheckBox(transformationWithoutWeightsBox, transformationWithWeightsBox, CalculationOption.TRANSFORMATION_WITHOUT_WEIGHTS);
            linkCheckBox(transformationWithWeightsBox, transformationWithoutWeightsBox, CalculationOption.TRANSFORMATION_WITH_WEIGHTS);


            // Confirm copies the options into the model, swaps in a new progress dialog, hides
            // this dialog and solves in the background.
            setOnConfirmButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //-- Apply options to calculation model
                    calculation.setIs3DTransformation(is3DTransformation);
                    calculation.setIsWithScaleVariation(isWithScaleVariation);
                    calculation.setAreWeightsUsed(areWeightsUsed);


                    // Any earlier progress dialog is dismissed first, so a repeated confirm
                    // doesn't leave an old one on screen.
                    if (BRSRTCOptionsDialog.this.progressDialog != null) {
                        BRSRTCOptionsDialog.this.progressDialog.dismiss();
                    }

                    BRSRTCOptionsDialog.this.progressDialog = ProgressDialogController.create(
                            Application.String.BRSRTCOPTION__MESSAGE_CALCULATION_IN_PROGRESS + "...");
                    if (BRSRTCOptionsDialog.this.progressDialog != null) {
                        BRSRTCOptionsDialog.this.progressDialog.show();
                    }

                    // hide() rather than dismiss() keeps the dialog alive so the failure path can
                    // show it again for another attempt.
                    hide();


                    //-- Calculation
                    ThreadController.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            // A null result from resolve() is treated as failure; the UI work is
                            // posted back with runOnForeground because views must be touched on
                            // the UI thread.
                            if(calculation.resolve() == null){
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The options dialog comes back so the user can change
                                        // choices and confirm again.
                                        BRSRTCOptionsDialog.this.show();

                                        if (BRSRTCOptionsDialog.this.progressDialog != null) {
                                            BRSRTCOptionsDialog.this.progressDialog.dismiss();
                                        }

                                        Dialog errorDialog = AlertDialogController.createError(
                                                Application.String.BRSRTCOPTION__TITLE_DIALOG_CALCULATION,
                                                Application.String.BRSRTCOPTION__BODY_DIALOG_CALCULATION,
                                                null
                                        );

                                        if(errorDialog != null){
                                            errorDialog.show();
                                        }
                                    }
                                });

                                // Returning here stops the success callback below from also being
                                // posted.
                                return;
                            }

                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    if (BRSRTCOptionsDialog.this.progressDialog != null) {
                                        BRSRTCOptionsDialog.this.progressDialog.dismiss();
                                    }

                                    // Success ends this dialog for good; the solved results stay
                                    // in the calculation model passed in.
                                    BRSRTCOptionsDialog.this.dismiss();
                                }
                            });
                        }
                    });
                }
            });


            //-- Invalidate
            invalidate();


            //-- Set default options
            if (!calculation.getIsWithScaleVariation()) {
                withoutScaleVariationBox.setChecked(true);
            } else {
                withScaleVariationBox.setChecked(true);
            }

            if (!calculation.getIs3DTransformation()) {
                transformation2DBox.setChecked(true);
            } else {
                transformation3DBox.setChecked(true);
            }

            if(!calculation.getAreWeightsUsed()){
                transformationWithoutWeightsBox.setChecked(true);
            }
            else{
                transformationWithWeightsBox.setChecked(true);
            }
        } else {
            // Reached with a null calculation or zero points; no views or listeners were set up.
            dismiss();
        }
    }

    /**
     * UNKNOWN is not wired to any checkbox, and in linkCheckBox it changes no field.
     */
    public enum CalculationOption {
        UNKNOWN,
        WITHOUT_SCALE_VARIATION,
        WITH_SCALE_VARIATION,
        _2D_TRANSFORMATION,
        _3D_TRANSFORMATION,
        TRANSFORMATION_WITHOUT_WEIGHTS,
        TRANSFORMATION_WITH_WEIGHTS;

        /**
         * Returns a new array in declaration order on each call, so callers may change it freely.
         */
        public static CalculationOption[] allOptions() {
            return new CalculationOption[]{
                    UNKNOWN,
                    WITHOUT_SCALE_VARIATION,
                    WITH_SCALE_VARIATION,
                    _2D_TRANSFORMATION,
                    _3D_TRANSFORMATION,
                    TRANSFORMATION_WITHOUT_WEIGHTS,
                    TRANSFORMATION_WITH_WEIGHTS
            };
        }
    }

    /**
     * Called after every accepted checkbox change and once in the constructor before the defaults
     * are applied.
     */
    public final void invalidate() {
        // Show the "Confirm" button only once every option has been chosen.
        setIsConfirmButtonVisible(areWeightsUsed != null && is3DTransformation != null && isWithScaleVariation != null);
    }

    /**
     * Link a {@link GridLayout} to a {@link CheckBox}, allowing user a wider click area
     *
     * @return Returns {@code true} if specified components are valid ({@code != null}), {@code false} otherwise.
     */
    public final boolean linkGridToCheckBox(final GridLayout gridLayout, final CheckBox checkBox) {
        // With either view null, no listener is attached and the row tap does nothing.
        if (gridLayout != null && checkBox != null) {
            gridLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(true);
                }
            });

            return true;
        }

        return false;
    }

    /**
     * @return Returns calculation handled by this {@link BRSRTCOptionsDialog}.
     */
    @Nullable
    public BRSRTCalculationModel getCalculation() {
        // Null when the constructor dismissed the dialog because of invalid input.
        return calculation;
    }

    /**
     * Returns false and attaches nothing if either box is null; otherwise each box's listener
     * controls its partner and one option field.
     */
    public final boolean linkCheckBox(final CheckBox checkBox, final CheckBox checkBoxToLink,
                                      final CalculationOption option) {
        //? When one CheckBox of a pair is checked, the opposite's one is unchecked.

        if (checkBox == null || checkBoxToLink == null) {
            return false;
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without this guard, the partner's listener would see isChecked false from the
                // uncheck below and check itself again, undoing the switch.
                if (updating == true) {
                    return;
                }

                // A direct uncheck is undone, so each pair keeps its selection, as with a row tap.
                if (!isChecked) {
                    // Worked case: the user unchecks checked box A while partner B is unchecked; A
                    // is checked again, and that nested call, with isChecked true, unchecks the
                    // already unchecked B and sets the same field value again.
                    buttonView.setChecked(true);
                    return;
                }

                // The flag must be set before the partner is unchecked, since that call runs the
                // partner's listener at once.
                updating = true;
                checkBoxToLink.setChecked(false);

                // Only the box being checked writes its field, so each pair's field always matches
                // the box that is checked.
                switch (option) {
                    case WITHOUT_SCALE_VARIATION:
                        isWithScaleVariation = false;
                        break;
                    case WITH_SCALE_VARIATION:
                        isWithScaleVariation = true;
                        break;
                    case _2D_TRANSFORMATION:
                        is3DTransformation = false;
                        break;
                    case _3D_TRANSFORMATION:
                        is3DTransformation = true;
                        break;
                    case TRANSFORMATION_WITHOUT_WEIGHTS:
                        areWeightsUsed = false;
                        break;
                    case TRANSFORMATION_WITH_WEIGHTS:
                        areWeightsUsed = true;
                        break;
                    case UNKNOWN:
                    default:
                        break;
                }

                // Cleared before invalidate, so the next user click on any box is handled
                // normally.
                updating = false;

                invalidate();
            }
        });

        return true;
    }
}
