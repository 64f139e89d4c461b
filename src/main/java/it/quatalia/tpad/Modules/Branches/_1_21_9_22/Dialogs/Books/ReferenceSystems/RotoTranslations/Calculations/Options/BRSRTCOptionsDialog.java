/*
 * Second step of a rototranslation calculation: the user picks three independent options, each
 * from a pair of mutually exclusive checkboxes (scale variation, 2D or 3D, weights). Row taps and
 * checkbox listeners keep exactly one box per pair checked and write the choice into three
 * nullable Booleans. The confirm button becomes visible once all three Booleans are set.
 * Confirming copies them into the calculation and runs resolve() on a background thread, with a
 * progress dialog shown. Success dismisses this dialog. A null result shows this dialog again with
 * an error alert, so the user can change the options and retry.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ReferenceSystems.RotoTranslations.Calculations.Options;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;
import it.quatalia.tpad.R;

public class BRSRTCOptionsDialog extends ABookDialog {

    /**
     * Stays null when the constructor bails out early; in that case getCalculation returns null.
     */
    public BRSRTCalculationModel calculation;
    public GridLayout withoutScaleVariationLayout, withScaleVariationLayout, transform2DLayout, transform3DLayout, transformationWithoutWeightsLayout, transformationWithWeightsLayout;
    public CheckBox withoutScaleVariationBox, withScaleVariationBox, transform2DBox, transform3DBox, transformationWithoutWeightsBox, transformationWithWeightsBox;
    /**
     * Null means that pair has no choice yet. invalidate keeps the confirm button hidden while any
     * of the three is null.
     */
    public Boolean isWithScaleVariation, is3DTransformation, areWeightsUsed;
    /**
     * Kept across confirm clicks so that a second confirm dismisses the previous progress dialog
     * before creating a new one.
     */
    public ProgressDialog progressDialog;
    /**
     * A single flag shared by all three pairs. While it is true, checkbox listeners return at
     * once, so the programmatic uncheck of a partner box is not undone by that box's own listener.
     */
    public boolean updating;
    public TextView scaleFactorLabel;
    public TextView withoutScaleVariationLabel, withScaleVariationLabel, transform2DLabel, transform3DLabel, withoutScaleVariationSubLabel, withScaleVariationSubLabel, transform2DSubLabel, transform3DSubLabel, titleView2;

    /**
     * The switch in linkExclusiveCheckBox handles the six concrete values. UNKNOWN would leave
     * every Boolean unchanged.
     */
    public enum CalculationOption {
        UNKNOWN,
        WITHOUT_SCALE_VARIATION,
        WITH_SCALE_VARIATION,
        _2D_TRANSFORMATION,
        _3D_TRANSFORMATION,
        TRANSFORMATION_WITHOUT_WEIGHTS,
        TRANSFORMATION_WITH_WEIGHTS,
    }

    /**
     * Class Constructor
     *
     * @param calculation : rototranslation calculation to set
     */
    public BRSRTCOptionsDialog(BRSRTCalculationModel calculation) {
        super();

        // A missing calculation, or one with no points, closes the dialog before any content view
        // or listener exists. All fields except the Booleans' defaults stay null.
        if (calculation == null || calculation.getPointsSize() < 1) {
            this.dismiss();
            return;
        }
        this.calculation = calculation;

        this.setContentView(R.layout._1_21_9_22__dialog__book__reference_system__rototranslation__calculation__options);

        // The " (2/3)" suffix marks this dialog as the second of three calculation steps.
        this.setTitle(Application.String.BRSRTCOPTION__TITLE_DIALOG_CALCULATION + " (2/3)");
        this.setSubTitle(Application.String.BRSRTCOPTION__TITLE_ROTOTRANSLATION_SUB_2);
        this.setConfirmButtonText(Application.String.PROCEED);

        withoutScaleVariationLayout = findViewById(R.id.x_glWithoutScaleVariation);
        withScaleVariationLayout = findViewById(R.id.x_glWithScaleVariation);
        transform2DLayout = findViewById(R.id.x_gl2DTransformation);
        transform3DLayout = findViewById(R.id.x_gl3DTransformation);
        transformationWithoutWeightsLayout = findViewById(R.id.x_glTransformationWithoutWeights);
        transformationWithWeightsLayout = findViewById(R.id.x_glTransformationWithWeights);

        withoutScaleVariationBox = findViewById(R.id.x_cbWithoutScaleVariation);
        withScaleVariationBox = findViewById(R.id.x_cbWithScaleVariation);
        transform2DBox = findViewById(R.id.x_cb2DTransformation);
        transform3DBox = findViewById(R.id.x_cb3DTransformation);
        transformationWithoutWeightsBox = findViewById(R.id.x_cbTransformationWithoutWeights);
        transformationWithWeightsBox = findViewById(R.id.x_cbTransformationWithWeights);

        scaleFactorLabel = findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__SCALE_FACTOR);
        scaleFactorLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__SCALE_FACTOR);

        withoutScaleVariationLabel = findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITHOUT_SCALE_VARIATION);
        withoutScaleVariationLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITHOUT_SCALE_VARIATION);
        withoutScaleVariationSubLabel = findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITHOUT_SCALE_VARIATION_SUB);
        withoutScaleVariationSubLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITHOUT_SCALE_VARIATION_SUB);

        withScaleVariationLabel = findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITH_VARIATION_SCALE);
        withScaleVariationLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITH_VARIATION_SCALE);
        withScaleVariationSubLabel = findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITH_VARIATION_SCALE_SUB);
        withScaleVariationSubLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITH_VARIATION_SCALE_SUB);

        transform2DLabel = findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_2D);
        transform2DLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_2D);
        transform2DSubLabel = findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_2D_SUB);
        transform2DSubLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_2D_SUB);

        transform3DLabel = findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_3D);
        transform3DLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_3D);
        transform3DSubLabel = findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_3D_SUB);
        transform3DSubLabel.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_3D_SUB);

        // A tap anywhere on a row checks its box. If the box is already checked, Android's
        // CompoundButton fires no change event, so nothing happens.
        this.linkLayoutToCheckBox(this.withoutScaleVariationLayout, this.withoutScaleVariationBox);
        this.linkLayoutToCheckBox(this.withScaleVariationLayout, this.withScaleVariationBox);
        this.linkLayoutToCheckBox(this.transform2DLayout, this.transform2DBox);
        this.linkLayoutToCheckBox(this.transform3DLayout, this.transform3DBox);
        this.linkLayoutToCheckBox(this.transformationWithoutWeightsLayout, transformationWithoutWeightsBox);
        this.linkLayoutToCheckBox(this.transformationWithWeightsLayout, this.transformationWithWeightsBox);

        // Each pair is linked in both directions, so either box can be the one that clears its
        // partner.
        this.linkExclusiveCheckBox(this.withoutScaleVariationBox, this.withScaleVariationBox, CalculationOption.WITHOUT_SCALE_VARIATION);
        this.linkExclusiveCheckBox(this.withScaleVariationBox, this.withoutScaleVariationBox, CalculationOption.WITH_SCALE_VARIATION);
        this.linkExclusiveCheckBox(this.transform2DBox, this.transform3DBox, CalculationOption._2D_TRANSFORMATION);
        this.linkExclusiveCheckBox(this.transform3DBox, this.transform2DBox, CalculationOption._3D_TRANSFORMATION);
        this.linkExclusiveCheckBox(this.transformationWithoutWeightsBox, this.transformationWithWeightsBox, CalculationOption.TRANSFORMATION_WITHOUT_WEIGHTS);
        this.linkExclusiveCheckBox(this.transformationWithWeightsBox, this.transformationWithoutWeightsBox, CalculationOption.TRANSFORMATION_WITH_WEIGHTS);

        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Booleans are copied as they are. The button is only visible once all three
                // are non-null, so a visible confirm implies they are set.
                BRSRTCOptionsDialog.this.calculation.setIs3DTransformation(BRSRTCOptionsDialog.this.is3DTransformation);
                BRSRTCOptionsDialog.this.calculation.setIsWithScaleVariation(BRSRTCOptionsDialog.this.isWithScaleVariation);
                BRSRTCOptionsDialog.this.calculation.setAreWeightsUsed(BRSRTCOptionsDialog.this.areWeightsUsed);

                if (BRSRTCOptionsDialog.this.progressDialog != null) {
                    BRSRTCOptionsDialog.this.progressDialog.dismiss();
                }

                // The progress dialog is non-cancelable (last argument false), so the user waits
                // for the background result.
                BRSRTCOptionsDialog.this.progressDialog = ProgressDialogController.create("", Application.String.BRSRTCOPTION__MESSAGE_CALCULATION_IN_PROGRESS + "...", null, false);
                if (BRSRTCOptionsDialog.this.progressDialog != null) {
                    BRSRTCOptionsDialog.this.progressDialog.show();
                }

                // Hidden rather than dismissed, so the failure path can show this same dialog
                // again with its current selections.
                BRSRTCOptionsDialog.this.hide();

                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // resolve() runs off the UI thread. A null return is the failure signal,
                        // and every view change after it is posted back with runOnForeground.
                        if (BRSRTCOptionsDialog.this.calculation.resolve() == null) {
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    // This dialog is restored before the progress dialog is
                                    // dismissed and the error alert is shown, so the alert appears
                                    // on top of it.
                                    BRSRTCOptionsDialog.this.show();
                                    if (BRSRTCOptionsDialog.this.progressDialog != null) {
                                        BRSRTCOptionsDialog.this.progressDialog.dismiss();
                                    }

                                    Dialog dialog = AlertDialogController.createError(Application.String.BRSRTCOPTION__TITLE_DIALOG_CALCULATION,
                                            Application.String.BRSRTCOPTION__BODY_DIALOG_CALCULATION, null);
                                    if (dialog != null) {
                                        dialog.show();
                                    }
                                }
                            });
                            return;
                        }

                        // On success, both the progress dialog and this dialog are closed; the
                        // calculation object keeps the options set above.
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                if (BRSRTCOptionsDialog.this.progressDialog != null) {
                                    BRSRTCOptionsDialog.this.progressDialog.dismiss();
                                }

                                BRSRTCOptionsDialog.this.dismiss();
                            }
                        });
                    }
                });
            }
        });

        // The Booleans are still null here, so the confirm button starts hidden. The three
        // setChecked calls below each fire a listener that sets one Boolean and calls invalidate
        // again. After the third call, the button becomes visible.
        this.invalidate();

        if (!calculation.getIsWithScaleVariation())
            this.withoutScaleVariationBox.setChecked(true);
        else
            this.withScaleVariationBox.setChecked(true);

        if (!calculation.getIs3DTransformation())
            this.transform2DBox.setChecked(true);
        else
            this.transform3DBox.setChecked(true);

        if (!calculation.getAreWeightsUsed())
            this.transformationWithoutWeightsBox.setChecked(true);
        else
            this.transformationWithWeightsBox.setChecked(true);
    }


    /***
     * Method for invalidate dialog (update buttons)
     */
    public final void invalidate() {
        // Visible only when every pair has a choice. For example, after scale and 2D/3D are chosen
        // but weights is still null, the button stays hidden.
        this.setIsConfirmButtonVisible(this.isWithScaleVariation != null && this.is3DTransformation != null && this.areWeightsUsed != null);
    }

    /***
     * Method for get rototranslation calculation
     *
     * @return rototranslation calculation
     */
    @Nullable
    public BRSRTCalculationModel getCalculation() {
        // Null if the constructor rejected a null calculation or one with fewer than 1 point.
        return this.calculation;
    }

    /***
     * Method for link checkbox with grid layout (click)
     *
     * @param gridLayout : grid layout
     * @param checkBox   : checkbox
     */
    public final boolean linkLayoutToCheckBox(GridLayout gridLayout, final CheckBox checkBox) {
        // Returns false without side effects if either view is missing. The constructor ignores
        // the result.
        if (gridLayout == null || checkBox == null)
            return false;

        // Setting the box to checked goes through the box's own change listener, so a row tap
        // applies the same exclusivity and Boolean update as a direct check.
        gridLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox.setChecked(true);
            }
        });

        return true;
    }

    /***
     * Method for link exclusive checkbox buttons (disable one when the other one is enabled and the other way round)
     *
     * @param checkBox1  : first checkbox
     * @param checkBox2  : second checkbox
     * @param calcOption : calculation option
     * @return <code>true</code> if process success; otherwise <code>false</code>
     */
    public final boolean linkExclusiveCheckBox(CheckBox checkBox1, final CheckBox checkBox2, final CalculationOption calcOption) {
        // Registers a listener on checkBox1 only. The reverse direction needs a second call with
        // the arguments swapped, as the constructor does.
        if (checkBox1 == null || checkBox2 == null)
            return false;

        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Returns early while another listener is clearing its partner, so that partner's
                // uncheck is neither undone nor recorded.
                if (BRSRTCOptionsDialog.this.updating)
                    return;

                // A direct uncheck is undone, so each pair keeps its selection, as with a row tap.
                if (!b) {
                    compoundButton.setChecked(true);
                    return;
                }

                // Example: checking the 3D box sets updating and unchecks 2D. The 2D listener
                // returns early because of the flag. Then is3DTransformation becomes true, the
                // flag is cleared, and invalidate runs.
                updating = true;
                checkBox2.setChecked(false);

                // Only the Boolean for this box's pair changes; the other two keep their values.
                switch (calcOption) {
                    case _2D_TRANSFORMATION:
                        BRSRTCOptionsDialog.this.is3DTransformation = false;
                        break;
                    case _3D_TRANSFORMATION:
                        BRSRTCOptionsDialog.this.is3DTransformation = true;
                        break;
                    case WITH_SCALE_VARIATION:
                        BRSRTCOptionsDialog.this.isWithScaleVariation = true;
                        break;
                    case WITHOUT_SCALE_VARIATION:
                        BRSRTCOptionsDialog.this.isWithScaleVariation = false;
                        break;
                    case TRANSFORMATION_WITH_WEIGHTS:
                        BRSRTCOptionsDialog.this.areWeightsUsed = true;
                        break;
                    case TRANSFORMATION_WITHOUT_WEIGHTS:
                        BRSRTCOptionsDialog.this.areWeightsUsed = false;
                        break;
                }

                // The flag is cleared before invalidate, so later user taps are handled normally.
                updating = false;
                BRSRTCOptionsDialog.this.invalidate();
            }
        });

        return true;
    }
}
