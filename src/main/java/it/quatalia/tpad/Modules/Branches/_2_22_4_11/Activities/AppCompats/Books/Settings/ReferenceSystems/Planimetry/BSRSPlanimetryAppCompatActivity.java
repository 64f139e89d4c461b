/*
 * Lets the user edit a book's planimetric reference-system settings and saves every change back to
 * the book at once. The screen offers the cartesian system (UTM or local), the UTM fuse, the local
 * altitude type and a local origin given as latitude and longitude in degrees, minutes and seconds
 * plus an altitude. All controls read from and write into one shared
 * BRSPlanimetryPreferencesModel. Each change is stored with editBPreferences and then checked by
 * updateMessageView, which compares the preferences with a snapshot taken by loadLocalOrigin to
 * decide whether the book's points need recalculating. loadLocalOrigin must run before any
 * showFieldValue call, because the fields are filled from that snapshot.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.Settings.ReferenceSystems.Planimetry;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.Numerics.ShortUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.Settings.ReferenceSystems.ABSReferenceSystemAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points.BLPSelectDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCLAltitudeType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import unnamed.EditTextUtils;

/**
 * Activity for the planimetry page of the book's reference-system settings. onCreate fills the
 * preferences with defaults, takes the first snapshot, builds the spinners and binds each control
 * to the preference value it edits.
 */
public class BSRSPlanimetryAppCompatActivity extends ABSReferenceSystemAppCompatActivity {

    //region Variables

    public Context context;
    /**
     * Sixty-one spinner entries, where the position is the fuse number itself: position 0 is the
     * automatic entry and positions 1 to 60 show the numbers "1" to "60".
     */
    public String[] utmFuseItems;
    public String[] cartesianSystemItems;
    public String[] altitudeTypeNames;
    /**
     * Same length and order as altitudeTypeNames, so the spinner position i selects
     * altitudeTypes[i].
     */
    public ERSPCLAltitudeType[] altitudeTypes;
    /**
     * Live preferences of the open book. Listeners and text watchers change them in place, and
     * editBPreferences stores them after each change.
     */
    public BRSPlanimetryPreferencesModel planimetryPreferences;

    public Spinner cartesianSpinner;
    public Spinner altitudeTypeSpinner;
    public Spinner utmFuseSpinner;

    /**
     * Only one of these two grids is visible at a time: the UTM grid when the system is UTM, the
     * local grid for any other value. updateMessageView switches them.
     */
    public GridLayout utmGridLayout;
    public GridLayout localGridLayout;

    public MaterialRippleLayout selectOriginLayout;
    /**
     * Snapshot of the origin from the last loadLocalOrigin call, together with originLatitude and
     * originLongitude. updateMessageView compares it with the live preferences, and showFieldValue
     * fills the inputs from it.
     */
    public PointGgrModel localOrigin;
    public DMSAngleModel originLatitude;
    public DMSAngleModel originLongitude;

    public EditText latitudeXInput;
    public EditText latitudeYInput;
    public EditText latitudeZInput;
    public EditText longitudeXInput;
    public EditText longitudeYInput;
    public EditText longitudeZInput;
    public EditText altitudeInput;

    public TextView cartesianReferenceSystemLabel;
    public TextView cartesianReferenceSystemSubLabel;
    public TextView utmLabel;
    public TextView fuseLabel;
    public TextView fuseSubLabel;
    public TextView generalBaseLabel;
    public TextView localCartesianLabel;
    public TextView selectOriginButtonLabel;
    public TextView originLabel;
    public TextView originSubLabel;
    public TextView latitudeLabel;
    public TextView latitudeSubLabel;
    public TextView longitudeLabel;
    public TextView longitudeSubLabel;
    public TextView quoteLabel;
    public TextView quoteSubLabel;
    public TextView quoteTypeLabel;
    public TextView quoteTypeSubLabel;

