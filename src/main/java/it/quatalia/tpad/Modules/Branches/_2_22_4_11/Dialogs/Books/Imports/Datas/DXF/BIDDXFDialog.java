/*
 * Collects the options for a DXF import into a book: five checkboxes choose which entity kinds are
 * imported (texts, points, lines, polylines, circles) and a sixth chooses whether entities are
 * transformed into topographic points. A tap on each row's grid toggles its checkbox, and each
 * checkbox change re-evaluates whether the confirm button is shown. Confirm copies all six checked
 * states into the boolean fields and dismisses the dialog; callers then read them through the
 * getters.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Imports.Datas.DXF;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;

// Dialog che pone opzioni, predispone tutti i dati per un'importazione di un file in formato DXF.
public class BIDDXFDialog extends ABookDialog {
    /**
     * Primitive booleans, so they read false, not null, until confirm is pressed; a dialog closed
     * without confirming reports every entity kind as excluded and no transformation.
     */
    public boolean textsIncluded;
    public boolean pointsIncluded;
    public boolean linesIncluded;
    public boolean polyLinesIncluded;
    public boolean circlesIncluded;

    /**
     * Taken from transformCheckBox at confirm; it has no effect on whether confirm is offered.
     */
    public boolean transformEntitiesIn2TopographicPoints;

    public CheckBox textsCheckBox;
    public CheckBox pointsCheckBox;
    public CheckBox linesCheckBox;
    public CheckBox polyLinesCheckBox;
    public CheckBox circlesCheckBox;

    public CheckBox transformCheckBox;

    public TextView textsTitle;
    public TextView textsSubTitle;
    public TextView pointsTitle;
    public TextView pointsSubTitle;
    public TextView linesTitle;
    public TextView linesSubTitle;
    public TextView polyLinesTitle;
    public TextView polyLinesSubTitle;
    public TextView circlesTitle;
    public TextView circlesSubTitle;

    public GridLayout textsLayout;
    public GridLayout pointsLayout;
    public GridLayout linesLayout;
    public GridLayout polyLinesLayout;
    public GridLayout circlesLayout;

    public GridLayout transformLayout;


    /**
     * A tap on the row flips the checkbox through setChecked, which also triggers the
     * checked-change listener and hence invalidate. Null views are skipped with a false result
     * that the constructor ignores.
     */
    public final boolean bindLayoutToCheckBox(GridLayout layout, final CheckBox checkBox) {
        if ((layout == null) || (checkBox == null))
            return false;
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
        return true;
    }
    /**
     * Every checked-state change, the transform checkbox included, re-runs invalidate.
     */
    public final boolean bindCheckBoxListener(CheckBox checkBox) {
        if (checkBox == null)
            return false;
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BIDDXFDialog.this.invalidate();
            }
        });
        return true;
    }




    public boolean getAreCirclesIncluded() {
        return circlesIncluded;
    }

    public boolean getAreLinesIncluded() {
        return linesIncluded;
    }

    public boolean getArePointsIncluded() {
        return pointsIncluded;
    }

    public boolean getArePolyLinesIncluded() {
        return polyLinesIncluded;
    }

    public boolean getAreTextsIncluded() {
        return textsIncluded;
    }

    public boolean getTransformEntitiesIn2TopographicPoints() {
        return transformEntitiesIn2TopographicPoints;
    }

    /**
     * Confirm is visible only while at least one of the five entity checkboxes is checked. The
     * transform checkbox is not part of the expression, so with only transform checked all five
     * terms are false and the button hides.
     */
    public final void invalidate() {
        setIsConfirmButtonVisible(textsCheckBox.isChecked() || pointsCheckBox.isChecked() || linesCheckBox.isChecked() || polyLinesCheckBox.isChecked() || circlesCheckBox.isChecked());
    }

    public BIDDXFDialog() {
        super(R.layout._2_22_4_11__dialog__book__import_data__dxf);

        // Title and subtitle are literal strings here, while the confirm text and subtitle size
        // come from Application.
        setTitle("Importa DXF");
        setSubTitle("1. Seleziona le entit\u00e0 che vuoi importare\n" +
                    "2. Scegli le trasformazioni da applicare alle entit\u00e0");
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        setConfirmButtonText(Application.String.PROCEED);

        textsLayout = (GridLayout) findViewById(R.id.x_glIncludeExcludeTexts);
        pointsLayout = (GridLayout) findViewById(R.id.x_glIncludeExcludePoints);
        linesLayout = (GridLayout) findViewById(R.id.x_glIncludeExcludeLines);
        polyLinesLayout = (GridLayout) findViewById(R.id.x_glIncludeExcludePolyLines);
        circlesLayout = (GridLayout) findViewById(R.id.x_glIncludeExcludeCircles);

        transformLayout = (GridLayout) findViewById(R.id.x_glTransformEntitiesIn2TopographicPoints);

        // The constructor later calls setChecked on each of these without a null check, so the
        // layout must provide all six ids.
        textsCheckBox = (CheckBox) findViewById(R.id.x_cbIncludeExcludeTexts);
        pointsCheckBox = (CheckBox) findViewById(R.id.x_cbIncludeExcludePoints);
        linesCheckBox = (CheckBox) findViewById(R.id.x_cbIncludeExcludeLines);
        polyLinesCheckBox = (CheckBox) findViewById(R.id.x_cbIncludeExcludePolyLines);
        circlesCheckBox = (CheckBox) findViewById(R.id.x_cbIncludeExcludeCircles);

        transformCheckBox = (CheckBox) findViewById(R.id.x_cbTransformEntitiesIn2TopographicPoints);

        bindLayoutToCheckBox(textsLayout, textsCheckBox);
        bindLayoutToCheckBox(pointsLayout, pointsCheckBox);
        bindLayoutToCheckBox(linesLayout, linesCheckBox);
        bindLayoutToCheckBox(polyLinesLayout, polyLinesCheckBox);
        bindLayoutToCheckBox(circlesLayout, circlesCheckBox);

        bindLayoutToCheckBox(transformLayout, transformCheckBox);

        // Listeners are attached before the initial setChecked calls, so those calls already drive
        // invalidate whenever they change a box's state.
        bindCheckBoxListener(textsCheckBox);
        bindCheckBoxListener(pointsCheckBox);
        bindCheckBoxListener(linesCheckBox);
        bindCheckBoxListener(polyLinesCheckBox);
        bindCheckBoxListener(circlesCheckBox);

        bindCheckBoxListener(transformCheckBox);

        textsCheckBox.setChecked(true);
        pointsCheckBox.setChecked(true);
        linesCheckBox.setChecked(true);
        polyLinesCheckBox.setChecked(true);
        circlesCheckBox.setChecked(true);

        // Transformation defaults to off while every entity kind defaults to included; if the box
        // is already unchecked this call fires no change event.
        transformCheckBox.setChecked(false);

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BIDDXFDialog.this.textsIncluded = BIDDXFDialog.this.textsCheckBox.isChecked();
                BIDDXFDialog.this.pointsIncluded = BIDDXFDialog.this.pointsCheckBox.isChecked();
                BIDDXFDialog.this.linesIncluded = BIDDXFDialog.this.linesCheckBox.isChecked();
                BIDDXFDialog.this.polyLinesIncluded = BIDDXFDialog.this.polyLinesCheckBox.isChecked();
                BIDDXFDialog.this.circlesIncluded = BIDDXFDialog.this.circlesCheckBox.isChecked();

                // Read in the same listener pass as the entity flags, just before dismissal, so
                // all six fields reflect what was on screen when confirm was pressed.
                BIDDXFDialog.this.transformEntitiesIn2TopographicPoints = BIDDXFDialog.this.transformCheckBox.isChecked();

                BIDDXFDialog.this.dismiss();
            }
        });

        // Covers the case where no initial setChecked changed any state, so no listener ran; the
        // confirm button's visibility matches the checkboxes from the start.
        this.invalidate();
    }
}
