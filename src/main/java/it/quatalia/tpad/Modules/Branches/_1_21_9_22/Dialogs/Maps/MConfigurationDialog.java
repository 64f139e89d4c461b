/*
 * Runs a map settings dialog where the user picks one base map type, toggles cadastre layers on
 * and off, and sets each active layer's opacity with a slider. The constructor copies the incoming
 * selections into three pieces of shared state: the type field, the enabledDetails set, and
 * cadastreDetailsMap keyed by layer type. It then binds click and slider listeners, opens the
 * requested option group and paints the current state. Each click handler changes that state
 * first, repaints through applyTypeState or applyCadastreState, and then dispatches the matching
 * callback if one is set. Slider drags edit the stored layer model in place while moving, and
 * report the full layer list only when the drag ends.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Maps;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Maps.Cadastre.EMCDetailType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Maps.EMDetail;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Maps.EMType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Maps.Cadastre.Details.MCDetailModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The dialog's selections live in type, enabledDetails and cadastreDetailsMap, while the view
 * fields only mirror them, so callers should read getters and callbacks rather than view state.
 */
public class MConfigurationDialog extends ADialog
{
    /**
     * onTabSelected compares the selected tab by identity with detailsTab, so selecting
     * transparentTab, or any other tab added later, shows alphasScroll instead of
     * detailsContainer.
     */
    public TabLayout tabLayout;
    public TabLayout.Tab detailsTab;
    public TabLayout.Tab transparentTab;
    /**
     * Index 0 is the map type group and index 1 is the cadastre group; the same index picks the
     * entry in containerLayouts and symbolViews, so these three arrays must keep the same order.
     */
    public GridLayout[] optionGroupLayouts;
    public GridLayout[] containerLayouts;
    public GridLayout detailsContainer;
    public ScrollView alphasScroll;
    public GridLayout trafficLayout;
    public GridLayout buildings3dLayout;
    public GridLayout overlayLayoutOne;
    public GridLayout overlayLayoutTwo;
    public TextView overlayLabelOne;
    public TextView overlayLabelTwo;
    public TextView typeLabel;
    public TextView normalTypeLabel;
    public TextView satelliteTypeLabel;
    public TextView terrainTypeLabel;
    public GridLayout normalTypeItem;
    public GridLayout satelliteTypeItem;
    public GridLayout terrainTypeItem;
    public GridLayout normalTypeOuter;
    public GridLayout satelliteTypeOuter;
    public GridLayout terrainTypeOuter;
    public TextView normalTypeText;
    public TextView satelliteTypeText;
    public TextView terrainTypeText;
    public GridLayout provincesItem;
    public GridLayout sheetsItem;
    public GridLayout streetsItem;
    public GridLayout watersItem;
    public GridLayout particlesItem;
    public GridLayout buildingsItem;
    public GridLayout dressesItem;
    public GridLayout trustPointsItem;
    public GridLayout provincesOuter;
    public GridLayout sheetsOuter;
    public GridLayout streetsOuter;
    public GridLayout watersOuter;
    public GridLayout particlesOuter;
    public GridLayout buildingsOuter;
    public GridLayout dressesOuter;
    public GridLayout trustPointsOuter;
    public TextView provincesText;
    public TextView sheetsText;
    public TextView streetsText;
    public TextView watersText;
    public TextView particlesText;
    public TextView buildingsText;
    public TextView dressesText;
    public TextView trustPointsText;
    public TextView provincesAlphaLabel;
    public TextView sheetsAlphaLabel;
    public TextView streetsAlphaLabel;
    public TextView watersAlphaLabel;
    public TextView particlesAlphaLabel;
    public TextView buildingsAlphaLabel;
    public TextView dressesAlphaLabel;
    public TextView trustPointsAlphaLabel;
    /**
     * Each bar's progress is its layer's alpha times 100, so a stored alpha of 0.4 shows as 40 and
     * a drag to 75 stores 0.75.
     */
    public IndicatorSeekBar provincesAlphaBar;
    public IndicatorSeekBar sheetsAlphaBar;
    public IndicatorSeekBar streetsAlphaBar;
    public IndicatorSeekBar watersAlphaBar;
    public IndicatorSeekBar particlesAlphaBar;
    public IndicatorSeekBar buildingsAlphaBar;
    public IndicatorSeekBar dressesAlphaBar;
    public IndicatorSeekBar trustPointsAlphaBar;
    public TextView cadastreTypeLabel;
    public TextView provincesTypeLabel;
    public TextView sheetsTypeLabel;
    public TextView streetsTypeLabel;
    public TextView watersTypeLabel;
    public TextView particlesTypeLabel;
    public TextView buildingsTypeLabel;
    public TextView dressesTypeLabel;
    public TextView alphaLabel;
    /**
     * A row is visible only while its layer type is a key in cadastreDetailsMap;
     * applyCadastreState hides all rows and shows those again.
     */
    public GridLayout provincesAlphaLayout;
    public GridLayout sheetsAlphaLayout;
    public GridLayout streetsAlphaLayout;
    public GridLayout watersAlphaLayout;
    public GridLayout particlesAlphaLayout;
    public GridLayout buildingsAlphaLayout;
    public GridLayout dressesAlphaLayout;
    public GridLayout trustPointsAlphaLayout;

