package renvaza.util;

import java.util.Vector;

/**
 * Defines the tab positions of a page.
 */
public class TabPositions extends Vector<TabPosition> {
}
