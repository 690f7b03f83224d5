package be.valvalin.relaisReservation.gui.renditors;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * @class ButtonTableCell
 * @brief Uitbreiding van AbstractCellEditor voor het maken van tabel-cellen met knoppen.
 */
public class ButtonTableCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor { 
		/**
		 * @Brief Knop voor de renderer
		 */
		JButton renderButton = null;
		/**
		 * @Brief Knop voor de editor
		 */
		JButton editButton = null;
		
		/**
		 * @Brief Waarde van de knop
		 */
		private JButton editorValue = null; 
		
		/**
		 * @Brief De constructor van de klasse.
		 */
		public ButtonTableCell() { 
			// Plaats de knopen
			renderButton = new JButton(); 
			// The render button is shared by every cell, so its border state is reset here and
			// again in each branch of the renderer; a setting left from one cell would otherwise
			// leak into the next.
			renderButton.setBorderPainted(false);
			renderButton.setBorder(null);
			editButton = new JButton(); 
			editButton.setBorderPainted(true);
			editButton.setFocusPainted(false);
			// The edit button always carries the table's focus border, because it is only shown
			// for the cell being edited.
			editButton.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		}
		/**
		 * Listeners go on the edit button only, since the render button is merely painted and
		 * never receives clicks.
		 */
		public ButtonTableCell(ActionListener a) {
			this();
			// Voeg een ActionListener toe
			editButton.addActionListener(a);
		}
		
		/**
		 * @Brief Genereer de cell
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) { 
			// Geef de knop een actief design als de cel de focus heeft.
			if(hasFocus) {
				// Focus takes priority over selection: a focused cell gets the highlight border as
				// well as the selection colours.
				renderButton.setBorderPainted(true);
				renderButton.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
				renderButton.setForeground(table.getSelectionForeground());
				renderButton.setBackground(table.getSelectionBackground());
			} else if(isSelected) {
				renderButton.setBorderPainted(false);
				renderButton.setBorder(null);
				renderButton.setForeground(table.getSelectionForeground());
				renderButton.setBackground(table.getSelectionBackground());
			} else {
				renderButton.setBorderPainted(false);
				renderButton.setBorder(null);
				renderButton.setForeground(table.getForeground());
				renderButton.setBackground(table.getBackground());
			}
			// Geef de knop een icoon
			renderButton.setIcon(((JButton) value).getIcon());
			// The cell value must be a JButton, or the cast above throws ClassCastException; a
			// null value throws NullPointerException.
			return renderButton; 
		} 
	 
		/**
		 * @Brief Edit de cell
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,int row, int column) {
			// Keeping the original button lets getCellEditorValue hand the same object back, so
			// the model value is unchanged after a click.
			editorValue = (JButton) value; 
			editButton.setForeground(table.getSelectionForeground());
			editButton.setBackground(table.getSelectionBackground());
			editButton.setIcon(editorValue.getIcon());
			editButton.setPressedIcon(editorValue.getPressedIcon());
			return editButton; 
		}
		
		/**
		 * @Brief Geef de editor value
		 * @return Button (editor)
		 */
		public Object getCellEditorValue() { 
			return editorValue; 
		} 
		
		/**
		 * @Brief Plaats een ActionListener op de knop
		 * @param a een ActionListener
		 */
		public void addActionListener(ActionListener a) {
			editButton.addActionListener(a);
		}
	}
