/*
 * Integer resource ids for compat notification text appearances and widget styles. The last one is
 * assigned in a static initializer, so it is not a compile-time constant: callers read it at
 * runtime, and it cannot serve as a switch case label.
 */
package unnamed;

public final class StyleIds {
  public static final int TextAppearance_Compat_Notification = 0x7F0C00F9;

  public static final int TextAppearance_Compat_Notification_Info = 0x7F0C00FA;

  public static final int TextAppearance_Compat_Notification_Line2 = 0x7F0C00FC;

  public static final int TextAppearance_Compat_Notification_Time = 0x7F0C00FF;

  public static final int TextAppearance_Compat_Notification_Title = 0x7F0C0101;

  public static final int Widget_Compat_NotificationActionContainer = 0x7F0C016D;

  public static final int Widget_Compat_NotificationActionText = 0x7F0C016E;

  public static final int Widget_Support_CoordinatorLayout;

  static {
    Widget_Support_CoordinatorLayout = 0x7F0C0176;
  }
}
