/*
 * Groups the DXF files found under a directory into block categories named after the folder that
 * holds them, loading each file as a block. The directory's paths are listed, files whose path
 * does not end in "dxf" are skipped, and one BCategoryModel per name is kept in a map, so files in
 * the same folder share a category. The map's values come back in no set order. The method returns
 * null when the listing is empty.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Blocks.Categories;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Controllers.Blocks.BlockController;
import it.quatalia.tpad.Modules.Root.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Root.Models.Blocks.Categories.BCategoryModel;

import java.io.File;
import java.util.HashMap;

public abstract class BCategoriesController {

    /**
     * With no argument, the application's blocks temp directory is scanned.
     */
    public static BCategoryModel[] fetch() { return fetch( null ); }

    public static BCategoryModel[] fetch( File $oDir ) {
        // Initialize
        File loDir = ( $oDir != null ? $oDir : Application.Directory.TEMPS__BLOCKS );

        // Initialize
        String[] laFilesPaths = PathController.list( loDir, -1 );

        // Preconditions
        if ( laFilesPaths == null || laFilesPaths.length < 1 )
            return null; // Not even one file...

        // Initialize
        final String leading = loDir.getPath();
        HashMap<String, BCategoryModel> loMap = new HashMap<>();

        // Filling
        for ( String lsPath : laFilesPaths ) { // For every file

            // Preparing
            if ( StringUtils.isNullOrEmpty( lsPath ) )
                continue;

            // Initialize
            String lsName = "";
            // The directory prefix is stripped before splitting on "/". Example: with the prefix
            // /t/blocks, the path /t/blocks/Doors/a.dxf gives ["", "Doors", "a.dxf"].
            String[] laNames = lsPath.replace( leading, "" ).split( "/" );
            boolean lbIsFile = FileController.is( lsPath );

            // Hiding cads...
            if ( lbIsFile && !lsPath.endsWith( "dxf" ) )
                continue;

            // Extracting
            if ( laNames != null && laNames.length > 0 ) {
                // For a file, the second-to-last part is used, which is its folder; for a
                // directory, the last part is used. In the example above this gives "Doors". A
                // file directly under the root, /a.dxf, gives ["", "a.dxf"] and lands in the
                // category "".
                lsName = laNames[ laNames.length - ( lbIsFile && laNames.length > 1 ? 2 : 1 ) ];
            } else {
                // Good...
            }

            // Retrieving
            BCategoryModel loCategory = loMap.get( lsName );

            // Initialize
            if ( loCategory == null ) {
                loCategory = new BCategoryModel().setName( lsName );
            } else {
                // Already present...
            }

            // Preconditions
            if ( lbIsFile ) {

                // If a file cannot be loaded, the put below is skipped. A category created only
                // for this file is therefore dropped, while a directory entry still adds its
                // category even if it stays empty.
                BlockModel loBlock = BlockController.newFrom( lsPath );

                if ( loBlock == null )
                    continue; // Not possible to retrieve...

                // Otherwise...

                // Appending
                loCategory.putBlock( loBlock );

            }

            // Adding/updating into the map...
            loMap.put( lsName, loCategory );

        }

        // Initialize
        return loMap.values().toArray( new BCategoryModel[ 0 ] );
    }

}
