package be.valvalin.relaisReservation.gui.renditors;

import be.valvalin.relaisReservation.gui.balloontip.TableCellBalloonTip;
import be.valvalin.relaisReservation.gui.completers.AutoCompleter;
import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.validators.ValidationException;
import be.valvalin.relaisReservation.logic.validators.Validator;
import be.valvalin.relaisReservation.misc.Tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.text.DefaultCaret;

/**
 * @class ValidatedTextFieldEditor
 * @brief Een celeditor uitbreidend van AbstractCellEditor, gebruikt een Validator.
 * Indien de waarde wordt gevalideerd met een waarschuwing, verschijnt deze in een zeepbel-melding.
 * Indien de waarde wordt gevalideerd en deze wordt ongeldig bevonden als fout, verschijnt deze direct in een bel
 * en blijft de inhoud rood omlijnd.
 */
public class ValidatedTextFieldEditor extends AbstractCellEditor implements TableCellEditor {
	/**
	 * @brief Validator
	 */
	protected Validator validator;
	/**
	 * @brief Gekoppeld tekstveld
	 */
	protected JTextField txtField;
	private TableCellBalloonTip errBalloon = null;
	/**
	 * @brief Component zeepbel+error
	 */
	private JTable attachedComp = null;
	/**
	 * @brief zeepbel rij
	 */
	private int attachedRow;
	/**
	 * @brief zeepbel kolom
	 */
	private int attachedColumn;
	/**
	 * @brief JScrollPane, eigenlijke tabeldata
	 */
	protected JScrollPane scrollPane = null;
	
	/**
	 * @brief Standaard constructor
	 */
	protected ValidatedTextFieldEditor() {}
	/**
	 * @brief Constructor
	 * @param doc AutoCompleter die moet gebruikt worden voor tekst-veld
	 * @param vtor Validator
	 * @param scroll Scroll listener
	 */
	public ValidatedTextFieldEditor(AutoCompleter doc, Validator vtor, JScrollPane scroll) {
        // The validator and scroll pane must be set before editing starts; the protected
        // no-argument constructor leaves both null.
        validator = vtor;
        scrollPane = scroll;
        // setText selects everything, so typing replaces the old value instead of adding to it.
        txtField = new JTextField() {
        	@Override
        	public void setText(String txt) {
        		super.setText(txt);
        		selectAll();
        	}
        };
        DefaultCaret caret=new DefaultCaret();
		caret.setBlinkRate(600);
		txtField.setCaret(caret);
		// A given AutoCompleter becomes the field's document and needs a reference back to the
		// field; with null the default document stays.
		if (doc != null) {
			doc.setTxtField(txtField);
			txtField.setDocument(doc);
		}
        // Alignment
        txtField.setHorizontalAlignment(JTextField.LEFT);
        // Valideer met ENTER
		txtField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "validate");
		txtField.getActionMap().put("validate", new AbstractAction() {
			public void actionPerformed(ActionEvent arg0) {
				stopCellEditing();
			}
	    });
	    // Cancel cel editing met escape
		txtField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		txtField.getActionMap().put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent arg0) {
				cancelCellEditing();
			}
	    });
	}
	
	public JTextField getTextField() {
		return txtField;
	}
	
	/**
	 * @brief Bereid de editor voor
	 * @param table Gekoppelde tabel
	 * @param value De oude waarde
	 * @param isSelected De cel is geselecteerd
	 * @param row De cel is in deze rij
	 * @param column De cel is in deze kolom
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Table, row and column are stored so a balloon can be placed on this cell later.
		attachedComp = table;
		attachedRow = row;
		attachedColumn = column;
		
		String strValue = null;
		if (value != null) {
			// Non-null values must be Strings; subclasses convert other types before calling this
			// method.
			strValue = (String)value;
		}
		
		validator.setOldValue(strValue);
		// The validator receives the model row, so validation follows the data under sorting.
		validator.setRow(table.convertRowIndexToModel(row));
        
		// Clearing border and background removes the red error styling left by a previous failed
		// edit.
		txtField.setBorder(null);
		txtField.setBackground(null);
		
		txtField.setText(strValue);
        return txtField;
	}

	/**
	 * @brief Geef de huidige waarde
	 * @return Waarde (object)
	 */
	public Object getCellEditorValue() {
		try {
			return txtField.getText();
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * @brief Controleer op de aantal kliks
	 */
	@Override
	public boolean isCellEditable(EventObject anEvent) {
		// Mouse edits start only on a double click; keyboard and other events start editing at
		// once.
		if (anEvent instanceof MouseEvent) { 
            if (((MouseEvent)anEvent).getClickCount() >= 2){
                return true;
            } else {
               return false;
            }
        }
		return true;
	}
	
	/**
	 * @brief Stop het editeren van de cel en valideer de waarde
	 */
	@Override
	public boolean stopCellEditing() {
		// Sluit zeepbel
		closeBalloon();
		// An error keeps the editor open with a visible balloon and red styling until the value
		// passes or the edit is cancelled; a warning commits after a timed balloon.
		try {
			// Controleer op geldigheid
			validator.validate(txtField.getText());
			// Valideer zonder waarschuwing
			return super.stopCellEditing();
		} catch(ValidationException e) {
			// Valideer met fout
			if (e.getType() == ValidationException.TYPE_ERROR) {
				// Creeer de balloon
				createBalloon();
				errBalloon.setText("<html><font color=\"#"+Core.set.get("errForeground")+"\">"+e.getMessage()+"</font></html>");
				errBalloon.setIcon(Core.img.getIcon("error"));
				// Rood, direct getoond
				errBalloon.setVisible(true);
				txtField.setBackground(new Color(Core.set.getHex("errBackground").intValue()));
				txtField.setBorder(new LineBorder(new Color(Core.set.getHex("errForeground").intValue())));
				return false;
			} else if (e.getType() == ValidationException.TYPE_WARNING) {
				// Creeer de balloon
				createBalloon();
				errBalloon.setText("<html><font color=\"#"+Core.set.get("warningForeground")+"\">"+e.getMessage()+"</font></html>");
				errBalloon.setIcon(Core.img.getIcon("warning"));
				// Toon balloon
				Tools.showTimedBalloon(errBalloon, Core.set.getInt("balloonTimeout"));
				return super.stopCellEditing();
			}
		}
		// Reached only for exception types other than error or warning: editing continues without
		// a message.
		return false;
	}
	
	/**
	 * Closing the balloon first means cancelling leaves no error message behind.
	 */
	@Override
    public void cancelCellEditing() {
        closeBalloon();
        super.cancelCellEditing();
   }
	
    /**
     * @brief (her)creeer de balloon voor de error weer te geven
     */
    private void createBalloon() {
		// Creeer de balloon
    	errBalloon = Tools.createBigTableCellBalloon(attachedComp);
		// Each call makes a new balloon; the earlier one was already closed in stopCellEditing.
		errBalloon.setIconTextGap(10);
        errBalloon.setScrollPaneListener(scrollPane);
        errBalloon.setCellPosition(attachedRow, attachedColumn);
    }
    
    /**
     * @brief sluit de balloon
     */
    private void closeBalloon() {
		// Sluit de balloon
    	if(errBalloon!=null)errBalloon.closeBalloon();
    }
	
}
