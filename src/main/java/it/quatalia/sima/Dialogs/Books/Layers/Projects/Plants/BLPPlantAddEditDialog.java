/*
 * Implements the add/edit dialog for a plant record, with four tabs: details, signals, holders and
 * media. The constructor builds the spinner label tables, looks up the views, creates the tabs and
 * registers every listener, then calls bindModel. bindModel copies the given model into the
 * dialog's fields, fills the widgets and installs a fresh signals adapter. Every user edit writes
 * a field and calls invalidate, which recounts the errors per tab, shows the confirm button only
 * when there are no errors, and recolours and switches the tabs. Confirming builds resultModel
 * from the fields, decides the remote action string through setRemoteAction and dismisses;
 * getModel and getRemoteAction2Perform then return the outcome.
 */
package it.quatalia.sima.Dialogs.Books.Layers.Projects.Plants;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.tabs.TabLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.DateUtils;
import it.quatalia.gsark.Utils.KeyboardUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Adapters.Recyclers.Views.Books.Projects.Plants.Signals.BPPSignalsRVAdapter;
import it.quatalia.sima.Controllers.Databases.Books.Layers.Projects.Plants.BLPPlantDBController;
import it.quatalia.sima.Defines.DMaterial;
import it.quatalia.sima.Defines.DVisualState;
import it.quatalia.sima.Dialogs.Projects.Plants.Signals.BPPSignalAddEditDialog;
import it.quatalia.sima.Dialogs.Signals.SChooseDialog;
import it.quatalia.sima.Enums.EMaterial;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.sima.Models.Books.Projects.Plants.Holders.BPPHolderModel;
import it.quatalia.sima.Models.Books.Projects.Plants.Signals.BPPSignalModel;
import it.quatalia.sima.Models.Signals.SignalModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABMediasDialog;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

/**
 * Extends ABMediasDialog, which supplies the photo handling (initializePhotosEntity,
 * getPhotosSize, arePhotosSizeChanged, setOperationMode) and the confirm button used here.
 */
