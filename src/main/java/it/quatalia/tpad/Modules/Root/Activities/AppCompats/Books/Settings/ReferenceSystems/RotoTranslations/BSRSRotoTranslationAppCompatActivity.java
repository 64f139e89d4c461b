/*
 * Provides a settings screen where a book's roto-translation is edited: a translation point (x, y,
 * z), a rotation angle in gradians, a scale factor and an enabled flag. The values live in a
 * preferences model taken from the book. Each valid edit changes that model, refreshes the view
 * and is saved right away through editBPreferences. A snapshot of the values taken at start is
 * compared with the current ones after each change, to tell the base activity whether points must
 * be recalculated. Two buttons open dialog chains: one to browse and delete stored point pairs,
 * and one to select pairs, set options and show a computed result, after which the preferences are
 * reloaded into the inputs.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations;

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

import androidx.appcompat.widget.SwitchCompat;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems.ABSReferenceSystemAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ReferenceSystems.RotoTranslations.Calculations.Options.BRSRTCOptionsDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints.BRSRTPairPointDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints.BRSRTPairsPointsDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results.BRSRTCResultsDialogFragment;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import unnamed.EditTextUtils;

public class BSRSRotoTranslationAppCompatActivity extends ABSReferenceSystemAppCompatActivity {

    private SwitchCompat enabledSwitch;
    /**
     * Preferences model shared with the book; the switch, the text watchers and the results flow
     * all change it in place, and loadPreferences replaces it.
     */
    private BRSRotoTranslationPreferencesModel preferences;
    /**
     * Translation point held by the preferences; the text watcher calls its setters directly for
     * the X, Y and Z inputs.
     */
    private PointGmtModel translationPoint;
    /**
     * Angle that loadPreferences also stores into the preferences, so edits made through this
     * field are the ones saved.
     */
    private GAngleModel rotationAngle;
    private BookModel book;

    /**
     * Values taken once in onCreate, after the scale factor default is applied; updateMessageView
     * compares them with the current values to decide whether a recalculation is needed. They are
     * never updated afterwards.
     */
    private double savedScaleFactor;
    private GAngleModel savedRotationAngle;
    private PointGmtModel savedTranslationPoint;
    private boolean savedIsEnabled;

    private EditText xTranslationInput, yTranslationInput, zTranslationInput;
    private EditText rotationAngleInput;
    private EditText scaleFactorInput;

    private TextView titleText;
    private TextView subtitleText;
    private TextView boxTitleText;

    private TextView pointButtonText, calculationButtonText;

    private TextView translationsText, translationsSubText;
    private TextView xSubText, ySubText, zSubText;

    private TextView rotationText, rotationSubText;
    private TextView rotationAngleText, rotationAngleSubText;

    private TextView scaleFactorText, scaleFactorSubText;

    private MaterialRippleLayout pairsPointsButton, calculateButton;

    private TextView infoTextFirst, infoTextSecond, infoTextThird;

    /**
     * Rows shown only while the roto-translation is enabled; updateMessageView switches all eight
     * together between VISIBLE and GONE.
     */
    private GridLayout optionGrid0, optionGrid1, optionGrid2, optionGrid3, optionGrid4, optionGrid5, optionGrid6, optionGrid7;
    /**
     * Database controller for point pairs, obtained from the book and used by the background
     * delete.
     */
    private BRSRTPairPointDBController pairPointController;
    /**
     * Calculation of the current run from the calculate button; it is replaced each time pairs are
     * confirmed, and again by the options dialog's result.
     */
    private BRSRTCalculationModel calculation;

    public BSRSRotoTranslationAppCompatActivity() {
        super();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is already finishing after the base setup, the method returns before
        // the book, the preferences or any view is touched.
        if (isFinishing())
            return;
        book = getBook();

        loadPreferences();

        // A stored scale factor of zero or less is replaced by 1.0 and saved at once, so the
        // snapshot below starts from a usable value. For example, a stored 0 becomes 1.0 and
        // savedScaleFactor is 1.0.
        if (preferences.getScaleFactor() <= 0) {
            preferences.setScaleFactor(1.0);
            editBPreferences();
        }

        // The snapshot must be taken after loadPreferences and the default fix, and before any
        // listener is bound, so that it holds the values the screen opened with.
        savedScaleFactor = preferences.getScaleFactor();
        savedIsEnabled = preferences.getIsEnabled();
        savedTranslationPoint = translationPoint.toPointGmtModel();
        savedRotationAngle = rotationAngle.toGAngle();

        pairPointController = book.getSQLDBController(BRSRTPairPointDBController.class);

        setContentView(R.layout.app_compat_activity__book__settings__reference_system__roto_translation);
        setActionBarTitle(Application.String.BSRSROTOTRANSLATION__SET_TITLE_ACTION_BAR_SMART);
        setActionBarTitle(Application.String.BSRSROTOTRANSLATION__SET_TITLE_ACTION_BAR_TABLET, ESLayout.LARGE);

        enabledSwitch = findViewById(R.id.x_scRotoTranslation);

        //region Titles
        titleText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTOTRANSLATION);
        subtitleText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTOTRANSLATION_SUB);
        boxTitleText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION);

        //region Buttons
        pointButtonText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION_BUTTON_POINT);
        calculationButtonText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION_BUTTON_CACULATION);
        //endregion

        //region Translations
        translationsText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__TRANSLATIONS);
        translationsSubText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__TRANSLATIONS_SUB);
        xSubText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__X_SUB);
        ySubText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__Y_SUB);
        zSubText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__Z_SUB);
        //endregion

        //region Rotation
        rotationText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION);
        rotationSubText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_SUB);
        rotationAngleText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_ANGLE);
        rotationAngleSubText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_ANGLE_SUB);
        //endregion

        //region Scale Factor
        scaleFactorText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__SCALE_FACTOR);
        scaleFactorSubText = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__SCALE_FACTOR_SUB);
        //endregion

        //region Message Info
        infoTextFirst = findViewById(R.id.app_compat_activity__book__settings__reference_system__roto_translation__content__tv_11);
        infoTextSecond = findViewById(R.id.app_compat_activity__book__settings__reference_system__roto_translation__content__tv_9);
        infoTextThird = findViewById(R.id.app_compat_activity__book__settings__reference_system__roto_translation__content__tv_7);
        //endregion

        //region GridLayouts
        optionGrid0 = findViewById(R.id.x_oGridLayout0);
        optionGrid1 = findViewById(R.id.x_oGridLayout1);
        optionGrid2 = findViewById(R.id.x_oGridLayout2);
        optionGrid3 = findViewById(R.id.x_oGridLayout3);
        optionGrid4 = findViewById(R.id.x_oGridLayout4);
        optionGrid5 = findViewById(R.id.x_oGridLayout5);
        optionGrid6 = findViewById(R.id.x_oGridLayout6);
        optionGrid7 = findViewById(R.id.x_oGridLayout7);
        //endregion

        //region Inputs
        xTranslationInput = findViewById(R.id.x_etXTranslation);
        yTranslationInput = findViewById(R.id.x_etYTranslation);
        zTranslationInput = findViewById(R.id.x_etZTranslation);
        rotationAngleInput = findViewById(R.id.x_etRotationAngle);
        scaleFactorInput = findViewById(R.id.x_etScaleFactor);
        //endregion

        //region Cliccable
        pairsPointsButton = findViewById(R.id.x_mrlPairsPoints);
        calculateButton = findViewById(R.id.x_mrlCalculateRotoTranslation);
        //endregion

        //region Bind Events
        enabledSwitch.setChecked(preferences.getIsEnabled());
        enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Order matters: the flag is changed first so that updateMessageView sees it when
                // it toggles the grids and recomputes the recalculation flag, and only then is the
                // change saved.
                preferences.setIsEnabled(isChecked);
                updateMessageView();
                editBPreferences();
            }
        });
        //endregion

        bindInput(xTranslationInput, InputField.X_TRANSLATION);
        bindInput(yTranslationInput, InputField.Y_TRANSLATION);
        bindInput(zTranslationInput, InputField.Z_TRANSLATION);
        bindInput(rotationAngleInput, InputField.ROTATION_ANGLE);
        bindInput(scaleFactorInput, InputField.SCALE_FACTOR);
        //endregion

        MaterialRippleLayoutUtils.setOnClickListener(pairsPointsButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list opened here is used only to browse pairs; a click on an item opens that
                // pair's detail dialog.
                final BRSRTPairsPointsDialog dialog = new BRSRTPairsPointsDialog(false);

                dialog.setOnItemClickEvent(new AEventTModel<BRSRTPairPointModel>() {
                    @Override
                    public boolean dispatch(BRSRTPairPointModel pair) {
                        // A null pair or one whose ID is below 1, such as ID 0, is ignored and no
                        // detail dialog opens.
                        if (pair == null || pair.getID() < 1) return false;
                        final BRSRTPairPointDialog subDialog = new BRSRTPairPointDialog(pair);
                        subDialog.setOnDeleteEvent(new AEventTModel<BRSRTPairPointModel>() {
                            @Override
                            public boolean dispatch(final BRSRTPairPointModel data) {
                                // Deletion needs a stored ID of at least 1; the confirmation text
                                // quotes the pair's name.
                                if (data == null || data.getID() < 1) return false;
                                Dialog dialDel = AlertDialogController.create(
                                        AlertDialogController.EIcon.QUESTION,
                                        Application.String.BSRSROTOTRANSLATION__SET_TITLE_DIALOG_ALERT,
                                        Application.String.BSRSROTOTRANSLATION__SET_BODY_DIALOG_ALERT_QUESTION + "\"" + data.getName() + "\"?"
                                        , Application.String.AFFERMATIVE_RESPONSE_YES,
                                        Application.String.NEGATIVE_RESPONSE_NO,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                // Only the positive button starts the delete; the
                                                // negative button just closes the question.
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    // The database delete runs off the main thread, and
                                                    // its result is handed back to the foreground thread
                                                    // before any dialog or list is touched.
                                                    ThreadController.runOnBackground(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            final boolean resp = BRSRTPairPointDBHelper.delete(pairPointController, data.getID());
                                                            ThreadController.runOnForeground(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // On failure an error dialog names the pair and the
                                                                    // list stays unchanged. On success the pair is
                                                                    // removed from the open list and the detail dialog
                                                                    // is closed.
                                                                    if (!resp) {
                                                                        Dialog dial = AlertDialogController.createError(
                                                                                Application.String.BSRSROTOTRANSLATION__SET_TITLE_DIALOG_ALERT,
                                                                                Application.String.BSRSROTOTRANSLATION__SET_BODY_DIALOG_ALERT_NO_SUCCESS_1 + " \"" + data.getName() + "\"." + Application.String.BSRSROTOTRANSLATION__SET_BODY_DIALOG_ALERT_NO_SUCCESS_2,
                                                                                null);
                                                                        if (dial != null) dial.show();
                                                                    } else {
                                                                        dialog.removeItem(data);
                                                                        subDialog.dismiss();
                                                                    }
                                                                }
                                                            });

                                                        }
                                                    });
                                                }
                                                // The confirmation closes for either button; after a
                                                // yes, the delete goes on in the background.
                                                if (dialogInterface != null) dialogInterface.dismiss();
                                            }
                                        });
                                // When no alert dialog could be created, false is returned and
                                // nothing is shown.
                                if (dialDel == null) return false;
                                dialDel.show();
                                return true;
                            }
                        });
                        subDialog.show();
                        return true;
                    }
                });

                dialog.show();
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(calculateButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First of three steps: a selectable list of pairs, then the options dialog, then
                // the results fragment. Each step starts from the dismiss listener of the step
                // before it.
                final BRSRTPairsPointsDialog pairsDialog = new BRSRTPairsPointsDialog(true);

                pairsDialog.setTitle(Application.String.BRSRTCOPTION__TITLE_DIALOG_CALCULATION + " (1/3)");
                pairsDialog.setSubTitle(Application.String.BSRSROTOTRANSLATION__SET_BODY_DIALOG_QUESTION);
                pairsDialog.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
                pairsDialog.setConfirmButtonText(Application.String.PROCEED);
                pairsDialog
                        .setIsItemsSelectionEnabled(true)
                        .setIsItemsSelectUnselectAllEnabled(true);

                pairsDialog.setOnItemSelectionChanged(new AEventTModel<BRSRTPairPointModel>() {
                    @Override
                    public boolean dispatch(BRSRTPairPointModel data) {
                        // The proceed button is shown only when more than two pairs are selected.
                        // With 2 selected it stays hidden; with 3 it appears.
                        pairsDialog.setIsConfirmButtonVisible(pairsDialog.getSelectedItemsSize() > 2);
                        return true;
                    }
                });

                pairsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // This runs on every dismissal, not only on proceed, so the selection is
                        // read here and the chain stops when nothing is selected.
                        BRSRTPairPointModel[] pairs = pairsDialog.getSelectedItems();
                        if (pairs == null || pairs.length < 1) return;
                        calculation = new BRSRTCalculationModel();
                        calculation.addPoints(pairs);
                        // The count is checked again on the model after adding, because that count
                        // decides whether the options step opens.
                        if (calculation.getPointsSize() < 1) return;

                        final BRSRTCOptionsDialog dialog2 = new BRSRTCOptionsDialog(calculation);
                        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog3) {
                                // The calculation is taken back from the options dialog, and the
                                // results step opens only when the model reports that its output
                                // is whole.
                                calculation = dialog2.getCalculation();
                                if (calculation == null || calculation.isOutputWhole() == false) return;
                                final BRSRTCResultsDialogFragment fragment = new BRSRTCResultsDialogFragment(calculation);
                                fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog3) {
                                        BRSRTCResultsDialogFragment.EStatus status = fragment.getStatus();
                                        // A null or UNKNOWN status means there is nothing to
                                        // apply, so the fields keep their values.
                                        if (status == null || status == BRSRTCResultsDialogFragment.EStatus.UNKNOWN) return;
                                        // The preferences are read again because the results step
                                        // may have changed them. Refilling the inputs fires each
                                        // watcher, which writes the values back into the model and
                                        // saves them, and updateMessageView then compares the new
                                        // values with the snapshot.
                                        loadPreferences();
                                        fillAllInputs();
                                        updateMessageView();
                                    }
                                });
                                fragment.show(getSupportFragmentManager());
                            }
                        });

                        dialog2.show();

                    }
                });

                pairsDialog.show();
            }
        });


        // Sets the grid visibility for the loaded flag, reports the recalculation state and fills
        // the labels for the first time.
        updateMessageView();
    }

    /**
     * Shows or hides the option rows to match the enabled flag, then tells the base activity
     * whether the current values differ from the snapshot taken in onCreate. The flag follows the
     * values, not the edits: if the scale factor goes from 1.0 to 2 and back to 1, it becomes true
     * and then false again, provided the other values still match. The scale factors are compared
     * with exact double equality, while the angle and the point use their equals methods. The
     * labels are refreshed at the end.
     */
    private void updateMessageView() {
        if (preferences.getIsEnabled()) {
            optionGrid0.setVisibility(View.VISIBLE);
            optionGrid1.setVisibility(View.VISIBLE);
            optionGrid2.setVisibility(View.VISIBLE);
            optionGrid3.setVisibility(View.VISIBLE);
            optionGrid4.setVisibility(View.VISIBLE);
            optionGrid5.setVisibility(View.VISIBLE);
            optionGrid6.setVisibility(View.VISIBLE);
            optionGrid7.setVisibility(View.VISIBLE);
        } else {
            optionGrid0.setVisibility(View.GONE);
            optionGrid1.setVisibility(View.GONE);
            optionGrid2.setVisibility(View.GONE);
            optionGrid3.setVisibility(View.GONE);
            optionGrid4.setVisibility(View.GONE);
            optionGrid5.setVisibility(View.GONE);
            optionGrid6.setVisibility(View.GONE);
            optionGrid7.setVisibility(View.GONE);
        }
        boolean needToReCalculate = savedIsEnabled != preferences.getIsEnabled()
                || !savedRotationAngle.equals(rotationAngle)
                || savedScaleFactor != preferences.getScaleFactor()
                || !savedTranslationPoint.equals(translationPoint);
        setNeedToRecalculateBLPoints(needToReCalculate);
        updateTexts();
    }

    /**
     * Reads the preferences from the book and binds the rotationAngle and translationPoint fields
     * to them.
     */
    private void loadPreferences() {
        preferences = book.getPreferences().getReferenceSystemPreferences().getRotoTranslationPreferences();
        rotationAngle = preferences.getRotationAngle().toGAngle();
        // The converted angle is stored back into the preferences, so the field and the
        // preferences hold the same instance and angle edits made through the field are saved by
        // editBPreferences.
        preferences.setRotationAngle(rotationAngle);
        translationPoint = preferences.getTranslationPoint();
    }


    /**
     * Selects which model value an input reads and writes; UNKNOWN is refused by both bindInput
     * and fillInput.
     */
    public enum InputField {
        UNKNOWN,
        X_TRANSLATION,
        Y_TRANSLATION,
        Z_TRANSLATION,
        ROTATION_ANGLE,
        SCALE_FACTOR,;

        /**
         * Returns a new array of all six constants, UNKNOWN included, in declaration order.
         */
        public static InputField[] all() {
            return new InputField[]{
                    UNKNOWN,
                    X_TRANSLATION, Y_TRANSLATION, Z_TRANSLATION,
                    ROTATION_ANGLE,
                    SCALE_FACTOR
            };
        }
    }

    /**
     * Fills the input from the model, then attaches a watcher that writes each valid entry back
     * and saves it, and a focus listener that turns an empty field into "0". Returns false,
     * binding nothing, for a null input or UNKNOWN.
     */
    private boolean bindInput(final EditText et, final InputField field) {
        if (et == null || field == InputField.UNKNOWN) return false;
        fillInput(et, field);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and text that DoubleUtils cannot parse are ignored, so typing a lone
                // "-" or clearing the field leaves the model unchanged.
                if (s == null) return;
                String ns = s.toString();
                if (StringUtils.isNullOrEmpty(ns)) return;
                Double d = DoubleUtils.parse(ns);
                if (d == null) return;
                switch (field) {
                    case X_TRANSLATION:
                        translationPoint.setX(d);
                        break;
                    case Y_TRANSLATION:
                        translationPoint.setY(d);
                        break;
                    case Z_TRANSLATION:
                        translationPoint.setZ(d);
                        break;
                    case ROTATION_ANGLE:
                        // Clamp the rotation angle to [-400, 400] gradians
                        if (d < -400.0) {
                            et.setText("-400");
                            return;
                        } else if (d > 400.0) {
                            et.setText("400");
                            return;
                        }
                        rotationAngle.setGradiants(d);
                        break;
                    case SCALE_FACTOR:
                        // A non-positive scale factor is ignored and the model keeps its last value.
                        if (d <= 0) return;
                        preferences.setScaleFactor(d);
                        break;
                    case UNKNOWN:
                        break;
                }
                // Only accepted values reach this point, where the view and the recalculation flag
                // are refreshed and the preferences saved.
                updateMessageView();
                editBPreferences();
            }
        });
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus needs no action; only leaving a field can leave it empty.
                if (hasFocus) return;
                // The "0" goes through the watcher, so 0 is stored; the scale factor keeps its last
                // value.
                if (EditTextUtils.isEmpty(et)) {
                    et.setText("0");
                }
            }
        });
        return true;
    }

    /**
     * Writes one model value into its input as text formatted by StringUtils.format. When a
     * watcher is already attached, this also writes the value back into the model and saves it.
     */
    private void fillInput(EditText et, InputField field) {
        if (et == null || field == InputField.UNKNOWN) return;
        switch (field) {
            case X_TRANSLATION:
                et.setText(StringUtils.format(translationPoint.getX()));
                break;
            case Y_TRANSLATION:
                et.setText(StringUtils.format(translationPoint.getY()));
                break;
            case Z_TRANSLATION:
                et.setText(StringUtils.format(translationPoint.getZ()));
                break;
            case ROTATION_ANGLE:
                et.setText(StringUtils.format(rotationAngle.getGradiants()));
                break;
            case SCALE_FACTOR:
                et.setText(StringUtils.format(preferences.getScaleFactor()));
                break;
            case UNKNOWN:
                break;
        }
    }

    /**
     * Refreshes all five inputs from the current model, for use after the preferences have been
     * reloaded.
     */
    private void fillAllInputs() {
        fillInput(xTranslationInput, InputField.X_TRANSLATION);
        fillInput(yTranslationInput, InputField.Y_TRANSLATION);
        fillInput(zTranslationInput, InputField.Z_TRANSLATION);
        fillInput(rotationAngleInput, InputField.ROTATION_ANGLE);
        fillInput(scaleFactorInput, InputField.SCALE_FACTOR);
    }

    /**
     * Sets every label from the Application.String texts. The work is posted through
     * ThreadController to the foreground thread, so callers on other threads, such as the
     * background refresh, can use it too.
     */
    private void updateTexts() {

        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                titleText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTOTRANSLATION);
                infoTextFirst.setText(Application.String.app_compat_activity__book__settings__reference_system__roto_translation__content__tv_11);
                infoTextSecond.setText(Application.String.app_compat_activity__book__settings__reference_system__roto_translation__content__tv_9);
                infoTextThird.setText(Application.String.app_compat_activity__book__settings__reference_system__roto_translation__content__tv_7);
                subtitleText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTOTRANSLATION_SUB);
                boxTitleText.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION);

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

    /**
     * Re-applies the labels when the base activity asks for a background refresh, so changed texts
     * are shown.
     */
    @Override
    public void onBackgroundRefresh() {
        updateTexts();
    }
}
