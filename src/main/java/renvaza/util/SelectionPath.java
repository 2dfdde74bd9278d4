package renvaza.util;

/**
 * Defines a selection path: one level of it and the rest.
 */
public class SelectionPath {

   /**
    * The rest of the path, null at its end.
    */
   public SelectionPath next;

   /**
    * The element at this level.
    */
   public renvaza.C.Element element;
}
