/*
 * Base document for name completion, holding the text field whose selection subclasses adjust
 * after completing.
 */
package be.valvalin.relaisReservation.gui.completers;

import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

public class AutoCompleter extends PlainDocument {
    protected JTextField txt;

    public void setTxtField(final JTextField txtField) {
        this.txt = txtField;
    }
}
