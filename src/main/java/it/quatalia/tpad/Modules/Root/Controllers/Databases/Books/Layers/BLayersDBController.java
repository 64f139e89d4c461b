/*
 * Lists the layers of one book's database and can filter them by color index and split them into
 * pages. The no-argument get returns every layer, and other controllers use it, for example
 * BLayerDBController when it picks a free layer name.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayersGetDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;

import java.util.ArrayList;

import unnamed.HtmlMessageBuilder;

public class BLayersDBController extends ABookizedDBController {
    
    //region Constructors
    
    public BLayersDBController(BookModel book) {
        super(book);
    }
    
    //endregion
    
    //region Methods
    
    @Nullable
    public BLayerModel[] get(){
        
        BLayersGetDBAction oAction = new BLayersGetDBAction();
        // A rows-per-page value of 0 skips LIMIT/OFFSET below, so all layers come back.
        oAction.setPageNumber(1);
        oAction.setRowsPerPage(0);
        return this.get(oAction);
        
    }
    
    @Nullable
    public BLayerModel[] get(BLayersGetDBAction oAction){
        if(!this.canExecuteAction(oAction)){
            
            return null;
            
        }
        
        StringBuilder oQueryBuilder = HtmlMessageBuilder.create("SELECT * FROM tblBLayers ");
        ArrayList<String> asArgs = new ArrayList<>();
        
        Integer[] anColorsIndexes = oAction.getColorsIndexes();
        // The IN list gets one placeholder per non-null entry, and a comma goes before every
        // placeholder except the first. This works because asArgs is empty before the loop. For
        // example, [2, null, 5] gives "IN ( ?,? )" with the args "2" and "5".
        if(anColorsIndexes != null && anColorsIndexes.length > 0){
            
            oQueryBuilder.append("WHERE nBLayerColorIndex IN ( ");
            for(int i = 0; i < anColorsIndexes.length; i++){
                
                if(anColorsIndexes[i] == null)
                    continue;
                
                if(!asArgs.isEmpty()){
                    
                    oQueryBuilder.append(",");
                    
                }
                oQueryBuilder.append("?");
                asArgs.add(StringUtils.parseToNotNullable(anColorsIndexes[i]));
                
            }
            oQueryBuilder.append(" ) ");
            
        }
        
        // Paging is added only when a page size above 0 is set. The offset comes from the action,
        // based on its page number and page size.
        if(oAction.getRowsPerPage() > 0){
            
            oQueryBuilder.append("LIMIT ").append(oAction.getRowsPerPage()).append(" ");
            oQueryBuilder.append("OFFSET ").append(oAction.getOffset()).append(" ");
            
        }
        
        SmartCursor oCursor = this._oSQLiteDBController.executeQuery(oQueryBuilder, asArgs);
        // A null return means the query failed, while no matching rows give an empty array.
        if(oCursor == null){
            
            return null;
            
        }
        ArrayList<BLayerModel> aoBLayerModels = new ArrayList<>();
        BLayerModel oBLayerModel;
        while(oCursor.moveToNext()){
            
            oBLayerModel = new BLayerModel();
            // Rows that cannot be loaded into a model are skipped, so the array can be shorter
            // than the number of rows in the cursor.
            if(!oBLayerModel.loadFrom(oCursor))
                continue;
            aoBLayerModels.add(oBLayerModel);
            
        }
        oCursor.close();
        
        return aoBLayerModels.toArray(new BLayerModel[0]);
    }
    
    //endregion
    
}
