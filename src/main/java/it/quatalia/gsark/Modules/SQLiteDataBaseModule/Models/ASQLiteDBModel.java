/*
 * Serves as the base for SQLite-backed models, holding a numeric row ID and the name of the column
 * it is read from. loadData fills the ID from that column and then hands the cursor to the
 * subclass's onLoadData. Equality treats two models as the same record when their IDs are positive
 * and equal and their getCName values match.
 */
package it.quatalia.gsark.Modules.SQLiteDataBaseModule.Models;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;

public abstract class ASQLiteDBModel<ModelType extends ASQLiteDBModel> extends AModel
  {
    private int _iID;
    /**
     * Name of the cursor column holding the ID; when null or empty, loadData leaves the ID
     * untouched.
     */
    private String _sTFNID;

    public ASQLiteDBModel(String _sTFNID)
      {
        this._sTFNID = _sTFNID;
      }

    @Override
    public boolean equals(Object obj)
      {
        if(obj == this){ return true; }
        if(obj instanceof ASQLiteDBModel == false){ return false; }

        ASQLiteDBModel model = (ASQLiteDBModel)obj;
        // ID match counts only for IDs above 0, so unsaved models (ID 0) fall through to the base
        // class comparison.
        if(_iID > 0 && model._iID == _iID && model.getCName().equals(this.getCName())){ return true; }

        return super.equals(obj);
      }

    public int getID(){ return _iID; }

    public abstract void onLoadData(SmartCursor cursor);

    public boolean loadData(SmartCursor cursor)
      {
        if(cursor == null || cursor.isClosed()){ return false; }
        // The ID is set before onLoadData runs, so subclasses can read getID() while loading their
        // own fields.
        if(StringUtils.isNullOrEmpty(_sTFNID) == false){ _iID = IntegerUtils.parseToNotNullable(cursor.getInteger(_sTFNID)); }
        this.onLoadData(cursor);
        return true;
      }

    /**
     * Returns this cast to ModelType so calls can be chained on the concrete model.
     */
    public ModelType setID(int iID)
      {
        this._iID = iID;
        return (ModelType)this;
      }
  }
