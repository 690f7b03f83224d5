package be.valvalin.relaisReservation.misc;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

/**
 * Opens a URL in the system's web browser.
 */
public class BrowserControl {
	
	/** Openers tried in this order on systems other than Windows and macOS. */
	private static final String[] UNIX_BROWSERS = { "xdg-open", "sensible-browser",
			"x-www-browser", "firefox", "chromium" };
	
	/**
	 * Shows the URL (for example "file:///home/me/htm/index.htm") in the system's browser. Uses
	 * java.awt.Desktop when it can browse, otherwise the platform's opener: rundll32 on Windows,
	 * open on macOS, and elsewhere the first of UNIX_BROWSERS that starts.
	 * 
	 * @throws IOException when no browser could be started
	 */
	public static void displayURL(String url) throws IOException {
		// Desktop is asked first whether it can browse, since browse() on a system without that
		// action throws instead of opening anything.
		if (Desktop.isDesktopSupported()
				&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			try {
				Desktop.getDesktop().browse(new URI(url));
				return;
			} catch (URISyntaxException e) {
				// Not a valid URI (a path with spaces, for example): fall back to the opener.
			} catch (IOException e) {
				// No default browser registered: fall back to the opener.
			} catch (UnsupportedOperationException e) {
				// Fall back to the opener.
			}
		}
		
		// The empty default keeps toLowerCase from failing when os.name is unset; such a system
		// falls through to the Unix openers.
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("windows")) {
			// The array form of exec passes the URL as one argument, so spaces in it are not split
			// into several.
			Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url });
		} else if (os.startsWith("mac")) {
			Runtime.getRuntime().exec(new String[] { "open", url });
		} else {
			for (int i = 0; i < UNIX_BROWSERS.length; i++) {
				try {
					Process opener = Runtime.getRuntime().exec(new String[] { UNIX_BROWSERS[i], url });
					// An opener that finds no browser ends at once with an error; one still running
					// after a moment, or ending well, has started a browser.
					if (!opener.waitFor(2, TimeUnit.SECONDS) || opener.exitValue() == 0)
						return;
				} catch (IOException e) {
					// Not installed: try the next one.
				} catch (InterruptedException e) {
					// An interrupted wait ends the search as if the opener had started a browser.
					return;
				}
			}
			// Reached only when every opener was missing or ended with a non-zero exit value
			// within two seconds.
			throw new IOException("No web browser could be started for " + url);
		}
	}
}
