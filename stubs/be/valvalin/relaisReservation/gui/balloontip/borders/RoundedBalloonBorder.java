// Stand-in for the BalloonTip library's RoundedBalloonBorder: only the members this project calls.
package be.valvalin.relaisReservation.gui.balloontip.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;

/**
 * A rounded rectangle with a triangular arrow at its bottom edge. The arrow's tip lies
 * <code>horizontalOffset</code> pixels from the left edge and <code>verticalOffset</code> pixels
 * below the rounded body, on the bottom edge of the area the border is painted in.
 */
public class RoundedBalloonBorder implements BalloonTipBorder {

    private final int arcWidth;
    private final int arcHeight;
    private int horizontalOffset;
    private final int verticalOffset;
    private final Color fillColor;
    private final Color borderColor;

    /**
     * @param arcWidth Width of the arc of the rounded corners
     * @param arcHeight Height of the arc of the rounded corners
     * @param horizontalOffset Distance of the arrow's tip from the left edge
     * @param verticalOffset Height of the arrow below the rounded body
     * @param fillColor Color the balloon is filled with
     * @param borderColor Color of the balloon's outline
     */
    public RoundedBalloonBorder(final int arcWidth, final int arcHeight,
                                final int horizontalOffset, final int verticalOffset,
                                final Color fillColor, final Color borderColor) {
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
        this.horizontalOffset = horizontalOffset;
        this.verticalOffset = verticalOffset;
        this.fillColor = fillColor;
        this.borderColor = borderColor;
    }

    public void setHorizontalOffset(final int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    /**
     * Leaves room for the rounded corners on every side and for the arrow at the bottom.
     */
    public Insets getBorderInsets(final Component c) {
        int side = arcWidth / 2 + 1;
        int topBottom = arcHeight / 2 + 1;
        return new Insets(topBottom, side, topBottom + verticalOffset, side);
    }

    public boolean isBorderOpaque() {
        return false;
    }

    /**
     * Fills the balloon's shape with the fill color and strokes its outline.
     */
    public void paintBorder(final Component c, final Graphics g,
                            final int x, final int y, final int width, final int height) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        double bodyBottom = y + height - 1 - verticalOffset;
        Area shape = new Area(new RoundRectangle2D.Double(x + 0.5, y + 0.5, width - 1,
                bodyBottom - y - 0.5, arcWidth, arcHeight));
        if (verticalOffset > 0) {
            // The arrow's base stays on the straight part of the bottom edge
            int halfBase = Math.max(4, verticalOffset / 2);
            double tipX = x + horizontalOffset + 0.5;
            double minX = x + arcWidth / 2.0 + 0.5;
            double maxX = x + width - 1 - arcWidth / 2.0;
            Path2D.Double arrow = new Path2D.Double();
            arrow.moveTo(Math.min(maxX, Math.max(minX, tipX - halfBase)), bodyBottom - 1);
            arrow.lineTo(tipX, y + height - 0.5);
            arrow.lineTo(Math.max(minX, Math.min(maxX, tipX + halfBase)), bodyBottom - 1);
            arrow.closePath();
            shape.add(new Area(arrow));
        }
        g2.setColor(fillColor);
        g2.fill(shape);
        g2.setColor(borderColor);
        g2.draw(shape);
        g2.dispose();
    }
}
