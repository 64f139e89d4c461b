/*
 * Builds and drives a map settings dialog with two collapsible sections: a base map type with a
 * day or night mode for the normal type, and a set of cadastre overlays, each with its own opacity
 * slider under a second tab. The constructor copies the incoming state into a type, a style, a set
 * of details and a map of cadastre models keyed by overlay type. It then looks up every view,
 * binds the seek bars and the option clicks, and opens the requested section. Clicks change that
 * state, call the matching refresh method to restyle the options, and then report the new state
 * through the optional events. invalidate re-derives all highlighting from the state after layout,
 * and invalidateString fills in every text.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.Views.ViewUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Root.Enums.Maps.Cadastre.EMCDetailType;
import it.quatalia.tpad.Modules.Root.Enums.Maps.EMDetail;
import it.quatalia.tpad.Modules.Root.Enums.Maps.EMStyle;
import it.quatalia.tpad.Modules.Root.Enums.Maps.EMType;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Maps.Cadastre.Details.MCDetailModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * All setup happens in the constructor, so the event setters can only be called once it has
 * returned. Any event fired during construction finds its field still null and is skipped.
 */
public class MConfigurationDialog extends ADialog {

    /**
     * Optional callbacks that are set through the chained setters below, with null meaning nothing
     * is dispatched. typeChangedEvent fires after every bound option click, not just after type
     * clicks, while containerSelectedEvent fires on each section header click.
     */
    public AEventTModel<EMType> typeChangedEvent;
    public AEventTModel<Integer> containerSelectedEvent;
    public AEventTModel<EMDetail[]> detailsChangedEvent;
    public AEventTModel<MCDetailModel[]> cadastreDetailsChangedEvent;
    public AEventTModel<EMStyle> styleChangedEvent;

    /**
     * Only checked for null by the constructor and then stored; nothing else in this class reads
     * it.
     */
    public BRSPlanimetryPreferencesModel planimetryPreferences;


    public TextView typeTitleLabel;
    /**
     * Index 0 is the map type section and index 1 is the cadastre section. containerLayouts and
     * symbolLabels are parallel arrays, so the header at index i opens containerLayouts[i] and
     * turns symbolLabels[i] into "-".
     */
    public GridLayout[] typeContainers;
    public GridLayout[] containerLayouts;
    public TextView[] symbolLabels;
    public TextView symbolLabelA;
    public TextView symbolLabelB;
    public GridLayout symbolLayoutA;
    public GridLayout symbolLayoutB;
    public GridLayout typeStylesLayout;
    public TextView trustDotsLabel;
    public TextView modeLabel;
    public GridLayout timeSwitchContainer;
    public GridLayout dayLayout;
    public GridLayout dayOuterLayout;
    public GridLayout nightLayout;
    public GridLayout nightOuterLayout;
    public TextView dayLabel;
    public TextView nightLabel;
    public GridLayout normalLayout;
    public GridLayout normalOuterLayout;
    public GridLayout satelliteLayout;
    public GridLayout satelliteOuterLayout;
    public GridLayout trafficLayout;
    public GridLayout buildings3dLayout;
    public GridLayout terrainLayout;
    public GridLayout terrainOuterLayout;
    public TextView normalLabel;
    public TextView satelliteLabel;
    public TextView terrainLabel;

    public GridLayout provincesLayout;
    public GridLayout provincesOuterLayout;
    public TextView provincesLabel;
    public GridLayout sheetsLayout;
    public GridLayout sheetsOuterLayout;
    public TextView sheetsLabel;
    public GridLayout streetsLayout;
    public GridLayout streetsOuterLayout;
    public TextView streetsLabel;
    public GridLayout watersLayout;
    public GridLayout watersOuterLayout;
    public TextView watersLabel;
    public GridLayout particlesLayout;
    public GridLayout particlesOuterLayout;
    public TextView particlesLabel;
    public GridLayout buildingsLayout;
    public GridLayout buildingsOuterLayout;
    public TextView buildingsLabel;
    public GridLayout dressesLayout;
    public GridLayout dressesOuterLayout;
    public TextView dressesLabel;
    public GridLayout trustPointsLayout;
    public GridLayout trustPointsOuterLayout;
    public TextView trustPointsLabel;

    public TextView provincesAlphaLabel;
    public TextView sheetsAlphaLabel;
    public TextView streetsAlphaLabel;
    public TextView watersAlphaLabel;
    public TextView particlesAlphaLabel;
    public TextView buildingsAlphaLabel;
    public TextView dressesAlphaLabel;
    public TextView trustPointAlphaLabel;

    public IndicatorSeekBar provincesAlphaBar;
    public IndicatorSeekBar sheetsAlphaBar;
    public IndicatorSeekBar streetsAlphaBar;
    public IndicatorSeekBar watersAlphaBar;
    public IndicatorSeekBar particlesAlphaBar;
    public IndicatorSeekBar buildingsAlphaBar;
    public IndicatorSeekBar dressesAlphaBar;
    public IndicatorSeekBar trustPointAlphaBar;
    public TextView alphaInfoLabel;

    /**
     * The details grid and the alpha scroll view fill the same tab area, and the tab listener
     * shows one of them and makes the other INVISIBLE.
     */
    public GridLayout detailsContainer;
    public ScrollView alphaScrollView;
    public GridLayout provincesAlphaLayout;
    public GridLayout sheetsAlphaLayout;
    public GridLayout streetsAlphaLayout;
    public GridLayout watersAlphaLayout;
    public GridLayout particlesAlphaLayout;
    public GridLayout buildingsAlphaLayout;
    public GridLayout dressesAlphaLayout;
    public GridLayout trustPointAlphaLayout;

    public TextView normalTypeLabel;
    public TextView satelliteTypeLabel;
    public TextView terrainTypeLabel;
    public TextView cadastreTypeLabel;
    public TextView provincesTypeLabel;
    public TextView papersTypeLabel;
    public TextView streetTypeLabel;
    public TextView waterTypeLabel;
    public TextView particlesTypeLabel;
    public TextView manufacturedTypeLabel;
    public TextView dressesTypeLabel;

