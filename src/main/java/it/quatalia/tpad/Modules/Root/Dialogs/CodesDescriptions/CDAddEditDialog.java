package it.quatalia.tpad.Modules.Root.Dialogs.CodesDescriptions;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionGetSPAction;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.Blocks.Categories.BCategoriesSPController;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Root.Handlers.CodesDescriptions.Spinners.PStyleHandler;
import it.quatalia.tpad.Modules.Root.Models.CodesDescriptions.CodeDescriptionModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.R;

import unnamed.EditTextUtils;

/** Dialog per l'aggiunta o la modifica di un codice descrizione. */
public class CDAddEditDialog extends ADialog
{
	//<editor-fold desc="- member property">
	@Nullable public CodeDescriptionSPController codeDescriptionController = Application.getSPController(CodeDescriptionSPController.class);
	@Nullable public BCategoriesSPController categoriesController = Application.getSPController(BCategoriesSPController.class);
	//</editor-fold>

	//<editor-fold desc="- member UI">
	@Nullable public TabLayout tabLayout;
	@Nullable public TabLayout.Tab detailsTab;
	@Nullable public TabLayout.Tab pointStyleTab;

	@Nullable public EditText codeEdit;
	@Nullable public TextView codeValueLabel;
	@Nullable public EditText descriptionEdit;

	@Nullable public GridLayout detailsLayout;

	@Nullable public TextView codeCaptionLabel;
	@Nullable public TextView coordTypeLabel;
	@Nullable public TextView descriptionCaptionLabel;
	@Nullable public TextView latitudeOrXLabel;
	@Nullable public TextView longitudeOrYLabel;
	@Nullable public TextView quoteOrZLabel;

	@Nullable public TextView detailLabel4;
	@Nullable public TextView detailLabel5;
	@Nullable public TextView detailLabel6;
	@Nullable public TextView detailLabel8;
	@Nullable public TextView detailLabel9;
	@Nullable public TextView detailLabel10;

	@Nullable public GridLayout pStyleLayout;
	@Nullable public PStyleHandler pStyleHandler;
	//</editor-fold>

	//<editor-fold desc="- member data">
	public CDAddEditDialog.DisplayMode displayMode;
	/**
	 * Stays null until a confirm passes validation, so it is null if the dialog closes without
	 * confirming.
	 */
	@Nullable public CodeDescriptionModel codeDescription;
	//</editor-fold>

	//<editor-fold desc="- methods">
	/* Oggetto da modificare, può essere null
	* in quel caso sarà considerato il fatto che si sta aggiungendo un nuovo elemento */
	public CDAddEditDialog()
	{
		this(null);
	}

