/*
 * Builds the TABLES section and fills its container in the constructor with nine tables, in this
 * order: APPID, BLOCK, DIMSTYLE, LAYER, LTYPE, STYLE, UCS, VIEW and VPORT. Five of these tables
 * are also kept in fields and exposed through getters. Each getter returns the same instance that
 * was registered, so changes made through it act on the table held in the section. DIMSTYLE,
 * STYLE, UCS and VIEW are reachable only through the container.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.AppIDs.DXFSTAppIDsModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Blocks.DXFSTBlocksModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.DIMStyles.DXFSTDIMStylesModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Layers.DXFSTLayersModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.LineTypes.DXFSTLineTypesModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.ViewPorts.DXFSTViewPortsModel;

public class DXFSTablesModel extends DXFSectionModel {
    //region Class Fields
    private DXFSTAppIDsModel _mAppIDs;
    private DXFSTBlocksModel _mBlocks;
    private DXFSTLayersModel _mLayers;
    private DXFSTLineTypesModel _mLineTypes;
    private DXFSTViewPortsModel _mViewPorts;
    //endregion Class Fields

    //region Class Constructors
    public DXFSTablesModel() {
        //Initialize variables
        super("TABLES");
        //APPID
        _mAppIDs = new DXFSTAppIDsModel();
        // The field and the container share one instance, so both see the same edits.
        addEditObject(_mAppIDs);
        //BLOCK
        _mBlocks = new DXFSTBlocksModel();
        addEditObject(_mBlocks);
        //DIMSTYLE
        addEditObject(new DXFSTDIMStylesModel());
        //LAYER
        _mLayers = new DXFSTLayersModel();
        addEditObject(_mLayers);
        //LTYPE
        _mLineTypes = new DXFSTLineTypesModel();
        addEditObject(_mLineTypes);
        //STYLE
        addEditObject(new DXFSTableModel("STYLE"));
        //UCS
        addEditObject(new DXFSTableModel("UCS"));
        //VIEW
        addEditObject(new DXFSTableModel("VIEW"));
        //VPORT
        _mViewPorts = new DXFSTViewPortsModel();
        addEditObject(_mViewPorts);
    }
    //endregion Class Constructors

    //region public methods
    public DXFSTAppIDsModel getAppIDs() {
        // Returns the instance created in the constructor. It is not null unless the field is
        // reassigned, and no code here does that.
        return _mAppIDs;
    }

    public DXFSTBlocksModel getBlocks() {
        return _mBlocks;
    }

    public DXFSTLayersModel getLayers() {
        return _mLayers;
    }

    public DXFSTLineTypesModel getLineTypes() {
        return _mLineTypes;
    }

    public DXFSTViewPortsModel getViewPorts() {
        return _mViewPorts;
    }
    //endregion public methods
}
