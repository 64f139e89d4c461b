/*
 * Base for layer database actions whose model is a BLayerModel, built through its no-argument
 * constructor when the action is created.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;

abstract public class ABLayerDBAction extends AEntityDBAction<BLayerModel>
{

    public ABLayerDBAction(){ super(BLayerModel.class); }

}
