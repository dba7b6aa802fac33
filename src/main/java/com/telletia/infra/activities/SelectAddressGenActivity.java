/*
 * Provides a screen for choosing or entering a server address before the opening activity is
 * relaunched. onCreate either finishes a non-root task, honors a "Finish" extra, or shows the spy
 * view. Only when a subclass's showSpyView returns false does it inflate the two-tab layout and
 * bind the listeners from the alnovio package. Those listeners reach private state through the
 * static accessors. The intent's "Finish" and "Restart" extras are read on resume and pause, and
 * relaunch forwards every extra to getOpeningActivityClass.
 */
package com.telletia.infra.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TabHost;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.utils.SpyView;

import alnovio.ViewEventType;

import java.util.ArrayList;

/**
 * Server address picker. Subclasses fill addresses and give host and port per position; relaunch
 * starts getOpeningActivityClass with this intent's extras.
 */
public abstract class SelectAddressGenActivity extends Activity implements alnovio.KeyProvider {
    /**
     * Static, so it outlives any one instance. It is reset to null when the app exits through the
     * Finish path in onPause.
     */
    public static String lastUri = null;

    protected GridView gridView;
    public Button serversButton;
    public Button customButton;
    public EditText hostField;
    public EditText portField;
    public EditText pathField;
    protected CheckBox secureCheckBox;
    protected CheckBox autoCheckBox;
    private Button actionButton;
    /**
     * Hosts the tab contents for TabHost.setup. Every lifecycle callback below forwards to it so
     * the embedded tabs follow this activity's state.
     */
    private LocalActivityManager activityManager;

    private View.OnClickListener clickListener = new alnovio.SelectAddressClickListener(this);
    private boolean navigating = false;

    /**
     * Filled by populateAddresses. Only each entry's first string is shown in the grid.
     */
    protected ArrayList<alnovio.StringTriple> addresses = new ArrayList<alnovio.StringTriple>();

	public static Button getActionButton(SelectAddressGenActivity activity) { return activity.actionButton; }

	public static void setNavigating(SelectAddressGenActivity activity, boolean navigating) { activity.navigating = navigating; }

	public static boolean isNavigating(SelectAddressGenActivity activity) { return activity.navigating; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        alnovio.AppLog.log(this, "onCreate()");

        super.onCreate(savedInstanceState);

        activityManager = new LocalActivityManager(this, false);
        activityManager.dispatchCreate(savedInstanceState);

        if (BaseApplication.getInstance().isTestMode())
            applyFullscreen();

        // A picker that is not the task root finishes at once, so a second copy never stacks on an
        // existing task.
        if (!isTaskRoot()) {
            finish();
        }
	    else if (!handleFinishExtra(getIntent(), false) &&
	        	 !showSpyView()) {
			setContentView(alnovio.LayoutIds.selectAddress);

			setupTabs();
			bindViews();
	    }
    }

	@TargetApi(19)
    protected void applyFullscreen() {
		// The immersive flags exist only from API 19, so older devices are left unchanged.
		// onWindowFocusChanged applies them again in test mode.
		if (alnovio.DeviceInfo.getSdkVersion() >= 19)
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
			View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
			View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (BaseApplication.getInstance().isTestMode())
            applyFullscreen();
    }

