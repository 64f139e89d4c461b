/*
 * Lists a book's layers from tblBLayers, optionally filtered to a set of color indexes and paged.
 * The no-argument get builds an action with paging off, so it returns every layer;
 * BLayerDBController.getNextName uses it to see all names.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayersGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.HtmlMessageBuilder;

public class BLayersDBController extends ABookizedDBController {

    public BLayersDBController(BookModel oModel) {
        super(oModel);
    }

    @Nullable
    public BLayerModel[] get(){
        BLayersGetDBAction eAction = new BLayersGetDBAction();
        eAction.setPageNumber(1);
        eAction.setRowsPerPage(0);
        return get(eAction);
    }

    @Nullable
    public BLayerModel[] get(BLayersGetDBAction eAction){
        if(!canExecuteAction(eAction)){
            return null;
        }

        StringBuilder sbQuery = HtmlMessageBuilder.newBuilder("SELECT * FROM tblBLayers ");

        ArrayList<String> asParams = new ArrayList<>();

        Integer[] aeColorsIndexes = eAction.getColorsIndexes();
        // Null entries are skipped, and the comma check relies on asParams being empty before this
        // loop. Example: indexes {2, null, 5} give "IN ( ?,? )" with params "2" and "5".
        if(aeColorsIndexes != null && aeColorsIndexes.length > 0){
            sbQuery.append("WHERE nBLayerColorIndex IN ( ");
            for(int i = 0; i < aeColorsIndexes.length; i++){
                if(aeColorsIndexes[i] == null){
                    continue;
                }
                if(!asParams.isEmpty()){
                    sbQuery.append(",");
                }
                sbQuery.append("?");
                asParams.add(StringUtils.parseToNotNullable(aeColorsIndexes[i]));
            }
            sbQuery.append(" ) ");
        }

        // Zero or less returns all matching rows; otherwise, for example, 10 rows per page with an
        // offset of 20 appends "LIMIT 10 OFFSET 20".
        if(eAction.getRowsPerPage() > 0){
            sbQuery.append("LIMIT ");
            sbQuery.append(eAction.getRowsPerPage());
            sbQuery.append(" OFFSET ");
            sbQuery.append(eAction.getOffset());
            sbQuery.append(" ");
        }

        SmartCursor eCursor = _oSQLiteDBController.executeQuery(sbQuery, asParams);
        if(eCursor == null){
            return null;
        }

        // Rows that loadFrom rejects are skipped; an empty table gives an empty array, while null
        // means the action was refused or the query failed.
        List<BLayerModel> listaBATextHeights = new ArrayList<>();

        while (eCursor.moveToNext()){
            BLayerModel eBLayerModel = new BLayerModel();
            if(!eBLayerModel.loadFrom(eCursor)){
                continue;
            }

            listaBATextHeights.add(eBLayerModel);
        }

        eCursor.close();

        return listaBATextHeights.toArray(new BLayerModel[0]);
    }
}
