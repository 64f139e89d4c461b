/*
 * Looks up staff remote models by ID in the contexts, and adds or replaces them there. Lookups go
 * through a static ID map shared by all callers, stored together with the digest of the staffs
 * array it was built from. The map is rebuilt only when that digest changes or the smart hash is
 * unavailable.
 */
package it.quatalia.sima.Modules.RemoteModule.Helpers.Staffs;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.StaffRemoteModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ARemoteModel;

import java.util.HashMap;

public abstract class StaffRemoteHelper {

    /**
     * Cache built by getFromContexts from staffs whose IDs are non-null and at least 1; when two
     * staffs share an ID, the later one in array order is kept.
     */
    public static HashMap<Integer, StaffRemoteModel> staffsById;
    public static String staffsDigest;

    @Nullable
    public static StaffRemoteModel getFromContexts(Integer id) {
        return getFromContexts(it.quatalia.sima.Module.getContexts(), id);
    }

    @Nullable
    public static StaffRemoteModel getFromContexts(ContextsRemoteModel contexts, Integer id) {
        if (contexts == null || !contexts.areStaffsWhole() || id == null || id < 1) return null;
        // The lookup map is rebuilt when the staffs' digest changes
        boolean changed = false;
        // Without the smart hash, changed is set to true, so the map is rebuilt on every call.
        if (Application.isSmartHashWhole()) {
            String actualDigest = Application.getSmartHash().digest(contexts.Staffs);
            // A null digest leaves changed false, so an existing map is reused even though the
            // stored digest is cleared.
            if (actualDigest != null && !actualDigest.equals(staffsDigest)) changed = true;
            staffsDigest = actualDigest;
        } else {
            changed = true;
            staffsDigest = null;
        }
        if (staffsById == null || changed) {
            staffsById = new HashMap<>();
            for (StaffRemoteModel staff : contexts.Staffs) {
                if (staff != null && staff.ID != null && staff.ID >= 1) {
                    staffsById.put(staff.ID, staff);
                }
            }
        }
        return staffsById.get(id);
    }

    public static boolean addEditIntoContexts(StaffRemoteModel staff) {
        return addEditIntoContexts(it.quatalia.sima.Module.getContexts(), staff);
    }

    public static boolean addEditIntoContexts(ContextsRemoteModel contexts, StaffRemoteModel staff) {
        if (contexts == null) return false;

        // Only staffs that pass isWhole are matched by ID. With no match the staff is appended,
        // and if the staffs array is not whole it is first replaced by an empty array. The method
        // returns false only when contexts is null.
        int searchedIndex = -1;
        if (contexts.areStaffsWhole()) {
            for (int i = 0; i < contexts.Staffs.length; i++) {
                StaffRemoteModel iStaff = contexts.Staffs[i];
                if (iStaff != null && iStaff.isWhole() && contexts.Staffs[i].ID.equals(staff.ID)) {
                    searchedIndex = i;
                    break;
                }
            }
        }

        if (searchedIndex >= 0) contexts.Staffs[searchedIndex] = staff;
        else {
            if (!contexts.areStaffsWhole()) contexts.Staffs = new StaffRemoteModel[]{};
            contexts.Staffs = ArrayUtils.merge(StaffRemoteModel.class, contexts.Staffs, new StaffRemoteModel[]{staff});
        }
        return true;
    }

}
