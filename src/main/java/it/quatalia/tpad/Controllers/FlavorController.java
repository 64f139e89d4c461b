package it.quatalia.tpad.Controllers;

public abstract class FlavorController {

    /**
     * Verifica della corrispondenza con l'effettiva qualifica
     *
     * @param flavorName Valore stringa dell'attuale stato
     * @return (boolean true) flag riuscita
     */
    public static boolean is(String flavorName) {
        // Exact, case-sensitive match. Null returns false.
        return "standard".equals(flavorName);
    }
}
