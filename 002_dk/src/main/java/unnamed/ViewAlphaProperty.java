/*
 * Accessor that reads and writes a View's alpha through its ViewProperties instance; passing a
 * non-View fails the cast.
 */
package unnamed;

import android.view.View;

final class ViewAlphaProperty extends PropertyAccessor {
  ViewAlphaProperty( String name ) {
    super( name );
  }

  @Override
  public Object get( Object object ) {
    return ViewProperties.getInstance( (View) object ).getAlpha();
  }

  @Override
  public void set( Object object, float value ) {
    ViewProperties.getInstance( (View) object ).setAlpha( value );
  }
}
