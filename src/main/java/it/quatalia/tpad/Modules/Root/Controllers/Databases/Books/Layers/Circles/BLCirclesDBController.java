/*
 * Reads and deletes circles of tblBLCircles in bulk. queryCursor builds one SELECT, with an
 * optional layer filter and an optional OR-list of import sources; depending on the mode it
 * returns rows or COUNT(*), with paging only for rows. count and get run it and turn the cursor
 * into an Integer or a model array, and their no-argument forms pass an action with paging turned
 * off. deleteUsingBLayerID removes every circle of one layer.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Circles;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles.BLCirclesDeleteUsingBLayerIDDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles.BLCirclesGetDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Circles.BLCircleModel;

import java.util.ArrayList;

import unnamed.CursorUtils;
import unnamed.SqlArgsBuilder;
import unnamed.StringBuilders;

public class BLCirclesDBController extends ABookizedDBController {
    public BLCirclesDBController(BookModel oBook) {
        super(oBook);
    }

    /**
     * queryCursor refuses UNKNOWN and returns null for it, so only GET and COUNT produce queries.
     */
    public enum QueryMode { UNKNOWN, GET, COUNT; public static QueryMode[] all(){ return new QueryMode[]{ UNKNOWN, GET, COUNT}; }}

    public final SmartCursor queryCursor(BLCirclesGetDBAction oAction, QueryMode eMode) {
        if(!canExecuteAction(oAction) || eMode == QueryMode.UNKNOWN) return null;

        // True when no WHERE has been written yet, meaning the next filter must open with WHERE
        // rather than AND.
        boolean _bAnd;
        StringBuilder _sbSQL = new StringBuilder("SELECT ");
        ArrayList<Object> _oArgs = SqlArgsBuilder.build(_sbSQL,(eMode == QueryMode.GET) ? "*": "COUNT(*)"," FROM tblBLCircles ");

        // The layer filter is applied only for a positive layer ID; otherwise circles of every
        // layer match.
        if(oAction.getBLayerID() > 0){
            _bAnd = false;
            _sbSQL.append("WHERE iBLCircleBLayerID = ? ");
            _oArgs.add(StringUtils.parseToNotNullable(oAction.getBLayerID()));
        }else _bAnd = true;
        EImportedFrom[] _aeIF = oAction.getImportedFrom();
        if(_aeIF != null){
            int i;
            StringBuilder _sbImFr = StringBuilders.concat(_bAnd ? "WHERE" : "AND", " ( ");
            int _iParamsCountPrev = _oArgs.size();
            // Null entries are skipped; each remaining source adds one OR term and one argument.
            for(i = 0; i < _aeIF.length; i++){
                if(_aeIF[i] == null) continue;
                _sbImFr.append("eBLCircleImportedFrom = ?  OR ");
                _oArgs.add(StringUtils.parseToNotNullable(_aeIF[i].ordinal()));
            }
            // The last three characters, the trailing "OR ", are cut; for example two sources give
            // "( eBLCircleImportedFrom = ?  OR eBLCircleImportedFrom = ?   )". An empty or
            // all-null array adds no clause at all, so it filters nothing rather than matching
            // nothing.
            if(_oArgs.size() > _iParamsCountPrev) _sbSQL.append(_sbImFr.substring(0, _sbImFr.length() - 3)).append(" ) ");
        }

        // COUNT ignores paging so it counts every match, and GET pages only when rows per page is
        // positive.
        if(eMode == QueryMode.GET && oAction.getRowsPerPage() > 0){
            _sbSQL.append("LIMIT ").append(oAction.getRowsPerPage()).append(" OFFSET ").append(oAction.getOffset()).append(" ");
        }

        // The caller owns the returned cursor and must close it.
        return _oSQLiteDBController.executeQuery(_sbSQL.toString(), _oArgs);
    }

    public Integer count(BLCirclesGetDBAction oAction){
        if(!canExecuteAction(oAction)) return null;
        Integer _iReturn = null;
        SmartCursor _soCursor = queryCursor(oAction, QueryMode.COUNT);
        // Reads column 0 of the single COUNT row; null means the action was refused or the query
        // returned no usable cursor.
        if(_soCursor != null && _soCursor.moveToNext()){
            _iReturn = CursorUtils.getInteger(0, _soCursor);
        }
        if(_soCursor != null) _soCursor.close();
        return _iReturn;
    }

    public Integer count(){
        BLCirclesGetDBAction _oAction = new BLCirclesGetDBAction();
        // Zero rows per page means queryCursor adds no LIMIT.
        _oAction.setRowsPerPage(0);
        _oAction.setPageNumber(1);
        return count(_oAction);
    }

    @Nullable
    public BLCircleModel[] get(BLCirclesGetDBAction oAction){
        if(!canExecuteAction(oAction)) return null;
        SmartCursor _soCursor = queryCursor(oAction, QueryMode.GET);
        if(_soCursor == null) return null;

        ArrayList<BLCircleModel> _oResult = new ArrayList<>();
        while(_soCursor.moveToNext()){
            BLCircleModel _oCircle = new BLCircleModel();
            // Rows that fail loadFrom are skipped, so the array can be shorter than count reports.
            if(!_oCircle.loadFrom(_soCursor)) continue;
            _oResult.add(_oCircle);
        }
        _soCursor.close();

        // An empty match gives an empty array; null comes only from a refused action or a missing
        // cursor.
        return _oResult.toArray(new BLCircleModel[0]);
    }
    @Nullable
    public BLCircleModel[] get(){
        BLCirclesGetDBAction _oAction = new BLCirclesGetDBAction();
        _oAction.setRowsPerPage(0);
        _oAction.setPageNumber(1);
        return get(_oAction);
    }

    public boolean deleteUsingBLayerID(BLCirclesDeleteUsingBLayerIDDBAction oAction){
        // Layer IDs below 1 are refused, so this can never delete circles across all layers.
        if(!canExecuteAction(oAction) || oAction.getBLayerID() < 1) return false;
        return _oSQLiteDBController.executeNoQuery("DELETE FROM tblBLCircles WHERE iBLCircleBLayerID = ?",
                new Object[]{oAction.getBLayerID()});
    }
}
