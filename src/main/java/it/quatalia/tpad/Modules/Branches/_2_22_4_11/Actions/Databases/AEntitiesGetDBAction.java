/*
 * Holds paging parameters for database reads that return many rows. Page numbers start at 1, and
 * getOffset turns page and page size into the count of rows to skip. The type parameter is meant
 * to be the concrete subclass, so the setters return it for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Actions.Databases.IDatabaseAction;

public abstract class AEntitiesGetDBAction<EntitiesType> implements IDatabaseAction {

    /** DATA **/
    public int pageNumber = 1;

    public int rowsPerPage = 0;

    public int getOffset() {
        // Example: page 3 with 20 rows per page gives (3 - 1) * 20 = 40 rows skipped; page 1
        // always gives 0.
        return (this.pageNumber - 1) * this.rowsPerPage;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public int getRowsPerPage() {
        return this.rowsPerPage;
    }

    @SuppressWarnings("unchecked")
    public EntitiesType setPageNumber(Integer value) {
        this.pageNumber = IntegerUtils.parseToNotNullable(value);
        // Clamps to the first page so the offset is never negative; for example, 0 or -5 become 1.
        if(this.pageNumber < 1) { this.pageNumber = 1; }
        // The unchecked cast holds only when EntitiesType is the subclass itself, as in
        // BAttachmentsGetDBAction.
        return (EntitiesType) this;
    }

    @SuppressWarnings("unchecked")
    public EntitiesType setRowsPerPage(Integer value) {
        this.rowsPerPage = IntegerUtils.parseToNotNullable(value);
        return (EntitiesType) this;
    }
}
