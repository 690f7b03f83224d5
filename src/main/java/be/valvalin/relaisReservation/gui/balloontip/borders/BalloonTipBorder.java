package be.valvalin.relaisReservation.gui.balloontip.borders;

import javax.swing.border.Border;

/**
 * Every {@link javax.swing.border.Border} that is used for a {@link
 * be.valvalin.relaisReservation.gui.balloontip.BalloonTip} has to implement this interface.
 */
public interface BalloonTipBorder extends Border {

    /**
     * Sets the horizontal offset of the arrow relative to the left edge of the balloon tip.
     * @param horizontalOffset The horizontal offset
     */
    public void setHorizontalOffset(int horizontalOffset);

    /**
     * Returns the horizontal offset of the arrow relative to the left edge of the balloon tip.
     * @return The horizontal offset
     */
    public int getHorizontalOffset();
}
