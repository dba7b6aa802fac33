/*
 * OK action for the recovery popup: it navigates back from the fragment, but only while an
 * activity is attached, and returns false.
 */
package alnovio;

class DismissAction extends ActionResult
{
	final AccountEditFragment owner;

	DismissAction(AccountEditFragment owner)
	{
		this.owner = owner;
	}

	@Override
	protected boolean execute()
	{
		if (owner.getBaseActivity() != null)
		{
			owner.getBaseActivity().onBackPressed();
		}
		return false;
	}
}
