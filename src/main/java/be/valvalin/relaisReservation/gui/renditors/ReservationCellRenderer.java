package be.valvalin.relaisReservation.gui.renditors;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.logic.model.Reservation;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * @class ReservationCellRenderer
 * @brief Een renderer voor de cellen van de tabel met reservaties
 */
public class ReservationCellRenderer extends DefaultTableCellRenderer {
	/**
	 * Captured once in the constructor so every non-selected cell can be reset to it, because this
	 * component is reused for every cell.
	 */
	Color defaultColor;
	int align = 0;
	
	/**
	 * @brief De constructor van de klasse.
	 * @param alignment De positie van de tekst binnen de cel
	 */
	public ReservationCellRenderer(int alignment) {
		align = alignment;
		defaultColor = super.getForeground();
	}

	/**
	 * @brief De functie om de cel te genereren
	 * @param table De tabel waarop de cel geplaatst wordt
	 * @param value De eigenlijke waarde van de cel
	 * @param isSelected de cel is geselecteerd
	 * @param hasFocus de cel heeft de focus
	 * @param row De rij van de cel
	 * @param column De kolom van de cel
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Plaats de tekst
		if (comp instanceof JLabel) ((JLabel)comp).setHorizontalAlignment(align);
		// Selected cells keep the selection colours from the superclass and skip the status
		// colouring.
		if (isSelected) return comp;
		// Default tekst-kleur
		comp.setForeground(defaultColor);
		// Verander de tekst kleur volgens de status van de reservatie
		if (table.convertColumnIndexToModel(column) == 0) {
			comp.setForeground(new Color(Core.set.getHex("disabledForeground").intValue()));
		} else {
			Reservation curResv = null;
			try {
				// The view row must be converted to the model row, or sorting or filtering would
				// colour a row by another reservation's status.
				curResv = Core.qm.getReservation(table.convertRowIndexToModel(row));
				// Status 2 or 3 greys out the whole row; column 5 then gets its own colour for
				// status 0 or 1.
				if (curResv.status.intValue() == 2 || curResv.status.intValue() == 3) {
					comp.setForeground(new Color(Core.set.getHex("disabledForeground").intValue()));
				}
				
				if (table.convertColumnIndexToModel(column) == 5) {
					if (curResv.status.intValue() == 0) {
						comp.setForeground(new Color(Core.set.getHex("confirmedForeground").intValue()));
					} else if (curResv.status.intValue() == 1) {
						comp.setForeground(new Color(Core.set.getHex("unconfirmedForeground").intValue()));
					}
				}
			} catch (DBException e) {
				// On a database error the cell keeps the default colour set above instead of
				// failing the paint.
				e.printStackTrace();
			}
		}
		return comp;
	}
	
}
