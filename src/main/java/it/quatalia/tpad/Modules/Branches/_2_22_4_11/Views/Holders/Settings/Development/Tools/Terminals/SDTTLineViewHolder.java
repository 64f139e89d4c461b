/*
 * Fills one terminal line row: the constructor binds the command and time text views, and
 * invalidate fills them from the line model. The command loses one trailing line break, the time
 * is shown as hours, minutes and seconds, and the command color tells output lines apart from
 * every other operation.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Settings.Development.Tools.Terminals;

import android.view.View;
import android.widget.TextView;

import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Datas.EDOperation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Settings.Development.Tools.Terminals.SDTTLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class SDTTLineViewHolder extends AViewHolder<SDTTLineViewHolder, SDTTLineModel> {

    // region Fields

    public TextView commandView;
    public TextView insertingTimeView;

    // endregion Fields

    // region Constructors

    public SDTTLineViewHolder(View v) {
        super(v, SDTTLineModel.class);

        // Bindo la vista originale
        commandView = (TextView) v.findViewById(R.id.x_tvCommand);
        insertingTimeView = (TextView) v.findViewById(R.id.x_tvInsertingTime);

    }

    // endregion Constructors

    @Override
    public void invalidate() {

        SDTTLineModel _oModel = this.asModel();

        // Copio il comando finale, rimuovendo il carattere finale di newline qualora esistesse
        String _sCommand = _oModel.getCommand();
        // "\r\n" is tested before a lone "\n" so both characters of a CRLF ending go; only one
        // ending is removed, e.g. "ls\n\n" becomes "ls\n".
        if(_sCommand.endsWith("\r\n")) {
            _sCommand = _sCommand.substring(0, _sCommand.length() - 2);
        } else if(_sCommand.endsWith("\n")) {
            _sCommand = _sCommand.substring(0, _sCommand.length() - 1);
        }

        // la imposto nella view
        commandView.setText(_sCommand);
        insertingTimeView.setText(TimeStampUtils.format(_oModel.getInsertingTime(), "HH:mm:ss"));

        // Setto il colore del dato
        EDOperation _eValue_Operation = _oModel.getDataOperation();
        // A null operation becomes UNKNOWN, which is not OUTPUT and so is drawn in the green used
        // for input lines.
        if(_eValue_Operation == null) { _eValue_Operation = EDOperation.UNKNOWN; }
        if(_eValue_Operation != EDOperation.OUTPUT) {
            // Comando di ingresso
            commandView.setTextColor(Application.Color.GREEN__LIGHT__2.intValue());
        } else {
            // Comando di Uscita
            commandView.setTextColor(Application.Color.RED__LIGHT__2.intValue());
        }

    }

}
