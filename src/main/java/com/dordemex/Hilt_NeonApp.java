/*
 * Injects NeonApp from the app's singleton component. componentManager holds a supplier that
 * builds that component with this application as its context, and onCreate injects before handing
 * over to Application.onCreate.
 */
package com.dordemex;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt's generated application base class does: builds the singleton component and injects
 * NeonApp before onCreate.
 */
public abstract class Hilt_NeonApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * ApplicationComponentManager calls this supplier when the component is first requested, not
   * when the field is set.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerNeonApp_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_NeonApp.this))
              .build();
        }
      });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // The flag keeps a second onCreate call from injecting again.
    if (!injected) {
      injected = true;
      ((NeonApp_GeneratedInjector) generatedComponent()).injectNeonApp(UnsafeCasts.<NeonApp>unsafeCast(this));
    }
    // Injection comes first, so NeonApp's fields, such as workerFactory, are already set when
    // Application.onCreate runs.
    super.onCreate();
  }
}
