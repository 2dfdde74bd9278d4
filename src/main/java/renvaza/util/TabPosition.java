package renvaza.util;

import java.awt.Rectangle;

/**
 * Defines one tab position: its bounds and the selection path to its element.
 */
public class TabPosition {

   /**
    * The bounds of the position.
    */
   private Rectangle bounds;

   /**
    * The selection path.
    */
   private SelectionPath layer;

   /**
    * Whether the bounds are already in window coordinates.
    */
   private boolean applied = false;

   //////////////////////////////////////////////////////////////////////////

   /**
    * Constructor.
    *
    * @param bounds the bounds.
    * @param layer the selection path.
    */
   public TabPosition(Rectangle bounds, SelectionPath layer) {

      this.bounds = bounds;
      this.layer = layer;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the selection path.
    *
    * @return the path.
    */
   public SelectionPath getPath() {

      return layer;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Set the selection path.
    *
    * @param layer the path.
    */
   public void setPath(SelectionPath layer) {

      this.layer = layer;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Get the bounds.
    *
    * @return the bounds.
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
    * Whether the bounds are already in window coordinates.
    *
    * @return true when they are.
    */
   public boolean isApplied() {

      return applied;
   }

   //////////////////////////////////////////////////////////////////////////

   /**
    * Mark the bounds as being in window coordinates.
    */
   public void markApplied() {

      applied = true;
   }
}
