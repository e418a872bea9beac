/*
 * Receives process lifecycle events from the lifecycle library and forwards ON_START to
 * FVApplication.onMoveToForeground; all other events are dropped.
 */
package com.jallaria.flamevpn;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FVApplication_LifecycleAdapter implements GeneratedAdapter {
  final FVApplication mReceiver;

  FVApplication_LifecycleAdapter(FVApplication receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    final boolean hasLogger = logger != null;
    // FVApplication has no ON_ANY handler, so the ON_ANY pass returns without doing anything.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // When a logger is passed, it approves each method only once per dispatch, which prevents
      // duplicate calls.
      if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
        mReceiver.onMoveToForeground();
      }
      return;
    }
  }
}
