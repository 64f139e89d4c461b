/*
 * Holds paging state for SQLite read actions: a 1-based page number and a page size, from which
 * the row offset is derived, with setters that return the action for chaining.
 */
package it.quatalia.gsark.Modules.SQLiteDataBaseModule.Actions;

import it.quatalia.gsark.Modules.SQLiteDataBaseModule.Interfaces.ISQLiteDBAction;

public abstract class ASQLiteGetDBAction<ActionType> implements ISQLiteDBAction
  {
    public int pageNumber = 1;
    public int rowsPerPage = -1;

    /**
     * Offset counts the rows on all earlier pages, e.g. page 3 with 20 rows per page gives (3 - 1)
     * * 20 = 40; with the defaults (page 1, -1 rows) it gives 0.
     */
    public int getOffset(){ return (pageNumber - 1) * rowsPerPage; }
    public int getPageNumber(){ return pageNumber; }
    public int getRowsPerPage(){ return rowsPerPage; }

    /**
     * Chainable setter; the unchecked cast assumes ActionType is the concrete subclass.
     */
    public ActionType setPageNumber(int pageNumber)
      {
        this.pageNumber = pageNumber;
        // Values below 1 are clamped to 1, so getOffset never sees page 0 or below, e.g.
        // setPageNumber(0) stores 1.
        if(pageNumber < 1){ this.pageNumber = 1; }
        return (ActionType)this;
      }
    public ActionType setRowsPerPage(int rowsPerPage)
      {
        this.rowsPerPage = rowsPerPage;
        return (ActionType)this;
      }
  }
