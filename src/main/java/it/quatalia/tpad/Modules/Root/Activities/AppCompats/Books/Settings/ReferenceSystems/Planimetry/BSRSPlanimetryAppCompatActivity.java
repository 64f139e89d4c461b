/*
 * Lets the user edit a book's planimetry preferences: the cartesian system (UTM or local), the UTM
 * fuse, the local altitude type, and a local origin given as latitude and longitude in degrees,
 * minutes and seconds plus an altitude. onCreate fills in defaults and takes a snapshot of the
 * stored values with loadOriginState. It then fills the spinners and text fields and attaches
 * their listeners. Each spinner pick or accepted text edit writes straight into the shared
 * preferences object, saves through editBPreferences and calls updateMessageView.
 * updateMessageView compares the preferences with the snapshot and tells the base activity whether
 * the book's points need recalculating. An origin picked in the point dialog is stored,
 * snapshotted again and written back into the text fields.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems.Planimetry;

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
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems.ABSReferenceSystemAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points.BLPointsDialog;
import it.quatalia.tpad.Modules.Root.Enums.Selections.ESelectionOverflow;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCLAltitudeType;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.HashMap;

import unnamed.EditTextUtils;

/**
 * The single preferences object is changed in place by every listener and saved after each change;
 * the snapshot fields are the baseline that later changes are measured against.
 */
public class BSRSPlanimetryAppCompatActivity extends ABSReferenceSystemAppCompatActivity {

    /**
     * Tells a shared listener body which control it serves, so bindOriginText, bindSpinner and
     * fillOriginText can branch on it; passing UNKNOWN makes each of them return without doing
     * anything.
     */
    public enum OriginField {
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

    /**
     * Fetched once in onCreate; every edit on this screen is applied to this object, so it always
     * holds the latest values, while the snapshot fields hold what loadOriginState last copied.
     */
    public BRSPlanimetryPreferencesModel preferences;

    public GridLayout utmLayout, localLayout;

    public TextView planimetryLabel20, planimetryLabel19,
            planimetryLabel18, planimetryLabel15, planimetryLabel14, planimetryLabel13, manualInfoLabel,
            generalBaseLabel, cartesianReferenceLabel, cartesianReferenceSubLabel,
            cartesianUtmLabel, fuseLabel, fuseSubLabel, localCartesianLabel, selectOriginButtonLabel,
            originLabel, originSubLabel, latitudeLabel, latitudeSubLabel, longitudeLabel,
            longitudeSubLabel, quoteLabel, quoteSubLabel, typeQuoteLabel, typeQuoteSubLabel;

    public Spinner cartesianSpinner, utmFuseSpinner, altitudeTypeSpinner;

    public EditText originLatitudeXText, originLatitudeYText, originLatitudeZText,
            originLongitudeXText, originLongitudeYText, originLongitudeZText, originAltitudeText;

    public MaterialRippleLayout selectOriginLayout;

    /**
     * Origin snapshot held as DMS angles so the degree, minute and second fields can each be
     * filled separately.
     */
    public DMSAngleModel originLatitude, originLongitude;
    public PointGgrModel localOrigin;
    /**
     * Once set by loadOriginState it is never cleared here, so updateMessageView keeps requesting
     * a recalculation even if later edits bring the values back.
     */
    public boolean originChanged;

    /**
     * Snapshot of the system, fuse and altitude type, taken only on the first loadOriginState call
     * and compared with the preferences in updateMessageView.
     */
    public ERSPCartesian cartesianSystem;
    public String[] utmFuseLabels, cartesianLabels, altitudeTypeLabels;
    public short utmFuse;
    /**
     * altitudeTypes is indexed by spinner position, so entry i must match entry i of
     * altitudeTypeLabels.
     */
    public ERSPCLAltitudeType localAltitudeType, altitudeTypes[];

    public Context activityContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base onCreate has already finished the activity, nothing else is set up.
        if (isFinishing())
            return;

