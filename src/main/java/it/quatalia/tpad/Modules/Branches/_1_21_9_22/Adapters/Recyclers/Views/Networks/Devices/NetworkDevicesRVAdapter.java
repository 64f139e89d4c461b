/*
 * Lists network devices as checkable rows and keeps track of which devices are selected, either
 * one at a time or many. A device is keyed by its IPv4 address if it is an internet device and by
 * its MAC address otherwise. The set of checked keys is what survives scrolling: binding restores
 * each checkbox from that set and rebuilds the list of holders shown as checked. The
 * checked-change handler updates both collections, unchecks the other rows in single-selection
 * mode, and then forwards the model and flag to the outside event. getSelectedNDevices maps the
 * stored keys back to the adapter's current items.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Networks.Devices;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Networks.Devices.NetworkDeviceViewHolder;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class NetworkDevicesRVAdapter extends ARVAdapter<ANetworkDeviceModel, NetworkDeviceViewHolder>
{
    private final static Integer layoutRes = R.layout._1_21_9_22__recycler_view__item__network_device;
    private final static Class<NetworkDeviceViewHolder> holderClass = NetworkDeviceViewHolder.class;
    private final static Class<ANetworkDeviceModel> modelClass = ANetworkDeviceModel.class;

    /**
     * Fallback icons for devices whose model gives none; both stay null if the constructor returns
     * early.
     */
    private Drawable wifiIcon;
    private Drawable bluetoothIcon;

    private Context context;

    //region events
    private AEventTTModel<ANetworkDeviceModel, Boolean> checkedChangeEvent;
    //endregion events

    //region selections
    private ESelection selection;
    /**
     * Holders whose row is checked. checkedAddresses is what restores the checkbox when a row is
     * bound.
     */
    private List<NetworkDeviceViewHolder> selectedHolders;
    /**
     * Holds IPv4 keys for internet devices and MAC keys for all others. Because it is a set of
     * keys, the selection does not depend on which holder is showing a row.
     */
    private HashSet<String> checkedAddresses;
    //endregion selections

    @Nullable public ANetworkDeviceModel[] getSelectedNDevices()
    {
        // Returns null rather than an empty array when nothing is selected. Items are matched by
        // their checked address.
        if(checkedAddresses.isEmpty()){
            return null;
        }
        List<ANetworkDeviceModel> dataModels = new ArrayList<>();
        // Every item is scanned using the same key rule as the checked-change handler, so two
        // items that share an address are both returned once that address is checked.
        for(int I = 0; I < getItemCount(); I++){
            ANetworkDeviceModel nd = getItem(I);
            String address = null;
            if(nd instanceof NDInternetModel){
                address = ((NDInternetModel) nd).getIPv4();
            } else if (nd != null) {
                address = nd.getMACAddress();
            }
            if(address != null && checkedAddresses.contains(address)){
                dataModels.add(nd);
            }
        }
        // Items keep adapter order: with items A, B, C and only A and C checked, the result is [A,
        // C].
        return dataModels.toArray(new ANetworkDeviceModel[]{});
    }

    public NetworkDevicesRVAdapter(Context context, ESelection selection)
    {
        super(holderClass, modelClass, layoutRes);
        // Both collections are created before the early returns, so the other methods can use them
        // even when context or selection is null.
        this.checkedAddresses = new HashSet<>();
        this.selectedHolders = new ArrayList<>();

        this.context = context;
        // With a null context or selection no fallback icons are loaded, and with a null selection
        // the single-selection branch in the handler never runs.
        if(this.context == null || selection == null){
            return;
        }
        this.selection = selection;
        Resources res = this.context.getResources();
        if(res == null){
            return;
        }
        this.wifiIcon = res.getDrawable(R.drawable.wifi__000000);
        this.bluetoothIcon = res.getDrawable(R.drawable.bluetooth__000000);
    }

    @Override public boolean isItemWhole(ANetworkDeviceModel obj)
    {
        // A device needs a non-blank name and a positive transient ID; its addresses are not
        // checked here.
        return obj != null
            && !StringUtils.isNullOrEmptyOrWhiteSpace(obj.getName())
            && obj.getTransientID() > 0;
    }

    @Override public void onInvalidate()
    {
        // todo: to implement
    }

    @Override public void onBindViewHolder(@NonNull NetworkDeviceViewHolder holder, int position)
    {
        ANetworkDeviceModel note = getItem(position);

        holder.shallowLoadFromModel(note);
        // The handler is detached before the checkbox is restored below, so restoring it runs with
        // no handler attached.
        holder.setOnCheckedChangeEvent(null);
        // A recycled holder may still be listed for the row it showed before; it is added again
        // below only if this row's key is checked.
        this.selectedHolders.remove(holder);

        // icona wifi o bluetooth
        if(note != null)
        {
            Drawable noteIcon = note.getIcon();
            if(note instanceof NDInternetModel)
            {
                holder.setIcon(noteIcon != null ? noteIcon : this.wifiIcon);
                holder.setIsChecked(
                    this.checkedAddresses.contains(( (NDInternetModel) note ).getIPv4()));
                if(this.checkedAddresses.contains(( (NDInternetModel) note ).getIPv4()))
                    this.selectedHolders.add(holder);
            }
            else
            {
                holder.setIcon(noteIcon != null ? noteIcon : this.bluetoothIcon);
                holder.setIsChecked(
                    this.checkedAddresses.contains(note.getMACAddress()));
                if(this.checkedAddresses.contains(note.getMACAddress()))
                    this.selectedHolders.add(holder);
            }
        }
        // A fresh handler is attached only after the state is restored, so from here on only user
        // changes reach it.
        holder.setOnCheckedChangeEvent(this.buildCheckedChangeEvent());
    }

    private AEventTTModel<NetworkDeviceViewHolder, Boolean> buildCheckedChangeEvent()
    {
        return new AEventTTModel<NetworkDeviceViewHolder, Boolean>()
        {
            public boolean dispatch(NetworkDeviceViewHolder holder, Boolean flag)
            {
                // In single mode every listed holder is unchecked with its handler detached, so
                // the uncheck does not run this handler again, and both collections are emptied.
                // Example: with A checked, checking B unchecks A and leaves only B's key;
                // unchecking B leaves nothing selected.
                if(selection == ESelection.SINGLE)
                {
                    for (int I = 0; I < selectedHolders.size(); I++)
                    {
                        NetworkDeviceViewHolder selectedHolder = selectedHolders.get(I);
                        if(selectedHolder == null){
                            continue;
                        }
                        selectedHolder.setOnCheckedChangeEvent(null);
                        selectedHolder.setIsChecked(false);
                        selectedHolder.setOnCheckedChangeEvent(buildCheckedChangeEvent());
                    }
                    checkedAddresses.clear();
                    selectedHolders.clear();
                }
                // Holders are tracked so that single mode can uncheck the rows that are visible;
                // the key set below is what lasts past rebinding.
                if(flag){
                    selectedHolders.add(holder);
                }
                else {
                    selectedHolders.remove(holder);
                }

                ANetworkDeviceModel nnd = holder.asModel();
                String address = null;

                if(nnd instanceof NDInternetModel){
                    address = ((NDInternetModel)nnd).getIPv4();
                } else if (nnd != null) {
                    address = nnd.getMACAddress();
                }
                // With a blank key the holder is tracked, but no key is stored, so the check is
                // not restored on rebind and the device is left out of getSelectedNDevices.
                if(!StringUtils.isNullOrEmptyOrWhiteSpace(address))
                {
                    if(flag){
                        checkedAddresses.add(address);
                    }
                    else {
                        checkedAddresses.remove(address);
                    }
                }

                // dispatch out event
                if(checkedChangeEvent != null){
                    // The outside event runs after both collections are updated, so a call to
                    // getSelectedNDevices from inside it already sees the change.
                    checkedChangeEvent.dispatch(holder.asModel(), flag);
                }
                return true;
            }
        };
    }

    @Override public Comparator<ANetworkDeviceModel> sortItemComparator()
    {
        return new Comparator<ANetworkDeviceModel>()
        {
            public int compare(ANetworkDeviceModel leftModel, ANetworkDeviceModel rightModel)
            {
                if (leftModel == null && rightModel == null)
                    return 0;
                else if (leftModel == null)
                    return 1;
                else if (rightModel == null)
                    return -1;

                // Names are compared in lower case, so "beta" and "Alpha" sort as "alpha" then
                // "beta"; null models go last.
                return leftModel.getName().toLowerCase()
                    .compareTo(rightModel.getName().toLowerCase());
            }
        };
    }

    //region event interface
    @Override public NetworkDevicesRVAdapter setOnItemCheckedChangeEvent(
        AEventTTModel<ANetworkDeviceModel, Boolean> checkedChangeEvent)
    {
        // Returns the adapter so the call can be chained.
        this.checkedChangeEvent = checkedChangeEvent;
        return this;
    }
    //endregion event interface
}
