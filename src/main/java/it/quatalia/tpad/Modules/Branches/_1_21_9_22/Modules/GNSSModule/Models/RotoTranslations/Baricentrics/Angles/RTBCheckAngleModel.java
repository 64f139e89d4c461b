/*
 * Holds the settings for an angle check: an integer angle type, a tolerance and an on/off flag.
 * All three are fixed in the constructor, where the utility parsers turn nullable inputs into
 * primitives, and are then only read through getters.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.RotoTranslations.Baricentrics.Angles;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public class RTBCheckAngleModel {
    private int angleType;
    private double _dEps;
    private boolean _bControlloAngolo;

    public RTBCheckAngleModel(Integer angleType, Double eps, Boolean controlloAngolo){
        this.angleType = IntegerUtils.parseToNotNullable(angleType);
        _dEps = DoubleUtils.parseToNotNullable(eps);
        _bControlloAngolo = BooleanUtils.parseToNotNullable(controlloAngolo);
    }

    public boolean getControlloAngolo() {
        return _bControlloAngolo;
    }

    public double getEps() {
        return _dEps;
    }

    /**
     * Returns the angle type passed to the constructor.
     */
    public int gettp_an(){return angleType;}
}
