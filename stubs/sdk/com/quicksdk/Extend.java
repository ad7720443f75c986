/* Stand-in for the Quick SDK (a sign-in and billing service that no registry serves): only the members the Quick channel calls. */
package com.quicksdk;

public class Extend {

    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    /** The stand-in has no extras config. */
    public String getExtrasConfig(String key) {
        return null;
    }

    public int getChannelType() {
        return 0;
    }
}
