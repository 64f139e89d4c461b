/*
 * Binds CSSParticleModel items to rows of the sheet particle item layout through
 * CSSParticleViewHolder, handing the layout and classes to ARVAdapter and supplying its
 * completeness, key and sort hooks.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Cities.Sections.Sheets.Particles;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Particles.CSSParticleModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Cities.Sections.Sheets.Particles.CSSParticleViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class CSSParticlesRVAdapter
        extends ARVAdapter<CSSParticleModel, CSSParticleViewHolder>{

    public final static Integer layoutId = R.layout.recycler_view__item__city__section__sheet__particle;
    public final static Class<CSSParticleViewHolder> holderClass = CSSParticleViewHolder.class;
    public final static Class<CSSParticleModel> modelClass = CSSParticleModel.class;

    public CSSParticlesRVAdapter() {
        super(holderClass, modelClass, layoutId);
    }

    public CSSParticlesRVAdapter(CSSParticleModel[] models) {
        super(holderClass, modelClass, layoutId,models );
    }

    @Override
    public void onInvalidate() {
        // EMPTY!
    }

    /**
     * Unlike the city, section and sheet adapters, the ID is not checked here: a particle with ID
     * 0, name "A" and transient ID 3 still counts as whole.
     */
    @Override
    public boolean isItemWhole(CSSParticleModel model) {
        return model != null && !StringUtils.isNullOrEmptyOrWhiteSpace(model.getName()) && model.getTransientID() > 0;
    }

    /**
     * The key still includes the ID, so two particles with ID 0 are told apart only by name, e.g.
     * "0:A" against "0:B".
     */
    @Override
    @Nullable
    public String onItemHashKeyCalculation(CSSParticleModel model) {
        return model.getID() + ":" + model.getName();
    }

    @Override
    public Comparator<CSSParticleModel> sortItemComparator() {
        return null;
    }
};
