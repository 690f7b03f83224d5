/*
 * Drives MainPanel without a frame: it finds components in the panel's tree and clicks buttons as
 * a user would. It checks that the rooms tab adds, refuses, removes, undoes and redoes rooms in
 * Core's models, that the overview's row header and the history pane follow, and that the overview
 * opens at today when it is first selected. The helpers find components by type or button text,
 * lay out containers recursively, and flush the event queue so that refreshes left for later have
 * run before each assertion.
 */
package be.valvalin.relaisReservation.gui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import be.valvalin.relaisReservation.TestData;
import be.valvalin.relaisReservation.gui.overview.OverviewEngine;
import be.valvalin.relaisReservation.gui.overview.OverviewScrollable;
import be.valvalin.relaisReservation.gui.overview.RoomsRowHeader;
import be.valvalin.relaisReservation.logic.Core;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Runs the main panel without a window: its buttons are clicked as a user would.
 */
public class MainPanelTest {

	@Test
	public void roomsTabAddsRemovesAndUndoesThroughItsButtons() throws Exception {
		MainPanel panel = new MainPanel(null);
		// The rooms tab is the first tab of the tabbed pane, and its table is the first JTable
		// inside it.
		Container roomsTab = (Container) find(panel, JTabbedPane.class).get(0).getComponentAt(0);
		JTable table = find(roomsTab, JTable.class).get(0);
		RoomsRowHeader rowHeader = find(panel, RoomsRowHeader.class).get(0);
		int rooms = Core.room.getRowCount();
		int height = rowHeader.getPreferredSize().height;

		button(roomsTab, Core.str.get("btnNew")).doClick();
		assertEquals(rooms + 1, Core.room.getRowCount());
		// The new room is appended, so its model row is the old row count.
		int row = rooms;
		int num = Core.qm.getRoom(row).num;
		// A new room takes the highest room number in use.
		assertEquals(Core.qm.getMaxRoomNum(), num);
		flush();
		// The row header grows by 20 pixels for the new room, but only after the deferred refresh
		// has run.
		assertEquals("the overview shows the new room", height + 20, rowHeader.getPreferredSize().height);
		assertTrue(button(roomsTab, Core.str.get("btnUndo")).isEnabled());
		assertTrue(find(panel, JEditorPane.class).get(0).getText().contains(Core.str.get("history_addRoom")));

		// An occupied room is refused, a free one removed.
		TestData.addReservation("Guest", num, "01/01/2090 - 02/01/2090", 0);
		// The room now holds a reservation, so its remove button must leave it in place; undoing
		// the reservation frees the room for the second click.
		clickRemove(table, row);
		assertEquals(rooms + 1, Core.room.getRowCount());
		Core.resv.getCommandStack().undo();
		clickRemove(table, row);
		assertEquals(rooms, Core.room.getRowCount());

		// Undoing the removal brings the room back at the same row and with the same number.
		button(roomsTab, Core.str.get("btnUndo")).doClick();
		assertEquals(rooms + 1, Core.room.getRowCount());
		assertEquals(num, Core.qm.getRoom(row).num.intValue());
		flush();
		assertTrue(button(roomsTab, Core.str.get("btnRedo")).isEnabled());

		// Selected for the first time, the overview opens at today's column.
		TestData.addReservation("Guest", num, "01/01/2020 - 02/01/2020, 01/01/2090 - 02/01/2090", 0);
		flush();
		// The panel is laid out at a window size, then at its preferred size, then at the window
		// size again, so the overview is sized more than once before its tab is first shown.
		panel.setSize(800, 600);
		layOut(panel);
		flush();
		// A late layout at the packed frame's width, as the windowing system may report it.
		panel.setSize(panel.getPreferredSize());
		layOut(panel);
		panel.setSize(800, 600);
		layOut(panel);
		flush();
		// Selecting the overview tab, the third one, for the first time must scroll its viewport
		// to the x that a fresh engine gives for today.
		find(panel, JTabbedPane.class).get(0).setSelectedIndex(2);
		OverviewEngine engine = new OverviewEngine();
		engine.refreshData();
		assertEquals(engine.getToday().intValue(), ((JViewport) find(panel, OverviewScrollable.class).get(0).getParent()).getViewPosition().x);
		panel.closePanel();
	}

	/**
	 * Starts editing column 2 of a model row, converted to a view row because the table may be
	 * sorted, and clicks the button its editor shows; editing must be over after the click.
	 */
	private static void clickRemove(JTable table, int row) {
		int viewRow = table.convertRowIndexToView(row);
		assertTrue(table.editCellAt(viewRow, 2));
		((JButton) table.getEditorComponent()).doClick(0);
		assertFalse(table.isEditing());
	}

	/**
	 * Lays out the tree from the top down, so a parent sizes its children before they lay out
	 * their own.
	 */
	private static void layOut(Container container) {
		container.doLayout();
		for (Component c : container.getComponents()) {
			if (c instanceof Container)
				layOut((Container) c);
		}
	}

	/**
	 * Runs the refresh that a change of the data leaves for later.
	 */
	private static void flush() throws Exception {
		// Runs an empty task on the event dispatch thread and waits for it, so everything queued
		// before it has run when this returns.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Returns the first button in the tree with exactly this text; if none has it, the test fails
	 * naming the text.
	 */
	private static AbstractButton button(Container container, String text) {
		for (Component c : find(container, AbstractButton.class)) {
			if (text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
		}
		throw new AssertionError(text);
	}

	/**
	 * Searches the whole tree depth first, checking a parent before its children; isInstance
	 * guards the cast.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Component> Vector<T> find(Container container, Class<T> type) {
		Vector<T> found = new Vector<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				found.add((T) c);
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}
}
