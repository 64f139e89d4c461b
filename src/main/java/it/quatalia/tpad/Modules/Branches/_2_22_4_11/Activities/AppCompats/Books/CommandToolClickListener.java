/*
 * Handles taps on the radio tool grid buttons, using the button's position in the grid. Two cases
 * end the call early. A tagged grid whose layout is not registered stops the current tool. An
 * active RContinueKnockPointCommandTool is stopped when any button other than drawOnCadButton is
 * tapped. Otherwise, with radio enabled and a radio tool that has started and not stopped, each
 * index either acts at once or builds a command tool. Immediate actions are stopping a tool,
 * opening a dialog, toggling a preference or switching the layout. A built tool gets start and
 * stop hooks and is then started on the CAD engine.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.DeviceUtils;

public class CommandToolClickListener implements View.OnClickListener {

    /**
     * Position of the tapped button; it picks both the entry in the grid arrays and the branch in
     * onClick.
     */
    public final int index;
    public final BookAppCompatActivity activity;

    public CommandToolClickListener(BookAppCompatActivity outer, int index) {
        this.activity = outer;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Tapping a button whose grid is tagged, while its tool grid layout is not registered,
        // only stops the running tool.
        if (activity.isGridTagged(BookAppCompatActivity.getGridArray(activity)[index]) && !activity.isLayoutRegistered(activity.toolGrids[index])) {
            activity.cadEngine.stopCommandTool();
            return;
        }

        // While a continue-knock tool runs, any button except drawOnCadButton stops it and closes
        // the lateral panel instead of doing its own action.
        if(activity.cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class) && activity.toolGrids[index]!=activity.drawOnCadButton){
            activity.cadEngine.stopCommandTool(RContinueKnockPointCommandTool.class);
            activity.stopLateralPanel();
            return;
        }
        if(activity.radioEnabled){
            // Nothing happens unless the radio tool exists, has started and has not stopped.
            if(activity.radioCommandTool!=null && activity.radioCommandTool.getIsStarted() && !activity.radioCommandTool.getIsStopped()){

                // Only the index 3 and 5 branches set this. Every other branch returns or leaves
                // it null, so the shared start code at the end runs only for those two.
                ICommandTool commandTool = null;
                // Index 0 stops any active tool first. If that tool refuses to stop, the method
                // returns and the radio tool keeps running. Otherwise it disables drawing on CAD
                // and stops the radio tool.
                if (index == 0) {
                    if(activity.cadEngine.isCommandToolActive()){
                        if(!activity.cadEngine.stopCommandTool())return;
                    }
                    activity.extraLayers[1].setTranslationY(1f);
                    activity.gnssPreferences.setIsDrawOnCADEnabled(false);
                    activity.cadEngine.stopCommandTool(activity.radioCommandTool);
                } else if (index == 1 || index == 2) {
                    // Indexes 1 and 2 share one knock dialog and differ only in its title. No
                    // dialog opens when the max-points check returns true.
                    if (!Application.showMaxPointsToKnockDialogIfReached()) {

                        RKnockPointDialog dialog = new RKnockPointDialog(activity.radioCommandTool);
                        dialog.setTitle(
                                index == 1 ?
                                        Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_DLGRKNOWCKPOINT :
                                        Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_AND_SAVE_DLGRKNOWCKPOINT
                        );
                        dialog.setOnDismissListener(new KnockDialogDismissListener(this, dialog));

                        dialog.show();
                    }
                } else if(index==3) {

                    if(activity.radioCommandTool == null) return;

                    // Index 3 builds a continue-knock tool from the radio tool, stores it on the
                    // activity and attaches ArrowCompletedEvent for entity edits.
                    activity.continueKnockPointTool = activity.cadEngine.newRContinueKnockPointCommandTool(activity.radioCommandTool);
                    if(activity.continueKnockPointTool == null )return;
                    activity.continueKnockPointTool.addEditEntityEvent(new ArrowCompletedEvent(this));
                    commandTool = activity.continueKnockPointTool;
                } else if (index == 4) {
                    // Index 4 starts its track-point tool here rather than through the shared code
                    // below. It therefore gets ResetStateEvent instead of the select and deselect
                    // hooks, and switches the grid layout itself.
                    activity.rTrackPointTool = activity.cadEngine.newRTrackPointCommandTool(activity.radioCommandTool , activity.getT2SController(), activity.activePoint);
                    if (activity.rTrackPointTool == null) return;
                    activity.trackPointCompleted = false;

                    activity.rTrackPointTool.prova= new TrackPointDispatchEvent(this);
                    // The stop hook and the layout switch are added only after the engine accepts
                    // the tool.
                    if (!activity.cadEngine.startCommandTool(activity.rTrackPointTool)) return;
                    activity.rTrackPointTool.addEditOnStopEvent(new ResetStateEvent(this));
                    activity.switchGridLayout(activity.toolGrids[index]);
                    return;
                }else if(index ==5){
                    if(!Application.showMaxPointsToKnockDialogIfReached()) {

                        // Index 5 builds an intersection tool with completion, point-selection and
                        // stop hooks. If the engine returns null, commandTool stays null and
                        // nothing starts.
                        activity.intersectionPointTool = activity.cadEngine.newRIntersectionPointCommandTool(activity.radioCommandTool, activity);
                        if (activity.intersectionPointTool != null) {
                            activity.intersectionPointTool.addEditEntityEvent(new CompletedPointEvent(this));
                            activity.intersectionPointTool.addEditOnPointPSelectedEvent(new PointEditEvent(this));
                            activity.intersectionPointTool.addEditOnStopEvent(new IntersectionToolStopEvent(this));
                        }
                        commandTool = activity.intersectionPointTool;
                    }
                }else if(index==6) {
                    if (!Application.showMaxPointsToKnockDialogIfReached()) {
                        // Index 6 flips the draw-on-CAD preference and branches on the new value.
                        // When enabled, it shows the drawing toolbar with fresh click listeners.
                        // When disabled, it hides the toolbar, clears the three pending flags and
                        // stops the running tool.
                        activity.gnssPreferences.setIsDrawOnCADEnabled(!activity.gnssPreferences.getIsDrawOnCADEnabled());
                        if (activity.gnssPreferences.getIsDrawOnCADEnabled()) {
                            // The GNSS bar size argument is 1 in portrait and 2 otherwise.
                            if (DeviceUtils.isPortraitOrientation())
                                activity.lateralGNSSBarSize(1);
                            else
                                activity.lateralGNSSBarSize(2);
                            activity.drawOnCadToolbar.setVisibility(View.VISIBLE);

                            activity.refreshGridRows();
                            activity.drawLineButton.setOnClickListener(new LineToolClickListener(this));
                            activity.drawPolyLineButton.setOnClickListener(new PolyLineToolClickListener(this));
                            activity.toggleToolButton.setOnClickListener(new ToggleCommandToolClickListener(this));

                        } else {
                            activity.drawOnCadToolbar.setVisibility(View.GONE);
                            activity.pendingFlags[0] = false;
                            activity.pendingFlags[1] = false;
                            activity.pendingFlags[2] = false;
                            activity.cadEngine.stopCommandTool();
                        }
                        activity.invalidateDataSet();
                        activity.invalidateFootersUI();
                    }
                    return;
                }else if(index ==7){
                    // Index 7 flips the center-on-CAD preference and refreshes the same UI parts
                    // as index 6.
                    activity.gnssPreferences.setIsCenterOnCADEnabled(!activity.gnssPreferences.getIsCenterOnCADEnabled());
                    activity.invalidateDataSet();
                    activity.invalidateFootersUI();
                    return;
                }else if(index ==8){
                    // Index 8 swaps the activity content for the radio settings layout.
                    // commandTool stays null, so the method ends at the check below.
                    activity.setContentView(R.layout._2_22_4_11__app_compat_activity__settings__radio);
                }

                if(commandTool==null) return;
                // The hooks are attached before startCommandTool, so they are registered by the
                // time the engine starts the tool.
                commandTool.addEditOnStartEvent(new SelectIndexEvent(this));
                commandTool.addEditOnStopEvent(new DeselectIndexEvent(this));
                activity.cadEngine.startCommandTool(commandTool);
            }
        }

    }
}
