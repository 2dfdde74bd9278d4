package renvaza;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import renvaza.C.Element;

/**
 * Defines the content (group) of a frame: its elements, its background and
 * the element that holds it.
 */
public class Content implements Cloneable {

   /**
    * The elements, in drawing order.
    */
   private Vector elements = new Vector();

   /**
    * The background image, or null.
    */
   private Image background;

   /**
    * The element that holds this content.
    */
   private ContentHolder owner = null;

   //////////////////////////////////////////////////////////////////////////

   /**
    * Constructor.
    *
    * @param background the background image, or null.
    */
   public Content(Image background) {

      this.background = background;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Add an element.
    *
    * @param element the element.
    */
   public void add(Element element) {

      elements.addElement(element);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Set the element that holds this content.
    *
    * @param owner the owner.
    */
   public void setOwner(ContentHolder owner) {

      this.owner = owner;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the element that holds this content.
    *
    * @return the owner, or null.
    */
   public ContentHolder getOwner() {

      return owner;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the background image.
    *
    * @return the image, or null.
    */
   public Image getBackground() {

      return background;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the content size: the largest right and bottom edges of the
    * elements' bounds.
    *
    * @return the size as a point.
    */
   public Point getSize() {

      Point size = new Point(0, 0);

      for (int i = 0; i < size(); i++) {

         Rectangle bounds = get(i).getBounds();
         size.x = Math.max(size.x, bounds.x + bounds.width);
         size.y = Math.max(size.y, bounds.y + bounds.height);
      }

      return size;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the number of elements.
    *
    * @return the count.
    */
   public int size() {

      return elements.size();
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get an element.
    *
    * @param index the index.
    *
    * @return the element.
    */
   public Element get(int index) {

      return (Element) elements.elementAt(index);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Find the next element with an online ID, wrapping round.
    *
    * @param index the index to start from, -1 for none.
    * @param end whether stepping is towards the start (backwards).
    *
    * @return the index, or -1 when no other element has one.
    */
   public int nextInteractive(int index, boolean end) {

      int count = size();
      // With no index, stepping starts before the first element, or after the last one.
      int start = index >= 0 ? index : (end ? count : -1);

      for (int i = 1; i <= count; i++) {

         int next = Math.floorMod(end ? start - i : start + i, count);

         if (next != index && get(next).isInteractive()) {

            return next;
         }
      }

      return -1;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Press mouse button.
    *
    * @param instance the renvaza instance.
    * @param x the x position in the window.
    * @param y the y position in the window.
    * @param left whether left mouse button is pressed.
    *
    * @return true when an element took the press.
    */
   public boolean mousePress(RenvaZa instance, int x, int y, boolean left) {

      boolean ret = false;

      for (int i = 0; i < size(); i++) {

         if (get(i).mousePress(instance, x, y, left)) {

            ret = true;
         }
      }

      return ret;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Type in keyboard: the key goes to the elements whose bounds hold the
    * position, until one takes it.
    *
    * @param instance the renvaza instance.
    * @param keyCode the keyboard code.
    * @param x the x position of the input char.
    * @param y the y position of the input char.
    * @param text the text to input.
    *
    * @return true when an element took the key.
    */
   public boolean typeKey(RenvaZa instance, int keyCode, int x, int y, String text) {

      for (int i = 0; i < size(); i++) {

         if (get(i).getBounds().contains(x, y) && get(i).typeKey(instance, keyCode, x, y, text)) {

            return true;
         }
      }

      return false;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Properly initialize the elements.
    *
    * @param runtime the element runtime.
    * @param table the variables table.
    * @param unused not used; the frame passes null.
    */
   public void setTables(Hashtable runtime, Hashtable table, Object unused) {

      for (int i = 0; i < size(); i++) {

         if (get(i) instanceof ContentHolder) {

            ((ContentHolder) get(i)).applyTables(runtime, table);
         }
         else {

            get(i).setTables(runtime, table);
         }
      }
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Destructor: destroys every element.
    */
   public void destroy() {

      for (int i = 0; i < size(); i++) {

         get(i).destroy();
      }
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Copy the content: clones of its elements, the same background.
    *
    * @return the new object.
    */
   public Object clone() {

      try {

         Content ret = (Content) super.clone();
         ret.elements = new Vector();

         for (int i = 0; i < size(); i++) {

            ret.add((Element) get(i).clone());
         }

         return ret;
      }
      catch (CloneNotSupportedException e) {

         throw new InternalError(e);
      }
   }
}
