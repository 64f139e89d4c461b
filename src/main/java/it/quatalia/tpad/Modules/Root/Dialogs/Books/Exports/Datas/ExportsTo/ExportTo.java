/*
 * Shows a dialog where the user picks one of three export targets, each row being a ripple layout
 * from the dialog's layout resource. The constructor sets the title, subtitle and confirm text,
 * binds three layouts and three text views, and then attaches a click handler to every layout.
 * Each handler only writes the chosen target's name to the error log under the EXPORT_TO tag. No
 * export, navigation or dismissal follows a tap.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.ExportsTo;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class ExportTo extends ABookDialog {

    public MaterialRippleLayout autocadLayout, leonardoLayout, meridianaLayout;
    public TextView autocadButton, leonardoButton, meridianaButton;

    public ExportTo() {
        super(R.layout.dialog__book_export_data_to);

        setTitle(Application.String.EXPORTTO_DIALOG_ESPORTA_PER);

        setSubTitle(Application.String.EXPORTTO_DIALOG_SELEZIONA_PROGRAMMA);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

        setConfirmButtonText(Application.String.PROCEED);

        // The three text views are bound here, but only the three ripple layouts get click
        // handlers below, so a tap is routed through the layout rows.
        autocadLayout = findViewById(R.id.x_bpfAutocad);
        meridianaButton = findViewById(R.id.x_bttMeridiana);
        leonardoButton = findViewById(R.id.x_bttLeonardo);
        autocadButton = findViewById(R.id.x_bttAutocad);
        leonardoLayout = findViewById(R.id.x_bpfLeonardo);
        meridianaLayout = findViewById(R.id.x_bpfMeridiana);

        // SET CLICK LISTENERS
        MaterialRippleLayoutUtils.setOnClickListener(autocadLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("EXPORT_TO", "Autocad");
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(leonardoLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("EXPORT_TO", "Leonardo");
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(meridianaLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("EXPORT_TO", "Meridiana");
            }
        });
    }
}
