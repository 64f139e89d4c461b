/*
 * Renders one terminal line as a row. The row shows the command text with one trailing line break
 * removed, the time the line was inserted as hours, minutes and seconds, and a text color chosen
 * from the line's data operation. The constructor finds the views once, and invalidate fills them
 * in.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Settings.Development.Tools.Terminals;

import android.view.View;
import android.widget.TextView;

import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Enums.Datas.EDOperation;
import it.quatalia.tpad.Modules.Root.Models.Settings.Development.Tools.Terminals.SDTTLineModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class SDTTLineViewHolder extends AViewHolder<SDTTLineViewHolder, SDTTLineModel>
{

    public TextView commandView;
    public TextView insertingTimeView;

    public SDTTLineViewHolder(View view)
    {
        super(view, SDTTLineModel.class);

        this.commandView = view.findViewById(R.id.x_tvCommand);
        this.insertingTimeView = view.findViewById(R.id.x_tvInsertingTime);
    }

    @Override
    public void invalidate()
    {
        SDTTLineModel model = this.asModel();

        String command = model.getCommand();
        // Only one line ending is stripped: "ls\r\n" and "ls\n" both become "ls". The "\r\n" case
        // is tested first, because "ls\r\n" also ends in "\n" and would otherwise leave "ls\r".
        if (command.endsWith("\r\n"))
        {
            command = command.substring(0, command.length() - 2);
        }
        else if (command.endsWith("\n"))
        {
            command = command.substring(0, command.length() - 1);
        }

        this.commandView.setText(command);

        this.insertingTimeView.setText(TimeStampUtils.format(model.getInsertingTime(), "HH:mm:ss"));

        EDOperation eDataOperation = model.getDataOperation();
        // A missing operation counts as UNKNOWN, which falls into the green branch below.
        if (eDataOperation == null)
        {
            eDataOperation = EDOperation.UNKNOWN;
        }

        // Output lines are red, everything else green
        if (eDataOperation != EDOperation.OUTPUT)
        {
            this.commandView.setTextColor(Application.Color.GREEN__LIGHT__2.intValue());
        }
        else
        {
            this.commandView.setTextColor(Application.Color.RED__LIGHT__2.intValue());
        }

    }

}
