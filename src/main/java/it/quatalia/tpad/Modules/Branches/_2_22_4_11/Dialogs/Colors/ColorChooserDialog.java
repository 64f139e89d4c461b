/*
 * Shows a grid of colors and lets the user pick one by tapping it. The no-argument constructor
 * takes its colors from ColorsController.get(). A tap stores both the position and the color
 * value, then dismisses the dialog. Callers read the choice through the getters afterward, and
 * both return null if no color was tapped.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Colors;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Grids.ColorsGridAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.ColorsController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.R;

public class ColorChooserDialog extends ADialog {
    public Integer[] colors;
    /**
     * Both stay null until a valid cell is tapped.
     */
    public Integer choosedColorIndex;
    public Integer choosedColor;

    public GridView colorGrid;

    public ColorChooserDialog() {
        this(ColorsController.get());
    }

    public ColorChooserDialog(Integer[] uniqueColors) {
        super(R.layout._2_22_4_11__dialog__color_chooser);

        // A null or empty array dismisses the dialog at once and skips the title, grid and adapter
        // setup.
        if (uniqueColors == null || uniqueColors.length < 1) {
            dismiss();
            return;
        }

        this.colors = uniqueColors;

        setTitle(Application.String.COLORCHOOSER__TITLE_SELECT_COLOR);
        setSubTitle(Application.String.COLORCHOOSER__TITLE_TOUCH_COLOR_SUB);

        colorGrid = findViewById(R.id.x_oGridView);

        ListAdapter adapter = new ColorsGridAdapter(this.colors);
        colorGrid.setAdapter(adapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions outside the array are ignored and the dialog stays open.
                if (!ArrayUtils.isValidIndex(colors, position)) {
                    return;
                }

                // For example, tapping the third cell stores index 2 and the value colors[2].
                choosedColorIndex = position;
                choosedColor = colors[choosedColorIndex];
                dismiss();
            }
        });
    }

    public Integer getChoosedColor() {
        return choosedColor;
    }

    public Integer getChoosedColorIndex() {
        return choosedColorIndex;
    }


}
