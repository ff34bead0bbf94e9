/*
 * Implemented by SingletonC, which uses it to inject a NeonApp.
 */
package com.dordemex;

public interface NeonApp_GeneratedInjector {
  void injectNeonApp(NeonApp neonApp);
}
