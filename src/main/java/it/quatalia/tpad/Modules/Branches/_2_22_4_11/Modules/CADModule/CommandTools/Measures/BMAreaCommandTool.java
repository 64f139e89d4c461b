/*
 * Area measuring tool: it passes AREA to the shared measuring base, which collects tapped points
 * until the measure reports itself closed.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Measures;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;

public class BMAreaCommandTool extends ABMeasureCommandTool{

    public BMAreaCommandTool(CADEngine engine) {
        super(engine, BMeasureModel.EType.AREA);
    }
}
