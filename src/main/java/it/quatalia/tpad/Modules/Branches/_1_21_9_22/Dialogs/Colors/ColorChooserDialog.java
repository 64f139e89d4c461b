/*
 * Shows the given colors, or those from ColorsController.get() when none are passed, in a grid and
 * records the one the user taps. A tap stores the position and its color, then closes the dialog;
 * callers read them afterwards through getChoosedColor and getChoosedColorIndex.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Colors;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Grids.ColorsGridAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.ColorsController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.R;

public class ColorChooserDialog extends ADialog
{
    //<editor-fold desc="Variables">
    public GridView gridView;
    public Integer selectedIndex;
    public Integer selectedColor;

    public Integer[] colors;
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public ColorChooserDialog() {
        this(ColorsController.get());
    }
	public ColorChooserDialog(Integer[] colors) {
	    super(R.layout._1_21_9_22__dialog__color_chooser);
        // With no colors the dialog closes at once and stops here, so colors and gridView stay
        // null and no click handler is set.
        if(colors == null || colors.length < 1) {
            dismiss();
            return;
        }
        this.colors = colors;

        setTitle(Application.String.COLORCHOOSER__TITLE_SELECT_COLOR);
        setSubTitle(Application.String.COLORCHOOSER__TITLE_TOUCH_COLOR_SUB);

        this.gridView = (GridView)findViewById(R.id.x_oGridView);
        this.gridView.setAdapter(new ColorsGridAdapter(this.colors));
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions outside colors are ignored and leave the dialog open.
                if(!ArrayUtils.isValidIndex(ColorChooserDialog.this.colors, position))
                    return;
                selectedIndex = position;
                selectedColor = ColorChooserDialog.this.colors[position];
                dismiss();
            }
        });
	}
	//</editor-fold>

	//<editor-fold desc="Public Methods">
    public Integer getChoosedColor() {
	    // Null until a grid item has been tapped; the same holds for the index below.
	    return this.selectedColor;
	}
    public Integer getChoosedColorIndex() {
        return this.selectedIndex;
    }
	//</editor-fold>
}
