package renvaza.C;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Hashtable;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.Vector;

import renvaza.ContentHolder;
import renvaza.Content;
import renvaza.RenvaZa;

/**
 * Defines a frame element<br>
 * <br>
 * This element is a composite: it draws its contained elements and
 * forwards input events to them.
 */
public class FrameElement extends J implements ContentHolder {
   
   /**
    * Defines the width / height of a scrollbar.
    */
   public static final int SCROLLBAR_SIZE = 24;
   
   /**
    * Scrollbar flag: no scrollbar.
    */
   public static final int NONE = 0;
   
   /**
    * Scrollbar flag: horizontal scrollbar.
    */
   public static final int HORIZONTAL = 1;
   
   /**
    * Scrollbar flag: vertical scrollbar.
    */
   public static final int VERTICAL = 2;

   /**
    * Scrollbar flag: both scrollbars.
    */
   public static final int BOTH = 3;

   /**
    * The content of the frame
    */
   protected Content content;

   /**
    * The name of the frame element
    */
   protected String name;

   /**
    * The index of the currently selected sub-item.
    */
   protected int selectedIndex = -1;

   /**
    * Should a frame be drawn around the frame element?
    */
   protected boolean showFrame;
   
   /**
    * Should the frame be masked to the defined area?
    */
   protected boolean clipFrame;
   
   
   /**
    * When either flag is set, every content pass uses the inset window sized by
    * content.getSize(), not the element's own bounds.
    */
   protected boolean originalFrame = false;
   protected boolean originalScrollableFrame = false;
   
   protected boolean masterLayer = false;

   /**
    * The bounds rectangle of this frame (used to check for changes)
    */
   protected Rectangle lastBounds = null;
   
   /**
    * The last known size of the frame content
    */
   protected Dimension lastSize = null;
   
   /**
    * The current offset of the horizontal scroll element
    */
   protected int horizontalScrollSize = 0;
   
   /**
    * The current offset of the vertical scroll element
    */
   protected int verticalScrollSize = 0;
   
   /**
    * The horizontal scrollbar
    */
   protected Scrollbar horizontalScrollbar = null;
   
   /**
    * The vertical scrollbar
    */
   protected Scrollbar verticalScrollbar = null;
   
   
   //////////////////////////////////////////////////////////////
   
   /**
    * Tables passed on to clones.
    */
   private Hashtable tableOne = null, tableTwo = null;
   
   /**
    * Store the placeholders and their values
    */
   Hashtable placeholders = new Hashtable();
   

   //////////////////////////////////////////////////////////////////////////

