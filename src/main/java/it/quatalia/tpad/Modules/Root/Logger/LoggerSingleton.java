/*
 * Keeps one LogObj per registered object, matched with equals, and appends text to its buffer
 * until writeOnFile flushes the buffer to a text file named after the session. The static
 * loggerActive flag gates getInstance, so setLoggerActive(true) must be called before an instance
 * exists. Switching the flag off makes the next getInstance call drop the instance and every
 * registration it held. Registering opens a session named by the current timestamp, and
 * unregistering closes the session and removes the entry.
 */
package it.quatalia.tpad.Modules.Root.Logger;

import android.util.Log;

import androidx.annotation.NonNull;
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

public class LoggerSingleton
{
    public static LoggerSingleton instance;

    public static final Object lock = new Object();

    public HashSet<LogObj> registeredObjects, pendingRemoval;
    public static boolean loggerActive;

    public LoggerSingleton()
    {
        this.registeredObjects = new HashSet<LogObj>();
        this.pendingRemoval = new HashSet<LogObj>();
    }

    /**
     * The entry is only queued in pendingRemoval here; callers that are still iterating
     * registeredObjects remove it later.
     */
    public final boolean closeLogSession(LogObj logObj) {

        this.pendingRemoval
                .add(logObj);

        return logObj
                .closeSession();
    }

    @Nullable
    public static LoggerSingleton getInstance()
    {
        // Active with no instance creates one; inactive discards any existing instance and returns
        // null; otherwise the existing instance is returned.
        if (isLoggerActive() && instance == null)
            instance = new LoggerSingleton();

        else if (!isLoggerActive())
            instance = null;

        return instance;
    }

    /**
     * Counts down a row budget. With rows2Log 3 this appends contents plus a newline and returns
     * 2; with 0 or less it appends nothing and returns 0. A null contents is appended as "null\n"
     * by string concatenation.
     */
    public Integer addNewValue(@NonNull Object objs2Log, @Nullable String contents, @NonNull Integer rows2Log)
    {
        if (rows2Log > 0)
        {
            addNewValue(objs2Log, contents + "\n");
            return rows2Log - 1;
        }

        return 0;
    }

    public final boolean openLogSession(LogObj logObj) {
        return logObj.openSession(TimeStamp.getCurrent().toString());
    }

    /**
     * Registration is idempotent: an object that equals an already registered one gets the
     * existing ID back and no second session is opened.
     */
    public String registerToLogger(Object objToLog) {

        if (objToLog == null) return null;

        for (LogObj logObj : this.registeredObjects)
        {
            if (logObj.getObjToLog().equals(objToLog))
                return logObj.getID(); // Already registered: reuse the existing ID.
        }

        LogObj logObj = new LogObj(objToLog);
        this.registeredObjects.add(logObj);

        this.openLogSession(logObj);

        return logObj.getID();
    }

    public boolean unRegisterAllObjects() {

        // Removing from registeredObjects inside this for-each would throw
        // ConcurrentModificationException, so closeLogSession queues each entry and the removal
        // happens in the second loop.
        for (LogObj logObj : this.registeredObjects)
        {
            closeLogSession(logObj);
        }

        for (LogObj logObj : this.pendingRemoval)
            this.registeredObjects
                    .remove(logObj);

        // The queue is emptied so entries closed here are not removed again later.
        this.pendingRemoval.clear();

        return false;
    }

    public boolean unRegisterObjFromLogger(String logId) {

        if(StringUtils.isNullOrEmpty(logId))
            return false;

        Iterator<LogObj> iterator = this.registeredObjects
                .iterator();

        if(iterator != null) {

            while(iterator.hasNext()) {

                LogObj selectedObj = iterator.next();

                // The set is changed only right before returning, so the iterator is never
                // advanced after the modification. The entry is also dropped from pendingRemoval
                // because closeLogSession has just added it there.
                if(selectedObj.getID().equals(logId)) {

                    closeLogSession(selectedObj);

                    this.registeredObjects
                            .remove(selectedObj);
                    this.pendingRemoval
                            .remove(selectedObj);

                    return true;
                }
            }
        }

        return false;
    }

    public boolean writeOnFile(@NonNull Object objLogged, String chosenDirectory)
    {
        for(LogObj logObj : this.registeredObjects)
        {
            if(logObj.getObjToLog().equals(objLogged))
            {
                // Without an open session there is no file name, so nothing is written.
                if (logObj.getNameFileOfCurrentSession() == null)
                    return false;

                // On IOException the error is logged and false returned; the buffer is kept.
                try
                {
                    String directoryPath = DirectoryController.getExternal("logs/" + chosenDirectory).getPath();
                    // The file is named after the session's timestamp with a .txt suffix, inside
                    // logs/chosenDirectory.
                    String filePath = directoryPath + "/" + logObj.getNameFileOfCurrentSession() + ".txt";

                    OutputStreamWriter fileWriter = new OutputStreamWriter(FileController.open(filePath));
                    try
                    {
                        fileWriter.write(logObj.getLogStringBuilder().toString());
                    }
                    finally
                    {
                        fileWriter.close();
                    }
                }
                catch (IOException e)
                {
                    Log.e("Exception", "File write failed: " + e.toString());
                    return false;
                }
                // The buffer is emptied only after a successful write, so a later call writes only
                // newer text.
                logObj.clearLog();

                return true;
            }
        }

        return false;
    }

    /**
     * Returns false when the object is null or not registered; text for unregistered objects is
     * discarded.
     */
    public boolean addNewValue(Object objToLog, String logValue)
    {
        if (objToLog == null) return false;

        for (LogObj logObj : this.registeredObjects)
        {
            if (logObj.getObjToLog().equals(objToLog))
            {
                logObj.addNewValue(logValue);
                return true;
            }
        }

        return false;
    }

    public static boolean isLoggerActive()
    {
        return loggerActive;
    }

    public static void setLoggerActive(Boolean isEnabled)
    {
        loggerActive = BooleanUtils.parseToNotNullable(isEnabled);
    }
}
