// Stand-in for JBuilder's XYLayout: places each component at the XYConstraints it was added with
// (a component added without constraints keeps its own bounds). setWidth/setHeight give the
// container's preferred size; otherwise it is the extent of the placed components.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2 {
  private final Map<Component, XYConstraints> constraints = new HashMap<>();
  private int width, height;

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void addLayoutComponent(Component comp, Object c) {
    if (c instanceof XYConstraints) constraints.put(comp, (XYConstraints) c);
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
    constraints.remove(comp);
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    for (Component comp : parent.getComponents()) {
      XYConstraints c = constraints.get(comp);
      if (c == null) continue;
      Dimension d = size(comp, c);
      comp.setBounds(in.left + c.x, in.top + c.y, d.width, d.height);
    }
  }

  /** The component's size under its constraints: -1 takes the preferred size. */
  private static Dimension size(Component comp, XYConstraints c) {
    Dimension d = comp.getPreferredSize();
    return new Dimension(c.width < 0 ? d.width : c.width, c.height < 0 ? d.height : c.height);
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = width, h = height;
    if (w <= 0 || h <= 0) {
      for (Component comp : parent.getComponents()) {
        XYConstraints c = constraints.get(comp);
        if (c == null) continue;
        Dimension d = size(comp, c);
        if (width <= 0) w = Math.max(w, c.x + d.width);
        if (height <= 0) h = Math.max(h, c.y + d.height);
      }
    }
    return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container parent) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container parent) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container parent) {
    return 0.5f;
  }

  public void invalidateLayout(Container parent) {
  }
}
