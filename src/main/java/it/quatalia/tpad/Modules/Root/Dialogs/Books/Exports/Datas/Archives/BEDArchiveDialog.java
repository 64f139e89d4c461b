/*
 * Dialog that lets the user choose whether attachments and rasters go into an archive export of
 * the current book, and shows an estimated archive size that updates as the choices change.
 * Clicking a row layout toggles its checkbox. Each checkbox change calls refresh and then
 * invalidate. The confirm button copies the checkbox states into fields that callers read through
 * the public getters once the dialog is dismissed.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.Archives;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import it.quatalia.gsark.Utils.Numerics.LongUtils;
import it.quatalia.gsark.Utils.SizeUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Enums.Books.EBLength;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.R;

@SuppressWarnings("UnusedReturnValue")
public class BEDArchiveDialog extends ABookDialog {

    /**
     * Book whose lengths feed the size estimate; it is taken once in the constructor and stays
     * null when the dialog dismisses early.
     */
    private BookModel book;

    private GridLayout attachmentsLayout;
    private GridLayout rastersLayout;

    private CheckBox attachmentsCheckBox;
    private CheckBox rastersCheckBox;

    private TextView lengthText;

    /**
     * Results handed to callers; only the confirm handler writes them, so they stay false if the
     * dialog closes any other way.
     */
    private boolean areAttachmentsIncluded;
    private boolean areRastersIncluded;

    public boolean getAreAttachmentsIncluded(){
        return this.areAttachmentsIncluded;
    }
    private boolean setAreAttachmentsIncluded(boolean value){
        this.areAttachmentsIncluded = value;
        return value;
    }
    public boolean getAreRastersIncluded(){
        return this.areRastersIncluded;
    }
    private boolean setAreRastersIncluded(boolean value){
        this.areRastersIncluded = value;
        return value;
    }

    public BEDArchiveDialog(){
        super(R.layout.dialog__book__export_data__archive);

        // When getIsWhole() is false the dialog dismisses before any view is looked up, so no
        // field or listener is set up and invalidate never runs.
        if(!getIsWhole()){
            dismiss();
            return;
        }

        this.book = getBook();

        setTitle("Esporta su archivio");
        setSubTitle("Seleziona le risorse che vuoi include nell'archivio");
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        setConfirmButtonText("Procedi");
        this.lengthText = findViewById(R.id.x_tvLength);
        this.attachmentsLayout = findViewById(R.id.x_glIncludeExcludeAttachments);
        this.rastersLayout = findViewById(R.id.x_glIncludeExcludeRasters);
        this.attachmentsCheckBox = findViewById(R.id.x_cbIncludeExcludeAttachments);
        this.rastersCheckBox = findViewById(R.id.x_cbIncludeExcludeRasters);
        this.bindLayoutToggle(this.attachmentsLayout, this.attachmentsCheckBox);
        this.bindLayoutToggle(this.rastersLayout, this.rastersCheckBox);
        this.bindCheckBox(this.attachmentsCheckBox);
        this.bindCheckBox(this.rastersCheckBox);

        // The boxes are set after binding, so a real state change fires refresh. A box whose state
        // does not change fires nothing, which is why invalidate is also called explicitly at the
        // end.
        this.attachmentsCheckBox.setChecked(false);
        this.rastersCheckBox.setChecked(false);

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAreAttachmentsIncluded(getAttachmentsCheckBox().isChecked());
                setAreRastersIncluded(getRastersCheckBox().isChecked());
                dismiss();
            }
        });

        this.invalidate();
    }

    /**
     * Recomputes the expected archive size: databases and screenshots are always counted,
     * attachments only while their box is checked. It then shows the confirm button.
     */
    private void invalidate(){
        long initialSize = 0;
        initialSize += book.getLength(EBLength.DATABASES);
        initialSize += book.getLength(EBLength.SCREEN_SHOTS);
        if(this.attachmentsCheckBox.isChecked()){
            initialSize += book.getLength(EBLength.ATTACHMENTS);
        }
        // Adds 4.5% to the summed length as an estimate. For example, 1,000,000 from databases and
        // screenshots with attachments unchecked gives an estimate of 45,000 and a shown value of
        // about 1,045,000, formatted by SizeUtils. The rasters box never changes this sum.
        long estimate = LongUtils.parseToNotNullable(initialSize * 0.045);
        long expectedFutureSize = initialSize + estimate;
        this.lengthText.setText("~" + StringUtils.parseToNotNullable(SizeUtils.parse(expectedFutureSize)));
        setIsConfirmButtonVisible(true);
    }

    //region BIND CHECK BOXES
    private boolean bindCheckBox(final CheckBox c){
        // A null box is skipped and reported with false; otherwise every check change recomputes
        // the size label.
        if(c == null)
            return false;
        c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                BEDArchiveDialog.this.refresh();
            }
        });
        return true;
    }
    /**
     * Makes the whole row clickable: a click flips the box, and that change reaches refresh
     * through the listener added by bindCheckBox.
     */
    private boolean bindLayoutToggle(GridLayout glE, final CheckBox cb){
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
    private void refresh(){
        this.invalidate();
    }

    private CheckBox getAttachmentsCheckBox(){
        return this.attachmentsCheckBox;
    }
    private CheckBox getRastersCheckBox(){
        return this.rastersCheckBox;
    }
    //endregion
}
