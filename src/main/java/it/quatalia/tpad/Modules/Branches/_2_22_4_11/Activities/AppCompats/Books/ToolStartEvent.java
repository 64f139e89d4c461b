/*
 * Start hook for tools chosen through ToolSelectClickListener: it switches to that button's grid
 * layout, tags the matching draw tool grid for indexes 2 to 4, and invalidates the UI.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class ToolStartEvent extends AEventModel {

    public final ToolSelectClickListener clickListener;

    public ToolStartEvent(ToolSelectClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean dispatch() {
        clickListener.outer.switchGridLayout(
                BookAppCompatActivity.getButtonGrids(clickListener.outer)[clickListener.index]
        );
        // Indexes 2, 3 and 4 map to drawToolGrids 0, 1 and 2; indexes 0 and 1 tag nothing.
        if (clickListener.index == 2) {
            clickListener.outer.tagLayout(clickListener.outer.drawToolGrids[0]);
        } else if (clickListener.index == 3) {
            clickListener.outer.tagLayout(clickListener.outer.drawToolGrids[1]);
        } else if (clickListener.index == 4) {
            clickListener.outer.tagLayout(clickListener.outer.drawToolGrids[2]);
        }
        clickListener.outer.invalidateUI();
        return true;
    }

}