        // activityContext is used only to build the three spinner adapters.
        this.activityContext = this.getContext();
        this.preferences = this.getBook().getPreferences().getReferenceSystemPreferences().getPlanimetryPreferences();
        boolean needToAutoSave = false;

        // Unset values are replaced with defaults before the snapshot is taken, so the snapshot
        // already holds them and updateMessageView does not count them as changes; they are saved
        // once, after the snapshot.
        if(preferences.getCartesianRefenceSystem() == ERSPCartesian.UNKNOWN) {
            preferences.setCartesianReferenceSystem(ERSPCartesian.UTM);
            needToAutoSave = true;
        }

        if(preferences.getLocalAltitudeType() == ERSPCLAltitudeType.UNKNOWN) {
            preferences.setLocalAltitudeType(ERSPCLAltitudeType.ON_LOCAL_SPHERE);
            needToAutoSave = true;
        }

        //inizializzo i parametri per l'origine
        this.loadOriginState();
        if(needToAutoSave)
            this.editBPreferences();

        //inizializzo i parametri per il fuso UTM
        this.utmFuseLabels = new String[61];
        // i1 follows i after each step, so label i is the text of i: index 0 holds the automatic
        // label and indexes 1 to 60 hold "1" to "60", letting a stored fuse be used directly as a
        // spinner position.
        short i1=0;
        for(short i = 0; i < this.utmFuseLabels.length; i++, i1=i) {
            if(i < 1)
                this.utmFuseLabels[i] = Application.String.BSRSPLANIMETRY__UTMFUSE_AUTOMATIC;
            else this.utmFuseLabels[i] = StringUtils.parseToNotNullable(i1);
        }

        //inizializzo i parametri per la visualizzazione del riferimento planimetrico cartesiano
        this.cartesianLabels = new String[] {
                Application.String.BSRSPLANIMETRY__UTM_UTM,
                Application.String.BSRSPLANIMETRY__UTM_LOCALE};

        //inizializzo i parametri per l'altitudine
        HashMap altitudeTypesMap = ERSPCLAltitudeType.AltitudeTypesMap;
        // Labels and types are read from the same map in two passes; bindSpinner and its listener
        // treat position i of one array as matching position i of the other.
        this.altitudeTypeLabels = (String[]) altitudeTypesMap.values().toArray(new String[0]);
        this.altitudeTypes = (ERSPCLAltitudeType[]) altitudeTypesMap.keySet().toArray(new ERSPCLAltitudeType[0]);

        //imposto il layout
        this.setContentView(R.layout.app_compat_activity__book__settings__reference_system__planimetry);
        //modifico il titolo
        this.setActionBarTitle(Application.String.BSRSPLANIMETRY__SET_TITLE_ACTION_BAR_SMART);
        // The second call supplies the title tied to ESLayout.LARGE.
        this.setActionBarTitle(Application.String.BSRSPLANIMETRY__SET_TITLE_ACTION_BAR_TABLET,
                ESLayout.LARGE);

