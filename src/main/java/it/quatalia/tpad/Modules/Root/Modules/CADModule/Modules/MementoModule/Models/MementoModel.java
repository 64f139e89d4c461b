/*
 * Pairs the state before an edit with the state after it. isWhole is true only when both sides are
 * set, which MementoController.snapshot requires. toMementoModel wraps the same two references in
 * a new object.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Modules.MementoModule.Models;

import it.quatalia.tpad.Models.AModel;

public class MementoModel extends AModel {

    public AModel original;
    public AModel modified;

    public AModel getModified() {
        return modified;
    }

    public AModel getOriginal() {
        return original;
    }

    public MementoModel(AModel original, AModel modified) {
        super();
        this.original = original;
        this.modified  = modified;
    }

    public boolean isWhole() {
        return original != null && modified != null;
    }
    public MementoModel toMementoModel() {
        return new MementoModel(original, modified);
    }
}
