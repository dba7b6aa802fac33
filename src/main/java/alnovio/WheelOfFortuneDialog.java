/*
 * Runs a wheel-of-fortune mini game inside a dialog fragment. onCreate asks the slot data store
 * for wheel data and loads eight slice sounds, and initViews sizes the balance bar, the wheel and
 * the multiplier panel from the renderer's height. Server replies come in through handleMessage:
 * START_WOF_MINI_GAME reaches handleInitData, which fills the slice amounts and sets state to
 * INIT, and PLAY_MINI_GAME reaches handleSpinResult, which records the winning slice. The state
 * field drives updateStateMachine, which puts one reel task at a time on animTimer; those tasks
 * call back through the public accessors, showWinResult and resumeSpin. onPause cancels the timer
 * tasks and handler callbacks, and onDismiss cancels dismissTimer.
 */
package alnovio;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;
import com.telletia.slotmachines.components.base.CountToTextView;
import com.telletia.slotmachines.components.base.WOFCountToTextView;
import com.telletia.slotmachines.fragments.menubottombar.SlotMenuBottomBar;

import java.util.ArrayList;
import java.util.Timer;

public class WheelOfFortuneDialog extends BaseDialogFragment {

    /**
     * Set to 95% of the renderer height in initViews. The wheel and multiplier panel sizes are all
     * derived from it, so it must be set before layoutWheel and layoutMultipliers run.
     */
    private int wheelSize;
    private ArrayList<TextView> sliceAmountTexts;
    private Runnable delayedSpinRunnable;
    private Handler handler;
    private GameRound currentSpin;
    private int spinCounter = 0;
    /**
     * Both counters are only incremented, in handleSpinResult. Their sum, from getTotalSpins,
     * picks the multiplier row that showWinResult writes.
     */
    private int paidSpinCount;
    private int freeSpinCount;
    /**
     * -1 means no winning slice is known. onResume treats -1 as "not mid-cycle", and
     * resetSpinState puts it back to -1.
     */
    private int winSliceIndex = -1;
    /**
     * Set by handleInitData when the round starts with free rounds left. resumeSpin then chains
     * the next spin by itself instead of waiting for the button.
     */
    public boolean freeSpinsActive = false;
    /**
     * Becomes true when a paid result arrives while free spins are active. resumeSpin then
     * schedules the dismiss instead of another free spin.
     */
    private boolean pendingFreeSpinEnd = false;
    /**
     * Largest slice amount seen so far. updateSpinMessages substitutes it for "<max>".
     */
    private int maxWin;
    /**
     * Running sum of every shown bonusAmount. It is the value the win counter counts from.
     */
    private long totalWinnings;
    private LinearLayout layoutRoot;
    private LinearLayout spinLayout;
    /**
     * Created in onCreate. onDismiss cancels it and sets it to null, and scheduleShutdown checks
     * for that null.
     */
    private Timer dismissTimer;
    private ArrayList<ImageView> sliceImages;
    /**
     * Set to null in onPause because a cancelled java.util.Timer cannot schedule again.
     * updateStateMachine and getAnimTimer create a fresh one when needed.
     */
    private Timer animTimer;
    /**
     * Slice index highlighted on the previous updateWheelHighlight call. The pop and sound play
     * only when the new index differs from it.
     */
    private int lastSliceIndex;
    private int currentSliceIndex;
    private ImageView resultImage;
    private ImageView wheelImage;
    private AnimationDrawable wheelAnimation;
    private TextView spinMessageBottom;
    private TextView spinMessageTop;
    private WOFCountToTextView winCounter;
    public final static String TAG = WheelOfFortuneDialog.class.getSimpleName();
    private ScaleAnimation popAnimation;
    private CountToTextView balanceText;
    /**
     * The round from handleInitData. showWinResult reads its slice amounts for the "amount =" text
     * of each row.
     */
    private GameRound lastSpinData;
    /**
     * The round last drawn by showWinResult, so a resume does not draw the same result twice or
     * add it to the total again.
     */
    private GameRound lastShownSpin;
    private TextView lastHighlightedText;
    /**
     * Selects what updateStateMachine schedules. It starts at WAITING until init data arrives.
     */
    private ReelState state = ReelState.WAITING;
    /**
     * The single reel task on animTimer. Any task scheduled here cancels this one first, so two
     * animations never run at once.
     */
    private ReelAnimationTask pendingTask;
    private SoundPoolWrapper resourceLoader;
    /**
     * Sound ids returned by loadSound, in slice order: entry i holds the id of wof_slice_(i+1).
     */
    private int[] sliceResIds;
    private TextView spinsLeftText;
    private SlotMenuBottomBar bottomBar;
    private Button spinButton;
    private ProgressBar progressBar;
    private LinearLayout[] multiplierRows;
    private FrameLayout sliceCountFrame;
    private RelativeLayout wheelContainer;
    private Button bonusButton;
    private AlphaAnimation appear;
    private AlphaAnimation disappear;
    private LinearLayout multiplierPanel;
    
