// Stand-in for MvvmCross's MvxListView (a Xamarin library this machine lacks): a plain ListView
// with the three constructors its subclasses call, without the data binding.
package mvvmcross.binding.droid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MvxListView extends ListView {
    public MvxListView(Context context) {
        super(context);
    }

    public MvxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MvxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
