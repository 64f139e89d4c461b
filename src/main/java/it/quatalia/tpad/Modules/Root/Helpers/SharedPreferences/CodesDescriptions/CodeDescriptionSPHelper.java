/*
 * Looks up the code description for a point or a code through the shared-preferences controller
 * that `Application` holds. The point overload reduces to the code overload, which reduces to the
 * controller overload. Each returns null when its point or controller is null, so callers must
 * handle a missing description.
 */
package it.quatalia.tpad.Modules.Root.Helpers.SharedPreferences.CodesDescriptions;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionGetSPAction;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.CodesDescriptions.CodeDescriptionModel;

public abstract class CodeDescriptionSPHelper
{
  @Nullable
  public static CodeDescriptionModel get(BLPointModel point)
  {    
    return point != null ? get(point.getCode()) : null;
  }
  @Nullable
  public static CodeDescriptionModel get(String code)
  {    
    return get(Application.getSPController(CodeDescriptionSPController.class), code);
  }
  @Nullable
  public static CodeDescriptionModel get(CodeDescriptionSPController controller, String code)
  {    
    // A new get action carrying the code is built for every lookup and handed to the controller.
    return controller != null ? controller.get(new CodeDescriptionGetSPAction().setCode(code)) : null;
  }
}
