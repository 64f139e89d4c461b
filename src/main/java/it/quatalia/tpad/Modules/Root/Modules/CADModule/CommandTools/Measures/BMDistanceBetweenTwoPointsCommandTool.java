/*
 * Distance variant of the touch measurement tool. It passes EType.DISTANCE, so it finishes without
 * waiting for a closed shape.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Measures;

import it.quatalia.tpad.Modules.Root.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;

public class BMDistanceBetweenTwoPointsCommandTool extends ABMeasureCommandTool {
    public BMDistanceBetweenTwoPointsCommandTool(CADEngine engine) {
        super(engine, BMeasureModel.EType.DISTANCE);
    }
}
