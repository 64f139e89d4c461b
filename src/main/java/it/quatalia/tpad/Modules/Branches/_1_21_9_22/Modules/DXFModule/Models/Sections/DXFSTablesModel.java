/*
 * Builds the TABLES section of a DXF document with its tables already in place. The constructor
 * creates nine tables and registers them in the section container. It keeps references to five of
 * them, so callers can fill those tables through the getters. Each getter returns the same
 * instance that was registered, so entries added through it are written with the section. The DIM
 * styles table and the STYLE, UCS and VIEW tables have no getter.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.AppIDs.DXFSTAppIDsModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Blocks.DXFSTBlocksModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.DIMStyles.DXFSTDIMStylesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Layers.DXFSTLayersModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.LineTypes.DXFSTLineTypesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.ViewPorts.DXFSTViewPortsModel;

public class DXFSTablesModel extends DXFSectionModel
{
    private DXFSTAppIDsModel _mAppIDs;
    private DXFSTBlocksModel _mBlocks;
    private DXFSTLayersModel _mLayers;
    private DXFSTLineTypesModel _mLineTypes;
    private DXFSTViewPortsModel _mViewPorts;

    public DXFSTablesModel() {
        // Tables are registered one by one in this fixed sequence, so a new DXFSTablesModel always
        // holds all nine, even when none of them has been filled.
        super("TABLES");
        this._mAppIDs = new DXFSTAppIDsModel();
        super.addEditObject(this._mAppIDs);
        this._mBlocks = new DXFSTBlocksModel();
        super.addEditObject(this._mBlocks);
        super.addEditObject(new DXFSTDIMStylesModel());
        this._mLayers = new DXFSTLayersModel();
        super.addEditObject(this._mLayers);
        this._mLineTypes = new DXFSTLineTypesModel();
        super.addEditObject(this._mLineTypes);
        // Tables without a dedicated model use the generic DXFSTableModel, which is given only the
        // table name.
        super.addEditObject(new DXFSTableModel("STYLE"));
        super.addEditObject(new DXFSTableModel("UCS"));
        super.addEditObject(new DXFSTableModel("VIEW"));
        this._mViewPorts = new DXFSTViewPortsModel();
        super.addEditObject(this._mViewPorts);
    }

    public DXFSTAppIDsModel getAppIDs() {
        return this._mAppIDs;
    }

    public DXFSTBlocksModel getBlocks() {
        return this._mBlocks;
    }

    public DXFSTLayersModel getLayers() {
        return this._mLayers;
    }

    public DXFSTLineTypesModel getLineTypes() {
        return this._mLineTypes;
    }

    public DXFSTViewPortsModel getViewPorts() {
        return this._mViewPorts;
    }
}
