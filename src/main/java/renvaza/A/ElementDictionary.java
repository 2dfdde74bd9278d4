package renvaza.A;

import java.util.Hashtable;

/**
 * Defines the element dictionary<br>
 * <br>
 * The named elements of a page, by name. The player holds one and passes
 * it to every draw.
 */
public class ElementDictionary extends Hashtable {
}
