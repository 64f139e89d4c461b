/*
 * First screen of the generic ASCII export: it lists saved formats and lets the user pick one or
 * create a new one. Picking a format copies its settings into the shared result model and closes
 * this dialog. The add button opens BEDGenericASCII1Dialog on the same result model, hides this
 * dialog while the child is shown and, when the child closes, either closes this dialog too or
 * shows it again. With no saved formats the list is not set up, this dialog is hidden and the add
 * step opens straight away.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Exports.Datas.GenericASCII;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Exports.Datas.GenericASCII.EDGenericASCIIFormatsRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.Views.Recyclers.RecyclerViewUtils;

import java.util.Map;

public class BEDGenericASCII0Dialog extends ABEDGenericASCIIDialog {

    /**
     * True when no format array was given or it has no elements; decides whether the list is built
     * and whether the add step opens at once.
     */
    public boolean formatsEmpty;
    /**
     * The same object the base stores as result; the item handler and the child dialog both write
     * into it.
     */
    public BEDGenericASCIIResultModel resultModel;
    public RecyclerView formatsRecyclerView;
    public Button addFormatButton;
    public EDGenericASCIIFormatsRVAdapter formatsAdapter;
    public AEventTModel<EDGenericASCIIFormatModel> onFormatDeleteEvent;

    public BEDGenericASCII0Dialog(BEDGenericASCIIResultModel resultModel) {
        this(resultModel, null);
    }

    public BEDGenericASCII0Dialog(BEDGenericASCIIResultModel resultModel, EDGenericASCIIFormatModel[] formats) {
        super(resultModel);

        formatsEmpty = formats == null || formats.length < 1;
        // Hidden at once because the add step opens immediately below and this dialog only stays
        // around as its parent.
        if (formatsEmpty)
            hide();

        this.resultModel = resultModel;

        setContentView(R.layout._2_22_4_11__dialog__book__export_data__generic_ascii__0);

        formatsRecyclerView = (RecyclerView) findViewById(R.id.x_oRecyclerView);

        addFormatButton = (Button) findViewById(R.id.x_btnAddFormat);
        addFormatButton.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__BUTTON__ADD_NEW_FORMAT);

        if (!formatsEmpty) {
            // The suffix marks this screen as step 2 of 4.
            setTitle(Application.String.BIMPORTSEXPORTS__TITLE_DIALOG_TITLE_ASCII + " (2/4)");

            setSubTitle(Application.String.BEDGENERIC_ASCII_SUB_TITLE_0);

            setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

            formatsAdapter = new EDGenericASCIIFormatsRVAdapter(formats);
            formatsAdapter.setOnItemClickEvent(new AEventTModel<EDGenericASCIIFormatModel>() {
                @Override
                public boolean dispatch(EDGenericASCIIFormatModel item) {
                    // For a null item returns false and changes nothing; otherwise copies the
                    // format's angle type, position-to-data-type mappings, decimal precision and
                    // separator settings, then closes.
                    if (item == null)
                        return false;

                    BEDGenericASCII0Dialog.this.resultModel.setAngleType(item.getAngleType());

                    for (Map.Entry<Integer, DData.EType> cPosition2CDataType : item.getCPositions2CDataTypes().entrySet()) {
                        // Null entries are skipped; each other key and value is put into the
                        // result model.
                        if (cPosition2CDataType == null)
                            continue;

                        BEDGenericASCII0Dialog.this.resultModel.putCPosition2CDataType(cPosition2CDataType.getKey(), cPosition2CDataType.getValue());
                    }

                    BEDGenericASCII0Dialog.this.resultModel.setDecimalPrecision(item.getDecimalPrecision());

                    BEDGenericASCII0Dialog.this.resultModel.setSeparatorToken(item.getSeparatorToken());

                    BEDGenericASCII0Dialog.this.resultModel.setCustomSeparatorToken(item.getCustomSeparatorToken());

                    BEDGenericASCII0Dialog.this.dismiss();
                    return true;
                }
            });
            formatsAdapter.setOnMenuClickEvent(new AEventTModel<EDGenericASCIIFormatModel>() {
                @Override
                public boolean dispatch(EDGenericASCIIFormatModel format) {
                    // A registered delete event takes over; otherwise the format is only removed from the list
                    if (onFormatDeleteEvent != null) {
                        onFormatDeleteEvent.dispatch(format);
                        return true;
                    }

                    removeFormatFromRecyclerView(format);

                    return true;
                }
            });

            // Fixed size lets the RecyclerView skip re-measuring itself when items change; items
            // are laid out vertically.
            formatsRecyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            formatsRecyclerView.setLayoutManager(linearLayoutManager);
            formatsRecyclerView.setAdapter(formatsAdapter);
        }

        addFormatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child gets this same result model, so anything it fills in is visible
                // through resultModel here, plus a flag that is true when saved formats exist.
                BEDGenericASCII1Dialog dialog = new BEDGenericASCII1Dialog(BEDGenericASCII0Dialog.this.resultModel, !formatsEmpty);
                // With the parent set, the child copies its result and format name back into this
                // dialog when it is dismissed.
                dialog.setParent(BEDGenericASCII0Dialog.this);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Hiding this dialog while the child is on screen keeps only one step
                        // visible.
                        BEDGenericASCII0Dialog.this.hide();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        BEDGenericASCIIResultModel currentResult = BEDGenericASCII0Dialog.this.resultModel;
                        // Closes this dialog when the result is missing or complete, when there
                        // was no list to return to, or when a close was requested; otherwise shows
                        // the list again. For example, leaving the child with formats present and
                        // an incomplete result brings the list back.
                        if ((currentResult == null || currentResult.isWhole()) || formatsEmpty || getIsCloseRequested())
                            BEDGenericASCII0Dialog.this.dismiss();
                        else
                            BEDGenericASCII0Dialog.this.show();
                    }
                });
                dialog.show();
            }
        });

        // performClick runs the listener set just above, so with no formats the user lands
        // directly in the add step.
        if (formatsEmpty)
            addFormatButton.performClick();

    }

    /**
     * Returns true only when an adapter exists and reports the item removed, in which case the
     * list is refreshed; returns false when the list was never built, as happens with no formats.
     */
    public boolean removeFormatFromRecyclerView(EDGenericASCIIFormatModel model) {
        if (formatsAdapter != null && formatsAdapter.removeItem(model)) {
            RecyclerViewUtils.invalidate(formatsRecyclerView);
            return true;
        } else
            return false;
    }

    /**
     * Returns this for chaining; the menu handler reads the field at click time, so setting it any
     * time before the user opens a format's menu takes effect.
     */
    public BEDGenericASCII0Dialog setOnFormatDeleteEvent(AEventTModel<EDGenericASCIIFormatModel> onFormatDeleteEvent) {
        this.onFormatDeleteEvent = onFormatDeleteEvent;
        return this;
    }

}
