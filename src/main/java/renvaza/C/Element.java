package renvaza.C;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayDeque;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import renvaza.ContentHolder;
import renvaza.Content;
import renvaza.RenvaZa;

/**
 * Defines an element of a page<br>
 * <br>
 * Every element is one. Bounds are in the coordinate space of the content
 * that holds the element; one transform, shared by all elements, maps that
 * space to the window: x * scaleX + drawOffsetX and y * scaleY + drawOffsetY
 * for drawing, x * scaleX + inputOffsetX and y * scaleY + inputOffsetY for
 * input.
 */
public abstract class Element implements Cloneable {

   /**
    * The horizontal and vertical scale of the current window.
    */
   protected static double scaleX = 1, scaleY = 1;

   /**
    * The drawing offsets of the current window.
    */
   protected static double drawOffsetX = 0, drawOffsetY = 0;

   /**
    * The input offsets of the current window.
    */
   protected static double inputOffsetX = 0, inputOffsetY = 0;

   /**
    * The transforms saved by the window pushes, undone by the pops.
    */
   private static final ArrayDeque transforms = new ArrayDeque();

   /**
    * Is the element visible?
    */
   protected boolean visible = true;

   /**
    * The link of the element.
    */
   protected String link = null;

   /**
    * The line colour.
    */
   protected Color color = Color.black;

   /**
    * Do windows keep one scale for both directions (iso-frame)?
    */
   protected boolean isoFrame = false;

   /**
    * The content that holds this element.
    */
   private Content group;

   /**
    * The bounds, in the space of the holding content.
    */
   private Rectangle bounds = new Rectangle();

   /**
    * The online ID of the element.
    */
   private String id = null;

   /**
    * Is the element selected?
    */
   private boolean selected = false;

   /**
    * The mouse cursor over the element, null for none.
    */
   private Cursor cursor = null;

   /**
    * The tables given by the page.
    */
   protected Hashtable runtime = null, table = null;

   /**
    * Whether the element is drawn in the current, and was in the previous,
    * draw.
    */
   private boolean drawing = false, drawn = false;

   //////////////////////////////////////////////////////////////////////////

