/*
 * Writes a DICTIONARY object with its owner reference and its child dictionaries. Children are
 * stored in a container, and output lists every name and handle pair first, then each child's full
 * text recursively, so nested dictionaries follow their parent.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Objects;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.DXFContainerModel;

public class DXFSODictionaryModel extends ADXFSObjectModel {

    //region VARS

    private String _sName;
    /**
     * The owner is optional; when it is null, the 330 reference is written as "0".
     */
    private DXFSODictionaryModel _mOwner;
    /**
     * Children are added through addEditChild, whose add-or-replace rule belongs to the container.
     */
    private DXFContainerModel<DXFSODictionaryModel> _lChildren;

    //endregion VARS

    //region CTOR

    public DXFSODictionaryModel(String name) {
        _lChildren = new DXFContainerModel<>();
        _sName = StringUtils.parseToNotNullable(name);
    }

    //endregion CTOR

    //region LOG

    @NonNull
    @Override
    public String toString() {
        // The 281 value is always written as 1, and super contributes the 5 handle line between
        // DICTIONARY and 330.
        StringBuilder retVal = new StringBuilder("0\n" +
                "DICTIONARY\n" +
                super.toString() + //--> 5
                "330\n" +
                (_mOwner != null ? Integer.toHexString(_mOwner.getHandle()) : "0") + "\n" +
                "100\n" +
                "AcDbDictionary\n" +
                "281\n" +
                "1\n"
        );

        // The first pass emits entries only: code 3 with the child's name and code 350 with its
        // handle in hex. Null slots are skipped.
        for (DXFSODictionaryModel o : _lChildren.getObjects()) {
            if (o == null) continue;
            retVal.append("3\n" + o.getName() + "\n");
            retVal.append("350\n" + Integer.toHexString(o.getHandle()) + "\n");
        }

        // The second pass writes each child's own full text, so a child's entries and children
        // nest recursively after all of this dictionary's entries.
        for (DXFSODictionaryModel o : _lChildren.getObjects()) {
            if (o == null) continue;
            retVal.append(o.toString());
        }

        return retVal.toString();
    }

    //endregion LOG

    //region FLAGS

        //region Children

            public boolean addEditChild(DXFSODictionaryModel model) { return _lChildren.addEditObject(model); }

        //endregion Children

        //region Name

            public String getName() { return _sName; }

        //endregion Name

        //region Owner

            public DXFSODictionaryModel setOwner(DXFSODictionaryModel owner) {
                _mOwner = owner;
                return this;
            }

        //endregion Owner

    //endregion FLAGS
}
