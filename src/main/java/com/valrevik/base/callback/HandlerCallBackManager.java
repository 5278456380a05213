/*
 * Delivers a message to each registered Handler by sending a fresh copy, because one Message
 * instance can't be queued to several handlers.
 */
package com.valrevik.base.callback;

import android.os.Handler;
import android.os.Message;

public class HandlerCallBackManager extends CallBackManager<Handler, Message> {

    @Override
    protected void sendValueToSingleCallback(Handler o, Message v) {
        if(o==null || v==null)
            return;
        Message message = new Message();
        message.copyFrom(v);
        o.sendMessage(message);
    }
}
