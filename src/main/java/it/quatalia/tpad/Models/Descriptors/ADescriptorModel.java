package it.quatalia.tpad.Models.Descriptors;

/**
 *
 * Classe base di supporto e riutilizzo che raccoglie l'implementazione delle classi che gestiscono
 * l'insieme delle proprietà descrittive di un marchio e modello di qualcosa, funzionalità minima
 * comune che le disparate descrizioni dovranno implementare, anche se parziale ma che i riflessi e
 * utilizzi seguano realizzazioni astratte di questo tipo
 *
 */
public abstract class ADescriptorModel {

    //<editor-fold desc="Properties Area">

    private final String _sClassName;

    //</editor-fold>

    //<editor-fold desc="Constructor Methods Area">

    public ADescriptorModel(){
        super();

        // getClass returns the runtime subclass, never ADescriptorModel itself, because the class
        // is abstract.
        _sClassName = this.getClass().getName();
    }

    //</editor-fold>

    //<editor-fold desc="To Strings Area">

    public abstract String getBrandAsString();

    public abstract String getModelAsString();

    //</editor-fold>
}
