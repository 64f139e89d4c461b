package it.quatalia.tpad.Modules.Branches._1_21_9_22.Logger;

import android.util.Log;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Controllers.DirectoryController;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Keeps one LogObj per registered object, matched with equals; every lookup is a linear scan of
 * logObjects.
 */
public class LoggerSingleton
{
    public HashSet<LogObj> logObjects;
    /**
     * Staging set, so unRegisterAllObjects never removes from logObjects while iterating it.
     */
    public HashSet<LogObj> objsToRemove;

    // singleton part
    public static LoggerSingleton instance = null;
    public final static Object lock = new Object();
    public static boolean loggerActive = false;

    // ---------------------------------------------------------------------------------------------

    public LoggerSingleton()
    {
        this.logObjects = new HashSet<>();
        this.objsToRemove = new HashSet<>();
    } // end constructor

    // ---------------------------------------------------------------------------------------------

    @Nullable
    public static LoggerSingleton getInstance()
    {
        // Switching the logger off drops the instance and all its registrations; reactivating
        // builds an empty one. Callers must expect null while inactive.
        if (LoggerSingleton.loggerActive == false)
        {
            LoggerSingleton.instance = null;
        }
        else if (LoggerSingleton.instance == null)
        {
            instance = new LoggerSingleton();
        } // end else if

        return LoggerSingleton.instance;
    } // end method getInstance

    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    public final boolean closeLogObj(LogObj oLogObj)
    {
        // Only queues the entry; unRegisterAllObjects drains objsToRemove, and
        // unRegisterObjFromLogger takes its one entry out again.
        objsToRemove.add(oLogObj);
        return oLogObj.closeSession();
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * Return the log lines internal to object count
     * @param oObj Object
     * @param strVal String
     * @param iCount Integer
     * @return Integer
     */
    public Integer addNewValue(Object oObj, String strVal, Integer iCount)
    {
        // Counts down a line budget: with iCount 3 the line is added and 2 returned; at 0 or below
        // nothing is logged and 0 returned. A null iCount throws on unboxing.
        if (iCount > 0)
        {
            this.addNewValue(oObj, strVal + "\n");
            return iCount - 1;
        } // end if

        return 0;
    } // end method addNewValue

    // ---------------------------------------------------------------------------------------------

    // API Method

    /**
     * Register an object to log in a session file,
     * if already registered return previous associated id,
     * if can't return null otherwise a session id
     * @param oObj Object, to log
     * @return String, The internal id to the object session log
     */
    public String registerToLogger(Object oObj)
    {
        if (oObj == null) return null;

        Iterator<LogObj> iterator = this.logObjects.iterator();
        LogObj oLogObjsIterating;

        while (iterator.hasNext())
        {
            oLogObjsIterating = iterator.next();

            // Matching uses equals, so two equal objects share one entry and one id.
            if (oLogObjsIterating.getObjToLog().equals(oObj))
            {
                return oLogObjsIterating.getID();
            } // end if

        } // end while

        LogObj oNewLogObj = new LogObj(oObj);
        this.logObjects.add(oNewLogObj);
        // A new entry opens its session at once, named after the current TimeStamp.
        this.openLogObj(oNewLogObj);

        return oNewLogObj.getID();
    } // end method registerToLogger

    // ---------------------------------------------------------------------------------------------

    public boolean unRegisterAllObjects()
    {
        Iterator<LogObj> iterator = this.logObjects.iterator();
        LogObj oLogObjsIterating;

        while (iterator.hasNext())
        {
            oLogObjsIterating = iterator.next();
            // This loop only closes and queues; removal waits for the second loop so logObjects is
            // not changed mid-iteration.
            this.closeLogObj(oLogObjsIterating);
        } // end while

        iterator = this.objsToRemove.iterator();

        while (iterator.hasNext())
        {
            oLogObjsIterating = iterator.next();
            this.logObjects.remove(oLogObjsIterating);
        } // end while

        this.objsToRemove.clear();

        return false;
    } // end method unRegisterAllObjects

    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    /**
     * Unregister a logged obj from session file
     * @param strObjID String, the id of the logged obj
     * @return boolean, true if exists and removed, false otherwise
     */
    public boolean unRegisterObjFromLogger(String strObjID)
    {
        if (StringUtils.isNullOrEmpty(strObjID))
        {
            return false;
        } // end if

        Iterator<LogObj> iterator = this.logObjects.iterator();

        if (iterator == null)
        {
            return false;
        } // end if

        LogObj oLogObjsIterating;

        while (iterator.hasNext())
        {
            oLogObjsIterating = iterator.next();

            // The set is changed during iteration, so the return right after removal must stay;
            // another next() would throw ConcurrentModificationException.
            if (oLogObjsIterating.getID().equals(strObjID))
            {
                this.closeLogObj(oLogObjsIterating);
                this.logObjects.remove(oLogObjsIterating);
                this.objsToRemove.remove(oLogObjsIterating);

                return true;
            } // end if

        } // end while

        return false;
    } // end method unRegisterObjFromLogger

    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    /**
     * Write on related session logged obj
     * on its related file
     * @param oObj Object
     * @param directory - directory name relative to logs/
     * @return boolean, true on success, false otherwise
     */
    public boolean writeOnFile(Object oObj, String directory)
    {
        final String log = "Exception";
        Iterator<LogObj> iterator = this.logObjects.iterator();
        LogObj oLogObjsIterating;

        while (iterator.hasNext())
        {
            oLogObjsIterating = iterator.next();

            if (oLogObjsIterating.getObjToLog().equals(oObj))
            {
                // With no open session there is no file name, so nothing is written and the buffer
                // is kept.
                if (oLogObjsIterating.getNameFileOfCurrentSession() == null)
                {
                    return false;
                } // end if

                try
                {
                    String path = DirectoryController.getExternal("logs/" + directory)
                            + "/"
                            + oLogObjsIterating.getNameFileOfCurrentSession()
                            + ".txt";

                    OutputStreamWriter out = new OutputStreamWriter(FileController.open(path));
                    try
                    {
                        out.write(oLogObjsIterating.getLogStringBuilder().toString());
                    }
                    finally
                    {
                        out.close();
                    }
                }
                catch (IOException e)
                {
                    Log.e(log, "File write failed: " + e.toString());
                    return false;
                } // catch

                // Reached only when the write succeeded, so the buffer is emptied and true
                // returned.
                oLogObjsIterating.clearLog();

                return true;
            } // end if

        } // end while

        return false;
    } // end method writeOnFile

    // ---------------------------------------------------------------------------------------------

    public boolean addNewValue(Object oObj, String strVal)
    {
        // Null is rejected; text for an unregistered object is dropped and false returned.
        if (oObj == null) return false;

        Iterator<LogObj> iterator = this.logObjects.iterator();
        LogObj iteratingLogObj;

        while (iterator.hasNext())
        {
            iteratingLogObj = iterator.next();

            if (iteratingLogObj.getObjToLog().equals(oObj))
            {
                iteratingLogObj.addNewValue(strVal);
                return true;
            } // end if

        } // end while

        return false;
    } // end method addNewValue

    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    public static boolean isLoggerActive()
    {
        return LoggerSingleton.loggerActive;
    }

    // ---------------------------------------------------------------------------------------------

    public static void setLoggerActive(Boolean bLoggerActive)
    {
        // Only the flag changes; getInstance applies it on its next call.
        LoggerSingleton.loggerActive = BooleanUtils.parseToNotNullable(bLoggerActive);
    }

    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    public final boolean openLogObj(LogObj oLogObj)
    {
        // The session name is the TimeStamp text; writeOnFile adds the .txt suffix and the logs
        // directory.
        return oLogObj.openSession(TimeStamp.getCurrent().toString());
    }

    // ---------------------------------------------------------------------------------------------
} // end class LoggerSingleton
