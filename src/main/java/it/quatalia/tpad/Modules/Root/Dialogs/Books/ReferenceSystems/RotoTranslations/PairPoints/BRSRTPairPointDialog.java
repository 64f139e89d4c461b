/*
 * Shows one absolute/relative point pair read-only: the pair name as title, the X, Y and Z of both
 * points, and their difference once the pair is complete. All views are looked up and filled once
 * in the constructor, so later changes to the model are not reflected on screen. The delete row
 * does not touch data itself. It dispatches the model through the event registered with
 * setOnDeleteEvent, and the listener handles deletion and closing the dialog.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import unnamed.TextViewFormatter;

public class BRSRTPairPointDialog extends ABookDialog {

    /**
     * Pair being shown; it stays null when the constructor received null.
     */
    public BRSRTPairPointModel model;
    public TextView absolutePointXView;
    public TextView absolutePointYView;
    public TextView absolutePointZView;
    public TextView relativePointXView;
    public TextView relativePointYView;
    public TextView relativePointZView;
    public TextView differencePointXView;
    public TextView differencePointYView;
    public TextView differencePointZView;
    public TextView relativeCoordinateLabel;
    public TextView relativeAbsoluteLabel;
    public TextView wasteRelativeAbsoluteLabel;
    public MaterialRippleLayout deleteLayout;
    /**
     * Listener for the delete row; while it is null, clicks on the row do nothing.
     */
    public AEventTModel<BRSRTPairPointModel> deleteEvent;
    /**
     * Fixed captions of the layout; each one only receives its text from Application.String in the
     * constructor.
     */
    public Button contentButton21;
    public TextView contentLabel19;
    public TextView contentLabel17;
    public TextView contentLabel15;
    public TextView contentLabel12;
    public TextView contentLabel10;
    public TextView contentLabel8;
    public TextView contentLabel5;
    public TextView contentLabel3;
    public TextView contentLabel1;

    public BRSRTPairPointDialog(BRSRTPairPointModel model) {
        super();
        // A null model closes the dialog at once and returns before setContentView, so every view
        // field stays null and no delete listener is wired.
        if (model == null) {
            dismiss();
            return;
        }
        this.model = model;
        this.setContentView(R.layout.dialog__book__reference_system__rototranslation__pair_point);
        this.setTitle(" " + this.model.getName());
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        // Every lookup here must come after setContentView above, because only then does the
        // dialog hold this layout's views.
        absolutePointXView = findViewById(R.id.x_tvAPX);
        contentButton21 = findViewById(R.id.dialog__book__reference_system__rototranslation__pair_point__content__btt_21);
        contentLabel19 = findViewById(R.id.dialog__book__reference_system__rototranslation__pair_point__content__tv_19);
        contentLabel17 = findViewById(R.id.dialog__book__reference_system__rototranslation__pair_point__content__tv_17);
        contentLabel15 = findViewById(R.id.dialog__book__reference_system__rototranslation__pair_point__content__tv_15);
        contentLabel12 = findViewById(R.id.dialog__book__reference_system__rototranslation__pair_point__content__tv_12);
        contentLabel10 = findViewById(R.id.dialog__book__reference_system__rototranslation__pair_point__content__tv_10);
        contentLabel8 = findViewById(R.id.dialog__book__reference_system__rototranslation__pair_point__content__tv_8);
        contentLabel5 = findViewById(R.id.dialog__book__reference_system__rototranslation__pair_point__content__tv_5);
        contentLabel3 = findViewById(R.id.dialog__book__reference_system__rototranslation__pair_point__content__tv_3);
        contentLabel1 = findViewById(R.id.dialog__book__reference_system__rototranslation__pair_point__content__tv_1);
        absolutePointYView = findViewById(R.id.x_tvAPY);
        absolutePointZView = findViewById(R.id.x_tvAPZ);
        relativePointXView = findViewById(R.id.x_tvRPX);
        relativePointYView = findViewById(R.id.x_tvRPY);
        relativePointZView = findViewById(R.id.x_tvRPZ);
        differencePointXView = findViewById(R.id.x_tvDPX);
        differencePointYView = findViewById(R.id.x_tvDPY);
        differencePointZView = findViewById(R.id.x_tvDPZ);
        // Section labels take their text from Application.String in code rather than relying on
        // the layout's own text.
        relativeCoordinateLabel = findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__RELATIVE_COORDINATE);
        relativeCoordinateLabel.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__RELATIVE_COORDINATE);
        contentButton21.setText(Application.String.dialog__book__reference_system__rototranslation__pair_point__content__btt_21);
        contentLabel19.setText(Application.String.dialog__book__reference_system__rototranslation__pair_point__content__tv_19);
        contentLabel17.setText(Application.String.dialog__book__reference_system__rototranslation__pair_point__content__tv_17);
        contentLabel15.setText(Application.String.dialog__book__reference_system__rototranslation__pair_point__content__tv_15);
        contentLabel12.setText(Application.String.dialog__book__reference_system__rototranslation__pair_point__content__tv_12);
        contentLabel10.setText(Application.String.dialog__book__reference_system__rototranslation__pair_point__content__tv_10);
        contentLabel8.setText(Application.String.dialog__book__reference_system__rototranslation__pair_point__content__tv_8);
        contentLabel5.setText(Application.String.dialog__book__reference_system__rototranslation__pair_point__content__tv_5);
        contentLabel3.setText(Application.String.dialog__book__reference_system__rototranslation__pair_point__content__tv_3);
        contentLabel1.setText(Application.String.dialog__book__reference_system__rototranslation__pair_point__content__tv_1);
        relativeAbsoluteLabel = findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__RELATIVE_ABSOLUTE);
        relativeAbsoluteLabel.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__RELATIVE_ABSOLUTE);
        wasteRelativeAbsoluteLabel = findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__WASTE_RELATIVE_ASSOLUTE_COORDINATE);
        wasteRelativeAbsoluteLabel.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__WASTE_RELATIVE_ASSOLUTE_COORDINATE);
        deleteLayout = findViewById(R.id.x_mrlDelete);
        // Coordinates are shown with 3 decimals
        final PointGmtModel absolutePoint = this.model.getAbsoluteCartesianPoint();
        // Both points are dereferenced directly, so the model must supply a non-null absolute and
        // relative point, or construction fails with a NullPointerException.
        TextViewFormatter.setFormattedText(3, absolutePoint.getX(), this.absolutePointXView);
        TextViewFormatter.setFormattedText(3, absolutePoint.getY(), this.absolutePointYView);
        TextViewFormatter.setFormattedText(3, absolutePoint.getZ(), this.absolutePointZView);
        final PointGmtModel relativePoint = this.model.getRelativeCartesianPoint();
        TextViewFormatter.setFormattedText(3, relativePoint.getX(), this.relativePointXView);
        TextViewFormatter.setFormattedText(3, relativePoint.getY(), this.relativePointYView);
        TextViewFormatter.setFormattedText(3, relativePoint.getZ(), this.relativePointZView);
        // Difference values appear only for COMPLETED pairs. Any other status puts the TO_COMPLETE
        // text in all three difference fields, and getDifferenceCartesianPoint is not called at
        // all.
        if (this.model.getStatus() == BRSRTPairPointModel.EStatus.COMPLETED) {
            final PointGmtModel differencePoint = this.model.getDifferenceCartesianPoint();
            TextViewFormatter.setFormattedText(3, differencePoint.getX(), this.differencePointXView);
            TextViewFormatter.setFormattedText(3, differencePoint.getY(), this.differencePointYView);
            TextViewFormatter.setFormattedText(3, differencePoint.getZ(), this.differencePointZView);
        } else {
            differencePointXView.setText(Application.String.TO_COMPLETE);
            differencePointYView.setText(Application.String.TO_COMPLETE);
            differencePointZView.setText(Application.String.TO_COMPLETE);
        }
        // deleteEvent is read at click time, so a handler set through setOnDeleteEvent after
        // construction still takes effect. The dialog itself stays open after dispatching.
        MaterialRippleLayoutUtils.setOnClickListener(deleteLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteEvent != null) {
                    deleteEvent.dispatch(BRSRTPairPointDialog.this.model);
                }
            }
        });
    }

    /**
     * Registers the delete handler, replacing any earlier one. Passing null turns later delete
     * clicks into no-ops.
     */
    public void setOnDeleteEvent(AEventTModel<BRSRTPairPointModel> deleteEvent) {
        this.deleteEvent = deleteEvent;
    }

}
