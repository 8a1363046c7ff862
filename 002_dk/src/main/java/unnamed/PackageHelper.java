/*
 * Thin wrappers over the context's PackageManager, plus a check that a package belongs to a uid.
 * Lookups by package name throw NameNotFoundException when the package is not installed.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class PackageHelper
{
  private final Context context;
  
  public PackageHelper(Context paramContext)
  {
    context = paramContext;
  }
  
  public ApplicationInfo getApplicationInfo2(String paramString, int paramInt)
    throws PackageManager.NameNotFoundException
  {
    return context.getPackageManager().getApplicationInfo(paramString, paramInt);
  }
  
  public PackageInfo getPackageInfo2(String paramString, int paramInt)
    throws PackageManager.NameNotFoundException
  {
    return context.getPackageManager().getPackageInfo(paramString, paramInt);
  }
  
  /**
   * On API 19 and later, AppOpsManager.checkPackage throws SecurityException when the uid does not
   * own the package, and that case returns false. Older versions scan getPackagesForUid instead; a
   * null package name or a null result array gives false.
   */
  @TargetApi(value=19)
  public final boolean isPackageOfUid(int paramInt, String paramString)
  {
    if (Build.VERSION.SDK_INT >= 19)
    {
      try
      {
        ((AppOpsManager)context.getSystemService("appops")).checkPackage(paramInt, paramString);
        return true;
      }
      catch (SecurityException localSecurityException)
      {
        return false;
      }
    }
    String[] arrayOfString = context.getPackageManager().getPackagesForUid(paramInt);
    if ((paramString != null) && (arrayOfString != null)) {
      for (int j = 0; j < arrayOfString.length; j++)
      {
        if (paramString.equals(arrayOfString[j])) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Loads the application info with flags 0 and asks the package manager for its label.
   */
  public CharSequence getApplicationLabel2(String paramString)
    throws PackageManager.NameNotFoundException
  {
    PackageManager localPackageManager = context.getPackageManager();
    return localPackageManager.getApplicationLabel(context.getPackageManager().getApplicationInfo(paramString, 0));
  }
}
