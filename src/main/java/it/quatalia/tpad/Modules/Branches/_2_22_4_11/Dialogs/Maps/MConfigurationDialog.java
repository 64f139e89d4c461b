/*
 * Builds and drives a map configuration dialog where the user picks a base map type, a day or
 * night style, and a set of cadastre overlay layers, each with its own transparency. The
 * constructor copies the incoming choices into the type, style, enabledDetails and
 * cadastreDetailModels fields, looks up every view, and wires tabs, seek bars and click listeners.
 * Each click handler changes that shared state and then calls updateType, updateStyle or
 * updateCadastre to repaint the highlights. Changes are reported through the optional AEventTModel
 * listeners attached by the chained setters. The constructor ends by simulating a click on the
 * requested section and posting a full refresh that runs after layout.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Maps.Cadastre.EMCDetailType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Maps.EMDetail;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Maps.EMStyle;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Maps.EMType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Maps.Cadastre.Details.MCDetailModel;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Dialog di configurazione della mappa: tipo, stile e dettagli catastali.
 */
public class MConfigurationDialog extends ADialog {

    /**
     * Identifies each clickable entry of the dialog. bindItemClick and bindAlphaBar switch on it
     * to learn which state to change and which cadastre layer type and views belong to the entry;
     * UNKNOWN matches no case in either switch.
     */
    public enum ConfigItem {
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
        CADASTRE__TRUST_POINTS,
    }

    /**
     * Selects which refresh path bindItemClick runs after a click: TYPE repaints the type entries,
     * TYPE__STYLE repaints the styles and reports the style, CADASTRE toggles a layer and reports
     * the layer list. DETAIL and UNKNOWN trigger no repaint.
     */
    public enum ConfigGroup {
        UNKNOWN,
        TYPE,
        TYPE__STYLE,
        DETAIL,
        CADASTRE,
        ;
    }

    public TextView typeTitle, normalTypeTitle, satelliteTypeTitle, terrainTypeTitle, cadastreTypeTitle;
    public TextView provincesTypeTitle, sheetsTypeTitle, streetsTypeTitle, watersTypeTitle;
    public TextView particlesTypeTitle, buildingsTypeTitle, dressesTypeTitle, trafficLabel;
    public TextView buildings3dLabel;

    public GridLayout trafficContainer, trafficLayout, buildings3dContainer, buildings3dLayout;

    // EVENTS
    public AEventTModel<Integer> containerSelectedEvent;
    /**
     * Receives the map type after every handled click in bindItemClick, including style, detail
     * and cadastre clicks, not only type clicks.
     */
    public AEventTModel<EMType> typeChangedEvent;
    public AEventTModel<EMDetail[]> detailsChangedEvent;
    public AEventTModel<MCDetailModel[]> cadastreDetailsChangedEvent;
    public AEventTModel<EMStyle> styleChangedEvent;

    // DATA =======================================================================================>>
    public BRSPlanimetryPreferencesModel preferences;
    public float defaultAlpha;
    /**
     * Map details currently switched on; traffic and 3D building clicks add or remove entries, and
     * being a set means a repeated value in the constructor's array is stored once.
     */
    public HashSet<EMDetail> enabledDetails;
    /**
     * Enabled cadastre layers keyed by their type, at most one model per type. A key's presence
     * means the layer is on; the model holds its transparency as a 0 to 1 fraction that the seek
     * bars edit in place.
     */
    public HashMap<EMCDetailType,MCDetailModel> cadastreDetailModels;
    /**
     * Currently chosen base map type. Type clicks toggle between one type and NONE, and after a
     * click it is never left as INVISIBLE.
     */
    public EMType type;
    /**
     * Currently chosen style; the constructor turns a missing or UNKNOWN value into DAY, so the
     * dialog opens with a highlighted style.
     */
    public EMStyle style;

    // VIEWS ======================================================================================>>
    public GridLayout[] typeContainers, containerLayouts;
    /**
     * Plus or minus markers of the two sections, parallel by index to typeContainers and
     * containerLayouts: index 0 is the map type section and index 1 the cadastre section.
     */
    public TextView[] containerSymbols;
    public GridLayout typeStylesLayout, styleContainerLayout;

    // STYLE
    public TextView dayLabel, nightLabel;
    public GridLayout dayLayout, dayOuterLayout, nightLayout, nightOuterLayout;

    // TYPE
    public GridLayout normalLayout, satelliteLayout, terrainLayout;
    public GridLayout normalOuterLayout, satelliteOuterLayout, terrainOuterLayout;
    public TextView normalLabel, satelliteLabel, terrainLabel;

    // CADASTRE
    public GridLayout provincesLayout, provincesOuterLayout;
    public TextView provincesLabel;
    public GridLayout sheetsLayout, sheetsOuterLayout;
    public TextView sheetsLabel;
    public GridLayout streetsLayout, streetsOuterLayout;
    public TextView streetsLabel;
    public GridLayout watersLayout, watersOuterLayout;
    public TextView watersLabel;
    public GridLayout particlesLayout, particlesOuterLayout;
    public TextView particlesLabel;
    public GridLayout buildingsLayout, buildingsOuterLayout;
    public TextView buildingsLabel;
    public GridLayout dressesLayout, dressesOuterLayout;
    public TextView dressesLabel;
    public GridLayout trustPointsLayout, trustPointsOuterLayout;
    public TextView trustPointsLabel;

    public TextView provincesAlphaValue, sheetsAlphaValue, streetsAlphaValue, watersAlphaValue;
    public TextView particlesAlphaValue, buildingsAlphaValue, dressesAlphaValue, trustPointsAlphaValue;
    public IndicatorSeekBar provincesAlphaBar, sheetsAlphaBar, streetsAlphaBar, watersAlphaBar;
    public IndicatorSeekBar particlesAlphaBar, buildingsAlphaBar, dressesAlphaBar, trustPointsAlphaBar;
    public TextView alphaLabel;

    public GridLayout detailsLayout;

    public ScrollView alphasScroll;
    public GridLayout provincesAlphaLayout, sheetsAlphaLayout, streetsAlphaLayout, watersAlphaLayout;
    public GridLayout particlesAlphaLayout, buildingsAlphaLayout, dressesAlphaLayout, trustPointsAlphaLayout;
    public TabLayout tabLayout;

    public TabLayout.Tab transparentTab, detailsTab;