    /**
     * Holding a key means that cadastre overlay is enabled, and the model it maps to carries that
     * overlay's opacity from 0 to 1. Clicks add or remove keys, and the seek bars edit the alpha
     * of existing models in place.
     */
    public HashMap<EMCDetailType, MCDetailModel> cadastreModels;
    /**
     * Enabled extra map details. A set, so duplicate values passed to the constructor collapse
     * into one entry.
     */
    public HashSet<EMDetail> details;

    /**
     * Holds NONE after the active type is clicked again. It never keeps INVISIBLE, because the
     * click handler turns that reported value back into NONE before storing it.
     */
    public EMType currentType;
    /**
     * Never left UNKNOWN after construction: the constructor swaps UNKNOWN for DAY, and clicks
     * only set DAY or NIGHT.
     */
    public EMStyle currentStyle;
    public float initialAlpha = 0.f;

    public TabLayout tabLayout;
    public TabLayout.Tab detailsTab;
    public TabLayout.Tab transparentTab;

    /**
     * One value per clickable option or opacity bar. bindOptionClick, bindAlphaSeekBar,
     * getAlphaBar and setAlphaLabel switch on it to reach the matching type, style, detail,
     * overlay type, seek bar or label.
     */
    public static enum ConfigItem {
        UNKNOWN,
        TYPE__NORMAL,
        TYPE__SATELLITE,
        TYPE__TERRAIN,
        DETAIL__TRAFFIC,
        DETAIL__3D_BUILDINGS,
        STYLE__DAY,
        STYLE__NIGHT,
        CADASTRE__PROVINCES,
        CADASTRE__SHEETS,
        CADASTRE__STREETS,
        CADASTRE__WATERS,
        CADASTRE__PARTICLES,
        CADASTRE__BUILDINGS,
        CADASTRE__DRESSES,
        CADASTRE__TRUST_POINTS;
    }

    /**
     * Chooses which refresh and event path a click takes. DETAIL and UNKNOWN have no branch of
     * their own, so those clicks only reach the final type dispatch.
     */
    public static enum ChangeKind {
        UNKNOWN,
        TYPE,
        TYPE__STYLE,
        DETAIL,
        CADASTRE;
    }


