/*
 * Lets the user create a new book layer or edit an existing one by choosing a name and a color
 * from the palette returned by ColorsController. The constructor loads the palette and fills the
 * name and color from the passed layer or from defaults. It then wires three listeners: the color
 * grid opens a ColorChooserDialog whose dismissal stores the pick, the name field keeps
 * currentName in step and re-runs invalidate, and the confirm button checks the name against the
 * layer database before writing the name and color index into the layer and closing. Callers read
 * the result through getAddEditBLayer once the dialog is dismissed.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers;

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
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.ColorsController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Colors.ColorChooserDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Styles.CADs.BCADStyleModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;
import it.quatalia.tpad.R;

public class BLAddEditDialog extends ABookDialog
{
    /**
     * originalName holds the name at open time, so the duplicate check can skip the database
     * lookup when an edited layer keeps its own name.
     */
    public String originalName;
    public String currentName;
    /**
     * colorIndex is a position in colors, and color is the value at that position that tints
     * colorFrame; while colorIndex is null the confirm button stays hidden.
     */
    public Integer colorIndex;
    public Integer color;

    public BCADStyleModel cadStyle;

    public BLayerModel layer;

    public FrameLayout colorFrame;

    public EditText nameEdit;

    public TextView nameLabel;
    public TextView colorLabel;

    public GridLayout colorGrid;

    public Integer[] colors;

    public BLayerDBController layerDb;


    /**
     * Hides the confirm button while the name is null, empty or whitespace or no color index is
     * set, and shows it otherwise; it runs after each name edit and once at the end of the
     * constructor.
     */
    public final void invalidate()
    {
        boolean confirm = true;

        if(StringUtils.isNullOrEmptyOrWhiteSpace(this.currentName) || this.colorIndex == null)
            confirm = false;

        this.setIsConfirmButtonVisible(confirm);
    }

    public BLAddEditDialog()
    {
        this(null);
    }

    public BLAddEditDialog(BLayerModel pLayer)
    {
        super(R.layout.dialog__book__layer__add_edit);

        this.colors = ColorsController.get();

        // At least 8 entries are required because the new-layer default can pick index 7; with a
        // null or shorter palette the dialog dismisses itself and the rest of setup is skipped.
        if(this.colors == null || this.colors.length < 8)
        {
            this.dismiss();

            return;
        }

        this.cadStyle = this.getBook().getPreferences().getCADPreferences().getStyle();

        this.layerDb = this.getBook().getSQLDBController(BLayerDBController.class);

        DrawableUtils.setColorFilter(Application.Image.ARROW__DOWN__CHEVRON__000000, Application.Color.GREY__DARK__3);
        DrawableUtils.setColorFilter(Application.Image.ARROW__UP__CHEVRON__000000, Application.Color.GREY__DARK__3);

        this.colorGrid = this.findViewById(R.id.x_glChooseColor);

        this.colorFrame = this.findViewById(R.id.x_flColor);

        this.nameEdit = this.findViewById(R.id.x_etName);

        this.nameLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_ADD_EDIT__NAME);
        this.nameLabel.setText(Application.String.DIALOG_BOOK_LAYER_ADD_EDIT__NAME);

        this.colorLabel = this.findViewById(R.id.DIALOG_BOOK_LAYER_ADD_EDIT__LAYER_COLOR);
        this.colorLabel.setText(Application.String.DIALOG_BOOK_LAYER_ADD_EDIT__LAYER_COLOR);


        if(pLayer != null)
        {
            this.layer = pLayer;

            this.nameEdit.setText(this.originalName = this.currentName = pLayer.getName());

            this.colorIndex = pLayer.getColorIndex();
            this.color = pLayer.getColor();
        }
        else
        {
            // For a new layer the layer database proposes the next name, and originalName,
            // currentName and the edit text all start from it.
            this.nameEdit.setText(this.originalName = this.currentName = this.layerDb.getNextName());

            // Avoid a default color equal to the CAD background
            if(this.cadStyle.getBackgroundColor() == this.colors[0])
            {
                // Index 7 is the fallback, and the length check above guarantees that it exists.
                this.colorIndex = 7;
                this.color = this.colors[this.colorIndex];
            }
            else
            {
                this.colorIndex = 0;
                this.color = this.colors[this.colorIndex];
            }
        }

        // The title uses the add text when no layer was passed and the modify text otherwise.
        this.setTitle(this.layer == null ? Application.String.BLAADDEDIT_TITLE_LAYER : Application.String.BLADDEDITDIALOG_MODIFICA_LAYER);

        this.colorFrame.setBackgroundTintList(ColorStateList.valueOf(this.color));

        this.colorGrid.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final ColorChooserDialog chooser = new ColorChooserDialog(BLAddEditDialog.this.colors);

                chooser.setTitle(Application.String.BLAADDEDIT_TITLE_LAYER_COLOR);
                chooser.setSubTitle(Application.String.BLAADDEDIT_MESSAGE_LAYER_TOUCH_COLOR);
                chooser.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

                chooser.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        // A null or negative index means the chooser closed without a pick, so the
                        // previous color and tint stay.
                        Integer indx = chooser.getChoosedColorIndex();
                        Integer color = chooser.getChoosedColor();

                        if(indx == null || indx < 0)
                            return;

                        colorIndex = indx;
                        BLAddEditDialog.this.color = color;

                        colorFrame.setBackgroundTintList(ColorStateList.valueOf(color));
                    }
                });

                chooser.show();
            }
        });

        this.nameEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if(s == null)
                    return;

                // currentName is the value that invalidate and the confirm handler check; the
                // saved name is read from the edit text itself.
                BLAddEditDialog.this.currentName = s.toString();

                BLAddEditDialog.this.invalidate();
            }
        });

        this.setConfirmButtonText(Application.String.CONFERMA);
        this.setOnConfirmButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View confirmView)
            {
                // A blank name stops the save even when the click arrives.
                if(StringUtils.isNullOrEmptyOrWhiteSpace(BLAddEditDialog.this.currentName))
                    return;

                // Reject a name already used by another layer
                if(BLAddEditDialog.this.layer == null || !BLAddEditDialog.this.currentName.toUpperCase().equals(BLAddEditDialog.this.originalName.toUpperCase()))
                {
                    // The comparison above ignores letter case: a new layer is always checked,
                    // while an edited layer is checked only if its name changed beyond case, so
                    // "Wall" to "WALL" skips the lookup but "Wall" to "Walls" does not.
                    BLayerGetUsingNameDBAction oDBAction = new BLayerGetUsingNameDBAction();
                    oDBAction.setName(BLAddEditDialog.this.currentName);

                    ADBModel oLayerCopy = BLAddEditDialog.this.layerDb.getUsingName(oDBAction);

                    // A match counts only with a positive ID; on a match an error alert is shown
                    // and the dialog stays open for another name.
                    if(oLayerCopy != null && oLayerCopy.getID() > 0)
                    {
                        Dialog oErrorDialog = AlertDialogController.create(AlertDialogController.EIcon.ERROR, BLAddEditDialog.this.getTitle(), Application.String.BLADDEDITDIALOG_ESISTE_GIA_LAYER, "OK", null, null);

                        if(oErrorDialog != null)
                            oErrorDialog.show();

                        return;
                    }
                }

                // For a new layer the model is created only here, so getAddEditBLayer returns null
                // if the user never confirms successfully.
                if(BLAddEditDialog.this.layer == null)
                    BLAddEditDialog.this.layer = new BLayerModel();

                BLAddEditDialog.this.layer.setName(BLAddEditDialog.this.nameEdit.getText().toString());
                BLAddEditDialog.this.layer.setColorIndex(BLAddEditDialog.this.colorIndex);

                BLAddEditDialog.this.dismiss();
            }
        });

        // Sets the initial confirm button state for the prefilled name and color.
        this.invalidate();
    }

    /**
     * Returns null for a new layer until confirm succeeds; for an edited layer it returns the
     * passed object, whose name and color index change only after a successful confirm.
     */
    @Nullable
    public BLayerModel getAddEditBLayer()
    {
        return this.layer;
    }
}
