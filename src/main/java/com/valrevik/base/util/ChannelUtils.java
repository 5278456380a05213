/*
 * Gives the build's channel from AppConfig to the rest of the app, such as the common request
 * parameters.
 */
package com.valrevik.base.util;

import com.valrevik.base.AppConfig;

/**
 * The channel (market) this build is published on.
 */
public class ChannelUtils {
    public static final String CHANNEL_ID = AppConfig.CHANNEL;
}
