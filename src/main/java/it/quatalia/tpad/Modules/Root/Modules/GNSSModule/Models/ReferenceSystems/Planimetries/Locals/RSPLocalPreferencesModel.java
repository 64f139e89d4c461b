package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.ReferenceSystems.Planimetries.Locals;

/**
 Struttura <b><i>PREFERENZE</i></b> specifica del progetto <i>'Planimetria Locale'</i>.
*/
public class RSPLocalPreferencesModel
{
}
