package app.util.pool;

public abstract class Reusable {

  /** Throws a runtime exception if this resource has been recycled but not re-acquired. */
  public abstract void verifyNotReleased();

  /**
   * The private constructor limits subclasses to classes nested in Reusable, such as ReusableImpl.
   */
  private Reusable() { }

  public static class ReusableImpl extends Reusable {
    public volatile boolean released;

    public ReusableImpl() { }

    @Override
    public void verifyNotReleased() {
      if (released) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
