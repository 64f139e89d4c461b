/*
 * Gathers per-layer results in a HashMap keyed by layer name, so putting a layer whose name is
 * already present replaces the earlier one. getLength caches the layer count, and putLayer clears
 * that cache.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Fetches;

import java.util.HashMap;

public class DXFFetchResultModel {

    private Integer _iLength = null;
    private final HashMap<String, DXFFLayeredResultModel> _hmLNames2LResult;

    public DXFFetchResultModel() {
        //Initialize variables
        this._hmLNames2LResult = new HashMap<>();
    }

    public int getLength() {
        if (_iLength == null) {
            _iLength = this._hmLNames2LResult.size();
        }

        return _iLength;
    }

    public DXFFetchResultModel putLayer(DXFFLayeredResultModel mLayer) {
        if (mLayer != null) {
            // A second layer with the same name overwrites the first, so the count does not grow.
            this._hmLNames2LResult.put(mLayer.getName(), mLayer);
            _iLength = null;
        }
        return this;
    }

    public DXFFLayeredResultModel[] getLayers() {
        // HashMap gives no fixed order, so the layers may come back in any order.
        return this._hmLNames2LResult.values().toArray(new DXFFLayeredResultModel[0]);
    }
}
