/*
 * Robolectric test of the attachment-media grid adapter's selection mode. The adapter gets three
 * attachments and is laid out in a real RecyclerView so that view holders exist. A long press then
 * starts the selection and a tap adds a second item, and setting the mode to NONE empties the
 * selection.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Attachments;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.tpad.Activities.AppCompats.KaronteAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Enums.Modes.EMode;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Root.RootTestApp;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.Attachments.BAMediaViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BAMediasRVAdapterTest {

    /** A point's photos: a long press starts the selection, a tap adds a photo, ending the selection clears it. */
    @Test
    public void aLongPressedAndATappedPhotoStaySelectedUntilTheSelectionEnds() {
        KaronteAppCompatActivity activity = RootTestApp.initialize();
        BAMediasRVAdapter adapter = new BAMediasRVAdapter(new BAttachmentModel[] {
                new BAttachmentModel().setID(1), new BAttachmentModel().setID(2), new BAttachmentModel().setID(3) });
        RecyclerView recycler = new RecyclerView(activity);
        // Three columns put all three items in one row, so every holder is bound.
        recycler.setLayoutManager(new GridLayoutManager(activity, 3));
        recycler.setAdapter(adapter);
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView create and bind
        // holders; without this, findViewHolderForAdapterPosition returns null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        BAMediaViewHolder first = (BAMediaViewHolder) recycler.findViewHolderForAdapterPosition(0);
        BAMediaViewHolder second = (BAMediaViewHolder) recycler.findViewHolderForAdapterPosition(1);

        first.container.performLongClick();
        second.container.performClick();

        // Two items are selected, from the long press plus the tap; the third item stays
        // unselected.
        assertEquals(2, adapter.getSelectedItems().length);
        assertTrue(first.attachmentCheckBox.isChecked() && second.attachmentCheckBox.isChecked());
        // The check box layout is shown while selection mode is on.
        assertEquals(View.VISIBLE, first.checkBoxLayout.getVisibility());

        adapter.setMode(EMode.NONE);
        // Leaving the mode clears what was selected, not just the visuals.
        assertEquals(0, adapter.getSelectedItems().length);
    }
}
