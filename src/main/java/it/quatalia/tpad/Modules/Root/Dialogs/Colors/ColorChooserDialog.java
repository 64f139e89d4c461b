package it.quatalia.tpad.Modules.Root.Dialogs.Colors;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Adapters.Grids.ColorsGridAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.ColorsController;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.R;

/**
 * Create a One-Choice Color Chooser dialog.
 */
public class ColorChooserDialog extends ADialog {

    private GridView gridView;
    private Integer[] colors;
    /**
     * Both stay null until a valid grid item is touched.
     */
    private Integer choosedColorIndex,
                    choosedColor;

    /**
     * Load with default application-wide colors.
     */
    public ColorChooserDialog() {
        this(ColorsController.get());
    }

    public ColorChooserDialog(Integer[] colors) {
        super(R.layout.dialog__color_chooser);

        // An empty or null array closes the dialog before the grid is wired, so both getters keep
        // returning null.
        if( colors == null || colors.length < 1) {
            dismiss();
            return;
        }

        this.colors = colors;

        setTitle( Application.String.COLORCHOOSER__TITLE_SELECT_COLOR );
        setSubTitle( Application.String.COLORCHOOSER__TITLE_TOUCH_COLOR_SUB );

        gridView = (GridView)findViewById(R.id.x_oGridView);
        gridView.setAdapter( new ColorsGridAdapter(this.colors));
        gridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside the array is ignored and the dialog stays open.
                if( !ArrayUtils.isValidIndex( colors, position) )
                    return;

                // Both values are stored before dismiss, so a caller reading them after close sees
                // the pick.
                choosedColorIndex = position;
                // Read from the same array the adapter shows, so index and color match.
                choosedColor = colors[choosedColorIndex];

                // Close Color Chooser
                dismiss();
            }
        });
    }

    /**
     * If a color is choosed and dialog is closed, get the choosed color
     * from this method.
     *
     * @return Integer Choosed Color, or null.
     */
    public Integer getChoosedColor() {
        return choosedColor;
    }

    /**
     * If a color is choosed and dialog is closed, get the choosed color
     * index from this method.
     *
     * @return Integer Choosed Color Index, or null.
     */
    public Integer getChoosedColorIndex() {
        return choosedColorIndex;
    }
}
