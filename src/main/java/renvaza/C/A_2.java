package renvaza.C;

import renvaza.Content;

/**
 * Defines a text box of another kind; it edits as every text box does.
 */
public class A_2 extends TextBox {

   //////////////////////////////////////////////////////////////////////////

   /**
    * Constructor.
    *
    * @param holder the content that holds the element.
    */
   public A_2(Content holder) {

      super(holder);
   }
}
