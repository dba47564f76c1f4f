/*
 * Host stand-in for React Native's native maps: under Robolectric, Arguments hands out
 * JavaOnlyMap/JavaOnlyArray instead of the native ones that need the reactnativejni library.
 * Use with @Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge").
 */
package host;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Arguments.class)
public class ShadowArguments {

    @Implementation
    protected static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    @Implementation
    protected static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
