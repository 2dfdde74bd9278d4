/*
 * Exercises the frame element through the player's own entry points: properties, placeholders,
 * drawing, scrolling, mouse and key routing, selection, tab positions, blinking, cloning,
 * destruction and table setup. Each test builds a tree of contents and elements with the helpers
 * below, then checks pixels, return values or element state. A fresh player is made before each
 * test, so the static running instance and its element dictionary are the ones the elements under
 * test reach. The frame's and its children's behaviour is known here only through these
 * assertions.
 */
package renvaza.C;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import renvaza.Content;
import renvaza.RenvaZa;
import renvaza.util.SelectionPath;

/**
 * What the frame element does, each case through the frame as the player uses it.
 */
public class FrameElementTest {

   /**
    * Replaced before every test; the named-element assertions read its dictionary.
    */
   private RenvaZa player;

   /**
    * Top-level content for each test; JUnit makes a new test object per test, so it starts empty
    * each time.
    */
   private final Content top = new Content(null);

   @Before
   public void makePlayer() {

      // The constructor makes this the running instance, which the draw helper and name
      // registration reach through getInstance.
      player = new RenvaZa();
   }

   /** Gives the element its properties and adds it to the content. */
   private static <T extends Element> T add(Content content, T element, String... properties) {

      // Properties come as key, value pairs; an odd count would fail at properties[i + 1].
      for (int i = 0; i < properties.length; i += 2) {

         element.setProperty(properties[i], properties[i + 1]);
      }

      content.add(element);
      return element;
   }

   /** A frame holding a new, empty content. */
   private static FrameElement frame(Content holder, String... properties) {

      FrameElement frame = new FrameElement(holder);
      // The content is set before the properties, so a frame always has a content for its children
      // to join.
      frame.setContent(new Content(null));
      return add(holder, frame, properties);
   }

   private static BufferedImage draw(Element element, int width, int height) {

      // The image is filled white first, so any pixel the element leaves untouched reads 0xffffff.
      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics graphics = image.getGraphics();
      graphics.setColor(Color.white);
      graphics.fillRect(0, 0, width, height);
      element.draw(graphics, RenvaZa.getInstance().dictionary, null, null);
      return image;
   }

   private static int rgb(BufferedImage image, int x, int y) {

      // Drops the alpha byte, so expected colours are plain RGB values.
      return image.getRGB(x, y) & 0xffffff;
   }

   @Test
   public void propertiesSetFlagsAndNamesResolveThroughPlaceholders() {

      // The outer frame's placeholder maps "title" to "main page", and the inner frame is named
      // "title" inside it.
      FrameElement outer = frame(top, "placeholderentry", "Title,Main Page", "name", "outer");
      FrameElement inner = frame(outer.getContent(), "show-frame", "TRUE", "clip-frame", "true",
            "iso-frame", "yes", "original-frame", "true", "original-scrollable-frame", "true",
            "master-layer", "true", "name", "title", "bounds", "1, 2, 3, 4", "color", "#ff0000",
            "visible", "false");

      // "TRUE", "true" and "yes" are all passed in, but only iso-frame, set to "yes", is expected
      // to stay false, so "true" in any case is the value that sets a flag.
      assertTrue(inner.showFrame && inner.clipFrame && inner.originalFrame
                 && inner.originalScrollableFrame && inner.isMasterLayer());
      assertFalse(inner.isoFrame);
      assertEquals(new Rectangle(1, 2, 3, 4), inner.getBounds());
      assertEquals(Color.red, inner.color);
      assertFalse(inner.visible);
      assertSame(outer, player.dictionary.get("outer"));
      // The inner frame is registered under its name resolved through the enclosing frame's
      // placeholder and lowercased, not under "title".
      assertSame(inner, player.dictionary.get("main page"));
      // A key with no placeholder entry comes back unchanged.
      assertEquals("plain", inner.resolvePlaceholder("plain"));
   }

   @Test
   public void placeholderEntriesFollowTheParseRules() {

      FrameElement frame = frame(top, "placeholderentry", "Color,Red , Blue",
            "placeholderentry", "Home,http://Example.com/A, B", "placeholderentry", ",,,",
            "placeholderentry", "Solo");

      // Keys match in any case; each comma-separated value is trimmed and lowercased: "Red , Blue"
      // becomes "red,blue".
      assertEquals("red,blue", frame.getPlaceholder("COLOR"));
      // A part that TextUtil.isUrl accepts keeps its case, while the plain "B" after it is still
      // lowercased.
      assertEquals("http://Example.com/A,b", frame.getPlaceholder("home"));
      // An entry with no comma stores an empty value; setting the key again replaces it.
      assertEquals("", frame.getPlaceholder("solo"));
      frame.setProperty("placeholderentry", "solo,Again");
      assertEquals("again", frame.getPlaceholder("solo"));
      assertNull(frame.getPlaceholder("unknown"));
   }

