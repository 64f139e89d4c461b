/*
 * Fixes the shared measure tool to PERIMETER, so taps keep adding points until the measure closes,
 * then the length is shown.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Measures;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;

public class BMPerimeterCommandTool extends ABMeasureCommandTool
{
    public BMPerimeterCommandTool(CADEngine engine) {
        super(engine, BMeasureModel.EType.PERIMETER);
    }
}
