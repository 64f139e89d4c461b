/*
 * Checks that ASPController keeps values apart by prefix and matches keys without regard to case
 * or surrounding spaces. Two controllers with different prefixes share one
 * SharedPreferencesController, and each reads back only its own value. A second test shows that
 * storing null is refused without touching the old value, and that remove clears the key whatever
 * its case.
 */
package it.quatalia.tpad.Controllers.SharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.quatalia.gsark.Controllers.SharedPreferencesController;

@RunWith(RobolectricTestRunner.class)
public class ASPControllerTest {

    @Test
    public void prefixesKeepValuesApartAndKeysIgnoreCase() {
        SharedPreferencesController preferences = new SharedPreferencesController(RuntimeEnvironment.getApplication());
        ASPController blocks = new ASPController(preferences, "Blocks") {};
        // The prefix has spaces around it, like the keys below; each controller is made through an
        // empty anonymous subclass.
        ASPController codes = new ASPController(preferences, " Codes ") {};

        // put takes the value first and the key second.
        blocks.put("block", "name ");
        codes.put("code", "Name");

        // " Name" finds the value stored under "name ", so the key is trimmed and its case
        // ignored.
        assertEquals("block", blocks.get(String.class, " Name"));
        assertEquals("code", codes.get(String.class, "NAME"));
        // A controller without a prefix does not see values stored under either prefix.
        assertNull(new ASPController(preferences) {}.get(String.class, "name"));
    }

    @Test
    public void nullIsNotStoredAndRemoveClears() {
        SharedPreferencesController preferences = new SharedPreferencesController(RuntimeEnvironment.getApplication());
        ASPController controller = new ASPController(preferences, "Backups") {};
        controller.put(7, "count");

        // put returns null for a null value, and the stored 7 remains, as the next line shows.
        assertNull(controller.put(null, "count"));
        assertEquals(Integer.valueOf(7), controller.get(Integer.class, "count"));
        controller.remove("COUNT");
        assertNull(controller.get(Integer.class, "count"));
    }
}
