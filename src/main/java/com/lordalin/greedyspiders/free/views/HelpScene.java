package com.lordalin.greedyspiders.free.views;

/**
 * Help pages. No help page exists in this build.
 */
public class HelpScene {

    /** Help pages, each with the preference that marks it as seen. */
    public enum HelpKeys {
        ;

        public final String mPrefKey;

        private HelpKeys(final String pPrefKey) {
            this.mPrefKey = pPrefKey;
        }
    }
}
