package be.valvalin.relaisReservation.gui.balloontip;

import be.valvalin.relaisReservation.gui.balloontip.borders.BalloonTipBorder;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * A {@link BalloonTip} that will attach itself to a cell in a {@link JTable}.
 */
public class TableCellBalloonTip extends BalloonTip {

    /**
     * The cell position, a {@link Point} as it consists of an x and y coordinate
     */
    private Point cellPos = new Point(0,0);

    /**
     * The {@link ChangeListener} that is added as a listener to a eventual {@link JScrollPane}
     * viewport.
     * @see TableCellBalloonTip#setScrollPaneListener(javax.swing.JScrollPane) setScrollPaneListener()
     */
    private ChangeListener sPL = null;

    /**
     * The {@link TableColumnModelListener} that is added to the {@link JTable} itself, to close
     * the balloon when the columns change (position is now different).
     */
    private TableColumnModelListener tCL = null;

    /**
     * The {@link RowSorterListener} that is added to the {@link JTable} itself, to close the
     * balloon when the JTable is sorted (position is now different).
     */
    private RowSorterListener rSL = null;

    /**
     * Reference to the {@link JViewport} of the {@link TableCellBalloonTip#sPL
     * sPL}, if it exists, in order to safely remove the listener from the viewport when the
     * balloon is no longer needed
     * @see TableCellBalloonTip#unsetScrollPaneListener() unsetScrollPaneListener()
     */
    private JViewport viewPort = null;

    /**
     * Constructs a balloon tip attached to a cell of the given {@link JTable}. The balloon tip
     * closes itself when the table's columns change or when the table is sorted.
     * @param attachedComponent The {@link JTable} that this balloontip is attached to
     * @param border The {@link BalloonTipBorder} used
     * @param padding The spacing between the text and the borders
     * @param useCloseButton Indicates whether or not a closebutton has to appear
     */
    public TableCellBalloonTip(final JTable attachedComponent,
                               final BalloonTipBorder border,
                               final int padding,
                               final boolean useCloseButton) {
        // The parent constructor runs first, so attachedComponent is set before the listeners
        // below read the table's models.
        super(attachedComponent, border, padding, useCloseButton);

        // TableColumnModel
        tCL = new TableColumnModelListener() {
            public void columnAdded(final TableColumnModelEvent e) {
                closeBalloon();
            }

            public void columnMarginChanged(final ChangeEvent e) {
                closeBalloon();
            }

            public void columnMoved(final TableColumnModelEvent e) {
                closeBalloon();
            }

            public void columnRemoved(final TableColumnModelEvent e) {
                closeBalloon();
            }

            public void columnSelectionChanged(final ListSelectionEvent e) {
                closeBalloon();
            }
        };
        // The listener sits on the column model the table has now; if the table later gets a new
        // column model, closeBalloon removes it from that new model instead.
        attachedComponent.getColumnModel().addColumnModelListener(tCL);

        // TableRowSorter
        if (attachedComponent.getRowSorter() != null) {
            rSL = new RowSorterListener() {
                public void sorterChanged(final RowSorterEvent e) {
                    closeBalloon();
                }
            };
            attachedComponent.getRowSorter().addRowSorterListener(rSL);
        }
    }

    /**
     * Sets the position of the attached cell relative to the {@link JTable}. After a call to this
     * method <code>cellPos</code> contains the x and y coordinate of the top-left corner of the
     * specified cell. It's important not to confuse this x and y coordinate of the {@link JTable}
     * with the row and column <b>number</b> of the cell.
     * @param rowNr The row number of the given cell
     * @param columnNr The column number of the given cell
     */
    public void setCellPosition(final int rowNr, final int columnNr){
        // Passing true includes the intercell spacing, so the point is the outer top-left corner
        // of the cell in table coordinates, not a row or column number.
        Rectangle cellCoords = ((JTable) attachedComponent).getCellRect(rowNr, columnNr, true);
        cellPos.x = cellCoords.x; cellPos.y = cellCoords.y;
    }

