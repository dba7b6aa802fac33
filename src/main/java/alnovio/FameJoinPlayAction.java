/*
 * Play button action that only marks the activity's start as pending and returns false.
 */
package alnovio;

class FameJoinPlayAction extends ActionResult
{
	final FameJoinClickListener parent;
	
	FameJoinPlayAction(FameJoinClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override protected boolean execute()
	{
		parent.activity.pendingStart = true;
		return false;
	}
}
