package it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.KML;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.R;

public class ExportKMLDialog extends ABookDialog {

    /*
        Costruttore
     */
    public ExportKMLDialog()
    {
        super(R.layout.dialog__book__export_data__kml);

        // titoli, testo bottoni ecc
        setTitle(Application.String.EXPORT_KML_TITLE);
        setSubTitle(Application.String.EXPORT_KML_TITLE_SUB);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        setConfirmButtonText(Application.String.PROCEED);

        // prendo i vari componenti del layout inflate xml
        topographicPointsGroup = findViewById(R.id.x_glIncludeExcludeTopographicPoints);
        // Groups and checkboxes must be looked up before linking and before listeners are added,
        // since invalidate() reads the checkboxes.
        linesGroup = findViewById(R.id.x_glIncludeExcludeLines);
        polyLinesGroup = findViewById(R.id.x_glIncludeExcludePolyLines);
        topographicPointsCheckBox = findViewById(R.id.x_cbIncludeExcludeTopographicPoints);
        linesCheckBox = findViewById(R.id.x_cbIncludeExcludeLines);
        polyLinesCheckBox = findViewById(R.id.x_cbIncludeExcludePolyLines);

        // imposto il testo al titolo e al suotitolo
        topographicPointTitle = findViewById(R.id.DIALOG_BOOK_EXPORT_KML__TOPOGRAPHIC_POINT);
        topographicPointTitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__TOPOGRAPHIC_POINT);
        topographicPointSubtitle = findViewById(R.id.DIALOG_BOOK_EXPORT_KML__TOPOGRAPHIC_POINT_SUB);
        topographicPointSubtitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__TOPOGRAPHIC_POINT_SUB);
        linesTitle = findViewById(R.id.DIALOG_BOOK_EXPORT_KML__LINES);
        linesTitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__LINES);
        linesSubtitle = findViewById(R.id.DIALOG_BOOK_EXPORT_KML__LINES_SUB);
        linesSubtitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__LINES_SUB);
        polyLinesTitle = findViewById(R.id.DIALOG_BOOK_EXPORT_KML__POLYLINES);
        polyLinesTitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__POLYLINES);
        polyLinesSubtitle = findViewById(R.id.DIALOG_BOOK_EXPORT_KML__POLYLINES_SUB);
        polyLinesSubtitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__POLYLINES_SUB);

        // COLLEGO L'OBJECT LAYOUT AL RELATIVO CHECKBOX
        // cliccando certe zone del layout, si seleziona il relativo checkbox
        // il primo è il layout (gruppo di celle), il secondo è il checkbox gestito dal gruppo di celle

        // PUNTI TOPOGRAFICI
        linkLayoutToCheckBox(topographicPointsGroup, topographicPointsCheckBox);

        // LINEE
        linkLayoutToCheckBox(linesGroup, linesCheckBox);

        // POLILINEE
        linkLayoutToCheckBox(polyLinesGroup, polyLinesCheckBox);

        // AGGIUNGO LISTENER PER I VARI COMPONENTI
        addCheckBoxListener(topographicPointsCheckBox);
        addCheckBoxListener(linesCheckBox);
        addCheckBoxListener(polyLinesCheckBox);

        // DI DEFAULT IMPOSTO TUTTI I CHECK BOX A TRUE
        topographicPointsCheckBox.setChecked(true);
        // Listeners are already attached, so each setChecked that changes a state calls
        // invalidate(). A box already checked by the layout fires nothing, which is why
        // invalidate() is also called explicitly at the end.
        linesCheckBox.setChecked(true);
        polyLinesCheckBox.setChecked(true);

        // quando premo confirm, salvo i valori dei check box
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The fields are written only here. Until confirm is pressed the three Boolean
                // fields stay null, so callers must check for null before unboxing.
                topographicPointsIncluded = topographicPointsCheckBox.isChecked();
                linesIncluded = linesCheckBox.isChecked();
                polyLinesIncluded = polyLinesCheckBox.isChecked();

                // chiudo la dialog
                dismiss();
            }
        });

        // IMPOSTO L'INIZIALIZZAIONE DELLA DIALOG
        invalidate();
    }

    /**
     * Confirm is shown only while at least one box is checked, so a confirmed export always
     * includes at least one kind. This method runs on every checkbox change and once at the end of
     * the constructor. It reads all three checkboxes, so they must be found before any listener
     * can fire. Being final, a subclass cannot override a method the constructor calls.
     */
    public final void invalidate()
    {
        // mostro CONFIRM se c'è almeno un check box flaggato
        setIsConfirmButtonVisible(
                topographicPointsCheckBox.isChecked() ||
                linesCheckBox.isChecked()
                ||
                polyLinesCheckBox.isChecked()
        );
    }


    public GridLayout topographicPointsGroup;
    public GridLayout linesGroup;
    public GridLayout polyLinesGroup;

    public CheckBox topographicPointsCheckBox;
    public CheckBox linesCheckBox;
    public CheckBox polyLinesCheckBox;

    public TextView topographicPointTitle;
    public TextView topographicPointSubtitle;
    public TextView linesTitle;
    public TextView linesSubtitle;
    public TextView polyLinesTitle;
    public TextView polyLinesSubtitle;

    /**
     * These are boxed and stay null until confirm; all three are set together in the confirm click
     * listener.
     */
    public Boolean topographicPointsIncluded;
    public Boolean linesIncluded;
    public Boolean polyLinesIncluded;

    public Boolean getAreLinesIncluded()
    {
        return linesIncluded;

    }

    public Boolean getArePolyLinesIncluded()
    {
        return polyLinesIncluded;
    }

    public Boolean getAreTopographicPointsIncluded()
    {
        return topographicPointsIncluded;
    }


    // setter di listener dei check box
    public final boolean addCheckBoxListener(CheckBox checkBox)
    {
        if (checkBox == null) {
            return false;
        }

        // This replaces any earlier checked-change listener on the box. A null box gets nothing
        // and false is returned.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // aggiorno lo stato della dialog
                invalidate();
            }
        });

        return true;
    }

    // funzione che mi collega il layout di un componente al relativo checkbox d'inclusione
    public final boolean linkLayoutToCheckBox(GridLayout gridLayout, final CheckBox checkBox)
    {
        if((gridLayout == null) || (checkBox == null)) {
            return false;
        }

        // Toggling through setChecked fires the box's checked-change listener, so a click on the
        // row also re-runs invalidate(). If either argument is null, nothing is linked and false
        // is returned.
        gridLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // inverto lo stato del check box
                checkBox.setChecked(!checkBox.isChecked());

            }
        });

        return true;
    }
}
