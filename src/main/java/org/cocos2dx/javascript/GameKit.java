/*
 * Holds one static Delegate; setDelegate replaces the previous one, and getDelegate returns null
 * until a delegate is set.
 */
package org.cocos2dx.javascript;

public class GameKit {

    public interface Delegate {
        public void appInitGame();
    }

    public static Delegate delegate;

    public static void setDelegate(Delegate delegate) {
        GameKit.delegate = delegate;
    }

    public static Delegate getDelegate() {
        return delegate;
    }
}
