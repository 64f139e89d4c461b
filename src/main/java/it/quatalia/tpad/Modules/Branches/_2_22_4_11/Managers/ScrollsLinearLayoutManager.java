package it.quatalia.tpad.Modules.Branches._2_22_4_11.Managers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import it.quatalia.gsark.Utils.BooleanUtils;

/**
 * LinearLayoutManager whose scrolling can be switched off per axis. Both axes are enabled by
 * default.
 */
public class ScrollsLinearLayoutManager extends LinearLayoutManager {

    public boolean horizontalScrollEnabled = true, verticalScrollEnabled = true;


    public ScrollsLinearLayoutManager(Context context) {
        super(context);
    }



//    ------------------------- GETTERS -------------------------
    /**
     * Fornisce true se è abilitato lo scrolling orizzontale, false altrimenti.
     *
     * @return Il valore a boolean che indica il puntatore allo scrolling orizzontale.
     */
    @Override
    public boolean canScrollHorizontally() {
        // RecyclerView consults this before scrolling horizontally, so returning false blocks that
        // axis.
        return horizontalScrollEnabled;
    }


    /**
     * Fornisce il valore booleano che informa il chiamante sulla disponibilità allo scrolling verticale del Manager.
     *
     * @return Il valore a boolean che indica il puntatore allo scrolling verticale.
     */
    @Override
    public boolean canScrollVertically() {
        // RecyclerView consults this before scrolling vertically, so returning false blocks that
        // axis.
        return verticalScrollEnabled;
    }



//    ------------------------- SETTERS -------------------------
    /**
     * Consente o disabilita lo scrolling orizzontale. Se il valore è true, è consentito lo scrolling orizzontale.
     *
     * @param bScrollHorizontal Permesso allo scroll orizzontale.
     */
    public void setCanScrollHorizontally (Boolean bScrollHorizontal){
        this.horizontalScrollEnabled = BooleanUtils.parseToNotNullable(bScrollHorizontal);
    }


    /**
     * Consente o disabilita lo scrolling verticale. Se il valore è true, è consentito lo scrolling verticale.
     *
     * @param bScrollVertically Permesso allo scroll verticale.
     */
    public void setCanScrollVertically (Boolean bScrollVertically){
        this.verticalScrollEnabled = BooleanUtils.parseToNotNullable(bScrollVertically);
    }

}
