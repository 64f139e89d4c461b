/*
 * Lists network devices as checkable rows and tracks which devices are checked. A device is keyed
 * by its IPv4 address if it is an NDInternetModel and by its MAC address otherwise.
 * checkedAddresses is the lasting record of checked devices, so check state follows the device
 * rather than the recycled row. selectedViewHolders holds the holders currently showing a checked
 * device, and single-selection mode uses it to uncheck them. Binding restores each row's check
 * state from checkedAddresses, and only then attaches a new handler. That handler updates both
 * collections and forwards the change to onItemCheckedChangeEvent. getSelectedNDevices maps the
 * stored addresses back to the current items.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Networks.Devices;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Networks.Devices.NetworkDeviceViewHolder;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class NetworkDevicesRVAdapter extends ARVAdapter<
        ANetworkDeviceModel,
        NetworkDeviceViewHolder>
{

    /*********  CONSTANTS *********/
    public final static Integer
            itemLayoutId  = R.layout._2_22_4_11__recycler_view__item__network_device;
    public final static Class<NetworkDeviceViewHolder>
            viewHolderClass = NetworkDeviceViewHolder.class;
    public final static Class<ANetworkDeviceModel>
            modelClass = ANetworkDeviceModel.class;

    /****** ATTRIBUTES ******/
    public Context
            context;

    /**
     * This stays null when the constructor gets a null context, even if a selection was passed.
     * The handler then never takes the SINGLE branch and allows several devices to be checked.
     */
    public ESelection
            selection;

    public AEventTTModel<ANetworkDeviceModel, Boolean>
            onItemCheckedChangeEvent;
    /**
     * Stores the listener that gets each user check change as the device model and its new state.
     * It returns this so calls can be chained.
     */
    @Override
    public NetworkDevicesRVAdapter
    setOnItemCheckedChangeEvent(
            AEventTTModel<ANetworkDeviceModel, Boolean>
                    onItemCheckedChangeEvent
    ) {
        this.onItemCheckedChangeEvent = onItemCheckedChangeEvent;
        return this;
    }

    /**
     * Two devices with the same address share one entry, so checking one shows both as checked. An
     * address stays here after its row scrolls away, so selection survives recycling.
     */
    public HashSet<String>
            checkedAddresses = new HashSet<>();

    /**
     * Only holders whose bound device was checked at bind time or through the handler are kept
     * here. The list is used to uncheck them in single mode.
     */
    public List<NetworkDeviceViewHolder>
            selectedViewHolders = new ArrayList<>();
    @Nullable
    public ANetworkDeviceModel[] getSelectedNDevices()
    {
        // Returns null rather than an empty array when nothing is selected. Items are matched by
        // their checked address.
        if (checkedAddresses.isEmpty())
            return null;
        List<ANetworkDeviceModel> selectedModels = new ArrayList<>();
        // Each current item is matched by the same address rule used when checking. Null items and
        // items without an address are skipped, and the result follows item order. It can be an
        // empty array when the stored addresses match no current item.
        for (int v = 0; v < items.size(); v++)
        {
            ANetworkDeviceModel model = items.get(v);
            String address = null;
            if (model instanceof NDInternetModel)
                address = ((NDInternetModel) model).getIPv4();
            else if (model != null)
                address = model.getMACAddress();
            if (address != null && checkedAddresses.contains(address))
                selectedModels.add( model );
        }
        return selectedModels.toArray(
                new ANetworkDeviceModel[0]
        );
    }

    public Drawable
            wifiIcon;

    public Drawable
            bluetoothIcon;

    /**
     * Each call returns a new handler instance. The single-mode loop relies on this to re-attach a
     * handler to each holder it unchecks.
     */
    public final AEventTTModel<NetworkDeviceViewHolder, Boolean>
        createOnCheckedChangeEvent()
    {
        return new AEventTTModel<NetworkDeviceViewHolder, Boolean>(){
            @Override
            public boolean dispatch(NetworkDeviceViewHolder sender, Boolean data) {
                // In single mode every tracked holder is unchecked first, and both collections are
                // cleared. Each holder's handler is detached while it is unchecked, so any
                // check-change callback raised by setIsChecked finds no handler, and
                // onItemCheckedChangeEvent is not fired for those devices. If the sender itself is
                // being unchecked, nothing stays selected.
                if (selection == ESelection.SINGLE)
                {
                    for (int n = 0; n < selectedViewHolders.size(); n++)
                    {
                        NetworkDeviceViewHolder viewHolder = selectedViewHolders.get(n);
                        if (viewHolder == null)
                            continue;
                        viewHolder.setOnCheckedChangeEvent( null );
                        viewHolder.setIsChecked( false );
                        viewHolder.setOnCheckedChangeEvent(createOnCheckedChangeEvent());
                    }
                    checkedAddresses.clear();
                    selectedViewHolders.clear();
                }
                if (data)
                {
                    if (!selectedViewHolders.contains( sender ))
                        selectedViewHolders.add( sender );
                }
                else
                {
                    selectedViewHolders.remove( sender );
                }
                // The address uses the same rule as binding and getSelectedNDevices. A blank
                // address is not recorded, so the sender can sit in selectedViewHolders while it
                // shows unchecked after rebinding and is left out of getSelectedNDevices.
                String checkableAddress = null;
                ANetworkDeviceModel savedModel = sender.asModel();
                if (savedModel instanceof NDInternetModel)
                {
                    checkableAddress = ((NDInternetModel) savedModel).getIPv4();
                }
                else if (savedModel != null)
                {
                    checkableAddress = savedModel.getMACAddress();
                }
                if (!StringUtils.isNullOrEmptyOrWhiteSpace( checkableAddress ))
                {
                    if (data)
                    {
                        checkedAddresses.add( checkableAddress );
                    }
                    else
                    {
                        checkedAddresses.remove( checkableAddress );
                    }
                }
                // Forwarded only after both collections are updated, so the listener can call
                // getSelectedNDevices and see the new state.
                if (onItemCheckedChangeEvent != null)
                    onItemCheckedChangeEvent.dispatch(sender.asModel(), data);
                return true;
            }
        };
    }

    /**** DATA METHODS ****/
    @Override
    public boolean isItemWhole(ANetworkDeviceModel model) {
        return
                model != null &&
                        !StringUtils.isNullOrEmptyOrWhiteSpace( model.getName() ) &&
                        model.getTransientID() > 0;
    }

    @Override
    public Comparator<ANetworkDeviceModel> sortItemComparator() {
        return new Comparator<ANetworkDeviceModel>() {
            @Override
            public int compare(ANetworkDeviceModel first, ANetworkDeviceModel second) {
                // Nulls sort last. Names are lower-cased before comparing, so the order ignores
                // case: "bob" and "Alice" order as "Alice", "bob".
                if (first == null && second == null)
                    return 0;
                if (first == null)
                    return 1;
                if (second == null)
                    return -1;
                return first.getName().
                        toLowerCase().
                        compareTo(second.getName().toLowerCase());
            }
        };
    }

    /*********  CONSTRUCTORS *********/
    public NetworkDevicesRVAdapter(Context context, ESelection selection) {
        // The context is stored even when null. The icons load only when context, selection and
        // its resources are all non-null. Otherwise they stay null, and rows whose model has no
        // icon of its own get a null icon.
        super(viewHolderClass, modelClass, itemLayoutId);
        this.context = context;
        if (
                context == null ||
                        selection == null
        )
            return;
        this.selection = selection;
        Resources contextResources = context.getResources();
        if (contextResources == null)
            return;
        this.wifiIcon = contextResources.getDrawable(R.drawable.wifi__000000);
        this.bluetoothIcon = contextResources.getDrawable(R.drawable.bluetooth__000000);
    }

    /********  CLASS METHODS  ********/
    @Override
    public void onInvalidate() {
    }

    @Override
    public void onBindViewHolder(@NonNull NetworkDeviceViewHolder holder, int position) {
        ANetworkDeviceModel itemModel = getItem( position );
        holder.shallowLoadFromModel( itemModel );
        // The handler is detached before the restored check state is set, so restoring a row is
        // not reported as a user change. The holder is also removed from selectedViewHolders
        // because it may have shown a different, checked device before.
        holder.setOnCheckedChangeEvent( null );
        selectedViewHolders.remove( holder );
        if (itemModel != null)
        {
            Drawable itemIcon = itemModel.getIcon();
            // A model's own icon wins. Otherwise internet devices fall back to the Wi-Fi icon and
            // all other devices to the Bluetooth icon. The check state is looked up by IPv4
            // address here and by MAC address in the else branch.
            if (itemModel instanceof NDInternetModel)
            {
                holder.setIcon( itemIcon != null ? itemIcon : wifiIcon );
                holder.setIsChecked( checkedAddresses.contains( ((NDInternetModel) itemModel).getIPv4() ) );
                if (checkedAddresses.contains( ((NDInternetModel) itemModel).getIPv4() ))
                    selectedViewHolders.add( holder );
            }
            else
            {
                holder.setIcon( itemIcon != null ? itemIcon : bluetoothIcon );
                holder.setIsChecked( checkedAddresses.contains( itemModel.getMACAddress() ) );
                if (checkedAddresses.contains( itemModel.getMACAddress() ))
                    selectedViewHolders.add( holder );
            }
        }
        // Attached last, once the row's state matches checkedAddresses, so only later user changes
        // reach the handler.
        holder.setOnCheckedChangeEvent(createOnCheckedChangeEvent());
    }
}
