/*
 * Builds a DICTIONARY object with a name, an optional owner and child dictionaries. toString
 * writes the header, the owner reference and one name/handle entry for each child. It then appends
 * each child's full text after the parent, so a tree is flattened parent-first.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Objects;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFContainerModel;

/**
 * Dictionary Object Model
 */

public class DXFSODictionaryModel extends ADXFSObjectModel {

    private DXFSODictionaryModel _mOwner;
    private DXFContainerModel<DXFSODictionaryModel> _lChildren = new DXFContainerModel<>();
    private String _sName;

    public DXFSODictionaryModel(String sName) {
        this._sName = StringUtils.parseToNotNullable(sName);
    }

    @NonNull
    @Override
    public String toString() {
        // The type lines come before super.toString(), so the inherited text and the handle follow
        // the "0 DICTIONARY" pair.
        StringBuilder rtn = new StringBuilder("0\n")
                .append("DICTIONARY\n");
        rtn.append(super.toString())
                .append("330\n")
                .append(
                        this._mOwner != null ?
                                Integer.toHexString(_mOwner.getHandle()) :
                                "0"
                )
                .append("\n100\nAcDbDictionary\n281\n1\n");
        // A child named ACAD_GROUP with handle 13 gives "3\nACAD_GROUP\n350\nd\n". Null entries
        // are skipped here and in the next loop.
        for (DXFSODictionaryModel _mChild : this._lChildren.getObjects()) {
            if (_mChild == null) {
                continue;
            }
            rtn.append("3\n" + _mChild.getName() + "\n");
            rtn.append("350\n" + Integer.toHexString(_mChild.getHandle()) + "\n");
        }
        for (DXFSODictionaryModel _mChild : this._lChildren.getObjects()) {
            if (_mChild == null) {
                continue;
            }
            rtn.append(_mChild.toString());
        }
        return rtn.toString();
    }

    public boolean addEditChild(DXFSODictionaryModel mChild) {
        return _lChildren.addEditObject(mChild);
    }

    public String getName() {
        return this._sName;
    }

    public DXFSODictionaryModel setOwner(DXFSODictionaryModel mOwner) {
        this._mOwner = mOwner;
        return this;
    }
}
