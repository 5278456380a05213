/*
 * Builds javascript: URLs that call a page's callback with native values, for the web view to
 * load. buildJs fixes up the function text and the arguments in one pass, and buildHandleMessageJs
 * is the same call with a message name and content. getMessageId turns a message name into a
 * number that is the same wherever it is computed.
 */
package com.valrevik.base.util;

import org.json.JSONObject;

/**
 * JavaScript calls back into a page, and the ids of the messages pages send each other.
 */
public class JsMessageUtils {

    /**
     * The page's callback as a javascript: url called with the given arguments: "cb", "cb()" and
     * "javascript:cb()" all become javascript:cb(args). Strings are quoted, other values written
     * as they are.
     */
    public static String buildJs(String callBackJs, Object... params) {
        String js = callBackJs.trim();
        if (!js.startsWith("javascript:")) {
            js = "javascript:" + js;
        }
        StringBuilder args = new StringBuilder();
        // Arguments are joined with commas; a string is quoted and escaped by JSONObject.quote,
        // and anything else, null included, is written as String.valueOf gives it.
        for (Object param : params) {
            if (args.length() > 0) {
                args.append(",");
            }
            args.append(param instanceof String ? JSONObject.quote((String) param) : String.valueOf(param));
        }
        // "cb" with "a" and 1 becomes javascript:cb("a",1).
        if (!js.endsWith(")")) {
            return js + "(" + args + ")";
        }
        String head = js.substring(0, js.length() - 1);
        // Keeps the arguments already in the call: "cb(1)" with "a" gives javascript:cb(1,"a"),
        // and "cb()" with 2 gives javascript:cb(2).
        return head + (head.endsWith("(") || args.length() == 0 ? "" : ",") + args + ")";
    }

    /**
     * The page's message handler called with the message's name and content.
     */
    public static String buildHandleMessageJs(String handlerJs, String messageName, Object content) {
        return buildJs(handlerJs, messageName, content);
    }

    /**
     * One id for one message name, whoever asks.
     */
    public static int getMessageId(String messageName) {
        // String.hashCode is fixed by the language, so the same trimmed name gives the same id in
        // every process; surrounding spaces make no difference.
        return messageName.trim().hashCode();
    }
}
