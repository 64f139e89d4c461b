/*
 * Shows the raster import dialog and wires its select-file ripple so that each click hands a
 * Runnable to ThreadController.runOnBackground, keeping that work off the UI thread.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Raster;

import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class RasterDialog extends ABookDialog {

    public MaterialRippleLayout selectFileRipple;

    /***
     * Class Constructor
     */
    public RasterDialog() {
        super(R.layout._1_21_9_22__dialog__book_import_raster);

        this.selectFileRipple = findViewById(R.id.x_mrlSelectFileRaster);
        // The click listener is registered through MaterialRippleLayoutUtils instead of directly
        // on the ripple view.
        MaterialRippleLayoutUtils.setOnClickListener(this.selectFileRipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler returns at once. Anything scheduled here runs off the UI
                // thread, so any view change it makes has to go back to the foreground.
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }
}
