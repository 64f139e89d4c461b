package it.quatalia.tpad.Handlers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.tpad.Interfaces.Controllers.DataBases.IDBController;

import java.io.File;
import java.util.HashMap;

/**
 * Opens and closes SQLite connections and caches the extended controllers built on them
 * */
public abstract class SQLiteDBHandler {

    /**
     * Cache keyed first by the parent controller instance (class name and identity hash), then by
     * the extended controller's class name. Each controller instance has its own cached extended
     * controllers.
     */
    public static final HashMap<String, HashMap<String, IDBController>> extendedControllers = new HashMap<>();

    /**
     * Check that the SQLite Controller is non-null and its connection is opened
     * @param controller the SQLite Controller
     * @return true if the connection is opened
     * */
    private static String cacheKey(final SQLiteDBController controller){
        return controller.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(controller));
    }
    public static boolean isConnectionWhole(final SQLiteDBController controller){
        return controller != null && controller.isConnectionOpened();
    }
    @Nullable
    public static SQLiteDBController openConnection(final File _pathname) {
        if ( _pathname == null ) return null;
        SQLiteDBController controller = new SQLiteDBController(_pathname);
        // Returns the controller only when it is already open or opening succeeds; otherwise null.
        return controller.isConnectionOpened() || controller.openConnection() ? controller : null;
    }
    /**
     * Safe DB Connection's Close.
     * On success, drops the cached extended controllers of that controller
     * */
    public static boolean closeConnection(final SQLiteDBController controller){
        // Returns false for null, for an already closed connection, or when closing fails. The
        // cache is dropped only after a successful close.
        if ( controller != null && controller.isConnectionOpened() == true ) {
            if ( controller.closeConnection() == true ) {
                extendedControllers.remove(cacheKey(controller));
                return true;
            }
        }
        return false;
    }
    /**
     * Get the Extended Controller
     * */
    @Nullable
    public static <DBControllerType extends IDBController> DBControllerType getExtendedController(
            @Nullable final SQLiteDBController controller,
            @Nullable final Class<DBControllerType> extendedControllerClass
    ){
        if ( controller != null && extendedControllerClass != null ) {
            final String parentControllerClassName = cacheKey(controller);
            final String extendedControllerClassName = extendedControllerClass.getName();

            // Parent Controller List Init
            if ( extendedControllers.containsKey(parentControllerClassName) == false ) {
                extendedControllers.put(parentControllerClassName, new HashMap<>());
            }

            HashMap<String, IDBController> pExtendedControllers = extendedControllers.get(parentControllerClassName);
            if ( pExtendedControllers.containsKey(extendedControllerClassName) == true ) {
                return (DBControllerType) pExtendedControllers.get(extendedControllerClassName);
            }

            IDBController extended_controller = null;
            try {
                // The extended class needs a constructor taking one SQLiteDBController. Any
                // exception from lookup or construction is swallowed and leaves null.
                extended_controller = (IDBController) extendedControllerClass
                        .getDeclaredConstructor(SQLiteDBController.class)
                        .newInstance(controller)
                ;
            } catch (Exception e) { }

            // Failures are not cached, so a later call tries construction again.
            if ( extended_controller != null ) {
                pExtendedControllers.put(extendedControllerClassName, extended_controller);
            }
            // Unchecked cast. The instance was built from extendedControllerClass, so it matches
            // the requested type.
            return (DBControllerType) extended_controller;
        }
        return null;
    }
}
