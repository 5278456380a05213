package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's constants (the SDK is not served): what a click on an ad does.
 */
public interface TTAdConstant {
    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_DOWNLOAD = 4;
    int VERTICAL = 1;
    int HORIZONTAL = 2;

    enum RitScenes { HOME_OPEN_BONUS, GAME_MORE_OPPORTUNITIES, CUSTOMIZE_SCENES }
}
