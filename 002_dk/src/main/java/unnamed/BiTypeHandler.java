/*
 * Type handler that binds the code 233 to the MessagePayload class through the superclass
 * constructor.
 */
package unnamed;

public class BiTypeHandler extends TypeHandler<MessagePayload> {

  public BiTypeHandler() {
    super(233, MessagePayload.class);
  }

}
