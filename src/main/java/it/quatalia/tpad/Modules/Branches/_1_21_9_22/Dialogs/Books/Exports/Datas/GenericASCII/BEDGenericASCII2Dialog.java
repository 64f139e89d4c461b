/*
 * Collects the output settings for a generic ASCII export step: decimal precision, the field
 * separator (a preset token or custom text), the angle unit for geographic coordinates, and
 * whether to save the format under a name. The constructor first scans the incoming model's
 * column-to-data-type map, then fills the three spinners from helper-supplied enum/name arrays and
 * wires listeners on every input. Each listener updates one field and calls invalidate(), which
 * recomputes visibility and shows the confirm button only when the current selection is complete.
 * On confirm, the chosen values are written into the same model object passed in, and getResult()
 * returns that object.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Exports.Datas.GenericASCII;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Defines.Decimals.DDecimal;
import it.quatalia.tpad.Defines.Separators.DSeparator;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Defines.DAngleHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Defines.DDecimalHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Defines.DSeparatorHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles.DAngle;
import it.quatalia.tpad.R;

import java.util.Map;

/**
 * Dialog that holds the choices in public fields, re-checks them on every change through
 * invalidate(), and copies them into the shared result model only when the user confirms.
 */
public class BEDGenericASCII2Dialog extends ABEDGenericASCIIDialog
{
	//region Variables


	public boolean hasGeographicPoints;
	/**
	 * Parallel to angleTypeNames: a spinner position indexes both arrays, and the enum at that
	 * index becomes angleType.
	 */
	public DAngle.EType[] angleTypes;
	public DAngle.EType angleType;
	public String[] angleTypeNames;

	/**
	 * Parallel to precisionNames; the precision spinner's position picks the entry that becomes
	 * precision.
	 */
	public DDecimal.EPrecision[] precisions;
	public DDecimal.EPrecision precision;
	public String[] precisionNames;

	/**
	 * Stays null until the separator spinner reports a selection; invalidate() treats null like
	 * UNKNOWN and keeps confirm hidden.
	 */
	public DSeparator.EToken separatorToken;
	/**
	 * invalidate() resets this to null whenever the token is not CUSTOM, so a non-custom selection
	 * never carries leftover text.
	 */
	public String customSeparatorToken; //Used only when separatorToken == DSeparator.EToken.CUSTOM
	public DSeparator.EToken[] separatorTokens;
	public String[] separatorTokenNames;

	/**
	 * The same object as lastStepModel; confirm mutates it in place rather than building a new
	 * model.
	 */
	public BEDGenericASCIIResultModel resultModel;

	//endregion Variables



	/**
	 * Constructor
	 * @param lastStepModel Last step model
	 */
	public BEDGenericASCII2Dialog(final BEDGenericASCIIResultModel lastStepModel)
	{
		this(lastStepModel, false);
	}

