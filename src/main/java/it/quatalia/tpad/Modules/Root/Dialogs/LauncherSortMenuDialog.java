/*
 * Dialog that lets the user pick a sort property and direction for a list. The constructor
 * inflates the layout and stops early if the base dialog is not whole. Otherwise it defaults the
 * order to NAME ascending and walks the grid's children: separators are stored by child index, and
 * items are stored by view id with their child index kept as the tag. A click sets the property,
 * toggles the direction if the item was already selected or resets it to ascending otherwise,
 * shows a toast, calls invalidate and dispatches optionsChangedEvent. invalidate goes through
 * selectById and selectLayout, which deselect every item and then repaint the chosen one.
 * selectedLayout is the single piece of selection state that isSelected compares against.
 */
package it.quatalia.tpad.Modules.Root.Dialogs;

import android.graphics.Typeface;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.Enums.Orders.ESQLDBOrderMode;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.Views.ImageViewUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.ToastController;
import it.quatalia.tpad.Modules.Root.Enums.Books.Orders.EBOrderProperty;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.HashMap;

public class LauncherSortMenuDialog extends ADialog
{
    // -----------------------------------------------------------------------------------------
    // Attributes -
    // -----------------------------------------------------------------------------------------

    public     static final int                selectedSeparatorColor          = Application.Color.GREEN__LIGHT__3;
    /**
     * Colors and typefaces are read once, at class initialization, from Application.
     * updateLayoutAppearance picks the selected or unselected member of each pair.
     */
    public     static final int                separatorColor                  = Application.Color.GREY__LIGHT__2;
    public     static final int                selectedBackgroundColor         = Application.Color.GREEN__LIGHT__4;
    public     static final int                unselectedBackgroundColor       = Application.Color.WHITE;
    public     static final int                selectedTextColor               = Application.Color.GREEN__DARK__3;
    public     static final int                unselectedTextColor             = Application.Color.GREY__DARK__3;
    public     static final int                unselectedIconColor             = Application.Color.TRANSPARENT;
    public     static final int                selectedIconColor               = Application.Color.GREEN__DARK__3;
    /**
     * The selected item's label is bold and the others are regular.
     */
    public     static final Typeface           boldTypeface                    = Application.Font.ARTIFAKT_ELEMENT_BOLD;
    public     static final Typeface           regularTypeface                 = Application.Font.ARTIFAKT_ELEMENT_REGULAR;

    /**
     * Its direct children mix LinearLayout separators and MaterialRippleLayout items; children of
     * any other type are ignored.
     */
    public     GridLayout                      gridLayout;

    /**
     * Keyed by child index rather than view id, so updateLayoutAppearance can find the separators
     * next to an item at index-1 and index+1.
     */
    public     HashMap<Integer, LinearLayout>  separatorLayouts;
    /**
     * Keyed by view id, so the R.id values used in invalidate and in onClick select the matching
     * item.
     */
    public     HashMap<Integer, MaterialRippleLayout>  itemLayouts;
    /**
     * The one highlighted item, or null. Selection is tested by reference, not by id.
     */
    public     MaterialRippleLayout            selectedLayout;

    /**
     * Current sort choice. It is set before any click listener is attached, and clicks keep both
     * fields non-null.
     */
    public     EBOrderProperty                 orderProperty;
    public     ESQLDBOrderMode                 orderMode;

    /**
     * Receives the new property and mode after each click. While it is null, clicks only update
     * the dialog itself.
     */
    public     AEventTTModel<EBOrderProperty, ESQLDBOrderMode> optionsChangedEvent;

    // -----------------------------------------------------------------------------------------
    // Constructors -
    // -----------------------------------------------------------------------------------------

