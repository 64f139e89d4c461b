/*
 * Start event that only forces bookActivity.invalidateUI and reports true. The move branch of
 * EditButtonClickListener registers it before EditStartEventModel.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class InvalidateUIEventModel extends AEventModel {

    private final EditButtonClickListener listener;

    public InvalidateUIEventModel(EditButtonClickListener listener) {

        super();
        this.listener = listener;

    }

    @Override
    public boolean dispatch() {

        //aggiornamento esplicito della UI
        this.listener.bookActivity.invalidateUI();

        return true;
        
    }

}
