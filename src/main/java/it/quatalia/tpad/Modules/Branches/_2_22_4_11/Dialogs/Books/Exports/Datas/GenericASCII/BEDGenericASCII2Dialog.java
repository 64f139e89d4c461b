/*
 * Second step of a generic ASCII data export: a dialog where the user picks the decimal precision,
 * the angle unit for geographic coordinates and the field separator, and can optionally name the
 * format to save it. The constructor scans the result model's column-to-data-type map, fills
 * index-aligned enum and name arrays from the helpers, binds the views and wires the listeners.
 * Each listener updates one selection field and calls invalidate, which works out whether the
 * custom separator field and the confirm button are shown. Confirming copies the selections into
 * the same result model that was passed in and dismisses the dialog, and getResult returns that
 * model.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Exports.Datas.GenericASCII;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Defines.DAngleHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Defines.DDecimalHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Defines.DSeparatorHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles.DAngle;
import it.quatalia.tpad.R;

import java.util.Map;

/** Dialog che consente di configurare l'export dati in formato generic ASCII:
 * - scelta precisione decimali
 * - scelta tipo di unita radiale per gps
 * - scelta carattere da utilizzare come separatore
 */
public class BEDGenericASCII2Dialog extends ABEDGenericASCIIDialog
{
    //region Fields
    public DDecimal.EPrecision selectedPrecision;
    public DAngle.EType selectedAngleType;
    public DSeparator.EToken selectedSeparatorToken;
    /**
     * Holds the custom separator text only while CUSTOM is selected; invalidate resets it to null
     * for every other token, and the validity check relies on that.
     */
    public String customSeparatorToken;
    public BEDGenericASCIIResultModel resultModel;
    /**
     * True when any column of the result model is a geographic latitude or longitude; it decides
     * whether the angle-type row is shown and whether an angle type is required before confirming.
     */
    public boolean hasGeographicPoints;
    /**
     * Each enum array is index-aligned with the name array below it, so one spinner position picks
     * both the label shown and the enum stored.
     */
    public DAngle.EType[] angleTypes;
    public String[] angleTypeNames;
    public DSeparator.EToken[] separatorTokens;
    public String[] separatorTokenNames;
    public DDecimal.EPrecision[] precisions;
    public String[] precisionNames;
    public EditText customSeparatorEdit;
    public TextView customSeparatorLabel;
    public Spinner precisionSpinner;
    public TextView angleTypeLabel;
    public Spinner angleTypeSpinner;
    public Spinner separatorTokenSpinner;
    public GridLayout formatOptionsLayout;
    public CheckBox saveFormatCheckBox;
    public EditText formatNameEdit;
    public TextView decimalPrecisionLabel;
    public TextView coordinateMeasureLabel;
    public TextView separatorCharacterLabel;
    public TextView separatorCharacterSubLabel;
    //endregion

