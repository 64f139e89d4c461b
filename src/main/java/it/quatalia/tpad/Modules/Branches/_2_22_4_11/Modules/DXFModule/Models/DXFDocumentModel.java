/*
 * Builds a new DXF document to be written out as text. The constructor fills every section with
 * default records: a root dictionary with an ACAD_GROUP child, the ACAD application id, layer 0,
 * three line types, model and paper space block records with matching block definitions, extent
 * and limit header variables, and an *Active viewport. All of these take the bounds from the four
 * constructor arguments. Callers then add content through the section getters and getNextHandle,
 * and toString emits all six sections in order followed by the end-of-file marker.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Blocks.DXFSBlockModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.DXFSBlocksModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.DXFSEntitiesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.DXFSHeadersModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.DXFSObjectsModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.DXFSTablesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.DXFSectionModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Headers.Variables.DXFSHVXYModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Headers.Variables.DXFSHVXYZModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Objects.DXFSODictionaryModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Blocks.DXFSTBlocksModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.LineTypes.DXFSTLineTypesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.AppIDs.DXFSTRAppIDModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.Blocks.DXFSTRBlockModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.Layers.DXFSTRLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.LineTypes.DXFSTRLineTypeModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.ViewPorts.DXFSTRViewPortModel;

public class DXFDocumentModel extends DXFObjectModel {

    private final DXFSEntitiesModel _mDXFSEntities;
    private DXFSHeadersModel _mDXFSHeaders;
    private DXFSectionModel _mDXFSClasses;
    private DXFSTablesModel _mDXFSTables;
    private DXFSBlocksModel _mDXFSBlocks;
    private DXFSObjectsModel _mDXFSObjects;
    /**
     * Drawing bounds, reused for the header extents and limits and for the viewport corners.
     */
    private double _dMinX, _dMinY, _dMaxX, _dMaxY;

    public DXFDocumentModel(Double minX, Double minY, Double maxX, Double maxY){
        _mDXFSHeaders = new DXFSHeadersModel();
        _mDXFSClasses = new DXFSectionModel("CLASSES");
        _mDXFSTables = new DXFSTablesModel();
        _mDXFSBlocks = new DXFSBlocksModel();
        _mDXFSEntities = new DXFSEntitiesModel();
        _mDXFSObjects = new DXFSObjectsModel();
        _dMinX = DoubleUtils.parseToNotNullable(minX);
        _dMinY = DoubleUtils.parseToNotNullable(minY);
        _dMaxX = DoubleUtils.parseToNotNullable(maxX);
        _dMaxY = DoubleUtils.parseToNotNullable(maxY);
        // The root dictionary has an empty name; its ACAD_GROUP child records the root as owner
        // before being added to it.
        DXFSODictionaryModel dictionary = new DXFSODictionaryModel("");
        dictionary.addEditChild(
            new DXFSODictionaryModel("ACAD_GROUP")
            .setOwner(dictionary)
        );
        _mDXFSObjects.addEditObject(dictionary);
		DXFSTRAppIDModel dxfstrAppIDModel = new DXFSTRAppIDModel("ACAD");
		_mDXFSTables.getAppIDs().addEditAppID(dxfstrAppIDModel);
		// Layer 0 is registered in the layer table and is also the layer given to each of the
		// three default block definitions below.
		DXFSTRLayerModel dxfstrLayerModel = new DXFSTRLayerModel().setName("0");
		_mDXFSTables.getLayers().addEditLayer(dxfstrLayerModel);
		DXFSTLineTypesModel dxfstLineTypesModel = _mDXFSTables.getLineTypes();
		dxfstLineTypesModel.addEditLineType(new DXFSTRLineTypeModel("Continuous", "Solid line"));
		dxfstLineTypesModel.addEditLineType(new DXFSTRLineTypeModel("ByBlock"));
		dxfstLineTypesModel.addEditLineType(new DXFSTRLineTypeModel("ByLayer"));
		DXFSTBlocksModel dxfstBlocksModel = _mDXFSTables.getBlocks();
		// These three block records carry the same names as the block definitions created below,
		// pairing each table entry with a definition in the blocks section.
		dxfstBlocksModel.addEditBlock(new DXFSTRBlockModel("*Model_Space"));
		dxfstBlocksModel.addEditBlock(new DXFSTRBlockModel("*Paper_Space"));
		dxfstBlocksModel.addEditBlock(new DXFSTRBlockModel("*Paper_Space0"));
		DXFSBlockModel dxfsModelSpace = new DXFSBlockModel().setName("*Model_Space").setLayer(dxfstrLayerModel);
		DXFSBlockModel dxfsPaperSpace = new DXFSBlockModel().setName("*Paper_Space").setLayer(dxfstrLayerModel);
		DXFSBlockModel dxfsPaperSpace0 = new DXFSBlockModel().setName("*Paper_Space0").setLayer(dxfstrLayerModel);
		_mDXFSBlocks.addEditBlock(dxfsModelSpace);
		_mDXFSBlocks.addEditBlock(dxfsPaperSpace);
		_mDXFSBlocks.addEditBlock(dxfsPaperSpace0);
		// Extents use a three-coordinate variable with only X and Y set, while limits use a
		// two-coordinate one. For bounds (0, 0) to (100, 50), both $EXTMIN and $LIMMIN get 0, 0
		// and both maxima get 100, 50.
		_mDXFSHeaders.addEditVariable(new DXFSHVXYZModel("$EXTMIN").setX(_dMinX).setY(_dMinY));
		_mDXFSHeaders.addEditVariable(new DXFSHVXYZModel("$EXTMAX").setX(_dMaxX).setY(_dMaxY));
		_mDXFSHeaders.addEditVariable(new DXFSHVXYModel("$LIMMIN").setX(_dMinX).setY(_dMinY));
		_mDXFSHeaders.addEditVariable(new DXFSHVXYModel("$LIMMAX").setX(_dMaxX).setY(_dMaxY));
		DXFSTRViewPortModel dxfAcadViewPort = new DXFSTRViewPortModel("*Active");
        // The SE point takes the minimum corner and the NW point the maximum corner.
        dxfAcadViewPort.getSEPoint().setX(_dMinX).setY(_dMinY);
        dxfAcadViewPort.getNWPoint().setX(_dMaxX).setY(_dMaxY);
		_mDXFSTables.getViewPorts().addEditViewPort(dxfAcadViewPort);
	}

    public DXFSBlocksModel getBlocksSection() {
        return _mDXFSBlocks;
    }

    @Override
    public @NonNull String toString() {
        // Sections are joined in the standard DXF order: header, classes, tables, blocks,
        // entities, objects. Group code 999 introduces a comment line, and the closing 0/EOF pair
        // ends the file.
        return
          _mDXFSHeaders.toString() +
            _mDXFSClasses.toString() +
            _mDXFSTables.toString() +
            _mDXFSBlocks.toString() +
            _mDXFSEntities.toString() +
            _mDXFSObjects.toString() +
            "999\n" +
            "Creato da SampleApp, un software Acme Labs\n" +
            "0\nEOF\n"
        ;
    }

    public DXFSEntitiesModel getEntitiesSection(){
        return _mDXFSEntities;
    }

    public DXFSHeadersModel getHeadersSection(){
        return _mDXFSHeaders;
    }

    /**
     * Constructs a throwaway DXFObjectModel and reports the handle it was given; the object itself
     * is discarded.
     */
    public int getNextHandle() {
        return new DXFObjectModel().getHandle();
    }

    public DXFSTablesModel getTablesSection() {
        return _mDXFSTables;
    }

}
