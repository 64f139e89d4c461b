/*
 * Builds the TABLES section already holding nine tables, added in a fixed order at construction.
 * Each new table takes the next handle from the counter shared by every DXFObjectModel. Five
 * tables are also kept in fields for typed getters. Callers reach the rest only through the
 * inherited handle-based methods.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.AppIDs.DXFSTAppIDsModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Blocks.DXFSTBlocksModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.DIMStyles.DXFSTDIMStylesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Layers.DXFSTLayersModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.LineTypes.DXFSTLineTypesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.ViewPorts.DXFSTViewPortsModel;

public class DXFSTablesModel extends DXFSectionModel {

    /**
     * These fields point at the same instances placed in the container, so removing a table
     * through removeObject leaves its getter still returning it.
     */
    private DXFSTAppIDsModel _mAppIDs;
    private DXFSTBlocksModel _mBlocks;
    private DXFSTLayersModel _mLayers;
    private DXFSTLineTypesModel _mLineTypes;
    private DXFSTViewPortsModel _mViewPorts;

    public DXFSTablesModel() {
        super("TABLES");

        _mAppIDs = new DXFSTAppIDsModel();
        addEditObject(_mAppIDs);

        _mBlocks = new DXFSTBlocksModel();
        addEditObject(_mBlocks);

        // The DIMStyles table gets no field, so it has no typed getter here.
        addEditObject(new DXFSTDIMStylesModel());

        _mLayers = new DXFSTLayersModel();
        addEditObject(_mLayers);

        _mLineTypes = new DXFSTLineTypesModel();
        addEditObject(_mLineTypes);

        // STYLE, UCS and VIEW are plain tables built from only their name and have no getters
        // here.
        addEditObject(new DXFSTableModel("STYLE"));

        addEditObject(new DXFSTableModel("UCS"));

        addEditObject(new DXFSTableModel("VIEW"));

        _mViewPorts = new DXFSTViewPortsModel();
        addEditObject(_mViewPorts);
    }

    public DXFSTAppIDsModel getAppIDs() { return _mAppIDs; }

    public DXFSTBlocksModel getBlocks() { return _mBlocks; }

    public DXFSTLayersModel getLayers() { return _mLayers; }

    public DXFSTLineTypesModel getLineTypes() { return _mLineTypes; }

    public DXFSTViewPortsModel getViewPorts() { return _mViewPorts; }

}
