/*
 * Switches the activity's grid layout to the grid at listener.index in the grid array and redraws
 * the UI; DeselectIndexEvent untags the same grid.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

         public class SelectIndexEvent extends AEventModel {
                    @Override
                    public boolean dispatch() {
                        listener.activity.switchGridLayout(BookAppCompatActivity.getGridArray(listener.activity)[listener.index]);
                        listener.activity.invalidateUI();
                        // Always returns true, marking the event as handled.
                        return true;
                    }
            public final CommandToolClickListener listener;
            public SelectIndexEvent(CommandToolClickListener l) {
                listener = l;
            }
        }
