package be.valvalin.relaisReservation.logic.model;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.commands.CommandException;
import be.valvalin.relaisReservation.logic.commands.CommandStack;
import be.valvalin.relaisReservation.logic.commands.ModifyReservation;
import be.valvalin.relaisReservation.logic.db.DBException;

import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Table model of the reservations, read row by row through the query manager (a row is the query
 * manager's index). Edits run as ModifyReservation commands on the reservations' own command
 * stack.
 */
public class Reservations extends AbstractTableModel {
	/**
	 * This stack is separate from the rooms' stack, so undo in one tab never touches the other.
	 */
	private CommandStack cmdStack = new CommandStack();
	private String[] columnNames = { Core.str.get("colResvNum"), Core.str.get("colFirstName"), Core.str.get("colLastName"),
			Core.str.get("colRoom"), Core.str.get("colPeriods"), Core.str.get("colStatus"), Core.str.get("colRemove") };
	private Class<?>[] columnClasses = { Integer.class, String.class, String.class, Integer.class, String.class, String.class, JButton.class };
	private JButton removeButton = new JButton(Core.img.getIcon("remove"));

	/**
	 * Marks the reservations whose periods have all ended as expired, so they show so from the
	 * start.
	 */
	public Reservations() {
		removeButton.setPressedIcon(Core.img.getIcon("remove_pressed"));
		try {
			Core.qm.checkForExpiredReservations();
		} catch (DBException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), Core.str.get("error"), JOptionPane.ERROR_MESSAGE, new ImageIcon(Core.img.get("error")));
		}
	}

	public CommandStack getCommandStack() {
		return cmdStack;
	}

	public int getRowCount() {
		try {
			return Core.qm.getNumOfReservations();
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
		return columnClasses[column];
	}

	/**
	 * The reservation's number follows its row and cannot be edited.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		return column != 0;
	}

	public Object getValueAt(int row, int column) {
		switch (column) {
			// The number is the row plus one, so it follows the current row order and is never
			// stored.
			case 0: return row + 1;
			case 6: return removeButton;
		}
		try {
			Reservation resv = Core.qm.getReservation(row);
			switch (column) {
				case 1: return resv.firstName;
				case 2: return resv.lastName;
				case 3: return resv.roomId;
				case 4: return resv.periodsToString();
				// The default case is column 5, the status.
				default: return resv.statusToString();
			}
		} catch (DBException e) {
			e.printStackTrace();
			// On a database error the cell shows empty.
			return null;
		}
	}

	/**
	 * Builds the new reservation from the old one and the edited value and runs it as a command;
	 * an unchanged value makes no command.
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
		// The number is derived and the remove column holds only a button, so these edits are
		// ignored.
		if (column == 0 || column == 6)
			return;
		try {
			Reservation oldResv = Core.qm.getReservation(row);
			Reservation newResv = new Reservation();
			newResv.firstName = oldResv.firstName;
			newResv.lastName = oldResv.lastName;
			newResv.roomId = oldResv.roomId;
			newResv.status = oldResv.status;
			// The new reservation shares the old periods Vector. stringToPeriods replaces the
			// reference without editing the Vector, so the old reservation keeps its periods.
			newResv.periods = oldResv.periods;
			switch (column) {
				case 1: newResv.firstName = (String) value; break;
				case 2: newResv.lastName = (String) value; break;
				case 3: newResv.roomId = (Integer) value; break;
				case 4: newResv.stringToPeriods((String) value); break;
				// The combo's label is mapped back to its number; an unknown label keeps the old
				// status.
				case 5: newResv.status = labelToStatus((String) value, oldResv.status); break;
			}
			// Periods are compared by their text form and names through sameText, so an edit that
			// changes nothing pushes no command onto the undo stack.
			if (sameText(newResv.firstName, oldResv.firstName) && sameText(newResv.lastName, oldResv.lastName)
					&& Objects.equals(newResv.roomId, oldResv.roomId) && newResv.status.equals(oldResv.status)
					&& newResv.periodsToString().equals(oldResv.periodsToString()))
				return;
			cmdStack.pushAndExecute(new ModifyReservation(oldResv, newResv, row));
		} catch (DBException | CommandException | ModelException e) {
			// The dialog has no parent, since the model holds no frame.
			JOptionPane.showMessageDialog(null, e.getMessage(), Core.str.get("error"), JOptionPane.ERROR_MESSAGE, new ImageIcon(Core.img.get("error")));
		}
	}

	/**
	 * An empty cell shows the same for an empty name as for none.
	 */
	private static boolean sameText(String a, String b) {
		return (a == null ? "" : a).equals(b == null ? "" : b);
	}

	/**
	 * @return the status whose label statusToString gives, or the old status for an unknown label
	 */
	private static Integer labelToStatus(String label, Integer oldStatus) {
		Reservation resv = new Reservation();
		// The range 0 to 3 matches the cases of statusToString.
		for (int status = 0; status <= 3; status++) {
			resv.status = status;
			if (resv.statusToString().equals(label))
				return status;
		}
		return oldStatus;
	}
}
