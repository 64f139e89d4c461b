/*
 * Paging state shared by list-style database actions. The type parameter is the concrete subclass,
 * so the chained setters return it through an unchecked cast.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Actions.Databases.IDatabaseAction;

abstract public class AEntitiesDBAction<EntitiesType> implements IDatabaseAction
{
    public int pageNumber   = 1;
    public int rowsPerPage  = 0;

    /**
     * Gives the number of rows to skip before the requested page. For example, page 3 with 20 rows
     * per page gives (3-1)*20 = 40, and the defaults give 0.
     */
    public int getOffset(){ return (this.pageNumber - 1) * this.rowsPerPage; }
    public int getPageNumber(){ return this.pageNumber; }
    public int getRowsPerPage(){ return this.rowsPerPage; }

    @SuppressWarnings("all")
    public EntitiesType setPageNumber(Integer pageNumber) {
        this.pageNumber = IntegerUtils.parseToNotNullable(pageNumber);
        if(this.pageNumber < 1) this.pageNumber = 1;
        return (EntitiesType) this;
    }
    @SuppressWarnings("all")
    public EntitiesType setRowsPerPage(Integer rowsPerPage){ this.rowsPerPage = IntegerUtils.parseToNotNullable(rowsPerPage); return (EntitiesType) this; }
}
