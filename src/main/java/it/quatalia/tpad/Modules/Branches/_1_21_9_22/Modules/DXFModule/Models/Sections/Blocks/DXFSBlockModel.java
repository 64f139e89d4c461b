/*
 * Models one DXF block definition and serializes it as text: toString writes a BLOCK record, then
 * the text of each non-null entity in the block's container, then an ENDBLK record. Entities are
 * added, looked up and removed through that container, either by instance or by integer handle.
 * The name set with setName goes into both name groups of the BLOCK record. Writing the block also
 * assigns the block's current layer to every entity it contains.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Blocks;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.ADXFEntityModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.DXFContainerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.DXFObjectModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities.ADXFSEntityModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.Layers.DXFSTRLayerModel;

public class DXFSBlockModel extends ADXFEntityModel<DXFSBlockModel>
{
    /**
     * Supplies only the handle written after group code 5 of the BLOCK record.
     */
    private DXFObjectModel _oDXFOBlockBegin;
    /**
     * Supplies only the handle written in the ENDBLK record; it is a separate object from the
     * begin one, so each record reads its handle from its own source.
     */
    private DXFObjectModel _oDXFOBlockEnd;
    /**
     * Starts empty, so a block written before setName gets empty group 2 and group 3 values.
     */
    private String _sName="";
    private DXFContainerModel<ADXFSEntityModel> _lDXFSEntities;

    public DXFSBlockModel()
    {
        super();
        this._oDXFOBlockBegin = new DXFObjectModel();
        this._oDXFOBlockEnd = new DXFObjectModel();
        this._lDXFSEntities = new DXFContainerModel<>();
    }

    public boolean hasEntity(ADXFSEntityModel pEntity) {
        return this._lDXFSEntities.hasObject(pEntity);
    }

    public boolean removeEntity(ADXFSEntityModel pEntity) {
        return this._lDXFSEntities.removeObject(pEntity);
    }

    @NonNull
    @Override
    public String toString() {
        // Read once for both the BLOCK and ENDBLK layer lines; a null layer gives an empty group 8
        // value instead of a failure.
        DXFSTRLayerModel pLayer = getLayer();

        // Group codes and their values alternate, one per line, and handles are written in
        // lowercase hex, so a handle of 255 becomes "ff". The flag is always 0, the origin always
        // 0,0,0 and the description always empty.
        StringBuilder mSB = new StringBuilder();

        // inizia la descrizione del blocco
        mSB.append("0\nBLOCK\n");
        // Handle del blocco
        mSB.append("5\n" + Integer.toHexString(this._oDXFOBlockBegin.getHandle()) + "\n");
        // Layer principale del blocco
        mSB.append("8\n" + (pLayer!=null ? pLayer.getName() : "") + "\n");
        // Marker entità
        mSB.append("100\nAcDbEntity\n");
        // Marker inizio del blocco
        mSB.append("100\nAcDbBlockBegin\n");

        // Name 1
        mSB.append("2\n" + this._sName + "\n");
        // Flag
        mSB.append("70\n0\n");
        // Punto di origine
        mSB.append("10\n0\n20\n0\n30\n0\n");
        // Name 2
        mSB.append("3\n" + this._sName + "\n");

        // Descrizione/xref
        mSB.append("1\n\n");

        // Entities are written in the order the container returns them.
        for(ADXFSEntityModel pEntity : this._lDXFSEntities.getObjects())
        {
            // Null slots are skipped rather than written.
            if(pEntity == null)
                continue;

            // Side effect of serializing: each entity's layer is overwritten with the block's
            // current layer on every toString call, so a different layer set on an entity
            // beforehand does not survive writing the block.
            pEntity.setLayer(getLayer());

            // Aggiungo la descrizione dell'entità
            mSB.append(pEntity.toString());
        }

        // Fine della descrizione del blocco
        mSB.append("0\nENDBLK\n");
        // Handle di fine blocco
        mSB.append("5\n" + Integer.toHexString(this._oDXFOBlockEnd.getHandle()) + "\n");
        // Layer principale del blocco
        mSB.append("8\n" + (pLayer!=null ? pLayer.getName() : "") + "\n");
        // Marker entità
        mSB.append("100\nAcDbEntity\n");
        // Marker fine del blocco
        mSB.append("100\nAcDbBlockEnd\n");

        return mSB.toString();
    }

    public boolean hasEntity(Integer iHandle) {
        return _lDXFSEntities.hasObject(iHandle);
    }

    public boolean removeEntity(Integer iHandle) {
        return _lDXFSEntities.removeObject(iHandle);
    }

    public boolean addEditEntity(ADXFSEntityModel pEntity) {
        return this._lDXFSEntities.addEditObject(pEntity);
    }
    public String getName() {
        return _sName;
    }
    /**
     * Passes the value through StringUtils.parseToNotNullable before storing it, and returns this
     * so calls can be chained.
     */
    public DXFSBlockModel setName(String sName) {
        this._sName = StringUtils.parseToNotNullable(sName);
        return this;
    }
}