        //associo i controlli xml
        this.cartesianSpinner = this.findViewById(R.id.x_spnCartesianReferenceSystem);
        this.planimetryLabel20 = this.findViewById(R.id.app_compat_activity__book__settings__reference_system__planimetry__content__tv_20);
        this.planimetryLabel19 = this.findViewById(R.id.app_compat_activity__book__settings__reference_system__planimetry__content__tv_19);
        planimetryLabel18 = this.findViewById(R.id.app_compat_activity__book__settings__reference_system__planimetry__content__tv_18);
        this.planimetryLabel15 = this.findViewById(R.id.app_compat_activity__book__settings__reference_system__planimetry__content__tv_15);
        planimetryLabel14 = this.findViewById(R.id.app_compat_activity__book__settings__reference_system__planimetry__content__tv_14);
        this.planimetryLabel13 = this.findViewById(R.id.app_compat_activity__book__settings__reference_system__planimetry__content__tv_13);
        this.manualInfoLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_MANUAL_INFORMATION);
        this.altitudeTypeSpinner = this.findViewById(R.id.x_spnLocalAltitudeType);
        this.utmFuseSpinner = this.findViewById(R.id.x_spnUTMFuse);
        this.utmLayout = this.findViewById(R.id.x_glUTM);
        this.localLayout = this.findViewById(R.id.x_glLocal);
        this.selectOriginLayout = this.findViewById(R.id.x_mrlSelectLocalOrigin);
        this.originLatitudeXText = this.findViewById(R.id.x_etLOLatitudeX);
        this.originLatitudeYText = this.findViewById(R.id.x_etLOLatitudeY);
        this.originLatitudeZText = this.findViewById(R.id.x_etLOLatitudeZ);
        this.originLongitudeXText = this.findViewById(R.id.x_etLOLongitudeX);
        this.originLongitudeYText = this.findViewById(R.id.x_etLOLongitudeY);
        this.originLongitudeZText = this.findViewById(R.id.x_etLOLongitudeZ);
        this.originAltitudeText = this.findViewById(R.id.x_etLOAltitude);
        this.generalBaseLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_BASE_SETTING);
        this.cartesianReferenceLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM);
        this.cartesianReferenceSubLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM_SUB);
        this.cartesianUtmLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_CARTISIAN_UTM);
        this.fuseLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__FUSE);
        this.localCartesianLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_SETTING_SDR_LOCAL_CARTISIAN);
        this.selectOriginButtonLabel = this.findViewById(R.id.x_ACTIVITY_BOOK_SETTING_PLANIMETRY__BUTTON_SELECT_ORIGIN);
        this.originLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ORIGIN);
        this.originSubLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__ORIGIN_SUB);
        this.latitudeLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__LAT);
        this.latitudeSubLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__LAT_SUB);
        this.longitudeLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__LON);
        this.longitudeSubLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__LON_SUB);
        this.quoteLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__QUOTE);
        this.quoteSubLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__QUOTE_SUB);
        this.typeQuoteLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__TYPE_QUOTE);
        this.typeQuoteSubLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__TYPE_QUOTE_SUB);
        this.fuseSubLabel = this.findViewById(R.id.ACTIVITY_BOOK_SETTING_PLANIMETRY__FUSE_SUB);

        //inizializzo i valori dei controlli xml
        ArrayAdapter cartesianAdapter = new ArrayAdapter<>(this.activityContext,
                R.layout.spinner__item__dark, R.id.x_tvName, this.cartesianLabels);
        // Each spinner draws its closed row with the dark item layout, text in x_tvName, and its
        // open list with the dark dropdown layout.
        cartesianAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        // Adapters are attached before bindSpinner runs, because bindSpinner selects a position
        // among the adapter's items.
        this.cartesianSpinner.setAdapter(cartesianAdapter);

        ArrayAdapter utmFuseAdapter = new ArrayAdapter<>(this.activityContext,
                R.layout.spinner__item__dark, R.id.x_tvName, this.utmFuseLabels);
        utmFuseAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        this.utmFuseSpinner.setAdapter(utmFuseAdapter);

        ArrayAdapter altitudeTypeAdapter = new ArrayAdapter<>(this.activityContext,
                R.layout.spinner__item__dark, R.id.x_tvName, this.altitudeTypeLabels);
        altitudeTypeAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        this.altitudeTypeSpinner.setAdapter(altitudeTypeAdapter);

        //eventi degli spinner
        bindSpinner(this.cartesianSpinner, OriginField.CARTESIAN_REFERENCE_SYSTEM);
        bindSpinner(this.utmFuseSpinner, OriginField.UTM__FUSE);
        bindSpinner(this.altitudeTypeSpinner, OriginField.LOCAL__ALTITUDE_TYPE);

        //eventi per il ripple layout
        MaterialRippleLayoutUtils.setOnClickListener(
                this.selectOriginLayout,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a point picker with search and a single selectable item; when it
                        // is dismissed, the chosen point becomes the local origin.
                        final BLPointsDialog pointsDialog = new BLPointsDialog();
                        pointsDialog
                                .setMaxItemsSelection(1)
                                .setIsItemsSelectionEnabled(true)
                                .setIsSearchEnabled(true)
                                .setAreItemsSelected(false)
                                .setSelectionOverflow(ESelectionOverflow.REMOVE_FIRST)
                                .setConfirmButtonText(Application.String.CONFERMA);
                        pointsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                BLPointModel[] selectedItems = pointsDialog.getSelectedItems();
                                // A null or empty result, or a null first item, leaves the origin
                                // unchanged; only the first item is read because at most one can
                                // be selected.
                                if(selectedItems == null || selectedItems.length < 1)
                                    return;
                                PointTpgModel selectedPoint = selectedItems[0];
                                if(selectedPoint == null)
                                    return;

                                // Latitude and longitude come from the point's geographic form,
                                // while the altitude comes from the point's ellipsoidal quote.
                                PointGgrModel geographicPoint = selectedPoint.getGeographicPoint();
                                //setto le impostazioni sull'origine
                                BSRSPlanimetryAppCompatActivity.this.preferences.getLocalOrigin()
                                        .setLatitude(geographicPoint.getLatitude())
                                        .setLongitude(geographicPoint.getLongitude())
                                        .setAltitude(selectedItems[0].getEllipsoidalQuote());
                                // loadOriginState runs before fillOriginFields, so the fields show
                                // the new origin and originChanged records that it
                                // changed. No save is made here; rewriting the fields fires their
                                // text watchers, which store the values and save.
                                BSRSPlanimetryAppCompatActivity.this.loadOriginState();
                                BSRSPlanimetryAppCompatActivity.this.fillOriginFields();
                                BSRSPlanimetryAppCompatActivity.this.getView().requestLayout();
                            }
                        });
                        pointsDialog.show();
                    }
                });

        //eventi sulle textbox
        this.bindOriginText(this.originLatitudeXText, OriginField.LOCAL__ORIGIN__LATITUDE__D);
        this.bindOriginText(this.originLatitudeYText, OriginField.LOCAL__ORIGIN__LATITUDE__M);
        this.bindOriginText(this.originLatitudeZText, OriginField.LOCAL__ORIGIN__LATITUDE__S);
        this.bindOriginText(this.originLongitudeXText, OriginField.LOCAL__ORIGIN__LONGITUDE__D);
        this.bindOriginText(this.originLongitudeYText, OriginField.LOCAL__ORIGIN__LONGITUDE__M);
        this.bindOriginText(this.originLongitudeZText, OriginField.LOCAL__ORIGIN__LONGITUDE__S);
        this.bindOriginText(this.originAltitudeText, OriginField.LOCAL__ORIGIN__ALTITUDE);

        //aggiorno la visualizzazione
        this.updateMessageView();
    }

    /**
     * Copies the current preferences into the fields that updateMessageView compares against; the
     * system, altitude type and fuse are copied only on the first call. Before overwriting them,
     * it sets originChanged if the origin differs from the previous copy, and keeps it
     * set. On the first call from onCreate there is no previous copy, so the
     * flag is false. It must run before the origin fields are filled, because fillOriginText reads
     * originLatitude, originLongitude and localOrigin.
     */
    public final void loadOriginState() {
        //recupero l'origine attualmente impostata
        PointGgrModel preferenceOrigin = this.preferences.getLocalOrigin();
        // localOrigin is null only before the first call, which is how the first load is detected.
        boolean firstLoad = this.localOrigin == null;

        //verifico se l'origine attualmente utilizzata è uguale a quella attualmente impostata
        boolean needToRecalculateBLPoints = this.localOrigin != null && this.localOrigin.getAltitude() != preferenceOrigin.getAltitude();
        // The checks stop at the first difference found: altitude first, then latitude, then
        // longitude, with each angle compared in radians. For example, a snapshot latitude of
        // 45°30'0" against a stored 45°0'0" sets the flag.
        if(!needToRecalculateBLPoints && this.originLatitude != null)
            needToRecalculateBLPoints = this.originLatitude.toRAngle().getRadians() != preferenceOrigin.getLatitude().toRAngle().getRadians();
        if(!needToRecalculateBLPoints && this.originLongitude != null)
            needToRecalculateBLPoints = this.originLongitude.toRAngle().getRadians() != preferenceOrigin.getLongitude().toRAngle().getRadians();
        this.originChanged = this.originChanged || needToRecalculateBLPoints;

        //imposto i nuovi valori per l'origine attuale
        if(firstLoad)
            this.cartesianSystem = this.preferences.getCartesianRefenceSystem();
        if(firstLoad)
            this.localAltitudeType = this.preferences.getLocalAltitudeType();
        this.localOrigin = this.preferences.getLocalOrigin().toPointGgrModel();
        this.originLatitude = this.localOrigin.getLatitude().toDMSAngle();
        this.originLongitude = this.localOrigin.getLongitude().toDMSAngle();
        if(firstLoad)
            this.utmFuse = this.preferences.getUTMFuse();
    }

    /**
     * Fills one origin field from the snapshot, then attaches a watcher that validates the text,
     * writes it into the preferences origin, refreshes the recalculation flag and saves, plus a
     * focus listener for empty fields. Returns false and binds nothing for a null control or
     * UNKNOWN.
     */
    public final boolean bindOriginText(final EditText control, final OriginField field) {
        if(control == null || field == OriginField.UNKNOWN)
            return false;

        //imposto il testo per il campo
        this.fillOriginText(control, field);

        // The watcher is attached after the initial fill, so that fill neither writes nor saves;
        // any later setText does, including those from fillOriginFields and the clamping below.
        control.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s == null)
                    return;
                String value = s.toString();
                // Empty text is ignored, so clearing a field stores nothing until the focus
                // listener writes 0.
                if(StringUtils.isNullOrEmpty(value))
                    return;

                // Both parses are kept because degrees and minutes use the integer while seconds
                // and altitude use the double.
                Integer iValue = IntegerUtils.parse(value);
                Double dValue = DoubleUtils.parse(value);
                // Text that neither parser accepts is ignored and leaves the stored origin as it
                // was.
                if(dValue == null && iValue == null)
                    return;

                // The edit goes to a copy of the stored origin, so the loadOriginState copy stays
                // the baseline that updateMessageView compares against.
                final DMSAngleModel editedLatitude = BSRSPlanimetryAppCompatActivity.this.preferences.getLocalOrigin().getLatitude().toDMSAngle();
                final DMSAngleModel editedLongitude = BSRSPlanimetryAppCompatActivity.this.preferences.getLocalOrigin().getLongitude().toDMSAngle();

                switch(field) {
                    case LOCAL__ORIGIN__LATITUDE__D:
                    case LOCAL__ORIGIN__LONGITUDE__D: {
                        // Latitude degrees are kept within -90..90 and longitude degrees within
                        // -360..360; a value inside the range goes into the edited copy.
                        int limit = field == OriginField.LOCAL__ORIGIN__LATITUDE__D ? 90 : 360;
                        // A degree entry that the integer parser rejects is ignored, even if it
                        // parses as a double.
                        if(iValue == null)
                            return;
                        else if(iValue < -limit) {
                            // Replacing the text re-enters afterTextChanged with the clamped
                            // value, which is then stored. Returning here keeps the out-of-range
                            // value from being stored. For example, a longitude of 400 becomes 360
                            // and 360 is applied, while a latitude of -100 becomes -90.
                            control.setText(String.valueOf(-limit));
                            return;
                        }
                        else if(iValue > limit) {
                            control.setText(String.valueOf(limit));
                            return;
                        }

                        switch(field) {
                            case LOCAL__ORIGIN__LATITUDE__D:
                                editedLatitude.setDegrees(iValue);
                                break;
                            case LOCAL__ORIGIN__LONGITUDE__D:
                                editedLongitude.setDegrees(iValue);
                                break;
                        }
                        break;
                    }

                    case LOCAL__ORIGIN__LATITUDE__M:
                    case LOCAL__ORIGIN__LONGITUDE__M: {
                        // Minutes are held to 0..60 the same way: 75 is replaced by "60", which
                        // re-enters the watcher and stores 60, and -5 becomes "0".
                        if(iValue == null)
                            return;
                        else if(iValue < 0) {
                            control.setText("0");
                            return;
                        }
                        else if(iValue > 60) {
                            control.setText("60");
                            return;
                        }

                        switch(field) {
                            case LOCAL__ORIGIN__LATITUDE__M:
                                editedLatitude.setMinutes(iValue);
                                break;
                            case LOCAL__ORIGIN__LONGITUDE__M:
                                editedLongitude.setMinutes(iValue);
                                break;
                        }
                        break;
                    }

                    // Seconds take the double value and are stored without a range check or any
                    // rewrite of the text.
                    case LOCAL__ORIGIN__LATITUDE__S: {
                        editedLatitude.setSeconds(dValue);
                        break;
                    }
                    case LOCAL__ORIGIN__LONGITUDE__S: {
                        editedLongitude.setSeconds(dValue);
                        break;
                    }
                    // The altitude is set directly on the preferences origin; the angles written
                    // back below are unchanged copies in this case, so only the altitude moves.
                    case LOCAL__ORIGIN__ALTITUDE: {
                        BSRSPlanimetryAppCompatActivity.this.preferences.getLocalOrigin().setAltitude(dValue);
                        break;
                    }
                }

                // Both angles are written back whichever field changed; the one not edited is a
                // fresh copy of its stored value, so it keeps that value.
                BSRSPlanimetryAppCompatActivity.this.preferences.getLocalOrigin()
                        .setLatitude(editedLatitude)
                        .setLongitude(editedLongitude);

                // The flag is refreshed against the updated preferences before the save.
                updateMessageView();

                BSRSPlanimetryAppCompatActivity.this.editBPreferences();
            }
        });

        // A field left empty when it loses focus gets "0", which fires the watcher and stores
        // zero; clearing latitude minutes and moving away stores 0 minutes.
        control.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    return;

                if(EditTextUtils.isEmpty(control))
                    control.setText("0");
            }
        });

        return true;
    }

    /**
     * Selects the item that matches the stored preference, then attaches a listener that writes
     * each pick into the preferences, saves and refreshes the recalculation flag. Returns false
     * for a null spinner or UNKNOWN.
     */
    public final boolean bindSpinner(Spinner spinner, final OriginField field) {
        if(spinner == null || field == OriginField.UNKNOWN)
            return false;

        switch(field) {
            case CARTESIAN_REFERENCE_SYSTEM: {
                // Position 0 is UTM and any other system shows as position 1, following the order
                // of cartesianLabels.
                spinner.setSelection(this.preferences.getCartesianRefenceSystem() == ERSPCartesian.UTM ? 0 : 1);
                break;
            }
            case UTM__FUSE: {
                // The stored fuse is the position itself, since label n is fuse n and 0 is the
                // automatic entry; a stored fuse of 32 selects the item labelled "32".
                spinner.setSelection(this.preferences.getUTMFuse());
                break;
            }
            case LOCAL__ALTITUDE_TYPE: {
                // Linear search for the stored altitude type, skipping null entries; if nothing
                // matches, index ends equal to the length and the first item is chosen.
                int index = 0;
                for(; index < this.altitudeTypes.length; index++) {
                    ERSPCLAltitudeType type = this.altitudeTypes[index];
                    if(type == null)
                        continue;

                    if(type == this.preferences.getLocalAltitudeType())
                        break;
                }

                //tipo non trovato: seleziono il primo
                if(index >= this.altitudeTypes.length)
                    index = 0;
                this.altitudeTypeSpinner.setSelection(index);
                break;
            }
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch(field) {
                    case CARTESIAN_REFERENCE_SYSTEM: {
                        // Position 0 maps to UTM and every other position to LOCAL.
                        BSRSPlanimetryAppCompatActivity.this.preferences.setCartesianReferenceSystem(
                                position < 1 ? ERSPCartesian.UTM : ERSPCartesian.LOCAL);
                        break;
                    }
                    case UTM__FUSE: {
                        // The position becomes the fuse unchanged, so the automatic entry stores
                        // 0.
                        BSRSPlanimetryAppCompatActivity.this.preferences.setUTMFuse(
                                ShortUtils.parseToNotNullable(position));
                        break;
                    }
                    case LOCAL__ALTITUDE_TYPE: {
                        // A position outside altitudeTypes returns before anything is saved or
                        // refreshed.
                        if(!ArrayUtils.isValidIndex(BSRSPlanimetryAppCompatActivity.this.altitudeTypes, position))
                            return;

                        BSRSPlanimetryAppCompatActivity.this.preferences.setLocalAltitudeType(BSRSPlanimetryAppCompatActivity.this.altitudeTypes[position]);
                        break;
                    }
                }

                // Saves first, then recomputes the flag and labels from the saved preferences.
                BSRSPlanimetryAppCompatActivity.this.editBPreferences();
                updateMessageView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return true;
    }

    /**
     * Shows either the UTM grid or the local grid to match the stored system, works out whether
     * the book's points need recalculating, and refreshes the labels. It reads the views and the
     * snapshot, so it can only run after onCreate has bound both.
     */
    private void updateMessageView() {
        if(this.preferences.getCartesianRefenceSystem() == ERSPCartesian.UTM) {
            this.utmLayout.setVisibility(View.VISIBLE);
            this.localLayout.setVisibility(View.GONE);
        } else {
            this.utmLayout.setVisibility(View.GONE);
            this.localLayout.setVisibility(View.VISIBLE);
        }

        PointGgrModel preferenceOrigin = this.preferences.getLocalOrigin();
        // Any difference between the snapshot and the current preferences counts. With a snapshot
        // fuse of 32, choosing 33 sets the flag, and choosing 32 again clears it, provided nothing
        // else differs and originChanged is false.
        boolean needToRecalculateBLPoints = BSRSPlanimetryAppCompatActivity.this.utmFuse != this.preferences.getUTMFuse() ||
                BSRSPlanimetryAppCompatActivity.this.localAltitudeType != this.preferences.getLocalAltitudeType() ||
                BSRSPlanimetryAppCompatActivity.this.cartesianSystem != this.preferences.getCartesianRefenceSystem() ||
                BSRSPlanimetryAppCompatActivity.this.localOrigin.getAltitude() != preferenceOrigin.getAltitude() ||
                BSRSPlanimetryAppCompatActivity.this.originLatitude.toRAngle().getRadians() != preferenceOrigin.getLatitude().toRAngle().getRadians() ||
                BSRSPlanimetryAppCompatActivity.this.originLongitude.toRAngle().getRadians() != preferenceOrigin.getLongitude().toRAngle().getRadians();

        // originChanged keeps the flag set after the point dialog replaces the origin, because
        // that path takes a new snapshot and so leaves no difference to find above.
        if(!needToRecalculateBLPoints)
            needToRecalculateBLPoints = this.originChanged;
        this.setNeedToRecalculateBLPoints(needToRecalculateBLPoints);

        this.refreshLabels();
    }

    /**
     * Reads the snapshot fields originLatitude, originLongitude and localOrigin rather than the
     * preferences. Once the field's watcher is attached, each call also stores and saves the value
     * shown.
     */
    public final void fillOriginText(EditText control, final OriginField field) {
        if(control == null || field == OriginField.UNKNOWN)
            return;

        switch(field) {
            case LOCAL__ORIGIN__LATITUDE__D: {
                control.setText(StringUtils.format(this.originLatitude.getDegrees()));
                break;
            }
            case LOCAL__ORIGIN__LONGITUDE__D: {
                control.setText(StringUtils.format(this.originLongitude.getDegrees()));
                break;
            }
            case LOCAL__ORIGIN__LATITUDE__M: {
                control.setText(StringUtils.format(this.originLatitude.getMinutes()));
                break;
            }
            case LOCAL__ORIGIN__LONGITUDE__M: {
                control.setText(StringUtils.format(this.originLongitude.getMinutes()));
                break;
            }
            case LOCAL__ORIGIN__LATITUDE__S: {
                control.setText(StringUtils.format(this.originLatitude.getSeconds()));
                break;
            }
            case LOCAL__ORIGIN__LONGITUDE__S: {
                control.setText(StringUtils.format(this.originLongitude.getSeconds()));
                break;
            }
            case LOCAL__ORIGIN__ALTITUDE: {
                control.setText(StringUtils.format(this.localOrigin.getAltitude()));
                break;
            }
        }
    }

    /**
     * Rewrites all seven origin fields in a fixed order. Each write passes through that field's
     * watcher, which rebuilds the angles from the preferences, so writing one part never resets
     * the others.
     */
    public final void fillOriginFields() {
        this.fillOriginText(this.originLatitudeXText, OriginField.LOCAL__ORIGIN__LATITUDE__D);
        this.fillOriginText(this.originLatitudeYText, OriginField.LOCAL__ORIGIN__LATITUDE__M);
        this.fillOriginText(this.originLatitudeZText, OriginField.LOCAL__ORIGIN__LATITUDE__S);
        this.fillOriginText(this.originLongitudeXText, OriginField.LOCAL__ORIGIN__LONGITUDE__D);
        this.fillOriginText(this.originLongitudeYText, OriginField.LOCAL__ORIGIN__LONGITUDE__M);
        this.fillOriginText(this.originLongitudeZText, OriginField.LOCAL__ORIGIN__LONGITUDE__S);
        this.fillOriginText(this.originAltitudeText, OriginField.LOCAL__ORIGIN__ALTITUDE);
    }

    /**
     * A background refresh only re-applies the label texts; fields, spinners and the flag are left
     * as they are.
     */
    @Override
    public void onBackgroundRefresh() {
        this.refreshLabels();
    }

    public final void refreshLabels() {
        // The label updates are handed to ThreadController.runOnForeground, so the same method
        // serves both onBackgroundRefresh and updateMessageView.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                // Each label is set again from its Application.String entry, so a change in those
                // strings appears on the next refresh.
                BSRSPlanimetryAppCompatActivity.this.generalBaseLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_BASE_SETTING);
                BSRSPlanimetryAppCompatActivity.this.planimetryLabel20.setText(Application.String.app_compat_activity__book__settings__reference_system__planimetry__content__tv_20);
                BSRSPlanimetryAppCompatActivity.this.planimetryLabel19.setText(Application.String.app_compat_activity__book__settings__reference_system__planimetry__content__tv_19);
                BSRSPlanimetryAppCompatActivity.this.planimetryLabel18.setText(Application.String.app_compat_activity__book__settings__reference_system__planimetry__content__tv_18);
                BSRSPlanimetryAppCompatActivity.this.planimetryLabel15.setText(Application.String.app_compat_activity__book__settings__reference_system__planimetry__content__tv_15);
                BSRSPlanimetryAppCompatActivity.this.planimetryLabel14.setText(Application.String.app_compat_activity__book__settings__reference_system__planimetry__content__tv_14);
                BSRSPlanimetryAppCompatActivity.this.planimetryLabel13.setText(Application.String.app_compat_activity__book__settings__reference_system__planimetry__content__tv_13);
                BSRSPlanimetryAppCompatActivity.this.manualInfoLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__BOX_MANUAL_INFORMATION);
                BSRSPlanimetryAppCompatActivity.this.cartesianReferenceLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM);
                BSRSPlanimetryAppCompatActivity.this.cartesianReferenceSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__CARTISIAN_REFERENCE_SYSTEM_SUB);
                BSRSPlanimetryAppCompatActivity.this.cartesianUtmLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__GENERAL_CARTISIAN_UTM);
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
                BSRSPlanimetryAppCompatActivity.this.typeQuoteLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__TYPE_QUOTE);
                BSRSPlanimetryAppCompatActivity.this.typeQuoteSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_PLANIMETRY__TYPE_QUOTE_SUB);
            }
        });
    }
}
