/*
 * Binds a set of spinners and edit fields, found either in an activity or in a dialog, to a point
 * style model, and writes every user choice back into that model. The controls form a chain: the
 * source choice gates the view mode, and the view mode gates the text scale and the block
 * category, which gates the block and then the symbol scale. Each update method either hides its
 * row and resets the model value by calling its selection handler with -1, or shows the row and
 * applies a saved index once. Each selection handler stores the value, dispatches the change event
 * and then updates the next control down, so the whole chain re-evaluates from any point. The
 * constructor starts the chain after it has computed the pending indices from the incoming model.
 */
package it.quatalia.tpad.Modules.Root.Handlers.CodesDescriptions.Spinners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.Blocks.Categories.BCategoriesSPController;
import it.quatalia.tpad.Modules.Root.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Root.Models.Blocks.Categories.BCategoryModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Defines.Points.Styles.DPStyle;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PStyleHandler {

    private Activity activity;
    private Dialog dialog;

    private TextView viewModeLabel;

    private GridLayout fromsLayout;
    private Spinner fromsSpinner;

    private GridLayout viewModesLayout;
    private Spinner viewModesSpinner;

    private GridLayout textScalesLayout;
    private Spinner textScalesSpinner;

    private GridLayout textCustomScaleLayout;
    private EditText textCustomScaleEdit;

    private GridLayout symbolBCategoriesLayout;
    private Spinner symbolBCategoriesSpinner;

    private GridLayout symbolBlocksLayout;
    private Spinner symbolBlocksSpinner;

    private GridLayout symbolScalesLayout;
    private Spinner symbolScalesSpinner;

    private GridLayout symbolCustomScaleLayout;
    private EditText symbolCustomScaleEdit;

    private Context context;
    private PStyleModel pStyleModel;
    /**
     * Maps each non-null category name to its block names, with the select placeholder at index 0.
     * It is built only when categories exist, and otherwise stays null.
     */
    private HashMap<String, String[]> blockNamesByCategory;

    /**
     * Watchers on the custom scale edits. They copy typed text into the model only while the
     * matching custom flag is set.
     */
    private TextWatcher textScaleWatcher;
    private TextWatcher symbolScaleWatcher;

    /**
     * viewModeNames and viewModes are parallel arrays, so a spinner position indexes both; index 0
     * is a placeholder paired with a null mode.
     */
    private String[] viewModeNames;
    private DPStyle.EViewMode[] viewModes;

    /**
     * The three presets are followed by a custom entry whose value is null, so the custom entry is
     * always the last index.
     */
    private String[] scaleNames;
    private Double[] scaleValues;

    /**
     * Index 0 is CODE_DESCRIPTION and index 1 is BCATEGORY_AND_BLOCK, and the constructor's choice
     * of pendingFromIndex depends on this order.
     */
    private String[] fromNames;
    private DPStyle.EFrom[] froms;

    /**
     * These flags are set by the scale selection handlers and read by the watchers and the
     * custom-edit visibility methods.
     */
    private boolean isTextScaleCustom;
    private boolean isSymbolScaleCustom;

    private BCategoryModel[] bCategories;
    private String[] bCategoryNames;
    /**
     * Block names of the currently selected category, taken from blockNamesByCategory. It is null
     * when no valid category is selected, which hides the blocks row.
     */
    private String[] blockNames;

    /**
     * True when the controller returned a non-empty array, even if every entry in it is null.
     */
    private boolean hasBCategories;

    /**
     * The pending fields hold saved-state values derived from the incoming model. Each is applied
     * to its control the first time that control is shown and is then set to null, so later
     * refreshes keep the user's choice.
     */
    private Integer pendingFromIndex;
    /**
     * The chosen source is kept only in the handler and is never written to the model; the rows
     * below the source check it to decide whether they are visible.
     */
    private DPStyle.EFrom selectedFrom;

    private Integer pendingViewModeIndex;

    private Integer pendingTextScaleIndex;
    private Double pendingTextCustomScale;

    private Integer pendingSymbolScaleIndex;
    private Double pendingSymbolCustomScale;

    /**
     * Both indices count the select placeholder at 0, so a saved item is found at its list
     * position plus one.
     */
    private Integer pendingBCategoryIndex;
    private Integer pendingBlockIndex;

    private BCategoriesSPController bCategoriesController;
    /**
     * When true, the source row stays hidden and onFromSelected always resolves to
     * BCATEGORY_AND_BLOCK.
     */
    private boolean forceBCategoryAndBlock;

    /**
     * Dispatched after every model change made by a selection handler or a watcher; it may be
     * null.
     */
    private AEventModel onValueChangedEvent;

    /**
     * Used when the controls live in an activity layout.
     */
    public PStyleHandler(Activity activity, PStyleModel pStyleModel, Boolean forceBCategoryAndBlock, AEventModel onValueChangedEvent)
    {
        this(activity, null, pStyleModel, forceBCategoryAndBlock, onValueChangedEvent);
    }

    /**
     * Used when the controls live in a dialog layout.
     */
    public PStyleHandler(Dialog dialog, PStyleModel pStyleModel, Boolean forceBCategoryAndBlock, AEventModel onValueChangedEvent)
    {
        this(null, dialog, pStyleModel, forceBCategoryAndBlock, onValueChangedEvent);
    }

    /**
     * When both hosts are given, the views are looked up in the activity and the dialog is only
     * stored.
     */
    public PStyleHandler(Activity activity, Dialog dialog, PStyleModel pStyleModel, Boolean forceBCategoryAndBlock, AEventModel onValueChangedEvent) {
        // With no host, every field keeps its default value, so getPStyle returns null and no
        // control is bound.
        if(activity == null && dialog == null)
            return;

        this.activity = activity;
        this.dialog = dialog;
        // A null flag is passed to BooleanUtils.parseToNotNullable, whose result is used as the
        // forced-source flag.
        this.forceBCategoryAndBlock = BooleanUtils.parseToNotNullable(forceBCategoryAndBlock);

        // The handler edits its own model, built from the given one by ObjectUtils.deepCopy; a
        // null input or a null result falls back to a new PStyleModel.
        if(pStyleModel != null)
            this.pStyleModel = ObjectUtils.deepCopy(pStyleModel, PStyleModel.class);
        if(this.pStyleModel == null)
            this.pStyleModel = new PStyleModel();

        this.onValueChangedEvent = onValueChangedEvent;

        // Both branches look up the same view ids; only the host differs, and the context used for
        // the adapters comes from that host.
        if(this.activity != null) {
            context = this.activity;
            viewModeLabel = this.activity.findViewById(R.id.x_tvViewModeLabel);
            fromsLayout = this.activity.findViewById(R.id.x_glFroms);
            fromsSpinner = this.activity.findViewById(R.id.x_spnFroms);
            viewModesLayout = this.activity.findViewById(R.id.x_glViewModes);
            viewModesSpinner = this.activity.findViewById(R.id.x_spnViewModes);
            textScalesLayout = this.activity.findViewById(R.id.x_glTextScales);
            textScalesSpinner = this.activity.findViewById(R.id.x_spnTextScales);
            textCustomScaleLayout = this.activity.findViewById(R.id.x_glTextCustomScale);
            textCustomScaleEdit = this.activity.findViewById(R.id.x_etTextCustomScale);
            symbolBCategoriesLayout = this.activity.findViewById(R.id.x_glSymbolBCategories);
            symbolBCategoriesSpinner = this.activity.findViewById(R.id.x_spnSymbolBCategories);
            symbolBlocksLayout = this.activity.findViewById(R.id.x_glSymbolBlocks);
            symbolBlocksSpinner = this.activity.findViewById(R.id.x_spnSymbolBlocks);
            symbolScalesLayout = this.activity.findViewById(R.id.x_glSymbolScales);
            symbolScalesSpinner = this.activity.findViewById(R.id.x_spnSymbolScales);
            symbolCustomScaleLayout = this.activity.findViewById(R.id.x_glSymbolCustomScale);
            symbolCustomScaleEdit = this.activity.findViewById(R.id.x_etSymbolCustomScale);
        }
        else if(this.dialog != null) {
            context = this.dialog.getContext();
            viewModeLabel = this.dialog.findViewById(R.id.x_tvViewModeLabel);
            fromsLayout = this.dialog.findViewById(R.id.x_glFroms);
            fromsSpinner = this.dialog.findViewById(R.id.x_spnFroms);
            textScalesLayout = this.dialog.findViewById(R.id.x_glTextScales);
            textScalesSpinner = this.dialog.findViewById(R.id.x_spnTextScales);
            textCustomScaleLayout = this.dialog.findViewById(R.id.x_glTextCustomScale);
            textCustomScaleEdit = this.dialog.findViewById(R.id.x_etTextCustomScale);
            viewModesLayout = this.dialog.findViewById(R.id.x_glViewModes);
            viewModesSpinner = this.dialog.findViewById(R.id.x_spnViewModes);
            symbolBCategoriesLayout = this.dialog.findViewById(R.id.x_glSymbolBCategories);
            symbolBCategoriesSpinner = this.dialog.findViewById(R.id.x_spnSymbolBCategories);
            symbolBlocksLayout = this.dialog.findViewById(R.id.x_glSymbolBlocks);
            symbolBlocksSpinner = this.dialog.findViewById(R.id.x_spnSymbolBlocks);
            symbolScalesLayout = this.dialog.findViewById(R.id.x_glSymbolScales);
            symbolScalesSpinner = this.dialog.findViewById(R.id.x_spnSymbolScales);
            symbolCustomScaleLayout = this.dialog.findViewById(R.id.x_glSymbolCustomScale);
            symbolCustomScaleEdit = this.dialog.findViewById(R.id.x_etSymbolCustomScale);
        }

        // Every row starts hidden, so a row becomes visible only when the cascade started at the
        // end of the constructor reaches it and its conditions hold.
        if(textScalesLayout != null)
            textScalesLayout.setVisibility(View.GONE);

        if(textCustomScaleLayout != null)
            textCustomScaleLayout.setVisibility(View.GONE);

        if(symbolBlocksLayout != null)
            symbolBlocksLayout.setVisibility(View.GONE);

        if(symbolCustomScaleLayout != null)
            symbolCustomScaleLayout.setVisibility(View.GONE);

        if(viewModesLayout != null)
            viewModesLayout.setVisibility(View.GONE);

        if(symbolBCategoriesLayout != null)
            symbolBCategoriesLayout.setVisibility(View.GONE);

        if(symbolScalesLayout != null)
            symbolScalesLayout.setVisibility(View.GONE);

        if(fromsLayout != null)
            fromsLayout.setVisibility(View.GONE);

        // Categories are read once, here; the category and block lists do not follow later changes
        // to the stored categories.
        bCategoriesController = Application.getSPController(BCategoriesSPController.class);
        bCategories = bCategoriesController != null ? bCategoriesController.get() : null;
        hasBCategories = bCategories != null && bCategories.length > 0;

        // The placeholder at index 0 lets the view-mode spinner show a choice with no mode
        // selected.
        viewModeNames = new String[] {
                "Seleziona ...",
                DPStyle.ViewModesMap.get(DPStyle.EViewMode.TEXT_AND_SYMBOL),
                DPStyle.ViewModesMap.get(DPStyle.EViewMode.ONLY_SYMBOL),
                DPStyle.ViewModesMap.get(DPStyle.EViewMode.ONLY_TEXT)
        };
        viewModes = new DPStyle.EViewMode[] {
                null,
                DPStyle.EViewMode.TEXT_AND_SYMBOL,
                DPStyle.EViewMode.ONLY_SYMBOL,
                DPStyle.EViewMode.ONLY_TEXT
        };

        scaleNames = new String[] {
                "0.5x",
                "1.0x",
                "2.0x",
                "Personalizzata"
        };
        scaleValues = new Double[] {
                0.5d,
                1.0d,
                2.0d,
                null
        };

        fromNames = new String[] {
                DPStyle.FromsMap.get(DPStyle.EFrom.CODE_DESCRIPTION),
                DPStyle.FromsMap.get(DPStyle.EFrom.BCATEGORY_AND_BLOCK)
        };
        froms = new DPStyle.EFrom[] {
                DPStyle.EFrom.CODE_DESCRIPTION,
                DPStyle.EFrom.BCATEGORY_AND_BLOCK,
        };

        // Only onTextChanged does any work. Parsing goes through DoubleUtils.parse and the result
        // is stored as the text scale, followed by a change event.
        textScaleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set while a preset is chosen must not overwrite the preset scale in the
                // model.
                if(!isTextScaleCustom)
                    return;

                PStyleHandler.this.pStyleModel.setTextScale(DoubleUtils.parse(s.toString()));

                if(PStyleHandler.this.onValueChangedEvent != null)
                    PStyleHandler.this.onValueChangedEvent.dispatch();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        symbolScaleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same gate as the text watcher: edits count only while the custom symbol scale is
                // selected.
                if(!isSymbolScaleCustom)
                    return;

                PStyleHandler.this.pStyleModel.setSymbolScale(DoubleUtils.parse(s.toString()));

                if(PStyleHandler.this.onValueChangedEvent != null)
                    PStyleHandler.this.onValueChangedEvent.dispatch();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The watchers are attached here, and the visibility methods later remove and re-add them,
        // so each edit keeps exactly one registration of its watcher.
        textCustomScaleEdit.addTextChangedListener(textScaleWatcher);
        symbolCustomScaleEdit.addTextChangedListener(symbolScaleWatcher);

        // Builds the category list and the per-category block lists together, and at the same time
        // finds the saved category and block positions. Example: categories {A, null, B} with
        // saved category "b" give names {select, A, B}; the null entry is skipped before i is
        // incremented, so B's i is 1 and pendingBCategoryIndex becomes 2.
        if(hasBCategories) {
            blockNamesByCategory = new HashMap<>();
            ArrayList<String> tempBCategoryNames = new ArrayList<>();
            tempBCategoryNames.add(Application.String.SELECT);
            int i = 0;
            for (BCategoryModel bCategory : bCategories) {
                if (bCategory == null)
                    continue;

                String currentName = bCategory.getName();

                // Matching ignores case. If more than one category matches, the last match sets
                // the index.
                if(currentName.equalsIgnoreCase(this.pStyleModel.getSymbolBCName()))
                    pendingBCategoryIndex = i + 1;

                tempBCategoryNames.add(currentName);
                i++;

                // Each category gets its own list with its own placeholder, so block positions
                // restart at 1 for every category.
                ArrayList<String> tempBlockNames = new ArrayList<>();
                tempBlockNames.add(Application.String.SELECT);
                int j = 0;
                for(BlockModel block : bCategory.getBlocks()) {
                    if(block == null)
                        continue;

                    // The index is relative to this category's own list, which has the placeholder
                    // at 0. Only blocks of the saved category are matched.
                    if(currentName.equalsIgnoreCase(this.pStyleModel.getSymbolBCName()) && block.getName().equalsIgnoreCase(this.pStyleModel.getSymbolBName()))
                        pendingBlockIndex = j + 1;

                    tempBlockNames.add(block.getName());
                    j++;
                }

                // Keys are the exact category names; the lookup in onSymbolBCategorySelected uses
                // strings from bCategoryNames, so the two always agree.
                blockNamesByCategory.put(currentName, tempBlockNames.toArray(new String[0]));
            }

            bCategoryNames = tempBCategoryNames.toArray(new String[0]);
        }

        // A model flagged as whole maps to index 1, which is BCATEGORY_AND_BLOCK, and any other
        // model maps to CODE_DESCRIPTION.
        pendingFromIndex = this.pStyleModel.isWhole() ? 1 : 0;

        // A model with no view mode matches the null at index 0, which selects the placeholder.
        for(int i = 0; i < viewModes.length; i++) {
            if (viewModes[i] == this.pStyleModel.getViewMode()) {
                pendingViewModeIndex = i;
                break;
            }
        }

        // Only the three presets are compared, because the custom slot holds null.
        for(int i = 0; i < scaleValues.length; i++) {
            if (scaleValues[i] != null && scaleValues[i] == this.pStyleModel.getSymbolScale()) {
                pendingSymbolScaleIndex = i;
                break;
            }
        }

        // A scale matching no preset is shown as the last ("custom") entry
        if(pendingSymbolScaleIndex == null && this.pStyleModel.getSymbolScale() > 0) {
            // Example: a saved symbol scale of 1.5 matches no preset, so index 3 (custom) is
            // chosen and 1.5 waits to be written into the edit. A scale of 0 or less leaves the
            // index null.
            pendingSymbolScaleIndex = scaleValues.length - 1;
            pendingSymbolCustomScale = this.pStyleModel.getSymbolScale();
        }

        for(int i = 0; i < scaleValues.length; i++) {
            if (scaleValues[i] != null && scaleValues[i] == this.pStyleModel.getTextScale()) {
                pendingTextScaleIndex = i;
                break;
            }
        }

        // Same rule for the text scale: a positive value outside the presets selects the custom
        // entry and is stored as pending text.
        if(pendingTextScaleIndex == null && this.pStyleModel.getTextScale() > 0) {
            pendingTextCustomScale = this.pStyleModel.getTextScale();
            pendingTextScaleIndex = scaleValues.length - 1;
        }

        // Starts the cascade. Every row below is shown or hidden, and its model value set or
        // reset, through the chain that begins here.
        updateFromsSpinner();

    }

    /**
     * Reports whether the controller returned any categories, as computed in the constructor.
     */
    public boolean getAreThereBCategories() {
        return hasBCategories;
    }

    /**
     * Returns the handler's own model, which the selection handlers and watchers keep updating in
     * place while the controls are in use.
     */
    public PStyleModel getPStyle() {
        return pStyleModel;
    }


    /**
     * The custom symbol edit is shown only when the symbol scale spinner could be visible (block
     * source, a mode with a symbol, whole model) and the custom entry is selected.
     */
    private void updateSymbolCustomScaleVisibility() {
        if(
            symbolCustomScaleEdit == null ||
            selectedFrom != DPStyle.EFrom.BCATEGORY_AND_BLOCK ||
            (pStyleModel.getViewMode() != DPStyle.EViewMode.TEXT_AND_SYMBOL && pStyleModel.getViewMode() != DPStyle.EViewMode.ONLY_SYMBOL) ||
            !pStyleModel.isWhole() ||
            !isSymbolScaleCustom
        ) {
            if(symbolCustomScaleLayout != null)
                symbolCustomScaleLayout.setVisibility(View.GONE);

            return;
        }

        if(symbolCustomScaleLayout != null)
            symbolCustomScaleLayout.setVisibility(View.VISIBLE);

        // Removing before adding leaves exactly one registration, however many times the row is
        // shown again.
        symbolCustomScaleEdit.removeTextChangedListener(symbolScaleWatcher);
        symbolCustomScaleEdit.addTextChangedListener(symbolScaleWatcher);

        // At this point isSymbolScaleCustom is true, so the setText call fires the watcher, which
        // copies the saved value into the model and dispatches the event. This runs only once;
        // later re-selection of the custom entry keeps the existing edit text, and the model holds
        // the value set by onSymbolScaleSelected until the text changes.
        if(pendingSymbolCustomScale != null) {
            symbolCustomScaleEdit.setText(StringUtils.parseToNotNullable(pendingSymbolCustomScale));
            pendingSymbolCustomScale = null;
        }
    }
    /**
     * Mirrors the symbol version for text, without the whole-model condition, and it tests
     * symbolCustomScaleEdit for null as its first condition.
     */
    private void updateTextCustomScaleVisibility() {
        if(
            symbolCustomScaleEdit == null ||
            selectedFrom != DPStyle.EFrom.BCATEGORY_AND_BLOCK ||
            (pStyleModel.getViewMode() != DPStyle.EViewMode.TEXT_AND_SYMBOL && pStyleModel.getViewMode() != DPStyle.EViewMode.ONLY_TEXT) ||
            !isTextScaleCustom
        ) {
            if(textCustomScaleLayout != null)
                textCustomScaleLayout.setVisibility(View.GONE);

            return;
        }

        if(textCustomScaleLayout != null)
            textCustomScaleLayout.setVisibility(View.VISIBLE);

        textCustomScaleEdit.removeTextChangedListener(textScaleWatcher);
        textCustomScaleEdit.addTextChangedListener(textScaleWatcher);

        // As with the symbol edit, the watcher is active by now, so setting the pending text also
        // writes it into the model.
        if(pendingTextCustomScale != null) {
            textCustomScaleEdit.setText(StringUtils.parseToNotNullable(pendingTextCustomScale));
            pendingTextCustomScale = null;
        }
    }

    /**
     * Position -1 is the reset used when the source row is hidden, and it yields UNKNOWN unless
     * the source is forced.
     */
    private void onFromSelected(int position) {
        if(position >= 0 && ArrayUtils.isValidIndex(fromNames, position) && ArrayUtils.isValidIndex(froms, position))
            selectedFrom = froms[position];
        else
            selectedFrom = DPStyle.EFrom.UNKNOWN;

        // Applied after the lookup, so a forced source wins over any spinner position.
        if(forceBCategoryAndBlock)
            selectedFrom = DPStyle.EFrom.BCATEGORY_AND_BLOCK;

        if(PStyleHandler.this.onValueChangedEvent != null)
            PStyleHandler.this.onValueChangedEvent.dispatch();

        // Always continues the chain, so a source change re-evaluates every dependent row.
        updateViewModesSpinner();
    }

    /**
     * When the row is hidden, calling onFromSelected directly still drives the chain, since there
     * is no spinner selection to do it.
     */
    private void updateFromsSpinner() {
        if(fromsSpinner == null || forceBCategoryAndBlock) {
            if(fromsLayout != null)
                fromsLayout.setVisibility(View.GONE);

            onFromSelected(-1);

            return;
        }

        if(fromsLayout != null)
            fromsLayout.setVisibility(View.VISIBLE);

        // A null listener means the spinner has not been set up yet; the listener and the adapter
        // are installed once and then reused.
        if(fromsSpinner.getOnItemSelectedListener() == null) {
            fromsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    onFromSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.spinner__item__dark, R.id.x_tvName, fromNames);
            adapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);

            fromsSpinner.setAdapter(adapter);
        }

        // The saved source is applied only on the first visible refresh. Selection changes reach
        // onFromSelected through the listener.
        if(pendingFromIndex != null) {
            if(ArrayUtils.isValidIndex(fromNames, pendingFromIndex))
                fromsSpinner.setSelection(pendingFromIndex);
            pendingFromIndex = null;
        }
    }


    /**
     * Position -1 is the reset used when the view-mode row is hidden; it sets TEXT_AND_SYMBOL.
     * Position 0, the placeholder, maps to a null mode, which hides the text-scale and category
     * rows.
     */
    private void onViewModeSelected(int position) {
        if(position >= 0 && ArrayUtils.isValidIndex(viewModeNames, position) && ArrayUtils.isValidIndex(viewModes, position))
            pStyleModel.setViewMode(viewModes[position]);
        else
            pStyleModel.setViewMode(DPStyle.EViewMode.TEXT_AND_SYMBOL);

        if(PStyleHandler.this.onValueChangedEvent != null)
            PStyleHandler.this.onValueChangedEvent.dispatch();

        // The text branch and the symbol branch both depend on the view mode, so both are
        // refreshed after every change.
        updateTextScalesSpinner();
        updateSymbolBCategoriesSpinner();
    }

    /**
     * The view mode is only chosen when the source is BCATEGORY_AND_BLOCK; any other source resets
     * it and hides the rows below.
     */
    private void updateViewModesSpinner() {
        if(viewModesSpinner == null || selectedFrom != DPStyle.EFrom.BCATEGORY_AND_BLOCK) {
            if(viewModesLayout != null)
                viewModesLayout.setVisibility(View.GONE);

            onViewModeSelected(-1);

            return;
        }

        if(viewModesLayout != null)
            viewModesLayout.setVisibility(View.VISIBLE);

        if(viewModesSpinner.getOnItemSelectedListener() == null) {
            viewModesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    onViewModeSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.spinner__item__dark, R.id.x_tvName, viewModeNames);
            adapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);

            viewModesSpinner.setAdapter(adapter);
        }

        // With no pending index, the current position is re-applied directly, so a source change
        // still refreshes the rows below even when the view-mode selection itself has not changed.
        if(pendingViewModeIndex != null) {
            if(ArrayUtils.isValidIndex(viewModeNames, pendingViewModeIndex))
                viewModesSpinner.setSelection(pendingViewModeIndex);
            pendingViewModeIndex = null;
        }
        else
            onViewModeSelected(viewModesSpinner.getSelectedItemPosition());
    }


    /**
     * The text scale row is shown only for the block source and a mode that includes text.
     */
    private void updateTextScalesSpinner() {
        if(
            textScalesSpinner == null ||
            selectedFrom != DPStyle.EFrom.BCATEGORY_AND_BLOCK ||
            (pStyleModel.getViewMode() != DPStyle.EViewMode.TEXT_AND_SYMBOL && pStyleModel.getViewMode() != DPStyle.EViewMode.ONLY_TEXT)
        ) {
            if(textScalesLayout != null)
                textScalesLayout.setVisibility(View.GONE);

            // Hiding resets the text scale to null and clears the custom flag, which also hides
            // the custom edit.
            onTextScaleSelected(-1);

            return;
        }

        if(textScalesLayout != null)
            textScalesLayout.setVisibility(View.VISIBLE);

        if(textScalesSpinner.getOnItemSelectedListener() == null) {
            textScalesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    onTextScaleSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.spinner__item__dark, R.id.x_tvName, scaleNames);
            adapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);

            textScalesSpinner.setAdapter(adapter);
        }

        // The saved scale is applied once and is then forgotten, so later refreshes keep whatever
        // the user picked.
        if(pendingTextScaleIndex != null) {
            if(ArrayUtils.isValidIndex(scaleNames, pendingTextScaleIndex))
                textScalesSpinner.setSelection(pendingTextScaleIndex);
            pendingTextScaleIndex = null;
        }
    }
    /**
     * Example: position 1 stores 1.0, which is not below 0.5, so the custom edit stays hidden;
     * positions that fail the index checks store null.
     */
    private void onTextScaleSelected(int position) {
        if(position >= 0 && ArrayUtils.isValidIndex(scaleNames, position) && ArrayUtils.isValidIndex(scaleValues, position)) {
            pStyleModel.setTextScale(scaleValues[position]);
            // A scale below the smallest preset means the custom entry was picked
            isTextScaleCustom = pStyleModel.getTextScale() < scaleValues[0];
        }
        else {
            // An invalid or reset position clears the scale and leaves custom mode, so the watcher
            // ignores further typing.
            pStyleModel.setTextScale(null);
            isTextScaleCustom = false;
        }

        if(PStyleHandler.this.onValueChangedEvent != null)
            PStyleHandler.this.onValueChangedEvent.dispatch();

        updateTextCustomScaleVisibility();
    }

    /**
     * The symbol scale row also requires a whole model, which this handler reads but never sets.
     */
    private void updateSymbolScalesSpinner() {
        if(
            symbolScalesSpinner == null ||
            selectedFrom != DPStyle.EFrom.BCATEGORY_AND_BLOCK ||
            (pStyleModel.getViewMode() != DPStyle.EViewMode.TEXT_AND_SYMBOL && pStyleModel.getViewMode() != DPStyle.EViewMode.ONLY_SYMBOL) ||
            !pStyleModel.isWhole()
        ) {
            if(symbolScalesLayout != null)
                symbolScalesLayout.setVisibility(View.GONE);

            // Hiding clears the symbol scale and the custom flag, and through the custom-edit
            // update it hides that edit too.
            onSymbolScaleSelected(-1);

            return;
        }

        if(symbolScalesLayout != null)
            symbolScalesLayout.setVisibility(View.VISIBLE);

        if(symbolScalesSpinner.getOnItemSelectedListener() == null) {
            symbolScalesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    onSymbolScaleSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.spinner__item__dark, R.id.x_tvName, scaleNames);
            adapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);

            symbolScalesSpinner.setAdapter(adapter);
        }

        if(pendingSymbolScaleIndex != null) {
            if(ArrayUtils.isValidIndex(scaleNames, pendingSymbolScaleIndex))
                symbolScalesSpinner.setSelection(pendingSymbolScaleIndex);
            pendingSymbolScaleIndex = null;
        }
    }
    /**
     * Follows the same rules as onTextScaleSelected, for the symbol scale and its custom edit.
     */
    private void onSymbolScaleSelected(int position) {
        if(position >= 0 && ArrayUtils.isValidIndex(scaleNames, position) && ArrayUtils.isValidIndex(scaleValues, position)) {
            pStyleModel.setSymbolScale(scaleValues[position]);
            isSymbolScaleCustom = pStyleModel.getSymbolScale() < scaleValues[0];
        }
        else {
            pStyleModel.setSymbolScale(null);
            isSymbolScaleCustom = false;
        }

        if(PStyleHandler.this.onValueChangedEvent != null)
            PStyleHandler.this.onValueChangedEvent.dispatch();

        updateSymbolCustomScaleVisibility();
    }

    /**
     * The blocks row needs a selected category with a non-empty block list, in addition to the
     * block source and a mode that includes a symbol.
     */
    private void updateSymbolBlocksSpinner() {
        if(
            symbolBlocksSpinner == null ||
            selectedFrom != DPStyle.EFrom.BCATEGORY_AND_BLOCK ||
            (pStyleModel.getViewMode() != DPStyle.EViewMode.TEXT_AND_SYMBOL && pStyleModel.getViewMode() != DPStyle.EViewMode.ONLY_SYMBOL) ||
            StringUtils.isNullOrEmpty(pStyleModel.getSymbolBCName()) ||
            blockNames == null ||
            blockNames.length < 1 ||
            !hasBCategories
        ) {
            if(symbolBlocksLayout != null)
                symbolBlocksLayout.setVisibility(View.GONE);

            // Hiding clears the block name in the model and then refreshes the symbol scale row.
            onSymbolBlockSelected(-1);

            return;
        }

        if(symbolBlocksLayout != null)
            symbolBlocksLayout.setVisibility(View.VISIBLE);

        // Only the listener is installed once; the adapter below is rebuilt on every visible
        // refresh, because blockNames changes with the category.
        if(symbolBlocksSpinner.getOnItemSelectedListener() == null) {
            symbolBlocksSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    onSymbolBlockSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // Replacing the adapter discards the previous block selection, so only a pending index or
        // a new user choice restores one.
        ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.spinner__item__dark, R.id.x_tvName, blockNames);
        adapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);

        symbolBlocksSpinner.setAdapter(adapter);

        // The saved block is re-selected here after the category handler has cleared the block
        // name, which is how the saved block survives restoration.
        if(pendingBlockIndex != null) {
            if(ArrayUtils.isValidIndex(blockNames, pendingBlockIndex))
                symbolBlocksSpinner.setSelection(pendingBlockIndex);
            pendingBlockIndex= null;
        }
    }
    /**
     * Position 0 is the placeholder and, like any invalid position, stores an empty block name.
     */
    private void onSymbolBlockSelected(int position) {
        if(position >= 1 && ArrayUtils.isValidIndex(blockNames, position))
            pStyleModel.setSymbolBName(blockNames[position]);
        else
            pStyleModel.setSymbolBName("");

        if(PStyleHandler.this.onValueChangedEvent != null)
            PStyleHandler.this.onValueChangedEvent.dispatch();

        // The symbol scale row does not depend on the block name itself, but it is refreshed after
        // each block change.
        updateSymbolScalesSpinner();
    }

    /**
     * The category row is shown for the block source and a mode that includes a symbol, and only
     * when categories were loaded.
     */
    private void updateSymbolBCategoriesSpinner() {
        if(
            symbolBCategoriesLayout == null ||
            selectedFrom != DPStyle.EFrom.BCATEGORY_AND_BLOCK ||
            (pStyleModel.getViewMode() != DPStyle.EViewMode.TEXT_AND_SYMBOL && pStyleModel.getViewMode() != DPStyle.EViewMode.ONLY_SYMBOL) ||
            !hasBCategories
        ) {
            if(symbolBCategoriesLayout != null)
                symbolBCategoriesLayout.setVisibility(View.GONE);

            // Hiding clears the category and block names and empties blockNames, which also hides
            // the blocks row.
            onSymbolBCategorySelected(-1);

            return;
        }

        if(symbolBCategoriesLayout != null)
            symbolBCategoriesLayout.setVisibility(View.VISIBLE);

        if(symbolBCategoriesSpinner.getOnItemSelectedListener() == null) {
            symbolBCategoriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    onSymbolBCategorySelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.spinner__item__dark, R.id.x_tvName, bCategoryNames);
            adapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);

            symbolBCategoriesSpinner.setAdapter(adapter);
        }

        if(pendingBCategoryIndex != null) {
            if(ArrayUtils.isValidIndex(bCategoryNames, pendingBCategoryIndex))
                symbolBCategoriesSpinner.setSelection(pendingBCategoryIndex);
            pendingBCategoryIndex = null;
        }
    }
    /**
     * Position 0 (placeholder) and invalid positions count as no category. isValid and the
     * condition that follows test the same thing.
     */
    private void onSymbolBCategorySelected(int position) {
        boolean isValid = position > 0 && ArrayUtils.isValidIndex(bCategoryNames, position);

        if(position >= 1 && ArrayUtils.isValidIndex(bCategoryNames, position))
            pStyleModel.setSymbolBCName(bCategoryNames[position]);
        else
            pStyleModel.setSymbolBCName("");
        // Any category change clears the block, because a block name belongs to the category it
        // came from.
        pStyleModel.setSymbolBName("");

        if(PStyleHandler.this.onValueChangedEvent != null)
            PStyleHandler.this.onValueChangedEvent.dispatch();

        // Without a valid category the block list becomes null, which makes
        // updateSymbolBlocksSpinner hide its row.
        blockNames = !isValid ? null : blockNamesByCategory.get(bCategoryNames[position]);
        updateSymbolBlocksSpinner();
    }

    public enum EType {
        UNKNOWN,
        BCATEGORIES,
        BLOCKS
    }
}
