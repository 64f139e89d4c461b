package it.quatalia.tpad.Modules.Root.Dialogs.Fragments;

import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookScreen;
import it.quatalia.tpad.Modules.Root.Dialogs.Fragments.Books.ABookDialogFragment;
import it.quatalia.tpad.Modules.Root.Dialogs.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results.BRSRTCResultsDialogFragment;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ADialogFragmentTest {

    @Test
    public void aConstructionThatStopsEarlyEndsQuietly() {
        BookScreen.newBook();
        // No complete calculation.
        assertNull(new BRSRTCResultsDialogFragment(null).calculation);
        // No open book.
        Module.unwholeBook();
        assertNull(new ABookDialogFragment(R.layout.dialog__book__reference_system__rototranslation__calculation__results).getBook());
    }
}
