/*
 * Toggles a circle command tool on each click, using pendingFlags[2] as the running state. When
 * the flag is set, it stops the engine's tool, clears the flag and untags the third command tool
 * grid and the fifth draw menu grid. Otherwise it creates a circle tool, attaches a
 * CommandToolStopEvent, starts the tool, sets the flag, refreshes the grid rows and tags both
 * grids.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.CommandTools.ICommandTool;

         public class ToggleCommandToolClickListener implements View.OnClickListener {
        public final CommandToolClickListener listener;

                    @Override
                    public void onClick(View view) {
                        boolean[] localPendingFlags = BookAppCompatActivity.getPendingFlags(listener.activity);
                        if (localPendingFlags[2]) {
                            listener.activity.cadEngine.stopCommandTool();
                            listener.activity.pendingFlags[2] = false;
                            listener.activity.untagLayout(listener.activity.commandToolGrids[2]);
                            listener.activity.untagLayout(listener.activity.drawMenuGrids[4]);
                        } else {
                            ICommandTool<BLCircleEntity> tool = listener.activity.createCircleCommandTool();
                            // The stop event repeats the untagging and the flag reset when the
                            // tool fires its edit-on-stop event, keeping the flag in step with the
                            // tool.
                            tool.addEditOnStopEvent(new CommandToolStopEvent(ToggleCommandToolClickListener.this));
                            listener.activity.cadEngine.startCommandTool(tool);
                            listener.activity.pendingFlags[2] = true;
                            listener.activity.refreshGridRows();
                            listener.activity.tagLayout(listener.activity.drawMenuGrids[4]);
                            listener.activity.tagLayout(listener.activity.commandToolGrids[2]);
                        }
                    }

            public ToggleCommandToolClickListener(CommandToolClickListener listener) {
                this.listener = listener;
            }
        }
