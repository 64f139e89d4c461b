/*
 * Builds a dialog that lets the user choose which of three kinds of book data go into a KML
 * export: topographic points, lines and polylines. Each kind has a row layout and a checkbox, and
 * tapping the row flips its checkbox. Every checkbox change calls invalidate, which shows the
 * confirm button only while at least one box is checked. Pressing confirm copies the three
 * checkbox states into Boolean fields and dismisses the dialog, and callers read those fields
 * through the getters afterwards.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Exports.Datas.KML;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.R;

public class ExportKMLDialog extends ABookDialog {
    //Members region
    public GridLayout topographicPointsLayout;
    /**
     * Set only by the confirm click, so it stays null until confirm is pressed; the same holds for
     * linesIncluded and polyLinesIncluded.
     */
    public Boolean topographicPointsIncluded;
    public GridLayout linesLayout;
    public Boolean linesIncluded;
    public GridLayout polyLinesLayout;
    public Boolean polyLinesIncluded;
    public CheckBox topographicPointsCheckBox;
    public CheckBox linesCheckBox;
    public CheckBox polyLinesCheckBox;
    public TextView topographicPointTitle;
    public TextView topographicPointSubtitle;
    public TextView linesTitle;
    public TextView linesSubtitle;
    public TextView polyLinesTitle;
    public TextView polyLinesSubtitle;


    //Constructor region
    public ExportKMLDialog() {
        super(R.layout._1_21_9_22__dialog__book__export__export__kml);
        this.setTitle(Application.String.EXPORT_KML_TITLE);
        this.setSubTitle(Application.String.EXPORT_KML_TITLE_SUB);
        this.setSubTitleTextSize(it.quatalia.tpad.Application.Dimension.TEXT_SIZE__NORMAL);
        this.setConfirmButtonText(Application.String.PROCEED);
        this.topographicPointsLayout = findViewById(R.id.x_glIncludeExcludeTopographicPoints);
        this.linesLayout = findViewById(R.id.x_glIncludeExcludeLines);
        this.polyLinesLayout = findViewById(R.id.x_glIncludeExcludePolyLines);
        this.topographicPointsCheckBox = findViewById(R.id.x_cbIncludeExcludeTopographicPoints);
        this.linesCheckBox = findViewById(R.id.x_cbIncludeExcludeLines);
        this.polyLinesCheckBox = findViewById(R.id.x_cbIncludeExcludePolyLines);
        this.topographicPointTitle = findViewById(R.id.DIALOG_BOOK_EXPORT_KML__TOPOGRAPHIC_POINT);
        this.topographicPointTitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__TOPOGRAPHIC_POINT);
        this.topographicPointSubtitle = findViewById(R.id.DIALOG_BOOK_EXPORT_KML__TOPOGRAPHIC_POINT_SUB);
        this.topographicPointSubtitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__TOPOGRAPHIC_POINT_SUB);
        this.linesTitle = findViewById(R.id.DIALOG_BOOK_EXPORT_KML__LINES);
        this.linesTitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__LINES);
        this.linesSubtitle = findViewById(R.id.DIALOG_BOOK_EXPORT_KML__LINES_SUB);
        this.linesSubtitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__LINES_SUB);
        this.polyLinesTitle = findViewById(R.id.DIALOG_BOOK_EXPORT_KML__POLYLINES);
        this.polyLinesTitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__POLYLINES);
        this.polyLinesSubtitle = findViewById(R.id.DIALOG_BOOK_EXPORT_KML__POLYLINES_SUB);
        this.polyLinesSubtitle.setText(Application.String.DIALOG_BOOK_EXPORT_KML__POLYLINES_SUB);

        // The listeners are bound before the default setChecked(true) calls below, so those calls
        // already run invalidate for any box whose state actually changes.
        this.bindLayoutToggle(this.topographicPointsLayout, this.topographicPointsCheckBox);
        this.bindLayoutToggle(this.linesLayout, this.linesCheckBox);
        this.bindLayoutToggle(this.polyLinesLayout, this.polyLinesCheckBox);
        this.bindCheckBoxListener(this.topographicPointsCheckBox);
        this.bindCheckBoxListener(this.linesCheckBox);
        this.bindCheckBoxListener(this.polyLinesCheckBox);
        //Default value is TRUE
        this.topographicPointsCheckBox.setChecked(true);
        this.linesCheckBox.setChecked(true);
        this.polyLinesCheckBox.setChecked(true);
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These are snapshots taken at confirm time; later checkbox changes do not reach
                // these fields.
                ExportKMLDialog.this.topographicPointsIncluded = ExportKMLDialog.this.topographicPointsCheckBox.isChecked();
                ExportKMLDialog.this.linesIncluded = ExportKMLDialog.this.linesCheckBox.isChecked();
                ExportKMLDialog.this.polyLinesIncluded = ExportKMLDialog.this.polyLinesCheckBox.isChecked();
                ExportKMLDialog.this.dismiss();
            }
        });
        // Runs invalidate once more even if the default checks changed no box state, so the
        // confirm button matches the three checkboxes from the start.
        this.invalidate();
    }


    //Methods region
    public final boolean bindLayoutToggle(GridLayout layout, final CheckBox cb){
        // With a null layout or checkbox nothing is bound and false is returned; the constructor
        // ignores this result.
        if (layout == null || cb == null){
            return false;
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the box fires its checked-change listener, so invalidate also runs
                // after a row tap without being called here.
                cb.setChecked(!cb.isChecked());
            }
        });
        return true;
    }

    public final boolean bindCheckBoxListener(CheckBox cb){
        if (cb == null){
            return false;
        }
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ExportKMLDialog.this.invalidate();
            }
        });
        return true;
    }

    /**
     * All three unchecked gives false and hides confirm; any single checked box shows it. The
     * three checkbox fields are read directly, so they must have been found in the layout.
     */
    public final void invalidate(){
        this.setIsConfirmButtonVisible(
                this.topographicPointsCheckBox.isChecked() ||
                        this.linesCheckBox.isChecked() ||
                        this.polyLinesCheckBox.isChecked());
    }

    //Getter/Setter region
    public Boolean getAreLinesIncluded() { return linesIncluded; }
    /**
     * Each getter returns the snapshot taken by the confirm click, or null if confirm was never
     * pressed.
     */
    public Boolean getArePolyLinesIncluded() { return polyLinesIncluded; }
    public Boolean getAreTopographicPointsIncluded() { return topographicPointsIncluded; }

}
