package Quanonor;

public class myExec {
	Process Proc;

	public myExec(String Path) {
	}

	public void run() {
	}

	public Process getProcess() {
		return Proc;
	}
}