	public CDAddEditDialog(@Nullable final CodeDescriptionModel codeDescription)
	{
		// Invoco il super
		super();

		// Imposto il layout di ingresso
		setContentView(R.layout.dialog__code_description__add_edit);

		// Assegno i riferimenti base dell'interfaccia
		this.codeEdit = this.findViewById(R.id.x_etCode);
		this.codeValueLabel = this.findViewById(R.id.x_tvCode);
		this.descriptionEdit = this.findViewById(R.id.x_etDescription);
		this.detailsLayout = this.findViewById(R.id.x_glDetails);
		this.pStyleLayout = this.findViewById(R.id.x_glPStyle);

		// Etichette
		this.codeCaptionLabel = this.findViewById(R.id.DIALOG_CODE_DESCRIPTION_ADD_EDIT__CODE);
		this.codeCaptionLabel.setText(Application.String.DIALOG_CODE_DESCRIPTION_ADD_EDIT__CODE);
		this.quoteOrZLabel = this.findViewById(R.id.x_tvGeographicQuoteOrCartesianZ);
		this.quoteOrZLabel.setText(Application.String.x_tvGeographicQuoteOrCartesianZ);
		this.detailLabel10 = this.findViewById(R.id.dialog__code_description__add_edit__content__tv_10);
		this.detailLabel10.setText(Application.String.dialog__code_description__add_edit__content__tv_10);
		this.detailLabel9 = this.findViewById(R.id.dialog__code_description__add_edit__content__tv_9);
		this.detailLabel9.setText(Application.String.dialog__code_description__add_edit__content__tv_9);
		this.detailLabel8 = this.findViewById(R.id.dialog__code_description__add_edit__content__tv_8);
		this.detailLabel8.setText(Application.String.dialog__code_description__add_edit__content__tv_8);
		this.longitudeOrYLabel = this.findViewById(R.id.x_tvGeographicLongitudeOrCartesianY);
		this.longitudeOrYLabel.setText(Application.String.x_tvGeographicLongitudeOrCartesianY);
		this.detailLabel6 = this.findViewById(R.id.dialog__code_description__add_edit__content__tv_6);
		this.detailLabel6.setText(Application.String.dialog__code_description__add_edit__content__tv_6);
		this.detailLabel5 = this.findViewById(R.id.dialog__code_description__add_edit__content__tv_5);
		this.detailLabel5.setText(Application.String.dialog__code_description__add_edit__content__tv_5);
		this.detailLabel4 = this.findViewById(R.id.dialog__code_description__add_edit__content__tv_4);
		this.detailLabel4.setText(Application.String.dialog__code_description__add_edit__content__tv_4);
		this.latitudeOrXLabel = this.findViewById(R.id.x_tvGeographicLatitudeOrCartesianX);
		this.latitudeOrXLabel.setText(Application.String.x_tvGeographicLatitudeOrCartesianX);
		this.coordTypeLabel = this.findViewById(R.id.DIALOG_RADIO_POINT_EDIT__COORD__TYPE);
		this.coordTypeLabel.setText(Application.String.DIALOG_RADIO_POINT_EDIT__COORD__TYPE);
		this.descriptionCaptionLabel = this.findViewById(R.id.DIALOG_CODE_DESCRIPTION_ADD_EDIT__DESCRIPTION);
		this.descriptionCaptionLabel.setText(Application.String.DIALOG_CODE_DESCRIPTION_ADD_EDIT__DESCRIPTION);

		// Cerco di capire se siamo in aggiunta oppure in modifica
		PStyleModel pStyleModel = null;
		// In edit mode the code is shown read-only. codeEdit is still filled because the confirm
		// handler reads the code from it and invalidate needs it to be non-empty.
		if (codeDescription != null) {
			// Sto editando un elemento quindi posso inizializzare i semi field
			pStyleModel = codeDescription.getPStyle();
			this.setTitle(Application.String.CDADDEDIT_TITLE_DIALOG_EDIT);
			this.codeValueLabel.setVisibility(View.VISIBLE);
			this.codeEdit.setVisibility(View.GONE);
			this.codeValueLabel.setText(codeDescription.getCode());
			this.codeEdit.setText(codeDescription.getCode());
			this.descriptionEdit.setText(codeDescription.getDescription());
		} else {
			// Sto aggiungendo un elemento
			this.codeValueLabel.setVisibility(View.GONE);
			this.codeEdit.setVisibility(View.VISIBLE);
			this.setTitle(Application.String.CDADDEDIT_TITLE_DIALOG_ADD);
		}

		// Quindi ho bisogno di costruire l'handler del pstyle selection
		this.pStyleHandler = new PStyleHandler(
				this, pStyleModel,
				true, null
		);

		// Non perdo tempo, adesso inizializzo la tablayout di navigazione
		this.tabLayout = this.findViewById(R.id.x_oTabLayout);
		this.tabLayout.setVisibility(View.GONE);
		// Tabs are built and shown only when block categories exist. Otherwise only the details show.
		if (this.pStyleHandler.getAreThereBCategories()) {
			this.tabLayout.addTab(this.detailsTab = this.tabLayout.newTab().setText(Application.String.DETAILS));
			this.tabLayout.addTab(this.pointStyleTab = this.tabLayout.newTab().setText(Application.String.CDADDEDITDIALOG_STILE_PUNTO));
			this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					if (tab == null) return;
					// Tabs are matched by reference against the two created above.
					if (tab == detailsTab) displayMode = CDAddEditDialog.DisplayMode.DETAILS;
					else if (tab == pointStyleTab) displayMode = CDAddEditDialog.DisplayMode.POINT_STYLE;
					invalidate();
				}
				@Override
				public void onTabUnselected(TabLayout.Tab tab) { }
				@Override
				public void onTabReselected(TabLayout.Tab tab) { }
			});
			// When tabs exist, the details panel shows first.
			this.displayMode = CDAddEditDialog.DisplayMode.DETAILS;
			this.tabLayout.setVisibility(View.VISIBLE);
		} else {
			this.tabLayout.setVisibility(View.GONE);
			this.displayMode = CDAddEditDialog.DisplayMode.DETAILS;
		}

		// Gestione dei cambiamenti
		this.addChangeWatcher(this.codeEdit);
		this.addChangeWatcher(this.descriptionEdit);

		// Imposto l'etichetta del bottone
		this.setConfirmButtonText(Application.String.CONFERMA);
		this.setOnConfirmButtonClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Costruisco una stringa di errore
				String error = "";
				// The code is upper-cased before the checks and written back to the field. For
				// example, "ab1" is stored and checked for duplicates as "AB1".
				String code = codeEdit.getText().toString().toUpperCase();
				String description = descriptionEdit.getText().toString();

				// Eseguo controlli sui campi di input
				if (StringUtils.isNullOrEmptyOrWhiteSpace(code))
					error = Application.String.CDADDEDIT_TITLE_DIALOG_EMPTY_CODE;
				else if (StringUtils.isNullOrEmptyOrWhiteSpace(description))
					error = Application.String.CDADDEDIT_TITLE_DIALOG_EMPTY_DESCRIPTION;
				// Writing the text back fires the change watcher, which calls invalidate again.
				codeEdit.setText(code);

				// Se sono in modifica e non ho degli errori posso comunque accettare
				if (codeDescription == null && StringUtils.isNullOrEmptyOrWhiteSpace(error)) {
					// Sono in assenza di errori ed in inserimento, controllo che il codice non stia già utilizzato
					CodeDescriptionGetSPAction action = new CodeDescriptionGetSPAction();
					action.setCode(code);
					//noinspection ConstantConditions
					if (codeDescriptionController.get(new CodeDescriptionGetSPAction().setCode(code)) != null)
						error = Application.String.CDADDEDIT_TITLE_DIALOG_EXISTING_CODE;
				}

				// Se ho un errore lo stampo e non posso confermare
				if (!StringUtils.isNullOrEmptyOrWhiteSpace(error)) {
					// Mostro
					Dialog dialog = AlertDialogController.createError(CDAddEditDialog.this.getTitle(), error, null);
					if (dialog != null) dialog.show();
					// On error the dialog stays open and codeDescription is left unchanged.
					return;
				}

				// Colgo l'oggetto
				CDAddEditDialog.this.codeDescription = codeDescription == null ? new CodeDescriptionModel() : codeDescription;

				// Sono in assenza di errori per cui posso tentare un salvataggio, valorizzo semi campi
				PStyleModel pStyleModel = pStyleHandler.getPStyle();
				// Only these five style fields are copied onto the model's existing style. Its
				// other style values are kept.
				if (pStyleModel != null) {
					CDAddEditDialog.this.codeDescription.getPStyle()
							.setSymbolBCName(pStyleModel.getSymbolBCName())
							.setSymbolBName(pStyleModel.getSymbolBName())
							.setSymbolScale(pStyleModel.getSymbolScale())
							.setTextScale(pStyleModel.getTextScale())
							.setViewMode(pStyleModel.getViewMode());
				}

				// Prelievo
				CDAddEditDialog.this.codeDescription
						.setCode(code)
						.setDescription(description);

				// Mi chiudo confermando
				dismiss();
			}
		});

		// Consulto il pannello visibile
		this.invalidate();
	}

	/**
	 * The confirm button is visible only when code and description are both non-empty. This is
	 * called by the text watchers, the tab listener and the constructor.
	 */
	public final void invalidate()
	{
		// Abilito o meno in base alla validità dei campi
		this.setIsConfirmButtonVisible(
				!EditTextUtils.isEmpty(this.codeEdit) &&
				!EditTextUtils.isEmpty(this.descriptionEdit)
		);

		// Visualizzo il pannello attivo
		this.updateVisiblePanel();
	}
	/**
	 * Any mode other than DETAILS, including UNKNOWN or an unset mode, shows the point style
	 * panel.
	 */
	public final void updateVisiblePanel()
	{
		if (this.displayMode == CDAddEditDialog.DisplayMode.DETAILS) {
			this.detailsLayout.setVisibility(View.VISIBLE);
			this.pStyleLayout.setVisibility(View.GONE);
		} else {
			this.detailsLayout.setVisibility(View.GONE);
			this.pStyleLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns null unless confirm succeeded. In edit mode it returns the same instance passed to
	 * the constructor, modified in place.
	 */
	@Nullable public CodeDescriptionModel getAddEditCodeDescription()
	{
		return this.codeDescription;
	}
	//</editor-fold>

	//<editor-fold desc="- utils">
	public final void addChangeWatcher(@Nullable EditText editText)
	{
		// A null field is skipped, so no watcher is added.
		if (editText == null) return;
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void afterTextChanged(Editable s) { invalidate(); }
		});
	}
	//</editor-fold>

	//<editor-fold desc="definizioni">
	public enum DisplayMode
	{
		UNKNOWN, DETAILS, POINT_STYLE;
		/**
		 * Builds a new array on each call, so callers may modify it.
		 */
		@NonNull
		public static CDAddEditDialog.DisplayMode[] allModes() { return new CDAddEditDialog.DisplayMode[] { UNKNOWN, DETAILS, POINT_STYLE}; }
	}
	//</editor-fold>
}
