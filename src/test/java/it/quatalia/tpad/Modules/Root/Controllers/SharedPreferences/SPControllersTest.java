/*
 * Checks that putting the same key twice leaves the record with both an inserting time and an
 * updating time. This is tested through three shared-preferences controllers: blocks and
 * categories keyed by name, and code descriptions keyed by code. All three controllers write into
 * one SharedPreferencesController built on the Robolectric application, and each pair of puts is
 * followed by a get with the same key.
 */
package it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.BlockGetSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.BlockPutSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.Categories.BCategoryGetSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.Categories.BCategoryPutSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionGetSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionPutSPAction;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.Blocks.BlockSPController;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.Blocks.Categories.BCategorySPController;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Root.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Root.Models.Blocks.Categories.BCategoryModel;
import it.quatalia.tpad.Modules.Root.Models.CodesDescriptions.CodeDescriptionModel;

@RunWith(RobolectricTestRunner.class)
public class SPControllersTest {

    @Test
    public void putAgainKeepsTheInsertingTime() {
        // One controller is shared by the three stores below, so all their records live in the
        // same Robolectric preferences.
        SharedPreferencesController preferences = new SharedPreferencesController(RuntimeEnvironment.getApplication());

        // The block controller is built as an empty anonymous subclass, unlike the two controllers
        // below; it adds no behaviour.
        BlockSPController blocks = new BlockSPController(preferences) {};
        blocks.put(new BlockPutSPAction().setName("pozzetto"));
        // The second put with the same name is the case under test: the update must not lose the
        // inserting time the first put set.
        blocks.put(new BlockPutSPAction().setName("pozzetto"));
        BlockModel block = blocks.get(new BlockGetSPAction().setName("pozzetto"));
        // Only presence is checked, not that the inserting time equals the first put's time.
        assertNotNull(block.getInsertingTime());
        assertNotNull(block.getUpdatingTime());

        BCategorySPController categories = new BCategorySPController(preferences);
        categories.put(new BCategoryPutSPAction().setName("Pozzetti"));
        categories.put(new BCategoryPutSPAction().setName("Pozzetti"));
        BCategoryModel category = categories.get(new BCategoryGetSPAction().setName("Pozzetti"));
        assertNotNull(category.getInsertingTime());
        assertNotNull(category.getUpdatingTime());

        CodeDescriptionSPController codes = new CodeDescriptionSPController(preferences);
        codes.put(new CodeDescriptionPutSPAction().setCode("PZ").setDescription("Pozzetto"));
        // A different description makes the second put a real change of content for the same code.
        codes.put(new CodeDescriptionPutSPAction().setCode("PZ").setDescription("Pozzetto stradale"));
        CodeDescriptionModel code = codes.get(new CodeDescriptionGetSPAction().setCode("PZ"));
        assertNotNull(code.getInsertingTime());
        assertNotNull(code.getUpdatingTime());
    }
}
