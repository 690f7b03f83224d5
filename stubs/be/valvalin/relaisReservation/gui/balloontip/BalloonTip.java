// Stand-in for the BalloonTip library's BalloonTip class: only the members this project calls.
package be.valvalin.relaisReservation.gui.balloontip;

import be.valvalin.relaisReservation.gui.balloontip.borders.BalloonTipBorder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * A label shaped like a balloon that points at a component. The balloon lives in the
 * {@link JLayeredPane} of the component's root pane (in the popup layer); when the component has
 * no root pane yet, it is added as soon as the component gets one. It starts hidden: set its
 * text, then call <code>setVisible(true)</code>.
 */
public class BalloonTip extends JLabel {

    /**
     * Icons of the close button, shared by all balloons.
     */
    private static Icon closeIcon = null;
    private static Icon closePressedIcon = null;
    private static Icon closeRolloverIcon = null;

    /**
     * The component this balloon points at.
     */
    protected Component attachedComponent;

    /**
     * The x offset of the arrow's tip from the balloon's left edge, as the border had it when
     * the balloon was made.
     */
    protected int preferredHorizontalOffset;

    /**
     * The layered pane holding the balloon, or null while it is not added (yet or anymore).
     */
    protected JLayeredPane layeredPane = null;

    /**
     * Space between the border and the text.
     */
    private final int padding;

    /**
     * The close button, or null if none is used.
     */
    private JButton closeButton = null;

    /**
     * Set once the balloon is closed, so it is not added to a layered pane again.
     */
    private boolean closed = false;

    private final ComponentListener componentListener = new ComponentAdapter() {
        public void componentMoved(final ComponentEvent e) {
            refreshLocation();
        }

        public void componentResized(final ComponentEvent e) {
            refreshLocation();
        }
    };

    private final HierarchyBoundsListener ancestorListener = new HierarchyBoundsAdapter() {
        public void ancestorMoved(final HierarchyEvent e) {
            refreshLocation();
        }

        public void ancestorResized(final HierarchyEvent e) {
            refreshLocation();
        }
    };

    private final HierarchyListener hierarchyListener = new HierarchyListener() {
        public void hierarchyChanged(final HierarchyEvent e) {
            addToLayeredPane();
        }
    };

    /**
     * Sets the icons of the close button of the balloons made after this call. A missing (null
     * or empty) normal icon gives a close button showing "x".
     * @param normal The normal icon
     * @param pressed The icon while pressed
     * @param rollover The icon while the mouse is over the button
     */
    public static void setCloseButtonIcons(final Icon normal, final Icon pressed, final Icon rollover) {
        closeIcon = normal;
        closePressedIcon = pressed;
        closeRolloverIcon = rollover;
    }

