package it.quatalia.tpad.Modules.Root.Actions.Databases;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Interfaces.Actions.Databases.IDatabaseAction;

/**
 * Base class for getting Entities from the DB.
 * @param <EntitiesType> Any Entity that support the action.
 */
public abstract class AEntitiesGetDBAction< EntitiesType >
    implements IDatabaseAction
{

    /**
     * Pages count from 1, and a rowsPerPage of 0 gives an offset of 0 for every page.
     */
    public int pageNumber = 1;
    public int rowsPerPage = 0;

    /**
     * Internal method for returning the offset to apply on the LIMIT SQL.
     * @return the offset, with a negative value if the {@code pageNumber} or {@code rowsPerPage} is wrong.
     */
    public int getOffset() {
        // Example: page 3 with 20 rows per page skips (3 - 1) * 20 = 40 rows.
        return (pageNumber - 1) * rowsPerPage;
    }

    /**
     * @return the page number.
     */
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * @return the rows per page.
     */
    public int getRowsPerPage() {
        return rowsPerPage;
    }

    /**
     * @param oNewPageNumber the new page number.
     * @return this instance, useful for chain methods.
     */
    @NonNull
    public EntitiesType setPageNumber(@Nullable Integer oNewPageNumber) {
        // EntitiesType must be the concrete subclass itself, or the unchecked cast in these
        // setters fails where the result is used.
        pageNumber = IntegerUtils.parseToNotNullable(oNewPageNumber);
        // Clamped so the page number alone never makes the offset negative.
        if (pageNumber < 1) {
            pageNumber = 1;
        }

        //noinspection unchecked
        return (EntitiesType)this;
    }

    /**
     * @param oNewRowsPerPage the number of rows per page.
     * @return this instance, useful for chain methods.
     */
    @NonNull
    public EntitiesType setRowsPerPage(@Nullable Integer oNewRowsPerPage) {
        // Not clamped, so a negative value makes getOffset negative.
        rowsPerPage = IntegerUtils.parseToNotNullable(oNewRowsPerPage);

        //noinspection unchecked
        return (EntitiesType)this;
    }

}
