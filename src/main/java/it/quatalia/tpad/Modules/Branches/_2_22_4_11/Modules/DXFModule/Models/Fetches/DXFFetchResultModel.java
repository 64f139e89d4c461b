/*
 * Collects the per-layer results under each layer's name. getLength counts distinct names and is
 * cached until the next putLayer.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Fetches;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class DXFFetchResultModel {

    private final HashMap<String, DXFFLayeredResultModel> _hmLNames2LResult;
    private Integer _iLength;

    public DXFFetchResultModel() {
        _hmLNames2LResult = new HashMap<>();
    }


    public int getLength() {
        if (_iLength == null) {
            _iLength = _hmLNames2LResult.size();
        }
        return _iLength;
    }

    @NonNull
    public DXFFetchResultModel putLayer(DXFFLayeredResultModel layeredResult) {
        if (layeredResult != null) {
            // HashMap.put replaces any earlier layer with the same name, so the count does not
            // grow. getLayers then returns the layers in hash order, not insertion order.
            _hmLNames2LResult.put(layeredResult.getName(), layeredResult);
            _iLength = null;
        }
        return this;
    }

    public DXFFLayeredResultModel[] getLayers() {
        return _hmLNames2LResult.values()
                .toArray(new DXFFLayeredResultModel[0]);
    }
}
