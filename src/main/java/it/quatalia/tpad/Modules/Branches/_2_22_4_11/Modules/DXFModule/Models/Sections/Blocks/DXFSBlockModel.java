/*
 * Builds the DXF text for one block definition: a BLOCK header, the serialized text of each
 * contained entity in container order, then an ENDBLK record. Entities are kept in a container and
 * can be added, checked or removed either by object or by integer handle. During toString the
 * block's layer name goes into both the header and the end record, and that layer is also assigned
 * to every non-null entity before it is written. Serializing therefore changes the entities'
 * layer. Two separate objects supply the handles of the begin and end records.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Blocks;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.ADXFEntityModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFContainerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFObjectModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Entities.ADXFSEntityModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.Layers.DXFSTRLayerModel;

public class DXFSBlockModel extends ADXFEntityModel<DXFSBlockModel> {
    /**
     * Supplies only the handle of the BLOCK record; the ENDBLK record takes its handle from the
     * separate object below.
     */
    private DXFObjectModel _oDXFOBlockBegin = new DXFObjectModel();
    private DXFObjectModel _oDXFOBlockEnd = new DXFObjectModel();

    /**
     * Written twice in the header, under group codes 2 and 3, so both lines carry the same name.
     */
    private String _sName = "";
    private DXFContainerModel<ADXFSEntityModel> _lDXFSEntities = new DXFContainerModel<>();


    /* region Public Methods */
    public boolean addEditEntity(ADXFSEntityModel oDXFSEntityModel) {
        // The block only forwards the call; whether an entity is added or an existing one is
        // edited, and what the boolean means, is decided by the container.
        return _lDXFSEntities.addEditObject(oDXFSEntityModel);
    }

    public boolean hasEntity(ADXFSEntityModel oDXFSEntityModel) {
        return _lDXFSEntities.hasObject(oDXFSEntityModel);
    }

    /**
     * Same check as the overload above, but looked up by the entity's integer handle instead of by
     * object.
     */
    public boolean hasEntity(Integer iDXFSEntityHandle) {
        return _lDXFSEntities.hasObject(iDXFSEntityHandle);
    }

    public boolean removeEntity(ADXFSEntityModel oDXFSEntityModel) {
        return _lDXFSEntities.removeObject(oDXFSEntityModel);
    }

    public boolean removeEntity(Integer iDXFSEntityHandle) {
        return _lDXFSEntities.removeObject(iDXFSEntityHandle);
    }
    /* endregion Public Methods */

    /* region Overrides */
    @NonNull
    @Override
    public String toString() {
        // Read once so the header and the end record use the same layer; with no layer, an empty
        // line is written for code 8.
        DXFSTRLayerModel oDXFSTRLayerModel = getLayer();

        // Data
        StringBuilder sb = new StringBuilder();

        // Head
        sb .append("0\n")
           .append("BLOCK\n")

           // Mixed
           .append("5\n")
           .append(Integer.toHexString(_oDXFOBlockBegin.getHandle())).append("\n") // Keep this Handle

           .append("8\n")
           .append(oDXFSTRLayerModel != null ? oDXFSTRLayerModel.getName() : "").append("\n") // Add Layer Name

           .append("100\n")
           .append("AcDbEntity\n") // Keep this Identifier

           .append("100\n")
           .append("AcDbBlockBegin\n") // Keep this Identifier

           // Block
           .append("2\n")
           .append(_sName).append("\n") // Add Block Name

           .append("70\n")
           .append("0\n")

           .append("10\n")
           .append("0\n") // Keep

           .append("20\n")
           .append("0\n") // Keep

           .append("30\n")
           .append("0\n") // Keep

           .append("3\n")
           .append(_sName).append("\n") // Add Block Name

           .append("1\n")
           .append("\n"); // Keep this by default (empty)

        // Entities
        for(ADXFEntityModel oDXFEntityModel : _lDXFSEntities.getObjects()) {
            // Null slots in the container are skipped, so they produce no output and are not
            // assigned a layer.
            if (oDXFEntityModel == null) continue;

            // Overwrites whatever layer the entity had with the block's layer, so entities inside
            // a block are written on the block's layer, and the change stays on the entity after
            // this call.
            oDXFEntityModel.setLayer(getLayer());

            // Each entity's text begins with its own "0" record line, so appending them one after
            // another keeps the records separate.
            sb.append(oDXFEntityModel.toString());
        }

        // End
        sb  .append("0\n")
            .append("ENDBLK\n")

            // Mixed
            .append("5\n")
            .append(Integer.toHexString(_oDXFOBlockEnd.getHandle())).append("\n") // Keep this Handle

            .append("8\n")
            .append(oDXFSTRLayerModel != null ? oDXFSTRLayerModel.getName() : "").append("\n") // Add Layer Name

            .append("100\n")
            .append("AcDbEntity\n") // Keep this Identifier

            .append("100\n")
            .append("AcDbBlockEnd\n"); // Keep this Identifier

        // Handles are written in lowercase hex by Integer.toHexString; for example, a handle of
        // 255 becomes "ff".
        return sb.toString();
    }
    /* endregion Overrides */

    /* region Getters/Setters */
    public String getName() {
        return _sName;
    }

    public DXFSBlockModel setName(String sName) {
        // Returns this, so the setter can be chained with other calls on the block.
        _sName = StringUtils.parseToNotNullable(sName);
        return this;
    }
    /* endregion Getters/Setters */
}
