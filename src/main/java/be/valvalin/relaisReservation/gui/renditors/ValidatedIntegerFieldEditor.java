package be.valvalin.relaisReservation.gui.renditors;

import be.valvalin.relaisReservation.gui.completers.AutoCompleter;
import be.valvalin.relaisReservation.logic.validators.Validator;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * @class ValidatedIntegerFieldEditor
 * @brief Uitbreiding van ValidatedTextFieldEditor voor rij-editors met integer-waarden
 * De tekst wordt rechts uitgelijnd en als integer uitgelezen.
 */
public class ValidatedIntegerFieldEditor extends ValidatedTextFieldEditor {

	/**
	 * @brief De constructor van de klasse
	 * @param doc AutoCompleter voor dynamisch aanvullen
	 * @param vtor Validator
	 * @param scroll JScrollPane met de inhoud van de tabel
	 */
	public ValidatedIntegerFieldEditor(AutoCompleter doc, Validator vtor, JScrollPane scroll) {
		// The superclass builds txtField, so it exists only after this call.
		super(doc, vtor, scroll);
		txtField.setHorizontalAlignment(JTextField.RIGHT);
    }
	
	/**
	 * @brief Lees het nummer uit van de cel om te tonen
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		String strValue = null;
		if (value != null) {
			// The model value must be an Integer; it is shown as text, and null shows an empty
			// field.
			strValue = ((Integer) value).toString();
		}
		return super.getTableCellEditorComponent(table, strValue, isSelected, row, column);
	}
	
	/**
	 * @brief Vraag de waarde op van de tabel-cel door het integer te parsen
	 * @return Integer met waarde, of null indien de tekst geen geldig getal is
	 */
	@Override
	public Object getCellEditorValue() {
		try {
			// Text that is empty or not a valid int gives null instead of throwing, e.g. "12a"
			// yields null and "42" yields 42.
			return Integer.parseInt(txtField.getText());
		} catch (Exception e) {
			return null;
		}
	}
	
}
