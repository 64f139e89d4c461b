/*
 * Adds a search text to the inherited paging values. Like the base setters, setText returns this
 * cast to EntitiesType, so chaining keeps the subclass type.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;

public class AEntitiesSearchDBAction< EntitiesType >
    extends AEntitiesGetDBAction<EntitiesType>
{
    public String text = "";

    @NonNull
    public String getText() {
        return text;
    }

    @NonNull
    public EntitiesType setText(@Nullable String sText) {
        text = StringUtils.parseToNotNullable(sText);

        //noinspection unchecked
        return (EntitiesType)this;
    }

}
