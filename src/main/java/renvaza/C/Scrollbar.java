package renvaza.C;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import renvaza.Content;
import renvaza.RenvaZa;

/**
 * Defines a scrollbar: a track along its bounds and a square thumb that
 * shows its value, from 0 to its range.
 */
public class Scrollbar extends J {

   /**
    * The step of an arrow key.
    */
   public static final int STEP = 10;

   /**
    * Is the bar vertical?
    */
   private boolean vertical = false;

   /**
    * The range of the value.
    */
   private long range = 0;

   /**
    * The value.
    */
   private long position = 0;

   //////////////////////////////////////////////////////////////////////////

   /**
    * Constructor.
    *
    * @param content the content that the bar scrolls.
    */
   public Scrollbar(Content content) {

      super(content);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Set the range and the value.
    *
    * @param vertical the range of a vertical bar, 0 for a horizontal one.
    * @param horizontal the range of a horizontal bar.
    * @param value the value.
    */
   public void setRange(long vertical, long horizontal, long value) {

      this.vertical = vertical != 0;
      range = this.vertical ? vertical : horizontal;
      scrollTo(value);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the value.
    *
    * @return the value, from 0 to the range.
    */
   public long getValue() {

      return position;
   }

   //////////////////////////////////////////////////////////////////////////

   private void scrollTo(long value) {

      position = Math.max(0, Math.min(range, value));
   }

   //////////////////////////////////////////////////////////////////////////

   // The thumb is a square as thick as the bar.
   private int thumb() {

      return vertical ? getBounds().width : getBounds().height;
   }

   //////////////////////////////////////////////////////////////////////////

   // How far the thumb moves along the bar.
   private int track() {

      return (vertical ? getBounds().height : getBounds().width) - thumb();
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Whether a point is on the bar.
    *
    * @param left the left position.
    * @param top the top position.
    *
    * @return true when on the bar.
    */
   public boolean isHit(int left, int top) {

      return getBounds().contains(left, top);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Move mouse: with a button down the thumb follows the pointer.
    *
    * @param left the left position.
    * @param top the top position.
    * @param downs all the pressed keys.
    * @param modifiers the cursor image and modifiers.
    * @param instance the renvaza instance.
    *
    * @return true if mouse over the bar, false otherwise.
    */
   public boolean mouseMove(int left, int top, int downs, int modifiers, RenvaZa instance) {

      boolean on = isHit(left, top);

      if (on && downs != 0 && track() > 0) {

         // The middle of the thumb goes under the pointer.
         int along = (vertical ? top - getBounds().y : left - getBounds().x) - thumb() / 2;
         scrollTo(along * range / track());
      }

      return on;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Release the mouse button.
    *
    * @param left the left position.
    * @param top the top position.
    * @param instance the renvaza instance.
    *
    * @return true when released on the bar.
    */
   public boolean mouseRelease(int left, int top, RenvaZa instance) {

      return isHit(left, top);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Type in keyboard: the arrows step the value, page up and down step it
    * by the length of the bar.
    *
    * @param instance the renvaza instance.
    * @param keyCode the keyboard code.
    * @param left the x position on the input char.
    * @param top the y position on the input char.
    * @param text the text to input.
    *
    * @return whether the value changed.
    */
   public boolean typeKey(RenvaZa instance, int keyCode, int left, int top, String text) {

      long old = position;
      int page = track() + thumb();

      switch (keyCode) {

         case KeyEvent.VK_LEFT:
         case KeyEvent.VK_UP:
            scrollTo(position - STEP);
            break;

         case KeyEvent.VK_RIGHT:
         case KeyEvent.VK_DOWN:
            scrollTo(position + STEP);
            break;

         case KeyEvent.VK_PAGE_UP:
            scrollTo(position - page);
            break;

         case KeyEvent.VK_PAGE_DOWN:
            scrollTo(position + page);
            break;

         default:
            break;
      }

      return position != old;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Draw the bar: the track and the thumb.
    *
    * @param graphics the graphics context.
    * @param dictionary the element dictionary.
    * @param controller the groups controller.
    * @param area the area to redraw.
    */
   public void draw(Graphics graphics, renvaza.A.ElementDictionary dictionary,
                    GroupsController controller, Rectangle area[]) {

      Rectangle bar = getBounds();
      int thumb = thumb();
      int offset = range > 0 ? (int) (track() * position / range) : 0;

      graphics.setColor(Color.lightGray);
      fillRect(graphics, bar.x, bar.y, bar.width, bar.height);

      graphics.setColor(Color.gray);

      if (vertical) {

         fillRect(graphics, bar.x, bar.y + offset, thumb, thumb);
      }
      else {

         fillRect(graphics, bar.x + offset, bar.y, thumb, thumb);
      }
   }
}
