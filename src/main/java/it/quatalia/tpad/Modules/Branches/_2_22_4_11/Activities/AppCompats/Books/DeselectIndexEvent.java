/*
 * Removes the tag from the grid at listener.index in the activity's grid array and redraws the UI;
 * SelectIndexEvent is its counterpart and switches to that same grid.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

         public class DeselectIndexEvent extends AEventModel {
                    @Override
                    public boolean dispatch() {
                        // An index outside the grid array throws ArrayIndexOutOfBoundsException.
                        listener.activity.untagLayout(BookAppCompatActivity.getGridArray(listener.activity)[listener.index]);
                        listener.activity.invalidateUI();
                        return true;
                    }
            public final CommandToolClickListener listener;
            public DeselectIndexEvent(CommandToolClickListener listener) {
                this.listener = listener;
            }
        }
