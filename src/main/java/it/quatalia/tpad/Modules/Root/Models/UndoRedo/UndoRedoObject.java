/*
 * One undo/redo entry: a list of models, a second list of current models, and an action type. The
 * type starts as NONE and callers set it through the public field.
 */
package it.quatalia.tpad.Modules.Root.Models.UndoRedo;

import it.quatalia.tpad.Interfaces.Models.IModel;

import java.util.ArrayList;

public class UndoRedoObject
{
    public enum UNDOREDO_TYPE_ACTION
    {
        NONE,
        DESTROY_ACTION,
        CREATION_ACTION,
        EDIT_ACTION
    }

    //region Fields

    private ArrayList<IModel> objects;
    private ArrayList<IModel> currentObjects;

    public UNDOREDO_TYPE_ACTION undoredoTypeAction;

    //endregion

    //region Constructors block

    public UndoRedoObject(ArrayList<IModel> objects)
    {
        this.objects = new ArrayList<>();
        // Copies the passed list, so later changes to the caller's list do not reach this entry. A
        // null list throws.
        this.objects = new ArrayList<>(objects);
        this.currentObjects = new ArrayList<>();
        undoredoTypeAction = UNDOREDO_TYPE_ACTION.NONE;
    }

    public UndoRedoObject(IModel object)
    {
        objects = new ArrayList<>();
        objects.add(object);
        currentObjects = new ArrayList<>();
        undoredoTypeAction = UNDOREDO_TYPE_ACTION.NONE;
    }

    //endregion

    //region Methods

    public void setCurrentObject(IModel object)
    {
        currentObjects.clear();
        currentObjects.add(object);
    }

    public void setObject(IModel object)
    {
        objects.clear();
        objects.add(object);
    }

    public void setObjects(ArrayList<IModel> objects)
    {
        // The new list is kept without a copy.
        this.objects = objects;
    }

    //endregion

    //region Getters

    public IModel getCurrentObject()
    {
        // Throws IndexOutOfBoundsException while currentObjects is empty, which is the case right
        // after construction until setCurrentObject or setCurrentModels fills it.
        return currentObjects.get(0);
    }

    public ArrayList<IModel> getCurrentObjects()
    {
        return currentObjects;
    }

    public IModel getObject()
    {
        return objects.get(0);
    }

    public ArrayList<IModel> getObjects()
    {
        // Returns the internal list itself, so edits made by the caller change this entry.
        return objects;
    }

    //endregion

    //region Setters

    public void setCurrentModels(ArrayList<IModel> currentObjects)
    {
        // Keeps the passed list without copying it, as setObjects does.
        this.currentObjects = currentObjects;
    }

    //endregion
}
