/*
 * Holds DXF objects in insertion order, keyed by their positive handle. addEditObject replaces the
 * entry with the same handle in place, or appends one when none exists. Lookups scan the list from
 * the start, and toString joins the children's output in list order, skipping nulls.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public
class DXFContainerModel<DXFObjectType extends DXFObjectModel>
    extends DXFObjectModel
{
    /**
     * Exposed directly by getObjects, so changes made there bypass the handle checks below.
     */
    protected List<DXFObjectType> _lDXFObjects = new ArrayList<>();

    /**
     * Returns false for null or for a handle below 1, which leaves the list unchanged; otherwise
     * the object is stored and true is returned.
     */
    public boolean addEditObject(DXFObjectModel object) {
        if (
                (object == null)||
                (object.getHandle()<1)
        ) return false;

        // The int handle is boxed, so the Integer overload runs here rather than the object
        // overload.
        Integer objIndex = this.findgetObjectIndex(object.getHandle());

        if (objIndex==null) {
            //noinspection unchecked
            _lDXFObjects.add((DXFObjectType)object);
        } else {
            //noinspection unchecked
            _lDXFObjects.set(objIndex, (DXFObjectType)object);
        }

        return true;
    }

    @Nullable
    public Integer findgetObjectIndex(DXFObjectModel object) {
        return (object != null) ? findgetObjectIndex(object.getHandle()) : null;
    }

    public boolean hasObject(DXFObjectModel object) {
        return findgetObjectIndex(object)!=null;
    }

    public boolean removeObject(DXFObjectModel object) {
        return (object != null) && removeObject(object.getHandle());
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();

        for (DXFObjectType object : _lDXFObjects) {
            if (object==null) continue;
            sb.append(object.toString());
        }

        return sb.toString();
    }

    /**
     * A null handle or one of 0 or below gives null; otherwise the first matching index is
     * returned.
     */
    @Nullable
    public Integer findgetObjectIndex(Integer iObjectHandle) {
        if (
                (iObjectHandle == null) ||
                (iObjectHandle<=0)
        ) return null;

        DXFObjectType object;
        for (int i=0; i<_lDXFObjects.size(); i++) {
            object = _lDXFObjects.get(i);
            // The Integer is unboxed for the comparison, so handles match by value. Entries with a
            // handle below 1 never match.
            if (
                    (object.getHandle()<1) ||
                    (object.getHandle()!=iObjectHandle)
            ) continue;

            return i;
        }

        return null;
    }

    public boolean hasObject(Integer iObjectHandle) {
        return findgetObjectIndex(iObjectHandle)!=null;
    }

    public boolean removeObject(Integer iObjectHandle) {
        final Integer objectIndex = findgetObjectIndex(iObjectHandle);

        if (objectIndex==null) return false;

        // The int cast selects List.remove(int index); an Integer argument would call
        // remove(Object) and look for an equal element instead.
        _lDXFObjects.remove((int)objectIndex);
        return true;
    }

    public List<DXFObjectType> getObjects() {
        return _lDXFObjects;
    }

    public int getSize() {
        return _lDXFObjects.size();
    }


}
