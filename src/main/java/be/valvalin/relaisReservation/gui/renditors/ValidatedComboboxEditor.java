package be.valvalin.relaisReservation.gui.renditors;

import be.valvalin.relaisReservation.gui.balloontip.TableCellBalloonTip;
import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.validators.ValidationException;
import be.valvalin.relaisReservation.logic.validators.Validator;
import be.valvalin.relaisReservation.misc.Tools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

/**
 * @class ValidatedComboboxEditor
 * @brief Een celeditor uitbreidend van AbstractCellEditor, gebruikt een Validator.
 * Indien de waarde wordt gevalideerd met een waarschuwing, verschijnt deze wel in een zeepbel-melding.
 * Indien de waarde wordt gevalideerd en deze wordt ongeldig bevonden als fout, verschijnt deze in een zeepbel
 * en wordt het editeren geannuleerd.
 */
public class ValidatedComboboxEditor extends AbstractCellEditor implements TableCellEditor{

	/**
	 * @brief Validator voor de combobox
	 */
	private Validator validator;
	/**
	 * @brief De combobox met opties
	 */
	private JComboBox comboBox;
	/**
	 * @brief zeepbel
	 */
	private TableCellBalloonTip errBalloon = null;
	/**
	 * @brief tabel
	 */
	private JTable attachedComp = null;
	/**
	 * @brief Rij waarop getekend wordt
	 */
	private int attachedRow;
	/**
	 * @brief Kolom waarop getekend wordt
	 */
	private int attachedColumn;
	/**
	 * @brief JScrollPane met de eigenlijke data voor de tabel
	 */
	private JScrollPane scrollPane = null;
	
	/**
	 * @brief De constructor van de klasse
	 * @param comboboxOptions De opties voor de combobox
	 * @param vtor Validator
	 * @param scroll De JScrollPane met de data voor de tabel
	 */
	public ValidatedComboboxEditor(Object[] comboboxOptions, Validator vtor, JScrollPane scroll) {
	    // The editor needs the scroll pane so an error balloon can follow its cell when the table
	    // scrolls.
	    validator = vtor;
	    scrollPane = scroll;
	    comboBox = new JComboBox();
	    for (int i = 0; i < comboboxOptions.length; i++) {
	    	comboBox.addItem(comboboxOptions[i]);
	    }	    
	    // Stop het editeren zodra een optie gekozen wordt
		comboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				stopCellEditing();
			}
		});
	    // Cancel cel editing met escape
		comboBox.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		comboBox.getActionMap().put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent arg0) {
				cancelCellEditing();
			}
	    });
		// Run trough options with SPACE
        comboBox.registerKeyboardAction(new ActionListener() {
			
			 public void actionPerformed(ActionEvent evt) {
			
			 // Each selection change fires the action listener above, so every step of Space also
			 // stops editing.
			 if (comboBox.getSelectedIndex() == comboboxOptions.length -1) {
				 comboBox.setSelectedItem(comboboxOptions[0]);
			 } else comboBox.setSelectedItem(comboboxOptions[comboBox.getSelectedIndex()+1]);
			 }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),  JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * @brief Genereer de cell editor
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Table, row and column are stored so createBalloon can place a balloon on the cell being
		// edited.
		attachedComp = table;
		attachedRow = row;
		attachedColumn = column;
		validator.setOldValue(value);
		// The validator gets the model row, so checks stay right while the table is sorted or
		// filtered.
		validator.setRow(table.convertRowIndexToModel(row));
	    
	    comboBox.setBorder(null);
	    comboBox.setBackground(null);
	    
	    // Setting the current value can fire the action listener and so call stopCellEditing while
	    // the editor is being prepared.
	    comboBox.setSelectedItem(value);
	    return comboBox;
	}

	/**
	 * @brief Geef de inhoud van de cel
	 */
	public Object getCellEditorValue() {
		return comboBox.getSelectedItem();
	}
	
	/**
	 * @return Of de cel bewerkt kan worden
	 */
	@Override
	public boolean isCellEditable(EventObject anEvent) {
		// Any event may start editing, including a single click.
		return true;
	}
	
	/**
	 * @brief Stop het editeren van de cel en valideer de waarde
	 */
    @Override
    public boolean stopCellEditing() {
        // Sluit de balloon
        closeBalloon();
        // An error shows a timed balloon and cancels the edit, dropping the chosen value; a
        // warning shows a balloon but still commits.
        try {
            // Valideer de waarde
            validator.validate(comboBox.getSelectedItem());
            // Valideer zonder waarschuwing
            return super.stopCellEditing();
        } catch (ValidationException e) {
        	// Valideer met fout
            if (e.getType() == ValidationException.TYPE_ERROR) {
            	// Creeer de balloon
                createBalloon();
                errBalloon.setText("<html><font color=\"#"+Core.set.get("errForeground")+"\">"+e.getMessage()+"</font></html>");
                errBalloon.setIcon(Core.img.getIcon("error"));
                // Toon de balloon
                Tools.showTimedBalloon(errBalloon, Core.set.getInt("balloonTimeout"));
                super.cancelCellEditing();
            } else if (e.getType() == ValidationException.TYPE_WARNING) {
            	// Waarschuwing
                createBalloon();
                errBalloon.setText("<html><font color=\"#"+Core.set.get("warningForeground")+"\">"+e.getMessage()+"</font></html>");
                errBalloon.setIcon(Core.img.getIcon("warning"));
                // Toon de balloon
                Tools.showTimedBalloon(errBalloon, Core.set.getInt("balloonTimeout"));
                return super.stopCellEditing();
            }
            // Only reached for exception types other than error or warning: the edit stays open.
            return false;
        }
    }
    
    /**
     * @brief Annuleer de cell editing
     */
    @Override
    public void cancelCellEditing() {
        // The balloon is closed before the superclass tells listeners editing has ended.
        closeBalloon();
        super.cancelCellEditing();
    }
    
    /**
     * @brief (Her)maak de balloon.
     */
    private void createBalloon() {
		// Creeer de zeepbel
    	errBalloon = Tools.createBigTableCellBalloon(attachedComp);
        // A new balloon is built on every message, placed on the cell stored when editing began.
        errBalloon.setIconTextGap(10);
        errBalloon.setScrollPaneListener(scrollPane);
        errBalloon.setCellPosition(attachedRow, attachedColumn);
    }
    
    /**
     * @brief Sluit de balloon
     */
    private void closeBalloon() {
		// Sluit de zeepbel.
    	if(errBalloon!=null)errBalloon.closeBalloon();
    }
	
	
}
