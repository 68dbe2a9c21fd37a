/*
 * Keeps a process-wide registry of views that show a prompt mark, and redraws them whenever one of
 * two persisted flags changes. Views are registered under a flag key with addObserver and given
 * prompt and reset callbacks with setObserverViewListener, and both calls share one entry per
 * view. Each setter stores its flag through UserDataCommend and then calls notifyObserverChanged.
 * That call drops observers whose Activity is finishing or destroyed, recounts how many set flags
 * each view is registered under, and calls prompt or reset on each view.
 */
package com.eldero.stzx.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;

import com.eldero.stzx.app.MyApp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * promptView是观察者模式，通过将被通知的控件集中起来。
 * 当本activity里面有新通知或是有改变时，通过PromptView
 * 公开的方法进行通知其他activity重新绘制
 * 目前有两个通知，第一个是通知唤醒通知view绘制，第二个
 * 是通知好友管理界面重新绘制
 *
 */
public class PromptView {
	
	/**
	 * Created eagerly and returned by getInstance, so all the state below is shared through this
	 * one instance.
	 */
	private static PromptView _pv = new PromptView();
	//目前有两个通知，一个是校内通知，一个是班级圈，
	public final static String SCHOOL_NOTIFY = "schoolnotify";
	public final static String CLASS_NOTIFY = "classnotify";
	
	/**
	 * Maps a flag key to the observers registered under it; a view under two keys appears in both
	 * sets as the same object.
	 */
	private HashMap<String,Set<observerObj>>					srob = new HashMap<String,Set<observerObj>>();
	/**
	 * Holds one entry per view, keyed by view.toString(), so repeated registrations of the same
	 * view update a single observerObj.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<String,observerObj>							obs = new HashMap<>(); 
	
	public interface handleView{
		void prompt(View v);
		void reset(View v);
	}
	
	public void setPushPrompt(){
		UserDataCommend.saveOriginalBoolean(MyApp.getInstance(), SCHOOL_NOTIFY, true);
		notifyObserverChanged();
	}
	public void canclePushPrompt(){
		UserDataCommend.saveOriginalBoolean(MyApp.getInstance(), SCHOOL_NOTIFY, false);
		notifyObserverChanged();
	}
	public void setRefreshFriendManage(){
		UserDataCommend.saveOriginalBoolean(MyApp.getInstance(), CLASS_NOTIFY, true);
		notifyObserverChanged();
	}
	public void cancleRefreshFriendManage(){
		UserDataCommend.saveOriginalBoolean(MyApp.getInstance(), CLASS_NOTIFY, false);
		notifyObserverChanged();
	}
	
	/**
	 * Only attaches or replaces the callbacks; the view is not drawn until the next
	 * notifyObserverChanged.
	 */
	public void setObserverViewListener(View view,handleView hv){
		removeDeadObservers();
		if(view!=null){
			String viewTemp = view.toString();
			observerObj tmpOo = obs.get(viewTemp);
			if(tmpOo!=null){
				tmpOo.hv = hv;
			}else{
				tmpOo = new observerObj();
				tmpOo.view = view;
				tmpOo.hv = hv;
				obs.put(viewTemp, tmpOo);	
			}
		}
	}
	
	public void addObserver(String key,View view){
		removeDeadObservers();
		if(view!=null){
			String viewTemp = view.toString();
			observerObj viewTemp_object = obs.get(viewTemp);
			observerObj oo = null;
			if(viewTemp_object==null){
				oo = new observerObj();
				oo.view = view;
				obs.put(viewTemp, oo);
			}else{
				oo = viewTemp_object;
			}
			// observerObj keeps identity equality, so adding the same view twice under a key
			// leaves one entry.
			if(srob.get(key)==null){
				Set<observerObj> oos = new HashSet<observerObj>();
				oos.add(oo);
				srob.put(key, oos);
			}else{
				srob.get(key).add(oo);
			}
		}
	}
	
	public void notifyObserverChanged(){
		removeDeadObservers();
		restoreCallback();
		Set<String>			keys = srob.keySet();
		Iterator<String> 	itreatorStr = keys.iterator();
		while(itreatorStr.hasNext()){
			String					_key = itreatorStr.next();
			Set<observerObj>		svs  = srob.get(_key);
			// Unset keys read as false. Example: a view under both keys, with the school flag true
			// and the class flag false, ends with promptTime 1 and gets prompt; with both flags
			// false it stays at 0 and gets reset.
			boolean					isPrompt = UserDataCommend.getOriginalBoolean(MyApp.getInstance(), _key, false);
			for (observerObj sv : svs) {
				if(isPrompt){
					sv.promptTime++;
				}
			}
		}
		callbackPrompt();
	}
	
	public static PromptView getInstance(){
		return _pv;
	}
	
	private void callbackPrompt(){
		for (observerObj oo : obs.values()) {
			if(oo.hv!=null){
				if(oo.promptTime>0){
					oo.hv.prompt(oo.view);
				}else{
					oo.hv.reset(oo.view);
				}
			}else{
				// Observers without callbacks are skipped; the exception is built only to print a
				// stack trace, and the loop goes on.
				try {
					throw new Exception("此view:"+oo.view+"必须绑定事件");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void removeDeadObservers(){
		Iterator<observerObj> it = obs.values().iterator();
		while(it.hasNext()){
			observerObj oo = it.next();
			Context c = oo.view.getContext();
			// Walks wrapper contexts down to the hosting Activity; a view whose context is not an
			// Activity is never removed.
			while(c instanceof ContextWrapper && !(c instanceof Activity)){
				c = ((ContextWrapper)c).getBaseContext();
			}
			// isDestroyed is only checked on API 17 and later, where that method exists.
			if(c instanceof Activity && (((Activity)c).isFinishing()
					|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity)c).isDestroyed()))){
				// Removing through the iterator avoids a ConcurrentModificationException; the view
				// is then dropped from every key set as well.
				it.remove();
				for (Set<observerObj> s : srob.values()) {
					s.remove(oo);
				}
			}
		}
	}
	
	/**
	 * Counts are zeroed before each recount, so a flag cleared since the last notify no longer
	 * counts.
	 */
	private void restoreCallback(){
		for (observerObj obj : obs.values()) {
			obj.promptTime=0;
		}
	}
	
	public class observerObj{
		private View 			view;
		private handleView		hv;
		private int 			promptTime=0;
		public View getView() {
			return view;
		}
		public void setView(View view) {
			this.view = view;
		}
		public handleView getHv() {
			return hv;
		}
		public void setHv(handleView hv) {
			this.hv = hv;
		}
		public int getPromptTime() {
			return promptTime;
		}
		public void setPromptTime(int promptTime) {
			this.promptTime = promptTime;
		}
		
		
	}
}
