/*
 * Stop event of the move tool: if a clear click is pending, it replays that click on
 * alternateLayers[2] and resets the flag, then refreshes the UI.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class MoveStopEventModel extends AEventModel {

    private final EditButtonClickListener listener;

    public MoveStopEventModel(EditButtonClickListener listener) {

        super();
        this.listener = listener;

    }

    @Override
    public boolean dispatch() {

        if (BookAppCompatActivity.isPendingClearClick(this.listener.bookActivity)) {

            this.listener.bookActivity.alternateLayers[2].performClick();
            // The flag is reset after the click so the pending clear runs once.
            this.listener.bookActivity.pendingClearClick = false;

        }

        //aggiornamento esplicito della UI
        this.listener.bookActivity.invalidateUI();

        return true;

    }

}