    /**
     * Together with localAltitudeType and cartesianReferenceSystem, this holds the values from the
     * first loadLocalOrigin call only, so any later difference from the preferences counts as a
     * change.
     */
    public short utmFuse;
    /**
     * Once set, this flag stays true for the life of the activity. It keeps an origin change
     * recorded even after a later snapshot has caught up with the preferences.
     */
    public boolean needToRecalculate;
    public ERSPCLAltitudeType localAltitudeType;
    public ERSPCartesian cartesianReferenceSystem;

    /**
     * Tells bindSpinner, bindNumericField and showFieldValue which preference value a control
     * edits. The names ending in D, M and S are the degree, minute and second parts of the origin
     * angles, and UNKNOWN makes those methods do nothing.
     */
    public enum PlanimetryInput {
        UNKNOWN,
        LOCAL__ORIGIN__LATITUDE__D,
        LOCAL__ORIGIN__LATITUDE__M,
        LOCAL__ORIGIN__LATITUDE__S,
        LOCAL__ORIGIN__LONGITUDE__D,
        LOCAL__ORIGIN__LONGITUDE__M,
        LOCAL__ORIGIN__LONGITUDE__S,
        LOCAL__ORIGIN__ALTITUDE,
        CARTESIAN_REFERENCE_SYSTEM,
        UTM__FUSE,
        LOCAL__ALTITUDE_TYPE
    }

    //endregion

    //region Life Cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class has already decided to finish the activity, no preferences are read
        // and no views are built.
        if (this.isFinishing())
            return;
        this.context = this.getContext();

        boolean needToSaveBPreferences = false;
        // This is the same model the listeners edit, not a separate copy, so changes made here
        // reach the book when editBPreferences runs.
        this.planimetryPreferences = this.getBook().getPreferences()
                .getReferenceSystemPreferences()
                .getPlanimetryPreferences();

        // An UNKNOWN system becomes UTM and an UNKNOWN altitude type becomes ON_LOCAL_SPHERE. Both
        // defaults are saved together by a single editBPreferences call below.
        if (this.planimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.UNKNOWN) {
            this.planimetryPreferences.setCartesianReferenceSystem(ERSPCartesian.UTM);
            needToSaveBPreferences = true;
        }

        if (this.planimetryPreferences.getLocalAltitudeType() == ERSPCLAltitudeType.UNKNOWN) {
            this.planimetryPreferences.setLocalAltitudeType(ERSPCLAltitudeType.ON_LOCAL_SPHERE);
            needToSaveBPreferences = true;
        }

        // The defaults are applied first so the first snapshot already holds them. As a result,
        // filling in defaults alone never asks for point recalculation.
        this.loadLocalOrigin();

        // edit if needed
        if (needToSaveBPreferences) {
            this.editBPreferences();
        }

        //region fuse items
        this.utmFuseItems = new String[61];
        // For example, i = 0 gives the automatic label and i = 12 gives "12". The fuse spinner
        // relies on this position-to-number match in both directions.
        for (short i = 0; i< 61; i++) {
            if (i < 1) {
                this.utmFuseItems[i] = Application.String.BSRSPLANIMETRY__UTMFUSE_AUTOMATIC;
            } else {
                this.utmFuseItems[i] = StringUtils.parseToNotNullable(i);
            }
        }
        //endregion

        //region cartesian system
        this.cartesianSystemItems = new String[] {
                Application.String.BSRSPLANIMETRY__UTM_UTM,
                Application.String.BSRSPLANIMETRY__UTM_LOCALE
        };
        //endregion

        //region Altitude
        this.altitudeTypeNames = ERSPCLAltitudeType
                .AltitudeTypesMap
                .values()
                .toArray(new String[0]);

        // Names and types are both taken from AltitudeTypesMap, so entry i of each array belongs
        // to the same map entry.
        this.altitudeTypes = ERSPCLAltitudeType
                .AltitudeTypesMap
                .keySet()
                .toArray(new ERSPCLAltitudeType[0]);
        //endregion

