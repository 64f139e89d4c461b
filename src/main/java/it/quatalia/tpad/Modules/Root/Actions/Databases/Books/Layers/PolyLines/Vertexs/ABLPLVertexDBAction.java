/*
 * Binds the generic entity action base to the polyline vertex model class, so vertex add and
 * delete actions share one typed model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.Vertexs;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;

public abstract class ABLPLVertexDBAction extends AEntityDBAction<BLPLVertexModel>
{
    public ABLPLVertexDBAction()
    {
        super(BLPLVertexModel.class);
    }
}
