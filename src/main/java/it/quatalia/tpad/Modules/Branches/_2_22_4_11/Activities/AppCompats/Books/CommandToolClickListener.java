package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.DeviceUtils;

/**
 * Handles taps on the radio tool grid. The index picks the action (0 to 8). Any other index does
 * nothing once the early checks pass.
 */
public class CommandToolClickListener implements View.OnClickListener {

    public final int index;
    public final BookAppCompatActivity outer;

    public CommandToolClickListener(BookAppCompatActivity outer, int index) {
        this.outer = outer;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // A tagged grid whose layout is not registered belongs to a running tool, so a second tap
        // stops that tool instead of starting another.
        if (outer.isGridTagged(BookAppCompatActivity.getGridArray(outer)[index]) && !outer.isLayoutRegistered(outer.toolGrids[index])) {
            outer.cadEngine.stopCommandTool();
            return;
        }

        // While the continue-knock-point tool is active, any button except draw-on-CAD ends it and
        // closes the lateral panel instead of doing its own action.
        if(outer.cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class) && outer.toolGrids[index]!=outer.drawOnCadButton){
            outer.cadEngine.stopCommandTool(RContinueKnockPointCommandTool.class);
            outer.stopLateralPanel();
            return;
        }
        if(outer.radioEnabled){
            // Actions run only while the radio tool has started and not yet stopped. Otherwise the
            // tap is ignored.
            if(outer.radioCommandTool!=null && outer.radioCommandTool.getIsStarted() && !outer.radioCommandTool.getIsStopped()){

                ICommandTool commandTool = null;
                if (index == 0) {
                    if(outer.cadEngine.isCommandToolActive()){
                        // If the running tool refuses to stop, nothing else changes.
                        if(!outer.cadEngine.stopCommandTool())return;
                    }
                    outer.extraLayers[1].setTranslationY(1f);
                    outer.gnssPreferences.setIsDrawOnCADEnabled(false);
                    outer.cadEngine.stopCommandTool(outer.radioCommandTool);
                } else if (index == 1 || index == 2) {
                    // The knock dialog opens only when this check returns false.
                    if (!Application.showMaxPointsToKnockDialogIfReached()) {

                        RKnockPointDialog dialog = new RKnockPointDialog(outer.radioCommandTool);
                        // Indices 1 and 2 share the same dialog and differ only in its title.
                        dialog.setTitle(
                                index == 1 ?
                                        Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_DLGRKNOWCKPOINT :
                                        Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_AND_SAVE_DLGRKNOWCKPOINT
                        );
                        dialog.setOnDismissListener(new KnockDialogDismissListener(this, dialog));

                        dialog.show();
                    }
                } else if(index==3) {

                    if(outer.radioCommandTool == null) return;

                    outer.continueKnockPointTool = outer.cadEngine.newRContinueKnockPointCommandTool(outer.radioCommandTool);
                    if(outer.continueKnockPointTool == null )return;
                    outer.continueKnockPointTool.addEditEntityEvent(new ArrowCompletedEvent(this));
                    commandTool = outer.continueKnockPointTool;
                } else if (index == 4) {
                    outer.rTrackPointTool = outer.cadEngine.newRTrackPointCommandTool(outer.radioCommandTool , outer.getT2SController(), outer.activePoint);
                    if (outer.rTrackPointTool == null) return;
                    outer.trackPointCompleted = false;

                    // Index 4 starts its own tool and switches the grid itself, bypassing the
                    // shared start and stop events at the end. If the start fails, it returns
                    // before any stop event or grid switch.
                    outer.rTrackPointTool.prova= new TrackPointDispatchEvent(this);
                    if (!outer.cadEngine.startCommandTool(outer.rTrackPointTool)) return;
                    outer.rTrackPointTool.addEditOnStopEvent(new ResetStateEvent(this));
                    outer.switchGridLayout(outer.toolGrids[index]);
                    return;
                }else if(index ==5){
                    if(!Application.showMaxPointsToKnockDialogIfReached()) {

                        outer.intersectionPointTool = outer.cadEngine.newRIntersectionPointCommandTool(outer.radioCommandTool, outer);
                        // If creation fails, commandTool stays null and the shared start below is
                        // skipped.
                        if (outer.intersectionPointTool != null) {
                            outer.intersectionPointTool.addEditEntityEvent(new CompletedPointEvent(this));
                            outer.intersectionPointTool.addEditOnPointPSelectedEvent(new PointEditEvent(this));
                            outer.intersectionPointTool.addEditOnStopEvent(new IntersectionToolStopEvent(this));
                        }
                        commandTool = outer.intersectionPointTool;
                    }
                }else if(index==6) {
                    if (!Application.showMaxPointsToKnockDialogIfReached()) {
                        // Toggles draw-on-CAD. Enabling shows the toolbar and binds the draw
                        // buttons. Disabling hides it, clears all three pending flags and stops
                        // any running tool.
                        outer.gnssPreferences.setIsDrawOnCADEnabled(!outer.gnssPreferences.getIsDrawOnCADEnabled());
                        if (outer.gnssPreferences.getIsDrawOnCADEnabled()) {
                            // The bar size is 1 in portrait and 2 otherwise.
                            if (DeviceUtils.isPortraitOrientation())
                                outer.lateralGNSSBarSize(1);
                            else
                                outer.lateralGNSSBarSize(2);
                            outer.drawOnCadToolbar.setVisibility(View.VISIBLE);

                            outer.refreshGridRows();
                            outer.drawLineButton.setOnClickListener(new LineToolClickListener(this));
                            outer.drawPolyLineButton.setOnClickListener(new PolyLineToolClickListener(this));
                            outer.toggleToolButton.setOnClickListener(new ToggleCommandToolClickListener(this));

                        } else {
                            outer.drawOnCadToolbar.setVisibility(View.GONE);
                            outer.pendingFlags[0] = false;
                            outer.pendingFlags[1] = false;
                            outer.pendingFlags[2] = false;
                            outer.cadEngine.stopCommandTool();
                        }
                        outer.invalidateDataSet();
                        outer.invalidateFootersUI();
                    }
                    // Indices 6 and 7 only toggle preferences and never start a tool.
                    return;
                }else if(index ==7){
                    outer.gnssPreferences.setIsCenterOnCADEnabled(!outer.gnssPreferences.getIsCenterOnCADEnabled());
                    outer.invalidateDataSet();
                    outer.invalidateFootersUI();
                    return;
                }else if(index ==8){
                    // Index 8 swaps the content view, then returns at the null check below because
                    // no tool is set.
                    outer.setContentView(R.layout._2_22_4_11__app_compat_activity__settings__radio);
                }

                // Only indices 3 and 5 reach this point with a tool. Its start and stop events
                // select and deselect this button.
                if(commandTool==null) return;
                commandTool.addEditOnStartEvent(new SelectIndexEvent(this));
                commandTool.addEditOnStopEvent(new DeselectIndexEvent(this));
                outer.cadEngine.startCommandTool(commandTool);
            }
        }

    }
}
