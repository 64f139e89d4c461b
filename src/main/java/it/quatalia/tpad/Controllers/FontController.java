package it.quatalia.tpad.Controllers;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import it.quatalia.tpad.Application;

public abstract class FontController {

    /**
     * @param fontId Identificativo della risorsa font a partire dal pacchetto predefinito
     * @return Oggetto di tipo Typeface, altrimenti null
     */
    @Nullable
    public static Typeface getFromResources(Integer fontId) {
        return getFromResources(Application.getContext(), fontId);
    }

    /**
     * @param context Contesto dal quale attingere la risorsa richiesta
     * @param fontId  Identificativo della risorsa font a partire dal pacchetto predefinito
     * @return Oggetto di tipo Typeface, altrimenti null
     */
    @Nullable
    public static Typeface getFromResources(Context context, Integer fontId) {
        // A null context or id returns null without a lookup. ResourcesCompat.getFont throws for
        // an unknown id, which is caught here as null.
        try {
            return context != null && fontId != null
                    ? ResourcesCompat.getFont(context, fontId)
                    : null;
        } catch (Exception ignored) {
            return null;
        }
    }
}
