/*
 * Lets the user pick which kinds of drawing entity go into a DXF export: texts, topographic
 * points, lines, polylines and circles. The constructor labels the five rows and makes a tap on a
 * row flip its checkbox. It routes every checkbox change through invalidate, so the confirm button
 * shows only while something is selected, and all five boxes start checked. Pressing confirm
 * copies the five checkbox states into the Boolean fields and dismisses the dialog. The caller
 * then reads them through the getters, which return null if the dialog closed any other way.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Exports.Datas.DXF;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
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
    public TextView textsLabel;
    public TextView textsSubLabel;
    public TextView topographicPointsLabel;
    public TextView topographicPointsSubLabel;
    public TextView linesLabel;
    public TextView linesSubLabel;
    public TextView polyLinesLabel;
    public TextView polyLinesSubLabel;
    public TextView circlesLabel;
    public TextView circlesSubLabel;

    /**
     * These are set only by the confirm handler, so each stays null until confirm is pressed; a
     * null therefore means the dialog closed without confirming, not that the entity type was
     * excluded.
     */
    public Boolean areTextsIncluded;
    public Boolean areTopographicPointsIncluded;
    public Boolean areLinesIncluded;
    public Boolean arePolyLinesIncluded;
    public Boolean areCirclesIncluded;

    public BEDDXFDialog() {
        super(R.layout._1_21_9_22__dialog__book__export_data__dxf);

        setTitle(Application.String.BEDDXF_SET_TITLE);
        setSubTitle(Application.String.BEDDXF_SET_TITLE_SUB);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        setConfirmButtonText(Application.String.PROCEED);

        textsLayout = findViewById(R.id.x_glIncludeExcludeTexts);
        topographicPointsLayout = findViewById(R.id.x_glIncludeExcludeTopographicPoints);
        linesLayout = findViewById(R.id.x_glIncludeExcludeLines);
        polyLinesLayout = findViewById(R.id.x_glIncludeExcludePolyLines);
        circlesLayout = findViewById(R.id.x_glIncludeExcludeCircles);
        textsCheckBox = findViewById(R.id.x_cbIncludeExcludeTexts);
        topographicPointsCheckBox = findViewById(R.id.x_cbIncludeExcludeTopographicPoints);
        linesCheckBox = findViewById(R.id.x_cbIncludeExcludeLines);
        polyLinesCheckBox = findViewById(R.id.x_cbIncludeExcludePolyLines);
        circlesCheckBox = findViewById(R.id.x_cbIncludeExcludeCircles);
        textsLabel = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__TEXT);
        textsLabel.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__TEXT);
        textsSubLabel = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__TEXT_SUB);
        textsSubLabel.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__TEXT_SUB);
        topographicPointsLabel = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__TOPOGRAPHIC_POINT);
        topographicPointsLabel.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__TOPOGRAPHIC_POINT);
        topographicPointsSubLabel = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__TOPOGRAPHIC_POINT_SUB);
        topographicPointsSubLabel.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__TOPOGRAPHIC_POINT_SUB);
        linesLabel = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__LINES);
        linesLabel.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__LINES);
        linesSubLabel = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__LINES_SUB);
        linesSubLabel.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__LINES_SUB);
        polyLinesLabel = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__POLYLINES);
        polyLinesLabel.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__POLYLINES);
        polyLinesSubLabel = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__POLYLINES_SUB);
        polyLinesSubLabel.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__POLYLINES_SUB);
        circlesLabel = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__CIRCLE);
        circlesLabel.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__CIRCLE);
        circlesSubLabel = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__CIRCLE_SUB);
        circlesSubLabel.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__CIRCLE_SUB);

        // A row tap toggles its checkbox, and the checkbox then fires the checked listener bound
        // below, so both the row and the box end up in invalidate.
        bindRowToggle(textsLayout, textsCheckBox);
        bindRowToggle(topographicPointsLayout, topographicPointsCheckBox);
        bindRowToggle(linesLayout, linesCheckBox);
        bindRowToggle(polyLinesLayout, polyLinesCheckBox);
        bindRowToggle(circlesLayout, circlesCheckBox);

        // The listeners are bound before the boxes are checked, so any setChecked call below that
        // changes a box's state already updates the confirm button.
        bindCheckedListener(textsCheckBox);
        bindCheckedListener(topographicPointsCheckBox);
        bindCheckedListener(linesCheckBox);
        bindCheckedListener(polyLinesCheckBox);
        bindCheckedListener(circlesCheckBox);

        // All entity types start included; a box the layout already had checked fires no change
        // event here, which is why invalidate is also called at the end of the constructor.
        textsCheckBox.setChecked(true);
        topographicPointsCheckBox.setChecked(true);
        linesCheckBox.setChecked(true);
        polyLinesCheckBox.setChecked(true);
        circlesCheckBox.setChecked(true);

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                areTextsIncluded = textsCheckBox.isChecked();
                areTopographicPointsIncluded = topographicPointsCheckBox.isChecked();
                areLinesIncluded = linesCheckBox.isChecked();
                arePolyLinesIncluded = polyLinesCheckBox.isChecked();
                areCirclesIncluded = circlesCheckBox.isChecked();
                dismiss();
            }
        });

        // Sets the starting button visibility directly, covering boxes whose setChecked call above
        // produced no change event.
        invalidate();
    }

    /**
     * The getters return the values captured on confirm, or null before confirm or when the dialog
     * was closed without it.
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

    // The confirm button is shown only while at least one entity type is selected
    public final void invalidate() {
        // For example, with only circles checked the OR is true and the button stays visible;
        // clearing circles as well makes all five false and hides it.
        setIsConfirmButtonVisible(textsCheckBox.isChecked()
                || topographicPointsCheckBox.isChecked()
                || linesCheckBox.isChecked()
                || polyLinesCheckBox.isChecked()
                || circlesCheckBox.isChecked());
    }

    /**
     * Makes every check change of this box re-run invalidate, replacing any listener set on it
     * earlier; returns false and binds nothing when the box is null.
     */
    public final boolean bindCheckedListener(final CheckBox checkBox) {
        if (checkBox == null)
            return false;
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                invalidate();
            }
        });
        return true;
    }

    /**
     * Lets a tap anywhere on the row's grid invert the box's current state; that setChecked call
     * then fires the listener from bindCheckedListener. Returns false without binding if either
     * view is null.
     */
    public final boolean bindRowToggle(final GridLayout layout, final CheckBox checkBox) {
        if (layout == null || checkBox == null)
            return false;
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
        return true;
    }
}
