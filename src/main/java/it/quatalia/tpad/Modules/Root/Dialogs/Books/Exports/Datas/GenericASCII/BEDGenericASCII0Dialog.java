/*
 * First step of the generic ASCII export, letting the user reuse a saved column format or create a
 * new one. With a non-empty format array it lists the formats, and tapping one copies its angle
 * type, column positions and types, decimal precision and separators into the shared result model
 * and closes the dialog. The add button opens BEDGenericASCII1Dialog as a child, which hides this
 * dialog while it is shown and, on dismissal, either closes it or shows it again. With no formats
 * the dialog hides itself and clicks the add button at once, so the user goes straight to the
 * new-format editor.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.GenericASCII;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Exports.Datas.GenericASCII.EDGenericASCIIFormatsRVAdapter;
import it.quatalia.tpad.Modules.Root.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.Views.Recyclers.RecyclerViewUtils;

import java.util.Map;
import java.util.Set;

public class BEDGenericASCII0Dialog extends ABEDGenericASCIIDialog {

    /**
     * This is the same object as the model passed to the super constructor, and resultOf reads
     * this field, so item clicks and child dialogs all write into one model.
     */
    public BEDGenericASCIIResultModel model;

    public Button addFormatButton;
    public RecyclerView recyclerView;
    public EDGenericASCIIFormatsRVAdapter formatsAdapter;

    /**
     * When this is set, a menu click on a format is handed to the event instead of removing the
     * item from this list.
     */
    public AEventTModel<EDGenericASCIIFormatModel> onFormatDeleteEvent;
    public BEDGenericASCII0Dialog setOnFormatDeleteEvent(AEventTModel<EDGenericASCIIFormatModel> onFormatDeleteEvent) {
        this.onFormatDeleteEvent=onFormatDeleteEvent;
        return this;
    }

    /**
     * Returns true only when an adapter exists and it actually removed the format, and the list is
     * redrawn in that case. In the empty case there is no adapter, so the method returns false.
     */
    public boolean removeFormatFromRecyclerView(EDGenericASCIIFormatModel format) {
        if (this.formatsAdapter != null && this.formatsAdapter.removeItem(format)) {

            RecyclerViewUtils.invalidate(this.recyclerView);

            return true;
        }
        return false;
    }

    public BEDGenericASCII0Dialog(final BEDGenericASCIIResultModel resultModel) {
        this(resultModel, null);
    }
    /**
     * True when formats is null or has zero length. It also sets the step flag passed to the child
     * and forces this dialog to close when the child is dismissed.
     */
    public boolean empty;
    public BEDGenericASCII0Dialog(final BEDGenericASCIIResultModel resultModel, final EDGenericASCIIFormatModel[] formats) {
        super(resultModel);

        // variable init
        empty = formats == null || formats.length < 1;
        if(empty){
            this.hide();
        }

        // model
        this.model = resultModel;

        // content view
        setContentView(R.layout.dialog__book__export_data__generic_ascii__0);

        // view def
        this.recyclerView = findViewById(R.id.x_oRecyclerView);
        // These lookups come after setContentView, because before it the dialog has no views with
        // these ids.
        this.addFormatButton = findViewById(R.id.x_btnAddFormat);
        this.addFormatButton.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__BUTTON__ADD_NEW_FORMAT);

        // recyclerview check && init
        if(empty == false){
            // dialog settings
            setTitle(Application.String.BIMPORTSEXPORTS__TITLE_DIALOG_TITLE_ASCII + " (2/4)");
            setSubTitle(Application.String.BEDGENERIC_ASCII_SUB_TITLE_0);
            setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

            // Title, subtitle and adapter are set only in the non-empty case, so formatsAdapter
            // stays null when there are no formats.
            this.formatsAdapter = new EDGenericASCIIFormatsRVAdapter(formats);
            this.formatsAdapter.setOnItemClickEvent(new AEventTModel<EDGenericASCIIFormatModel>() {
                @Override
                public boolean dispatch(final EDGenericASCIIFormatModel model) {

                    // A null format is ignored and reported as not handled.
                    if(model == null){
                        return false;
                    }

                    // download in "resultModel"
                    final BEDGenericASCIIResultModel result = resultOf(BEDGenericASCII0Dialog.this);

                    // sets angle type
                    result.setAngleType(model.getAngleType());

                    // set user model format
                    Set<Map.Entry<Integer, DData.EType>> entrySet = model.getCPositions2CDataTypes().entrySet();
                    // Each position-to-type pair of the chosen format is put into the model, and
                    // no clearing of earlier pairs happens here.
                    for (Map.Entry<Integer, DData.EType> positions2CDataTypesEntry : entrySet) {

                        if(positions2CDataTypesEntry == null){
                            continue;
                        }

                        BEDGenericASCII0Dialog.this.model.putCPosition2CDataType(positions2CDataTypesEntry.getKey(), positions2CDataTypesEntry.getValue());
                    }
                    BEDGenericASCII0Dialog.this.model.setDecimalPrecision(model.getDecimalPrecision());
                    BEDGenericASCII0Dialog.this.model.setSeparatorToken(model.getSeparatorToken());
                    BEDGenericASCII0Dialog.this.model.setCustomSeparatorToken(model.getCustomSeparatorToken());

                    // Dismissing runs the base dismiss, which copies the result and format name
                    // into a parent if one was set.
                    BEDGenericASCII0Dialog.this.dismiss();

                    return true;
                }
            });
            this.formatsAdapter.setOnMenuClickEvent(new AEventTModel<EDGenericASCIIFormatModel>() {

                @Override
                public boolean dispatch(EDGenericASCIIFormatModel format) {

                    // formatDeleteEventOf reads the same field that is dispatched below, so the
                    // delegate is used only when one was registered. Either way the click counts
                    // as handled.
                    if(formatDeleteEventOf(BEDGenericASCII0Dialog.this) != null){
                        // delega l'evento sull'esterno
                        onFormatDeleteEvent.dispatch(format);
                        return true;
                    }

                    removeFormatFromRecyclerView(format);
                    return true;
                }
            });

            this.recyclerView.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.setAdapter(this.formatsAdapter);
        }

        this.addFormatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // !empty becomes the child's sub-dialog flag. Opened from the list, the child
                // titles itself (3/4); opened directly because there were no formats, it titles
                // itself (2/3).
                BEDGenericASCII1Dialog dialog = new BEDGenericASCII1Dialog(resultOf(BEDGenericASCII0Dialog.this),!empty);
                // Linking the child makes its dismiss copy its result and format name back into
                // this dialog before the listener below runs.
                dialog.setParent(BEDGenericASCII0Dialog.this);
                // Only one of the two dialogs is visible at a time, because this one hides as soon
                // as the child appears.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        BEDGenericASCII0Dialog.this.hide();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // This dialog closes together with the child when any of these holds: the
                        // model is null, the model reports isWhole, the dialog was opened with no
                        // formats, or a close was requested. Otherwise it reappears so the user
                        // can pick or add another format.
                        if (resultOf(BEDGenericASCII0Dialog.this) == null || model.isWhole() || empty || getIsCloseRequested()){
                            BEDGenericASCII0Dialog.this.dismiss();
                        }else{
                            BEDGenericASCII0Dialog.this.show();
                        }
                    }
                });
                dialog.show();
            }
        });

        if(empty){
            // There is no list to choose from, so the editor opens straight away.
            this.addFormatButton.performClick();
        }
    }

    /**
     * These static accessors let the anonymous listeners reach this instance's fields.
     */
    public static BEDGenericASCIIResultModel resultOf(BEDGenericASCII0Dialog bedGASCII0Dialog) {
        return bedGASCII0Dialog.model;
    }

    public static AEventTModel formatDeleteEventOf(BEDGenericASCII0Dialog bedGASCII0Dialog) {
        return bedGASCII0Dialog.onFormatDeleteEvent;
    }

    public static boolean emptyOf(BEDGenericASCII0Dialog bedGASCII0Dialog) {
        return bedGASCII0Dialog.empty;
    }
}
