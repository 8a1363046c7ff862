/*
 * Fragment for the buttons layout in the info container. Once its activity exists, it wires the
 * list and home buttons to their listeners and posts an IntValueAction of 0 on the default
 * EventBus.
 */
package unnamed;

import android.os.Bundle;

import dk.telsazo.action.IntValueAction;

public class ButtonsFragment extends BaseFragment {

  @Override
  public void onActivityCreated( Bundle savedInstanceState ) {
    super.onActivityCreated( savedInstanceState );

    findView( R.id.button_u_list ).setOnClickListener( new ListButtonClickListener( this ) );
    findView( R.id.button_home ).setOnClickListener( new HomeButtonClickListener( this ) );

    de.greenrobot.event.EventBus.getDefault().post( new IntValueAction( 0 ) );
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_buttons;
  }

  @Override
  public int getContainerId() {
    return R.id.container_info;
  }
}
