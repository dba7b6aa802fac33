/*
 * Builds and updates one tournament card for a page hosted by a GamePageFragment. The constructor
 * inflates the card, finds its child views, picks a state and calls updateLayout. updateLayout
 * sizes every child from the renderer height, fills the texts, wires click listeners, starts the
 * countdown, then calls loadImages. When an image is not downloaded yet, the content is hidden, a
 * spinner shows and the card subscribes to host resource events. A completed download reaches
 * handleProgressEvent through onEvent, which retries with fallbacks allowed. The registered flag
 * ties onPause, onResume and dispose to that subscription.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.slotmachines.application.SlotMachinesApplication;
import com.telletia.slotmachines.components.TourCountDownTimerTextView;

import java.util.HashMap;

public class TournamentItemView implements Disposable, SocialEventListener
{
	private ImageView tournamentImage;
	private ImageView infoIcon;
	private FrameLayout rootView;
	Tournament tournament;
	private RelativeLayout cardContainer;
	private LinearLayout feeContainer;
	private ImageView statusImage;
	private ImageView actionImage;
	private TextView joinButton;
	private TextView prizeText;
	private TourCountDownTimerTextView countdownTimer;
	private TextView entryFeeText;
	private ImageView feeIcon;
	private ImageView badgeImage;
	private ImageView badgeView;
	private ImageView loadingSpinner;
	/**
	 * Set once this card has been added as a host resource listener. registerListener and
	 * unregisterListener act only while it is set, and dispose clears it.
	 */
	private boolean registered = false;

	/**
	 * Stays LOADING until loadImages succeeds and sets READY. COMMING_SOON skips image loading.
	 */
	public TournamentState state = TournamentState.LOADING;
	/**
	 * Package-private, like host and tournament, because the click listeners and the fade runnable
	 * reach these fields directly.
	 */
	TextView secondaryText;
	GamePageFragment host;

	public TournamentItemView(GamePageFragment host, Tournament tournament)
	{
		this.host = host;
		// Inflated without a parent; getRootView hands the result to whatever container shows it.
		rootView = (FrameLayout) LayoutInflater.from(this.host.getActivity()).inflate(LayoutIds.tournamentItem, null);
		cardContainer = (RelativeLayout) rootView.findViewById(ViewIds.tournamentCard);
		tournamentImage = (ImageView) rootView.findViewById(ViewIds.tournamentImage);
		loadingSpinner = (ImageView) rootView.findViewById(ViewIds.loadingSpinner);
		actionImage = (ImageView) rootView.findViewById(ViewIds.tournamentAction);
		joinButton = (TextView) rootView.findViewById(ViewIds.tournamentJoinButton);
		prizeText = (TextView) rootView.findViewById(ViewIds.tournamentPrize);
		countdownTimer = (TourCountDownTimerTextView) rootView.findViewById(ViewIds.tournamentCountdown);
		secondaryText = (TextView) rootView.findViewById(ViewIds.tournamentMessage);
		badgeImage = (ImageView) rootView.findViewById(ViewIds.tournamentBadge);
		badgeView = (ImageView) rootView.findViewById(ViewIds.tournamentBadgeView);
		entryFeeText = (TextView) rootView.findViewById(ViewIds.tournamentEntryFee);
		infoIcon = (ImageView) rootView.findViewById(ViewIds.tournamentInfoIcon);
		feeContainer = (LinearLayout) rootView.findViewById(ViewIds.tournamentFeeContainer);
		feeIcon = (ImageView) rootView.findViewById(ViewIds.tournamentFeeIcon);
		statusImage = (ImageView) rootView.findViewById(ViewIds.tournamentStatus);
		this.tournament = tournament;

		// The state must be set before updateLayout, which branches on it.
		if (this.tournament.isNoType())
		{
			state = TournamentState.COMMING_SOON;
		}

		updateLayout();
	}

	/**
	 * The main items become INVISIBLE and keep their space, while the optional ones go GONE. The
	 * loading spinner is left untouched.
	 */
	public void hideContent()
	{
		tournamentImage.setVisibility(View.INVISIBLE);
		prizeText.setVisibility(View.INVISIBLE);
		statusImage.setVisibility(View.INVISIBLE);
		countdownTimer.setVisibility(View.INVISIBLE);
		joinButton.setVisibility(View.INVISIBLE);
		secondaryText.setVisibility(View.GONE);
		badgeImage.setVisibility(View.GONE);
		infoIcon.setVisibility(View.GONE);
		entryFeeText.setVisibility(View.GONE);
		feeContainer.setVisibility(View.GONE);
	}

	/**
	 * Also stops and removes the spinner. The cast requires the spinner's background to be an
	 * AnimationDrawable.
	 */
	public void showContent()
	{
		tournamentImage.setVisibility(View.VISIBLE);
		prizeText.setVisibility(View.VISIBLE);
		statusImage.setVisibility(View.VISIBLE);
		countdownTimer.setVisibility(View.VISIBLE);
		joinButton.setVisibility(View.VISIBLE);
		((AnimationDrawable) loadingSpinner.getBackground()).stop();
		loadingSpinner.setVisibility(View.GONE);

		if (tournament.getInfoIconUrl() != null && tournament.getInfoIconUrl() != null)
		{
			badgeImage.setVisibility(View.VISIBLE);
			// When there is an info message, the secondary text stays INVISIBLE until
			// TournamentJoinClickListener fades it in.
			if (tournament.getInfoMessage() != null)
			{
				secondaryText.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			badgeImage.setVisibility(View.VISIBLE);
		}

		if (tournament.isRecommended())
		{
			infoIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			infoIcon.setVisibility(View.GONE);
		}

		// The fee row shows only when the fee is positive, the player is not registered and the
		// initial slot has showEntryFee set. In that case the badge is hidden in its place.
		if (tournament.getEntryFee() > 0 && !tournament.isPlayerRegistered())
		{
			entryFeeText.setVisibility(View.VISIBLE);
			feeContainer.setVisibility(View.VISIBLE);
			if (tournament.getInitialSlot().showEntryFee)
			{
				badgeImage.setVisibility(View.INVISIBLE);
			}
			else
			{
				feeContainer.setVisibility(View.GONE);
				entryFeeText.setVisibility(View.GONE);
			}
		}
		else
		{
			feeContainer.setVisibility(View.GONE);
			entryFeeText.setVisibility(View.GONE);
		}
	}

	public void updateLayout()
	{
		// Every size derives from half the renderer height. A 1280 px renderer gives a 640 px card
		// height and a 480 px card width (640 × 0.75).
		int screenSizeLog = (int) (SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight()*0.5);
		int lobbyPageWidth = (int) (screenSizeLog*0.75);

		FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) cardContainer.getLayoutParams();
		rootParams.width = lobbyPageWidth;
		rootParams.height = screenSizeLog;

		if (state == TournamentState.COMMING_SOON)
		{
			loadImages(false);
			hideContent();
		}
		else
		{
			// One SlotSelection is tagged on both actionImage and tournamentImage, and their click
			// listeners read it back with getTag.
			SlotSelection selection = new SlotSelection(tournament.getTypeId(), tournament.getInitialSlot(), false);

			actionImage.setTag(selection);
			actionImage.setOnClickListener(new TournamentTagClickListener(this));
			Typeface typeface = Typeface.DEFAULT_BOLD;
			// Falls back to DEFAULT_BOLD when the font asset cannot be loaded.
			try
			{
				typeface = Typeface.createFromAsset(host.getActivity().getAssets(), "fonts/aerzzo_rounded.ttf");
			}
			catch (Throwable ignored)
			{

			}

			// For the 480 px wide card: the status strip is 70 px tall (480 × 0.146), the fee row
			// is 92 px tall with a 140 px top margin, and the fee icon is 36 px square with an 18
			// px left margin.
			RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) statusImage.getLayoutParams();
			statusParams.width = rootParams.width;
			statusParams.height = (int) (statusParams.width * 0.146);

			RelativeLayout.LayoutParams feeParams = (RelativeLayout.LayoutParams) feeContainer.getLayoutParams();
			feeParams.width = rootParams.width;
			feeParams.height = (int) (feeParams.width * 0.192);
			feeParams.topMargin = (int) (rootParams.height * 0.22);

			LinearLayout.LayoutParams feeIconParams = (LinearLayout.LayoutParams) feeIcon.getLayoutParams();
			feeIconParams.width = feeIconParams.height = (int) (feeParams.height * 0.40);
			feeIconParams.leftMargin = (int) (feeIconParams.width * 0.5);

			String entryFee = FormatUtils.formatCount(tournament.getEntryFee());
			String entryFeeString = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getString("TOURNAMENT_ENTRY_FEE_TXT") +
					" " + entryFee;

			entryFeeText.setText(entryFeeString);
			entryFeeText.setTypeface(typeface);
			entryFeeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (feeParams.height * 0.40));

			RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) infoIcon.getLayoutParams();
			infoParams.height = (int) (rootParams.height * 0.123);
			infoParams.width = (int) (infoParams.height * 0.739);
			infoParams.topMargin = (int) (rootParams.height * 0.058);
			infoParams.rightMargin = (int) (rootParams.width * 0.07);

			RelativeLayout.LayoutParams spinnerParams = (RelativeLayout.LayoutParams) loadingSpinner.getLayoutParams();
			spinnerParams.width = (int) (lobbyPageWidth * 0.40);
			spinnerParams.height = (int) (spinnerParams.width * 0.512);
			spinnerParams.bottomMargin = (int) (screenSizeLog * 0.30);

			RelativeLayout.LayoutParams tournamentImageParams = (RelativeLayout.LayoutParams) tournamentImage.getLayoutParams();
			tournamentImageParams.height = (int) (screenSizeLog * 0.60);
			tournamentImageParams.width = (int) (lobbyPageWidth * 0.85);
			tournamentImageParams.topMargin = (int) (lobbyPageWidth * 0.35);

			RelativeLayout.LayoutParams badgeParentParams = (RelativeLayout.LayoutParams) badgeView.getLayoutParams();
			badgeParentParams.width = (int) (lobbyPageWidth * 0.76);

			tournamentImage.setTag(selection);
			tournamentImage.setOnClickListener(new TournamentJoinClickListener(this));

			RelativeLayout.LayoutParams joinButtonParams = (RelativeLayout.LayoutParams) joinButton.getLayoutParams();
			joinButtonParams.height = (int) (screenSizeLog * 0.12);
			joinButtonParams.width = (int) (joinButtonParams.height * 1.533);
			joinButtonParams.rightMargin = (int) (lobbyPageWidth * 0.12);
			joinButtonParams.bottomMargin = (int) (screenSizeLog * 0.02);

			updateJoinButton();

			joinButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (joinButtonParams.height * 0.70));
			joinButton.setTypeface(typeface);
			joinButton.setPadding(0, 0, (int) (joinButtonParams.width * 0.13), 0);

			// Only an open tournament gets a click handler on the join button; otherwise the
			// button is made unclickable.
			if (tournament.isOpen())
			{
				joinButton.setOnClickListener(new MenuOpenClickListener(this));
				joinButton.setClickable(true);
			}
			else
			{
				joinButton.setClickable(false);
			}

			// The vertical gradient spans y 0 to 100 in text coordinates, and beyond that the end
			// colors are clamped.
			LinearGradient linGrad = new LinearGradient(0, 0, 0, 100, new int[] {
					host.getResources().getColor(ColorIds.prizeGradientTop),
					host.getResources().getColor(ColorIds.prizeGradientBottom) }, null, Shader.TileMode.CLAMP);
			prizeText.getPaint().setShader(linGrad);
			prizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenSizeLog * 0.12));
			prizeText.setTypeface(typeface);
			prizeText.setText(FormatUtils.formatCount(tournament.getPrizePool()));

			RelativeLayout.LayoutParams priceTgLP = (RelativeLayout.LayoutParams) prizeText.getLayoutParams();
			priceTgLP.topMargin = (int) (screenSizeLog * 0.09);

			// With an info icon URL, the badge is 20% of the card height with a 0.797 aspect ratio
			// and later carries the downloaded icon. Without one, it is a small square whose
			// background shows whether the player is registered.
			if (tournament.getInfoIconUrl() != null)
			{
				RelativeLayout.LayoutParams badgeImageLP = (RelativeLayout.LayoutParams) badgeImage.getLayoutParams();
				badgeImageLP.height = (int) (screenSizeLog * 0.2);
				badgeImageLP.width = (int) (badgeImageLP.height * 0.797);
				badgeImageLP.rightMargin = (int) (lobbyPageWidth * 0.05);
				badgeImageLP.topMargin = (int) (screenSizeLog * 0.28);

				if (tournament.getInfoMessage() != null)
				{
					RelativeLayout.LayoutParams txViewLP = (RelativeLayout.LayoutParams) secondaryText
							.getLayoutParams();
					txViewLP.width = (int) (lobbyPageWidth * 0.80);
					txViewLP.height = (int) (txViewLP.width * 0.25);
					txViewLP.bottomMargin = (int) (screenSizeLog * 0.03);

					secondaryText.setText(tournament.getInfoMessage());
					secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (txViewLP.height * 0.40));
					secondaryText.setTypeface(typeface);
				}
			}
			else
			{
				RelativeLayout.LayoutParams badgeImageLP = (RelativeLayout.LayoutParams) badgeImage.getLayoutParams();
				badgeImageLP.height = (int) (screenSizeLog * 0.09);
				badgeImageLP.width = badgeImageLP.height;
				badgeImageLP.rightMargin = (int) (lobbyPageWidth * 0.09);
				badgeImageLP.topMargin = (int) (screenSizeLog * 0.28);

				badgeImage.setImageBitmap(null);
				if (tournament.isPlayerRegistered())
				{
					badgeImage.setBackgroundResource(DrawableIds.registeredBadge);
				}
				else
				{
					badgeImage.setBackgroundResource(DrawableIds.unregisteredBadge);
				}
				badgeImage.setVisibility(View.VISIBLE);
			}

			Typeface typeface2 = Typeface.createFromAsset(host.getActivity().getAssets(), "fonts/digital_font.ttf");
			countdownTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenSizeLog * 0.10));
			countdownTimer.setTypeface(typeface2);
			// The timer is named after the tournament type id, and this card listens for its
			// FINISHED event.
			countdownTimer.setTimerName(String.valueOf(tournament.getTypeId()));
			setupCountdown();
			countdownTimer.addListener(ViewEventType.FINISHED, this);
			RelativeLayout.LayoutParams countdownTimerParams = (RelativeLayout.LayoutParams) countdownTimer.getLayoutParams();
			countdownTimerParams.bottomMargin = (int) (screenSizeLog * 0.03);
			countdownTimerParams.leftMargin = (int) (lobbyPageWidth * 0.10);
			countdownTimerParams.width = (int) (lobbyPageWidth * 0.6);

			// true means every image needed for display is present. Otherwise the content stays
			// hidden until a download event triggers a retry.
			if (loadImages(false))
			{
				showContent();
			}
			else
			{
				hideContent();
				host.addResourceListener(this);
				registered = true;
			}
		}
	}

	private void setupCountdown()
	{
		// Milestones map a time to a label. An unregistered player gets "Last Call" and "Lock
		// Time", though if the two times are equal the HashMap keeps only "Lock Time". A
		// registered player gets "Lock Time" at 0. configureStyles receives the last-call time,
		// the current text color and opaque white.
		HashMap<Long, String> milestones = new HashMap<Long, String>(2);
		if (!tournament.isPlayerRegistered())
		{
			countdownTimer.configureStyles(tournament.getLastCallTime(), countdownTimer.getCurrentTextColor(),
					0xFFFFFFFF);
			milestones.put(tournament.getLastCallTime(), "Last Call");
			milestones.put(tournament.getLockTime(), "Lock Time");
		}
		else
		{
			milestones.put(0l, "Lock Time");
		}

		// Milestones are set before the timer is registered and started at the end time.
		countdownTimer.setMilestones(milestones);

		countdownTimer.registerTimer();
		countdownTimer.startTimer(tournament.getEndTime());
	}

	private void updateJoinButton()
	{
		// A single slot leaves nothing extra to join, so the button gets empty text and is
		// disabled. Otherwise the label counts the extra slots: four slots show "+3", with the
		// plus sign colored by a span over index 0.
		int slots = tournament.getSlots().size();
		if (slots == 1)
		{
			joinButton.setText("");
			joinButton.setEnabled(false);
		}
		else
		{
			SpannableStringBuilder ssb = new SpannableStringBuilder("+" + String.valueOf(slots - 1));
			ssb.setSpan(new ForegroundColorSpan(host.getResources().getColor(ColorIds.joinButtonPlus)),
					0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			joinButton.setText(ssb);
			joinButton.setEnabled(true);
		}
	}

	/**
	 * Refreshes only the prize amount, without redoing the layout.
	 */
	public void updatePrizeText(){
		prizeText.setText(FormatUtils.formatCount(tournament.getPrizePool()));
	}
	
	/**
	 * Fetches each image from the host's resource manager and registers its URL under the
	 * tournament type id. Returns true only when the card can be shown. With update false, any
	 * missing image makes the result false. With update true, a missing more-items pair,
	 * prize-pool image or background is unregistered and replaced by a default or skipped. A
	 * missing main icon or badge still returns false.
	 */
	private boolean loadImages(boolean update)
	{
		boolean result = true;
		BlockManager resourceManager = host.getResourceManager();

		String key = String.valueOf(tournament.getTypeId());
		// Coming-soon cards show a fixed action image and need no downloads, so they return true.
		if (state == TournamentState.COMMING_SOON)
		{
			actionImage.setClickable(false);
			actionImage.setImageResource(DrawableIds.comingSoonAction);
			actionImage.setBackgroundResource(0);
		}
		else
		{
			String url = tournament.getInitialSlot().iconUrl;
			HttpBundle request = resourceManager.getRequest(url);
			Bitmap bitmap;
			// Each URL is registered before its data is checked, so an image still downloading
			// stays linked to this card's key.
			host.registerResource(url, key);
			if (request.out.data == null)
			{
				result = false;
			}
			else
			{
				bitmap = (Bitmap) request.out.data;
				tournamentImage.setImageBitmap(bitmap);
				result = true;
			}

			String defImgUrl = tournament.getMoreItemsDefaultImageUrl();
			String presImgUrl = tournament.getMoreItemsPressedImageUrl();

			if (defImgUrl != null && presImgUrl != null && tournament.getSlots().size() > 1)
			{
				HttpBundle defImgReq = resourceManager.getRequest(defImgUrl);
				host.registerResource(defImgUrl, key);
				HttpBundle presImgReq = resourceManager.getRequest(presImgUrl);
				host.registerResource(presImgUrl, key);

				if (defImgReq.out.data == null || presImgReq.out.data == null)
				{
					if (update)
					{
						host.unregisterResource(defImgUrl, key);
						host.unregisterResource(presImgUrl, key);
					}
					else
					{
						result = false;
					}
				}
				else
				{
					Bitmap defImg = (Bitmap) defImgReq.out.data;
					Bitmap presImg = (Bitmap) presImgReq.out.data;
					StateBitmapDrawable stateDrawable = new StateBitmapDrawable(DrawableState.PRESSED, defImg, presImg);
					joinButton.setBackgroundDrawable(stateDrawable);
				}
			}
			// Matches updateJoinButton: joining is enabled only with more than one slot.
			if (tournament.getSlots().size() == 1)
			{
				joinButton.setEnabled(false);
			}
			else
			{
				joinButton.setEnabled(true);
			}

			String badgeImgUrl = tournament.getInfoIconUrl();
			if (badgeImgUrl != null)
			{
				HttpBundle badgeImgReq = resourceManager.getRequest(badgeImgUrl);
				host.registerResource(badgeImgUrl, key);
				if (badgeImgReq.out.data == null)
				{
					if (update)
					{
						host.unregisterResource(badgeImgUrl, key);
						result = false;
					}
					else
					{
						result = false;
					}
				}
				else
				{
					Bitmap infoBitmap = (Bitmap) badgeImgReq.out.data;
					badgeImage.setImageBitmap(infoBitmap);
				}
			}

			String prizePoolBg = tournament.getPrizePoolBgImageUrl();
			if (prizePoolBg != null)
			{
				HttpBundle prizePoolRequest = resourceManager.getRequest(prizePoolBg);
				host.registerResource(prizePoolBg, key);
				if (prizePoolRequest == null || prizePoolRequest.out.data != null)
				{
					statusImage.setImageBitmap((Bitmap) prizePoolRequest.out.data);
				}
				else
				{
					if (update)
					{
						host.unregisterResource(prizePoolBg, key);
						statusImage.setImageResource(DrawableIds.defaultStatusBackground);
					}
					else
					{
						result = false;
					}
				}
			}
			else
			{
				// The default status image is set only if nothing earlier has failed.
				if (result)
				{
					statusImage.setImageResource(DrawableIds.defaultStatusBackground);
				}
			}

			String tourBackground = tournament.getBackground();
			if (tourBackground != null)
			{
				HttpBundle tourBgRequest = resourceManager.getRequest(tourBackground);
				host.registerResource(tourBackground, key);
				if (tourBgRequest.out.data == null)
				{
					if (update)
					{
						host.unregisterResource(tourBackground, key);
						actionImage.setImageResource(DrawableIds.defaultActionImage);
						actionImage.setBackgroundResource(0);
						actionImage.setClickable(false);
					}
					else
					{
						result = false;
					}
				}
				else
				{
					actionImage.setImageBitmap((Bitmap) tourBgRequest.out.data);
					actionImage.setBackgroundResource(0);
					actionImage.setClickable(false);
				}
			}
			else
			{
				actionImage.setClickable(false);
				if (result)
				{
					actionImage.setImageResource(DrawableIds.defaultActionImage);
					actionImage.setBackgroundResource(0);
				}
			}

			// On failure the spinner starts and the card subscribes to resource events. On success
			// the state becomes READY and the timer starts again from the end time.
			if (result == false)
			{
				loadingSpinner.setVisibility(View.VISIBLE);
				((AnimationDrawable) loadingSpinner.getBackground()).start();
				host.addResourceListener(this);
				registered = true;
			}
			else
			{
				state = TournamentState.READY;
				countdownTimer.startTimer(tournament.getEndTime());
			}
		}
		return result;
	}

	@Override
	public void onEvent(Event event)
	{
		// The macro type decides which event class the cast expects, and any other value is
		// ignored.
		switch (event.getMacroType2())
		{
		case 8:
			handleProgressEvent((DownloadEvent) event);
			break;
		case 100:
			handleBotEvent((FocusChangedEvent) event);
			break;
		case 102:
			handlePopupEvent((TournamentFinishedVisibilityEvent) event);
			break;
		}
	}

	/**
	 * Pausing drops the subscription without clearing registered, so onResume adds it back.
	 */
	public void onPause()
	{
		unregisterListener();
	}

	public void onResume()
	{
		registerListener();
	}

	public void unregisterListener()
	{
		if (registered)
		{
			host.removeResourceListener(this);
		}
	}

	public void registerListener()
	{
		if (registered)
		{
			host.addResourceListener(this);
		}
	}

	/**
	 * Replaces the data and reruns the whole layout but keeps the current state. setTournament
	 * recomputes the state but does not relayout.
	 */
	public void setTournamentData(Tournament data)
	{
		tournament = data;
		updateLayout();
	}

	protected void handleProgressEvent(DownloadEvent event)
	{
		switch (event.getType12())
		{
		case COMPLETE:
		case COMPLETE_WITH_FAILURE:
		{
			// Both successful and failed completions of the resources block retry with update
			// true. Fallbacks then apply, so the card can settle on default images.
			if (event.request.getKey().equals("Resources block"))
			{
				if (loadImages(true))
				{
					showContent();
				}
				else
				{
					hideContent();
				}
			}
		}
			break;
		default:
			break;
		}
	}

	protected void handleBotEvent(FocusChangedEvent event)
	{

	}

	protected void handlePopupEvent(TournamentFinishedVisibilityEvent event)
	{

	}

	public Tournament getTournament()
	{
		return tournament;
	}

	public void setTournament(Tournament tournament)
	{
		this.tournament = tournament;

		if (tournament.isNoType())
		{
			state = TournamentState.COMMING_SOON;
		}
		else
		{
			state = TournamentState.LOADING;
		}
	}

	public FrameLayout getRootView()
	{
		return rootView;
	}

	/**
	 * Closes the countdown timer if one exists and removes the resource listener.
	 */
	@Override
	public void dispose()
	{
		if (countdownTimer != null)
		{
			countdownTimer.dispose();
		}
		unregisterListener();
		// Cleared after unregistering so that a later onResume does not subscribe again.
		registered = false;
	}

	/**
	 * Returns badgeView, whose width updateLayout sets to 76% of the card width, not badgeImage.
	 */
	public ImageView getBadgeImageView()
	{
		return badgeView;
	}
}
