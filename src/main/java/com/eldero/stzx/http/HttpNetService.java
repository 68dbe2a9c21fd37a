/*
 * Runs each Request on its own new thread through HttpConnet and turns thrown exceptions into
 * listener error codes.
 */
package com.eldero.stzx.http;

import com.eldero.stzx.app.MyApp;

import java.util.Vector;

public class HttpNetService implements Runnable {

	private Vector<HttpConnet> netActVec;// 网络请求集合
	private Object sycObj = new Object();
	/**
	 * Created eagerly when the class loads. The constructor also starts a thread running this
	 * object's run().
	 */
	private static HttpNetService netService = new HttpNetService();

	public static HttpNetService getInstance() {
		return netService;
	}

	private HttpNetService() {
		netActVec = new Vector<HttpConnet>();
		new Thread(this).start();
	}

	public void clearCurrentNetAct() {
		if (netActVec != null) {
			netActVec.clear();
		}
	}

	class NetThread implements Runnable {
		public HttpConnet currentNetAct = null;

		public void run() {

		}
	}

	public void sendRequest(final Request request) {

		if (request != null) {
			// The lock covers only creating and starting the thread. Requests still run
			// concurrently, and callbacks arrive on that worker thread rather than the UI thread.
			synchronized (sycObj) {
				new Thread() {
					private HttpConnet currentNetAct = null;

					public void run() {
						try {
							currentNetAct = new HttpConnet(request);
							currentNetAct.netWork();
						} catch (CancelException e) {
							MyApp.getInstance().logMessage(e, HttpNetService.class);
							if (currentNetAct != null && currentNetAct.getMrequest().getListener() != null && !currentNetAct.getMrequest().isCancel()) {
								// 14 means cancelled before sending, and 11 below covers every
								// other exception. Neither is reported once the request is flagged
								// cancelled or has no listener.
								currentNetAct.getMrequest().getListener().httpClientError(14, null);
							}
							e.printStackTrace();
						} catch (Exception e) {
							MyApp.getInstance().logMessage(e, HttpNetService.class);
							if (currentNetAct != null && currentNetAct.getMrequest().getListener() != null && !currentNetAct.getMrequest().isCancel()) {
								currentNetAct.getMrequest().getListener().httpClientError(11, null);
							}
							e.printStackTrace();
						}
						super.run();
					}
				}.start();
			}
		}

	}

	@Override
	public void run() {

	}

}
