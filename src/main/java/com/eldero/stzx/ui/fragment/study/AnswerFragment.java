/*
 * Shows one question with its thread of answers, loads that thread from the server, and lets the
 * user post a follow-up question or an answer depending on answer_type. onActivityCreated reads
 * the arguments, builds the views in initUI, then starts an answerDetail task whose result reaches
 * onFinsh and fills AnswerAdapter. Each successful send comes back through onFinsh and is appended
 * locally by sendMessageSuccess rather than by reloading the thread. Adopting takes two calls in a
 * row, adoptAnswer then a traceAnswer carrying a thank-you text, and isAdoptAnswer tells onFinsh
 * which kind of traceAnswer result it is holding. Avatars missing from the cache load
 * asynchronously and land in imageLoaded, matched to their row by the tag set in getView.
 */
package com.eldero.stzx.ui.fragment.study;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.Question;
import com.eldero.stzx.dto.UserAnswer;
import com.eldero.stzx.dto.result.AddAskResult;
import com.eldero.stzx.dto.result.AnswerListResult;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;
import com.eldero.stzx.utils.cache.ImageCache;
import com.eldero.stzx.utils.cache.ImageDownload;
import com.eldero.stzx.utils.cache.callback.ImageCallbackListener;
import com.eldero.stzx.utils.cache.helper.ImgHelper;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for task results, clicks, input changes and avatar downloads,
 * so all of those callbacks share the fields below.
 */
@SuppressLint("StringFormatMatches")
public class AnswerFragment extends SiTuBaseFragment implements AsyncTaskListener, View.OnClickListener ,TextWatcher,ImageCallbackListener{

	private TextView question_source_tv, question_content_tv, is_solve_tv,answer_count_tv;

	private ListView answer_listview;

	private AnswerAdapter answerAdapter;

	private Question question;

	private View loading_view;

	private View empty_view;

	private TextView weixuetang_title, empty_title;
	/**
	 * Both ids come from the arguments and are sent with every request; userId is also compared
	 * with the current user to build the title.
	 */
	private String askId, userId, username,is_adopt;

	/**
	 * 0 shows the thread read-only with no input bar, 1 asks follow-up questions and may show the
	 * adopt button, 2 posts answers.
	 */
	private int answer_type;

	private EditText answer_input_editText;
	private Button photo_button,voice_button, adopt_button;

	private View submit_answer_layout;
	
	private ImageView question_imageview;

	/**
	 * The button's original background, restored whenever the input becomes empty again.
	 */
	private Drawable photoBackground;
	
	private InputMethodManager inputManager; //输入法管理者

	/**
	 * True while the input holds text; only then does photo_button act as a send button.
	 */
	private boolean isSendText;
	
	/**
	 * Holds the sent text until the result arrives, because onFinsh echoes this value into the
	 * list rather than the live input.
	 */
	private String input_info;
	
	/**
	 * Set before the traceAnswer that follows an adoption and cleared before a normal follow-up,
	 * so onFinsh picks the right message and toast.
	 */
	private boolean isAdoptAnswer;
	
