/*
 * Adapter contract for a RecyclerView that adds a ViewHolder type parameter to IAdapter and
 * declares no methods of its own.
 */
package it.quatalia.tpad.Modules.Root.Interfaces.Recyclers.Views.Adapters;

import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.tpad.Modules.Root.Interfaces.Adapters.IAdapter;

public interface IRVAdapter<ItemType, ViewHolderType extends RecyclerView.ViewHolder> extends IAdapter<ItemType>
{

}
