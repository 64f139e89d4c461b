/*
 * Builds a dialog where the user picks which of five kinds of drawing entity (texts, topographic
 * points, lines, polylines, circles) to include in a DXF export. Each kind has a row layout, a
 * checkbox and a title and subtitle pair found by id in the dialog's layout. Tapping a row flips
 * its checkbox, and every checkbox change re-runs invalidate, which shows the confirm button only
 * while at least one box is checked. On confirm the five choices are copied into Boolean fields
 * and the dialog closes, so callers read them through the getters afterwards.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Exports.Datas.DXF;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.R;

public class BEDDXFDialog extends ABookDialog {

    public GridLayout textsLayout;
    public GridLayout topographicPointsLayout;
    public GridLayout linesLayout;
    public GridLayout polyLinesLayout;
    public GridLayout circlesLayout;
    public CheckBox textsCheckBox;
    public CheckBox topographicPointsCheckBox;
    public CheckBox linesCheckBox;
    public CheckBox polyLinesCheckBox;
    public CheckBox circlesCheckBox;
    public TextView textsTitle;
    public TextView textsSubTitle;
    public TextView topographicPointsTitle;
    public TextView topographicPointsSubTitle;
    public TextView linesTitle;
    public TextView linesSubTitle;
    public TextView polyLinesTitle;
    public TextView polyLinesSubTitle;
    public TextView circlesTitle;
    public TextView circlesSubTitle;

    /**
     * These stay null until the confirm button is pressed; each then holds its box's checked state
     * at that moment, so they should only be read after the dialog has been confirmed.
     */
    public Boolean areTextsIncluded;
    public Boolean areTopographicPointsIncluded;
    public Boolean areLinesIncluded;
    public Boolean arePolyLinesIncluded;
    public Boolean areCirclesIncluded;

    /**
     * Returns null if the dialog was closed without confirming, because the field is only assigned
     * in the confirm handler; the other getters behave the same way.
     */
    public Boolean getAreCirclesIncluded() {
        return areCirclesIncluded;
    }

    public Boolean getAreLinesIncluded() {
        return areLinesIncluded;
    }

    public Boolean getArePolyLinesIncluded() {
        return arePolyLinesIncluded;
    }

    public Boolean getAreTextsIncluded() {
        return areTextsIncluded;
    }

    public Boolean getAreTopographicPointsIncluded() {
        return areTopographicPointsIncluded;
    }

    public BEDDXFDialog() {
        super(R.layout._2_22_4_11__dialog__book__export_data__dxf);

        setTitle(Application.String.BEDDXF_SET_TITLE);

        setSubTitle(Application.String.BEDDXF_SET_TITLE_SUB);

        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

        setConfirmButtonText(Application.String.PROCEED);

        textsLayout = (GridLayout) findViewById(R.id.x_glIncludeExcludeTexts);
        topographicPointsLayout = (GridLayout) findViewById(R.id.x_glIncludeExcludeTopographicPoints);
        linesLayout = (GridLayout) findViewById(R.id.x_glIncludeExcludeLines);
        polyLinesLayout = (GridLayout) findViewById(R.id.x_glIncludeExcludePolyLines);
        circlesLayout = (GridLayout) findViewById(R.id.x_glIncludeExcludeCircles);

        textsCheckBox = (CheckBox) findViewById(R.id.x_cbIncludeExcludeTexts);
        topographicPointsCheckBox = (CheckBox) findViewById(R.id.x_cbIncludeExcludeTopographicPoints);
        linesCheckBox = (CheckBox) findViewById(R.id.x_cbIncludeExcludeLines);
        polyLinesCheckBox = (CheckBox) findViewById(R.id.x_cbIncludeExcludePolyLines);
        circlesCheckBox = (CheckBox) findViewById(R.id.x_cbIncludeExcludeCircles);

        textsTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__TEXT);
        textsTitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__TEXT);
        textsSubTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__TEXT_SUB);
        textsSubTitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__TEXT_SUB);

        topographicPointsTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__TOPOGRAPHIC_POINT);
        topographicPointsTitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__TOPOGRAPHIC_POINT);
        topographicPointsSubTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__TOPOGRAPHIC_POINT_SUB);
        topographicPointsSubTitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__TOPOGRAPHIC_POINT_SUB);

        linesTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__LINES);
        linesTitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__LINES);
        linesSubTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__LINES_SUB);
        linesSubTitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__LINES_SUB);

        polyLinesTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__POLYLINES);
        polyLinesTitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__POLYLINES);
        polyLinesSubTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__POLYLINES_SUB);
        polyLinesSubTitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__POLYLINES_SUB);

        circlesTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__CIRCLE);
        circlesTitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__CIRCLE);
        circlesSubTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__CIRCLE_SUB);
        circlesSubTitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__CIRCLE_SUB);

        // Each row becomes a tap target for its checkbox, so a tap anywhere on the row toggles the
        // box.
        linkLayoutToCheckBox(textsLayout, textsCheckBox);
        linkLayoutToCheckBox(topographicPointsLayout, topographicPointsCheckBox);
        linkLayoutToCheckBox(linesLayout, linesCheckBox);
        linkLayoutToCheckBox(polyLinesLayout, polyLinesCheckBox);
        linkLayoutToCheckBox(circlesLayout, circlesCheckBox);

        // Listeners are attached before the boxes are set below, so any state change made by
        // setChecked already re-evaluates the confirm button.
        attachCheckListener(textsCheckBox);
        attachCheckListener(topographicPointsCheckBox);
        attachCheckListener(linesCheckBox);
        attachCheckListener(polyLinesCheckBox);
        attachCheckListener(circlesCheckBox);

        // Every kind starts included; setChecked fires the change listener only when the state
        // actually changes, so a box already checked by the layout triggers nothing here.
        textsCheckBox.setChecked(true);
        topographicPointsCheckBox.setChecked(true);
        linesCheckBox.setChecked(true);
        polyLinesCheckBox.setChecked(true);
        circlesCheckBox.setChecked(true);

        setOnConfirmButtonClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choices are captured only here, at confirm time; toggles made
                        // earlier are not recorded in the fields.
                        areTextsIncluded = textsCheckBox.isChecked();
                        areTopographicPointsIncluded = topographicPointsCheckBox.isChecked();
                        areLinesIncluded = linesCheckBox.isChecked();
                        arePolyLinesIncluded = polyLinesCheckBox.isChecked();
                        areCirclesIncluded = circlesCheckBox.isChecked();

                        BEDDXFDialog.this.dismiss();
                    }
                }
        );

        // Called explicitly because the setChecked calls above may not have fired any listener;
        // with all five boxes checked this makes the confirm button visible.
        invalidate();

    }

    /**
     * Returns false and wires nothing when either view is null, true otherwise; the row click
     * flips the box, which in turn fires the listener added by attachCheckListener.
     */
    public final boolean linkLayoutToCheckBox(final GridLayout layout, final CheckBox checkBox) {
        if (layout == null || checkBox == null)
            return false;

        layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                }
        );
        return true;
    }

    /**
     * Returns false for a null box; otherwise sets the box's single change listener, replacing any
     * earlier one, to re-evaluate the confirm button.
     */
    public final boolean attachCheckListener(CheckBox checkBox) {
        if (checkBox == null)
            return false;

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                invalidate();
            }
        });
        return true;
    }

    /**
     * Passes true to setIsConfirmButtonVisible when any of the five boxes is checked and false
     * when none are. For example, unchecking every box but circles still gives true; unchecking
     * circles too gives false, so nothing can be confirmed.
     */
    public final void invalidate() {
        setIsConfirmButtonVisible(
                textsCheckBox.isChecked() ||
                        topographicPointsCheckBox.isChecked() ||
                        linesCheckBox.isChecked() ||
                        polyLinesCheckBox.isChecked() ||
                        circlesCheckBox.isChecked()
        );
    }

}
