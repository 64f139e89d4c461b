/*
 * Base for HTTP body entities: it holds the charset that subclasses use to encode text, defaulting
 * to UTF-8. The self-typed parameter lets setters return the concrete subclass, so calls can be
 * chained.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Interfaces.Entities.IHTTPEntity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class AHTTPEntity <EntityType extends AHTTPEntity> implements IHTTPEntity {
    protected Charset _eCharset = StandardCharsets.UTF_8;

    /**
     * Because this setter is private, only this class can change the charset; the unchecked cast
     * returns this as the subclass type.
     */
    private EntityType setCharset(Charset oCharset) {
        this._eCharset = oCharset;
        return (EntityType)this;
    }
}
