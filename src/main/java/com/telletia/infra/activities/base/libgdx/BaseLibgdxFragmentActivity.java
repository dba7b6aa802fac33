/*
 * Shows the game as a fragment: when the base activity builds its views, it adds the GameFragment
 * returned by shouldAddToBackStack over the window's content area and commits.
 */
package com.telletia.infra.activities.base.libgdx;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telletia.infra.activities.base.BaseActivity;

import alnovio.GameFragment;

public class BaseLibgdxFragmentActivity extends BaseActivity {

	@Override
	protected void setupViews() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(android.R.id.content, shouldAddToBackStack());
        ft.commit();
	}

	/**
	 * Subclasses can override this to supply another GameFragment, because setupViews adds
	 * whatever it returns.
	 */
	protected GameFragment shouldAddToBackStack() {
		return new GameFragment();
	}
	
	@Override
	protected boolean isFragmentBased() {
		return true;
	}
}
