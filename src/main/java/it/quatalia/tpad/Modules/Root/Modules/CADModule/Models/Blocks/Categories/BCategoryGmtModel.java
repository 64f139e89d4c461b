/*
 * Groups blocks of one type under a category name, keyed by each block's name after
 * StringUtils.toTrimmedUpperCase and then StringUtils.parseToNotNullable. putBlock and getBlock
 * build the key in this same way, so a lookup matches how the block was stored. putBlock and
 * setName return this cast to ModelType, so calls can be chained on the concrete subclass.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Blocks.Categories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Blocks.BlockGmtModel;

import java.lang.reflect.Array;
import java.util.HashMap;

public class BCategoryGmtModel<ModelType extends BCategoryGmtModel, BlockType extends BlockGmtModel>
		extends AModel {

	/**
	 * Kept so getBlocks can create a BlockType array at runtime; transient leaves it out of the
	 * serialized form.
	 */
	private final transient Class<BlockType> _clsBlock;
	private String _sName;
	private HashMap<String, BlockType> _hmBNames2Blocks;

	public BCategoryGmtModel(@NonNull Class<BlockType> clsBlock) {
		_clsBlock = clsBlock;
		_sName = "";
		_hmBNames2Blocks = new HashMap<>();
	}

	public BlockType getBlock(@Nullable String sBlockName) {
		return _hmBNames2Blocks.get(
				StringUtils.parseToNotNullable(
						StringUtils.toTrimmedUpperCase(sBlockName)));
	}

	public BlockType[] getBlocks() {
		BlockType[] aBlocks =
				_hmBNames2Blocks.values().
						toArray((BlockType[]) Array.newInstance(_clsBlock, _hmBNames2Blocks.size()));
		return aBlocks;
	}

	public String getName() {
		return _sName;
	}

	/**
	 * A null block is ignored, and a later block whose name gives the same key replaces the
	 * earlier one.
	 */
	public ModelType putBlock(@Nullable BlockType oBlock) {
		if (oBlock != null) {
			_hmBNames2Blocks.put(
					StringUtils.parseToNotNullable(
							StringUtils.toTrimmedUpperCase(oBlock.getName()
							)), oBlock);
		}
		return (ModelType) this;
	}

	public ModelType setName(@Nullable String sName) {
		_sName = StringUtils.parseToNotNullable(sName);
		return (ModelType) this;
	}

}