   /**
    * Constructor.
    *
    * @param holder the content that holds the element.
    */
   public FrameElement(Content holder) {
      super(holder);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Define element properties.
    *
    * @param type the property identifier.
    * @param value the property value.
    */
   public void setProperty(String type, String value) {

      if (type.equalsIgnoreCase("name")) {

         name = resolvePlaceholder(value);
         RenvaZa.getInstance().addNamedElement(name, null, null, this, false, "", false);
      }
      else if (type.equalsIgnoreCase("show-frame")) {
         
         // Boolean parsing is true only for "true" in any case. Any other text, including null,
         // gives false.
         showFrame = new Boolean(value).booleanValue();

      }
      else if (type.equalsIgnoreCase("clip-frame")) {
         
         clipFrame = new Boolean(value).booleanValue();

      }
      else if (type.equalsIgnoreCase("iso-frame")) {
         
         isoFrame = new Boolean(value).booleanValue();

      }
      else if (type.equalsIgnoreCase("original-frame")) {
         
         originalFrame = new Boolean(value).booleanValue();

      }
      else if (type.equalsIgnoreCase("original-scrollable-frame")) {
         
         originalScrollableFrame = new Boolean(value).booleanValue();

      }
      else if (type.equalsIgnoreCase("master-layer")) {
         
         masterLayer = new Boolean(value).booleanValue();
      }
      else if (type.equalsIgnoreCase("placeholderentry")) {
         
         // Placeholder entry format: name,value[,more...]. StringTokenizer skips empty tokens, so
         // "a,,b" has two tokens, and an empty string or one of only commas has none.
         StringTokenizer st = new StringTokenizer(value, ",");
         
         if (st.countTokens() == 0) {
            
            return;
         }
         
         // If we only have one token in this element, then
         // we use a blank value:
         if (st.countTokens() == 1) {
            
            // A name with no value maps to "". A repeated name replaces the earlier value.
            placeholders.put(st.nextToken().toLowerCase(), "");
         }
         else {
            
            // We use the first token as the placeholder name
            String name = st.nextToken().toLowerCase();

            // The second starts the value
            String placeholderValue = st.nextToken().trim();
            
            // The first value token keeps its case when renvaza.util.TextUtil.isUrl accepts it. The
            // following tokens are always lowercased and trimmed.
            if (!renvaza.util.TextUtil.isUrl(placeholderValue)) {
               
               placeholderValue = placeholderValue.toLowerCase();
            }
            
            // The other tokens are appended, comma separated
            while (st.hasMoreTokens()) {
               
               // Example: "Color,Red , Blue" with TextUtil.isUrl rejecting "Red" stores "red,blue"
               // under "color".
               placeholderValue += "," + st.nextToken().toLowerCase().trim();
            }
            
            placeholders.put(name, placeholderValue);
         }
      }
      else {

         super.setProperty(type, value);
      }
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * States whether this frame is supposed to be masked as master-layer.
    *
    * @return whether the frame is master layer.
    */
   public boolean isMasterLayer() {
      
      return masterLayer;
   }
   
   //////////////////////////////////////////////////////////////////////////
   
   /**
    * Returns the value stored for a placeholder.
    *
    * @param key the placeholder whose value shall be retrieved
    * 
    * @return     the current placeholder value.
    */
   public String getPlaceholder(String key) {
      
      // Lookup lowercases the key to match how entries are stored. An unknown key gives null, and
      // a null key throws NullPointerException.
      return (String)placeholders.get(key.toLowerCase());
   }

   //////////////////////////////////////////////////////////////////////////
   
   /**
    * Destructor.
    */
   public void destroy() {

      // The content gets destroy() before the base element runs its own destroy().
      if (content != null) {

         content.destroy();
      }

      super.destroy();
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Draw the frame element.
    *
    * @param graphics the graphics context.
    * @param dictionary the element dictionary.
    * @param controller the groups controller.
    * @param area the area to redraw (max. set when element is null).
    */
   public void draw(Graphics graphics, renvaza.A.ElementDictionary dictionary,
                    GroupsController controller, Rectangle area[]) {

      // With no content nothing is drawn, and endDrawing() is not reached either.
      if (content == null) {

         return;
      }
      
      // Check whether the scrollbars need to be reupdated
      updateScrollbars();

      // Check for dynamic content.
      if (controller == null) {

         checkDynamicContent(dictionary);
      }

      // Draw.
      if (visible) {

         if (controller == null) {

            startDrawing();
         }
         else {

            startDrawing(controller);
         }

         // getBounds() on a Rectangle returns a new Rectangle, so the normalising and decrementing
         // below never change the element's own bounds.
         Rectangle bounds = getBounds().getBounds();

         // Fix bounds.
         if (bounds.width < 0) {

            // A negative width means the rectangle extends left of x. Example: x 100 and width -50
            // become x 50 and width 50.
            bounds.width = -bounds.width;
            bounds.x -= bounds.width;
         }

         if (bounds.height < 0) {

            bounds.height = -bounds.height;
            bounds.y -= bounds.height;
         }

         Shape clipArea = graphics.getClip();
         
         // If we need to clip the frame, then we need to adjust our graphics boundaries
         if (clipFrame) {
            
            // The clip uses the same scale (scaleX, scaleY) and offset (drawOffsetX, drawOffsetY)
            // as drawing. Example: x 10, width 20, scaleX 2 and drawOffsetX 5 give x1 25 and x2 65,
            // so the clip is 40 wide.
            int x1 = (int)(bounds.x * scaleX + drawOffsetX);
            int y1 = (int)(bounds.y * scaleY + drawOffsetY);
            int x2 = (int)((bounds.x + bounds.width) * scaleX + drawOffsetX);
            int y2 = (int)((bounds.y + bounds.height) * scaleY + drawOffsetY);
            
            Rectangle clipBounds = new Rectangle(x1, y1, x2 - x1, y2 - y1);
            
            if (clipArea != null) {
               
               // Intersecting with the existing clip means the frame can only narrow the drawing
               // area, never widen it.
               clipBounds = clipBounds.intersection(clipArea.getBounds());
            }
            
            graphics.setClip(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
         }

         // Draw elements in frame.
         synchronized (new Object()) {

            // Draw the background
            if (content.getBackground() != null) {
               
               drawImage(graphics, RenvaZa.getInstance(), content.getBackground(), bounds, 3, false);
            }
            
            // Two window layouts. Example: bounds (10,20,100,50) and content.getSize() = (300,200).
            // With either original flag the window runs from (11,21) to (309,220); otherwise it
            // runs from (10,20) to (111,70). Every pushWindow call with these seven arguments is
            // matched by a popWindow call with the same arguments after the children are done. The
            // last argument is false when drawing and true for input.
            if (originalFrame || originalScrollableFrame) {
               
               // We offset our boundaries so that the correct window is displayed
               pushWindow(content.getSize().x, content.getSize().y,
                 bounds.x + 1, bounds.y + 1, 
                 bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, false);
               
               // Paired with applyScrollOffsets(true, false) before the closing popWindow call, so
               // that drawOffsetX and drawOffsetY return to their earlier values.
               applyScrollOffsets(false, false);
            }
            else {
            
               pushWindow(content.getSize().x, content.getSize().y,
                   bounds.x, bounds.y, 
                   bounds.x + bounds.width + 1, bounds.y + bounds.height, false);
            }

            for (int i = 0; i < content.size(); i++) {

               content.get(i).draw(graphics, dictionary, null, area);
            }

            // The selected child is drawn again after all children so that it ends up on top.
            if (selectedIndex >= 0 && isSelected()) {

               content.get(selectedIndex).drawSelection(graphics, dictionary);
            }
            
            if (originalFrame || originalScrollableFrame) {
               
               applyScrollOffsets(true, false);
               
               popWindow(content.getSize().x, content.getSize().y,
                   bounds.x + 1, bounds.y + 1, 
                   bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, false);

            }
            else {
               
               popWindow(content.getSize().x, content.getSize().y,
                   bounds.x, bounds.y, 
                   bounds.x + bounds.width + 1, bounds.y + bounds.height, false);
            }
         }

         drawValue(graphics, dictionary, bounds);
         
         // The clip is restored before the border and scrollbars are drawn, so neither is masked
         // by the frame clip.
         if (clipFrame) {
            
            // Reset our clip area (to the old value)
            graphics.setClip(clipArea);
         }

         // Draw the outer frame. This is positioned on top of the
         // clipped frame
         if (showFrame) {

            graphics.setColor(color);
            // This shrink is kept in bounds. The corner square below is placed using the reduced
            // width and height.
            bounds.width--;
            bounds.height--;

            drawRect(graphics, bounds.x, bounds.y,
                                        bounds.width, bounds.height);
         }
         
         // Draw the scrollbars
         if (horizontalScrollbar != null) {
            
            horizontalScrollbar.draw(graphics, dictionary, controller, area);
         }
         
         if (verticalScrollbar != null) {
            
            verticalScrollbar.draw(graphics, dictionary, controller, area);
         }
         
         // If we have both scrollbars then we fill the corner between them
         if (horizontalScrollbar != null && verticalScrollbar != null) {
            
            // Color(int) takes a packed RGB value for the corner square's fill.
            graphics.setColor(new Color(13947080));
            
            // Example: bounds width 200 and height 100 reduced by the border to 199 and 99. The
            // square starts 175 and 75 from the origin and is 24 by 24.
            int x = bounds.x + bounds.width - SCROLLBAR_SIZE;
            int y = bounds.y + bounds.height - SCROLLBAR_SIZE;
            
            fillRect(graphics, x, y,
                  SCROLLBAR_SIZE, SCROLLBAR_SIZE);
         }
         
      }

      endDrawing();
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Set the content.
    *
    * @param content the content.
    */
   public void setContent(Content content) {

      this.content = content;
      // Gives the content a reference back to this frame. clone repeats this for the copy.
      content.setOwner(this);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the content.
    *
    * @return the content.
    */
   public Content getContent() {

      return content;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get mouse image when flag is set.
    *
    * @return the cursor image.
    */
   public int getCursorType() {

      // While a child is selected, its cursor takes precedence over this frame's own.
      if (selectedIndex >= 0) {

         return content.get(selectedIndex).getCursorType();
      }

      return super.getCursorType();
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Draw the frame only.
    *
    * @param graphics the graphics context.
    * @param dictionary the element dictionary.
    */
   public void drawSelection(Graphics graphics, renvaza.A.ElementDictionary dictionary) {

      if (selectedIndex == -1 && isSelected()) {

         super.drawSelection(graphics, dictionary);
         return;
      }

      Rectangle bounds = getBounds().getBounds();
      synchronized (new Object()) {

         if (originalFrame || originalScrollableFrame) {

            pushWindow(content.getSize().x, content.getSize().y,
                bounds.x + 1, bounds.y + 1, 
                bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, false);
            
            applyScrollOffsets(false, false);
         }
         else {
         
            pushWindow(content.getSize().x, content.getSize().y,
                bounds.x, bounds.y, 
                bounds.x + bounds.width + 1, bounds.y + bounds.height, false);
         }

         if (selectedIndex > -1) {

            content.get(selectedIndex).drawSelection(graphics, dictionary);
         }

         if (originalFrame || originalScrollableFrame) {

            applyScrollOffsets(true, false);
            
            popWindow(content.getSize().x, content.getSize().y,
                bounds.x + 1, bounds.y + 1, 
                bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, false);

         }
         else {
            
            popWindow(content.getSize().x, content.getSize().y,
                bounds.x, bounds.y, 
                bounds.x + bounds.width + 1, bounds.y + bounds.height, false);
         }
      }
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Detect whether to draw the blinking element.
    *
    * @param regions position and size of regular elements having blinking textboxes.
    */
   public void collectBlinking(Vector regions) {

      if (content == null) {

         return;
      }

      if (isBlinking()) {

         regions.addElement(getWindowBounds());
         blink();
      }

      if (wasDrawn()) {

         Rectangle bounds = getBounds().getBounds();
         synchronized (new Object()) {

            // Region count before the children run. This frame's own region is added afterwards
            // only if a child added at least one.
            int index = regions.size();
            
            if (originalFrame || originalScrollableFrame) {

               pushWindow(content.getSize().x, content.getSize().y,
                   bounds.x + 1, bounds.y + 1, 
                   bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, false);
               
               applyScrollOffsets(false, false);
            }
            else {
            
               pushWindow(content.getSize().x, content.getSize().y,
                   bounds.x, bounds.y, 
                   bounds.x + bounds.width + 1, bounds.y + bounds.height, false);
            }

            for (int i = 0; i < content.size(); i++) {

               content.get(i).collectBlinking(regions);
            }
            
            if (originalFrame || originalScrollableFrame) {

               applyScrollOffsets(true, false);
               
               popWindow(content.getSize().x, content.getSize().y,
                   bounds.x + 1, bounds.y + 1, 
                   bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, false);

            }
            else {
               
               popWindow(content.getSize().x, content.getSize().y,
                   bounds.x, bounds.y, 
                   bounds.x + bounds.width + 1, bounds.y + bounds.height, false);
            }

            if (index < regions.size()) {

               regions.addElement(getWindowBounds());
            }
         }
      }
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
   public void select(boolean selected, boolean end,
                             renvaza.util.SelectionPath current, boolean groupSelected) {

      super.select(selected, end, current, groupSelected);

      if (content == null) {

         return;
      }

      // A path from outside is followed one level at a time: the call goes to current.element with
      // the next level current.next. The index is then found by identity. If current.element is not
      // a direct child, selectedIndex stays as it was.
      if (current != null) {

         current.element.select(selected, end, current.next, groupSelected);
         for (int i = 0; i < content.size(); i++) {

            if (content.get(i) == current.element) {

               selectedIndex = i;
               break;
            }
         }

         return;
      }

      // Entering from the end selects the last child whose isInteractive() is true; otherwise the
      // first such child is selected. Children whose isInteractive() is false are skipped.
      if (selected && selectedIndex == -1) {

         if (end) {

            for (int i = content.size() - 1; i >= 0; i--) {

               if (content.get(i).isInteractive()) {

                  content.get(i).select(selected, end,
                                                           current, groupSelected);
                  selectedIndex = i;
                  break;
               }
            }
         }
         else {

            for (int i = 0; i < content.size(); i++) {

               if (content.get(i).isInteractive()) {

                  content.get(i).select(selected, end,
                                                           current, groupSelected);
                  selectedIndex = i;
                  break;
               }
            }
         }
      }

      // A group selection always clears the inner index, whatever the value of selected. Any
      // previously selected child gets the call first.
      if (groupSelected) {

         if (selectedIndex != -1) {

            content.get(selectedIndex).select(selected, end,
                                                           current, groupSelected);
         }
         selectedIndex = -1;
      }
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Step the selection inside the frame.
    *
    * @param collection the surrounding collection.
    * @param unselect the value returned when the frame keeps the selection.
    * @param end whether stepping is towards the end element.
    *
    * @return the result of the selection step.
    */
   public int stepSelection(Content collection, int unselect,
                     boolean end) {

      if (content == null) {

         return super.stepSelection(collection, unselect, end);
      }

      int index = -1;

      if (content != null) {

         index = content.nextInteractive(selectedIndex, end);

         // Moving forward to a lower index, or backward to a higher one, clears the inner
         // selection, so super.stepSelection handles the step.
         if (end == false && index < selectedIndex) {

            selectedIndex = -1;
         }
         else if (end == true && index > selectedIndex) {

            selectedIndex = -1;
         }
         else if (content.size() < 1 || (content.size() == 1 &&
                                                     !(((content.get(0) instanceof C ||
                                                        content.get(0) instanceof A_2)) &&
                                                       ((TextBox) content.get(0)).getCaretPosition() != -1))) {

            selectedIndex = -1;
         }
         else {

            selectedIndex = index;
         }
      }

      if (selectedIndex == -1) {

         return super.stepSelection(collection, unselect, end);
      }

      // The frame keeps the selection, so it marks itself selected and returns the caller's
      // unselect value.
      select(true, false, null, false);
      return unselect;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Press mouse button.
    *
    * @param instance the renvaza instance.
    * @param x left position of element.
    * @param y top position of element.
    * @param left whether left mouse button is pressed.
    *
    * @return the result of the content.
    */
   public synchronized boolean mousePress(RenvaZa instance,
                                 int x, int y, boolean left) {

      // Unlike the other input handlers, this one applies no toWindow translation and no scroll
      // offset around the content call. Only the seven-argument pair brackets it. The method is
      // synchronized on this frame.
      if (content == null) {

         return false;
      }

      Rectangle bounds = getBounds().getBounds();
      
      if (originalFrame || originalScrollableFrame) {

         pushWindow(content.getSize().x, content.getSize().y,
             bounds.x + 1, bounds.y + 1, 
             bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);
         
      }
      else {
         
         pushWindow(content.getSize().x, content.getSize().y,
            bounds.x, bounds.y, 
            bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
      }
      
      boolean answer = content.mousePress(instance, x, y, left);

      if (originalFrame || originalScrollableFrame) {

         popWindow(content.getSize().x, content.getSize().y,
            bounds.x + 1, bounds.y + 1, 
            bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);
      }
      else {
         
         popWindow(content.getSize().x, content.getSize().y,
            bounds.x, bounds.y, 
            bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
      }

      return answer;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Whether the element was drawn in previous frames.
    * Used by optimized render method.
    *
    * @return whether the element was drawn.
    */
   public boolean wasDrawn() {

      if (content == null) {

         return false;
      }

      for (int i = 0; i < content.size(); i++) {

         if (content.get(i).wasDrawn()) {

            return true;
         }
      }

      return false;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get rectangular area covered by the element.
    *
    * @param area an array of areas.
    */
   public void addArea(Vector area) {

      if (content != null) {

         for (int i = 0; i < content.size(); i++) {

            content.get(i).addArea(area);
         }
      }
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Type in keyboard while this group being selected.
    *
    * @param instance the renvaza instance.
    * @param keyCode the keyboard code.
    * @param left the x position on the input char.
    * @param top the y position on the input char.
    * @param text the text to input.
    *
    * @return whether the char inserted/deleted.
    */
   public boolean typeKey(RenvaZa instance,
                      int keyCode, int left, int top, String text) {

      // When ignoresKeys() is true, keys are not handled at all. When the inherited isInteractive()
      // holds, keys go to the base element and are reported as handled.
      if (ignoresKeys()) {

         return false;
      }
      
      if (isBaseEnabled()) {
         
         super.typeKey(instance, keyCode, left, top, text);
         
         return true;
      }
      else if (content == null) {

         return false;
      }
      
      Rectangle bounds = getBounds().getBounds();
      
      // If we have scrollbars on this frame then we need
      // to check for scroll events.
      if (horizontalScrollbar != null && horizontalScrollbar.isHit(left, top)) {
         
         horizontalScrollbar.typeKey(instance, keyCode, left, top, text);

         instance.repaint();
         return true;
      }
      else if (verticalScrollbar != null && verticalScrollbar.isHit(left, top)) {
         
         verticalScrollbar.typeKey(instance, keyCode, left, top, text);
         
         instance.repaint();
         return true;
      }
      else if (horizontalScrollbar != null && verticalScrollbar != null) {
         
         // Check whether we are in the bottom right hand corner
         int x = bounds.x + bounds.width - SCROLLBAR_SIZE - 1;
         int y = bounds.y + bounds.height - SCROLLBAR_SIZE - 1;
         
         Rectangle corner = new Rectangle(x, y,
                 SCROLLBAR_SIZE + 1, SCROLLBAR_SIZE + 1);
         
         if (corner.contains(left, top)) {
            
            // The corner between the scrollbars consumes the event
            return true;
         }
      }
      
      boolean changed = false;

      // Need to re-arrange our top/left values because of the offset
      Point offset = toWindow(new Point(left, top), true);
      
      if (originalFrame || originalScrollableFrame) {
         
         // We offset our boundaries so that the correct window is displayed
         pushWindow(content.getSize().x, content.getSize().y,
             bounds.x + 1, bounds.y + 1, 
             bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);
         
         applyScrollOffsets(false, true);
      }
      else {
      
         pushWindow(content.getSize().x, content.getSize().y,
            bounds.x, bounds.y, 
            bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
      }
      
      offset = fromWindow(offset, true);

      // If the content does not take the key, it goes to the selected child with position -1,-1.
      changed = content.typeKey(instance, keyCode,
                                            offset.x, offset.y, text);
      if (changed == false && selectedIndex >= 0) {

         changed = content.get(selectedIndex).typeKey(instance,
                                                                 keyCode,
                                                                 -1, -1, text);
      }
      
      if (originalFrame || originalScrollableFrame) {

         applyScrollOffsets(true, true);
         
         popWindow(content.getSize().x, content.getSize().y,
             bounds.x + 1, bounds.y + 1, 
             bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);

      }
      else {
         
         popWindow(content.getSize().x, content.getSize().y,
             bounds.x, bounds.y, 
             bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
      }
      
      return changed;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Move mouse inside element.
    *
    * @param left the left position.
    * @param top the top position.
    * @param downs all the pressed keys.
    * @param modifiers the cursor image and modifiers.
    * @param instance the renvaza instance.
    *
    * @return true if mouse over element, false otherwise.
    */
   public boolean mouseMove(int left, int top, int downs, int modifiers,
                                     RenvaZa instance) {

      // The base handler runs even when visible is false. Its result is dropped in that case.
      boolean ret = super.mouseMove(left, top, downs, 
                                                                 modifiers, instance);
      // mouse records whether a cursor is already set, so children can only set one if none is.
      boolean mouse = getCursorType() != 5;

      if (visible == false) {

         return false;
      }

      if (content != null && (link == null || link.length() <= 0)) {

         Rectangle bounds = getBounds().getBounds();
         
         if (clipFrame) {
            
            // With clip-frame, events outside the unscaled bounds never reach the children.
            if (!bounds.contains(left, top)) {
               
               return false;
            }
         }
         
         if (horizontalScrollbar != null && horizontalScrollbar.isHit(left, top)) {
            
            return horizontalScrollbar.mouseMove(left, top, downs,
                  modifiers, instance);
         }
         else if (verticalScrollbar != null && verticalScrollbar.isHit(left, top)) {
            
            return verticalScrollbar.mouseMove(left, top, downs,
                  modifiers, instance);
         }
         else if (horizontalScrollbar != null && verticalScrollbar != null) {
            
            // Check whether we are in the bottom right hand corner
            int x = bounds.x + bounds.width - SCROLLBAR_SIZE - 1;
            int y = bounds.y + bounds.height - SCROLLBAR_SIZE - 1;
            
            Rectangle corner = new Rectangle(x, y,
                    SCROLLBAR_SIZE + 1, SCROLLBAR_SIZE + 1);
            
            if (corner.contains(left, top)) {
               
               // The corner between the scrollbars is ignored
               return false;
            }
         }

         link = "";
         
         // Need to re-arrange our top/left values because of the offset
         Point offset = toWindow(new Point(left, top), true);
         
         if (originalFrame || originalScrollableFrame) {
            
            // We offset our boundaries so that the correct window is displayed
            pushWindow(content.getSize().x, content.getSize().y,
                bounds.x + 1, bounds.y + 1, 
                bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);
            
            applyScrollOffsets(false, true);
         }
         else {

            pushWindow(content.getSize().x, content.getSize().y,
               bounds.x, bounds.y, 
               bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
         }
         
         offset = fromWindow(offset, true);

         Element element;

         // Every child gets the move, with no break, so overlapping children all see it. Only the
         // first child that reports a hit sets the cursor; if no child does, the default cursor is
         // set.
         for (int i = 0; i < content.size(); i++) {

            element = content.get(i);

            if (element.mouseMove(offset.x, offset.y,
                               downs, modifiers, instance)) {

               ret = true;
               if (mouse == false) {

                  setCursor(element.getCursor());
               }

               mouse = true;
            }
         }

         if (mouse == false) {

            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         }

         if (originalFrame || originalScrollableFrame) {

            applyScrollOffsets(true, true);
            
            popWindow(content.getSize().x, content.getSize().y,
                bounds.x + 1, bounds.y + 1, 
                bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);

         }
         else {
            
            popWindow(content.getSize().x, content.getSize().y,
                bounds.x, bounds.y, 
                bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
         }
         
         return ret;
      }

      return ret;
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

      if (visible == false) {

         return false;
      }

      if (isBaseEnabled()) {
         
         return super.isHit(left, top);
      }
      else if (content == null) {

         return false;
      }

      Rectangle bounds = getBounds().getBounds();
      
      if (clipFrame) {
         
         if (!bounds.contains(left, top)) {
            
            return false;
         }
      }

      // If we have scrollbars on this frame then we need
      // to check for scroll events.
      if (horizontalScrollbar != null && horizontalScrollbar.isHit(left, top)) {
         
         return true;
      }
      else if (verticalScrollbar != null && verticalScrollbar.isHit(left, top)) {
         
         return true;
      }
      else if (horizontalScrollbar != null && verticalScrollbar != null) {
         
         // Check whether we are in the bottom right hand corner
         int x = bounds.x + bounds.width - SCROLLBAR_SIZE - 1;
         int y = bounds.y + bounds.height - SCROLLBAR_SIZE - 1;
         
         Rectangle corner = new Rectangle(x, y,
                 SCROLLBAR_SIZE + 1, SCROLLBAR_SIZE + 1);
         
         if (corner.contains(left, top)) {
            
            // The corner between the scrollbars is ignored
            return false;
         }
      }
      
      boolean ret = false;

      // Need to re-arrange our top/left values because of the offset
      Point offset = toWindow(new Point(left, top), true);
      
      if (originalFrame || originalScrollableFrame) {
         
         // We offset our boundaries so that the correct window is displayed
         pushWindow(content.getSize().x, content.getSize().y,
             bounds.x + 1, bounds.y + 1, 
             bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);
         
         applyScrollOffsets(false, true);
      }
      else {
      
         pushWindow(content.getSize().x, content.getSize().y,
            bounds.x, bounds.y, 
            bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
      }
      
      offset = fromWindow(offset, true);
      
      // Children are tested from last to first with no break. Every child is asked, and any hit
      // makes the result true.
      for (int i = content.size() - 1; i >= 0; i--) {

         if (content.get(i).isHit(offset.x,
                                                      offset.y)) {

            ret = true;
         }
      }

      if (originalFrame || originalScrollableFrame) {

         applyScrollOffsets(true, true);
         
         popWindow(content.getSize().x, content.getSize().y,
             bounds.x + 1, bounds.y + 1, 
             bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);

      }
      else {
         
         popWindow(content.getSize().x, content.getSize().y,
             bounds.x, bounds.y, 
             bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
      }

      return ret;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Release the mouse button.
    *
    * @param left the left position.
    * @param top the top position.
    * @param instance the renvaza instance.
    *
    * @return true if redraw, false otherwise.
    */
   public boolean mouseRelease(int left, int top, RenvaZa instance) {

      boolean ret = super.mouseRelease(left, top, instance);

      if (visible == false) {

         return false;
      }

      if (content != null && (link == null || link.length() <= 0)) {

         // If we have scrollbars on this frame then we need
         // to check for scroll events.
         if (horizontalScrollbar != null && horizontalScrollbar.isHit(left, top)) {
            
            return horizontalScrollbar.mouseRelease(left, top, instance);
         }
         else if (verticalScrollbar != null && verticalScrollbar.isHit(left, top)) {
            
            return verticalScrollbar.mouseRelease(left, top, instance);
         }
         
         Rectangle bounds = getBounds().getBounds();

         // Need to re-arrange our top/left values because of the offset
         Point offset = toWindow(new Point(left, top), true);
         
         if (originalFrame || originalScrollableFrame) {
            
            // We offset our boundaries so that the correct window is displayed
            pushWindow(content.getSize().x, content.getSize().y,
                bounds.x + 1, bounds.y + 1, 
                bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);
            
            applyScrollOffsets(false, true);
         }
         else {
         
            pushWindow(content.getSize().x, content.getSize().y,
               bounds.x, bounds.y, 
               bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
         }
         
         offset = fromWindow(offset, true);

         for (int i = 0; i < content.size(); i++) {

            if (content.get(i).
                    mouseRelease(offset.x, offset.y, instance)) {

               ret = true;
            }
         }

         if (originalFrame || originalScrollableFrame) {

            applyScrollOffsets(true, true);
            
            popWindow(content.getSize().x, content.getSize().y,
                bounds.x + 1, bounds.y + 1, 
                bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);

         }
         else {
            
            popWindow(content.getSize().x, content.getSize().y,
                bounds.x, bounds.y, 
                bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
         }
         
         return ret;
      }

      return ret;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Properly initialize element.
    *
    * @param runtime the element runtime.
    * @param table the variables table.
    */
   public void applyTables(Hashtable runtime, Hashtable table) {

      if (content == null) {

         return;
      }

      // The tables go to this element first and then to the content.
      setTables(runtime, table);
      content.setTables(runtime, table, null);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Whether element has online ID.
    *
    * @return true when the drawable object to render.
    */
   public boolean isInteractive() {

      // True when the inherited isInteractive() holds or any child's isInteractive() is true, so a
      // frame with an interactive child takes part even if it is not interactive itself.
      if (isBaseEnabled()) {
      
         return true;
      }
      else if (content == null) {

         return false;
      }

      for (int i = 0; i < content.size(); i++) {

         if (content.get(i).isInteractive()) {

            return true;
         }
      }

      return false;
   }
   
   //////////////////////////////////////////////////////////////////////////
   
   private boolean isBaseEnabled() {

      return super.isInteractive();
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Copy a frame element.
    *
    * @return the new object.
    */
   public Object clone() {

      // The copy is made with a null holder. When content is null the copy carries no name,
      // flags or tables.
      FrameElement ret = new FrameElement(null);

      if (content == null) {

         return ret;
      }

      ret.content =
	  (Content) content.clone();
      // Points the cloned content back at the copy, not at this frame, just as setContent does.
      ret.content.setOwner(ret);
      ret.name = name;
      ret.showFrame = showFrame;
      ret.clipFrame = clipFrame;
      ret.isoFrame = isoFrame;
      ret.originalFrame = originalFrame;
      ret.originalScrollableFrame = originalScrollableFrame;
      ret.masterLayer = masterLayer;
      ret.tableOne = tableOne;
      ret.tableTwo = tableTwo;
      // The placeholder table and the two other tables are shared with the copy, not duplicated. A
      // placeholder entry set on either is seen by both. selectedIndex and the scrollbars are not
      // copied, so the copy starts unselected and builds its scrollbars on its first draw.
      ret.placeholders = placeholders;
      copyFields(ret);
      copyFields((Element)ret);

      return ret;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Update content of the element (using the element key).
    *
    * @param refresh whether to send refresh command to server.
    * @param value the content of the new element.
    *
    * @return whether the server must be refreshed.
    */
   public boolean updateContent(boolean refresh, String value) {

      if (isSelected() == false) {

         return false;
      }

      if (isBaseEnabled()) {
      
         return super.updateContent(refresh, value);
      }

      boolean ret = false;

      // Only a selected A_2 or C child gets the update inside the frame offsets. Any other selected
      // child falls back to super.updateContent, and with no selection the result is false.
      if (selectedIndex > -1) {

         Rectangle bounds = getBounds().getBounds();
         Element element = content.get(selectedIndex);

         if (element instanceof A_2 ||
             element instanceof C) {

            if (originalFrame || originalScrollableFrame) {

               pushWindow(content.getSize().x, content.getSize().y,
                   bounds.x + 1, bounds.y + 1, 
                   bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);

               applyScrollOffsets(false, true);
            }
            else {
               
               pushWindow(content.getSize().x, content.getSize().y,
                   bounds.x, bounds.y, 
                   bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
            }

            ret = element.updateContent(refresh, value);

            if (originalFrame || originalScrollableFrame) {

               applyScrollOffsets(true, true);
               
               popWindow(content.getSize().x, content.getSize().y,
                   bounds.x + 1, bounds.y + 1, 
                   bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);

            }
            else {
               
               popWindow(content.getSize().x, content.getSize().y,
                   bounds.x, bounds.y, 
                   bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
            }
         }
         else {

            ret = super.updateContent(refresh, value);
         }
      }

      return ret;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Unselect all the items.
    */
   public void clearSelection() {

      // Reads content without a null check. Nested frames are cleared recursively, one level per
      // frame.
      select(false, false, null, false);
      selectedIndex = -1;

      Element element;

      for (int i = 0; i < content.size(); i++) {

         element = content.get(i);
         element.select(false, false, null, false);

         if (element instanceof FrameElement) {

            ((FrameElement) element).clearSelection();
         }
      }
   }
   
   //////////////////////////////////////////////////////////////////////////
   
   /**
    * Update the current content of the scrollbars for this frame. This
    * operation checks the previous size of the frame as well as the dimensions
    * of the frame content. If either of these values change then the necessary
    * scrollbars will be updated/removed/added on this frame instance.
    */
   public void updateScrollbars() {
      
      // Scrollbars exist only for original-scrollable-frame. This method reads content without a
      // null check; the draw method calls it only after its own content check.
      if (originalScrollableFrame == false) {
         
         return;
      }
      
      // Now we get the correct dimensions to check the pane
      Point contentSize = content.getSize();
      
      Dimension size = new Dimension(contentSize.x, contentSize.y);
      
      // We may need to add scrollbars to this frame..
      Rectangle bounds = getBounds();
      
      // Check the last value
      if (lastBounds != null && lastSize != null) {
         
         // Nothing is rebuilt when Objects.equals reports the bounds unchanged and the content
         // size matches. Both last values start null, so the first call always builds.
         if (Objects.equals(lastBounds, bounds)) {
            
            // Also compare the sizes to see if we have a difference
            if (lastSize.width == size.width && lastSize.height == size.height) {
               
               return;
            }
         }
      }
      
      // Update our bounds and size
      lastBounds = bounds;
      lastSize = size;
      
      // Now we perform the check as we should have different values
      int neededScrollbar = NONE;
      
      // Scrollbar choice, worked example: bounds 200x100 and content 190x120. The width test 200 <
      // 190 fails. The height test 100 < 120 adds VERTICAL. The re-check then takes the vertical
      // bar's 24 off the width, and 176 < 190 adds HORIZONTAL, giving BOTH.
      if (bounds.width < size.width) {
         
         // Add a horizontal scrollbar
         neededScrollbar |= HORIZONTAL;
      }
      
      // Worked example: bounds 200x100 and content 300x90. 200 < 300 adds HORIZONTAL. That bar
      // takes 24 from the height, so 76 < 90 adds VERTICAL as well. The flags are 1 and 2, so
      // "neededScrollbar > 0" means at least one bar is already chosen.
      if ((bounds.height - ((neededScrollbar > 0)?SCROLLBAR_SIZE:0)) < size.height) {
         
         // Add a vertical scrollbar
         neededScrollbar |= VERTICAL;
      }
      
      // Re-check, as one scrollbar reduces the space left for the content
      if (neededScrollbar != BOTH && (bounds.width - ((neededScrollbar > 0)?SCROLLBAR_SIZE:0)) < size.width) {
         
         // Add a horizontal scrollbar
         neededScrollbar |= HORIZONTAL;
      }
      
      if (neededScrollbar != BOTH && (bounds.height - ((neededScrollbar > 0)?SCROLLBAR_SIZE:0)) < size.height) {
         
         // Add a vertical scrollbar
         neededScrollbar |= VERTICAL;
      }
      
      // Now create or remove the scrollbars
      if ((neededScrollbar & HORIZONTAL) != 0) {
         
         // A fresh instance replaces the previous one each time the bounds or content size change.
         // The values read later through getValue() come from this new instance.
         horizontalScrollbar = new Scrollbar(content);
         
         // We want to calculate the bounds
         Rectangle scrollBarBounds = new Rectangle();
         
         // Need to calculate the correct position
         int x = bounds.x + 1;
         // With bounds (0,0,200,100) and both bars, the horizontal bar gets x 1, y 100 - 24 - 2 =
         // 74, width 200 - 2 - 24 - 1 = 173 and height 24. It stops short of the corner square the
         // draw method fills.
         int y = bounds.y + bounds.height - SCROLLBAR_SIZE - 2;

         int width = bounds.width - 2 - ((neededScrollbar & VERTICAL) != 0?SCROLLBAR_SIZE:0);
         
         width -= 1;
         
         int height = SCROLLBAR_SIZE;
         
         scrollBarBounds.x = x;
         scrollBarBounds.y = y;
         
         scrollBarBounds.width = width;
         scrollBarBounds.height = height;
         
         // Apply these
         horizontalScrollbar.setBounds(scrollBarBounds);
         
         // Now we set the scroll
         int scrollVal = size.width - (bounds.width - ((neededScrollbar & VERTICAL) != 0?SCROLLBAR_SIZE:0));
         // Scroll range example with content 300 wide, bounds 200 wide and both bars: 300 - (200 -
         // 24) = 124, plus 4 gives 128.
         scrollVal += 4;
         
         horizontalScrollbar.setRange(0L, scrollVal, 0L);
      }
      else {
         
         // Blank this value
         horizontalScrollbar = null;
      }
      
      if ((neededScrollbar & VERTICAL) != 0) {
         
         verticalScrollbar = new Scrollbar(content);
         
         // We want to calculate the bounds
         Rectangle scrollBarBounds = new Rectangle();
         
         // Need to calculate the correct position
         int x = bounds.x + bounds.width - SCROLLBAR_SIZE - 2;
         int y = bounds.y + 1;

         int height = bounds.height - 2 - ((neededScrollbar & HORIZONTAL) != 0?SCROLLBAR_SIZE:0);
         
         height -= 1;
         
         int width = SCROLLBAR_SIZE;
         
         scrollBarBounds.x = x;
         scrollBarBounds.y = y;
         
         scrollBarBounds.width = width;
         scrollBarBounds.height = height;
         
         // Apply these
         verticalScrollbar.setBounds(scrollBarBounds);
         
         // Now we set the scroll
         int scrollVal = size.height - (bounds.height - ((neededScrollbar & HORIZONTAL) != 0?SCROLLBAR_SIZE:0));
         // Example with content 90 high, bounds 100 high and both bars: 90 - (100 - 24) = 14, plus
         // 4 gives 18. The range goes in the first argument here but in the second for the
         // horizontal bar.
         scrollVal += 4;
         
         verticalScrollbar.setRange(scrollVal, 0L, 0L);
      }
      else {
         
         // Blank this value
         verticalScrollbar = null;
      }
   }
   
   //////////////////////////////////////////////////////////////////////////
   
   /**
    * Handles the application (or removal) of the scrollbar offsets to this
    * frame. This only has an effect with the original-scrollable-frame
    * property set to true.
    * 
    * @param add whether we need to add or subtract the scroll offsets from
    * the boundaries.
    * @param inner whether we are describing the inner values or not
    */
   private void applyScrollOffsets(boolean add, boolean inner) {
      
      if (originalScrollableFrame == false) {
         
         return;
      }
      
      // We need to check whether we have any scrollbars
      if (horizontalScrollbar != null) {
         
         // The offset is read again on every call. A subtract and its later add only cancel when
         // getValue() returns the same value both times.
         horizontalScrollSize = (int)horizontalScrollbar.getValue();
      }
      else {
         
         horizontalScrollSize = 0;
      }
      
      if (verticalScrollbar != null) {
         
         verticalScrollSize = (int)verticalScrollbar.getValue();
      }
      else {
         
         verticalScrollSize = 0;
      }
      
      if (add) {
         
         // Two separate pairs of fields are shifted. An add with one inner value does not undo a
         // subtract made with the other.
         if (inner) {
            
            inputOffsetX += horizontalScrollSize;
            inputOffsetY += verticalScrollSize;
         }
         else {
            
            drawOffsetX += horizontalScrollSize;
            drawOffsetY += verticalScrollSize;
         }
      }
      else {
         
         // Take away
         if (inner) {
            
            inputOffsetX -= horizontalScrollSize;
            inputOffsetY -= verticalScrollSize;
         }
         else {
            
            drawOffsetX -= horizontalScrollSize;
            drawOffsetY -= verticalScrollSize;
         }
      }
   }
   
   //////////////////////////////////////////////////////////////////////////
   
   /**
    * Set the tabbing position for elements using TAB key.
    * The positions added by the contained elements are translated into
    * the coordinates of this frame.
    *
    * @param vector The collection to which the tab positions should be added.
    */
   public void addTabPositions(renvaza.util.TabPositions vector) {

      if (content == null) {

         return;
      }
      
      Rectangle bounds = getBounds().getBounds();
      
      if (originalFrame || originalScrollableFrame) {

         pushWindow(content.getSize().x, content.getSize().y,
             bounds.x + 1, bounds.y + 1, 
             bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);

         applyScrollOffsets(false, true);
      }
      else {
         
         pushWindow(content.getSize().x, content.getSize().y,
            bounds.x, bounds.y, 
            bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
      }

      Element element;

      for (int i = 0; i < content.size(); i++) {

         element = content.get(i);

         if (element.isInteractive()) {

            // Entries added by this child are those from oldItem up to newItem. Only these are
            // adjusted, so entries added earlier are not translated twice.
            int oldItem = vector.size();

            element.addTabPositions(vector);
            
            // We must cycle through all the added objects and check to see if they
            // are being affected by our settings
            
            // How many items in total?
            int newItem = vector.size();
            
            for (int j = oldItem; j < newItem; j++) {
               
               renvaza.util.SelectionPath layer = new renvaza.util.SelectionPath();
               
               // Now check the parent of this object
               renvaza.util.SelectionPath frame = vector.get(j).getPath();
               
               // We need to now update the boundaries of this
               // object so that they are displayed correctly within this frame
               Rectangle positionBounds = vector.get(j).getBounds();
               
               boolean applied = vector.get(j).isApplied();
               
               // Both corners are translated and the size comes from the translated corners, so
               // any scaling carries into width and height. Example: (10,20,30,40) has corners
               // (10,20) and (40,60).
               Point firstPoint = toWindow(new Point(positionBounds.x, positionBounds.y), true);
               Point secondPoint = toWindow(new Point(positionBounds.x + positionBounds.width, positionBounds.y + positionBounds.height), true);

               // Save the result to the object
               layer.element = this;
               layer.next = frame;

               // Entries already marked by isApplied() keep their rectangle and only get the new
               // layer.
               if (applied == false) {
                  
                  vector.get(j).setBounds(new Rectangle(firstPoint.x, firstPoint.y, 
                     secondPoint.x - firstPoint.x, secondPoint.y - firstPoint.y));
               }
               
               vector.get(j).markApplied();
               vector.get(j).setPath(layer);
            }
         }
      }

      if (originalFrame || originalScrollableFrame) {

         applyScrollOffsets(true, true);
         
         popWindow(content.getSize().x, content.getSize().y,
             bounds.x + 1, bounds.y + 1, 
             bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);

      }
      else {
         
         popWindow(content.getSize().x, content.getSize().y,
             bounds.x, bounds.y, 
             bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
      }
   }
   
   //////////////////////////////////////////////////////////////////////////
   
   /**
    * Get the boundaries for this instance. When a sub-item is selected,
    * its boundaries are calculated within the offsets of this frame.
    *
    * @return the bounding rectangle covered by this element.
    */
   public Rectangle getFocusBounds() {

      // With nothing selected the frame's own getInputBounds() is returned. Otherwise the selected
      // child's bounds are taken inside this frame's offsets.
      if (content == null || selectedIndex < 0) {
         
         return getInputBounds();
      }
      
      Rectangle bounds = getBounds().getBounds();
      
      // Need to alter our drawing offsets
      if (originalFrame || originalScrollableFrame) {
         
         pushWindow(content.getSize().x, content.getSize().y,
             bounds.x + 1, bounds.y + 1, 
             bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);
         
         applyScrollOffsets(false, true);
         
      }
      else {
         
         pushWindow(content.getSize().x, content.getSize().y,
             bounds.x, bounds.y, 
             bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
      }
      
      // Now calculate
      Rectangle elementBounds = content.get(selectedIndex).getFocusBounds();

      if (originalFrame || originalScrollableFrame) {
         
         applyScrollOffsets(true, true);
         
         popWindow(content.getSize().x, content.getSize().y,
             bounds.x + 1, bounds.y + 1, 
             bounds.x + content.getSize().x - 1, bounds.y + content.getSize().y, true);
      }
      else {
         
         popWindow(content.getSize().x, content.getSize().y,
             bounds.x, bounds.y, 
             bounds.x + bounds.width + 1, bounds.y + bounds.height, true);
      }
      
      return elementBounds;
   }
}
