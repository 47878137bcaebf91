/*
 * Stand-in for the Microsoft account (MSA) library's LiveConnectSession (not served); sign-in is
 * not rebuilt, so no session is ever handed out.
 */
package com.microsoft.services.msa;

import java.util.Date;

public interface LiveConnectSession {

    String getAccessToken();

    String getRefreshToken();

    Date getExpiresIn();

    Iterable<String> getScopes();
}
