/*
 * Shows the raster import layout in a book dialog. It wires the select-file ripple area, through
 * MaterialRippleLayoutUtils, to a click listener that passes a Runnable to
 * ThreadController.runOnBackground, so the click's work runs off the UI thread.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Raster;

import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class RasterDialog extends ABookDialog {
    public MaterialRippleLayout selectFileRippleLayout;

    public RasterDialog() {
        super(R.layout._2_22_4_11__dialog__book_import_raster);

        // The cast assumes the layout declares x_mrlSelectFileRaster as a MaterialRippleLayout;
        // any other view type would throw ClassCastException here.
        selectFileRippleLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlSelectFileRaster);

        MaterialRippleLayoutUtils.setOnClickListener(selectFileRippleLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }
}
