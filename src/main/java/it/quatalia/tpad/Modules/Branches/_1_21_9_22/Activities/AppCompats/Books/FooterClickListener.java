/*
 * Click handler for one footer button of a BookAppCompatActivity, identified by index. Each click
 * first tries to stop any running CAD command tool, and does nothing more if that fails. Clicking
 * a footer whose command grid is tagged closes the open layouts. Otherwise index 0 starts a
 * selection tool, index 1 with no radio tool creates and starts one, wiring permission,
 * activity-result, arrow, start and stop events that all share this listener, and any other case
 * opens the footer's grid and background.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;

public class FooterClickListener implements View.OnClickListener {
    public final int index;
    public final BookAppCompatActivity activity;

    public FooterClickListener(BookAppCompatActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Read before the tool is stopped, so the index 0 branch sees the tag state from before
        // this click's changes.
        boolean isLayoutTagged = this.activity.isLayoutTagged(BookAppCompatActivity.getTertiaryRows(this.activity)[0]);
        if (!this.activity.cadEngine.isCommandToolActive() || this.activity.cadEngine.stopCommandTool()) {
            this.activity.clearHighlightedEntities();
            if (this.activity.isLayoutTagged(this.activity.commandGrids[this.index])) {
                this.activity.openLayoutPair(null, null);
                this.activity.invalidateFootersUI();
                return;
            }
            int i = this.index;
            ACommandTool newSelectionCommandTool;
            if (i == 0) {
                // A tagged first tertiary row blocks starting a new selection tool.
                if (!isLayoutTagged) {
                    newSelectionCommandTool = this.activity.cadEngine.newSelectionCommandTool();
                    if (newSelectionCommandTool != null) {
                        newSelectionCommandTool.addEditOnStartEvent(new FootersRefreshEvent(this));
                        if (this.activity.cadEngine.startCommandTool(newSelectionCommandTool)) {
                            // The highlight hook is attached only after a successful start; a
                            // failed start leaves only the refresh hook.
                            newSelectionCommandTool.addEditOnStopEvent(new HighlightEntitiesEvent(this));
                        } else {
                            return;
                        }
                    }
                    return;
                }
                return;
            } else if (this.index == 1 && this.activity.radioCommandTool == null) {
                this.activity.radioCommandTool = this.activity.cadEngine.newRadioCommandTool(this.activity.getT2SController(), new PermissionsGrantedEvent(this), new ActivityResultEvent(this));
                if (this.activity.radioCommandTool != null) {
                    this.activity.radioCommandTool.addEditEntityEvent(new ArrowEntityEvent(this));
                    this.activity.radioCommandTool.addEditOnStartEvent(new CommandToolStartEvent(this));
                    this.activity.radioCommandTool.addEditOnStopEvent(new CommandToolStopEvent(this));
                    if (this.activity.cadEngine.startCommandTool(this.activity.radioCommandTool)) {
                        this.activity.openLayoutPair(this.activity.commandGrids[i], null);
                        return;
                    }
                    return;
                }
                return;
            } else {
                this.activity.openLayoutPair(this.activity.commandGrids[i], this.activity.backgroundLayouts[i]);
                this.activity.invalidateFootersUI();
                return;
            }
        }
    }
}
