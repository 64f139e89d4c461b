/*
 * Ordered list of DXF objects addressed by handle; the container is itself a DXF object whose text
 * is its members' text joined in list order. addEditObject inserts or replaces, and lookups and
 * removals go through findgetObjectIndex(Integer), which scans for the first matching handle.
 * Handles below 1 count as unset: such objects are refused on add and never matched.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DXFContainerModel<
        DXFObjectType extends DXFObjectModel
    > extends DXFObjectModel{

    protected List<DXFObjectType> _lDXFObjects;

    public DXFContainerModel(){
        _lDXFObjects = new ArrayList<>();
    }

    public boolean addEditObject(DXFObjectModel dxfObject){
        // An object whose handle is already present replaces the old one at the same position, so
        // list order reflects first insertion.
        if(dxfObject == null || dxfObject.getHandle() < 1) return false;
        Integer ix = findgetObjectIndex(dxfObject.getHandle());
        if(ix == null) _lDXFObjects.add((DXFObjectType) dxfObject);
        else _lDXFObjects.set(ix,(DXFObjectType) dxfObject);
        return true;
    }

    public @Nullable Integer findgetObjectIndex(DXFObjectModel dxfObject){
        return dxfObject != null ? findgetObjectIndex(dxfObject.getHandle()) : null;
    }

    public boolean hasObject(DXFObjectModel dxfObject){
        return findgetObjectIndex(dxfObject) != null;
    }

    public boolean removeObject(DXFObjectModel dxfObject){
        return dxfObject != null && removeObject(dxfObject.getHandle());
    }

    @Override
    public @NonNull
    String toString() {
        StringBuilder ret = new StringBuilder();
        for (DXFObjectType dxfObjectType : _lDXFObjects){
            if(dxfObjectType == null) continue;
            ret.append(dxfObjectType.toString());
        }
        return ret.toString();
    }

    public @Nullable Integer findgetObjectIndex(Integer objectHandle){
        if(objectHandle == null || objectHandle <= 0) return null;
        for (int i = 0; i < _lDXFObjects.size(); i++){
            DXFObjectType dxfObject = _lDXFObjects.get(i);
            if(dxfObject.getHandle() < 1 || dxfObject.getHandle() != objectHandle) continue;
            return i;
        }
        return null;
    }

    public boolean hasObject(Integer objectHandle){
        return findgetObjectIndex(objectHandle) != null;
    }

    public boolean removeObject(Integer handle){
        Integer ix = findgetObjectIndex(handle);
        if(ix == null) return false;
        // intValue selects List.remove(int), which removes by position; passing the Integer would
        // call remove(Object) and look for an element equal to the index.
        _lDXFObjects.remove(ix.intValue());
        return true;
    }

    /**
     * Returns the live list, so edits made through it skip the handle checks of addEditObject.
     */
    public List<DXFObjectType> getObjects(){
        return _lDXFObjects;
    }

    public int getSize(){
        return _lDXFObjects.size();
    }

}