	/**
	 * Kept for setEmptyView and for inflating rows in the adapter.
	 */
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater=inflater;
		return inflater.inflate(R.layout.answer, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments must be present; "dto" is optional, and without it the question header
		// keeps its layout defaults.
		Object obj = getArguments().getSerializable("dto");
		if (obj != null && obj instanceof Serializable) {
			question = (Question) obj;
		}
		askId = getArguments().getString("ask_id");
		userId = getArguments().getString("user_id");
		username = getArguments().getString("user_name");
		answer_type = getArguments().getInt("answer_type");
		is_adopt=getArguments().getString("is_adopt");
		initUI();
		// Obtained only after initUI, because answer_input_editText is assigned there.
		inputManager = (InputMethodManager) answer_input_editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		// Starts the thread load; the loading view set in initUI stays up until onFinsh or onError
		// handles answerDetail.
		new StudyAsyncTask(getActivity(), this, Operation.answerDetail).execute(ParamsTools.getAnswerListParam(askId, userId));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initUI() {
		findViewById(R.id.back_button).setOnClickListener(this);
		weixuetang_title = (TextView) findViewById(R.id.weixuetang_title);
		weixuetang_title.setText(getTitle(username, userId));
		question_source_tv = (TextView) findViewById(R.id.question_source_tv);
		question_content_tv = (TextView) findViewById(R.id.question_content_tv);
		is_solve_tv = (TextView) findViewById(R.id.is_solve_tv);
		answer_count_tv=(TextView) findViewById(R.id.answer_count_tv);
		question_imageview=(ImageView) findViewById(R.id.question_imageview);
		if (question != null) {
			question_source_tv.setText(String.format(getString(R.string.question_source), question.getFrom()));
			question_content_tv.setText(question.getContent());
			is_solve_tv.setText(SiTuTools.getSolveText(getActivity(), question.getIsSolve()));
			answer_count_tv.setText(String.format(getString(R.string.answer_count), question.getAnswerCount()));
			question_imageview.setImageResource(R.drawable.learning_record_item_image);
		}

		answer_input_editText=(EditText) findViewById(R.id.answer_input_editText);
		answer_input_editText.addTextChangedListener(this);
		adopt_button=(Button) findViewById(R.id.adopt_button);
		adopt_button.setOnClickListener(this);
		photo_button=(Button) findViewById(R.id.photo_button);
		photoBackground=photo_button.getBackground();
		photo_button.setOnClickListener(this);
		voice_button=(Button) findViewById(R.id.voice_button);
		voice_button.setOnClickListener(this);
		submit_answer_layout=findViewById(R.id.submit_answer_layout);
		if (answer_type==0) {
			submit_answer_layout.setVisibility(View.GONE);
			adopt_button.setVisibility(View.GONE);
		}else {
			if(answer_type==1){
				answer_input_editText.setHint(R.string.question_closely);
				// is_adopt "1" shows a disabled "adopted" button, "-1" hides it, and any other
				// value, null included, offers an enabled adopt button.
				if("1".equals(is_adopt)){
					adopt_button.setVisibility(View.VISIBLE);
					adopt_button.setText(R.string.adopted);
					adopt_button.setEnabled(false);
				}else if("-1".equals(is_adopt)){
					adopt_button.setVisibility(View.GONE);
				}else {
					adopt_button.setVisibility(View.VISIBLE);
					adopt_button.setText(R.string.adopt);
					adopt_button.setEnabled(true);
				}
			}else if(answer_type==2){
				answer_input_editText.setHint(R.string.answer);
				adopt_button.setVisibility(View.GONE);
			}
			submit_answer_layout.setVisibility(View.VISIBLE);
		}
		answer_listview = (ListView) findViewById(R.id.answer_listview);
		setEmptyView();
		// The footer goes in before setAdapter, as older ListView versions require, and is not
		// selectable; it is the "no answers" placeholder that onFinsh and sendMessageSuccess
		// remove or re-add.
		answer_listview.addFooterView(empty_view, null, false);
		answerAdapter = new AnswerAdapter(this);
		answer_listview.setAdapter(answerAdapter);

		// The list stays hidden behind the loading view until the first load finishes either way.
		loading_view = findViewById(R.id.loading_view);
		loading_view.setVisibility(View.VISIBLE);
		answer_listview.setVisibility(View.GONE);
	}

	private void setEmptyView() {
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		empty_title.setText(R.string.no_any_answer);
	}

	@SuppressLint("StringFormatMatches")
	private String getTitle(String username, String userId) {
		// When the thread belongs to the current user, the name is replaced so the title reads in
		// the first person.
		if (SiTuTools.getUserId().equals(userId)) {
			username = "我";
		}
		return String.format(getString(R.string.who_answer), username);
	}

	@Override
	protected boolean onBackPressed() {
		backFragment();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			backFragment();
			break;
		case R.id.adopt_button:
			// On confirm, adoptAnswer is sent with the same parameters as the list request; the
			// button itself only changes after the following traceAnswer succeeds.
			final AlertButtonDialog dialog = new AlertButtonDialog(getActivity(), getString(R.string.this_solve_my_problem));
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

				@Override
				public void onClick() {
					dialog.dismiss();
					new StudyAsyncTask(getActivity(), AnswerFragment.this, Operation.adoptAnswer).execute(ParamsTools.getAnswerListParam(askId, userId));
				}
			});
			dialog.setEnterString(getString(R.string.adopt));
			dialog.show();
			break;
		case R.id.photo_button:
			// With an empty input the button does nothing here; answer_type 0 never reaches this
			// because the input bar is hidden.
			if (isSendText) {
				input_info=answer_input_editText.getText().toString();
				if(answer_type==1){
					isAdoptAnswer=false;
					new StudyAsyncTask(getActivity(), this, Operation.traceAnswer).execute(ParamsTools.getTraceAnswerParam(askId,input_info, userId));
				}else if(answer_type==2){
					new StudyAsyncTask(getActivity(), this, Operation.addAnswer).execute(ParamsTools.getAddAnswerParam(askId,input_info));
				}
			}
			break;
		}
		// Runs after every click, back included, so the keyboard is always dismissed.
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);   
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field rather than s; clearing it in sendMessageSuccess lands here too
		// and switches the button back to its original look.
		String input_info=answer_input_editText.getText().toString();
		if("".equals(input_info)){
			photo_button.setBackgroundDrawable(photoBackground);
			isSendText=false;
		}else {
			photo_button.setBackgroundResource(R.drawable.send);
			isSendText=true;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	private class AnswerAdapter extends BaseAdapter {
		
		/**
		 * Replaced wholesale by onFinsh with the server list, which may be null.
		 */
		private List<UserAnswer> userAnswerList=new ArrayList<UserAnswer>();
		
		private ImageCallbackListener callbackListener;
		
		public AnswerAdapter(ImageCallbackListener callbackListener){
			this.callbackListener=callbackListener;
		}

		@Override
		public int getCount() {
			// Recreates the list when a null server result replaced it, so the count is 0 and
			// isEmpty works.
			if(userAnswerList==null){
				userAnswerList=new ArrayList<UserAnswer>();
			}
			return userAnswerList.size();
		}

		@Override
		public Object getItem(int position) {
			return userAnswerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getItemViewType(int position) {
			UserAnswer userAnswer=userAnswerList.get(position);
			// Type 0 marks the current user's own rows and 1 everyone else's, so ListView only
			// recycles a view into a row of the same layout and the tag casts below stay valid.
			return SiTuTools.getUserId().equals(userAnswer.getUserid())?0:1;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			AnswerLeftUserViewHolder leftUserHolder=null;
			AnswerRightSelfViewHolder rightSelfHolder=null;
			UserAnswer userAnswer=userAnswerList.get(position);
			if (convertView == null) {
				if(SiTuTools.getUserId().equals(userAnswer.getUserid())){
					// Own rows use the self layout, which has no avatar.
					convertView = inflater.inflate(R.layout.answer_self_item, null);
					rightSelfHolder=new AnswerRightSelfViewHolder();
					rightSelfHolder.answer_content=(TextView) convertView.findViewById(R.id.answer_content);
					rightSelfHolder.answer_question_closely_tv=(TextView) convertView.findViewById(R.id.answer_question_closely_tv);
					convertView.setTag(rightSelfHolder);
				}else {
					convertView = inflater.inflate(R.layout.answer_user_item, null);
					leftUserHolder=new AnswerLeftUserViewHolder();
					leftUserHolder.user_icon=(ImageView) convertView.findViewById(R.id.user_icon);
					leftUserHolder.answer_content=(TextView) convertView.findViewById(R.id.answer_content);
					leftUserHolder.answer_question_closely_tv=(TextView) convertView.findViewById(R.id.answer_question_closely_tv);
					convertView.setTag(leftUserHolder);
				}
			} else {
				if(SiTuTools.getUserId().equals(userAnswer.getUserid())){
					rightSelfHolder=(AnswerRightSelfViewHolder) convertView.getTag();
				}else {
					leftUserHolder=(AnswerLeftUserViewHolder) convertView.getTag();
				}
			}
			if(leftUserHolder!=null){
				// The default avatar is set first so a recycled row never shows the previous
				// user's picture while a download is pending.
				leftUserHolder.user_icon.setImageResource(R.drawable.bitboy);
				leftUserHolder.answer_content.setText(userAnswer.getContent());
				leftUserHolder.answer_question_closely_tv.setText(R.string.answer);
				String iconUrl=userAnswer.getAvatar();
				// The tag is the URL plus the position, e.g. avatar "u.png" in row 3 gives
				// "u.png3"; the same value goes to ImageDownload so imageLoaded can find this
				// exact view.
				leftUserHolder.user_icon.setTag(iconUrl+position);
				// A cache hit is shown at once; otherwise a download starts and its bitmap arrives
				// later through imageLoaded.
				Bitmap childBitmap = ImageCache.getInstance().get(iconUrl);
				if (childBitmap != null) {
					leftUserHolder.user_icon.setImageBitmap(ImgHelper.toRoundBitmap(childBitmap));
				} else {
					if(callbackListener!=null){
						new ImageDownload(callbackListener).execute(iconUrl,iconUrl+position,"LRU");
					}
				}
				
			}else if(rightSelfHolder!=null){
				rightSelfHolder.answer_content.setText(userAnswer.getContent());
				// Own rows are labelled by the current mode: follow-up in mode 1, answer
				// otherwise.
				if(answer_type==1){
					rightSelfHolder.answer_question_closely_tv.setText(R.string.question_closely);
				}else {
					rightSelfHolder.answer_question_closely_tv.setText(R.string.answer);
				}
			}
			
			return convertView;
		}
	}
	
	private class AnswerLeftUserViewHolder{
		private ImageView user_icon;
		private TextView answer_content;
		private TextView answer_question_closely_tv;
	}
	
	private class AnswerRightSelfViewHolder{
		private TextView answer_content;
		private TextView answer_question_closely_tv;
	}
	
	/**
	 * Builds the new entry with the current user's id so it renders as an own row, scrolls to it
	 * and drops the empty footer. Only a non-null answerid, which only addAnswer passes, raises
	 * the answer count: "4" becomes "5". Follow-ups pass null and leave the count alone.
	 */
	private void sendMessageSuccess(String answerid,String content) {
		answer_input_editText.setText("");//置空输入框
		UserAnswer userAnswer=new UserAnswer();
		userAnswer.setAnswerid(answerid);
		userAnswer.setContent(content);
		userAnswer.setUserid(SiTuTools.getUserId());
		answerAdapter.userAnswerList.add(userAnswer);
		answerAdapter.notifyDataSetChanged();
		answer_listview.setSelection(answerAdapter.getCount() - 1);
		if(answer_listview.getFooterViewsCount()>0){
			answer_listview.removeFooterView(empty_view);
		}
		if(answerid!=null&&question!=null){
			// The count is held as a string and must parse as an integer.
			question.setAnswerCount(String.valueOf(Integer.valueOf(question.getAnswerCount())+1));
			answer_count_tv.setText(String.format(getString(R.string.answer_count), question.getAnswerCount()));
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results that arrive after the fragment's view is gone are dropped.
		if (getView() != null) {
			switch (operation) {
			case answerDetail:
				AnswerListResult listResult = (AnswerListResult) baseDTO;
				if (listResult != null) {
					// Swaps in the server list; an empty result puts the placeholder footer back
					// if it was removed, and a non-empty one removes it and scrolls to the newest
					// entry.
					answerAdapter.userAnswerList = listResult.getAnswerList();
					answerAdapter.notifyDataSetChanged();
					if(answerAdapter.isEmpty()){
						if(answer_listview.getFooterViewsCount()==0){
							answer_listview.addFooterView(empty_view,null,false);
						}
					}else {
						if(answer_listview.getFooterViewsCount()>0){
							answer_listview.removeFooterView(empty_view);
						}
						answer_listview.setSelection(answerAdapter.getCount() - 1);
					}
				}
				// The list is revealed even when the result was null.
				loading_view.setVisibility(View.GONE);
				answer_listview.setVisibility(View.VISIBLE);
				break;
			case adoptAnswer:
				// The flag must be set before the thank-you traceAnswer starts, since its result
				// is read in the traceAnswer case.
				isAdoptAnswer=true;
				new StudyAsyncTask(getActivity(), this, Operation.traceAnswer).execute(ParamsTools.getTraceAnswerParam(askId, getString(R.string.thank_you_for_your_answer), userId));
				break;
			case traceAnswer:
				// After adoption the button is locked as adopted and the thank-you text is echoed;
				// otherwise the user's follow-up text is echoed.
				if(isAdoptAnswer){
					adopt_button.setText(R.string.adopted);
					adopt_button.setEnabled(false);
					sendMessageSuccess(null,getString(R.string.thank_you_for_your_answer));
					Toast.makeText(getActivity(), R.string.success_adopt, Toast.LENGTH_SHORT).show();
				}else {
					sendMessageSuccess(null,input_info);
					Toast.makeText(getActivity(), R.string.success_question_closely, Toast.LENGTH_SHORT).show();
				}
				break;
			case addAnswer:
				AddAskResult addAskResult=(AddAskResult) baseDTO;
				// The server-assigned answer id makes sendMessageSuccess increment the answer
				// count.
				sendMessageSuccess(addAskResult.getAnswerid(),input_info);
				Toast.makeText(getActivity(), R.string.success_answer, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Only a failed thread load changes the screen, by ending the loading state; other
		// failures leave the UI and input as they were.
		if (getView() != null) {
			switch (operation) {
			case answerDetail:
				loading_view.setVisibility(View.GONE);
				answer_listview.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public void imageLoaded(Bitmap bitmap, Object tag) {
		// Finds the avatar by the tag from getView; if the row has scrolled off or been re-tagged,
		// the search fails and the bitmap is dropped.
		ImageView renewIconImage = (ImageView) answer_listview.findViewWithTag(tag);
		if (renewIconImage != null&&bitmap!=null) {
			renewIconImage.setImageBitmap(ImgHelper.toRoundBitmap(bitmap));
		}
	}

}
