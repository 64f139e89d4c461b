/*
 * Holds the outcome of a speech recognition: an action, an entity and a string named EName. All
 * values are fixed at construction, since there are no setters. The shorter constructors delegate
 * to the three-argument one with null for the missing parts, which then become the UNKNOWN
 * constants or pass through StringUtils.parseToNotNullable.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Speeches.Recognizers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Speeches.Recognizers.ESRAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Speeches.Recognizers.ESREntity;

public class SRResultModel {
    private ESRAction _eAction = ESRAction.UNKNOWN;
    private ESREntity _eEntity = ESREntity.UNKNOWN;
    private String _sEName = "";

    public SRResultModel(@Nullable ESRAction eAction){ this(eAction, null, null); }

    public SRResultModel(@Nullable ESRAction eAction, @Nullable ESREntity eEntity){
        this(eAction, eEntity, null);
    } // end public SRResultModel(@Nullable ESRAction eAction, @Nullable ESREntity eEntity)

    public SRResultModel(
            @Nullable ESRAction eAction, @Nullable ESREntity eEntity, @Nullable String sEName
    ){
        // Null enums fall back to UNKNOWN, so getAction and getEntity never return null; the field
        // initializers are always overwritten here.
        _eAction = (eAction == null) ? (ESRAction.UNKNOWN) : (eAction);
        _eEntity = (eEntity == null) ? (ESREntity.UNKNOWN) : (eEntity);
        _sEName = StringUtils.parseToNotNullable(sEName);
    } // end public SRResultModel(@Nullable ESRAction eAction, @Nullable ESREntity eEntity, @Nullable String sEName)

    public ESRAction getAction(){ return _eAction; }

    public String getEName(){ return _sEName; }

    public ESREntity getEntity(){ return _eEntity; }
} // end public class SRResultModel
