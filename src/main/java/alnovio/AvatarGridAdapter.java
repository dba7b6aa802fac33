/*
 * Supplies the avatar grid's cells and loads each avatar's image by URL only when a cell first
 * needs it. getView looks the URL up in the bitmap cache. On a miss it queues a load with this
 * adapter as listener, stores the shared placeholder under that URL and shows the placeholder.
 * When a load succeeds, onEvent and onLoadResult put the real bitmap in the cache and notify the
 * grid, which redraws. Enabled avatars are drawn at full icon size with a frame and the others
 * smaller. releaseBitmaps recycles the loaded bitmaps and empties both the cache and the list.
 */
package alnovio;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotSelectAvatarActivity;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class AvatarGridAdapter extends BaseAdapter implements SocialEventListener
{
    protected Context context;
    protected float iconSize;

    /**
     * Public because the selection listener flips the enabled flags of these entries directly
     * before asking for a redraw.
     */
    public ArrayList<AvatarData> avatars = new ArrayList<AvatarData>();
    /**
     * Keyed by image URL. A URL maps to the placeholder from the moment its load is queued until
     * that load succeeds.
     */
    protected Hashtable<String, Bitmap> bitmapCache = new Hashtable<String, Bitmap>();
    /**
     * One placeholder instance shared by every pending entry and taken from the application, so it
     * must never be recycled here.
     */
    protected Bitmap placeholderBitmap = BaseApplication.getInstance().getCachedBitmap();

    final SlotSelectAvatarActivity activity;

    public AvatarGridAdapter(SlotSelectAvatarActivity activity2, Context c, float iconSize) {
        activity = activity2;

        this.context = c;
        this.iconSize = iconSize;
    }

    @Override
    public Object getItem(int position) {
        return getAvatar(position);
    }

    public void clearAvatars() {
        avatars.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list rather than appending to it. A null array throws on its length.
     */
    public void setAvatars(AvatarData[] _avatars) {
        clearAvatars();

        for (int i = 0; i < _avatars.length; i++)
        {
            avatars.add(_avatars[i]);
        }

        notifyDataSetChanged();
    }

    public void releaseBitmaps() {
        Enumeration<Bitmap> bitmaps = bitmapCache.elements();
        Bitmap bitmap;

        while (bitmaps.hasMoreElements()) {
            bitmap = bitmaps.nextElement();

            // Compared by identity because every pending entry holds this same shared instance,
            // which is still referenced outside this adapter.
            if (bitmap != placeholderBitmap) {
                bitmap.recycle();
            }
        }

        bitmapCache.clear();

        // Clearing the list last notifies the grid, so no cell is left drawing a bitmap that was
        // just recycled.
        clearAvatars();
    }

    @Override
    public int getCount() {
        return avatars != null ? avatars.size() : 0;
    }

    public AvatarData getAvatar(int position) {
        return avatars != null ? avatars.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end gets a blank ImageView instead of an exception.
        if (avatars == null || position >= avatars.size()) {
            return new ImageView(context); // empty
        }

        AvatarViewHolder holder;
        // A recycled view is reused only if it carries a holder tag; otherwise a fresh cell is
        // inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.avatarItem, null);

            holder = new AvatarViewHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(ViewIds.avatarImage);

            convertView.setTag(holder);
        } else {
            holder = (AvatarViewHolder) convertView.getTag();
        }


        AvatarData avatar = avatars.get(position);
        Bitmap img = bitmapCache.get(avatar.imageUrl);

        if (img == null) {
            HttpBundle payload = new HttpBundle(avatar.imageUrl, this, ImageStorageMode.SAVE_TO_DB, BitmapLoader2.class);
            BaseApplication.getInstance().getResourceLoader().load(payload);

            // Caching the placeholder under the URL means later getView calls for that URL find a
            // hit and do not queue a second load.
            img = placeholderBitmap;
            bitmapCache.put(avatar.imageUrl, img);
        }

        // With iconSize 100, an enabled cell is 100 by 100 with the selected frame. Others get
        // about 76, after the int cast truncates, and no background.
        if (avatar.enabled) {
            holder.imageView.getLayoutParams().height = (int) iconSize;
            holder.imageView.getLayoutParams().width = (int) iconSize;
            holder.imageView.setBackgroundResource(DrawableIds.avatarSelectedFrame);
        } else {
            holder.imageView.getLayoutParams().height = (int) (iconSize * 0.76f);
            holder.imageView.getLayoutParams().width = (int) (iconSize * 0.76f);
            holder.imageView.setBackgroundDrawable(null);
        }

        holder.imageView.setImageBitmap(img);

        return convertView;
    }

    @Override
    public void onEvent(Event e) {
        // Only events of macro type 7 are handled; all other events are ignored.
        switch (e.getMacroType2()) {
            case 7:
                onLoadResult((HttpEvent) e);
                break;
        }
    }

    private void onLoadResult(HttpEvent e) {
        HttpBundle payload = (HttpBundle) e.bundle;

        // A failed load leaves the placeholder cached, so getView never requests that URL again.
        switch (e.getResultType()) {
            case SUCCEEDED:
                bitmapCache.put(payload.url, (Bitmap) payload.out.data);
                notifyDataSetChanged();
                break;
        }
    }
}