    @Override
    public boolean isCancelable() {
        return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleMessage takes no action for CHECK_WOF_DATA itself; the wheel is filled later from
        // a START_WOF_MINI_GAME reply.
        SlotMachinesApplication.getSlotsInstance().getSlotDataStore().sendRequest(2, ServerCommand.CHECK_WOF_DATA);
        setCancelable(true);
        // Created once and reused. resumeSpin posts it with a one-second delay, and onPause
        // removes it from the handler.
        delayedSpinRunnable = new StartFreeSpinsRunnable(this);        
        
        // The array and the pool are both sized for the eight slice sounds loaded below.
        sliceResIds = new int[8];
        resourceLoader = new SoundPoolWrapper(8);
        sliceResIds[0] = resourceLoader.loadSound(SoundResources.wof_slice_1);
        sliceResIds[1] = resourceLoader.loadSound(SoundResources.wof_slice_2);
        sliceResIds[2] = resourceLoader.loadSound(SoundResources.wof_slice_3);
        sliceResIds[3] = resourceLoader.loadSound(SoundResources.wof_slice_4);
        sliceResIds[4] = resourceLoader.loadSound(SoundResources.wof_slice_5);
        sliceResIds[5] = resourceLoader.loadSound(SoundResources.wof_slice_6);
        sliceResIds[6] = resourceLoader.loadSound(SoundResources.wof_slice_7);
        sliceResIds[7] = resourceLoader.loadSound(SoundResources.wof_slice_8);
        
        createAnimations();
        dismissTimer = new Timer();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.wof_dialog, container, false);
    }
    
    @Override
    protected void initViews(View view) {
        ResourceManager renderer = BaseApplication.getInstance().getRenderer();
        // Example: a renderer height of 1000 px gives a wheelSize of 950 px.
        wheelSize =(int) (renderer.getHeight() * 0.95f);
        RelativeLayout layout;
        RelativeLayout.LayoutParams layoutParams;
        ImageButton closeButton;
        
        // Overall body
        layoutRoot = (LinearLayout) view.findViewById(ViewIds.wof_content_layout);
        progressBar = (ProgressBar) view.findViewById(ViewIds.wof_progress_bar);
        
        //Layout that forces margin to fit frame
        wheelContainer = (RelativeLayout) view.findViewById(ViewIds.wof_wheel_container);
        layoutParams = (RelativeLayout.LayoutParams) wheelContainer.getLayoutParams();
        // The margin is 2% of wheelSize, so 19 px for 950.
        layoutParams.topMargin = (int)(wheelSize * 0.02);
        int padding = (int) (renderer.getWidth() * 0.05);
        wheelContainer.setPadding(padding, 0, padding, 0);
        
        // Balance layout
        layout = (RelativeLayout) view.findViewById(ViewIds.wof_balance_layout);
        layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // Height is 7% of wheelSize and width is 6.166 times that. For 950 this gives 66 px by 406
        // px, and the text below is half the height, 33 px.
        layoutParams.height = (int) (wheelSize * 0.07);
        layoutParams.width = (int) (layoutParams.height * 6.166);
        balanceText = (CountToTextView) view.findViewById(ViewIds.wof_balance_text);
        balanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) layoutParams.height*0.5f);
        
        // Balance - InfoButton 
        closeButton = (ImageButton) view.findViewById(ViewIds.wof_info_button);
        layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        // The info button is 70% of the balance bar's height and twice as wide as it is tall. The
        // bar's height was set just above, so this order matters.
        layoutParams.height = (int) (layout.getLayoutParams().height * 0.7);
        layoutParams.width =  layoutParams.height * 2;
        closeButton.setOnClickListener(new InfoClickListener(this));
        
        // Both layout passes read wheelSize, which is why they run after it is set.
        layoutWheel(view);
        
        layoutMultipliers(view);
        
        
    }

    private void createAnimations() {
        appear = new AlphaAnimation(0, 1);
        appear.setDuration(500);
        // fillAfter keeps the final alpha after 500 ms. Without it the spin panel would snap back
        // to its previous opacity.
        appear.setFillAfter(true);
        disappear = new AlphaAnimation(1, 0);
        disappear.setDuration(500);
        disappear.setFillAfter(true);
        // Shrinks from twice the size to normal around the view's own centre (type 1 is
        // RELATIVE_TO_SELF, pivots 0.5). It is used for the result image and the spins-left count.
        popAnimation = new ScaleAnimation(2, 1, 2, 1, 1, 0.5f, 1, 0.5f);
        popAnimation.setDuration(500);
    }

    public void showSpinButton() {        
            // During free spins the spin panel is left alone. Otherwise its texts are refreshed
            // from currentSpin before it fades in.
            if (state != ReelState.FREE_SPINS) {
                updateSpinMessages(currentSpin);
                spinLayout.startAnimation(appear);
            }    
    }
    
    public void hideSpinButton() {
        // Mirrors showSpinButton: no fade-out while in FREE_SPINS.
        if (state != ReelState.FREE_SPINS) {
             spinLayout.startAnimation(disappear);
        }
    }

    private void updateBalanceText(long balance) {
        balanceText.setText(NumberUtils.formatWithSeparators(balance));
    }

    private void layoutWheel(View view) {
        FrameLayout frame;
        Button button;
        RelativeLayout layout;
        LinearLayout.LayoutParams linearParams;
        RelativeLayout.LayoutParams layoutParams;
        // Both free-spin flags start cleared each time the views are built. handleInitData sets
        // them again from the server data.
        freeSpinsActive = false;
        pendingFreeSpinEnd = false;
        // For a wheelSize of 950 the wheel area is 855 px high and 954 px wide (855 × 1.116).
        int constrainedHeight = (int)(wheelSize * 0.9f);
        int constrainedWidth = (int)(constrainedHeight * 1.116f);
        
        // Wheel
        layout =  (RelativeLayout) view.findViewById(ViewIds.wof_wheel_layout);
        linearParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        linearParams.height = constrainedHeight;
        linearParams.width = constrainedWidth;

        // Wheel - Spin Button
        spinButton = (Button) view.findViewById(ViewIds.wof_spin_button);
        layoutParams = (RelativeLayout.LayoutParams) spinButton.getLayoutParams();
        // Width is 17% of the wheel width and height is 1.204 times that, so 162 × 195 px for a
        // 954 × 855 wheel. The top margin of 45% of the height (384 px) places it mid-wheel.
        layoutParams.width =  (int) (constrainedWidth*0.17f);
        layoutParams.height = (int) (layoutParams.width * 1.204f);
        layoutParams.setMargins(0, (int) (constrainedHeight* 0.45f), 0, 0);
        spinButton.setOnClickListener(new SpinClickListener(this));

        // Wheel - Slice images
        frame = (FrameLayout) view.findViewById(ViewIds.wof_slice_images_frame);
        // Slice images are kept in child order. startSpin makes index 0 visible when a spin
        // begins.
        int childCount = frame.getChildCount();
        sliceImages = new ArrayList<ImageView>(childCount);
        for (int i = 0; i < childCount; i++) {
            sliceImages.add((ImageView) frame.getChildAt(i));
        }
        
        // Wheel - Slice amounts
        sliceCountFrame = (FrameLayout) view.findViewById(ViewIds.wof_slice_amounts_frame);
        layoutParams = (RelativeLayout.LayoutParams) sliceCountFrame.getLayoutParams();
        layoutParams.width = (int) (constrainedWidth * 0.69f);
        layoutParams.setMargins((int) (constrainedWidth * 0.12f), (int) (constrainedHeight * 0.12f), 0, 0);
        // The number of amount texts sets the loop length in handleInitData and handleSpinResult.
        // Each server round must supply at least that many respin steps.
        int frameChildCount = sliceCountFrame.getChildCount();
        sliceAmountTexts = new ArrayList<TextView>(frameChildCount);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/impact.ttf");
        TextView text;
        
        for (int i = 0; i < frameChildCount; i++) {
            text = (TextView)sliceCountFrame.getChildAt(i);
            text.setTypeface(font);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)constrainedWidth*0.05f);
            text.setShadowLayer(0.01f, -2, 2, android.R.color.black);            
            // Each text is turned by 15° plus 30° per index: 15° for the first, 45° for the
            // second, 75° for the third, and so on around the wheel.
            rotateView(text,i*30);
            sliceAmountTexts.add(text);
        }
        

        // Wheel - Spins Left message
        Typeface font2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/aerzzo_rounded.ttf");
        spinsLeftText = (TextView) view.findViewById(ViewIds.wof_spins_left_text);
        spinsLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)constrainedWidth*0.08f);
        spinsLeftText.setTypeface(font2);
        spinsLeftText.setTextColor(getResources().getColor(ColorIds.wof_text_default));
        
        // Close wheel button
        button = (Button) view.findViewById(ViewIds.wof_close_button);
        layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
        layoutParams.width = (int)(constrainedWidth * 0.1f);
        layoutParams.height = layoutParams.width;
        button.setOnClickListener(new WheelCloseClickListener(this));
        
        
        //Wheel - Animated background
        wheelImage = (ImageView) view.findViewById(ViewIds.wof_wheel_background);
        // The cast requires the layout to give this view an AnimationDrawable background. onResume
        // starts it and onPause stops it.
        wheelAnimation = (AnimationDrawable)wheelImage.getBackground();
        
        
        
        // Wheel - Result popup image
        resultImage = (ImageView) view.findViewById(ViewIds.wof_result_image);
        layoutParams = (RelativeLayout.LayoutParams) resultImage.getLayoutParams();
        // The popup is 17% of the wheel width and 90% as tall as it is wide. Its margins (48%
        // down, 37.2% across) centre it over the hub.
        layoutParams.width = (int)(constrainedWidth*0.17);
        layoutParams.height = (int)(layoutParams.width  * 0.9); 
        layoutParams.topMargin = (int) (constrainedHeight  * 0.48);
        layoutParams.leftMargin = (int)(constrainedWidth *0.372);
        

        // Wheel - Spin message
        spinLayout = (LinearLayout) view.findViewById(ViewIds.wof_spin_message_layout);
        layoutParams = (RelativeLayout.LayoutParams) spinLayout.getLayoutParams();        
        // The message panel is 71% of the wheel width and 0.428 times that in height. Its top and
        // left margins are fractions of the wheel size.
        layoutParams.width= (int) (constrainedWidth* 0.71);
        layoutParams.height = (int) (layoutParams.width * 0.428);
        layoutParams.topMargin = (int) (constrainedHeight * 0.155);
        layoutParams.leftMargin = (int)(constrainedWidth*0.104);
        
        float textSize = (float)constrainedHeight*0.038f;
        // Wheel - Spin message top row
        spinMessageTop = (TextView) spinLayout.findViewById(ViewIds.wof_spin_message_top);
        spinMessageTop.setTypeface(font2);
        spinMessageTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        linearParams = (LinearLayout.LayoutParams) spinMessageTop.getLayoutParams();
        // The top row is pushed 18.5% of the panel height down inside the panel.
        linearParams.topMargin = (int) (layoutParams.height * 0.185);

        // Wheel - Spin message bottom row
        spinMessageBottom = (TextView) spinLayout.findViewById(ViewIds.wof_spin_message_bottom);
        spinMessageBottom.setTypeface(font2);
        // The bottom row, which carries the highlighted maximum win, is 1.3 times the top row's
        // size.
        spinMessageBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize*1.3f);
    }

    private void layoutMultipliers(View view) {
        LinearLayout linearHorizontal;
        RelativeLayout.LayoutParams layoutParams;
        LinearLayout.LayoutParams linearParams;
        Typeface font;
        LinearLayout linearRow;
        
        // For a wheelSize of 950 the panel is 807 px high and 726 px wide.
        int multiPanelBaseHeight =  (int) (wheelSize * 0.85f);
        int multiPanelBaseWidth =  (int) (multiPanelBaseHeight * 0.9f);
                
        multiplierPanel = (LinearLayout) view.findViewById(ViewIds.wof_results_panel);
        multiplierPanel.setPadding((int) (multiPanelBaseWidth * 0.15),
                                   (int) (multiPanelBaseHeight * 0.15), 0, 0);
        linearParams = (LinearLayout.LayoutParams) multiplierPanel.getLayoutParams();
        linearParams.height = multiPanelBaseHeight; 
        linearParams.width = multiPanelBaseWidth; 
        // Negative right margin of 45% of the width, -326 px for 726 px, so the panel overlaps its
        // neighbour on that side.
        linearParams.rightMargin = (int) (-linearParams.width * 0.45);
        linearParams.topMargin = (int) (linearParams.height * 0.055);

        // Spin result - Total win text
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/digital_font.ttf");
        winCounter = (WOFCountToTextView) multiplierPanel.findViewById(ViewIds.wof_total_win_text);
        winCounter.setModel(this);
        // Vertical gradient over the first 20 px of the text. CLAMP keeps the end colour for
        // anything below that.
        LinearGradient lg = new LinearGradient(0, 0, 0, 20, new int[] {
                getResources().getColor(ColorIds.wof_gradient_start), getResources().getColor(ColorIds.wof_gradient_end) }, new float[] { 0, 1 },
                Shader.TileMode.CLAMP);
        winCounter.getPaint().setShader(lg);
        winCounter.setTypeface(font);
        winCounter.setMinDigits(6);
        winCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)multiPanelBaseWidth * 0.08f);

        linearParams = (LinearLayout.LayoutParams) winCounter.getLayoutParams();
        linearParams.width = (int) (multiPanelBaseWidth * 0.4);
        linearParams.height = (int) (linearParams.width * 0.3);
        linearParams.bottomMargin = (int) (multiPanelBaseHeight * 0.05);
        
        // Spin result - Multipliers
        
        multiplierRows = new LinearLayout[5];
        
        int multiplierRowIndex = 0;
        multiplierRows[multiplierRowIndex++] = (LinearLayout)multiplierPanel.findViewById(ViewIds.wof_result_row_1);
        multiplierRows[multiplierRowIndex++] = (LinearLayout)multiplierPanel.findViewById(ViewIds.wof_result_row_2);
        multiplierRows[multiplierRowIndex++] = (LinearLayout)multiplierPanel.findViewById(ViewIds.wof_result_row_3);
        multiplierRows[multiplierRowIndex++] = (LinearLayout)multiplierPanel.findViewById(ViewIds.wof_result_row_4);
        multiplierRows[multiplierRowIndex++] = (LinearLayout)multiplierPanel.findViewById(ViewIds.wof_result_row_5);
        
        Typeface font2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/aerzzo_rounded.ttf");
        float textSize = (float)multiPanelBaseHeight * 0.05f;
        int winningsColor = getResources().getColor(ColorIds.wof_row_text);
        GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
        // Taken from config.getDynamicBgSound and used below to decide how many top rows show a 1X
        // multiplier.
        long starMultiplier = config.getDynamicBgSound();
        
        for (int i = 0; i < multiplierRows.length; i++) {
            
            linearRow = multiplierRows[i];
            
            linearParams = (LinearLayout.LayoutParams)linearRow.getLayoutParams();
            linearParams.width = (int)(multiPanelBaseWidth * 0.52);
            
            // Multipliers values
            TextView multiplierValueText = (TextView) linearRow.findViewById(ViewIds.wof_row_multiplier_text);
            multiplierValueText.setTypeface(font2);
            
            // Example with starMultiplier 2: rows 0 and 1 get 1X, then row 2 gets 2X, row 3 gets
            // 3X and row 4 gets 4X (i - 2 + 2). With 0 or less the rows read 1X to 5X.
            if (starMultiplier-i > 0) {
                multiplierValueText.setText(formatMultiplier(1));                
            } else if (starMultiplier > 0) {
                multiplierValueText.setText(formatMultiplier((int) (i - starMultiplier + 2)));                
            } else {
                multiplierValueText.setText(formatMultiplier((i + 1)));
            }            
            multiplierValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            multiplierValueText.setTextColor(winningsColor);
            
            // Multipliers rolled values
            TextView spunResultText = (TextView) linearRow.findViewById(ViewIds.wof_row_result_text);
            
            // Every row starts with the disabled-row text until showWinResult writes a result into
            // it.
            spunResultText.setText(config.getText("WHEEL_DISABLED_WINNING_ROW_TEXT"));
            
            spunResultText.setTypeface(font2);
            spunResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            spunResultText.setTextColor(winningsColor);
            // Multipliers winnings
            TextView winningsText = (TextView) linearRow.findViewById(ViewIds.wof_row_win_text);
            winningsText.setTypeface(font2);
            winningsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            winningsText.setTextColor(winningsColor);
            
            // Multiplier "equals"
            ImageView equalsImage = (ImageView) linearRow.findViewById(ViewIds.wof_row_equals_image);
            linearParams = (LinearLayout.LayoutParams) equalsImage.getLayoutParams();
            linearParams.topMargin = (int) (multiPanelBaseHeight * 0.01);
            linearParams.bottomMargin = (int) (multiPanelBaseHeight * 0.01);
        }

        // No equals image on the last row
        linearHorizontal = multiplierRows[multiplierRows.length - 1];
        linearHorizontal.findViewById(ViewIds.wof_row_equals_image).setVisibility(View.INVISIBLE);

        // Info text
        TextView instructionText = (TextView) multiplierPanel.findViewById(ViewIds.wof_info_text);
        instructionText.setPadding((int) (multiPanelBaseWidth * 0.085), 0, 0, 0);
        linearParams = (LinearLayout.LayoutParams) instructionText.getLayoutParams();
        linearParams.topMargin = (int) (multiPanelBaseHeight * 0.06);
        linearParams.width = (int) (multiPanelBaseWidth * 0.6);

        instructionText.setText(config.getText("WHEEL_INFO_MESSAGE"));
        instructionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, multiPanelBaseHeight * 0.037f);
        instructionText.setTypeface(font2);

        // Bonus button
        bonusButton = (Button) view.findViewById(ViewIds.wof_help_button);
        layoutParams = (RelativeLayout.LayoutParams) bonusButton.getLayoutParams();
        layoutParams.width = (int) (wheelSize * 0.12f);
        layoutParams.height = layoutParams.width;
        // The button sits 8% of its width to the left and 70% of its height down from its anchor.
        layoutParams.setMargins((int) (-layoutParams.width * 0.08), (int) (layoutParams.height * 0.7), 0, 0);
        bonusButton.setOnClickListener(new WofHelpClickListener(this));
    }

    
    public void startSpin(ReelState nextState)
    {
        // Refuses only when the balance cannot pay the cost and no free rounds remain. Example:
        // balance 50, cost 100, free rounds 0 shows the toast. currentSpin must already be set by
        // handleInitData or handleSpinResult.
        if (currentSpin.coinsBalance < currentSpin.replayCost && currentSpin.miniGameFreeRounds <= 0) {

            Toast.makeText(BaseApplication.getInstance(), BaseApplication.getInstance().getConfig().getText(
                    "WHEEL_NEED_MORE_COINS_MESSAGE"), Toast.LENGTH_SHORT).show();
        } else {
            // Disable the spin button during the spin
            spinButton.setEnabled(false);

            SlotPopupPresenter slotPopupPresenter = SlotMachinesApplication.getSlotsInstance().getSlotDataStore();
            slotPopupPresenter.showPreviousPopup();

            // Any running idle or init task is cancelled before the spin task takes over.
            if (pendingTask != null) {
                pendingTask.cancel();
            }
            pendingTask = new SpinReelTask(this, nextState);
            sliceImages.get(0).setVisibility(View.VISIBLE);  
            // The spin task starts after 400 ms and repeats every 75 ms. animTimer is null after
            // onPause until onResume's updateStateMachine recreates it.
            animTimer.scheduleAtFixedRate(pendingTask, 400, 75);
            // Subtract entry fee for regular spin.
            if (currentSpin.miniGameFreeRounds == 0) {
                updateBalanceText(currentSpin.coinsBalance - currentSpin.replayCost);
            }
            hideSpinButton();
            SoundManager.INSTANCE.startEffect(SoundResources.wof_spin, null, false);
            
        }
    }
    
    /**
     * Every value becomes the number, an X and a trailing space. For example 3 gives "3X ", and 12
     * falls to the default and gives "12X ".
     */
    public String formatMultiplier(int multiplier) {
        String s;
        switch (multiplier) {
            case (1):
                s = "1X ";
                break;
            case (2):
                s = "2X ";
                break;
            case (3):
                s = "3X ";
                break;
            case (4):
                s = "4X ";
                break;
            case (5):
                s = "5X ";
                break;
            default:
                s = multiplier + "X ";
                break;
        }
        return s;

    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // The background animation is fetched again from the view if the field was never set, then
        // restarted after onPause stopped it.
        if (wheelAnimation != null) {            
            wheelAnimation.start();            
        } else if (wheelImage != null) {
            wheelAnimation = (AnimationDrawable)wheelImage.getBackground();
            wheelAnimation.start();            
        }
        // The same id 1004 is played again as music in onDismiss.
        SoundManager.INSTANCE.releaseUiSound(1004, SoundCommand.PAUSE);
        // Mid-cycle means a winning slice is known and a spin or result phase was under way. The
        // result is redrawn with isResume so the counter jumps instead of animating. Paid play
        // then drops to IDLE, while free spins keep their state.
        if (state == ReelState.WAITING || state == ReelState.IDLE || winSliceIndex == -1) {
            //Not in the middle of spin cycle. We exit.
            
        } else {
            //Update win counter between pause/resume cycles
            showWinResult(true);
            updateWheelHighlight();   
            if (state != ReelState.FREE_SPINS) {
                state = ReelState.IDLE;
            }
        }
        
        // onPause set animTimer to null, so this call both recreates it and schedules the task for
        // the current state.
        updateStateMachine();
        AppAnalytics.reportAppScreen("Wheel Of Fortune");
    }
    
    @Override
    protected void applyDialogLayout() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
            dialog.getWindow().setLayout(-1, -1);
        }
    }
    
    @Override
    public void onPause() {
        // All timed work stops here: the reel task, the timer itself, the win counter animation
        // and the delayed free-spin runnable.
        if (pendingTask != null) {
            pendingTask.cancel();
        }
        
        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }
        
        if (winCounter != null) {
            winCounter.stopAnimation();
        }
        
        if (handler != null && delayedSpinRunnable != null) {
            handler.removeCallbacks(delayedSpinRunnable);
        }
        
        if (wheelAnimation != null) {
            wheelAnimation.stop();
        }
        
        // The slice images are hidden so a half-finished spin frame does not stay on screen while
        // paused.
        for (ImageView slice : sliceImages) {
            slice.setVisibility(View.INVISIBLE);
        }
        
        // Restores the spin button's enabled state from currentSpin and fades the panel back in.
        // Outside free spins both calls refresh from currentSpin, which may still be null before
        // init data arrives.
        updateSpinButtonState(currentSpin);
        showSpinButton();
        
        SoundManager.INSTANCE.releaseEffectSounds(SoundCommand.DISPOSE);
        SoundManager.INSTANCE.releaseUiSound(1005, SoundCommand.DISPOSE);
        super.onPause();
    }

    public void updateStateMachine() {
        if (animTimer == null) {
            animTimer = new Timer();
        }
        
        switch (state) {
            // No task runs while waiting for data; the data store is only asked to show its next
            // popup.
            case WAITING: {
                SlotPopupPresenter slotPopupPresenter = SlotMachinesApplication.getSlotsInstance().getSlotDataStore();
                slotPopupPresenter.showNextPopup();
                break;

            }
            case INIT: {
                InitReelTask intitTask = new InitReelTask(this);
                setPendingTask(intitTask);
                // The init animation starts after one second and repeats every 75 ms.
                animTimer.scheduleAtFixedRate(intitTask, 1000, 75l);   
                break;

            }
            case IDLE: {
                IdleReelTask idleTask = new IdleReelTask(this);
                setPendingTask(idleTask);
                // The idle animation waits five seconds and then ticks every 300 ms, so a finished
                // result stays visible for a while first.
                animTimer.scheduleAtFixedRate(idleTask, 5000, 300);    
                break;

            }
            case SPIN:
            case FREE_SPINS: {
                // Only cancels the running task. The spin task itself is scheduled by startSpin.
                setPendingTask(null);
                break;

            }
        }
    }

    @Override
    protected void handleResult(ConnectionError connectionError) {
        // Code 2 dismisses the wheel before the base class handles the error.
        if (connectionError.getCode() == 2) {
            // Exiting and dismiss popup in case of session expire
            this.dismiss();
        }
        super.handleResult(connectionError);
    }

    @Override
    protected void handleMessage(Message2 successResult) {
        BillingEventType type = successResult.getType();
        // Only types whose code matches ColorIds2.colorA are dispatched here. Every message still
        // reaches super.handleMessage.
        if (type.getCode() == ColorIds2.colorA) {
            switch ((ServerCommand)type) {
                case START_WOF_MINI_GAME:
                    handleInitData((GameRound) successResult);
                    break;
                case PLAY_MINI_GAME:
                    handleSpinResult((GameRound) successResult);
                    break;
                case CHECK_WOF_DATA:
                default:
                    break;
            }
        }
        super.handleMessage(successResult);
    }    

    protected void handleSpinResult(GameRound data) {
        // A reply without respin data is logged in three places and closes the dialog.
        if (data.respin != null) {
            // A paid result that arrives while free-spin mode is on marks that mode as ending.
            // resumeSpin acts on the mark after the animation.
            if (data.miniGameFreeRounds > 0) {
                freeSpinCount++;
            } else {
                if (freeSpinsActive){                
                    pendingFreeSpinEnd = true;
                }
                paidSpinCount++;
            }
            
            // If no init round was received, the first result also serves as the previous round
            // for the slice lookup below.
            if (currentSpin == null) {
                currentSpin = data;
            }
            // The winning slice is found in the previous round's amounts, because currentSpin is
            // replaced only after this loop. Example: previous amounts 10, 20, 50 and a
            // bonusAmount of 50 give index 2. With duplicate amounts the last match wins, and with
            // no match the old index stays.
            for (int i = 0; i < sliceAmountTexts.size(); i++) {

                if (maxWin < data.respin.steps[i].winAmount) {
                    maxWin = data.respin.steps[i].winAmount;
                }
                if (currentSpin.respin.steps[i].winAmount == data.bonusAmount) {
                    winSliceIndex = i;
                    AppLog.warn(TAG, "winAmount", data.bonusAmount, "winSliceIndex", winSliceIndex);
                }
            }
            currentSpin = data;
            // Update free spins count
            SlotMachinesApplication.getSlotsInstance().getSlotConfig().setFreeSpins((long) data.miniGameFreeRounds);
        } else {
            // Should not get to here, but just in case..
            AppLog.log(this, "wheel spin data has not been recieved!");
            SlotMachinesApplication.getSlotsInstance().logError("wheel spin data has not been recieved!");
            BaseApplication.logThrowable(new Throwable("wheel spin data has not been recieved!"));
            this.dismiss();    
        }
    }

    protected void handleInitData(GameRound data) {
        // Only a first-round reply is treated as valid init data. Any other reply shows the retry
        // popup instead.
        if (data.roundNumber == 1) {
            lastSpinData = data;
            currentSpin = data;
            int value;

            // Fills the wheel texts and maxWin from the step amounts, one step per text view.
            for (int i = 0; i < sliceAmountTexts.size(); i++) {
                value = data.respin.steps[i].winAmount;
                sliceAmountTexts.get(i).setText(String.valueOf(value));
                if (maxWin < value) {
                    maxWin = value;
                }
            }
            // The button stays disabled while free rounds remain, because those spins are started
            // automatically.
            updateSpinButtonState(data);
            
            // When free rounds remain, the result image shows the free-spins picture and the
            // remaining count, and sound 1005 is loaded before it is played.
            if (data.miniGameFreeRounds > 0) {
                freeSpinsActive = true;
                resultImage.setBackgroundResource(DrawableIds.wof_free_spins);
                spinsLeftText.setText(String.valueOf(data.miniGameFreeRounds));
                SoundManager.INSTANCE.loadUiSound(1005);        
                SoundManager.INSTANCE.playUiSound(1005, false);
            } else {
                freeSpinsActive = false;
            }
            
            // Update balance
            updateBalanceText(data.coinsBalance);
            updateSpinMessages(data);
            SlotMachinesApplication.getSlotsInstance().getSlotConfig().setFreeSpins((long) data.miniGameFreeRounds);
            // The wheel, panel and bonus button become visible only now, and the progress bar goes
            // away.
            layoutRoot.setVisibility(View.VISIBLE);
            wheelContainer.setVisibility(View.VISIBLE);
            bonusButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // INIT makes updateStateMachine schedule the intro animation.
            state = ReelState.INIT;
            updateStateMachine();            
        } else {
            SlotPopupPresenter slotPopupPresenter = SlotMachinesApplication.getSlotsInstance().getSlotDataStore();
            slotPopupPresenter.showRetryPopup();
            slotPopupPresenter.showNextPopup();
        }
    }
    
    private void updateSpinButtonState(GameRound data) {
        // A null round leaves the button as it is.
        if (data != null) {
            if (data.miniGameFreeRounds > 0) {
                spinButton.setEnabled(false);
            } else {
                spinButton.setEnabled(true);
            }
        }
    }
    
    private void updateSpinMessages(GameRound data) {
        if (data != null) {
            // This only hides the panel; nothing in this method makes it visible again.
            if (data.miniGameFreeRounds > 0) {
                spinLayout.setVisibility(View.INVISIBLE);
            }
            // "<price>" in the configured text is replaced by the round's replay cost.
            String tmp = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("WHEEL_SPIN_MESSAGE_TOP_ROW").replace("<price>", String.valueOf(data.replayCost));
            spinMessageTop.setText(tmp);
            tmp = SlotMachinesApplication
                    .getSlotsInstance()
                    .getSlotConfig()
                    .getText("WHEEL_SPIN_MESSAGE_BOTTOM_ROW")
                    .replace("<max>", String.valueOf(maxWin));
            // Characters from index 10 up to the last space are coloured. For example, a last
            // space at index 20 colours indices 10 to 19. The text needs a space at index 10 or
            // later, otherwise setSpan throws.
            int index = tmp.lastIndexOf(" ");
            Spannable maxWinTxt = new SpannableStringBuilder(tmp);
            maxWinTxt.setSpan(new ForegroundColorSpan(getResources().getColor(ColorIds.wof_text_highlight)), 10, index,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spinMessageBottom.setText(maxWinTxt);
        }
    }
    
    public void rotateView(View v, float angle){
        // On API 11 and above the rotation is set directly. Older devices get a zero-length
        // RotateAnimation that holds the angle through fillAfter.
        if (DeviceInfo.getSdkVersion() >= 11) {
            v.setRotation(15+angle);
        } else {
            RotateAnimation ra = new RotateAnimation(15+angle,15+angle,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setDuration(0);
            ra.setFillAfter(true);
            v.startAnimation(ra);
        }
    }
    
    public void showWinResult(boolean isResume) {
        // Without a round or any counted spin there is nothing to show, so the dialog drops back
        // to idle.
        if (currentSpin != null && getTotalSpins() > 0) {

            // A result that was already shown only has its total redrawn on resume.
            if (isResume && currentSpin == lastShownSpin) {
                winCounter.setText(String.valueOf(totalWinnings));
                return;
            }
            lastShownSpin = currentSpin;

            // From the sixth spin on, each row takes the texts of the row below it, freeing the
            // bottom row for the new result. Only the win text colour is reset during the shift.
            if (getTotalSpins() > 5) {
                int colorEnabled = getResources().getColor(ColorIds.wof_text_default);
                for (int m = 0; m < multiplierRows.length - 1; m++) {
                    LinearLayout bottom = multiplierRows[m + 1];
                    LinearLayout top = multiplierRows[m];

                    TextView textMultiply2 = (TextView) bottom.findViewById(ViewIds.wof_row_multiplier_text);
                    TextView textMultiply1 = (TextView) top.findViewById(ViewIds.wof_row_multiplier_text);
                    textMultiply1.setText(textMultiply2.getText());
                    TextView textNothing2 = (TextView) bottom.findViewById(ViewIds.wof_row_result_text);
                    TextView textNothing1 = (TextView) top.findViewById(ViewIds.wof_row_result_text);
                    textNothing1.setText(textNothing2.getText());
                    TextView textWin2 = (TextView) bottom.findViewById(ViewIds.wof_row_win_text);
                    TextView textWin1 = (TextView) top.findViewById(ViewIds.wof_row_win_text);
                    textWin1.setText(textWin2.getText());
                    textWin1.setTextColor(colorEnabled);

                }
            }
            // Spins 1 to 5 use rows 0 to 4, and every later spin uses row 4. For example, the 7th
            // spin gives index 6, which clamps to 4.
            int multiplierIndex = clampIndex(getTotalSpins() - 1);
            LinearLayout multiplierRow = multiplierRows[multiplierIndex];
            LinearLayout wh = (LinearLayout) multiplierRow.findViewById(ViewIds.wof_row_content_layout);
            wh.setGravity(Gravity.LEFT);

            wh.setPadding((int) (multiplierRow.getLayoutParams().width * 0.1), 0, 0, 0);
            
            TextView ResultMultiply = (TextView) multiplierRow.findViewById(ViewIds.wof_row_multiplier_text);
            // Math.round rounds halves up, so a multiplier of 2.5 shows as "3X ".
            ResultMultiply.setText(formatMultiplier(Math.round(currentSpin.winMultiplier)));
            ResultMultiply.setTextColor(getResources().getColor(ColorIds.wof_text_default));
            
            
            TextView textNothing = (TextView) multiplierRow.findViewById(ViewIds.wof_row_result_text);

            // winSliceIndex must hold a slice index from handleSpinResult here; -1 would be out of
            // range for the steps array.
            textNothing.setText(String.valueOf(lastSpinData.respin.steps[winSliceIndex].winAmount) + " = ");
            textNothing.setTextColor(getResources().getColor(ColorIds.wof_text_default));

            TextView winText = (TextView) multiplierRow.findViewById(ViewIds.wof_row_win_text);
            winText.setText(String.valueOf(currentSpin.bonusAmount));
            winText.setTextColor(getResources().getColor(ColorIds.wof_text_highlight));

            
            // Only the newest win text stays in the highlight colour; the previous one goes back
            // to the default colour.
            TextView currentHighlighted = lastHighlightedText;
            if (lastHighlightedText != null && lastHighlightedText != winText) {
                currentHighlighted.setTextColor(getResources().getColor(ColorIds.wof_text_default));
            }
            lastHighlightedText = winText;
            
            // On resume the total is written directly. Otherwise it counts up, for example from
            // 300 to 500 for a bonus of 200.
            if (isResume) {
                winCounter.setText(String.valueOf(totalWinnings + currentSpin.bonusAmount));
            } else {
                winCounter.animateTo(totalWinnings, totalWinnings + currentSpin.bonusAmount);
            }

            // The total is added to only after the display call, so animateTo receives the old
            // total as its start.
            totalWinnings = totalWinnings + currentSpin.bonusAmount;
            updateBalanceText(currentSpin.coinsBalance);
            // With no free rounds left the cycle ends in IDLE and the multiplier image replaces
            // the spins-left count.
            if (currentSpin.miniGameFreeRounds == 0) {
                state = ReelState.IDLE;
                spinsLeftText.setVisibility(View.INVISIBLE);
                resultImage.setVisibility(View.VISIBLE);
            } else {
                spinsLeftText.setText(String.valueOf(currentSpin.miniGameFreeRounds));
            }
        } else {
            resetSpinState();
        }
    }
    
    private int getTotalSpins() {
        return paidSpinCount + freeSpinCount;
    }
    
    public int clampIndex(int value) {
        // Values of 5 or more become 4 and smaller values pass through unchanged, so 0 stays 0 and
        // 7 becomes 4.
        return value >= 5 ? 4 : value;
    }
    
    
    public void hideSliceImages() {
        for (ImageView slice : sliceImages) {
            slice.setVisibility(View.INVISIBLE);
        }
    }
    
    
    public int getMultiplierDrawable(int multiplier) {
        // Multipliers 1 to 5 have their own image, and any other value falls back to the 1 image.
        switch (multiplier) {
            case 1:
                return DrawableIds.wof_multiplier_1;
            case 2:
                return DrawableIds.wof_multiplier_2;
            case 3:
                return DrawableIds.wof_multiplier_3;
            case 4:
                return DrawableIds.wof_multiplier_4;
            case 5:
                return DrawableIds.wof_multiplier_5;
            default:
                return DrawableIds.wof_multiplier_1;
        }
    }
    
    public void updateWheelHighlight() {
        // Free spins use the rounded multiplier as the index. Paid spins add one and cap at 5, so
        // 2 gives 3 and 4.6 gives 5 + 1 = 6, capped to 5.
        if (currentSpin.miniGameFreeRounds > 0) {
            currentSliceIndex = Math.round(currentSpin.winMultiplier);
        } else {
            currentSliceIndex = Math.round(currentSpin.winMultiplier) + 1;
            currentSliceIndex = currentSliceIndex <= 5 ? currentSliceIndex : 5;
        }
        // The pop and sound fire only when the index changes, so a repeat of the same index shows
        // no new effect.
        if (lastSliceIndex != currentSliceIndex) {
            if (currentSpin.miniGameFreeRounds == 0) {
                resultImage.setBackgroundResource(getMultiplierDrawable(currentSliceIndex));
                resultImage.startAnimation(popAnimation);
                SoundManager.INSTANCE.startEffect(getSliceStringRes(currentSliceIndex), null, false);

            } else {
                animateSpinsLeft();
            }
        }
        // While free-spin mode is on, the spin button is left disabled as handleInitData set it.
        if (!freeSpinsActive) {
            updateSpinButtonState(currentSpin);
        }
        lastSliceIndex = currentSliceIndex;
    }

    public void resumeSpin() {
        
        hideSliceImages();

        // In free-spin mode the next spin starts by itself after one second, unless a paid result
        // already ended the mode, in which case the dialog closes.
        if (freeSpinsActive) {

            if (pendingFreeSpinEnd) {
                scheduleShutdown();                
            } else {
                updateWheelHighlight();
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one. onPause removes the runnable from this handler.
                handler = new Handler();
                handler.postDelayed(delayedSpinRunnable, 1000);
                
            }
        } else {
            
            showSpinButton();
            updateWheelHighlight();
            // Paid play returns to IDLE with the button enabled and the idle animation scheduled.
            resetSpinState();
        }
    }
    
    final int getSliceStringRes(int sliceIndex) {
        // Index 1 and any unknown index use the multiplier-1 sound.
        switch (sliceIndex) {
            case 2:
                return SoundResources.wof_multiplier_2;
            case 3:
                return SoundResources.wof_multiplier_3;
            case 4:
                return SoundResources.wof_multiplier_4;
            case 5:
                return SoundResources.wof_multiplier_5;
            case 1:
            default:
                return SoundResources.wof_multiplier_1;
        }
    }
    
    
    public void animateSpinsLeft(){
        // Shows the round's remaining free spins with the same pop used for the result image.
        spinsLeftText.setText(String.valueOf(currentSpin.miniGameFreeRounds));
        spinsLeftText.startAnimation(popAnimation);
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        SlotPopupPresenter slotPopupPresenter = SlotMachinesApplication.getSlotsInstance().getSlotDataStore();
        slotPopupPresenter.showRetryPopup();
        slotPopupPresenter.reset();
        
        // Gives the bottom bar its listeners back and clears its link to this dialog. The
        // menu-updating flag is set during that step and cleared after it.
        if (bottomBar != null) {
            SlotMachinesApplication.getSlotsInstance().getSlotConfig().setUpdatingMenu(true);
            bottomBar.attachListeners();
            bottomBar.setBonusDialog(null);
        }
        SlotMachinesApplication.getSlotsInstance().getSlotConfig().setUpdatingMenu(false);
        
        // The sound pool is released once and its field set to null, so getResourceLoader returns
        // null afterwards.
        if (resourceLoader != null) {
            resourceLoader.releasePool();
            resourceLoader = null;
        }

        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
        SoundManager.INSTANCE.playUiMusic(1004, true);
        super.onDismiss(dialog);
    }
    
    /**
     * Returns the dialog to IDLE: the button is re-enabled, no winning slice is recorded and the
     * idle task is scheduled.
     */
    public void resetSpinState() {
        if (spinButton != null) {
            spinButton.setEnabled(true);
        }
        winSliceIndex = -1;
        state = ReelState.IDLE;
        updateStateMachine();
    }
    
    public ArrayList<ImageView> getSliceImages() {
        return sliceImages;
    }
    
    public Timer getAnimTimer() {
        // Recreated on demand because onPause leaves the field null.
        if (animTimer == null) {
            animTimer = new Timer();
        }
        return animTimer;
    }
    
    public void setState(ReelState state) {
        this.state = state;
    }
    
    public void setPendingTask(ReelAnimationTask newTask) {
        // Passing null only cancels the current task; the field keeps pointing at the cancelled
        // task.
        if (this.pendingTask != null) {
            pendingTask.cancel();
        }
        if (newTask != null) {
            this.pendingTask = newTask;
        }
    }
    
    public int getWinSliceIndex() {
        return winSliceIndex;
    }

    public void setWinSliceIndex(int winSliceIndex) {
        this.winSliceIndex = winSliceIndex;
    }
    
    public GameRound getCurrentSpin() {
        return currentSpin;
    }
    
    public ImageView getResultImage() {
        return resultImage;
    }
    
    public TextView getSpinsLeftText() {
        return spinsLeftText;
    }
    
    public void setBottomBar(SlotMenuBottomBar slotMenuBottomBar) {
        this.bottomBar = slotMenuBottomBar;
    }
    
    public SoundPoolWrapper getResourceLoader() {
        return resourceLoader;
    }
    
    public int[] getSliceResIds() {
        return sliceResIds;
    }
    
    private void scheduleShutdown() {
        // Copies the slice index at scheduling time, so the task gets the value of this moment
        // even if the field changes later.
        final int finalSliceIndex = currentSliceIndex;
        if (dismissTimer != null) {
            // DismissAndLogTask runs 1.5 s later on dismissTimer. If onDismiss already cleared the
            // timer, only a throwable is logged.
            dismissTimer.schedule(new DismissAndLogTask(this, finalSliceIndex), 1500);
        } else {
            BaseApplication.logThrowable(new Throwable("shutDownWOF - dismissTimer is already null"));                
        }
    }

}
