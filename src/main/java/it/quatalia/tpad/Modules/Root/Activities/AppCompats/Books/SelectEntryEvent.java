/*
 * Event handler that selects the W grid entry at the listener's mode index through selectWGrid and
 * invalidates the activity UI, always reporting true. DeselectEntryEvent refreshes the same index.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class SelectEntryEvent extends AEventModel {
        public final ActionClickListener actionListener;
        public SelectEntryEvent(ActionClickListener actionListener){
            super();
            this.actionListener = actionListener;
        }

        @Override
        public boolean dispatch() {
            actionListener.activity.selectWGrid(
                    BookAppCompatActivity.getWGrids(actionListener.activity)[actionListener.mode]);
            actionListener.activity.invalidateUI();
            return true;
        }
    }
