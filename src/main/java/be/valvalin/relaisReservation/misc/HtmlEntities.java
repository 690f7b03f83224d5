package be.valvalin.relaisReservation.misc;

/**
 * Helpers for HTML entities in texts read from the language files.
 */
public class HtmlEntities {
	
	/**
	 * Turns the entities &amp;lt; and &amp;gt; back into the angle brackets &lt; and &gt;, so a
	 * language string can carry HTML tags written as text. A null input gives null.
	 */
	public static String unhtmlAngleBrackets(String str) {
		if (str == null) {
			return null;
		}
		// For example "a&lt;br&gt;b" becomes "a<br>b"; other entities such as &amp;amp; stay as
		// they are.
		return str.replace("&lt;", "<").replace("&gt;", ">");
	}
}
