/*
 * Shows one score sheet as a table. onCreate reads the sheet and a type from the intent bundle,
 * then picks a class id, a student id or the logged-in child id, and requestDetail asks
 * ScoreInfoHandle for the scores. The reply comes back as message 1 on handler, which pads each
 * student row to the number of titles, flattens the rows into one list, and binds it to the body
 * grid, with titleList as the header grid; both get one column per title. The table container is
 * given 107 px per column when that is wider than the screen, and otherwise fills its parent.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.students;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.ClassInfo;
import com.eldero.stzx.bean.response.ScoreInfoRes;
import com.eldero.stzx.bean.response.ScoreListInfo;
import com.eldero.stzx.bean.response.StudentInfo;
import com.eldero.stzx.handle.ScoreInfoHandle;
import com.eldero.stzx.ui.adapter.ScoreDetailAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

public class ScoreDetailActivity extends BaseActivity {
	private Bundle bundle;
	private ScoreListInfo scoreListInfo;//评论列表
	private TextView titleTxt;//标题
	private GridView gridview,topGridview;
	private ScoreDetailAdapter adapter,topAdapter;
	private LinearLayout horizontalLy;
	private ClassInfo classInfo;//班级列表
	private StudentInfo studentInfo;//学生列表
	private String type;//0班级 ；1学生
	private ScoreInfoHandle scoreInfoHandle;//获取数据的handle
	private ScoreInfoRes scoreInfoRes;//评论最终列表
	private List<String> titleList;//表
	private List<List<String>> allStuScoreList = new ArrayList<List<String>>();//第一组
	private List<String> oneStuScoreList ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_scoredetail);
		// A bundle holding a "data" ScoreListInfo is required, because initView reads its title.
		bundle = getIntent().getBundleExtra("bundle");//获取bundle//传入类型
		scoreListInfo = (ScoreListInfo) bundle.getSerializable("data");//传入data
		
		// Must run after scoreListInfo is set, since the title is taken from it.
		initView();
		type = bundle.getString("type");//班级、学生
		if (type.equals("0")) { //请求班级评论信息
			classInfo = (ClassInfo) bundle.getSerializable("detail");//获取班级信息
			requestDetail(classInfo.getClassId());//请求班级评论信息
		}else { //请求学生评论信息
			// Any type other than "0" is normalised to "1", which is the value sent with the
			// request.
			type = "1";
			// Without a "detail" entry, the sheet is being viewed from the student side, so the
			// logged-in child id is used.
			if (bundle.getSerializable("detail") !=null) {
				studentInfo = (StudentInfo) bundle.getSerializable("detail");
				requestDetail(studentInfo.getStuId());//请求学生评论信息
			}else {
				//学生端查看
				requestDetail(LoginSuccessInfo.getInstance().childId);//请求学生评论信息
			}
		}
	}
	
	/**
	 * 初始化
	 */
	private void initView(){
		gridview = (GridView) findViewById(R.id.scoreDetail_gridview);//主体内容
		topGridview = (GridView) findViewById(R.id.scoreDetail_top_gridview);//头部标题
		titleTxt = (TextView) findViewById(R.id.top_title);//标题
		titleTxt.setText(scoreListInfo.getScoreInfoTitle());
		horizontalLy = (LinearLayout) findViewById(R.id.linearLayout_gridtableLayout);
	}
	
	/**
	 * 请求评论信息
	 * @param id //班级id 或者 学生id
	 */
	private void requestDetail(String id){
		scoreInfoHandle = new ScoreInfoHandle(this, handler);
		scoreInfoHandle.loadData(scoreListInfo.getScoreInfoId(), SiTuTools.getToken(), type, id);
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1://评论具体信息
				scoreInfoRes = (ScoreInfoRes) msg.obj;
				titleList = scoreInfoRes.getTitleList();
				allStuScoreList = scoreInfoRes.getStuScoreList();
				// A null list is replaced with an empty one, so the loops below and the empty-data
				// toast still work.
				if (allStuScoreList == null) {
					allStuScoreList = new ArrayList<List<String>>();
				}
				
				List<String> data = new ArrayList<String>();
				for (int i = 0; i < allStuScoreList.size(); i++) {
					// Short rows are padded with "" up to the title count, so each row fills
					// exactly one grid row; for example, 5 titles turn [A,B,C] into [A,B,C,"",""].
					// Longer rows are left unchanged.
					if (allStuScoreList.get(i).size()<titleList.size()) {
						do {
							allStuScoreList.get(i).add("");
						}while(allStuScoreList.get(i).size()<titleList.size());
					}
				}
				for (List<String> list : allStuScoreList) {
					data.addAll(list);
				}
				adapter = new ScoreDetailAdapter(ScoreDetailActivity.this, data);
				topAdapter = new ScoreDetailAdapter(ScoreDetailActivity.this, titleList);
				
				// Compares the screen width in pixels with 107 px per column; for example, 6
				// titles need 642, so a 720-px screen fills the parent, while a 600-px screen gets
				// a fixed width of 642.
				if (getWeight()>titleList.size()*107) {
					horizontalLy.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
				}else {
					horizontalLy.setLayoutParams(new FrameLayout.LayoutParams(titleList.size()*107, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
				}
				topGridview.setNumColumns(titleList.size());
				topAdapter.setNumColumns(titleList.size());
				topAdapter.setTop(true);
				topGridview.setAdapter(topAdapter);
				// The body adapter is told whether it is showing a class sheet or a single child's
				// sheet.
				if(type.equals("0"))
				{
					adapter.setType("class");
				}
				else
				{
					adapter.setType("child");
				}
				
				gridview.setNumColumns(titleList.size());
				adapter.setNumColumns(titleList.size());
				adapter.setTop(false);
				gridview.setAdapter(adapter);
				
				
				if (allStuScoreList==null||allStuScoreList.size()==0) {
					Toast.makeText(ScoreDetailActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		};
	};
	
	@SuppressWarnings("deprecation")
	private int getWeight(){
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);//取得屏幕的分辨率等信息
		int width = wm.getDefaultDisplay().getWidth();  
		int height = wm.getDefaultDisplay().getHeight();
		return width;
	}
	
}
