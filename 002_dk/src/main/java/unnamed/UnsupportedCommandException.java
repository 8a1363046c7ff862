/*
 * Protocol error for an unsupported command; the int 7 gives "Command 7 is not supported".
 */
package unnamed;

public class UnsupportedCommandException extends ProtocolException2
{
    public UnsupportedCommandException(int blkTypeInt)
    {
        super("Command " + blkTypeInt + " is not supported");
    }

    public UnsupportedCommandException(String valueStr)
    {
        super(valueStr);
    }
}