    /**
     * indexSelected picks which section opens first and must be 0 (types) or 1 (cadastre), since
     * it indexes the two-element typeContainers array.
     */
    public MConfigurationDialog(
            BRSPlanimetryPreferencesModel pref,
            EMType type,
            EMStyle style,
            EMDetail[] details,
            MCDetailModel[] cadastreDetails,
            Integer indexSelected,
            Float defaultAlpha) {

        super(R.layout._2_22_4_11__dialog__maps__configuration);

        // Without preferences the dialog dismisses itself and returns before any view lookup or
        // listener binding, so none of the view fields are set in that case.
        if (pref == null) {
            this.dismiss();
            return;
        }

        this.preferences = pref;

        this.defaultAlpha = FloatUtils.parseToNotNullable(defaultAlpha);

        this.setTitle(Application.String.MCONFIGURATION__TITLE_MAP);
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        this.setSubTitle(null);

        DrawableUtils.setColorFilter(Application.Image.ARROW__DOWN__CHEVRON__000000, Application.Color.GREY__DARK__3);
        DrawableUtils.setColorFilter(Application.Image.ARROW__UP__CHEVRON__000000, Application.Color.GREY__DARK__3);

        this.enabledDetails = new HashSet<>();
        this.cadastreDetailModels = new HashMap<>();

        // Details arrive as an array; copying them into the set makes the later contains, add and
        // remove toggles constant-time.
        if (details != null) {
            this.enabledDetails.addAll(Arrays.asList(details));
        }

        if (cadastreDetails != null) {

            MCDetailModel model;
            for (int index = 0; index < cadastreDetails.length; index++) {

                model = cadastreDetails[index];
                if (model != null) {

                    // Null entries are skipped, and when two models share a type the later one
                    // overwrites the earlier, so the map keeps the last model seen per type.
                    this.cadastreDetailModels.put(model.getType(), cadastreDetails[index]);

                }

            }

        }

        // A missing type becomes UNKNOWN so the equality checks in updateType and the click
        // handler never meet null.
        this.type = type == null ? EMType.UNKNOWN : type;

        // The parameter is normalised first and then replaced by DAY when it is UNKNOWN, so a null
        // style also ends up as DAY.
        style = style == null ? EMStyle.UNKNOWN : style;
        this.style = style;

        if (style == EMStyle.UNKNOWN) {
            this.style = EMStyle.DAY;
        }

        // The two section headers, in the fixed order types then cadastre; the click loop below
        // relies on index 1 being the cadastre header.
        this.typeContainers = new GridLayout[] {
                (GridLayout) findViewById(R.id.x_glTypes),
                (GridLayout) findViewById(R.id.x_glCadastre)};

        this.containerLayouts = new GridLayout[] {
                (GridLayout) findViewById(R.id.x_glTContainer),
                (GridLayout) findViewById(R.id.x_glCContainer)};

        this.containerSymbols = new TextView[] {
                (TextView) findViewById(R.id.x_tvTSymbol),
                (TextView) findViewById(R.id.x_tvCSymbol)};

        this.typeStylesLayout = (GridLayout) findViewById(R.id.x_glTStyles);
        this.styleContainerLayout = (GridLayout) findViewById(R.id.x_glTSContainer);

        this.dayLabel = (TextView) findViewById(R.id.x_tvTSCDay);
        this.nightLabel = (TextView) findViewById(R.id.x_tvTSCNight);
        this.dayLayout = (GridLayout) findViewById(R.id.x_glTSCDay);
        this.dayOuterLayout = (GridLayout) findViewById(R.id.x_glTSCDayOuter);
        this.nightLayout = (GridLayout) findViewById(R.id.x_glTSCNight);
        this.nightOuterLayout = (GridLayout) findViewById(R.id.x_glTSCNightOuter);

        this.normalLayout = (GridLayout) findViewById(R.id.x_glTCNormal);
        this.satelliteLayout = (GridLayout) findViewById(R.id.x_glTCSatellite);
        this.terrainLayout = (GridLayout) findViewById(R.id.x_glTCTerrain);
        this.normalOuterLayout = (GridLayout) findViewById(R.id.x_glTCNormalOuter);
        this.satelliteOuterLayout = (GridLayout) findViewById(R.id.x_glTCSatelliteOuter);
        this.terrainOuterLayout = (GridLayout) findViewById(R.id.x_glTCTerrainOuter);
        this.normalLabel = (TextView) findViewById(R.id.x_tvTCNormal);
        this.satelliteLabel = (TextView) findViewById(R.id.x_tvTCSatellite);
        this.terrainLabel = (TextView) findViewById(R.id.x_tvTCTerrain);

        this.provincesLayout = (GridLayout) findViewById(R.id.x_glCCProvinces);
        this.provincesOuterLayout = (GridLayout) findViewById(R.id.x_glCCProvincesOuter);
        this.provincesLabel = (TextView) findViewById(R.id.x_tvCCProvinces);
        this.sheetsLayout = (GridLayout) findViewById(R.id.x_glCCSheets);
        this.sheetsOuterLayout = (GridLayout) findViewById(R.id.x_glCCSheetsOuter);
        this.sheetsLabel = (TextView) findViewById(R.id.x_tvCCSheets);
        this.streetsLayout = (GridLayout) findViewById(R.id.x_glCCStreets);
        this.streetsOuterLayout = (GridLayout) findViewById(R.id.x_glCCStreetsOuter);
        this.streetsLabel = (TextView) findViewById(R.id.x_tvCCStreets);
        this.watersLayout = (GridLayout) findViewById(R.id.x_glCCWaters);
        this.watersOuterLayout = (GridLayout) findViewById(R.id.x_glCCWatersOuter);
        this.watersLabel = (TextView) findViewById(R.id.x_tvCCWaters);
        this.particlesLayout = (GridLayout) findViewById(R.id.x_glCCParticles);
        this.particlesOuterLayout = (GridLayout) findViewById(R.id.x_glCCParticlesOuter);
        this.particlesLabel = (TextView) findViewById(R.id.x_tvCCParticles);
        this.buildingsLayout = (GridLayout) findViewById(R.id.x_glCCBuildings);
        this.buildingsOuterLayout = (GridLayout) findViewById(R.id.x_glCCBuildingsOuter);
        this.buildingsLabel = (TextView) findViewById(R.id.x_tvCCBuildings);
        this.dressesLayout = (GridLayout) findViewById(R.id.x_glCCDresses);
        this.dressesOuterLayout = (GridLayout) findViewById(R.id.x_glCCDressesOuter);
        this.dressesLabel = (TextView) findViewById(R.id.x_tvCCDresses);
        this.trustPointsLayout = (GridLayout) findViewById(R.id.x_glCCTrustPoints);
        this.trustPointsOuterLayout = (GridLayout) findViewById(R.id.x_glCCTrustPointsOuter);
        this.trustPointsLabel = (TextView) findViewById(R.id.x_tvCCTrustPoints);
        this.provincesAlphaValue = (TextView) findViewById(R.id.x_tvCCProvincesAlpha);
        this.sheetsAlphaValue = (TextView) findViewById(R.id.x_tvCCSheetsAlpha);
        this.streetsAlphaValue = (TextView) findViewById(R.id.x_tvCCStreetsAlpha);
        this.watersAlphaValue = (TextView) findViewById(R.id.x_tvCCWatersAlpha);
        this.particlesAlphaValue = (TextView) findViewById(R.id.x_tvCCParticlesAlpha);
        this.buildingsAlphaValue = (TextView) findViewById(R.id.x_tvCCBuildingsAlpha);
        this.dressesAlphaValue = (TextView) findViewById(R.id.x_tvCCDressesAlpha);
        this.trustPointsAlphaValue = (TextView) findViewById(R.id.x_tvCCTrustPointAlpha);
        this.provincesAlphaBar = (IndicatorSeekBar) findViewById(R.id.x_isbCCProvincesAlpha);
        this.sheetsAlphaBar = (IndicatorSeekBar) findViewById(R.id.x_isbCCSheetsAlpha);
        this.streetsAlphaBar = (IndicatorSeekBar) findViewById(R.id.x_isbCCStreetsAlpha);
        this.watersAlphaBar = (IndicatorSeekBar) findViewById(R.id.x_isbCCWatersAlpha);
        this.particlesAlphaBar = (IndicatorSeekBar) findViewById(R.id.x_isbCCParticlesAlpha);
        this.buildingsAlphaBar = (IndicatorSeekBar) findViewById(R.id.x_isbCCBuildingsAlpha);
        this.dressesAlphaBar = (IndicatorSeekBar) findViewById(R.id.x_isbCCDressesAlpha);
        this.trustPointsAlphaBar = (IndicatorSeekBar) findViewById(R.id.x_isbCCTrustPointAlpha);
        this.alphaLabel = (TextView) findViewById(R.id.x_tvCCLabelAlpha);
        this.detailsLayout = (GridLayout) findViewById(R.id.x_glCCDetails);
        this.alphasScroll = (ScrollView) findViewById(R.id.x_svCCAlphas);
        this.provincesAlphaLayout = (GridLayout) findViewById(R.id.x_glCCProvincesAlpha);
        this.sheetsAlphaLayout = (GridLayout) findViewById(R.id.x_glCCSheetsAlpha);
        this.streetsAlphaLayout = (GridLayout) findViewById(R.id.x_glCCStreetsAlpha);
        this.watersAlphaLayout = (GridLayout) findViewById(R.id.x_glCCWatersAlpha);
        this.particlesAlphaLayout = (GridLayout) findViewById(R.id.x_glCCParticlesAlpha);
        this.buildingsAlphaLayout = (GridLayout) findViewById(R.id.x_glCCBuildingsAlpha);
        this.dressesAlphaLayout = (GridLayout) findViewById(R.id.x_glCCDressesAlpha);
        this.trustPointsAlphaLayout = (GridLayout) findViewById(R.id.x_glCCTrustPointAlpha);

        // The details pane starts visible, matching detailsTab, which is added first. Both panes
        // switch between VISIBLE and INVISIBLE rather than GONE, so the hidden one keeps its
        // measured size.
        this.detailsLayout.setVisibility(View.VISIBLE);
        this.alphasScroll.setVisibility(View.INVISIBLE);

        this.tabLayout = (TabLayout) findViewById(R.id.x_oTabLayout);
        // The tabs are kept in fields so the selection listener can compare by identity; any tab
        // other than detailsTab shows the transparency list.
        this.tabLayout.addTab(this.detailsTab = this.tabLayout.newTab().setText(Application.String.MCONFIGURATION__DETAILS));
        this.tabLayout.addTab(this.transparentTab = this.tabLayout.newTab().setText(Application.String.MCONFIGURATION__TRANSPARENT));
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab == null) {
                    return;
                }

