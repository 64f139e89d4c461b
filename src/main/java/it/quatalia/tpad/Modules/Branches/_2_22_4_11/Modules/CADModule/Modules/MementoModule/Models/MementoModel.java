/*
 * One undo step: the model before and after a change. isWhole requires both sides to be non-null,
 * and toMementoModel returns a new memento that shares the same two model references.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Modules.MementoModule.Models;

import it.quatalia.tpad.Models.AModel;

public class MementoModel extends AModel {

    public AModel original;
    public AModel getOriginal() {
        return original;
    }

    public AModel modified;
    public AModel getModified() {
        return modified;
    }

    public MementoModel(AModel _original, AModel _modified) {
        this.original = _original;
        this.modified = _modified;
    }

    public boolean isWhole(){
        return  this.original!=null && this.modified!=null;
    }

    public MementoModel toMementoModel(){
        return new MementoModel(this.original,this.modified);
    }
}
