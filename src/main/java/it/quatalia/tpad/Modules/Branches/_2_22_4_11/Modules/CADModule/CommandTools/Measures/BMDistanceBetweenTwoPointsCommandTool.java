/*
 * Distance measuring tool: it passes DISTANCE to the shared measuring base, which finishes the
 * measure on the first tap after its step reaches 2.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Measures;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;

public class BMDistanceBetweenTwoPointsCommandTool extends ABMeasureCommandTool{

    public BMDistanceBetweenTwoPointsCommandTool(CADEngine engine) {
        super(engine, BMeasureModel.EType.DISTANCE);
    }
}
