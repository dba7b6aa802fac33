/*
 * Keeps exactly one avatar highlighted as the selection moves. It stores the new index on the
 * activity for saving, clears the previous entry's enabled flag, sets the new one and redraws the
 * adapter.
 */
package alnovio;

import android.view.View;
import android.widget.AdapterView;

import com.telletia.slotmachines.activities.SlotSelectAvatarActivity;

public class AvatarSelectionListener implements AdapterView.OnItemSelectedListener
{
	final SlotSelectAvatarActivity activity;
	
	public AvatarSelectionListener(SlotSelectAvatarActivity activity2)
	{
		activity = activity2;
		// -1 means nothing has been chosen yet, so the first selection has no earlier entry to
		// clear.
		selectedPosition = -1;
	}
	
	int selectedPosition;
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int index, long id)
	{
		activity. cachedIndex = index;
		if(selectedPosition != -1) activity.galleryAdapter.avatars.get(selectedPosition).enabled = false;
		selectedPosition = index;
		activity.galleryAdapter.avatars.get(index).enabled = true;
		activity.galleryAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	
	}
	
}