public class BLPPlantAddEditDialog
        extends
        ABMediasDialog
    {
    /**
     * Logical tab identifiers. selectedTab and currentTab hold these values, and selectTab maps
     * them to the TabLayout tabs.
     */
    public enum ETab
        {
        UNKNOWN,
        DETAILS,
        SIGNALS,
        HOLDERS,
        MEDIAS
        }

    /**
     * Tab label and indicator colours: orange marks a tab with errors, cadet blue an idle tab, and
     * blue-green the selected error-free tab or the media tab.
     */
    public final static Integer orangeColor = Application.Color.INTERNATIONAL_ORANGE;
    public final static Integer cadetBlueColor = Application.Color.CADET_BLUE_CRAYOLA;
    public final static Integer blueGreenColor = Application.Color.BLUE_GREEN;

    /**
     * Per-tab error counts. The update*Errors methods recompute them on each invalidate, and
     * updateTabs reads them afterwards to choose colours and grids.
     */
    private int detailsErrorCount;
    private int signalsErrorCount;
    private int holdersErrorCount;

    /**
     * True when the bound model has an ID above 0. It selects the edit titles, how confirm builds
     * resultModel, and the change detection for the remote action.
     */
    private boolean isEdit;
    /**
     * Set to true at the start of invalidate and cleared by any update*Errors method that finds an
     * error. The confirm handler returns immediately while it is false.
     */
    private boolean isValid;
    /**
     * Re-entrancy guard for the two conformity radios. While one radio unchecks the other, that
     * nested listener call returns at once.
     */
    private boolean updatingConformity;

    private BookModel book;
    private EMaterial polesMaterial;
    private EVisualState visualState;
    /**
     * currentTab is the tab whose content is on screen and selectedTab the one the user picked.
     * updateTabs swaps the content only when the two differ, and currentTab starts as null so the
     * first pass always shows a tab.
     */
    private ETab currentTab;
    private ETab selectedTab;

    /**
     * plantModel is the model bound by bindModel, or null for a new plant. resultModel stays null
     * until confirm succeeds.
     */
    private BLPPlantModel plantModel;
    private BLPPlantModel resultModel;

    private BLPPlantDBController dbController;

    private BLPointModel currentPoint;

    /**
     * Parallel arrays: index i of each values array matches index i of its labels array. Index 0
     * is always the placeholder label, mapped to a null value.
     */
    private EMaterial[] materialValues;
    private EVisualState[] visualStateValues;
    private String[] materialLabels;
    private String[] polesSectionLabels;
    private String[] visualStateLabels;
    private String[] yearLabels;

    /**
     * Three states: null until the user picks a radio (counted as a details error), otherwise true
     * or false.
     */
    private Boolean conform;

    private Double heightFromGround;
    private Double polesSection;

    private BPPHolderModel holderModel;
    private Integer displacementYear;
    private Integer polesQuantity;
    private Integer productionYear;
    private String holderNote;

    private String name;
    private String note;

    /**
     * Accumulated through setRemoteAction only. It stays null when nothing that triggers an action
     * has happened.
     */
    private String remoteAction2Perform;

    /**
     * Inclusive bounds, parsed from the first and last year labels, that updateHoldersErrors uses
     * to accept production and displacement years.
     */
    private int firstYear;
    private int lastYear;

    private EditText nameEdit;
    private EditText noteEdit;
    private EditText holderNoteEdit;

    private Spinner polesMaterialSpinner;
    private Spinner polesSectionSpinner;
    private Spinner visualStateSpinner;

    private Spinner productionYearSpinner;
    private Spinner displacementYearSpinner;

    private RadioButton notConformRadio;
    private RadioButton conformRadio;

    private EditText heightEdit;
    private EditText polesQuantityEdit;

    private MaterialRippleLayout addBPPSignalButton;

    private GridLayout detailsGrid;
    private GridLayout signalsGrid;
    private GridLayout signalsInnerGrid;

    private GridLayout holdersGrid;
    private GridLayout holdersInnerGrid;
    private SwitchCompat holdersSwitch;

    private BPPSignalsRVAdapter signalsAdapter;
    private RecyclerView signalsRecycler;

    private ScrollView detailsScroll;
    private ScrollView holdersScroll;

    private TabLayout tabLayout;
    private TabLayout.Tab detailsTab;
    private TabLayout.Tab signalsTab;
    private TabLayout.Tab holdersTab;
    private TabLayout.Tab mediasTab;

    private GridLayout mediasGrid;

    private TextView detailsTabLabel;
    private TextView signalsTabLabel;
    private TextView holdersTabLabel;
    private TextView mediasTabLabel;

    private TextView detailsTabBadge;
    private TextView signalsTabBadge;
    private TextView holdersTabBadge;
    private TextView mediasTabBadge;

    private GridLayout detailsTabBadgeGrid;
    private GridLayout signalsTabBadgeGrid;
    private GridLayout holdersTabBadgeGrid;
    private GridLayout mediasTabBadgeGrid;

    private TextView errorText;
    private TextView conformityErrorText;

    private TextView nameErrorText;
    private TextView visualStateErrorText;
    private TextView productionErrorText;
    private TextView displacementErrorText;
    private TextView heightErrorText;
    private TextView polesSectionErrorText;
    private TextView polesQuantityErrorText;
    private TextView polesMaterialErrorText;

    private GridLayout errorGrid;
    private GridLayout conformityErrorGrid;

    private GridLayout nameErrorGrid;
    private GridLayout visualStateErrorGrid;
    private GridLayout productionErrorGrid;
    private GridLayout displacementErrorGrid;
    private GridLayout heightErrorGrid;
    private GridLayout polesSectionErrorGrid;
    private GridLayout polesQuantityErrorGrid;
    private GridLayout polesMaterialErrorGrid;

    private GridLayout informationGrid;
    private TextView informationText;

    private GridLayout conformGrid;
    private GridLayout notConformGrid;

    /**
     * Opens the dialog for a new plant. bindModel then treats the null model as not an edit.
     */
    public BLPPlantAddEditDialog()
        {
        this(null);
        }

    /**
     * modelIN may be null or a model without a positive ID, and both cases open the dialog in add
     * mode.
     */
    public BLPPlantAddEditDialog(BLPPlantModel modelIN)
        {
        super(R.layout.sima__dialog__book__project__plant__add_edit__content);

        this.isValid = false;
        this.updatingConformity = false;

        this.detailsErrorCount = 0;
        this.signalsErrorCount = 0;
        this.holdersErrorCount = 0;

        // The book's plant DB controller is kept only to suggest a name through getNextName when
        // the bound name is empty.
        this.book = getBook();
        this.dbController = book.getSQLDBController(BLPPlantDBController.class);

        // The labels are built from the same enum constants as visualStateValues, in the same
        // order, so a spinner position can be used directly as an index into the values array.
        this.visualStateLabels = new String[]{"Seleziona ...", DVisualState.parse(EVisualState.GOOD), DVisualState.parse(EVisualState.NOT_GOOD), DVisualState.parse(EVisualState.INEXISTENT)};
        this.visualStateValues = new EVisualState[]{null, EVisualState.GOOD, EVisualState.NOT_GOOD, EVisualState.INEXISTENT};

        this.materialLabels = new String[]{"Seleziona ...", DMaterial.parse(EMaterial.IRON), DMaterial.parse(EMaterial.ALUMINIUM), DMaterial.parse(EMaterial.OTHER)};
        this.materialValues = new EMaterial[]{null, EMaterial.IRON, EMaterial.ALUMINIUM, EMaterial.OTHER};

        // The section spinner has labels only: the chosen label is parsed to a Double. On
        // rebinding, a stored section is matched back by parsing each label in turn.
        this.polesSectionLabels = new String[]{"Seleziona ...", "48", "60", "90"};

        // Offset of the current year from 2000, computed from the getYear value plus 1900. A
        // result below 1 is treated as 0.
        int currentYear = (DateUtils.getCurrent().getYear() + 1900 - 2000);
        // Holds one placeholder plus offset + 1 years. With an offset of 3 the length is 5: index
        // 0 is the placeholder and indices 1 to 4 show 2000 to 2003.
        this.yearLabels = new String[(currentYear < 1 ? 0 : currentYear) + 2]; // 0 is empty space ...

        // Index i ≥ 1 holds 2000 + i − 1, so the last index, offset + 1, always holds 2000 +
        // offset.
        for (int i = 0; i < yearLabels.length; i++)
            {
            if (i < 1) yearLabels[i] = "Seleziona ...";
            else yearLabels[i] = "" + (2000 + i - 1);
            }

        this.detailsScroll = findViewById(R.id.x_svDetails);
        this.holdersScroll = findViewById(R.id.x_svHolders);

        this.detailsGrid = findViewById(R.id.x_glDetails);
        this.signalsGrid = findViewById(R.id.x_glSignals);
        this.signalsInnerGrid = findViewById(R.id.x_glSignalsInner);
        this.holdersGrid = findViewById(R.id.x_glHolders);
        this.holdersInnerGrid = findViewById(R.id.x_glInnerHolders);
        this.mediasGrid = findViewById(R.id.x_glMedias);

        this.nameEdit = findViewById(R.id.x_etName);
        this.noteEdit = findViewById(R.id.x_etNote);

        this.productionYearSpinner = findViewById(R.id.x_spnHProductionYears);
        this.displacementYearSpinner = findViewById(R.id.x_spnHDisplacementYears);
        this.visualStateSpinner = findViewById(R.id.x_spnHVisualStates);
        this.polesSectionSpinner = findViewById(R.id.x_spnHPolesSections);
        this.polesMaterialSpinner = findViewById(R.id.x_spnHPolesMaterials);

        this.heightEdit = findViewById(R.id.x_etHHeightFromGround);
        this.polesQuantityEdit = findViewById(R.id.x_etHPolesQuantity);
        this.holderNoteEdit = findViewById(R.id.x_etHNote);
        this.holdersSwitch = findViewById(R.id.x_scHolders);

        this.signalsRecycler = findViewById(R.id.x_oRecyclerView);

        this.addBPPSignalButton = findViewById(R.id.x_mrlAddBPPSignal);

        this.errorGrid = findViewById(R.id.x_glError);
        this.errorText = findViewById(R.id.x_tvError);

        this.conformityErrorGrid = findViewById(R.id.x_glConformityValidationError);
        // Each validation error grid contains its own x_oTextView, so the text is looked up inside
        // that grid and not in the whole dialog.
        this.conformityErrorText = conformityErrorGrid.findViewById(R.id.x_oTextView);

        this.nameErrorGrid = findViewById(R.id.x_glNameValidationError);
        this.nameErrorText = nameErrorGrid.findViewById(R.id.x_oTextView);

        this.visualStateErrorGrid = findViewById(R.id.x_glHVisualStatesValidationError);
        this.visualStateErrorText = visualStateErrorGrid.findViewById(R.id.x_oTextView);

        this.heightErrorGrid = findViewById(R.id.x_glHHeightFromGroundValidationError);
        this.heightErrorText = heightErrorGrid.findViewById(R.id.x_oTextView);
        this.polesMaterialErrorGrid = findViewById(R.id.x_glHPolesMaterialValidationError);
        this.polesMaterialErrorText = polesMaterialErrorGrid.findViewById(R.id.x_oTextView);
        this.polesQuantityErrorGrid = findViewById(R.id.x_glHPolesQuantityValidationError);
        this.polesQuantityErrorText = polesQuantityErrorGrid.findViewById(R.id.x_oTextView);
        this.polesSectionErrorGrid = findViewById(R.id.x_glHPolesSectionValidationError);
        this.polesSectionErrorText = polesSectionErrorGrid.findViewById(R.id.x_oTextView);
        this.polesSectionErrorText = polesSectionErrorGrid.findViewById(R.id.x_oTextView);
        this.displacementErrorGrid = findViewById(R.id.x_glHDisplacementYearsValidationError);
        this.displacementErrorText = displacementErrorGrid.findViewById(R.id.x_oTextView);
        this.productionErrorGrid = findViewById(R.id.x_glHProductionYearsValidationError);
        this.productionErrorText = productionErrorGrid.findViewById(R.id.x_oTextView);

        // Every field-level error grid shares the same fixed message. Only the grid's visibility
        // changes later.
        this.conformityErrorText.setText("Da completare");
        this.nameErrorText.setText("Da completare");
        this.visualStateErrorText.setText("Da completare");
        this.heightErrorText.setText("Da completare");
        this.polesQuantityErrorText.setText("Da completare");
        this.polesSectionErrorText.setText("Da completare");
        this.polesMaterialErrorText.setText("Da completare");
        this.displacementErrorText.setText("Da completare");
        this.productionErrorText.setText("Da completare");

        this.informationGrid = findViewById(R.id.x_glInformations);
        this.informationText = findViewById(R.id.x_tvInformations);

        this.conformGrid = findViewById(R.id.x_glConform);
        this.notConformGrid = findViewById(R.id.x_glNotConform);
        this.conformRadio = findViewById(R.id.x_rbConform);
        this.notConformRadio = findViewById(R.id.x_rbNotConform);

        this.tabLayout = findViewById(R.id.x_oTabLayout);


        // Manage keyboard hide on details
        View.OnTouchListener onTouchListener = new View.OnTouchListener()
            {
            @Override
            public boolean onTouch(View view, MotionEvent event)
                {
                // Hides the soft keyboard when one of the holder spinners is touched. Returning
                // false lets the spinner still handle the touch and open its dropdown.
                KeyboardUtils.hide(detailsGrid);
                return false;
                }
            };


        // Each tab uses a custom view with a label and a notification badge. The badge grid starts
        // hidden and is shown by the update*Errors methods when a count is above zero.
        this.tabLayout.addTab(this.detailsTab = this.tabLayout.newTab().setCustomView(R.layout.tab_layout__tab__with_notification_badge));
        View cview = this.detailsTab.getCustomView();

        this.detailsTabLabel = cview.findViewById(R.id.x_tvText);
        this.detailsTabLabel.setText("DETT.");

        this.detailsTabBadge = cview.findViewById(R.id.x_tvNotificationBadge);
        this.detailsTabBadgeGrid = cview.findViewById(R.id.x_glNotificationBadge);
        this.detailsTabBadgeGrid.setVisibility(View.GONE);


        this.tabLayout.addTab(this.signalsTab = this.tabLayout.newTab().setCustomView(R.layout.tab_layout__tab__with_notification_badge));
        cview = this.signalsTab.getCustomView();

        this.signalsTabLabel = cview.findViewById(R.id.x_tvText);
        this.signalsTabLabel.setText("SEGN.");

        this.signalsTabBadge = cview.findViewById(R.id.x_tvNotificationBadge);
        this.signalsTabBadgeGrid = cview.findViewById(R.id.x_glNotificationBadge);
        this.signalsTabBadgeGrid.setVisibility(View.GONE);


        this.tabLayout.addTab(this.holdersTab = this.tabLayout.newTab().setCustomView(R.layout.tab_layout__tab__with_notification_badge));
        cview = this.holdersTab.getCustomView();

        this.holdersTabLabel = cview.findViewById(R.id.x_tvText);
        this.holdersTabLabel.setText("SUPP.");

        this.holdersTabBadge = cview.findViewById(R.id.x_tvNotificationBadge);
        this.holdersTabBadgeGrid = cview.findViewById(R.id.x_glNotificationBadge);
        this.holdersTabBadgeGrid.setVisibility(View.GONE);

        this.tabLayout.addTab(this.mediasTab = this.tabLayout.newTab().setCustomView(R.layout.tab_layout__tab__with_notification_badge));
        cview = this.mediasTab.getCustomView();

        this.mediasTabLabel = cview.findViewById(R.id.x_tvText);
        this.mediasTabLabel.setText("FOTO");

        this.mediasTabBadge = cview.findViewById(R.id.x_tvNotificationBadge);
        this.mediasTabBadgeGrid = cview.findViewById(R.id.x_glNotificationBadge);
        this.mediasTabBadgeGrid.setVisibility(View.GONE);



        // The listener is registered only after all four tabs exist. TabLayout auto-selects the
        // first tab it adds, and doing that earlier would call invalidate before signalsAdapter
        // has been created in bindModel.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
            {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
                {
                // Any tab other than details, signals or holders falls through to MEDIAS.
                // invalidate then switches the content through updateTabs.
                if (tab == null) return;

                if (tab == detailsTab)
                    selectedTab = ETab.DETAILS;
                else
                    {
                    if (tab == signalsTab)
                        selectedTab = ETab.SIGNALS;
                    else
                        {
                        if (tab == holdersTab)
                            selectedTab = ETab.HOLDERS;
                        else
                            selectedTab = ETab.MEDIAS;
                        }
                    }

                invalidate();
                }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
                {

                }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
                {

                }
            });




        // Makes the details tab the one updateTabs shows on the first invalidate, since currentTab
        // is still null.
        this.selectedTab = ETab.DETAILS;

        // The two radios act as a mutually exclusive pair by hand. Checking one sets conform and
        // unchecks the other.
        this.conformRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                // Skips the nested callback that the other radio's setChecked(false) triggers, so
                // conform is written only once per user choice.
                if (updatingConformity) return;

                if (isChecked)
                    {
                    updatingConformity = true;
                    conform = true;
                    notConformRadio.setChecked(false);
                    invalidate();
                    updatingConformity = false;
                    }
                }
            });

        this.notConformRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                if (updatingConformity) return;

                if (isChecked)
                    {
                    updatingConformity = true;
                    conform = false;
                    conformRadio.setChecked(false);
                    invalidate();
                    updatingConformity = false;
                    }
                }
            });

        // Tapping anywhere on a conformity row checks its radio, and that radio's listener does
        // the rest. bindModel also uses performClick on these rows to restore a stored conformity.
        this.conformGrid.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View view)
                {
                conformRadio.setChecked(true);
                }
            });

        this.notConformGrid.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View view)
                {
                notConformRadio.setChecked(true);
                }
            });

        this.noteEdit.addTextChangedListener(new TextWatcher()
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
                // Every text watcher stores the new text, parsed where needed, in its field and
                // revalidates. They are registered before bindModel, so its setText calls also go
                // through them.
                if (s == null) return;

                note = s.toString();
                invalidate();
                }
            });

        this.nameEdit.addTextChangedListener(new TextWatcher()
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
                if (s == null) return;

                name = s.toString();
                invalidate();
                }
            });

        this.heightEdit.addTextChangedListener(new TextWatcher()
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
                if (s == null) return;

                // The parse result is stored as returned. updateHoldersErrors flags it when it is
                // null or not above 0.
                heightFromGround = DoubleUtils.parse(s.toString());
                invalidate();
                }
            });

        this.polesQuantityEdit.addTextChangedListener(new TextWatcher()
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
                if (s == null) return;

                // updateHoldersErrors flags the quantity when it is null or below 1.
                polesQuantity = IntegerUtils.parse(s.toString());
                invalidate();
                }
            });

        this.holderNoteEdit.addTextChangedListener(new TextWatcher()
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
                if (s == null) return;

                holderNote = s.toString();
                invalidate();
                }
            });

        // Both the add button and the empty-state signals grid open the signal chooser. A chosen
        // signal then leads to the signal edit dialog.
        View.OnClickListener onClickListener = new View.OnClickListener()
            {
            @Override
            public void onClick(View view)
                {
                createChooseSignalDialog().show();
                }
            };

        MaterialRippleLayoutUtils.setOnClickListener(this.addBPPSignalButton, onClickListener);
        this.signalsInnerGrid.setOnClickListener(onClickListener);

        // Tapping the holders area toggles the switch. The switch listener below only revalidates,
        // and updateTabs shows or hides the holder fields from its state.
        this.holdersGrid.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View v)
                {
                holdersSwitch.setChecked(!holdersSwitch.isChecked());
                }
            });

        this.holdersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                invalidate();
                }
            });

        // Confirm handler. It is a no-op unless the last invalidate left isValid true, that is,
        // with no error counted on any tab.
        setOnConfirmButtonClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View view)
                {
                if (!isValid) return;

                // When editing, the result starts from plantModel.toModel() so the fields that
                // this dialog does not edit come from the bound model. In add mode, or if that
                // call returns null, it starts from a new model.
                resultModel = (isEdit ? plantModel.toModel() : null);
                if (resultModel == null) resultModel = new BLPPlantModel();

                resultModel.setName(name).setNote(note).setIsConform(conform);
                // Signals come straight from the adapter, which add, edit and delete in this
                // dialog have kept current.
                resultModel.BPPSignals = signalsAdapter.getItems();

                // At most one holder is stored, always at index 0. An unchecked switch stores no
                // holder array at all.
                if (holdersSwitch.isChecked())
                    {
                    // The existing holder is reused through toModel when the plant had one.
                    // Otherwise a new holder is created on the next line and then filled from the
                    // dialog's holder fields.
                    resultModel.BPPHolders = new BPPHolderModel[]{holderModel == null ? null : holderModel.toModel()};
                    if (resultModel.BPPHolders[0] == null) resultModel.BPPHolders[0] = new BPPHolderModel();

                    resultModel.BPPHolders[0]
                            .setBLPPlant(resultModel)
                            .setNote(holderNote)
                            .setHeightFromGround(heightFromGround)
                            .setPolesSection(polesSection)
                            .setPolesQuantity(polesQuantity)
                            .setPolesMaterial(polesMaterial)
                            .setDisplacementYear(displacementYear)
                            .setProductionYear(productionYear)
                            .setVisualState(visualState);
                    }
                else resultModel.BPPHolders = null;

                // Manage remote action to perform

                if (arePhotosSizeChanged())
                    setRemoteAction("DBLPPlant.RemoteAction2Perform.ADD_EDIT_DELETE_ATTACHMENTS");

                // setRemoteAction never lets another value replace ADD_EDIT, so it wins over the
                // attachments-only action. Example: the photo count changed and the name changed
                // gives ADD_EDIT_DELETE_ATTACHMENTS first and then ADD_EDIT. With photos unchanged
                // and nothing edited, no action is recorded here.
                if (
                        isEdit &&
                        plantModel.getNote().equals(note) &&
                        plantModel.getIsConform() == conform &&
                        plantModel.getName().equals(name)
                )
                    {
                    // A plant that had no holder and now has the switch on has gained a holder,
                    // which counts as an edit.
                    if (holderModel == null && holdersSwitch.isChecked())
                        {
                        setRemoteAction("DBLPPlant.RemoteAction2Perform.ADD_EDIT");
                        }
                    else if (holderModel != null)
                        {
                        // Any change to note, visual state, years or height, or turning the switch
                        // off on a plant that had a holder, makes the negated condition true and
                        // triggers ADD_EDIT.
                        if (!(holdersSwitch.isChecked() && holderModel.getNote().equals(holderNote) &&
                                holderModel.getVisualState() == visualState &&
                                holderModel.getDisplacementYear() == displacementYear &&
                                holderModel.getHeightFromGround() == heightFromGround &&
                                holderModel.getProductionYear() == productionYear))
                            setRemoteAction("DBLPPlant.RemoteAction2Perform.ADD_EDIT");
                        else
                            {
                            // Only reached with the switch on and the first group equal. It
                            // compares the poles material, quantity and section in the same way.
                            if (!(holderModel.getPolesMaterial() == polesMaterial &&
                                    holderModel.getPolesQuantity() == polesQuantity &&
                                    holderModel.getPolesSection() == polesSection)
                            )
                                setRemoteAction("DBLPPlant.RemoteAction2Perform.ADD_EDIT");
                            }
                        }
                    }
                else
                    setRemoteAction("DBLPPlant.RemoteAction2Perform.ADD_EDIT");

                // resultModel and remoteAction2Perform are set before dismiss, so they can be read
                // through getModel and getRemoteAction2Perform once the dialog is gone.
                dismiss();
                }
            });

        setConfirmButtonText("Conferma");


        // Only the four holder spinners get the keyboard-hiding touch listener. The visual state
        // spinner does not.
        this.productionYearSpinner.setOnTouchListener(onTouchListener);
        this.displacementYearSpinner.setOnTouchListener(onTouchListener);
        this.polesSectionSpinner.setOnTouchListener(onTouchListener);
        this.polesMaterialSpinner.setOnTouchListener(onTouchListener);

        // Runs last, once every view and listener exists, because binding triggers the listeners
        // that write the fields and call invalidate.
        bindModel(modelIN, true);
        }


    /**
     * Rebinds the current model with force, refreshing every widget from plantModel.
     */
    public void invalidateUX()
        {
        bindModel(plantModel, true);
        }

    /**
     * Non-forced rebind: bindModel ignores newModel when a different model is already bound, so
     * this only applies when nothing is bound yet or newModel equals the bound model.
     */
    public void invalidateUX(BLPPlantModel newModel)
        {
        bindModel(newModel, false);
        }

    /**
     * This dialog is hidden while the signal dialog is open and shown again when it closes. A
     * non-null result from the child is added to or updated in the adapter.
     */
    private BPPSignalAddEditDialog createSignalDialog(BPPSignalModel modelIN)
        {
        final BPPSignalAddEditDialog a = new BPPSignalAddEditDialog(modelIN);

        a.setOnShowListener(new DialogInterface.OnShowListener()
            {
            @Override
            public void onShow(DialogInterface dialogInterface)
                {
                // hide, not dismiss, keeps this dialog's state and listeners for when it is shown
                // again.
                hide();
                }
            });

        a.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
                {
                // A null model from the child leaves the list unchanged. Either way this dialog is
                // shown again.
                BPPSignalModel model = a.getAddEditModel();
                if (model != null)
                    {
                    signalsAdapter.addEditItem(model);
                    refreshSignals();
                    }

                show();
                }
            });

        return a;
        }

    /**
     * First step of adding a signal: the chooser hides this dialog, and a valid choice opens the
     * signal edit dialog.
     */
    private SChooseDialog createChooseSignalDialog()
        {
        final SChooseDialog a = new SChooseDialog();

        a.setOnShowListener(new DialogInterface.OnShowListener()
            {
            @Override
            public void onShow(DialogInterface dialogInterface)
                {
                hide();
                }
            });

        a.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
                {
                SignalModel selectedSignal = a.getChoosedSignal();
                // No choice, or a signal whose ID is below 1, cancels the add and simply shows
                // this dialog again.
                if (selectedSignal == null || selectedSignal.getID() < 1)
                    {
                    show();
                    return;
                    }

                // Wraps the chosen signal in a new BPPSignalModel. createSignalDialog reshows this
                // dialog when that one closes, so this one stays hidden until then.
                final BPPSignalModel newEmptyBPPSignal = new BPPSignalModel();
                newEmptyBPPSignal.setSignal(selectedSignal);
                BPPSignalAddEditDialog dialog = createSignalDialog(newEmptyBPPSignal);
                dialog.show();
                }
            });

        return a;
        }

    /**
     * Copies modelIN into the dialog's fields, rebuilds the signals adapter and all spinner
     * adapters, fills the widgets and ends with invalidate. Many steps fire the listeners
     * registered in the constructor, so fields can be rewritten by those listeners along the way.
     */
    private void bindModel(BLPPlantModel modelIN, boolean force)
        {
        // Without force, a call is ignored while another model is bound. Binding proceeds when
        // nothing is bound or the two models are equal.
        if (!force && (plantModel != null && !plantModel.equals(modelIN)))
            return;

        plantModel = modelIN;
        // Only a model with an ID above 0 counts as an edit. In add mode, a passed model still
        // supplies its signals to the adapter, but no other field.
        isEdit = (plantModel != null && plantModel.getID() > 0);

        if (isEdit)
            {
            // The signals adapter is recreated on every bind, and its item event handlers are
            // attached again below.
            signalsAdapter = new BPPSignalsRVAdapter(plantModel.BPPSignals);

            currentPoint = plantModel.getBLPoint();

            initializePhotosEntity(plantModel.getID(), EBAEntityType.BLP_PLANT);

            name = plantModel.getName();
            note = plantModel.getNote();

            conform = plantModel.getIsConform();

            // Only the first holder, if any, is loaded into the holder fields. holderModel stays
            // null when the plant has none, which later leaves the holders switch unchecked.
            holderModel = (plantModel.BPPHolders == null || plantModel.BPPHolders.length < 1 ? null : plantModel.BPPHolders[0]);
            if (holderModel != null)
                {
                polesQuantity = holderModel.getPolesQuantity();
                heightFromGround = holderModel.getHeightFromGround();
                holderNote = holderModel.getNote();
                polesSection = holderModel.getPolesSection();
                visualState = holderModel.getVisualState();
                polesMaterial = holderModel.getPolesMaterial();
                displacementYear = holderModel.getDisplacementYear();
                productionYear = holderModel.getProductionYear();
                }
            }
        else
            {
            // In add mode the adapter may receive a null list.
            signalsAdapter = new BPPSignalsRVAdapter(plantModel == null ? null : plantModel.BPPSignals);
            }

        // One handler serves both item click and item edit: it opens the signal dialog on that
        // item, and its result goes back through addEditItem.
        AEventTModel<BPPSignalModel> iEvent = new AEventTModel<BPPSignalModel>()
            {
            @Override
            public boolean dispatch(BPPSignalModel signal)
                {
                if (signal == null)
                    return false;

                BPPSignalAddEditDialog dialog = createSignalDialog(signal);
                dialog.show();

                return true;
                }
            };

        this.signalsAdapter.setOnItemClickEvent(iEvent);
        this.signalsAdapter.setOnItemEditEvent(iEvent);

        // A delete asks for confirmation first. Items with no signal are rejected and return
        // false.
        this.signalsAdapter.setOnItemDeleteEvent(new AEventTModel<BPPSignalModel>()
            {
            @Override
            public boolean dispatch(final BPPSignalModel item)
                {
                if (item == null)
                    return false;

                SignalModel signal = item.getSignal();
                if (signal == null)
                    return false;

                // The question includes the plant name in quotes only when name is not null or
                // empty.
                Dialog dialog = AlertDialogController.create(
                        AlertDialogController.EIcon.QUESTION,
                        "Elimina segnale",
                        "Sei sicuro di voler cancellare il segnale \"" + signal.getName() + "\" dall'impianto" + (!StringUtils.isNullOrEmpty(BLPPlantAddEditDialog.this.name) ? " \"" + BLPPlantAddEditDialog.this.name + "\"" : "") + "?",
                        "SI", "NO", new DialogInterface.OnClickListener()
                            {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int action)
                                {
                                switch (action)
                                    {
                                    // Only the positive button removes the item. The other buttons
                                    // leave the list unchanged.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        signalsAdapter.removeItem(item);
                                        refreshSignals();
                                        break;
                                    }
                                }
                            }
                );

                if (dialog != null)
                    dialog.show();

                return true;
                }
            });

        // Normalises the quantity and height to 0 so the edit texts below always receive a number.
        // updateHoldersErrors still counts 0 as an error for both.
        if (this.polesQuantity == null || this.polesQuantity < 1)
            this.polesQuantity = 0;

        if (this.heightFromGround == null || this.heightFromGround <= 0.)
            this.heightFromGround = 0.;

        // With the year labels above, these are 2000 and 2000 plus the offset, both inclusive.
        this.firstYear = IntegerUtils.parseToNotNullable(yearLabels[1]);
        this.lastYear = IntegerUtils.parseToNotNullable(yearLabels[yearLabels.length - 1]);

        // Update dialog's title attributes
        setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__SMALL_0);

        if (isEdit)
            {
            setTitle("Visualizza / modifica impianto");
            setSubTitle("Visualizza o modifica le informazioni dell'impianto stradale");
            }
        else
            {
            setTitle("Aggiunta impianto");
            setSubTitle("Completa le informazioni dell'impianto stradale");
            }

        // Each spinner is given its adapter and listener, then set to the index of the stored
        // value, with index 0 when nothing matches. The selection callback stores the matching
        // value back into the field and revalidates.
        ArrayAdapter visualStateAdapter = new ArrayAdapter(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, this.visualStateLabels);
        visualStateAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        this.visualStateSpinner.setAdapter(visualStateAdapter);

        this.visualStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {
                // Position 0 maps to a null visual state, which updateHoldersErrors counts as an
                // error while holders are enabled.
                if (!ArrayUtils.isValidIndex(visualStateLabels, i) || !ArrayUtils.isValidIndex(visualStateValues, i))
                    return;

                visualState = visualStateValues[i];

                invalidate();
                }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
                {
                }
            });

        // Linear search by identity. A null or unmatched visual state selects position 0, the
        // placeholder.
        EVisualState vs = visualState;
        int visIndex = 0;
        for (int i = 0; i < visualStateValues.length; i++)
            {
            if (visualStateValues[i] == vs)
                {
                visIndex = i;
                break;
                }
            }

        this.visualStateSpinner.setSelection(visIndex);

        // The production and displacement spinners share this one adapter, since both offer the
        // same year labels.
        ArrayAdapter yearAdapter = new ArrayAdapter(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, yearLabels);
        yearAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        this.productionYearSpinner.setAdapter(yearAdapter);

        this.productionYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {
                // The placeholder at position 0 goes through the same parse. updateHoldersErrors
                // flags the field unless the result is a year between firstYear and lastYear.
                if (!ArrayUtils.isValidIndex(yearLabels, i))
                    return;

                productionYear = IntegerUtils.parse(yearLabels[i]);
                invalidate();
                }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
                {
                }
            });

        // Finds the label whose parsed value equals the stored year. A null year, or a year
        // outside the list, keeps position 0.
        int pyIdx = 0;
        if (productionYear != null)
            {
            for (int i = 0; i < yearLabels.length; i++)
                {
                if (IntegerUtils.parseToNotNullable(yearLabels[i]) == productionYear)
                    {
                    pyIdx = i;
                    break;
                    }
                }
            }

        this.productionYearSpinner.setSelection(pyIdx);

        // Reuses the production year adapter.
        this.displacementYearSpinner.setAdapter(yearAdapter);

        this.displacementYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {
                if (!ArrayUtils.isValidIndex(yearLabels, i))
                    return;

                displacementYear = IntegerUtils.parse(yearLabels[i]);
                invalidate();
                }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
                {
                }
            });

        int dyIdx = 0;
        if (displacementYear != null)
            {
            for (int i = 0; i < yearLabels.length; i++)
                {
                if (IntegerUtils.parseToNotNullable(yearLabels[i]) == displacementYear)
                    {
                    dyIdx = i;
                    break;
                    }
                }
            }

        this.displacementYearSpinner.setSelection(dyIdx);

        ArrayAdapter polesSectionAdapter = new ArrayAdapter(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, this.polesSectionLabels);
        polesSectionAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);

        // The listener is set before the adapter here, unlike the visual state and year spinners.
        // Either way, the selection callback stores the parsed section.
        this.polesSectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {
                if (!ArrayUtils.isValidIndex(polesSectionLabels, i))
                    return;

                polesSection = DoubleUtils.parse(polesSectionLabels[i]);
                invalidate();
                }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
                {
                }
            });

        this.polesSectionSpinner.setAdapter(polesSectionAdapter);

        int psIdx = 0;
        if (polesSection != null)
            {
            for (int i = 0; i < polesSectionLabels.length; i++)
                {
                // Compares the parsed label with the stored section numerically.
                if (DoubleUtils.parseToNotNullable(polesSectionLabels[i]) == polesSection)
                    {
                    psIdx = i;
                    break;
                    }
                }
            }

        this.polesSectionSpinner.setSelection(psIdx);

        ArrayAdapter materialAdapter = new ArrayAdapter(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, this.materialLabels);
        materialAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);

        this.polesMaterialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {
                if (!ArrayUtils.isValidIndex(materialValues, i) || !ArrayUtils.isValidIndex(materialLabels, i))
                    return;

                polesMaterial = materialValues[i];
                invalidate();
                }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
                {
                }
            });

        this.polesMaterialSpinner.setAdapter(materialAdapter);

        // A null polesMaterial matches the null at index 0, so an unset material selects the
        // placeholder.
        int matIdx = 0;
        for (int i = 0; i < materialValues.length; i++)
            if (materialValues[i] == polesMaterial)
                {
                matIdx = i;
                break;
                }

        this.polesMaterialSpinner.setSelection(matIdx);

        // An empty name is replaced by the controller's suggestion, and the name watcher then
        // stores it in name.
        if (StringUtils.isNullOrEmpty(name))
            nameEdit.setText(dbController.getNextName());
        else
            nameEdit.setText(name);

        if (!StringUtils.isNullOrEmpty(note))
            noteEdit.setText(note);

        // Setting these texts re-runs the watchers, which parse the text back into the fields.
        polesQuantityEdit.setText(StringUtils.parseToNotNullable(polesQuantity));
        heightEdit.setText(StringUtils.parseToNotNullable(heightFromGround));

        if (!StringUtils.isNullOrEmpty(holderNote))
            holderNoteEdit.setText(holderNote);

        signalsRecycler.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(RecyclerView.VERTICAL);
        signalsRecycler.setLayoutManager(llm);
        signalsRecycler.setAdapter(this.signalsAdapter);

        // Checked exactly when the bound model had a holder. The switch listener then revalidates.
        holdersSwitch.setChecked(holderModel == null ? false : true);

        // Restores a stored conformity by clicking its row, which checks the radio and, through
        // the radio listener, sets conform and unchecks the other radio. A null conform leaves
        // both radios as they were.
        if (conform != null)
            {
            if (conform.booleanValue())
                conformGrid.performClick();
            else
                notConformGrid.performClick();
            }

        // Final revalidation after binding, so the badges, tab colours and confirm button match
        // the bound data.
        invalidate();
        }

    /**
     * Runs after every signal add, edit or delete. It marks the plant for ADD_EDIT, refreshes the
     * list, and revalidates on a later pass.
     */
    private void refreshSignals()
        {
        setRemoteAction("DBLPPlant.RemoteAction2Perform.ADD_EDIT");

        // The recycler is disabled during the refresh and re-enabled in a posted runnable, which
        // also calls invalidate so the signal count is checked after the change.
        this.signalsRecycler.setEnabled(false);
        this.signalsAdapter.notifyDataSetChanged();

        this.signalsRecycler.post(new Runnable()
            {
            @Override
            public void run()
                {
                signalsRecycler.setEnabled(true);

                invalidate();
                }
            });
        }

    /**
     * Stores the remote action unless ADD_EDIT is already pending. Example:
     * ADD_EDIT_DELETE_ATTACHMENTS followed by ADD_EDIT ends as ADD_EDIT, while the reverse order
     * also stays ADD_EDIT.
     */
    private void setRemoteAction(String remoteAction)
        {
        // Once a plain add/edit is pending, it is never replaced
        if (this.remoteAction2Perform != null && this.remoteAction2Perform.equals("DBLPPlant.RemoteAction2Perform.ADD_EDIT")) return;
        this.remoteAction2Perform = remoteAction;
        }

    /**
     * Revalidation entry point used by every listener. The order matters: isValid is reset first,
     * each update step may clear it, and updateTabs reads the counts just computed.
     */
    @Override
    public void invalidate()
        {
        super.invalidate();

        // Assumed valid until one of the three update steps finds an error.
        this.isValid = true;

        updateDetailsErrors();
        updateSignalsErrors();
        updateHoldersErrors();

        // The confirm button is visible only when all three tabs have zero errors, and the confirm
        // handler checks isValid as well.
        setIsConfirmButtonVisible(this.isValid);

        updateTabs();
        }

    /**
     * Details has at most two errors: an empty name and an unset conformity. Example: an empty
     * name with no radio picked gives the badge "2" and an orange label.
     */
    private void updateDetailsErrors()
        {
        this.detailsErrorCount = 0;

        // Manage name error
        if (StringUtils.isNullOrEmpty(this.name))
            {
            nameErrorGrid.setVisibility(View.VISIBLE);
            this.detailsErrorCount++;
            }
        else nameErrorGrid.setVisibility(View.GONE);

        // Manage conform details error
        if (conform == null)
            {
            conformityErrorGrid.setVisibility(View.VISIBLE);
            this.detailsErrorCount++;
            }
        else
            conformityErrorGrid.setVisibility(View.GONE);

        // Manage details tab badge & error
        if (this.detailsErrorCount > 0)
            {
            // Only the orange state is set here. When the count is zero, updateTabs sets the label
            // colour instead.
            this.isValid = false;

            this.detailsTabBadge.setText("" + this.detailsErrorCount);
            this.detailsTabLabel.setTextColor(orangeColor);
            this.detailsTabBadgeGrid.setVisibility(View.VISIBLE);
            }
        else
            this.detailsTabBadgeGrid.setVisibility(View.GONE);
        }

    /**
     * Signals has a single possible error: an empty adapter. The count is therefore 0 or 1.
     */
    private void updateSignalsErrors()
        {
        this.signalsErrorCount = 0;

        // Manage signals error
        if (this.signalsAdapter.getItemsSize() < 1)
            this.signalsErrorCount++;

        // Manage signals tab badge & error
        if (this.signalsErrorCount > 0)
            {
            this.isValid = false;

            this.signalsTabBadge.setText("" + this.signalsErrorCount);
            this.signalsTabLabel.setTextColor(orangeColor);
            this.signalsTabBadgeGrid.setVisibility(View.VISIBLE);
            }
        else
            this.signalsTabBadgeGrid.setVisibility(View.GONE);
        }

    /**
     * Holder fields are checked only while the switch is on, with up to seven errors. With the
     * switch off the count is 0, and the holder error grids keep their last visibility.
     */
    private void updateHoldersErrors()
        {
        this.holdersErrorCount = 0;

        // Manage holder error //

        if (holdersSwitch.isChecked())
            {
            // UNKNOWN is rejected as well as null, even though the spinner can only produce null
            // or the three listed states.
            if (this.visualState == null || this.visualState == EVisualState.UNKNOWN)
                {
                this.holdersErrorCount++;

                this.visualStateErrorGrid.setVisibility(View.VISIBLE);
                }
            else visualStateErrorGrid.setVisibility(View.GONE);

            if (this.heightFromGround == null || this.heightFromGround <= 0.)
                {
                this.holdersErrorCount++;

                this.heightErrorGrid.setVisibility(View.VISIBLE);
                }
            else heightErrorGrid.setVisibility(View.GONE);

            if (this.polesQuantity == null || this.polesQuantity < 1)
                {
                this.holdersErrorCount++;

                this.polesQuantityErrorGrid.setVisibility(View.VISIBLE);
                }
            else polesQuantityErrorGrid.setVisibility(View.GONE);

            // Years must fall within firstYear and lastYear inclusive. Example: with a last label
            // of 2003, a stored 2004 is flagged.
            if (this.productionYear == null || this.productionYear < firstYear || this.productionYear > lastYear)
                {
                this.holdersErrorCount++;

                this.productionErrorGrid.setVisibility(View.VISIBLE);
                }
            else productionErrorGrid.setVisibility(View.GONE);

            if (this.displacementYear == null || this.displacementYear < firstYear || this.displacementYear > lastYear)
                {
                this.holdersErrorCount++;

                this.displacementErrorGrid.setVisibility(View.VISIBLE);
                }
            else displacementErrorGrid.setVisibility(View.GONE);

            if (this.polesSection == null || this.polesSection <= 0.)
                {
                this.holdersErrorCount++;

                this.polesSectionErrorGrid.setVisibility(View.VISIBLE);
                }
            else polesSectionErrorGrid.setVisibility(View.GONE);

            if (this.polesMaterial == null || this.polesMaterial == EMaterial.UNKNOWN)
                {
                this.holdersErrorCount++;

                this.polesMaterialErrorGrid.setVisibility(View.VISIBLE);
                }
            else polesMaterialErrorGrid.setVisibility(View.GONE);
            }

        // Manage holders tab badge & error
        if (this.holdersErrorCount > 0)
            {
            // Any holder error blocks confirm and shows the count on the holders badge.
            this.isValid = false;

            this.holdersTabBadge.setText("" + this.holdersErrorCount);
            this.holdersTabLabel.setTextColor(orangeColor);
            this.holdersTabBadgeGrid.setVisibility(View.VISIBLE);
            }
        else
            this.holdersTabBadgeGrid.setVisibility(View.GONE);
        }

    /**
     * Applies the counts to the tab views. It resets colours, hides the hint and error grids,
     * swaps the tab content when the selection changed, and then styles the selected tab and shows
     * its hint or error.
     */
    private void updateTabs()
        {
        // Error-free tabs fall back to cadet blue. Tabs with errors keep the orange set by the
        // update steps.
        if (this.detailsErrorCount < 1)
            this.detailsTabLabel.setTextColor(cadetBlueColor);

        if (this.signalsErrorCount < 1)
            this.signalsTabLabel.setTextColor(cadetBlueColor);

        if (this.holdersErrorCount < 1)
            this.holdersTabLabel.setTextColor(cadetBlueColor);

        // The media tab never has an error count, so its label colour depends only on whether it
        // is selected.
        this.mediasTabLabel.setTextColor(this.selectedTab == ETab.MEDIAS ? blueGreenColor : cadetBlueColor);

        // Hide add button, information and error grids before showing the ones of the selected tab //
        this.addBPPSignalButton.setVisibility(View.GONE);

        // The shared error and information grids are hidden on every pass, and the branch below
        // reshows them for the selected tab when needed.
        this.errorGrid.setVisibility(View.GONE);
        this.informationGrid.setVisibility(View.GONE);

        // Content visibility is changed only on an actual tab switch, so revalidation on every
        // keystroke does not hide and reshow the content.
        if (this.selectedTab != this.currentTab)
            {
            // Hide keyboard on details tab
            KeyboardUtils.hide(this.detailsGrid);

            // Hide all tabs content
            this.detailsScroll.setVisibility(View.INVISIBLE);
            this.signalsGrid.setVisibility(View.INVISIBLE);
            this.holdersScroll.setVisibility(View.INVISIBLE);
            this.mediasGrid.setVisibility(View.INVISIBLE);

            // Display selected tab content
            if (this.selectedTab == ETab.DETAILS)
                this.detailsScroll.setVisibility(View.VISIBLE);
            else
                {
                if (this.selectedTab == ETab.SIGNALS)
                    this.signalsGrid.setVisibility(View.VISIBLE);
                else
                    {
                    if (this.selectedTab == ETab.HOLDERS)
                        this.holdersScroll.setVisibility(View.VISIBLE);
                    else
                        {
                        // Selecting the media tab switches the inherited dialog into photo mode
                        // and styles the tab blue-green.
                        this.mediasGrid.setVisibility(View.VISIBLE);
                        setOperationMode(EOperationMode.PHOTOS);
                        this.mediasTabLabel.setTextColor(blueGreenColor);
                        this.tabLayout.setSelectedTabIndicatorColor(blueGreenColor);
                        }
                    }
                }

            // Remembers the tab now shown, so the next pass skips the swap unless the selection
            // changes again.
            this.currentTab = this.selectedTab;
            }

        // Display information or error grid for the selected tab //
        if (this.selectedTab == ETab.DETAILS)
            {
            // The indicator turns blue-green only when the selected tab has no errors, and orange
            // otherwise.
            if (this.detailsErrorCount < 1)
                {
                this.detailsTabLabel.setTextColor(blueGreenColor);
                this.tabLayout.setSelectedTabIndicatorColor(blueGreenColor);
                }
            else
                this.tabLayout.setSelectedTabIndicatorColor(orangeColor);
            }
        else
            {
            // With signals present, the empty-state grid is hidden and the add button shown. With
            // none, the tappable empty-state grid and the error text are shown instead.
            if (this.selectedTab == ETab.SIGNALS)
                {
                if (this.signalsErrorCount < 1)
                    {
                    this.signalsInnerGrid.setVisibility(View.GONE);
                    this.addBPPSignalButton.setVisibility(View.VISIBLE);

                    this.signalsTabLabel.setTextColor(blueGreenColor);
                    this.tabLayout.setSelectedTabIndicatorColor(blueGreenColor);
                    }
                else
                    {
                    this.signalsInnerGrid.setVisibility(View.VISIBLE);

                    this.errorText.setText("Aggiungi uno o più segnali");
                    this.errorGrid.setVisibility(View.VISIBLE);
                    this.tabLayout.setSelectedTabIndicatorColor(orangeColor);
                    }
                }
            else
                {
                if (this.selectedTab == ETab.HOLDERS)
                    {
                    if (this.holdersErrorCount < 1)
                        {
                        this.holdersTabLabel.setTextColor(blueGreenColor);
                        this.tabLayout.setSelectedTabIndicatorColor(blueGreenColor);
                        }
                    else
                        this.tabLayout.setSelectedTabIndicatorColor(orangeColor);

                    // The holder fields are shown only while the switch is on. This happens only
                    // while the holders tab is selected.
                    this.holdersInnerGrid.setVisibility(this.holdersSwitch.isChecked() ? View.VISIBLE : View.GONE);
                    }
                else
                    if (getPhotosSize() < 1)
                        {
                        // When there are no photos the media tab shows only an information hint.
                        // It does not count as an error.
                        this.informationText.setText("Consiglio : aggiungi una o più foto");
                        this.informationGrid.setVisibility(View.VISIBLE);
                        }
                }
            }

        // Also set after the switch block, so currentTab always equals selectedTab when this
        // method returns.
        this.currentTab = this.selectedTab;
        }

    /**
     * Selects the matching TabLayout tab, whose listener then sets selectedTab and calls
     * invalidate. Null is ignored, and any value other than DETAILS, HOLDERS or SIGNALS, UNKNOWN
     * included, selects the media tab.
     */
    public void selectTab(ETab tabIN)
        {
        if (tabIN == null) return;

        if (tabIN == ETab.DETAILS)
            this.detailsTab.select();
        else
            {
            if (tabIN == ETab.HOLDERS)
                this.holdersTab.select();
            else
                {
                if (tabIN == ETab.SIGNALS)
                    this.signalsTab.select();
                else
                    this.mediasTab.select();
                }
            }
        }

    /**
     * Null until confirm has succeeded. After that, it is the model built from the dialog's
     * fields.
     */
    @Nullable
    public BLPPlantModel getModel()
        {
        return this.resultModel;
        }

    /**
     * Null when nothing that records a remote action happened. Otherwise it holds the last value
     * kept by setRemoteAction, with ADD_EDIT never replaced once set.
     */
    @Nullable
    public String getRemoteAction2Perform()
        {
        return remoteAction2Perform;
        }
    }