	/**
	 * Constructor
	 * @param lastStepModel Last step model
	 */
	public BEDGenericASCII2Dialog(final BEDGenericASCIIResultModel lastStepModel, final Boolean lastStepDefines4Steps)
	{
		super(lastStepModel);
		// Before confirm, getResult() returns the incoming model with none of this step's settings
		// applied.
		resultModel = lastStepModel;






		//==========================
		// HasGeographicPoints
		//==========================

		for (final Map.Entry<Integer, DData.EType> cPositions2CDataType : lastStepModel.getCPositions2CDataTypes().entrySet())
		{
			if (cPositions2CDataType == null)
			{
				continue;
			}
			if (cPositions2CDataType.getValue() == null)
			{
				continue;
			}
			// A single latitude or longitude column is enough to require an angle unit, so the
			// loop stops at the first match.
			if (cPositions2CDataType.getValue() == DData.EType.GEOGRAPHIC_POINT__LATITUDE || cPositions2CDataType.getValue() == DData.EType.GEOGRAPHIC_POINT__LONGITUDE)
			{
				hasGeographicPoints = true;
				break;
			}
		}


		//==========================
		// AngleTypes
		//==========================

		angleTypes = DAngleHelper.getOrderedTypesEnums();
		angleTypeNames = DAngleHelper.getOrderedTypesNames();
		// Slot 0 is relabelled as a prompt, so that entry no longer shows its own type name.
		angleTypeNames[0] = Application.String.SELECT;

		//==========================
		// DSeparator
		//==========================

		separatorTokens = DSeparatorHelper.getOrderedTokensEnums();
		separatorTokenNames = DSeparatorHelper.getOrderedTokensNames();
		separatorTokenNames[0] = Application.String.SELECT;


		//==========================
		// DDecimal
		//==========================

		precisions = DDecimalHelper.getOrderedPrecisionsEnums();
		precisionNames = DDecimalHelper.getOrderedPrecisionsNames();
		precisionNames[0] = Application.String.SELECT;


		setContentView(R.layout._1_21_9_22__dialog__book__export_data__generic_ascii__2);
		// Unboxing lastStepDefines4Steps with ! means a false value gives "3/3" and true gives
		// "4/4".
		setTitle("Esp. su ASCII (" + (BooleanUtils.parseToNotNullable(!lastStepDefines4Steps) ? "3/3" : "4/4") + ')');
		setSubTitle(Application.String.BEDGENERIC_ASCII_SUB_TITLE_1);
		setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
		setConfirmButtonText(Application.String.PROCEED);

		separatorTokenEditText = (EditText) findViewById(R.id.x_etSeparatorToken);
		separatorTokenLabel = (TextView) findViewById(R.id.x_tvSeparatorToken);
		precisionSpinner = (Spinner) findViewById(R.id.x_spnDecimalPrecision);
		angleTypeLabel = (TextView) findViewById(R.id.x_tvAngleType);
		angleTypeSpinner = (Spinner) findViewById(R.id.x_spnAngleType);
		separatorTokenSpinner = (Spinner)findViewById(R.id.x_spnSeparatorToken);
		formatLayout = (GridLayout) findViewById(R.id.x_oGridLayout); //grid layout con il nuovo formato

		saveFormatCheckBox = (CheckBox) findViewById(R.id.x_cbSaveFormat);
		saveFormatCheckBox.setText(Application.String.DIALOG_BOOK_EXPORT_SALVA_FORMATO);
		formatNameEditText = (EditText) findViewById(R.id.x_etNameFormatoExport);
		precisionLabel = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_ASCII__DECIMAL_PRECISION);
		precisionLabel.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__DECIMAL_PRECISION);
		// Same view id as angleTypeLabel, so this text appears on the label that is shown or
		// hidden with the angle spinner.
		geographicCoordinateLabel = (TextView) findViewById(R.id.x_tvAngleType);
		geographicCoordinateLabel.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__GEOGRAPHIC_COORDIANTE_MESURE);
		separatorCharacterLabel = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER);
		separatorCharacterLabel.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER);
		separatorCharacterLabel = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER);
		separatorCharacterLabel.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER);
		// Same view id as separatorTokenLabel, so invalidate() shows this sub-label only for the
		// CUSTOM token.
		separatorTokenSubLabel = (TextView) findViewById(R.id.x_tvSeparatorToken);
		separatorTokenSubLabel.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER_SUB);

		// The angle controls appear only when a geographic column exists, matching the extra angle
		// check in invalidate().
		if (hasGeographicPoints == true)
		{
			angleTypeSpinner.setVisibility(View.VISIBLE);
			angleTypeLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			angleTypeSpinner.setVisibility(View.GONE);
			angleTypeLabel.setVisibility(View.GONE);
		}

		saveFormatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
			{

				// Clearing the name also fires the name watcher, so the stored format name becomes
				// empty on every toggle.
				BEDGenericASCII2Dialog.this.formatNameEditText.setText("");
				if (isChecked == true)
				{
					BEDGenericASCII2Dialog.this.formatLayout.setVisibility(View.VISIBLE);

				}
				else
				{
					BEDGenericASCII2Dialog.this.formatLayout.setVisibility(View.GONE);
				}

				invalidate();
			}
		});

		formatNameEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{

			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				// Stores the typed name through the base class so invalidate() can read it back
				// with getAddFormatName().
				BEDGenericASCII2Dialog.this.setAddFormatName(editable.toString());
				invalidate();
			}
		});


		//==========================
		// Bindings: Spinners & EditText
		//==========================

		ArrayAdapter<String> adpDecimal = new ArrayAdapter<String>(getContext(), R.layout._1_21_9_22__spinner__item__dark, R.id.x_tvName, precisionNames);
		adpDecimal.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
		precisionSpinner.setAdapter(adpDecimal);
		// Defaults the precision spinner to the last entry of the list.
		precisionSpinner.setSelection(precisions.length - 1);

		ArrayAdapter<String> adpAngleType = new ArrayAdapter<String>(getContext(), R.layout._1_21_9_22__spinner__item__dark, R.id.x_tvName, angleTypeNames);
		adpAngleType.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
		angleTypeSpinner.setAdapter(adpAngleType);
		// Defaults the angle spinner to the entry at index 2.
		angleTypeSpinner.setSelection(2);


		ArrayAdapter<String> adpDASCIICSVSeparatorToken = new ArrayAdapter<String>(getContext(), R.layout._1_21_9_22__spinner__item__dark, R.id.x_tvName, separatorTokenNames);
		adpDASCIICSVSeparatorToken.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
		separatorTokenSpinner.setAdapter(adpDASCIICSVSeparatorToken);
		separatorTokenSpinner.setSelection(2);

		precisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Returns early only when the position is invalid for both arrays; otherwise the
				// enum at the same position is taken.
				if (!ArrayUtils.isValidIndex(precisions, position) && !ArrayUtils.isValidIndex(precisionNames, position))
				{
					return;
				}

				// Picking the prompt at position 0 still assigns whatever enum is at index 0 of
				// precisions.
				precision = precisions[position];

				invalidate();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});



		angleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				if (!ArrayUtils.isValidIndex(angleTypeNames, position) && !ArrayUtils.isValidIndex(angleTypes, position))
				{
					return;
				}

				angleType = angleTypes[position];

				invalidate();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});


		separatorTokenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				if (!ArrayUtils.isValidIndex(separatorTokenNames, position) && !ArrayUtils.isValidIndex(separatorTokens, position))
				{
					return;
				}

				// Switching to or from CUSTOM changes the edit field's visibility through
				// invalidate().
				separatorToken = separatorTokens[position];

				invalidate();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});


		separatorTokenEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (s == null)
				{
					return;
				}
				// Stored here, but invalidate() reads the edit text again and overwrites this, or
				// nulls it if the token is not CUSTOM.
				customSeparatorToken = s.toString();


				invalidate();
			}
		});




		//==========================
		// setOnConfirmButtonClickListener
		//==========================

		setOnConfirmButtonClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View view)
			{
				// The four values are copied exactly as invalidate() last validated them, since
				// confirm is visible only when canProceed was true.
				resultModel.setAngleType(angleType);
				resultModel.setSeparatorToken(separatorToken);
				resultModel.setCustomSeparatorToken(customSeparatorToken);
				resultModel.setDecimalPrecision(precision);

				dismiss();
				}
			});




		//==========================
		// Finalization
		//==========================
		saveFormatCheckBox.setChecked(true);
		// Forces one full evaluation so confirm starts hidden until precision, separator and, if
		// needed, the angle unit are valid.
		invalidate();
	}







	//==============================================================================================
	// Public Methods
	//==============================================================================================

	//#region Public Methods

	public final void invalidate()
	{

		//==========================
		// Separators Invalidation
		//==========================

		if (separatorToken != null && separatorToken == DSeparator.EToken.CUSTOM)
		{
			// For CUSTOM the field is shown and its current text replaces customSeparatorToken,
			// keeping the two in sync before validation.
			separatorTokenLabel.setVisibility(View.VISIBLE);
			separatorTokenEditText.setVisibility(View.VISIBLE);
			customSeparatorToken = separatorTokenEditText.getText().toString();
		}
		else
		{
			separatorTokenEditText.setVisibility(View.GONE);
			separatorTokenLabel.setVisibility(View.GONE);

			// Nulling the custom text here makes the non-CUSTOM branch of the separator check
			// below pass.
			customSeparatorToken = null;
		}




		//==========================
		// Base
		//==========================

		boolean canProceed = precision != null && precision != DDecimal.EPrecision.UNKNOWN;


		//==========================
		// if canProceed
		//==========================

		if (canProceed == true)
		{
			//==========================
			// DAngle
			//==========================

			if (hasGeographicPoints == true)
			{
				// Without geographic columns angleType is not checked, so it may be null or
				// UNKNOWN and still allow confirm.
				canProceed = angleType != null && angleType != DAngle.EType.UNKNOWN;
			}

			//==========================
			// DSeparator.EToken
			//==========================

			if (canProceed == true)
			{
				// Both sides of the OR reduce to the same test: CUSTOM needs non-blank custom
				// text, any other known token needs blank custom text. Example: CUSTOM with ";"
				// passes, CUSTOM with "  " fails, and a preset token passes because the step above
				// set the text to null.
				canProceed = separatorToken != null && separatorToken != DSeparator.EToken.UNKNOWN &&
							  (
							  		 (separatorToken == DSeparator.EToken.CUSTOM ? !StringUtils.isNullOrEmptyOrWhiteSpace(customSeparatorToken)  : StringUtils.isNullOrEmptyOrWhiteSpace(customSeparatorToken))
									   || (separatorToken != DSeparator.EToken.CUSTOM ? StringUtils.isNullOrEmptyOrWhiteSpace(customSeparatorToken) : !StringUtils.isNullOrEmptyOrWhiteSpace(customSeparatorToken))
							  )
							;
			}

			//==========================
			// Format name
			//==========================

			if (canProceed == true)
			{
				// The name is required only while saving is ticked; an unticked box skips this
				// check.
				if (saveFormatCheckBox.isChecked() == true)
				{

					if (StringUtils.isNullOrEmptyOrWhiteSpace(getAddFormatName()))
					{
						canProceed = false;
					}
				}
			}


		}





		//==========================
		// Finalizzazione
		//==========================

		setIsConfirmButtonVisible(canProceed);
	}


	/**
	 * getResult
	 * @return the result from this dialog
	 */
	@Override
	@Nullable
	public BEDGenericASCIIResultModel getResult()
	{
		// Can be the unchanged input model if the dialog closes without confirm.
		return resultModel;
	}

	//#endregion Public Methods



	//region Variables

	public EditText separatorTokenEditText;
	/**
	 * Shown together with separatorTokenEditText, only while the CUSTOM token is selected.
	 */
	public TextView separatorTokenLabel;
	public Spinner precisionSpinner;
	/**
	 * Hidden together with angleTypeSpinner when no geographic column is present.
	 */
	public TextView angleTypeLabel;
	public TextView precisionLabel;
	public TextView geographicCoordinateLabel;
	public TextView separatorCharacterLabel;

	public Spinner angleTypeSpinner;
	public Spinner separatorTokenSpinner;
	/**
	 * Holds the format-name input; the save checkbox toggles its visibility.
	 */
	public GridLayout formatLayout; //grid layout con il nuovo formato
	/**
	 * Its checked state decides whether invalidate() requires a non-blank format name.
	 */
	public CheckBox saveFormatCheckBox;
	public EditText formatNameEditText;
	public TextView separatorTokenSubLabel;


	//endregion Variables

}
