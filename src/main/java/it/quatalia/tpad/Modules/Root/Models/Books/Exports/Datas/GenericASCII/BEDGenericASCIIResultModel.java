/*
 * Collects the book layer points chosen for a generic ASCII export, on top of the export options
 * held by the parent class. Points keep call order and nulls are skipped; isWhole also needs at
 * least one point.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Exports.Datas.GenericASCII;

import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIOptionsModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;

import java.util.ArrayList;
import java.util.List;

public class BEDGenericASCIIResultModel extends EDGenericASCIIOptionsModel {

    private List<BLPointModel> _lBLPoints = new ArrayList<BLPointModel>();

    public BEDGenericASCIIResultModel() {
    }

    public boolean addBLPoint( BLPointModel mBLPoint ) {
        if ( mBLPoint == null )
            return false;
        this._lBLPoints.add(mBLPoint);
        return true;
    }

    /**
     * A null or empty array adds nothing; null items inside it are dropped one by one by
     * addBLPoint.
     */
    public void addBLPoints( BLPointModel[] aBLPoints ) {
        if ( aBLPoints == null || aBLPoints.length < 1 )
            return;
        for ( int iPos=0; iPos<aBLPoints.length; iPos++ ) {
            addBLPoint(aBLPoints[iPos]);
        }
    }

    /**
     * Return all loaded layer's points
     */
    public BLPointModel[] getBLPoints() {
        return this._lBLPoints.toArray( new BLPointModel[0] );
    }

    @Override
    public boolean isWhole() {
        return this._lBLPoints.size() > 0 && super.isWhole();
    }
}