    @Override
    public void closeBalloon() {
        // Each later step works on a null listener or viewport too, so calling this a second time
        // does not fail.
        super.closeBalloon();
        ((JTable)attachedComponent).getColumnModel().removeColumnModelListener(tCL);
        tCL = null;
        // rSL is only set when a sorter existed at construction; if a sorter is added later, a
        // null listener is passed here.
        if (((JTable) attachedComponent).getRowSorter() != null) {
            ((JTable) attachedComponent).getRowSorter().removeRowSorterListener(rSL);
            rSL = null;
        }
        unsetScrollPaneListener();
    }

    /**
     * Adds a {@link ChangeListener} to the given {@link JScrollPane}'s
     * {@link JViewport}. Because the balloon tip is attached directly to a cell of a
     * {@link JTable}, when the table is used in a {@link JScrollPane}, you have to make sure, the
     * balloon tip has to disappear when its attached cell enters and leaves the viewport (visible
     * rectangle) of the scrollpane.
     * @param scrollPane The {@link JScrollPane} on which to add the change listener.
     */
    public void setScrollPaneListener(final JScrollPane scrollPane){
        // Calling this a second time first removes the listener from the first viewport.
        unsetScrollPaneListener();
        sPL = new ChangeListener() {

            /**
             * The core of the changelistener, this method will do a check each time the
             * scrollbar's viewport changes, to see if the cell of this balloontip
             * comes into or disappears out of the viewport.
             */
            public void stateChanged(final ChangeEvent e) {
                // viewPort is set only after this listener is built, but before it is added, so it
                // is never null when the listener runs.
                Rectangle view = viewPort.getViewRect();
                // Only the cell's top-left y and the arrow's x are tested; a cell partly scrolled
                // out still counts as visible when that point lies inside the view.
                if(cellPos.y >= view.y &&
                   cellPos.y <= view.y + view.height &&
                   cellPos.x + preferredHorizontalOffset >= view.x &&
                   cellPos.x + preferredHorizontalOffset <= view.x + view.width) {
                    setVisible(true);
                } else {
                    setVisible(false);
                }
            }
        };
        viewPort = scrollPane.getViewport();
        viewPort.addChangeListener(sPL);
    }

    /**
     * Removes the {@link ChangeListener} added for an eventual {@link JScrollPane} reference.
     * @see TableCellBalloonTip#sPL
     */
    private void unsetScrollPaneListener(){
        if (viewPort != null) viewPort.removeChangeListener(sPL);
        sPL = null;
        viewPort = null;
    }

    /**
     * Override of {@link BalloonTip#determineAndSetLocation()}. It's called each time the balloon
     * needs to be "refreshed", e.g. when it becomes visible, when it needs to be resized due to a
     * change of text, ... The balloon is located on top of the attached cell; when it doesn't fit
     * on the right, it is shifted to the left and its arrow is moved accordingly.
     */
    @Override
    protected void determineAndSetLocation() {
        // getLocation() of this balloon is converted from the table into the balloon's own space,
        // then the cell offset is added to that point.
        Point location = SwingUtilities.convertPoint(attachedComponent, getLocation(), this);
        // Add the cell position offset
        location.x += cellPos.x; location.y += cellPos.y;

        // Check if the balloon still fits. If it doesn't, it gets shifted to the left
        int overflow = location.x + getPreferredSize().width - layeredPane.getWidth();
        // For example, a balloon 200 wide at x 700 in an 850-wide layered pane gives an overflow
        // of 50, so it moves to x 650 and the arrow moves 50 to the right.
        if (overflow > 0) {
            location.x -= overflow;
            // Shift the arrow by the same amount, so it keeps pointing at the cell
            ((BalloonTipBorder) getBorder()).setHorizontalOffset(preferredHorizontalOffset + overflow);
        } else {
            // The balloon tip fits, the default horizontal offset may be restored
            ((BalloonTipBorder) getBorder()).setHorizontalOffset(preferredHorizontalOffset);
        }
        // The balloon's bottom edge sits on the cell's top edge, since its height is subtracted
        // from y.
        setBounds(location.x, location.y - getPreferredSize().height,
                getPreferredSize().width, getPreferredSize().height);
        validate();
    }
}
