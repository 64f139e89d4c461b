/*
 * Builds a dialog that fills in the survey data of one road signal in a plant: production and
 * displacement year, visual state, refraction class, dimension, material and a free note. The
 * constructor first checks that the given model carries a signal and a category, both with IDs of
 * at least 1. It then wires six spinners and a text box, preselects each one from the incoming
 * model, and routes every selection or text change to invalidate(). invalidate() re-checks the six
 * required fields, toggles each field's error row and shows the confirm button only when all of
 * them pass. Confirming copies the model through toModel(), writes the chosen values onto the
 * copy, stores it for getAddEditModel() and dismisses the dialog.
 */
package it.quatalia.sima.Dialogs.Projects.Plants.Signals;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.DateUtils;
import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.sima.Defines.DMaterial;
import it.quatalia.sima.Defines.DRefraction;
import it.quatalia.sima.Defines.DVisualState;
import it.quatalia.sima.Enums.EMaterial;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Enums.Projects.Plants.Signals.EPPSRefraction;
import it.quatalia.sima.Helpers.Signals.Categories.SCategoryHelper;
import it.quatalia.sima.Models.Books.Projects.Plants.Signals.BPPSignalModel;
import it.quatalia.sima.Models.Signals.Categories.SCategoryModel;
import it.quatalia.sima.Models.Signals.SignalModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.R;

/**
 * Callers read the result through getAddEditModel, which stays null unless the confirm button was
 * pressed while the form was valid.
 */
public class BPPSignalAddEditDialog extends ABookDialog
{
    // region models
    private BPPSignalModel model;
    /**
     * Taken from the model; the constructor requires both to be non-null with an ID of at least 1
     * before it builds the form.
     */
    private SignalModel signal;
    private SCategoryModel category;

    /**
     * True when the model already has a positive ID; only the title and subtitle depend on it.
     */
    private boolean editing;
    /**
     * Written only by invalidate(); the confirm click does nothing while it is false.
     */
    private boolean formValid;
    /**
     * Null until a valid confirm; after that it holds the copy of model carrying the form's
     * values.
     */
    private BPPSignalModel editedModel;

    public BPPSignalModel getAddEditModel()
    {
        return editedModel;
    }
    // endregion

    // region properties and ui
    private String[] visualStateLabels;
    /**
     * Parallel arrays: entry i of each value array matches label i. Index 0 is the placeholder
     * with a null value, so a spinner position maps straight to an enum or to null.
     */
    private EVisualState[] visualStateValues;
    private String[] refractionLabels;
    private EPPSRefraction[] refractionValues;
    private String[] materialLabels;
    private EMaterial[] materialValues;
    /**
     * Dimension and year choices have no value arrays; the selected label text itself is parsed
     * into a number.
     */
    private String[] dimensionLabels;
    private String[] yearLabels;

    /**
     * Bounds of the year list, read back from its first real label and its last label; invalidate
     * accepts years only within this range.
     */
    private int minYear;
    private int maxYear;

    /**
     * Current form values, written by the spinner and text listeners and read by invalidate and
     * the confirm click; null means nothing has been chosen.
     */
    private Integer productionYear;
    private Integer displacementYear;
    private EVisualState visualState;
    private EPPSRefraction refraction;
    private EMaterial material;
    private Double dimension;
    private String note;

    private Spinner productionYearsSpinner;
    private Spinner displacementYearsSpinner;
    private Spinner visualStatesSpinner;
    private Spinner refractionsSpinner;
    private Spinner dimensionsSpinner;
    private Spinner materialsSpinner;

    private EditText noteEditText;

    /**
     * Each field has its own error row, which invalidate shows while that field fails its check.
     */
    private GridLayout visualStatesErrorLayout;
    private TextView visualStatesErrorText;

    private GridLayout refractionsErrorLayout;
    private TextView refractionsErrorText;

