/*
 * Holds one slot theme's parsed content: icon blocks, payout images and dynamic sounds in HashMaps
 * with fixed string keys, and boost images and fallback names in SparseArrays with int keys. The
 * set* helpers build keys such as "PayoutImage_3" or "DynamicSound_0" from array positions, and
 * readers find entries again by rebuilding those keys while counting up from 0. Getters return the
 * live collections, and the map setters store the caller's object, so both sides share state.
 */
package alnovio;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("serial")
public class SlotWorldData implements Serializable
{
	private ArrayList<SlotIconData>	blocks;
	private HashMap<String, String> payoutImages;
	private SparseArray<String> boostImages;

	private HashMap<String, String> dynamicSounds;
	private SparseArray<String> fallbackNames;
	
	@Override
	public Object clone()
	{
		return copy();
	}

	public SlotWorldData()
	{
		blocks = new ArrayList<SlotIconData>();
		payoutImages = new HashMap<String, String>();
		boostImages = new SparseArray<String>();
		dynamicSounds = new HashMap<String, String>();
		fallbackNames = new SparseArray<String>();
	}

	public SlotWorldData(ArrayList<SlotIconData> blocks, HashMap<String, String> payoutImages, HashMap<String, String> dynamicSounds,SparseArray<String> boostImages, SparseArray<String> fallbackArray)
	{
		this.blocks = new ArrayList<SlotIconData>(blocks);
		this.payoutImages = new HashMap<String, String>(payoutImages);
		// The list and both HashMaps get new containers holding the same elements, but the two
		// SparseArrays are kept as passed, so a copy shares boost images and fallback names with
		// its source.
		this.boostImages = boostImages;
		this.dynamicSounds = new HashMap<String, String>(dynamicSounds);
		
		this.fallbackNames = fallbackArray; 
		
	}

	/**
	 * Adds the given SlotIconData to the list of image blocks.
	 */
	public void addBlock(SlotIconData iconBlockData)
	{
		blocks.add(iconBlockData);
	}

	/**
	 * Gets the collection of image blocks.
	 */
	public ArrayList<SlotIconData> getBlocks()
	{
		return blocks;
	}

	/**
	 * Stores amount under Payout_BGs_Amount and the images under keys starting at 7, so amount 3
	 * writes PayoutImage_7, _8 and _9. images needs at least amount entries, or the loop throws.
	 */
	public void setPayoutBackgrounds(int amount, String[] images)
	{
		payoutImages.put("Payout_BGs_Amount", String.valueOf(amount));
		for (int i = 0; i < amount; i++)
		{
			payoutImages.put("PayoutImage_" + (i + 6 + 1), images[i]);
		}
	}
	
	/**
	 * Fills PayoutImage_0 to _5, so images needs at least six entries; any entries after those are
	 * ignored.
	 */
	public void setPayoutImages(String[] images)
	{
		payoutImages.put("PayoutImage_" + 0, images[0]);
		payoutImages.put("PayoutImage_" + 1, images[1]);
		payoutImages.put("PayoutImage_" + 2, images[2]);
		payoutImages.put("PayoutImage_" + 3, images[3]);
		payoutImages.put("PayoutImage_" + 4, images[4]);
		payoutImages.put("PayoutImage_" + 5, images[5]);
		

	}
	
	public void setBoostImages(int amount, String[] images)
	{
		for (int i = 0; i < amount; i++)
		{
			boostImages.put(i, images[i]);
		}
	}
	
	
	
	public HashMap<String, String> getPayoutImages(){
		return payoutImages;
	}
	
	public SparseArray<String> getBoostImages(){
		return boostImages;
	}

	/**
	 * Keys run from DynamicSound_0 upward; keys with the same index are overwritten, and higher
	 * keys left by an earlier, longer call remain.
	 */
	public void setDynamicSounds(String[] sounds)
	{
		for (int i = 0; i < sounds.length; i++)
		{
			dynamicSounds.put("DynamicSound_" + i, sounds[i]);
		}
	}

	
	public HashMap<String, String> getDynamicSounds(){
		return dynamicSounds;
	}
	
	
	
	
	public SlotWorldData copy()
	{
		return new SlotWorldData(blocks, payoutImages,dynamicSounds, boostImages, fallbackNames);
	}
	
	
	public void setBlocks(ArrayList<SlotIconData> blocks){
		this.blocks = blocks;
	}
	
	public void setPayoutImageMap(HashMap<String, String> payoutMap){
		this.payoutImages = payoutMap;
	}

	public void setDynamicSoundMap(HashMap<String, String> soundMap){
		this.dynamicSounds = soundMap;
	}
	
	public SparseArray<String> getFallbackNames()
	{
		return fallbackNames;
	}

	public void setFallbackNames(SparseArray<String> fallbackNames)
	{
		this.fallbackNames = fallbackNames;
	}
	
}
