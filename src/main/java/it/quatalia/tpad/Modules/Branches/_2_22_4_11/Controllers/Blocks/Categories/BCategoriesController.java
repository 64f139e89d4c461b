/*
 * Groups the entries listed under a directory into block categories, using
 * Application.Directory.TEMPS__BLOCKS when no directory is given. Each entry's path is made
 * relative to the directory and split on "/". For entries accepted by FileController.is, the
 * second-to-last segment becomes the category ID; for any other entry, the last segment does.
 * Categories are merged through a map keyed by that ID, and each file entry that BlockController
 * turns into a BlockModel is put into its category. A null or empty listing returns null.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Blocks.Categories;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Blocks.BlockController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.Categories.BCategoryModel;

import java.io.File;
import java.util.HashMap;

public abstract class BCategoriesController {

    /***---------------------------------------------------------------------------------------------
     ***                                    PUBLIC METHODS                                         ***
     ---------------------------------------------------------------------------------------------***/
    public static BCategoryModel[] fetch() {
        return fetch( null );
    }
    public static BCategoryModel[] fetch( @Nullable File directory ) {
        // Passing null, which is what the no-argument overload does, selects the default blocks
        // directory.
        if( directory == null )
            directory = Application.Directory.TEMPS__BLOCKS;

        String[] allFiles;
        if(  ( allFiles = PathController.list( directory, -1 ) ) == null ||
             allFiles.length < 1 )
            return null;

        String directoryPath = directory.getPath();
        HashMap< String, BCategoryModel > mapCats = new HashMap<>();
        for( String inFile: allFiles ) {

            if( StringUtils.isNullOrEmpty( inFile ) )
                continue;

            String categoryID = "";
            // For example, with directory "/blocks", the entry "/blocks/doors/d1.dxf" becomes ["",
            // "doors", "d1.dxf"] and yields the category "doors". The entry "/blocks/doors", if
            // FileController.is rejects it, becomes ["", "doors"] and also yields "doors". A file
            // placed directly in "/blocks" yields the empty category "".
            String[] sFile = inFile.replace( directoryPath, "" ).split("/");
            boolean isDXF = FileController.is( inFile );
            // Entries accepted by FileController.is are kept only when they end in "dxf"; every
            // other accepted entry is skipped.
            if( !isDXF || inFile.endsWith( "dxf" ) ) {
                if( sFile != null && sFile.length > 0 )
                    categoryID = sFile[ sFile.length - ( isDXF && sFile.length > 1 ? 2 : 1 )  ];

                BCategoryModel newOrCurrent = ( BCategoryModel)mapCats.get( categoryID );
                if( newOrCurrent == null )
                    newOrCurrent = ( BCategoryModel)new BCategoryModel().setName( categoryID );

                if( isDXF ) {
                    BlockModel newBlock = BlockController.newFrom( inFile );
                    // A file that fails to build skips the map put, so a category created only for
                    // that file is dropped.
                    if( newBlock == null )
                        continue;
                    newOrCurrent.putBlock( newBlock );
                }

                mapCats.put( categoryID, newOrCurrent );
            }
        }

        // HashMap gives no ordering guarantee, so the categories come back in no particular order.
        return mapCats.values().toArray( new BCategoryModel[0] );
    }
}
