// Stand-in for the Substitution class of the older tuProlog API, which tuProlog 4.1.1 no longer has:
// a bridge from a SolveInfo to the bound value of each variable of the solved goal.
package alice.tuprolog;

public class Substitution {
  private final SolveInfo info;

  public Substitution(SolveInfo info) {
    this.info = info;
  }

  /** The value bound to the named variable, or null when the goal has none. */
  public Term get(String name) {
    try {
      return info.getTerm(name);
    } catch (Exception e) {
      return null;
    }
  }
}
