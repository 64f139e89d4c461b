/*
 * Gathers the fields of a new signal (article, description, drawable name, name, remote ID and
 * category) in the model held by the base action. Each setter writes one value into that model and
 * returns this for chaining. Each getter reads the same value back, so what a getter returns
 * depends on how SignalModel stores it.
 */
package it.quatalia.sima.Actions.Databases.Signals;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.sima.Models.Signals.Categories.SCategoryModel;
import it.quatalia.sima.Models.Signals.SignalModel;

@SuppressWarnings("unused")
public class SignalAddDBAction extends ASignalDBAction
{
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * C - GETTERs
     *
      * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public String getArticle() { return _oModel.getArticle(); }

    public SCategoryModel getCategory() { return _oModel.getCategory(); }

    public int getCategoryID() { return _oModel.getCategoryID(); }

    public String getCategoryName() { return _oModel.getCategoryName(); }

    public String getDescription() { return _oModel.getDescription(); }

    public String getDrawableName() { return _oModel.getDrawableName(); }

    public String getName() { return _oModel.getName(); }

    /**
     * Returns a primitive int even though setRemoteID accepts a nullable Integer.
     */
    public int getRemoteID() { return _oModel.getRemoteID(); }

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * C - SETTERs
     *
      * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public SignalAddDBAction setArticle(String value)
    {
        _oModel.setArticle(value);
        return this;
    }

    /**
     * The category can be given here as a whole SCategoryModel, or below as an ID or a name. Each
     * call goes to its own model setter, and SignalModel decides how they combine.
     */
    public SignalAddDBAction setCategory(@NonNull SCategoryModel value)
    {
        _oModel.setCategory(value);
        return this;
    }

    /**
     * Wrapper value to {@link SignalModel#setCategoryID}
     */
    public SignalAddDBAction setCategoryID(@Nullable Integer value)
    {
        _oModel.setCategoryID(value);
        return this;
    }

    /**
     * Wrapper value to {@link SignalModel#setCategoryName}
     */
    public SignalAddDBAction setCategoryName(@Nullable String value)
    {
        _oModel.setCategoryName(value);
        return this;
    }

    public SignalAddDBAction setDescription(String value)
    {
        _oModel.setDescription(value);
        return this;
    }

    public SignalAddDBAction setDrawableName(String value)
    {
        _oModel.setDrawableName(value);
        return this;
    }

    public SignalAddDBAction setName(String value)
    {
        _oModel.setName(value);
        return this;
    }

    /**
     * Wrapper value of {@link SignalModel#setRemoteID}
     */
    public SignalAddDBAction setRemoteID(@Nullable Integer value)
    {
        _oModel.setRemoteID(value);
        return this;
    }
}
