/*
 * Shows the score detail of one score sheet as a list, either for a chosen student or for the
 * logged-in user's child. onCreate reads the intent's "bundle" extra, takes the ScoreListInfo
 * under "data" for the title and sheet id, and picks the student id from an optional StudentInfo
 * under "detail". requestDetail starts ScoreInfoHandle with the handler field, and a message with
 * what 1 carries the ScoreInfoRes back. The handler pads every row to the column count, joins all
 * rows into one flat list, and hands it to StudentScoreDetailAdapter with the title list.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.students;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.ClassInfo;
import com.eldero.stzx.bean.response.ScoreInfoRes;
import com.eldero.stzx.bean.response.ScoreListInfo;
import com.eldero.stzx.bean.response.StudentInfo;
import com.eldero.stzx.handle.ScoreInfoHandle;
import com.eldero.stzx.ui.adapter.StudentScoreDetailAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

public class StudentScoreDetailActivity extends BaseActivity {
	private ListView listview;
	private TextView titleTxt;
	private ScoreInfoHandle scoreInfoHandle;
	private ScoreListInfo scoreListInfo;
	private StudentScoreDetailAdapter adapter;
	private List<List<String>> allStuScoreList=new ArrayList<List<String>>();
	private ScoreInfoRes scoreInfoRes;
	private List<String> titleList;//标题
	private StudentInfo studentInfo;
	private Bundle bundle;
	private ClassInfo classInfo;
	/**
	 * Receives the ScoreInfoHandle result on the main thread; only what 1 is acted on, and the
	 * adapter is rebuilt from scratch on each such message.
	 */
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				scoreInfoRes=(ScoreInfoRes) msg.obj;
				titleList=scoreInfoRes.getTitleList();
				allStuScoreList=scoreInfoRes.getStuScoreList();
				List<String> data=new ArrayList<String>();
				// 每行补齐到标题列数
				for (int i = 0; i <allStuScoreList.size() ; i++) {
					// Short rows get empty strings until they match the title count, e.g. a row of
					// 3 cells with 5 titles gets two "" added; rows already as long or longer are
					// left as they are.
					if(allStuScoreList.get(i).size()<titleList.size()){
						do {
							allStuScoreList.get(i).add("");
						} while (allStuScoreList.get(i).size()<titleList.size());
					}
				}
				// Rows are joined end to end, so 2 padded rows of 5 cells give a flat list of 10;
				// columns stay in step only while no row is longer than titleList.
				for (List<String> _data : allStuScoreList) {
					data.addAll(_data);
				}
				adapter=new StudentScoreDetailAdapter(StudentScoreDetailActivity.this, data,titleList);
				listview.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studentscoredetail);
		// The "bundle" extra and its "data" entry must be present, since both are read without a
		// null check.
		bundle=getIntent().getBundleExtra("bundle");
		scoreListInfo=(ScoreListInfo) bundle.getSerializable("data");
		// initView runs before any request because it reads scoreListInfo for the title text.
		initView();
		
		// A "detail" entry means a single student was picked; without it the child id from the
		// login singleton is used.
		if(bundle.getSerializable("detail") !=null){
			//单个学生详情
			studentInfo=(StudentInfo) bundle.getSerializable("detail");
			requestDetail(studentInfo.getStuId());
		}else{
			//子女详情
			requestDetail(LoginSuccessInfo.getInstance().childId);
		}
	}
	private void initView() {
		listview=(ListView) findViewById(R.id.studentScoreDetailList_listview);
		titleTxt=(TextView) findViewById(R.id.top_title);
		titleTxt.setText(scoreListInfo.getScoreInfoTitle());
	}
	/**
	 * Each call builds a new ScoreInfoHandle bound to this activity's handler and asks for the
	 * current sheet id with the stored token.
	 */
	private void requestDetail(String id) {
		scoreInfoHandle=new ScoreInfoHandle(this, handler);
		scoreInfoHandle.loadData(scoreListInfo.getScoreInfoId(), SiTuTools.getToken(), "1", id);
	}
}
