/*
 * Shows a weekly timetable as a grid. onCreate picks the request kind and the id, either from the
 * intent bundle or from the logged-in role, and requestSchedule asks GetSchduleListHandle for a
 * page. The reply arrives as message 1 on handler, which sets every grid to one column per day,
 * rebuilds the header and footer rows, and flattens the lessons into gridviewlist for the body
 * grid. The previous and next buttons request a neighbouring page, guarded by pageStatus from the
 * last reply. A daemon CountTimeThread hides those buttons through MainHandler after five seconds
 * without a touch, and touches on the activity or the scroll view restart that countdown and show
 * the buttons again.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.students;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.SchduleListRes;
import com.eldero.stzx.bean.response.ScheduleDetail;
import com.eldero.stzx.handle.GetSchduleListHandle;
import com.eldero.stzx.ui.adapter.StudentScheduleAdapter;
import com.eldero.stzx.ui.adapter.StudentScheduleLeftAdapter;
import com.eldero.stzx.ui.adapter.StudentScheduleTopAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScheduleActivity extends BaseActivity implements View.OnClickListener{

	private TextView titleTxt;
	private Button frontBtn,afterBtn;
	private GridView gridview,topGridview,bottomGridview;
	private StudentScheduleAdapter studentAdapter;
	private Bundle bundle;//关于接收传过来的值
	private SchduleListRes schduleListRes;//课程表对象
	private List<ScheduleDetail> scheduleList = new ArrayList<ScheduleDetail>();//第一天到最后一天的课程表
	private String type;//0：班级课程表；1：任课表；2：学生或子女课程表
	/**
	 * Holds "0" on the first page and "1" on the last; it stays null until the first reply
	 * arrives, so the page buttons do nothing before then.
	 */
	private String pageStatus;//判断是否为第一页和最后一页
	private LayoutInflater mInflater;
	private TextView monthTxt;//当前的月
	private GridView gridviewLeft;//课程表侧边时间
	private StudentScheduleLeftAdapter leftAdapter;
	private List<String> timeList;//课程表侧边时间
	private LinearLayout scrollChild,scrollChildBottom;//滚动顶部和底部滚动栏
	private ScrollView rl;//课程表主体
	private String requestType ;//  0：班级课程表；1：任课表；2：子女课程表；3：老师课程表
	private String userId ;
	private String currentPageId;//当前页标记
	/**
	 * Lessons are stored period by period: every day's first lesson, then every day's second, and
	 * so on, so a grid with one column per day shows one period per row; for example, 5 days give
	 * 40 entries, and row 0 is entries 0 to 4.
	 */
	private List<String> gridviewlist =new ArrayList<String>();
	private GetSchduleListHandle getSchduleListHandle ;
	private String reqType;//请求下一页或者上一页的标记
	private CountTimeThread mCountTimeThread;
	/**
	 * Built during field initialisation on the main thread, so its messages are handled on the UI
	 * thread.
	 */
	private MainHandler mHandler = new MainHandler(this);
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_schedule);
		mInflater = LayoutInflater.from(this);
		initView();
		
		/**
		 * requestType
		 * 0：班级课程表；1：任课表；2：子女课程表；3：老师课程表
		 */
		if (getIntent().getBundleExtra("bundle")!=null) {
			bundle = getIntent().getBundleExtra("bundle");
			type = bundle.getString("type");
			requestType="0";
			userId=bundle.getString("classId");
			titleTxt.setText("课程表");
		}else {
			// Role "1" gets the teacher timetable drawn in the course-only layout (type "2"), role
			// "4" gets the child's timetable, and role "2" gets the teaching timetable with class
			// names (type "1"); any other role leaves requestType, type and userId unset.
			String role = LoginSuccessInfo.getInstance().userStatus;
			if (role.equals("1")) {	//3：老师课程表
				requestType="3";
				titleTxt.setText("课程表");
				type="2";
				userId=SiTuTools.getUserId();
			}else if (role.equals("4")) {	//2：子女课程表
				requestType="2";
				type="2";
				titleTxt.setText("课程表");
				userId=LoginSuccessInfo.getInstance().childId;
			}else if(role.equals("2")) {	//1：任课表
				requestType="1";
				type="1";
				titleTxt.setText("任课表");
				userId=SiTuTools.getUserId();
			}
		}
		// The first request sends an empty page id and an empty direction, so no paging is asked
		// for.
		requestSchedule("", "",userId);
	}

	private void initView(){
		titleTxt = (TextView)findViewById(R.id.top_title);//小标题
		gridview = (GridView)findViewById(R.id.schedule_gridview);//课程表主体
		frontBtn = (Button)findViewById(R.id.schedule_front_btn);
		afterBtn = (Button)findViewById(R.id.schedule_after_btn);
		topGridview = (GridView)findViewById(R.id.schedule_top_gridview);//课程表头部
		bottomGridview = (GridView)findViewById(R.id.schedule_bottom_gridview);//课程表底部
		gridviewLeft = (GridView)findViewById(R.id.schedule_gridview01);//课程表侧边时间
		monthTxt = (TextView)findViewById(R.id.schedule_bottom_month_txt);
		scrollChild = (LinearLayout)findViewById(R.id.scrollChild);//头部滚动条
		scrollChildBottom = (LinearLayout)findViewById(R.id.scrollChild_bottom);//底部滚动条
		rl = (ScrollView)findViewById(R.id.schedule_gridtableLayout);//课程表主体
		
		//监听
		frontBtn.setOnClickListener(this);
		afterBtn.setOnClickListener(this);
		// The countdown starts before the touch listener is attached, so mCountTimeThread already
		// exists when any touch calls reset().
		startCountTimeThread();
		
		// Down and up events are consumed here to restart the countdown and show the buttons;
		// every other action returns false and is left to the ScrollView.
		rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				if (event.getAction()==MotionEvent.ACTION_DOWN || event.getAction()==MotionEvent.ACTION_UP) {
					mCountTimeThread.reset();
					frontBtn.setVisibility(View.VISIBLE);
					afterBtn.setVisibility(View.VISIBLE);
					result = true;
				}
				return result;
			}
		});
		
	}
	/**
	 * 消息处理处理机
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				
				schduleListRes = (SchduleListRes) msg.obj;
				scheduleList = schduleListRes.getScheduleList();
				timeList = schduleListRes.getTimeList();
				pageStatus = schduleListRes.getPageStatus();//获取当前页面状态
				currentPageId = schduleListRes.getCurrentPageId();//获取返回的页号
				
				// The column count equals the number of days, so the body, the header and the
				// footer line up day by day.
				gridview.setNumColumns(scheduleList.size());
				topGridview.setNumColumns(scheduleList.size());
				bottomGridview.setNumColumns(scheduleList.size());
				
				/**
				 * 初始化当前页的头部星期和底部日期
				 */
				initTopGridview();
				initBottomGridview();
				
				// Types "0" and "2" show only the course name, and any other type also appends the
				// class name.
				if (type.equals("0") || type.equals("2")) {	//学生
					initStudentDate();
				}else {										//老师
					initTeacherDate();
				}
				
				// A new adapter is built for each page, but it always wraps the same gridviewlist
				// instance that the init methods refill.
				studentAdapter = new StudentScheduleAdapter(ScheduleActivity.this, gridviewlist);
				studentAdapter.setNumColumn(scheduleList.size());
				gridview.setAdapter(studentAdapter);
				
				leftAdapter = new StudentScheduleLeftAdapter(ScheduleActivity.this, timeList);
				gridviewLeft.setAdapter(leftAdapter);
				
				if (gridviewlist.size()==0) {
					//主界面提示
					Toast.makeText(ScheduleActivity.this, "此班级暂未设置课程表", Toast.LENGTH_LONG).show();
				}
				
				break;

			default:
				break;
			}
		};
		
	};

	
	/**
	 * 请求上下页各种情况
	 * @param currentPageId
	 * @param reqType
	 * @param userId
	 */
	private void requestSchedule(String currentPageId,String reqType,String userId){
		// Each request creates a new handle, and every handle reports to the same handler.
		getSchduleListHandle = new GetSchduleListHandle(this, handler);
		System.out.println("type="+type+",id="+userId+",currentPageId="+currentPageId+",reqType="+reqType);
		getSchduleListHandle.loadData(requestType, userId, 
				currentPageId, reqType, SiTuTools.getToken());
	}
	
	//学生课程表主体课程信息
	private void initStudentDate(){
		// Each day must supply at least eight lessons, because indexes 0 to 7 are read. For
		// example, Mon[A..H] and Tue[a..h] give A,a,B,b,…,H,h.
		gridviewlist.clear();
		
		List<String> courselist01=new ArrayList<String>();
		List<String> courselist02=new ArrayList<String>();
		List<String> courselist03=new ArrayList<String>();
		List<String> courselist04=new ArrayList<String>();
		List<String> courselist05=new ArrayList<String>();
		List<String> courselist06=new ArrayList<String>();
		List<String> courselist07=new ArrayList<String>();
		List<String> courselist08=new ArrayList<String>();
		
		for (ScheduleDetail sd : scheduleList) {
			//第一节课
			courselist01.add(sd.getSchedule().get(0).getCourse());
			//第二节课
			courselist02.add(sd.getSchedule().get(1).getCourse());
			//第三节课
			courselist03.add(sd.getSchedule().get(2).getCourse());
			//第四节课
			courselist04.add(sd.getSchedule().get(3).getCourse());
			//第五节课
			courselist05.add(sd.getSchedule().get(4).getCourse());
			//第六节课
			courselist06.add(sd.getSchedule().get(5).getCourse());
			//第七节课
			courselist07.add(sd.getSchedule().get(6).getCourse());
			//第八节课
			courselist08.add(sd.getSchedule().get(7).getCourse());
		}
		// Appending the period lists in order produces the row-per-period layout that the body
		// grid expects.
		gridviewlist.addAll(courselist01);//第一节课
		gridviewlist.addAll(courselist02);//第二节课
		gridviewlist.addAll(courselist03);//第三节课
		gridviewlist.addAll(courselist04);//第四节课
		gridviewlist.addAll(courselist05);//第五节课
		gridviewlist.addAll(courselist06);//第六节课
		gridviewlist.addAll(courselist07);//第七节课
		gridviewlist.addAll(courselist08);//第八节课
	}
	
	//老师课程表主体课程信息
	private void initTeacherDate(){
		gridviewlist.clear();
		
		List<String> courselist01=new ArrayList<String>();
		List<String> courselist02=new ArrayList<String>();
		List<String> courselist03=new ArrayList<String>();
		List<String> courselist04=new ArrayList<String>();
		List<String> courselist05=new ArrayList<String>();
		List<String> courselist06=new ArrayList<String>();
		List<String> courselist07=new ArrayList<String>();
		List<String> courselist08=new ArrayList<String>();
		
		for (ScheduleDetail sd : scheduleList) {
			//第一节课
			courselist01.add(sd.getSchedule().get(0).getCourse()+sd.getSchedule().get(0).getClassName());
			//第二节课
			courselist02.add(sd.getSchedule().get(1).getCourse()+sd.getSchedule().get(1).getClassName());
			//第三节课
			courselist03.add(sd.getSchedule().get(2).getCourse()+sd.getSchedule().get(2).getClassName());
			//第四节课
			courselist04.add(sd.getSchedule().get(3).getCourse()+sd.getSchedule().get(3).getClassName());
			//第五节课
			courselist05.add(sd.getSchedule().get(4).getCourse()+sd.getSchedule().get(4).getClassName());
			//第六节课
			courselist06.add(sd.getSchedule().get(5).getCourse()+sd.getSchedule().get(5).getClassName());
			//第七节课
			courselist07.add(sd.getSchedule().get(6).getCourse()+sd.getSchedule().get(6).getClassName());
			//第八节课
			courselist08.add(sd.getSchedule().get(7).getCourse()+sd.getSchedule().get(7).getClassName());
		}
		
		gridviewlist.addAll(courselist01);//第一节课
		gridviewlist.addAll(courselist02);//第二节课
		gridviewlist.addAll(courselist03);//第三节课
		gridviewlist.addAll(courselist04);//第四节课
		gridviewlist.addAll(courselist05);//第五节课
		gridviewlist.addAll(courselist06);//第六节课
		gridviewlist.addAll(courselist07);//第七节课
		gridviewlist.addAll(courselist08);//第八节课
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.schedule_front_btn://前一页
			// Before the first reply, pageStatus is null and the click is ignored.
			if (pageStatus!=null) {
				if (pageStatus.equals("0")) {
					Toast.makeText(this, "当前已是第一页", Toast.LENGTH_LONG).show();
				}else {
					// The list is emptied now and refilled by the handler once the requested page
					// arrives; -1 pages backward from currentPageId.
					gridviewlist.clear();
					//向前翻页请求的标志为-1
					requestSchedule(currentPageId, "-1",userId);
				}
			}
			break;
		case R.id.schedule_after_btn://后一页
			if (pageStatus!=null) {
				if (pageStatus.equals("1")) {
					Toast.makeText(this, "当前已是最后一页", Toast.LENGTH_LONG).show();
				}else {
					gridviewlist.clear();
					//向后翻页请求的标志为1
					requestSchedule(currentPageId, "1",userId);
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 初始化头部信息
	 */
	private void initTopGridview(){
		// Old header cells are removed first, so repeated page loads do not stack day labels.
		scrollChild.removeAllViews();
		
		List<String> weekDayList=new ArrayList<String>();
		for (ScheduleDetail sd : scheduleList) {
			weekDayList.add(sd.getDay());
		}
		StudentScheduleTopAdapter topAdapter = new StudentScheduleTopAdapter(this, weekDayList);
		topAdapter.setTop(true);
		topGridview.setAdapter(topAdapter);
		// The scroll row gets one cell per day, with the same labels as topGridview.
		for (int j = 0; j < scheduleList.size(); j++) {
			scrollChild.addView(getViewChild(weekDayList.get(j),true));
		}
	}

	/**
	 * 初始化底部信息
	 */
	private void initBottomGridview(){
		scrollChildBottom.removeAllViews();
		List<String> weekDayList=new ArrayList<String>();
		
		// The month label comes from the reply, and the footer cells show each day's date.
		this.monthTxt.setText(schduleListRes.getMonth());
		
		for (ScheduleDetail sd : scheduleList) {
			weekDayList.add(sd.getDate());
		}
		StudentScheduleTopAdapter topAdapter = new StudentScheduleTopAdapter(this, weekDayList);
		topAdapter.setTop(false);
		bottomGridview.setAdapter(topAdapter);
		
		
		for (int j = 0; j < scheduleList.size(); j++) {
			//添加底部日期
			scrollChildBottom.addView(getViewChild(weekDayList.get(j),false));
		}
	}
	/**
	 * Inflates with no parent and then gives the cell a weight of 1, so all day cells share the
	 * row width equally; header text is black and footer text is white.
	 */
	private View getViewChild(String titleTxt,boolean isTop){
		HolderChild holder = new HolderChild();
		View convertView = mInflater.inflate(R.layout.item_studentschedule_top, null);
		holder.infoTxt = (TextView) convertView.findViewById(R.id.item_studentschedule_top_courseName);
		holder.playRl = (LinearLayout) convertView.findViewById(R.id.item_studentschedule_top_ly);
		holder.playRl.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		holder.infoTxt.setText(titleTxt);
		if (isTop) {
			holder.infoTxt.setTextColor(getResources().getColor(R.color.black));
		}else {
			holder.infoTxt.setTextColor(getResources().getColor(R.color.white));
		}
		return convertView;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			mCountTimeThread.reset();
			frontBtn.setVisibility(View.VISIBLE);
			afterBtn.setVisibility(View.VISIBLE);
			result = true;
		}else if (event.getAction()==MotionEvent.ACTION_UP) {
			mCountTimeThread.reset();
			frontBtn.setVisibility(View.VISIBLE);
			afterBtn.setVisibility(View.VISIBLE);
			result = true;
		}else {
			result = super.onTouchEvent(event);
		}
		return result;
	}
	private void startCountTimeThread(){
		// The argument is in seconds, and it is turned into 5000 ms in the constructor.
		mCountTimeThread = new CountTimeThread(5);//设置延迟5秒
		mCountTimeThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The interrupt wakes the countdown from sleep, and run() then returns.
		mCountTimeThread.interrupt();
	}
	private void hide(){
		// 0 is View.VISIBLE, so both buttons are hidden only while the previous-page button is
		// showing.
		if(frontBtn.getVisibility()==0){
			frontBtn.setVisibility(View.GONE);
			afterBtn.setVisibility(View.GONE);
		}
	}
	/**
	 * Holds the activity only weakly, so a queued hide message cannot keep it alive; if the
	 * activity has been collected, the message is dropped.
	 */
	private static class MainHandler extends Handler{
		private final int MSG_HIDE = 1;
		private WeakReference<ScheduleActivity> weakRef;
		public MainHandler(ScheduleActivity activity){
			weakRef = new WeakReference<ScheduleActivity>(activity);
		}
		
		public void handleMessage(Message msg) {
			ScheduleActivity mainActivity = weakRef.get();
			if(mainActivity!=null){
				switch (msg.what) {
				case MSG_HIDE:
					mainActivity.hide();
					break;
				}
			}
			super.handleMessage(msg);
		}
		/**
		 * 停止控件的显示
		 */
		public void sendHideControllMessage(){
			// Called from the countdown thread, this queues the hide onto the main thread, where
			// the views can be changed.
			obtainMessage(MSG_HIDE).sendToTarget();
		}
	}
	
	/***
	 * 
	 * 计时线程
	 *
	 */
	private class CountTimeThread extends Thread{
		//初始化线程开始时间
		private long startVisibleTime ;
		//结束时间
		private final long maxVisibleTime ;
		public CountTimeThread(int second){
			maxVisibleTime = second * 1000;
			// As a daemon thread, it does not keep the process alive.
			setDaemon(true);
		}
		
		public synchronized void reset(){
			startVisibleTime = System.currentTimeMillis();
		}
		
		//启动线程开始计时
		public void run() {
			startVisibleTime = System.currentTimeMillis();
			while(true){
				// The check runs once a second, and the strict comparison means a reset at t=0
				// hides the buttons at about t=6 s rather than exactly 5 s. The timer restarts
				// after each send, so hide messages repeat, and hide() ignores them while the
				// buttons are already gone.
				if(startVisibleTime + maxVisibleTime < System.currentTimeMillis()){
					mHandler.sendHideControllMessage();//发送消息
					startVisibleTime = System.currentTimeMillis();
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt, sent from onDestroy, ends the loop.
					return;
				}
			}
		}
		
	}
	
	/**
	 * A new holder is made for each inflated cell and is not stored on the view.
	 */
	class HolderChild{
		
		TextView infoTxt;//课程信息
		LinearLayout playRl;//课程的背景
	}
}
