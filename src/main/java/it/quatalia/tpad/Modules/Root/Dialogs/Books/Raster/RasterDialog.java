/*
 * Sets up a raster import dialog: it looks up its file-selection row, text views and import
 * button, then wires a ripple click on the selection row that hands a task to a background thread.
 * No other listener or state is set here.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Raster;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class RasterDialog extends ABookDialog {

    /**
     * These lookups are field initializers, so they run after the super constructor has received
     * the layout id and before the constructor body adds the click handler.
     */
    public MaterialRippleLayout selectFileLayout       = this.findViewById(R.id.x_mrlSelectFileRaster);
    public TextView             selectedFileText       = this.findViewById(R.id.x_tvSelectedFile);
    public TextView             importRasterText       = this.findViewById(R.id.dialog__book_import_raster__tv_1);
    public Button               importRasterButton     = this.findViewById(R.id.dialog__book_import_raster__btt_0);

    /**
     * Default constructor */
    public RasterDialog() {
        //Super
        super(R.layout.dialog__book_import_raster);

        // Add click events
        MaterialRippleLayoutUtils.setOnClickListener(this.selectFileLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click runs nothing on the UI thread itself. The work is queued through
                // ThreadController.runOnBackground.
                ThreadController.runOnBackground(
                        new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
            }
        });
    }
}
