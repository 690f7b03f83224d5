/*
 * Text-field document that looks up a first name matching what has been typed so far and fills in
 * the rest, leaving the added part selected.
 */
package be.valvalin.relaisReservation.gui.completers;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.db.DBException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class FirstNameCompleter extends AutoCompleter {

    @Override
    public void insertString(final int offs, final String str, final AttributeSet attrs) throws BadLocationException {
        if (str == null) return;

        try {
            // The lookup uses only the text before the insertion point plus the new characters, so
            // text after the caret plays no part in the match.
            final String match = Core.qm.autoCompleteFirstName(getText(0, offs) + str);
            if (match != null) {
                super.remove(0, getLength());
                super.insertString(0, match, attrs);

                // Typed "Ma" completed to "Marie" selects offsets 2 to 5, so further typing
                // overwrites the suggestion; setTxtField must be called before input arrives.
                txt.setSelectionStart(offs + str.length());
                txt.setSelectionEnd(getLength());
            } else {
                super.insertString(offs, str, attrs);
            }
        } catch (final DBException e) {
            e.printStackTrace();
        }
    }
}
