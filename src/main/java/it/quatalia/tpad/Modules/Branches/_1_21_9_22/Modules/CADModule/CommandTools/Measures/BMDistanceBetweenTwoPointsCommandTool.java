/*
 * Fixes the shared measure tool to DISTANCE, which lets it finish on the first tap after the
 * second step without needing a closed shape.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Measures;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;

public class BMDistanceBetweenTwoPointsCommandTool extends ABMeasureCommandTool
{
    public BMDistanceBetweenTwoPointsCommandTool(CADEngine engine) {
        super(engine, BMeasureModel.EType.DISTANCE);
    }
}
