package it.quatalia.tpad.Modules.Root.Dialogs.Fragments;

import androidx.fragment.app.FragmentManager;

import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookScreen;
import it.quatalia.tpad.Modules.Root.Dialogs.Fragments.Books.ABookDialogFragment;
import it.quatalia.tpad.Modules.Root.Dialogs.Fragments.Books.ReferenceSystems.RotoTranslations.Calculations.Results.BRSRTCResultsDialogFragment;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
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

    @Test
    public void aDialogWithoutContentClosesWhenShown() throws Exception {
        BookScreen.newBook();
        BookAppCompatActivity activity = BookScreen.open();
        FragmentManager manager = activity.getSupportFragmentManager();
        // As the framework makes it again, and as a construction that stopped early leaves it.
        new ABookDialogFragment().show(manager);
        new BRSRTCResultsDialogFragment(null).show(manager);
        RootTestApp.await(() -> false, 300);

        assertFalse(manager.getFragments().stream().anyMatch(f -> f instanceof ADialogFragment));
    }
}
