package renvaza.C;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import renvaza.Content;

/**
 * Defines a regular element: a rectangle with a value text.
 */
public class J extends Element {

   /**
    * The value text, or null.
    */
   protected String value = null;

   //////////////////////////////////////////////////////////////////////////

   /**
    * Constructor.
    *
    * @param holder the content that holds the element.
    */
   public J(Content holder) {

      super(holder);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Define element properties: value, and those of every element.
    *
    * @param type the property identifier.
    * @param value the property value.
    */
   public void setProperty(String type, String value) {

      if (type.equalsIgnoreCase("value")) {

         this.value = value;
      }
      else {

         super.setProperty(type, value);
      }
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Draw the element: its value text when visible.
    *
    * @param graphics the graphics context.
    * @param dictionary the element dictionary.
    * @param controller the groups controller.
    * @param area the area to redraw.
    */
   public void draw(Graphics graphics, renvaza.A.ElementDictionary dictionary,
                    GroupsController controller, Rectangle area[]) {

      if (visible) {

         if (controller == null) {

            startDrawing();
         }
         else {

            startDrawing(controller);
         }

         drawValue(graphics, dictionary, getBounds());
      }

      endDrawing();
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Draw the value text in a rectangle, through the drawing transform.
    *
    * @param graphics the graphics context.
    * @param dictionary the element dictionary.
    * @param bounds the rectangle.
    */
   public void drawValue(Graphics graphics, renvaza.A.ElementDictionary dictionary,
                         Rectangle bounds) {

      if (value == null) {

         return;
      }

      Point at = toWindow(bounds.getLocation(), false);

      graphics.setColor(color);
      graphics.drawString(value, at.x + 2, at.y + graphics.getFontMetrics().getAscent() + 1);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Update content of the element: the value text.
    *
    * @param refresh whether to send refresh command to server.
    * @param value the content of the new element.
    *
    * @return refresh.
    */
   public boolean updateContent(boolean refresh, String value) {

      this.value = value;
      return refresh;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Copy the fields of this element into another.
    *
    * @param element the other element.
    */
   public void copyFields(J element) {

      element.value = value;
   }
}