    private GridLayout dimensionsErrorLayout;
    private TextView dimensionsErrorText;

    private GridLayout materialsErrorLayout;
    private TextView materialsErrorText;

    private GridLayout productionYearsErrorLayout;
    private TextView productionYearsErrorText;

    private GridLayout displacementYearsErrorLayout;
    private TextView displacementYearsErrorText;

    private TextView nameTextView;
    private TextView articleTextView;
    private TextView categoryNameTextView;
    private ImageView iconImageView;
    // endregion

    public BPPSignalAddEditDialog(BPPSignalModel model)
    {
        // Inflates the form content; every view below is looked up from it.
        super(R.layout.sima__dialog__book__project__plant__signal__add_edit__content);

        this.model = model;

        // Any missing piece dismisses the dialog and stops setup at once, so no views or listeners
        // are bound in that case.
        if(this.model == null)
        {
            dismiss();
            return;
        }

        signal = this.model.getSignal();

        if(signal == null || signal.getID() < 1)
        {
            dismiss();
            return;
        }

        category = signal.getCategory();

        if(category == null || category.getID() < 1)
        {
            dismiss();
            return;
        }

        // A model without a positive ID is treated as a new entry.
        editing = model.getID() > 0;

        if(editing)
        {
            setTitle("Modifica segnale");
            setSubTitle("Modifica le informazioni del segnale stradale");
        }
        else
        {
            setTitle("Aggiunta segnale");
            setSubTitle("Completa le informazioni del segnale stradale");
        }

        setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__SMALL_0);

        // Labels come from the parse helper of each enum, in the same order as the value array on
        // the next line.
        visualStateLabels = new String[] {"Seleziona ...", DVisualState.parse(EVisualState.GOOD), DVisualState.parse(EVisualState.NOT_GOOD), DVisualState.parse(EVisualState.INEXISTENT) };
        visualStateValues = new EVisualState[] {null, EVisualState.GOOD, EVisualState.NOT_GOOD, EVisualState.INEXISTENT };

        refractionLabels = new String[] {"Seleziona ...", DRefraction.parse(EPPSRefraction.CLASS_I), DRefraction.parse(EPPSRefraction.CLASS_II), DRefraction.parse(EPPSRefraction.CLASS_II_SUPERIOR) };
        refractionValues = new EPPSRefraction[] { null, EPPSRefraction.CLASS_I, EPPSRefraction.CLASS_II, EPPSRefraction.CLASS_II_SUPERIOR };

        materialLabels = new String[] {"Seleziona ...", DMaterial.parse(EMaterial.IRON), DMaterial.parse(EMaterial.ALUMINIUM), DMaterial.parse(EMaterial.OTHER) };
        materialValues = new EMaterial[]{ null, EMaterial.IRON, EMaterial.ALUMINIUM, EMaterial.OTHER };

        // Index 0 is the placeholder; the other entries are parsed as numbers when selected.
        dimensionLabels = new String[] {"Seleziona ...", "40", "60", "90", "120" };

        // Counts the years after 2000 up to now, taking getYear() plus 1900 as the calendar year.
        // For 2024 this gives 24, and any value below 1 is clamped to 0.
        int len  = DateUtils.getCurrent().getYear() + 1900 - 2000; len = len < 1 ? 0 : len;

        // One slot for the placeholder plus the years 2000 through 2000+len. With len 24 the array
        // has 26 entries: index 1 holds 2000 and index 25 holds 2024, so label i holds 2000+i-1.
        yearLabels = new String[2 + len];
        for (int i=0; i<yearLabels.length; i++)
        {
            if(i < 1)
                yearLabels[i] = "Seleziona ...";
            else
                yearLabels[i] = "" + (2000 + i - 1);
        }

        // Index 1 is always "2000" because the array has at least two entries; the last index
        // gives the newest year.
        minYear = IntegerUtils.parseToNotNullable(yearLabels[1]);
        maxYear = IntegerUtils.parseToNotNullable(yearLabels[yearLabels.length - 1]);

