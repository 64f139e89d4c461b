/*
 * Provides static null-tolerant wrappers around SQLiteDBController for opening, closing and
 * checking a database connection. openConnection builds a fresh controller for a file and hands it
 * back only once it is open. The other two calls accept null and return false rather than failing.
 */
package it.quatalia.gsark.Modules.SQLiteDataBaseModule.Helpers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;

import java.io.File;

public abstract class SQLiteDBHelper
  {
    /**
     * Returns false without calling the controller when it is null or already closed; otherwise
     * returns the controller's own close result.
     */
    public static boolean closeConnection(SQLiteDBController controller)
      {
        if(controller == null || controller.isConnectionOpened() == false){ return false; }
        else{ return controller.closeConnection(); }
      }
    @Nullable
    public static SQLiteDBController openConnection(File databaseFile)
      {
        // A null file gives null without building a controller.
        if(databaseFile == null){ return null; }

        SQLiteDBController controller = new SQLiteDBController(databaseFile);

        // A controller that reports itself already open is returned as is; otherwise one open
        // attempt is made and null is returned if it fails.
        if(controller.isConnectionOpened()){ return controller; }
        else if(controller.openConnection()){ return controller; }

        return null;
      }
    /**
     * True only for a non-null controller whose connection reports as open.
     */
    public static boolean isConnectionWhole(SQLiteDBController controller)
      {
        if(controller == null){ return false; }
        if(controller.isConnectionOpened() == false){ return false; }
        return true;
      }
  }
