/*
 * Exposes a lazily created, shared instance that forwards undo, redo, availability checks and
 * stack sizing to one UndoRedoModel, and separately tracks the object currently being edited.
 * Callers reach it through getInstance; terminateUndoRedo empties both stacks and drops the shared
 * instance, so the next getInstance builds a fresh model with the default limit of 100 and no
 * active edit object.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.UndoRedo;

public class UndoRedoController {

    private static UndoRedoController _undoredoController;
    private UndoRedoModel _undoredoModel;
    private UndoRedoObject currentEditObjectActive;


    private UndoRedoController(){
        _undoredoModel = new UndoRedoModel();
        currentEditObjectActive = null;
    }

    public static UndoRedoController getInstance(){
        if(_undoredoController == null){
            _undoredoController = new UndoRedoController();
        }
        return _undoredoController;
    }
    public void terminateUndoRedo(){
        _undoredoModel.terminateUndoRedo();
        // A reference kept from before this call still reaches the old, now emptied model, not the
        // one getInstance creates next.
        _undoredoController = null;
    }

    public void addObjectToMemory(UndoRedoObject object){
        _undoredoModel.addObjectToMemory(object);
    }

    public boolean canDoRedoAction(){
        return _undoredoModel.canDoRedoAction();
    }

    public boolean canDoUndoAction(){
        return _undoredoModel.canDoUndoAction();
    }


    public UndoRedoObject getCurrentEditObjectActive() {
        return currentEditObjectActive;
    }

    public UndoRedoObject redoAction(){
        return _undoredoModel.redoAction();
    }

    public void setCurrentEditObjectActive(UndoRedoObject currentEditObjectActive) {
        this.currentEditObjectActive = currentEditObjectActive;
    }

    public void setDimensionStack(int dimension){
        _undoredoModel.setDimensionStack(dimension);
    }

    public void stopCurrentEditObject(){
        this.currentEditObjectActive = null;
    }

    public UndoRedoObject undoAction(){
        return _undoredoModel.undoAction();
    }

}
