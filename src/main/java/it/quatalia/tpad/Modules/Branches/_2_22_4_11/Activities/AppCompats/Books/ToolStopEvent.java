/*
 * Stop hook paired with ToolStartEvent. It calls updatePointLabel on the button's grid and, for
 * indexes 2 to 4, on the same draw tool grid the start hook tagged, then invalidates the UI.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class ToolStopEvent extends AEventModel {

    public final ToolSelectClickListener clickListener;

    public ToolStopEvent(ToolSelectClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean dispatch() {
        clickListener.outer.updatePointLabel(BookAppCompatActivity.getButtonGrids(clickListener.outer)[clickListener.index]);
        // Uses the same index-to-grid mapping as ToolStartEvent: 2, 3 and 4 go to drawToolGrids 0,
        // 1 and 2.
        if (clickListener.index == 2) {
            clickListener.outer.updatePointLabel(clickListener.outer.drawToolGrids[0]);
        }else if(clickListener.index == 3){
            clickListener.outer.updatePointLabel(clickListener.outer.drawToolGrids[1]);
        }else if(clickListener.index == 4){
            clickListener.outer.updatePointLabel(clickListener.outer.drawToolGrids[2]);
        }
        clickListener.outer.invalidateUI();
        return true;
    }

}
