/*
 * Reads rows of tblSiMaSCategories into SCategoryModel arrays, either all at once or one page at a
 * time. The no-argument get builds a default action and passes it to get(action). That method
 * checks the action, builds the SELECT, runs it through the shared SQLite controller and loads
 * each cursor row into a model.
 */
package it.quatalia.sima.Controllers.Databases.Signals.Categories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.sima.Actions.Databases.Signals.Categories.SCategoriesGetDBAction;
import it.quatalia.sima.Models.Signals.Categories.SCategoryModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;

import java.util.ArrayList;

import unnamed.HtmlMessageBuilder;

public class SCategoriesDBController extends ADBController
{
    @Nullable
    public SCategoryModel[] get()
    {
        SCategoriesGetDBAction oAction = new SCategoriesGetDBAction();
        oAction.setPageNumber(1);
        // Zero rows per page skips the LIMIT branch below, so this default call returns every row
        // in the table.
        oAction.setRowsPerPage(0);

        return get(oAction);
    }

    @Nullable
    public SCategoryModel[] get(@NonNull SCategoriesGetDBAction oAction)
    {
        if (false == this.canExecuteAction(oAction))
        {
            return null;
        }

        StringBuilder oStringBuilder = HtmlMessageBuilder.create(
            "SELECT * FROM tblSiMaSCategories "
        );

        ArrayList<String> lstQueryParams = new ArrayList<>();

        // With 20 rows per page the query becomes "SELECT * FROM tblSiMaSCategories LIMIT 20
        // OFFSET n ", where n comes from the action's getOffset; a value of 0 or less leaves the
        // query unpaged.
        if (0 < oAction.getRowsPerPage())
        {
            oStringBuilder.append("LIMIT "); oStringBuilder.append(oAction.getRowsPerPage()); oStringBuilder.append(" ");
            oStringBuilder.append("OFFSET "); oStringBuilder.append(oAction.getOffset()); oStringBuilder.append(" ");
        }

        SmartCursor poSmartCursor = this._oSQLiteDBController.executeQuery(oStringBuilder, lstQueryParams);

        if (null == poSmartCursor)
        {
            return null;
        }

        ArrayList<SCategoryModel> lstResponse = new ArrayList<>();

        while (poSmartCursor.moveToNext())
        {
            SCategoryModel oModel = new SCategoryModel();

            // A row that fails to load is dropped without error, so the array can hold fewer
            // models than the cursor had rows.
            if (false == oModel.loadFrom(poSmartCursor))
            {
                continue;
            }

            lstResponse.add(oModel);
        }

        poSmartCursor.close();

        // An empty table gives an empty array; null is returned only when the action is refused or
        // the query returns no cursor.
        return lstResponse.toArray(new SCategoryModel[0]);
    }

    public SCategoriesDBController(@NonNull SQLiteDBController poSQLiteDBController)
    {
        super(poSQLiteDBController);
    }
}
