/*
 * Handles a tap on one of the book activity's numbered action buttons, with the index given at
 * construction choosing the action. Two guards run first and may stop the running command tool
 * instead. The switch then runs only while antennaPending is set and the radio tool is started and
 * not stopped. Cases 3 and 5 build a CAD command tool and leave the switch to attach select and
 * deselect events and start it; every other case acts directly and returns. All state read or
 * changed lives on the owner activity.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.Utils.DeviceUtils;

/**
 * Owner and index go to the activity's nested setup class and are also kept here, so the event and
 * listener objects built below, which receive this instance, can reach the activity and the button
 * position.
 */
public class ActionClickListener extends BookAppCompatActivity.CadToolsSetup implements View.OnClickListener {
    public final BookAppCompatActivity owner;
    /**
     * Position into the owner's parallel arrays buttonLayouts and getWGrids, and the value
     * switched on below.
     */
    public final int index;

    public ActionClickListener(BookAppCompatActivity owner, int index) {
        super(owner, index);
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {

        // If the button's getWGrids layout is tagged and its button layout holds no tool grid, the
        // tap only stops the current command tool and goes no further.
        if (owner.isLayoutTagged(BookAppCompatActivity.getWGrids(owner)[index]) && !owner.containsToolGrid(owner.buttonLayouts[index])) {
            owner.cadEngine.stopCommandTool();
            return;
        }

        // While the continue-knock tool runs, any button except the area grid stops that tool and
        // closes the lateral panel; only the area grid button reaches the switch.
        if (owner.cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class) && owner.buttonLayouts[index] != owner.areaGrid) {
            owner.cadEngine.stopCommandTool(RContinueKnockPointCommandTool.class);
            owner.stopLateralPanel();
            return;
        }

        // Without a pending antenna and a radio tool that has started and not stopped, the tap
        // does nothing at all.
        if (owner.antennaPending && owner.radioTool != null && owner.radioTool.getIsStarted() && !owner.radioTool.getIsStopped()) {
            // Tool started by cases 3 and 5 once the switch is left
            ICommandTool tool;
            switch (index) {
                case 0: {
                    // Ending the radio session needs any other active tool stopped first; if that
                    // stop fails, the tap is dropped and no state below changes.
                    if (owner.cadEngine.isCommandToolActive() && !owner.cadEngine.stopCommandTool())
                        return;
                    owner.activeGrids[1].setTranslationY(1);
                    owner.gnssPreferences.setIsDrawOnCADEnabled(false);
                    // Tilt cleanup happens only for this radio model when tiltVisible is set.
                    // Laser and tilt are switched off only if they report on. The flag is then
                    // cleared so this block runs once.
                    if (owner.radioPreferences.getModel() == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO && owner.tiltVisible) {
                        if (owner.getRadioController().getLaserStatus())
                            owner.getRadioController().turnOffLaser();
                        if (owner.getRadioController().getTiltStatus())
                            owner.getRadioController().turnOffFJDTilt();
                        owner.getRadioController().disableElectronicBubble();
                        owner.radioPreferences.getNetworkDevice().isEnabledTiltCompensation(false);
                        ToastController.make("Closing tilt");
                        owner.tiltVisible = false;
                    }
                    // The panel, laser indicator and tilt UI are reset before the radio tool
                    // itself is stopped last.
                    owner.animateLateralPanel(true, true);
                    owner.updateLaserIndicator(false);
                    owner.setTiltVisible(false);
                    owner.cadEngine.stopCommandTool(owner.radioTool);
                    return;
                }
                case 1:
                case 2: {
                    // When the knock point limit dialog is shown, the tap stops here; cases 5 and
                    // 6 make the same check.
                    if (Application.showMaxPointsToKnockDialogIfReached())
                        return;
                    // With CAD enabled, the plant dialog replaces the knock dialog.
                    if (owner.cadEnabled) {
                        owner.createPlantDialog().show();
                        return;
                    }
                    RKnockPointDialog dialog = new RKnockPointDialog(owner.radioTool);
                    // cadEnabled is false at this point, so index 1 gets the measure-point title
                    // and index 2 the measure-and-save title.
                    dialog.setTitle(index == 1 ?
                            !owner.cadEnabled ? Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_DLGRKNOWCKPOINT :
                                    Application.String.BOOKAPP__AGGIUNTA_SEGNALE :
                            !owner.cadEnabled ? Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_AND_SAVE_DLGRKNOWCKPOINT
                                    : Application.String.BOOKAPP__AGGIUNTA_SEGNALE);

                    // The dismiss listener receives both this listener and the dialog it watches.
                    dialog.setOnDismissListener(new KnockDialogDismissListener(this, dialog));
                    dialog.show();
                    return;
                }
                case 3: {
                    if (owner.radioTool == null)
                        return;
                    owner.continueKnockTool = owner.cadEngine.newRContinueKnockPointCommandTool(owner.radioTool);
                    // A null tool from the factory ends the tap before the shared start code
                    // below.
                    if (owner.continueKnockTool == null)
                        return;
                    // ArrowCompletedEvent is notified as the continue-knock tool edits its entity.
                    owner.continueKnockTool.addEditEntityEvent(new ArrowCompletedEvent(this));
                    tool = owner.continueKnockTool;
                    break;
                }
                case 4: {
                    // This case starts its own tool instead of leaving the switch, so it gets no
                    // select or deselect events; its button becomes the active grid only if the
                    // start succeeds.
                    owner.trackPointTool = owner.cadEngine.newRTrackPointCommandTool(owner.radioTool, owner.getT2SController(), owner.trackedPoint);
                    if (owner.trackPointTool == null)
                        return;
                    owner.isLightBackground = false;
                    owner.trackPointTool.prova = new RadioTrackPointEvent(this);
                    if (!owner.cadEngine.startCommandTool(owner.trackPointTool))
                        return;
                    // The reset handler is attached to the stop event only after a successful
                    // start.
                    owner.trackPointTool.addEditOnStopEvent(new ResetStateEvent(this));
                    owner.setActiveGrid(owner.buttonLayouts[index]);
                    return;
                }
                case 5: {
                    if (Application.showMaxPointsToKnockDialogIfReached())
                        return;
                    owner.intersectionTool = owner.cadEngine.newRIntersectionPointCommandTool(owner.radioTool, owner);
                    // A null intersection tool gets no events; tool is then null and the shared
                    // code below returns.
                    if (owner.intersectionTool != null) {
                        owner.intersectionTool.addEditEntityEvent(new CompletedPointEvent(this));
                        owner.intersectionTool.addEditOnPointPSelectedEvent(new EditPointEvent(this));
                        owner.intersectionTool.addEditOnStopEvent(new ClearIntersectionEvent(this));
                    }
                    tool = owner.intersectionTool;
                    break;
                }
                case 6: {
                    if (Application.showMaxPointsToKnockDialogIfReached())
                        return;
                    // Turning drawing on sizes the GNSS bar 1 in portrait and 2 otherwise, shows
                    // it and wires the line, polyline and gridG click listeners; turning it off
                    // hides the bar, clears checkStates 0 to 2 and stops any command tool. Both
                    // paths refresh data and footers.
                    owner.gnssPreferences.setIsDrawOnCADEnabled(!owner.gnssPreferences.getIsDrawOnCADEnabled());
                    if (owner.gnssPreferences.getIsDrawOnCADEnabled()) {
                        if (DeviceUtils.isPortraitOrientation())
                            owner.lateralGNSSBarSize(1);
                        else owner.lateralGNSSBarSize(2);
                        owner.gnssBar.setVisibility(View.VISIBLE);
                        owner.updateMainLayouts();
                        owner.lateralLineLayout.setOnClickListener(new LineToolClickListener(this));
                        owner.lateralPolyLineLayout.setOnClickListener(new PolyLineToolClickListener(this));
                        owner.gridG.setOnClickListener(new CircleToolClickListener(this));
                    } else {
                        owner.gnssBar.setVisibility(View.GONE);
                        owner.checkStates[0] = false;
                        owner.checkStates[1] = false;
                        owner.checkStates[2] = false;
                        owner.cadEngine.stopCommandTool();
                    }
                    owner.invalidateDataSet();
                    owner.invalidateFootersUI();
                    return;
                }
                case 7: {
                    // Flips center-on-CAD and refreshes the same views as case 6.
                    owner.gnssPreferences.setIsCenterOnCADEnabled(!owner.gnssPreferences.getIsCenterOnCADEnabled());
                    owner.invalidateDataSet();
                    owner.invalidateFootersUI();
                    return;
                }
                case 8: {
                    // Opens the antenna setting screen, then returns through default.
                    owner.showSettingCompactAtivity(BookAppCompatActivity.SettingsAppCompactActivites.ANTENNA_SETTING);
                }
                default:
                    return;
            }
            // Shared tail reached only from cases 3 and 5.
            if (tool == null)
                return;
            tool.addEditOnStartEvent(new SelectEntryEvent(this));
            tool.addEditOnStopEvent(new DeselectEntryEvent(this));
            owner.cadEngine.startCommandTool(tool);
        }
    }
}
