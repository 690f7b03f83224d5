/*
 * Fills the top-left corner cell of the overview, either with a left-to-right gradient from the
 * overview background colour to the room gradient colour, or with the room gradient colour alone
 * once gradients are disabled.
 */
package be.valvalin.relaisReservation.gui.overview;

import be.valvalin.relaisReservation.logic.Core;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class LeftCorner extends JComponent {

  private boolean gradientsEnabled = true;

  @Override
  protected void paintComponent(Graphics g) {
    if (gradientsEnabled) {
      Graphics2D g2d = (Graphics2D) g;
      // Both gradient points sit at y=0, so colour changes only across the width.
      g2d.setPaint(new GradientPaint(0, 0, new Color(Core.set.getHex("overviewBackground")),
          getWidth() - 1, 0, new Color(Core.set.getHex("overviewRoomGradient"))));
    } else {
      g.setColor(new Color(Core.set.getHex("overviewRoomGradient")));
    }
    g.fillRect(0, 0, getWidth(), getHeight());
  }

  public void setGradientsEnabled(boolean enabled) {
    this.gradientsEnabled = enabled;
  }

  /**
   * Reports opaque because paintComponent fills every pixel of the bounds.
   */
  @Override
  public boolean isOpaque() {
    return true;
  }
}
