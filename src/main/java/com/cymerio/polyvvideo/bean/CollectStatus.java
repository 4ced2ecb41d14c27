/*
 * Keeps one observable collected flag; setCollected marks a change only when the value differs, so
 * observers are notified just then.
 */
package com.cymerio.polyvvideo.bean;

import java.util.Observable;

/**
 * 视频收藏状态
 */
public class CollectStatus extends Observable {
	
	private boolean collected = false;
	
	public void setCollected(boolean collected){
    	if (this.collected != collected) {
    		this.collected = collected;
    		setChanged();
    	}
    	// 通知观察者更新视图
    	notifyObservers();
    }
	
	public boolean getCollected(){
		return collected;
    }
	
}
