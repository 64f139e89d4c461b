/*
 * Static helpers that wrap text-entity operations on a layer in action objects and send each one
 * to a text database controller. Adding copies the geometry and content of a TextGmtModel into an
 * add action on a layer, and the layer-controller overload first fetches the active layer. delete,
 * editImportFrom and editPosition each carry an id plus the new values. Methods give null or false
 * when the controller or a required argument is null.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Texts;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts.BLTextAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts.BLTextDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts.BLTextEditImportFromDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts.BLTextEditPositionDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Texts.BLTextDBController;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Texts.TextGmtModel;

public class BLTextDBHelper {

    /**
     * Returns null when layerCtrl is null; a null active layer, controller or text is rejected by
     * the layer-based add.
     */
    @Nullable
    public static BLTextModel add(BLayerDBController layerCtrl, BLTextDBController controller, TextGmtModel t){
        if (layerCtrl != null){
            BLayerModel layer = layerCtrl.getActive();
            return add(layer, controller, t);
        }
        return null;
    }

    public static boolean delete(BLTextDBController controller, Integer id){
        if (controller != null){
            BLTextDeleteDBAction a = new BLTextDeleteDBAction();
            a.setID(id);
            return controller.delete(a);
        }
        return false;
    }

    /**
     * Unlike add, a null importedFrom is not replaced by UNKNOWN here but is passed to the
     * controller as given.
     */
    public static boolean editImportFrom(BLTextDBController controller,
                                         Integer id, EImportedFrom importedFrom){
        if (controller != null){
            BLTextEditImportFromDBAction a = new BLTextEditImportFromDBAction();
            a.setID(id);
            a.setImportedFrom(importedFrom);
            return controller.editImportFrom(a);
        }
        return false;
    }

    /**
     * x, y and z are written as given, and none of them is checked for null.
     */
    public static boolean editPosition(BLTextDBController controller,
                                       Integer id, Double x, Double y, Double z){
        if (controller != null){
            BLTextEditPositionDBAction a = new BLTextEditPositionDBAction();
            a.setID(id);
            a.setX(x);
            a.setY(y);
            a.setZ(z);
            return controller.editPosition(a);
        }
        return false;
    }

    @Nullable
    public static BLTextModel add(BLayerModel layer, BLTextDBController controller, TextGmtModel t){
        if (layer != null && controller != null && t != null) {
            BLTextAddDBAction act = new BLTextAddDBAction();
            act.setSize(t.getSize());
            act.setText(t.getText());
            act.setX(t.getX());
            act.setY(t.getY());
            act.setZ(t.getZ());
            act.setRotation(t.getRotation());
            act.setBLayer(layer);
            // Every text added through this helper is marked UNKNOWN, since there is no origin
            // parameter; editImportFrom can change it afterwards.
            act.setImportedFrom(EImportedFrom.UNKNOWN);
            return controller.add(act);
        }
        return null;
    }

}
