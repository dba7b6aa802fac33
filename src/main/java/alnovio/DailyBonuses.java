/*
 * Holds parallel arrays of bonus ids, amounts, titles and subtitles, plus a total and an image
 * URL. The prefix is given without a trailing dot: prefix "B" reads "B.~Count", item keys such as
 * "B0.Amount", and "B.Total".
 */
package alnovio;

public class DailyBonuses extends Message2 {
	
	public String[] ids;
	public long[] amounts;
	public String[] titles;
	public String[] subtitles;
	
	public long total;
	public String imageUrl;
	public boolean fallback = false;
	
	public DailyBonuses(ProtocolMessage data, String prefix) {
		super();
		
		int count = data.getInt(prefix + "." + "~Count", true);
		// All four arrays have length count, and index i in each describes the same bonus; a count
		// of 0 gives empty arrays while Total is still read.
		amounts = new long[count];			
		ids = new String[count];
		titles = new String[count];
		subtitles = new String[count];
		for (int i = 0; i < count ; i++){
			ids[i] = data.getString(prefix + i + "." + "Id", false, "");
			amounts[i] = data.getLong(prefix + i + "." + "Amount", true);
			titles[i] = data.getString(prefix + i + "." + "Title", false, "");
			subtitles[i] = data.getString(prefix + i + "." + "Subtitle", false, "");
		}
		
		total = data.getLong(prefix + "." + "Total", true);
		imageUrl = data.getString(prefix + "." + "ImageUrl", false, "");
		
	}
	
	
	
	/**
	 * The prefix is ignored; the four fixed amounts add up to the fixed total, 2500+3100+4100+6000
	 * = 15700.
	 */
	public DailyBonuses(String prefix) {
		// Fills the fields with placeholder data
		amounts = new long[] {2500,3100,4100,6000 };			
		ids = new String[] {"Friends","Dogs","Cats","Cows"};
		titles = new String[] {"Friends","Dogs","Cats","Cows"};
		subtitles = new String[] {"Friends","Dogs","Cats","Cows"};
		total = 15700L;
		imageUrl = "http://www.free-press-release.com/uploads/news/2011/07/05/1309850027_img0.jpg";
	}

	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.LIST_DAILY_BONUSES;
	}
	
	
}
