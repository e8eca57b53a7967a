/*
 * Checks that the manifest sends the instance-ID refresh action to MyFirebaseInstanceIdService,
 * and that starting the service for that action logs exactly one "Token refreshed" entry under the
 * MyRefreshedToken tag. The service is found through the package manager before it is run, so a
 * manifest change fails the test before the service code runs.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIdServiceTest {

    @Test
    public void tokenRefreshReadsTheTokenAndLogs() {
        // The action the manifest registers the service for.
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT");
        // Limiting the intent to this package keeps the lookup from matching services that belong
        // to other packages.
        refresh.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(refresh, 0);
        assertEquals(MyFirebaseInstanceIdService.class.getName(), service.serviceInfo.name);
        // create() followed by startCommand(0, 1) runs the service with flags 0 and start id 1,
        // the same lifecycle steps the system would take.
        Robolectric.buildService(MyFirebaseInstanceIdService.class, refresh).create().startCommand(0, 1);

        assertEquals(1, ShadowLog.getLogsForTag("MyRefreshedToken").size());
        assertEquals("Token refreshed", ShadowLog.getLogsForTag("MyRefreshedToken").get(0).msg);
    }
}
