/*
 * Base for polyline vertex database actions: binds the inherited entity action to BLPLVertexModel
 * by passing that class to the superclass constructor.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.Vertexs;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;

public abstract class ABLPLVertexDBAction extends AEntityDBAction<BLPLVertexModel> {
    public ABLPLVertexDBAction() {
        super(BLPLVertexModel.class);
    }
}
