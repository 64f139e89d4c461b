/*
 * Builds a book's view-settings panel: zoom actions on the CAD engine, two GNSS toggles kept in
 * the book's GNSS preferences, and a picker for the CAD background color. onCreateView takes every
 * dependency from the book, inflates and labels the layout, and wires the listeners. Several
 * listeners are installed through post() so they run on a later UI-thread pass. The fields it sets
 * are read by those listeners and by updateCADBackgroundColor, so both depend on onCreateView
 * having run past its early return. A background change that crosses between the dark and light
 * sets also recolors matching layers on a background thread, then refreshes the UI on the
 * foreground.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.Views;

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
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayersGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.ColorController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayersDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points.BLPSelectDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Colors.ColorChooserDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ABookFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.BLayerDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Styles.CADs.BCADStyleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Utils.DeviceUtils;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Every action that finishes its work returns to the CAD screen by calling onBackPressed on the
 * host activity.
 */
public class BViewFragment extends ABookFragment {

    /**
     * Variables
     */
    public final boolean isDarkColorIndex(Integer colorIndex) {
        // A null index gives false instead of throwing. darkColorIndexes stays null until
        // onCreateView fills it, so calling this earlier throws a NullPointerException.
        if (colorIndex == null) {
            return false;
        }

        // HashSet.contains compares boxed Integers with equals, so the match is by value, not by
        // object identity.
        return darkColorIndexes.contains(colorIndex);
    }

    /**
     * Same contract as isDarkColorIndex, checked against lightColorIndexes.
     */
    public final boolean isLightColorIndex(Integer colorIndex) {
        if (colorIndex == null) {
            return false;
        }

        return lightColorIndexes.contains(colorIndex);
    }

    /**
     * Holds the indexes that ColorController.getUsingIndex returns for 0, 250, 251 and 252. Set in
     * onCreateView.
     */
    public HashSet<Integer> darkColorIndexes;
    /**
     * Holds the indexes returned for 253, 254 and 7. Together with darkColorIndexes it covers the
     * same seven values as allColorIndexes.
     */
    public HashSet<Integer> lightColorIndexes;
    /**
     * Same seven indexes in a fixed order (0, 250 to 254, 7). This array is what the color chooser
     * dialog is given.
     */
    public Integer[] allColorIndexes;

    /**
     * Components
     */
    public Activity hostActivity;
    /**
     * Taken from getBook() before any other dependency, because all the others are read from it.
     */
    public BookModel book;
    /**
     * Receives the zoom, flash and layer-invalidate calls made by the listeners below.
     */
    public CADEngine cadEngine;
    public SQLiteDBController sqlDBController;
    /**
     * Can be null; every invalidate call on it is guarded by a null check.
     */
    public BookAppCompatActivity appCompatActivity;

    /**
     * Its style holds the background color that updateCADBackgroundColor reads and that the color
     * chooser replaces.
     */
    public BCADPreferencesModel cadPreferences;
    /**
     * Supplies the starting state of both GNSS checkboxes and stores their changes.
     */
    public BGNSSPreferencesModel gnssPreferences;

    /**
     * A previous dialog is dismissed before a new one is created, so only the latest is kept; it
     * is dismissed again on the foreground after the layer recolor.
     */
    public ProgressDialog progressDialog;

    /**
     * Saves each recolored layer through BLayerDBHelper.edit.
     */
    public BLayerDBController layerDBController;
    /**
     * Queries the layers whose color index matches the filter built after a dark/light background
     * switch.
     */
    public BLayersDBController layersDBController;

    /**
     * UI Components
     */
    public MaterialRippleLayout extensionsZoomLayout;
    public MaterialRippleLayout windowZoomLayout;
    public MaterialRippleLayout zoomOnPointLayout;
    public MaterialRippleLayout centerGNSSOnCADLayout;
    /**
     * Mirrors the center-on-CAD flag in gnssPreferences.
     */
    public CheckBox centerGNSSOnCADCheckBox;
    public MaterialRippleLayout drawOnCADWithGNSSLayout;
    public CheckBox drawOnCADWithGNSSCheckBox;
    public MaterialRippleLayout cadBackgroundColorLayout;
    /**
     * Swatch tinted with the current CAD background color.
     */
    public FrameLayout cadBackgroundColorFrame;
    public TextView titleTextView;
    public TextView baseFunctionTextView;
    public TextView zoomExtensionTextView;
    public TextView zoomWindowTextView;
    public TextView zoomPointTextView;
    public TextView gnssFunctionTextView;
    public TextView gnssOnCADTextView;
    public TextView gnssSettingsCADGeneralTextView;
    public TextView gnssSettingsColorTextView;


