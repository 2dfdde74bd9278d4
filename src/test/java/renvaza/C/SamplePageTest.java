/*
 * Loads the sample page file through the static RenvaZa.load and walks the resulting frame tree,
 * checking the single top frame, its four children, the form frame's contents and placeholder, and
 * the iso frame, then checks that the player's dictionary holds those very frame objects under
 * their names.
 */
package renvaza.C;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import renvaza.Content;
import renvaza.RenvaZa;

/**
 * Loading the sample page builds the tree that the file describes.
 */
public class SamplePageTest {

   @Test
   public void samplePageBuildsItsTree() throws Exception {

      // The player is created before loading because the dictionary read at the end belongs to
      // this instance.
      RenvaZa player = new RenvaZa();
      // The path is relative to the working directory, so the test must run from the project root.
      Content page = RenvaZa.load(new File("src/main/page/sample.page"));

      assertEquals(1, page.size());
      FrameElement top = (FrameElement) page.get(0);
      assertTrue(top.showFrame && top.originalFrame);
      assertEquals(4, top.getContent().size());
      assertEquals("http://localhost/", top.getContent().get(0).link);

      // Index 2 is the third of the four children counted above.
      FrameElement form = (FrameElement) top.getContent().get(2);
      assertTrue(form.clipFrame && form.originalScrollableFrame);
      assertNotNull(form.getContent().getBackground());
      assertTrue(form.getContent().get(0) instanceof C && form.getContent().get(1) instanceof A_2);
      assertEquals("Ann", ((C) form.getContent().get(0)).value);
      assertEquals("your comment", form.getPlaceholder("comment"));

      FrameElement iso = (FrameElement) top.getContent().get(3);
      assertTrue(iso.isoFrame);
      assertEquals(2, iso.getContent().size());

      // assertSame demands the identical objects from the tree, not merely equal ones.
      assertSame(top, player.dictionary.get("page"));
      assertSame(form, player.dictionary.get("order form"));
      assertSame(iso, player.dictionary.get("iso"));
   }
}
