/*
 * Event handler that refreshes the W grid entry at the listener's mode index and invalidates the
 * activity UI, always reporting true. It is the counterpart of SelectEntryEvent, which selects
 * that same entry.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class DeselectEntryEvent extends AEventModel {
        public final ActionClickListener actionListener;
        public DeselectEntryEvent(ActionClickListener actionListener) {
            super();
            this.actionListener = actionListener;
        }

        @Override
        public boolean dispatch() {
            actionListener.activity.updateLayout(
                    BookAppCompatActivity.getWGrids(actionListener.activity)[actionListener.mode]);
            actionListener.activity.invalidateUI();
            return true;
        }
    }
