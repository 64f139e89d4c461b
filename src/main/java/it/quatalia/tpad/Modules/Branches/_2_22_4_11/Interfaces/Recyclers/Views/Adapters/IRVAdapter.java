/*
 * Adds no methods to IAdapter; it pairs the item type with a second type parameter bounded by
 * RecyclerView.ViewHolder.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Recyclers.Views.Adapters;

import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Adapters.IAdapter;

public interface IRVAdapter<ItemType, ViewHolderType extends RecyclerView.ViewHolder>
        extends IAdapter<ItemType> {
}
