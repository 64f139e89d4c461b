/*
 * Process-wide access point for undo and redo. getInstance lazily builds a single controller that
 * forwards stack operations to its UndoRedoModel and also remembers the object currently being
 * edited. terminateUndoRedo empties the stacks and drops the instance, so the next getInstance
 * call starts with fresh state.
 */
package it.quatalia.tpad.Modules.Root.Models.UndoRedo;

public class UndoRedoController
{
    //region Fields

    private static UndoRedoController _undoredoController;

    private UndoRedoModel _undoredoModel;
    private UndoRedoObject currentEditObjectActive;

    //endregion

    //region Constructors

    private UndoRedoController ()
    {
        _undoredoModel = new UndoRedoModel ();
        currentEditObjectActive = null;
    }

    public static UndoRedoController getInstance ()
    {
        UndoRedoController oUndoRedoController = _undoredoController;

        if (oUndoRedoController == null)
        {
            oUndoRedoController = new UndoRedoController ();
            _undoredoController = oUndoRedoController;
        }

        return oUndoRedoController;
    }

    //endregion

    //region Methods

    public void terminateUndoRedo ()
    {
        _undoredoModel.terminateUndoRedo ();

        // Callers still holding this instance keep a model with emptied stacks, and getInstance
        // never returns this instance again.
        _undoredoController = null;
    }

    public void addObjectToMemory (UndoRedoObject undoredoObject)
    {
        _undoredoModel.addObjectToMemory (undoredoObject);
    }

    public boolean canDoRedoAction ()
    {
        return _undoredoModel.canDoRedoAction ();
    }

    public boolean canDoUndoAction ()
    {
        return _undoredoModel.canDoUndoAction ();
    }

    public UndoRedoObject getCurrentEditObjectActive ()
    {
        return currentEditObjectActive;
    }

    /**
     * Returns null when nothing can be redone, so callers check canDoRedoAction first or handle
     * null.
     */
    public UndoRedoObject redoAction ()
    {
        return _undoredoModel.redoAction ();
    }

    public void setCurrentEditObjectActive (UndoRedoObject currentEditObjectActive)
    {
        // The active edit object is kept apart from the stacks: neither undo nor redo reads or
        // changes it.
        this.currentEditObjectActive = currentEditObjectActive;
    }

    public void setDimensionStack (int dimensionStack)
    {
        _undoredoModel.setDimensionStack (dimensionStack);
    }

    public void stopCurrentEditObject ()
    {
        currentEditObjectActive = null;
    }

    public UndoRedoObject undoAction ()
    {
        return _undoredoModel.undoAction ();
    }

    //endregion
}