    public LauncherSortMenuDialog(EBOrderProperty xOrderProperty, ESQLDBOrderMode xOrderMode)
    {
        // Uses the application context and binds the radio controller, which may leave this dialog
        // not whole and already dismissed.
        super();

        // --------------------------------------------------------------------------------------------

        setContentView(R.layout.dialog__launcher__sort_menu);

        // --------------------------------------------------------------------------------------------

        if (!getIsWhole())
        {
            // Returning here leaves the grid, the maps and both order fields null and installs no
            // listeners. Calling invalidate on such an instance would switch on a null
            // orderProperty and throw.
            return;
        }

        // --------------------------------------------------------------------------------------------

        gridLayout = findViewById(R.id.x_oGridLayout);

        // --------------------------------------------------------------------------------------------

        orderProperty = xOrderProperty == null ? EBOrderProperty.NAME : xOrderProperty;
        // Null arguments fall back independently; e.g. (null, DESC) gives NAME descending.
        orderMode = xOrderMode == null ? ESQLDBOrderMode.ASC : xOrderMode;

        // --------------------------------------------------------------------------------------------

        separatorLayouts = new HashMap<>();
        // Both maps are created before the loop because the click listeners and
        // updateLayoutAppearance read them.
        itemLayouts = new HashMap<>();

        for (int i = 0, length = gridLayout.getChildCount(); i < length ; ++i)
        {
            View view = gridLayout.getChildAt(i);

            // Separators are recognised purely by type, so any plain LinearLayout child of the
            // grid counts as one.
            if(view instanceof LinearLayout)
            {
                // i is the child's index in the grid, matching the position later read back from
                // item tags.
                separatorLayouts.put(i, (LinearLayout) view);
            }
            else if(view instanceof MaterialRippleLayout)
            {
                MaterialRippleLayout layout = (MaterialRippleLayout) view;

                // The child index is stored as the tag so the neighbouring separators can be
                // found, while this id, captured by the listener, is the itemLayouts key and
                // selects the property.
                int id = layout.getId();

                // ----------------------------------------------------------------------------------------

                layout.setTag(i);

                // ----------------------------------------------------------------------------------------

                itemLayouts.put(id, layout);

                // ----------------------------------------------------------------------------------------

                MaterialRippleLayoutUtils.setOnClickListener(layout, new View.OnClickListener()
                {

                    // Builds the toast text from two parts: the property label and then the
                    // direction word.
                    @Override
                    public void onClick(View v)
                    {

                        // The Italian strings are shown to the user as they are.
                        StringBuilder builder = new StringBuilder();

                        // ------------------------------------------------------------------------------------------------

                        switch (id)
                        {
                            // An id not covered here leaves orderProperty unchanged and only "
                            // ascendente" or the toggled word is appended.
                            case R.id.x_mrlName:
                                orderProperty = EBOrderProperty.NAME;
                                builder.append("Nome");
                                break;

                            case R.id.x_mrlCreation:
                                orderProperty = EBOrderProperty.CREATION;
                                builder.append("Data creazione");
                                break;

                            case R.id.x_mrlUpdating:
                                orderProperty = EBOrderProperty.UPDATING;
                                builder.append("Data modifica");
                                break;

                            case R.id.x_mrlLength:
                                orderProperty = EBOrderProperty.LENGTH;
                                builder.append("Dimensione");
                                break;
                        }

                        // ------------------------------------------------------------------------------------------------

                        builder.append(" ");

                        // ------------------------------------------------------------------------------------------------

                        // Clicking the already selected item toggles the order mode
                        if (isSelectedId(id))
                        {
                            // selectedLayout has not been updated yet, because invalidate runs
                            // later, so this still reflects the previous selection. E.g. with Nome
                            // ascending selected, clicking Nome gives DESC, while clicking
                            // Dimensione gives LENGTH ASC.
                            switch (orderMode)
                            {
                                case ASC:
                                    orderMode = ESQLDBOrderMode.DESC;
                                    builder.append("discendente");
                                    break;
                                case DESC:
                                    orderMode = ESQLDBOrderMode.ASC;
                                    builder.append("ascendente");
                                    break;
                            }
                        }
                        else
                        {
                            // Switching to a different property always restarts in ascending
                            // order.
                            orderMode = ESQLDBOrderMode.ASC;
                            builder.append("ascendente");
                        }

                        // ------------------------------------------------------------------------------------------------

                        ToastController.make("Ordina per", builder.toString());

                        // ------------------------------------------------------------------------------------------------

                        invalidate();

                        // ------------------------------------------------------------------------------------------------

                        if(optionsChangedEvent != null)
                        {
                            // Dispatch happens after invalidate, so the UI already shows the pair
                            // the listener receives.
                            optionsChangedEvent.dispatch(orderProperty, orderMode);
                        }

                    }

                });

            }

        }

        // Reached only for a whole dialog, after all items have listeners.
        setTitle("Ordina per");
        setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);

        // --------------------------------------------------------------------------------------------