    /**
     * Every argument may be null; null lists and a null type or style fall back to empty
     * collections or defaults. selectedContainerIndex picks the section that opens first and must
     * land on 0 or 1, because typeContainers has two entries.
     */
    public MConfigurationDialog(@Nullable BRSPlanimetryPreferencesModel planimetryPreferences,
                                @Nullable EMType type,
                                @Nullable EMStyle style,
                                @Nullable EMDetail[] details,
                                @Nullable MCDetailModel[] cadastreDetails,
                                @Nullable Integer selectedContainerIndex,
                                @Nullable Float alpha) {

        super(R.layout.dialog__maps__configuration);
        // Without preferences the dialog is dismissed and the constructor returns before any view
        // is looked up or any listener is bound, so the fields stay unset.
        if (planimetryPreferences == null) {
            dismiss();
            return;
        }
        this.planimetryPreferences = planimetryPreferences;
        this.initialAlpha = FloatUtils.parseToNotNullable(alpha);

        setTitle(Application.String.MCONFIGURATION__TITLE_MAP);
        setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        setSubTitle(null);


        // Both chevron images get the same grey filter before any view is bound.
        DrawableUtils.setColorFilter(Application.Image.ARROW__DOWN__CHEVRON__000000,
                Application.Color.GREY__DARK__3);
        DrawableUtils.setColorFilter(Application.Image.ARROW__UP__CHEVRON__000000,
                Application.Color.GREY__DARK__3);

        this.details = new HashSet<>();
        this.cadastreModels = new HashMap<>();
        // A null details array leaves the set empty, so no detail counts as enabled.
        if (details != null) {
            this.details.addAll(Arrays.asList(details));
        }

        if (cadastreDetails != null) {
            // Null entries are skipped. Two models of the same type keep only the later one,
            // because put overwrites the key; for example, two PROVINCES models at alphas 0.3 and
            // 0.6 leave just the 0.6 one.
            for (int i = 0; i < cadastreDetails.length; i++) {
                MCDetailModel det = cadastreDetails[i];
                if (det == null) {
                    continue;
                }
                cadastreModels.put(det.getType(), cadastreDetails[i]);
            }
        }

        // UNKNOWN stands for "no type given". It stays UNKNOWN until a click or the cadastre rule
        // in the click handler replaces it.
        currentType = type == null
                ? EMType.UNKNOWN
                : type;


        currentStyle = style == null
                ? EMStyle.UNKNOWN
                : style;

        // A missing style defaults to DAY, so the mode row always has one highlighted option.
        if (currentStyle == EMStyle.UNKNOWN) {
            currentStyle = EMStyle.DAY;
        }

        // Both arrays must list their two entries in the same order, since the header click
        // handler indexes them with the same containerIndex.
        typeContainers = new GridLayout[]{
                findViewById(R.id.x_glTypes),
                findViewById(R.id.x_glCadastre)
        };
        containerLayouts = new GridLayout[]{
                findViewById(R.id.x_glTContainer),
                findViewById(R.id.x_glCContainer),
        };
        symbolLabels = new TextView[]{
                findViewById(R.id.x_tvTSymbol),
                findViewById(R.id.x_tvCSymbol),
        };

        typeStylesLayout = findViewById(R.id.x_glTStyles);
        trustDotsLabel = findViewById(R.id.x_DIALOG_MAPS_CONFIGURATION__TYPE_TRUST_DOTS);

        modeLabel = findViewById(R.id.DIALOG_MAPS_CONFIGURATION__MODE);
        timeSwitchContainer = findViewById(R.id.x_glTSContainer);

        dayLabel = findViewById(R.id.x_tvTSCDay);
        nightLabel = findViewById(R.id.x_tvTSCNight);

        dayLayout = findViewById(R.id.x_glTSCDay);
        dayOuterLayout = findViewById(R.id.x_glTSCDayOuter);
        nightLayout = findViewById(R.id.x_glTSCNight);
        nightOuterLayout = findViewById(R.id.x_glTSCNightOuter);

        normalLayout = findViewById(R.id.x_glTCNormal);
        satelliteLayout = findViewById(R.id.x_glTCSatellite);
        terrainLayout = findViewById(R.id.x_glTCTerrain);
        normalOuterLayout = findViewById(R.id.x_glTCNormalOuter);
        satelliteOuterLayout = findViewById(R.id.x_glTCSatelliteOuter);
        terrainOuterLayout = findViewById(R.id.x_glTCTerrainOuter);

        normalLabel = findViewById(R.id.x_tvTCNormal);
        satelliteLabel = findViewById(R.id.x_tvTCSatellite);
        terrainLabel = findViewById(R.id.x_tvTCTerrain);

        provincesLayout = findViewById(R.id.x_glCCProvinces);
        provincesOuterLayout = findViewById(R.id.x_glCCProvincesOuter);
        provincesLabel = findViewById(R.id.x_tvCCProvinces);

        sheetsLayout = findViewById(R.id.x_glCCSheets);
        sheetsOuterLayout = findViewById(R.id.x_glCCSheetsOuter);
        sheetsLabel = findViewById(R.id.x_tvCCSheets);

        streetsLayout = findViewById(R.id.x_glCCStreets);
        streetsOuterLayout = findViewById(R.id.x_glCCStreetsOuter);
        streetsLabel = findViewById(R.id.x_tvCCStreets);

        watersLayout = findViewById(R.id.x_glCCWaters);
        watersOuterLayout = findViewById(R.id.x_glCCWatersOuter);
        watersLabel = findViewById(R.id.x_tvCCWaters);

        particlesLayout = findViewById(R.id.x_glCCParticles);
        particlesOuterLayout = findViewById(R.id.x_glCCParticlesOuter);
        particlesLabel = findViewById(R.id.x_tvCCParticles);

        buildingsLayout = findViewById(R.id.x_glCCBuildings);
        buildingsOuterLayout = findViewById(R.id.x_glCCBuildingsOuter);
        buildingsLabel = findViewById(R.id.x_tvCCBuildings);

        dressesLayout = findViewById(R.id.x_glCCDresses);
        dressesOuterLayout = findViewById(R.id.x_glCCDressesOuter);
        dressesLabel = findViewById(R.id.x_tvCCDresses);

        trustPointsLayout = findViewById(R.id.x_glCCTrustPoints);
        trustPointsOuterLayout = findViewById(R.id.x_glCCTrustPointsOuter);
        trustPointsLabel = findViewById(R.id.x_tvCCTrustPoints);

        provincesAlphaLabel = findViewById(R.id.x_tvCCProvincesAlpha);
        sheetsAlphaLabel = findViewById(R.id.x_tvCCSheetsAlpha);
        streetsAlphaLabel = findViewById(R.id.x_tvCCStreetsAlpha);
        watersAlphaLabel = findViewById(R.id.x_tvCCWatersAlpha);
        particlesAlphaLabel = findViewById(R.id.x_tvCCParticlesAlpha);
        buildingsAlphaLabel = findViewById(R.id.x_tvCCBuildingsAlpha);
        dressesAlphaLabel = findViewById(R.id.x_tvCCDressesAlpha);
        trustPointAlphaLabel = findViewById(R.id.x_tvCCTrustPointAlpha);

        provincesAlphaBar = findViewById(R.id.x_isbCCProvincesAlpha);
        sheetsAlphaBar = findViewById(R.id.x_isbCCSheetsAlpha);
        streetsAlphaBar = findViewById(R.id.x_isbCCStreetsAlpha);
        watersAlphaBar = findViewById(R.id.x_isbCCWatersAlpha);
        particlesAlphaBar = findViewById(R.id.x_isbCCParticlesAlpha);
        buildingsAlphaBar = findViewById(R.id.x_isbCCBuildingsAlpha);
        dressesAlphaBar = findViewById(R.id.x_isbCCDressesAlpha);
        trustPointAlphaBar = findViewById(R.id.x_isbCCTrustPointAlpha);
        alphaInfoLabel = findViewById(R.id.x_tvCCLabelAlpha);

        detailsContainer = findViewById(R.id.x_glCCDetails);
        alphaScrollView = findViewById(R.id.x_svCCAlphas);
        provincesAlphaLayout = findViewById(R.id.x_glCCProvincesAlpha);
        sheetsAlphaLayout = findViewById(R.id.x_glCCSheetsAlpha);
        streetsAlphaLayout = findViewById(R.id.x_glCCStreetsAlpha);
        watersAlphaLayout = findViewById(R.id.x_glCCWatersAlpha);
        particlesAlphaLayout = findViewById(R.id.x_glCCParticlesAlpha);
        buildingsAlphaLayout = findViewById(R.id.x_glCCBuildingsAlpha);
        dressesAlphaLayout = findViewById(R.id.x_glCCDressesAlpha);
        trustPointAlphaLayout = findViewById(R.id.x_glCCTrustPointAlpha);

        // Starting state matches detailsTab, which is added first and therefore becomes the
        // selected tab. INVISIBLE rather than GONE keeps each view measured, so the details grid
        // still has a height when the alpha list is shown.
        detailsContainer.setVisibility(View.VISIBLE);
        alphaScrollView.setVisibility(View.INVISIBLE);

        // The tabs are built in code, so detailsTab and transparentTab hold the exact instances
        // that the listener compares against by reference.
        tabLayout = findViewById(R.id.x_oTabLayout);
        tabLayout.addTab(detailsTab = tabLayout.newTab().setText(Application.String.MCONFIGURATION__DETAILS));
        tabLayout.addTab(transparentTab = tabLayout.newTab().setText(Application.String.MCONFIGURATION__TRANSPARENT));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }

