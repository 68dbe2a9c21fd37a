/*
 * Counts playback time on a background thread. The thread wakes once a second and adds 1000 ms to
 * countTime while counting is on. getInstance builds the one instance on first use, and its
 * constructor starts the thread. startTime and pause switch counting on and off. destory ends the
 * loop and drops the instance, so the next getInstance starts a fresh thread.
 */
package com.eldero.stzx.utils;

/**
 * 单例
 *	视频播放计时线程
 */
public class CountVideoTimeUtil implements Runnable{
	private static CountVideoTimeUtil _cvtu;
	private long countTime;
	private Thread thread;
	/**
	 * True while the loop should keep running.
	 */
	private volatile boolean isDestory = true;
	// 是否开始计时
	private volatile boolean isStart ;
	//播放多少
	private long lastTime;
	//总共多少
	private long voideTime;
	
	private CountVideoTimeUtil() {
		this.thread = new Thread(this);
		this.thread.start();
	}
	public static CountVideoTimeUtil getInstance() {
		if (_cvtu == null) {
			_cvtu = new CountVideoTimeUtil();
		}
		return _cvtu;
	}
	
	public long getLastTime() {
		return lastTime;
	}
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
	public long getVoideTime() {
		return voideTime;
	}
	public void setVoideTime(long voideTime) {
		this.voideTime = voideTime;
	}
	
	/**
	 * 百分比 
	 * @return
	 */
	public int getProgress(){
		// For example, lastTime 30000 and voideTime 120000 give 25. A zero voideTime gives NaN or
		// infinity, which the cast turns into 0 or, after the cap, 100.
		int _progress = (int)(((float)(lastTime))/(voideTime)*100);
		if (_progress > 100) {
			_progress = 100;
		}
		return _progress;
	}
	public void startTime() {
		this.isStart  = true;
	}
	public void pause() {
		this.isStart  = false;
	}
	@Override
	public void run() {
		while (isDestory) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The count grows in whole seconds, so it can lag real playback by up to a second.
			if (isStart) {
				countTime += 1000;
			}
		}
	}
	
	public void destory(){
		this.countTime = 0;
		// The thread exits only after its current sleep ends.
		this.isDestory = false;
		_cvtu = null;
	}
	public long getCountTime() {
		return countTime;
	}
}