    @Override
    protected void onResume() {
        alnovio.AppLog.log(this, "onResume()");

        super.onResume();
        activityManager.dispatchResume();

        // The "Finish" extra wins: the activity finishes and no relaunch happens. With no Finish
        // extra, a true "Restart" extra relaunches the opening activity on every resume.
        if (!handleFinishExtra(getIntent(), true) &&
            getIntent().getBooleanExtra("Restart", false))
            relaunch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityManager.dispatchPause(isFinishing());

        // The app is disposed only when the activity is really finishing with the Finish extra
        // set. The optional exit URI then opens in a new task because the application context
        // starts it.
        if (isFinishing() && handleFinishExtra(getIntent(), false)) {
            BaseApplication.getInstance().onDispose2();
            lastUri = null;

            Uri data = getIntent().getParcelableExtra("OpenUriOnExit");
            if (data != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, data);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    BaseApplication.getInstance().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // A URI that no installed app can handle is only logged, so exit continues.
                    alnovio.AppLog.log(this, e);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityManager.dispatchDestroy(isFinishing());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the next onResume and onPause read the new Finish and
        // Restart extras.
        setIntent(intent);
    }

    protected abstract void populateAddresses();
    protected abstract String getAddressLabel(int pos);
    protected abstract int getAddressPort(int pos);

	/** Public access to getAddressLabel for the list listener, which lives in another package. */
	public String getAccountIdAt(int pos) { return getAddressLabel(pos); }

	/** Public access to getAddressPort for the list listener, which lives in another package. */
	public int getLoginMethodAt(int pos) { return getAddressPort(pos); }

    @Override
    public String getKey() {
        return getClass().getSimpleName();
    }

    protected boolean showSpyView() {
        SpyView spyView = new SpyView(this);
        spyView.trackEvent(ViewEventType.FINISHED, new alnovio.SelectAddressResultListener(this));
        setContentView(spyView);
        // Returning true tells onCreate that content is set, so the address layout is skipped.
        return true;
    }

	protected Class<? extends Activity> getOpeningActivityClass() { return OpeningGenActivity.class; }

    /**
     * Returns the Finish flag whatever the value of finish. The finish argument only decides
     * whether the activity is closed as well.
     */
    protected boolean handleFinishExtra(Intent intent, boolean finish) {
        boolean isFinish = intent.getBooleanExtra("Finish", false);
        if (finish && isFinish)
            finish();
        return isFinish;
    }

    private void setupTabs() {
        TabHost tabHost = (TabHost) findViewById(alnovio.ViewIds.tabHost);
        // TabHost needs the local activity manager for setup before any tab is added.
        tabHost.setup(activityManager);

        TabHost.TabSpec spec1 = tabHost.newTabSpec("Tab 1");
        spec1.setIndicator("Servers", getResources().getDrawable(android.R.drawable.ic_menu_view));
        spec1.setContent(alnovio.ViewIds.serversTab);

        TabHost.TabSpec spec2 = tabHost.newTabSpec("Tab 2");
        spec2.setIndicator("Custom", getResources().getDrawable(android.R.drawable.ic_menu_edit));
        spec2.setContent(alnovio.ViewIds.customTab);

        tabHost.addTab(spec1);
        tabHost.addTab(spec2);
    }

    private void bindViews() {
        EditText editText = (EditText) findViewById(alnovio.ViewIds.addressField);

        gridView = (GridView) findViewById(alnovio.ViewIds.serverGrid);
        gridView.setAdapter(createAddressAdapter());
        // The item listener gets the address field so a picked entry can be written into it.
        gridView.setOnItemClickListener(new alnovio.SelectAddressItemClickListener(this, editText));

        hostField = (EditText) findViewById(alnovio.ViewIds.hostField);
        portField = (EditText) findViewById(alnovio.ViewIds.portField);
        pathField = (EditText) findViewById(alnovio.ViewIds.pathField);

        serversButton = (Button) findViewById(alnovio.ViewIds.serversButton);
        customButton = (Button) findViewById(alnovio.ViewIds.customButton);
        actionButton = (Button) findViewById(alnovio.ViewIds.actionButton);
        serversButton.setOnClickListener(clickListener);
        customButton.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);

        secureCheckBox = (CheckBox) findViewById(alnovio.ViewIds.secureCheckBox);
        secureCheckBox.setOnCheckedChangeListener(new alnovio.SelectAddressFirstToggleListener(this));

        autoCheckBox = (CheckBox) findViewById(alnovio.ViewIds.autoCheckBox);
        autoCheckBox.setOnCheckedChangeListener(new alnovio.SelectAddressSecondToggleListener(this));

        Spinner spinner = (Spinner) findViewById(alnovio.ViewIds.serverTypeSpinner);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                alnovio.ArrayIds.spinnerEntries, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new alnovio.SelectAddressSpinnerListener(this));

        Button finishButton = (Button) findViewById(alnovio.ViewIds.finishButton);
        finishButton.setOnClickListener(new alnovio.DefaultAmountClickListener(this, editText));
    }

    private ListAdapter createAddressAdapter() {
        // populateAddresses must fill addresses first; only each triple's first string is listed.
        populateAddresses();

        ArrayList<String> items = new ArrayList<String>();
        for (alnovio.StringTriple triple : addresses)
            items.add(triple.first);

        return new ArrayAdapter<String>(this, alnovio.LayoutIds.addressItem, items);
    }

    public static void restartActivity(SelectAddressGenActivity activity) {
        activity.relaunch();
    }

    private void relaunch() {
        // Copies every extra of the current intent, including Restart and Finish, then sets screen
        // id 27. Passing 0 and 0 to overridePendingTransition turns off the transition animation.
        Intent intent = new Intent(this, getOpeningActivityClass());
        intent.putExtras(getIntent());

        alnovio.IntentExtras.putScreenId(intent, 27);

		startActivity(intent);
		overridePendingTransition(0, 0);
    }
}
