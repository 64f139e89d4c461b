/*
 * Pairs an upper-cased code with a free-text description and a point style, and can be tied to a
 * book that is marked transient. Equality matches on transient ID or code. Ordering compares codes
 * without regard to case, so sorting and equality both hinge on the code.
 */
package it.quatalia.tpad.Modules.Root.Models.CodesDescriptions;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.Styles.PStyleModel;

public class CodeDescriptionModel extends AModel implements IModel {

	private transient BookModel _oBook;

	private String _sDescription, _sCode;
	private PStyleModel _mPStyle;
	private TimeStamp _tsUpdatingTime, _tsInsertingTime;
	private Boolean _bIsDefault = false, _bIsDefaultDescription = true; 

	@Override
	public boolean equals(Object value) {
		if(!(value instanceof CodeDescriptionModel)) return false;
		CodeDescriptionModel cdm = (CodeDescriptionModel)value;
		// Two entries count as equal when they share a transient ID or a non-empty code. Different
		// entries with the same code therefore match.
		return cdm == this || cdm.getTransientID() == getTransientID() || (!getCode().isEmpty() && cdm.getCode().equals(getCode())) || super.equals(value);
	}
	/**
	 * Creates an entry with no book; setBook can attach one later.
	 */
	public CodeDescriptionModel() {
		this(null);
	}

	public CodeDescriptionModel(BookModel book) {
		_oBook = book;
		_sDescription = "";
		_sCode = "";
		// Each instance gets its own new style, and no setter replaces it, so getPStyle does not
		// return null.
		_mPStyle = new PStyleModel();
		_tsUpdatingTime = null;
		_tsInsertingTime = null;
	}

	@Override
	public int compareTo(AModel o) {
		// Routes same-type comparisons to the code-based overload; other models fall back to the
		// parent ordering.
		if(o instanceof CodeDescriptionModel) return compareTo((CodeDescriptionModel)o);
		return super.compareTo(o);
	}

	public int compareTo(CodeDescriptionModel value) {
		if(value != null) {
			// Codes are compared after lower-casing, so "A1" sorts before "B" (negative result)
			// regardless of case.
			return _sCode.toLowerCase().compareTo(value._sCode.toLowerCase());
		}
		// A null argument is handed to the parent comparison.
		return super.compareTo(value);
	}

	public @Nullable BookModel getBook() { return _oBook; }
	public String getCode() { return _sCode; }
	public String getDescription() { return _sDescription; }
	public @Nullable TimeStamp getInsertingTime() { return _tsInsertingTime; }
	public PStyleModel getPStyle() { return _mPStyle; }
	public @Nullable TimeStamp getUpdatingTime() { return _tsUpdatingTime; }

	public void setBook(final BookModel value) { _oBook = value; }
	/**
	 * Codes are upper-cased on entry, so "ab" and "AB" end up equal under equals.
	 */
	public CodeDescriptionModel setCode(String value) { _sCode = StringUtils.parseToNotNullable(value).toUpperCase(); return this; }
	public CodeDescriptionModel setDescription(String value) { _sDescription = StringUtils.parseToNotNullable(value); return this; }
	public void setInsertingTime(TimeStamp value) { _tsInsertingTime = value; }
	public void setUpdatingTime(TimeStamp value) { _tsUpdatingTime = value; }

}
