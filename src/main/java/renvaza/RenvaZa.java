package renvaza;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.Timer;

import renvaza.C.Element;
import renvaza.C.FrameElement;

/**
 * Defines the page player<br>
 * <br>
 * The canvas that draws a page and hands the user's input to it. It keeps the
 * named elements of the page in its element dictionary.
 */
public class RenvaZa extends Canvas {

   /**
    * The running player.
    */
   private static RenvaZa instance;

   /**
    * The element dictionary: the named elements, by name.
    */
   public final renvaza.A.ElementDictionary dictionary = new renvaza.A.ElementDictionary();

   /**
    * The content holding the top element of the page.
    */
   private Content page;

   /**
    * The last pointer position, where keys are typed.
    */
   private int pointerX = -1, pointerY = -1;

   //////////////////////////////////////////////////////////////////////////

   /**
    * Constructor: this becomes the running player.
    */
   public RenvaZa() {

      instance = this;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the running player.
    *
    * @return the player made last.
    */
   public static RenvaZa getInstance() {

      return instance;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Register a named element in the element dictionary.
    *
    * @param name the name.
    * @param group not used; null at the one call.
    * @param layer not used; null at the one call.
    * @param element the element.
    * @param global not used.
    * @param prefix not used.
    * @param replace not used.
    */
   public void addNamedElement(String name, Object group, Object layer, Element element,
                               boolean global, String prefix, boolean replace) {

      dictionary.put(name, element);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Load a page file. A line "ClassName {" opens an element of renvaza.C, a
    * line "key = value" gives it a property, a line "}" closes it. The
    * elements inside a frame form its content; a frame's "background = file"
    * names its content's background image, relative to the page file, and
    * comes before its elements.
    *
    * @param file the page file.
    *
    * @return the content holding the top element.
    *
    * @throws IOException when the file cannot be read or is not a page.
    */
   public static Content load(File file) throws IOException {

      Content top = new Content(null);

      try (BufferedReader in = new BufferedReader(
              new InputStreamReader(new FileInputStream(file), "UTF-8"))) {

         top.add(read(in, nextLine(in), top, file.getAbsoluteFile().getParentFile()));
      }

      return top;
   }

   //////////////////////////////////////////////////////////////////////////

   private static String nextLine(BufferedReader in) throws IOException {

      for (String line = in.readLine(); line != null; line = in.readLine()) {

         if (line.trim().length() > 0) {

            return line.trim();
         }
      }

      throw new IOException("the page ends inside an element");
   }

   //////////////////////////////////////////////////////////////////////////

   private static Element read(BufferedReader in, String open, Content holder, File folder)
           throws IOException {

      Element element;

      try {

         String type = open.substring(0, open.length() - 1).trim();
         element = (Element) Class.forName("renvaza.C." + type).getConstructor(Content.class)
                            .newInstance(holder);
      }
      catch (ReflectiveOperationException | RuntimeException e) {

         throw new IOException("not an element: " + open, e);
      }

      Image background = null;
      Content content = null;

      for (String line = nextLine(in); !line.equals("}"); line = nextLine(in)) {

         int equals = line.indexOf('=');

         if (line.endsWith("{")) {

            if (content == null) {

               content = new Content(background);
               ((FrameElement) element).setContent(content);
            }

            content.add(read(in, line, content, folder));
         }
         else if (equals < 0) {

            throw new IOException("not a property: " + line);
         }
         else {

            String key = line.substring(0, equals).trim();
            String value = line.substring(equals + 1).trim();

            if (element instanceof FrameElement && key.equals("background")) {

               background = ImageIO.read(new File(folder, value));
            }
            else {

               element.setProperty(key, value);
            }
         }
      }

      if (element instanceof FrameElement && content == null) {

         ((FrameElement) element).setContent(new Content(background));
      }

      return element;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Draw the page.
    *
    * @param graphics the graphics context.
    */
   public void paint(Graphics graphics) {

      page.get(0).draw(graphics, dictionary, null, null);
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Start the player: open a window on the page file that args[0] names.
    *
    * @param args the page file.
    *
    * @throws IOException when the page cannot be read.
    */
   public static void main(String[] args) throws IOException {

      RenvaZa player = new RenvaZa();
      player.page = load(new File(args[0]));

      Element top = player.page.get(0);
      Rectangle bounds = top.getBounds();
      Frame window = new Frame(args[0]);

      player.setPreferredSize(new Dimension(bounds.x + bounds.width, bounds.y + bounds.height));
      player.setFocusTraversalKeysEnabled(false);

      MouseAdapter mouse = new MouseAdapter() {

         public void mouseMoved(MouseEvent event) {

            player.pointerX = event.getX();
            player.pointerY = event.getY();
            top.mouseMove(event.getX(), event.getY(), event.getModifiersEx()
                  & (InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON2_DOWN_MASK
                     | InputEvent.BUTTON3_DOWN_MASK), event.getModifiersEx(), player);
            player.setCursor(top.getCursor());
            player.repaint();
         }

         public void mouseDragged(MouseEvent event) {

            mouseMoved(event);
         }

         public void mousePressed(MouseEvent event) {

            top.isHit(event.getX(), event.getY());
            top.mousePress(player, event.getX(), event.getY(),
                           event.getButton() == MouseEvent.BUTTON1);
            player.repaint();
         }

         public void mouseReleased(MouseEvent event) {

            top.mouseRelease(event.getX(), event.getY(), player);
            player.repaint();
         }
      };

      player.addMouseListener(mouse);
      player.addMouseMotionListener(mouse);
      player.addKeyListener(new KeyAdapter() {

         public void keyPressed(KeyEvent event) {

            if (event.getKeyCode() == KeyEvent.VK_TAB) {

               top.stepSelection(player.page, 0, event.isShiftDown());
            }
            else {

               char typed = event.getKeyChar();
               top.typeKey(player, event.getKeyCode(), player.pointerX, player.pointerY,
                     typed == KeyEvent.CHAR_UNDEFINED ? "" : String.valueOf(typed));
            }

            player.repaint();
         }
      });

      new Timer(500, event -> {

         Vector regions = new Vector();
         top.collectBlinking(regions);

         if (!regions.isEmpty()) {

            player.repaint();
         }
      }).start();

      window.addWindowListener(new WindowAdapter() {

         public void windowClosing(WindowEvent event) {

            top.destroy();
            System.exit(0);
         }
      });

      window.add(player);
      window.pack();
      window.setVisible(true);
      player.requestFocus();
   }
}
