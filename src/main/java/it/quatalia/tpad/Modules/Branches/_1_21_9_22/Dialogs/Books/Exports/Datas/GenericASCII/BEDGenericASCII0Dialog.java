/*
 * Acts as the first step of the generic ASCII export: it lists saved formats and lets the user
 * pick one or add a new one. Picking a format copies its angle type, column mappings, precision
 * and separators into the shared result model, then dismisses. The add button opens
 * BEDGenericASCII1Dialog with this dialog as its parent and hides this one while that dialog
 * shows. When the add dialog is dismissed, this one either closes or shows again. With no saved
 * formats this dialog stays hidden and the add step opens immediately.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Exports.Datas.GenericASCII;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Exports.Datas.GenericASCII.EDGenericASCIIFormatsRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.Views.Recyclers.RecyclerViewUtils;

import java.util.Map;

public class BEDGenericASCII0Dialog extends ABEDGenericASCIIDialog {

    public Button addFormatButton;
    public EDGenericASCIIFormatsRVAdapter formatsAdapter;
    public RecyclerView formatsRecyclerView;

    /**
     * This is true when the format array is null or has length zero and false for one or more
     * formats. It decides whether the list is built and whether closing the add dialog also closes
     * this one.
     */
    public boolean noFormats;

    /**
     * This holds the same object the base constructor stores as result, and the handlers here
     * write through it.
     */
    public BEDGenericASCIIResultModel resultModel;

    public BEDGenericASCII0Dialog(BEDGenericASCIIResultModel resultModel) {
        this(resultModel, null);
    }

    /**
     * The list is refreshed only when the adapter reports a removal. It returns false when there
     * is no adapter, as in the no-formats case, or when nothing was removed.
     */
    public boolean removeFormatFromRecyclerView(EDGenericASCIIFormatModel format) {
        if (this.formatsAdapter != null && this.formatsAdapter.removeItem(format)) {
            RecyclerViewUtils.invalidate(this.formatsRecyclerView);
            return true;
        }
        return false;
    }

    public BEDGenericASCII0Dialog(BEDGenericASCIIResultModel resultModel, EDGenericASCIIFormatModel[] genericASCIIFormatModels) {
        super(resultModel);

        this.noFormats = genericASCIIFormatModels == null || genericASCIIFormatModels.length < 1;

        // Without saved formats the add-format dialog is opened directly
        if (this.noFormats)
            this.hide();

        this.resultModel = resultModel;

        // The layout is set even when the dialog starts hidden, because the add button inside it
        // is needed to open the add step.
        setContentView(R.layout._1_21_9_22__dialog__book__export_data__generic_ascii__0);

        formatsRecyclerView = findViewById(R.id.x_oRecyclerView);
        addFormatButton = findViewById(R.id.x_btnAddFormat);
        addFormatButton.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__BUTTON__ADD_NEW_FORMAT);

        if (!this.noFormats) {

            setTitle(Application.String.BIMPORTSEXPORTS__TITLE_DIALOG_TITLE_ASCII);
            setSubTitle(Application.String.BEDGENERIC_ASCII_SUB_TITLE_0);
            setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

            formatsAdapter = new EDGenericASCIIFormatsRVAdapter(genericASCIIFormatModels);

            formatsAdapter.setOnItemClickEvent(new AEventTModel<EDGenericASCIIFormatModel>() {
                @Override
                public boolean dispatch(EDGenericASCIIFormatModel format) {
                    if (format == null)
                        return false;
                    BEDGenericASCII0Dialog.this.resultModel.setAngleType(format.getAngleType());

                    // Each column position and data type pair of the chosen format is copied into
                    // the model, and null entries are skipped.
                    for (Map.Entry<Integer, DData.EType> cp2cdtEntry : format.getCPositions2CDataTypes().entrySet()) {
                        if (cp2cdtEntry == null)
                            continue;
                        BEDGenericASCII0Dialog.this.resultModel.putCPosition2CDataType(cp2cdtEntry.getKey(), cp2cdtEntry.getValue());
                    }

                    BEDGenericASCII0Dialog.this.resultModel.setDecimalPrecision(format.getDecimalPrecision());
                    BEDGenericASCII0Dialog.this.resultModel.setSeparatorToken(format.getSeparatorToken());
                    BEDGenericASCII0Dialog.this.resultModel.setCustomSeparatorToken(format.getCustomSeparatorToken());

                    // Dismissing runs the base dismiss, which also hands the result to a parent if
                    // one was set.
                    BEDGenericASCII0Dialog.this.dismiss();
                    return true;
                }
            });
            formatsAdapter.setOnMenuClickEvent(new AEventTModel<EDGenericASCIIFormatModel>() {
                @Override
                public boolean dispatch(EDGenericASCIIFormatModel format) {
                    // When a delete event is registered, the format is passed to it and the row is
                    // left in place; only without one is the row removed here.
                    if (formatDeleteEvent != null) {
                        formatDeleteEvent.dispatch(format);
                        return true;
                    }
                    removeFormatFromRecyclerView(format);
                    return true;
                }
            });

            formatsRecyclerView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            formatsRecyclerView.setLayoutManager(mLayoutManager);
            formatsRecyclerView.setAdapter(formatsAdapter);
        }

        addFormatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument is true when saved formats exist, and setting this dialog as
                // parent lets the add dialog report back to it on dismissal.
                final BEDGenericASCII1Dialog addFormatDialog = new BEDGenericASCII1Dialog(BEDGenericASCII0Dialog.this.resultModel, !noFormats);
                addFormatDialog.setParent(BEDGenericASCII0Dialog.this);
                addFormatDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        BEDGenericASCII0Dialog.this.hide();
                    }
                });
                addFormatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // This dialog closes too when there is no model, the model reports
                        // isWhole, there were no saved formats, or a close was requested;
                        // otherwise it reappears. For example, with saved formats and a model that
                        // is not whole, cancelling the add step brings the list back.
                        if ((BEDGenericASCII0Dialog.this.resultModel == null || BEDGenericASCII0Dialog.this.resultModel.isWhole()) || noFormats || BEDGenericASCII0Dialog.this.getIsCloseRequested())
                            BEDGenericASCII0Dialog.this.dismiss();
                        else
                            BEDGenericASCII0Dialog.this.show();
                    }
                });
                addFormatDialog.show();
            }
        });

        // Simulating the tap runs the same listener, so the add step opens straight away when the
        // list would be empty.
        if (this.noFormats)
            addFormatButton.performClick();
    }

    /**
     * This is optional; when it is set, menu taps on a format are sent to it instead of removing
     * the row locally.
     */
    public AEventTModel<EDGenericASCIIFormatModel> formatDeleteEvent;

    public BEDGenericASCII0Dialog setOnFormatDeleteEvent(AEventTModel<EDGenericASCIIFormatModel> event) {
        this.formatDeleteEvent = event;
        return this;
    }
}
