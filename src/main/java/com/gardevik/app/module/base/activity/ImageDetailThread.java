/*
 * Background task that turns each entry of a string list into a file URL through
 * ImgUtil.getFileURL. It posts all results to the given handler as one message with what 888.
 */
package com.gardevik.app.module.base.activity;

import android.os.Handler;
import android.os.Message;

import frame.base.FrameThread;
import frame.imgtools.ImgUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取图片URL静默线程
 *
 */
public class ImageDetailThread extends FrameThread
{

	
	private Handler handler;
	private String imgUrl;
	private List<String> list;
	
	public ImageDetailThread(Handler handler,String imgUrl)
	{
		this.handler = handler;
		this.imgUrl = imgUrl;
	}
	
	public ImageDetailThread(Handler handler,List<String> list)
	{
		this.handler = handler;
		this.list = list;
	}

	@Override
	public void run()
	{
		try 
		{
			// The stop flag is checked once before starting; after that the loop runs to the end,
			// and any exception is only printed, so no message is sent.
			if(!isStop)
			{
				List<String> tempList = new ArrayList<String>();
				// Results keep the input order, so index i of the posted list matches index i of
				// the input.
				for(int i =0;i<list.size();i++)
				{
					String filePath = ImgUtil.getFileURL(list.get(i));
					
					tempList.add(filePath);
					
				
				}
				Message msg = new Message ();
				msg.obj = tempList;
				msg.what = 888;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
