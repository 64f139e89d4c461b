package it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Utils.Packets.Messages;

import it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Enums.Packets.Messages.EWSPMAction;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

@SuppressWarnings({"JavadocBlankLines", "JavadocLinkAsPlainText"})
public abstract class WSPMActionUtils {

    /**
     * Method used to convert {@link EWSPMAction} variable into a int value.<br>
     * @param _enum EWSPMAction Enumerator item.
     * @return Integer mapping value. <code>0</code> is returned if the item is not mappable
     *         or is <code>null</code>.
     */
    public static int Enum2Integer(final EWSPMAction _enum) {
        // These values must match Integer2Enum below. Changing only one side breaks the round trip
        // between enum and wire value.
        if (_enum == EWSPMAction.Add) return 1 ;
        else if (_enum == EWSPMAction.Edit) return 2 ;
        else if (_enum == EWSPMAction.Delete) return 4 ;
        else {
            // Unknown and null both encode as 0. Since 0 matches none of the cases in
            // Integer2Enum, it decodes back to Unknown.
            return 0 ;
        }
    }

    /**
     * Method used to convert a int value into a {@link EWSPMAction} variable.<br>
     * @param _int Integer item.
     * @return EWSPMAction mapping value. {@link EWSPMAction#Unknown} is returned in case
     *         that input item is not mappable with a valid {@link EWSPMAction} value or if
     *         param is <code>null</code>.
     */
    public static EWSPMAction Integer2Enum(final Integer _int) {
        // The value is normalized before the comparisons. Anything other than exactly 1, 2 or 4
        // (for example 3 or 8) falls through to Unknown.
        final Integer _tempInt = IntegerUtils.parseToNotNullable(_int) ;

        if (_tempInt == 1) return EWSPMAction.Add ;
        else if (_tempInt == 2) return EWSPMAction.Edit ;
        else if (_tempInt == 4) return EWSPMAction.Delete ;
        else {
            return EWSPMAction.Unknown ;
        }
    }

}
