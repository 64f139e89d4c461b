/*
 * Base for helpers that do database work through one shared SQLiteDBController.
 * SQLiteDBController.getWrappizedController builds each subclass by reflection through a
 * constructor taking a SQLiteDBController, so every subclass needs one, and keeps one instance per
 * class.
 */
package it.quatalia.gsark.Modules.SQLiteDataBaseModule;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.SQLiteDataBaseModule.Interfaces.ISQLiteDBAction;

public abstract class AWrappizedSQLiteDBController
{
    //<editor-fold desc="Variables">
    public SQLiteDBController controller;
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public AWrappizedSQLiteDBController(SQLiteDBController controller)
    {
        this.controller = controller;
    }
    //</editor-fold>

    //<editor-fold desc="Methods">
    public boolean canExecuteAction()
    {
        // Checks only that a controller was given, not that its connection is open.
        return controller != null;
    }

    public boolean canExecuteAction(ISQLiteDBAction action)
    {
        return canExecuteAction() && action != null;
    }
    //</editor-fold>

    //<editor-fold desc="Getters/Setters">
    @Nullable
    public SQLiteDBController getWrappizedController()
    {
        return controller;
    }
    //</editor-fold>
}
