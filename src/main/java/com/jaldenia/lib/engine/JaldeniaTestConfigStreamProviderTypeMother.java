package com.jaldenia.lib.engine;

class JaldeniaTestConfigStreamProviderTypeMother {

    /**
     * Same three codes as JaldeniaTestConfigStreamProviderTypePrivateMother. Keep both sets equal,
     * because provider integers are copied between the public and private config classes.
     */
    final static int JaldeniaStreamProviderNone            = 4500;
    final static int JaldeniaStreamProviderUrl             = 4501;
    final static int JaldeniaStreamProviderYoutube         = 4502;

    public JaldeniaTestConfigStreamProviderTypeMother() {}
}
