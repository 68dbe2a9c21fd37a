/*
 * Hosts a single QuestionFragment for one lesson question, passed in as the serialized "ask"
 * extra. It compares the asker's user id with the current user's id. On a match it builds a
 * Question, otherwise an Answer, copying the same eight fields plus "from" into it. The fragment
 * receives that object under "dto", with "key_from" set to "from_activity". loadFragment swaps in
 * other fragments on the back stack, and the backFragment methods pop one or several of them.
 */
package com.eldero.stzx.ui.study.innerclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.Answer;
import com.eldero.stzx.dto.LessonAsk;
import com.eldero.stzx.dto.Question;
import com.eldero.stzx.ui.fragment.study.QuestionFragment;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.FrameActivity;
import com.eldero.stzx.utils.tools.SiTuTools;

public class QuestionActivity extends BaseActivity implements FrameActivity{

	private LessonAsk ask;
	private String me;
	private String from; // 是内部课程的提问和回答还是参考资料的提问和回答
	/** (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ask = (LessonAsk)getIntent().getSerializableExtra("ask");
		from = getIntent().getStringExtra("from");
		System.out.println("from = " + from);
		me = SiTuTools.getUserId();
		String who = ask.getUserid();
		int selectId = 0;
		// selectId 0 means the current user asked the question; 1 means someone else did.
		if(me.equals(who)){
			selectId = 0;
		}else{
			selectId = 1;
		}
		Bundle bundle = new Bundle();
		bundle.putString("key_from", "from_activity");
		if(selectId == 0){ // 自己的提问
			Question question = new Question();
			question.setAnswerCount(ask.getAnswerCount());
			question.setAskid(ask.getAskid());
			question.setContent(ask.getContent());
			question.setFrom(from);
			question.setIsSolve(ask.getIsSolve());
			question.setLeid(ask.getLeid());
			question.setUserid(ask.getUserid());
			question.setUsername(ask.getUsername());
			bundle.putSerializable("dto", question);
		}else{
			Answer answer = new Answer();
			answer.setAnswerCount(ask.getAnswerCount());
			answer.setAskid(ask.getAskid());
			answer.setContent(ask.getContent());
			answer.setFrom(from);
			answer.setIsSolve(ask.getIsSolve());
			answer.setLeid(ask.getLeid());
			answer.setUserid(ask.getUserid());
			answer.setUsername(ask.getUsername());
			bundle.putSerializable("dto", answer);
		}
		QuestionFragment qf = new QuestionFragment();
		qf.setArguments(bundle);
		// After recreation the fragment manager restores the fragment added earlier, so adding qf
		// again would stack a duplicate. qf is still built but not used in that case.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_fragment, qf).commit();
		}
	}

	/** (non-Javadoc)
	 * @see com.eldero.stzx.ui.mianactivity.FrameActivity#backFragment()
	 */
	@Override
	public void backFragment() {
		getSupportFragmentManager().popBackStack();
	}

	/** (non-Javadoc)
	 * @see com.eldero.stzx.ui.mianactivity.FrameActivity#backFragment(int)
	 */
	@Override
	public void backFragment(int count) {
		// A count of 0, 1 or less pops just the top entry.
		if (count <= 1) {
			backFragment();
		} else {
			// 一次回退多个Fragment
			FragmentManager manager = getSupportFragmentManager();
			int maxIndex = manager.getBackStackEntryCount();
			// Example: with 5 entries and count 3, currentIndex is 2, and popping entry 2
			// inclusively removes entries 2, 3 and 4. If count is larger than the number of
			// entries, the index is negative and nothing is popped.
			int currentIndex = maxIndex - count;
			if (currentIndex > -1) {
				manager.popBackStack(manager.getBackStackEntryAt(currentIndex)
						.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}
	}

	
	/**
	 * Loads the fragment with null arguments.
	 */
	public boolean loadFragment(Class<?> clz) {
		return loadFragment(clz, null);
	}

	/** (non-Javadoc)
	 * @see com.eldero.stzx.ui.mianactivity.FrameActivity#loadFragment(java.lang.Class, android.os.Bundle)
	 */
	@Override
	public boolean loadFragment(Class<?> clz, Bundle args) {
		// Returns false for a null class or when instantiating or committing throws. The exception
		// is swallowed.
		if (clz != null) {
			hidKeyBoard();
			Fragment fragment;
			try {
				fragment = Fragment.instantiate(this, clz.getName());
				fragment.setArguments(args);
				// Adding the transaction to the back stack is what lets backFragment return to the
				// fragment it replaced.
				getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment)
						.addToBackStack(null).commit();
				return true;
			} catch (Exception e) {
			}
		}
		
		return false;
		
	}

	private void hidKeyBoard() {
		// Hides the keyboard through the window's soft-input mode before the fragment switch.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	

}
