package it.quatalia.gsark.DataTypes;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilita per ottenere una lista di item della classe "ItemType"
 *
 * ## Importante
 *
 * Per utilizzare questa classe, e necessario utilizzare un item di tipo ItemType complesso, ad
 * esempio una classe.
 */
abstract public class ASmartList<ItemType> {
    /**
     * Kept because generic types are erased at runtime; toArray needs this class to build a real
     * ItemType[] array.
     */
    public Class<ItemType> itemClass;
    public List<ItemType> items;

    /***
     * Costruttore
     */
    public ASmartList(Class<ItemType> itemClass) {
        this.itemClass = itemClass;
        this.items = new ArrayList<>();
    }

    /***
     * Aggiungi o sostituisci un oggetto di tipo ItemType dentro la lista interna dell'oggetto.
     * Successivamente e' possibile ottenere tutti gli elementi tramite .toArray().
     *
     * @param item Item da aggiungere o sostituire.
     */
    public boolean addSetItem(ItemType item) {
        // Incomplete items are refused with false and never enter the list through this method.
        if (!isItemWhole(item))
            return false;

        final int objectIndex = findItemIndex(item);

        // A match under the abstract equals replaces the stored item at the same position, so
        // order is kept and this method never adds a second equal item.
        if (objectIndex < 0)
            items.add(item);
        else
            items.set(objectIndex, item);

        return true;
    }

    /***
     * Ritorna tutti gli oggetti di tipo ItemType racchiusi dentro questa istanza
     *
     */
    public ItemType[] toArray() {
        return ArrayUtils.from(items, this.itemClass);
    }

    /***
     * Ottieni il numero di item presenti dentro la lista
     *
     */
    public int size() {
        return items.size();
    }

    /***
     * Ottieni l'indice del primo item della lista uguale, secondo equals, all'oggetto di tipo
     * ItemType fornito come parametro, oppure -1 se non trovato o se l'item non e' completo.
     *
     * @param item Item da confrontare con gli elementi della lista.
     */
    public int findItemIndex(ItemType item) {
        final boolean isItemWhole = isItemWhole(item);
        if (!isItemWhole)
            return -1;

        int objectIndex = -1;
        for (int index = 0; index < items.size(); index++) {
            final ItemType forItem = items.get(index);
            // This is the two-argument abstract equals, not Object.equals; the searched item is
            // passed first. Only the first match is reported.
            if (equals(item, forItem)) {
                objectIndex = index;
                break;
            }
        }
        return objectIndex;
    }

    /***
     * Ottieni un valore che specifica se l'item specificato come parametro e completo.
     *
     * Nell'implementazione pratica, e' qua che andrebbero fatti tutti i confronti tra i valori
     * di vari campi della variabile item.
     *
     * @param item Item da controllare.
     */
    abstract public boolean isItemWhole(ItemType item);

    /***
     * Rimuovi l'oggetto che si trova nella posizione indicata della lista interna.
     *
     * @param position Posizione da cui rimuovere un oggetto.
     * @return Rendi falso se la posizione non e' valida.
     */
    public boolean removeItem(int position) {
        if (!ListUtils.isValidIndex(items, position))
            return false;

        items.remove(position);
        return true;
    }

    /***
     * Rimuovi un item di tipo ItemType dalla lista interna.
     * <p>
     * La funzione cerca tramite findItemIndex l'oggetto all'interno della lista,
     * se un oggetto viene trovato, questo viene rimosso con successo, diversamente, nessuna
     * modifica e' fatta alla lista.
     *
     * @param item Oggetto da rimuovere.
     */
    public boolean removeItem(ItemType item) {
        // findItemIndex gives -1 both for a missing and for an incomplete item; -1 is never a list
        // position, so removeItem(int) returns false and the list is untouched.
        return removeItem(findItemIndex(item));
    }

    /**
     * Dici se due elementi sono uguali.
     * Nell'implementazione pratica, e' qua che andrebbero fatti tutti i confronti tra i valori di
     * vari campi della classe utilizzata come ItemType.
     */
    abstract public boolean equals(ItemType item1, ItemType item2);
}
