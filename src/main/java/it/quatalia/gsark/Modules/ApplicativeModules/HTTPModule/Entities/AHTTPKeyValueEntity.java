/*
 * Adds a string key and a typed value to the base entity, with chaining setters, and leaves
 * writing the pair to subclasses through the abstract write.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities;

import it.quatalia.gsark.Utils.StringUtils;

import java.io.BufferedOutputStream;

public abstract class AHTTPKeyValueEntity <EntityType extends AHTTPKeyValueEntity, ValueType> extends AHTTPEntity<EntityType> {
    protected String _sKey;
    protected ValueType _oValue;

    public EntityType setKey(String sKey) {
        this._sKey = StringUtils.parseToNotNullable(sKey);
        return (EntityType)this;
    }

    /**
     * The value is stored exactly as given, including null; each subclass's write decides what to
     * do with it.
     */
    public EntityType setValue(ValueType oValue) {
        this._oValue = oValue;
        return (EntityType)this;
    }

    @Override
    public abstract boolean write(BufferedOutputStream oBufferedOutputStream);
}
