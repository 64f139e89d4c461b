/*
 * Drives a chain of Android spinners and edit fields that edit a point style model: the source of
 * the style, its view mode, text scale, symbol block category, block and symbol scale. The
 * constructor binds the views from an Activity or a Dialog, hides every container, loads block
 * categories from the shared-preferences controller, builds parallel label/value arrays and turns
 * the saved style into pending spinner positions, then calls refreshFroms. Each refresh method
 * shows or hides its control from the state above it and, when hiding, calls its select method
 * with -1 to reset that value. Each select method writes the model, dispatches
 * parameterChangedModel and refreshes the next level down, so one change re-evaluates every
 * control below it. Callers read the result through getPStyle.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Handlers.CodesDescriptions.Spinners;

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
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.Blocks.Categories.BCategoriesSPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.Categories.BCategoryModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Defines.Points.Styles.DPStyle;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.Styles.PStyleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PStyleHandler
{
	public enum EType {
		UNKNOWN, BCATEGORIES, BLOCKS;
	}

	/**
	 * Set from ObjectUtils.deepCopy of the given style, or a new model when none is given or the
	 * copy is null; every select method writes into it and getPStyle returns it.
	 */
	public PStyleModel pStyle;
	/**
	 * Chosen source, held only here and not in pStyle; every refresh below the first checks it for
	 * BCATEGORY_AND_BLOCK before showing its control.
	 */
	public DPStyle.EFrom from;

	public Activity activity;
	public Dialog dialog;
	/**
	 * Taken from the activity or from dialog.getContext(); every spinner adapter is built with it.
	 */
	public Context context;

	public TextView viewModeLabel;
	public GridLayout fromsContainer;
	public Spinner fromsSpinner;
	public GridLayout textScalesContainer;
	public Spinner textScalesSpinner;
	public GridLayout textCustomScaleContainer;
	public EditText textCustomScaleEdit;
	public GridLayout symbolBCategoriesContainer;
	public Spinner symbolBCategoriesSpinner;
	public GridLayout symbolBlocksContainer;
	public Spinner symbolBlocksSpinner;
	public GridLayout symbolScalesContainer;
	public Spinner symbolScalesSpinner;
	public GridLayout symbolCustomScaleContainer;
	public EditText symbolCustomScaleEdit;
	public GridLayout viewModesContainer;
	public Spinner viewModesSpinner;

	/**
	 * True only when the chosen scale reads back below scaleValues[0] (0.5), which is how the
	 * custom entry is detected; while false, the watchers ignore typing and the custom field stays
	 * hidden.
	 */
	public boolean textScaleBelowMin, symbolScaleBelowMin;
	/**
	 * Kept as fields so the refresh methods can remove and re-add the same instance.
	 */
	public TextWatcher textScaleWatcher, symbolScaleWatcher;

	public BCategoriesSPController categoriesController;
	public BCategoryModel[] categories;
	public boolean areThereBCategories;
	/**
	 * Category name to its block labels, each array starting with the placeholder; built only when
	 * categories exist, so otherwise it stays null.
	 */
	public HashMap<String, String[]> blockNamesByCategory;
	/**
	 * fromNames/froms, viewModeNames/viewModes and scaleNames/scaleValues are parallel arrays
	 * indexed by spinner position; blockNames is the list of the currently selected category.
	 */
	public String[] fromNames, viewModeNames, categoryNames, blockNames, scaleNames;
	public DPStyle.EFrom[] froms;
	/**
	 * Index 0 is null and pairs with the placeholder label, so choosing the placeholder clears the
	 * view mode and hides both the text and symbol controls.
	 */
	public DPStyle.EViewMode[] viewModes;
	/**
	 * Presets 0.5, 1.0 and 2.0; the last slot is null and pairs with the custom label.
	 */
	public Double[] scaleValues;

	// selections applied once the matching spinner is shown for the first time
	public Integer
			pendingWholeIndex, pendingBlockIndex, pendingSymbolCategoryIndex,
			pendingViewModeIndex, pendingTextScaleIndex, pendingSymbolScaleIndex;
	/**
	 * Saved scales that match no preset, written into the custom edit fields the first time those
	 * fields are shown.
	 */
	public Double pendingTextScale, pendingSymbolScale;

	/**
	 * Dispatched after every value change so the owner can re-read the style; may be null.
	 */
	public AEventModel parameterChangedModel;
	/**
	 * When true the source spinner is hidden and from is pinned to BCATEGORY_AND_BLOCK.
	 */
	public boolean forceBCategoryAndBlock;


	/**
	 * Binds views found in the activity's layout.
	 */
	public PStyleHandler(Activity activity, PStyleModel pStyle, Boolean forceBCategoryAndBlock, AEventModel parameterChangedModel)
	{
		this(activity, null, pStyle, forceBCategoryAndBlock, parameterChangedModel);
	}

	/**
	 * Binds views found in the dialog's layout.
	 */
	public PStyleHandler(Dialog dialog, PStyleModel pStyle, Boolean forceBCategoryAndBlock, AEventModel parameterChangedModel)
	{
		this(null, dialog, pStyle, forceBCategoryAndBlock, parameterChangedModel);
	}

	/**
	 * With neither activity nor dialog it returns at once, leaving every field unset. Otherwise it
	 * prepares all state and ends by starting the refresh chain, so the saved style is shown as
	 * soon as construction finishes.
	 */
	public PStyleHandler(Activity activity, Dialog dialog, PStyleModel pStyle, Boolean forceBCategoryAndBlock, AEventModel parameterChangedModel)
	{
		if (activity == null && dialog == null) return;
		this.activity = activity;
		this.dialog = dialog;
		this.forceBCategoryAndBlock = BooleanUtils.parseToNotNullable(forceBCategoryAndBlock);
		if (pStyle != null) this.pStyle = ObjectUtils.deepCopy(pStyle, PStyleModel.class);
		if (this.pStyle == null) this.pStyle = new PStyleModel();
		this.parameterChangedModel = parameterChangedModel;

		// The activity takes precedence when both are given; views absent from the layout stay
		// null, and most later uses check for that.
		if (this.activity != null)
		{
			this.context = this.activity;
			this.viewModeLabel = this.activity.findViewById(R.id.x_tvViewModeLabel);
			this.fromsContainer = this.activity.findViewById(R.id.x_glFroms);
			this.fromsSpinner = this.activity.findViewById(R.id.x_spnFroms);
			this.viewModesContainer = this.activity.findViewById(R.id.x_glViewModes);
			this.viewModesSpinner = this.activity.findViewById(R.id.x_spnViewModes);
			this.textScalesContainer = this.activity.findViewById(R.id.x_glTextScales);
			this.textScalesSpinner = this.activity.findViewById(R.id.x_spnTextScales);
			this.textCustomScaleContainer = this.activity.findViewById(R.id.x_glTextCustomScale);
			this.textCustomScaleEdit = this.activity.findViewById(R.id.x_etTextCustomScale);
			this.symbolBCategoriesContainer = this.activity.findViewById(R.id.x_glSymbolBCategories);
			this.symbolBCategoriesSpinner = this.activity.findViewById(R.id.x_spnSymbolBCategories);
			this.symbolBlocksContainer = this.activity.findViewById(R.id.x_glSymbolBlocks);
			this.symbolBlocksSpinner = this.activity.findViewById(R.id.x_spnSymbolBlocks);
			this.symbolScalesContainer = this.activity.findViewById(R.id.x_glSymbolScales);
			this.symbolScalesSpinner = this.activity.findViewById(R.id.x_spnSymbolScales);
			this.symbolCustomScaleContainer = this.activity.findViewById(R.id.x_glSymbolCustomScale);
			this.symbolCustomScaleEdit = this.activity.findViewById(R.id.x_etSymbolCustomScale);
		}
		else
		{
			this.context = this.dialog.getContext();
			this.viewModeLabel = this.dialog.findViewById(R.id.x_tvViewModeLabel);
			this.fromsContainer = this.dialog.findViewById(R.id.x_glFroms);
			this.fromsSpinner = this.dialog.findViewById(R.id.x_spnFroms);
			this.textScalesContainer = this.dialog.findViewById(R.id.x_glTextScales);
			this.textScalesSpinner = this.dialog.findViewById(R.id.x_spnTextScales);
			this.textCustomScaleContainer = this.dialog.findViewById(R.id.x_glTextCustomScale);
			this.textCustomScaleEdit = this.dialog.findViewById(R.id.x_etTextCustomScale);
			this.viewModesContainer = this.dialog.findViewById(R.id.x_glViewModes);
			this.viewModesSpinner = this.dialog.findViewById(R.id.x_spnViewModes);
			this.symbolBCategoriesContainer = this.dialog.findViewById(R.id.x_glSymbolBCategories);
			this.symbolBCategoriesSpinner = this.dialog.findViewById(R.id.x_spnSymbolBCategories);
			this.symbolBlocksContainer = this.dialog.findViewById(R.id.x_glSymbolBlocks);
			this.symbolBlocksSpinner = this.dialog.findViewById(R.id.x_spnSymbolBlocks);
			this.symbolScalesContainer = this.dialog.findViewById(R.id.x_glSymbolScales);
			this.symbolScalesSpinner = this.dialog.findViewById(R.id.x_spnSymbolScales);
			this.symbolCustomScaleContainer = this.dialog.findViewById(R.id.x_glSymbolCustomScale);
			this.symbolCustomScaleEdit = this.dialog.findViewById(R.id.x_etSymbolCustomScale);
		}

		// Everything starts hidden; the refresh chain at the end shows only what the current state
		// needs.
		if (this.textScalesContainer != null) this.textScalesContainer.setVisibility(View.GONE);
		if (this.textCustomScaleContainer != null) this.textCustomScaleContainer.setVisibility(View.GONE);
		if (this.symbolBlocksContainer != null) this.symbolBlocksContainer.setVisibility(View.GONE);
		if (this.symbolCustomScaleContainer != null) this.symbolCustomScaleContainer.setVisibility(View.GONE);
		if (this.viewModesContainer != null) this.viewModesContainer.setVisibility(View.GONE);
		if (this.symbolBCategoriesContainer != null) this.symbolBCategoriesContainer.setVisibility(View.GONE);
		if (this.symbolScalesContainer != null) this.symbolScalesContainer.setVisibility(View.GONE);
		if (this.fromsContainer != null) this.fromsContainer.setVisibility(View.GONE);

		// A missing controller or an empty array leaves areThereBCategories false, which keeps the
		// category and block spinners hidden.
		this.categoriesController = Application.getSPController(BCategoriesSPController.class);
		this.categories = this.categoriesController != null ? this.categoriesController.get() : null;
		this.areThereBCategories = this.categories != null && this.categories.length > 0;

		// Position 0 is the placeholder label; the other entries take their labels from
		// DPStyle.ViewModesMap.
		this.viewModeNames = new String[] {
				"Seleziona ...",
				DPStyle.ViewModesMap.get(DPStyle.EViewMode.TEXT_AND_SYMBOL),
				DPStyle.ViewModesMap.get(DPStyle.EViewMode.ONLY_SYMBOL),
				DPStyle.ViewModesMap.get(DPStyle.EViewMode.ONLY_TEXT)
		};
		this.viewModes = new DPStyle.EViewMode[] {
				null,
				DPStyle.EViewMode.TEXT_AND_SYMBOL,
				DPStyle.EViewMode.ONLY_SYMBOL,
				DPStyle.EViewMode.ONLY_TEXT
		};
		this.scaleNames = new String[] {
				"0.5x",
				"1.0x",
				"2.0x",
				"Personalizzata"
		};
		this.scaleValues = new Double[] {
				0.5, 1.0, 2.0, null
		};
		this.fromNames = new String[] {
				DPStyle.FromsMap.get(DPStyle.EFrom.CODE_DESCRIPTION),
				DPStyle.FromsMap.get(DPStyle.EFrom.BCATEGORY_AND_BLOCK)
		};
		this.froms = new DPStyle.EFrom[] { DPStyle.EFrom.CODE_DESCRIPTION, DPStyle.EFrom.BCATEGORY_AND_BLOCK };

		// Writes the typed text as the text scale only while the custom entry is active, parsing
		// it with DoubleUtils.parse and dispatching on every keystroke.
		this.textScaleWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!textScaleBelowMin) return;
				PStyleHandler.this.pStyle.setTextScale(DoubleUtils.parse(s.toString()));
				if (PStyleHandler.this.parameterChangedModel != null) PStyleHandler.this.parameterChangedModel.dispatch();
			}
			@Override
			public void afterTextChanged(Editable s) {}
		};
		// Same as the text watcher, for the symbol scale and its flag.
		this.symbolScaleWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!symbolScaleBelowMin) return;
				PStyleHandler.this.pStyle.setSymbolScale(DoubleUtils.parse(s.toString()));
				if (PStyleHandler.this.parameterChangedModel != null) PStyleHandler.this.parameterChangedModel.dispatch();
			}
			@Override
			public void afterTextChanged(Editable s) {}
		};
		// The refresh methods remove each watcher before adding it again, so each field keeps a
		// single registration.
		this.textCustomScaleEdit.addTextChangedListener(this.textScaleWatcher);
		this.symbolCustomScaleEdit.addTextChangedListener(this.symbolScaleWatcher);

		// Builds the category labels and per-category block lists, and finds the saved category
		// and block positions.
		if (this.areThereBCategories) // if BCategories configured
		{
			this.blockNamesByCategory = new HashMap<>();

			List<String> categoryNames = new ArrayList<>();
			categoryNames.add("Seleziona ...");
			int count = 0;

			for (BCategoryModel bc : this.categories)
			{
				if (bc == null) continue;
				String bcname = bc.getName();
				// Offset by one for the placeholder: the third non-null category has count 2 and
				// gets position 3. There is no break, so if names repeat, the last match wins.
				if (bcname.equalsIgnoreCase(this.pStyle.getSymbolBCName())) this.pendingSymbolCategoryIndex = count + 1;
				categoryNames.add(bcname);
				count++;

				List<String> blockNames = new ArrayList<>();
				blockNames.add("Seleziona ...");
				int countBlocks = 0;
				BlockModel[] blocks = (BlockModel[]) bc.getBlocks();
				for (BlockModel block : blocks)
				{
					if (block == null) continue;
					// Only blocks of the saved category are matched, so the index belongs to that
					// category's block list.
					if (bcname.equalsIgnoreCase(this.pStyle.getSymbolBCName()) && block.getName().equalsIgnoreCase(this.pStyle.getSymbolBName())) this.pendingBlockIndex = countBlocks + 1;
					blockNames.add(block.getName());
					countBlocks++;
				}

				// put into Map
				this.blockNamesByCategory.put(bcname, blockNames.toArray(new String[0]));
			}
			this.categoryNames = categoryNames.toArray(new String[0]);
		}

		// The whole flag picks the source position: true selects 1 (BCATEGORY_AND_BLOCK), false
		// selects 0 (CODE_DESCRIPTION).
		this.pendingWholeIndex = this.pStyle.isWhole() ? 1 : 0;
		// A saved view mode of null matches position 0, the placeholder.
		for (int i = 0; i < this.viewModes.length; i++)
			if (this.viewModes[i] == this.pStyle.getViewMode()) { this.pendingViewModeIndex = i; break; }
		// Looks for a preset equal to the saved symbol scale; the null custom slot is skipped.
		for (int i = 0; i < this.scaleValues.length; i++)
		{
			Double v = this.scaleValues[i];
			if (v != null && v == this.pStyle.getSymbolScale()) { this.pendingSymbolScaleIndex = i; break; }
		}
		// No preset matched: a positive scale selects the custom slot and keeps the number for the
		// edit field, so 1.5 gives position 3 and pendingSymbolScale 1.5. A scale of 0 or less
		// leaves the position null, and the spinner keeps its own default.
		if (this.pendingSymbolScaleIndex == null && this.pStyle.getSymbolScale() > 0)
		{
			this.pendingSymbolScaleIndex = this.scaleValues.length - 1;
			this.pendingSymbolScale = this.pStyle.getSymbolScale();
		}
		// Same lookup for the text scale.
		for (int i = 0; i < this.scaleValues.length; i++)
		{
			Double v = this.scaleValues[i];
			if (v != null && v == this.pStyle.getTextScale()) { this.pendingTextScaleIndex = i; break; }
		}
		if (this.pendingTextScaleIndex == null && this.pStyle.getTextScale() > 0)
		{
			this.pendingTextScale = this.pStyle.getTextScale();
			this.pendingTextScaleIndex = this.scaleValues.length - 1;
		}

		// Starts the chain; each level applies its pending position the first time it is shown.
		this.refreshFroms();
	}


	/**
	 * When the spinner is missing or the source is forced, it hides the container, and
	 * selectFrom(-1) resolves the source and continues the chain. Otherwise the listener and
	 * adapter are bound once, with the listener serving as the sign that setup is done.
	 * pendingWholeIndex is applied through setSelection, whose selection event calls selectFrom,
	 * and is then cleared so later refreshes keep the user's choice.
	 */
	public final void refreshFroms()
	{
		if (this.fromsSpinner == null || this.forceBCategoryAndBlock)
		{
			if (this.fromsContainer != null) this.fromsContainer.setVisibility(View.GONE);
			this.selectFrom(-1);
			return;
		}
		if (this.fromsContainer != null) this.fromsContainer.setVisibility(View.VISIBLE);

		if (this.fromsSpinner.getOnItemSelectedListener() == null)
		{
			this.fromsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { selectFrom(position); }
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
			ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context, R.layout._2_22_4_11__spinner__item__dark, R.id.x_tvName, this.fromNames);
			adapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
			this.fromsSpinner.setAdapter(adapter);
		}

		if (this.pendingWholeIndex != null)
		{
			if (ArrayUtils.isValidIndex(this.fromNames, this.pendingWholeIndex))
				this.fromsSpinner.setSelection(this.pendingWholeIndex);
			this.pendingWholeIndex = null;
		}
	}

	/**
	 * Maps a position to a source; -1 or an invalid position gives UNKNOWN, which hides every
	 * later control, and forcing overrides both cases with BCATEGORY_AND_BLOCK. The dispatch runs
	 * before refreshViewModes, so the owner sees the new source before the lower values are reset.
	 */
	public final void selectFrom(int position)
	{
		if (position >= 0 && ArrayUtils.isValidIndex(this.fromNames, position) && ArrayUtils.isValidIndex(this.froms, position))
			this.from = this.froms[position];
		else
			this.from = DPStyle.EFrom.UNKNOWN;

		if (this.forceBCategoryAndBlock) this.from = DPStyle.EFrom.BCATEGORY_AND_BLOCK;

		if (this.parameterChangedModel != null) this.parameterChangedModel.dispatch();
		this.refreshViewModes();
	}


	/**
	 * Shown only for BCATEGORY_AND_BLOCK. With no pending position, it re-applies the spinner's
	 * current position directly, so returning to that source restores the lower controls without
	 * waiting for a selection event.
	 */
	public final void refreshViewModes()
	{
		if (this.viewModesSpinner == null || this.from != DPStyle.EFrom.BCATEGORY_AND_BLOCK)
		{
			if (this.viewModesContainer != null) this.viewModesContainer.setVisibility(View.GONE);
			this.selectViewMode(-1);
			return;
		}
		if (this.viewModesContainer != null) this.viewModesContainer.setVisibility(View.VISIBLE);

		if (this.viewModesSpinner.getOnItemSelectedListener() == null)
		{
			this.viewModesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { selectViewMode(position); }
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
			ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context, R.layout._2_22_4_11__spinner__item__dark, R.id.x_tvName, this.viewModeNames);
			adapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
			this.viewModesSpinner.setAdapter(adapter);
		}

		if (this.pendingViewModeIndex != null)
		{
			if (ArrayUtils.isValidIndex(this.viewModeNames, this.pendingViewModeIndex))
				this.viewModesSpinner.setSelection(this.pendingViewModeIndex);
			this.pendingViewModeIndex = null;
		}
		else this.selectViewMode(this.viewModesSpinner.getSelectedItemPosition());
	}

	/**
	 * A hidden or invalid position defaults to TEXT_AND_SYMBOL, while the placeholder at 0 stores
	 * null. Text scales are refreshed first, then the symbol chain from the category down.
	 */
	public final void selectViewMode(int position)
	{
		if (position >= 0 && ArrayUtils.isValidIndex(this.viewModeNames, position) && ArrayUtils.isValidIndex(this.viewModes, position))
			this.pStyle.setViewMode(this.viewModes[position]);
		else
			this.pStyle.setViewMode(DPStyle.EViewMode.TEXT_AND_SYMBOL);
		if (this.parameterChangedModel != null) this.parameterChangedModel.dispatch();
		this.refreshTextScales();
		this.refreshSymbolCategories();
	}


	/**
	 * Shown only for BCATEGORY_AND_BLOCK with a view mode that includes text; otherwise
	 * selectTextScale(-1) clears the text scale.
	 */
	public final void refreshTextScales()
	{
		if (this.textScalesSpinner == null || this.from != DPStyle.EFrom.BCATEGORY_AND_BLOCK ||
				(this.pStyle.getViewMode() != DPStyle.EViewMode.TEXT_AND_SYMBOL && this.pStyle.getViewMode() != DPStyle.EViewMode.ONLY_TEXT))
		{
			if (this.textScalesContainer != null) this.textScalesContainer.setVisibility(View.GONE);
			this.selectTextScale(-1);
			return;
		}
		if (this.textScalesContainer != null) this.textScalesContainer.setVisibility(View.VISIBLE);

		if (this.textScalesSpinner.getOnItemSelectedListener() == null)
		{
			this.textScalesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { selectTextScale(position); }
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
			ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context, R.layout._2_22_4_11__spinner__item__dark, R.id.x_tvName, this.scaleNames);
			adapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
			this.textScalesSpinner.setAdapter(adapter);
		}
		if (this.pendingTextScaleIndex != null)
		{
			if (ArrayUtils.isValidIndex(this.scaleNames, this.pendingTextScaleIndex))
				this.textScalesSpinner.setSelection(this.pendingTextScaleIndex);
			this.pendingTextScaleIndex = null;
		}
	}

	/**
	 * Presets 0.5, 1.0 and 2.0 all give false, since none is below 0.5. Position 3 stores null,
	 * and the flag then depends on what getTextScale reports compared with 0.5, which decides
	 * whether the custom field appears.
	 */
	public final void selectTextScale(int position)
	{
		if (position >= 0 && ArrayUtils.isValidIndex(this.scaleNames, position) && ArrayUtils.isValidIndex(this.scaleValues, position))
		{
			this.pStyle.setTextScale(this.scaleValues[position]);
			this.textScaleBelowMin = this.pStyle.getTextScale() < this.scaleValues[0];
		}
		else
		{
			this.pStyle.setTextScale(null);
			this.textScaleBelowMin = false;
		}
		if (this.parameterChangedModel != null) this.parameterChangedModel.dispatch();
		this.refreshTextCustomScale();
	}

	/**
	 * Hidden unless the custom entry is active under the same source and view-mode rules. The
	 * watcher is in place before setText, so restoring pendingTextScale runs it and writes the
	 * saved custom value back into pStyle, replacing the null stored by selectTextScale.
	 */
	public final void refreshTextCustomScale()
	{
		if (this.textCustomScaleEdit == null || this.from != DPStyle.EFrom.BCATEGORY_AND_BLOCK ||
				(this.pStyle.getViewMode() != DPStyle.EViewMode.TEXT_AND_SYMBOL && this.pStyle.getViewMode() != DPStyle.EViewMode.ONLY_TEXT) || !this.textScaleBelowMin)
		{
			if (this.textCustomScaleContainer != null) this.textCustomScaleContainer.setVisibility(View.GONE);
			return;
		}

		if (this.textCustomScaleContainer != null) this.textCustomScaleContainer.setVisibility(View.VISIBLE);
		this.textCustomScaleEdit.removeTextChangedListener(this.textScaleWatcher);
		this.textCustomScaleEdit.addTextChangedListener(this.textScaleWatcher);
		if (this.pendingTextScale != null)
		{
			this.textCustomScaleEdit.setText(StringUtils.parseToNotNullable(this.pendingTextScale));
			this.pendingTextScale = null;
		}
	}


	/**
	 * Needs BCATEGORY_AND_BLOCK, a view mode that includes the symbol, and at least one configured
	 * category; the listener and adapter are bound once, and the saved category position is
	 * applied on first display.
	 */
	public final void refreshSymbolCategories()
	{
		if (this.symbolBCategoriesContainer == null || this.from != DPStyle.EFrom.BCATEGORY_AND_BLOCK ||
				(this.pStyle.getViewMode() != DPStyle.EViewMode.TEXT_AND_SYMBOL && this.pStyle.getViewMode() != DPStyle.EViewMode.ONLY_SYMBOL)
				|| !this.areThereBCategories)
		{
			if (this.symbolBCategoriesContainer != null) this.symbolBCategoriesContainer.setVisibility(View.GONE);
			this.selectSymbolCategory(-1);
			return;
		}
		if (this.symbolBCategoriesContainer != null) this.symbolBCategoriesContainer.setVisibility(View.VISIBLE);

		if (this.symbolBCategoriesSpinner.getOnItemSelectedListener() == null)
		{
			this.symbolBCategoriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { selectSymbolCategory(position); }
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
			ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context, R.layout._2_22_4_11__spinner__item__dark, R.id.x_tvName, this.categoryNames);
			adapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
			this.symbolBCategoriesSpinner.setAdapter(adapter);
		}
		if (this.pendingSymbolCategoryIndex != null)
		{
			if (ArrayUtils.isValidIndex(this.categoryNames, this.pendingSymbolCategoryIndex))
				this.symbolBCategoriesSpinner.setSelection(this.pendingSymbolCategoryIndex);
			this.pendingSymbolCategoryIndex = null;
		}
	}

	/**
	 * Only positions from 1 upward name a category, because 0 is the placeholder; otherwise the
	 * name becomes empty. The block name is cleared on every call, so changing category drops the
	 * earlier block. blockNames switches to that category's list, or to null, before the blocks
	 * refresh.
	 */
	public final void selectSymbolCategory(int position)
	{
		boolean categorySelected = position > 0 && ArrayUtils.isValidIndex(this.categoryNames, position);
		if (position >= 1 && ArrayUtils.isValidIndex(this.categoryNames, position))
			this.pStyle.setSymbolBCName(this.categoryNames[position]);
		else
			this.pStyle.setSymbolBCName("");
		this.pStyle.setSymbolBName("");
		if (this.parameterChangedModel != null) this.parameterChangedModel.dispatch();

		this.blockNames = categorySelected ? this.blockNamesByCategory.get(this.categoryNames[position]) : null;
		this.refreshSymbolBlocks();
	}


	/**
	 * Also stays hidden until a category is chosen. The adapter is rebuilt on every call because
	 * blockNames changes with the category, while the listener is set only once.
	 */
	public final void refreshSymbolBlocks()
	{
		if (this.symbolBlocksSpinner == null || this.from != DPStyle.EFrom.BCATEGORY_AND_BLOCK ||
				(this.pStyle.getViewMode() != DPStyle.EViewMode.TEXT_AND_SYMBOL && this.pStyle.getViewMode() != DPStyle.EViewMode.ONLY_SYMBOL) ||
				StringUtils.isNullOrEmpty(this.pStyle.getSymbolBCName()) || this.blockNames == null || this.blockNames.length < 1 || !this.areThereBCategories)
		{
			if (this.symbolBlocksContainer != null) this.symbolBlocksContainer.setVisibility(View.GONE);
			this.selectSymbolBlock(-1);
			return;
		}
		if (this.symbolBlocksContainer != null) this.symbolBlocksContainer.setVisibility(View.VISIBLE);

		if (this.symbolBlocksSpinner.getOnItemSelectedListener() == null)
		{
			this.symbolBlocksSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { selectSymbolBlock(position); }
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context, R.layout._2_22_4_11__spinner__item__dark, R.id.x_tvName, this.blockNames);
		adapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
		this.symbolBlocksSpinner.setAdapter(adapter);

		// The saved block position is used on the first list shown and then dropped, so later
		// category changes start at the placeholder.
		if (this.pendingBlockIndex != null)
		{
			if (ArrayUtils.isValidIndex(this.blockNames, this.pendingBlockIndex))
				this.symbolBlocksSpinner.setSelection(this.pendingBlockIndex);
			this.pendingBlockIndex = null;
		}
	}

	/**
	 * The placeholder or an invalid position stores an empty block name; the symbol scales are
	 * refreshed whether or not a block is picked.
	 */
	public final void selectSymbolBlock(int position)
	{
		if (position >= 1 && ArrayUtils.isValidIndex(this.blockNames, position)) this.pStyle.setSymbolBName(this.blockNames[position]);
		else this.pStyle.setSymbolBName("");
		if (this.parameterChangedModel != null) this.parameterChangedModel.dispatch();
		this.refreshSymbolScales();
	}


	/**
	 * Same source and view-mode rules as the categories, and it also requires pStyle.isWhole(); a
	 * selection here feeds selectSymbolScale.
	 */
	public final void refreshSymbolScales()
	{
		if (this.symbolScalesSpinner == null || this.from != DPStyle.EFrom.BCATEGORY_AND_BLOCK ||
				(this.pStyle.getViewMode() != DPStyle.EViewMode.TEXT_AND_SYMBOL && this.pStyle.getViewMode() != DPStyle.EViewMode.ONLY_SYMBOL) ||
				!this.pStyle.isWhole())
		{
			if (this.symbolScalesContainer != null) this.symbolScalesContainer.setVisibility(View.GONE);
			this.selectSymbolScale(-1);
			return;
		}
		if (this.symbolScalesContainer != null) this.symbolScalesContainer.setVisibility(View.VISIBLE);

		if (this.symbolScalesSpinner.getOnItemSelectedListener() == null)
		{
			this.symbolScalesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { selectSymbolScale(position); }
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
			ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context, R.layout._2_22_4_11__spinner__item__dark, R.id.x_tvName, this.scaleNames);
			adapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
			this.symbolScalesSpinner.setAdapter(adapter);
		}
		if (this.pendingSymbolScaleIndex != null)
		{
			if (ArrayUtils.isValidIndex(this.scaleNames, this.pendingSymbolScaleIndex))
				this.symbolScalesSpinner.setSelection(this.pendingSymbolScaleIndex);
			this.pendingSymbolScaleIndex = null;
		}
	}

	/**
	 * Mirrors selectTextScale for the symbol: presets give a false flag, and the custom slot
	 * stores null and relies on getSymbolScale compared with 0.5.
	 */
	public final void selectSymbolScale(int position)
	{
		if (position >= 0 && ArrayUtils.isValidIndex(this.scaleNames, position) && ArrayUtils.isValidIndex(this.scaleValues, position))
		{
			this.pStyle.setSymbolScale(this.scaleValues[position]);
			this.symbolScaleBelowMin = this.pStyle.getSymbolScale() < this.scaleValues[0];
		}
		else
		{
			this.pStyle.setSymbolScale(null);
			this.symbolScaleBelowMin = false;
		}
		if (this.parameterChangedModel != null) this.parameterChangedModel.dispatch();
		this.refreshSymbolCustomScale();
	}

	/**
	 * Shown only when the symbol scale spinner would be shown and the custom entry is active.
	 * Setting pendingSymbolScale after the watcher is attached writes it back into pStyle; a saved
	 * 1.5 returns as 1.5.
	 */
	public final void refreshSymbolCustomScale()
	{
		if (this.symbolCustomScaleEdit == null || this.from != DPStyle.EFrom.BCATEGORY_AND_BLOCK ||
				(this.pStyle.getViewMode() != DPStyle.EViewMode.TEXT_AND_SYMBOL && this.pStyle.getViewMode() != DPStyle.EViewMode.ONLY_SYMBOL)
				|| !this.pStyle.isWhole() || !this.symbolScaleBelowMin)
		{
			if (this.symbolCustomScaleContainer != null) this.symbolCustomScaleContainer.setVisibility(View.GONE);
			return;
		}

		if (this.symbolCustomScaleContainer != null) this.symbolCustomScaleContainer.setVisibility(View.VISIBLE);
		this.symbolCustomScaleEdit.removeTextChangedListener(this.symbolScaleWatcher);
		this.symbolCustomScaleEdit.addTextChangedListener(this.symbolScaleWatcher);
		if (this.pendingSymbolScale != null)
		{
			this.symbolCustomScaleEdit.setText(StringUtils.parseToNotNullable(this.pendingSymbolScale));
			this.pendingSymbolScale = null;
		}
	}


	/**
	 * Returns the edited model itself, so changes made later through the spinners also appear in
	 * it.
	 */
	public PStyleModel getPStyle() { return this.pStyle; }
	public boolean getAreThereBCategories() { return this.areThereBCategories; }
}
