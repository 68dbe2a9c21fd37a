package com.eldero.stzx.utils.xmpp.method;

import android.os.AsyncTask;

import com.eldero.stzx.utils.xmpp.action.XmppAction;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * A single background worker runs queued XMPP actions one at a time, in queue order, and returns
 * each result on the main thread.
 */
public class XmppManageAys extends AsyncTask<Void, Object, Void>{
	private static XmppManageAys instance = null;
	private int tag = 0;
	Object obj = new Object();
	/**
	 * 按请求顺序执行
	 * 请求队列
	 */
    private BlockingQueue<XmppAction> requestQueue = 
    		new ArrayBlockingQueue<XmppAction>(100);
    /**
     * 单例
     * @return
     */
    public static XmppManageAys getInstance(){
    	if(instance == null){
    		instance = new XmppManageAys();
    		// An AsyncTask can run only once, so the task is started on first access and the
    		// instance is kept from then on. It never ends, so it runs on the pool: on the serial
    		// executor it would hold back every later AsyncTask.execute() of the app.
    		if(instance.getStatus() != Status.RUNNING)
    			instance.executeOnExecutor(THREAD_POOL_EXECUTOR);
    	}
		return instance;
    }
    
    private XmppManageAys(){
    	
    }
    /**
     * 开始一个xmpp请求
     * @param xmppAction
     */
    public void startXmppReq(XmppAction xmppAction) {
        try {
            // This blocks the caller while 100 actions are already waiting.
            requestQueue.put(xmppAction);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
	@Override
	protected Void doInBackground(Void... params) {
		while(true){
    		//获取一个动作
        	XmppAction xmppAction = null;
        	try {
        		//如果队列为空将阻塞
				xmppAction = requestQueue.take();
			} catch (InterruptedException e) {e.printStackTrace();continue;}
            //有效动作
        	if(xmppAction != null) {
        		// Each action gets the next tag, starting at 1.
        		tag++;
        		//执行请求动作
        		XmppCallBack callback = xmppAction.action(tag);
        		//释放资源
        		xmppAction.dispose();
        		//发起更新(顺序执行)
        		publishProgress(xmppAction,callback);
            }
		}
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		//返回数据
		XmppAction action = (XmppAction) values[0];
		XmppCallBack callback = (XmppCallBack) values[1];
		// The action's own handler gets the result of action(), after dispose() has already run.
		action.getCallback().callback(callback);
	}
}
