package unnamed;

import okhttp3.HttpUrl;

public final class UrlUtils {

  /**
   * Concatenates and returns the path and query components, if any, of the
   * supplied url.
   *
   * @param url url
   * @return string
   */
  public static String toFullPath(HttpUrl url) {
    String path = url.encodedPath();
    String query = url.encodedQuery();

    // The query part is joined with "?" only when non-null, e.g. "/a" and "x=1" give "/a?x=1".
    return query != null ? path + "?" + query : path;
  }
}
