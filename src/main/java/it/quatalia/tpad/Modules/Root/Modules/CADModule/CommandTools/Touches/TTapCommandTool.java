package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Touches;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;

/**
 * @Description:
 * tool di comando che attende fino al completamento di un gesto di pressione breve (tap), poi si disattiva.
 */
public class TTapCommandTool extends ATouchCommandTool {

    /**
     * A tap ends with UP, so the feedback listener receives the UP event.
     */
    public TTapCommandTool(CADEngine engine) {
        super(engine, TEAction.UP); // il tap si completa con l'evento 'up'.
    }

}
