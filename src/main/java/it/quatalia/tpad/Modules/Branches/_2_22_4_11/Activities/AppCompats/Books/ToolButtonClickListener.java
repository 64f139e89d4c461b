/*
 * Handles taps on the book screen's tool buttons. Each tap stops a running command tool and clears
 * the selection, and a tap on an already tagged button just resets the grid layouts. Index 0
 * starts a selection tool, index 1 creates and starts the radio tool when none exists, and index 7
 * opens a layer colour chooser. Other paths fall through to showing the button's tool and extra
 * layouts.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.ColorsController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Colors.ColorChooserDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;

public class ToolButtonClickListener implements View.OnClickListener {

    public final int index;
    public final BookAppCompatActivity activity;

    public ToolButtonClickListener(BookAppCompatActivity activity, int index) {

        this.activity = activity;
        this.index = index;

    }

    @Override
    public void onClick(View v) {

        // This is read before the tool is stopped and the selection cleared, so it reflects the
        // grid as it was when tapped.
        boolean isBaseGrid = activity.isGridTagged(BookAppCompatActivity.getGridPanelArrayB(activity)[0]);

        //controllo la command tool
        if (this.activity.cadEngine.isCommandToolActive()) {

            // A tool that refuses to stop cancels the whole tap, leaving the selection untouched.
            if (!this.activity.cadEngine.stopCommandTool()) {
                return;
            }

        }

        //pulisco sempre la selezione
        activity.clearSelection();

        if (activity.isGridTagged(activity.toolGridLayouts[index])) {

            //sono già in selezione
            //oppure non ho scelto strumenti
            this.activity.updateGridLayouts(null, null);
            this.activity.invalidateFootersUI();

            return;

        }

        ACommandTool tool;

        if (index == 0) {

            //seleziona gli elementi

            //protezione mostro layout originale. E' quello con le operazioni
            if (isBaseGrid) {
                // While base grid slot 0 is tagged, selection does not start and the original
                // layout with the operations stays shown.
                return;
            }

            tool = this.activity.cadEngine.newSelectionCommandTool();
            if (tool == null) {
                return;
            }

            tool.addEditOnStartEvent(new SelectFooterEvent(ToolButtonClickListener.this));

            // The highlight stop event is added only after a successful start; index 0 always
            // returns before the layout update below.
            if (!this.activity.cadEngine.startCommandTool(tool)) {
                return;
            }

            tool.addEditOnStopEvent(new HighlightEntitiesEvent(ToolButtonClickListener.this));

            return;

        }
        else if (index == 1) {

            //sono sull'editing grafico o puntuale
            if (this.activity.radioCommandTool == null) {

                // The radio tool is built only while the field is null. Once it is set, later taps
                // skip this block and fall through to the layout update with extraLayers[1].
                this.activity.radioCommandTool = this.activity.cadEngine.newRadioCommandTool(activity.getT2SController(), new PermissionRequestEvent(ToolButtonClickListener.this), new ActivityResultClickEvent(ToolButtonClickListener.this));
                if (activity.radioCommandTool == null) {
                    return;
                }

                activity.radioCommandTool.addEditEntityEvent(new ArrowEntityEvent(ToolButtonClickListener.this));
                activity.radioCommandTool.addEditOnStartEvent(new ClearSelectionEvent(ToolButtonClickListener.this));
                activity.radioCommandTool.addEditOnStopEvent(new StopCommandToolEvent(ToolButtonClickListener.this));

                if (!activity.cadEngine.startCommandTool(activity.radioCommandTool)) {
                    return;
                }

                // On first creation only the tool layout is shown, with no extra layer.
                this.activity.updateGridLayouts(this.activity.toolGridLayouts[index], null);
                return;

            }

        }
        else if (index == 7) {

            // A colour change needs a layer model and at least one colour from ColorsController;
            // otherwise the tap ends with no layout change.
            if (activity.layerModel == null) {
                return; //modifica non possibile
            }

            Integer[] colors = ColorsController.get();
            if (colors == null || colors.length < 1) {
                return;
            }

            ColorChooserDialog colorChooser = new ColorChooserDialog(colors);
            colorChooser.setTitle(Application.String.BLAADDEDIT_TITLE_LAYER_COLOR);
            colorChooser.setSubTitle(Application.String.BLAADDEDIT_MESSAGE_LAYER_TOUCH_COLOR);
            colorChooser.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

            // The chosen colour is handled by ColorChosenDismissListener when the dialog closes,
            // while the layout update below runs right after show().
            colorChooser.setOnDismissListener(new ColorChosenDismissListener(ToolButtonClickListener.this, colorChooser));
            colorChooser.show();

        }

        this.activity.updateGridLayouts(this.activity.toolGridLayouts[index], this.activity.extraLayers[index]);
        activity.invalidateFootersUI();

    }

}
