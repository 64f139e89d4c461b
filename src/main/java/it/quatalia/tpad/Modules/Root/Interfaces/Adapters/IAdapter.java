/*
 * Generic contract for an adapter over a list of items. Items are reached by index or by the item
 * itself, can be added or edited, removed, sorted and selected or unselected, and each item has a
 * string hash key. Mutators report success as a boolean.
 */
package it.quatalia.tpad.Modules.Root.Interfaces.Adapters;

import androidx.annotation.NonNull;

public interface IAdapter<ItemType>
{
    int findItemIndex(ItemType item);

    boolean addEditItem(ItemType item);
    boolean addEditItems(ItemType[] items);

    @NonNull
    ItemType getItem(Integer index);

    String getItemHashKey(ItemType item);

    @NonNull
    ItemType[] getItems();

    int getItemsSize();

    int getSelectedItemsSize();

    boolean isItemHashKeyWhole(ItemType item);

    boolean isItemSelected(ItemType item);

    boolean isItemUnselected(ItemType item);

    boolean isItemWhole(ItemType item);

    boolean removeItem(Integer index);
    boolean removeItem(ItemType item);
    void removeItems();

    boolean selectItem(ItemType item);
    void selectItems(ItemType[] items);

    void sortItems();

    boolean unselectItem(ItemType item);
}