    //region Constructor
    public BEDGenericASCII2Dialog(BEDGenericASCIIResultModel resultModel)
    {
        // Delegates with the flag false, which selects the other step count in the title.
        this(resultModel, false);
    }
    public BEDGenericASCII2Dialog(BEDGenericASCIIResultModel resultModel, Boolean fromOneStepJustAngleType)
    {
        super(resultModel);

        this.resultModel = resultModel;
        // Scans the column-position to data-type map and stops at the first latitude or longitude
        // entry; null entries or values are skipped, and an empty map leaves hasGeographicPoints
        // false.
        for (Map.Entry<Integer, DData.EType> entry : this.resultModel.getCPositions2CDataTypes().entrySet())
        {
            if (entry != null
                && entry.getValue() != null
                && (entry.getValue() == DData.EType.GEOGRAPHIC_POINT__LATITUDE
                || entry.getValue() == DData.EType.GEOGRAPHIC_POINT__LONGITUDE)
            )
            {
                this.hasGeographicPoints = true;
                break;
            }
        }
        this.angleTypes = DAngleHelper.getOrderedTypesEnums();
        this.angleTypeNames = DAngleHelper.getOrderedTypesNames();
        // Index 0 of each name array gets the select prompt in place of its label, while the enum
        // at index 0 stays in the matching enum array and is what a spinner at position 0 stores.
        this.angleTypeNames[0] = Application.String.SELECT;
        this.separatorTokens = DSeparatorHelper.getOrderedTokensEnums();
        this.separatorTokenNames = DSeparatorHelper.getOrderedTokensNames();
        this.separatorTokenNames[0] = Application.String.SELECT;
        this.precisions = DDecimalHelper.getOrderedPrecisionsEnums();
        this.precisionNames = DDecimalHelper.getOrderedPrecisionsNames();
        this.precisionNames[0] = Application.String.SELECT;

        //Layout
        this.setContentView(R.layout._2_22_4_11__dialog__book__export_data__generic_ascii__2);
        // The same step count appears on both sides of the slash and is chosen by the flag: one
        // value gives 4/4, the other gives 3/3.
        this.setTitle(
            "Esp. su ASCII (" + (!BooleanUtils.parseToNotNullable(!fromOneStepJustAngleType)?4:3) + "/" + (!BooleanUtils.parseToNotNullable(!fromOneStepJustAngleType)?4:3) + ")"
        );
        this.setSubTitle(Application.String.BEDGENERIC_ASCII_SUB_TITLE_1);
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        this.setConfirmButtonText(Application.String.PROCEED);
        //Widget
        this.customSeparatorEdit = (EditText)findViewById(R.id.x_etSeparatorToken);
        this.customSeparatorLabel = (TextView)findViewById(R.id.x_tvSeparatorToken);
        this.precisionSpinner = (Spinner)findViewById(R.id.x_spnDecimalPrecision);
        this.angleTypeLabel = (TextView)findViewById(R.id.x_tvAngleType);
        this.angleTypeSpinner = (Spinner)findViewById(R.id.x_spnAngleType);
        this.separatorTokenSpinner = (Spinner)findViewById(R.id.x_spnSeparatorToken);
        this.formatOptionsLayout = (GridLayout)findViewById(R.id.x_oGridLayout);
        this.saveFormatCheckBox = (CheckBox)findViewById(R.id.x_cbSaveFormat);
        this.formatNameEdit = (EditText)findViewById(R.id.x_etNameFormatoExport);
        this.decimalPrecisionLabel = (TextView)findViewById(R.id.DIALOG_BOOK_EXPORT_ASCII__DECIMAL_PRECISION);
        this.decimalPrecisionLabel.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__DECIMAL_PRECISION);
        // Looks up the same view as angleTypeLabel, so the visibility set on angleTypeLabel below
        // also hides or shows this coordinate-measure text.
        this.coordinateMeasureLabel = (TextView)findViewById(R.id.x_tvAngleType);
        this.coordinateMeasureLabel.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__GEOGRAPHIC_COORDIANTE_MESURE);
        this.separatorCharacterLabel = (TextView)findViewById(R.id.DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER);
        this.separatorCharacterLabel.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER);
        this.separatorCharacterLabel = (TextView)findViewById(R.id.DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER);
        this.separatorCharacterLabel.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER);
        // Same view as customSeparatorLabel, so invalidate hides this sub-label whenever the
        // selected separator is not CUSTOM.
        this.separatorCharacterSubLabel = (TextView)findViewById(R.id.x_tvSeparatorToken);
        this.separatorCharacterSubLabel.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER_SUB);
        //Imposto i widget che possono essere nascosti in base al tipo di punti configurati
        if (this.hasGeographicPoints)
        {
            // Without geographic columns the angle row is GONE and invalidate skips the angle-type
            // requirement, so a hidden spinner never blocks confirm.
            this.angleTypeSpinner.setVisibility(View.VISIBLE);
            this.angleTypeLabel.setVisibility(View.VISIBLE);
        } else
        {
            this.angleTypeSpinner.setVisibility(View.GONE);
            this.angleTypeLabel.setVisibility(View.GONE);
        }
        this.saveFormatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                // Toggling clears the format name either way, and the TextWatcher below then
                // stores the empty name, so after re-checking the box the user must type a name
                // again before confirm appears.
                formatNameEdit.setText("");
                if (isChecked)
                    formatOptionsLayout.setVisibility(View.VISIBLE);
                else
                    formatOptionsLayout.setVisibility(View.GONE);

                invalidate();
            }
        });
        this.formatNameEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                //nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                //nothing
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // The name is kept through the base class setter, and invalidate reads it back
                // with getAddFormatName whenever the save box is checked.
                setAddFormatName(editable.toString());
                invalidate();
            }
        });
        //Creo dei nuovi array adapter per poterli cambiare con gli spinner che sono stati dichiarati in xml
        ArrayAdapter<String> precisionsAdapter = new ArrayAdapter<>(
                this.getContext(),
                R.layout._2_22_4_11__spinner__item__dark,
                R.id.x_tvName,
                this.precisionNames
        );
        precisionsAdapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
        this.precisionSpinner.setAdapter(precisionsAdapter);
        // Preselects the last precision; only the spinner listener fills selectedPrecision, so the
        // field stays null and confirm stays hidden until that listener reports a selection.
        this.precisionSpinner.setSelection(this.precisions.length-1);
        ArrayAdapter<String> angleTypesAdapter = new ArrayAdapter<>(
                this.getContext(),
                R.layout._2_22_4_11__spinner__item__dark,
                R.id.x_tvName,
                this.angleTypeNames
        );
        angleTypesAdapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
        this.angleTypeSpinner.setAdapter(angleTypesAdapter);
        // Preselects position 2, the third entry of the ordered angle types.
        this.angleTypeSpinner.setSelection(2);
        ArrayAdapter<String> separatorTokensAdapter = new ArrayAdapter<>(
                this.getContext(),
                R.layout._2_22_4_11__spinner__item__dark,
                R.id.x_tvName,
                this.separatorTokenNames
        );
        separatorTokensAdapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
        this.separatorTokenSpinner.setAdapter(separatorTokensAdapter);
        // Starts at the third separator; once the listener reports it, invalidate uses that token
        // to decide whether the custom field is shown.
        this.separatorTokenSpinner.setSelection(2);
        this.precisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                if (!ArrayUtils.isValidIndex(precisions, position) && !ArrayUtils.isValidIndex(precisionNames, position))
                    return;

                // The position indexes precisions directly, so position 0, the select prompt,
                // stores the enum at index 0; invalidate rejects it only if that enum is null or
                // UNKNOWN.
                selectedPrecision = precisions[position];
                invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                //niente
            }
        });
        this.angleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                if (!ArrayUtils.isValidIndex(angleTypeNames, position) && !ArrayUtils.isValidIndex(angleTypes, position))
                    return;

                // Stored even when the angle row is hidden, and the confirm handler writes it to
                // the model whatever hasGeographicPoints is.
                selectedAngleType = angleTypes[position];
                invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                //niente
            }
        });
        this.separatorTokenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                if (!ArrayUtils.isValidIndex(separatorTokenNames, position) && !ArrayUtils.isValidIndex(separatorTokens, position))
                    return;

                // Changing the token triggers invalidate, which shows or hides the custom field
                // and either reloads or clears customSeparatorToken.
                selectedSeparatorToken = separatorTokens[position];
                invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                //niente
            }
        });
        this.customSeparatorEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                //niente
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                //niente
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s == null)
                    return;
                // Set here and read again from the edit text by invalidate when CUSTOM is
                // selected, so both paths end with the same text.
                customSeparatorToken = s.toString();
                invalidate();
            }
        });
        this.setOnConfirmButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //Aggiorno il model
                resultModel.setAngleType(selectedAngleType);
                // Writes into the model passed to the constructor, the same object getResult
                // returns; customSeparatorToken is null here unless CUSTOM is selected, because
                // invalidate clears it for every other token.
                resultModel.setSeparatorToken(selectedSeparatorToken);
                resultModel.setCustomSeparatorToken(customSeparatorToken);
                resultModel.setDecimalPrecision(selectedPrecision);
                //Finisco qui il dialog
                BEDGenericASCII2Dialog.this.dismiss();
            }
        });
        //Invalidate
        this.saveFormatCheckBox.setChecked(true);
        // Checking the save box just before fires its listener if the state changes; this call
        // then sets the initial confirm visibility, which starts hidden because no code has set
        // selectedPrecision yet.
        this.invalidate();
    }
    //endregion

    //region Metodi Interni
    public final void invalidate()
    {
        //Visibilità del custom token
        if (this.selectedSeparatorToken != null && this.selectedSeparatorToken == DSeparator.EToken.CUSTOM)
        {
            // For CUSTOM the token is read again from the edit text on every call, so it follows
            // what was typed even if the selection changes after typing.
            this.customSeparatorLabel.setVisibility(View.VISIBLE);
            this.customSeparatorEdit.setVisibility(View.VISIBLE);
            this.customSeparatorToken = this.customSeparatorEdit.getText().toString();
        } else
        {
            this.customSeparatorEdit.setVisibility(View.GONE);
            this.customSeparatorLabel.setVisibility(View.GONE);
            // Nulling the token for any other separator is what lets the non-CUSTOM branch of the
            // check below pass.
            this.customSeparatorToken = null;
        }
        //Visibilità del tasto confirm
        boolean isValid = this.selectedPrecision != null
                && this.selectedPrecision != DDecimal.EPrecision.UNKNOWN
                && (
                    !this.hasGeographicPoints
                    ||
                    (this.selectedAngleType != null
                    && this.selectedAngleType != DAngle.EType.UNKNOWN)
                )
                && this.selectedSeparatorToken != null
                && this.selectedSeparatorToken != DSeparator.EToken.UNKNOWN
                && (
                        (this.selectedSeparatorToken == DSeparator.EToken.CUSTOM && !StringUtils.isNullOrEmptyOrWhiteSpace(this.customSeparatorToken))
                        ||
                        (this.selectedSeparatorToken != DSeparator.EToken.CUSTOM && StringUtils.isNullOrEmptyOrWhiteSpace(this.customSeparatorToken))
                );
        // Example: with a precision and an angle type chosen and separator CUSTOM, the text " "
        // fails because whitespace counts as empty, while ";" passes; with the save box checked, a
        // blank format name still keeps confirm hidden.
        if (this.saveFormatCheckBox.isChecked())
            isValid = isValid && !StringUtils.isNullOrEmptyOrWhiteSpace(this.getAddFormatName());

        // Visibility is the only gate applied here: the confirm click handler itself checks none
        // of these values.
        this.setIsConfirmButtonVisible(isValid);
    }
    //endregion

    //region Override

    //region Override: getResult
    @Nullable
    @Override
    public BEDGenericASCIIResultModel getResult()
    {
        // Returns the model the constructor received; its fields hold the user's choices only
        // after confirm has been pressed.
        return this.resultModel;
    }
    //endregion

    //endregion
}
