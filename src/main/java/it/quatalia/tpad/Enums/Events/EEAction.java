/*
 * Kinds of event action: add or edit, remove, dispatch, or Unknown.
 */
package it.quatalia.tpad.Enums.Events;

public enum EEAction {
    Unknown,
    AddEdit,
    Remove,
    Dispatch;


    /**
     * Lists the unqualified constants; a new array each call.
     */
    public static EEAction[] getAll() {
        return new EEAction[]{
                Unknown,
                AddEdit,
                Remove,
                Dispatch,
        };
    }
}
