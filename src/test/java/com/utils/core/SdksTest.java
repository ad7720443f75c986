package com.utils.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brasaria.tools.android.config.Brasaria_Config;
import stubserver.OssHandler;
import stubserver.StubServer;
import testsupport.Await;

/** The outside SDKs as SDKUtils calls them. */
@RunWith(RobolectricTestRunner.class)
public class SdksTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void buglyRunsWithTheStrategy() throws Exception {
        CrashReport.setServerUrl("http:/" + StubServer.start().getAddress() + "/bugly");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(activity);
        strategy.setAppVersion("1.0");
        strategy.setAppReportDelay(5000);
        CrashReport.initCrashReport(activity, "YOUR_BUGLY_APP_ID", true, strategy);
        CrashReport.setUserId("device");
        CrashReport.putUserData(activity, "crashLuaStackId", "stack-1");
        BuglyLog.v("BuglyLog", "a log line");
        assertEquals("stack-1", CrashReport.getUserData(activity, "crashLuaStackId"));
        assertEquals("device", CrashReport.getUserId());
        assertEquals("1.0", CrashReport.getAppVer());
    }

    @Test
    public void ossDownloadsFromTheBucket() throws Exception {
        StubServer.start();
        OssHandler.OBJECTS.put("icons/1.png", new byte[] {7, 8, 9});
        OSS oss = new OSSClient(activity, Brasaria_Config.getValue(activity, "ossEndpoint"),
                new OSSStsTokenCredentialProvider("id", "secret", "token"));
        List<Object> results = new CopyOnWriteArrayList<>();
        OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback = new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                try {
                    results.add(result.getObjectContent().readAllBytes());
                } catch (Exception e) {
                    results.add(e);
                }
            }

            public void onFailure(GetObjectRequest request, ClientException client, ServiceException service) {
                results.add(service == null ? String.valueOf(client) : service.getErrorCode());
            }
        };
        oss.asyncGetObject(new GetObjectRequest("master-images", "icons/1.png"), callback);
        Await.until(() -> results.size() == 1);
        assertArrayEquals(new byte[] {7, 8, 9}, (byte[]) results.get(0));

        oss.asyncGetObject(new GetObjectRequest("master-images", "icons/none.png"), callback);
        Await.until(() -> results.size() == 2);
        assertEquals("NoSuchKey", results.get(1));
    }
}
