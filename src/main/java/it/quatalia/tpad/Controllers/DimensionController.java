package it.quatalia.tpad.Controllers;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;

public abstract class DimensionController {

    /**
     * @param dimensionId Identificativo della risorsa dimensione
     * @return Valore della dimensione, altrimenti null
     */
    @Nullable
    public static Float getFromResources(Integer dimensionId) {
        // Uses the context held by Application.
        return getFromResources(Application.getContext(), dimensionId);
    }

    /**
     * @param context     Contesto di riferimento
     * @param dimensionId Identificativo della risorsa dimensione
     * @return Valore della dimensione, altrimenti null
     */
    @Nullable
    public static Float getFromResources(Context context, Integer dimensionId) {
        return context != null ? getFromResources(context.getResources(), dimensionId) : null;
    }

    /**
     * @param resources   Scope resources di riferimento
     * @param dimensionId Identificativo della risorsa dimensione
     * @return Valore della dimensione, altrimenti null
     */
    @Nullable
    public static Float getFromResources(Resources resources, Integer dimensionId) {
        if (null != resources && null != dimensionId) {
            try {
                // getDimension scales by the display metrics, e.g. 8dp at density 2.0 gives 16.0f.
                // An unknown id throws, and that is caught as null.
                return resources.getDimension(dimensionId);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

}
