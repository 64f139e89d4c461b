/*
 * Edits a book's roto-translation settings (an on/off switch, three translation offsets, a
 * rotation angle in gradians and a scale factor) and launches the pair-point list and a three-step
 * calculation. onCreate loads the preferences, takes snapshots of their starting values, finds the
 * views and attaches listeners. Each accepted edit writes into the shared model objects
 * (translationPoint, rotationAngle, preferences), then calls updateMessageView and then
 * editBPreferences. updateMessageView shows or hides the eight grids, sets the recalculation flag
 * by comparing against the snapshots, and refreshes the labels on the foreground thread. A
 * calculation that ends with a known status reloads the preferences and refills every field.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations;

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
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems.ABSReferenceSystemAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ReferenceSystems.RotoTranslations.Calculations.Options.BRSRTCOptionsDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints.BRSRTPPSelectDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results.BRSRTCResultsDialogFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import unnamed.EditTextUtils;

public class BSRSRotoTranslationAppCompatActivity extends ABSReferenceSystemAppCompatActivity {

    public BookModel book;
    public BRSRotoTranslationPreferencesModel preferences;
    /**
     * The rotation watcher changes this object with setGradiants. loadPreferences replaces it, and
     * the watchers read the field on each call, so they follow the new object.
     */
    public GAngleModel rotationAngle;
    public Point3DGmtModel translationPoint;
    /**
     * The four initial* fields are set once in onCreate and are only read by updateMessageView.
     * They are the baseline for the recalculation flag, not the value before the last edit.
     */
    public double initialScaleFactor;
    public boolean initialEnabled;
    public Point3DGmtModel initialTranslationPoint;
    public GAngleModel initialRotationAngle;
    public BRSRTPairPointDBController pairPointController;

    public SwitchCompat rotoTranslationSwitch;

    /**
     * updateMessageView shows or hides all eight grids together, following the enabled flag.
     */
    public GridLayout gridLayout0;
    public GridLayout gridLayout1;
    public GridLayout gridLayout2;
    public GridLayout gridLayout3;
    public GridLayout gridLayout4;
    public GridLayout gridLayout5;
    public GridLayout gridLayout6;
    public GridLayout gridLayout7;

    public EditText xTranslationEditText;
    public EditText yTranslationEditText;
    public EditText zTranslationEditText;

    public EditText rotationAngleEditText;
    public EditText scaleFactorEditText;

    public MaterialRippleLayout pairsPointsLayout;
    public MaterialRippleLayout calculateLayout;

    /**
     * updateTitles rewrites the text of these labels from Application.String on every refresh.
     */
    public TextView rotoTranslationTitle;
    public TextView rotoTranslationSubtitle;
    public TextView boxRotoTranslation;
    public TextView boxPointButton;
    public TextView boxCalculationButton;
    public TextView translationsTitle;
    public TextView translationsSubtitle;
    public TextView xSubtitle;
    public TextView ySubtitle;
    public TextView zSubtitle;
    public TextView rotationTitle;
    public TextView rotationSubtitle;
    public TextView rotationAngleLabel;
    public TextView rotationAngleSubtitle;
    public TextView scaleFactorLabel;
    public TextView scaleFactorSubtitle;

    /**
     * Holds the latest calculation in the select, options and results chain. It is reassigned at
     * the first and second steps.
     */
    public BRSRTCalculationModel calculation;

    /**
     * Names which model value an EditText edits. bindEditText and fillEditText reject UNKNOWN.
     */
    public enum RotoTranslationField
    {
        UNKNOWN, X_TRANSLATION, Y_TRANSLATION, Z_TRANSLATION, ROTATION_ANGLE, SCALE_FACTOR;

        /**
         * Each call builds a new array of all six constants in declaration order, so a caller may
         * change it without affecting other callers.
         */
        public static RotoTranslationField[] getAll()
        {
            return new RotoTranslationField[]
                    {
                            RotoTranslationField.UNKNOWN, RotoTranslationField.X_TRANSLATION,
                            RotoTranslationField.Y_TRANSLATION, RotoTranslationField.Z_TRANSLATION,
                            RotoTranslationField.ROTATION_ANGLE, RotoTranslationField.SCALE_FACTOR
                    };
        }
    }

    /**
     * Called after every accepted edit, after the switch changes, at the end of onCreate and after
     * a calculation is applied.
     */
    private void updateMessageView()
    {
        boolean isEnabled = this.preferences.getIsEnabled();
        if (isEnabled)
        {
            this.gridLayout0.setVisibility(View.VISIBLE);
            this.gridLayout1.setVisibility(View.VISIBLE);
            this.gridLayout2.setVisibility(View.VISIBLE);
            this.gridLayout3.setVisibility(View.VISIBLE);
            this.gridLayout4.setVisibility(View.VISIBLE);
            this.gridLayout5.setVisibility(View.VISIBLE);
            this.gridLayout6.setVisibility(View.VISIBLE);
            this.gridLayout7.setVisibility(View.VISIBLE);
        }
        else
        {
            this.gridLayout0.setVisibility(View.GONE);
            this.gridLayout1.setVisibility(View.GONE);
            this.gridLayout2.setVisibility(View.GONE);
            this.gridLayout3.setVisibility(View.GONE);
            this.gridLayout4.setVisibility(View.GONE);
            this.gridLayout5.setVisibility(View.GONE);
            this.gridLayout6.setVisibility(View.GONE);
            this.gridLayout7.setVisibility(View.GONE);
        }
        // Compares against the onCreate snapshots, not the previous edit. For example, with
        // initialScaleFactor 1.0, typing 2 sets the flag to true, and typing 1 again sets it back
        // to false, provided the other three values still match.
        boolean needToRecalculateBLPoints = this.initialEnabled != this.preferences.getIsEnabled() ||
                !this.initialRotationAngle.equals(this.rotationAngle) ||
                this.initialScaleFactor != this.preferences.getScaleFactor() ||
                !this.initialTranslationPoint.equals(this.translationPoint);
        this.setNeedToRecalculateBLPoints(needToRecalculateBLPoints);

        this.updateTitles();
    }

    /**
     * Re-reads the preferences from the book and replaces rotationAngle and translationPoint. The
     * stored angle is converted with toGAngle, and that result is both kept in rotationAngle and
     * passed back through setRotationAngle.
     */
    public final void loadPreferences()
    {
        this.preferences = this.book.getPreferences().getReferenceSystemPreferences().getRotoTranslationPreferences();
        this.rotationAngle = this.preferences.getRotationAngle().toGAngle();
        this.preferences.setRotationAngle(this.rotationAngle);
        this.translationPoint = this.preferences.getTranslationPoint();
    }

    /**
     * Fills the field before adding the watcher, so the first setText does not reach the model.
     * Returns false for a null view or UNKNOWN, and true once both listeners are attached.
     */
    public final boolean bindEditText(final EditText editText, final RotoTranslationField field)
    {
        if (editText == null || field == RotoTranslationField.UNKNOWN)
        {
            return false;
        }
        this.fillEditText(editText, field);
        editText.addTextChangedListener(new TextWatcher()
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
                // Null, empty or unparsable text leaves the model untouched, so clearing a field
                // mid-edit changes nothing until focus loss writes "0".
                if (editable == null)
                {
                    return;
                }
                String editTextSring = editable.toString();
                if (StringUtils.isNullOrEmpty(editTextSring))
                {
                    return;
                }
                Double newValue = DoubleUtils.parse(editTextSring);
                if (newValue == null)
                {
                    return;
                }
                // The switch reads the field value captured at bind time, so each watcher only
                // ever edits its own value.
                switch (field)
                {
                    case X_TRANSLATION:
                        translationPoint.setX(newValue);
                        break;
                    case Y_TRANSLATION:
                        translationPoint.setY(newValue);
                        break;
                    case Z_TRANSLATION:
                        translationPoint.setZ(newValue);
                        break;
                    case ROTATION_ANGLE:
                        // Clamp the angle to the range [-400, 400] gradians
                        if (newValue < -400.0)
                        {
                            // setText re-enters afterTextChanged with the clamped text. Typing 450
                            // writes "400", the second pass parses 400, passes the check and calls
                            // setGradiants(400). The return stops the first pass from saving the
                            // value twice.
                            editText.setText("-400");
                            return;
                        }
                        else if (newValue > 400.0)
                        {
                            editText.setText("400");
                            return;
                        }
                        rotationAngle.setGradiants(newValue);
                        break;
                    case SCALE_FACTOR:
                        // A non-positive scale factor is ignored and the model keeps its last value.
                        if (newValue <= 0)
                        {
                            return;
                        }
                        preferences.setScaleFactor(newValue);
                        break;
                    default:
                        break;
                }

                // Refreshes the flag and labels before editBPreferences runs. This line is reached
                // only when a value was accepted.
                updateMessageView();
                editBPreferences();
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                // When focus is lost, an empty field gets "0", which passes through this same
                // watcher like typed text.
                if (!b)
                {
                    // Focus loss
                    if (EditTextUtils.isEmpty(editText))
                    {
                        editText.setText("0");
                    }
                }
            }
        });
        return true;
    }

    /**
     * Writes the current model value, formatted by StringUtils.format, into the field. Does
     * nothing for a null view or UNKNOWN.
     */
    public final void fillEditText(EditText editText, RotoTranslationField field)
    {
        if (editText == null || field == RotoTranslationField.UNKNOWN)
        {
            return;
        }
        switch (field)
        {
            case X_TRANSLATION:
                editText.setText(StringUtils.format(this.translationPoint.getX()));
                break;
            case Y_TRANSLATION:
                editText.setText(StringUtils.format(this.translationPoint.getY()));
                break;
            case Z_TRANSLATION:
                editText.setText(StringUtils.format(this.translationPoint.getZ()));
                break;
            case ROTATION_ANGLE:
                editText.setText(StringUtils.format(this.rotationAngle.getGradiants()));
                break;
            case SCALE_FACTOR:
                editText.setText(StringUtils.format(this.preferences.getScaleFactor()));
                break;
            default:
                break;
        }
    }

    /**
     * Each setText here also fires the watchers added by bindEditText, which parse the text back
     * into the model and call editBPreferences.
     */
    public final void fillAllEditTexts()
    {
        this.fillEditText(this.xTranslationEditText, RotoTranslationField.X_TRANSLATION);
        this.fillEditText(this.yTranslationEditText, RotoTranslationField.Y_TRANSLATION);
        this.fillEditText(this.zTranslationEditText, RotoTranslationField.Z_TRANSLATION);
        this.fillEditText(this.rotationAngleEditText, RotoTranslationField.ROTATION_ANGLE);
        this.fillEditText(this.scaleFactorEditText, RotoTranslationField.SCALE_FACTOR);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // If the base class has already finished the activity, this stops before touching the book
        // or the views.
        if (this.isFinishing())
            return;
        this.book = this.getBook();
        this.loadPreferences();
        // A zero or negative stored scale factor is replaced with 1.0 and saved before the
        // snapshots are taken, so this correction alone does not count as a change.
        if (this.preferences.getScaleFactor() <= 0)
        {
            this.preferences.setScaleFactor(1.0);
            this.editBPreferences();
        }
        this.initialScaleFactor = this.preferences.getScaleFactor();
        this.initialEnabled = this.preferences.getIsEnabled();
        // Snapshots built with toPoint3DGmtModel and toGAngle. updateMessageView compares them
        // with equals against the live objects.
        this.initialTranslationPoint = this.translationPoint.toPoint3DGmtModel();
        this.initialRotationAngle = this.rotationAngle.toGAngle();
        this.pairPointController = new BRSRTPairPointDBController(this.book.getSQLDBController());

        this.setContentView(R.layout._1_21_9_22__app_compat_activity__book__settings__reference_system__roto_translation);
        this.setActionBarTitle(Application.String.BSRSROTOTRANSLATION__SET_TITLE_ACTION_BAR_SMART);
        this.setActionBarTitle(Application.String.BSRSROTOTRANSLATION__SET_TITLE_ACTION_BAR_TABLET, ESLayout.LARGE);

        // Every view must be found before bindEditText, the listeners and updateMessageView use
        // it.
        this.rotoTranslationSwitch = (SwitchCompat) this.findViewById(R.id.x_scRotoTranslation);

        this.gridLayout0 = (GridLayout) this.findViewById(R.id.x_oGridLayout0);
        this.gridLayout1 = (GridLayout) this.findViewById(R.id.x_oGridLayout1);
        this.gridLayout2 = (GridLayout) this.findViewById(R.id.x_oGridLayout2);
        this.gridLayout3 = (GridLayout) this.findViewById(R.id.x_oGridLayout3);
        this.gridLayout4 = (GridLayout) this.findViewById(R.id.x_oGridLayout4);
        this.gridLayout5 = (GridLayout) this.findViewById(R.id.x_oGridLayout5);
        this.gridLayout6 = (GridLayout) this.findViewById(R.id.x_oGridLayout6);
        this.gridLayout7 = (GridLayout) this.findViewById(R.id.x_oGridLayout7);

        this.xTranslationEditText = (EditText) this.findViewById(R.id.x_etXTranslation);
        this.yTranslationEditText = (EditText) this.findViewById(R.id.x_etYTranslation);
        this.zTranslationEditText = (EditText) this.findViewById(R.id.x_etZTranslation);

        this.rotationAngleEditText = (EditText) this.findViewById(R.id.x_etRotationAngle);
        this.scaleFactorEditText = (EditText) this.findViewById(R.id.x_etScaleFactor);

        this.pairsPointsLayout = (MaterialRippleLayout) this.findViewById(R.id.x_mrlPairsPoints);
        this.calculateLayout = (MaterialRippleLayout) this.findViewById(R.id.x_mrlCalculateRotoTranslation);

        // setChecked runs before the listener is attached, so restoring the stored state does not
        // call editBPreferences.
        this.rotoTranslationSwitch.setChecked(this.preferences.getIsEnabled());
        this.rotoTranslationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                preferences.setIsEnabled(b);
                updateMessageView();
                editBPreferences();
            }
        });

        this.rotoTranslationTitle = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTOTRANSLATION);
        this.rotoTranslationSubtitle = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTOTRANSLATION_SUB);
        this.boxRotoTranslation = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION);
        this.boxPointButton = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION_BUTTON_POINT);
        this.boxCalculationButton = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION_BUTTON_CACULATION);
        this.translationsTitle = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__TRANSLATIONS);
        this.translationsSubtitle = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__TRANSLATIONS_SUB);
        this.xSubtitle = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__X_SUB);
        this.ySubtitle = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__Y_SUB);
        this.zSubtitle = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__Z_SUB);
        this.rotationTitle = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION);
        this.rotationSubtitle = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_SUB);
        this.rotationAngleLabel = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_ANGLE);
        this.rotationAngleSubtitle = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_ANGLE_SUB);
        this.scaleFactorLabel = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__SCALE_FACTOR);
        this.scaleFactorSubtitle = (TextView) this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__SCALE_FACTOR_SUB);

        // Binding fills each field from the models loaded above and then starts watching it.
        this.bindEditText(this.xTranslationEditText, RotoTranslationField.X_TRANSLATION);
        this.bindEditText(this.yTranslationEditText, RotoTranslationField.Y_TRANSLATION);
        this.bindEditText(this.zTranslationEditText, RotoTranslationField.Z_TRANSLATION);
        this.bindEditText(this.rotationAngleEditText, RotoTranslationField.ROTATION_ANGLE);
        this.bindEditText(this.scaleFactorEditText, RotoTranslationField.SCALE_FACTOR);

        MaterialRippleLayoutUtils.setOnClickListener(this.pairsPointsLayout, new PairPointsClickListener(this));
        MaterialRippleLayoutUtils.setOnClickListener(this.calculateLayout, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Step 1 of 3 opens a selection dialog built with ESelection.MULTIPLE and 2. The
                // next step starts only from its dismiss listener.
                final BRSRTPPSelectDialog selectDialog = new BRSRTPPSelectDialog(ESelection.MULTIPLE, 2);
                selectDialog.setTitle(Application.String.BRSRTCOPTION__TITLE_DIALOG_CALCULATION + " (1/3)");
                selectDialog.setSubTitle(Application.String.BSRSROTOTRANSLATION__SET_BODY_DIALOG_QUESTION);
                selectDialog.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
                selectDialog.setConfirmButtonText(Application.String.PROCEED);
                selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        final BRSRTPairPointModel[] points = selectDialog.getSelectedBRSRTPairsPoints();
                        // Dismissing with nothing selected, or with points that addPoints does not
                        // keep, ends the chain here.
                        if (points == null || points.length < 1)
                        {
                            return;
                        }
                        calculation = new BRSRTCalculationModel();
                        calculation.addPoints(points);
                        if (calculation.getPointsSize() < 1)
                        {
                            return;
                        }
                        final BRSRTCOptionsDialog dialog = new BRSRTCOptionsDialog(calculation);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface)
                            {
                                // Step 2 takes the calculation back from the options dialog.
                                // Results are shown only when isOutputWhole is true.
                                calculation = dialog.getCalculation();
                                if (calculation == null || !calculation.isOutputWhole())
                                {
                                    // Calculation is undefined or no need to show the results
                                    return;
                                }

                                final BRSRTCResultsDialogFragment fragment = new BRSRTCResultsDialogFragment(calculation);
                                fragment.setOnDismissListener(new DialogInterface.OnDismissListener()
                                {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface)
                                    {
                                        // Step 3: a null or UNKNOWN status leaves the screen as it
                                        // is. Any other status reloads the preferences, refills
                                        // the fields and recomputes the flag.
                                        BRSRTCResultsDialogFragment.EStatus status = fragment.getStatus();
                                        if (status == null || status == BRSRTCResultsDialogFragment.EStatus.UNKNOWN)
                                        {
                                            return;
                                        }

                                        loadPreferences();
                                        fillAllEditTexts();
                                        updateMessageView();
                                    }
                                });
                                fragment.show(BSRSRotoTranslationAppCompatActivity.this.getSupportFragmentManager());
                            }
                        });
                        dialog.show();
                    }
                });
                selectDialog.show();
            }
        });

        this.updateMessageView();
    }

    /**
     * Posts the label refresh through ThreadController.runOnForeground, so it can be called from
     * any thread, as onBackgroundRefresh does.
     */
    public final void updateTitles()
    {
        ThreadController.runOnForeground(new Runnable()
        {
            @Override
            public void run()
            {
                rotoTranslationTitle.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTOTRANSLATION);
                rotoTranslationSubtitle.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTOTRANSLATION_SUB);
                boxRotoTranslation.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION);
                boxPointButton.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION_BUTTON_POINT);
                boxCalculationButton.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_ROTOTRANSLATION_BUTTON_CACULATION);
                translationsTitle.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__TRANSLATIONS);
                translationsSubtitle.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__TRANSLATIONS_SUB);
                xSubtitle.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__X_SUB);
                ySubtitle.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__Y_SUB);
                zSubtitle.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__Z_SUB);
                rotationTitle.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION);
                rotationSubtitle.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_SUB);
                rotationAngleLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_ANGLE);
                rotationAngleSubtitle.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ROTATION_ANGLE_SUB);
                scaleFactorLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__SCALE_FACTOR);
                scaleFactorSubtitle.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__SCALE_FACTOR_SUB);
            }
        });

    }

    @Override
    public void onBackgroundRefresh()
    {
        this.updateTitles();
    }
}
