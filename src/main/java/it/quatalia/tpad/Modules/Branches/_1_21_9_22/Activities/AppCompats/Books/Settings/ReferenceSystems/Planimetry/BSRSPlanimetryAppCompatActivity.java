/*
 * Lets the user edit a book's planimetry reference settings: the Cartesian system (UTM or local),
 * the UTM fuse, the local altitude type and a local origin given as latitude and longitude in
 * degrees, minutes and seconds plus an altitude. onCreate reads the live preferences object from
 * the book, fills in defaults and takes a baseline snapshot with loadPreferences. It then wires
 * spinners and text fields whose listeners write each edit straight into that object and call
 * editBPreferences. After each edit, updateMessageView compares the preferences with the baseline
 * and passes the result to setNeedToRecalculateBLPoints. Picking an origin point from a dialog
 * rewrites the origin and refreshes the baseline, with originChanged recording that the origin
 * moved.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems.Planimetry;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems.ABSReferenceSystemAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points.BLPSelectDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point1DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCLAltitudeType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.HashMap;

import unnamed.EditTextUtils;

@SuppressWarnings({"FieldCanBeLocal","unused"})
public class BSRSPlanimetryAppCompatActivity extends ABSReferenceSystemAppCompatActivity
{
    // Names the value a view edits; bindEditText, bindSpinner and showFieldValue switch on it, and
    // each of them rejects UNKNOWN and binds or shows nothing.
    public enum PlanimetryField
    {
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
        LOCAL__ALTITUDE_TYPE;
    }

    public Context activityContext;

    // Live preferences object of the open book; every listener writes into it and then calls
    // editBPreferences.
    public BRSPlanimetryPreferencesModel   planimetryPreferences;

    // Baseline Cartesian system and altitude type, set only on the first loadPreferences, so
    // updateMessageView can tell whether the current selection differs from what the screen opened
    // with.
    public ERSPCartesian                   cartesianReferenceSystem;
    public ERSPCLAltitudeType              localAltitudeType;

    // Baseline origin, rebuilt on every loadPreferences; its altitude is what the altitude field
    // shows.
    public Point3DGgrModel localOriginPoint;

    // One name per spinner position, 61 in all: position 0 is the automatic entry and positions 1
    // to 60 show their own number, so a position equals the fuse value stored.
    public String[]                        utmFuseNames;

    // Position 0 is UTM and position 1 is local; bindSpinner relies on this order both ways.
    public String[]                        cartesianSystemNames;
    // Parallel arrays: altitudeTypes[i] is the type whose label is altitudeTypeNames[i], and a
    // spinner position indexes both.
    public String[]                        altitudeTypeNames;
    public ERSPCLAltitudeType[]            altitudeTypes;

    // Baseline origin coordinates in DMS form, read by showFieldValue and compared in radians by
    // updateMessageView and loadPreferences.
    public DMSAngleModel               originLatitude;
    public DMSAngleModel               originLongitude;

    // Baseline fuse, taken only on the first load.
    public short                           utmFuse;

    public Spinner cartesianSpinner, utmFuseSpinner, altitudeTypeSpinner;
    // Shown one at a time by updateMessageView depending on the selected system.
    public GridLayout                      utmLayout,localLayout;
    // Tapping it opens the point selection dialog that replaces the origin.
    public MaterialRippleLayout            selectOriginLayout;

    // Each is bound by bindEditText to the matching latitude or longitude component.
    public EditText                        latitudeDegreesEdit, latitudeMinutesEdit, latitudeSecondsEdit;
    public EditText                        longitudeDegreesEdit, longitudeMinutesEdit, longitudeSecondsEdit;
    public EditText                        altitudeEdit;

    // Texts are set by updateLabels and reset on each updateMessageView and background refresh.
    public TextView generalSettingLabel;
    public TextView cartesianReferenceSystemLabel;
    public TextView cartesianReferenceSystemSubLabel;
    public TextView utmLabel;
    public TextView fuseLabel;
    public TextView fuseSubLabel;
    public TextView localCartesianLabel;
    public TextView selectOriginLabel;
    public TextView originLabel;
    public TextView originSubLabel;
    public TextView latLabel;
    public TextView latSubLabel;
    public TextView lonLabel;
    public TextView lonSubLabel;
    public TextView quoteLabel;
    public TextView quoteSubLabel;
    public TextView quoteTypeLabel;
    public TextView quoteTypeSubLabel;

    // True once a loadPreferences replaced a snapshot whose origin differed from the stored one,
    // so a picked origin still counts as a change after the snapshot is refreshed.
    public boolean                         originChanged;

    // Shows the UTM or local panel for the system now in the preferences, then flags whether
    // points need recalculating and resets the label texts.
    private void updateMessageView()
    {
        // Any system other than UTM, local included, shows the local panel.
        if (planimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.UTM)
        {
            utmLayout.setVisibility(View.VISIBLE);
            localLayout.setVisibility(View.GONE);
        }
        else
        {
            utmLayout.setVisibility(View.GONE);
            localLayout.setVisibility(View.VISIBLE);
        }

        Point3DGgrModel preferenceOrigin = planimetryPreferences.getLocalOrigin();
        // True when any setting differs from the baseline. For example, with a baseline fuse of
        // 32, choosing 33 makes this true and choosing 32 again makes it false, unless
        // originChanged is already set. Angles are compared as exact radian doubles.
        boolean localZoneNeedToReboot = utmFuse != planimetryPreferences.getUTMFuse() ||
                localAltitudeType != planimetryPreferences.getLocalAltitudeType() ||
                cartesianReferenceSystem != planimetryPreferences.getCartesianRefenceSystem() ||
                localOriginPoint.getAltitude() != preferenceOrigin.getAltitude() ||
                originLatitude.toRAngle().getRadians() != preferenceOrigin.getLatitude().toRAngle().getRadians() ||
                originLongitude.toRAngle().getRadians() != preferenceOrigin.getLongitude().toRAngle().getRadians() ||
                originChanged;

        // The flag is recomputed from scratch on each call, so returning every value to its
        // baseline clears it unless originChanged holds.
        setNeedToRecalculateBLPoints(localZoneNeedToReboot);
        updateLabels();
    }

    // Takes the baseline snapshot that showFieldValue and updateMessageView read; it must run
    // before either, because on first use those fields are still null. It is called once in
    // onCreate and again after an origin is picked.
    public final void loadPreferences()
    {
        // Remembers whether the origin being edited differs from the stored one before it is reloaded
        Point3DGgrModel preferenceOrigin = planimetryPreferences.getLocalOrigin();
        // Only the first call leaves localOriginPoint null.
        boolean firstLoad = localOriginPoint == null;
        // && binds tighter than ||, so each null check guards only its own comparison. On the
        // first call from onCreate all three are null and this is false. Once set it stays set,
        // so a later load with nothing changed in between keeps it.
        originChanged = originChanged || (
                    localOriginPoint != null &&
                    localOriginPoint.getAltitude() != preferenceOrigin.getAltitude() ||
                    originLatitude != null &&
                    originLatitude.toRAngle().getRadians() != preferenceOrigin.getLatitude().toRAngle().getRadians() ||
                    originLongitude != null &&
                    originLongitude.toRAngle().getRadians() != preferenceOrigin.getLongitude().toRAngle().getRadians());

        // These become the baseline that updateMessageView compares the preferences against. The
        // system, altitude type and fuse are taken only on the first load.
        if (firstLoad)
            cartesianReferenceSystem    = planimetryPreferences.getCartesianRefenceSystem();
        if (firstLoad)
            localAltitudeType           = planimetryPreferences.getLocalAltitudeType();
        // The origin snapshot is refreshed on every call, so after a picked origin the per-field
        // comparisons in updateMessageView match and only originChanged carries the change.
        localOriginPoint            = planimetryPreferences.getLocalOrigin().toPoint3DGgrModel();
        originLatitude              = localOriginPoint.getLatitude().toDMSAngle();
        originLongitude             = localOriginPoint.getLongitude().toDMSAngle();
        if (firstLoad)
            utmFuse                     = planimetryPreferences.getUTMFuse();
    }

    // Returns false and binds nothing for a null view or UNKNOWN. The field is filled from the
    // snapshot before the watcher is added, so that first fill does not write to the preferences.
    public final boolean bindEditText(final EditText editText, final PlanimetryField field)
    {
        if (editText == null || field == PlanimetryField.UNKNOWN)
            return false;

        showFieldValue(editText, field);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Empty text returns early, so a cleared field keeps its previous value in the
                // preferences until focus leaves and the field is set to "0".
                if (s == null)
                    return;

                final  String textValue = s.toString();

                if (StringUtils.isNullOrEmpty(textValue))
                    return;

                // Degree and minute fields need the integer parse, while seconds and altitude take
                // the decimal one; text where neither parse gives a value is ignored.
                Integer integerParsed = IntegerUtils.parse(textValue);
                Double minutesSecondsParsed = DoubleUtils.parse(textValue);

                if (minutesSecondsParsed == null && integerParsed == null)
                    return;

                // Each change starts from the origin now in the preferences, so only the edited
                // component changes and the others keep their stored values.
                final DMSAngleModel editedLatitude = planimetryPreferences.getLocalOrigin().getLatitude().toDMSAngle();
                final DMSAngleModel editedLongitude = planimetryPreferences.getLocalOrigin().getLongitude().toDMSAngle();

                switch (field)
                {
                    case LOCAL__ORIGIN__LATITUDE__D:
                    case LOCAL__ORIGIN__LONGITUDE__D:
                        // Text with no integer value, as IntegerUtils.parse reports it, changes
                        // nothing here.
                        if (integerParsed == null)
                            return;

                        // Out-of-range text is replaced and nothing is applied. The setText
                        // re-enters this watcher with the clamped value, which is then applied.
                        // For example a longitude of "400" becomes "360" and 360 is stored.
                        // Latitude takes -90 to 90, longitude -360 to 360.
                        int limit = field == PlanimetryField.LOCAL__ORIGIN__LATITUDE__D ? 90 : 360;
                        if (integerParsed < -limit)
                        {
                            editText.setText(String.valueOf(-limit));
                            return;
                        }
                        else if (integerParsed > limit)
                        {
                            editText.setText(String.valueOf(limit));
                            return;
                        }

                        switch (field)
                        {
                            case LOCAL__ORIGIN__LATITUDE__D:
                                // For example "45" in latitude degrees is within 90 and is stored
                                // as 45 degrees.
                                editedLatitude.setDegrees(integerParsed);
                                break;

                            case LOCAL__ORIGIN__LONGITUDE__D:
                                editedLongitude.setDegrees(integerParsed);
                                break;
                        }

                        break;

                    case LOCAL__ORIGIN__LATITUDE__M:
                    case LOCAL__ORIGIN__LONGITUDE__M:
                        // Minutes are kept between 0 and 60 inclusive in the same way: "75" is
                        // replaced by "60", the watcher runs again, and 60 is stored; "-3" becomes
                        // "0".
                        if (integerParsed == null)
                            return;

                        if (integerParsed < 0)
                        {
                            editText.setText("0");
                            return;
                        }
                        else if (integerParsed > 60)
                        {
                            editText.setText("60");
                            return;
                        }

                        switch (field)
                        {
                            case LOCAL__ORIGIN__LATITUDE__M:
                                editedLatitude.setMinutes(integerParsed);
                                break;

                            case LOCAL__ORIGIN__LONGITUDE__M:
                                editedLongitude.setMinutes(integerParsed);
                                break;
                        }

                        break;

                    case LOCAL__ORIGIN__LATITUDE__S:
                        // Seconds take the decimal value with no range check in this method.
                        editedLatitude.setSeconds(minutesSecondsParsed);
                        break;

                    case LOCAL__ORIGIN__LONGITUDE__S:
                        editedLongitude.setSeconds(minutesSecondsParsed);
                        break;

                    case LOCAL__ORIGIN__ALTITUDE:
                        // Altitude is written straight onto the preference origin; the latitude
                        // and longitude written back below are the unchanged ones read above.
                        planimetryPreferences.getLocalOrigin().setAltitude(minutesSecondsParsed);
                        break;
                }
                // The edited angles are written back for every field, so the preference origin
                // always holds the components from the last edit.
                planimetryPreferences.getLocalOrigin().
                        setLatitude(editedLatitude).
                        setLongitude(editedLongitude);
                // Recomputes the recalculation flag and then saves the preferences.
                updateMessageView();
                editBPreferences();
            }
        });

        // Resets the field to zero when it loses focus empty
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    return;
                // Setting "0" runs the text watcher like typed input, so 0 is then stored for that
                // component.
                if (EditTextUtils.isEmpty(editText) == true)
                    editText.setText("0");
            }
        });

        return  true;
    }

    // Sets the spinner's initial position from the preferences, then adds a listener that saves
    // each selection. Returns false and binds nothing for a null spinner or UNKNOWN. The adapter
    // must already be set, because positions refer to its entries.
    public final boolean bindSpinner(Spinner spinner, final PlanimetryField field)
    {
        if (spinner == null || field == PlanimetryField.UNKNOWN)
            return false;


        switch (field)
        {
            case CARTESIAN_REFERENCE_SYSTEM:
                // UTM goes to position 0 and any other system to position 1, matching
                // cartesianSystemNames.
                spinner.setSelection(planimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.UTM ? 0 : 1);
                break;

            case UTM__FUSE:
                // The fuse value is used as the position; fuse 0 selects the automatic entry.
                spinner.setSelection(planimetryPreferences.getUTMFuse());
                break;

            case LOCAL__ALTITUDE_TYPE:
                // Linear search for the stored type in altitudeTypes; when none matches the index
                // stays -1 and Math.max turns it into position 0.
                ERSPCLAltitudeType currentLocalAltitudeType = null;
                int selectedLocalAltitudeTypeIndex = -1;
                for (int i = 0; i < altitudeTypes.length; i++)
                {
                    currentLocalAltitudeType = altitudeTypes[i];
                    if (currentLocalAltitudeType == null || currentLocalAltitudeType != planimetryPreferences.getLocalAltitudeType())
                        continue;
                    selectedLocalAltitudeTypeIndex = i;
                    break;
                }

                altitudeTypeSpinner.setSelection(Math.max(selectedLocalAltitudeTypeIndex, 0));
                break;
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                switch (field)
                {
                    case CARTESIAN_REFERENCE_SYSTEM:
                        // Position 0 stores UTM and any other position stores LOCAL.
                        planimetryPreferences.setCartesianReferenceSystem(position < 1 ?
                                    ERSPCartesian.UTM :
                                    ERSPCartesian.LOCAL);
                        break;

                    case UTM__FUSE:
                        // The position itself becomes the fuse, so position 0 stores 0 for the
                        // automatic entry.
                        planimetryPreferences.setUTMFuse(ShortUtils.parseToNotNullable(position));
                        break;

                    case LOCAL__ALTITUDE_TYPE:
                        // A position outside altitudeTypes saves nothing and skips the refresh.
                        if (ArrayUtils.isValidIndex(altitudeTypes, position) == false)
                            return;
                        planimetryPreferences.setLocalAltitudeType(altitudeTypes[position]);
                        break;
                }

                // Saves first and then recomputes the flag and panels.
                editBPreferences();
                updateMessageView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        return  true;
    }

    // Writes the snapshot value of one component into the field, not the live preference value. On
    // a field that already has a watcher, this setText runs the watcher and stores the shown value
    // again.
    public final void showFieldValue(EditText field, PlanimetryField type)
    {
        if (field == null || type == PlanimetryField.UNKNOWN)
            return;

        switch (type)
        {
            case LOCAL__ORIGIN__LATITUDE__D:
                field.setText(StringUtils.format(originLatitude.getDegrees()));
                break;

            case LOCAL__ORIGIN__LONGITUDE__D:
                field.setText(StringUtils.format(originLongitude.getDegrees()));
                break;

            case LOCAL__ORIGIN__LATITUDE__M:
                field.setText(StringUtils.format(originLatitude.getMinutes()));
                break;

            case LOCAL__ORIGIN__LONGITUDE__M:
                field.setText(StringUtils.format(originLongitude.getMinutes()));
                break;

            case LOCAL__ORIGIN__LATITUDE__S:
                field.setText(StringUtils.format(originLatitude.getSeconds()));
                break;

            case LOCAL__ORIGIN__LONGITUDE__S:
                field.setText(StringUtils.format(originLongitude.getSeconds()));
                break;

            case LOCAL__ORIGIN__ALTITUDE:
                field.setText(StringUtils.format(localOriginPoint.getAltitude()));
                break;
        }
    }

    // Rewrites all seven origin fields from the snapshot. Since the fields are bound by then, each
    // setText runs its watcher, which saves and recomputes the flag.
    public final void refreshOriginFields()
    {
        showFieldValue(latitudeDegreesEdit, PlanimetryField.LOCAL__ORIGIN__LATITUDE__D);
        showFieldValue(latitudeMinutesEdit, PlanimetryField.LOCAL__ORIGIN__LATITUDE__M);
        showFieldValue(latitudeSecondsEdit, PlanimetryField.LOCAL__ORIGIN__LATITUDE__S);
        showFieldValue(longitudeDegreesEdit, PlanimetryField.LOCAL__ORIGIN__LONGITUDE__D);
        showFieldValue(longitudeMinutesEdit, PlanimetryField.LOCAL__ORIGIN__LONGITUDE__M);
        showFieldValue(longitudeSecondsEdit, PlanimetryField.LOCAL__ORIGIN__LONGITUDE__S);
        showFieldValue(altitudeEdit, PlanimetryField.LOCAL__ORIGIN__ALTITUDE);
    }

    // The order matters: defaults, baseline, views, adapters and then bindings, because
    // bindSpinner and bindEditText read the snapshot and the adapters.
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Stops setup when the base class has already chosen to finish.
        if (this.isFinishing())
            return;

        this.activityContext = getContext();

        boolean needReload = false;

        planimetryPreferences = getBook().getPreferences().getReferenceSystemPreferences().getPlanimetryPreferences();

        // Unknown values are replaced before the baseline is taken, so these defaults do not count
        // as user changes.
        if (planimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.UNKNOWN)
        {
            planimetryPreferences.setCartesianReferenceSystem(ERSPCartesian.UTM);
            needReload = true;
        }

        if (planimetryPreferences.getLocalAltitudeType() == ERSPCLAltitudeType.UNKNOWN)
        {
            planimetryPreferences.setLocalAltitudeType(ERSPCLAltitudeType.ON_LOCAL_SPHERE);
            needReload = true;
        }

        loadPreferences();

        // Saves the defaults only when at least one was applied.
        if (needReload)
            editBPreferences();

        // Example: position 0 is the automatic label, and position 32 gets the number 32 as text
        // through StringUtils.parseToNotNullable.
        utmFuseNames = new String[61];

        for (short i = 0; i < 61; i++)
            utmFuseNames[i] = i < 1 ?
                    Application.String.BSRSPLANIMETRY__UTMFUSE_AUTOMATIC :
                    StringUtils.parseToNotNullable(i);

        cartesianSystemNames = new String[] {
                Application.String.BSRSPLANIMETRY__UTM_UTM,
                Application.String.BSRSPLANIMETRY__UTM_LOCALE };

        // Both arrays come from the same map, and their positions must line up, since bindSpinner
        // maps an index in one to the entry in the other.
        HashMap<ERSPCLAltitudeType,String> altitudeTypesMap = ERSPCLAltitudeType.AltitudeTypesMap;
        altitudeTypeNames = altitudeTypesMap.values().toArray(new String[0]);
        altitudeTypes = altitudeTypesMap.keySet().toArray(new ERSPCLAltitudeType[0]);

        // The layout must be inflated before the findViewById calls below.
        setContentView(R.layout._1_21_9_22__app_compat_activity__book__settings__reference_system__planimetry);

        // The first title is the default, and the second is the one given for the LARGE layout.
        this.setActionBarTitle(Application.String.BSRSPLANIMETRY__SET_TITLE_ACTION_BAR_SMART);
        this.setActionBarTitle(Application.String.BSRSPLANIMETRY__SET_TITLE_ACTION_BAR_TABLET, ESLayout.LARGE);

        cartesianSpinner = findViewById(R.id.x_spnCartesianReferenceSystem);
        altitudeTypeSpinner = findViewById(R.id.x_spnLocalAltitudeType);

        utmFuseSpinner = findViewById(R.id.x_spnUTMFuse);

        utmLayout = findViewById(R.id.x_glUTM);
        localLayout = findViewById(R.id.x_glLocal);

        selectOriginLayout = findViewById(R.id.x_mrlSelectLocalOrigin);

        latitudeDegreesEdit = findViewById(R.id.x_etLOLatitudeX);
        latitudeMinutesEdit = findViewById(R.id.x_etLOLatitudeY);
        latitudeSecondsEdit = findViewById(R.id.x_etLOLatitudeZ);
        longitudeDegreesEdit = findViewById(R.id.x_etLOLongitudeX);
        longitudeMinutesEdit = findViewById(R.id.x_etLOLongitudeY);
        longitudeSecondsEdit = findViewById(R.id.x_etLOLongitudeZ);
        altitudeEdit = findViewById(R.id.x_etLOAltitude);

        generalSettingLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_BASE_SETTING);
        cartesianReferenceSystemLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM);
        cartesianReferenceSystemSubLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM_SUB);
        utmLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_CARTISIAN_UTM);
        fuseLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__FUSE);
        localCartesianLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_SETTING_SDR_LOCAL_CARTISIAN);
        selectOriginLabel = findViewById(R.id.x_ACTIVITY_BOOK_SETTING_PLANIMETRY__BUTTON_SELECT_ORIGIN);
        originLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ORIGIN);
        originSubLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ORIGIN_SUB);
        latLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__LAT);
        latSubLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__LAT_SUB);
        lonLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__LON);
        lonSubLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__LON_SUB);
        quoteLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__QUOTE);
        quoteSubLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__QUOTE_SUB);
        quoteTypeLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__TYPE_QUOTE);
        quoteTypeSubLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__TYPE_QUOTE_SUB);
        fuseSubLabel = findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__FUSE_SUB);


        // All three spinners use the same dark item and dropdown layouts, with the text placed in
        // x_tvName.
        ArrayAdapter<String> cartesianSystemAdapter = new ArrayAdapter<>(
                activityContext,
                R.layout._1_21_9_22__spinner__item__dark,
                R.id.x_tvName,
                cartesianSystemNames);
        cartesianSystemAdapter.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
        this.cartesianSpinner.setAdapter(cartesianSystemAdapter);


        ArrayAdapter<String> utmFuseAdapter = new ArrayAdapter<>(
                activityContext,
                R.layout._1_21_9_22__spinner__item__dark,
                R.id.x_tvName,
                utmFuseNames);
        utmFuseAdapter.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
        this.utmFuseSpinner.setAdapter(utmFuseAdapter);

        ArrayAdapter<String> zMeasuredAdapter = new ArrayAdapter<>(
                activityContext,
                R.layout._1_21_9_22__spinner__item__dark,
                R.id.x_tvName,
                altitudeTypeNames);
        zMeasuredAdapter.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
        this.altitudeTypeSpinner.setAdapter(zMeasuredAdapter);

        // Bound only after their adapters are set, so setSelection has entries to select.
        bindSpinner(cartesianSpinner, PlanimetryField.CARTESIAN_REFERENCE_SYSTEM);
        bindSpinner(utmFuseSpinner, PlanimetryField.UTM__FUSE);
        bindSpinner(altitudeTypeSpinner, PlanimetryField.LOCAL__ALTITUDE_TYPE);

        MaterialRippleLayoutUtils.setOnClickListener(selectOriginLayout, new View.OnClickListener() { @Override public void onClick(View v)
        {
            // A new dialog is created on each tap; its dismiss handler reads the selection when
            // the dialog closes.
            final BLPSelectDialog dialog = new BLPSelectDialog();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() { @Override public void onDismiss(DialogInterface dialogInterface)
            {
                BLPointModel[] selectedPoints = dialog.getSelectedBLPoints();
                // A dismissed dialog with no selection leaves the origin untouched.
                if (selectedPoints == null || selectedPoints.length < 1)
                    return;
                // Only the first selected point is used, even when several are chosen.
                Point1DTpgModel selectedPoint = selectedPoints[0];
                if (selectedPoint != null)
                {
                    Point3DGgrModel selectedGPoint = selectedPoint.getGeographicPoint();
                    // Latitude and longitude come from the point's geographic form, and altitude
                    // comes from its ellipsoidal quote.
                    planimetryPreferences.getLocalOrigin().
                            setLatitude(selectedGPoint.getLatitude()).
                            setLongitude(selectedGPoint.getLongitude()).
                            setAltitude(selectedPoints[0].getEllipsoidalQuote());
                    // The reload sets originChanged if the new origin differs from the old
                    // baseline. The refresh then shows the new values, and its setText calls run
                    // the watchers that save the preferences, since this handler does not call
                    // editBPreferences itself.
                    loadPreferences();
                    refreshOriginFields();
                    getView().requestLayout();
                }
            }});
            dialog.show();
        }});

        // Bound after loadPreferences, because each binding first fills its field from the
        // snapshot.
        bindEditText(latitudeDegreesEdit, PlanimetryField.LOCAL__ORIGIN__LATITUDE__D);
        bindEditText(latitudeMinutesEdit, PlanimetryField.LOCAL__ORIGIN__LATITUDE__M);
        bindEditText(latitudeSecondsEdit, PlanimetryField.LOCAL__ORIGIN__LATITUDE__S);
        bindEditText(longitudeDegreesEdit, PlanimetryField.LOCAL__ORIGIN__LONGITUDE__D);
        bindEditText(longitudeMinutesEdit, PlanimetryField.LOCAL__ORIGIN__LONGITUDE__M);
        bindEditText(longitudeSecondsEdit, PlanimetryField.LOCAL__ORIGIN__LONGITUDE__S);
        bindEditText(altitudeEdit, PlanimetryField.LOCAL__ORIGIN__ALTITUDE);

        // Sets the initial panel visibility and recalculation flag for the loaded preferences.
        updateMessageView();
    }











    // Posts the label texts through ThreadController.runOnForeground, so it can be called from
    // updateMessageView or from a background refresh.
    public final void updateLabels()
    {
        ThreadController.runOnForeground(new Runnable() { @Override public void run()
        {
            generalSettingLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_BASE_SETTING);
            cartesianReferenceSystemLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM);
            cartesianReferenceSystemSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM_SUB);
            utmLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_CARTISIAN_UTM);
            fuseLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__FUSE);
            fuseSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM);
            localCartesianLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_SETTING_SDR_LOCAL_CARTISIAN);
            selectOriginLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__BUTTON_SELECT_ORIGIN);
            originLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ORIGIN);
            originSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__ORIGIN_SUB);
            latLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__LAT);
            latSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__LAT_SUB);
            lonLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__LON);
            lonSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__LON_SUB);
            quoteLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__QUOTE);
            quoteSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__QUOTE_SUB);
            quoteTypeLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__TYPE_QUOTE);
            quoteTypeSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__TYPE_QUOTE_SUB);
        }});
    }



    // A background refresh only resets the label texts; it does not reload preferences or fields.
    @Override
    public void onBackgroundRefresh()
    {
        updateLabels();
    }
}
