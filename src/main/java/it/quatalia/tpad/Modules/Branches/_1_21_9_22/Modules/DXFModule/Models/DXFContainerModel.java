/*
 * Keeps an ordered list of objects identified by handle: adding an object whose handle is already
 * present replaces it in place, otherwise it is appended. Lookups scan the list for the first
 * matching handle, and handles below 1 are never stored or matched. toString concatenates the
 * members' text in list order, skipping null entries.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DXFContainerModel<DXFObjectType extends DXFObjectModel> extends DXFObjectModel
{
    protected List<DXFObjectType> _lDXFObjects;

    public DXFContainerModel()
    {
        super();

        _lDXFObjects = new ArrayList<>();
    }

    public boolean addEditObject(DXFObjectModel mDXFObject)
    {
        // Objects with a handle below 1 are refused, matching the lookup, which never finds such
        // handles.
        if (mDXFObject == null || mDXFObject.getHandle() < 1)
            return false;

        Integer iExistingID = findgetObjectIndex(mDXFObject.getHandle());

        // Example: with handles [3, 7] stored, adding another object with handle 7 overwrites
        // index 1 and the size stays 2.
        if (iExistingID == null)
            _lDXFObjects.add((DXFObjectType) mDXFObject);
        else
            _lDXFObjects.set(iExistingID, (DXFObjectType) mDXFObject);

        return true;
    }

    @Nullable
    public Integer findgetObjectIndex(DXFObjectModel mDXFObject)
    {
        return (mDXFObject != null) ? findgetObjectIndex(mDXFObject.getHandle()) : null;
    }

    public boolean hasObject(DXFObjectModel mDXFObject)
    {
        return findgetObjectIndex(mDXFObject) != null;
    }

    public boolean removeObject(DXFObjectModel mDXFObject)
    {
        return (mDXFObject != null) && removeObject(mDXFObject.getHandle());
    }

    @NonNull
    @Override
    public String toString()
    {
        StringBuilder sbNewLines = new StringBuilder();

        for (DXFObjectType iDXFObjectModel : _lDXFObjects)
        {
            if (iDXFObjectModel == null)
                continue;

            sbNewLines.append(iDXFObjectModel.toString());
        }

        return sbNewLines.toString();
    }

    @Nullable
    public Integer findgetObjectIndex(Integer iHandle)
    {
        if (iHandle == null || iHandle <= 0)
            return null;

        for (int i = 0; i < _lDXFObjects.size(); i++)
        {
            DXFObjectModel mDXFObject = _lDXFObjects.get(i);

            // Comparing the int handle with the Integer argument unboxes it, so values are
            // compared rather than references.
            if (mDXFObject.getHandle() < 1 || mDXFObject.getHandle() != iHandle)
                continue;

            return i;
        }

        return null;
    }

    public boolean hasObject(Integer iHandle)
    {
        return findgetObjectIndex(iHandle) != null;
    }

    public boolean removeObject(Integer iHandle)
    {
        Integer iFoundID = findgetObjectIndex(iHandle);

        if (iFoundID == null)
            return false;

        // Casting to int selects remove by index instead of remove by element.
        _lDXFObjects.remove((int) iFoundID);

        return true;
    }

    public List<DXFObjectType> getObjects()
    {
        // Returns the backing list itself, so changes made by callers skip the handle checks.
        return _lDXFObjects;
    }

    public int getSize()
    {
        return _lDXFObjects.size();
    }
}
