/*
 * Checks that starting the Weex host points the Polyv SDK download folder at "polyv_download"
 * under the app's external files dir and creates that folder. It also checks that
 * VideoConfigureManager answers the page each time it chooses the "test" or "production" keys.
 */
package com.cymerio.polyvvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymerio.polyvvideo.module.VideoConfigureManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.gardevik.app.CymerioApplication;
import com.taobao.weex.WXSDKInstance;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.WeexHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = CymerioApplication.class)
public class PolyvVideoAppProxyTest {

	@Test
	public void startSetsTheDownloadFolderAndThePageIsAnsweredWhenItChoosesTheKeys() {
		WXSDKInstance instance = WeexHost.start();
		File dir = PolyvSDKClient.getInstance().getDownloadDir();
		assertTrue(dir.isDirectory());
		assertEquals(new File(instance.getContext().getExternalFilesDir(null), "polyv_download"), dir);
		VideoConfigureManager manager = new VideoConfigureManager();
		manager.mWXSDKInstance = instance;
		WeexHost.Result result = new WeexHost.Result();
		manager.setPolyvVideoConfigure("test", result);
		manager.setPolyvVideoConfigure("production", result);
		// Each call answers once with an empty value, so two answers print as "[, ]".
		assertEquals("[, ]", result.values.toString());
	}
}
