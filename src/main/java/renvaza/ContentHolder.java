package renvaza;

import java.util.Hashtable;

/**
 * Defines an element that holds content: the content keeps it as its owner.
 */
public interface ContentHolder {

   /**
    * Returns the value stored for a placeholder.
    *
    * @param key the placeholder.
    *
    * @return the value, or null when there is none.
    */
   String getPlaceholder(String key);

   /**
    * Properly initialize element and its content.
    *
    * @param runtime the element runtime.
    * @param table the variables table.
    */
   void applyTables(Hashtable runtime, Hashtable table);
}