                if (tab == detailsTab) {

                    detailsLayout.setVisibility(View.VISIBLE);
                    alphasScroll.setVisibility(View.INVISIBLE);

                } else {

                    detailsLayout.setVisibility(View.INVISIBLE);
                    alphasScroll.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Each bar shows the current alpha of its layer if that layer is already enabled, and from
        // then on writes slider moves back into the matching model.
        bindAlphaBar(this.provincesAlphaBar, ConfigItem.CADASTRE__PROVINCES);
        bindAlphaBar(this.sheetsAlphaBar, ConfigItem.CADASTRE__SHEETS);
        bindAlphaBar(this.streetsAlphaBar, ConfigItem.CADASTRE__STREETS);
        bindAlphaBar(this.watersAlphaBar, ConfigItem.CADASTRE__WATERS);
        bindAlphaBar(this.particlesAlphaBar, ConfigItem.CADASTRE__PARTICLES);
        bindAlphaBar(this.buildingsAlphaBar, ConfigItem.CADASTRE__BUILDINGS);
        bindAlphaBar(this.dressesAlphaBar, ConfigItem.CADASTRE__DRESSES);
        bindAlphaBar(this.trustPointsAlphaBar, ConfigItem.CADASTRE__TRUST_POINTS);

        // Type, style, detail and cadastre entries all share one handler that switches on the
        // ConfigItem passed here; a null view is skipped by bindItemClick.
        bindItemClick(this.normalOuterLayout, ConfigItem.TYPE__NORMAL);
        bindItemClick(this.satelliteOuterLayout, ConfigItem.TYPE__SATELLITE);
        bindItemClick(this.terrainOuterLayout, ConfigItem.TYPE__TERRAIN);

        bindItemClick(this.dayOuterLayout, ConfigItem.STYLE__DAY);
        bindItemClick(this.nightOuterLayout, ConfigItem.STYLE__NIGHT);

        // trafficContainer and buildings3dContainer are not looked up in this constructor, so
        // these two bindings depend on those fields holding views.
        bindItemClick(this.trafficContainer, ConfigItem.DETAIL__TRAFFIC);
        bindItemClick(this.buildings3dContainer, ConfigItem.DETAIL__3D_BUILDINGS);

        bindItemClick(this.provincesOuterLayout, ConfigItem.CADASTRE__PROVINCES);
        bindItemClick(this.sheetsOuterLayout, ConfigItem.CADASTRE__SHEETS);
        bindItemClick(this.streetsOuterLayout, ConfigItem.CADASTRE__STREETS);
        bindItemClick(this.watersOuterLayout, ConfigItem.CADASTRE__WATERS);
        bindItemClick(this.particlesOuterLayout, ConfigItem.CADASTRE__PARTICLES);
        bindItemClick(this.buildingsOuterLayout, ConfigItem.CADASTRE__BUILDINGS);
        bindItemClick(this.dressesOuterLayout, ConfigItem.CADASTRE__DRESSES);
        bindItemClick(this.trustPointsOuterLayout, ConfigItem.CADASTRE__TRUST_POINTS);

        // The index is copied into a final local so each anonymous listener keeps its own section
        // number instead of the loop variable.
        for (int containerIndexOf = 0; containerIndexOf < typeContainers.length; containerIndexOf++) {

            final int selectedIndex = containerIndexOf;
            final View containerSelected = typeContainers[containerIndexOf];
            if (containerSelected != null) {
                containerSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // UPDATE SELECTION
                        selectContainer(
                                containerLayouts[selectedIndex],
                                selectedIndex,
                                MConfigurationDialog.this.containerSymbols[selectedIndex]);

                        // Opening the cadastre section sizes the transparency list to the details
                        // list. The two nested posts defer the measurement until queued layout
                        // work has run, so getHeight returns a real value instead of zero.
                        if (selectedIndex == 1/*Cadastre*/) {

                            // Match the alpha list height to the details list once both are laid out
                            detailsLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    
                                    alphasScroll.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) detailsLayout.getLayoutParams();
                                            ViewGroup.LayoutParams alphaParams = alphasScroll.getLayoutParams();
                                            // The scroll view's height becomes the details list's
                                            // height plus its top and bottom margins, e.g. 400 + 8
                                            // + 8 = 416 pixels, so switching tabs keeps the same
                                            // block height. The cast requires margin-aware layout
                                            // params on detailsLayout.
                                            alphaParams.height = detailsLayout.getHeight() + params.bottomMargin + params.topMargin;
                                            alphasScroll.setLayoutParams(alphaParams);
                                            alphasScroll.requestLayout();

                                        }
                                    });

                                }
                            });
                            
                        }

                        // Reports the opened section index, 0 or 1, to the listener if one is
                        // attached.
                        if (MConfigurationDialog.this.containerSelectedEvent != null) {
                            MConfigurationDialog.this.containerSelectedEvent.dispatch(selectedIndex);
                        }

                    }
                });
            }

        }

        // Opens the starting section by simulating a header click, which runs selectContainer and
        // the cadastre height matching. Listeners attached later through the setters do not see
        // this initial selection.
        this.typeContainers[IntegerUtils.parseToNotNullable(indexSelected)].performClick();
        // Posts the type, style and cadastre refresh so it runs after this constructor and after
        // invalidateString below. That way updateCadastre's choice of alpha label text overrides
        // the plain message set by invalidateString.
        this.invalidate();

        this.invalidateString();

    }

    /**
     * Mostra il container selezionato e aggiorna i simboli.
     *
     * @param containerLayout layout del container da mostrare
     * @param indexOf indice del container
     * @param viewSymbol simbolo del container selezionato
     */
    public final void selectContainer(GridLayout containerLayout, Integer indexOf, TextView viewSymbol) {

        // Order matters: the chosen section must be visible before updateType runs, because
        // updateType shows the style row only when the normal entry is actually on screen.
        this.hideContainers();
        this.showContainer(containerLayout, indexOf);

        this.updateType();

        this.resetContainerSymbols();
        this.setDash(viewSymbol);

    }

    /**
     * SIMBOLO DEI CONTAINER : +
     */
    public final void resetContainerSymbols() {
        // Every section gets a plus first, so that exactly one minus remains after setDash marks
        // the open section.
        for (int index = 0; index < this.containerSymbols.length; index++) {
            if (this.containerSymbols[index] != null) {
                this.containerSymbols[index].setText("+");
            }
        }
    }


    /**
     * Simbolo del container -
     *
     * @param self simbolo da aggiornare
     * @return false se la vista manca
     */
    public final boolean setDash(TextView self) {
        if (self == null) {
            return false;
        }
        self.setText("-");
        return true;
    }

    /**
     * Nasconde tutte le grandi categorie
     */
    public final void hideContainers() {

        // GONE removes both sections from layout, so only the section made visible afterwards
        // takes space.
        for (int index = 0; index < containerLayouts.length; index++) {

            if (containerLayouts[index] != null) {
                containerLayouts[index].setVisibility(View.GONE);
            }

        }

    }

    /**
     * Mostra la grande categoria
     *
     * @param containerLayout layout della categoria
     * @param indexOf indice della categoria
     * @return false se un argomento manca
     */
    public final boolean showContainer(GridLayout containerLayout, Integer indexOf) {

        // indexOf is only checked for null and does not otherwise affect which layout is shown.
        if (containerLayout == null || indexOf == null) {
            return false;
        }

        containerLayout.setVisibility(View.VISIBLE);
        return true;

    }

    /**
     * @param type dettaglio da controllare
     * @return true se il dettaglio è attivo
     */
    public boolean isDetailEnabled(EMDetail type) {
        // A null detail counts as disabled instead of being looked up in the set.
        return type == null ? false : enabledDetails.contains(type);
    }

    /**
     * @param type dettaglio catastale da controllare
     * @return true se il dettaglio catastale è attivo
     */
    public boolean isCadastreDetailEnabled(EMCDetailType type) {
        // A layer is enabled exactly when its type is a key in cadastreDetailModels, whatever
        // alpha its model holds.
        return type == null ? false : this.cadastreDetailModels.containsKey(type);
    }

    /**
     * Evidenzia la voce come selezionata.
     *
     * @param layout sfondo della voce
     * @param label testo della voce
     * @return false se una vista manca
     */
    public final boolean highlight(GridLayout layout, TextView label) {

        if (layout == null || label == null) {
            return false;
        }

        // Selected look: the background is tinted dark green, and the text turns dark green and
        // bold. resetLabel reverses this with a white tint and regular dark grey text.
        ViewUtils.setBackgroundTintColor(layout, Application.Color.GREEN__DARK__0);
        label.setTextColor(Application.Color.GREEN__DARK__0);
        label.setTypeface(Application.Font.ARTIFAKT_ELEMENT_BOLD);
        return true;

    }

    /**
     * Riporta la voce allo stato non selezionato.
     *
     * @param layout sfondo della voce
     * @param label testo della voce
     * @return false se una vista manca
     */
    public final boolean resetLabel(GridLayout layout, TextView label) {
        if (layout == null || label == null) {
            return false;
        }
        ViewUtils.setBackgroundTintColor(layout, Application.Color.WHITE);
        label.setTextColor(Application.Color.GREY__DARK__3);
        label.setTypeface(Application.Font.ARTIFAKT_ELEMENT_REGULAR);
        return true;
    }


    /**
     * Clears the three type entries so updateType can highlight at most one of them.
     */
    public final void resetTypeLabels() {
        this.resetLabel(normalLayout, normalLabel);
        this.resetLabel(satelliteLayout, satelliteLabel);
        this.resetLabel(terrainLayout, terrainLabel);
    }

    /**
     * Used to clear the traffic and 3D building entries; it skips any pair whose views are null.
     */
    public final void resetDetailLabels() {
        this.resetLabel(this.trafficLayout, this.trafficLabel);
        this.resetLabel(this.buildings3dLayout, this.buildings3dLabel);
    }

    /**
     * Clears both style entries so updateStyle can highlight at most one.
     */
    public final void resetStyleLabels() {
        this.resetLabel(this.dayLayout, this.dayLabel);
        this.resetLabel(this.nightLayout, this.nightLabel);
    }

    /**
     * Clears all eight cadastre entries before updateCadastre highlights the enabled ones.
     */
    public final void resetCadastreLabels() {
        this.resetLabel(provincesLayout, provincesLabel);
        this.resetLabel(sheetsLayout, sheetsLabel);
        this.resetLabel(streetsLayout, streetsLabel);
        this.resetLabel(watersLayout, watersLabel);
        this.resetLabel(particlesLayout, particlesLabel);
        this.resetLabel(buildingsLayout, buildingsLabel);
        this.resetLabel(dressesLayout, dressesLabel);
        this.resetLabel(trustPointsLayout, trustPointsLabel);
    }

    /**
     * Hides every transparency row; updateCadastre then shows again only the rows of enabled
     * layers.
     */
    public final void hideAlphaLayouts() {
        this.provincesAlphaLayout.setVisibility(View.GONE);
        this.sheetsAlphaLayout.setVisibility(View.GONE);
        this.streetsAlphaLayout.setVisibility(View.GONE);
        this.watersAlphaLayout.setVisibility(View.GONE);
        this.particlesAlphaLayout.setVisibility(View.GONE);
        this.buildingsAlphaLayout.setVisibility(View.GONE);
        this.dressesAlphaLayout.setVisibility(View.GONE);
        this.trustPointsAlphaLayout.setVisibility(View.GONE);
    }

    /**
     * Evidenzia il tipo di mappa selezionato; gli stili sono visibili solo per il tipo normale.
     */
    public final void updateType() {

        // All type entries are reset before one is highlighted; NONE, UNKNOWN or INVISIBLE leave
        // none highlighted.
        this.resetTypeLabels();

        if (this.type == EMType.NORMAL) {

            this.highlight(normalLayout, normalLabel);

        } else if (this.type == EMType.SATELLITE) {

            this.highlight(satelliteLayout, satelliteLabel);

        } else if (this.type == EMType.TERRAIN) {

            this.highlight(terrainLayout, terrainLabel);

        }

        // The style row is tied to the normal map type. isShown also requires every ancestor to be
        // visible, so while the cadastre section is open the style row stays hidden even for
        // NORMAL.
        if (this.type == EMType.NORMAL && normalLayout.isShown()) {

            this.typeStylesLayout.setVisibility(View.VISIBLE);
            this.styleContainerLayout.setVisibility(View.VISIBLE);

        } else {

            this.typeStylesLayout.setVisibility(View.GONE);
            this.styleContainerLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Evidenzia i dettagli catastali attivi e ne mostra le trasparenze.
     */
    public final void updateCadastre() {

        // A full repaint from the map: reset everything, then highlight each layer whose type is a
        // key and reveal its transparency row.
        this.resetCadastreLabels();
        this.hideAlphaLayouts();

        if (this.cadastreDetailModels.containsKey(EMCDetailType.PROVINCES)) {

            this.highlight(provincesLayout, provincesLabel);
            this.provincesAlphaLayout.setVisibility(View.VISIBLE);

        }

        if (this.cadastreDetailModels.containsKey(EMCDetailType.SHEETS)) {

            this.highlight(sheetsLayout, sheetsLabel);
            this.sheetsAlphaLayout.setVisibility(View.VISIBLE);

        }

        if (this.cadastreDetailModels.containsKey(EMCDetailType.STREETS)) {

            this.highlight(streetsLayout, streetsLabel);
            this.streetsAlphaLayout.setVisibility(View.VISIBLE);

        }

        if (this.cadastreDetailModels.containsKey(EMCDetailType.WATERS)) {

            this.highlight(watersLayout, watersLabel);
            this.watersAlphaLayout.setVisibility(View.VISIBLE);

        }

        if (this.cadastreDetailModels.containsKey(EMCDetailType.PARTICLES)) {

            this.highlight(particlesLayout, particlesLabel);
            this.particlesAlphaLayout.setVisibility(View.VISIBLE);

        }

        if (this.cadastreDetailModels.containsKey(EMCDetailType.BUILDINGS)) {

            this.highlight(buildingsLayout, buildingsLabel);
            this.buildingsAlphaLayout.setVisibility(View.VISIBLE);

        }

        if (this.cadastreDetailModels.containsKey(EMCDetailType.DRESSES)) {

            this.highlight(dressesLayout, dressesLabel);
            this.dressesAlphaLayout.setVisibility(View.VISIBLE);

        }

        if (this.cadastreDetailModels.containsKey(EMCDetailType.TRUST_POINTS)) {

            this.highlight(trustPointsLayout, trustPointsLabel);
            this.trustPointsAlphaLayout.setVisibility(View.VISIBLE);

        }

        // With no enabled layers the label shows the plain information message; with one or more
        // it shows the transparency message.
        int size = this.cadastreDetailModels.size();
        this.alphaLabel.setText(size < 1 ? Application.String.MCONFIGURATION__MESSAGE_VIEW_INFORMATION : Application.String.MCONFIGURATION__MESSAGE_VIEW_INFORMATION_TRASPARENT);

    }

    /**
     * Evidenzia lo stile selezionato.
     */
    public final void updateStyle() {

        this.resetStyleLabels();

        // Only DAY and NIGHT have entries; the constructor already turned UNKNOWN into DAY.
        if (this.style == EMStyle.DAY) {

            this.highlight(dayLayout, dayLabel);

        } else if (this.style == EMStyle.NIGHT) {

            this.highlight(nightLayout, nightLabel);

        }

    }

    /**
     * Mostra la percentuale di trasparenza della voce.
     *
     * @param item voce catastale
     * @param value percentuale
     */
    public final void setAlphaValue(ConfigItem item, Integer value) {

        // A null value leaves the current text unchanged.
        if (value == null) {
            return;
        }

        // The bar's progress is shown as a percentage, e.g. 75 becomes "75%".
        String stringValue = "" + value + "%";

        // Items outside the cadastre group match no case and change nothing.
        switch (item) {

            case CADASTRE__PROVINCES:
                this.provincesAlphaValue.setText(stringValue);
                break;

            case CADASTRE__SHEETS:
                this.sheetsAlphaValue.setText(stringValue);
                break;

            case CADASTRE__STREETS:
                this.streetsAlphaValue.setText(stringValue);
                break;

            case CADASTRE__WATERS:
                this.watersAlphaValue.setText(stringValue);
                break;

            case CADASTRE__PARTICLES:
                this.particlesAlphaValue.setText(stringValue);
                break;

            case CADASTRE__BUILDINGS:
                this.buildingsAlphaValue.setText(stringValue);
                break;

            case CADASTRE__DRESSES:
                this.dressesAlphaValue.setText(stringValue);
                break;

            case CADASTRE__TRUST_POINTS:
                this.trustPointsAlphaValue.setText(stringValue);
                break;

        }

    }

    /**
     * Maps a cadastre item to its seek bar so a newly enabled layer's bar can be moved to its
     * starting alpha; other items give null.
     */
    private IndicatorSeekBar getAlphaBar(ConfigItem item) {
        switch (item) {
            case CADASTRE__PROVINCES:
                return this.provincesAlphaBar;
            case CADASTRE__SHEETS:
                return this.sheetsAlphaBar;
            case CADASTRE__STREETS:
                return this.streetsAlphaBar;
            case CADASTRE__WATERS:
                return this.watersAlphaBar;
            case CADASTRE__PARTICLES:
                return this.particlesAlphaBar;
            case CADASTRE__BUILDINGS:
                return this.buildingsAlphaBar;
            case CADASTRE__DRESSES:
                return this.dressesAlphaBar;
            case CADASTRE__TRUST_POINTS:
                return this.trustPointsAlphaBar;
            default:
                return null;
        }
    }

    /**
     * Collega la barra di trasparenza al dettaglio catastale della voce.
     *
     * @param bar barra di trasparenza
     * @param item voce catastale
     * @return false se la barra manca o la voce non è catastale
     */
    public final boolean bindAlphaBar(IndicatorSeekBar bar, ConfigItem item) {

        // A missing bar gets no listener and is reported with false.
        if (bar == null) {
            return false;
        }

        EMCDetailType type;

        // Translates the item into the cadastre type key that both the initial value and the
        // listener use; non-cadastre items return false and leave the bar unbound.
        switch (item) {

            case CADASTRE__PROVINCES:
                type = EMCDetailType.PROVINCES;
                break;

            case CADASTRE__SHEETS:
                type = EMCDetailType.SHEETS;
                break;

            case CADASTRE__STREETS:
                type = EMCDetailType.STREETS;
                break;

            case CADASTRE__WATERS:
                type = EMCDetailType.WATERS;
                break;

            case CADASTRE__PARTICLES:
                type = EMCDetailType.PARTICLES;
                break;

            case CADASTRE__BUILDINGS:
                type = EMCDetailType.BUILDINGS;
                break;

            case CADASTRE__DRESSES:
                type = EMCDetailType.DRESSES;
                break;

            case CADASTRE__TRUST_POINTS:
                type = EMCDetailType.TRUST_POINTS;
                break;

            default:
                return false;
        }

        // A model's alpha is a 0 to 1 fraction and the bar works in percent, so 0.75 becomes
        // progress 75. The label is then filled from the bar's own progress.
        MCDetailModel existValue = this.cadastreDetailModels.get(type);
        if (existValue != null) {
            bar.setProgress(existValue.getAlpha() * 100f);
            this.setAlphaValue(item, bar.getProgress());
        }

        bar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams params) {

                if (params == null) {
                    return;
                }

                // The label follows the thumb on every move, whether or not the layer is enabled.
                MConfigurationDialog.this.setAlphaValue(item, params.progress);

                // The model is looked up again on each move, because clicks remove models and
                // create new ones. A disabled layer has no model and only its label changes;
                // otherwise progress 40 is stored as alpha 0.4.
                MCDetailModel exactModel = cadastreDetailModels.get(type);
                if (exactModel != null) {
                    exactModel.setAlpha(params.progress / 100.0F);
                }

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                // The layer list is reported once, when the user releases the bar, rather than on
                // every intermediate move.
                if (MConfigurationDialog.this.cadastreDetailsChangedEvent != null) {
                    MConfigurationDialog.this.cadastreDetailsChangedEvent.dispatch(MConfigurationDialog.this.getCadastreDetails());
                }

            }
        });

        return true;

    }

    /**
     * Collega il click della voce alla modifica di tipo, stile, dettagli o catasto.
     *
     * @param target vista cliccabile
     * @param item voce associata
     * @return false se la vista manca
     */
    public final boolean bindItemClick(GridLayout target, ConfigItem item) {

        if (target == null) {
            return false;
        }

        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts from UNKNOWN and the zero alpha, so an item that matches no case triggers
                // no repaint but still reaches the type report below.
                ConfigGroup group = ConfigGroup.UNKNOWN;

                // Initial alpha of a newly enabled cadastre detail
                float alpha = 0.0F;
                EMCDetailType type = EMCDetailType.UNKNOWN;

                switch (item) {
                    case TYPE__NORMAL:
                        group = ConfigGroup.TYPE;
                        // Type entries toggle: clicking the current type clears it to NONE,
                        // clicking another one selects it. NORMAL then NORMAL gives NONE; NORMAL
                        // then SATELLITE gives SATELLITE.
                        MConfigurationDialog.this.type = MConfigurationDialog.this.type == EMType.NORMAL ? EMType.NONE : EMType.NORMAL;
                        break;

                    case TYPE__SATELLITE:
                        group = ConfigGroup.TYPE;
                        MConfigurationDialog.this.type = MConfigurationDialog.this.type == EMType.SATELLITE ? EMType.NONE : EMType.SATELLITE;
                        break;

                    case TYPE__TERRAIN:
                        group = ConfigGroup.TYPE;
                        MConfigurationDialog.this.type = MConfigurationDialog.this.type == EMType.TERRAIN ? EMType.NONE : EMType.TERRAIN;
                        break;

                    // Detail clicks flip membership in enabledDetails; the DETAIL group runs no
                    // repaint and sends no dedicated event.
                    case DETAIL__TRAFFIC:
                        if (MConfigurationDialog.this.enabledDetails.contains(EMDetail.TRAFFIC)) {
                            MConfigurationDialog.this.enabledDetails.remove(EMDetail.TRAFFIC);
                        } else {
                            MConfigurationDialog.this.enabledDetails.add(EMDetail.TRAFFIC);
                        }
                        group = ConfigGroup.DETAIL;
                        break;

                    case DETAIL__3D_BUILDINGS:
                        if (MConfigurationDialog.this.enabledDetails.contains(EMDetail._3D_BUILDINGS)) {
                            MConfigurationDialog.this.enabledDetails.remove(EMDetail._3D_BUILDINGS);
                        } else {
                            MConfigurationDialog.this.enabledDetails.add(EMDetail._3D_BUILDINGS);
                        }
                        group = ConfigGroup.DETAIL;
                        break;

                    // Cadastre cases only pick the layer type and the alpha a newly enabled layer
                    // starts with: 0.75 for provinces, sheets and buildings, 0.5 for streets,
                    // waters and particles, 1.0 for dresses and trust points.
                    case CADASTRE__PROVINCES:
                        type = EMCDetailType.PROVINCES;
                        group = ConfigGroup.CADASTRE;
                        alpha = 0.75F;
                        break;

                    case CADASTRE__SHEETS:
                        type = EMCDetailType.SHEETS;
                        group = ConfigGroup.CADASTRE;
                        alpha = 0.75F;
                        break;

                    case CADASTRE__STREETS:
                        type = EMCDetailType.STREETS;
                        group = ConfigGroup.CADASTRE;
                        alpha = 0.5F;
                        break;

                    case CADASTRE__WATERS:
                        type = EMCDetailType.WATERS;
                        group = ConfigGroup.CADASTRE;
                        alpha = 0.5F;
                        break;

                    case CADASTRE__PARTICLES:
                        type = EMCDetailType.PARTICLES;
                        group = ConfigGroup.CADASTRE;
                        alpha = 0.5F;
                        break;

                    case CADASTRE__BUILDINGS:
                        type = EMCDetailType.BUILDINGS;
                        group = ConfigGroup.CADASTRE;
                        alpha = 0.75F;
                        break;

                    case CADASTRE__DRESSES:
                        type = EMCDetailType.DRESSES;
                        group = ConfigGroup.CADASTRE;
                        alpha = 1.0F;
                        break;

                    case CADASTRE__TRUST_POINTS:
                        type = EMCDetailType.TRUST_POINTS;
                        group = ConfigGroup.CADASTRE;
                        alpha = 1.0F;
                        break;

                    // Style clicks select rather than toggle, so clicking the current style keeps
                    // it and still reports it.
                    case STYLE__DAY:
                        MConfigurationDialog.this.style = EMStyle.DAY;
                        group = ConfigGroup.TYPE__STYLE;
                        break;

                    case STYLE__NIGHT:
                        MConfigurationDialog.this.style = EMStyle.NIGHT;
                        group = ConfigGroup.TYPE__STYLE;
                        break;

                }

                // Only the group set by the switch decides which part of the dialog is repainted
                // and which event is sent.
                if (group == ConfigGroup.TYPE) {

                    MConfigurationDialog.this.updateType();

                } else if (group == ConfigGroup.TYPE__STYLE) {

                    MConfigurationDialog.this.updateStyle();
                    if (MConfigurationDialog.this.styleChangedEvent != null) {
                        MConfigurationDialog.this.styleChangedEvent.dispatch(MConfigurationDialog.this.style);
                    }

                } else if (group == ConfigGroup.CADASTRE) {

                    // A layer toggles by key: present means remove it, absent means create a model
                    // with the starting alpha and the layer type.
                    if (MConfigurationDialog.this.cadastreDetailModels.containsKey(type)) {
                        MConfigurationDialog.this.cadastreDetailModels.remove(type);
                    } else {
                        MConfigurationDialog.this.cadastreDetailModels.put(type, new MCDetailModel().setAlpha(alpha).setType(type));

                        // The bar and its label move to the starting alpha of the new model.
                        IndicatorSeekBar alphaBar = MConfigurationDialog.this.getAlphaBar(item);
                        // Enabling a layer moves its bar to the new model's alpha, e.g. 0.5
                        // becomes progress 50 and the label "50%". Removing a layer leaves the bar
                        // where it was, and re-enabling starts again from the fixed starting
                        // alpha.
                        if (alphaBar != null) {
                            alphaBar.setProgress(alpha * 100f);
                            MConfigurationDialog.this.setAlphaValue(item, alphaBar.getProgress());
                        }
                    }
                    // Repaints highlights and transparency rows before the listener receives the
                    // new layer list.
                    MConfigurationDialog.this.updateCadastre();
                    if (MConfigurationDialog.this.cadastreDetailsChangedEvent != null) {
                        MConfigurationDialog.this.cadastreDetailsChangedEvent.dispatch(getCadastreDetails());
                    }

                }

                EMType returnType;

                // With cadastre details shown and no base map, the map is reported as invisible
                if (MConfigurationDialog.this.cadastreDetailModels.size() > 0) {
                    // When cadastre layers are enabled and no base type is chosen, the reported
                    // type is INVISIBLE. Example: SATELLITE with sheets on, click satellite again:
                    // type becomes NONE, INVISIBLE is reported.
                    if (MConfigurationDialog.this.type == EMType.NONE || MConfigurationDialog.this.type == EMType.UNKNOWN) {
                        returnType = EMType.INVISIBLE;
                    } else {
                        returnType = MConfigurationDialog.this.type;
                    }
                } else {
                    returnType = MConfigurationDialog.this.type;
                }

                // Runs after every click handled here, so the type listener is also notified for
                // style, detail and cadastre clicks.
                if (MConfigurationDialog.this.typeChangedEvent != null) {
                    MConfigurationDialog.this.typeChangedEvent.dispatch(returnType);
                }
                // INVISIBLE is only reported, never kept: the stored type goes back to NONE so the
                // next type click toggles from NONE as usual.
                MConfigurationDialog.this.type = returnType == EMType.INVISIBLE ? EMType.NONE : returnType;

            }
        });

        return true;

    }

    // INVALIDATE :: .. =======================================================================################################::

    public void invalidateString() {

        // Headers are looked up here as well as in the constructor, then given their localized
        // text; the normal, satellite and terrain titles refer to the same views as their labels.
        this.typeTitle = (TextView) findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE);
        this.typeTitle.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE);

        this.normalTypeTitle = (TextView) findViewById(R.id.x_tvTCNormal);
        this.normalTypeTitle.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_STREETS);
        this.satelliteTypeTitle = (TextView) findViewById(R.id.x_tvTCSatellite);
        this.satelliteTypeTitle.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_SAT);
        this.terrainTypeTitle = (TextView) findViewById(R.id.x_tvTCTerrain);
        this.terrainTypeTitle.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_RELIEF);
        this.cadastreTypeTitle = (TextView) findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_CADESTE);
        this.cadastreTypeTitle.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_CADESTE);

        this.provincesTypeTitle = (TextView) findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_PROVENCES);
        this.provincesTypeTitle.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PROVENCES);
        this.sheetsTypeTitle = (TextView) findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_PAPERS);
        this.sheetsTypeTitle.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PAPERS);
        this.streetsTypeTitle = (TextView) findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_STREET);
        this.streetsTypeTitle.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_STREET);
        this.watersTypeTitle = (TextView) findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_WATER);
        this.watersTypeTitle.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_WATER);
        this.particlesTypeTitle = (TextView) findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_PARTICLES);
        this.particlesTypeTitle.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PARTICLES);
        this.buildingsTypeTitle = (TextView) findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_MANUFACTURED);
        this.buildingsTypeTitle.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_MANUFACTURED);
        this.dressesTypeTitle = (TextView) findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_VESTIZIONI);
        this.dressesTypeTitle.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_VESTIZIONI);

        // The alpha label is reset to the plain message here; the refresh posted by invalidate
        // replaces it once layout runs if layers are enabled.
        this.normalLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_STREETS);
        this.satelliteLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_SAT);
        this.terrainLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_RELIEF);
        this.alphaLabel.setText(Application.String.MCONFIGURATION__MESSAGE_VIEW_INFORMATION);

        this.provincesLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PROVENCES);
        this.sheetsLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PAPERS);
        this.streetsLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_STREET);
        this.watersLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_WATER);
        this.particlesLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PARTICLES);
        this.buildingsLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_MANUFACTURED);
        this.dressesLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_VESTIZIONI);
        this.trustPointsLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_TRUST_DOTS);

    }

    /**
     * GETTER :: Ottiene il tipo di mappa.
     *
     * @return tipo di mappa corrente
     */
    public EMType getType() {
        // Returns the stored type; after any click this is NONE rather than INVISIBLE.
        return type;
    }

    /**
     * Aggiorna tipo, stile e dettagli catastali dopo il layout.
     */
    public final void invalidate() {

        // Posting onto normalLayout's queue delays the three updates until queued layout work has
        // run, so isShown in updateType reflects the final visibility.
        this.normalLayout.post(new Runnable() {
            @Override
            public void run() {
                MConfigurationDialog.this.updateType();
                MConfigurationDialog.this.updateStyle();
                MConfigurationDialog.this.updateCadastre();
            }
        });

    }

    /**
     * @return dettagli catastali attivi
     */
    public MCDetailModel[] getCadastreDetails() {

        Collection<MCDetailModel> models = this.cadastreDetailModels.values();
        // The array holds the live models from the map, so later alpha changes on them also show
        // in an array already handed out. HashMap values have no fixed order.
        return models.toArray(new MCDetailModel[0]);

    }

    /**
     * Set the type change event.
     *
     * @param event listener
     * @return this dialog
     */
    public MConfigurationDialog setOnTypeChangedEvent(AEventTModel<EMType> event) {
        // Returns the dialog so the listener setters can be chained after construction.
        this.typeChangedEvent = event;
        return this;
    }

    /**
     * Set the cadastre details change event.
     *
     * @param event listener
     * @return this dialog
     */
    public MConfigurationDialog setOnCadastreDetailsChangedEvent(AEventTModel<MCDetailModel[]> event) {
        this.cadastreDetailsChangedEvent = event;
        return this;
    }

    /**
     * Set the style change event.
     *
     * @param event listener
     * @return this dialog
     */
    public MConfigurationDialog setOnStyleChangedEvent(AEventTModel<EMStyle> event) {
        this.styleChangedEvent = event;
        return this;
    }

    /**
     * Set the on container selected event.
     *
     * @param event listener
     * @return this dialog
     */
    public MConfigurationDialog setOnContainerSelectedEvent(AEventTModel<Integer> event) {
        // The listener receives 0 or 1 on each header click, but not for the click made inside the
        // constructor, which runs before any setter can be called.
        this.containerSelectedEvent = event;
        return this;
    }

}
