// Stand-in for the Packer GridBagLayout helper: only the members this project calls.
package org.wonderly.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Small helper around {@link GridBagLayout}. {@link #pack(Component)} adds a component to the
 * container; the chained setters that follow change that component's constraints.
 */
public class Packer {

    /**
     * The container this packer lays out.
     */
    private final Container container;

    /**
     * The layout set on the container.
     */
    private final GridBagLayout layout = new GridBagLayout();

    /**
     * The component added by the last call to {@link #pack(Component)}.
     */
    private Component current = null;

    /**
     * The constraints of {@link #current}.
     */
    private GridBagConstraints constraints = null;

    /**
     * Sets a new {@link GridBagLayout} on the given container.
     * @param container The container to lay out
     */
    public Packer(final Container container) {
        this.container = container;
        container.setLayout(layout);
    }

    /**
     * Adds the component to the container with default constraints.
     * @param component The component to add
     * @return This packer, whose setters now change the constraints of <code>component</code>
     */
    public Packer pack(final Component component) {
        current = component;
        constraints = new GridBagConstraints();
        container.add(component, constraints);
        return this;
    }

    public Packer gridx(final int x) {
        constraints.gridx = x;
        return apply();
    }

    public Packer gridy(final int y) {
        constraints.gridy = y;
        return apply();
    }

    public Packer gridw(final int width) {
        constraints.gridwidth = width;
        return apply();
    }

    public Packer gridh(final int height) {
        constraints.gridheight = height;
        return apply();
    }

    public Packer inset(final int top, final int left, final int bottom, final int right) {
        constraints.insets = new Insets(top, left, bottom, right);
        return apply();
    }

    /**
     * Makes the component fill its cell horizontally.
     * @return This packer
     */
    public Packer fillx() {
        constraints.fill = GridBagConstraints.HORIZONTAL;
        return apply();
    }

    public Packer west() {
        constraints.anchor = GridBagConstraints.WEST;
        return apply();
    }

    public Packer east() {
        constraints.anchor = GridBagConstraints.EAST;
        return apply();
    }

    public Packer weightx(final double weight) {
        constraints.weightx = weight;
        return apply();
    }

    /**
     * Re-applies the constraints of the current component to the layout.
     * @return This packer
     */
    private Packer apply() {
        layout.setConstraints(current, constraints);
        container.invalidate();
        return this;
    }
}
