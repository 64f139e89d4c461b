package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.SharedPreferences.CodesDescriptions;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionGetSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.CodesDescriptions.CodeDescriptionModel;

/**
 * Looks up a code description from shared preferences. Each overload returns null instead of
 * throwing when its point or controller is null.
 */
public abstract class CodeDescriptionSPHelper {

    /**
     * Find the code's description for the given point.
     * @param point Point for that search code's description.
     */
    @Nullable
    public static CodeDescriptionModel get(BLPointModel point) {
        return point != null ? get(point.getCode()) : null;
    }

    /**
     * Find the code's description.
     * @param code Code for that search code's description.
     */
    @Nullable
    public static CodeDescriptionModel get(String code) {
        // Uses the application-wide controller for code descriptions. The code is passed on even
        // when it is null or empty.
        return get(Application.getSPController(CodeDescriptionSPController.class), code);
    }

    /**
     * Find the code's description.
     * @param controller Shared preferences controller of the codes' descriptions.
     * @param code Code for that search code's description.
     */
    @Nullable
    public static CodeDescriptionModel get(
        CodeDescriptionSPController controller,
        String code
    ) {
        // Builds a new get action for every lookup. The result is whatever the controller returns
        // for that code.
        return controller != null ? controller.get(new CodeDescriptionGetSPAction().setCode(code)) : null;
    }
}
