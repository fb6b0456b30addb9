/*
 * Shared static instances: an f_2 built with 1 and a NoOpCache.
 */
package app.clock;

import K6.f_2;

import S5.NoOpCache;

public abstract class Defaults {
    public static final f_2 pool = new f_2(1);
    public static final NoOpCache emptyCallback = new NoOpCache();
}
