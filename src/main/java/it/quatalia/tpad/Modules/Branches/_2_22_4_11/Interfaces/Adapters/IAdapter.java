package it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Adapters;

/**
 * Generic list contract for adapters. Items are matched by equals, so ItemType needs a meaningful
 * equals for add, edit, find and remove to work.
 */
public interface IAdapter<ItemType> {


//    ------------------------- ITEMS MANIPULATION -------------------------
    /**
     * Aggiunge un elemento alla lista, se questa non lo contiene già (confrontato tramite equals).
     * Se contiene un elemento equals a quell'item, viene sostituito con quello dato.
     *
     * Il metodo restituisce un booleano che segnala l'esito dell'operazione:
     *     xx true   --> operazione riuscita;
     *     xx false  --> operazione non riuscita.
     *
     * @param oItem L'elemento da aggiungere.
     * @return Il boolean che segnala l'esito dell'operazione.
     */
    boolean addEditItem(ItemType oItem);


    /**
     * Aggiunge un array di items alla collezione, o più esattamente esegue una sincronizzazione degli
     * item della lista alla collezione (rimuovendo quelli non presenti nella nuova lista, aggiungendo
     * quelli mancanti).
     *
     * Viene restituito un booleano che segnala l'esito dell'operazione:
     *      xx true   --> operazione riuscita;
     *      xx false  --> operazione non riuscita.
     *
     * @param aItems L'array di items da aggiungere.
     * @return Il booleano che segnala l'esito dell'operazione.
     */
    boolean addEditItems(ItemType[] aItems);


//    ------------------------- ITEMS RETRIEVING -------------------------
    /**
     * Elabora una ricerca all'interno della collezione, restituendo un intero -
     *     xx Esistente e positivo (>= 0)  --> l'indice in cui è collocato l'item in questione;
     *     xx -1                           --> (o altri valori negativi) L'item non è stato trovato.
     *
     * @param oItem L'item da cercare.
     * @return Un intero che segna l'indice dell'item nella collezione, o -1 se l'item non esiste.
     */
    int findItemIndex(ItemType oItem);


    /**
     * Si occupa di elaborare un'estrazione di un Item presente in lista, tramite l'utilizzo del suo indice.
     * Questo metodo, se non trova l'elemento, restitutuisce null:
     *      xx == null  --> impossibile trovare l'elemento dato;
     *      xx != null  --> tutto ok, ritorna l'elemento.
     *
     * @param iIndex L'indice dell'elemento che si vuole ricevere.
     * @return L'item estratto o null.
     */
    ItemType getItem(Integer iIndex);


    /**
     * Si occupa di fornire tutti gli elementi presenti in questa lista sotto forma di array.
     * Questo metodo ritornerà null se c'è un errore nella serializzazione.
     *      xx == null  --> errore durante la serializzazione dell'array di elementi.
     *      xx != null  --> tutto OK, ritorna l'array serializzato.
     *
     * @return L'array di elementi in lista, o null.
     */
    ItemType[] getItems();


    /**
     * Fornisce un valore che segnala quanti elementi sono presenti all'interno della lista.
     *
     * @return Il valore che indica quanti elementi sono presenti all'interno della lista.
     */
    int getItemsSize();


//    ------------------------- ITEMS MEMORY METHODS -------------------------
    /**
     * Si occupa di rimuovere un elemento dalla lista interna e ritornare un esito dell'operazione:
     *      xx true   --> operazione eseguita con successo;
     *      xx false  --> l'operazione non è andata a buon fine.
     *
     * @param iIndex L'indice dell'elemento che si desidera rimuovere.
     * @return L'esito dell'operazione.
     */
    boolean removeItem(Integer iIndex);


    /**
     * Si occupa di rimuovere un elemento dalla lista interna e ritornare un esito dell'operazione:
     *      xx true   --> operazione eseguita con successo;
     *      xx false  --> l'operazione non è andata a buon fine.
     *
     * @param oItem L'elemento che si vuole rimuovere dalla lista.
     * @return L'esito dell'operazione.
     */
    boolean removeItem(ItemType oItem);


    /**
     * Elimina tutti gli elementi dalla lista.
     */
    void removeItems();


//    ------------------------- ADVANCED METHODS -------------------------
    /**
     * Verifica che l'oggetto sia completamente compilato, ovvero che tutti i suoi attributi siano
     * stati inizializzati. Tornerà questo booleano all'utilizzatore (in caso fosse necessario sapere
     * la condizione subito dopo il caricamento, per determinare se nuovi fetch debbano essere eseguiti)
     *
     * @param oItem L'item da verificare.
     * @return True se l'item è completo, false altrimenti.
     */
    boolean isItemWhole(ItemType oItem);


    /**
     * Sorts the stored items. The comparison is up to each implementation, and indices returned by
     * findItemIndex before a call may no longer hold after it.
     */
    void sortItems();
}