        invalidate();

    }

    // --------------------------------------------------------------------------------------------
    // Methods -
    // --------------------------------------------------------------------------------------------

    public final void invalidate()
    {
        // Maps the current property to its item id. The matching item must exist in itemLayouts,
        // since selectById passes the map lookup straight on.
        switch (orderProperty)
        {
            case NAME:
                selectById(R.id.x_mrlName);
                break;
            case CREATION:
                selectById(R.id.x_mrlCreation);
                break;
            case UPDATING:
                selectById(R.id.x_mrlUpdating);
                break;
            case LENGTH:
                selectById(R.id.x_mrlLength);
                break;
        }
    }

    /**
     * Clears the selection only if this layout holds it, then repaints the layout, which is now
     * drawn as unselected.
     */
    public final void deselectLayout(@NonNull MaterialRippleLayout layout)
    {
        if(selectedLayout == layout)
        {
            selectedLayout = null;
        }

        updateLayoutAppearance(layout);
    }
    /**
     * Looks up the item by view id in itemLayouts.
     */
    public final void deselectById(@NonNull Integer id)
    {
        deselectLayout(itemLayouts.get(id));
    }
    /**
     * Repaints every item as unselected and leaves selectedLayout null.
     */
    public final void deselectAll()
    {
        for(MaterialRippleLayout layout : itemLayouts.values())
        {
            deselectLayout(layout);
        }
    }

    /**
     * A separator between two items belongs to both neighbours. Deselecting everything first and
     * painting the chosen item last keeps its separators green; reversing the order would let a
     * neighbour's repaint turn them grey.
     */
    public final void selectLayout(@NonNull MaterialRippleLayout layout)
    {
        deselectAll();

        selectedLayout = layout;

        updateLayoutAppearance(layout);
    }
    /**
     * Looks up the item by view id in itemLayouts and selects it.
     */
    public final void selectById(@NonNull Integer id)
    {
        selectLayout(itemLayouts.get(id));
    }

    /**
     * Each item must contain child views tagged "x_oTextView" and "x_oImageView", which are found
     * by tag rather than by id.
     */
    public final void updateLayoutAppearance(@NonNull MaterialRippleLayout layout)
    {
        TextView textView = layout.findViewWithTag("x_oTextView");
        ImageView imageView = layout.findViewWithTag("x_oImageView");

        // position is the child index stored in the constructor; e.g. an item at index 3 looks up
        // separators at 2 and 4. A neighbour that is an item or out of range yields null and is
        // skipped below.
        Integer position = IntegerUtils.parseToNotNullable(layout.getTag());
        LinearLayout separatorStart = separatorLayouts.get(position - 1);
        LinearLayout separatorEnd = separatorLayouts.get(position + 1);

        if (isSelected(layout))
        {
            layout.setBackgroundColor(selectedBackgroundColor);
            textView.setTextColor(selectedTextColor);
            textView.setTypeface(boldTypeface);
            imageView.setVisibility(View.VISIBLE);
            imageView.setColorFilter(selectedIconColor);

            if (separatorStart != null)
            {
                separatorStart.setBackgroundColor(selectedSeparatorColor);
            }
            if (separatorEnd != null)
            {
                separatorEnd.setBackgroundColor(selectedSeparatorColor);
            }
        }
        else
        {
            layout.setBackgroundColor(unselectedBackgroundColor);
            textView.setTextColor(unselectedTextColor);
            textView.setTypeface(regularTypeface);
            imageView.setVisibility(View.INVISIBLE);
            imageView.setColorFilter(unselectedIconColor);

            if (separatorStart != null)
            {
                separatorStart.setBackgroundColor(separatorColor);
            }
            if (separatorEnd != null)
            {
                separatorEnd.setBackgroundColor(separatorColor);
            }
        }

        // The arrow is set on every item, not only the selected one. Unselected items hide it by
        // being INVISIBLE. ASC shows a down chevron and DESC an up chevron.
        switch (orderMode)
        {
            case ASC:
                ImageViewUtils.setDrawable(imageView, Application.Image.ARROW__DOWN__CHEVRON__000000);
                break;
            case DESC:
                ImageViewUtils.setDrawable(imageView, Application.Image.ARROW__UP__CHEVRON__000000);
                break;
        }
    }

    /**
     * Looks up the item by view id in itemLayouts and tests it with isSelected.
     */
    public final boolean isSelectedId(@NonNull Integer id)
    {
        return isSelected(itemLayouts.get(id));
    }
    /**
     * Reference comparison against selectedLayout; a null layout matches only when nothing is
     * selected.
     */
    public final boolean isSelected(@NonNull MaterialRippleLayout layout)
    {
        return selectedLayout == layout;
    }

    /**
     * Replaces any earlier callback and returns this, so it can be chained after the constructor.
     */
    public LauncherSortMenuDialog setOnOptionsChangedEvent(AEventTTModel<EBOrderProperty, ESQLDBOrderMode> onOptionsChangedEvent)
    {
        optionsChangedEvent = onOptionsChangedEvent;
        return this;
    }

}
