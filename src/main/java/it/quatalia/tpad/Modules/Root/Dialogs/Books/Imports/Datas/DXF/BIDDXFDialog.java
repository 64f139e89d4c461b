/*
 * Builds the dialog for importing DXF data, where the user picks which entity kinds to include
 * (texts, points, lines, polylines, circles) and whether to transform entities into topographic
 * points. The constructor looks up the layout views and makes a tap on each row's grid toggle that
 * row's check box. Every check box change re-runs invalidate, which shows the confirm button only
 * while at least one entity kind is selected. Pressing confirm copies the check box states into
 * the boolean fields, which the getters return, and then dismisses the dialog.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Imports.Datas.DXF;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.R;

public class BIDDXFDialog extends ABookDialog
{

    /*
        Costruttore
     */
    public BIDDXFDialog()
    {
        super(R.layout.dialog__book__import_data__dxf);

        // titoli, testo bottoni ecc
        setTitle(Application.String.BIDDXFDIALOG_IMPORTA_DXF);
        // The two strings are joined with a newline, so the subtitle shows the entity prompt and
        // the transformation prompt on separate lines.
        setSubTitle(Application.String.BIDDXFDIALOG_SELEZIONA_ENTITA + "\n" + Application.String.BIDDXFDIALOG_SELEZIONA_TRASFORMAZIONI);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        setConfirmButtonText(Application.String.PROCEED);

        // prendo i vari componenti del layout inflate xml
        textsGroup = findViewById(R.id.x_glIncludeExcludeTexts);
        contentTextView13 = findViewById(R.id.dialog__book__import_data__dxf__content__tv_13);
        contentTextView12 = findViewById(R.id.dialog__book__import_data__dxf__content__tv_12);
        contentTextView11 = findViewById(R.id.dialog__book__import_data__dxf__content__tv_11);
        contentTextView10 = findViewById(R.id.dialog__book__import_data__dxf__content__tv_10);
        contentTextView9 = findViewById(R.id.dialog__book__import_data__dxf__content__tv_9);
        contentTextView8 = findViewById(R.id.dialog__book__import_data__dxf__content__tv_8);
        contentTextView7 = findViewById(R.id.dialog__book__import_data__dxf__content__tv_7);
        contentTextView6 = findViewById(R.id.dialog__book__import_data__dxf__content__tv_6);
        contentTextView5 = findViewById(R.id.dialog__book__import_data__dxf__content__tv_5);
        contentTextView4 = findViewById(R.id.dialog__book__import_data__dxf__content__tv_4);
        contentTextView3 = findViewById(R.id.dialog__book__import_data__dxf__content__tv_3);
        contentTextView2 = findViewById(R.id.dialog__book__import_data__dxf__content__tv_2);
        contentTextView1 = findViewById(R.id.dialog__book__import_data__dxf__content__tv_1);
        contentTextView0 = findViewById(R.id.dialog__book__import_data__dxf__content__tv_0);
        pointsGroup = findViewById(R.id.x_glIncludeExcludePoints);
        linesGroup = findViewById(R.id.x_glIncludeExcludeLines);
        polyLinesGroup = findViewById(R.id.x_glIncludeExcludePolyLines);
        circlesGroup = findViewById(R.id.x_glIncludeExcludeCircles);
        // The transform row is an option rather than an entity kind, so invalidate leaves its
        // check box out of the confirm rule.
        transformGroup = findViewById(R.id.x_glTransformEntitiesIn2TopographicPoints);
        textsCheckBox = findViewById(R.id.x_cbIncludeExcludeTexts);
        pointsCheckBox = findViewById(R.id.x_cbIncludeExcludePoints);
        linesCheckBox = findViewById(R.id.x_cbIncludeExcludeLines);
        polyLinesCheckBox = findViewById(R.id.x_cbIncludeExcludePolyLines);
        circlesCheckBox = findViewById(R.id.x_cbIncludeExcludeCircles);
        transformCheckBox = findViewById(R.id.x_cbTransformEntitiesIn2TopographicPoints);


        // COLLEGO L'OBJECT LAYOUT AL RELATIVO CHECKBOX
        // cliccando certe zone del layout, si seleziona il relativo checkbox
        // il primo è il layout (gruppo di celle), il secondo è il checkbox gestito dal gruppo di celle

        // TESTI
        linkLayoutToCheckBox(textsGroup, textsCheckBox);

        // PUNTI TOPOGRAFICI
        linkLayoutToCheckBox(pointsGroup, pointsCheckBox);

        // LINEE
        linkLayoutToCheckBox(linesGroup, linesCheckBox);

        // POLILINEE
        linkLayoutToCheckBox(polyLinesGroup, polyLinesCheckBox);

        // CERCHI
        linkLayoutToCheckBox(circlesGroup, circlesCheckBox);

        // TRANSFORMATION
        linkLayoutToCheckBox(transformGroup, transformCheckBox);


        // AGGIUNGO LISTENER PER I VARI COMPONENTI
        addCheckBoxListener(textsCheckBox);
        // Listeners are attached before the defaults below, so each setChecked(true) that changes
        // a box's state already calls invalidate.
        addCheckBoxListener(pointsCheckBox);
        addCheckBoxListener(linesCheckBox);
        addCheckBoxListener(polyLinesCheckBox);
        addCheckBoxListener(circlesCheckBox);
        addCheckBoxListener(transformCheckBox);


        // DI DEFAULT IMPOSTO TUTTI I CHECK BOX A TRUE E QUELLO DELLA TRASFORMAZIONE A FALSE
        textsCheckBox.setChecked(true);
        pointsCheckBox.setChecked(true);
        linesCheckBox.setChecked(true);
        polyLinesCheckBox.setChecked(true);
        circlesCheckBox.setChecked(true);
        // If the box is already unchecked, this call changes nothing and fires no listener, which
        // is one reason the constructor ends with an explicit invalidate.
        transformCheckBox.setChecked(false);

        // quando premo confirm, salvo i valori dei check box
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // States are read only here, so the fields hold a snapshot taken at confirm time;
                // later changes to the check boxes do not reach the getters.
                textsIncluded = textsCheckBox.isChecked();
                pointsIncluded = pointsCheckBox.isChecked();
                linesIncluded = linesCheckBox.isChecked();
                polyLinesIncluded = polyLinesCheckBox.isChecked();
                circlesIncluded = circlesCheckBox.isChecked();
                transformEntitiesIn2TopographicPointsIncluded = transformCheckBox.isChecked();

                // chiudo la dialog
                dismiss();
            }
        });

        // IMPOSTO L'INIZIALIZZAIONE DELLA DIALOG
        invalidate();

    }

    /**
     * Reads the five entity check boxes, so it must run only after findViewById has filled them.
     * Example: with texts, points, lines, polylines and circles all unchecked and transform
     * checked, the OR is false and confirm is hidden; checking points alone makes it true and
     * confirm shows again.
     */
    public final void invalidate()
    {
        // mostro CONFIRM se c'è almeno un check box di entità flaggato
        setIsConfirmButtonVisible(
                textsCheckBox.isChecked() ||
                pointsCheckBox.isChecked() ||
                linesCheckBox.isChecked() ||
                polyLinesCheckBox.isChecked() ||
                circlesCheckBox.isChecked()
        );
    }


    public GridLayout pointsGroup;
    public GridLayout textsGroup;
    public GridLayout linesGroup;
    public GridLayout polyLinesGroup;
    public GridLayout circlesGroup;
    public GridLayout transformGroup;
    public TextView contentTextView13;
    public TextView contentTextView12;
    public TextView contentTextView11;
    public TextView contentTextView10;
    public TextView contentTextView9;
    public TextView contentTextView8;
    public TextView contentTextView7;
    public TextView contentTextView6;
    public TextView contentTextView5;
    public TextView contentTextView4;
    public TextView contentTextView3;
    public TextView contentTextView2;
    public TextView contentTextView1;
    public TextView contentTextView0;


    public CheckBox pointsCheckBox;
    public CheckBox textsCheckBox;
    public CheckBox linesCheckBox;
    public CheckBox polyLinesCheckBox;
    public CheckBox circlesCheckBox;
    public CheckBox transformCheckBox;

    /**
     * As primitive booleans these start as false and stay false until the confirm listener assigns
     * them.
     */
    public boolean textsIncluded;
    public boolean pointsIncluded;
    public boolean linesIncluded;
    public boolean polyLinesIncluded;
    public boolean circlesIncluded;
    public boolean transformEntitiesIn2TopographicPointsIncluded;

    public TextView entityLabel0;
    public TextView entityLabel1;
    public TextView entityLabel2;
    public TextView entityLabel3;
    public TextView entityLabel4;
    public TextView entityLabel5;
    public TextView entityLabel6;
    public TextView entityLabel7;
    public TextView entityLabel8;
    public TextView entityLabel9;


    public boolean getAreCirclesIncluded()
    {
        return circlesIncluded;
    }

    public boolean getAreLinesIncluded()
    {
        return linesIncluded;
    }

    public boolean getArePointsIncluded()
    {
        return pointsIncluded;
    }

    public boolean getArePolyLinesIncluded()
    {
        return polyLinesIncluded;
    }

    public boolean getAreTextsIncluded() {
        return textsIncluded;
    }
    /**
     * Returns the transformation choice saved at confirm; it is independent of which entity kinds
     * were selected.
     */
    public boolean getTransformEntitiesIn2TopographicPoints() {return transformEntitiesIn2TopographicPointsIncluded;}






    // setter di listener dei check box
    public final boolean addCheckBoxListener(CheckBox checkBox)
    {
        // A null check box gets no listener, and false is returned; the constructor does not check
        // this result.
        if (checkBox == null) {
            return false;
        }

        // A CompoundButton keeps a single checked-change listener, so this replaces any listener
        // set earlier on the same box.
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
        // Both views are needed, because the click handler on the grid toggles that specific check
        // box.
        if((gridLayout == null) || (checkBox == null)) {
            return false;
        }

        // The toggle goes through setChecked, which fires the check box listener added by
        // addCheckBoxListener, so a tap on the row also updates the confirm button through
        // invalidate.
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
