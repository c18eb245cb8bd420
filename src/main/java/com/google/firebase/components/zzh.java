package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Default implementation of event bus that allows subscribing, publishing, and unsubscribing to and
 * from events.
 */
class zzh implements Publisher, Subscriber {
  /**
   * Maps each event type to its handlers and the executor each one runs on. Only the outer map
   * needs the lock; the inner maps are concurrent.
   */
  @GuardedBy("this")
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap =
      new HashMap<>();

  /**
   * Non-null until zza() enables the bus. While non-null, publish buffers events here instead of
   * delivering them.
   */
  @GuardedBy("this")
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

  private final Executor defaultExecutor;

  zzh(Executor executor) {
    this.defaultExecutor = executor;
  }

  /**
   * Returns a live view of a concurrent map, so callers may iterate it outside the lock while
   * subscriptions change without getting ConcurrentModificationException.
   */
  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
    Map<EventHandler<Object>, Executor> subscribers =
        handlerMap.get(event.getType());
    if (subscribers != null) {
      return subscribers.entrySet();
    }
    return Collections.emptySet();
  }

  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  public void publish(Event<?> event) {
    Preconditions.checkNotNull(event);
    // The check and the enqueue share one lock with the swap in zza(), so an event is either
    // buffered before the swap or delivered after it, never lost.
    synchronized (this) {
      if (this.pendingEvents != null) {
        this.pendingEvents.add(event);
        return;
      }
    }

    for (Map.Entry<EventHandler<Object>, Executor> entry :
        getHandlers(event)) {
      // Each handler runs on its own executor; publish does not wait for it.
      entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
    }
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, this.defaultExecutor, handler);
  }

  @Override
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);
    if (!handlerMap.containsKey(type)) {
      handlerMap.put(type, new ConcurrentHashMap<>());
    }

    // Subscribing the same handler again replaces its executor instead of adding a second entry.
    handlerMap.get(type).put((EventHandler<Object>) handler, executor);
  }

  @Override
  public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    if (!handlerMap.containsKey(type)) {
      return;
    }
    ConcurrentHashMap<EventHandler<Object>, Executor> handlers =
        handlerMap.get(type);
    //noinspection SuspiciousMethodCalls
    handlers.remove(handler);

    // Empty handler maps are dropped, so publish finds no entry for a type with no subscribers.
    if (handlers.isEmpty()) {
      handlerMap.remove(type);
    }
  }

  /**
   * Enables the event bus so that {@link #publish(Event)} calls are dispatched to subscribers.
   *
   * <p>Enabling the event bus causes all pending events (events that were sent to {@link
   * #publish(Event)} before {@link #zza()} was called) to be delivered
   * in the order they were received.
   *
   * <p>After this call, the event bus is permanently enabled.
   */
  final void zza() {
    Queue<Event<?>> localCopy = null;
    synchronized (this) {
      if (this.pendingEvents != null) {
        localCopy = this.pendingEvents;
        // Once this is null, publish delivers directly. Pending events are replayed outside the
        // lock so handlers never run while it is held.
        this.pendingEvents = null;
      }
    }

    if (localCopy != null) {
      for (Event<?> event : localCopy) {
        publish(event);
      }
    }
  }
}
