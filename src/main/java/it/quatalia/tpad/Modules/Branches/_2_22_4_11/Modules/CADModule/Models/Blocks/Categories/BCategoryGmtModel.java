/*
 * Keeps a named category of blocks in a map keyed by each block's name after
 * StringUtils.toTrimmedUpperCase and parseToNotNullable. putBlock and getBlock apply the same two
 * steps, so " door" and "DOOR" reach the same entry. The setters return the self type so calls can
 * be chained.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Blocks.Categories;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Blocks.BlockGmtModel;

import java.lang.reflect.Array;
import java.util.HashMap;

/***
 * Base class for the 'categories' of a block.
 * Like that same 'category' could contain blocks like:
 * - doors
 * - walls
 * - chairs
 * - belts
 * - externals
 * - soil
 * - ...
 * @param <ModelType>
 * @param <BlockType>
 */
public class BCategoryGmtModel<ModelType extends BCategoryGmtModel, BlockType extends BlockGmtModel>
        extends AModel {

    /**
     * Needed because getBlocks must build a typed array, and a generic type parameter cannot be
     * instantiated directly.
     */
    private final transient Class<BlockType> _clsBlock;

    private String _sName;
    private HashMap<String, BlockType> _hmBNames2Blocks;


    public BCategoryGmtModel(Class<BlockType> cls){
        _clsBlock = cls;
        _sName = "";
        _hmBNames2Blocks = new HashMap<>();
    }


    /****************************
     **** P U B L I C
     ****************************/
    public BlockType getBlock(String name){
        name = StringUtils.parseToNotNullable(
                StringUtils.toTrimmedUpperCase(name));

        return _hmBNames2Blocks.get(name);
    }


    /**
     * The array is sized to the map and filled in HashMap iteration order, which is unspecified.
     */
    public BlockType[] getBlocks(){
        return _hmBNames2Blocks.values().toArray(
                (BlockType[]) Array.newInstance(
                        _clsBlock, _hmBNames2Blocks.size()));
    }


    public String getName(){
        return _sName;
    }


    /**
     * A null block is ignored. A block whose normalized name matches an existing key replaces the
     * earlier block.
     */
    public ModelType putBlock(BlockType block){
        if(block != null) {
            String name = StringUtils.parseToNotNullable(
                    StringUtils.toTrimmedUpperCase(block.getName()));

            _hmBNames2Blocks.put(name, block);
        }

        // Unchecked cast to the caller's subtype so chained calls keep that type.
        return (ModelType) this;
    }


    public ModelType setName(String name){
        _sName = StringUtils.parseToNotNullable(name);
        return (ModelType) this;
    }

}
