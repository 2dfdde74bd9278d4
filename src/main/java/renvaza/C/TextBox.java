package renvaza.C;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import renvaza.Content;
import renvaza.RenvaZa;

/**
 * Defines a text box: its value text is edited with the keyboard, and a
 * caret blinks at its end while it is selected.
 */
public class TextBox extends J {

   /**
    * Does the caret show?
    */
   private boolean caret = false;

   //////////////////////////////////////////////////////////////////////////

   /**
    * Constructor.
    *
    * @param holder the content that holds the element.
    */
   public TextBox(Content holder) {

      super(holder);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the caret position.
    *
    * @return the length of the text while selected, -1 otherwise.
    */
   public int getCaretPosition() {

      return isSelected() ? text().length() : -1;
   }

   //////////////////////////////////////////////////////////////////////////

   private String text() {

      return value == null ? "" : value;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Type in keyboard: printable text is appended, backspace takes the last
    * character. The key is taken at a position inside the box, or at -1,-1.
    *
    * @param instance the renvaza instance.
    * @param keyCode the keyboard code.
    * @param left the x position on the input char.
    * @param top the y position on the input char.
    * @param text the text to input.
    *
    * @return whether the char inserted/deleted.
    */
   public boolean typeKey(RenvaZa instance, int keyCode, int left, int top, String text) {

      if (!getBounds().contains(left, top) && !(left == -1 && top == -1)) {

         return false;
      }

      String old = text();
      StringBuffer edited = new StringBuffer(old);

      if (keyCode == KeyEvent.VK_BACK_SPACE) {

         if (edited.length() > 0) {

            edited.setLength(edited.length() - 1);
         }
      }
      else if (text != null) {

         for (int i = 0; i < text.length(); i++) {

            if (!Character.isISOControl(text.charAt(i))) {

               edited.append(text.charAt(i));
            }
         }
      }

      value = edited.toString();
      return !value.equals(old);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Whether the element blinks: the caret of a selected text box does.
    *
    * @return whether the element is selected.
    */
   public boolean isBlinking() {

      return isSelected();
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Blink: the caret shows or hides.
    */
   public void blink() {

      caret = !caret;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Draw the text box: its outline, its text and, while it shows, the caret.
    *
    * @param graphics the graphics context.
    * @param dictionary the element dictionary.
    * @param controller the groups controller.
    * @param area the area to redraw.
    */
   public void draw(Graphics graphics, renvaza.A.ElementDictionary dictionary,
                    GroupsController controller, Rectangle area[]) {

      super.draw(graphics, dictionary, controller, area);

      if (visible) {

         Rectangle window = getWindowBounds();

         graphics.setColor(color);
         graphics.drawRect(window.x, window.y, window.width, window.height);

         if (caret && isSelected()) {

            int x = window.x + 2 + graphics.getFontMetrics().stringWidth(text());
            graphics.drawLine(x, window.y + 2, x, window.y + window.height - 2);
         }
      }
   }
}
