/*
 * Declares the item store behind a RecyclerView adapter: index lookup, access by Integer position
 * or as an array, size, sorting, removal of one or all items, and adding or editing one item or an
 * array.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Recyclers.Views.Adapters;

import androidx.recyclerview.widget.RecyclerView;

public interface IRVAdapter<ItemType, ViewHolderType extends RecyclerView.ViewHolder>
{
    public int findItemIndex(ItemType oItem);

    public boolean isItemWhole(ItemType oItem);

    public ItemType getItem(Integer iPosition);

    ItemType[] getItems();

    public int getItemsSize();

    public void sortItems();

    public void removeItems();

    boolean removeItem(ItemType oItem);

    boolean removeItem(Integer iPosition);

    boolean addEditItems(ItemType[] arrNewsItems);

    boolean addEditItem(ItemType iNewItem);
}
