package it.quatalia.tpad.Models;

import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Interfaces.Models.IModel;

/**
 *
 * Classe base di supporto e riutilizzo che raccoglie l'implementazione della classe che gestisce
 * l'identificativo Transient standard dei modelli.
 * L'estensione delle classi e il considerare se stessi come un unico valore (Value) univoco al
 * contesto nel quale si sta operando rappresenta un concetto applicato da questo tpad library
 *
 * @apiNote Un possibile metodo di autocomparazione potrebbe essere rappresentato da tutte le property
 * non nullable
 *
 */
public abstract class AModel implements IModel, Comparable<AModel> {

    //<editor-fold desc="Properties Area (Auto)">

    /**
     * Transient ID of model
     */
    private int _iTransientID;

    //</editor-fold>

    //<editor-fold desc="Validations and Comparers Area">

    @Override
    public boolean equals(Object oInput){
        if (oInput == this)
            return true;
        // instanceof also rejects null.
        if (!(oInput instanceof AModel))
            return false;
        AModel oModel = (AModel) oInput;
        // A positive transient ID must match along with the runtime class name. With a
        // non-positive ID, super.equals decides.
        return ((_iTransientID > 0 && oModel._iTransientID == _iTransientID && oModel.getClass().getName().equals(this.getClass().getName())) || super.equals(oInput));
    }

    @Override
    public int hashCode() {
        // Consistent with equals: positive transient IDs hash by ID, others by identity.
        if (_iTransientID > 0)
            return _iTransientID;
        return System.identityHashCode(this);
    }

    @Override
    public int compareTo(AModel oOther) {
        // A null other sorts this first. Otherwise the order follows transient IDs alone, so equal
        // IDs compare as 0 even across classes.
        if (oOther == null || _iTransientID < oOther._iTransientID)
            return -1;
        if (_iTransientID > oOther._iTransientID)
            return 1;
        return 0;
    }

    //</editor-fold>

    //<editor-fold desc="Constructor Methods Area">

    public AModel(){
        // The ID is assigned only here, at construction.
        _iTransientID = gsArk.newTransientID();
    }

    //</editor-fold>

    //<editor-fold desc="Getters Area">

    @Override
    public int getTransientID() {
        return _iTransientID;
    }

    //</editor-fold>
}
