package it.quatalia.tpad.Modules.Branches._2_22_4_11.Logger;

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
 * In questa classe è contenuto il logger, che consente di tenere traccia delle operazioni eseguite
 * da alcuni oggetti, in cui viene creata una pagina di annotazioni degli effetti.
 *
 */
public class LoggerSingleton {


//    ------------------------- STATIC MEMBERS -------------------------
    public static LoggerSingleton instance;
    public static final Object lock = new Object();

    /**
     * Starts out false, so getInstance returns null until setLoggerActive(true) is called.
     */
    public static boolean loggerActive = false;



//    ------------------------- NONSTATIC MEMBERS -------------------------
    public HashSet<LogObj> logObjects = new HashSet<>();
    /**
     * Holds retired entries until the loop over logObjects ends. Removing from a HashSet inside a
     * for-each over it would throw ConcurrentModificationException.
     */
    public HashSet<LogObj> pendingRemoval = new HashSet<>();





//    ------------------------- PUBLIC METHODS -------------------------
    /**
     * Aggiunge il valore, seguito da un a capo, al log dell'oggetto richiesto, se il reference number
     * è positivo.
     *
     * Il metodo ritorna il reference number aggiornato -
     *     xx INTEGER: > 0  --> operazione effettuata (reference number decrementato di uno);
     *     xx INTEGER: == 0 --> reference number esaurito o ultima operazione effettuata.
     *
     *
     * @param oObject L'oggetto a cui è registrato il logger.
     * @param sValue Il valore da inserire nel logger.
     * @param iRef Il reference number corrente.
     * @return Il reference number decrementato, o 0.
     */
    public Integer addNewValue (Object oObject, String sValue, Integer iRef){
        // Example: iRef 3 appends the line and returns 2, and iRef 0 or negative appends nothing
        // and returns 0. A null iRef throws when it is unboxed.
        if (iRef > 0)
            this.addNewValue(oObject, sValue + "\n");
        else return 0;

        return iRef - 1;
    }


    /**
     * Registra l'oggetto al logger, aprendo una sessione, se non è già registrato.
     *
     * @param oObjectToRegister L'oggetto in questione che all'interno del logger avrà un riferimento .
     * @return L'ID di registrazione dell'oggetto, o null se l'oggetto è null.
     */
    public String registerToLogger(Object oObjectToRegister){
        if (oObjectToRegister == null) return null;

        // Lookup uses equals on the logged object, so two distinct but equal objects share one
        // LogObj and one ID.
        for (LogObj oObj : this.logObjects)
            if (oObj.getObjToLog().equals(oObjectToRegister)) return oObj.getID();

        LogObj oLogObj = new LogObj((oObjectToRegister));
        this.logObjects.add(oLogObj);

        // Each new registration opens a session named after the current timestamp.
        openTimestampedSession(oLogObj);

        return oLogObj.getID();
    }


    public boolean unRegisterAllObjects(){
        // First pass only queues and closes the entries. The second pass removes them, so
        // logObjects is never changed while it is being iterated.
        for (LogObj oObj : this.logObjects) this.retireObject(oObj);
        for (LogObj oObj : this.pendingRemoval) this.logObjects.remove(oObj);

        this.pendingRemoval.clear();

        return false;
    }


    /**
     * Rimuove l'oggetto dalla lista degli oggetti loggati. Ritorna true se l'operazione ha avuto successo,
     * false altrimenti.
     *
     * @param sObject - L'ID dell'oggetto da rimuovere dall'elenco dei logged object.
     * @return True operazione riuscita, false altrimenti.
     */
    public boolean unRegisterObjFromLogger(String sObject){
        if (StringUtils.isNullOrEmpty(sObject)) return false;
        Iterator<LogObj> oHashIterator = this.logObjects.iterator();

        if (oHashIterator == null) return false;
        LogObj oObj;

        while (oHashIterator.hasNext())
            if ((oObj = oHashIterator.next()).getID().equals(sObject)){
                this.retireObject(oObj);
                this.logObjects.remove(oObj);
                this.pendingRemoval.remove(oObj);
                return true;
            }

        return false;
    }


    public boolean writeOnFile (Object oSubject, String sSubDirectory){
        for (LogObj oObj : logObjects)
            if (oObj.getObjToLog().equals(oSubject)){
                if (oObj.getNameFileOfCurrentSession() != null){
                    try {
                        // The file is named after the session, which is the timestamp set at
                        // registration, with ".txt" appended.
                        String sPath = DirectoryController.getExternal("logs/" + sSubDirectory) + "/" + oObj.getNameFileOfCurrentSession() + ".txt";
                        OutputStreamWriter out = new OutputStreamWriter(FileController.open(sPath));
                        try {
                            out.write(oObj.getLogStringBuilder().toString());
                        } finally {
                            out.close();
                        }
                    } catch (IOException e) {
                        Log.e("Exception", "File write failed: " + e.toString());
                        return false;
                    }

                    // Reached only when the write succeeded, so the buffered text is dropped then.
                    oObj.clearLog();

                    // Returns true when the write succeeded. It returns false when the write
                    // failed, or the object is unregistered or its session is closed.
                    return true;
                } else return false;
            }

        return false;
    }


//    ------------------------- GETTERS -------------------------
    /**
     * Aggiunge il valore al log dell'oggetto registrato. Se l'oggetto è null o non è registrato
     * nel logger, il valore non viene inserito e il metodo restituisce false.
     *
     * @param oObjToLog L'oggetto registrato.
     * @param sValue Il valore da inserire.
     * @return True se il valore è stato inserito, false altrimenti.
     */
    public boolean addNewValue (Object oObjToLog,String sValue){
        if (oObjToLog == null) return false;

        // Only the first match receives the value. registerToLogger keeps at most one LogObj per
        // equal object.
        for (LogObj oObj : this.logObjects)
            if (oObj.getObjToLog().equals(oObjToLog)) {
                oObj.addNewValue(sValue);
                return true;
            }

        return false;
    }


    /**
     * Singleton static getter that returns the LoggerSingleton instance, or null if the logger is not active.
     * @return The logger object
     */
    @Nullable
    public static LoggerSingleton getInstance (){
        // Turning the logger off discards the instance. Turning it back on builds a fresh one with
        // no registered objects.
        if (loggerActive && instance == null) instance = new LoggerSingleton();
        else if (!loggerActive) instance = null;

        return instance;
    }


    public static boolean isLoggerActive() {
        return loggerActive;
    }


//    ------------------------- SETTERS -------------------------
    public static void setLoggerActive(Boolean bLoggerActive) {
        loggerActive = BooleanUtils.parseToNotNullable(bLoggerActive);
    }


//    ------------------------- SESSION METHODS -------------------------
    public final boolean retireObject (LogObj oObj){
        // Only queues the entry and closes its session. The caller must still remove it from
        // logObjects.
        this.pendingRemoval.add(oObj);
        return oObj.closeSession();
    }

    public final boolean openTimestampedSession (LogObj oObj){
        return oObj.openSession(TimeStamp.getCurrent().toString());
    }


}
