/*
 * Gathers the inputs for creating a book. Name, description and creation time are written into a
 * BookModel built by its no-argument constructor, while the point style is kept on the action
 * itself. Every setter returns this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Books;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.AEntityAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.Styles.PStyleModel;

public class BCreateNewAction  extends AEntityAction<BookModel> {

    /** MODELS **/
    public PStyleModel pStyle;

    public BCreateNewAction() {
        super(BookModel.class);
    }

    public long getCreationTime() {
        // Precondition: the reflective construction of BookModel must have succeeded; if it
        // failed, _oModel is null and every method that delegates to it throws
        // NullPointerException.
        return _oModel.getMetas().getCreationTime();
    }

    public String getDescription() {
        return _oModel.getMetas().getDescription();
    }

    public String getName() {
        return _oModel.getName();
    }

    public PStyleModel getPStyle() {
        return this.pStyle;
    }

    public BCreateNewAction setCreationTime(Long value) {
        _oModel.getMetas().setCreationTime(value);
        return this;
    }

    public BCreateNewAction setDescription(String value) {
        _oModel.getMetas().setDescription(value);
        return this;
    }

    public BCreateNewAction setName(String value) {
        _oModel.setName(value);
        return this;
    }

    public BCreateNewAction setPStyle(PStyleModel value) {
        // The point style is held only on the action, not in the BookModel, so readers of asModel
        // do not see it.
        this.pStyle = value;
        return this;
    }
}
