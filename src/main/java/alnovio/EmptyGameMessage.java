/*
 * A BaseGameMessage whose four object fields are null and whose flag is false.
 */
package alnovio;

public class EmptyGameMessage extends BaseGameMessage
{
  protected EmptyGameMessage()
  {
    super(null, null, null, null, false);
  }
}
