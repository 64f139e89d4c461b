/*
 * Copies a measure model into an add action and hands it to the measure controller. The measure's
 * type and its points go into the action, and the controller's returned model, or null, comes back
 * to the caller.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Measures;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Measures.BMeasureAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Measures.BMeasureDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.Points.BMPointModel;

public abstract class BMeasureDBHelper {

    public static BMeasureModel add(BMeasureDBController measureDBC, BMeasureModel measure){
        // Both controller and measure must be non-null; otherwise null is returned and no action
        // is built.
        if(measureDBC != null && measure != null){
            // Points are added in the order getPoints() yields them, so the stored point order
            // follows the model's list with null gaps removed.
            BMeasureAddDBAction action = new BMeasureAddDBAction().setType(
                    measure.getType()
            );
            //We add every non-null point of the measure
            for(BMPointModel mPoint: measure.getPoints())
                if(mPoint != null)
                    action.addPoint(mPoint);

            return measureDBC.add(action);
        }

        return null;
    }
}
