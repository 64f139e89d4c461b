/*
 * Collects the inputs for creating a book through chained setters. Name, description and creation
 * time are written into the inner BookModel, the latter two through its metas, while the point
 * style is kept in a field of this class. Each setter returns this, so the calls can be chained in
 * any order.
 */
package it.quatalia.tpad.Modules.Root.Actions.Books;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.Styles.PStyleModel;

public class BCreateNewAction
    extends ABookAction
{

    /**
     * Not part of the model; only getPStyle and setPStyle read or write it here.
     */
    @Nullable
    public PStyleModel pStyle;

    public BCreateNewAction() { super(); }

    public long getCreationTime() {
        return _oModel.getMetas().getCreationTime();
    }

    public String getDescription() {
        return _oModel.getMetas().getDescription();
    }

    public String getName() {
        return _oModel.getName();
    }

    @Nullable
    public PStyleModel getPStyle() {
        return pStyle;
    }

    @NonNull
    public BCreateNewAction setCreationTime(@Nullable Long lNewValue) {
        _oModel.getMetas().setCreationTime(lNewValue);
        return this;
    }

    @NonNull
    public BCreateNewAction setDescription(@Nullable String sNewValue) {
        _oModel.getMetas().setDescription(sNewValue);
        return this;
    }

    @NonNull
    public BCreateNewAction setName(@Nullable String sNewValue) {
        _oModel.setName(sNewValue);
        return this;
    }

    @NonNull
    public BCreateNewAction setPStyle(@Nullable PStyleModel oInputPStyle) {
        this.pStyle = oInputPStyle;
        return this;
    }

}
