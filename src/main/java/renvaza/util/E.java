package renvaza.util;

import java.awt.Rectangle;

/**
 * Defines text and geometry helpers.
 */
public class E {

   //////////////////////////////////////////////////////////////////////////

   /**
    * Whether a text is a URL, whose case must stay.
    *
    * @param text the text.
    *
    * @return true when the text holds "://".
    */
   public static boolean D(String text) {

      return text.indexOf("://") >= 0;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Compare two rectangles.
    *
    * @param first the first rectangle, or null.
    * @param second the second rectangle, or null.
    *
    * @return true when both are equal or both are null.
    */
   public static boolean B(Rectangle first, Rectangle second) {

      return first == null ? second == null : first.equals(second);
   }
}
