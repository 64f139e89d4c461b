/*
 * Shows the options step of a rototranslation calculation. It holds three pairs of mutually
 * exclusive checkboxes for scale variation, 2D or 3D, and weights, and their choices end up in
 * three Boolean fields. Tapping a row checks its box. Each box's listener clears its partner under
 * a suppress flag, stores its option and calls invalidate, which shows the confirm button only
 * when all three Booleans are set. Confirm copies the choices into the calculation, hides this
 * dialog behind a progress dialog and resolves off the UI thread. It then either reshows this
 * dialog with an error alert or dismisses it.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.ReferenceSystems.RotoTranslations.Calculations.Options;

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
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;
import it.quatalia.tpad.R;

public class BRSRTCOptionsDialog
	extends ABookDialog
{
	// ======================================================================
	// Embedded definitions
	// ======================================================================
	/**
	 * Enumeration with all kind of rototranslation option */
	public enum RototranslationOption
	{
		// Types
		/**
		 * Unknown type */
		UNKNOWN,
		/**
		 * Without scale variation */
		WITHOUT_SCALE_VARIATION,
		/**
		 * With scale variation */
		WITH_SCALE_VARIATION,
		/**
		 * 2D transformation */
		_2D_TRANSFORMATION,
		/**
		 * 3D transformation */
		_3D_TRANSFORMATION,
		/**
		 * Transformation without weights */
		TRANSFORMATION_WITHOUT_WEIGHTS,
		/**
		 * Transformation with weights */
		TRANSFORMATION_WITH_WEIGHTS;

		/**
		 * Return the full list of types
		 * @return Rototranslation types */
		public static RototranslationOption[] allOptions() {
			// Builds a new array on each call, in declaration order, so a caller can change it
			// without affecting others.
			return new RototranslationOption[] {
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
	 * All three Booleans start null and only the checkbox listeners set them, so the button stays
	 * hidden until every pair has a choice. The constructor calls this before applying defaults,
	 * which hides it at first. The default setChecked calls then go through the listeners, and the
	 * last of them shows it.
	 */
	public final void invalidate()
	{
		this.setIsConfirmButtonVisible(
			this.areWeightsUsed != null &&
			this.is3DTransformation != null &&
			this.isWithScaleVariation != null);
	}


	// ======================================================================
	// Fields
	// ======================================================================
	// Controller fields
	public BRSRTCalculationModel		calculation;
	/**
	 * Null means the pair has no choice yet. True or false records which box of the pair is
	 * checked.
	 */
	public Boolean						isWithScaleVariation;
	public Boolean						is3DTransformation;
	public Boolean						areWeightsUsed;
	/**
	 * Set while a listener clears the partner box. Without it, the partner's listener would see
	 * its uncheck, check itself again, and leave both boxes checked.
	 */
	public boolean						suppressListeners;

	// View components
	// - Normal
	public TextView					scaleFactorText;
	public TextView					withoutScaleVariationText;
	public TextView					withoutScaleVariationSubText;
	public TextView					withScaleVariationText;
	public TextView					withScaleVariationSubText;
	public TextView					transform2DText;
	public TextView					transform2DSubText;
	public TextView					transform3DText;
	public TextView					transform3DSubText;
	// - Layouts
	public GridLayout					withoutScaleVariationLayout;
	public GridLayout					withScaleVariationLayout;
	public GridLayout					transform2DLayout;
	public GridLayout					transform3DLayout;
	public GridLayout					transformationWithoutWeightsLayout;
	public GridLayout					transformationWithWeightsLayout;
	// - Checkboxes
	public CheckBox					withoutScaleVariationCheckBox;
	public CheckBox					withScaleVariationCheckBox;
	public CheckBox					transform2DCheckBox;
	public CheckBox					transform3DCheckBox;
	public CheckBox					transformationWithoutWeightsCheckBox;
	public CheckBox					transformationWithWeightsCheckBox;
	// - Labels
	public TextView					contentLabel14;
	public TextView					contentLabel13;
	public TextView					contentLabel12;
	public TextView					contentLabel11;
	public TextView					contentLabel10;
	public TextView					contentLabel5;

	/**
	 * Replaced on each confirm. Any earlier instance is dismissed first so repeated confirms do
	 * not stack progress dialogs.
	 */
	public ProgressDialog				calculationProgressDialog;
	public TextView					infoText;

	// ======================================================================
	// Caller methods
	// ======================================================================
	/**
	 * Dialog Options to calculate a rototranslation */
	public BRSRTCOptionsDialog(BRSRTCalculationModel calculation)
	{
		// Super
		super();

		// Check calculation object
		if (calculation == null || calculation.getPointsSize() < 1)
		{
			// Dismiss
			this.dismiss();

			// Quit
			return;
		}

		// Store the calculation
		this.calculation = calculation;

		// Configure view
		this.setContentView(R.layout.dialog__book__reference_system__rototranslation__calculation__options);
		// The layout is set only after the calculation passes the null and point-count check. When
		// the check fails, the dialog is dismissed with no content and every field here stays
		// null. The title marks this as step 2 of 3.
		this.setTitle(Application.String.BRSRTCOPTION__TITLE_DIALOG_CALCULATION + " (2/3)");
		this.setSubTitle(Application.String.BRSRTCOPTION__TITLE_ROTOTRANSLATION_SUB_2);
		this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
		this.setConfirmButtonText(Application.String.PROCEED);

		// UI Components
		// - Layouts
		this.withoutScaleVariationLayout			= this.findViewById(R.id.x_glWithoutScaleVariation);
		this.withScaleVariationLayout				= this.findViewById(R.id.x_glWithScaleVariation);
		this.transform2DLayout						= this.findViewById(R.id.x_gl2DTransformation);
		this.transform3DLayout						= this.findViewById(R.id.x_gl3DTransformation);
		this.transformationWithoutWeightsLayout	 	= this.findViewById(R.id.x_glTransformationWithoutWeights);
		this.transformationWithWeightsLayout	 	= this.findViewById(R.id.x_glTransformationWithWeights);
		// - Checkboxes
		this.withoutScaleVariationCheckBox			= this.findViewById(R.id.x_cbWithoutScaleVariation);
		this.withScaleVariationCheckBox				= this.findViewById(R.id.x_cbWithScaleVariation);
		this.transform2DCheckBox					= this.findViewById(R.id.x_cb2DTransformation);
		this.transform3DCheckBox					= this.findViewById(R.id.x_cb3DTransformation);
		this.transformationWithoutWeightsCheckBox	= this.findViewById(R.id.x_cbTransformationWithoutWeights);
		this.transformationWithWeightsCheckBox		= this.findViewById(R.id.x_cbTransformationWithWeights);

		// - Normal text
		this.scaleFactorText = this.findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__SCALE_FACTOR);
		this.scaleFactorText.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__SCALE_FACTOR);

		// - Content labels
		this.contentLabel14		= this.findViewById(R.id.dialog__book__reference_system__rototranslation__calculation__options__content__tv_14);
		this.contentLabel13		= this.findViewById(R.id.dialog__book__reference_system__rototranslation__calculation__options__content__tv_13);
		this.contentLabel12		= this.findViewById(R.id.dialog__book__reference_system__rototranslation__calculation__options__content__tv_12);
		this.contentLabel11		= this.findViewById(R.id.dialog__book__reference_system__rototranslation__calculation__options__content__tv_11);
		this.contentLabel10		= this.findViewById(R.id.dialog__book__reference_system__rototranslation__calculation__options__content__tv_10);
		this.contentLabel5		= this.findViewById(R.id.dialog__book__reference_system__rototranslation__calculation__options__content__tv_5);

		this.contentLabel14.setText(Application.String.dialog__book__reference_system__rototranslation__calculation__options__content__tv_14);
		this.contentLabel13.setText(Application.String.dialog__book__reference_system__rototranslation__calculation__options__content__tv_13);
		this.contentLabel12.setText(Application.String.dialog__book__reference_system__rototranslation__calculation__options__content__tv_12);
		this.contentLabel11.setText(Application.String.dialog__book__reference_system__rototranslation__calculation__options__content__tv_11);
		this.contentLabel10.setText(Application.String.dialog__book__reference_system__rototranslation__calculation__options__content__tv_10);
		this.contentLabel5.setText(Application.String.dialog__book__reference_system__rototranslation__calculation__options__content__tv_5);

		// - Normal
		this.withoutScaleVariationText		= this.findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITHOUT_SCALE_VARIATION);
		this.withoutScaleVariationSubText	= this.findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITHOUT_SCALE_VARIATION_SUB);
		this.withScaleVariationText			= this.findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITH_VARIATION_SCALE);
		this.withScaleVariationSubText		= this.findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITH_VARIATION_SCALE_SUB);
		this.transform2DText				= this.findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_2D);
		this.transform2DSubText				= this.findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_2D_SUB);
		this.transform3DText				= this.findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_3D);
		this.transform3DSubText				= this.findViewById(R.id.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_3D_SUB);

		this.withoutScaleVariationText.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITHOUT_SCALE_VARIATION);
		this.withoutScaleVariationSubText.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITHOUT_SCALE_VARIATION_SUB);
		this.withScaleVariationText.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITH_VARIATION_SCALE);
		this.withScaleVariationSubText.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__WITH_VARIATION_SCALE_SUB);
		this.transform2DText.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_2D);
		this.transform2DSubText.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_2D_SUB);
		this.transform3DText.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_3D);
		this.transform3DSubText.setText(Application.String.DIALOG_BOOK_CALCULATE_ROTOTRANSLATION_OPTIONS__TRANSFORM_3D_SUB);

		// Link necessary views
		this.linkLayoutToCheckBox(this.withoutScaleVariationLayout, this.withoutScaleVariationCheckBox);
		this.linkLayoutToCheckBox(this.withScaleVariationLayout, this.withScaleVariationCheckBox);
		this.linkLayoutToCheckBox(this.transform2DLayout, this.transform2DCheckBox);
		this.linkLayoutToCheckBox(this.transform3DLayout, this.transform3DCheckBox);
		this.linkLayoutToCheckBox(this.transformationWithoutWeightsLayout, this.transformationWithoutWeightsCheckBox);
		this.linkLayoutToCheckBox(this.transformationWithWeightsLayout, this.transformationWithWeightsCheckBox);

		// Link exclusive checkboxes
		this.linkExclusiveCheckBoxes(this.withoutScaleVariationCheckBox,
			this.withScaleVariationCheckBox, RototranslationOption.WITHOUT_SCALE_VARIATION);
		// Each pair is linked from both sides, so checking either box clears the other and records
		// its own option. For example, checking transform3DCheckBox unchecks transform2DCheckBox
		// and sets is3DTransformation to true.
		this.linkExclusiveCheckBoxes(this.withScaleVariationCheckBox,
			this.withoutScaleVariationCheckBox, RototranslationOption.WITH_SCALE_VARIATION);
		this.linkExclusiveCheckBoxes(this.transform2DCheckBox,
			this.transform3DCheckBox, RototranslationOption._2D_TRANSFORMATION);
		this.linkExclusiveCheckBoxes(this.transform3DCheckBox,
			this.transform2DCheckBox, RototranslationOption._3D_TRANSFORMATION);
		this.linkExclusiveCheckBoxes(this.transformationWithoutWeightsCheckBox,
			this.transformationWithWeightsCheckBox, RototranslationOption.TRANSFORMATION_WITHOUT_WEIGHTS);
		this.linkExclusiveCheckBoxes(this.transformationWithWeightsCheckBox,
			this.transformationWithoutWeightsCheckBox, RototranslationOption.TRANSFORMATION_WITH_WEIGHTS);

		// Click event
		this.setOnConfirmButtonClickListener(new View.OnClickListener()
		{
			// The button is visible only when invalidate found all three Booleans non-null, so
			// each setter here receives a real choice.
			public void onClick(View view)
			{
				// Store the rototranslation options
				BRSRTCOptionsDialog.this.calculation.setIs3DTransformation(
					BRSRTCOptionsDialog.this.is3DTransformation);
				BRSRTCOptionsDialog.this.calculation.setIsWithScaleVariation(
					BRSRTCOptionsDialog.this.isWithScaleVariation);
				BRSRTCOptionsDialog.this.calculation.setAreWeightsUsed(
					BRSRTCOptionsDialog.this.areWeightsUsed);

				// Open progress dialog
				if (BRSRTCOptionsDialog.this.calculationProgressDialog != null)
					BRSRTCOptionsDialog.this.calculationProgressDialog.dismiss();
				// The controller may return null, hence the null check before show.
				BRSRTCOptionsDialog.this.calculationProgressDialog = ProgressDialogController.create(
					Application.String.BRSRTCOPTION__MESSAGE_CALCULATION_IN_PROGRESS + "...");
				if(BRSRTCOptionsDialog.this.calculationProgressDialog != null)
					BRSRTCOptionsDialog.this.calculationProgressDialog.show();

				// Hide
				BRSRTCOptionsDialog.this.hide();

				// Run calculation on background
				ThreadController.runOnBackground(new Runnable()
				{
					// resolve() runs off the UI thread, and a null result counts as a failure.
					// Every dialog change is posted back through runOnForeground.
					public void run()
					{
						// Start calculation
						if (BRSRTCOptionsDialog.this.calculation.resolve() == null)
						{
							// Run on foreground
							ThreadController.runOnForeground(new Runnable()
							{
								// This dialog was only hidden, not dismissed, so it comes back
								// with the user's selections intact. The progress dialog closes
								// before the error alert appears.
								public void run()
								{
									// Show
									BRSRTCOptionsDialog.this.show();

									// Close previous dialog
									if (BRSRTCOptionsDialog.this.calculationProgressDialog != null)
										BRSRTCOptionsDialog.this.calculationProgressDialog.dismiss();

									// createError may return null, so the alert is shown only when
									// one was built.
									Dialog errorDialog = AlertDialogController.createError(
										Application.String.BRSRTCOPTION__TITLE_DIALOG_CALCULATION,
										Application.String.BRSRTCOPTION__BODY_DIALOG_CALCULATION, null);
									if(errorDialog != null)
										errorDialog.show();
								}
							});

							// Ends the failure path so the success block below, which would
							// dismiss this dialog, does not run.
							return;
						}

						// Run on foreground
						ThreadController.runOnForeground(new Runnable()
						{
							// On success the progress dialog closes and this options dialog is
							// dismissed for good.
							public void run()
							{
								// Close previous dialog
								if (BRSRTCOptionsDialog.this.calculationProgressDialog != null)
									BRSRTCOptionsDialog.this.calculationProgressDialog.dismiss();

								// Dismiss
								BRSRTCOptionsDialog.this.dismiss();
							}
						});
					}
				});
			}
		});
		// Finalize configuration
		this.invalidate();

		// Set default options
		// - Scale variation
		if (this.calculation.getIsWithScaleVariation() == false)
			this.withoutScaleVariationCheckBox.setChecked(true);
		else
			this.withScaleVariationCheckBox.setChecked(true);

		// - Transformations (2D, 3D)
		if (this.calculation.getIs3DTransformation() == false)
			this.transform2DCheckBox.setChecked(true);
		else
			this.transform3DCheckBox.setChecked(true);

		// - Weights
		if (calculation.getAreWeightsUsed() == false)
			this.transformationWithoutWeightsCheckBox.setChecked(true);
		else
			this.transformationWithWeightsCheckBox.setChecked(true);
	}

	/**
	 * Returns null when the constructor quit early on a null calculation or one with no points,
	 * because the field is never assigned in that case.
	 */
	public @Nullable BRSRTCalculationModel getCalculation()
	{
		return this.calculation;
	}

	// ======================================================================
	// Helper methods
	// ======================================================================
	public final boolean linkExclusiveCheckBoxes(final CheckBox checkBox, final CheckBox exclusionCheckBox,
		final RototranslationOption option)
	{
		// Check values
		if (checkBox == null || exclusionCheckBox == null)
			return false;

		// Prepare checked change events
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			// Order matters: the suppress flag goes up before the partner is cleared and comes
			// down after the value is stored, so only the box the user touched runs the store
			// path.
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
			{
				// Check if the listener must be suppressed
				if (BRSRTCOptionsDialog.this.suppressListeners)
					return;

				// A direct uncheck is undone, so each pair keeps its selection, as with a row tap.
				if (!isChecked)
				{
					// Undoing the uncheck fires this listener again with isChecked true, which
					// clears the partner and stores the same value again. The partner is already
					// unchecked, so no further event follows.
					compoundButton.setChecked(true);
					return;
				}

				// Suppress listeners
				BRSRTCOptionsDialog.this.suppressListeners = true;

				// Uncheck exclusion checkbox
				exclusionCheckBox.setChecked(false);

				// Store the option values
				switch (option)
				{
					// Checking "without scale variation" stores false, and its partner stores
					// true. The other two pairs follow the same pattern.
					case WITHOUT_SCALE_VARIATION:
					{
						// Store the data
						BRSRTCOptionsDialog.this.isWithScaleVariation = false;
						break;
					}
					case WITH_SCALE_VARIATION:
					{
						// Store the data
						BRSRTCOptionsDialog.this.isWithScaleVariation = true;
						break;
					}
					case _2D_TRANSFORMATION:
					{
						// Store the data
						BRSRTCOptionsDialog.this.is3DTransformation = false;
						break;
					}
					case _3D_TRANSFORMATION:
					{
						// Store the data
						BRSRTCOptionsDialog.this.is3DTransformation = true;
						break;
					}
					case TRANSFORMATION_WITHOUT_WEIGHTS:
					{
						// Store the data
						BRSRTCOptionsDialog.this.areWeightsUsed = false;
						break;
					}
					case TRANSFORMATION_WITH_WEIGHTS:
					{
						// Store the data
						BRSRTCOptionsDialog.this.areWeightsUsed = true;
						break;
					}
					// UNKNOWN reaches here and stores nothing, although the partner is still
					// cleared. The constructor passes only the six named options.
					default:
						break;
				}

				// Restore listeners
				BRSRTCOptionsDialog.this.suppressListeners = false;

				// Invalidate dialog
				BRSRTCOptionsDialog.this.invalidate();

			}
		});
		// Returns false only when either box is null. The constructor ignores the result.
		return true;
	}

	/**
	 * Checking an already checked box causes no change event, so tapping the selected row does
	 * nothing.
	 */
	public final boolean linkLayoutToCheckBox(
		final GridLayout	layout,
		final CheckBox		checkBox)
	{
		// Check sources
		if (layout == null || checkBox == null)
			return false;

		// Set click event on layout
		layout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Check the checkBox
				checkBox.setChecked(true);
			}
		});
		return true;
	}
}
