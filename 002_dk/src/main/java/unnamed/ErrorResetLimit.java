/*
 * Mutable holder of one int limit, which defaults to 0, with equality based on that int. asString
 * gives the bare decimal number, while toString wraps it with the class and field names.
 */
package unnamed;

public class ErrorResetLimit {
  private int errorResetLimit;

  public int getErrorResetLimit() {
    return errorResetLimit;
  }

  public String asString() {
    StringBuilder sb = new StringBuilder();
    sb.append(errorResetLimit);
    return sb.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires an exact class match, so a subclass instance never equals an ErrorResetLimit.
    if (o == null || ErrorResetLimit.class != o.getClass()) return false;

    ErrorResetLimit other = (ErrorResetLimit) o;
    if (errorResetLimit != other.errorResetLimit) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // The int itself is the hash. Calling setErrorResetLimit while the object is in a hash-based
    // collection leaves it in the wrong bucket.
    return errorResetLimit;
  }

  @Override
  public String toString() {
    return "ErrorResetLimit{" +
            "errorResetLimit=" + errorResetLimit +
            '}';
  }

  public void setErrorResetLimit(int errorResetLimit) {
    this.errorResetLimit = errorResetLimit;
  }
}
