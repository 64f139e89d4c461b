/*
 * Builds a dialog that creates a new layer or edits an existing one, collecting a name and a
 * palette color index. The constructor loads the palette, prefills the fields from the given layer
 * or from a suggested name and default color, and wires three listeners. The color grid opens a
 * chooser whose result is applied on dismiss. The name field keeps the name field in sync and
 * calls invalidate, which shows the confirm button only when a non-blank name and a color index
 * exist. Confirm rejects a name already taken in the database, writes name and index into the
 * layer model, and closes. The caller then reads the result through getAddEditBLayer.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.ColorsController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Colors.ColorChooserDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Styles.CADs.BCADStyleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Databases.ADBModel;
import it.quatalia.tpad.R;

/**
 * Finestra di dialogo usata per creare un elemento di tipo {@link BLayerModel} o per modificarlo.
 */
public class BLAddEditDialog extends ABookDialog {

    /**
     * Palette from ColorsController; indexes 0 and 7 are read directly, so the constructor
     * requires at least eight entries.
     */
    public Integer[] colors;

    public BLayerDBController dbController;
    public BCADStyleModel style;

    public GridLayout colorGrid;
    public FrameLayout colorFrame;
    public EditText nameEdit ;
    public TextView nameLabel;
    public TextView colorLabel;

    public BLayerModel layer;

    public String name;
    public Integer color = null;
    /**
     * Current choice; colorIndex must be non-null for the confirm button to show, and both values
     * are replaced together when the chooser returns a pick.
     */
    public Integer colorIndex = null;
    /**
     * Name at opening, used in edit mode to skip the duplicate check when the name is unchanged
     * apart from letter case, e.g. "Walls" kept as "WALLS".
     */
    public String originalName;

    public BLAddEditDialog() {
        this (null);
    }