    public BRSPlanimetryPreferencesModel preferences;
    /**
     * Flipped by the traffic and 3D building clicks and read by isDetailEnabled; being a set,
     * duplicates passed to the constructor collapse into one entry.
     */
    public HashSet<EMDetail> enabledDetails;
    /**
     * Never null after construction: UNKNOWN when null was passed in, and NONE after the user
     * clicks the already active type a second time.
     */
    public EMType type;
    /**
     * A key's presence means that cadastre layer is on, and its value carries the layer's alpha;
     * the map holds at most one model per layer type.
     */
    public HashMap<EMCDetailType, MCDetailModel> cadastreDetailsMap;
    /**
     * Holds "+" for a collapsed group and "-" for the open one; selectContainer rewrites both
     * entries on every group click.
     */
    public TextView[] symbolViews;
    public float opacity;

    /**
     * Each event may stay null; every dispatch site checks for null first, so an unset event
     * simply goes unreported.
     */
    public AEventTModel<EMType> typeChangedEvent;
    public AEventTModel<MCDetailModel[]> cadastreDetailsEvent;
    public AEventTModel<Integer> containerSelectedEvent;
    public AEventTModel<EMDetail[]> detailSelectedEvent;

    /**
     * Setup order matters here: cadastreDetailsMap must be filled before bindCadastreAlpha reads
     * saved alphas, and every view must be looked up before listeners are bound and before
     * performClick runs.
     */
    public MConfigurationDialog(BRSPlanimetryPreferencesModel preferences,
                                EMType type, EMDetail[] detailsEnabled,
                                MCDetailModel[] cadastreDetailsEnabled, Integer optionTypeIndex, Float opacity)
    {
        super(R.layout._1_21_9_22__dialog__maps__configuration);

        // Without preferences the dialog is dismissed and construction stops here, so no views are
        // looked up and no listeners are bound.
        if(preferences == null)
        {
            this.dismiss();
            return;
        }

        this.preferences = preferences;
        this.opacity = FloatUtils.parseToNotNullable(opacity);

        this.setTitle(Application.String.MCONFIGURATION__TITLE_MAP);
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        this.setSubTitle(null);

        DrawableUtils.setColorFilter(Application.Image.ARROW__DOWN__CHEVRON__000000, Application.Color.GREY__DARK__3);
        DrawableUtils.setColorFilter(Application.Image.ARROW__UP__CHEVRON__000000, Application.Color.GREY__DARK__3);

        this.enabledDetails = new HashSet<>();
        this.cadastreDetailsMap = new HashMap<>();

        // A null array leaves the set empty, so both traffic and 3D buildings start out off.
        if(detailsEnabled != null)
        {
            this.enabledDetails.addAll(Arrays.asList(detailsEnabled));
        }

        MCDetailModel cadastreItem;

        // Null entries are skipped; if two models share a type, put overwrites, so the later one
        // in the array is kept.
        if(cadastreDetailsEnabled != null)
        {
            for(int i = 0; i < cadastreDetailsEnabled.length; i++)
            {
                cadastreItem = cadastreDetailsEnabled[i];

                if(cadastreItem != null)
                {
                    this.cadastreDetailsMap.put(cadastreDetailsEnabled[i].getType(), cadastreDetailsEnabled[i]);
                }
            }
        }

        // UNKNOWN matches none of the branches in applyTypeState, so no type tile is highlighted
        // until the user picks one.
        this.type = type != null ? type : EMType.UNKNOWN;

        // Entries may be null if the layout lacks an id; the click-binding loop below skips null
        // groups.
        this.optionGroupLayouts = new GridLayout[]{
                this.findViewById(R.id.x_glTypes),
                this.findViewById(R.id.x_glCadastre)
        };

        this.containerLayouts = new GridLayout[]{
                this.findViewById(R.id.x_glTContainer),
                this.findViewById(R.id.x_glCContainer)
        };

        this.symbolViews = new TextView[]{
                this.findViewById(R.id.x_tvTSymbol),
                this.findViewById(R.id.x_tvCSymbol),
        };

        this.normalTypeItem = this.findViewById(R.id.x_glTCNormal);
        this.satelliteTypeItem = this.findViewById(R.id.x_glTCSatellite);
        this.terrainTypeItem = this.findViewById(R.id.x_glTCTerrain);

        this.normalTypeOuter = this.findViewById(R.id.x_glTCNormalOuter);
        this.satelliteTypeOuter = this.findViewById(R.id.x_glTCSatelliteOuter);
        this.terrainTypeOuter = this.findViewById(R.id.x_glTCTerrainOuter);

        this.normalTypeText = this.findViewById(R.id.x_tvTCNormal);
        this.satelliteTypeText = this.findViewById(R.id.x_tvTCSatellite);
        this.terrainTypeText = this.findViewById(R.id.x_tvTCTerrain);

        this.provincesItem = this.findViewById(R.id.x_glCCProvinces);
        this.provincesOuter = this.findViewById(R.id.x_glCCProvincesOuter);
        this.provincesText = this.findViewById(R.id.x_tvCCProvinces);
        this.sheetsItem = this.findViewById(R.id.x_glCCSheets);
        this.sheetsOuter = this.findViewById(R.id.x_glCCSheetsOuter);
        this.sheetsText = this.findViewById(R.id.x_tvCCSheets);
        this.streetsItem = this.findViewById(R.id.x_glCCStreets);
        this.streetsOuter = this.findViewById(R.id.x_glCCStreetsOuter);
        this.streetsText = this.findViewById(R.id.x_tvCCStreets);
        this.watersItem = this.findViewById(R.id.x_glCCWaters);
        this.watersOuter = this.findViewById(R.id.x_glCCWatersOuter);
        this.watersText = this.findViewById(R.id.x_tvCCWaters);
        this.particlesItem = this.findViewById(R.id.x_glCCParticles);
        this.particlesOuter = this.findViewById(R.id.x_glCCParticlesOuter);
        this.particlesText = this.findViewById(R.id.x_tvCCParticles);
        this.buildingsItem = this.findViewById(R.id.x_glCCBuildings);
        this.buildingsOuter = this.findViewById(R.id.x_glCCBuildingsOuter);
        this.buildingsText = this.findViewById(R.id.x_tvCCBuildings);
        this.dressesItem = this.findViewById(R.id.x_glCCDresses);
        this.dressesOuter = this.findViewById(R.id.x_glCCDressesOuter);
        this.dressesText = this.findViewById(R.id.x_tvCCDresses);
        this.trustPointsItem = this.findViewById(R.id.x_glCCTrustPoints);
        this.trustPointsOuter = this.findViewById(R.id.x_glCCTrustPointsOuter);
        this.trustPointsText = this.findViewById(R.id.x_tvCCTrustPoints);

        this.provincesAlphaLabel = this.findViewById(R.id.x_tvCCProvincesAlpha);
        this.sheetsAlphaLabel = this.findViewById(R.id.x_tvCCSheetsAlpha);
        this.streetsAlphaLabel = this.findViewById(R.id.x_tvCCStreetsAlpha);
        this.watersAlphaLabel = this.findViewById(R.id.x_tvCCWatersAlpha);
        this.particlesAlphaLabel = this.findViewById(R.id.x_tvCCParticlesAlpha);
        this.buildingsAlphaLabel = this.findViewById(R.id.x_tvCCBuildingsAlpha);
        this.dressesAlphaLabel = this.findViewById(R.id.x_tvCCDressesAlpha);
        this.trustPointsAlphaLabel = this.findViewById(R.id.x_tvCCTrustPointAlpha);

        this.provincesAlphaBar = this.findViewById(R.id.x_isbCCProvincesAlpha);
        this.sheetsAlphaBar = this.findViewById(R.id.x_isbCCSheetsAlpha);
        this.streetsAlphaBar = this.findViewById(R.id.x_isbCCStreetsAlpha);
        this.watersAlphaBar = this.findViewById(R.id.x_isbCCWatersAlpha);
        this.particlesAlphaBar = this.findViewById(R.id.x_isbCCParticlesAlpha);
        this.buildingsAlphaBar = this.findViewById(R.id.x_isbCCBuildingsAlpha);
        this.dressesAlphaBar = this.findViewById(R.id.x_isbCCDressesAlpha);
        this.trustPointsAlphaBar = this.findViewById(R.id.x_isbCCTrustPointAlpha);

        this.alphaLabel = this.findViewById(R.id.x_tvCCLabelAlpha);

        this.detailsContainer = this.findViewById(R.id.x_glCCDetails);
        this.alphasScroll = this.findViewById(R.id.x_svCCAlphas);

        this.provincesAlphaLayout = this.findViewById(R.id.x_glCCProvincesAlpha);
        this.sheetsAlphaLayout = this.findViewById(R.id.x_glCCSheetsAlpha);
        this.streetsAlphaLayout = this.findViewById(R.id.x_glCCStreetsAlpha);
        this.watersAlphaLayout = this.findViewById(R.id.x_glCCWatersAlpha);
        this.particlesAlphaLayout = this.findViewById(R.id.x_glCCParticlesAlpha);
        this.buildingsAlphaLayout = this.findViewById(R.id.x_glCCBuildingsAlpha);
        this.dressesAlphaLayout = this.findViewById(R.id.x_glCCDressesAlpha);
        this.trustPointsAlphaLayout = this.findViewById(R.id.x_glCCTrustPointAlpha);

        // Starts on the details view; INVISIBLE keeps alphasScroll in the layout, unlike GONE, so
        // it keeps occupying its space while hidden.
        this.detailsContainer.setVisibility(View.VISIBLE);
        this.alphasScroll.setVisibility(View.INVISIBLE);

        this.tabLayout = this.findViewById(R.id.x_oTabLayout);

        this.tabLayout.addTab(this.detailsTab = this.tabLayout.newTab().setText(Application.String.MCONFIGURATION__DETAILS));
        this.tabLayout.addTab(this.transparentTab = this.tabLayout.newTab().setText(Application.String.MCONFIGURATION__TRANSPARENT));

        // Only selection changes matter: unselect and reselect are empty, so tapping the current
        // tab again changes nothing.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Guards against a null tab before the identity check against detailsTab.
                if(tab == null)
                {
                    return;
                }

                if(tab == MConfigurationDialog.this.detailsTab)
                {
                    MConfigurationDialog.this.detailsContainer.setVisibility(View.VISIBLE);
                    MConfigurationDialog.this.alphasScroll.setVisibility(View.INVISIBLE);
                }
                else
                {
                    MConfigurationDialog.this.detailsContainer.setVisibility(View.INVISIBLE);
                    MConfigurationDialog.this.alphasScroll.setVisibility(View.VISIBLE);
                }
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

        // These calls must follow the filling of cadastreDetailsMap, since each one reads its
        // layer's saved alpha to place the bar and write the percentage label.
        this.bindCadastreAlpha(this.provincesAlphaBar, MapOption.CADASTRE__PROVINCES);
        this.bindCadastreAlpha(this.sheetsAlphaBar, MapOption.CADASTRE__SHEETS);
        this.bindCadastreAlpha(this.streetsAlphaBar, MapOption.CADASTRE__STREETS);
        this.bindCadastreAlpha(this.watersAlphaBar, MapOption.CADASTRE__WATERS);
        this.bindCadastreAlpha(this.particlesAlphaBar, MapOption.CADASTRE__PARTICLES);
        this.bindCadastreAlpha(this.buildingsAlphaBar, MapOption.CADASTRE__BUILDINGS);
        this.bindCadastreAlpha(this.dressesAlphaBar, MapOption.CADASTRE__DRESSES);
        this.bindCadastreAlpha(this.trustPointsAlphaBar, MapOption.CADASTRE__TRUST_POINTS);

        // Each call is tied to the outer layout; bindLayoutClick returns false and binds nothing
        // when that layout is null.
        this.bindLayoutClick(this.normalTypeOuter, MapOption.TYPE__NORMAL);
        this.bindLayoutClick(this.satelliteTypeOuter, MapOption.TYPE__SATELLITE);
        this.bindLayoutClick(this.terrainTypeOuter, MapOption.TYPE__TERRAIN);

        this.bindLayoutClick(this.trafficLayout, MapOption.DETAIL__TRAFFIC);
        this.bindLayoutClick(this.buildings3dLayout, MapOption.DETAIL__3D_BUILDINGS);

        this.bindLayoutClick(this.provincesOuter, MapOption.CADASTRE__PROVINCES);
        this.bindLayoutClick(this.sheetsOuter, MapOption.CADASTRE__SHEETS);
        this.bindLayoutClick(this.streetsOuter, MapOption.CADASTRE__STREETS);
        this.bindLayoutClick(this.watersOuter, MapOption.CADASTRE__WATERS);
        this.bindLayoutClick(this.particlesOuter, MapOption.CADASTRE__PARTICLES);
        this.bindLayoutClick(this.buildingsOuter, MapOption.CADASTRE__BUILDINGS);
        this.bindLayoutClick(this.dressesOuter, MapOption.CADASTRE__DRESSES);
        this.bindLayoutClick(this.trustPointsOuter, MapOption.CADASTRE__TRUST_POINTS);

        // A null group header is skipped, so that group cannot be opened by tapping, though
        // performClick below still expects a view at the requested index.
        for(int i = 0; i < this.optionGroupLayouts.length; i++)
        {
            if(this.optionGroupLayouts[i] == null)
            {
                continue;
            }

            // Copies the loop index into a final local so each anonymous listener captures its own
            // group index, not the loop variable.
            final int optionIndex = i;

            this.optionGroupLayouts[i].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Shows only this group's container, resets every symbol to "+" and then marks
                    // this group's symbol "-".
                    MConfigurationDialog.this.selectContainer(MConfigurationDialog.this.containerLayouts[optionIndex], optionIndex, MConfigurationDialog.this.symbolViews[optionIndex]);

                    // Only the cadastre group, index 1, needs the slider list resized to match the
                    // details grid beside it.
                    if(optionIndex == 1)
                    {
                        // Once laid out, match the alphas scroll height to the details container
                        detailsContainer.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Posting once on detailsContainer and again on alphasScroll
                                // queues the measurement behind both views' pending work, so the
                                // container has a real height when it is read.
                                alphasScroll.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        ViewGroup.MarginLayoutParams detailsMargins = (ViewGroup.MarginLayoutParams)detailsContainer.getLayoutParams();
                                        ViewGroup.LayoutParams alphasLayout = alphasScroll.getLayoutParams();

                                        // Height includes the details container's vertical
                                        // margins; a 300 px container with 8 px top and 12 px
                                        // bottom margins gives a 320 px scroll view.
                                        alphasLayout.height = detailsContainer.getHeight() + detailsMargins.bottomMargin + detailsMargins.topMargin;

                                        alphasScroll.setLayoutParams(alphasLayout);
                                        alphasScroll.requestLayout();
                                    }
                                });
                            }
                        });
                    }

                    // During the constructor's performClick this event is still null, because
                    // setters can run only after construction, so the initial group choice is
                    // never dispatched.
                    if(MConfigurationDialog.this.containerSelectedEvent != null)
                    {
                        MConfigurationDialog.this.containerSelectedEvent.dispatch(optionIndex);
                    }
                }
            });
        }

        // View.performClick runs the listener bound above synchronously, opening the requested
        // group and setting its symbols; the resolved index must be 0 or 1 to stay inside
        // optionGroupLayouts.
        this.optionGroupLayouts[IntegerUtils.parseToNotNullable(optionTypeIndex)].performClick();
        // Repaints both groups from the copied state, highlighting the chosen type tile and each
        // active cadastre item and revealing their slider rows.
        this.invalidate();
        // This runs after invalidate(), and its setText on alphaLabel picks the same message
        // applyCadastreState chose from the current cadastre details.
        this.invalidateString();
    }

    /**
     * May return NONE when the user cleared the type, or UNKNOWN when none was ever given.
     */
    public EMType getType()
    {
        return this.type;
    }

    /**
     * Builds a new array from the map's values on every call, in HashMap order with no fixed layer
     * sequence; the elements are the same model objects the sliders update in place.
     */
    public MCDetailModel[] getCadastreDetails()
    {
        return this.cadastreDetailsMap.values().toArray(new MCDetailModel[0]);
    }

    /**
     * Replaces any earlier listener and returns this for chaining; passing null stops type changes
     * from being reported.
     */
    public MConfigurationDialog setOnTypeChangedEvent(AEventTModel<EMType> typeChangedEvent)
    {
        this.typeChangedEvent = typeChangedEvent;

        return this;
    }

    /**
     * Receives the whole current layer list, not a delta, both after a layer toggle and after each
     * slider drag ends.
     */
    public MConfigurationDialog setOnCadastreDetailsChangedEvent(AEventTModel<MCDetailModel[]> detailsChangedEvent)
    {
        this.cadastreDetailsEvent = detailsChangedEvent;

        return this;
    }

    /**
     * Receives the group index, 0 for types and 1 for cadastre, each time the user taps a group
     * header.
     */
    public MConfigurationDialog setOnContainerSelectedEvent(AEventTModel<Integer> containerSelectedEvent)
    {
        this.containerSelectedEvent = containerSelectedEvent;

        return this;
    }

    /**
     * Returns false without changing anything when either argument is null; the index is only
     * null-checked, never used to pick the view.
     */
    public final boolean showContainer(GridLayout container, Integer containerIndex)
    {
        if(container == null || containerIndex == null)
        {
            return false;
        }

        container.setVisibility(View.VISIBLE);

        return true;
    }

    /**
     * Hiding every container first keeps at most one visible, and resetting all symbols before
     * marking the chosen one leaves exactly that one at "-".
     */
    public final void selectContainer(GridLayout container, Integer containerIndex, TextView symbolView)
    {
        this.hideContainers();
        this.showContainer(container, containerIndex);
        this.resetSymbols();
        this.resetLabel(symbolView);
    }

    /**
     * Writes "-" to mark the open group; returns false for a null view.
     */
    public final boolean resetLabel(TextView textView)
    {
        if(textView == null)
        {
            return false;
        }

        textView.setText("-");

        return true;
    }

    /**
     * Null entries are skipped, so a layout missing a symbol view does not break the reset.
     */
    public final void resetSymbols()
    {
        for(int i = 0; i < this.symbolViews.length; i++)
        {
            TextView symbolView = this.symbolViews[i];

            if(symbolView != null)
            {
                symbolView.setText("+");
            }
        }
    }

    /**
     * Highlights a tile with a dark green tint plus bold green text; returns false and changes
     * nothing if either view is null.
     */
    public final boolean selectLayout(GridLayout layout, TextView textView)
    {
        if(layout == null || textView == null)
        {
            return false;
        }

        ViewUtils.setBackgroundTintColor(layout, Application.Color.GREEN__DARK__0);

        textView.setTextColor(Application.Color.GREEN__DARK__0);
        textView.setTypeface(Application.Font.ARTIFAKT_ELEMENT_BOLD);

        return true;
    }

    /**
     * Exact reverse of selectLayout: a white tint with regular dark grey text, with the same null
     * rule.
     */
    public final boolean deselectLayout(GridLayout layout, TextView textView)
    {
        if(layout == null || textView == null)
        {
            return false;
        }

        ViewUtils.setBackgroundTintColor(layout, Application.Color.WHITE);

        textView.setTextColor(Application.Color.GREY__DARK__3);
        textView.setTypeface(Application.Font.ARTIFAKT_ELEMENT_REGULAR);

        return true;
    }

    /**
     * Binds one click listener whose option decides which state to flip; the listener captures
     * option, so each layout keeps its own behaviour.
     */
    public final boolean bindLayoutClick(GridLayout layout, MapOption option)
    {
        if(layout == null)
        {
            return false;
        }

        layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Starting from UNKNOWN means any option not named below falls through to neither
                // branch at the end, so it changes nothing and dispatches nothing.
                OptionKind optionKind = OptionKind.UNKNOWN;
                EMCDetailType detailType = EMCDetailType.UNKNOWN;

                switch (option)
                {
                    case CADASTRE__PROVINCES:
                        detailType = EMCDetailType.PROVINCES;
                        optionKind = OptionKind.CADASTRE;
                        break;
                    case CADASTRE__SHEETS:
                        detailType = EMCDetailType.SHEETS;
                        optionKind = OptionKind.CADASTRE;
                        break;
                    case CADASTRE__STREETS:
                        detailType = EMCDetailType.STREETS;
                        optionKind = OptionKind.CADASTRE;
                        break;
                    case CADASTRE__WATERS:
                        detailType = EMCDetailType.WATERS;
                        optionKind = OptionKind.CADASTRE;
                        break;
                    case CADASTRE__PARTICLES:
                        detailType = EMCDetailType.PARTICLES;
                        optionKind = OptionKind.CADASTRE;
                        break;
                    case CADASTRE__BUILDINGS:
                        detailType = EMCDetailType.BUILDINGS;
                        optionKind = OptionKind.CADASTRE;
                        break;
                    case CADASTRE__DRESSES:
                        detailType = EMCDetailType.DRESSES;
                        optionKind = OptionKind.CADASTRE;
                        break;
                    case CADASTRE__TRUST_POINTS:
                        detailType = EMCDetailType.TRUST_POINTS;
                        optionKind = OptionKind.CADASTRE;
                        break;
                    // Each type click toggles against the current value: clicking NORMAL while
                    // NORMAL is set yields NONE, and clicking SATELLITE while NORMAL is set yields
                    // SATELLITE.
                    case TYPE__NORMAL:
                        MConfigurationDialog.this.type = MConfigurationDialog.this.type == EMType.NORMAL ? EMType.NONE :
                                EMType.NORMAL;

                        optionKind = OptionKind.TYPE;

                        break;
                    case TYPE__SATELLITE:
                        MConfigurationDialog.this.type = MConfigurationDialog.this.type == EMType.SATELLITE ? EMType.NONE :
                                EMType.SATELLITE;

                        optionKind = OptionKind.TYPE;

                        break;
                    case TYPE__TERRAIN:
                        MConfigurationDialog.this.type = MConfigurationDialog.this.type == EMType.TERRAIN ? EMType.NONE :
                                EMType.TERRAIN;

                        optionKind = OptionKind.TYPE;

                        break;
                    // DETAIL options only flip membership in enabledDetails; nothing below
                    // repaints or dispatches for them, and isDetailEnabled reads the result.
                    case DETAIL__TRAFFIC:
                        if(MConfigurationDialog.this.enabledDetails.contains(EMDetail.TRAFFIC))
                        {
                            MConfigurationDialog.this.enabledDetails.remove(EMDetail.TRAFFIC);
                        }
                        else
                        {
                            MConfigurationDialog.this.enabledDetails.add(EMDetail.TRAFFIC);
                        }

                        optionKind = OptionKind.DETAIL;

                        break;
                    case DETAIL__3D_BUILDINGS:
                        if(MConfigurationDialog.this.enabledDetails.contains(EMDetail._3D_BUILDINGS))
                        {
                            MConfigurationDialog.this.enabledDetails.remove(EMDetail._3D_BUILDINGS);
                        }
                        else
                        {
                            MConfigurationDialog.this.enabledDetails.add(EMDetail._3D_BUILDINGS);
                        }

                        optionKind = OptionKind.DETAIL;

                        break;
                    default:
                        break;
                }

                // Repaints the type tiles before dispatching, so the highlight already matches the
                // value the listener receives.
                if(optionKind == OptionKind.TYPE)
                {
                    MConfigurationDialog.this.applyTypeState();

                    if(MConfigurationDialog.this.typeChangedEvent != null)
                    {
                        MConfigurationDialog.this.typeChangedEvent.dispatch(MConfigurationDialog.this.type);
                    }
                }
                else if(optionKind == OptionKind.CADASTRE)
                {
                    // Removing a layer drops its model and its alpha, so turning it back on starts
                    // again at full opacity rather than the old value.
                    if(MConfigurationDialog.this.cadastreDetailsMap.containsKey(detailType))
                    {
                        MConfigurationDialog.this.cadastreDetailsMap.remove(detailType);
                    }
                    else
                    {
                        // A newly enabled layer starts at alpha 1, so its bar is set to 100 and
                        // its label reads "100%".
                        MConfigurationDialog.this.cadastreDetailsMap.put(detailType,
                                new MCDetailModel().setAlpha(1f).setType(detailType));

                        IndicatorSeekBar alphaBar = MConfigurationDialog.this.getAlphaBar(option);

                        if(alphaBar != null)
                        {
                            alphaBar.setProgress(100f);
                            MConfigurationDialog.this.updateAlphaLabel(option, alphaBar.getProgress());
                        }
                    }

                    // applyCadastreState rebuilds every cadastre tile and slider row from the map,
                    // then the listener receives the full current layer list.
                    MConfigurationDialog.this.applyCadastreState();

                    if(MConfigurationDialog.this.cadastreDetailsEvent != null)
                    {
                        MConfigurationDialog.this.cadastreDetailsEvent.dispatch(MConfigurationDialog.this.getCadastreDetails());
                    }
                }
            }
        });

        return true;
    }

    /**
     * Maps a cadastre option to its layer type, seeds the bar from any saved alpha and binds the
     * drag listener; non-cadastre options return false with nothing bound.
     */
    public final boolean bindCadastreAlpha(IndicatorSeekBar alphaBar, MapOption option)
    {
        if(alphaBar == null)
        {
            return false;
        }

        final EMCDetailType cadastreType;

        switch (option)
        {
            case CADASTRE__PROVINCES:
                cadastreType = EMCDetailType.PROVINCES;
                break;
            case CADASTRE__SHEETS:
                cadastreType = EMCDetailType.SHEETS;
                break;
            case CADASTRE__STREETS:
                cadastreType = EMCDetailType.STREETS;
                break;
            case CADASTRE__WATERS:
                cadastreType = EMCDetailType.WATERS;
                break;
            case CADASTRE__PARTICLES:
                cadastreType = EMCDetailType.PARTICLES;
                break;
            case CADASTRE__BUILDINGS:
                cadastreType = EMCDetailType.BUILDINGS;
                break;
            case CADASTRE__DRESSES:
                cadastreType = EMCDetailType.DRESSES;
                break;
            case CADASTRE__TRUST_POINTS:
                cadastreType = EMCDetailType.TRUST_POINTS;
                break;
            default:
                return false;
        }

        // The bar and label are seeded only when the layer is already on; otherwise the bar keeps
        // its layout default until the layer is enabled.
        MCDetailModel item = this.cadastreDetailsMap.get(cadastreType);

        if(item != null)
        {
            alphaBar.setProgress(item.getAlpha() * 100f);
            this.updateAlphaLabel(option, alphaBar.getProgress());
        }

        alphaBar.setOnSeekChangeListener(new OnSeekChangeListener()
        {
            @Override
            public void onSeeking(SeekParams seekParams)
            {
                if(seekParams == null)
                {
                    return ;
                }

                // The label follows the drag even when the layer is off, but the model is updated
                // only when one exists for this type.
                MConfigurationDialog.this.updateAlphaLabel(option, seekParams.progress);

                MCDetailModel item = MConfigurationDialog.this.cadastreDetailsMap.get(cadastreType);

                if(item != null)
                {
                    // Integer progress divided by 100f gives the stored alpha, so progress 75
                    // becomes 0.75.
                    item.setAlpha(seekParams.progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar)
            {

            }

            // Reports once per finished drag rather than on every step, sending models whose alpha
            // was already updated during onSeeking.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar)
            {
                if(MConfigurationDialog.this.cadastreDetailsEvent != null)
                {
                    MConfigurationDialog.this.cadastreDetailsEvent.dispatch(MConfigurationDialog.this.getCadastreDetails());
                }
            }
        });

        return true;
    }

    /**
     * Writes the percentage to the label of the given layer, so 40 becomes "40%"; a null value or
     * a non-cadastre option changes nothing.
     */
    public final void updateAlphaLabel(MapOption option, Integer alpha)
    {
        if(alpha == null)
        {
            return;
        }

        String labelText = alpha + "%";

        switch (option)
        {
            case CADASTRE__PROVINCES:
                this.provincesAlphaLabel.setText(labelText);
                break;
            case CADASTRE__SHEETS:
                this.sheetsAlphaLabel.setText(labelText);
                break;
            case CADASTRE__STREETS:
                this.streetsAlphaLabel.setText(labelText);
                break;
            case CADASTRE__WATERS:
                this.watersAlphaLabel.setText(labelText);
                break;
            case CADASTRE__PARTICLES:
                this.particlesAlphaLabel.setText(labelText);
                break;
            case CADASTRE__BUILDINGS:
                this.buildingsAlphaLabel.setText(labelText);
                break;
            case CADASTRE__DRESSES:
                this.dressesAlphaLabel.setText(labelText);
                break;
            case CADASTRE__TRUST_POINTS:
                this.trustPointsAlphaLabel.setText(labelText);
                break;
            default:
                break;
        }
    }

    /**
     * GONE, unlike INVISIBLE, takes each container out of the layout so only the open group
     * occupies space.
     */
    public final void hideContainers()
    {
        for(int i = 0; i < this.containerLayouts.length; i++)
        {
            View container = this.containerLayouts[i];

            if(container != null)
            {
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the slider for a cadastre option, or null for type, detail and UNKNOWN options; the
     * caller null-checks the result.
     */
    private IndicatorSeekBar getAlphaBar(MapOption option)
    {
        switch (option)
        {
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
     * Resets every cadastre tile to its unselected look so applyCadastreState can re-highlight
     * only the active ones.
     */
    public final void deselectCadastreItems()
    {
        this.deselectLayout(this.provincesItem, this.provincesText);
        this.deselectLayout(this.sheetsItem, this.sheetsText);
        this.deselectLayout(this.streetsItem, this.streetsText);
        this.deselectLayout(this.watersItem, this.watersText);
        this.deselectLayout(this.particlesItem, this.particlesText);
        this.deselectLayout(this.buildingsItem, this.buildingsText);
        this.deselectLayout(this.dressesItem, this.dressesText);
        this.deselectLayout(this.trustPointsItem, this.trustPointsText);
    }

    /**
     * Resets both overlay entries; deselectLayout leaves any pair containing a null view
     * untouched.
     */
    public final void deselectOverlays()
    {
        this.deselectLayout(this.overlayLayoutOne, this.overlayLabelOne);
        this.deselectLayout(this.overlayLayoutTwo, this.overlayLabelTwo);
    }

    /**
     * Clears all three type tiles so applyTypeState can highlight at most one.
     */
    public final void deselectTypes()
    {
        this.deselectLayout(this.normalTypeItem, this.normalTypeText);
        this.deselectLayout(this.satelliteTypeItem, this.satelliteTypeText);
        this.deselectLayout(this.terrainTypeItem, this.terrainTypeText);
    }

    /**
     * Hides every slider row so applyCadastreState can show only those of active layers.
     */
    public final void hideCadastreAlphas()
    {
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
     * Repaints the whole cadastre group from cadastreDetailsMap alone, so it is correct to call
     * after any change to the map, whatever its source.
     */
    public final void applyCadastreState()
    {
        this.deselectCadastreItems();
        this.hideCadastreAlphas();

        if(this.cadastreDetailsMap.containsKey(EMCDetailType.PROVINCES))
        {
            this.selectLayout(this.provincesItem, this.provincesText);
            this.provincesAlphaLayout.setVisibility(View.VISIBLE);
        }

        if(this.cadastreDetailsMap.containsKey(EMCDetailType.SHEETS))
        {
            this.selectLayout(this.sheetsItem, this.sheetsText);
            this.sheetsAlphaLayout.setVisibility(View.VISIBLE);
        }

        if(this.cadastreDetailsMap.containsKey(EMCDetailType.STREETS))
        {
            this.selectLayout(this.streetsItem, this.streetsText);
            this.streetsAlphaLayout.setVisibility(View.VISIBLE);
        }

        if(this.cadastreDetailsMap.containsKey(EMCDetailType.WATERS))
        {
            this.selectLayout(this.watersItem, this.watersText);
            this.watersAlphaLayout.setVisibility(View.VISIBLE);
        }

        if(this.cadastreDetailsMap.containsKey(EMCDetailType.PARTICLES))
        {
            this.selectLayout(this.particlesItem, this.particlesText);
            this.particlesAlphaLayout.setVisibility(View.VISIBLE);
        }

        if(this.cadastreDetailsMap.containsKey(EMCDetailType.BUILDINGS))
        {
            this.selectLayout(this.buildingsItem, this.buildingsText);
            this.buildingsAlphaLayout.setVisibility(View.VISIBLE);
        }

        if(this.cadastreDetailsMap.containsKey(EMCDetailType.DRESSES))
        {
            this.selectLayout(this.dressesItem, this.dressesText);
            this.dressesAlphaLayout.setVisibility(View.VISIBLE);
        }

        if(this.cadastreDetailsMap.containsKey(EMCDetailType.TRUST_POINTS))
        {
            this.selectLayout(this.trustPointsItem, this.trustPointsText);
            this.trustPointsAlphaLayout.setVisibility(View.VISIBLE);
        }

        // With no active layer the label shows the plain information message; with one or more it
        // shows the transparency message.
        int shownItemsCount = this.cadastreDetailsMap.size();

        this.alphaLabel.setText(shownItemsCount < 1 ? Application.String.MCONFIGURATION__MESSAGE_VIEW_INFORMATION :
                Application.String.MCONFIGURATION__MESSAGE_VIEW_INFORMATION_TRASPARENT);
    }

    /**
     * Only NORMAL, SATELLITE and TERRAIN highlight a tile; NONE and UNKNOWN leave all three
     * cleared.
     */
    public final void applyTypeState()
    {
        this.deselectTypes();

        if(this.type == EMType.NORMAL)
        {
            this.selectLayout(this.normalTypeItem, this.normalTypeText);
        }
        else if(this.type == EMType.SATELLITE)
        {
            this.selectLayout(this.satelliteTypeItem, this.satelliteTypeText);
        }
        else if(this.type == EMType.TERRAIN)
        {
            this.selectLayout(this.terrainTypeItem, this.terrainTypeText);
        }
    }

    /**
     * Type tiles are repainted first, then cadastre tiles, slider rows and the alpha message.
     */
    public final void invalidate()
    {
        this.applyTypeState();
        this.applyCadastreState();
    }

    /**
     * Looks up the static labels and fills every label and tile text with strings from
     * Application.String, using the same empty-or-not rule as applyCadastreState to choose the
     * alpha message.
     */
    public void invalidateString()
    {
        this.typeLabel = this.findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE);
        this.typeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE);

        this.normalTypeLabel = this.findViewById(R.id.x_tvTCNormal);
        this.normalTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_STREETS);

        this.satelliteTypeLabel = this.findViewById(R.id.x_tvTCSatellite);
        this.satelliteTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_SAT);

        this.terrainTypeLabel = this.findViewById(R.id.x_tvTCTerrain);
        this.terrainTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_RELIEF);

        this.cadastreTypeLabel = this.findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_CADESTE);
        this.cadastreTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_CADESTE);

        this.provincesTypeLabel = this.findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_PROVENCES);
        this.provincesTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PROVENCES);

        this.sheetsTypeLabel = this.findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_PAPERS);
        this.sheetsTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PAPERS);

        this.streetsTypeLabel = this.findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_STREET);
        this.streetsTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_STREET);

        this.watersTypeLabel = this.findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_WATER);
        this.watersTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_WATER);

        this.particlesTypeLabel = this.findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_PARTICLES);
        this.particlesTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PARTICLES);

        this.buildingsTypeLabel = this.findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_MANUFACTURED);
        this.buildingsTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_MANUFACTURED);

        this.dressesTypeLabel = this.findViewById(R.id.DIALOG_MAPS_CONFIGURATION__TYPE_VESTIZIONI);
        this.dressesTypeLabel.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_VESTIZIONI);

        this.normalTypeText.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_STREETS);
        this.satelliteTypeText.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_SAT);
        this.terrainTypeText.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_RELIEF);

        this.alphaLabel.setText(this.cadastreDetailsMap.size() < 1 ? Application.String.MCONFIGURATION__MESSAGE_VIEW_INFORMATION :
                Application.String.MCONFIGURATION__MESSAGE_VIEW_INFORMATION_TRASPARENT);

        this.provincesText.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PROVENCES);
        this.sheetsText.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PAPERS);
        this.streetsText.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_STREET);
        this.watersText.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_WATER);
        this.particlesText.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_PARTICLES);
        this.buildingsText.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_MANUFACTURED);
        this.dressesText.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_VESTIZIONI);
        this.trustPointsText.setText(Application.String.DIALOG_MAPS_CONFIGURATION__TYPE_TRUST_DOTS);
    }

    /**
     * Returns false for null, and otherwise reports whether traffic or 3D buildings is currently
     * toggled on.
     */
    public boolean isDetailEnabled(EMDetail detailType)
    {
        return detailType != null && this.enabledDetails.contains(detailType);
    }

    /**
     * Returns false for null, and otherwise true only while that layer has a model in
     * cadastreDetailsMap.
     */
    public boolean isCadastreDetailEnabled(EMCDetailType detailType)
    {
        return detailType != null && this.cadastreDetailsMap.containsKey(detailType);
    }

    /**
     * Used only inside the click handler, to pick which repaint and which event follow a state
     * change.
     */
    public enum OptionKind
    {
        UNKNOWN,
        TYPE,
        DETAIL,
        CADASTRE
    }

    /**
     * One constant per clickable choice; UNKNOWN matches no case in any switch, so it leads to no
     * change.
     */
    public enum MapOption
    {
        UNKNOWN,
        TYPE__NORMAL,
        TYPE__SATELLITE,
        TYPE__TERRAIN,
        DETAIL__TRAFFIC,
        DETAIL__3D_BUILDINGS,
        CADASTRE__PROVINCES,
        CADASTRE__SHEETS,
        CADASTRE__STREETS,
        CADASTRE__WATERS,
        CADASTRE__PARTICLES,
        CADASTRE__BUILDINGS,
        CADASTRE__DRESSES,
        CADASTRE__TRUST_POINTS
    }
}
