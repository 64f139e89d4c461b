/*
 * Holds a named group of section entities and writes it out as a DXF block definition: a BLOCK
 * record, then the contained entities in container order, then an ENDBLK record. Entities are
 * added, looked up and removed through one shared container, either by instance or by Integer id.
 * The name set through setName is what toString writes. During toString the block's layer is
 * pushed onto every non-null child entity, so writing a block also changes the layer of each
 * entity it holds.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Blocks;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.ADXFEntityModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFContainerModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFObjectModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities.ADXFSEntityModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.Layers.DXFSTRLayerModel;

public class DXFSBlockModel extends ADXFEntityModel<DXFSBlockModel> {
    
    //Attributi
    private DXFObjectModel _oDXFOBlockBegin = new DXFObjectModel();
    /**
     * Each record takes its handle from its own object: the begin object's handle goes on BLOCK
     * and the end object's handle goes on ENDBLK.
     */
    private DXFObjectModel _oDXFOBlockEnd = new DXFObjectModel();
    private String _sName = "";
    private DXFContainerModel<ADXFSEntityModel> _lDXFSEntities = new DXFContainerModel<>();
    
    public boolean hasEntity(ADXFSEntityModel pDXFSEntity) {
        return this._lDXFSEntities.hasObject(pDXFSEntity);
    }
    
    public boolean removeEntity(ADXFSEntityModel pDXFSEntity) {
        return this._lDXFSEntities.removeObject(pDXFSEntity);
    }
    
    @Override
    @NonNull
    public String toString() {
        DXFSTRLayerModel oLayer = this.getLayer();
        StringBuilder oSB = new StringBuilder();
        oSB.append("0\nBLOCK\n");
        // Handles are written in hexadecimal, as DXF expects; for example, a handle of 26 is
        // written as 1a.
        oSB.append("5\n" + Integer.toHexString(_oDXFOBlockBegin.getHandle()) + "\n");
        // With no layer set, group 8 is written with an empty value instead of failing.
        oSB.append("8\n" + (oLayer != null ? oLayer.getName() : "") + "\n");
        oSB.append("100\nAcDbEntity\n100\nAcDbBlockBegin\n");
        oSB.append("2\n" + this._sName + "\n");
        // Flags are 0 and the base point is fixed at the origin, so inserts place the block
        // content relative to 0,0,0. The name is repeated as group 3, and group 1 is left empty.
        oSB.append("70\n0\n10\n0\n20\n0\n30\n0\n");
        oSB.append("3\n" + this._sName + "\n");
        oSB.append("1\n\n");
        for(ADXFSEntityModel oDXFSEntity : this._lDXFSEntities.getObjects()) {
            if(oDXFSEntity == null) continue;
            // The child's layer is replaced with the block's own layer before the child writes
            // itself, even when the block has no layer.
            oDXFSEntity.setLayer(this.getLayer());
            oSB.append(oDXFSEntity.toString());
        }
        oSB.append("0\nENDBLK\n");
        oSB.append("5\n" + Integer.toHexString(_oDXFOBlockEnd.getHandle()) + "\n");
        oSB.append("8\n" + (oLayer != null ? oLayer.getName() : "") + "\n");
        oSB.append("100\nAcDbEntity\n100\nAcDbBlockEnd\n");
        return oSB.toString();
    }
    
    public boolean hasEntity(Integer pId) {
        return this._lDXFSEntities.hasObject(pId);
    }
    
    public boolean removeEntity(Integer pId) {
        return this._lDXFSEntities.removeObject(pId);
    }
    
    public boolean addEditEntity(ADXFSEntityModel pEntity) {
        return this._lDXFSEntities.addEditObject(pEntity);
    }
    
    public String getName() {
        return _sName;
    }

    public DXFSBlockModel setName(String pName) {
        this._sName = StringUtils.parseToNotNullable(pName);
        return this;
    }
}