   @Test
   public void drawsBackgroundChildrenClippedAndBorder() {

      BufferedImage blue = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
      Graphics paint = blue.getGraphics();
      paint.setColor(Color.blue);
      paint.fillRect(0, 0, 2, 2);
      FrameElement frame = add(top, new FrameElement(top), "bounds", "10,10,40,20",
            "show-frame", "true", "clip-frame", "true", "original-frame", "true",
            "color", "#ff0000");
      frame.setContent(new Content(blue));
      add(frame.getContent(), new C(frame.getContent()), "bounds", "0,5,80,10", "color", "#00ff00");

      BufferedImage image = draw(frame, 100, 40);

      // The frame spans x 10 to 50 and y 10 to 30; (20,12) lies above the child, so the background
      // shows there.
      assertEquals(0x0000ff, rgb(image, 20, 12));
      // The child at content (0,5) covers window y 15 to 25 from x 10, so (30,16) is inside both
      // it and the frame.
      assertEquals(0x00ff00, rgb(image, 30, 16));
      // (70,16) is inside the 80-wide child but right of the frame's edge at x 50, so clipping
      // leaves it white.
      assertEquals(0xffffff, rgb(image, 70, 16));
      // (10,20) lies on the frame's left edge, drawn in its red colour.
      assertEquals(0xff0000, rgb(image, 10, 20));
   }

   @Test
   public void isoWindowTakesTheSmallerScaleAndThePopUndoesThePush() {

      FrameElement frame = frame(top, "iso-frame", "true");

      // Each pushWindow is undone by a popWindow with the same arguments, in reverse order.
      frame.pushWindow(100, 50, 10, 20, 210, 70, false);
      assertEquals(new Point(20, 30), frame.toWindow(new Point(10, 10), false));
      frame.pushWindow(300, 300, 1, 1, 299, 300, true);
      // Mapping a point to the window and back must return the same point.
      assertEquals(new Point(7, 9), frame.fromWindow(frame.toWindow(new Point(7, 9), true), true));
      frame.popWindow(300, 300, 1, 1, 299, 300, true);
      frame.popWindow(100, 50, 10, 20, 210, 70, false);

      // With both windows popped, points map to themselves in either mode.
      assertEquals(new Point(10, 10), frame.toWindow(new Point(10, 10), false));
      assertEquals(new Point(10, 10), frame.toWindow(new Point(10, 10), true));
   }

   @Test
   public void scrollbarsFollowTheWorkedExamples() {

      // Each case gives the child's width,height inside a 200 by 100 frame and the expected
      // HORIZONTAL and VERTICAL bits: 190,120 and 300,90 expect both bars, 300,50 one, and 150,90
      // none.
      String[][] cases = {{"190,120", "3"}, {"300,90", "3"}, {"300,50", "1"}, {"150,90", "0"}};

      for (String[] c : cases) {

         FrameElement frame = frame(top, "bounds", "0,0,200,100",
               "original-scrollable-frame", "true");
         add(frame.getContent(), new J(frame.getContent()), "bounds", "0,0," + c[0]);
         frame.updateScrollbars();

         int bars = (frame.horizontalScrollbar != null ? FrameElement.HORIZONTAL : 0)
                    | (frame.verticalScrollbar != null ? FrameElement.VERTICAL : 0);
         // The case's size string is the failure message, so a failing case names itself.
         assertEquals(c[0], Integer.parseInt(c[1]), bars);
      }
   }

