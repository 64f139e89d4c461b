/*
 * Provides the screen that edits a book's roto-translation settings: an on/off switch, X/Y/Z
 * translations, a rotation angle and a scale factor. onCreate loads these from the book's
 * preferences and keeps a copy of each for later comparison. It then finds the views and binds
 * each EditText, so every accepted edit writes into translationPoint, rotationAngle or
 * rotoPreferences and is saved through editBPreferences. updateMessageView is the shared refresh
 * step: it shows or hides the content grids, flags whether the settings now differ from the kept
 * copies, and relabels the texts. Two buttons open dialog chains, one for browsing and deleting
 * stored pair points and one for a three-step calculation whose outcome reloads the preferences
 * and refills the fields.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.Settings.ReferenceSystems.ABSReferenceSystemAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ReferenceSystems.RotoTranslations.Calculations.Options.BRSRTCOptionsDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints.BRSRTPPSelectDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints.BRSRTPairPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints.BRSRTPairsPointsDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results.BRSRTCResultsDialogFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import unnamed.EditTextUtils;

/**
 * Relies on the base class for getBook, editBPreferences, setNeedToRecalculateBLPoints and
 * setActionBarTitle. All model and view fields stay null until onCreate fills them, and the other
 * methods dereference them without checks, so they must run only after onCreate has completed its
 * setup.
 */
public class BSRSRotoTranslationAppCompatActivity extends ABSReferenceSystemAppCompatActivity{
    /**
     * Names the value an EditText edits; bindEditText and fillEditText switch on it, and UNKNOWN
     * makes both of them do nothing.
     */
    public enum EditField
    {
        UNKNOWN, X_TRANSLATION, Y_TRANSLATION, Z_TRANSLATION, ROTATION_ANGLE, SCALE_FACTOR
        ;
        /**
         * Returns every constant, UNKNOWN included, in declaration order as a new array on each
         * call.
         */
        public static EditField[] getAll()
        {
            return new EditField[] {UNKNOWN, X_TRANSLATION, Y_TRANSLATION, Z_TRANSLATION, ROTATION_ANGLE, SCALE_FACTOR };
        }
    }
    //Variables
    @Nullable
    public BookModel book;
    //Variables - Preferences
    @Nullable
    public PointGmtModel translationPoint;
    /**
     * Working angle that loadPreferences builds from the stored angle; the ROTATION_ANGLE watcher
     * changes it in place through setGradiants.
     */
    @Nullable
    public GAngleModel rotationAngle;
    /**
     * Preferences object taken from the book by loadPreferences; holds the enabled flag and scale
     * factor that the switch and the SCALE_FACTOR watcher write into.
     */
    @Nullable
    public BRSRotoTranslationPreferencesModel rotoPreferences;
    //Variables - Controllers
    @Nullable
    public BRSRTPairPointDBController pairPointDBController;
    //Variables - Calculation
    @Nullable
    public BRSRTCalculationModel calculation;
    //Variables - Save
    public double savedScaleFactor;
    /**
     * These saved values are read once in onCreate, after the scale factor bound is applied.
     * updateMessageView compares the live settings against them to decide whether the
     * reference-system points need recalculating.
     */
    public boolean savedEnabled;
    @Nullable
    public PointGmtModel savedTranslationPoint;
    @Nullable
    public GAngleModel savedRotationAngle;
    //Widget
    //Widget - Buttons
    @Nullable
    public MaterialRippleLayout pairsPointsLayout;
    /**
     * Opens the calculation chain; pairsPointsLayout opens the pair point list.
     */
    @Nullable
    public MaterialRippleLayout calculateLayout;
    //Widget - Edit Text
    @Nullable
    public EditText xTranslationEdit;
    @Nullable
    public EditText yTranslationEdit;
    @Nullable
    public EditText zTranslationEdit;
    @Nullable
    public EditText rotationAngleEdit;
    @Nullable
    public EditText scaleFactorEdit;
    //Widget - Switch
    @Nullable
    public SwitchCompat enabledSwitch;
    //Widget - Grid
    @Nullable
    public GridLayout contentGrid0, contentGrid1, contentGrid2, contentGrid3, contentGrid4, contentGrid5, contentGrid6, contentGrid7;
    //Widget - Text View
    @Nullable
    public TextView titleText, titleSubText;
    @Nullable
    public TextView boxText;
    @Nullable
    public TextView pointButtonText , calculationButtonText ;
    @Nullable
    public TextView translationsText, translationsSubText;
    @Nullable
    public TextView xSubText, ySubText, zSubText;
    @Nullable
    public TextView rotationText, rotationSubText;
    @Nullable
    public TextView rotationAngleText, rotationAngleSubText;
    @Nullable
    public TextView scaleFactorText, scaleFactorSubText;

