/*
 * Implemented by ActivityC, which uses it to inject a MainActivity.
 */
package com.dordemex;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
