package it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles;

import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Interfaces.Geometrics.Angles.IAngle;

/**
 * Base angle type. Each conversion dispatches on the runtime subclass, and any other type yields a
 * new default instance of the requested model.
 */
public class AngleModel extends AModel implements IAngle, IModel {

    // region Fields

    private String _sClassName = this.getClass().getName();

    // endregion Fields

    // region Overrides

    @Override
    public boolean equals(Object o) {

        if(!(o instanceof AngleModel)) {
            return false;
        }

        AngleModel _oOtherModel = (AngleModel) o;
        // Two angles are equal when any one of the five representations matches. A rounding
        // difference in one conversion can still compare equal through another.
        return _oOtherModel == this || toDDAngle().equals(_oOtherModel.toDDAngle()) ||
                toDMAngle().equals(_oOtherModel.toDMAngle()) ||
                toDMSAngle().equals(_oOtherModel.toDMSAngle()) ||
                toRAngle().equals(_oOtherModel.toRAngle()) ||
                toGAngle().equals(_oOtherModel.toGAngle());
    }

    // endregion Overrides

    // region Public Methods From IAngle

    /**
     * Restituisce un nuovo tipo di <code>DDAngleModel</code>
     *
     * @return Un nuovo <code>DDAngleModel</code> contenente il valore.
     */
    @Override
    public DDAngleModel toDDAngle() {

        // In funzione del tipo effettivo, viene eseguito la funzione esplicita per la trasformazione
        if(this instanceof DDAngleModel) { return ((DDAngleModel) this).toDDAngle(); }
        // Every listed subclass must override this method. The cast still dispatches virtually, so
        // a subclass relying on this body would call back into it without end. The same holds for
        // the four conversions below.
        if(this instanceof DMAngleModel) { return ((DMAngleModel) this).toDDAngle(); }
        if(this instanceof DMSAngleModel) { return ((DMSAngleModel) this).toDDAngle(); }
        if(this instanceof GAngleModel) { return ((GAngleModel) this).toDDAngle(); }
        if(this instanceof RAngleModel) { return ((RAngleModel) this).toDDAngle(); }

        return new DDAngleModel();

    }

    /**
     * Restituisce un nuovo tipo di <code>DMAngleModel</code>
     *
     * @return Un nuovo <code>DMAngleModel</code> contenente il valore.
     */
    @Override
    public DMAngleModel toDMAngle() {

        if(this instanceof DDAngleModel) { return ((DDAngleModel) this).toDMAngle(); }
        if(this instanceof DMAngleModel) { return ((DMAngleModel) this).toDMAngle(); }
        if(this instanceof DMSAngleModel) { return ((DMSAngleModel) this).toDMAngle(); }
        if(this instanceof GAngleModel) { return ((GAngleModel) this).toDMAngle(); }
        if(this instanceof RAngleModel) { return ((RAngleModel) this).toDMAngle(); }

        return new DMAngleModel();
    }

    /**
     * Restituisce un nuovo tipo di <code>DMSAngleModel</code>
     *
     * @return Un nuovo <code>DMSAngleModel</code> contenente il valore.
     */
    @Override
    public DMSAngleModel toDMSAngle() {

        if(this instanceof DDAngleModel) { return ((DDAngleModel) this).toDMSAngle(); }
        if(this instanceof DMAngleModel) { return ((DMAngleModel) this).toDMSAngle(); }
        if(this instanceof DMSAngleModel) { return ((DMSAngleModel) this).toDMSAngle(); }
        if(this instanceof GAngleModel) { return ((GAngleModel) this).toDMSAngle(); }
        if(this instanceof RAngleModel) { return ((RAngleModel) this).toDMSAngle(); }

        return new DMSAngleModel();

    }

    /**
     * Restituisce un nuovo tipo di <code>GAngleModel</code>
     *
     * @return Un nuovo <code>GAngleModel</code> contenente il valore.
     */
    @Override
    public GAngleModel toGAngle() {

        if(this instanceof DDAngleModel) { return ((DDAngleModel) this).toGAngle(); }
        if(this instanceof DMAngleModel) { return ((DMAngleModel) this).toGAngle(); }
        if(this instanceof DMSAngleModel) { return ((DMSAngleModel) this).toGAngle(); }
        if(this instanceof GAngleModel) { return ((GAngleModel) this).toGAngle(); }
        if(this instanceof RAngleModel) { return ((RAngleModel) this).toGAngle(); }

        return new GAngleModel();

    }

    /**
     * Restituisce un nuovo tipo di <code>RAngleModel</code>
     *
     * @return Un nuovo <code>RAngleModel</code> contenente il valore.
     */
    @Override
    public RAngleModel toRAngle() {

        if(this instanceof DDAngleModel) { return ((DDAngleModel) this).toRAngle(); }
        if(this instanceof DMAngleModel) { return ((DMAngleModel) this).toRAngle(); }
        if(this instanceof DMSAngleModel) { return ((DMSAngleModel) this).toRAngle(); }
        if(this instanceof GAngleModel) { return ((GAngleModel) this).toRAngle(); }
        if(this instanceof RAngleModel) { return ((RAngleModel) this).toRAngle(); }

        return new RAngleModel();

    }

    // endregion Public Methods From IAngle

}