                // Any tab other than detailsTab, which in practice is transparentTab, shows the
                // opacity list.
                if (tab == detailsTab) {
                    detailsContainer.setVisibility(View.VISIBLE);
                    alphaScrollView.setVisibility(View.INVISIBLE);
                } else {
                    detailsContainer.setVisibility(View.INVISIBLE);
                    alphaScrollView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // These calls must come after cadastreModels is filled, because each one copies the
        // current alpha of an already enabled overlay onto its bar. An overlay enabled later gets
        // its bar set by the click handler instead.
        bindAlphaSeekBar(provincesAlphaBar,
                ConfigItem.CADASTRE__PROVINCES
        );
        bindAlphaSeekBar(sheetsAlphaBar,
                ConfigItem.CADASTRE__SHEETS
        );
        bindAlphaSeekBar(streetsAlphaBar,
                ConfigItem.CADASTRE__STREETS
        );
        bindAlphaSeekBar(watersAlphaBar,
                ConfigItem.CADASTRE__WATERS
        );
        bindAlphaSeekBar(particlesAlphaBar,
                ConfigItem.CADASTRE__PARTICLES
        );
        bindAlphaSeekBar(buildingsAlphaBar,
                ConfigItem.CADASTRE__BUILDINGS
        );
        bindAlphaSeekBar(dressesAlphaBar,
                ConfigItem.CADASTRE__DRESSES
        );
        bindAlphaSeekBar(trustPointAlphaBar,
                ConfigItem.CADASTRE__TRUST_POINTS
        );

        // Each outer layout becomes a click target mapped to one ConfigItem. A null layout is
        // skipped and its option gets no handler.
        bindOptionClick(normalOuterLayout,
                ConfigItem.TYPE__NORMAL
        );
        bindOptionClick(satelliteOuterLayout,
                ConfigItem.TYPE__SATELLITE
        );
        bindOptionClick(terrainOuterLayout,
                ConfigItem.TYPE__TERRAIN
        );

        bindOptionClick(dayOuterLayout,
                ConfigItem.STYLE__DAY
        );
        bindOptionClick(nightOuterLayout,
                ConfigItem.STYLE__NIGHT
        );

        bindOptionClick(trafficLayout,
                ConfigItem.DETAIL__TRAFFIC
        );
        bindOptionClick(buildings3dLayout,
                ConfigItem.DETAIL__3D_BUILDINGS
        );
        bindOptionClick(provincesOuterLayout,
                ConfigItem.CADASTRE__PROVINCES
        );
        bindOptionClick(sheetsOuterLayout,
                ConfigItem.CADASTRE__SHEETS
        );
        bindOptionClick(streetsOuterLayout,
                ConfigItem.CADASTRE__STREETS
        );
        bindOptionClick(watersOuterLayout,
                ConfigItem.CADASTRE__WATERS
        );
        bindOptionClick(particlesOuterLayout,
                ConfigItem.CADASTRE__PARTICLES
        );
        bindOptionClick(buildingsOuterLayout,
                ConfigItem.CADASTRE__BUILDINGS
        );
        bindOptionClick(dressesOuterLayout,
                ConfigItem.CADASTRE__DRESSES
        );
        bindOptionClick(trustPointsOuterLayout,
                ConfigItem.CADASTRE__TRUST_POINTS
        );

        // A null header is skipped and simply gets no click handler. containerIndex is copied into
        // a final local so each listener keeps its own index.
        for (int i = 0; i < typeContainers.length; i++) {
            final int containerIndex = i;
            View typeContainer = typeContainers[containerIndex];
            if (typeContainer == null) {
                continue;
            }
            typeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides both sections, shows the clicked one, and restyles the type options.
                    // It also sets the clicked header's symbol to "-" and every other symbol to
                    // "+".
                    selectContainer(
                            containerLayouts[containerIndex],
                            containerIndex,
                            symbolLabels[containerIndex]
                    );
                    // Only the cadastre section (index 1) holds the details grid whose height the
                    // opacity list must match.
                    if (containerIndex == 1) {
                        // Match the alpha list height to the details grid once it has been laid out
                        detailsContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                alphaScrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The list takes the grid's height plus its vertical
                                        // margins; for example, a 400 px grid with 8 px top and
                                        // bottom margins gives 416 px. The cast requires the
                                        // grid's layout params to be margin params.
                                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) detailsContainer.getLayoutParams();
                                        ViewGroup.LayoutParams alphaScrollViewLP = alphaScrollView.getLayoutParams();
                                        alphaScrollViewLP.height = detailsContainer.getHeight() + lp.bottomMargin + lp.topMargin;
                                        alphaScrollView.setLayoutParams(alphaScrollViewLP);
                                        alphaScrollView.requestLayout();
                                    }
                                });
                            }
                        });
                    }
                    // Copying the field into a local means a listener removed between the check
                    // and the call cannot cause a null dispatch.
                    AEventTModel<Integer> listener = containerSelectedEvent;
                    if (listener != null) {
                        listener.dispatch(containerIndex);
                    }

                }
            });
        }

        // Opens the requested section through its own click handler, so the container, symbols and
        // type styling end up exactly as a user click would leave them. containerSelectedEvent is
        // still null here, so nothing is dispatched.
        this.typeContainers[IntegerUtils.parseToNotNullable(selectedContainerIndex)].performClick();
        // Queues a full restyle for after layout, then sets the texts right away. The queued
        // refresh runs later, so it overrides the generic info text that invalidateString writes.
        invalidate();
        invalidateString();
    }

    /**
     * Paints an option as unselected: a white background tint on the outer layout and a regular
     * font. It returns false and changes nothing if either view is null.
     */
    public final boolean styleInactive(@Nullable GridLayout outerLayout, @Nullable TextView textView) {
        if (outerLayout == null || textView == null) {
            return false;
        }

        // The result of isSiMaFlavor only changes the text colour of the unselected option.
        if (isSiMaFlavor()) {
            ViewUtils.setBackgroundTintColor(outerLayout, Application.Color.WHITE);
            textView.setTextColor(Application.Color.OXFORD_BLUE);
            textView.setTypeface(Application.Font.ARTIFAKT_ELEMENT_REGULAR);
        } else {
            ViewUtils.setBackgroundTintColor(outerLayout, Application.Color.WHITE);
            textView.setTextColor(Application.Color.GREY__DARK__3);
            textView.setTypeface(Application.Font.ARTIFAKT_ELEMENT_REGULAR);
        }

        return true;
    }

    /**
     * Paints an option as selected: the background and the text share one colour, drawn in bold.
     * It returns false when either view is null.
     */
    public final boolean styleActive(@Nullable GridLayout outerLayout, @Nullable TextView textView) {
        if (outerLayout == null || textView == null) {
            return false;
        }

        // The flavour check chooses between the blue-green and the dark green accent.
        if (isSiMaFlavor()) {
            ViewUtils.setBackgroundTintColor(outerLayout, Application.Color.BLUE_GREEN);
            textView.setTextColor(Application.Color.BLUE_GREEN);
            textView.setTypeface(Application.Font.ARTIFAKT_ELEMENT_BOLD);
        } else {
            ViewUtils.setBackgroundTintColor(outerLayout, Application.Color.GREEN__DARK__0);
            textView.setTextColor(Application.Color.GREEN__DARK__0);
            textView.setTypeface(Application.Font.ARTIFAKT_ELEMENT_BOLD);
        }

        return true;
    }

    /**
     * Clears all three type options, so refreshTypeState can then highlight at most one.
     */
    public final void resetTypeStyles() {
        styleInactive(normalLayout, normalLabel);
        styleInactive(satelliteLayout, satelliteLabel);
        styleInactive(terrainLayout, terrainLabel);
    }

    /**
     * Clears both mode options before refreshModeState highlights the current style.
     */
    public final void resetModeStyles() {
        styleInactive(dayLayout, dayLabel);
        styleInactive(nightLayout, nightLabel);
    }

    /**
     * Clears every overlay option before refreshCadastreState re-highlights the enabled ones.
     */
    public final void resetCadastreStyles() {
        styleInactive(provincesLayout, provincesLabel);
        styleInactive(sheetsLayout, sheetsLabel);
        styleInactive(streetsLayout, streetsLabel);
        styleInactive(watersLayout, watersLabel);
        styleInactive(particlesLayout, particlesLabel);
        styleInactive(buildingsLayout, buildingsLabel);
        styleInactive(dressesLayout, dressesLabel);
        styleInactive(trustPointsLayout, trustPointsLabel);
    }

    /**
     * These two layouts are never looked up in this class, so their pairs reach styleInactive with
     * null values and it returns false without changing anything.
     */
    public final void resetOptionalStyles() {
        styleInactive(symbolLayoutA, symbolLabelA);
        styleInactive(symbolLayoutB, symbolLabelB);
    }

    /**
     * Hides every opacity row. refreshCadastreState then shows again only the rows whose overlay
     * is enabled, so each visible row always has a matching model.
     */
    public final void hideAlphaLayouts() {
        provincesAlphaLayout.setVisibility(View.GONE);
        sheetsAlphaLayout.setVisibility(View.GONE);
        streetsAlphaLayout.setVisibility(View.GONE);
        watersAlphaLayout.setVisibility(View.GONE);
        particlesAlphaLayout.setVisibility(View.GONE);
        buildingsAlphaLayout.setVisibility(View.GONE);
        dressesAlphaLayout.setVisibility(View.GONE);
        trustPointAlphaLayout.setVisibility(View.GONE);
    }

    /**
     * Highlights the option for NORMAL, SATELLITE or TERRAIN. NONE, UNKNOWN and INVISIBLE leave
     * all three unselected.
     */
    public final void refreshTypeState() {
        resetTypeStyles();
        if (currentType == EMType.NORMAL) {
            styleActive(normalLayout, normalLabel);
        } else if (currentType == EMType.SATELLITE) {
            styleActive(satelliteLayout, satelliteLabel);
        } else if (currentType == EMType.TERRAIN) {
            styleActive(terrainLayout, terrainLabel);
        }

        // isShown is true only when the view and all of its ancestors are visible, so the style
        // and day/night rows appear only when NORMAL is active and the type section is open. While
        // the cadastre section is open, they stay hidden.
        if (currentType == EMType.NORMAL && normalLayout.isShown()) {
            typeStylesLayout.setVisibility(View.VISIBLE);
            timeSwitchContainer.setVisibility(View.VISIBLE);
        } else {
            typeStylesLayout.setVisibility(View.GONE);
            timeSwitchContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights DAY or NIGHT. Since the constructor never leaves the style UNKNOWN, one of the
     * two is always marked.
     */
    public final void refreshModeState() {
        resetModeStyles();
        if (currentStyle == EMStyle.DAY) {
            styleActive(dayLayout, dayLabel);
        } else if (currentStyle == EMStyle.NIGHT) {
            styleActive(nightLayout, nightLabel);
        }
    }

    /**
     * Rebuilds the cadastre highlighting from cadastreModels: each key that is present marks its
     * option and reveals its opacity row.
     */
    public final void refreshCadastreState() {
        resetCadastreStyles();
        hideAlphaLayouts();

        if (cadastreModels.containsKey(EMCDetailType.PROVINCES)) {
            styleActive(provincesLayout, provincesLabel);
            provincesAlphaLayout.setVisibility(View.VISIBLE);
        }
        if (cadastreModels.containsKey(EMCDetailType.SHEETS)) {
            styleActive(sheetsLayout, sheetsLabel);
            sheetsAlphaLayout.setVisibility(View.VISIBLE);
        }
        if (cadastreModels.containsKey(EMCDetailType.STREETS)) {
            styleActive(streetsLayout, streetsLabel);
            streetsAlphaLayout.setVisibility(View.VISIBLE);
        }
        if (cadastreModels.containsKey(EMCDetailType.WATERS)) {
            styleActive(watersLayout, watersLabel);
            watersAlphaLayout.setVisibility(View.VISIBLE);
        }
        if (cadastreModels.containsKey(EMCDetailType.PARTICLES)) {
            styleActive(particlesLayout, particlesLabel);
            particlesAlphaLayout.setVisibility(View.VISIBLE);
        }
        if (cadastreModels.containsKey(EMCDetailType.BUILDINGS)) {
            styleActive(buildingsLayout, buildingsLabel);
            buildingsAlphaLayout.setVisibility(View.VISIBLE);
        }
        if (cadastreModels.containsKey(EMCDetailType.DRESSES)) {
            styleActive(dressesLayout, dressesLabel);
            dressesAlphaLayout.setVisibility(View.VISIBLE);
        }
        if (cadastreModels.containsKey(EMCDetailType.TRUST_POINTS)) {
            styleActive(trustPointsLayout, trustPointsLabel);
            trustPointAlphaLayout.setVisibility(View.VISIBLE);
        }

        // With no overlay enabled, the hint under the opacity tab shows the plain information
        // text. With one or more enabled, it switches to the transparency text.
        int count = cadastreModels.size();
        alphaInfoLabel.setText(
                count < 1
                        ? Application.String.MCONFIGURATION__MESSAGE_VIEW_INFORMATION
                        : Application.String.MCONFIGURATION__MESSAGE_VIEW_INFORMATION_TRASPARENT
        );
    }

    /**
     * Writes a whole-number percent into the label for the given overlay; for example, 75 becomes
     * "75%". A null percent does nothing, and a ConfigItem that is not a cadastre value matches no
     * case.
     */
    public final void setAlphaLabel(@Nullable ConfigItem key, @Nullable Integer percent) {
        if (percent == null) {
            return;
        }
        // Plain string concatenation, so the value shows exactly as given; a progress of 0 reads
        // "0%".
        String percentString = percent + "%";
        switch (key) {
            case CADASTRE__PROVINCES:
                provincesAlphaLabel.setText(percentString);
                break;
            case CADASTRE__SHEETS:
                sheetsAlphaLabel.setText(percentString);
                break;
            case CADASTRE__STREETS:
                streetsAlphaLabel.setText(percentString);
                break;
            case CADASTRE__WATERS:
                watersAlphaLabel.setText(percentString);
                break;
            case CADASTRE__PARTICLES:
                particlesAlphaLabel.setText(percentString);
                break;
            case CADASTRE__BUILDINGS:
                buildingsAlphaLabel.setText(percentString);
                break;
            case CADASTRE__DRESSES:
                dressesAlphaLabel.setText(percentString);
                break;
            case CADASTRE__TRUST_POINTS:
                trustPointAlphaLabel.setText(percentString);
                break;
        }
    }

    /**
     * Marks an open section's header with "-", and returns false without changes for a null view.
     */
    public final boolean clearLabel(@Nullable TextView tv) {
        if (tv == null) {
            return false;
        }
        tv.setText("-");
        return true;
    }

    /**
     * Resets every section symbol to "+". selectContainer then sets the chosen one back to "-".
     */
    public final void resetSymbols() {
        for (int i = 0; i < symbolLabels.length; i++) {
            TextView tv = symbolLabels[i];
            if (tv == null) {
                continue;
            }
            tv.setText("+");
        }
    }

    /**
     * Only null-checks index; the value itself is not used to pick anything.
     */
    public final boolean showContainer(@Nullable GridLayout v, @Nullable Integer index) {
        if (v != null && index != null) {
            v.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Collapses both sections with GONE, which is what makes normalLayout.isShown false while the
     * cadastre section is open.
     */
    public final void hideContainers() {
        for (int i = 0; i < containerLayouts.length; i++) {
            View current = containerLayouts[i];
            if (current == null) {
                continue;
            }
            current.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters: the containers must be shown or hidden before refreshTypeState, because
     * that method reads normalLayout.isShown to decide whether the style rows appear.
     */
    public final void selectContainer(@Nullable GridLayout v, @Nullable Integer index, @Nullable TextView label) {
        hideContainers();
        showContainer(v, index);
        refreshTypeState();
        resetSymbols();
        clearLabel(label);
    }

    /**
     * Installs one click handler that toggles or sets the state behind key. It then runs the
     * matching refresh and event and always ends by reporting the resulting map type.
     */
    public final boolean bindOptionClick(@Nullable GridLayout outerLayout, @Nullable final MConfigurationDialog.ConfigItem key) {
        if (outerLayout == null) {
            return false;
        }

        outerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting values for keys that match no case below, which leave the state
                // unchanged and only reach the final type dispatch.
                ChangeKind changeKind = ChangeKind.UNKNOWN;
                EMCDetailType detailType = EMCDetailType.UNKNOWN;
                // Default opacity for a newly enabled cadastre detail
                float alpha = 0.f;
                switch (key) {
                    case TYPE__NORMAL:
                        changeKind = ChangeKind.TYPE;
                        // Clicking the active type clears it to NONE, and clicking another type
                        // switches to it. For example, NORMAL followed by a click on NORMAL gives
                        // NONE, and then a click on SATELLITE gives SATELLITE.
                        currentType = currentType == EMType.NORMAL
                                ? EMType.NONE
                                : EMType.NORMAL;
                        break;
                    case TYPE__SATELLITE:
                        changeKind = ChangeKind.TYPE;
                        currentType = currentType == EMType.SATELLITE
                                ? EMType.NONE
                                : EMType.SATELLITE;
                        break;
                    case TYPE__TERRAIN:
                        changeKind = ChangeKind.TYPE;
                        currentType = currentType == EMType.TERRAIN
                                ? EMType.NONE
                                : EMType.TERRAIN;
                        break;
                    case DETAIL__TRAFFIC:
                        changeKind = ChangeKind.DETAIL;
                        // Toggles membership in details, the same pattern as the 3D buildings
                        // case. No refresh runs and no details event is sent, so callers read the
                        // result through isDetailEnabled.
                        if (details.contains(EMDetail.TRAFFIC)) {
                            details.remove(EMDetail.TRAFFIC);
                        } else {
                            details.add(EMDetail.TRAFFIC);
                        }
                        break;
                    case DETAIL__3D_BUILDINGS:
                        changeKind = ChangeKind.DETAIL;
                        if (details.contains(EMDetail._3D_BUILDINGS)) {
                            details.remove(EMDetail._3D_BUILDINGS);
                        } else {
                            details.add(EMDetail._3D_BUILDINGS);
                        }
                        break;
                    // Style clicks set rather than toggle, so clicking DAY while it is already DAY
                    // leaves it DAY and still dispatches it.
                    case STYLE__DAY:
                        changeKind = ChangeKind.TYPE__STYLE;
                        currentStyle = EMStyle.DAY;
                        break;
                    case STYLE__NIGHT:
                        changeKind = ChangeKind.TYPE__STYLE;
                        currentStyle = EMStyle.NIGHT;
                        break;
                    // Each overlay case records the type to toggle and the starting opacity for a
                    // freshly enabled model: 0.75 for provinces, sheets and buildings, 0.5 for
                    // streets, waters and particles, and 1 for the last two.
                    case CADASTRE__PROVINCES:
                        changeKind = ChangeKind.CADASTRE;
                        detailType = EMCDetailType.PROVINCES;
                        alpha = 0.75f;
                        break;
                    case CADASTRE__SHEETS:
                        changeKind = ChangeKind.CADASTRE;
                        detailType = EMCDetailType.SHEETS;
                        alpha = 0.75f;
                        break;
                    case CADASTRE__STREETS:
                        changeKind = ChangeKind.CADASTRE;
                        detailType = EMCDetailType.STREETS;
                        alpha = 0.5f;
                        break;
                    case CADASTRE__WATERS:
                        changeKind = ChangeKind.CADASTRE;
                        detailType = EMCDetailType.WATERS;
                        alpha = 0.5f;
                        break;
                    case CADASTRE__PARTICLES:
                        changeKind = ChangeKind.CADASTRE;
                        detailType = EMCDetailType.PARTICLES;
                        alpha = 0.5f;
                        break;
                    case CADASTRE__BUILDINGS:
                        changeKind = ChangeKind.CADASTRE;
                        detailType = EMCDetailType.BUILDINGS;
                        alpha = 0.75f;
                        break;
                    case CADASTRE__DRESSES:
                        changeKind = ChangeKind.CADASTRE;
                        detailType = EMCDetailType.DRESSES;
                        alpha = 1.f;
                        break;
                    case CADASTRE__TRUST_POINTS:
                        changeKind = ChangeKind.CADASTRE;
                        detailType = EMCDetailType.TRUST_POINTS;
                        alpha = 1.f;
                        break;
                }

                // A type change only needs restyling here, because the type itself is reported at
                // the end of the handler for every click.
                if (changeKind == ChangeKind.TYPE) {
                    refreshTypeState();
                } else if (changeKind == ChangeKind.TYPE__STYLE) {
                    refreshModeState();
                    if (styleChangedEvent != null) {
                        styleChangedEvent.dispatch(currentStyle);
                    }
                } else if (changeKind == ChangeKind.CADASTRE) {
                    // Toggles the overlay. Removing it drops its model along with any opacity the
                    // user set, so enabling it again starts from the default.
                    if (cadastreModels.containsKey(detailType)) {
                        cadastreModels.remove(detailType);
                    } else {
                        // The new model takes the default alpha for this overlay, and the key and
                        // the model type are the same value.
                        cadastreModels.put(detailType, new MCDetailModel()
                                .setAlpha(alpha)
                                .setType(detailType)
                        );
                        // The bar and its label follow the default the model starts from.
                        IndicatorSeekBar alphaBar = getAlphaBar(key);
                        if (alphaBar != null) {
                            // Converts the 0 to 1 default to the bar's percent scale (0.75 becomes
                            // 75) and labels it from the bar's own progress reading, so the label
                            // matches what the bar shows, for example "75%".
                            alphaBar.setProgress(alpha * 100);
                            setAlphaLabel(key, alphaBar.getProgress());
                        }
                    }
                    refreshCadastreState();

                    if (cadastreDetailsChangedEvent != null) {
                        cadastreDetailsChangedEvent.dispatch(getCadastreDetails());
                    }
                }

                // With cadastre details shown and no base map, the map is reported as invisible
                EMType resultType = currentType;
                // The collapse applies only while at least one overlay is on. For example, NONE
                // with provinces enabled is reported as INVISIBLE, while NONE with no overlays is
                // reported as NONE, and UNKNOWN is reported unchanged.
                if (cadastreModels.size() > 0) {
                    resultType = currentType == EMType.NONE || currentType == EMType.UNKNOWN
                            ? EMType.INVISIBLE
                            : currentType;
                } else {
                    resultType = currentType;
                }

                // Dispatched after every click of every bound option, including detail and style
                // clicks, so listeners must cope with an unchanged type.
                if (typeChangedEvent != null) {
                    typeChangedEvent.dispatch(resultType);
                }
                // INVISIBLE is only ever reported, never stored: it becomes NONE, so the next
                // click on a type toggles from NONE as usual. This also turns UNKNOWN into NONE
                // once overlays are on.
                currentType = resultType == EMType.INVISIBLE
                        ? EMType.NONE
                        : resultType;
            }
        });
        return true;
    }

    /**
     * Looks up the opacity bar for a cadastre key and returns null for every other ConfigItem,
     * which the click handler uses to skip the bar update.
     */
    @Nullable
    private IndicatorSeekBar getAlphaBar(ConfigItem key) {
        switch (key) {
            case CADASTRE__PROVINCES:
                return provincesAlphaBar;
            case CADASTRE__SHEETS:
                return sheetsAlphaBar;
            case CADASTRE__STREETS:
                return streetsAlphaBar;
            case CADASTRE__WATERS:
                return watersAlphaBar;
            case CADASTRE__PARTICLES:
                return particlesAlphaBar;
            case CADASTRE__BUILDINGS:
                return buildingsAlphaBar;
            case CADASTRE__DRESSES:
                return dressesAlphaBar;
            case CADASTRE__TRUST_POINTS:
                return trustPointAlphaBar;
            default:
                return null;
        }
    }

    /**
     * Maps the key to its overlay type, preloads the bar from any existing model, and attaches a
     * listener that updates that model while dragging. It returns false for a null bar or a key
     * that is not an overlay.
     */
    public final boolean bindAlphaSeekBar(@Nullable IndicatorSeekBar alphaSeekBar, @Nullable final ConfigItem key) {
        if (alphaSeekBar == null) {
            return false;
        }
        // Resolved once here and captured by the listener, so each bar always edits the same map
        // entry.
        final EMCDetailType detailType;
        switch (key) {
            case CADASTRE__PROVINCES:
                detailType = EMCDetailType.PROVINCES;
                break;
            case CADASTRE__SHEETS:
                detailType = EMCDetailType.SHEETS;
                break;
            case CADASTRE__STREETS:
                detailType = EMCDetailType.STREETS;
                break;
            case CADASTRE__WATERS:
                detailType = EMCDetailType.WATERS;
                break;
            case CADASTRE__PARTICLES:
                detailType = EMCDetailType.PARTICLES;
                break;
            case CADASTRE__BUILDINGS:
                detailType = EMCDetailType.BUILDINGS;
                break;
            case CADASTRE__DRESSES:
                detailType = EMCDetailType.DRESSES;
                break;
            case CADASTRE__TRUST_POINTS:
                detailType = EMCDetailType.TRUST_POINTS;
                break;
            default:
                return false;
        }

        // Only overlays enabled at bind time are preloaded; for example, an alpha of 0.4 puts the
        // bar at 40 and the label at "40%". Disabled overlays keep the bar's own starting
        // position.
        MCDetailModel detailModel = cadastreModels.get(detailType);
        if (detailModel != null) {
            alphaSeekBar.setProgress(detailModel.getAlpha() * 100);
            setAlphaLabel(key, alphaSeekBar.getProgress());
        }

        // While dragging, the label and the model change on every step. The event is sent only
        // once, when the touch ends.
        alphaSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (seekParams == null) {
                    return;
                }
                // The label updates even when the overlay is disabled. The model is only written
                // when it exists, so dragging the bar of a disabled overlay creates nothing.
                setAlphaLabel(key, seekParams.progress);

                MCDetailModel detailModel = cadastreModels.get(detailType);
                if (detailModel != null) {
                    // Converts the percent back to the 0 to 1 scale; for example, 60 becomes 0.6.
                    // The model is changed in place, so the map already holds the new value before
                    // any event.
                    detailModel.setAlpha(seekParams.progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Sends a fresh array of all enabled models once per drag, not once per step.
                if (cadastreDetailsChangedEvent != null) {
                    cadastreDetailsChangedEvent.dispatch(getCadastreDetails());
                }
            }
        });
        return true;
    }

    /**
     * A new array built from the map values, in HashMap order, so callers cannot rely on the
     * overlay order. An empty map gives an empty array.
     */
    public MCDetailModel[] getCadastreDetails() {
        return cadastreModels.values().toArray(new MCDetailModel[0]);
    }

    //region get/set

    public EMType getType() {
        // May return NONE or UNKNOWN but never INVISIBLE, which the click handler only passes to
        // typeChangedEvent.
        return currentType;
    }

    /**
     * A null key reports false; otherwise an overlay counts as enabled exactly when it has a model
     * in the map.
     */
    public boolean isCadastreDetailEnabled(@Nullable EMCDetailType key) {
        return key == null
                ? false
                : cadastreModels.containsKey(key);
    }

    /**
     * A null key reports false; otherwise this reflects the current toggles of the detail options.
     */
    public boolean isDetailEnabled(@Nullable EMDetail key) {
        return key == null
                ? false
                : details.contains(key);
    }

    /**
     * Each setter replaces its listener, so only one can be registered per event, and returns the
     * dialog for chaining. Passing null turns that event off.
     */
    public MConfigurationDialog setOnTypeChangedEvent(@Nullable AEventTModel<EMType> value) {
        typeChangedEvent = value;
        return this;
    }

    /**
     * Only header clicks made after this call reach the new listener. The first section is opened
     * inside the constructor, before this setter can run.
     */
    public MConfigurationDialog setOnContainerSelectedEvent(@Nullable AEventTModel<Integer> event) {
        containerSelectedEvent = event;
        return this;
    }

    /**
     * Fired after every day or night click, including a click on the style that is already active.
     */
    public MConfigurationDialog setOnStyleChangedEvent(@Nullable AEventTModel<EMStyle> value) {
        styleChangedEvent = value;
        return this;
    }

    /**
     * Receives the full list of enabled overlays on each toggle and at the end of each opacity
     * drag, never just the changed one.
     */
    public MConfigurationDialog setOnCadastreDetailsChangedEvent(@Nullable AEventTModel<MCDetailModel[]> value) {
        cadastreDetailsChangedEvent = value;
        return this;
    }
    //endregion

    public final void invalidate() {
        // Posting to a view defers the refresh until after layout, so the isShown check in
        // refreshTypeState sees the container visibility set by the initial header click.
        normalLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshTypeState();
                refreshModeState();
                refreshCadastreState();
            }
        });
    }

    /**
     * Fills every visible text from the application string table, looking up the title views that
     * only need text here.
     */
    public void invalidateString() {
        //regionString

        typeTitleLabel = findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE);
        // The type title view is looked up here, not in the constructor, because only its text is
        // ever set.
        typeTitleLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE);

        modeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__MODE);

        trustDotsLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_TRUST_DOTS);

        dayLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__MODE_DAY);
        nightLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__MODE_NIGHT);

        normalTypeLabel = findViewById(R.id.x_tvTCNormal);
        normalTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_STREETS);
        satelliteTypeLabel = findViewById(R.id.x_tvTCSatellite);
        satelliteTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_SAT);
        terrainTypeLabel = findViewById(R.id.x_tvTCTerrain);
        terrainTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_RELIEF);

        cadastreTypeLabel = findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_CADESTE);
        cadastreTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_CADESTE);

        provincesTypeLabel = findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_PROVENCES);
        provincesTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PROVENCES);

        papersTypeLabel = findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_PAPERS);
        papersTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PAPERS);

        streetTypeLabel = findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_STREET);
        streetTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_STREET);

        waterTypeLabel = findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_WATER);
        waterTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_WATER);

        particlesTypeLabel = findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_PARTICLES);
        particlesTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PARTICLES);

        manufacturedTypeLabel = findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_MANUFACTURED);
        manufacturedTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_MANUFACTURED);

        dressesTypeLabel = findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_VESTIZIONI);
        dressesTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_VESTIZIONI);

        normalLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_STREETS);
        satelliteLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_SAT);
        terrainLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_RELIEF);

        // Writes the generic information text, but a later refreshCadastreState replaces it with
        // the text that matches the number of enabled overlays.
        alphaInfoLabel.setText(Application.String.MCONFIGURATION__MESSAGE_VIEW_INFORMATION);
        provincesLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PROVENCES);
        sheetsLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PAPERS);
        streetsLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_STREET);
        watersLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_WATER);
        particlesLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PARTICLES);
        buildingsLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_MANUFACTURED);
        dressesLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_VESTIZIONI);
        trustPointsLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_TRUST_DOTS);

        //endregion
    }
}
