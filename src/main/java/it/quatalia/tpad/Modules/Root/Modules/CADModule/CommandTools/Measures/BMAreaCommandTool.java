/*
 * Area variant of the touch measurement tool; only the constructor differs, passing EType.AREA to
 * the base tool.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Measures;

import it.quatalia.tpad.Modules.Root.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;

public class BMAreaCommandTool extends ABMeasureCommandTool {
    public BMAreaCommandTool(CADEngine engine) {
        super(engine, BMeasureModel.EType.AREA);
    }
}
