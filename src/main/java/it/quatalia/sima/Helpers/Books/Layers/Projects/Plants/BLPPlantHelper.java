/*
 * Static helpers for two jobs: reading and writing string values in the book meta table through a
 * BMetaDBController, and picking one drawn BLPPlantEntity under a map point in a CADEngine. The
 * last-name pair wraps editMetaValue and getMetaValue with a fixed key. The grab overloads all
 * narrow down to the three-argument form, which takes every entity the engine finds at the point
 * and keeps the plant whose BL point wins the closeness test.
 */
package it.quatalia.sima.Helpers.Books.Layers.Projects.Plants;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Entities.Books.Layers.Projects.Plants.BLPPlantEntity;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas.BMetaEditValueUsingKeyDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas.BMetaGetUsingKeyDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.Metas.BMetaModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;

public abstract class BLPPlantHelper {
    /**
     * Writes under the same literal key that getLastName reads, so changing one string without the
     * other means the stored name is never read back.
     */
    public static boolean editLastName(BMetaDBController controller, String value){
        return editMetaValue(controller,
                "DBLPPlant.Meta.Key.LAST_NAME",
                value);
    }



    /**
     * Returns false without touching the database when the controller is null or the key is null
     * or empty. The value itself may be null and is passed through unchanged. Otherwise the result
     * is whatever controller.editValue reports.
     */
    public static boolean editMetaValue(BMetaDBController controller, String metaKey, String value){
        if(controller == null  || StringUtils.isNullOrEmpty(metaKey)){
            return false;
        }
        BMetaEditValueUsingKeyDBAction action = new BMetaEditValueUsingKeyDBAction(String.class);
        action.setKey(metaKey);
        action.setValue(value);
        return controller.editValue(action);
    }


    @Nullable
    public static String getLastName(BMetaDBController controller){
        return getMetaValue(controller, "DBLPPlant.Meta.Key.LAST_NAME");
    }
    /**
     * Returns null when the controller is null, the key is empty, no model comes back, or the
     * model's ID is not positive. Otherwise it returns the stored value cast to String, and that
     * cast throws ClassCastException if the value has another type.
     */
    @Nullable
    public static String getMetaValue(BMetaDBController controller, String metaKey){

        if(controller == null  || StringUtils.isNullOrEmpty(metaKey)){
            return null;
        }
        String res = null;
        BMetaGetUsingKeyDBAction action = new BMetaGetUsingKeyDBAction(String.class);
        action.setKey(metaKey);
        BMetaModel model = controller.get(action);
        if(model != null && model.getID() > 0){
            res = (String) model.getValue();
        }
        return res;
    }



    @Nullable
    public static BLPPlantEntity grab(CADEngine engine, Double x, Double y){
        // If either coordinate is null, the method returns null instead of building a point.
        if(x != null && y != null){
            return grab(engine,new PointGmtModel().setX(x).setY(y));
        }
        return null;
    }
    @Nullable
    public static BLPPlantEntity grab(CADEngine engine, PointGmtModel gmtModel){
        return grab(engine, gmtModel,null);
    }
    @Nullable
    public static BLPPlantEntity grab(CADEngine engine, PointGmtModel gmtModel, PointTpgModel.EType preferTPGType){
        if(engine == null || gmtModel == null){
            return null;
        }
        AEntity[] grabbedEntities = engine.grabEntities(gmtModel);
        if(grabbedEntities == null ){
            return null;
        }
        BLPPlantEntity finalEntity = null;
        // Entities that are not plants, and plants that are not currently drawn, are skipped. If
        // no plant qualifies, the result stays null.
        for(AEntity o : grabbedEntities){
            if(o instanceof BLPPlantEntity){
                if(!o.getIsDrawn()){
                    continue;
                }
                BLPPlantEntity e = (BLPPlantEntity)o;
                if(finalEntity == null) {
                    finalEntity = e;
                }else{
                    BLPPlantEntity testE = e;
                    //grabbing the best point available
                    PointTpgModel ptTest = finalEntity.asModel().getBLPoint();
                    PointTpgModel ptTestedGMT = testE.asModel().getBLPoint();
                    if( ptTest != null && ptTestedGMT != null) {
                        // findClosest gets the current winner's cartesian point, the query point
                        // and the challenger's point. A positive result switches the choice to the
                        // challenger. A null, zero or negative result, or a missing BL point on
                        // either side, keeps the earlier entity, so ties go to the first one
                        // found.
                        Integer result = PointGmtUtils.findClosest(ptTest.getCartesianPoint(),gmtModel, ptTestedGMT.getCartesianPoint());
                        if ( result != null && result > 0) {
                            finalEntity = testE;
                        }
                    }
                }
            }
        }
        return finalEntity;
    }

}
