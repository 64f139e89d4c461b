/*
 * Second-to-last (or last, when a header step exists) page of the generic ASCII export wizard,
 * where the user picks decimal precision, separator and, only when geographic columns are
 * exported, an angle unit. The constructor builds the views, fills three spinners from
 * index-aligned enum and name arrays and wires listeners. Every listener writes one selection
 * field and then calls invalidate(), which recomputes visibility and whether the confirm button
 * shows. Confirm copies the fields into the shared result model and dismisses, and getResult()
 * hands back that same model.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.GenericASCII;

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
import it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles.DAngle;
import it.quatalia.tpad.Modules.Root.Helpers.Defines.DAngleHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Defines.DDecimalHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Defines.DSeparatorHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;
import it.quatalia.tpad.R;

import java.util.Map;

public class BEDGenericASCII2Dialog extends ABEDGenericASCIIDialog {

    /**
     * Text typed for a CUSTOM separator; invalidate() reloads it from the edit text when CUSTOM is
     * chosen and resets it to null otherwise, so it only reaches the result model for CUSTOM.
     */
    public String customSeparatorToken;
    /**
     * True when any column of the result model is a latitude or longitude; only then is the angle
     * unit shown and required.
     */
    public boolean hasGeographicCoordinates;
    /**
     * Starts as UNKNOWN (must be picked) or NOT_NECESSARY (skipped) depending on
     * hasGeographicCoordinates.
     */
    public DAngle.EType angleType;
    public DAngle.EType[] angleTypes;
    public String[] angleTypeNames;
    public DSeparator.EToken[] separatorTokens;
    public String[] separatorTokenNames;
    public DDecimal.EPrecision decimalPrecision;
    public DDecimal.EPrecision[] decimalPrecisions;
    public String[] decimalPrecisionNames;
    public EditText etSeparatorToken;
    public TextView tvContent;
    public TextView tvSeparatorToken;
    public Spinner spnDecimalPrecision;
    public TextView tvAngleType;
    public Spinner spnAngleType;
    public Spinner spnSeparatorToken;
    public GridLayout gridLayout;
    public CheckBox cbSaveFormat;
    public EditText etFormatName;

    public TextView tvDecimalPrecisionLabel;
    public TextView tvAngleTypeLabel;
    public TextView tvSeparatorCharacterLabel;
    public TextView tvSeparatorTokenLabel;

    /**
     * Stays null until the separator spinner reports a selection, which keeps confirm hidden.
     */
    public DSeparator.EToken separatorToken;
    /**
     * The same object passed to the constructor; confirm writes into it and getResult() returns
     * it.
     */
    public BEDGenericASCIIResultModel resultModel;

    public BEDGenericASCII2Dialog(BEDGenericASCIIResultModel result) {
        this(result, false);
    }

    public BEDGenericASCII2Dialog(BEDGenericASCIIResultModel result, Boolean headerPresent) {
        super(result);
        resultModel = result;
        // Stops at the first entry typed as latitude or longitude; null entries or null types are
        // skipped rather than failing.
        for (Map.Entry<Integer, DData.EType> mapElement : result.getCPositions2CDataTypes().entrySet()) {
            if (mapElement == null || mapElement.getValue() == null) { continue; }
            if (
                mapElement.getValue() != DData.EType.GEOGRAPHIC_POINT__LATITUDE &&
                mapElement.getValue() != DData.EType.GEOGRAPHIC_POINT__LONGITUDE
            ) { continue; }
            hasGeographicCoordinates = true;
            break;
        }

        angleTypes = DAngleHelper.getOrderedTypesEnums();
        angleTypeNames = DAngleHelper.getOrderedTypesNames();
        // Replaces the first label with the select prompt, so spinner position 0 reads as a prompt
        // while still mapping to the first enum of the aligned array.
        angleTypeNames[0] = Application.String.SELECT;

        separatorTokens = DSeparatorHelper.getOrderedTokensEnums();
        separatorTokenNames = DSeparatorHelper.getOrderedTokensNames();
        separatorTokenNames[0] = Application.String.SELECT;

        decimalPrecisions = DDecimalHelper.getOrderedPrecisionsEnums();
        decimalPrecisionNames = DDecimalHelper.getOrderedPrecisionsNames();
        decimalPrecisionNames[0] = Application.String.SELECT;

        // NB: allo stato non è ancora stata dichiarata la View richiesta...
        setContentView(R.layout.dialog__book__export_data__generic_ascii__2);
        // The step count reads "3/3" when headerPresent is false, as with the one-argument
        // constructor, and "4/4" when it is true.
        setTitle(Application.String.BIMPORTSEXPORTS__TITLE_DIALOG_TITLE_ASCII + " (" + (!BooleanUtils.parseToNotNullable(headerPresent) ? "3/3" : "4/4") + ")");
        setSubTitle(Application.String.BEDGENERIC_ASCII_SUB_TITLE_2);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        setConfirmButtonText(Application.String.PROCEED);


        // These lookups work only because setContentView has already run; before it they would
        // find no views.
        etSeparatorToken = findViewById(R.id.x_etSeparatorToken);
        tvContent = findViewById(R.id.dialog__book__export_data__generic_ascii__2__content__tv_4);
        tvSeparatorToken = findViewById(R.id.x_tvSeparatorToken);
        spnDecimalPrecision = findViewById(R.id.x_spnDecimalPrecision);
        tvAngleType = findViewById(R.id.x_tvAngleType);
        spnAngleType = findViewById(R.id.x_spnAngleType);
        spnSeparatorToken = findViewById(R.id.x_spnSeparatorToken);
        gridLayout = findViewById(R.id.x_oGridLayout);
        cbSaveFormat = findViewById(R.id.x_cbSaveFormat);
        etFormatName = findViewById(R.id.x_etNameFormatoExport);

        tvDecimalPrecisionLabel = findViewById(R.id.DIALOG_BOOK_EXPORT_ASCII__DECIMAL_PRECISION);
        tvDecimalPrecisionLabel.setText( Application.String.DIALOG_BOOK_EXPORT_ASCII__DECIMAL_PRECISION );
        tvContent.setText(Application.String.dialog__book__export_data__generic_ascii__2__content__tv_4);
        tvAngleTypeLabel = findViewById(R.id.x_tvAngleType);
        tvAngleTypeLabel.setText( Application.String.DIALOG_BOOK_EXPORT_ASCII__GEOGRAPHIC_COORDIANTE_MESURE );
        tvSeparatorCharacterLabel = findViewById(R.id.DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER);
        tvSeparatorCharacterLabel.setText( Application.String.DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER );
        tvSeparatorCharacterLabel = findViewById(R.id.DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER);
        tvSeparatorCharacterLabel.setText( Application.String.DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER );
        tvSeparatorTokenLabel = findViewById(R.id.x_tvSeparatorToken);
        tvSeparatorTokenLabel.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__SEPARETOR_CHARACTER_SUB);

        // Without geographic columns the angle views are removed (GONE, taking no space) and the
        // angle check in invalidate() is skipped.
        if (hasGeographicCoordinates) {
            angleType = DAngle.EType.UNKNOWN;
            spnAngleType.setVisibility(View.VISIBLE);
            tvAngleType.setVisibility(View.VISIBLE);
        } else {
            angleType = DAngle.EType.NOT_NECESSARY;
            spnAngleType.setVisibility(View.GONE);
            tvAngleType.setVisibility(View.GONE);
        }

        cbSaveFormat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Clearing the name also fires the name TextWatcher, which stores the empty name
                // and re-validates, so toggling the box always forces the name to be typed again.
                etFormatName.setText("");
                if (checked) { gridLayout.setVisibility(View.VISIBLE); }
                else { gridLayout.setVisibility(View.GONE); }
                invalidate();
            }
        });


        etFormatName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // The name is kept in the base dialog through setAddFormatName, and invalidate()
                // reads it back with getAddFormatName.
                setAddFormatName(s.toString());
                invalidate();
            }
        });

        ArrayAdapter adapter_decimal = new ArrayAdapter<>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, decimalPrecisionNames);
        adapter_decimal.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        spnDecimalPrecision.setAdapter(adapter_decimal);
        // Preselects the last precision entry; the angle and separator spinners below preselect
        // index 2 instead.
        spnDecimalPrecision.setSelection(decimalPrecisions.length - 1);

        ArrayAdapter adapter_angle = new ArrayAdapter<>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, angleTypeNames);
        adapter_angle.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        spnAngleType.setAdapter(adapter_angle);
        spnAngleType.setSelection(2);

        ArrayAdapter adapter_delimiter = new ArrayAdapter<>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, separatorTokenNames);
        adapter_delimiter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        spnSeparatorToken.setAdapter(adapter_delimiter);
        spnSeparatorToken.setSelection(2);

        spnDecimalPrecision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if ( !ArrayUtils.isValidIndex(decimalPrecisions, position) && !ArrayUtils.isValidIndex(decimalPrecisionNames, position) ) { return; }
                // Names and enums share indices, so the spinner position picks the enum directly;
                // the guard returns only when the position fits neither array.
                decimalPrecision = decimalPrecisions[position];
                invalidate();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        spnAngleType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if ( !ArrayUtils.isValidIndex(angleTypeNames, position) && !ArrayUtils.isValidIndex(angleTypes, position) ) { return; }
                angleType = angleTypes[position];
                invalidate();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        spnSeparatorToken.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if ( !ArrayUtils.isValidIndex(separatorTokenNames, position) && !ArrayUtils.isValidIndex(separatorTokens, position) ) { return; }
                separatorToken = separatorTokens[position];
                invalidate();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // Keeps customSeparatorToken in step with typing, even though invalidate() also reloads it
        // from the same field.
        etSeparatorToken.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) { return; }
                customSeparatorToken = editable.toString();
                invalidate();
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) { }
        });

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies all four selections into the shared model before dismissing, so whoever
                // reads getResult() after dismissal sees them.
                resultModel.setAngleType(angleType);
                resultModel.setSeparatorToken(separatorToken);
                resultModel.setCustomSeparatorToken(customSeparatorToken);
                resultModel.setDecimalPrecision(decimalPrecision);
                BEDGenericASCII2Dialog.this.dismiss();
            }
        });

        // Starting with saving enabled means confirm stays hidden until a non-blank format name is
        // entered or the box is unchecked.
        cbSaveFormat.setChecked(true);
        invalidate();
    }

    // Updates the custom separator fields and shows the confirm button only when the selection is complete.
    public final void invalidate() {
        // A CUSTOM separator shows its label and edit text and pulls the current text; any other
        // choice hides them and drops the custom text.
        if (separatorToken != null && separatorToken == DSeparator.EToken.CUSTOM) {
            tvSeparatorToken.setVisibility(View.VISIBLE);
            etSeparatorToken.setVisibility(View.VISIBLE);
            customSeparatorToken = etSeparatorToken.getText().toString();
        } else {
            etSeparatorToken.setVisibility(View.GONE);
            tvSeparatorToken.setVisibility(View.GONE);
            customSeparatorToken = null;
        }

        // Each check below hides confirm and returns at the first missing choice, so later checks
        // assume earlier ones passed.
        if (
            decimalPrecision == null  ||
            decimalPrecision == DDecimal.EPrecision.UNKNOWN
        ) {
            setIsConfirmButtonVisible(false);
            return;
        }
        // NOT_NECESSARY passes this check, but when coordinates are present only a concrete angle
        // unit does.
        if (
            hasGeographicCoordinates &&
            (
                angleType == null  ||
                angleType == DAngle.EType.UNKNOWN
            )
        ) {
            setIsConfirmButtonVisible(false);
            return;
        }
        // CUSTOM needs non-blank text: with CUSTOM chosen and the field holding "  ",
        // isNullOrEmptyOrWhiteSpace is true and confirm stays hidden.
        if (
            separatorToken == null  ||
            separatorToken == DSeparator.EToken.UNKNOWN ||
            (separatorToken == DSeparator.EToken.CUSTOM && StringUtils.isNullOrEmptyOrWhiteSpace(customSeparatorToken)) ||
            (separatorToken != DSeparator.EToken.CUSTOM && !StringUtils.isNullOrEmptyOrWhiteSpace(customSeparatorToken))
        ) {
            setIsConfirmButtonVisible(false);
            return;
        }
        // The last rule concerns saving: unchecked box shows confirm; checked box shows it only
        // when getAddFormatName() is not blank.
        if (!cbSaveFormat.isChecked() || !StringUtils.isNullOrEmptyOrWhiteSpace(getAddFormatName())) {
            setIsConfirmButtonVisible(true);
        } else {
            setIsConfirmButtonVisible(false);
        }
    }

    /**
     * Returns the model even if the user never confirmed, in which case none of this page's
     * selections were written into it.
     */
    @Override
    @Nullable
    public BEDGenericASCIIResultModel getResult() {
        return resultModel;
    }

}