        this.setContentView(R.layout._2_22_4_11__app_compat_activity__book__settings__reference_system__planimetry);
        // A second title is set for the LARGE layout, so large screens get their own action bar
        // text.
        this.setActionBarTitle(Application.String.BSRSPLANIMETRY__SET_TITLE_ACTION_BAR_SMART);
        this.setActionBarTitle(Application.String.BSRSPLANIMETRY__SET_TITLE_ACTION_BAR_TABLET, ESLayout.LARGE);

        //region UI
        this.cartesianSpinner = (Spinner)findViewById(R.id.x_spnCartesianReferenceSystem);
        // The layout must be set before these lookups, which is why setContentView comes first.
        this.altitudeTypeSpinner = (Spinner)findViewById(R.id.x_spnLocalAltitudeType);
        this.utmFuseSpinner = (Spinner)findViewById(R.id.x_spnUTMFuse);

        this.utmGridLayout = (GridLayout)findViewById(R.id.x_glUTM);
        this.localGridLayout = (GridLayout)findViewById(R.id.x_glLocal);

        this.selectOriginLayout = (MaterialRippleLayout)findViewById(R.id.x_mrlSelectLocalOrigin);

        this.latitudeXInput = (EditText)findViewById(R.id.x_etLOLatitudeX);
        this.latitudeYInput = (EditText)findViewById(R.id.x_etLOLatitudeY);
        this.latitudeZInput = (EditText)findViewById(R.id.x_etLOLatitudeZ);
        this.longitudeXInput = (EditText)findViewById(R.id.x_etLOLongitudeX);
        this.longitudeYInput = (EditText)findViewById(R.id.x_etLOLongitudeY);
        this.longitudeZInput = (EditText)findViewById(R.id.x_etLOLongitudeZ);
        this.altitudeInput = (EditText)findViewById(R.id.x_etLOAltitude);

