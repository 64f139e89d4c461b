/*
 * A static helper rebuilds a measure model as a BMeasureAddDBAction and hands it to a
 * BMeasureDBController. It returns the controller's model, or null when either argument is null.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Measures;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Measures.BMeasureAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Measures.BMeasureDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.Points.BMPointModel;

public abstract class BMeasureDBHelper {
    public static BMeasureModel add(BMeasureDBController measureController, BMeasureModel measureModel){
        BMeasureModel measure = null;

        if(measureController != null && measureModel != null){
            BMeasureAddDBAction measureDBAction = new BMeasureAddDBAction();

            measureDBAction.setType(measureModel.getType());
            // Points are added in list order and null entries are skipped, so [p1, null, p2]
            // yields an action holding p1 then p2. getPoints() itself must not return null.
            for(BMPointModel point : measureModel.getPoints())
                if(point != null)
                    measureDBAction.addPoint(point);

            measure = measureController.add(measureDBAction);
        }

        return measure;
    }
}
