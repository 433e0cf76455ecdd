/*
 * Resets Parse's core and general plug-in singletons after each test in every subclass, so no
 * test's registrations carry into the next.
 */
package com.parse;

import org.junit.After;

/**
 * Robolectric makes a new Application, and so calls Parse.initialize, for every test: Parse's
 * plug-ins are reset after each test so that the next initialize succeeds.
 */
public abstract class ParseTestBase {
    @After
    public void resetParse() {
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
