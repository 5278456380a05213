/*
 * Holds two public string constants that act as fixed tag identifiers.
 */
package com.valrevik.base.debug;

public class DebugTags
{

    public static final String badgeDialogTag = "TAG_BADGE_DIALOG";

    public static final String debugUpdateAppTag = "TAG_DEBUG_UPDATE_APP";
}
