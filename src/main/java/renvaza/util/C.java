package renvaza.util;

import java.util.Vector;

/**
 * Defines the tab positions of a page.
 */
public class C extends Vector {

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the number of tab positions.
    *
    * @return the count.
    */
   public int B() {

      return size();
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get a tab position.
    *
    * @param index the index.
    *
    * @return the tab position.
    */
   public D A(int index) {

      return (D) elementAt(index);
   }
}
