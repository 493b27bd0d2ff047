/*
 * Holds the engine's platform identifier, "android", as a shared constant.
 */
package com.jaldenia.lib.engine;

class GeneralConstants {
    public static final String PLATFORM = "android";

    public GeneralConstants()
    {

    }
}