   @Test
   public void scrollingMovesContentForDrawingAndInput() {

      FrameElement frame = frame(top, "bounds", "0,0,200,100",
            "original-scrollable-frame", "true");
      // The child starts at y 100, the frame's bottom edge, so only scrolling can bring it into
      // view.
      C box = add(frame.getContent(), new C(frame.getContent()), "bounds", "150,100,40,20", "color", "#00ff00");

      BufferedImage image = draw(frame, 220, 120);

      assertEquals(new Rectangle(1, 74, 173, 24), frame.horizontalScrollbar.getBounds());
      assertEquals(0xd4d0c8, rgb(image, 180, 80));
      // Before scrolling nothing of the child lies at (160,60), so the key is refused.
      assertFalse(frame.typeKey(player, KeyEvent.VK_A, 160, 60, "a"));

      // Page down is typed at a position inside the frame; the vertical value is expected to reach
      // 48.
      frame.typeKey(player, KeyEvent.VK_PAGE_DOWN, 180, 10, "");
      assertEquals(48, frame.verticalScrollbar.getValue());
      // A move with button mask 1 is expected to set the horizontal value to 10.
      frame.mouseMove(100, 80, 1, 0, player);
      assertEquals(10, frame.horizontalScrollbar.getValue());

      image = draw(frame, 220, 120);
      // After scrolling by 10 and 48, the child at content (150,100) sits at window (140,52), so
      // (160,52) is its top row and (160,60) lies inside it.
      assertEquals(0x00ff00, rgb(image, 160, 52));
      frame.typeKey(player, KeyEvent.VK_A, 160, 60, "a");
      assertEquals("a", box.value);
   }

   @Test
   public void moveSetsTheCursorOfTheFirstChildHitAndStopsAtTheClip() {

      FrameElement frame = frame(top, "bounds", "0,0,100,100", "clip-frame", "true");
      J link = add(frame.getContent(), new J(frame.getContent()), "bounds", "0,0,50,50", "link", "http://x");
      add(frame.getContent(), new J(frame.getContent()), "bounds", "50,50,50,50");

      // Over the link the move returns true and takes the link's hand cursor.
      assertTrue(frame.mouseMove(10, 10, 0, 0, player));
      assertEquals(Cursor.HAND_CURSOR, frame.getCursor().getType());
      // Over the second child the cursor goes back to the default.
      assertTrue(frame.mouseMove(75, 75, 0, 0, player));
      assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());

