/*
 * Handler that keeps its listener only through a WeakReference, so pending messages do not hold
 * the listener. After the listener is collected, or for a null message, handleMessage drops the
 * message. The one-argument constructor binds to the current thread's looper.
 */
package com.fenlara.ad.self_support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * WeakHandler
 *
 */
public class WeakHandler extends Handler {
  private final WeakReference<MessageListener> listener;

  public interface MessageListener {
    void onMessage(Message msg);
  }

  public WeakHandler(MessageListener listener) {
    super();
    this.listener = new WeakReference<>(listener);
  }

  public WeakHandler(Looper looper, MessageListener listener) {
    super(looper);
    this.listener = new WeakReference<>(listener);
  }

  @Override public void handleMessage(Message msg) {
    MessageListener listener = this.listener.get();
    if (listener == null || msg == null) {
      return;
    }
    listener.onMessage(msg);
  }
}
