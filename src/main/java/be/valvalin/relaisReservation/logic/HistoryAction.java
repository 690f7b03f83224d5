/*
 * Wraps one JDOM action element, named at construction, to which named items are appended, each
 * with a value and an optional previous value; HistoryManager attaches the element to an entry.
 */
package be.valvalin.relaisReservation.logic;

import org.jdom.Element;

public class HistoryAction {
    Element el = new Element("action");
    
    public HistoryAction(String actionName) {
        el.setAttribute("name", actionName);
    }
    
    public void addItem(String name, String value) {
        this.addItem(name, value, null);
    }
    
    public void addItem(String name, String value, String oldValue) {
        Element item = new Element("item");
        item.setAttribute("name", name);
        item.setAttribute("value", value);
        // Without oldValue, entryToHTML shows the item as a plain value.
        if(oldValue != null) item.setAttribute("oldValue", oldValue);
        el.addContent(item);
    }
    
    public Element getElement() {
        return el;
    }
}
