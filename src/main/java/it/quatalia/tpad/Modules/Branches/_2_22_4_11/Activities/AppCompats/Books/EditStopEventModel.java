/*
 * Stop event that EditButtonClickListener adds only after its tool started successfully. It
 * updates grid selection for the button's panel, refreshes the UI and returns true.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class EditStopEventModel extends AEventModel {

    private final EditButtonClickListener listener;

    public EditStopEventModel(EditButtonClickListener listener) {

        super();
        this.listener = listener;

    }

    @Override
    public boolean dispatch() {

        //aggiornamento finale
        this.listener.bookActivity.updateGridSelection(BookAppCompatActivity.getGridPanelArray(this.listener.bookActivity)[this.listener.index]);

        //aggiornamento esplicito della UI
        this.listener.bookActivity.invalidateUI();

        return true;

    }

}
