/*
 * Builds the book's view settings panel: zoom actions for the CAD engine, two GNSS toggles and a
 * CAD background color picker. onCreateView reads the book, its CAD engine, database controller
 * and preferences from the book, inflates the layout, sets every label text and wires each
 * control; all handlers share these fields. The toggles and the color picker write into the GNSS
 * and CAD preference objects, call editBPreferences and ask the host activity to redraw its parts.
 * When the background moves between the dark and the light color sets, a background thread
 * recolors matching layers in the database and hands each updated layer back to the UI thread for
 * redrawing.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.Views;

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
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayersGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.ColorController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayersDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points.BLPSelectDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Colors.ColorChooserDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.BLayerDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Styles.CADs.BCADStyleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
import it.quatalia.tpad.Utils.DeviceUtils;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class BViewFragment extends ABookFragment {

    //region Properties
    public Activity activity;
    /**
     * Host activity taken from the book; every use in this class checks it for null first, so the
     * panel still works without it.
     */
    public BookAppCompatActivity appCompatActivity;

    public BookModel book;

    /**
     * Target of the zoom handlers and of the per-layer redraws after a recolor.
     */
    public CADEngine cadEngine;

    public MaterialRippleLayout extensionsZoomLayout;
    public MaterialRippleLayout windowZoomLayout;
    public MaterialRippleLayout zoomOnPointLayout;
    public MaterialRippleLayout centerGnssOnCadLayout;
    public CheckBox centerGnssOnCadCheckBox;
    public MaterialRippleLayout drawOnCadWithGnssLayout;
    public CheckBox drawOnCadWithGnssCheckBox;
    public MaterialRippleLayout cadBackgroundColorLayout;
    public FrameLayout cadBackgroundColorFrame;

    public TextView titleText;

    public TextView generalBaseFunctionText;
    public TextView zoomExtensionText;
    public TextView zoomWindowText;
    public TextView zoomPointText;

    public TextView generalGnssFunctionText;
    public TextView gnssOnCadText;
    public TextView gnssSettingsCadGeneralText;
    public TextView gnssSettingsColorText;

    public BCADPreferencesModel cadPreferences;
    public BGNSSPreferencesModel gnssPreferences;

    /**
     * Shared by both layer controllers built in onCreateView, so layer reads and edits go through
     * the same database controller.
     */
    public SQLiteDBController sqlDBController;

    public BLayerDBController bLayerDBController;
    public BLayersDBController bLayersDBController;

    /**
     * Rebuilt on every onCreateView. Membership decides which CAD style is applied and whether
     * existing layers are recolored after a background change.
     */
    public HashSet<Integer> darkColorIndexes;
    public HashSet<Integer> lightColorIndexes;
    /**
     * Seven entries, the four dark-set indexes followed by the three light-set ones, in the order
     * handed to ColorChooserDialog.
     */
    public Integer[] colorChoices;

    /**
     * Only one progress dialog is tracked; a new recolor dismisses the previous one before
     * replacing it.
     */
    public ProgressDialog progressDialog;
    //endregion

    public final boolean isDarkColorIndex(Integer colorIndex){
        // Null gives false. Otherwise a plain set lookup using Integer equality; darkColorIndexes
        // is only filled in onCreateView, so calling this earlier throws NullPointerException.
        return colorIndex != null && darkColorIndexes.contains(colorIndex);
    }

    /**
     * Same rule as isDarkColorIndex against the light set: null gives false, and the set must
     * already be built by onCreateView.
     */
    public final boolean isLightColorIndex(Integer colorIndex){
        return colorIndex != null && lightColorIndexes.contains(colorIndex);
    }

    //region onCreateView
    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Seven indexes are resolved through ColorController.getUsingIndex; the first four go into
        // the dark set and the last three into the light set below.
        final Integer WOB_INDEX     = ColorController.getUsingIndex(0);
        final Integer DG_INDEX      = ColorController.getUsingIndex(250);
        final Integer DG1_INDEX     = ColorController.getUsingIndex(251);
        final Integer DG2_INDEX     = ColorController.getUsingIndex(252);
        final Integer LG1_INDEX     = ColorController.getUsingIndex(253);
        final Integer LG2_INDEX     = ColorController.getUsingIndex(254);
        final Integer BOB_INDEX     = ColorController.getUsingIndex(7);

        //Background colors treated as dark
        darkColorIndexes = new HashSet<Integer>() {{
            add(WOB_INDEX);
            add(DG_INDEX);
            add(DG1_INDEX);
            add(DG2_INDEX);
        }};

        //Background colors treated as light
        lightColorIndexes = new HashSet<Integer>() {{
            add(LG1_INDEX);
            add(LG2_INDEX);
            add(BOB_INDEX);
        }};

        // Repeats the same seven indexes in the same order so the chooser lists every color that
        // one of the two sets can classify.
        ArrayList<Integer> indexes = new ArrayList<>();
            indexes.add(WOB_INDEX);
            indexes.add(DG_INDEX);
            indexes.add(DG1_INDEX);
            indexes.add(DG2_INDEX);
            indexes.add(LG1_INDEX);
            indexes.add(LG2_INDEX);
            indexes.add(BOB_INDEX);

        // Passing a zero-length array lets toArray allocate a correctly sized Integer array.
        colorChoices = indexes.toArray( new Integer[ 0 ] );

        //Ambito base
        this.activity = getActivity();

        // The book must be non-null here; its activity, CAD engine, database controller and
        // preferences are all read from it at once.
        this.book = getBook();
        this.appCompatActivity = book.getAppCompatActivity();

        this.cadEngine = book.getCADEngine();
        this.sqlDBController = book.getSQLDBController();

        //PREFERENCES
        this.cadPreferences = book.getPreferences().getCADPreferences();
        this.gnssPreferences = book.getPreferences().getGNSSPreferences();

        // Both controllers wrap the same sqlDBController; the layer one is used for single edits,
        // the plural one for the filtered fetch.
        this.bLayerDBController = new BLayerDBController(sqlDBController);
        this.bLayersDBController = new BLayersDBController(sqlDBController);

        // Inflated with attachToRoot false; the fragment returns the view and lets the container
        // attach it.
        View v = inflater.inflate(R.layout._1_21_9_22__fragment__book__view, container, false);

        this.extensionsZoomLayout = v.findViewById(R.id.x_mrlExtensionsZoom);
        this.windowZoomLayout = v.findViewById(R.id.x_mrlWindowZoom);
        this.zoomOnPointLayout = v.findViewById(R.id.x_mrlZoomOnPoint);

        this.centerGnssOnCadLayout = v.findViewById(R.id.x_mrlCenterGNSSOnCAD);
        this.centerGnssOnCadCheckBox = v.findViewById(R.id.x_cbCenterGNSSOnCAD);

        this.drawOnCadWithGnssLayout = v.findViewById(R.id.x_mrlDrawOnCADWithGNSS);
        this.drawOnCadWithGnssCheckBox = v.findViewById(R.id.x_cbDrawOnCADWithGNSS);

        this.cadBackgroundColorLayout = v.findViewById(R.id.x_mrlCADBackgroundColor);
        this.cadBackgroundColorFrame = v.findViewById(R.id.x_flCADBackgroundColor);

        this.titleText = v.findViewById(R.id.FRAGMENT_BOOK_VIEW__TITLE);
        // Each label text comes from Application.String rather than from the layout, so every
        // label is overwritten right after lookup.
        this.titleText.setText(Application.String.FRAGMENT_BOOK_VIEW__TITLE);

        this.generalBaseFunctionText = v.findViewById(R.id.FRAGMENT_BOOK_VIEW__GENERAL_BASE_FUNCTION);
        this.generalBaseFunctionText.setText(Application.String.FRAGMENT_BOOK_VIEW__GENERAL_BASE_FUNCTION);

        this.zoomExtensionText = v.findViewById(R.id.FRAGMENT_BOOK_VIEW__ZOOM_EXTENSION);
        this.zoomExtensionText.setText(Application.String.FRAGMENT_BOOK_VIEW__ZOOM_EXTENSION);

        this.zoomWindowText = v.findViewById(R.id.FRAGMENT_BOOK_VIEW__ZOOM_WINDOW);
        this.zoomWindowText.setText(Application.String.FRAGMENT_BOOK_VIEW__ZOOM_WINDOW);

        this.zoomPointText = v.findViewById(R.id.FRAGMENT_BOOK_VIEW__ZOOM_POINT);
        this.zoomPointText.setText(Application.String.FRAGMENT_BOOK_VIEW__ZOOM_POINT);

        this.generalGnssFunctionText = v.findViewById(R.id.FRAGMENT_BOOK_VIEW__GENERAL_GNSS_FUNCTION);
        this.generalGnssFunctionText.setText(Application.String.FRAGMENT_BOOK_VIEW__GENERAL_GNSS_FUNCTION);

        this.gnssOnCadText = v.findViewById(R.id.FRAGMENT_BOOK_VIEW__GNSS_ON_CAD);
        this.gnssOnCadText.setText(Application.String.FRAGMENT_BOOK_VIEW__GNSS_ON_CAD);

        this.gnssSettingsCadGeneralText = v.findViewById(R.id.FRAGMENT_BOOK_VIEW__GNSS_SETTINGS_CAD_GENERAL);
        this.gnssSettingsCadGeneralText.setText(Application.String.FRAGMENT_BOOK_VIEW__GNSS_SETTINGS_CAD_GENERAL);

        this.gnssSettingsColorText = v.findViewById(R.id.FRAGMENT_BOOK_VIEW__GNSS_SETTINGS_COLOR);
        this.gnssSettingsColorText.setText(Application.String.FRAGMENT_BOOK_VIEW__GNSS_SETTINGS_COLOR);

        extensionsZoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fits the CAD view to its entities, then leaves this panel by simulating a back
                // press.
                cadEngine.resizeRealBoundsUsingEntities(5d);
                activity.onBackPressed();
            }
        });

        windowZoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes only when the engine accepts the window-zoom tool; if
                // startCommandTool returns false it stays open.
                if(!cadEngine.startCommandTool(cadEngine.newVWindowZoomCoomandTool())) return;
                activity.onBackPressed();
            }
        });

        zoomOnPointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh selection dialog is made per click; the result is read only when it is
                // dismissed.
                final BLPSelectDialog dialog = new BLPSelectDialog();

                dialog.setSubTitle(Application.String.BVIEWFRAGMENT__TITLE_DIALOG_SELECT_POIT_SUB);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The dismiss listener runs however the dialog closes, so a cancel with no
                        // selection reaches the guard below and the panel stays open.
                        BLPointModel[] _bLPoints = dialog.getSelectedBLPoints();

                        if(_bLPoints == null || _bLPoints.length < 1 || _bLPoints[0] == null) return;

                        // Only the first selected point is used: the view is fitted around its
                        // cartesian point, then the point is flashed on the CAD.
                        cadEngine.resizeRealBoundsUsingPoint(_bLPoints[0].getCartesianPoint(), 5d);
                        cadEngine.flashBLPoint(_bLPoints[0], 2000, 4);

                        activity.onBackPressed();
                    }
                });

                dialog.show();
            }
        });

        // The row click listener is installed through View.post, so it is set on the UI thread
        // once the queued work runs rather than during inflation.
        this.centerGnssOnCadLayout.post(new Runnable() {
            @Override
            public void run() {
                MaterialRippleLayoutUtils.setOnClickListener(centerGnssOnCadLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A row click only flips the checkbox; the checkbox listener then saves,
                        // so row and box share one save path.
                        centerGnssOnCadCheckBox.setChecked(!centerGnssOnCadCheckBox.isChecked());
                    }
                });
            }
        });

        this.centerGnssOnCadCheckBox.post(new Runnable() {
            @Override
            public void run() {
                // The saved value is applied before the listener is attached, so loading the
                // initial state does not trigger a save.
                centerGnssOnCadCheckBox.setChecked(gnssPreferences.getIsCenterOnCADEnabled());
                centerGnssOnCadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // Order is: update the preference object, refresh the footers, then call
                        // editBPreferences.
                        gnssPreferences.setIsCenterOnCADEnabled(checked);
                        if(appCompatActivity != null) appCompatActivity.invalidateFootersUI();
                        editBPreferences();
                    }
                });
            }
        });

        this.drawOnCadWithGnssLayout.post(new Runnable() {
            @Override
            public void run() {

                MaterialRippleLayoutUtils.setOnClickListener(drawOnCadWithGnssLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same pattern as the centering row: the row toggles the checkbox and its
                        // listener does the saving.
                        drawOnCadWithGnssCheckBox.setChecked(!drawOnCadWithGnssCheckBox.isChecked());
                    }
                });
            }
        });

        this.drawOnCadWithGnssCheckBox.post(new Runnable() {
            @Override
            public void run() {
                // Initial state is set before the listener, for the same reason as the centering
                // checkbox.
                drawOnCadWithGnssCheckBox.setChecked(gnssPreferences.getIsDrawOnCADEnabled());
                drawOnCadWithGnssCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        gnssPreferences.setIsDrawOnCADEnabled(checked);
                        if(appCompatActivity != null) appCompatActivity.invalidateFootersUI();
                        editBPreferences();
                    }
                });
            }
        });

        this.cadBackgroundColorLayout.post(new Runnable() {
            @Override
            public void run() {
                MaterialRippleLayoutUtils.setOnClickListener(cadBackgroundColorLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each click builds a new chooser restricted to colorChoices; all work
                        // happens in its dismiss listener.
                        final ColorChooserDialog dialog = new ColorChooserDialog(colorChoices);
                        dialog.setTitle(Application.String.BVIEWFRAGMENT__TITLE_COLOR_CAD);
                        dialog.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
                        dialog.setSubTitle(Application.String.BVIEWFRAGMENT__TITLE_COLOR_CAD_SUB);
                        dialog.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                Integer choosedColorIndex = dialog.getChoosedColorIndex();
                                Integer choosedColor = dialog.getChoosedColor();

                                // Nothing changes when no color was chosen, the index is negative
                                // or the color is null.
                                if(choosedColorIndex == null || choosedColorIndex < 0 || choosedColor == null) return;

                                //region Update background preferences
                                BCADStyleModel cadStyle;

                                // The DARK style is used when isDarkColorIndex accepts the chosen
                                // color; anything else, including values in neither set, gets the
                                // LIGHT style.
                                if(isDarkColorIndex(choosedColor)) //Dark color
                                    cadStyle = it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.Book.CAD.Style.DARK.toBCADStyleModel();
                                else
                                    cadStyle = it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.Book.CAD.Style.LIGHT.toBCADStyleModel();

                                // A null style returns before any preference is touched, so the
                                // old background stays in place.
                                if(cadStyle == null) return;

                                // Read before setStyle replaces the style; this old value feeds
                                // the dark/light transition test further down.
                                int oldBackgroundColor = cadPreferences.getStyle().getBackgroundColor();

                                // The whole CAD style is replaced by the chosen base style with
                                // the chosen color as its background.
                                cadPreferences.setStyle(cadStyle.setBackgroundColor(choosedColor));

                                if(appCompatActivity != null){
                                    //Update all ui
                                    appCompatActivity.invalidateBodyUI();
                                    appCompatActivity.invalidateCADUI();
                                    appCompatActivity.invalidateFootersUI();
                                }


                                // The swatch is refreshed first, then editBPreferences is called
                                // with the new style already set.
                                updateBackgroundTint();
                                editBPreferences();
                                //endregion

                                //region Change entities colors in background task
                                if(
                                        ( isLightColorIndex(oldBackgroundColor) && isDarkColorIndex(choosedColor)) ||
                                        ( isDarkColorIndex(oldBackgroundColor) && isLightColorIndex(choosedColor) )
                                ){
                                    //region Show progress dialog while loading
                                    if(progressDialog != null) progressDialog.dismiss();

                                    // Only reached when the old background is in one set and the
                                    // new one in the other, e.g. light to dark; a change within
                                    // one set skips all database work.
                                    progressDialog = ProgressDialogController.create(
                                            "",
                                            Application.String.BVIEWFRAGMENT__MESSAGE_OPERATION_IN_PROGRESS,
                                            null, false);

                                    // create may return null, so showing and later dismissing are
                                    // both null-checked.
                                    if(progressDialog != null) progressDialog.show();
                                    //endregion

                                    ThreadController.runOnBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            //region get layers whose color has to be switched
                                            BLayersGetDBAction action = (BLayersGetDBAction) new BLayersGetDBAction()
                                                    .setPageNumber(1)
                                                    .setRowsPerPage(0);

                                            // Layer filter: a dark target fetches layers with
                                            // color index 0, a light target those with 7 or 255;
                                            // page 1 is requested.
                                            if(isDarkColorIndex(choosedColor))
                                                action.addColorIndex(0);
                                            else
                                                action.addColorIndex(7).addColorIndex(255);

                                            // Runs on the background thread, so the database read
                                            // stays off the UI thread.
                                            BLayerModel[] bLayers = bLayersDBController.get(action);
                                            //endregion

                                            if(bLayers != null && bLayers.length > 0) {
                                                for (BLayerModel layer : bLayers) {
                                                    // Null layers and IDs below 1 are skipped without
                                                    // any edit.
                                                    if (layer == null || layer.getID() < 1) continue;

                                                    int oldColorIndex;
                                                    int colorIndex;

                                                    // Worked case: dark target turns the fetched index-0
                                                    // layers into 7; light target turns the fetched 7
                                                    // and 255 layers into 0.
                                                    if (isDarkColorIndex(choosedColor))
                                                        colorIndex = 7;
                                                    else
                                                        colorIndex = 0;

                                                    oldColorIndex = layer.getColorIndex();

                                                    // The model is changed before the edit because
                                                    // BLayerDBHelper.edit takes the whole model.
                                                    layer.setColorIndex(colorIndex);

                                                    //Element is updated on DB
                                                    if (!BLayerDBHelper.edit(bLayerDBController, layer)){
                                                        // On a failed edit the model gets its old index back
                                                        // and no redraw is queued for it.
                                                        layer.setColorIndex(oldColorIndex); //Rollback
                                                        continue;
                                                    }

                                                    // The redraw is posted to the UI thread; layer is
                                                    // the loop variable, captured per iteration.
                                                    ThreadController.runOnForeground(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            cadEngine.invalidate(layer);
                                                        }
                                                    });
                                                }
                                            }

                                            // After the loop, one UI-thread task refreshes the
                                            // data set, closes the panel on phone portrait and
                                            // dismisses the progress dialog.
                                            ThreadController.runOnForeground(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (appCompatActivity != null)
                                                        appCompatActivity.invalidateDataSet();

                                                    // Only the smallest layout, a phone in portrait,
                                                    // closes the panel after the change.
                                                    if (DeviceUtils.isPhoneLayout() && DeviceUtils.isPortraitOrientation())
                                                        activity.onBackPressed();

                                                    if (progressDialog != null) progressDialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }else if(DeviceUtils.isPhoneLayout() && DeviceUtils.isPortraitOrientation()) //Is the smallest screen
                                    activity.onBackPressed();

                                //endregion
                            }
                        });

                        // Shown without waiting; the dismiss listener above handles the choice.
                        dialog.show();
                    }
                });
            }
        });

        // Paints the swatch once with the saved background color when the view is built.
        updateBackgroundTint();

        return v;
    }
    //endregion


    //region Methods

    public final void updateBackgroundTint(){
        // Posted to the frame so it runs on the UI thread and reads the CAD style at run time,
        // picking up a style set just before the call.
        this.cadBackgroundColorFrame.post(new Runnable() {
            @Override
            public void run() {
                cadBackgroundColorFrame.setBackgroundTintList(ColorStateList
                        .valueOf(cadPreferences.getStyle().getBackgroundColor()));
            }
        });
    }

    //endregion

}
