/*
 * Binds the single-touch tool to TAP, so it finishes on the first tap and reports that tap to its
 * feedback listener.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Touches;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;

public class TTapCommandTool extends ATouchCommandTool {
    public TTapCommandTool(CADEngine engine) {
        super(engine, TEAction.TAP);
    }
}
