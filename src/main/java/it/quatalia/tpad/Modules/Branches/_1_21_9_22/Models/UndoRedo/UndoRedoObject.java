/*
 * Entry kept on the undo/redo stacks: the affected models, a second list of current models and the
 * kind of action, which stays NONE until set.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.UndoRedo;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;

import java.util.ArrayList;

public class UndoRedoObject {

    //# MEMBERS
    private ArrayList<IModel> objects;
    private ArrayList<IModel> currentObjects;
    public UNDOREDO_TYPE_ACTION undoredoTypeAction;


    //# DATA TYPES
    public enum UNDOREDO_TYPE_ACTION {
        NONE,
        DESTROY_ACTION,
        CREATION_ACTION,
        EDIT_ACTION
    }


    //# CONSTRUCTOR
    public UndoRedoObject(IModel obj) {
        //VARS
        this.objects = new ArrayList<>();

        objects.add(obj);

        currentObjects = new ArrayList<>();
        this.undoredoTypeAction = UNDOREDO_TYPE_ACTION.NONE;
    }


    //# SETTERS
    public void setCurrentObject(IModel obj) {
        currentObjects.clear();
        currentObjects.add(obj);
    }

    public void setObject(IModel obj) {
        objects.clear();
        objects.add(obj);
    }

    /**
     * Keeps the caller's list itself, unlike the list constructor, which copies it, so later
     * changes to that list show up here.
     */
    public void setObjects(ArrayList<IModel> objs) {
        objects = objs;
    }

    public UndoRedoObject(ArrayList<IModel> objs) {
        //VARS
        objects = new ArrayList<>();
        objects = new ArrayList<>(objs);

        currentObjects = new ArrayList<>();

        undoredoTypeAction = UNDOREDO_TYPE_ACTION.NONE;
    }


    //# GETTERS
    public IModel getCurrentObject() {
        // Throws IndexOutOfBoundsException until a current model is set, because both constructors
        // start this list empty.
        return currentObjects.get(0);
    }

    public ArrayList<IModel> getCurrentObjects() {
        return currentObjects;
    }

    public IModel getObject() {
        // Returns only the first model, and throws IndexOutOfBoundsException if the list is empty.
        return objects.get(0);
    }

    public ArrayList<IModel> getObjects() {
        return objects;
    }


    //# SETTERS
    public void setCurrentModels(ArrayList<IModel> objs) {
        // Stores the given list by reference, like setObjects.
        currentObjects = objs;
    }

}