        this.generalBaseLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_BASE_SETTING);
        this.cartesianReferenceSystemLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM);
        this.cartesianReferenceSystemSubLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM_SUB);
        this.utmLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_CARTISIAN_UTM);
        this.fuseLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__FUSE);
        this.localCartesianLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_SETTING_SDR_LOCAL_CARTISIAN);
        this.selectOriginButtonLabel = (TextView)findViewById(R.id.x_ACTIVITY_BOOK_SETTING_PLANIMETRY__BUTTON_SELECT_ORIGIN);
        this.originLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ORIGIN);
        this.originSubLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ORIGIN_SUB);
        this.latitudeLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__LAT);
        this.latitudeSubLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__LAT_SUB);
        this.longitudeLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__LON);
        this.longitudeSubLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__LON_SUB);
        this.quoteLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__QUOTE);
        this.quoteSubLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__QUOTE_SUB);
        this.quoteTypeLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__TYPE_QUOTE);
        this.quoteTypeSubLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__TYPE_QUOTE_SUB);
        this.fuseSubLabel = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__FUSE_SUB);
        //endregion

        //region adapters load
        ArrayAdapter<String> cartesianSpinnerAdapter = new ArrayAdapter<String>(
                this.context,
                R.layout._2_22_4_11__spinner__item__dark,
                R.id.x_tvName,
                this.cartesianSystemItems
        );
        cartesianSpinnerAdapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
        // Position 0 is UTM and position 1 is local. bindSpinner and its listener use this same
        // order.
        this.cartesianSpinner.setAdapter(cartesianSpinnerAdapter);

        ArrayAdapter<String> fuseUTMSpinnerAdapter = new ArrayAdapter<String>(
                this.context,
                R.layout._2_22_4_11__spinner__item__dark,
                R.id.x_tvName,
                this.utmFuseItems
        );
        fuseUTMSpinnerAdapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
        this.utmFuseSpinner.setAdapter(fuseUTMSpinnerAdapter);

        ArrayAdapter<String> altitudeTypeAdapter = new ArrayAdapter<String>(
                this.context,
                R.layout._2_22_4_11__spinner__item__dark,
                R.id.x_tvName,
                this.altitudeTypeNames);
        altitudeTypeAdapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
        this.altitudeTypeSpinner.setAdapter(altitudeTypeAdapter);
        //endregion

        //region setup inputs
        this.bindSpinner(this.cartesianSpinner, PlanimetryInput.CARTESIAN_REFERENCE_SYSTEM);
        // Each spinner already has its adapter at this point, because bindSpinner sets the
        // starting selection before it attaches the listener.
        this.bindSpinner(this.utmFuseSpinner, PlanimetryInput.UTM__FUSE);
        this.bindSpinner(this.altitudeTypeSpinner, PlanimetryInput.LOCAL__ALTITUDE_TYPE);

        // Tapping the origin row opens a point-selection dialog. The origin is changed only when
        // the dialog closes with at least one point chosen.
        MaterialRippleLayoutUtils.setOnClickListener(
                this.selectOriginLayout,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final BLPSelectDialog selectDialog = new BLPSelectDialog();
                        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // If several points are chosen, only the first is used. A null or
                                // empty selection leaves the origin unchanged.
                                BLPointModel[] blPoints = selectDialog.getSelectedBLPoints();
                                if (blPoints != null &&
                                        blPoints.length >= 1) {
                                    PointTpgModel blPoint = blPoints[0];
                                    if (blPoint != null) {
                                        PointGgrModel ggrPoint = blPoint.getGeographicPoint();
                                        // Latitude and longitude come from the point's geographic
                                        // form, and the altitude comes from its ellipsoidal quote.
                                        BSRSPlanimetryAppCompatActivity
                                                .this
                                                .planimetryPreferences
                                                .getLocalOrigin()
                                                .setLatitude(ggrPoint.getLatitude())
                                                .setLongitude(ggrPoint.getLongitude())
                                                .setAltitude(blPoints[0].getEllipsoidalQuote());

                                        // loadLocalOrigin sets needToRecalculate when the new
                                        // origin differs from the old snapshot. showOriginValues
                                        // then rewrites the inputs, and their watchers save the
                                        // preferences again and refresh the message view.
                                        BSRSPlanimetryAppCompatActivity.this.loadLocalOrigin();
                                        BSRSPlanimetryAppCompatActivity.this.showOriginValues();
                                        View view = BSRSPlanimetryAppCompatActivity.this.getView();
                                        view.requestLayout();
                                    }
                                }
                            }
                        });
                        selectDialog.show();
                    }
                }
        );

        // Each call first shows the snapshot value and then attaches the watcher. The
        // updateMessageView call at the end of onCreate sets the grid visibility and the
        // recalculation flag for the values as loaded.
        this.bindNumericField(latitudeXInput, PlanimetryInput.LOCAL__ORIGIN__LATITUDE__D);
        this.bindNumericField(latitudeYInput, PlanimetryInput.LOCAL__ORIGIN__LATITUDE__M);
        this.bindNumericField(latitudeZInput, PlanimetryInput.LOCAL__ORIGIN__LATITUDE__S);
        this.bindNumericField(longitudeXInput, PlanimetryInput.LOCAL__ORIGIN__LONGITUDE__D);
        this.bindNumericField(longitudeYInput, PlanimetryInput.LOCAL__ORIGIN__LONGITUDE__M);
        this.bindNumericField(longitudeZInput, PlanimetryInput.LOCAL__ORIGIN__LONGITUDE__S);
        this.bindNumericField(altitudeInput, PlanimetryInput.LOCAL__ORIGIN__ALTITUDE);
        //endregion

        // update message
        this.updateMessageView();
    }

    /**
     * Takes a snapshot of the planimetry preferences; the system, altitude type and fuse only on
     * the first call. needToRecalculate must be computed before the fields are overwritten,
     * because it compares the previous snapshot with the current origin, and once set it stays
     * set. On the first call the fields are null, so it is false.
     */
    public final void loadLocalOrigin() {
        PointGgrModel originPreferences = this.planimetryPreferences.getLocalOrigin();
        boolean firstLoad = this.localOrigin == null;

        this.needToRecalculate = this.needToRecalculate || !(
                (this.localOrigin == null || this.localOrigin.getAltitude() == originPreferences.getAltitude()) &&
                        (this.originLatitude == null || this.originLatitude.toRAngle().getRadians() == originPreferences.getLatitude().toRAngle().getRadians()) &&
                        (this.originLongitude == null || this.originLongitude.toRAngle().getRadians() == originPreferences.getLongitude().toRAngle().getRadians()));

        if (firstLoad) {
            this.cartesianReferenceSystem = this.planimetryPreferences.getCartesianRefenceSystem();
            this.localAltitudeType = this.planimetryPreferences.getLocalAltitudeType();
        }

        // The snapshot is rebuilt from the preferences on every call. The angles are kept in DMS
        // form because showFieldValue reads degrees, minutes and seconds from them.
        this.localOrigin = this.planimetryPreferences.getLocalOrigin().toPointGgrModel();
        this.originLatitude = this.localOrigin.getLatitude().toDMSAngle();
        this.originLongitude = this.localOrigin.getLongitude().toDMSAngle();

        if (firstLoad) {
            this.utmFuse = this.planimetryPreferences.getUTMFuse();
        }
    }

    /**
     * Returns false and binds nothing when the spinner is null or the input is UNKNOWN. Otherwise
     * it shows the stored value and then installs a listener that writes each selection back and
     * saves it.
     */
    public final boolean bindSpinner(Spinner spinner, final PlanimetryInput inputType) {
        if (spinner == null || inputType == PlanimetryInput.UNKNOWN) {
            return false;
        }

        switch (inputType) {
            case CARTESIAN_REFERENCE_SYSTEM:
                // Any stored system other than UTM shows as the local entry, position 1.
                spinner.setSelection(this.planimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.UTM ? 0 : 1);
                break;
            case UTM__FUSE:
                // The stored fuse is used directly as the position, so a fuse of 0 selects the
                // automatic entry and a fuse of 33 selects "33".
                spinner.setSelection(this.planimetryPreferences.getUTMFuse());
                break;
            case LOCAL__ALTITUDE_TYPE:
                // Searches for the stored altitude type. If it is missing, the position stays -1
                // and Math.max turns it into 0, the first entry.
                int altitudePosition = -1;
                for (int i = 0; i < this.altitudeTypes.length; i++) {
                    ERSPCLAltitudeType altitudeType = this.altitudeTypes[i];
                    if (altitudeType == null) {
                        continue;
                    }
                    if (altitudeType == this.planimetryPreferences.getLocalAltitudeType()) {
                        altitudePosition = i;
                        break;
                    }
                }
                this.altitudeTypeSpinner.setSelection(
                        Math.max(
                                altitudePosition,
                                0
                        )
                );
                break;
        }

        // A selection writes into the shared preferences. For example, picking position 1 on the
        // system spinner stores LOCAL, and picking position 7 on the fuse spinner stores fuse 7.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                switch (inputType) {
                    case CARTESIAN_REFERENCE_SYSTEM:
                        BSRSPlanimetryAppCompatActivity
                                .this
                                .planimetryPreferences
                                .setCartesianReferenceSystem(
                                        position < 1 ? ERSPCartesian.UTM : ERSPCartesian.LOCAL
                                );
                        break;
                    case UTM__FUSE:
                        BSRSPlanimetryAppCompatActivity
                                .this
                                .planimetryPreferences
                                .setUTMFuse(ShortUtils.parseToNotNullable(position));
                        break;
                    case LOCAL__ALTITUDE_TYPE:
                        // A position outside altitudeTypes is dropped before anything is saved or
                        // refreshed.
                        if (!ArrayUtils.isValidIndex(BSRSPlanimetryAppCompatActivity.this.altitudeTypes, position)) {
                            return;
                        }
                        BSRSPlanimetryAppCompatActivity
                                .this
                                .planimetryPreferences
                                .setLocalAltitudeType(BSRSPlanimetryAppCompatActivity.this.altitudeTypes[position]);
                        break;
                }

                // The preferences are saved before the message view is updated, so
                // updateMessageView compares the snapshot against the values just chosen.
                BSRSPlanimetryAppCompatActivity
                        .this.editBPreferences();

                BSRSPlanimetryAppCompatActivity
                        .this
                        .updateMessageView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // nothing done
            }
        });

        return true;
    }

    /**
     * Returns false when the field is null or the input is UNKNOWN. Otherwise it shows the current
     * value, saves every valid edit, and puts "0" back into a field left empty.
     */
    public final boolean bindNumericField(final EditText inputField, final PlanimetryInput inputType) {
        if (inputField == null || inputType == PlanimetryInput.UNKNOWN) {
            return false;
        }

        // The field is filled before the watcher is added, so showing the stored value here does
        // not save the book. Later setText calls do trigger the watcher.
        this.showFieldValue(inputField, inputType);
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // not needed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // not needed
            }

            @Override
            public void afterTextChanged(Editable textField) {
                // Empty text is ignored while typing. When the field loses focus, the focus
                // listener below writes "0", and that value is then stored.
                if (textField == null) {
                    return;
                }

                String stringValue = textField.toString();
                if (StringUtils.isNullOrEmpty(stringValue)) {
                    return;
                }

                // The text is parsed both ways: degrees and minutes need the integer result,
                // seconds and altitude use the double. If neither parse gives a value, the edit is
                // dropped.
                Integer integerValue = IntegerUtils.parse(stringValue);
                Double doubleValue = DoubleUtils.parse(stringValue);
                if (doubleValue == null && integerValue == null) {
                    return;
                }

                // Working DMS copies of the live origin angles. Only the part that matches
                // inputType is changed, and both angles are then written back whole.
                final DMSAngleModel editedLatitude = BSRSPlanimetryAppCompatActivity.this.planimetryPreferences.getLocalOrigin().getLatitude().toDMSAngle();
                final DMSAngleModel editedLongitude = BSRSPlanimetryAppCompatActivity.this.planimetryPreferences.getLocalOrigin().getLongitude().toDMSAngle();

                switch (inputType) {
                    case LOCAL__ORIGIN__LATITUDE__D:
                    case LOCAL__ORIGIN__LONGITUDE__D:
                        if (integerValue == null) {
                            return;
                        }

                        // Out-of-range text is replaced and the call returns without storing. The
                        // replacement fires this watcher again with the clamped value, which is
                        // then stored: a latitude of "-100" becomes "-90", and a longitude of "400"
                        // becomes "360".
                        int limit = inputType == PlanimetryInput.LOCAL__ORIGIN__LATITUDE__D ? 90 : 360;
                        if (integerValue < -limit) {
                            inputField.setText(String.valueOf(-limit));
                            return;
                        }
                        if (integerValue > limit) {
                            inputField.setText(String.valueOf(limit));
                            return;
                        }

                        switch (inputType) {
                            case LOCAL__ORIGIN__LATITUDE__D:
                                editedLatitude.setDegrees(integerValue);
                                break;
                            case LOCAL__ORIGIN__LONGITUDE__D:
                                editedLongitude.setDegrees(integerValue);
                                break;
                        }
                        break;
                    case LOCAL__ORIGIN__LATITUDE__M:
                    case LOCAL__ORIGIN__LONGITUDE__M:
                        if (integerValue == null) {
                            return;
                        }

                        // Minutes follow the same replace-and-retrigger pattern as degrees, within
                        // 0 to 60. For example, "75" is replaced by "60", and the second watcher
                        // call stores 60.
                        if (integerValue < 0) {
                            inputField.setText("0");
                            return;
                        }
                        if (integerValue > 60) {
                            inputField.setText("60");
                            return;
                        }

                        switch (inputType) {
                            case LOCAL__ORIGIN__LATITUDE__M:
                                editedLatitude.setMinutes(integerValue);
                                break;
                            case LOCAL__ORIGIN__LONGITUDE__M:
                                editedLongitude.setMinutes(integerValue);
                                break;
                        }
                        break;
                    // Seconds and altitude are stored from the parsed double with no range step in
                    // this method.
                    case LOCAL__ORIGIN__LATITUDE__S:
                        editedLatitude.setSeconds(doubleValue);
                        break;
                    case LOCAL__ORIGIN__LONGITUDE__S:
                        editedLongitude.setSeconds(doubleValue);
                        break;
                    case LOCAL__ORIGIN__ALTITUDE:
                        BSRSPlanimetryAppCompatActivity
                                .this
                                .planimetryPreferences
                                .getLocalOrigin()
                                .setAltitude(doubleValue);
                        break;
                }

                // Both angles are written back on every stored edit, including altitude edits,
                // where they go back unchanged.
                BSRSPlanimetryAppCompatActivity
                        .this
                        .planimetryPreferences
                        .getLocalOrigin()
                        .setLatitude(editedLatitude)
                        .setLongitude(editedLongitude);

                // The view is refreshed first to recompute the recalculation flag from the edited
                // origin, and then the preferences are saved.
                BSRSPlanimetryAppCompatActivity
                        .this
                        .updateMessageView();
                BSRSPlanimetryAppCompatActivity
                        .this
                        .editBPreferences();
            }
        });

        // Runs only when focus leaves the field. Writing "0" into an empty field triggers the
        // watcher, which stores zero for that part.
        inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    return;
                }

                if (EditTextUtils.isEmpty(inputField)) {
                    inputField.setText("0");
                }
            }
        });

        return true;
    }

    /**
     * Each setText below goes through the field's watcher, so the values written here are also
     * saved and the message view is refreshed.
     */
    public final void showOriginValues() {
        this.showFieldValue(this.latitudeXInput, PlanimetryInput.LOCAL__ORIGIN__LATITUDE__D);
        this.showFieldValue(this.latitudeYInput, PlanimetryInput.LOCAL__ORIGIN__LATITUDE__M);
        this.showFieldValue(this.latitudeZInput, PlanimetryInput.LOCAL__ORIGIN__LATITUDE__S);
        this.showFieldValue(this.longitudeXInput, PlanimetryInput.LOCAL__ORIGIN__LONGITUDE__D);
        this.showFieldValue(this.longitudeYInput, PlanimetryInput.LOCAL__ORIGIN__LONGITUDE__M);
        this.showFieldValue(this.longitudeZInput, PlanimetryInput.LOCAL__ORIGIN__LONGITUDE__S);
        this.showFieldValue(this.altitudeInput, PlanimetryInput.LOCAL__ORIGIN__ALTITUDE);
    }

    /**
     * Reads the last snapshot, not the live preferences. Call loadLocalOrigin first so the fields
     * show the current origin.
     */
    public final void showFieldValue(final EditText inputField, final PlanimetryInput inputType) {
        if (inputField == null || inputType == PlanimetryInput.UNKNOWN) {
            return;
        }

        switch (inputType) {
            case LOCAL__ORIGIN__LATITUDE__D:
                inputField.setText(StringUtils.format(this.originLatitude.getDegrees()));
                break;
            case LOCAL__ORIGIN__LONGITUDE__D:
                inputField.setText(StringUtils.format(this.originLongitude.getDegrees()));
                break;
            case LOCAL__ORIGIN__LATITUDE__M:
                inputField.setText(StringUtils.format(this.originLatitude.getMinutes()));
                break;
            case LOCAL__ORIGIN__LONGITUDE__M:
                inputField.setText(StringUtils.format(this.originLongitude.getMinutes()));
                break;
            case LOCAL__ORIGIN__LATITUDE__S:
                inputField.setText(StringUtils.format(this.originLatitude.getSeconds()));
                break;
            case LOCAL__ORIGIN__LONGITUDE__S:
                inputField.setText(StringUtils.format(this.originLongitude.getSeconds()));
                break;
            case LOCAL__ORIGIN__ALTITUDE:
                inputField.setText(StringUtils.format(this.localOrigin.getAltitude()));
                break;
        }
    }

    /**
     * On a background refresh only the label texts are set again. Field values and spinner
     * selections stay as they are.
     */
    @Override
    public void onBackgroundRefresh() {
        this.updateLabels();
    }

    //endregion

    //region Methods

    private void updateMessageView() {
        // Shows the UTM grid for UTM and the local grid for any other system.
        if (this.planimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.UTM) {
            this.utmGridLayout.setVisibility(View.VISIBLE);
            this.localGridLayout.setVisibility(View.GONE);
        } else {
            this.utmGridLayout.setVisibility(View.GONE);
            this.localGridLayout.setVisibility(View.VISIBLE);
        }

        PointGgrModel localOrigin = this.planimetryPreferences.getLocalOrigin();
        // Recalculation is flagged when the fuse, altitude type or system differs from the first
        // snapshot, when the origin differs from the latest snapshot, or when needToRecalculate is
        // already true. For example, a first fuse of 32 changed to 33 sets the flag, and changing
        // it back to 32 clears it unless the origin or another value differs.
        this.setNeedToRecalculateBLPoints(
                this.utmFuse != this.planimetryPreferences.getUTMFuse() ||
                this.localAltitudeType != this.planimetryPreferences.getLocalAltitudeType() ||
                this.cartesianReferenceSystem != this.planimetryPreferences.getCartesianRefenceSystem() ||
                this.localOrigin.getAltitude() != localOrigin.getAltitude() ||
                        this.originLatitude.toRAngle().getRadians() != localOrigin.getLatitude().toRAngle().getRadians() ||
                        this.originLongitude.toRAngle().getRadians() != localOrigin.getLongitude().toRAngle().getRadians() ||
                        this.needToRecalculate
        );

        this.updateLabels();
    }

    /**
     * Every label text is set again from the matching Application.String field on each call.
     */
    public final void updateLabels() {
        // The label updates are handed to ThreadController.runOnForeground instead of being set on
        // the calling thread.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                BSRSPlanimetryAppCompatActivity.this.generalBaseLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_BASE_SETTING);
                BSRSPlanimetryAppCompatActivity.this.cartesianReferenceSystemLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM);
                BSRSPlanimetryAppCompatActivity.this.cartesianReferenceSystemSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM_SUB);
                BSRSPlanimetryAppCompatActivity.this.utmLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_CARTISIAN_UTM);
                BSRSPlanimetryAppCompatActivity.this.fuseLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__FUSE);
                BSRSPlanimetryAppCompatActivity.this.fuseSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM);
                BSRSPlanimetryAppCompatActivity.this.localCartesianLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_SETTING_SDR_LOCAL_CARTISIAN);
                BSRSPlanimetryAppCompatActivity.this.selectOriginButtonLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__BUTTON_SELECT_ORIGIN);
                BSRSPlanimetryAppCompatActivity.this.originLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ORIGIN);
                BSRSPlanimetryAppCompatActivity.this.originSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ORIGIN_SUB);
                BSRSPlanimetryAppCompatActivity.this.latitudeLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__LAT);
                BSRSPlanimetryAppCompatActivity.this.latitudeSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__LAT_SUB);
                BSRSPlanimetryAppCompatActivity.this.longitudeLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__LON);
                BSRSPlanimetryAppCompatActivity.this.longitudeSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__LON_SUB);
                BSRSPlanimetryAppCompatActivity.this.quoteLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__QUOTE);
                BSRSPlanimetryAppCompatActivity.this.quoteSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__QUOTE_SUB);
                BSRSPlanimetryAppCompatActivity.this.quoteTypeLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__TYPE_QUOTE);
                BSRSPlanimetryAppCompatActivity.this.quoteTypeSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__TYPE_QUOTE_SUB);
            }
        });
    }

    //endregion
}
