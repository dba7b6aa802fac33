/*
 * Configures the JackpotMadness application on top of the slot-machines application. It supplies
 * the app name and key, returns the three factories for the base class's create hooks, and starts
 * and stops the UI music.
 */
package com.rentevo.jackpotmadness.global.application;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import alnovio.ActivityFactory;
import alnovio.ComponentFactory2;
import alnovio.ExitIntentProvider;
import alnovio.JackpotGameFactory;
import alnovio.OpeningScreenFactory;
import alnovio.SelectAddressIntentFactory;
import alnovio.SoundCommand;
import alnovio.SoundManager;

public class JackpotApplication extends SlotMachinesApplication {

	public static JackpotApplication getJackpotApplication() {
		// The cast throws ClassCastException if the running application instance is not a
		// JackpotApplication.
		return (JackpotApplication) BaseApplication.getInstance();
	}
	
	/** {@inheritDoc} */
	@Override
	public String getAppName() {
		return "JackpotMadness";
	}
	
	@Override
	protected ComponentFactory2 createCacheFactory() {
		return new OpeningScreenFactory();
	}

	@Override
	protected ExitIntentProvider createNetworkFactory() {
		return new SelectAddressIntentFactory();
	}

	@Override
	protected ActivityFactory createPlatformFactory() {
		return new JackpotGameFactory();
	}
	
	@Override
	public void startSound() {

		//loads the ui sound and starts playing it
		
		SoundManager.INSTANCE.loadUiSound(1004);
		// Loading, playing and releasing must all use the same sound id, 1004, or they act on
		// different sounds.
		SoundManager.INSTANCE.playUiMusic(1004, true);
	};

	@Override
	public void stopSound() {

		//use dispose to clean up the uiSound from SoundManager
		SoundManager.INSTANCE.releaseUiSound(1004, SoundCommand.DISPOSE);
		
	}
	
	/** {@inheritDoc}	 */
	@Override
	public String getKey() {
		// The key is the simple class name, so renaming the class changes the key.
		return JackpotApplication.class.getSimpleName();
	}
	
}
