/*
 * Shows one pair point read-only: its name as title, its absolute and relative Cartesian
 * coordinates, and the difference coordinates once the point's status is COMPLETED. For any other
 * status, the difference labels show the TO_COMPLETE text instead. A null point makes the
 * constructor dismiss and return before any view is set up. The delete control does not remove
 * anything itself; it passes the point to the handler registered through setOnDeleteEvent, and
 * clicks are ignored while none is set.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import unnamed.TextViewFormatter;

public class BRSRTPairPointDialog extends ABookDialog
{

    //----------------------------------------------------------------------------------------------
    // Events
    //----------------------------------------------------------------------------------------------
    private AEventTModel<BRSRTPairPointModel> deleteEvent;

    //----------------------------------------------------------------------------------------------
    // Properties
    //----------------------------------------------------------------------------------------------
    private BRSRTPairPointModel pairPoint;

    /**
     * Each group holds the X, Y and Z labels for one coordinate set.
     */
    private TextView absoluteXLabel, absoluteYLabel, absoluteZLabel;
    private TextView relativeXLabel, relativeYLabel, relativeZLabel;
    private TextView differenceXLabel, differenceYLabel, differenceZLabel;

    private TextView relativeCoordinateLabel;
    private TextView relativeAbsoluteLabel;
    private TextView wasteRelativeAbsoluteLabel;

    private MaterialRippleLayout deleteLayout;

    //----------------------------------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------------------------------
    public BRSRTPairPointDialog(BRSRTPairPointModel pairPoint)
    {
        super();

        // A null point closes the dialog immediately; everything after this point depends on the
        // point being non-null.
        if(pairPoint == null) {
            this.dismiss();
            return;
        }

        this.pairPoint = pairPoint;

        //----------------------------------------------------------------------------------------------
        // Setup oDialog components
        //----------------------------------------------------------------------------------------------
        this.setContentView(R.layout._1_21_9_22__dialog__book__reference_system__rototranslation__pair_point);
        // The leading space separates the name from the title's start.
        this.setTitle(" " + this.pairPoint.getName());
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

        this.absoluteXLabel = this.findViewById(R.id.x_tvAPX);
        this.absoluteYLabel = this.findViewById(R.id.x_tvAPY);
        this.absoluteZLabel = this.findViewById(R.id.x_tvAPZ);

        this.relativeXLabel = this.findViewById(R.id.x_tvRPX);
        this.relativeYLabel = this.findViewById(R.id.x_tvRPY);
        this.relativeZLabel = this.findViewById(R.id.x_tvRPZ);

        this.differenceXLabel = this.findViewById(R.id.x_tvDPX);
        this.differenceYLabel = this.findViewById(R.id.x_tvDPY);
        this.differenceZLabel = this.findViewById(R.id.x_tvDPZ);

        // These three captions take their text from Application strings rather than from the
        // layout.
        this.relativeCoordinateLabel = this.findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__RELATIVE_COORDINATE);
        this.relativeCoordinateLabel.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__RELATIVE_COORDINATE);

        this.relativeAbsoluteLabel = this.findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__RELATIVE_ABSOLUTE);
        this.relativeAbsoluteLabel.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__RELATIVE_ABSOLUTE);

        this.wasteRelativeAbsoluteLabel = this.findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__WASTE_RELATIVE_ASSOLUTE_COORDINATE);
        this.wasteRelativeAbsoluteLabel.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR__WASTE_RELATIVE_ASSOLUTE_COORDINATE);

        this.deleteLayout = this.findViewById(R.id.x_mrlDelete);

        //----------------------------------------------------------------------------------------------
        // fill label with point coordinates
        //----------------------------------------------------------------------------------------------
        Point3DGmtModel absoluteCP = this.pairPoint.getAbsoluteCartesianPoint();

        // All nine coordinate labels go through the same formatter call with the argument 3.
        TextViewFormatter.setFormattedText(3, absoluteCP.getX(), this.absoluteXLabel);
        TextViewFormatter.setFormattedText(3, absoluteCP.getY(), this.absoluteYLabel);
        TextViewFormatter.setFormattedText(3, absoluteCP.getZ(), this.absoluteZLabel);

        Point3DGmtModel relativeCP = this.pairPoint.getRelativeCartesianPoint();

        TextViewFormatter.setFormattedText(3, relativeCP.getX(), this.relativeXLabel);
        TextViewFormatter.setFormattedText(3, relativeCP.getY(), this.relativeYLabel);
        TextViewFormatter.setFormattedText(3, relativeCP.getZ(), this.relativeZLabel);

        // getDifferenceCartesianPoint is only called for COMPLETED points, so other statuses never
        // read a difference.
        if (this.pairPoint.getStatus() == BRSRTPairPointModel.EStatus.COMPLETED) {

            Point3DGmtModel differenceCP = this.pairPoint.getDifferenceCartesianPoint();

            TextViewFormatter.setFormattedText(3, differenceCP.getX(), this.differenceXLabel);
            TextViewFormatter.setFormattedText(3, differenceCP.getY(), this.differenceYLabel);
            TextViewFormatter.setFormattedText(3, differenceCP.getZ(), this.differenceZLabel);

        } else {
            // Incomplete points show the TO_COMPLETE text in all three difference labels.
            this.differenceXLabel.setText(Application.String.TO_COMPLETE);
            this.differenceYLabel.setText(Application.String.TO_COMPLETE);
            this.differenceZLabel .setText(Application.String.TO_COMPLETE);
        }

        //----------------------------------------------------------------------------------------------
        // event on click delete
        //----------------------------------------------------------------------------------------------
        MaterialRippleLayoutUtils.setOnClickListener(this.deleteLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler is looked up at click time, so setOnDeleteEvent may be called after
                // construction.
                if(deleteEvent != null)
                    deleteEvent.dispatch(BRSRTPairPointDialog.this.pairPoint);
            }
        });

    }


    //----------------------------------------------------------------------------------------------
    // Getters and Setters
    //----------------------------------------------------------------------------------------------

    public void setOnDeleteEvent(AEventTModel<BRSRTPairPointModel> event) {
        // Replaces any earlier handler; passing null turns the delete click into a no-op.
        this.deleteEvent = event;
    }
}
