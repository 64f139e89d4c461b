/*
 * Add or edit dialog for a book layer. It lets the user set a name and pick a color from the
 * palette returned by `ColorsController`. Passing a layer selects edit mode and pre-fills its name
 * and color. Passing null selects add mode, which proposes the database controller's next name and
 * picks a default color that contrasts with the CAD background. Typing updates `name` and re-runs
 * `invalidate`. Confirm rejects a name already used by a persisted layer, then writes the name and
 * color index into the layer, creating it if needed, and dismisses. The caller reads the result
 * through `getAddEditBLayer`.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.ColorsController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Colors.ColorChooserDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Styles.CADs.BCADStyleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Databases.ADBModel;
import it.quatalia.tpad.R;

public class BLAddEditDialog extends ABookDialog {

    private EditText nameEdit;
    private TextView nameLabel;
    private TextView colorLabel;
    /**
     * Null in add mode until a valid confirm creates it. In edit mode it is the caller's instance
     * and gets modified in place.
     */
    private BLayerModel layer;
    private FrameLayout colorView;
    private Integer[] colorPalette;
    private Integer color;
    /**
     * Position in `colorPalette`. Only this index, not `color`, is written to the layer on
     * confirm.
     */
    private Integer colorIndex;
    private String name;
    /**
     * Name at open time, used on confirm so that keeping the same name in edit mode skips the
     * duplicate lookup.
     */
    private String originalName;
    private GridLayout colorGrid;
    private BLayerDBController layerDBController;
    //-------------------------------------------------------------------
    private BCADStyleModel styleModel;

    /**
     * Add mode.
     */
    public BLAddEditDialog()
    {
        this(null);
    }

    public BLAddEditDialog(@Nullable BLayerModel pLayer) {
        super(R.layout._1_21_9_22__dialog__book__layer__add_edit);

        // Init arrays and various
        colorPalette = ColorsController.get();
        // Index 7 is read below for the default color, so fewer than 8 entries would go out of
        // range.
        if (colorPalette==null || colorPalette.length<8)
        {
            this.dismiss();
            return;
        }

        // The CAD background color decides the default layer color in add mode.
        styleModel = this.getBook().getPreferences().getCADPreferences().getStyle();

        layerDBController = new BLayerDBController(this.getBook().getSQLDBController());

        //Init all icon
        DrawableUtils.setColorFilter(Application.Image.ARROW__DOWN__CHEVRON__000000, Application.Color.GREY__DARK__3);
        DrawableUtils.setColorFilter(Application.Image.ARROW__UP__CHEVRON__000000, Application.Color.GREY__DARK__3);

        //-------------------------------------------------------------------
        colorGrid = this.findViewById(R.id.x_glChooseColor);
        colorView = this.findViewById(R.id.x_flColor);
        nameEdit = this.findViewById(R.id.x_etName);
        nameLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_ADD_EDIT__NAME);
        nameLabel.setText(Application.String.DIALOG_BOOK_LAYER_ADD_EDIT__NAME);
        colorLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_ADD_EDIT__LAYER_COLOR);
        colorLabel.setText(Application.String.DIALOG_BOOK_LAYER_ADD_EDIT__LAYER_COLOR);
        //=======================================================================

        if (pLayer!=null)
        {
            layer = pLayer;
            // Sets `name` and `originalName` to the layer's name, so an edit that doesn't change
            // the name passes the duplicate check.
            nameEdit.setText(originalName = name = pLayer.getName());
            colorIndex = pLayer.getColorIndex();
            color = pLayer.getColor();
        }
        else
        {
            // Name default value
            nameEdit.setText(originalName = name = layerDBController.getNextName());

            // by default the color depends on the background color preference
            if (styleModel.getBackgroundColor()==colorPalette[0])
            {
                // When the background equals palette entry 0, entry 7 is used so that a new layer
                // is not drawn in the background color. Otherwise entry 0 is the default.
                colorIndex = 7;
                color = colorPalette[7];
            }
            else
            {
                colorIndex = 0; //default
                color = colorPalette[0];
            }
        }
        this.setTitle(layer==null?Application.String.BLAADDEDIT_TITLE_LAYER:"Modifica Layer");
        // The swatch shows the starting color before any choice is made.
        colorView.setBackgroundTintList(ColorStateList.valueOf(color));

        colorGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ColorChooserDialog colorChooser = new ColorChooserDialog(colorPalette);
                colorChooser.setTitle(Application.String.BLAADDEDIT_TITLE_LAYER_COLOR);
                colorChooser.setSubTitle(Application.String.BLAADDEDIT_MESSAGE_LAYER_TOUCH_COLOR);
                colorChooser.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
                colorChooser.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        final Integer choosedColorIndex = colorChooser.getChoosedColorIndex();
                        final Integer choosedColor = colorChooser.getChoosedColor();
                        // A null or negative index means no color was picked, so the previous
                        // color and index are kept.
                        if (choosedColorIndex==null || choosedColorIndex<0)
                            return;
                        colorIndex = choosedColorIndex;
                        // Updates the stored color and the swatch together.
                        colorView.setBackgroundTintList(ColorStateList.valueOf(color = choosedColor));
                    }
                });
                colorChooser.show();
            }
        });
        // Changing name check
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s==null)
                    return;
                // Keeps `name` in step with the text box, so `invalidate` and confirm see what was
                // typed.
                name = s.toString();
                invalidate();
            }
        });

        this.setConfirmButtonText(Application.String.CONFERMA);
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If any errors in form...
                if (StringUtils.isNullOrEmptyOrWhiteSpace(name)) return;

                // Comparing upper-case forms makes a case-only rename skip the lookup. Example:
                // original "Layer1" and typed "LAYER1" are treated as unchanged.
                if (layer==null ||
                        !name.toUpperCase().equals(originalName.toUpperCase())) //name differs from the original layer's
                {
                    BLayerGetUsingNameDBAction getUsingNameOperation = new BLayerGetUsingNameDBAction();
                    getUsingNameOperation.setName(name);
                    ADBModel foundLayer = layerDBController.getUsingName(getUsingNameOperation);
                    // A match counts as a duplicate only if it has a positive ID, meaning it was
                    // stored in the database. The dialog then stays open with an error alert.
                    if (foundLayer!=null//Already persisted
                            && foundLayer.getID()>0) {
                        Dialog dialog = AlertDialogController.create(
                                AlertDialogController.EIcon.ERROR,
                                getTitle(),
                                "Esiste già un Layer con questo nome",
                                "OK",
                                null, null);
                        if (dialog != null)
                            dialog.show();
                        return;
                    }
                }

                // In add mode the model is created only here, so cancelling leaves
                // `getAddEditBLayer` returning null.
                if (layer==null) layer = new BLayerModel();
                // Reads the text box directly, so surrounding whitespace is kept as typed.
                layer.setName(nameEdit.getText().toString());
                layer.setColorIndex(colorIndex);
                dismiss();
            }
        });

        // Initial state: the button is shown when the pre-filled name is not blank, because
        // `colorIndex` has already been set.
        invalidate();
    }

    /**
     * Shows the confirm button only when the form is valid.
     * Layer name must have more than 0 trimmed char length and a color index must be set
     */
    public final void invalidate() {
        this.setIsConfirmButtonVisible(!StringUtils.isNullOrEmptyOrWhiteSpace(name) && colorIndex!=null);
    }

    /**
     * In edit mode this returns the passed layer even if the dialog was cancelled. In add mode it
     * returns null until a successful confirm.
     */
    @Nullable
    public BLayerModel getAddEditBLayer()
    {
        return this.layer;
    }
}
