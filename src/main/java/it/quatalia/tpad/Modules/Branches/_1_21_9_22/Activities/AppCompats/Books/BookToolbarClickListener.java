/*
 * Click handler for one button of the radio toolbar, chosen by index 0 to 8. It first handles
 * stopping a running tool and cancelling a continue-knock tool, then requires the activity flag
 * and a radio command tool that has started and not stopped. Each index then acts directly on the
 * activity and returns (stop radio, track point, line CAD, center on CAD, settings), opens a
 * knock-point dialog (indexes 1 and 2), or builds a command tool that is started with
 * EnableStateEvent and DisableStateEvent attached. Shared state lives on the activity: knockTool,
 * trackPointCommandTool, intersectionTool, flags and the gnss preferences.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.content.res.Configuration;
import android.view.View;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.DeviceUtils;

public class BookToolbarClickListener implements View.OnClickListener
{
    //region Fields

    public final int index;
    public final BookAppCompatActivity activity;

    //endregion



    //region Constructors

    public BookToolbarClickListener(BookAppCompatActivity activity, int index)
    {
        this.activity = activity;
        this.index = index;
    }

    //endregion



    //region On Click Event

    @Override
    public void onClick(View v)
    {
        // Stops the current tool when the dropText layout at this index is tagged and its
        // firstLayoutGroup entry is not among the panel layouts; any other state falls through to
        // the checks below.
        if(this.activity.isLayoutTagged(BookAppCompatActivity.dropText(this.activity)[this.index]) && !this.activity.containsPanelLayout(activity.firstLayoutGroup[this.index]))
        {
            this.activity.cadEngine.stopCommandTool();
            return;
        }

        // While a continue-knock tool runs, every button except the one whose layout is the draw
        // button cancels it and closes the lateral panel instead of doing its own action.
        if(this.activity.cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class) && activity.firstLayoutGroup[this.index] != activity.drawButtonLayout)
        {
        	this.activity.cadEngine.stopCommandTool(RContinueKnockPointCommandTool.class);
	        this.activity.stopLateralPanel();
	        return;
        }

	    // The remaining actions need the flag set and a radio command tool that is started and not
	    // stopped; otherwise the tap is ignored.
	    if(!this.activity.flagActive)
        {
            return;
        }

        RadioCommandTool radioCommandTool = this.activity.radioCommandTool;

        if(radioCommandTool== null || !radioCommandTool.getIsStarted() || radioCommandTool.getIsStopped())
        {
            return;
        }

        ICommandTool tool = null;

        switch (this.index)
        {
            //STOP RADIO COMMAND TOOL
            case 0:
                // If another tool is active and refuses to stop, the radio tool is left running.
                if(this.activity.cadEngine.isCommandToolActive() && this.activity.cadEngine.stopCommandTool() == false)
                {
                    return;
                }

                // Hides the draw row and turns off drawing on CAD before stopping the radio
                // command tool itself.
                activity.backgroundLayouts[1].setTranslationY(1f);
                activity.gridRowD.setVisibility(View.GONE);

                this.activity.gnssPreferences.setIsDrawOnCADEnabled(false);
                this.activity.cadEngine.stopCommandTool(this.activity.radioCommandTool);

                return;

            //KNOCK POINT
            case 1:
                // Cases 1 and 2 only check the knock limit here; the dialog for both is opened
                // after the switch.
                if(Application.showMaxPointsToKnockDialogIfReached())
                {
                    return;
                }

                break;

            //KNOCK AND STORE POINT
            case 2:
                if(Application.showMaxPointsToKnockDialogIfReached())
                {
                    return;
                }

                break;

            //CONTINUE KNOCK POINT
            case 3:
                // Stored on the activity so later taps can detect and stop it; ArrowToPointEvent
                // handles its entity edits.
                this.activity.knockTool = this.activity.cadEngine.newRContinueKnockPointCommandTool(radioCommandTool);

                if(this.activity.knockTool == null)
                {
                    return;
                }

                this.activity.knockTool.addEditEntityEvent(new ArrowToPointEvent(this));

                tool = this.activity.knockTool;
                break;

            //TRACK POINT
            case 4:
                this.activity.trackPointCommandTool = this.activity.cadEngine.newRTrackPointCommandTool(radioCommandTool,
                        this.activity.getT2SController(),
                        this.activity.trackedPoint);

                if(this.activity.trackPointCommandTool == null)
                {
                    return;
                }

                // The dirty flag and the prova handler are set before starting, so the tool starts
                // with both in place.
                this.activity.dirty = false;
                this.activity.trackPointCommandTool.prova = new TrackPointHandler(this);

                // Track point is started here directly, without the enable and disable state
                // events; if the start fails, no stop event is attached and no panel opens.
                if(this.activity.cadEngine.startCommandTool(this.activity.trackPointCommandTool) == false)
                {
                    return;
                }

                // ResetStateEvent is attached only after a successful start, then this button's
                // panel opens.
                this.activity.trackPointCommandTool.addEditOnStopEvent(new ResetStateEvent(this));

                this.activity.openLayoutPanel(this.activity.firstLayoutGroup[this.index]);

                return;

            //INTERSECTION POINT
            case 5:
                if(Application.showMaxPointsToKnockDialogIfReached())
                {
                    return;
                }

                // A null intersection tool skips the three events and is caught by the null check
                // after the switch.
                this.activity.intersectionTool = this.activity.cadEngine.newRIntersectionPointCommandTool
                        (this.activity.radioCommandTool, this.activity);

                if(this.activity.intersectionTool != null)
                {
                    this.activity.intersectionTool.addEditEntityEvent(new CompletedPointHandler(this));
                    this.activity.intersectionTool.addEditOnPointPSelectedEvent(new PointEditHandler(this));
                    this.activity.intersectionTool.addEditOnStopEvent(new ClearSelectionEvent(this));
                }

                tool = this.activity.intersectionTool;
                break;

            //LINE CAD
            case 6:
                if(Application.showMaxPointsToKnockDialogIfReached())
                {
                    return;
                }

                // Flips the draw-on-CAD preference and acts on the new value: true sizes the
                // lateral bar for the current orientation, shows the draw row and wires the line,
                // polyline and circle buttons; false hides the row, clears flags 0 to 2 and stops
                // any running tool.
                this.activity.gnssPreferences.setIsDrawOnCADEnabled(!this.activity.gnssPreferences.getIsDrawOnCADEnabled());

                if(this.activity.gnssPreferences.getIsDrawOnCADEnabled())
                {
                    if(DeviceUtils.isPortraitOrientation())
                    {
                        this.activity.lateralGNSSBarSize(Configuration.ORIENTATION_PORTRAIT);
                    }
                    else
                    {
                        this.activity.lateralGNSSBarSize(Configuration.ORIENTATION_LANDSCAPE);
                    }

	                this.activity.gridRowD.setVisibility(View.VISIBLE);
	                this.activity.updatePendingLayouts();

                    this.activity.gridRowE.setOnClickListener(new LineToolClickListener(this));
                    this.activity.gridRowF.setOnClickListener(new PolyLineToolClickListener(this));
                    this.activity.gridRowG.setOnClickListener(new CircleToolClickListener(this));
                }
                else
                {
                    this.activity.gridRowD.setVisibility(View.GONE);

                    this.activity.flags[0] =
                    this.activity.flags[1] =
                    this.activity.flags[2] = false;

                    this.activity.cadEngine.stopCommandTool();
                }

	            // Both branches end by refreshing the data set and footers, and the case returns
	            // without starting a tool.
	            this.activity.invalidateDataSet();
	            this.activity.invalidateFootersUI();

                return;

            //CENTER ON CAD
            case 7:
                // Toggles center-on-CAD and refreshes the same views as line CAD; no tool is
                // involved.
                this.activity.gnssPreferences.setIsCenterOnCADEnabled(!this.activity.gnssPreferences.getIsCenterOnCADEnabled());
                this.activity.invalidateDataSet();
	            this.activity.invalidateFootersUI();

                return;

            //SETTINGS
            case 8:
                // Swaps the content to the radio settings layout; tool stays null, so the method
                // returns at the null check below.
                this.activity.setContentView(R.layout._1_21_9_22__app_compat_activity__settings__radio);
                break;
        }

        //DIALOG
        if(this.index == 1 || this.index == 2)
        {
            // Indexes 1 and 2 share one dialog bound to the radio command tool; only the title
            // differs, and its dismiss listener takes over the measured point.
            RKnockPointDialog dialog =
                    new RKnockPointDialog(this.activity.radioCommandTool);

            String title = this.index == 1 ?
                    Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_DLGRKNOWCKPOINT :
                    Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_AND_SAVE_DLGRKNOWCKPOINT;

            dialog.setTitle(title);
            dialog.setOnDismissListener(new KnockedPointDismissListener(this, dialog));
            dialog.show();

            return;
        }



        if(tool == null)
        {
            return;
        }

        // Tools built in cases 3 and 5 get the shared enable and disable state events before
        // starting.
        tool.addEditOnStartEvent(new EnableStateEvent(this));
        tool.addEditOnStopEvent(new DisableStateEvent(this));

        this.activity.cadEngine.startCommandTool(tool);
    }

    //endregion
}
