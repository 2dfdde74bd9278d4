package renvaza.C;

import renvaza.D_2;

/**
 * Defines a text box of another kind; it edits as every text box does.
 */
public class A_2 extends a {

   //////////////////////////////////////////////////////////////////////////

   /**
    * Constructor.
    *
    * @param controller the content that holds the element.
    */
   public A_2(D_2 controller) {

      super(controller);
   }
}
