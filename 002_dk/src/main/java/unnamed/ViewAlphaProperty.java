package unnamed;

import android.view.View;

final class ViewAlphaProperty extends PropertyAccessor {
  ViewAlphaProperty( String name ) {
    super( name );
  }

  @Override
  public Object get( Object object ) {
    return ViewProperties.wrap( (View) object ).getAlpha();
  }

  @Override
  public void set( Object object, float value ) {
    ViewProperties.wrap( (View) object ).setAlpha( value );
  }
}
