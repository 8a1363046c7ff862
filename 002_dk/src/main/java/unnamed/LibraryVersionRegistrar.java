/*
 * Builds a user-agent string from library name/version pairs. The injected set is joined once, at
 * construction. On each getUserAgent call, the registry's entries are joined again and appended
 * after a space. component() builds a Firebase component for VersionInfoProvider through the
 * builder, passing LibraryVersion and HeartBeatInfoProvider.factory().
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public class LibraryVersionRegistrar implements VersionInfoProvider {
  private final String versionString;
  private final VersionRegistry heartBeatInfo;

  LibraryVersionRegistrar( Set<LibraryVersion> libraryVersions, VersionRegistry heartBeatInfo ) {
    this.versionString = joinVersions( libraryVersions );
    this.heartBeatInfo = heartBeatInfo;
  }

  // Joins entries as "name/version", separated by spaces.
  private static String joinVersions( Set<LibraryVersion> libraryVersions ) {
    StringBuilder sb = new StringBuilder();
    for( Iterator<LibraryVersion> it = libraryVersions.iterator(); it.hasNext(); ) {
      LibraryVersion libraryVersion = it.next();
      // For example, entries a/1 and b/2 give "a/1 b/2", and an empty set gives an empty string.
      sb.append( libraryVersion.getLibraryName() ).append( '/' ).append( libraryVersion.getVersion() );
      if( it.hasNext() ) {
        sb.append( ' ' );
      }
    }
    return sb.toString();
  }

  @Override
  public String getUserAgent() {
    // Checking for an empty registry first avoids a trailing space after the fixed part.
    if( heartBeatInfo.getVersions().isEmpty() ) {
      return versionString;
    } else {
      return versionString + " " + joinVersions( heartBeatInfo.getVersions() );
    }
  }

  public static com.google.firebase.components.e<VersionInfoProvider> component() {
    com.google.firebase.components.e.a builder = com.google.firebase.components.e.a( VersionInfoProvider.class );
    builder.a( com.google.firebase.components.r.b( LibraryVersion.class ) );
    builder.a( HeartBeatInfoProvider.factory() );
    return builder.b();
  }
}
