/*
 * Checks that the bus holds events until zza is called, then hands them, and later ones, only to
 * handlers of the matching type until unsubscribed.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
  @Test
  public void queuedEventsReachSubscribersOnceEnabledAndUnsubscribeStopsThem() {
    // Runnable::run delivers on the publishing thread, so got is filled before each publish
    // returns.
    zzh bus = new zzh(Runnable::run);
    List<Object> got = new ArrayList<>();
    EventHandler<String> handler = e -> got.add(e.getPayload());
    bus.subscribe(String.class, handler);
    bus.publish(new Event<>(String.class, "early"));
    // No handler takes Integer, so 7 never shows up.
    bus.publish(new Event<>(Integer.class, 7));
    assertEquals(0, got.size());
    bus.zza();
    bus.publish(new Event<>(String.class, "late"));
    bus.unsubscribe(String.class, handler);
    bus.publish(new Event<>(String.class, "gone"));
    assertEquals(java.util.Arrays.asList("early", "late"), got);
  }
}