        // Each error row holds its own x_oTextView, so the text is looked up inside the row rather
        // than across the whole dialog.
        visualStatesErrorLayout = findViewById(R.id.x_glVisualStatesValidationError);
        visualStatesErrorText = visualStatesErrorLayout.findViewById(R.id.x_oTextView);

        refractionsErrorLayout = findViewById(R.id.x_glRefractionsValidationError);
        refractionsErrorText = refractionsErrorLayout.findViewById(R.id.x_oTextView);

        dimensionsErrorLayout = findViewById(R.id.x_glDimensionsValidationError);
        dimensionsErrorText = dimensionsErrorLayout.findViewById(R.id.x_oTextView);

        materialsErrorLayout = findViewById(R.id.x_glMaterialsValidationError);
        materialsErrorText = materialsErrorLayout.findViewById(R.id.x_oTextView);

        productionYearsErrorLayout = findViewById(R.id.x_glProductionYearsValidationError);
        productionYearsErrorText = productionYearsErrorLayout.findViewById(R.id.x_oTextView);

        displacementYearsErrorLayout = findViewById(R.id.x_glDisplacementYearsValidationError);
        displacementYearsErrorText = displacementYearsErrorLayout.findViewById(R.id.x_oTextView);

        // All error rows share the same message; invalidate only toggles their visibility.
        materialsErrorText.setText("Da completare");
        displacementYearsErrorText.setText("Da completare");
        productionYearsErrorText.setText("Da completare");
        dimensionsErrorText.setText("Da completare");
        refractionsErrorText.setText("Da completare");
        visualStatesErrorText.setText("Da completare");

        productionYearsSpinner = findViewById(R.id.x_spnProductionYears);
        displacementYearsSpinner = findViewById(R.id.x_spnDisplacementYears);
        visualStatesSpinner = findViewById(R.id.x_spnVisualStates);
        refractionsSpinner = findViewById(R.id.x_spnRefractions);
        dimensionsSpinner = findViewById(R.id.x_spnDimensions);
        materialsSpinner = findViewById(R.id.x_spnMaterials);

        noteEditText = findViewById(R.id.x_etNote);

        nameTextView = findViewById(R.id.x_tvSName);
        articleTextView = findViewById(R.id.x_tvSArticle);
        categoryNameTextView = findViewById(R.id.x_tvSCName);
        iconImageView = findViewById(R.id.x_ivSIcon);

        nameTextView.setText(signal.getName());
        articleTextView.setText(signal.getArticle());
        iconImageView.setImageDrawable(DrawableUtils.get(signal.getDrawableName()));

        // The colour lookup uses the lowercased category name; when findColor returns null, the
        // label keeps its layout background.
        String k = category.getName().toLowerCase();

        categoryNameTextView.setText(category.getName());
        Integer catColor = SCategoryHelper.findColor(k);

        if(catColor != null)
            categoryNameTextView.setBackgroundColor(catColor);

