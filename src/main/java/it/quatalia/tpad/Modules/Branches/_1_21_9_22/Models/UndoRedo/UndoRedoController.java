/*
 * Single shared access point to one undo/redo history, plus a marker for the object currently
 * being edited. getInstance creates the instance lazily, and the undo and redo work is passed
 * straight to the held UndoRedoModel.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.UndoRedo;

public class UndoRedoController {

    //# MEMBERS
    private static UndoRedoController _undoredoController;

    private UndoRedoModel _undoredoModel;

    private UndoRedoObject currentEditObjectActive;


    //# CONSTRUCTOR
    private UndoRedoController() {
        //VARS
        _undoredoModel = new UndoRedoModel();

        currentEditObjectActive = null;
    }


    //# GETTERS
    public static UndoRedoController getInstance() {
        if (_undoredoController == null) {
            _undoredoController = new UndoRedoController();
        }

        return _undoredoController;
    }


    //# ACTIONS
    public void terminateUndoRedo() {
        //VARS
        _undoredoModel.terminateUndoRedo();
        // With the stacks already cleared, dropping the shared instance makes the next getInstance
        // start with a new model, the default stack size of 100 and no active edit object;
        // references to this old instance still reach the emptied model.
        _undoredoController = null;
    }

    public void addObjectToMemory(UndoRedoObject undoredoObject) {
        _undoredoModel.addObjectToMemory(undoredoObject);
    }


    //# GETTERS
    public boolean canDoRedoAction() {
        return _undoredoModel.canDoRedoAction();
    }

    public boolean canDoUndoAction() {
        return _undoredoModel.canDoUndoAction();
    }

    public UndoRedoObject getCurrentEditObjectActive() {
        return currentEditObjectActive;
    }

    /**
     * Returns null when there is nothing to redo, as undoAction does when there is nothing to
     * undo.
     */
    public UndoRedoObject redoAction() {
        return _undoredoModel.redoAction();
    }


    //# SETTERS
    public void setCurrentEditObjectActive(UndoRedoObject undoredoObject) {
        currentEditObjectActive = undoredoObject;
    }

    public void setDimensionStack(int iDimension) {
        _undoredoModel.setDimensionStack(iDimension);
    }

    public void stopCurrentEditObject() {
        currentEditObjectActive = null;
    }

    public UndoRedoObject undoAction() {
        return _undoredoModel.undoAction();
    }

}
