// Stand-in for the BalloonTip library's CustomBalloonTip class: only the members this project calls.
package be.valvalin.relaisReservation.gui.balloontip;

import be.valvalin.relaisReservation.gui.balloontip.borders.BalloonTipBorder;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A {@link BalloonTip} that points at a given spot of its attached component instead of the
 * component's top-left corner.
 */
public class CustomBalloonTip extends BalloonTip {

    /**
     * The spot, in the attached component's coordinates, that takes the place of the component's
     * top-left corner: the balloon's left edge is at its x, the arrow's tip at its y.
     */
    private final Point offset = new Point(0, 0);

    /**
     * The listener added to the viewport by {@link #setScrollPaneListener(JScrollPane)}.
     */
    private ChangeListener sPL = null;

    /**
     * The viewport {@link #sPL} was added to.
     */
    private JViewport viewPort = null;

    /**
     * @param attachedComponent The component the balloon points at
     * @param border The border drawing the balloon
     * @param padding The space between the border and the text
     * @param useCloseButton Whether a close button is shown at the top right
     */
    public CustomBalloonTip(final Component attachedComponent, final BalloonTipBorder border,
                            final int padding, final boolean useCloseButton) {
        super(attachedComponent, border, padding, useCloseButton);
    }

    /**
     * Sets the spot the balloon points at.
     * @param x The x coordinate in the attached component, the balloon's left edge
     * @param y The y coordinate in the attached component, where the arrow's tip is
     */
    public void setOffset(final int x, final int y) {
        offset.x = x; offset.y = y;
        if (isVisible() && layeredPane != null) determineAndSetLocation();
    }

    /**
     * Hides the balloon while its spot is scrolled out of the scroll pane's view, and shows it
     * again when the spot comes back.
     * @param scrollPane The {@link JScrollPane} the attached component is in
     */
    public void setScrollPaneListener(final JScrollPane scrollPane) {
        unsetScrollPaneListener();
        viewPort = scrollPane.getViewport();
        sPL = new ChangeListener() {
            public void stateChanged(final ChangeEvent e) {
                Component view = viewPort.getView();
                if (view == null) return;
                Point spot = SwingUtilities.convertPoint(attachedComponent,
                        offset.x + preferredHorizontalOffset, offset.y, view);
                setVisible(viewPort.getViewRect().contains(spot));
            }
        };
        viewPort.addChangeListener(sPL);
    }

    private void unsetScrollPaneListener() {
        if (viewPort != null) viewPort.removeChangeListener(sPL);
        sPL = null;
        viewPort = null;
    }

    @Override
    public void closeBalloon() {
        super.closeBalloon();
        unsetScrollPaneListener();
    }

    @Override
    protected void determineAndSetLocation() {
        pointAt(offset.x, offset.y);
    }
}