        // A single adapter over yearLabels backs both year spinners.
        ArrayAdapter<String> yearsAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, yearLabels);
        yearsAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        productionYearsSpinner.setAdapter(yearsAdapter);
        productionYearsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Index 0 holds the placeholder text, so its parse result is what invalidate sees;
                // the row stays in error until a year from minYear to maxYear is stored.
                productionYear = IntegerUtils.parse(yearLabels[i]);
                invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        // Finds the label whose number equals the model's year; with no match, key stays 0 and the
        // placeholder is shown. A year outside 2000 to the current year therefore starts
        // unselected.
        int year = model.getProductionYear();
        int key = 0;
        for (int i=0; i<yearLabels.length; i++)
        {
            if(IntegerUtils.parseToNotNullable(yearLabels[i]) == year)
            {
                key = i;
                break;
            }
        }
        productionYearsSpinner.setSelection(key);

        // Same adapter and same lookup as production year, storing into displacementYear instead.
        displacementYearsSpinner.setAdapter(yearsAdapter);
        displacementYearsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                displacementYear = IntegerUtils.parse(yearLabels[i]);
                invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        year = model.getDisplacementYear();
        key = 0;
        for (int i=0; i<yearLabels.length; i++)
        {
            if(IntegerUtils.parseToNotNullable(yearLabels[i]) == year)
            {
                key = i;
                break;
            }
        }
        displacementYearsSpinner.setSelection(key);

        ArrayAdapter<String> materialsArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, materialLabels);
        materialsArrayAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        materialsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Checks both arrays, so a position beyond either one is ignored and the previous
                // material stays.
                if(!ArrayUtils.isValidIndex(materialValues, i))
                    return;
                if(!ArrayUtils.isValidIndex(materialLabels, i))
                    return;

                material = materialValues[i];
                invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
        materialsSpinner.setAdapter(materialsArrayAdapter);

        // Matches the enum by reference. A null material matches index 0, and an UNKNOWN one
        // matches nothing, so both leave the placeholder selected.
        EMaterial modelMaterial = model.getMaterial();
        key = 0;
        for (int i=0; i<materialValues.length; i++)
        {
            if(materialValues[i] == modelMaterial)
            {
                key = i;
                break;
            }
        }
        materialsSpinner.setSelection(key);

        ArrayAdapter<String> dimensionsArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, dimensionLabels);
        dimensionsArrayAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        dimensionsSpinner.setAdapter(dimensionsArrayAdapter);
        dimensionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if(!ArrayUtils.isValidIndex(dimensionLabels, i))
                    return;

                // The label text becomes the size, e.g. "90" gives 90.0; invalidate requires it to
                // be above 0.
                dimension = DoubleUtils.parse(dimensionLabels[i]);

                invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        // Exact double comparison works here because the labels are whole numbers: a stored 90.0
        // selects index 3, while a value such as 75 matches nothing and shows the placeholder.
        double d = model.getDimension();
        key = 0;
        for (int i=0; i<dimensionLabels.length; i++)
        {
            if(DoubleUtils.parseToNotNullable(dimensionLabels[i]) == d)
            {
                key = i;
                break;
            }
        }
        dimensionsSpinner.setSelection(key);

        ArrayAdapter<String> refractionsArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, refractionLabels);
        refractionsArrayAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);

        refractionsSpinner.setAdapter(refractionsArrayAdapter);
        refractionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Same double index check as materials; an out-of-range position keeps the
                // previous refraction.
                if(!ArrayUtils.isValidIndex(refractionValues, i))
                    return;
                if(!ArrayUtils.isValidIndex(refractionLabels, i))
                    return;

                refraction = refractionValues[i];

                invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        // Reference lookup as for materials; a null or UNKNOWN refraction leaves the placeholder
        // selected.
        EPPSRefraction modelRefraction = model.getRefraction();
        key = 0;
        for (int i=0; i<refractionValues.length; i++)
        {
            if(refractionValues[i] == modelRefraction)
            {
                key = i;
                break;
            }
        }
        refractionsSpinner.setSelection(key);

        ArrayAdapter<String> visualStatesArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, visualStateLabels);
        visualStatesArrayAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);

        visualStatesSpinner.setAdapter(visualStatesArrayAdapter);
        visualStatesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                    // Same double index check; an out-of-range position keeps the previous visual
                    // state.
                    if(!ArrayUtils.isValidIndex(visualStateValues, i))
                    return;
                if(!ArrayUtils.isValidIndex(visualStateLabels, i))
                    return;

                visualState = visualStateValues[i];

                invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        // Reference lookup as for materials; a null or UNKNOWN state leaves the placeholder
        // selected.
        EVisualState state = model.getVisualState();
        key = 0;
        for (int i=0; i<visualStateValues.length; i++)
        {
            if(visualStateValues[i] == state)
            {
                key = i;
                break;
            }
        }
        visualStatesSpinner.setSelection(key);

        // Only afterTextChanged does any work. It keeps note in step with the box and re-runs
        // validation, although the note itself is not checked.
        noteEditText.addTextChangedListener(new TextWatcher()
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
                // A null Editable leaves the previous note and skips validation.
                if(editable == null)
                    return;

                note = editable.toString();

                invalidate();
            }
        });
        // Setting the text fires the watcher above, so note takes the model's note even if the
        // user never types.
        noteEditText.setText(model.getNote());

        setOnConfirmButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Ignores a click while the form is invalid, alongside invalidate hiding the
                // button in that state.
                if(!formValid)
                    return;

                // Works on the result of toModel() rather than on model itself, and falls back to
                // a fresh model when that call returns null.
                editedModel = model.toModel();

                if(editedModel == null)
                    editedModel = new BPPSignalModel();

                // The setters chain, each returning the model; all seven form values overwrite the
                // corresponding fields of the copy.
                editedModel.setNote(note)
                        .setDimension(dimension)
                        .setDisplacementYear(displacementYear)
                        .setProductionYear(productionYear)
                        .setVisualState(visualState)
                        .setRefraction(refraction)
                        .setMaterial(material);

                // Dismisses only after editedModel is filled, so a caller reading getAddEditModel
                // once the dialog is gone sees the new values.
                dismiss();
            }
        });

        // The confirm label is set here, while the button's visibility is left to invalidate.
        setConfirmButtonText("Conferma");

        // Runs once after all listeners and preselections are in place, so the error rows and
        // confirm button match whatever values have been stored so far.
        invalidate();
    }

    /**
     * Recomputes formValid from scratch on each call: it starts true and any failing field clears
     * it and shows that field's error row, while passing fields hide theirs. The note is never
     * checked.
     */
    private void invalidate()
    {
        formValid = true;

        // UNKNOWN is not offered by the spinner, but it is rejected like null if it arrives.
        if(refraction == null || refraction == EPPSRefraction.UNKNOWN)
        {
            formValid = false;
            refractionsErrorLayout.setVisibility(View.VISIBLE);
        }
        else
            refractionsErrorLayout.setVisibility(View.GONE);

        if(visualState == null || visualState == EVisualState.UNKNOWN)
        {
            formValid = false;
            visualStatesErrorLayout.setVisibility(View.VISIBLE);
        }
        else
            visualStatesErrorLayout.setVisibility(View.GONE);

        if(material == null || material == EMaterial.UNKNOWN)
        {
            formValid = false;
            materialsErrorLayout.setVisibility(View.VISIBLE);
        }
        else
            materialsErrorLayout.setVisibility(View.GONE);

        // The placeholder and any non-positive size fail; the listed sizes 40 to 120 all pass.
        if(dimension == null || dimension <= 0)
        {
            formValid = false;
            dimensionsErrorLayout.setVisibility(View.VISIBLE);
        }
        else
            dimensionsErrorLayout.setVisibility(View.GONE);

        // Years must lie within the list's range, e.g. 2000 to 2024 when the current year is 2024.
        if(displacementYear == null || displacementYear < minYear || displacementYear > maxYear)
        {
            formValid = false;
            displacementYearsErrorLayout.setVisibility(View.VISIBLE);
        }
        else
            displacementYearsErrorLayout.setVisibility(View.GONE);

        if(productionYear == null || productionYear < minYear || productionYear > maxYear)
        {
            formValid = false;
            productionYearsErrorLayout.setVisibility(View.VISIBLE);
        }
        else
            productionYearsErrorLayout.setVisibility(View.GONE);

        // The confirm button shows only when all six checks above have passed.
        setIsConfirmButtonVisible(formValid);
    }
}
