/*
 * Shows a book's view settings panel and turns each touch into a CAD engine call or a saved
 * preference change. onCreateView fills every field: it caches a dark group and a light group of
 * color values from ColorController, takes the book's activity, CAD engine, preferences and
 * database controllers, then inflates and labels the layout. It wires three zoom rows, two GNSS
 * checkboxes and a background color row. The checkboxes and the color picker change the shared
 * cadPreferences or gnssPreferences objects in place, ask the activity to redraw, and save through
 * editBPreferences. When the new background moves from one color group to the other, layer colors
 * are rewritten in the database on a background thread and the CAD engine redraws each saved layer
 * on the main thread.
 */
package it.quatalia.tpad.Modules.Root.Fragments.Books.Views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayersGetDBAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Controllers.ColorController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayersDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points.BLPointsDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Colors.ColorChooserDialog;
import it.quatalia.tpad.Modules.Root.Enums.Selections.ESelectionOverflow;
import it.quatalia.tpad.Modules.Root.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.BLayerDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Styles.CADs.BCADStyleModel;
import it.quatalia.tpad.Modules.Root.Module.Book.CAD.Style;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.DeviceUtils;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Most actions end with hostActivity.onBackPressed(), so the panel closes once an action has run.
 * Every field is public and stays null until onCreateView gets past its book check.
 */
public class BViewFragment extends ABookFragment {

    // Views
    public MaterialRippleLayout extensionsZoomLayout,
            windowZoomLayout, zoomOnPointLayout,
            centerGnssOnCadLayout, drawOnCadWithGnssLayout, cadBackgroundColorLayout;
    public TextView titleView, generalBaseFunctionView,
            zoomExtensionView, zoomWindowView, zoomPointView,
            generalGnssFunctionView, gnssOnCadView, gnssSettingsCadGeneralView,
            gnssSettingsColorView;
    /**
     * Both boxes mirror gnssPreferences flags; their change listeners are attached only after the
     * first setChecked, so loading the saved state does not write preferences back.
     */
    public CheckBox centerGnssOnCadCheckBox, drawOnCadWithGnssCheckBox;
    /**
     * Swatch whose background tint shows the current CAD background color; only
     * refreshCadBackgroundFrame sets that tint.
     */
    public FrameLayout cadBackgroundFrame;

    // Dialogs
    public ProgressDialog progressDialog;

    // Data models
    public BookModel book;
    /**
     * Changed in place by the color picker and then saved with editBPreferences;
     * refreshCadBackgroundFrame reads its style each time it runs.
     */
    public BCADPreferencesModel cadPreferences;
    /**
     * Holds the center-on-CAD and draw-on-CAD flags that the two checkboxes read when set up and
     * overwrite on each change.
     */
    public BGNSSPreferencesModel gnssPreferences;

    // Db controllers
    public SQLiteDBController sqlDBController;
    /**
     * Used for the bulk query that finds layers by color index during the background recolor pass.
     */
    public BLayersDBController layersDBController;
    /**
     * Passed to BLayerDBHelper.edit to save each recolored layer, one layer per call.
     */
    public BLayerDBController layerDBController;

    /**
     * Filled in onCreateView from ColorController values; isLightColor is a membership test on
     * this set.
     */
    public HashSet<Integer> lightColorIndexes;
    /**
     * Filled in onCreateView with four ColorController values; isDarkColor is a membership test on
     * this set.
     */
    public HashSet<Integer> darkColorIndexes;
    /**
     * The same seven values in a fixed order, the dark group first and then the light group,
     * handed to ColorChooserDialog as its choices.
     */
    public Integer[] colorIndexes;

    // CAD
    public CADEngine cadEngine;

    // Activities
    public Activity hostActivity;
    public BookAppCompatActivity appCompatActivity;

