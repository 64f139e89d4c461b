/*
 * Builds a BlockModel from a DXF file on disk. The file is parsed through DXFController.fetch, and
 * the layers and their inserts are searched in order for the first insert whose block reports a
 * length of at least one. That block's points, lines, polylines, texts and circles are then copied
 * into CAD geometry models and added to a new BlockModel named after the file. Null entries at any
 * level are skipped rather than ending the build. The finished block is normalized before return,
 * and null is returned when the path is rejected, the fetch fails, there are no layers or no
 * usable block is found.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Blocks;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.PolyLines.PolyLineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Texts.TextGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.DXFController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFBlockModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFInsertModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Fetches.DXFFLayeredResultModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Fetches.DXFFetchResultModel;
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

    /***---------------------------------------------------------------------------------------------
     ***                                    PUBLIC METHODS                                        ***
     ---------------------------------------------------------------------------------------------***/
    @Nullable
    public static BlockModel newFrom( String path ) {
        // Unless FileController.is accepts the path, nothing is parsed and null is returned.
        if( !FileController.is( path ) )
            return null;

        DXFFetchResultModel data = DXFController.fetch( path, true );
        // A null fetch result ends the method with null.
        if( data == null )
            return null;

        DXFFLayeredResultModel[] resultsLayers = data.getLayers();
        // An empty layer array leaves nothing to search, so no block can be built.
        if( resultsLayers.length < 1 )
            return null;

        // Stays null until a qualifying insert is found. The search runs layer by layer, then
        // insert by insert. For example, if layer 0 has no inserts and layer 1 holds [null, a
        // block of length 0, a block of length 3], the third insert of layer 1 is chosen.
        DXFBlockModel block = null;
        for( int cLayer = 0; cLayer < resultsLayers.length; cLayer++ ) {
            DXFFLayeredResultModel inLayer = resultsLayers[ cLayer ];
            if( inLayer == null )
                continue;

            DXFInsertModel[] layerInserts = inLayer.getInserts();
            if( layerInserts == null )
                continue;

            for( int cInsert = 0; cInsert < layerInserts.length; cInsert++ ) {
                DXFInsertModel currentInsert = layerInserts[ cInsert ];
                if( currentInsert == null )
                    continue;

                DXFBlockModel insertBlock = currentInsert.getBlock();
                if( insertBlock != null &&
                    insertBlock.getLength() >= 1 ) {
                    block = insertBlock;
                    // This break only leaves the insert loop; the check after the loop is what
                    // also stops the layer loop.
                    break;
                }
            }

            if( block != null )
                break;
        }

        // No insert in any layer carried a block of length one or more.
        if( block == null )
            return null;

        BlockModel newBlock = new BlockModel();
        // The name comes from the file path, not from any name stored in the DXF block.
        newBlock.setName( FileUtils.getNameWithoutExtension( path ) );

        // Set the points
        for( DXFPoint inPoint: block.getPoints() ) {
            if( inPoint == null )
                continue;
            newBlock.add(
                    new PointGmtModel().
                            setX( inPoint.getX() ).
                            setY( inPoint.getY() ).
                            setZ( inPoint.getZ() ) );
        }

        // Set the lines
        for( DXFLine inLine: block.getLines() ) {
            if( inLine == null )
                continue;
            LineGmtModel newLine = new LineGmtModel();
            // The endpoints are written through chained setters into the point objects the line
            // model already holds, so no new point objects are created.
            newLine.
                    getPoint0().
                        setX( inLine.getStartPoint().getX() ).
                        setY( inLine.getStartPoint().getY() ).
                        setZ( inLine.getStartPoint().getZ() );
            newLine.
                    getPoint1().
                        setX( inLine.getEndPoint().getX() ).
                        setY( inLine.getEndPoint().getY() ).
                        setZ( inLine.getEndPoint().getZ() );
            newBlock.add( newLine );
        }

        // Set the polyLines
        for( DXFPolyline inPolyline: block.getPolyLines() ) {
            if( inPolyline == null )
                continue;

            PolyLineGmtModel newPolyLine = new PolyLineGmtModel();
            // The vertex iterator is raw, so each element is cast to DXFVertex. Null vertices are
            // skipped, so the polyline can end up with fewer vertices than the source, and a
            // polyline with no vertices is still added.
            for( Iterator it = inPolyline.getVertexIterator(); it.hasNext(); ) {
                DXFVertex inVertex = ( DXFVertex)it.next();
                if( inVertex == null )
                    continue;

                newPolyLine.addVertex(
                        new PointGmtModel()
                                .setX( inVertex.getX() )
                                .setY( inVertex.getY() )
                                .setZ( inVertex.getZ() ) );
            }
            newBlock.add( newPolyLine );
        }

        // Set the texts
        for( DXFText inText: block.getTexts() ) {
            if( inText == null )
                continue;
            TextGmtModel newText = new TextGmtModel();
            // Only the rotation, the text content and the insert point are carried over from the
            // DXF text.
            newText.
                    setRotation( inText.getRotation() ).
                    setText( inText.getText() ).
                    setX( inText.getInsertPoint().getX() ).
                    setY( inText.getInsertPoint().getY() ).
                    setZ( inText.getInsertPoint().getZ() );
            newBlock.add( newText );
        }

        // Set the circles
        DXFCircle[] inCircles = block.getCircles();
        for( DXFCircle inCircle: inCircles ) {
            if( inCircle == null )
                continue;

            Point inCircleCenter = inCircle.getCenterPoint();
            CircleGmtModel newCircle = new CircleGmtModel();
            // setRadius returns the circle itself, which lets the chain continue into the circle's
            // own center point. The center is copied into that point rather than replaced.
            newCircle.
                    setRadius( inCircle.getRadius() ).
                    getCenterPoint().
                    setX( inCircleCenter.getX() ).
                    setY( inCircleCenter.getY() ).
                    setZ( inCircleCenter.getZ() );
            newBlock.add( newCircle );
        }

        // normalize runs once, after every entity has been added, so it sees the complete geometry
        // of the block.
        newBlock.normalize();
        return newBlock;
    }
}
