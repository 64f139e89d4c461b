/*
 * Base for the vertex database actions, binding AEntityDBAction to BLPLVertexModel.class so
 * subclasses reach vertex fields through the inherited _oModel.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.Vertexs;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;

public abstract class ABLPLVertexDBAction extends AEntityDBAction<BLPLVertexModel> {

    public ABLPLVertexDBAction() {
        super(BLPLVertexModel.class);
    }
}
