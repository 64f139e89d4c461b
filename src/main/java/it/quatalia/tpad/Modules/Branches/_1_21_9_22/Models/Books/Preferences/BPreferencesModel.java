package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs.BCADPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BReferenceSystemPreferencesModel;

/**
 * Class that manages the values of the Book Preferences
 */
public class BPreferencesModel extends AModel {

    /** The model of the book GNSS preferences */
    private BGNSSPreferencesModel _mBGNSSPreferences;
    /** The model of the book CADs preferences */
    private BCADPreferencesModel  _mBCADPreferences;
    /** The model of the book reference systems preferences */
    private BReferenceSystemPreferencesModel _mBReferenceSystemPreferences;

    /**
     * Constructor
     */
    public BPreferencesModel() {
        // A new instance builds its three sub-models, so their getters do not return null on it.
        super();
        _mBGNSSPreferences           = new BGNSSPreferencesModel();
        _mBCADPreferences            = new BCADPreferencesModel();
        _mBReferenceSystemPreferences= new BReferenceSystemPreferencesModel();
    }

    /**
     * Getter that returns the model of the book CADs preferences
     * @return The model of the book CADs preferences
     */
    public BCADPreferencesModel getCADPreferences() { return _mBCADPreferences; }

    /**
     * Getter that returns the model of the book GNSS preferences
     * @return The model of the book GNSS preferences
     */
    public BGNSSPreferencesModel getGNSSPreferences() { return _mBGNSSPreferences; }

    /**
     * Getter that returns the model of the book reference system preferences
     * @return The model of the book reference system preferences
     */
    public BReferenceSystemPreferencesModel getReferenceSystemPreferences() { return _mBReferenceSystemPreferences; }

    /**
     * Utility that returns a copy of this model made through a JSON round trip
     * @return The copy of the book preferences model
     */
    public BPreferencesModel toBPreferencesModel() {
        // Encoding this model and decoding it again gives a separate copy, so later changes to it
        // do not reach this model. Only what the JSON encoder writes is carried over into the
        // copy.
        return JSONUtils.decode(JSONUtils.encode(this), BPreferencesModel.class);
    }

}
