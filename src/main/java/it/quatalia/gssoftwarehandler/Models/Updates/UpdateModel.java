/*
 * Immutable holder of an update's release and size, built once in the constructor and exposed only
 * through getters.
 */
package it.quatalia.gssoftwarehandler.Models.Updates;

import it.quatalia.gsark.Utils.StringUtils;

public class UpdateModel {
    private final String _sRelease;
    private final String _sSize;

    /**
     * Each argument goes through StringUtils.parseToNotNullable before it is stored in its final
     * field, so the getters return that helper's output, not the raw input.
     */
    public UpdateModel(String sRelease, String sSize) {
        _sRelease = StringUtils.parseToNotNullable(sRelease);
        _sSize = StringUtils.parseToNotNullable(sSize);
    }

    // Getters \\
    public String getRelease() {
        return _sRelease;
    }

    public String getSize() {
        return _sSize;
    }
    // - Getters - //
}
