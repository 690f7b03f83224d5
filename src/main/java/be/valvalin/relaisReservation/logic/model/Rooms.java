package be.valvalin.relaisReservation.logic.model;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.commands.CommandException;
import be.valvalin.relaisReservation.logic.commands.CommandStack;
import be.valvalin.relaisReservation.logic.commands.ModifyRoom;
import be.valvalin.relaisReservation.logic.db.DBException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Table model of the rooms, read row by row through the query manager (a row is the query
 * manager's index). Edits run as ModifyRoom commands on the rooms' own command stack.
 */
public class Rooms extends AbstractTableModel {
	/**
	 * This stack is separate from the reservations' stack.
	 */
	private CommandStack cmdStack = new CommandStack();
	private String[] columnNames = { Core.str.get("colRoomNum"), Core.str.get("colNumOfBeds"), Core.str.get("colRemove") };
	/**
	 * The value of every cell of the remove column, painted and clicked through ButtonTableCell.
	 */
	private JButton removeButton = new JButton(Core.img.getIcon("remove"));

	public Rooms() {
		removeButton.setPressedIcon(Core.img.getIcon("remove_pressed"));
	}

	public CommandStack getCommandStack() {
		return cmdStack;
	}

	public int getRowCount() {
		try {
			return Core.qm.getNumOfRooms();
		} catch (DBException e) {
			// Read while painting, so the error is printed rather than shown in a dialog.
			e.printStackTrace();
			return 0;
		}
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Column 2 is the remove button; columns 0 and 1, the number and beds, are integers.
		return (column == 2) ? JButton.class : Integer.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Every cell is editable; editing the remove column is its button click.
		return true;
	}

	public Object getValueAt(int row, int column) {
		if (column == 2)
			return removeButton;
		try {
			Room room = Core.qm.getRoom(row);
			return (column == 0) ? room.num : room.numOfBeds;
		} catch (DBException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds the new room from the old one and the edited value and runs it as a command; the
	 * remove column's value is its button, which changes nothing here.
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
		if (column == 2)
			return;
		try {
			Room oldRoom = Core.qm.getRoom(row);
			Room newRoom = new Room();
			// Only the edited column comes from the value. For example, editing room 4's beds from
			// 2 to 3 keeps its number 4.
			newRoom.num = (column == 0) ? (Integer) value : oldRoom.num;
			newRoom.numOfBeds = (column == 1) ? (Integer) value : oldRoom.numOfBeds;
			// An unchanged value pushes no command, so undo never holds empty steps.
			if (newRoom.num.equals(oldRoom.num) && newRoom.numOfBeds.equals(oldRoom.numOfBeds))
				return;
			cmdStack.pushAndExecute(new ModifyRoom(oldRoom, newRoom, row));
		} catch (DBException | CommandException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), Core.str.get("error"), JOptionPane.ERROR_MESSAGE, new ImageIcon(Core.img.get("error")));
		}
	}
}
