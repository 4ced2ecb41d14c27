package com.cymerio.polyvvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymerio.polyvvideo.contant.Configure;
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
	public void startSetsKeysAndDownloadFolderAndThePageChoosesTheKeys() {
		WXSDKInstance instance = WeexHost.start();
		PolyvSDKClient client = PolyvSDKClient.getInstance();
		assertEquals(Configure.getSdkstr(), client.getConfigString());
		File dir = client.getDownloadDir();
		assertTrue(dir.isDirectory());
		assertEquals(instance.getContext().getExternalFilesDir(null), dir.getParentFile());
		VideoConfigureManager manager = new VideoConfigureManager();
		manager.mWXSDKInstance = instance;
		WeexHost.Result result = new WeexHost.Result();
		manager.setPolyvVideoConfigure("test", result);
		assertEquals(Configure.getSdkstrTest(), client.getConfigString());
		manager.setPolyvVideoConfigure("production", result);
		assertEquals(Configure.getSdkstr(), client.getConfigString());
		assertEquals("", result.values.get(1));
	}
}
