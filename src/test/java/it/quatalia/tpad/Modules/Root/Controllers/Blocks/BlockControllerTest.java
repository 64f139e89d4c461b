package it.quatalia.tpad.Modules.Root.Controllers.Blocks;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Blocks.BlockGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.PolyLines.PolyLineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Texts.TextGmtModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BlockControllerTest {

    /** A DXF as the blocks' folder holds them: one block with a line and a circle, inserted once. */
    private static final String POZZETTO = blockDxf("POZZETTO", "0.0", "1.5");

    /** A block whose circle, off the middle, reaches across it. */
    private static final String CADITOIA = blockDxf("CADITOIA", "-0.5", "1.0");

    /** A block of the line (-1,-1)-(1,1) and a circle at (centre, centre) of the given radius. */
    private static String blockDxf(String name, String centre, String radius) {
        return String.join("\r\n",
            "  0", "SECTION", "  2", "BLOCKS",
            "  0", "BLOCK", "  8", "0", "  2", name, " 70", "0", " 10", "0.0", " 20", "0.0", " 30", "0.0", "  3", name,
            "  0", "LINE", "  8", "0", " 10", "-1.0", " 20", "-1.0", " 30", "0.0", " 11", "1.0", " 21", "1.0", " 31", "0.0",
            "  0", "CIRCLE", "  8", "0", " 10", centre, " 20", centre, " 30", "0.0", " 40", radius,
            "  0", "ENDBLK", "  8", "0",
            "  0", "ENDSEC",
            "  0", "SECTION", "  2", "ENTITIES",
            "  0", "INSERT", "  8", "0", "  2", name, " 10", "5.0", " 20", "5.0", " 30", "0.0",
            "  0", "ENDSEC", "  0", "EOF", "");
    }

    @Test
    public void importsTheBlocksFolderIntoTheirCategories() throws Exception {
        Module.initialized = false;
        RootTestApp.initialize();
        File category = new File(Application.Directory.TEMPS__BLOCKS, "Pozzetti");
        assertTrue(category.mkdirs() || category.isDirectory());
        Files.write(new File(category, "pozzetto.dxf").toPath(), POZZETTO.getBytes(StandardCharsets.ISO_8859_1));
        // A file of another kind in the same folder is left out.
        Files.write(new File(category, "leggimi.txt").toPath(), "note".getBytes(StandardCharsets.ISO_8859_1));
        File other = new File(Application.Directory.TEMPS__BLOCKS, "Caditoie");
        assertTrue(other.mkdirs() || other.isDirectory());
        Files.write(new File(other, "caditoia.dxf").toPath(), CADITOIA.getBytes(StandardCharsets.ISO_8859_1));

        Module.initSPControllers();
        assertTrue(Module.doBlocksImports());

        BlockModel block = Module.fetchBlock("Pozzetti", "pozzetto");
        assertNotNull(block);
        // The block keeps its line and circle, brought to the unit size (see BlockGmtModel.normalize).
        assertEquals(1, block.getLines().length);
        assertEquals(1, block.getCircles().length);
        assertTrue(block.getCircles()[0].getRadius() > 0.0);

        // The circle is scaled as the line is: its radius, 1, is half the line's width, 2.
        block = Module.fetchBlock("Caditoie", "caditoia");
        assertNotNull(block);
        double lineWidth = block.getLines()[0].getPoint1().getX() - block.getLines()[0].getPoint0().getX();
        assertEquals(lineWidth / 2, block.getCircles()[0].getRadius(), 1e-9);
    }

    @Test
    public void normalizeMovesTheTextsWithTheGeometry() {
        BlockGmtModel block = new BlockGmtModel();
        LineGmtModel line = new LineGmtModel();
        line.getPoint0().setX(0.0).setY(0.0);
        line.getPoint1().setX(4.0).setY(4.0);
        block.add(line);
        TextGmtModel text = new TextGmtModel().setText("P");
        text.setX(4.0).setY(4.0);
        block.add(text);

        // The text stands on the line's end, (4,4), and so stays there once scaled to (1,1).
        assertTrue(block.normalize());
        assertEquals(1.0, block.getTexts()[0].getX(), 1e-9);
        assertEquals(1.0, block.getTexts()[0].getY(), 1e-9);
    }

    @Test
    public void normalizeScalesThePolyLinesWithTheGeometry() {
        BlockGmtModel block = new BlockGmtModel();
        LineGmtModel line = new LineGmtModel();
        line.getPoint0().setX(0.0).setY(0.0);
        line.getPoint1().setX(4.0).setY(4.0);
        block.add(line);
        PolyLineGmtModel polyLine = new PolyLineGmtModel();
        polyLine.addVertex(new PointGmtModel().setX(0.0).setY(4.0));
        polyLine.addVertex(new PointGmtModel().setX(4.0).setY(4.0));
        block.add(polyLine);

        // The polyline runs along the top of the line's square, (0,4)-(4,4), so scaled to (-1,1)-(1,1).
        assertTrue(block.normalize());
        assertEquals(-1.0, block.getPolyLines()[0].getFirstVertex().getX(), 1e-9);
        assertEquals(1.0, block.getPolyLines()[0].getLastVertex().getX(), 1e-9);
        assertEquals(1.0, block.getPolyLines()[0].getLastVertex().getY(), 1e-9);
    }
}
