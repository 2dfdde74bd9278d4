package renvaza.C;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import renvaza.D_2;
import renvaza.RenvaZa;

/**
 * Loading the sample page builds the tree that the file describes.
 */
public class SamplePageTest {

   @Test
   public void samplePageBuildsItsTree() throws Exception {

      RenvaZa player = new RenvaZa();
      D_2 page = RenvaZa.load(new File("src/main/page/sample.page"));

      assertEquals(1, page.V());
      FrameElement top = (FrameElement) page.A(0);
      assertTrue(top.showFrame && top.originalFrame);
      assertEquals(4, top.getContent().V());
      assertEquals("http://localhost/", top.getContent().A(0).b);

      FrameElement form = (FrameElement) top.getContent().A(2);
      assertTrue(form.clipFrame && form.originalScrollableFrame);
      assertNotNull(form.getContent().___2());
      assertTrue(form.getContent().A(0) instanceof C && form.getContent().A(1) instanceof A_2);
      assertEquals("Ann", ((C) form.getContent().A(0)).value);
      assertEquals("your comment", form.getPlaceholder("comment"));

      FrameElement iso = (FrameElement) top.getContent().A(3);
      assertTrue(iso.r);
      assertEquals(2, iso.getContent().V());

      assertSame(top, player.dictionary.get("page"));
      assertSame(form, player.dictionary.get("order form"));
      assertSame(iso, player.dictionary.get("iso"));
   }
}
