/*
 * Perimeter measuring tool: it passes PERIMETER to the shared measuring base, which keeps adding
 * tapped points until the measure reports itself closed.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Measures;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;

public class BMPerimeterCommandTool extends ABMeasureCommandTool{

    public BMPerimeterCommandTool(CADEngine engine) {
        super(engine, BMeasureModel.EType.PERIMETER);
    }
}
