/*
 * Shows one test question's number, its title HTML and its solution HTML, all taken from the
 * TestQuestionBean passed as the "questionBean" extra. The title bar's back button finishes the
 * screen.
 */
package com.eldero.stzx.ui.study.test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.widget.CustomWebView;

public class SolutionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solution);
		TextView questionNum = (TextView) this.findViewById(R.id.questionNum);
		CustomWebView questionContent = (CustomWebView) this.findViewById(R.id.questionContent);
		CustomWebView qustionSolution = (CustomWebView) this.findViewById(R.id.questionSolution);
		// The extra must be present; a null bean throws on the getSort call below.
		TestQuestionBean questionBean = (TestQuestionBean) getIntent().getSerializableExtra("questionBean"); 
		questionNum.setText("第"+ questionBean.getSort() + "題");
		// The UTF-8 default encoding is set on each WebView before it loads its HTML.
		questionContent.getSettings().setDefaultTextEncodingName("UTF-8");
		questionContent.loadDataWithBaseURL(null,
				questionBean.getQuestion().getTitle(), "text/html", "UTF-8", null);
		qustionSolution.getSettings().setDefaultTextEncodingName("UTF-8");
		qustionSolution.loadDataWithBaseURL(null,
				questionBean.getQuestion().getQu_solution(), "text/html", "UTF-8", null);
		this.findViewById(R.id.study_title_bar_back).setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				SolutionActivity.this.finish();
			}
		});
	}
	
}
