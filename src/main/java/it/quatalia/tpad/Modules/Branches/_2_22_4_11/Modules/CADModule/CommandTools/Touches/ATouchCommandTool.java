/*
 * Waits for a single touch whose action matches the configured one, passes that touch to an
 * optional feedback event and then stops the tool. On start it pushes commandMessage to the engine
 * as the prompt, and on stop it clears that prompt. Because the message is only read in onStart,
 * setCECommandMessage and setOnFeedbackEvent must be called before the tool starts. Touches with
 * any other action return false and leave the tool running.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Touches;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public abstract class ATouchCommandTool extends ACommandTool<AEntity> {
    // region attributes
    public final CADEngine engine;
    /**
     * Each incoming touch's action is compared against this value; a null is replaced with UNKNOWN
     * when the tool starts.
     */
    public TEAction action;

    // endregion attributes

    // region owned attributes
    public String commandMessage;
    public AEventTModel<TouchEventModel> feedbackEvent;
    // endregion owned attributes

    // region public methods
    public ATouchCommandTool(CADEngine engine, TEAction action) {
        super(engine, false);
        this.engine = engine;
        this.action = action;
    }

    public void setCECommandMessage(String commandMessage) {
        this.commandMessage = commandMessage;
    }

    public void setOnFeedbackEvent(AEventTModel<TouchEventModel> feedbackEvent) {
        this.feedbackEvent = feedbackEvent;
    }
    // endregion public methods

    // region life cycle
    @Override
    public boolean onStart() {
        // When the base start fails, onStop still runs so the engine's prompt can be reset.
        if(!super.onStart()) {
            this.onStop();
            return false;
        }
        // After start the action always holds an enum value, so only touches reporting UNKNOWN can
        // match it.
        if(this.action == null) {
            this.action = TEAction.UNKNOWN;
        }
        this.engine.setCommandMessage(this.commandMessage);
        return true;
    }

    @Override
    public boolean onStop() {
        if (!super.onStop()) {
            return false;
        }
        // The prompt is cleared only when the base stop succeeds.
        this.engine.setCommandMessage(null);
        return true;
    }
    // endregion life cycle

    // region overridden methods
    @Override
    public boolean onTouch(TouchEventModel event) {
        if (!super.onTouch(event)) {
            return false;
        }
        // For example, a TAP tool that receives DOWN returns false and keeps waiting; on TAP it
        // dispatches the event, stops and returns true. The listener runs before the prompt is
        // cleared.
        if (event.getAction() == this.action) {
            if (this.feedbackEvent != null) {
                this.feedbackEvent.dispatch(event);
            }
            this.onStop();
            return true;
        }
        return false;
    }
    // endregion overridden methods
}
