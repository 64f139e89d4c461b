/*
 * Handles a click on one of the activity's tool buttons, identified by its index into toolLayouts
 * and activeGrids. A click first stops any running CAD command tool and clears the selection. It
 * then either deactivates a tool that is already tagged or activates the clicked one, with extra
 * setup for index 0 (selection), 1 (radio) and 7 (layer color).
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Controllers.ColorsController;
import it.quatalia.tpad.Modules.Root.Dialogs.Colors.ColorChooserDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;

public class ToolClickListener
implements View.OnClickListener {
    public final BookAppCompatActivity activity;
    public final int index;

    public ToolClickListener(BookAppCompatActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public BookAppCompatActivity getActivity() { return this.activity; }

    public int getGridIndex() { return this.index; }

    @Override
    public void onClick(View view) {
        // The selection-mode tag is read before the running tool is stopped and the selection
        // cleared; index 0 uses it to ignore the click when selection mode is tagged.
        boolean selectionTagged = this.activity.isLayoutTagged(BookAppCompatActivity.getModeLayouts(this.activity)[0]);
        // If a command tool is active and refuses to stop, the click is ignored entirely.
        if (this.activity.cadEngine.isCommandToolActive() && !this.activity.cadEngine.stopCommandTool()) {
            return;
        }
        this.activity.clearSelection();
        // Clicking a tool that is already tagged switches it off by clearing the active grid.
        if (this.activity.isLayoutTagged(this.activity.toolLayouts[this.index])) {
            this.activity.setActiveGrid(null, null);
            this.activity.invalidateFootersUI();
            return;
        }
        int n = this.index;
        if (n == 0) {
            if (selectionTagged) {
                return;
            }
            // The start event is attached before the tool starts, and the stop event only after a
            // successful start; if creation or start fails, nothing else changes.
            ACommandTool tool = this.activity.cadEngine.newSelectionCommandTool();
            if (tool == null) {
                return;
            }
            tool.addEditOnStartEvent(new SelectFooterEvent(this));
            if (!this.activity.cadEngine.startCommandTool(tool)) {
                return;
            }
            tool.addEditOnStopEvent(new HighlightEntitiesEvent(this));
            return;
        }
        // The radio tool is created and started only once; afterwards the click just activates its grid
        if (n == 1 && this.activity.radioTool == null) {
            this.activity.radioTool = this.activity.cadEngine.newRadioCommandTool(this.activity.getT2SController(), new RequestPermissionsEvent(this), new ActivityResultClickEvent(this));
            if (this.activity.radioTool == null) {
                return;
            }
            this.activity.radioTool.addEditEntityEvent(new ArrowEntityCompletedEvent(this));
            this.activity.radioTool.addEditOnStartEvent(new ClearSelectionEvent(this));
            this.activity.radioTool.addEditOnStopEvent(new StopCommandToolEvent(this));
            // The field goes back to null so the next click tries to build and start the tool
            // again.
            if (!this.activity.cadEngine.startCommandTool(this.activity.radioTool)) {
                this.activity.radioTool = null;
                return;
            }
            this.activity.setActiveGrid(this.activity.toolLayouts[this.index], null);
            return;
        }
        // Index 7 needs an active layer and at least one color to open the chooser; after showing
        // it, the click still falls through to activate its grid.
        if (n == 7) {
            if (this.activity.activeLayer == null) {
                return;
            }
            Integer[] colors = ColorsController.get();
            if (colors == null || colors.length < 1) {
                return;
            }
            ColorChooserDialog colorChooserDialog = new ColorChooserDialog(colors);
            colorChooserDialog.setTitle(Application.String.BLAADDEDIT_TITLE_LAYER_COLOR);
            colorChooserDialog.setSubTitle(Application.String.BLAADDEDIT_MESSAGE_LAYER_TOUCH_COLOR);
            colorChooserDialog.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
            colorChooserDialog.setOnDismissListener(new ColorChooserDismissListener(this, colorChooserDialog));
            colorChooserDialog.show();
        }
        // Reached by every index except 0, and by index 1 only once the radio tool exists; it
        // activates the grid paired with the layout at the same index.
        BookAppCompatActivity activity = this.activity;
        activity.setActiveGrid(activity.toolLayouts[this.index], this.activity.activeGrids[this.index]);
        this.activity.invalidateFootersUI();
    }
}
