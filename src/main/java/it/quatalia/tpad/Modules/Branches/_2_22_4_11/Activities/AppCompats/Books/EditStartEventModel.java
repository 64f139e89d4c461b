/*
 * Start event that EditButtonClickListener adds to its tool. It switches the grid layout to the
 * button's own panel, forces a UI refresh and reports true.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class EditStartEventModel extends AEventModel {

    private final EditButtonClickListener listener;

    public EditStartEventModel(EditButtonClickListener listener) {

        super();
        this.listener = listener;

    }

    @Override
    public boolean dispatch() {

        this.listener.bookActivity.switchGridLayout(BookAppCompatActivity.getGridPanelArray(this.listener.bookActivity)[this.listener.index]);

        //aggiornamento esplicito della UI
        this.listener.bookActivity.invalidateUI();

        return true;

    }

}