    public BLAddEditDialog(@Nullable BLayerModel layer) {
        super(R.layout._2_22_4_11__dialog__book__layer__add_edit);
        this.colors = ColorsController.get ();
        // With a missing or short palette the dialog dismisses and returns before any view,
        // listener or field below is set up.
        if (this.colors == null || this.colors.length < 8) {
            dismiss();
            return;
        }
        this.style = getBook().getPreferences().getCADPreferences().getStyle();
        this.dbController = getBook().getSQLDBController(BLayerDBController.class);
        DrawableUtils.setColorFilter(Application.Image.ARROW__DOWN__CHEVRON__000000, Application.Color.GREY__DARK__3);
        DrawableUtils.setColorFilter(Application.Image.ARROW__UP__CHEVRON__000000, Application.Color.GREY__DARK__3);

        this.colorGrid = findViewById(R.id.x_glChooseColor);
        this.colorFrame = findViewById(R.id.x_flColor);
        this.nameEdit = findViewById(R.id.x_etName);

        this.nameLabel = findViewById(R.id.DIALOG_BOOK_LAYER_ADD_EDIT__NAME);
        this.nameLabel.setText(Application.String.DIALOG_BOOK_LAYER_ADD_EDIT__NAME);

        this.colorLabel = findViewById(R.id.DIALOG_BOOK_LAYER_ADD_EDIT__LAYER_COLOR);
        this.colorLabel.setText(Application.String.DIALOG_BOOK_LAYER_ADD_EDIT__LAYER_COLOR);

        if (layer != null) {
            this.layer = layer;

            this.name = layer.getName();
            this.originalName = this.name;
            this.nameEdit.setText(this.name);

            this.colorIndex = layer.getColorIndex();
            this.color = layer.getColor();
        }
        else {
            // New layers get a suggested name from the database controller and a default palette
            // color.
            this.name = this.dbController.getNextName();
            this.originalName = this.name;
            this.nameEdit.setText(this.name);

            // Keeps the default color from matching the background: if the background equals
            // palette entry 0, index 7 is used, otherwise index 0.
            if (this.style.getBackgroundColor() == this.colors[0]) {
                this.colorIndex = 7;
                this.color = this.colors[7];
            }
            else {
                this.colorIndex = 0;
                this.color = this.colors[0];
            }
        }

        setTitle((this.layer == null ? Application.String.BLAADDEDIT_TITLE_LAYER : "Modifica Layer"));
        this.colorFrame.setBackgroundTintList(ColorStateList.valueOf(this.color));

        this.colorGrid.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                // Dialog per scegliere il colore del layer.
                ColorChooserDialog colorChooser = new ColorChooserDialog(colors);
                colorChooser.setTitle(Application.String.BLAADDEDIT_TITLE_LAYER_COLOR);
                colorChooser.setSubTitle(Application.String.BLAADDEDIT_MESSAGE_LAYER_TOUCH_COLOR);
                colorChooser.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
                colorChooser.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The chooser is read only after it closes; a null or negative index means
                        // nothing was picked, so the current color stays.
                        Integer colorIndex = colorChooser.getChoosedColorIndex();
                        Integer color = colorChooser.getChoosedColor();
                        if (colorIndex == null || colorIndex < 0)
                            return;
                        BLAddEditDialog.this.colorIndex = colorIndex;
                        // The color field and the preview tint are updated in the same expression.
                        colorFrame.setBackgroundTintList(ColorStateList.valueOf(BLAddEditDialog.this.color = color));
                    }
                });
                colorChooser.show();
            }
        });

        this.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                name = s.toString();
                // Each edit refreshes the confirm button, so it hides as soon as the name becomes
                // blank.
                invalidate();
            }
        });

        setConfirmButtonText(Application.String.CONFERMA);
        setOnConfirmButtonClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                if (StringUtils.isNullOrEmptyOrWhiteSpace(name)) {
                    return;
                }

                // When editing and the name equals the original ignoring case, no lookup is done,
                // so keeping or recasing a layer's own name is not reported as a duplicate.
                if (BLAddEditDialog.this.layer != null && name.toUpperCase().equals(BLAddEditDialog.this.originalName.toUpperCase())) {

                }
                else {
                    BLayerGetUsingNameDBAction action = new BLayerGetUsingNameDBAction();
                    action.setName(name);

                    // Any record with a positive ID under this name counts as taken; the error
                    // alert is shown and the dialog stays open for a new name.
                    ADBModel model = BLAddEditDialog.this.dbController.getUsingName(action);
                    if (model != null && model.getID() > 0) {
                        Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, getTitle(), "Esiste già un Layer con questo nome", "OK", null, null);
                        if (dialog != null) {
                            dialog.show();
                        }
                        return;
                    }
                }

                // In add mode the model is created only on a successful confirm, so
                // getAddEditBLayer stays null if the dialog is closed any other way.
                if (BLAddEditDialog.this.layer == null) {
                    BLAddEditDialog.this.layer = new BLayerModel();
                }

                // Only name and color index are written to the model here; this dialog performs no
                // database write.
                BLAddEditDialog.this.layer.setName(nameEdit.getText().toString());
                BLAddEditDialog.this.layer.setColorIndex(colorIndex);

                BLAddEditDialog.this.dismiss();
            }
        });

        // Sets the initial confirm visibility from the prefilled name and color index.
        invalidate();
    }

    /**
     * Ricalcola quando il bottone di conferma è visibile o meno.
     */
    public final void invalidate () {
        // A blank name or a missing color index hides the button; both must be present to confirm.
        setIsConfirmButtonVisible(!StringUtils.isNullOrEmptyOrWhiteSpace(this.name) && this.colorIndex != null);
    }

    /**
     * @return il riferiemto al layer aggiunto o modificato tramite {@link #BLAddEditDialog()} o tramite {@link #BLAddEditDialog(BLayerModel)}.
     */
    public @Nullable BLayerModel getAddEditBLayer () {
        // In edit mode this is the layer passed in, even if confirm was never pressed; in add mode
        // it is null until confirm succeeds.
        return this.layer;
    }
}
