package it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Databases.Models;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.tpad.Interfaces.Models.IModel;

/**
 * Self-typed model. ObjectType is the implementing class, so setID can return it for chaining
 * without a cast.
 */
public interface IDBModel<ObjectType extends IDBModel> extends IModel {

//    ------------------------- PRIMARY KEY INTERFACE -------------------------
    /**
     * Ogni modello di database presente in tutto il progetto si serve di un ID a int che lo identifica
     * univocamente in una tabella. Questo è prerequisito per qualsiasi dataobject presente nella cartella
     * Models.Databases che deve possedere anche una ModelTable. Questo metodo non esegue nulla (a parte
     * il settaggio dell'ID, se è consono farlo) e ritorna in ogni caso l'oggetto stesso su cui è stato eseguito.
     *
     * @param iID L'ID da assegnare al modello.
     * @return La modifica portata al modello con l'aggiunta dell'ID.
     */
    ObjectType setID (Integer iID);


    /**
     * Ritorna il valore intero identificante il modello (ID del database).
     * @return L'ID del modello.
     */
    int getID();


    /**
     * Ogni modello di database possiede un ID intero univoco che lo identifica. Questo metodo
     * presta particolare e semplice attenzione nella verifica di equivalenza, liberandosi della
     * pesante ridondanza a cui dovrebbe sottost per validare gli altri attributi (più dell'ID,
     * sempre esistenti, e talvolta vuoti o nulli se il modello è freschemente caricato o volutamente
     * caricato in maniera incompleta).
     *
     * Ritorna:
     *      xx false  --> oggetto diverso (valore e tipo).
     *      xx true   --> oggetto uguale (valore e tipo).
     *
     * @param oOther L'altro oggetto con cui confrontarlo.
     * @return True se sono uguali.
     */
    boolean equalsByID (Object oOther);


    /**
     * Ogni modello, una volta caricato, cerca di estrarre tutti i suoi dati dallo SmartCursor dato come
     * parametro. Ritorna un booleano segnalando OK o meno alla richiesta di caricamento.
     *
     * @param oRow La riga di cursore contenente i dati corretti.
     * @return True se il caricamento è stato un successo.
     */
    boolean loadFrom (SmartCursor oRow);
}
