/*
 * Base class for command tools that wait for a single touch whose action matches the configured
 * TEAction, pass that touch to an optional feedback event, and then stop. onStart shows
 * commandMessage on the engine and onStop clears it again. The message and the feedback event are
 * read from fields, so set them before starting the tool. Touches with any other action are
 * refused and leave the tool running.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Touches;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

/**
 * @Description:
 *  Classe base per le tool command che attendono un feedback da un touch con un'azione specificata.
 */
public abstract class ATouchCommandTool extends ACommandTool<AEntity> {

    public AEventTModel<TouchEventModel> feedbackEvent;
    public String commandMessage;
    public TEAction action;
    public final CADEngine engine;

    public ATouchCommandTool(CADEngine cadEngine, TEAction action){
        // The false flag is passed to the base command tool, whose meaning is defined there.
        super(cadEngine, false);
        this.engine = cadEngine;
        this.action = action;
    }

    @Override
    public boolean onStart() {
        if( !super.onStart()) {
            // Stops the tool again when the base start is refused, so the engine does not keep a
            // half-started tool.
            onStop();
            return false;
        }

        // A null action becomes UNKNOWN, so the comparison in onTouch never works against null.
        if( action == null)
            action = TEAction.UNKNOWN;

        // The message is read only here, so changing it after start shows nothing until the next
        // start.
        this.engine.setCommandMessage(this.commandMessage);

        return true;
    }

    @Override
    public boolean onStop() {
        if( !super.onStop()) return false;

        this.engine.setCommandMessage(null);

        return true;
    }

    @Override
    public boolean onTouch(TouchEventModel touchEventModel) {

        if( !super.onTouch(touchEventModel)) return false;

        // A mismatched action returns false without stopping; for example, a tool waiting for UP
        // ignores DOWN and MOVE.
        if( touchEventModel.getAction() != action) return false;

        if( feedbackEvent != null)
            feedbackEvent.dispatch(touchEventModel);

        // Stops only after dispatching, so the listener runs while the tool is still active and
        // handles exactly one matching touch.
        onStop();

        return true;
    }


    //----------------------------------------------------------------------------------------------
    //region . utils .
    //----------------------------------------------------------------------------------------------

    public void setCECommandMessage(String commandMessage) {
        this.commandMessage = commandMessage;
    }

    public void setOnFeedbackEvent(AEventTModel<TouchEventModel> feedbackEvent) {
        this.feedbackEvent = feedbackEvent;
    }

    //endregion . utils .
}
