/*
 * Collects BLPoints for a generic ASCII export on top of the inherited options, and isWhole
 * requires at least one point before deferring to the superclass check.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Exports.Datas.GenericASCII;

import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIOptionsModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;

import java.util.ArrayList;
import java.util.List;

public class BEDGenericASCIIResultModel extends EDGenericASCIIOptionsModel {
  private List<BLPointModel> _lBLPoints = new ArrayList<>();

  /* Adds a set of BLPoints. */
  public void addBLPoints(BLPointModel[] mBLPoints) {
    // A null or empty array adds nothing, and addBLPoint skips each null entry.
    if (mBLPoints == null || mBLPoints.length < 1) return;
    for (int i = 0;i < mBLPoints.length;i++)
      addBLPoint(mBLPoints[i]);
  }

  /* Overridden. */
  @Override public boolean isWhole() {
    if (_lBLPoints.size() < 1) return false;
    return super.isWhole();
  }

  /* Adds a BLPoint. */
  public boolean addBLPoint(BLPointModel mBLPoint) {
    if (mBLPoint == null) return false;
    _lBLPoints.add(mBLPoint);
    return true;
  }

  /* Gets the BLPoints. */
  public BLPointModel[] getBLPoints() {
    // Returns a new array on each call, so changing it leaves the list untouched.
    return _lBLPoints.toArray(new BLPointModel[]{});
  }
}