    /* * * * * * * * * * * * * * * * *
     * * * * O N   C R E A T E * * * *
     * * * * * * * * * * * * * * * * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class has already started finishing the activity, setup stops here and every
        // field stays null.
        if (this.isFinishing())
            return;

        //Book
        book = getBook();

        //Variables - Preferences
        loadPreferences();

        //Bounds
        if(rotoPreferences.getScaleFactor() <= 0) {
            // A stored scale factor of zero or less is replaced by 1 and saved before the saved
            // copy is taken. For example, a stored 0 becomes 1 and savedScaleFactor is 1, so this
            // correction alone does not flag a recalculation.
            rotoPreferences.setScaleFactor(1);
            editBPreferences();
        }

        //Save
        savedScaleFactor = rotoPreferences.getScaleFactor();
        // These reads need loadPreferences to have run first, since translationPoint and
        // rotationAngle are null before it.
        savedEnabled = rotoPreferences.getIsEnabled();
        // The results of toPointGmtModel and toGAngle are what updateMessageView later compares
        // with equals against the live translationPoint and rotationAngle.
        savedTranslationPoint = translationPoint.toPointGmtModel();
        savedRotationAngle = rotationAngle.toGAngle();

        //Controllers
        pairPointDBController = book.getSQLDBController(BRSRTPairPointDBController.class);

        //Content View
        setContentView(R.layout._2_22_4_11__app_compat_activity__book__settings__reference_system__roto_translation);

        //Action Bar
        setActionBarTitle(Application.String.BSRSROTOTRANSLATION__SET_TITLE_ACTION_BAR_SMART);
        // The second call sets the title used on ESLayout.LARGE screens; the first sets the
        // default one.
        setActionBarTitle(Application.String.BSRSROTOTRANSLATION__SET_TITLE_ACTION_BAR_TABLET, ESLayout.LARGE);

        //Setup
        {
            //Widget - Switch
            {
                // Every findViewById here needs setContentView to have run above; called earlier
                // they would find nothing.
                enabledSwitch = findViewById(R.id.x_scRotoTranslation);

            }
            //Widget - Layout
            {
                contentGrid0 = findViewById(R.id.x_oGridLayout0);
                contentGrid1 = findViewById(R.id.x_oGridLayout1);
                contentGrid2 = findViewById(R.id.x_oGridLayout2);
                contentGrid3 = findViewById(R.id.x_oGridLayout3);
                contentGrid4 = findViewById(R.id.x_oGridLayout4);
                contentGrid5 = findViewById(R.id.x_oGridLayout5);
                contentGrid6 = findViewById(R.id.x_oGridLayout6);
                contentGrid7 = findViewById(R.id.x_oGridLayout7);
            }
            //Widget - Edit Text
            {
                xTranslationEdit = findViewById(R.id.x_etXTranslation);
                yTranslationEdit = findViewById(R.id.x_etYTranslation);
                zTranslationEdit = findViewById(R.id.x_etZTranslation);
                rotationAngleEdit = findViewById(R.id.x_etRotationAngle);
                scaleFactorEdit = findViewById(R.id.x_etScaleFactor);

            }
            //Widget - Ripple Layout
            {
                pairsPointsLayout = findViewById(R.id.x_mrlPairsPoints);
                calculateLayout = findViewById(R.id.x_mrlCalculateRotoTranslation);
            }
        }

        //Enabled
        enabledSwitch.setChecked(rotoPreferences.getIsEnabled());
        // The initial state is set before the listener is attached, so restoring the stored value
        // fires no callback. Each later toggle updates the model, refreshes visibility and the
        // recalculation flag, and only then saves.
        enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean value) {
                rotoPreferences.setIsEnabled(value);
                updateMessageView();
                editBPreferences();
            }
        });

        //Texts
        {
            // These labels get their text only from refreshTexts, which runs from
            // updateMessageView at the end of onCreate and from onBackgroundRefresh.
            titleText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTOTRANSLATION);
            titleSubText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTOTRANSLATION_SUB);
            boxText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION);
            pointButtonText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION_BUTTON_POINT);
            calculationButtonText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION_BUTTON_CACULATION);
            translationsText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__TRANSLATIONS);
            translationsSubText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__TRANSLATIONS_SUB);
            xSubText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__X_SUB);
            ySubText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__Y_SUB);
            zSubText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__Z_SUB);
            rotationText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION);
            rotationSubText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_SUB);
            rotationAngleText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_ANGLE);
            rotationAngleSubText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_ANGLE_SUB);
            scaleFactorText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__SCALE_FACTOR);
            scaleFactorSubText = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__SCALE_FACTOR_SUB);
        }

        //Binding
        bindEditText(xTranslationEdit, EditField.X_TRANSLATION);
        // Each bindEditText call writes the current model value into its field first and only then
        // attaches the watcher. Because of that order, this initial fill neither rewrites the
        // models nor saves preferences.
        bindEditText(yTranslationEdit, EditField.Y_TRANSLATION);
        bindEditText(zTranslationEdit, EditField.Z_TRANSLATION);
        bindEditText(rotationAngleEdit, EditField.ROTATION_ANGLE);
        bindEditText(scaleFactorEdit, EditField.SCALE_FACTOR);

        //Interface - Button
        {
            // Chain for pair points: a list dialog, then a detail dialog for the clicked item,
            // then a yes/no question before deleting. The list and detail dialogs stay open until
            // the delete succeeds.
            MaterialRippleLayoutUtils.setOnClickListener(pairsPointsLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BRSRTPairsPointsDialog pairsPointsDialog = new BRSRTPairsPointsDialog();
                    pairsPointsDialog.setOnItemClickEvent(new AEventTModel<BRSRTPairPointModel>() {
                        @Override
                        public boolean dispatch(BRSRTPairPointModel brsrtPairPointModel) {
                            // Items with no stored ID (below 1) are refused, and no detail dialog
                            // opens for them.
                            if(brsrtPairPointModel == null || brsrtPairPointModel.getID() < 1) {
                                return false;
                            }
                            final BRSRTPairPointDialog pairPointDialog = new BRSRTPairPointDialog(brsrtPairPointModel);
                            pairPointDialog.setOnDeleteEvent(new AEventTModel<BRSRTPairPointModel>() {
                                @Override
                                public boolean dispatch(final BRSRTPairPointModel model) {
                                    if(model == null || model.getID() < 1) {
                                        return false;
                                    }
                                    // The question shows the pair point's name in quotes; the
                                    // listener below receives whichever button was pressed.
                                    final Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.QUESTION
                                            , Application.String.BSRSROTOTRANSLATION__SET_TITLE_DIALOG_ALERT
                                            , Application.String.BSRSROTOTRANSLATION__SET_BODY_DIALOG_ALERT_QUESTION + "\"" + model.getName() + "\"?"
                                            , Application.String.AFFERMATIVE_RESPONSE_YES
                                            , Application.String.NEGATIVE_RESPONSE_NO
                                            , new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Only the positive button starts a delete; any
                                                    // other button just closes the question.
                                                    if(which == DialogInterface.BUTTON_POSITIVE) {
                                                        ThreadController.runOnBackground(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The delete runs off the UI thread. Its boolean
                                                                // result is then handed to runOnForeground, because
                                                                // the dialogs it touches must be changed on the UI
                                                                // thread.
                                                                final boolean status = BRSRTPairPointDBHelper.delete(pairPointDBController, model.getID());
                                                                ThreadController.runOnForeground(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if(!status) {
                                                                            final Dialog error = AlertDialogController.createError(Application.String.BSRSROTOTRANSLATION__SET_TITLE_DIALOG_ALERT
                                                                                    , Application.String.BSRSROTOTRANSLATION__SET_BODY_DIALOG_ALERT_NO_SUCCESS_1 + " \"" + model.getName() + "\"." + Application.String.BSRSROTOTRANSLATION__SET_BODY_DIALOG_ALERT_NO_SUCCESS_2
                                                                                    , null);
                                                                            // If no error dialog could be built, the failure
                                                                            // goes unreported and both the list and the detail
                                                                            // dialog stay open.
                                                                            if(error == null) {
                                                                                return;
                                                                            }
                                                                            error.show();
                                                                            return;
                                                                        }
                                                                        // On success the item is removed from the open list
                                                                        // and its detail dialog closes, while the list
                                                                        // dialog stays open for further picks.
                                                                        pairsPointsDialog.removeBRSRTPairPoint(model);
                                                                        pairPointDialog.dismiss();
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                    // The question dialog is closed for every button,
                                                    // whether or not a delete was started; the
                                                    // background work goes on after it closes.
                                                    if(dialog != null) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });
                                    // When the question dialog cannot be created, nothing is shown
                                    // and the event reports false.
                                    if(dialog == null) {
                                        return false;
                                    }
                                    dialog.show();
                                    return true;
                                }
                            });
                            pairPointDialog.show();
                            return true;
                        }
                    });
                    pairsPointsDialog.show();
                }
            });
            // Calculation chain in three steps: pick pair points, set options, view results. Each
            // step continues from the previous dialog's dismiss listener, so cancelling a step
            // also reaches that listener, and the checks there end the chain.
            MaterialRippleLayoutUtils.setOnClickListener(calculateLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BRSRTPPSelectDialog selectDialog = new BRSRTPPSelectDialog(ESelection.MULTIPLE, 2);
                    // The "(1/3)" marks this as the first of the three dialogs in the chain.
                    selectDialog.setTitle(Application.String.BRSRTCOPTION__TITLE_DIALOG_CALCULATION + " (1/3)");
                    selectDialog.setSubTitle(Application.String.BSRSROTOTRANSLATION__SET_BODY_DIALOG_QUESTION);
                    selectDialog.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
                    selectDialog.setConfirmButtonText(Application.String.PROCEED);
                    selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Read on every dismiss, including a cancel. A null or empty selection
                            // ends the chain with nothing changed.
                            BRSRTPairPointModel[] pairPoints = selectDialog.getSelectedBRSRTPairsPoints();
                            if(pairPoints == null || pairPoints.length < 1) {
                                return;
                            }
                            //Calculation
                            calculation = new BRSRTCalculationModel();
                            // A new calculation replaces any earlier one held in the field. If
                            // addPoints keeps none of the selected points, the chain stops before
                            // the options step.
                            calculation.addPoints(pairPoints);
                            if(calculation.getPointsSize() < 1) {
                                return;
                            }
                            final BRSRTCOptionsDialog optionsDialog = new BRSRTCOptionsDialog(calculation);
                            optionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // The options dialog's calculation replaces the field, and
                                    // only one that reports isOutputWhole reaches the results
                                    // step.
                                    calculation = optionsDialog.getCalculation();
                                    if(calculation == null || !calculation.isOutputWhole()) {
                                        return;
                                    }
                                    final BRSRTCResultsDialogFragment fragment = new BRSRTCResultsDialogFragment(calculation);
                                    fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // A null or UNKNOWN status leaves the screen
                                            // untouched. Any other status reloads the preferences
                                            // from the book, refills every field and refreshes, so
                                            // the screen shows what the book's preferences hold
                                            // now.
                                            final BRSRTCResultsDialogFragment.EStatus status = fragment.getStatus();
                                            if(status == null || status == BRSRTCResultsDialogFragment.EStatus.UNKNOWN) {
                                                return;
                                            }
                                            loadPreferences();
                                            // The watchers are already attached here, so each
                                            // setText fires afterTextChanged. That call writes the
                                            // parsed value into the freshly loaded objects and
                                            // calls editBPreferences.
                                            fillEditTexts();
                                            updateMessageView();
                                        }
                                    });
                                    fragment.show(getSupportFragmentManager());
                                }
                            });
                            optionsDialog.show();
                        }
                    });
                    selectDialog.show();
                }
            });
        }

        //Update
        updateMessageView();
    }
    /**
     * Reassigns rotoPreferences, rotationAngle and translationPoint from the book's current
     * preferences. It must run before anything reads those fields, and again after anything else
     * changes the stored settings.
     */
    public final void loadPreferences()
    {
        rotoPreferences = book.getPreferences().getReferenceSystemPreferences().getRotoTranslationPreferences();
        // The working angle comes from toGAngle of the stored angle and is then passed back with
        // setRotationAngle. The ROTATION_ANGLE watcher and the saved-value comparison both use
        // this same rotationAngle object.
        rotationAngle = rotoPreferences.getRotationAngle().toGAngle();
        rotoPreferences.setRotationAngle(rotationAngle);
        translationPoint = rotoPreferences.getTranslationPoint();
    }
    /**
     * Returns false and attaches nothing for a null EditText or UNKNOWN. Otherwise it fills the
     * field from the model, then attaches a text watcher and a focus listener, and returns true.
     */
    public final boolean bindEditText(final EditText editText, final EditField editField)
    {
        if(editText == null || editField == EditField.UNKNOWN) {
            return false;
        }
        fillEditText(editText, editField);
        //Text changing bind
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence chSeq, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence chSeq, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable editable) {
                if(editable == null) {
                    return;
                }
                String s = editable.toString();
                // Clearing a field leaves the model at its previous value, and nothing is saved.
                if(StringUtils.isNullOrEmpty(s)) {
                    return;
                }
                // Text that DoubleUtils.parse cannot turn into a number stays in the field but
                // changes nothing and saves nothing.
                Double value = DoubleUtils.parse(s);
                if(value == null) {
                    return;
                }
                // The watcher reads translationPoint, rotationAngle and rotoPreferences when it
                // fires, not when it is attached. After loadPreferences replaces those objects,
                // edits therefore go to the new ones.
                switch (editField) {
                    case UNKNOWN:
                    default:
                        break;
                    case X_TRANSLATION:
                        translationPoint.setX(value);
                        break;
                    case Y_TRANSLATION:
                        translationPoint.setY(value);
                        break;
                    case Z_TRANSLATION:
                        translationPoint.setZ(value);
                        break;
                    case ROTATION_ANGLE:
                        // Out-of-range input is replaced rather than applied. Typing 450 sets the
                        // text to "400", which fires this watcher again with 400; that value is in
                        // range, so setGradiants(400) runs and is saved, while the outer call
                        // returns without saving. Values from -400 to 400 inclusive pass
                        // unchanged.
                        if(value < -400) {
                            editText.setText("-400");
                            return;
                        } else if(value > 400) {
                            editText.setText("400");
                            return;
                        }
                        rotationAngle.setGradiants(value);
                        break;
                    case SCALE_FACTOR:
                        // A non-positive scale factor is ignored and the model keeps its last value.
                        if(value <= 0) {
                            return;
                        }
                        rotoPreferences.setScaleFactor(value);
                        break;
                }
                // Only accepted values reach this point. The visibility and recalculation flag are
                // refreshed before the change is saved.
                updateMessageView();
                editBPreferences();
            }
        });
        //Resets an empty field to zero when it loses focus
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // For SCALE_FACTOR, the "0" written here is parsed and then dropped by the check for
            // values of zero or less. The field shows 0 while the model keeps its previous value.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    return;
                }
                if(EditTextUtils.isEmpty(editText)) {
                    editText.setText("0");
                }
            }
        });
        return true;
    }
    /**
     * Writes the current model value for editField into editText, formatted by StringUtils.format;
     * a null field or UNKNOWN leaves it untouched.
     */
    public final void fillEditText(EditText editText, EditField editField)
    {
        if(editText == null || editField == EditField.UNKNOWN) {
            return;
        }
        switch (editField) {
            case UNKNOWN:
            default:
                break;
            case X_TRANSLATION:
                editText.setText(StringUtils.format(translationPoint.getX()));
                break;
            case Y_TRANSLATION:
                editText.setText(StringUtils.format(translationPoint.getY()));
                break;
            case Z_TRANSLATION:
                editText.setText(StringUtils.format(translationPoint.getZ()));
                break;
            case ROTATION_ANGLE:
                editText.setText(StringUtils.format(rotationAngle.getGradiants()));
                break;
            case SCALE_FACTOR:
                editText.setText(StringUtils.format(rotoPreferences.getScaleFactor()));
                break;
        }
    }
    /**
     * Refills all five fields from the current models. Once the watchers are attached, each refill
     * also fires them.
     */
    public final void fillEditTexts()
    {
        fillEditText(xTranslationEdit, EditField.X_TRANSLATION);
        fillEditText(yTranslationEdit, EditField.Y_TRANSLATION);
        fillEditText(zTranslationEdit, EditField.Z_TRANSLATION);
        fillEditText(rotationAngleEdit, EditField.ROTATION_ANGLE);
        fillEditText(scaleFactorEdit, EditField.SCALE_FACTOR);
    }
    /* * * * * * * * * * * * * * * * *
     * * * * UPDATE MESSAGE * * * * *
     * * * * * * * * * * * * * * * * */
    private void updateMessageView()
    {
        // Every content grid follows the enabled flag together: all of them are VISIBLE when
        // enabled and GONE (taking no space) when disabled.
        boolean isEnabled = rotoPreferences.getIsEnabled();
        if(isEnabled) {
            contentGrid0.setVisibility(View.VISIBLE);
            contentGrid1.setVisibility(View.VISIBLE);
            contentGrid2.setVisibility(View.VISIBLE);
            contentGrid3.setVisibility(View.VISIBLE);
            contentGrid4.setVisibility(View.VISIBLE);
            contentGrid5.setVisibility(View.VISIBLE);
            contentGrid6.setVisibility(View.VISIBLE);
            contentGrid7.setVisibility(View.VISIBLE);
        } else {
            contentGrid0.setVisibility(View.GONE);
            contentGrid1.setVisibility(View.GONE);
            contentGrid2.setVisibility(View.GONE);
            contentGrid3.setVisibility(View.GONE);
            contentGrid4.setVisibility(View.GONE);
            contentGrid5.setVisibility(View.GONE);
            contentGrid6.setVisibility(View.GONE);
            contentGrid7.setVisibility(View.GONE);
        }
        // True when any of the four settings differs from its saved value. Turning the switch off
        // and back on, or changing the scale factor from 1 to 2 and back to 1, makes it false
        // again, because the comparison is with the saved values and not with the previous edit.
        // The scale factor check is an exact double comparison.
        boolean pr = savedEnabled != rotoPreferences.getIsEnabled()
                || !savedRotationAngle.equals(rotationAngle)
                || savedScaleFactor != rotoPreferences.getScaleFactor()
                || !savedTranslationPoint.equals(translationPoint);
        // The flag is set on every refresh, so it also goes back to false once the edits return to
        // the saved values.
        setNeedToRecalculateBLPoints(pr);
        refreshTexts();
    }
    /* * * * * * * * * * * * * * *
     * * * * REFRESH TEXT * * * *
     * * * * * * * * * * * * * * */
    public final void refreshTexts()
    {
        // The text updates are posted through ThreadController.runOnForeground, so this can be
        // called from any thread; the labels all come from Application.String.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                titleText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTOTRANSLATION);
                titleSubText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTOTRANSLATION_SUB);
                boxText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION);
                pointButtonText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION_BUTTON_POINT);
                calculationButtonText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION_BUTTON_CACULATION);
                translationsText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__TRANSLATIONS);
                translationsSubText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__TRANSLATIONS_SUB);
                xSubText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__X_SUB);
                ySubText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__Y_SUB);
                zSubText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__Z_SUB);
                rotationText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION);
                rotationSubText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_SUB);
                rotationAngleText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_ANGLE);
                rotationAngleSubText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_ANGLE_SUB);
                scaleFactorText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__SCALE_FACTOR);
                scaleFactorSubText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__SCALE_FACTOR_SUB);
            }
        });
    }
    /** Refreshes the texts. */
    @Override
    public void onBackgroundRefresh()
    {
        // Goes through refreshTexts, so the TextView updates run on the foreground thread whatever
        // thread calls this.
        refreshTexts();
    }
}
