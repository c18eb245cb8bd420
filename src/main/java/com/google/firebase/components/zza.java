package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/** An abstract base class for component containers. */
abstract class zza implements ComponentContainer {

  @Override
  public <T> T get(Class<T> anInterface) {
    Provider<T> provider = getProvider(anInterface);
    // A missing provider yields null rather than an exception.
    if (provider != null) {
      return provider.get();
    }
    return null;
  }
}
