/*
 * Abstract base application for video poker. It names the app, supplies VideoPokerProtocol as the
 * UI factory, and at bootstrap registers VideoConnectHandler under the connect-handler key.
 */
package com.telletia.videopoker.application;

import com.telletia.infra.application.BaseApplication;

import alnovio.AppFactoryRegistry;
import alnovio.HostKeys;
import alnovio.ManagerKeys;
import alnovio.ManagerRegistry;
import alnovio.ServerHostManager;
import alnovio.VideoConnectHandler;
import alnovio.VideoPokerProtocol;

public abstract class VideoPokerApplication extends BaseApplication {
    @Override
    public String getKey() {
        return VideoPokerApplication.class.getSimpleName();
    }

    @Override
    public AppFactoryRegistry createUiFactory() {
        return new VideoPokerProtocol();
    }

    @Override
    public String getAppName() {
        return "VideoPoker";
    }

    /**
     * The cast throws ClassCastException if the running application is not a
     * VideoPokerApplication.
     */
    public static VideoPokerApplication getInstance2() {
        return (VideoPokerApplication) BaseApplication.getInstance();
    }

    @Override
    public void onBootstrap() {
        super.onBootstrap();

        ManagerRegistry.register(
                ManagerKeys.connect_handler,
                VideoConnectHandler.class);
    }

    public void sendServiceEvent() {
        // The cast requires whatever is registered under connect_handler to be a
        // ServerHostManager; onBootstrap registers VideoConnectHandler under that key.
        ServerHostManager hostManager = (ServerHostManager) ManagerRegistry.instantiate(ManagerKeys.connect_handler);
        hostManager.selectHost(HostKeys.game_host);
    }
}
