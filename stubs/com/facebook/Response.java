/*
 * Stand-in for the Facebook Android SDK 3.x Response (sign-in service, not rebuilt): the graph object
 * of a "me" request is the one local user, when the request's session is open.
 */
package com.facebook;

import com.facebook.model.GraphUser;

public class Response {
    private static final String LOCAL_USER_ID = "100000000000001";

    private static final String LOCAL_USER_NAME = "Local User";

    private final Request mRequest;

    Response(Request request) {
        mRequest = request;
    }

    public <T> T getGraphObjectAs(Class<T> graphObjectClass) {
        if (!"me".equals(mRequest.mGraphPath) || mRequest.mSession == null || !mRequest.mSession.isOpened()) {
            return null;
        }
        return graphObjectClass.cast(new GraphUser() {
            @Override
            public String getId() {
                return LOCAL_USER_ID;
            }

            @Override
            public String getName() {
                return LOCAL_USER_NAME;
            }

            @Override
            public String getBirthday() {
                return null;
            }
        });
    }
}
