/*
 * On each token refresh, reads the current instance-ID token from Firebase, passes it to
 * handleToken and logs that a refresh happened.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService{

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        handleToken(refreshedToken);
        Log.d("MyRefreshedToken", "Token refreshed");
    }
    private void handleToken(String refreshedToken) {


    }
}
