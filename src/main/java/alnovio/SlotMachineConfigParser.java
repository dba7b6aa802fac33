/*
 * Reads the stream as a JSON array of sections, each with an "Id" and an "Items" array. Each
 * section is routed by its Id to a helper that fills a SlotWorldData; Ids that match no branch are
 * skipped. The helpers share cursor fields such as currentEntry and urlsArray instead of locals.
 * On a JSONException the parser logs the error and posts a ShowParseErrorTask, so the failure
 * event is dispatched later. It still returns the partly filled result. Subclasses can override
 * getSubKey and parseGeneralImages.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlotMachineConfigParser extends HttpParser implements StateTracker {
	public static int counter;
	private String currentLine;
	private String lastLine;
	private JSONObject currentObject;
	private String currentId;
	private JSONObject currentEntry;
	private JSONObject indicatorsObject;
	private JSONArray urlsArray;
	private JSONArray iconArray;
	private JSONObject iconObject;
	private JSONObject innerObject;
	private JSONObject payoutBgsObject;
	private JSONObject payoutButtonsObject;

	private final String iconsId = "Icons";
	private final String soundsId = "Sounds";
	private final String payoutsId = "Payouts";
	private final String boostsId = "Boosts";
	private final String generalImagesId = "GeneralImages";
	private final String indicatorsId = "Indicators";
	protected SlotWorldData result = null;
	
	private String progressMessage = "";
	private int lineCount = 0;
	private boolean finishedReading = false;

	@Override
	public Object parseStream(InputStream inputStream, HttpBundle bundle) throws IOException {
		return parseWorldData(inputStream, bundle);
	}

	public SlotWorldData parseWorldData(InputStream inputStream, HttpBundle bundle) throws IOException {
		progressMessage = "Beginning Parsing Process";
		try {
			// A new SlotWorldData is created on every call, and the field also lets the helpers
			// reach it without a parameter.
			result = new SlotWorldData();

			// Get the text file
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

			// Read text from file
			StringBuilder text = new StringBuilder(inputStream.available());

			// While the text is joined, lineCount counts the lines and lastLine keeps the final
			// one read.
			while ((this.currentLine = reader.readLine()) != null) {
				text.append(this.currentLine);
				++lineCount;
				lastLine = this.currentLine;
			}
			
			finishedReading = true;
			// The top level must be a JSON array. An object at the root throws and goes to the
			// catch.
			JSONArray baseArray = new JSONArray(text.toString());

			for (int j = 0; j < baseArray.length(); j++) {
				this.currentObject = baseArray.getJSONObject(j);
				this.currentId = this.currentObject.getString("Id");

				// This text is set before the Id check, so it stays as the Icons text both for an
				// Icons section and for any Id that matches no branch.
				progressMessage = "Failed while parsing 'Icons' in the JSON file";
				if (this.currentId.equals(this.iconsId)) {
					this.parseIcons(this.currentObject.getJSONArray("Items"));
				} else if (this.currentId.equals(this.soundsId)) {
					progressMessage = "Failed while parsing 'Sounds' in the JSON file";
					
					this.parseSounds(this.currentObject.getJSONArray("Items"));
				} else if (this.currentId.equals(this.payoutsId)) {
					progressMessage = "Failed while parsing 'Payouts' in the JSON file";
					
					this.parsePayouts(this.currentObject.getJSONArray("Items"));
				} else if (this.currentId.equals(this.boostsId)) {
					progressMessage = "Failed while parsing 'Boosts' in the JSON file";
					
					this.parseBoosts(this.currentObject.getJSONArray("Items"));
				} else if (this.currentId.equals(this.generalImagesId)) {
					progressMessage = "Failed while parsing 'GeneralImages' in the JSON file";
					
					this.parseGeneralImages(this.currentObject.getJSONArray("Items"));
				}
			}
		} catch (JSONException e) {
			AppLog.warnTagged("SlotJsonParser", " **** JSONException **** FILE:", bundle.url, "Exception:", e.getMessage());
			
			// The failure event carries a new bundle labelled "JSONException" with its other
			// arguments null. The original bundle's URL appears only in the logs.
			HttpEvent failedEvent = new HttpEvent(ResultType.FAILURE);
			failedEvent.bundle = new HttpBundle("JSONException", null, null, null);
			SlotMachinesApplication.getSlotsInstance().logError("SlotJsonParser parsing error in file " + bundle.url + " " + e.getMessage());
			
			// The task is posted through the application instead of being dispatched inline, so
			// the failure is delivered outside this parse call.
			ShowParseErrorTask showParseError = new ShowParseErrorTask(this, failedEvent);
			SlotMachinesApplication.getSlotsInstance().post(showParseError);
		}
		
		// On error this still returns the result, holding whatever sections were parsed before the
		// exception.
		return result;
	}

	@Override
	protected void onBundle(HttpBundle bundle) {
		bundle.out.data = null;
	}

	@Override
	public Object newResult() {
		return new ArrayList();
	}

	/**
	 * Each item needs an int "Id" and an "Icon" array. Each Icon object gives one IconFrames with
	 * Name, FrameRate, the "Urls" strings and the "Sequence" ints. For example, Urls ["a","b"]
	 * with Sequence [0,1,0] gives 2 urls and a 3-step sequence. One SlotIconData per item is added
	 * to the result.
	 */
	protected void parseIcons(JSONArray items) throws JSONException {
		this.currentEntry = null;
		this.iconArray = null;
		this.iconObject = null;
		this.urlsArray = null;

		for (int index = 0; index < items.length(); index++) {
			this.currentEntry = items.getJSONObject(index);
			SlotIconData iconData = new SlotIconData();
			iconData.iconId = this.currentEntry.getInt("Id");
			iconData.frames = new ArrayList<IconFrames>();
			this.iconArray = this.currentEntry.getJSONArray("Icon");

			for (int j = 0; j < this.iconArray.length(); j++) {
				this.iconObject = this.iconArray.getJSONObject(j);
				this.urlsArray = this.iconObject.getJSONArray("Urls");

				IconFrames frame = new IconFrames();
				frame.name = this.iconObject.getString("Name");
				frame.fps = this.iconObject.getInt("FrameRate");
				frame.urls = new String[this.urlsArray.length()];

				for (int y = 0; y < this.urlsArray.length(); y++) {
					frame.urls[y] = this.urlsArray.getString(y);
				}

				// urlsArray is reused here for the Sequence array, so after this line it no longer
				// points at the Urls.
				this.urlsArray = this.iconObject.getJSONArray("Sequence");
				frame.sequence = new int[this.urlsArray.length()];

				for (int x = 0; x < this.urlsArray.length(); x++) {
					frame.sequence[x] = this.urlsArray.getInt(x);
				}

				iconData.frames.add(frame);
			}

			this.result.addBlock(iconData);
		}
	}

	/**
	 * In each item, the object under the getSubKey() key supplies a "Urls" array, and
	 * setDynamicSounds is called once per item.
	 */
	protected void parseSounds(JSONArray items) throws JSONException {
		for (int j = 0; j < items.length(); j++) {
			this.currentEntry = items.getJSONObject(j);
			this.innerObject = this.currentEntry.getJSONObject(this.getSubKey());
			this.urlsArray = this.innerObject.getJSONArray("Urls");
			String[] urls = new String[this.urlsArray.length()];

			for (int i = 0; i < this.urlsArray.length(); i++) {
				urls[i] = this.urlsArray.getString(i);
			}

			this.result.setDynamicSounds(urls);
		}
	}

	/**
	 * The empty key is what parseSounds looks up in each item here. Subclasses can return a
	 * different key.
	 */
	protected String getSubKey() {
		return "";
	}

	/**
	 * Each item must contain both PayoutButtons and PayoutBGs, each with a "Urls" array. The
	 * button urls are stored before the backgrounds are read.
	 */
	protected void parsePayouts(JSONArray items) throws JSONException {
		for (int j = 0; j < items.length(); j++) {
			this.currentEntry = items.getJSONObject(j);
			this.payoutButtonsObject = this.currentEntry.getJSONObject("PayoutButtons");
			this.urlsArray = this.payoutButtonsObject.getJSONArray("Urls");
			String[] urlsButtons = new String[this.urlsArray.length()];

			for (int l = 0; l < this.urlsArray.length(); l++) {
				urlsButtons[l] = this.urlsArray.getString(l);
			}

			this.result.setPayoutImages(urlsButtons);
			this.payoutBgsObject = this.currentEntry.getJSONObject("PayoutBGs");
			// Count is read as a string and parsed with Integer.parseInt. A non-numeric value
			// throws NumberFormatException, which is not a JSONException and so is not caught by
			// parseWorldData.
			int count = Integer.parseInt(this.payoutBgsObject.getString("Count"));
			this.urlsArray = this.payoutBgsObject.getJSONArray("Urls");
			String[] urls = new String[this.urlsArray.length()];

			for (int i = 0; i < this.urlsArray.length(); i++) {
				urls[i] = this.urlsArray.getString(i);
			}

			this.result.setPayoutBackgrounds(count, urls);
		}
	}

	/**
	 * Each item's "Indicators" object supplies a string Count and a "Urls" array, and both go to
	 * setBoostImages. Count is parsed the same way as in parsePayouts.
	 */
	protected void parseBoosts(JSONArray items) throws JSONException {
		for (int j = 0; j < items.length(); j++) {
			this.currentEntry = items.getJSONObject(j);
			this.indicatorsObject = this.currentEntry.getJSONObject(this.indicatorsId);
			this.urlsArray = this.indicatorsObject.getJSONArray("Urls");
			String[] urls = new String[this.urlsArray.length()];
			int count = Integer.parseInt(this.indicatorsObject.getString("Count"));
			String[] urlsIndicators = new String[this.urlsArray.length()];

			for (int i = 0; i < this.urlsArray.length(); i++) {
				urlsIndicators[i] = this.urlsArray.getString(i);
			}

			this.result.setBoostImages(count, urlsIndicators);
		}
	}

	/**
	 * GeneralImages sections are accepted and ignored here unless a subclass overrides this
	 * method.
	 */
	protected void parseGeneralImages(JSONArray items) throws JSONException {
	}
}
