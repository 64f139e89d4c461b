/*
 * Binds network device models to recycler rows, passing the row layout, holder class and model
 * class to the base adapter from the constructor. The constructor also loads a Wi-Fi and a
 * Bluetooth drawable once from the context's resources, and the bind step uses them when a device
 * has no icon of its own. Devices sort by lower-cased name with nulls last. An item counts as
 * whole only with a non-blank name and a positive transient ID. Each item's key joins name and MAC
 * address, with the IPv4 address added for internet devices.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Networks.Devices;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Views.Holders.Networks.Devices.NetworkDeviceViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class NetworkDevicesRVAdapter extends ARVAdapter<ANetworkDeviceModel, NetworkDeviceViewHolder>{


	///////////////////////////////////////////////////
	// VARIABLES //////////////////////////////////////
	///////////////////////////////////////////////////
	public static final Integer itemLayoutId = R.layout.recycler_view__item__network_device;
	public static final Class<NetworkDeviceViewHolder> viewHolderClass = NetworkDeviceViewHolder.class;
	public static final Class<ANetworkDeviceModel> modelClass = ANetworkDeviceModel.class;
	public Context context;
	/**
	 * Fallback icon for NDInternetModel rows; stays null when the constructor got a null context
	 * or null resources.
	 */
	public Drawable wifiIcon;
	/**
	 * Fallback icon for every other device type; null under the same conditions as wifiIcon.
	 */
	public Drawable bluetoothIcon;


	///////////////////////////////////////////////////
	// CONSTRUCTORS ///////////////////////////////////
	///////////////////////////////////////////////////
	public NetworkDevicesRVAdapter(Context context){
		super(viewHolderClass, modelClass, itemLayoutId);
		this.context = context;
		// A null context still yields a usable adapter, only without fallback icons, so rows whose
		// model has no icon get a null icon.
		if (context == null) return;
		Resources resources = context.getResources();
		if (resources == null) return;
		//noinspection deprecation
		wifiIcon = resources.getDrawable(R.drawable.wifi__000000);
		//noinspection deprecation
		bluetoothIcon = resources.getDrawable(R.drawable.bluetooth__000000);
	}

	///////////////////////////////////////////////////
	// OVERRIDDEN: ARVAdapter /////////////////////////
	///////////////////////////////////////////////////
	@Override
	public Comparator<ANetworkDeviceModel> sortItemComparator(){
		return new Comparator<ANetworkDeviceModel>(){
			@Override
			public int compare(ANetworkDeviceModel o1, ANetworkDeviceModel o2){
				if ((o1 == null) && (o2 == null)) return 0;
				// A null device goes after any non-null one, and two nulls compare equal.
				if (o1 == null) return 1;
				if (o2 == null) return -1;
				// Lower-casing makes the order case-insensitive: "alpha" precedes "Beta" here,
				// though a plain compare would put "Beta" first because 'B' (66) is below 'a'
				// (97).
				return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
			}
		};
	}

	@Override
	public boolean isItemWhole(ANetworkDeviceModel object){
		// Null models, names that are null, empty or whitespace-only, and transient IDs of zero or
		// below each make the item incomplete.
		if (object == null) return false;
		if (StringUtils.isNullOrEmptyOrWhiteSpace(object.getName())) return false;
		if (object.getTransientID() <= 0) return false;
		return true;
	}

	@Override
	public void onInvalidate(){
		//DO NOTHING
	}

	@Override
	@Nullable
	public String onItemHashKeyCalculation(@NonNull ANetworkDeviceModel item){
		if (item instanceof NDInternetModel) return ((NDInternetModel) item).getName() + "-" + ((NDInternetModel) item).getIPv4() + "-" + ((NDInternetModel) item).getMACAddress();
		return item.getName() + "-" + item.getMACAddress();
	}

	@Override
	public void onBindViewHolder(@NonNull NetworkDeviceViewHolder viewHolder, int i){
		// The base bind runs first, so any icon it sets on the holder is replaced below.
		super.onBindViewHolder(viewHolder, i);
		ANetworkDeviceModel object = getItem(i);
		// A null item at this position leaves the holder's icon untouched.
		if (object != null){
			Drawable icon = object.getIcon();
			// The model's own icon wins; otherwise NDInternetModel rows get the Wi-Fi drawable and
			// every other type gets the Bluetooth one.
			if (object instanceof NDInternetModel){
				viewHolder.setIcon((icon != null)?(icon):(wifiIcon));
			} else {
				viewHolder.setIcon((icon != null)?(icon):(bluetoothIcon));
			}
		}
	}
}
