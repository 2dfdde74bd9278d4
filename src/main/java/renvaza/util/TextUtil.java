package renvaza.util;

/**
 * Defines text helpers.
 */
public class TextUtil {

   //////////////////////////////////////////////////////////////////////////

   /**
    * Whether a text is a URL, whose case must stay.
    *
    * @param text the text.
    *
    * @return true when the text holds "://".
    */
   public static boolean isUrl(String text) {

      return text.indexOf("://") >= 0;
   }
}
