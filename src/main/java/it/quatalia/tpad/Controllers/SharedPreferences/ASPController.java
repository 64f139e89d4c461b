/*
 * Wraps a SharedPreferencesController so that subclasses can read, write and remove objects under
 * normalized keys. Each operation first calls canExecuteAction. With no controller, or with one
 * that is not initialized, get and put return null and remove returns false, and storage is not
 * touched. getKey builds every stored key from the optional prefix and the caller's key.
 */
package it.quatalia.tpad.Controllers.SharedPreferences;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Interfaces.Controllers.SharedPreferences.ISPController;
import it.quatalia.tpad.Modules.Root.Interfaces.Actions.SharedPreferences.ISPAction;

import java.util.Locale;

public abstract class ASPController implements ISPController {

    protected SharedPreferencesController _oSPController;
    /**
     * Holds the trimmed prefix, or null when the constructor got a null, empty or whitespace-only
     * prefix. hasKeyPrefix is true exactly when this is non-null.
     */
    public final String keyPrefix;
    public final boolean hasKeyPrefix;

    public ASPController(SharedPreferencesController oSPController) {
        this(oSPController, null);
    }

    public ASPController(SharedPreferencesController oSPController, String keyPrefix) {
        if (StringUtils.isNullOrEmptyOrWhiteSpace(keyPrefix)) {
            this.keyPrefix = null;
            this.hasKeyPrefix = false;
        }
        else {
            this.keyPrefix = keyPrefix.trim();
            this.hasKeyPrefix = true;
        }
        _oSPController = oSPController;
    }

    public boolean canExecuteAction() {
        return _oSPController != null && _oSPController.isInitialized();
    }

    public boolean canExecuteAction(ISPAction action) {
        return canExecuteAction() && action != null;
    }

    public boolean canExecuteAction(ISPAction action, Class<?> type) {
        return canExecuteAction(action) && type != null;
    }

    @Override
    public <ObjectType> ObjectType get(final Class<ObjectType> type, final String key) {

        return canExecuteAction() ?
                _oSPController.getObject(getKey(key), type):
                null;

    }

    @Nullable
    public String getKey(final String key) {
        // A blank key gives null. Otherwise the key is upper-cased with Locale.ROOT, so the
        // default locale's case rules do not apply, and then trimmed. The prefix keeps its own
        // case and is joined with a colon: prefix "Logs" and key " last " give "Logs:LAST", and
        // with no prefix the result is "LAST".
        return StringUtils.isNullOrEmptyOrWhiteSpace(key) ?
                null:
                (hasKeyPrefix ?
                        keyPrefix + ":":
                        "") +
                        key.toUpperCase(Locale.ROOT).trim();
    }

    public boolean canExecuteAction(Object value) {
        return canExecuteAction() && value != null;
    }

    public boolean canExecuteAction(ISPAction action, Object value) {
        return canExecuteAction(action) && value != null;
    }

    @Override
    public <ObjectType> ObjectType put(final ObjectType value, final String key) {
        // && binds tighter than ?:, so value is returned only when storage is ready, value is
        // non-null and putObject reports true; in every other case the result is null.
        return canExecuteAction(value) &&
                _oSPController.putObject(getKey(key), value) ?
                    value:
                    null;
    }

    @Override
    public boolean remove(final String key) {
        return canExecuteAction() && _oSPController.remove(getKey(key));
    }

}
