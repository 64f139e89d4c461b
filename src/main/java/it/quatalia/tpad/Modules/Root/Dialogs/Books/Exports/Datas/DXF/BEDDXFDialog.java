/*
 * Dialog that lets the user pick which entity kinds go into a DXF export of a book: texts,
 * topographic points, lines, polylines and circles. Row labels are filled from Application
 * strings, and every box starts checked. Clicking a row toggles its checkbox. Each checkbox change
 * runs refresh and invalidate, which keeps the confirm button visible only while at least one box
 * is checked. The confirm handler copies the five states into fields that callers read through the
 * getters after dismissal.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.DXF;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.R;

@SuppressWarnings("UnusedReturnValue")
public class BEDDXFDialog extends ABookDialog {

    private GridLayout textsLayout;
    private GridLayout topographicPointsLayout;
    private GridLayout linesLayout;
    private GridLayout polyLinesLayout;
    private GridLayout circlesLayout;

    private CheckBox textsCheckBox;
    private CheckBox topographicPointsCheckBox;
    private CheckBox linesCheckBox;
    private CheckBox polyLinesCheckBox;
    private CheckBox circlesCheckBox;

    /**
     * Boxed results that stay null until confirm is pressed. A caller reading them after any other
     * dismissal gets null rather than false; after confirm, each holds the matching box state.
     */
    private Boolean textsIncluded;
    private Boolean topographicPointsIncluded;
    private Boolean linesIncluded;
    private Boolean polyLinesIncluded;
    private Boolean circlesIncluded;

    /**
     * Title and subtitle views for each row; they are held only so their text can be set from
     * Application strings in the constructor.
     */
    private TextView textTitle;
    private TextView textSubtitle;
    private TextView topographicPointTitle;
    private TextView topographicPointSubtitle;
    private TextView linesTitle;
    private TextView linesSubtitle;
    private TextView polyLinesTitle;
    private TextView polyLinesSubtitle;
    private TextView circleTitle;
    private TextView circleSubtitle;

    /**
     * Returns null before confirm; unboxing that value into a boolean throws a
     * NullPointerException.
     */
    public Boolean getAreTextsIncluded(){
        return this.textsIncluded;
    }
    private Boolean setTextsIncluded(Boolean value){
        this.textsIncluded = value;
        return value;
    }

    public Boolean getAreTopographicPointsIncluded(){
        return this.topographicPointsIncluded;
    }
    private Boolean setTopographicPointsIncluded(Boolean value){
        this.topographicPointsIncluded = value;
        return value;
    }

    public Boolean getAreLinesIncluded(){
        return this.linesIncluded;
    }
    private Boolean setLinesIncluded(Boolean value){
        this.linesIncluded = value;
        return value;
    }

    public Boolean getArePolyLinesIncluded(){
        return this.polyLinesIncluded;
    }
    private Boolean setPolyLinesIncluded(Boolean value){
        this.polyLinesIncluded = value;
        return value;
    }

    public Boolean getAreCirclesIncluded(){
        return this.circlesIncluded;
    }
    private Boolean setCirclesIncluded(Boolean value){
        this.circlesIncluded = value;
        return value;
    }

    public BEDDXFDialog(){
        super(R.layout.dialog__book__export_data__dxf);

        setTitle(Application.String.BEDDXF_SET_TITLE);
        setSubTitle(Application.String.BEDDXF_SET_TITLE_SUB);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        setConfirmButtonText(Application.String.PROCEED);

        this.textsLayout = findViewById(R.id.x_glIncludeExcludeTexts);
        this.topographicPointsLayout = findViewById(R.id.x_glIncludeExcludeTopographicPoints);
        this.linesLayout = findViewById(R.id.x_glIncludeExcludeLines);
        this.polyLinesLayout = findViewById(R.id.x_glIncludeExcludePolyLines);
        this.circlesLayout = findViewById(R.id.x_glIncludeExcludeCircles);
        this.textsCheckBox = findViewById(R.id.x_cbIncludeExcludeTexts);
        this.topographicPointsCheckBox = findViewById(R.id.x_cbIncludeExcludeTopographicPoints);
        this.linesCheckBox = findViewById(R.id.x_cbIncludeExcludeLines);
        this.polyLinesCheckBox = findViewById(R.id.x_cbIncludeExcludePolyLines);
        this.circlesCheckBox = findViewById(R.id.x_cbIncludeExcludeCircles);
        // Each label view is looked up and filled at once, so an id missing from the layout fails
        // here on setText.
        this.textTitle = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__TEXT);
        this.textTitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__TEXT);
        this.textSubtitle = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__TEXT_SUB);
        this.textSubtitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__TEXT_SUB);
        this.topographicPointTitle = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__TOPOGRAPHIC_POINT);
        this.topographicPointTitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__TOPOGRAPHIC_POINT);
        this.topographicPointSubtitle = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__TOPOGRAPHIC_POINT_SUB);
        this.topographicPointSubtitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__TOPOGRAPHIC_POINT_SUB);
        this.linesTitle = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__LINES);
        this.linesTitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__LINES);
        this.linesSubtitle = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__LINES_SUB);
        this.linesSubtitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__LINES_SUB);
        this.polyLinesTitle = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__POLYLINES);
        this.polyLinesTitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__POLYLINES);
        this.polyLinesSubtitle = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__POLYLINES_SUB);
        this.polyLinesSubtitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__POLYLINES_SUB);
        this.circleTitle = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__CIRCLE);
        this.circleTitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__CIRCLE);
        this.circleSubtitle = findViewById(R.id.DIALOG_BOOK_EXPORT_DXF__CIRCLE_SUB);
        this.circleSubtitle.setText(Application.String.DIALOG_BOOK_EXPORT_DXF__CIRCLE_SUB);

        // Binding comes before the initial setChecked(true) calls, so any call that changes a box
        // already runs invalidate. By then all five box fields are assigned, so invalidate can
        // read them.
        this.bindLayoutToggle(this.textsLayout, this.textsCheckBox);
        this.bindLayoutToggle(this.topographicPointsLayout, this.topographicPointsCheckBox);
        this.bindLayoutToggle(this.linesLayout, this.linesCheckBox);
        this.bindLayoutToggle(this.polyLinesLayout, this.polyLinesCheckBox);
        this.bindLayoutToggle(this.circlesLayout, this.circlesCheckBox);
        this.bindCheckBox(this.textsCheckBox);
        this.bindCheckBox(this.topographicPointsCheckBox);
        this.bindCheckBox(this.linesCheckBox);
        this.bindCheckBox(this.polyLinesCheckBox);
        this.bindCheckBox(this.circlesCheckBox);
        // Every kind starts included, so the confirm button starts visible.
        this.textsCheckBox.setChecked(true);
        this.topographicPointsCheckBox.setChecked(true);
        this.linesCheckBox.setChecked(true);
        this.polyLinesCheckBox.setChecked(true);
        this.circlesCheckBox.setChecked(true);

        // The result fields are written only here, from the box states at the moment confirm is
        // pressed, and the dialog is then closed.
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTextsIncluded(getTextsCheckBox().isChecked());
                setTopographicPointsIncluded(getTopographicPointsCheckBox().isChecked());
                setLinesIncluded(getLinesCheckBox().isChecked());
                setPolyLinesIncluded(getPolyLinesCheckBox().isChecked());
                setCirclesIncluded(getCirclesCheckBox().isChecked());
                dismiss();
            }
        });

        // Covers the case where no setChecked call changed a state and so no listener fired.
        invalidate();
    }

    /**
     * Shows confirm when any box is checked. For example, unchecking all five hides it, and
     * re-checking circles alone shows it again.
     */
    private void invalidate(){
        this.setIsConfirmButtonVisible(
                textsCheckBox.isChecked()
                || topographicPointsCheckBox.isChecked()
                || linesCheckBox.isChecked()
                || polyLinesCheckBox.isChecked()
                || circlesCheckBox.isChecked());
    }

    //region BIND CHECK BOXES
    private boolean bindCheckBox(final CheckBox c){
        // A null box is skipped and reported with false; every non-null box reruns invalidate on
        // each change, whatever the new state.
        if(c == null)
            return false;
        c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                BEDDXFDialog.this.refresh();
            }
        });
        return true;
    }
    private boolean bindLayoutToggle(GridLayout glE, final CheckBox cb){
        // The row click only inverts the box; the resulting change event, not this handler,
        // updates the confirm button.
        if(glE == null || cb == null)
            return false;
        glE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb.setChecked(!cb.isChecked());
            }
        });
        return true;
    }
    /**
     * Called by the checkbox listeners; it only forwards to invalidate.
     */
    private void refresh(){
        this.invalidate();
    }

    /**
     * Accessors used by the confirm handler; they return the box fields assigned in the
     * constructor.
     */
    private CheckBox getTextsCheckBox(){
        return this.textsCheckBox;
    }
    private CheckBox getTopographicPointsCheckBox(){
        return this.topographicPointsCheckBox;
    }
    private CheckBox getLinesCheckBox(){
        return this.linesCheckBox;
    }
    private CheckBox getPolyLinesCheckBox(){
        return this.polyLinesCheckBox;
    }
    private CheckBox getCirclesCheckBox(){
        return this.circlesCheckBox;
    }
    //endregion
}
