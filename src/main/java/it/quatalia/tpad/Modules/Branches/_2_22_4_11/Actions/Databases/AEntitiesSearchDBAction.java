/*
 * Adds a search text to the paging parameters. The text starts as an empty string, and setText
 * returns the subclass type just as the paging setters do.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases;

import it.quatalia.gsark.Utils.StringUtils;

public class AEntitiesSearchDBAction<EntitiesType> extends AEntitiesGetDBAction<EntitiesType> {

    /** DATA **/
    public String text = "";

    public String getText() {
        return this.text;
    }

    @SuppressWarnings("unchecked")
    public EntitiesType setText(String value) {
        this.text = StringUtils.parseToNotNullable(value);
        return (EntitiesType) this;
    }

}
