package it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Utils.Packets;

import it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Enums.Packets.EWSPOperation;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

@SuppressWarnings({"JavadocBlankLines", "JavadocLinkAsPlainText"})
public abstract class WSPOperationUtils {

    /**
     * Method used to convert {@link EWSPOperation} variable into a int value.<br>
     * @param _enum EWSPOperation Enumerator item.
     * @return Integer mapping value. <code>0</code> is returned if the item is not mappable
     *         or is <code>null</code>.
     */
    public static int Enum2Integer(final EWSPOperation _enum) {
        // These values must match Integer2Enum below. Changing only one side breaks the round trip
        // between enum and wire value.
        if (_enum == EWSPOperation.DoClosure) return 1 ;
        else if (_enum == EWSPOperation.ReadMessage) return 2 ;
        else if (_enum == EWSPOperation.AcknowledgedMessage) return 4 ;
        else {
            // Unknown and null both encode as 0. Since 0 matches none of the cases in
            // Integer2Enum, it decodes back to Unknown.
            return 0 ;
        }
    }

    /**
     * Method used to convert a int value into a {@link EWSPOperation} variable.<br>
     * @param _int Integer item.
     * @return EWSPOperation mapping value. {@link EWSPOperation#Unknown} is returned in case
     *         that input item is not mappable with a valid {@link EWSPOperation} value or if
     *         param is <code>null</code>.
     */
    public static EWSPOperation Integer2Enum(final Integer _int) {
        // The value is normalized before the comparisons. Anything other than exactly 1, 2 or 4
        // (for example 3 or 8) falls through to Unknown.
        final Integer _tempInt = IntegerUtils.parseToNotNullable(_int) ;

        if (_tempInt == 1) return EWSPOperation.DoClosure ;
        else if (_tempInt == 2) return EWSPOperation.ReadMessage ;
        else if (_tempInt == 4) return EWSPOperation.AcknowledgedMessage ;
        else {
            return EWSPOperation.Unknown ;
        }
    }

}
