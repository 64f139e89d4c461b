package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.BLPolyLineModel;

public abstract class ABLPolyLineDBAction
    extends AEntityDBAction<BLPolyLineModel>
{

    /**
     * Costruttore che fa in modo d'instanziare il <code>Class Type</code> corretto.
     */
    public ABLPolyLineDBAction()
    {
        // Every subclass inherits this no-argument constructor, so all of them work on a
        // BLPolyLineModel.
        super(BLPolyLineModel.class);
    }

}
