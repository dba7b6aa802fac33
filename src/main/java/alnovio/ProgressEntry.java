/*
 * Record of one active progress request: its id, the message shown to the user, a debug message
 * and the manager that owns it.
 */
package alnovio;

public class ProgressEntry
{
    final ProgressManager owner;
    
    public int id;
    public String message;
    public String debugMessage;
    
    public ProgressEntry(ProgressManager owner, int id, String message, String debugMessage)
    {
        this.owner = owner;
        this.id = id;
        this.message = message;
        this.debugMessage = debugMessage;
    }
}