   /**
    * Constructor.
    *
    * @param holder the content that holds the element.
    */
   public Element(Content holder) {

      group = holder;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Define element properties: bounds (x,y,w,h), color (#rrggbb), link, id
    * and visible. Others are ignored.
    *
    * @param type the property identifier.
    * @param value the property value.
    */
   public void setProperty(String type, String value) {

      if (type.equalsIgnoreCase("bounds")) {

         StringTokenizer st = new StringTokenizer(value, ",");
         int[] v = new int[4];

         for (int i = 0; i < 4; i++) {

            v[i] = Integer.parseInt(st.nextToken().trim());
         }

         setBounds(new Rectangle(v[0], v[1], v[2], v[3]));
      }
      else if (type.equalsIgnoreCase("color")) {

         color = Color.decode(value);
      }
      else if (type.equalsIgnoreCase("link")) {

         link = value;
      }
      else if (type.equalsIgnoreCase("id")) {

         id = value;
      }
      else if (type.equalsIgnoreCase("visible")) {

         visible = Boolean.parseBoolean(value);
      }
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Resolve a value through the placeholders of the frame holding this
    * element.
    *
    * @param value the value.
    *
    * @return the placeholder's value, or the value itself when there is none.
    */
   public String resolvePlaceholder(String value) {

      ContentHolder owner = group == null ? null : group.getOwner();
      String ret = owner == null ? null : owner.getPlaceholder(value);

      return ret == null ? value : ret;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Destructor: the element is hidden and unselected.
    */
   public void destroy() {

      visible = false;
      selected = false;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the bounds.
    *
    * @return the element's own bounds object.
    */
   public Rectangle getBounds() {

      return bounds;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Set the bounds.
    *
    * @param bounds the bounds.
    */
   public void setBounds(Rectangle bounds) {

      this.bounds = bounds;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the bounds in the window, through the drawing transform.
    *
    * @return the bounds.
    */
   public Rectangle getWindowBounds() {

      return toWindow(getBounds(), false);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the bounds in the window, through the input transform.
    *
    * @return the bounds.
    */
   public Rectangle getInputBounds() {

      return toWindow(getBounds(), true);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the bounding rectangle covered by the element.
    *
    * @return the bounds in the window, through the input transform.
    */
   public Rectangle getFocusBounds() {

      return getInputBounds();
   }

   //////////////////////////////////////////////////////////////////////////

   private Rectangle toWindow(Rectangle area, boolean input) {

      Point first = toWindow(new Point(area.x, area.y), input);
      Point second = toWindow(new Point(area.x + area.width, area.y + area.height), input);

      return new Rectangle(first.x, first.y, second.x - first.x, second.y - first.y);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Push a window: the content space 0..width x 0..height is mapped onto
    * the rectangle (x1,y1)-(x2,y2) of the current space. With the iso-frame
    * flag both directions take the smaller scale.
    *
    * @param width the content width.
    * @param height the content height.
    * @param x1 the left of the window.
    * @param y1 the top of the window.
    * @param x2 the right of the window.
    * @param y2 the bottom of the window.
    * @param input whether the input offsets move, not the drawing ones.
    */
   public void pushWindow(int width, int height, int x1, int y1, int x2, int y2, boolean input) {

      transforms.push(new double[] {scaleX, scaleY, drawOffsetX, drawOffsetY,
                                    inputOffsetX, inputOffsetY});

      double sx = width > 0 ? (double) (x2 - x1) / width : 1;
      double sy = height > 0 ? (double) (y2 - y1) / height : 1;

      if (isoFrame) {

         sx = sy = Math.min(sx, sy);
      }

      if (input) {

         inputOffsetX += x1 * scaleX;
         inputOffsetY += y1 * scaleY;
      }
      else {

         drawOffsetX += x1 * scaleX;
         drawOffsetY += y1 * scaleY;
      }

      scaleX *= sx;
      scaleY *= sy;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Pop a window: undoes the push made with the same arguments, exactly, by
    * restoring the transform it saved.
    *
    * @param width the content width.
    * @param height the content height.
    * @param x1 the left of the window.
    * @param y1 the top of the window.
    * @param x2 the right of the window.
    * @param y2 the bottom of the window.
    * @param input whether the input offsets moved.
    */
   public void popWindow(int width, int height, int x1, int y1, int x2, int y2, boolean input) {

      double[] saved = (double[]) transforms.pop();

      scaleX = saved[0];
      scaleY = saved[1];
      drawOffsetX = saved[2];
      drawOffsetY = saved[3];
      inputOffsetX = saved[4];
      inputOffsetY = saved[5];
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Map a point of the current space to the window.
    *
    * @param point the point.
    * @param input whether through the input offsets.
    *
    * @return the point in the window.
    */
   public Point toWindow(Point point, boolean input) {

      return new Point((int) Math.round(point.x * scaleX + (input ? inputOffsetX : drawOffsetX)),
                       (int) Math.round(point.y * scaleY + (input ? inputOffsetY : drawOffsetY)));
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Map a point of the window into the current space.
    *
    * @param point the point in the window.
    * @param input whether through the input offsets.
    *
    * @return the point in the current space.
    */
   public Point fromWindow(Point point, boolean input) {

      return new Point((int) Math.round((point.x - (input ? inputOffsetX : drawOffsetX)) / scaleX),
                       (int) Math.round((point.y - (input ? inputOffsetY : drawOffsetY)) / scaleY));
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Check for dynamic content. The elements of this player have none.
    *
    * @param dictionary the element dictionary.
    */
   public void checkDynamicContent(renvaza.A.ElementDictionary dictionary) {
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Start drawing without a groups controller.
    */
   public void startDrawing() {

      drawing = true;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Start drawing with a groups controller.
    *
    * @param controller the groups controller.
    */
   public void startDrawing(GroupsController controller) {

      drawing = true;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * End drawing: the element was drawn when it started drawing since the
    * last end.
    */
   public void endDrawing() {

      drawn = drawing;
      drawing = false;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Whether the element was drawn in the previous draw.
    *
    * @return whether the element was drawn.
    */
   public boolean wasDrawn() {

      return drawn;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Draw the element.
    *
    * @param graphics the graphics context.
    * @param dictionary the element dictionary.
    * @param controller the groups controller.
    * @param area the area to redraw.
    */
   public abstract void draw(Graphics graphics, renvaza.A.ElementDictionary dictionary,
                             GroupsController controller, Rectangle area[]);

   //////////////////////////////////////////////////////////////////////////

   /**
    * Draw the selection outline round the element.
    *
    * @param graphics the graphics context.
    * @param dictonary the element dictionary.
    */
   public void drawSelection(Graphics graphics, renvaza.A.ElementDictionary dictonary) {

      Rectangle window = getWindowBounds();

      graphics.setColor(color);
      graphics.drawRect(window.x - 2, window.y - 2, window.width + 3, window.height + 3);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Draw an image stretched over a rectangle, through the drawing transform.
    *
    * @param graphics the graphics context.
    * @param instance the renvaza instance, the image observer.
    * @param image the image.
    * @param bounds the rectangle.
    * @param mode the drawing mode; 3, stretched, is the only one.
    * @param tiled not used.
    */
   public void drawImage(Graphics graphics, RenvaZa instance, Image image, Rectangle bounds,
                         int mode, boolean tiled) {

      Rectangle window = toWindow(bounds, false);

      graphics.drawImage(image, window.x, window.y, window.width, window.height, instance);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Draw a rectangle outline through the drawing transform.
    *
    * @param graphics the graphics context.
    * @param x the left.
    * @param y the top.
    * @param width the width.
    * @param height the height.
    */
   public void drawRect(Graphics graphics, int x, int y, int width, int height) {

      Rectangle window = toWindow(new Rectangle(x, y, width, height), false);

      graphics.drawRect(window.x, window.y, window.width, window.height);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Fill a rectangle through the drawing transform.
    *
    * @param graphics the graphics context.
    * @param x the left.
    * @param y the top.
    * @param width the width.
    * @param height the height.
    */
   public void fillRect(Graphics graphics, int x, int y, int width, int height) {

      Rectangle window = toWindow(new Rectangle(x, y, width, height), false);

      graphics.fillRect(window.x, window.y, window.width, window.height);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Detect whether to draw the blinking element.
    *
    * @param regions position and size of blinking elements.
    */
   public void collectBlinking(Vector regions) {

      if (isBlinking()) {

         regions.addElement(getWindowBounds());
         blink();
      }
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Whether the element blinks. A regular element does not.
    *
    * @return whether the element blinks.
    */
   public boolean isBlinking() {

      return false;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Blink. A regular element has nothing to blink.
    */
   public void blink() {
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get rectangular area covered by the element.
    *
    * @param area an array of areas.
    */
   public void addArea(Vector area) {

      area.addElement(getWindowBounds());
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Select element.
    *
    * @param selected element selected.
    * @param end whether selection is from start or end element.
    * @param current current selected object.
    * @param groupSelected whether object is selected (from outside).
    */
   public void select(boolean selected, boolean end, renvaza.util.SelectionPath current,
                      boolean groupSelected) {

      this.selected = selected;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Whether the element is selected.
    *
    * @return the selected flag.
    */
   public boolean isSelected() {

      return selected;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Step the selection.
    *
    * @param collection the surrounding collection.
    * @param unselect the index to step from.
    * @param end whether stepping is backwards.
    *
    * @return the next index with an online ID, or -1.
    */
   public int stepSelection(Content collection, int unselect, boolean end) {

      return collection.nextInteractive(unselect, end);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Whether element has online ID.
    *
    * @return true when the element is interactive.
    */
   public boolean isInteractive() {

      return online();
   }

   //////////////////////////////////////////////////////////////////////////

   // The element's own online ID, whatever isInteractive() of a subclass says about its content.
   private boolean online() {

      return id != null && id.length() > 0;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Whether keys are not taken: the element is hidden.
    *
    * @return true when hidden.
    */
   public boolean ignoresKeys() {

      return !visible;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Move mouse inside element; the cursor becomes the hand over a link or
    * online ID, none elsewhere.
    *
    * @param left the left position.
    * @param top the top position.
    * @param downs all the pressed keys.
    * @param modifiers the cursor image and modifiers.
    * @param instance the renvaza instance.
    *
    * @return true if mouse over element, false otherwise.
    */
   public boolean mouseMove(int left, int top, int downs, int modifiers, RenvaZa instance) {

      boolean inside = getBounds().contains(left, top);

      setCursor(inside && ((link != null && link.length() > 0) || online())
        ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);

      return inside;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Press mouse button. Frames hand the press on in window coordinates, so
    * the bounds are taken through the input transform.
    *
    * @param instance the renvaza instance.
    * @param x the x position in the window.
    * @param y the y position in the window.
    * @param left whether left mouse button is pressed.
    *
    * @return true when an interactive element is pressed.
    */
   public boolean mousePress(RenvaZa instance, int x, int y, boolean left) {

      return online() && getInputBounds().contains(x, y);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Release the mouse button.
    *
    * @param left the left position.
    * @param top the top position.
    * @param instance the renvaza instance.
    *
    * @return true when released over an interactive element.
    */
   public boolean mouseRelease(int left, int top, RenvaZa instance) {

      return online() && getBounds().contains(left, top);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Press mouse button - detect URL link.
    *
    * @param left the left position.
    * @param top the top position.
    *
    * @return true when URL link detected, false otherwise.
    */
   public boolean isHit(int left, int top) {

      return link != null && link.length() > 0 && getBounds().contains(left, top);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Type in keyboard. A regular element has no text to edit.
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

      return false;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the mouse cursor.
    *
    * @return the cursor, the default one when none is set.
    */
   public Cursor getCursor() {

      return cursor == null ? Cursor.getDefaultCursor() : cursor;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Set the mouse cursor.
    *
    * @param cursor the cursor, null for none.
    */
   public void setCursor(Cursor cursor) {

      this.cursor = cursor;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get mouse image when flag is set.
    *
    * @return the cursor type, 5 when none is set.
    */
   public int getCursorType() {

      return cursor == null ? 5 : cursor.getType();
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Properly initialize element.
    *
    * @param runtime the element runtime.
    * @param table the variables table.
    */
   public void setTables(Hashtable runtime, Hashtable table) {

      this.runtime = runtime;
      this.table = table;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Update content of the element.
    *
    * @param refresh whether to send refresh command to server.
    * @param value the content of the new element.
    *
    * @return whether the server must be refreshed.
    */
   public abstract boolean updateContent(boolean refresh, String value);

   //////////////////////////////////////////////////////////////////////////

   /**
    * Set the tabbing position: an interactive element adds its bounds, with
    * the path to itself.
    *
    * @param vector The collection to which the tab positions should be added.
    */
   public void addTabPositions(renvaza.util.TabPositions vector) {

      if (isInteractive()) {

         renvaza.util.SelectionPath layer = new renvaza.util.SelectionPath();
         layer.element = this;
         vector.addElement(new renvaza.util.TabPosition(new Rectangle(getBounds()), layer));
      }
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Copy the fields of this element into another.
    *
    * @param element the other element.
    */
   public void copyFields(Element element) {

      element.group = group;
      element.bounds = new Rectangle(bounds);
      element.visible = visible;
      element.link = link;
      element.color = color;
      element.isoFrame = isoFrame;
      element.id = id;
      element.selected = selected;
      element.cursor = cursor;
      element.runtime = runtime;
      element.table = table;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Copy an element.
    *
    * @return the new object, of the same class.
    */
   public Object clone() {

      try {

         Element ret = (Element) super.clone();
         copyFields(ret);
         return ret;
      }
      catch (CloneNotSupportedException e) {

         throw new InternalError(e);
      }
   }
}
