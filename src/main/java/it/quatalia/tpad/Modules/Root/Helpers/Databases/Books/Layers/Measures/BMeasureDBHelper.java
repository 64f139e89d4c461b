/*
 * Copies a measure's type and its non-null points into an add action and returns the model the
 * measure controller stores.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Measures;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Measures.BMeasureAddDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Measures.BMeasureDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.Points.BMPointModel;

public abstract class BMeasureDBHelper {
    public static BMeasureModel add(BMeasureDBController pBMeasureDBController, BMeasureModel pBMeasureModel){
        if(pBMeasureDBController == null || pBMeasureModel == null)return null;

        BMeasureAddDBAction mAddDBAction = new BMeasureAddDBAction().setType(pBMeasureModel.getType());
        // Null entries in the point list are skipped, so a measure with points A, null, B is added
        // with two points.
        for(BMPointModel mBMPointModel : pBMeasureModel.getPoints()){
            if(mBMPointModel != null) mAddDBAction.addPoint(mBMPointModel);
        }


        return pBMeasureDBController.add(mAddDBAction);
    }
}
