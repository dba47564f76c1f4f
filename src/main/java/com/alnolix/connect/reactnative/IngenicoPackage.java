/*
 * Registers the bridge with React Native: createNativeModules returns a one-element list holding a
 * new module bound to the given context, and createViewManagers returns an empty list because no
 * native views are offered.
 */
package com.alnolix.connect.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IngenicoPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(
      ReactApplicationContext reactContext) {
      return Arrays.<NativeModule>asList(new IngenicoModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(
                          ReactApplicationContext reactContext) {
      return Collections.emptyList();
  }

}
