package Quanonor;

import java.awt.Desktop;
import java.io.File;

/**
 * Opens a file (a comment file of the scenario) with the system's opener.
 */
public class myExec {
	Process Proc;
	String Path;

	public myExec(String _Path) {
		Path = _Path;
		Proc = null;
	}

	/** java.awt.Desktop when it can open files, else the platform's opener command. */
	public void run() {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				Desktop.getDesktop().open(new File(Path));
				return;
			}
		} catch (Exception e) {
			System.err.println("myExec: " + Path + ": " + e);
		}
		String OS = System.getProperty("os.name").toLowerCase();
		String[] Command;
		if (OS.startsWith("windows")) Command = new String[] {"cmd", "/c", "start", "\"\"", Path};
		else if (OS.startsWith("mac")) Command = new String[] {"open", Path};
		else Command = new String[] {"xdg-open", Path};
		try {
			Proc = new ProcessBuilder(Command).inheritIO().start();
		} catch (Exception e) {
			System.err.println("myExec: " + Path + ": " + e);
		}
	}

	public Process getProcess() {
		return Proc;
	}
}
