/*
 * Undoes the started state of the circle command tool when the tool's edit-on-stop event fires. It
 * untags the third command tool grid and the fifth draw menu grid and clears pendingFlags[2], the
 * same cleanup as the stop branch of ToggleCommandToolClickListener, so the next toggle click
 * starts a tool again.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

         public class CommandToolStopEvent extends AEventModel {
                    @Override
                    public boolean dispatch() {
                        toggleListener.listener.activity.untagLayout(BookAppCompatActivity.getCommandToolGrids(toggleListener.listener.activity)[2]);
                        toggleListener.listener.activity.untagLayout(toggleListener.listener.activity.drawMenuGrids[4]);
                        toggleListener.listener.activity.pendingFlags[2] = false;
                        return true;
                    }
            public final ToggleCommandToolClickListener toggleListener;
            public CommandToolStopEvent(ToggleCommandToolClickListener toggleListener) {
                this.toggleListener = toggleListener;
            }
        }
