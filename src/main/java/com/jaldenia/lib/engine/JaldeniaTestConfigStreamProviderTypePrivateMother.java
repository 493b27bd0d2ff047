/*
 * Converts provider codes to and from their lowercase names and checks them. Unknown codes and
 * unknown names both fall back to None: 9999 gives "none", and "URL" gives 4500.
 */
package com.jaldenia.lib.engine;

class JaldeniaTestConfigStreamProviderTypePrivateMother {

    final static int JaldeniaStreamProviderNone            = 4500;
    final static int JaldeniaStreamProviderUrl             = 4501;
    final static int JaldeniaStreamProviderYoutube         = 4502;

    public JaldeniaTestConfigStreamProviderTypePrivateMother() {}

    public static String getStringOfType(int type) {
        switch (type) {
            case JaldeniaStreamProviderUrl: return "url";
            case JaldeniaStreamProviderYoutube: return "youtube";
            default:
            case JaldeniaStreamProviderNone: return "none";
        }
    }

    /**
     * Matching is case-sensitive, and a null argument throws NullPointerException, as any switch
     * on a null String does.
     */
    public static int getTypeOfString(String type) {
        switch (type) {
            case "url": return JaldeniaStreamProviderUrl;
            case "youtube": return JaldeniaStreamProviderYoutube;
            default:
            case "none": return JaldeniaStreamProviderNone;
        }
    }

    /**
     * None counts as invalid here; isValidIncludingNone accepts it as well.
     */
    public static boolean isValid(int providerType) {
        return (providerType == JaldeniaStreamProviderUrl) || (providerType == JaldeniaStreamProviderYoutube);
    }

    public static boolean isValidIncludingNone(int providerType) {
        return (providerType == JaldeniaStreamProviderNone) || isValid(providerType);
    }
}
