/*
 * Builds the skeleton of a new DXF drawing and writes it out as text. The constructor creates the
 * six sections and seeds them with a root dictionary, an application ID, layer 0, three line
 * types, the model and paper space block records and definitions, the drawing extents and limits,
 * and an active viewport. toString joins the sections' text in fixed order and closes with a
 * comment and the end-of-file marker. Every object created here draws a handle from the counter
 * shared across the process, so handle values depend on how many objects existed before.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Blocks.DXFSBlockModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.DXFSBlocksModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.DXFSEntitiesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.DXFSHeadersModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.DXFSObjectsModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.DXFSTablesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.DXFSectionModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Headers.Variables.DXFSHVXYModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Headers.Variables.DXFSHVXYZModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Objects.DXFSODictionaryModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Blocks.DXFSTBlocksModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Layers.DXFSTLayersModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.LineTypes.DXFSTLineTypesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.AppIDs.DXFSTRAppIDModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.Blocks.DXFSTRBlockModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.Layers.DXFSTRLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.LineTypes.DXFSTRLineTypeModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.ViewPorts.DXFSTRViewPortModel;

public class DXFDocumentModel extends DXFObjectModel
{
    /**
     * Sections, in the order toString writes them.
     */
    private DXFSHeadersModel _mDXFSHeaders;
    private DXFSectionModel _mDXFSClasses;
    private DXFSTablesModel _mDXFSTables;
    private DXFSBlocksModel _mDXFSBlocks;
    private DXFSEntitiesModel _mDXFSEntities;
    private DXFSObjectsModel _mDXFSObjects;

    /**
     * Kept as primitives after conversion and used only by the constructor to fill the header
     * variables and the viewport.
     */
    private double _dMinX;
    private double _dMinY;
    private double _dMaxX;
    private double _dMaxY;

    public DXFDocumentModel(Double dMinX, Double dMinY, Double dMaxX, Double dMaxY)
    {
        super();

        _mDXFSHeaders = new DXFSHeadersModel();
        // CLASSES has no dedicated model and receives no objects here.
        _mDXFSClasses = new DXFSectionModel("CLASSES");
        _mDXFSTables = new DXFSTablesModel();
        _mDXFSBlocks = new DXFSBlocksModel();
        _mDXFSEntities = new DXFSEntitiesModel();
        _mDXFSObjects = new DXFSObjectsModel();

        _dMinX = DoubleUtils.parseToNotNullable(dMinX);
        _dMinY = DoubleUtils.parseToNotNullable(dMinY);
        _dMaxX = DoubleUtils.parseToNotNullable(dMaxX);
        _dMaxY = DoubleUtils.parseToNotNullable(dMaxY);

        DXFSODictionaryModel mRootDictionary = new DXFSODictionaryModel("");
        // The group dictionary is linked both ways, owner on the child and child on the root, and
        // only the root goes into the objects section.
        DXFSODictionaryModel mGroupDictionary = new DXFSODictionaryModel("ACAD_GROUP").setOwner(mRootDictionary);
        mRootDictionary.addEditChild(mGroupDictionary);
        _mDXFSObjects.addEditObject(mRootDictionary);

        // TABLES APPIDS
        DXFSTRAppIDModel mAppId = new DXFSTRAppIDModel("ACAD");
        _mDXFSTables.getAppIDs().addEditAppID(mAppId);

        // TABLES LAYERS
        DXFSTLayersModel mLayers = _mDXFSTables.getLayers();

        // This single layer object is also assigned to all three block definitions below.
        DXFSTRLayerModel mLayer = new DXFSTRLayerModel()
                .setName("0");
        mLayers.addEditLayer(mLayer);

        DXFSTLineTypesModel mLineTypes = _mDXFSTables.getLineTypes();
        mLineTypes.addEditLineType(new DXFSTRLineTypeModel("Continuous", "Solid line"));
        mLineTypes.addEditLineType(new DXFSTRLineTypeModel("ByBlock"));
        mLineTypes.addEditLineType(new DXFSTRLineTypeModel("ByLayer"));

        // TABLES BLOCKS
        DXFSTBlocksModel mBlocks = _mDXFSTables.getBlocks();
        // The same three names are used for the block-record table here and for the block
        // definitions that follow.
        mBlocks.addEditBlock(new DXFSTRBlockModel("*Model_Space"));
        mBlocks.addEditBlock(new DXFSTRBlockModel("*Paper_Space"));
        mBlocks.addEditBlock(new DXFSTRBlockModel("*Paper_Space0"));

        // BLOCKS BLOCKS
        _mDXFSBlocks.addEditBlock(new DXFSBlockModel().setName("*Model_Space").setLayer(mLayer));
        _mDXFSBlocks.addEditBlock(new DXFSBlockModel().setName("*Paper_Space").setLayer(mLayer));
        _mDXFSBlocks.addEditBlock(new DXFSBlockModel().setName("*Paper_Space0").setLayer(mLayer));

        // HEADERS
        _mDXFSHeaders.addEditVariable(new DXFSHVXYZModel("$EXTMIN").setX(_dMinX).setY(_dMinY));
        _mDXFSHeaders.addEditVariable(new DXFSHVXYZModel("$EXTMAX").setX(_dMaxX).setY(_dMaxY));
        _mDXFSHeaders.addEditVariable(new DXFSHVXYModel("$LIMMIN").setX(_dMinX).setY(_dMinY));
        _mDXFSHeaders.addEditVariable(new DXFSHVXYModel("$LIMMAX").setX(_dMaxX).setY(_dMaxY));

        DXFSTRViewPortModel mVPort = new DXFSTRViewPortModel("*Active");
        // Example: bounds (0, 0) to (100, 50) put (0, 0) in $EXTMIN, $LIMMIN and the south-east
        // point, and (100, 50) in $EXTMAX, $LIMMAX and the north-west point.
        mVPort.getSEPoint().setX(_dMinX).setY(_dMinY);
        mVPort.getNWPoint().setX(_dMaxX).setY(_dMaxY);

        _mDXFSTables.getViewPorts().addEditViewPort(mVPort);
    }

    @NonNull
    @Override
    public String toString()
    {
        // Group code 999 introduces a comment line, and 0 followed by EOF ends the file.
        return _mDXFSHeaders.toString() +
             _mDXFSClasses.toString() +
               _mDXFSTables.toString() +
               _mDXFSBlocks.toString() +
             _mDXFSEntities.toString() +
              _mDXFSObjects.toString() +
                           "999\n" +
                            "Creato da TPad, un software Northwind Corp\n" +
                           "0\n" +
                           "EOF\n";
    }

    /**
     * Getters hand out the live sections, so content added through them appears in the next
     * toString.
     */
    public DXFSBlocksModel getBlocksSection()
    {
        return _mDXFSBlocks;
    }

    public DXFSEntitiesModel getEntitiesSection()
    {
        return _mDXFSEntities;
    }

    public DXFSHeadersModel getHeadersSection()
    {
        return _mDXFSHeaders;
    }

    public int getNextHandle()
    {
        // Reads the counter by building a throwaway object, so each call consumes a handle: if the
        // last handle was 41 this returns 42 and the next real object gets 43.
        return (new DXFObjectModel()).getHandle();
    }

    public DXFSTablesModel getTablesSection()
    {
        return _mDXFSTables;
    }
}
