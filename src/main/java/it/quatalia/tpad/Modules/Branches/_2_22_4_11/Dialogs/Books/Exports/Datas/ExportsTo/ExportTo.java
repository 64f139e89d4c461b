/*
 * Builds a dialog offering three export targets, each a ripple-styled row found by id in the
 * dialog's layout. The title and subtitle are set as literal strings, while the confirm text comes
 * from the application's string table. A click on any row only writes an error-level log entry
 * under the tag EXPORT_TO naming that target; no selection is stored and the dialog stays open.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Exports.Datas.ExportsTo;

import android.util.Log;
import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class ExportTo extends ABookDialog{

    public MaterialRippleLayout autocadLayout;
    public MaterialRippleLayout leonardoLayout;
    public MaterialRippleLayout meridianaLayout;

    public ExportTo()
    {
        super(R.layout._2_22_4_11__dialog__book_export_data_to);

        setTitle("Esporta per...");

        setSubTitle("Seleziona il programma in cui esportare i dati");

        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

        setConfirmButtonText(Application.String.PROCEED);

        // The casts assume these ids are MaterialRippleLayout views in the layout; any other view
        // type would throw a ClassCastException here.
        autocadLayout = (MaterialRippleLayout) findViewById(R.id.x_bpfAutocad);
        leonardoLayout = (MaterialRippleLayout) findViewById(R.id.x_bpfLeonardo);
        meridianaLayout = (MaterialRippleLayout) findViewById(R.id.x_bpfMeridiana);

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