    /**
     * @param attachedComponent The component the balloon points at
     * @param border The border drawing the balloon
     * @param padding The space between the border and the text
     * @param useCloseButton Whether a close button is shown at the top right
     */
    public BalloonTip(final Component attachedComponent, final BalloonTipBorder border,
                      final int padding, final boolean useCloseButton) {
        this.attachedComponent = attachedComponent;
        this.padding = padding;
        this.preferredHorizontalOffset = border.getHorizontalOffset();
        setBorder(border);
        setOpaque(false);
        super.setVisible(false);

        if (useCloseButton) {
            closeButton = new JButton();
            if (isUsable(closeIcon)) {
                closeButton.setIcon(closeIcon);
                if (isUsable(closePressedIcon)) closeButton.setPressedIcon(closePressedIcon);
                if (isUsable(closeRolloverIcon)) closeButton.setRolloverIcon(closeRolloverIcon);
            } else {
                closeButton.setText("x");
            }
            closeButton.setBorder(null);
            closeButton.setBorderPainted(false);
            closeButton.setContentAreaFilled(false);
            closeButton.setFocusable(false);
            closeButton.setRolloverEnabled(true);
            closeButton.setSize(closeButton.getPreferredSize());
            closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    closeBalloon();
                }
            });
            add(closeButton);
        }

        attachedComponent.addComponentListener(componentListener);
        attachedComponent.addHierarchyBoundsListener(ancestorListener);
        attachedComponent.addHierarchyListener(hierarchyListener);
        addToLayeredPane();
    }

    private static boolean isUsable(final Icon icon) {
        return icon != null && icon.getIconWidth() > 0 && icon.getIconHeight() > 0;
    }

    /**
     * Adds the balloon to the layered pane of the attached component's root pane, if there is
     * one and the balloon is not added yet.
     */
    private void addToLayeredPane() {
        if (closed || layeredPane != null) return;
        JRootPane rootPane = SwingUtilities.getRootPane(attachedComponent);
        if (rootPane == null) return;
        layeredPane = rootPane.getLayeredPane();
        layeredPane.add(this, JLayeredPane.POPUP_LAYER, 0);
        refreshLocation();
    }

    /**
     * Recomputes the location if the balloon is shown.
     */
    private void refreshLocation() {
        if (isVisible() && layeredPane != null) {
            determineAndSetLocation();
            repaint();
        }
    }

    /**
     * Computes the location before showing the balloon.
     */
    @Override
    public void setVisible(final boolean visible) {
        if (visible && layeredPane != null) determineAndSetLocation();
        super.setVisible(visible);
    }

    /**
     * Hides the balloon, removes it from its layered pane and removes the listeners it added to
     * the attached component. Calling it again does nothing.
     */
    public void closeBalloon() {
        if (closed) return;
        closed = true;
        super.setVisible(false);
        attachedComponent.removeComponentListener(componentListener);
        attachedComponent.removeHierarchyBoundsListener(ancestorListener);
        attachedComponent.removeHierarchyListener(hierarchyListener);
        if (layeredPane != null) {
            layeredPane.remove(this);
            layeredPane.repaint(getBounds());
            layeredPane = null;
        }
    }

    /**
     * Places the balloon so that its arrow points at the top edge of the attached component,
     * <code>preferredHorizontalOffset</code> pixels from its left edge.
     */
    protected void determineAndSetLocation() {
        pointAt(0, 0);
    }

    /**
     * Places the balloon so that its left edge is at x and its arrow's tip (its bottom edge) is
     * at y, both in the attached component's coordinates. A balloon that would stick out on the
     * right of the layered pane is shifted to the left, and its arrow moved to keep pointing at
     * the same spot.
     */
    void pointAt(final int x, final int y) {
        Point location = SwingUtilities.convertPoint(attachedComponent, x, y, layeredPane);
        Dimension size = getPreferredSize();
        int overflow = Math.min(location.x + size.width - layeredPane.getWidth(), location.x);
        if (overflow > 0) {
            location.x -= overflow;
            ((BalloonTipBorder) getBorder()).setHorizontalOffset(preferredHorizontalOffset + overflow);
        } else {
            ((BalloonTipBorder) getBorder()).setHorizontalOffset(preferredHorizontalOffset);
        }
        setBounds(location.x, location.y - size.height, size.width, size.height);
        validate();
    }

    /**
     * Adds the padding, and room for the close button, to the border's insets.
     */
    @Override
    public Insets getInsets() {
        return getInsets(null);
    }

    @Override
    public Insets getInsets(final Insets insets) {
        if (getBorder() == null) return super.getInsets(insets);
        Insets b = getBorder().getBorderInsets(this);
        int buttonWidth = (closeButton == null) ? 0 : closeButton.getWidth() + padding;
        Insets result = (insets == null) ? new Insets(0, 0, 0, 0) : insets;
        result.set(b.top + padding, b.left + padding, b.bottom + padding,
                b.right + padding + buttonWidth);
        return result;
    }

    /**
     * Keeps the balloon at least as high as the close button.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (closeButton != null) {
            Insets i = getInsets();
            size.height = Math.max(size.height, i.top + i.bottom + closeButton.getHeight());
        }
        return size;
    }

    /**
     * Puts the close button at the top right, next to the text.
     */
    @Override
    public void doLayout() {
        if (closeButton != null) {
            Insets b = getBorder().getBorderInsets(this);
            closeButton.setLocation(getWidth() - b.right - padding - closeButton.getWidth(),
                    b.top + padding);
        }
    }

    /**
     * Paints the balloon's shape first, then the text and icon over it.
     */
    @Override
    protected void paintComponent(final Graphics g) {
        getBorder().paintBorder(this, g, 0, 0, getWidth(), getHeight());
        super.paintComponent(g);
    }

    /**
     * The border is already painted under the text by {@link #paintComponent(Graphics)}.
     */
    @Override
    protected void paintBorder(final Graphics g) {
    }
}
