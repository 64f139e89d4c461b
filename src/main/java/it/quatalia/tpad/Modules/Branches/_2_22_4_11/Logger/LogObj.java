/*
 * Holds one object's log: an ID built from its class name and hash code, a text buffer, and the
 * file name of the current session. addNewValue appends to the buffer and clearLog empties it.
 * openSession sets the file name and closeSession nulls it, and both always return true.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Logger;

public class LogObj {

    public Object objToLog;
    /**
     * A null sessionFileName means no session is open.
     */
    public String logId, sessionFileName = null;

    public StringBuilder logBuilder;

    public LogObj (Object oObjToLog){
        // For example, a Foo whose hash code is 42 gets the ID Foo42. A null argument throws a
        // NullPointerException here.
        this.logId = oObjToLog.getClass().getSimpleName() + oObjToLog.hashCode();
        this.objToLog = oObjToLog;
        this.logBuilder = new StringBuilder();
    }

    public void addNewValue (String sString){
        this.logBuilder.append(sString);
    }

    public void clearLog (){
        this.logBuilder.setLength(0);
    }

    public boolean closeSession (){
        this.sessionFileName = null;
        return true;
    }

    public String getID (){
        return this.logId;
    }

    public StringBuilder getLogStringBuilder (){
        return this.logBuilder;
    }

    public String getNameFileOfCurrentSession (){
        return this.sessionFileName;
    }

    public Object getObjToLog (){
        return objToLog;
    }

    public boolean openSession (String sFileName){
        this.sessionFileName = sFileName;
        return true;
    }

}
