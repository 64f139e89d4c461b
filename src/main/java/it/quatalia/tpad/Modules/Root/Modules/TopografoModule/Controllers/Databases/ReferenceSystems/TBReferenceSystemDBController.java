/*
 * Stores reference-system preferences for planimetry, altimetry and roto-translation in
 * tblTopografoReferenceSystem through the inherited _oSQLiteDBController. addEdit flattens the
 * preference models into eighteen positional parameters. It then calls hasData to choose between
 * an INSERT when the table has no rows and an UPDATE with no WHERE clause, which sets every row.
 * Both public methods run a canExecuteAction check first and return false when it fails.
 */
package it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSAltimetryPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BReferenceSystemPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Utils.TBAltimetryUtils;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Utils.TBPlanimetryUtils;

public class TBReferenceSystemDBController extends ABookizedDBController {

    /// <summary>
    /// Insere o edita dati riguardanti le preferenze sui sistemi di riferimento per il libretto specificato
    /// </summary>
    public boolean addEdit(BReferenceSystemPreferencesModel preferences){
        // When the check fails, nothing is read or written and the caller gets false.
        if(!canExecuteAction(preferences))return false;
        //Preparo i dati
        int pip = 0; //Planimetry Input Refereence
        int pot = 0; //Planimetry Output Transformation
        short pu = 0; //Planimetry UTM Fuse
        double pp1 = 0.0D; //Parametro 1 - Latitudine
        double pp2 = 0.0D; //Parametro 2 - Longitudine
        double pp3 = 0.0D; //Parametro 3 - Altezza
        double pp4 = 0.0D; //Parametro 4 - Tipo altezza locale
        double pp5 = 0.0D; //Parametro 5 - sempre 0
        double pp6 = 0.0D; //Parametro 6 - sempre 0
        double pp7 = 0.0D; //Parametro 7 - sempre 0
        BRSPlanimetryPreferencesModel bpmpm = preferences.getPlanimetryPreferences();
        // The input reference is written as 1 whatever the preferences hold.
        pip = 1;
        pot = TBPlanimetryUtils.Enum2Integer(bpmpm.getCartesianRefenceSystem());
        pu = bpmpm.getUTMFuse();
        // Only output transformation 1 fills the parameters: latitude and longitude of the local
        // origin in radians, its altitude unchanged, and the local altitude type as a double. Any
        // other value leaves pp1 to pp7 at 0.0.
        if(pot == 1){
            //Mi devo trasformare in modo Local
            PointGgrModel bmggrm = bpmpm.getLocalOrigin();
            pp1 = bmggrm.getLatitude().toRAngle().getRadians();
            pp2 = bmggrm.getLongitude().toRAngle().getRadians();
            pp3 = bmggrm.getAltitude();
            pp4 = TBPlanimetryUtils.Enum2Double(bpmpm.getLocalAltitudeType());
            pp5 = 0.0D;
            pp6 = 0.0D;
            pp7 = 0.0D;
        }
        int at = 0; //Altimetry type
        double at1 = 0.0D; //Altimetry param 1
        BRSAltimetryPreferencesModel bramlm = preferences.getAltimetryPreferences();
        at = TBAltimetryUtils.Enum2Integer(bramlm.getAltitudeType());
        // A negative enum code is stored as 0; for example, -1 becomes 0.
        if(at < 0)at = 0;
        // Only type 1 stores the constant ondulation; type 0 and any other code keep at1 at 0.0.
        switch (at){
            case 0:
                break;
            case 1:
                at1 = bramlm.getConstantOndulation();
                break;
        }
        boolean rotoTranslationIsEnabled = false;
        BRSRotoTranslationPreferencesModel brsrtpm = preferences.getRotoTranslationPreferences();
        PointGmtModel pgmtmTranslationPoint = brsrtpm.getTranslationPoint();
        // The translation point, scale factor and angle are read and stored even when
        // roto-translation is disabled.
        rotoTranslationIsEnabled = brsrtpm.getIsEnabled();
        double tx, ty, tz, sf, rr;
        tx = pgmtmTranslationPoint.getX(); ty = pgmtmTranslationPoint.getY(); tz = pgmtmTranslationPoint.getZ();
        sf = brsrtpm.getScaleFactor();
        rr = brsrtpm.getRotationAngle().toRAngle().getRadians();
        //Eseguo l'insert o update
        Object[] params = new Object[]{pip, pot, (int)pu, pp1, pp2, pp3, pp4, pp5, pp6, pp7, at, at1, (rotoTranslationIsEnabled ? 1 : 0), tx, ty, tz, sf, rr};
        // hasData also returns false when its own check fails or no cursor comes back, and in that
        // case an INSERT is attempted.
        if(!hasData()){
            return _oSQLiteDBController.executeNoQuery("INSERT INTO tblTopografoReferenceSystem( iPlanimetryInputReference, iPlanimetryOutputTransformation, iPlanimetryUTMFuse, dPlanimetryParam1, dPlanimetryParam2, dPlanimetryParam3, dPlanimetryParam4, dPlanimetryParam5, dPlanimetryParam6, dPlanimetryParam7, iAltimetryAltitudeType, dAltimetryConstantOndulation, iRotoTranslationIsEnabled, dRotoTranslationTranslationX, dRotoTranslationTranslationY, dRotoTranslationTranslationZ, dRotoTranslationScaleFactor, dRotoTranslationRotationAngle ) VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", params);
        }
        else {
            return  _oSQLiteDBController.executeNoQuery("UPDATE tblTopografoReferenceSystem SET  iPlanimetryInputReference = ?, iPlanimetryOutputTransformation = ?, iPlanimetryUTMFuse = ?, dPlanimetryParam1 = ?, dPlanimetryParam2 = ?, dPlanimetryParam3 = ?, dPlanimetryParam4 = ?, dPlanimetryParam5 = ?, dPlanimetryParam6 = ?, dPlanimetryParam7 = ?, iAltimetryAltitudeType = ?, dAltimetryConstantOndulation = ?, iRotoTranslationIsEnabled = ?, dRotoTranslationTranslationX = ?, dRotoTranslationTranslationY = ?, dRotoTranslationTranslationZ = ?, dRotoTranslationScaleFactor = ?, dRotoTranslationRotationAngle = ? ", params);
        }
    }

    ///region database methods
    /// <summary>
    /// Verifica se sono presenti dati riguardanti le preferenze sui sistemi di riferimento
    /// </summary>
    public boolean hasData(){
        if(!canExecuteAction())return false;
        // A single COUNT(*) row tells whether any preferences are stored.
        SmartCursor sc = _oSQLiteDBController.executeQuery("SELECT COUNT(*) FROM tblTopografoReferenceSystem ");
        if(sc == null)return false;
        try {
            // An empty cursor gives false, and so does a count of 0.
            return sc.moveToFirst() && IntegerUtils.parseToNotNullable(sc.getInteger(0)) > 0;
        }
        finally {
            // The cursor is closed on every path once obtained, including when reading it throws.
            sc.close();
        }
    }
    ///endregion

    ///region constructors
    public TBReferenceSystemDBController(BookModel bmBook) {
        super(bmBook);
    }
    ///endregion
}
