/*
 * Shows three export targets as ripple-wrapped tiles from the inflated layout. The constructor
 * sets the title, subtitle and confirm text, then attaches one click handler per tile through
 * MaterialRippleLayoutUtils. Each handler only writes the target's name to the error log under the
 * tag EXPORT_TO; nothing about the choice is stored on the dialog or returned to the caller.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Exports.Datas.ExportsTo;

import android.util.Log;
import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class ExportTo extends ABookDialog {

    public MaterialRippleLayout autocadLayout;
    public MaterialRippleLayout leonardoLayout;
    public MaterialRippleLayout meridianaLayout;

    public ExportTo() {
        super(R.layout._1_21_9_22__dialog__book_export_data_to);

        setTitle("Esporta per...");
        setSubTitle("Seleziona il programma in cui esportare i dati");
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        setConfirmButtonText(Application.String.PROCEED);

        // The three tile fields are public, so code holding the dialog can reach the tiles after
        // construction.
        autocadLayout = findViewById(R.id.x_bpfAutocad);
        leonardoLayout = findViewById(R.id.x_bpfLeonardo);
        meridianaLayout = findViewById(R.id.x_bpfMeridiana);
        MaterialRippleLayoutUtils.setOnClickListener(autocadLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("EXPORT_TO","Autocad");
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(leonardoLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("EXPORT_TO","Leonardo");
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(meridianaLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("EXPORT_TO","Meridiana");
            }
        });
    }

}