    /**
     * Returns false for null, otherwise whether the value is one of the cached dark entries. The
     * set is null until onCreateView runs, so a non-null argument before then throws
     * NullPointerException. The color picker calls it with both the chosen color and the stored
     * background color.
     */
    public final boolean isDarkColor(Integer colorIndex) {
        if(colorIndex == null) return false;
        return darkColorIndexes.contains(colorIndex);
    }

    /**
     * Same rule for the light group. A value that is in neither set makes both methods return
     * false, and then the layer recolor pass in the color picker never starts.
     */
    public final boolean isLightColor(Integer colorIndex) {
        if(colorIndex == null) return false;
        return lightColorIndexes.contains(colorIndex);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Returns null with no view when the fragment is not bound to a complete book, which
        // leaves every field below unset.
        super.onCreateView(inflater, container, savedInstanceState);

        // Si assicura di essere associato ad un Book
        if(!isBookWhole()) return null;

        // Cache dei colori
        final Integer darkIdx0      = ColorController.getUsingIndex(0);
        // The seven values are read once per view creation, and the same locals feed both sets and
        // the ordered array, so the three always hold the same values.
        final Integer darkIdx250    = ColorController.getUsingIndex(250);
        final Integer darkIdx251    = ColorController.getUsingIndex(251);
        final Integer darkIdx252    = ColorController.getUsingIndex(252);
        final Integer lightIdx253   = ColorController.getUsingIndex(253);
        final Integer lightIdx254   = ColorController.getUsingIndex(254);
        final Integer lightIdx7     = ColorController.getUsingIndex(7);

        // Built with anonymous HashSet subclasses whose instance initializers add the values; if
        // two lookups return equal values the set just keeps one entry.
        darkColorIndexes = new HashSet<Integer>(){{
            add(darkIdx0);
            add(darkIdx250);
            add(darkIdx251);
            add(darkIdx252);
        }};
        lightColorIndexes = new HashSet<Integer>(){{
            add(lightIdx253);
            add(lightIdx254);
            add(lightIdx7);
        }};

        // The array keeps insertion order, dark group then light group, which iterating a HashSet
        // would not guarantee.
        List<Integer> l = new ArrayList<>();
        l.add(darkIdx0);
        l.add(darkIdx250);
        l.add(darkIdx251);
        l.add(darkIdx252);
        l.add(lightIdx253);
        l.add(lightIdx254);
        l.add(lightIdx7);
        colorIndexes = l.toArray(new Integer[0]);

        // Recupera l'activity
        hostActivity = getActivity();

        // Recupera il book associato/il BookAppCompatActivity e l'engine
        book = this.getBook();
        // Taken from the book, so the fragment drives the same engine and activity that show the
        // CAD view; appCompatActivity is still null-checked before each use below.
        appCompatActivity = book.getAppCompatActivity();
        cadEngine = book.getCADEngine();

        // Recupera il controller SQLite
        sqlDBController = book.getSQLDBController();

        // Recupera preferenze CAD e GNSS
        cadPreferences = book.getPreferences().getCADPreferences();
        gnssPreferences = book.getPreferences().getGNSSPreferences();

        // Recupera l'istanza del controller BLayer
        layerDBController = book.getSQLDBController(BLayerDBController.class);
        // Typed controller lookups: the plural one runs the multi-layer query, the singular one is
        // handed to BLayerDBHelper.edit for each layer save.
        layersDBController = book.getSQLDBController(BLayersDBController.class);

        // Recupera il layout inflatando
        View rowView = inflater.inflate(R.layout.fragment__book__view, container, false);

        // Recupera le view dal layout
        extensionsZoomLayout = (MaterialRippleLayout) rowView.findViewById(R.id.x_mrlExtensionsZoom);
        windowZoomLayout = (MaterialRippleLayout) rowView.findViewById(R.id.x_mrlWindowZoom);
        zoomOnPointLayout = (MaterialRippleLayout) rowView.findViewById(R.id.x_mrlZoomOnPoint);
        centerGnssOnCadLayout = (MaterialRippleLayout) rowView.findViewById(R.id.x_mrlCenterGNSSOnCAD);
        centerGnssOnCadCheckBox = (CheckBox) rowView.findViewById(R.id.x_cbCenterGNSSOnCAD);
        drawOnCadWithGnssLayout = (MaterialRippleLayout) rowView.findViewById(R.id.x_mrlDrawOnCADWithGNSS);
        drawOnCadWithGnssCheckBox = (CheckBox) rowView.findViewById(R.id.x_cbDrawOnCADWithGNSS);
        cadBackgroundColorLayout = (MaterialRippleLayout) rowView.findViewById(R.id.x_mrlCADBackgroundColor);
        cadBackgroundFrame = (FrameLayout) rowView.findViewById(R.id.x_flCADBackgroundColor);

        // Imposta le labels
        titleView = (TextView) rowView.findViewById(R.id.FRAGMENT_BOOK_VIEW__TITLE);
        // Label texts come from Application.String in code; each TextView is found and set right
        // away.
        titleView.setText(Application.String.FRAGMENT_BOOK_VIEW__TITLE);
        generalBaseFunctionView = (TextView) rowView.findViewById(R.id.FRAGMENT_BOOK_VIEW__GENERAL_BASE_FUNCTION);
        generalBaseFunctionView.setText(Application.String.FRAGMENT_BOOK_VIEW__GENERAL_BASE_FUNCTION);
        zoomExtensionView = (TextView) rowView.findViewById(R.id.FRAGMENT_BOOK_VIEW__ZOOM_EXTENSION);
        zoomExtensionView.setText(Application.String.FRAGMENT_BOOK_VIEW__ZOOM_EXTENSION);
        zoomWindowView = (TextView) rowView.findViewById(R.id.FRAGMENT_BOOK_VIEW__ZOOM_WINDOW);
        zoomWindowView.setText(Application.String.FRAGMENT_BOOK_VIEW__ZOOM_WINDOW);
        zoomPointView = (TextView) rowView.findViewById(R.id.FRAGMENT_BOOK_VIEW__ZOOM_POINT);
        zoomPointView.setText(Application.String.FRAGMENT_BOOK_VIEW__ZOOM_POINT);
        generalGnssFunctionView = (TextView) rowView.findViewById(R.id.FRAGMENT_BOOK_VIEW__GENERAL_GNSS_FUNCTION);
        generalGnssFunctionView.setText(Application.String.FRAGMENT_BOOK_VIEW__GENERAL_GNSS_FUNCTION);
        gnssOnCadView = (TextView) rowView.findViewById(R.id.FRAGMENT_BOOK_VIEW__GNSS_ON_CAD);
        gnssOnCadView.setText(Application.String.FRAGMENT_BOOK_VIEW__GNSS_ON_CAD);
        gnssSettingsCadGeneralView = (TextView) rowView.findViewById(R.id.FRAGMENT_BOOK_VIEW__GNSS_SETTINGS_CAD_GENERAL);
        gnssSettingsCadGeneralView.setText(Application.String.FRAGMENT_BOOK_VIEW__GNSS_SETTINGS_CAD_GENERAL);
        gnssSettingsColorView = (TextView) rowView.findViewById(R.id.FRAGMENT_BOOK_VIEW__GNSS_SETTINGS_COLOR);
        gnssSettingsColorView.setText(Application.String.FRAGMENT_BOOK_VIEW__GNSS_SETTINGS_COLOR);

        // Nasconde questi campi se la versione è SiMa
        if(isSiMaFlavor()) {
            gnssSettingsCadGeneralView.setVisibility(View.GONE);
            cadBackgroundColorLayout.setVisibility(View.GONE);
        }

        extensionsZoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null to resizeRealBoundsUsingEntities, then leaves the panel with
                // onBackPressed.
                BViewFragment.this.cadEngine.resizeRealBoundsUsingEntities(null);
                BViewFragment.this.hostActivity.onBackPressed();
            }
        });

        windowZoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the engine refuses to start the window-zoom tool the method returns and the
                // panel stays open; only a started tool leads to onBackPressed.
                if(!BViewFragment.this.cadEngine.startCommandTool(cadEngine.newVWindowZoomCoomandTool())) return;
                BViewFragment.this.hostActivity.onBackPressed();
            }
        });

        zoomOnPointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-choice searchable point picker: at most one item, and REMOVE_FIRST when a
                // new pick exceeds that limit. The casts restore the BLPointsDialog type for the
                // next setter in the chain.
                final BLPointsDialog pointsDialog = new BLPointsDialog();
                ((BLPointsDialog) ((BLPointsDialog) pointsDialog
                        .setMaxItemsSelection(1))
                        .setIsSearchEnabled(true))
                        .setIsItemsSelectionEnabled(true)
                        .setSelectionOverflow(ESelectionOverflow.REMOVE_FIRST)
                        .setSubTitle(Application.String.BVIEWFRAGMENT__TITLE_DIALOG_SELECT_POIT_SUB)
                        .setConfirmButtonText(Application.String.CONFERMA);
                // The choice is read when the dialog is dismissed, whatever closed it; a null or
                // empty selection, or a null first item, returns without zooming and keeps the
                // panel open.
                pointsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        BLPointModel[] pointsSelected = (BLPointModel[]) pointsDialog.getSelectedItems();
                        if(pointsSelected == null || pointsSelected.length < 1 || pointsSelected[0] == null) return;
                        // Resizes the view around the picked point's Cartesian coordinates with
                        // 10d, flashes that point with the arguments 2000 and 4, then leaves the
                        // panel.
                        BViewFragment.this.cadEngine.resizeRealBoundsUsingPoint(pointsSelected[0].getCartesianPoint(), 10d);
                        BViewFragment.this.cadEngine.flashBLPoint(pointsSelected[0], 2000, 4);
                        BViewFragment.this.hostActivity.onBackPressed();
                    }
                });
                pointsDialog.show();
            }
        });

        // Click wiring and checkbox setup are posted to each view's message queue, so they run on
        // the main thread after onCreateView has returned.
        centerGnssOnCadLayout.post(new Runnable() {
            @Override
            public void run() {
                MaterialRippleLayoutUtils.setOnClickListener(BViewFragment.this.centerGnssOnCadLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row flips the checkbox, which fires the change listener set
                        // below and saves the new flag.
                        BViewFragment.this.centerGnssOnCadCheckBox.setChecked(!BViewFragment.this.centerGnssOnCadCheckBox.isChecked());
                    }
                });
            }
        });
        centerGnssOnCadCheckBox.post(new Runnable() {
            @Override
            public void run() {
                // setChecked runs before the listener exists, so restoring the saved flag does not
                // call editBPreferences; attaching the listener first would save on every view
                // creation.
                BViewFragment.this.centerGnssOnCadCheckBox.setChecked(BViewFragment.this.gnssPreferences.getIsCenterOnCADEnabled());
                BViewFragment.this.centerGnssOnCadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        BViewFragment.this.gnssPreferences.setIsCenterOnCADEnabled(isChecked);
                        // The footer redraw is skipped when the activity reference is null, but
                        // the flag is still saved by editBPreferences.
                        if(null != appCompatActivity) appCompatActivity.invalidateFootersUI();
                        editBPreferences();
                    }
                });
            }
        });

        // Same row-flips-checkbox pattern as the center option, bound to the draw-on-CAD checkbox.
        drawOnCadWithGnssLayout.post(new Runnable() {
            @Override
            public void run() {
                MaterialRippleLayoutUtils.setOnClickListener(BViewFragment.this.drawOnCadWithGnssLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BViewFragment.this.drawOnCadWithGnssCheckBox.setChecked(!BViewFragment.this.drawOnCadWithGnssCheckBox.isChecked());
                    }
                });
            }
        });
        drawOnCadWithGnssCheckBox.post(new Runnable() {
            @Override
            public void run() {
                // Restores the saved draw flag before attaching the listener, for the same reason
                // as the center checkbox.
                BViewFragment.this.drawOnCadWithGnssCheckBox.setChecked(BViewFragment.this.gnssPreferences.getIsDrawOnCADEnabled());
                BViewFragment.this.drawOnCadWithGnssCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        BViewFragment.this.gnssPreferences.setIsDrawOnCADEnabled(isChecked);
                        if(null != appCompatActivity) appCompatActivity.invalidateFootersUI();
                        editBPreferences();
                    }
                });
            }
        });

        cadBackgroundColorLayout.post(new Runnable() {
            @Override
            public void run() {
                MaterialRippleLayoutUtils.setOnClickListener(BViewFragment.this.cadBackgroundColorLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A new dialog is built on each tap, offering only the seven cached
                        // values, so no earlier choice carries over.
                        final ColorChooserDialog dialog = new ColorChooserDialog(colorIndexes);
                        dialog.setTitle(Application.String.BVIEWFRAGMENT__TITLE_COLOR_CAD);
                        dialog.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
                        dialog.setSubTitle(Application.String.BVIEWFRAGMENT__TITLE_COLOR_CAD_SUB);
                        dialog.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // Colore scelto
                                Integer choosedColorIndex = dialog.getChoosedColorIndex();
                                final Integer choosedColor = dialog.getChoosedColor();
                                // A null or negative index, or a null color, means no choice was
                                // made: nothing changes and the panel stays open.
                                if(choosedColorIndex == null || choosedColorIndex < 0 || choosedColor == null) return;

                                // Verifica se il colore è chiaro o scuro
                                BCADStyleModel selectedBGColorModel = null;
                                // Any color not in the dark set, including one that is in neither
                                // group, gets the LIGHT base style; the chosen color then
                                // overrides that style's background.
                                if(isDarkColor(choosedColor)) selectedBGColorModel = Style.DARK.toBCADStyleModel();
                                else selectedBGColorModel = Style.LIGHT.toBCADStyleModel();
                                if(selectedBGColorModel == null) return;

                                // Salva il vecchio sfondo
                                int oldBackgroundColor = cadPreferences.getStyle().getBackgroundColor();

                                // Imposta il nuovo colore
                                cadPreferences.setStyle(selectedBGColorModel.setBackgroundColor(choosedColor));
                                // The body map, CAD and footer redraws are requested only when the
                                // activity reference exists.
                                if(appCompatActivity != null) {
                                    appCompatActivity.invalidateBodyMapUI();
                                    appCompatActivity.invalidateCADUI();
                                    appCompatActivity.invalidateFootersUI();

                                }
                                refreshCadBackgroundFrame();
                                // Saved before any layer work, so the new style stays even if no
                                // layer matches. Example: an old background from the light set and
                                // a chosen color from the dark set make the test below true; two
                                // dark values make it false and only the style changes.
                                editBPreferences();

                                // Se lo sfondo passa da chiaro a scuro o viceversa, modifica anche i colori dei layer
                                if (
                                    isLightColor(oldBackgroundColor) && isDarkColor(choosedColor) ||
                                    isDarkColor(oldBackgroundColor) && isLightColor(choosedColor)
                                ) {
                                    // Crea la progress dialog
                                    if(progressDialog != null) progressDialog.dismiss();
                                    // Any dialog still held from an earlier run is dismissed first
                                    // and the field is replaced; the final main-thread block
                                    // dismisses whatever dialog the field holds when it runs.
                                    progressDialog = ProgressDialogController.create(Application.String.BVIEWFRAGMENT__MESSAGE_OPERATION_IN_PROGRESS);
                                    if(progressDialog != null) progressDialog.show();

                                    // Database reads and writes run off the main thread; every UI
                                    // change made from inside is sent back through
                                    // runOnForeground.
                                    ThreadController.runOnBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Recupera i Layer con i colori da invertire
                                            BLayersGetDBAction layerGetDBAction = (BLayersGetDBAction) new BLayersGetDBAction()
                                                    .setPageNumber(1)
                                                    .setRowsPerPage(0);
                                            // The query asks for page 1 with 0 rows per page.
                                            // Toward a dark chosen color it selects layers with
                                            // color index 0, otherwise layers with index 7 or 255.
                                            if(isDarkColor(choosedColor)) {
                                                layerGetDBAction.addColorIndex(0);
                                            } else {
                                                layerGetDBAction
                                                        .addColorIndex(7)
                                                        .addColorIndex(255);
                                            }

                                            // Applica le modifiche
                                            BLayerModel[] layerModels = layersDBController.get(layerGetDBAction);
                                            // A null or empty result skips the loop and goes
                                            // straight to the final UI refresh.
                                            if(layerModels != null && layerModels.length > 0) {
                                                for (final BLayerModel layerModel : layerModels) {
                                                    // Null entries and IDs below 1 are skipped.
                                                    if(layerModel != null && layerModel.getID() >= 1) {
                                                        // Example: a dark chosen color gives each matched
                                                        // layer index 7; any other choice gives index 0, so
                                                        // the two query branches swap those indexes.
                                                        int newColor = isDarkColor(choosedColor) ? 7 : 0;
                                                        int oldColor = layerModel.getColorIndex();
                                                        layerModel.setColorIndex(newColor);
                                                        // If the save fails the model's old index is put
                                                        // back so the in-memory layer matches the database,
                                                        // and no redraw is queued for it.
                                                        if( ! BLayerDBHelper.edit(layerDBController, layerModel)) {
                                                            layerModel.setColorIndex(oldColor);
                                                        } else {
                                                            // Each saved layer gets its own posted redraw;
                                                            // layerModel is final so the Runnable can capture
                                                            // it.
                                                            ThreadController.runOnForeground(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    cadEngine.invalidate(layerModel);
                                                                }
                                                            });

                                                        }
                                                    }
                                                }
                                            }

                                            // Al termine, sul thread principale
                                            ThreadController.runOnForeground(new Runnable() {
                                                // Runs once after the loop, even when no layer
                                                // matched: it refreshes the data set, closes the
                                                // panel on a phone in portrait, and dismisses the
                                                // progress dialog.
                                                @Override
                                                public void run() {
                                                    // Aggiorna UI
                                                    if(appCompatActivity != null) appCompatActivity.invalidateDataSet();

                                                    // Torna indietro
                                                    if(DeviceUtils.isPhoneLayout() && DeviceUtils.isPortraitOrientation())
                                                        hostActivity.onBackPressed();

                                                    // Dimissa la progressDialog
                                                    if(progressDialog != null) progressDialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }  else {
                                    // Se il layout è in modalità telefono verticale torna indietro
                                    if(DeviceUtils.isPhoneLayout() && DeviceUtils.isPortraitOrientation()) hostActivity.onBackPressed();
                                }
                            }
                        });
                        // Shown after its dismiss listener is set, so every way of closing it runs
                        // the handling above.
                        dialog.show();
                    }
                });
            }
        });

        // Paints the swatch with the stored background color; the work is posted, so it happens
        // after the view is laid out.
        refreshCadBackgroundFrame();

        return rowView;
    }

    /**
     * Posts the tint change to the frame's queue, so cadPreferences is read when the Runnable
     * runs, not when this is called; calling it before onCreateView throws because
     * cadBackgroundFrame is still null.
     */
    public final void refreshCadBackgroundFrame() {
        cadBackgroundFrame.post(new Runnable() {
            @Override
            public void run() {
                cadBackgroundFrame.setBackgroundTintList(ColorStateList.valueOf(cadPreferences.getStyle().getBackgroundColor()));
            }
        });
    }

}