    /**
     * If the book is not whole this returns null, before any field is assigned. Otherwise it
     * returns the inflated view with all labels and listeners in place.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super is discarded; this method inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState);

        // With a null view the fragment shows nothing. No listeners are wired and
        // updateCADBackgroundColor is never scheduled.
        if (this.isBookWhole() == false) {
            return null;
        }

        /** Init */
        Integer colorIndex0 = ColorController.getUsingIndex(0);
        // The seven resolved indexes are effectively final locals, so the anonymous set
        // initializers below can capture them.
        Integer colorIndex250 = ColorController.getUsingIndex(250);
        Integer colorIndex251 = ColorController.getUsingIndex(251);
        Integer colorIndex252 = ColorController.getUsingIndex(252);
        Integer colorIndex253 = ColorController.getUsingIndex(253);
        Integer colorIndex254 = ColorController.getUsingIndex(254);
        Integer colorIndex7 = ColorController.getUsingIndex(7);
        // Double-brace initialization: an anonymous HashSet subclass adds the values in its
        // instance initializer, so "this" inside refers to the set, not the fragment.
        this.darkColorIndexes = new HashSet<Integer>() {{
            this.add(colorIndex0);
            this.add(colorIndex250);
            this.add(colorIndex251);
            this.add(colorIndex252);
        }};
        this.lightColorIndexes = new HashSet<Integer>() {{
            this.add(colorIndex253);
            this.add(colorIndex254);
            this.add(colorIndex7);
        }};
        // Collected in a list first, then copied into the field's array.
        ArrayList<Integer> allColorIndexes = new ArrayList<>();
        allColorIndexes.add(colorIndex0);
        allColorIndexes.add(colorIndex250);
        allColorIndexes.add(colorIndex251);
        allColorIndexes.add(colorIndex252);
        allColorIndexes.add(colorIndex253);
        allColorIndexes.add(colorIndex254);
        allColorIndexes.add(colorIndex7);
        // toArray with a zero-length array allocates a new array of exactly the list's size.
        this.allColorIndexes = allColorIndexes.toArray(new Integer[0]);

        /** Dependencies */
        this.hostActivity = this.getActivity();
        // Everything below reads from the book, so it must be fetched first.
        this.book = this.getBook();;
        this.appCompatActivity = this.book.getAppCompatActivity();;
        this.cadEngine = this.book.getCADEngine();;
        this.sqlDBController = this.book.getSQLDBController();;

        this.cadPreferences = this.book.getPreferences().getCADPreferences();
        this.gnssPreferences = this.book.getPreferences().getGNSSPreferences();

        // Both layer controllers are looked up on the book by class and cast to their concrete
        // types.
        this.layerDBController = (BLayerDBController)this.book.getSQLDBController(BLayerDBController.class);
        this.layersDBController = (BLayersDBController) this.book.getSQLDBController(BLayersDBController.class);

        /** Inflate layout for this fragment */

        View view = inflater.inflate(R.layout._2_22_4_11__fragment__book__view, container, false);

