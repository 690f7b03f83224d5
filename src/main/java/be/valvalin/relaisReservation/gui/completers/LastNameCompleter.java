/*
 * Text-field document that completes a last name from the typed prefix; when nothing matches, the
 * typed characters are stored in upper case instead.
 */
package be.valvalin.relaisReservation.gui.completers;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.db.DBException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class LastNameCompleter extends AutoCompleter {

    @Override
    public void insertString(final int offs, final String str, final AttributeSet attrs) throws BadLocationException {
        if (str == null) return;

        try {
            // The query string is the text before the insertion point plus the new input; a
            // DBException leaves the document unchanged.
            final String match = Core.qm.autoCompleteLastName(getText(0, offs) + str);
            if (match != null) {
                // On a match the whole text is replaced by the returned name, keeping its case as
                // the lookup gave it.
                super.remove(0, getLength());
                super.insertString(0, match, attrs);

                txt.setSelectionStart(offs + str.length());
                txt.setSelectionEnd(getLength());
            } else {
                // Last names are entered in upper case
                super.insertString(offs, str.toUpperCase(), attrs);
            }
        } catch (final DBException e) {
            e.printStackTrace();
        }
    }
}
