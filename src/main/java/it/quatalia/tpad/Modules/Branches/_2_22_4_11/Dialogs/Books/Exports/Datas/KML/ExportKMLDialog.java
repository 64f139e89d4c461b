/*
 * Presents a book export dialog with three checkboxes that choose which kinds of data go into a
 * KML export: topographic points, lines and polylines. The constructor finds and labels the views,
 * makes a tap on each row's grid toggle its checkbox, and makes every checkbox change re-evaluate
 * whether the confirm button is shown. Pressing confirm copies the three checked states into the
 * Boolean fields and dismisses the dialog, after which callers read them through the getters.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Exports.Datas.KML;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;

public class ExportKMLDialog extends ABookDialog {
    public CheckBox topographicPointsCheckBox;
    public CheckBox linesCheckBox;
    public CheckBox polyLinesCheckBox;

    public TextView topographicPointsTitle;
    public TextView topographicPointsSubTitle;
    public TextView linesTitle;
    public TextView linesSubTitle;
    public TextView polyLinesTitle;
    public TextView polyLinesSubTitle;

    public GridLayout topographicPointsLayout;
    public GridLayout linesLayout;
    public GridLayout polyLinesLayout;

    /**
     * These stay null until the confirm button is pressed, so a caller reading the getters after
     * the dialog closed some other way gets null rather than false.
     */
    public Boolean topographicPointsIncluded;
    public Boolean linesIncluded;
    public Boolean polyLinesIncluded;

    /**
     * A tap on the row flips the checkbox through setChecked, so the checked-change listener, and
     * through it invalidate, runs as well. Returns false and binds nothing when either view is
     * null.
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
     * Returns false without binding when the checkbox is null; otherwise every change of checked
     * state re-runs invalidate.
     */
    public final boolean bindCheckBoxListener(CheckBox checkBox) {
        if (checkBox == null)
            return false;
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ExportKMLDialog.this.invalidate();
            }
        });
        return true;
    }

    /**
     * The confirm button is visible only while at least one box is checked: with all three
     * unchecked the expression is false || false || false and the button hides, so confirm never
     * records an export with nothing included. All three checkboxes are read without null checks.
     */
    public final void invalidate() {
        setIsConfirmButtonVisible(this.topographicPointsCheckBox.isChecked() || this.linesCheckBox.isChecked() || polyLinesCheckBox.isChecked());
    }

    public ExportKMLDialog() {
        super(R.layout._2_22_4_11__dialog__book__export__export__kml);

        setTitle(Application.String.EXPORT_KML_TITLE);
        setSubTitle(Application.String.EXPORT_KML_TITLE_SUB);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        setConfirmButtonText(Application.String.PROCEED);

        topographicPointsLayout = (GridLayout) findViewById(R.id.x_glIncludeExcludeTopographicPoints);
        linesLayout = (GridLayout) findViewById(R.id.x_glIncludeExcludeLines);
        polyLinesLayout = (GridLayout) findViewById(R.id.x_glIncludeExcludePolyLines);

        // The constructor calls setChecked on each of these without a null check, so the layout
        // must contain all three ids.
        topographicPointsCheckBox = (CheckBox) findViewById(R.id.x_cbIncludeExcludeTopographicPoints);
        linesCheckBox = (CheckBox) findViewById(R.id.x_cbIncludeExcludeLines);
        polyLinesCheckBox = (CheckBox) findViewById(R.id.x_cbIncludeExcludePolyLines);

        topographicPointsTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_KML__TOPOGRAPHIC_POINT);
        topographicPointsTitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__TOPOGRAPHIC_POINT);
        topographicPointsSubTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_KML__TOPOGRAPHIC_POINT_SUB);
        topographicPointsSubTitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__TOPOGRAPHIC_POINT_SUB);
        linesTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_KML__LINES);
        linesTitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__LINES);
        linesSubTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_KML__LINES_SUB);
        linesSubTitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__LINES_SUB);
        polyLinesTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_KML__POLYLINES);
        polyLinesTitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__POLYLINES);
        polyLinesSubTitle = (TextView) findViewById(R.id.DIALOG_BOOK_EXPORT_KML__POLYLINES_SUB);
        polyLinesSubTitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__POLYLINES_SUB);


        bindLayoutToCheckBox(topographicPointsLayout, topographicPointsCheckBox);
        bindLayoutToCheckBox(linesLayout, linesCheckBox);
        bindLayoutToCheckBox(polyLinesLayout, polyLinesCheckBox);

        // Listeners are attached before the boxes are set below, so those setChecked(true) calls
        // already update the confirm button.
        bindCheckBoxListener(topographicPointsCheckBox);
        bindCheckBoxListener(linesCheckBox);
        bindCheckBoxListener(polyLinesCheckBox);

        topographicPointsCheckBox.setChecked(true);
        linesCheckBox.setChecked(true);
        polyLinesCheckBox.setChecked(true);

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A snapshot taken at confirm time, just before dismissal; later changes to the
                // checkboxes do not reach these fields.
                ExportKMLDialog.this.topographicPointsIncluded = ExportKMLDialog.this.topographicPointsCheckBox.isChecked();
                ExportKMLDialog.this.linesIncluded = ExportKMLDialog.this.linesCheckBox.isChecked();
                ExportKMLDialog.this.polyLinesIncluded = ExportKMLDialog.this.polyLinesCheckBox.isChecked();
                dismiss();
            }
        });

        // setChecked fires the listener only when the state actually changes, so if the layout
        // already starts with the boxes checked no event arrives; this call sets the button's
        // visibility regardless.
        this.invalidate();
    }

    public Boolean getAreLinesIncluded() {
        return this.linesIncluded;
    }

    public Boolean getArePolyLinesIncluded() {
        return this.polyLinesIncluded;
    }

    public Boolean getAreTopographicPointsIncluded() {
        return this.topographicPointsIncluded;
    }

}
