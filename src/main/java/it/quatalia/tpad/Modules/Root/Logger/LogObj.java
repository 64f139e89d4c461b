/*
 * Per-object log buffer used by LoggerSingleton. It holds the logged object, an ID derived from
 * that object, a StringBuilder that collects text, and the current session file name. A session is
 * open while sessionFileName is non-null, and LoggerSingleton.writeOnFile refuses to write when it
 * is null.
 */
package it.quatalia.tpad.Modules.Root.Logger;

public class LogObj
{
    public Object objToLog;
    public String logId, sessionFileName = null;
    public StringBuilder logStringBuilder;

    public LogObj(Object objToLog) {
        // The ID is the simple class name followed by the hash code, so a Foo whose hashCode is
        // 12345 gets "Foo12345".
        this.logId = objToLog.getClass().getSimpleName() + objToLog.hashCode();
        this.objToLog = objToLog;
        this.logStringBuilder = new StringBuilder();
    }

    /** PUBLIC STUFF **/
    public void addNewValue(String newValue)
    {
        this.logStringBuilder
                .append(newValue);
    }

    public void clearLog()
    {
        this.logStringBuilder
                .setLength(0);
    }

    /**
     * Clearing the name marks the session as closed and leaves the buffered text in place; the
     * method always returns true.
     */
    public boolean closeSession() {

        this.sessionFileName = null;

        return true;
    }

    public String getID() {
        return this.logId;
    }

    public StringBuilder getLogStringBuilder()
    {
        return this.logStringBuilder;
    }

    public String getNameFileOfCurrentSession()
    {
        return this.sessionFileName;
    }

    /** GETS **/
    public Object getObjToLog() {
        return objToLog;
    }

    public boolean openSession(String nameFileOfSession) {

        this.sessionFileName = nameFileOfSession;

        return true;
    }
}
