/*
 * Returns the shared MockAirohaLink instance when useMock is set, otherwise a new HumanAirohaLink.
 */
package com.cyvoza.airohalibrary;

public class AirohaLinkFactory {

    static final String TAG = "AirohaLinkFactory";

    public static AirohaLink getInstance(boolean useMock) {
        return useMock ? MockAirohaLink.getInstance() : new HumanAirohaLink();
    }

}
