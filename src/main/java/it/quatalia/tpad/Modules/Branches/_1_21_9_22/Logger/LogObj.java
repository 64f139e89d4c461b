/*
 * Holds one logged object, an id built from it, a text buffer and the current session file name.
 * LoggerSingleton opens a session with a timestamp string, appends text, writes the buffer to a
 * file named after the session and then clears it.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Logger;

public class LogObj
{
    public String sessionFileName;
    public StringBuilder logStringBuilder;
    public Object objToLog;
    public String id;

    // ---------------------------------------------------------------------------------------------

    public LogObj(Object objToLog)
    {
        // Stays null until openSession, and LoggerSingleton's writeOnFile refuses to write while
        // it is null.
        this.sessionFileName = null;
        // objToLog must be non-null. Example: an object of class Note with hash code 42 gets the
        // id Note42; equal hash codes give equal ids.
        this.id = objToLog.getClass().getSimpleName() + objToLog.hashCode();
        this.objToLog = objToLog;
        this.logStringBuilder = new StringBuilder();
    } // end constructor

    // ---------------------------------------------------------------------------------------------

    public void addNewValue(String strVal)
    {
        this.logStringBuilder.append(strVal);
    }

    // ---------------------------------------------------------------------------------------------

    public void clearLog()
    {
        // Empties the buffer but keeps the same StringBuilder instance that getLogStringBuilder
        // returns.
        this.logStringBuilder.setLength(0);
    }

    // ---------------------------------------------------------------------------------------------

    public boolean closeSession()
    {
        // Leaves the buffer untouched and always reports true.
        this.sessionFileName = null;
        return true;
    }

    // ---------------------------------------------------------------------------------------------

    public String getID()
    {
        return this.id;
    }

    // ---------------------------------------------------------------------------------------------

    public StringBuilder getLogStringBuilder()
    {
        return this.logStringBuilder;
    }

    // ---------------------------------------------------------------------------------------------

    public String getNameFileOfCurrentSession()
    {
        return this.sessionFileName;
    }

    // ---------------------------------------------------------------------------------------------

    public Object getObjToLog()
    {
        return this.objToLog;
    }

    // ---------------------------------------------------------------------------------------------

    public boolean openSession(String strSessionFileName)
    {
        this.sessionFileName = strSessionFileName;
        return true;
    }

    // ---------------------------------------------------------------------------------------------
} // end class LogObj
