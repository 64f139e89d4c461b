package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Modules.MementoModule.Models;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;

/**
 * Il <b>Memento</b>è un model che serve ad effettuare la gestione degli oggetti nel caso in cui si voglia
 * dare la possibilità di effettuare operazioni di annulla e ripeti.
 */
public class MementoModel extends AModel {

    /**
     * Both references must be non-null, or MementoController.snapshot rejects the memento through
     * isWhole.
     */
    public AModel original;
    public AModel modified;


    /***
     * @param original Rappresenta la versione originale dell'oggetto a partire dal quale sia stato modificato.
     * @param modified Rappresenta la versione modificata dell'oggetto.
     */
    public MementoModel(AModel original, AModel modified)
    {
        // There is no null check here; incomplete pairs are caught later by isWhole.
        this.original = original;
        this.modified = modified;
    }


    /***
     * Consente di recuperare la versione modificata dell'oggetto.
     * @return In output si riceve la versione modificata dell'oggetto.
     */
    public AModel getModified()
    {
        return this.modified;
    }


    /***
     * Consente di recuperare la versione originale dell'oggetto.
     * @return In output si riceve la versione originale non modificata dell'oggetto.
     */
    public AModel getOriginal()
    {
        return this.original;
    }



    /**
     * Controlla che il model riporti un original e una modified.
     * @return In output riporta true se tutti i dati sono presenti, altrimenti false.
     */
    public boolean isWhole()
    {
        if (this.original == null || this.modified == null)
        {
            return false;
        }

        return true;
    }



    /**
     * Crea una copia del memento con gli stessi original e modified.
     *
     * @return Riporta la copia del memento.
     */
    public MementoModel toMementoModel()
    {
        // A new wrapper around the same original and modified references; the models themselves
        // are shared, not cloned.
        return new MementoModel(this.original, this.modified);
    }
}
