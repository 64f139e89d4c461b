/*
 * Builds the skeleton of a DXF drawing in memory. The constructor creates six section models and
 * seeds them from the four bounds with a root dictionary, an app id, layer "0", three line types,
 * model and paper space block records with matching blocks, extents and limits header variables,
 * and an *Active viewport. Callers fill the drawing through the section getters, and toString
 * writes the sections in field order followed by a comment group and the end-of-file marker.
 * Handles come from the static counter in DXFObjectModel, so every model object created anywhere
 * uses up one handle.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Blocks.DXFSBlockModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.DXFSBlocksModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.DXFSEntitiesModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.DXFSHeadersModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.DXFSObjectsModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.DXFSTablesModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.DXFSectionModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Headers.Variables.DXFSHVXYModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Headers.Variables.DXFSHVXYZModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Objects.DXFSODictionaryModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Blocks.DXFSTBlocksModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Layers.DXFSTLayersModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.LineTypes.DXFSTLineTypesModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.AppIDs.DXFSTRAppIDModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.Blocks.DXFSTRBlockModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.Layers.DXFSTRLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.LineTypes.DXFSTRLineTypeModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.ViewPorts.DXFSTRViewPortModel;

public class DXFDocumentModel
        extends DXFObjectModel
{

    /**
     * Drawing bounds; they seed the extents and limits header variables and the corners of the
     * active viewport.
     */
    private double _dMinX;
    private double _dMinY;
    private double _dMaxX;
    private double _dMaxY;

    /**
     * The HEADER section: general variables of the drawing.
     */
    private DXFSHeadersModel _mDXFSHeaders;

    /**
     * The CLASSES section.
     */
    private DXFSectionModel _mDXFSClasses;

    /**
     * The TABLES section: app ids, layers, line types, block records and viewports.
     */
    private DXFSTablesModel _mDXFSTables;

    /**
     * The BLOCKS section: block definitions of the drawing.
     */
    private DXFSBlocksModel _mDXFSBlocks;


    /**
     * The ENTITIES section: graphical objects of the drawing.
     */
    private DXFSEntitiesModel _mDXFSEntities;

    /**
     * The OBJECTS section: nongraphical objects such as dictionaries.
     */
    private DXFSObjectsModel _mDXFSObjects;


    /**
     * Sections are built first because the seeding steps below use them. Each new model object
     * takes the next handle, so reordering these steps changes the handles written out.
     */
    public DXFDocumentModel(Double dMinX, Double dMinY, Double dMaxX, Double dMaxY) {

        _dMinX = DoubleUtils.parseToNotNullable(dMinX);
        _dMinY = DoubleUtils.parseToNotNullable(dMinY);
        _dMaxX = DoubleUtils.parseToNotNullable(dMaxX);
        _dMaxY = DoubleUtils.parseToNotNullable(dMaxY);

        _mDXFSHeaders = new DXFSHeadersModel();
        _mDXFSClasses = new DXFSectionModel("CLASSES");
        _mDXFSTables = new DXFSTablesModel();
        _mDXFSBlocks = new DXFSBlocksModel();
        _mDXFSEntities = new DXFSEntitiesModel();
        _mDXFSObjects = new DXFSObjectsModel();

        //region Inizializzazione delle definizioni di base per l'Object

            // Inizializzo il root dictionary
            DXFSODictionaryModel oRootDictionary = new DXFSODictionaryModel("");

            // Aggiungo un child generale
            oRootDictionary.addEditChild(
                    new DXFSODictionaryModel("ACAD_GROUP").setOwner(
                            oRootDictionary
                    )
            );

            // The root dictionary goes into the objects section; its handle is at least 1, which
            // addEditObject requires.
            _mDXFSObjects.addEditObject(oRootDictionary);

        //endregion Inizializzazione delle definisioni di base per l'Object

        //region Inizializzazione delle definizioni di base per le Tables

            // Inizializzazione delle AppIds
            _mDXFSTables.getAppIDs().addEditAppID(
                    new DXFSTRAppIDModel("ACAD")
            );

            // Inizializzazione del layer principale
            DXFSTLayersModel mDXFSTLayers = _mDXFSTables.getLayers();

            // This one layer instance is registered in the layer table and shared by all three
            // default blocks below.
            DXFSTRLayerModel mDXFSTRLayer0 = new DXFSTRLayerModel().setName("0");

            mDXFSTLayers.addEditLayer(mDXFSTRLayer0);


            // Aggiungo i LineTypes comuni
            DXFSTLineTypesModel mDXFSTLineTypes = _mDXFSTables.getLineTypes();

            mDXFSTLineTypes.addEditLineType(
                    new DXFSTRLineTypeModel("Continuous", "Solid line")
            );

            mDXFSTLineTypes.addEditLineType(
                    new DXFSTRLineTypeModel("ByBlock")
            );

            mDXFSTLineTypes.addEditLineType(
                    new DXFSTRLineTypeModel("ByLayer")
            );


            // Aggiungo i modelli principali come BlocksRecord
            DXFSTBlocksModel mDXFSTBlocks = _mDXFSTables.getBlocks();

            // Each name added here as a block record is also added below as an actual block, so
            // table and section stay paired by name.
            mDXFSTBlocks.addEditBlock(
                    new DXFSTRBlockModel("*Model_Space")
            );

            mDXFSTBlocks.addEditBlock(
                    new DXFSTRBlockModel("*Paper_Space")
            );

            mDXFSTBlocks.addEditBlock(
                    new DXFSTRBlockModel("*Paper_Space0")
            );


            // Aggiungo i modelli principali come effettivi Blocks
            _mDXFSBlocks.addEditBlock(
                    new DXFSBlockModel()
                        .setName("*Model_Space")
                        .setLayer(mDXFSTRLayer0)
            );

            // Every default block points at the same layer "0" instance.
            _mDXFSBlocks.addEditBlock(
                    new DXFSBlockModel()
                        .setName("*Paper_Space")
                        .setLayer(mDXFSTRLayer0)
            );

            _mDXFSBlocks.addEditBlock(
                    new DXFSBlockModel()
                        .setName("*Paper_Space0")
                        .setLayer(mDXFSTRLayer0)
            );
        //endregion Inizializzazione delle definizioni di base per le Tables

        //region Inizializzazione delle variabili dell'Header

            // Inizializzo gli EXT: Beni all'interno del quale contiene i Blocchi che rientrano nel display
            // Inizzializzo i MAX e i MIN con il minimo
            _mDXFSHeaders.addEditVariable(
                    new DXFSHVXYZModel("$EXTMIN")
                            .setX(_dMinX)
                            .setY(_dMinY)

            );

            // $EXTMAX starts at the minimum corner, like $EXTMIN. Example: bounds (0,0)-(100,50)
            // give both extents (0,0); no Z is set here.
            _mDXFSHeaders.addEditVariable(
                    new DXFSHVXYZModel("$EXTMAX")
                            .setX(_dMinX)
                            .setY(_dMinY)

            );


        // Inizializzo i LIM: Limiti disegnabili
            _mDXFSHeaders.addEditVariable(
                    new DXFSHVXYModel("$LIMMIN")
                    .setX(_dMinX)
                    .setY(_dMinY)
            );

            // The limits span the full bounds: with (0,0)-(100,50), $LIMMIN is (0,0) and $LIMMAX
            // is (100,50).
            _mDXFSHeaders.addEditVariable(
                    new DXFSHVXYModel("$LIMMAX")
                            .setX(_dMaxX)
                            .setY(_dMaxY)
            );

            // The viewport's SE point takes the minimum corner and its NW point the maximum, so
            // for (0,0)-(100,50) they are (0,0) and (100,50).
            DXFSTRViewPortModel vTR = new DXFSTRViewPortModel("*Active");
            vTR.getSEPoint()
                .setX(_dMinX)
                .setY(_dMinY);
            vTR.getNWPoint()
                .setX(_dMaxX)
                .setY(_dMaxY);
            _mDXFSTables.getViewPorts().addEditViewPort(vTR);
        //endregion Inizializzazione delle variabili dell'Header
    }

    @Override
    @NonNull
    public String toString() {
        // Group 999 is a DXF comment line, and the final "0"/"EOF" pair ends the file; these two
        // lines come after all sections.
        return _mDXFSHeaders.toString() +
                _mDXFSClasses.toString() +
                _mDXFSTables.toString() +
                _mDXFSBlocks.toString() +
                _mDXFSEntities.toString() +
                _mDXFSObjects.toString() +
                ("999" + "\n" + "Creato da ExampleApp, un prodotto di Example Vendor") + "\n" +
                ("0") + "\n" + "EOF" + "\n";
    }

    /**
     * Returns the live section, so changes made through it appear in toString.
     */
    public DXFSBlocksModel getBlocksSection() {
        return _mDXFSBlocks;
    }

    public DXFSEntitiesModel getEntitiesSection() {
        return _mDXFSEntities;
    }

    public DXFSHeadersModel getHeadersSection() {
        return _mDXFSHeaders;
    }

    /**
     * Creating a throwaway object advances the shared counter and returns the new value, so that
     * handle is never given to another object. Example: if the last handle was 40, this returns 41
     * and the next object gets 42.
     */
    public int getNextHandle() {
        return (new DXFObjectModel()).getHandle();
    }

    public DXFSTablesModel getTablesSection() {
        return _mDXFSTables;
    }
}
