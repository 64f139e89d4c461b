/*
 * Builds a DICTIONARY object entry and, recursively, the entries of its child dictionaries.
 * toString writes the header, handle, owner handle and dictionary marker, then a name and handle
 * pair for every child, then each child's own full text. Ownership is two-sided: addEditChild only
 * stores the child and setOwner only sets the back reference, so callers set both.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Objects;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFContainerModel;

public class DXFSODictionaryModel extends ADXFSObjectModel {
    private String _sName;
    private DXFSODictionaryModel _mOwner;
    private DXFContainerModel<DXFSODictionaryModel> _lChildren = new DXFContainerModel<>();

    public DXFSODictionaryModel(String sName) {
        _sName = StringUtils.parseToNotNullable(sName);
    }

    @NonNull
    @Override
    public String toString() {
        // The handle comes from the parent toString. Without an owner, group 330 is written as 0.
        final StringBuilder _sbBuilder = new StringBuilder("0\nDICTIONARY\n");
        //Handle
        _sbBuilder.append(super.toString());
        //Owner
        _sbBuilder.append("330\n").append(_mOwner != null ? Integer.toHexString(_mOwner.getHandle()) : "0").append("\n");
        //Dictionary
        _sbBuilder.append("100\nAcDbDictionary\n281\n1\n");
        //Children
        for (DXFSODictionaryModel mChild : _lChildren.getObjects()) {
            if (mChild == null) continue;
            _sbBuilder.append("3\n").append(mChild.getName()).append("\n");
            _sbBuilder.append("350\n").append(Integer.toHexString(mChild.getHandle())).append("\n");
        }
        // Child bodies come after all the name and handle pairs, so nested dictionaries are
        // written depth-first after their parent. Null children are skipped in both loops, so the
        // pairs and bodies match.
        for (DXFSODictionaryModel mChild : _lChildren.getObjects()) {
            if (mChild == null) continue;
            _sbBuilder.append(mChild.toString());
        }

        return _sbBuilder.toString();
    }

    public boolean addEditChild(DXFSODictionaryModel mNewChild) {return _lChildren.addEditObject(mNewChild);}

    public String getName() {return _sName;}

    public DXFSODictionaryModel setOwner(DXFSODictionaryModel mNewOwner) {_mOwner = mNewOwner; return this;}
}
