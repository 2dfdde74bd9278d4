package renvaza.C;

import renvaza.Content;

/**
 * Defines a text box of one kind; it edits as every text box does.
 */
public class C extends TextBox {

   //////////////////////////////////////////////////////////////////////////

   /**
    * Constructor.
    *
    * @param holder the content that holds the element.
    */
   public C(Content holder) {

      super(holder);
   }
}
