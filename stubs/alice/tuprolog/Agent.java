// Stand-in for the Agent class of the older tuProlog API, which tuProlog 4.1.1 no longer has:
// solves one goal against a theory on its own engine in a background thread.
package alice.tuprolog;

import java.io.InputStream;

public class Agent {
  final Prolog engine = new Prolog();
  final String goal;
  public Runner threadAgent;

  public Agent(InputStream theory, String goal) throws Exception {
    engine.setTheory(new Theory(theory));
    this.goal = goal;
  }

  public void spawn() {
    threadAgent = new Runner();
    threadAgent.start();
  }

  /** Asks the engine to halt the goal. */
  public void stopThread() {
    engine.solveHalt();
  }

  /** The agent's thread; Thread.destroy() is gone from Java 17, so this has its own. */
  public class Runner extends Thread {
    public void run() {
      try {
        engine.solve(goal);
        engine.solve("told."); // closes an output file a halted goal left open
      } catch (Exception e) { }
    }

    /** Halts the engine and waits briefly for the thread to end. */
    public void destroy() {
      engine.solveHalt();
      interrupt();
      try { join(2000); } catch (InterruptedException e) { }
    }
  }
}
