package renvaza.C;

import renvaza.D_2;

/**
 * Defines a text box of one kind; it edits as every text box does.
 */
public class C extends a {

   //////////////////////////////////////////////////////////////////////////

   /**
    * Constructor.
    *
    * @param controller the content that holds the element.
    */
   public C(D_2 controller) {

      super(controller);
   }
}