      frame.mouseMove(10, 10, 0, 0, player);
      // (150,150) is outside the clipped 100 by 100 frame, so the move is refused and the link
      // keeps its hand cursor.
      assertFalse(frame.mouseMove(150, 150, 0, 0, player));
      assertEquals(Cursor.HAND_CURSOR, link.getCursorType());
   }

   /** A frame at (100,100) holding a link at its top left and a text box with an id below. */
   private FrameElement linkAndBox() {

      FrameElement frame = frame(top, "bounds", "100,100,100,100");
      add(frame.getContent(), new J(frame.getContent()), "bounds", "0,0,50,50", "link", "http://x");
      add(frame.getContent(), new C(frame.getContent()), "bounds", "50,50,50,50", "id", "box");
      return frame;
   }

   @Test
   public void pressDetectsLinksAndPressesInteractiveChildren() {

      FrameElement frame = linkAndBox();

      // The frame sits at (100,100); only the link at window (100..150) counts as a hit, the child
      // with an id at (150..200) does not.
      assertTrue(frame.isHit(110, 110));
      assertFalse(frame.isHit(175, 175));
      // The press goes to the child with an id, and the press on the link returns false.
      assertTrue(frame.mousePress(player, 175, 175, true));
      assertFalse(frame.mousePress(player, 110, 110, true));
   }

   @Test
   public void releaseOverAnInteractiveChild() {

      FrameElement frame = linkAndBox();

      assertTrue(frame.mouseRelease(175, 175, player));
      assertFalse(frame.mouseRelease(110, 110, player));
   }

   @Test
   public void keysGoToTheBoxAtThePointerElseToTheSelectedChild() {

      FrameElement frame = frame(top, "bounds", "0,0,100,100");
      C pointed = add(frame.getContent(), new C(frame.getContent()), "bounds", "0,0,50,50");
      A_2 selected = add(frame.getContent(), new A_2(frame.getContent()), "bounds", "50,50,50,50", "id", "s");
      // The first child has no id, so selection is expected to land on the second.
      frame.select(true, false, null, false);

      assertTrue(frame.typeKey(player, KeyEvent.VK_A, 10, 10, "a"));
      // No child lies under (90,10), so the key goes to the selected child instead.
      assertTrue(frame.typeKey(player, KeyEvent.VK_B, 90, 10, "b"));
      assertEquals("a", pointed.value);
      assertEquals("b", selected.value);

      frame.setProperty("visible", "false");
      // An invisible frame takes no keys even over a child.
      assertFalse(frame.typeKey(player, KeyEvent.VK_C, 10, 10, "c"));
   }

   @Test
   public void keyTypedIntoANestedSelectedBoxIsTypedOnce() {

      FrameElement outer = frame(top, "bounds", "0,0,100,100");
      FrameElement inner = frame(outer.getContent(), "bounds", "0,0,100,100");
      C box = add(inner.getContent(), new C(inner.getContent()), "bounds", "0,0,100,100", "id", "box");
      SelectionPath path = new SelectionPath();
      path.element = inner;
      path.next = new SelectionPath();
      path.next.element = box;
      // The path leads outer to inner to box, matching the nesting, so the key should reach the
      // box by one route only.
      outer.select(true, false, path, false);

      outer.typeKey(player, KeyEvent.VK_X, 10, 10, "x");

      // Expecting "x" and not "xx" checks the box did not get the key both from the pointer and
      // from the selection.
      assertEquals("x", box.value);
   }

   @Test
   public void selectionEntersStepsAndClears() {

      FrameElement frame = frame(top, "bounds", "100,100,100,100");
      // Indices 0 and 2 carry no id, so 1 and 3 are the selectable children.
      add(frame.getContent(), new J(frame.getContent()), "bounds", "0,0,10,10");
      C first = add(frame.getContent(), new C(frame.getContent()), "bounds", "10,10,10,10", "id", "1");
      add(frame.getContent(), new J(frame.getContent()), "bounds", "20,20,10,10");
      A_2 last = add(frame.getContent(), new A_2(frame.getContent()), "bounds", "50,50,50,50", "id", "2");

      // The second argument starts from the end, so index 3 is chosen.
      frame.select(true, true, null, false);
      assertEquals(3, frame.selectedIndex);
      frame.select(false, false, null, true);
      assertEquals(-1, frame.selectedIndex);
      assertFalse(last.isSelected());
      frame.select(true, false, null, false);
      assertTrue(first.isSelected() && frame.selectedIndex == 1);

      // One step forward moves from index 1 to 3 and returns 0; the next step passes the last
      // selectable child, leaves the frame and returns -1.
      assertEquals(0, frame.stepSelection(top, 0, false));
      assertEquals(3, frame.selectedIndex);
      assertEquals(-1, frame.stepSelection(top, 0, false));
      assertEquals(-1, frame.selectedIndex);

      SelectionPath path = new SelectionPath();
      path.element = last;
      // A path naming the last child selects it directly.
      frame.select(true, false, path, false);
      assertTrue(last.isSelected() && frame.selectedIndex == 3);
      assertEquals(new Rectangle(151, 150, 50, 50), frame.getFocusBounds());

      BufferedImage image = new BufferedImage(220, 220, BufferedImage.TYPE_INT_RGB);
      frame.drawSelection(image.getGraphics(), player.dictionary);
      assertEquals(0, rgb(image, 100, 120));
      assertEquals(Color.black.getRGB(), image.getRGB(149, 160));

      // Clearing leaves nothing selected, and a later select starts again at the first selectable
      // child.
      frame.clearSelection();
      assertFalse(frame.isSelected() || first.isSelected() || last.isSelected());
      frame.select(true, false, null, false);
      assertTrue(first.isSelected() && frame.selectedIndex == 1);
   }

   @Test
   public void stepWrapsRoundTheInteractiveElements() {

      Content content = new Content(null);
      add(content, new J(content), "id", "a");
      add(content, new J(content));
      add(content, new J(content), "id", "c");

      // Forward from -1 starts before 0, which has an id; from 0 it skips index 1, which has none,
      // to reach 2; from 2 it wraps with floorMod(3, 3) = 0.
      assertEquals(0, content.nextInteractive(-1, false));
      assertEquals(2, content.nextInteractive(0, false));
      assertEquals(0, content.nextInteractive(2, false));
      // Backward from -1 starts at count 3, so the first index tried is 2; backward from 0 tries
      // floorMod(-1, 3) = 2.
      assertEquals(2, content.nextInteractive(-1, true));
      assertEquals(2, content.nextInteractive(0, true));

      Content single = new Content(null);
      add(single, new J(single), "id", "a");
      // The only element is the start index itself, which is skipped, so no position is found.
      assertEquals(-1, single.nextInteractive(0, false));
   }

   @Test
   public void tabPositionsAreTranslatedToTheWindowOnce() {

      FrameElement outer = frame(top, "bounds", "100,50,100,100");
      C box = add(outer.getContent(), new C(outer.getContent()), "bounds", "0,0,50,50", "id", "1");
      add(outer.getContent(), new J(outer.getContent()), "bounds", "50,50,50,50");
      FrameElement inner = frame(outer.getContent(), "bounds", "50,0,50,50");
      C nested = add(inner.getContent(), new C(inner.getContent()), "bounds", "0,0,100,100", "id", "2");

      renvaza.util.TabPositions positions = new renvaza.util.TabPositions();
      // The child without an id adds no position, leaving two.
      outer.addTabPositions(positions);

      assertEquals(2, positions.size());
      // Positions are in window coordinates: the outer frame's (100,50) offset is added to the box
      // at (0,0).
      assertEquals(new Rectangle(100, 50, 51, 50), positions.get(0).getBounds());
      assertSame(outer, positions.get(0).getPath().element);
      assertSame(box, positions.get(0).getPath().next.element);
      assertEquals(new Rectangle(151, 50, 51, 50), positions.get(1).getBounds());
      // The nested box's path runs outer, inner, nested, one SelectionPath level per frame.
      assertSame(inner, positions.get(1).getPath().next.element);
      assertSame(nested, positions.get(1).getPath().next.next.element);
   }

   @Test
   public void blinkRegionsOfASelectedBoxAfterItWasDrawn() {

      FrameElement frame = frame(top, "bounds", "0,0,100,100");
      add(frame.getContent(), new C(frame.getContent()), "bounds", "0,0,50,50", "id", "1");
      add(frame.getContent(), new J(frame.getContent()), "bounds", "50,50,50,50");
      frame.select(true, false, null, false);
      Vector regions = new Vector();

      frame.collectBlinking(regions);
      // Nothing is collected before the frame has been drawn.
      assertTrue(regions.isEmpty());

      draw(frame, 100, 100);
      assertTrue(frame.wasDrawn());
      frame.collectBlinking(regions);
      assertEquals(2, regions.size());

      Vector areas = new Vector();
      frame.addArea(areas);
      assertEquals(2, areas.size());
   }

   @Test
   public void updateReachesTheSelectedTextBox() {

      FrameElement frame = frame(top, "bounds", "0,0,100,100");
      A_2 box = add(frame.getContent(), new A_2(frame.getContent()), "bounds", "0,0,50,50", "id", "1");

      // With nothing selected the update is refused.
      assertFalse(frame.updateContent(true, "ignored"));
      frame.select(true, false, null, false);

      assertTrue(frame.updateContent(true, "new"));
      assertEquals("new", box.value);
   }

   @Test
   public void cloneCopiesFlagsSharesPlaceholdersAndClonesContent() {

      FrameElement frame = frame(top, "bounds", "0,0,100,100", "clip-frame", "true",
            "name", "copied", "placeholderentry", "a,b");
      C box = add(frame.getContent(), new C(frame.getContent()), "bounds", "0,0,50,50", "value", "text");

      FrameElement copy = (FrameElement) frame.clone();

      assertTrue(copy.clipFrame);
      assertEquals("copied", copy.name);
      assertEquals(frame.getBounds(), copy.getBounds());
      // The placeholder entry is set on the original after cloning, yet the copy sees it, so both
      // share one placeholder table.
      frame.setProperty("placeholderentry", "c,d");
      assertEquals("d", copy.getPlaceholder("c"));
      assertNotSame(frame.getContent(), copy.getContent());
      // The cloned content is owned by the copy, and its child is a new element keeping the same
      // value.
      assertSame(copy, copy.getContent().getOwner());
      assertNotSame(box, copy.getContent().get(0));
      assertEquals("text", ((C) copy.getContent().get(0)).value);
   }

   @Test
   public void destructorDestroysTheContent() {

      FrameElement frame = frame(top, "bounds", "0,0,100,100");
      C box = add(frame.getContent(), new C(frame.getContent()), "bounds", "0,0,50,50", "id", "1");
      frame.select(true, false, null, false);

      frame.destroy();

      // Destroying the frame also hides and deselects its child.
      assertFalse(frame.visible || box.visible || box.isSelected());
   }

   @Test
   public void tablesReachNestedContent() {

      FrameElement outer = frame(top, "bounds", "0,0,100,100");
      FrameElement inner = frame(outer.getContent(), "bounds", "0,0,100,100");
      J child = add(inner.getContent(), new J(inner.getContent()), "bounds", "0,0,50,50");
      Hashtable runtime = new Hashtable(), table = new Hashtable();

      // The tables reach the inner frame and its child through Content.setTables, which hands
      // holders to applyTables.
      outer.applyTables(runtime, table);

      assertSame(runtime, inner.runtime);
      assertSame(table, child.table);
   }
}