        /** Initialization */
        this.extensionsZoomLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlExtensionsZoom);
        this.windowZoomLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlWindowZoom);
        this.zoomOnPointLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlZoomOnPoint);
        this.centerGNSSOnCADLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlCenterGNSSOnCAD);
        this.centerGNSSOnCADCheckBox = (CheckBox) view.findViewById(R.id.x_cbCenterGNSSOnCAD);
        this.drawOnCADWithGNSSLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlDrawOnCADWithGNSS);
        this.drawOnCADWithGNSSCheckBox = (CheckBox) view.findViewById(R.id.x_cbDrawOnCADWithGNSS);
        this.cadBackgroundColorLayout = (MaterialRippleLayout) view.findViewById(R.id.x_mrlCADBackgroundColor);
        this.cadBackgroundColorFrame = (FrameLayout) view.findViewById(R.id.x_flCADBackgroundColor);

        // Label texts come from Application.String in code, not from the layout.
        this.titleTextView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_VIEW__TITLE);
        this.titleTextView.setText(Application.String.FRAGMENT_BOOK_VIEW__TITLE);

        this.baseFunctionTextView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_VIEW__GENERAL_BASE_FUNCTION);
        this.baseFunctionTextView.setText(Application.String.FRAGMENT_BOOK_VIEW__GENERAL_BASE_FUNCTION);

        this.zoomExtensionTextView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_VIEW__ZOOM_EXTENSION);
        this.zoomExtensionTextView.setText(Application.String.FRAGMENT_BOOK_VIEW__ZOOM_EXTENSION);
        this.zoomWindowTextView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_VIEW__ZOOM_WINDOW);
        this.zoomWindowTextView.setText(Application.String.FRAGMENT_BOOK_VIEW__ZOOM_WINDOW);
        this.zoomPointTextView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_VIEW__ZOOM_POINT);
        this.zoomPointTextView.setText(Application.String.FRAGMENT_BOOK_VIEW__ZOOM_POINT);

        this.gnssFunctionTextView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_VIEW__GENERAL_GNSS_FUNCTION);
        this.gnssFunctionTextView.setText(Application.String.FRAGMENT_BOOK_VIEW__GENERAL_GNSS_FUNCTION);

        this.gnssOnCADTextView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_VIEW__GNSS_ON_CAD);
        this.gnssOnCADTextView.setText(Application.String.FRAGMENT_BOOK_VIEW__GNSS_ON_CAD);

        this.gnssSettingsCADGeneralTextView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_VIEW__GNSS_SETTINGS_CAD_GENERAL);
        this.gnssSettingsCADGeneralTextView.setText(Application.String.FRAGMENT_BOOK_VIEW__GNSS_SETTINGS_CAD_GENERAL);

        this.gnssSettingsColorTextView = (TextView) view.findViewById(R.id.FRAGMENT_BOOK_VIEW__GNSS_SETTINGS_COLOR);
        this.gnssSettingsColorTextView.setText(Application.String.FRAGMENT_BOOK_VIEW__GNSS_SETTINGS_COLOR);

        /** Define events */
        this.extensionsZoomLayout.setOnClickListener(new View.OnClickListener() {
            // Passes null to resizeRealBoundsUsingEntities unchanged, then goes back to the CAD.
            @Override
            public void onClick(View v) {
                /** Resize bounds using entities */
                cadEngine.resizeRealBoundsUsingEntities(null);

                /** Back to CAD */
                hostActivity.onBackPressed();
            }
        });

        // The fragment is left only when startCommandTool returns true. If the window-zoom tool is
        // refused, the panel stays open.
        this.windowZoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** Start command */
                if (cadEngine.startCommandTool(cadEngine.newVWindowZoomCoomandTool()) == false) return;

                /** Back to CAD */
                hostActivity.onBackPressed();
            }
        });

        // Opens a point-selection dialog; all work happens when it is dismissed.
        this.zoomOnPointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View onClickView) {
                BLPSelectDialog dialog = new BLPSelectDialog();
                dialog.setSubTitle(Application.String.BVIEWFRAGMENT__TITLE_DIALOG_SELECT_POIT_SUB);

                // A dismiss listener runs on any dismissal, including a cancel, so the selection
                // may be empty.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface selectDialog) {
                        BLPointModel[] blPoints = dialog.getSelectedBLPoints();

                        // Nothing happens and the panel stays open if the selection is null, empty
                        // or starts with null. Only the first point is used, even when several are
                        // selected.
                        if (blPoints == null || blPoints.length < 1 || blPoints[0] == null) return;

                        // Bounds are resized around the point's cartesian coordinates with the
                        // fixed value 10d, then the point is flashed with the fixed arguments 2000
                        // and 4.
                        cadEngine.resizeRealBoundsUsingPoint(blPoints[0].getCartesianPoint(), 10d);
                        cadEngine.flashBLPoint(blPoints[0], 2000, 4);

                        /** Back to CAD */
                        hostActivity.onBackPressed();
                    }
                });

                dialog.show();
            }
        });

        // The row's click listener is installed through MaterialRippleLayoutUtils on a later UI
        // pass, not during onCreateView.
        this.centerGNSSOnCADLayout.post(new Runnable() {
            @Override
            public void run() {
                // Clicking the row only flips the checkbox. The checked-change listener, once
                // attached, does the saving, so row and box share one path.
                MaterialRippleLayoutUtils.setOnClickListener(centerGNSSOnCADLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /** Update checkbox */
                        centerGNSSOnCADCheckBox.setChecked(!centerGNSSOnCADCheckBox.isChecked());
                    }
                });
            }
        });
        // The stored value is applied before the listener is attached, so loading it does not
        // write it straight back or refresh the footers.
        this.centerGNSSOnCADCheckBox.post(new Runnable() {
            @Override
            public void run() {
                /** Set selection */
                centerGNSSOnCADCheckBox.setChecked(gnssPreferences.getIsCenterOnCADEnabled());

                /** Change preferences */
                centerGNSSOnCADCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    // Preferences are updated before the footers are invalidated, so the footers
                    // redraw with the new flag. editBPreferences then stores the change.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        /** Save checked */
                        gnssPreferences.setIsCenterOnCADEnabled(isChecked);

                        /** Invalidate footers UI */
                        BookAppCompatActivity activity = appCompatActivity;
                        // Reads the field into a local and skips the footer refresh when no
                        // activity is set.
                        if (activity != null) activity.invalidateFootersUI();

                        /** Edit preferences */
                        editBPreferences();
                    }
                });
            }
        });
        // Same row-toggles-checkbox pattern as the center-on-CAD row.
        this.drawOnCADWithGNSSLayout.post(new Runnable() {
            @Override
            public void run() {
                MaterialRippleLayoutUtils.setOnClickListener(drawOnCADWithGNSSLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /** Update checkbox */
                        drawOnCADWithGNSSCheckBox.setChecked(!drawOnCADWithGNSSCheckBox.isChecked());
                    }
                });
            }
        });
        // As above: the stored draw-on-CAD flag is applied first, then the listener is attached.
        this.drawOnCADWithGNSSCheckBox.post(new Runnable() {
            @Override
            public void run() {
                /** Set selection */
                drawOnCADWithGNSSCheckBox.setChecked(gnssPreferences.getIsDrawOnCADEnabled());

                /** Change preferences */
                drawOnCADWithGNSSCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    // Same save, footer refresh and persist order as the center-on-CAD listener,
                    // for the draw flag.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        /** Save checked */
                        gnssPreferences.setIsDrawOnCADEnabled(isChecked);

                        /** Invalidate footers UI */
                        BookAppCompatActivity activity = appCompatActivity;
                        if (activity != null) activity.invalidateFootersUI();

                        /** Edit preferences */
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
                    public void onClick(View v) {
                        // The chooser is offered the seven indexes gathered in onCreateView.
                        ColorChooserDialog dialog = new ColorChooserDialog(allColorIndexes);
                        dialog.setTitle(Application.String.BVIEWFRAGMENT__TITLE_COLOR_CAD);
                        dialog.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
                        dialog.setSubTitle(Application.String.BVIEWFRAGMENT__TITLE_COLOR_CAD_SUB);
                        dialog.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // Both values are read back from the dialog after it closes;
                                // either may be null when nothing was chosen.
                                Integer colorIndex = dialog.getChoosedColorIndex();
                                Integer color = dialog.getChoosedColor();

                                // A null index, a negative index or a null color leaves the style
                                // unchanged.
                                if (colorIndex == null || colorIndex < 0 || color == null) return;

                                BCADStyleModel styleModel;
                                // The chosen color value is tested with isDarkColorIndex: a match
                                // selects the DARK style model, anything else selects LIGHT.
                                if (isDarkColorIndex(color) == true) styleModel = it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.Book.CAD.Style.DARK.toBCADStyleModel();
                                else styleModel = it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.Book.CAD.Style.LIGHT.toBCADStyleModel();
                                // A null style model stops here, before any preference or UI
                                // change.
                                if (styleModel == null) return;

                                // The old background is captured before setStyle replaces it,
                                // because the dark/light switch test below needs it.
                                int oldColor = cadPreferences.getStyle().getBackgroundColor();

                                // The new style is the DARK or LIGHT model with the chosen color
                                // set on it, stored through setStyle.
                                cadPreferences.setStyle(styleModel.setBackgroundColor(color));

                                // Body map, CAD and footers are redrawn so they pick up the new
                                // style.
                                if (appCompatActivity != null) {
                                    appCompatActivity.invalidateBodyMapUI();
                                    appCompatActivity.invalidateCADUI();
                                    appCompatActivity.invalidateFootersUI();
                                }

                                // Refreshes the swatch after the style has been replaced.
                                updateCADBackgroundColor();

                                editBPreferences();

                                // The layer recolor only runs on a switch between sets. Example:
                                // the old value is in lightColorIndexes and the new one in
                                // darkColorIndexes. Changes within one set, or values in neither
                                // set, take the else branch.
                                if ((isLightColorIndex(oldColor) == true && isDarkColorIndex(color) == true) ||
                                        (isDarkColorIndex(oldColor) == true && isLightColorIndex(color) == true)) {
                                    // A dialog left from an earlier run is dismissed before being
                                    // replaced.
                                    if (progressDialog != null) progressDialog.dismiss();
                                    progressDialog = ProgressDialogController.create(Application.String.BVIEWFRAGMENT__MESSAGE_OPERATION_IN_PROGRESS);
                                    if (progressDialog != null) progressDialog.show();

                                    // Layer queries and edits run off the UI thread; every UI
                                    // update goes back through runOnForeground.
                                    ThreadController.runOnBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The query starts at page 1 with the value 0 passed
                                            // as rows per page.
                                            BLayersGetDBAction layersAction = (BLayersGetDBAction) new BLayersGetDBAction().setPageNumber(1).setRowsPerPage(0);

                                            // The color-index filter depends on the new
                                            // background: 0 for a dark one, 7 and 255 otherwise.
                                            if (isDarkColorIndex(color) == true) layersAction.addColorIndex(0);
                                            else layersAction.addColorIndex(7).addColorIndex(255);

                                            BLayerModel[] layers = layersDBController.get(layersAction);
                                            if (layers != null && layers.length > 0) {
                                                for (BLayerModel layerModel : layers) {
                                                    // Null models and models with an ID below 1 are
                                                    // skipped.
                                                    if (layerModel == null || layerModel.getID() < 1) continue;

                                                    // Example: switching to a dark background, each
                                                    // layer stored with index 0 is given 7. Switching to
                                                    // a light one, layers with 7 or 255 are given 0.
                                                    int newColorIndex = 0;
                                                    if (isDarkColorIndex(color) == true) newColorIndex = 7;
                                                    else newColorIndex = 0;
                                                    int oldColorIndex = layerModel.getColorIndex();
                                                    layerModel.setColorIndex(newColorIndex);
                                                    // On a successful save the layer is redrawn on the
                                                    // UI thread. On failure the in-memory index is set
                                                    // back so the model matches its stored row.
                                                    if (BLayerDBHelper.edit(layerDBController, layerModel) == true) {
                                                        ThreadController.runOnForeground(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // layerModel is the enhanced-for variable,
                                                                // effectively final for each pass, so each posted
                                                                // Runnable redraws its own layer.
                                                                cadEngine.invalidate(layerModel);
                                                            }
                                                        });
                                                    }
                                                    else {
                                                        layerModel.setColorIndex(oldColorIndex);
                                                    }
                                                }
                                            }

                                            // After the loop a single foreground task refreshes
                                            // the data set, may leave the fragment, and closes the
                                            // progress dialog.
                                            ThreadController.runOnForeground(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (appCompatActivity != null) appCompatActivity.invalidateDataSet();

                                                    // Only a phone layout in portrait returns to the
                                                    // CAD; on other layouts the panel stays visible.
                                                    if (DeviceUtils.isPhoneLayout() == true && DeviceUtils.isPortraitOrientation() == true) {
                                                        /** Back to CAD */
                                                        hostActivity.onBackPressed();
                                                    }

                                                    if (progressDialog != null) progressDialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                                else {
                                    // With no recolor needed the same phone-portrait rule decides
                                    // whether to go back.
                                    if (DeviceUtils.isPhoneLayout() == true && DeviceUtils.isPortraitOrientation() == true) {
                                        /** Back to CAD */
                                        hostActivity.onBackPressed();
                                    }
                                }
                            }
                        });
                        dialog.show();
                    }
                });
            }
        });

        // Tints the swatch with the color stored when the view is built.
        this.updateCADBackgroundColor();

        /** Return generated view */
        return view;
    }

    /**
     * Posts to the frame, so the tint is applied on the UI thread after the current pass. The
     * style is read when the Runnable runs, so it shows whatever setStyle stored last. Requires
     * onCreateView to have set cadBackgroundColorFrame and cadPreferences.
     */
    public final void updateCADBackgroundColor() {
        this.cadBackgroundColorFrame.post(new Runnable() {
            @Override
            public void run() {
                int backgroundColor = cadPreferences.getStyle().getBackgroundColor();
                // ColorStateList.valueOf uses one color for every view state.
                cadBackgroundColorFrame.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
            }
        });
    }

}
