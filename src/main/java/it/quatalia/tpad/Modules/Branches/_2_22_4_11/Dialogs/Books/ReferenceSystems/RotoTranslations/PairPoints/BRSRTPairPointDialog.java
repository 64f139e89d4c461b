/*
 * Shows one pair point's absolute and relative coordinates and, once the point is complete, their
 * difference, and offers a delete action. The constructor binds the layout's views and fills them
 * from the model. The delete ripple forwards the point to the delete event that a caller can
 * register with setOnDeleteEvent. The dialog neither removes the point nor closes itself on
 * delete; the registered handler has to do that.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import unnamed.TextViewFormatter;

public class BRSRTPairPointDialog extends ABookDialog {
    //region UI
    //region Labels
    public TextView relativeCoordinateLabel;
    public TextView relativeAbsoluteLabel;
    public TextView wasteRelativeLabel;
    //endregion
    public TextView apXText, apYText, apZText, rpXText, rpYText, rpZText, dpXText, dpYText, dpZText;
    public MaterialRippleLayout deleteLayout;
    //endregion

    //region Attributes
    public BRSRTPairPointModel pairPoint;
    //endregion

    //region Events
    public AEventTModel<BRSRTPairPointModel> deleteEvent;
    //endregion

    //region Constructors and Initializers
    public BRSRTPairPointDialog(BRSRTPairPointModel brsrtPairPointModel){
        // A null model dismisses the dialog at once, and no content is set or bound, so every view
        // field stays null.
        if(brsrtPairPointModel == null){
            this.dismiss();
            return;
        }

        this.pairPoint = brsrtPairPointModel;

        this.setContentView(R.layout._2_22_4_11__dialog__book__reference_system__rototranslation__pair_point);
        // The title is the point's name, prefixed with a space.
        this.setTitle(" " + this.pairPoint.getName());
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

        //region UI
        // TextViews
        this.apXText = this.findViewById(R.id.x_tvAPX);
        this.apYText = this.findViewById(R.id.x_tvAPY);
        this.apZText = this.findViewById(R.id.x_tvAPZ);
        //
        this.rpXText = this.findViewById(R.id.x_tvRPX);
        this.rpYText = this.findViewById(R.id.x_tvRPY);
        this.rpZText = this.findViewById(R.id.x_tvRPZ);
        //
        this.dpXText = this.findViewById(R.id.x_tvDPX);
        this.dpYText = this.findViewById(R.id.x_tvDPY);
        this.dpZText = this.findViewById(R.id.x_tvDPZ);
        // Labels
        this.relativeCoordinateLabel = this.findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__RELATIVE_COORDINATE);
        this.relativeCoordinateLabel.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__RELATIVE_COORDINATE);
        this.relativeAbsoluteLabel = this.findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__RELATIVE_ABSOLUTE);
        this.relativeAbsoluteLabel.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__RELATIVE_ABSOLUTE);
        this.wasteRelativeLabel = this.findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__WASTE_RELATIVE_ASSOLUTE_COORDINATE);
        this.wasteRelativeLabel.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__WASTE_RELATIVE_ASSOLUTE_COORDINATE);
        // Delete layout
        this.deleteLayout = this.findViewById(R.id.x_mrlDelete);
        //endregion

        PointGmtModel absolute = this.pairPoint.getAbsoluteCartesianPoint();
        // Each coordinate goes through TextViewFormatter with the argument 3, for the absolute,
        // relative and difference points alike.
        TextViewFormatter.setFormattedText(3, absolute.getX(), this.apXText);
        TextViewFormatter.setFormattedText(3, absolute.getY(), this.apYText);
        TextViewFormatter.setFormattedText(3, absolute.getZ(), this.apZText);

        PointGmtModel relative = this.pairPoint.getRelativeCartesianPoint();
        TextViewFormatter.setFormattedText(3, relative.getX(), this.rpXText);
        TextViewFormatter.setFormattedText(3, relative.getY(), this.rpYText);
        TextViewFormatter.setFormattedText(3, relative.getZ(), this.rpZText);

        // The difference point is read only when the status is COMPLETED. Any other status shows
        // the TO_COMPLETE text in all three difference fields instead.
        if(this.pairPoint.getStatus() == BRSRTPairPointModel.EStatus.COMPLETED){
            PointGmtModel difference = this.pairPoint.getDifferenceCartesianPoint();

            TextViewFormatter.setFormattedText(3, difference.getX(), this.dpXText);
            TextViewFormatter.setFormattedText(3, difference.getY(), this.dpYText);
            TextViewFormatter.setFormattedText(3, difference.getZ(), this.dpZText);
        } else {
            this.dpXText.setText(Application.String.TO_COMPLETE);
            this.dpYText.setText(Application.String.TO_COMPLETE);
            this.dpZText.setText(Application.String.TO_COMPLETE);
        }

        //region Events
        MaterialRippleLayoutUtils.setOnClickListener(this.deleteLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no handler has been registered, clicking delete does nothing;
                // setOnDeleteEvent can be called after construction because the field is read only
                // on click.
                if(BRSRTPairPointDialog.this.deleteEvent != null)
                    BRSRTPairPointDialog.this.deleteEvent.dispatch(BRSRTPairPointDialog.this.pairPoint);
            }
        });
        //endregion
    }
    //endregion

    //region Setters
    public void setOnDeleteEvent(AEventTModel<BRSRTPairPointModel> deleteEvent){
        // Replaces any previously registered handler; passing null turns the delete click into a
        // no-op.
        this.deleteEvent = deleteEvent;
    }
    //endregion
}
