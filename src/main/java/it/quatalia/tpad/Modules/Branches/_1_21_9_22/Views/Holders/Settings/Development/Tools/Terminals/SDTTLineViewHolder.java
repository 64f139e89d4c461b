/*
 * Shows one terminal line in a row of two text views: the command text, with one trailing line
 * break removed, and the time it was inserted as hours, minutes and seconds. Output lines are
 * colored light red, and every other operation, including a missing one, is colored light green.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Settings.Development.Tools.Terminals;

import android.view.View;
import android.widget.TextView;

import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Datas.EDOperation;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Settings.Development.Tools.Terminals.SDTTLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class SDTTLineViewHolder extends AViewHolder<SDTTLineViewHolder, SDTTLineModel> {

    /** VIEWS **/
    public TextView commandText;

    public TextView insertingTimeText;

    public SDTTLineViewHolder(View itemView) {
        super(itemView, SDTTLineModel.class);

        //- init views
        commandText = itemView.findViewById(R.id.x_tvCommand);
        insertingTimeText = itemView.findViewById(R.id.x_tvInsertingTime);

    }

    @Override
    public void invalidate() {
        SDTTLineModel oModel = asModel();

        //- get text
        String text = oModel.getCommand();
        // Only one trailing break is removed, so "ls\r\n" becomes "ls" while "a\n\n" becomes
        // "a\n"; "\r\n" is checked first so it is not cut to a lone "\r".
        if(text.endsWith("\r\n")) { text = text.substring(0, text.length() -2); }
        else if(text.endsWith("\n")) { text = text.substring(0, text.length() -1); }
        commandText.setText(text);
        insertingTimeText.setText(TimeStampUtils.format(oModel.getInsertingTime(), "HH:mm:ss"));

        //- set text color
        EDOperation oOperation = oModel.getDataOperation();
        // A null enum in a switch throws NullPointerException, so null is mapped to UNKNOWN and
        // falls to the green default branch.
        if(oOperation == null) oOperation = EDOperation.UNKNOWN;
        switch(oOperation) {
            case OUTPUT:
                commandText.setTextColor(Application.Color.RED__LIGHT__2.intValue());
                break;
            default:
                commandText.setTextColor(Application.Color.GREEN__LIGHT__2.intValue());
                break;
        }
    }

}
