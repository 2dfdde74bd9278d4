package renvaza.util;

/**
 * Defines a selection path: one level of it and the rest.
 */
public class L {

   /**
    * The rest of the path, null at its end.
    */
   public L next;

   /**
    * The element at this level.
    */
   public renvaza.C.E element;
}
