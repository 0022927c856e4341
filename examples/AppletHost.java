import java.applet.*;
import java.awt.*;
import java.awt.event.*;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.*;

/**
 * Does a web page's part for the test applet:
 * java -cp target/<jar> examples/AppletHost.java [folder] FileName=sample.tst Protocol=4 ...
 * The folder (default examples/) is the code base and the document base; name=value are the applet's parameters.
 */
@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
	final Map<String, String> Params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	URL Base;

	public static void main(String[] args) throws Exception {
		AppletHost Host = new AppletHost();
		String Dir = "examples/";
		for (String A : args) {
			int i = A.indexOf('=');
			if (i > 0) Host.Params.put(A.substring(0, i), A.substring(i + 1));
			else Dir = A;
		}
		Host.Base = new File(Dir).getAbsoluteFile().toURI().toURL();
		Quanonor.unTestApplet App = new Quanonor.unTestApplet();
		Frame F = new Frame("AppletHost: " + Host.Params.get("FileName"));
		F.add(App);
		F.setSize(800, 600);
		F.setVisible(true);
		App.setStub(Host);
		App.init();
		Insets In = F.getInsets();
		F.setSize(App.getWidth() + In.left + In.right, App.getHeight() + In.top + In.bottom);
		App.start();
		App.repaint();
		F.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// what a page would keep to start the same test again later with parameter doorwayState
				System.out.println("doorwayState=" + App.getDoorwayState());
				App.stop();
				System.exit(0);
			}
		});
	}

	public void showDocument(URL url, String target) {
		System.out.println("showDocument " + url + " " + target);
		// at the end the applet shows HTMLName in FrameName (or addExchangeInfo's HTMLName#FrameName); that page reads the protocol from exchangeBuffer
		if (target.equals(Params.get("FrameName")) || String.valueOf(Params.get("addExchangeInfo")).endsWith("#" + target)) System.out.println(Quanonor.unTestApplet.exchangeBuffer);
	}

	public String getParameter(String name) { return Params.get(name); }
	public URL getCodeBase() { return Base; }
	public URL getDocumentBase() { return Base; }
	public AppletContext getAppletContext() { return this; }
	public boolean isActive() { return true; }
	public void appletResize(int width, int height) { }
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
