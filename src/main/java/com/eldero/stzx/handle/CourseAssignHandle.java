/*
 * Sends a course-assignment request and turns the server's reply into a success or failure message
 * for the screen that created it. The caller stores the course, token and user values with
 * initBaseData and then calls requestAssignCourse. That call packs those values with the
 * JSON-encoded assign and not-assign lists and sends them under REQUEST_ASSIGN. Replies arrive on
 * the internal Handler built in the constructor, which rewrites the message code and forwards the
 * message to the caller's handler.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.CourseAssignRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseAssignHandle extends Handle {

	public final static int UI_DATA_CHANGED = -1;
	
	public final static int REQUEST_LOAD_DATA = 1;
	public final static int REQUEST_ASSIGN = 2;
	public final static int REQUEST_SUCCESS = 3;
	public final static int REQUEST_FAIL = 4;
	
	
	private String usrId, token, courseId, stuId;
	

	private CourseAssignRes courseAssignRes;
	
	public CourseAssignHandle(Context mcontext, Handler uihandler) {
		super(mcontext, null);
		// The caller's handler is not given to the base class; this anonymous Handler replaces the
		// uihandler field. Inside it, the name uihandler means the constructor parameter, so
		// copyMsgToHandler forwards to the caller and not back into this Handler.
		this.uihandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case REQUEST_LOAD_DATA: {
					msg.what = UI_DATA_CHANGED;
					copyMsgToHandler(uihandler, msg);
					break;
				}
				
				case REQUEST_ASSIGN: {
					courseAssignRes = (CourseAssignRes) msg.obj;
					// Comparing from the literal side means a null result code goes to
					// REQUEST_FAIL instead of throwing.
					if("10000".equals(courseAssignRes.getResCode())) {
						msg.what = REQUEST_SUCCESS;
					} else {
						msg.what = REQUEST_FAIL;
					}
					copyMsgToHandler(uihandler, msg);
					break;
				}
				
				
				default:
					copyMsgToHandler(uihandler, msg);
					break;
				}
			}

		};

	}

	/**
	 * Must run before requestAssignCourse, which reads these fields as they stand.
	 */
	public void initBaseData(String token, String courseId, String usrId, String stuId) {
		this.courseId = courseId;
		this.token = token;
		this.usrId = usrId;
		this.stuId = stuId;
		
	}

	public void requestAssignCourse(List<String> assignList, List<String> unassignList) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("courseId", courseId);
		paramMap.put("token", token);
		paramMap.put("userId", usrId);
		paramMap.put("assignList", stuId);
		
		paramMap.put("assignList", JSON.toJSONString(assignList));
		paramMap.put("notAssignList", JSON.toJSONString(unassignList));
		
		sendRequeset(REQUEST_ASSIGN, paramMap);
	}
	


	@Override
	public Class<? extends BaseRes> productionBean() {
		return CourseAssignRes.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		// A null url selects the CourseAssign path on the server address from MyApp; any other url
		// is left to the base class.
		if(url == null) {
			return MyApp.getInstance().getmServerAddress() + "/CourseAssign";
		} else {
			return super.getDefaultUrl(url);
		}
	}
	
}
