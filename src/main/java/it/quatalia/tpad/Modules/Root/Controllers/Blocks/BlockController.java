/*
 * Builds a BlockModel from a DXF file. It fetches the file's layers and takes the block of the
 * first insert, searched layer by layer, whose block has a length of at least 1. It then copies
 * that block's points, lines, polylines, texts and circles into geometry models and normalizes the
 * result. Each step that finds nothing returns null: a path that is not a file, a failed fetch, no
 * layers, or no usable block.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Blocks;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.tpad.Modules.Root.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.PolyLines.PolyLineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Texts.TextGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.DXFController;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFBlockModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFInsertModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Fetches.DXFFLayeredResultModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Fetches.DXFFetchResultModel;
import it.quatalia.tpad.Utils.FileUtils;

import java.util.Iterator;

import org.kabeja.dxf.DXFCircle;
import org.kabeja.dxf.DXFLine;
import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.DXFPolyline;
import org.kabeja.dxf.DXFText;
import org.kabeja.dxf.DXFVertex;
import org.kabeja.dxf.helpers.Point;

public class BlockController {

    //region Public Static Methods

    @Nullable
    public static BlockModel newFrom(String $sPath) {

        // Preconditions
        if ( FileController.is( $sPath ) ) {
            // Only if block exists and it's file...
        } else
            return null;

        // Initialize
        DXFFetchResultModel loDXFFetchResultModel = DXFController.fetch( $sPath, true );

        // Preconditions
        if (loDXFFetchResultModel == null )
            return null;

        // Initialize
        DXFFLayeredResultModel[] laLayers = loDXFFetchResultModel.getLayers();

        // Preconditions
        if ( laLayers.length < 1 )
            return null;

        // Initialize
        DXFBlockModel loBlock = null;

        // Retrieving a block...
        for ( int j = 0 ; j < laLayers.length ; j++ ) {

            // Null layers, null insert arrays, null inserts and empty blocks are all skipped, so
            // the search moves on to the next candidate instead of failing.
            DXFFLayeredResultModel lLayerResult = laLayers[ j ];

            if ( lLayerResult == null )
                continue;

            // Initialize
            DXFInsertModel[] laInserts = lLayerResult.getInserts();

            if ( laInserts == null )
                continue;

            for ( int i = 0 ; i < laInserts.length ; i++ ) { // For every insert...
                DXFInsertModel loInsert = laInserts[ i ];

                if ( loInsert == null )
                    continue;

                // Initialize
                DXFBlockModel loTmpBlock = loInsert.getBlock();

                // Evaluating...
                if ( loTmpBlock == null || loTmpBlock.getLength() < 1 )
                    continue;

                // Setting
                loBlock = loTmpBlock;
                // Only the inner loop ends here. The check after it then ends the layer loop as
                // well, so later inserts and layers are never read. Example: if layer A's only
                // insert has a block of length 0 and layer B has two inserts with blocks, the
                // block of B's first insert is used.
                break;

            }

            // Evaluating...
            if ( loBlock == null )
                continue;

            // Otherwise...

            // Break
            break;

        }

        // Evaluating...
        if ( loBlock == null )
            return null; // Not even one block available...

        // Initializing...
        BlockModel loBlockM = new BlockModel();
        // The block is named from the file's name without its extension, not from any name in the
        // DXF data.
        loBlockM.setName( FileUtils.getNameWithoutExtension( $sPath ) );

        // Filling with points
        for ( DXFPoint loPoint : loBlock.getPoints() ) {

            // Null entries are skipped in this loop and in each collection loop below, so the
            // model can hold fewer shapes than the DXF block lists.
            if ( loPoint == null )
                continue;

            // Appending
            loBlockM.add( new PointGmtModel()
                    .setX( loPoint.getX() )
                    .setY( loPoint.getY() )
                    .setZ( loPoint.getZ() )
            );
        }

        for ( DXFLine loDXFLine : loBlock.getLines() ) {

            if ( loDXFLine == null )
                continue;

            // The line model's two end points are filled in place through their getters: point 0
            // gets the DXF start point and point 1 gets the end point.
            LineGmtModel loLine = new LineGmtModel();
            loLine.getPoint0()
                    .setX( loDXFLine.getStartPoint().getX() )
                    .setY( loDXFLine.getStartPoint().getY() )
                    .setZ( loDXFLine.getStartPoint().getZ() );
            loLine.getPoint1()
                    .setX( loDXFLine.getEndPoint().getX() )
                    .setY( loDXFLine.getEndPoint().getY() )
                    .setZ( loDXFLine.getEndPoint().getZ() );

            // Appending...
            loBlockM.add( loLine );
        }

        for ( DXFPolyline loDXFPolyline : loBlock.getPolyLines() ) {

            if ( loDXFPolyline == null )
                continue;

            // Initialize
            PolyLineGmtModel loPolyLine = new PolyLineGmtModel();
            // Vertices are appended in the order the iterator yields them. A polyline whose
            // vertices are all null is still added, with no vertices.
            Iterator tmpIt = loDXFPolyline.getVertexIterator();

            while ( tmpIt.hasNext() ) { // For every vertex
                // Each vertex is read through its DXFPoint coordinates, so only X, Y and Z are
                // carried over into the new point.
                DXFPoint loVertex = ( DXFVertex ) tmpIt.next();

                if ( loVertex == null )
                    continue;

                // Appending...
                loPolyLine.addVertex( new PointGmtModel()
                        .setX( loVertex.getX() )
                        .setY( loVertex.getY() )
                        .setZ( loVertex.getZ() )
                );
            }

            // Appending...
            loBlockM.add( loPolyLine );
        }

        for ( DXFText loText : loBlock.getTexts() ) {

            if ( loText == null )
                continue;

            TextGmtModel loTextM = new TextGmtModel();
            // Only the rotation, the string and the insert point's coordinates are copied into the
            // text model.
            loTextM
                    .setRotation( loText.getRotation() )
                    .setText( loText.getText() )
                    .setX( loText.getInsertPoint().getX() )
                    .setY( loText.getInsertPoint().getY() )
                    .setZ( loText.getInsertPoint().getZ() );

            // Appending...
            loBlockM.add( loTextM );

        }

        // Filling with circles...
        for ( DXFCircle loCircle : loBlock.getCircles() ) {

            if ( loCircle == null )
                continue;

            // Initialize
            Point loCenter = loCircle.getCenterPoint();
            CircleGmtModel loCircleM = new CircleGmtModel();
            // setRadius returns the circle model, so the chain continues on its center point. The
            // center point's coordinates are then set in place.
            loCircleM
                    .setRadius( loCircle.getRadius() )
                    .getCenterPoint()
                        .setX( loCenter.getX() )
                        .setY( loCenter.getY() )
                        .setZ( loCenter.getZ() );

            // Appending
            loBlockM.add( loCircleM );

        }

        // Normalize
        loBlockM.normalize();

        return loBlockM;
    }


    //endregion Public Static Methods

}
