/*
 * Holds no fields or behaviour; its only member is an empty no-argument constructor.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.ReferenceSystems.Planimetries.Locals;

public class RSPLocalPreferencesModel
{
   public RSPLocalPreferencesModel()
   {
   }
   
}//end class RSPLocalPreferencesModel
