/*
 * Wraps one study and course backend for the app: each public method names a server endpoint,
 * passes it with a parameter object to the inherited postRequest, and turns the returned text into
 * a typed bean through json2DTO. Every call here passes null as the third argument to postRequest.
 * This class keeps no state of its own, and the same StudyServer can serve any sequence of calls
 * in any order. The form fields for a request come from the addBodyParameter override, which picks
 * them by the parameter object's runtime type. A new parameter type contributes no fields from
 * that override unless it gets its own branch or extends a type that has one.
 */
package com.eldero.stzx.server;

import com.alibaba.fastjson.JSON;
import com.eldero.stzx.bean.AddCollectionBean;
import com.eldero.stzx.bean.ClassIntroBean;
import com.eldero.stzx.bean.ClassPeriodBean;
import com.eldero.stzx.bean.ExamBean;
import com.eldero.stzx.bean.ExamDetailBean;
import com.eldero.stzx.bean.ExamResultBean;
import com.eldero.stzx.bean.NoticeBean;
import com.eldero.stzx.bean.NoticeDetailBean;
import com.eldero.stzx.bean.NoticeListBean;
import com.eldero.stzx.bean.ReadNoticeBean;
import com.eldero.stzx.bean.StuctureBean;
import com.eldero.stzx.bean.WorkNoticeListBean;
import com.eldero.stzx.bean.response.GetStructureMemberBean;
import com.eldero.stzx.dto.param.AddAnswerParam;
import com.eldero.stzx.dto.param.AddAskParam;
import com.eldero.stzx.dto.param.AddNoteParam;
import com.eldero.stzx.dto.param.AnswerListParam;
import com.eldero.stzx.dto.param.AskAnswerParam;
import com.eldero.stzx.dto.param.AskDetailParam;
import com.eldero.stzx.dto.param.AskQuestionParam;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.param.ClassIntroParam;
import com.eldero.stzx.dto.param.ClassPeroidParam;
import com.eldero.stzx.dto.param.CollectionParam;
import com.eldero.stzx.dto.param.CourseDiscussionAddParam;
import com.eldero.stzx.dto.param.CourseDiscussionInfoParam;
import com.eldero.stzx.dto.param.CourseDiscussionParam;
import com.eldero.stzx.dto.param.CourseInfoParam;
import com.eldero.stzx.dto.param.DelNoteParam;
import com.eldero.stzx.dto.param.DocCourseInfoParam;
import com.eldero.stzx.dto.param.DocListParam;
import com.eldero.stzx.dto.param.EditNoteParam;
import com.eldero.stzx.dto.param.ElearningRecordParam;
import com.eldero.stzx.dto.param.ExamDetailParam;
import com.eldero.stzx.dto.param.ExamListParam;
import com.eldero.stzx.dto.param.ExamResultParam;
import com.eldero.stzx.dto.param.GetCourseMemberParam;
import com.eldero.stzx.dto.param.GetLeaderboardParam;
import com.eldero.stzx.dto.param.GetLessonAskListParam;
import com.eldero.stzx.dto.param.GetStructureMemberParam;
import com.eldero.stzx.dto.param.InnerClassListParam;
import com.eldero.stzx.dto.param.ManualBindParam;
import com.eldero.stzx.dto.param.MyCourseListsParam;
import com.eldero.stzx.dto.param.NoteListParam;
import com.eldero.stzx.dto.param.NoticeDetailParam;
import com.eldero.stzx.dto.param.NoticeListParam;
import com.eldero.stzx.dto.param.PerInfoParam;
import com.eldero.stzx.dto.param.PublishDocDiscussionParam;
import com.eldero.stzx.dto.param.PushApiParam;
import com.eldero.stzx.dto.param.SearchCourseListsParam;
import com.eldero.stzx.dto.param.SubmitPerInfoParam;
import com.eldero.stzx.dto.param.TeacherListParam;
import com.eldero.stzx.dto.param.TokenParam;
import com.eldero.stzx.dto.param.TraceAnswerParam;
import com.eldero.stzx.dto.param.TraceDocDiscussionParam;
import com.eldero.stzx.dto.param.VideoStudyParam;
import com.eldero.stzx.dto.param.WorkNoticeListParam;
import com.eldero.stzx.dto.param.WorkNoticeListToTimeParam;
import com.eldero.stzx.dto.result.AddAskResult;
import com.eldero.stzx.dto.result.AddNoteResult;
import com.eldero.stzx.dto.result.AnswerListResult;
import com.eldero.stzx.dto.result.AskAnswer;
import com.eldero.stzx.dto.result.AskDetailResult;
import com.eldero.stzx.dto.result.AskQuestion;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.CourseDiscussionAddResult;
import com.eldero.stzx.dto.result.CourseDiscussionInfoResult;
import com.eldero.stzx.dto.result.CourseDiscussionResult;
import com.eldero.stzx.dto.result.CourseInfoResult;
import com.eldero.stzx.dto.result.CourseLessonResult;
import com.eldero.stzx.dto.result.CurrentRankingResult;
import com.eldero.stzx.dto.result.DocCourseInfoResult;
import com.eldero.stzx.dto.result.DocListResult;
import com.eldero.stzx.dto.result.ElearningRecord;
import com.eldero.stzx.dto.result.GetCourseMemberResult;
import com.eldero.stzx.dto.result.GetLeaderboardResult;
import com.eldero.stzx.dto.result.GetLearningCountResult;
import com.eldero.stzx.dto.result.GetLessonAskResult;
import com.eldero.stzx.dto.result.InnerClassListResult;
import com.eldero.stzx.dto.result.MyCourseListsResult;
import com.eldero.stzx.dto.result.NoteListResult;
import com.eldero.stzx.dto.result.PerInfoResult;
import com.eldero.stzx.dto.result.PublishDocDiscussionResult;
import com.eldero.stzx.dto.result.SumbitPerInfoResult;
import com.eldero.stzx.dto.result.TeacherListResult;
import com.eldero.stzx.dto.result.TraceDocDiscussionResult;
import com.eldero.stzx.dto.result.VideoStudyResult;
import com.eldero.stzx.ui.study.test.SearchCourseListsResult;
import com.eldero.stzx.ui.study.test.TestQuestionParam;
import com.eldero.stzx.ui.study.test.TestQuestionResult;
import com.lidroid.xutils.http.RequestParams;

/**
 * 课程相关接口
 * 
 */
public class StudyServer extends BaseServer {

	/**
	 * Hands the server address unchanged to BaseServer; the endpoint strings used below are joined
	 * with it only inside the base class, not here.
	 */
	public StudyServer(String serverAddress) {
		super(serverAddress);
	}

	/**
	 * 接收指定时间后发布的工作通知到时间信息
	 * 
	 * @param param
	 */
	public WorkNoticeListBean.Time getWorkNoticeListToTime(WorkNoticeListToTimeParam param) {
		// Posts token and publishTime, the fields the WorkNoticeListToTimeParam branch adds. The
		// reply is parsed into the nested WorkNoticeListBean.Time type, not into the full list
		// bean, so callers get only the time data.
		String temp = postRequest("WorkNoticeListToTime", param, null);
		return json2DTO(temp, WorkNoticeListBean.Time.class);
	}

	/**
	 * 工作通知列表
	 * 
	 * @param param
	 */
	public WorkNoticeListBean getWorkNoticeList(WorkNoticeListParam param) {
		// Sends currentPage, token and count; a caller asking for the second page of ten notices
		// sets currentPage to 2 and count to 10 on the parameter object before the call.
		String temp = postRequest("WorkNoticeList", param, null);
		return json2DTO(temp, WorkNoticeListBean.class);
	}

	/**
	 * 阅读通知
	 * 
	 * @param param
	 */
	public ReadNoticeBean getReadNotice(NoticeDetailParam param) {
		// Shares NoticeDetailParam with getNoticeDetail, so both endpoints receive the same type,
		// token and noticeId fields and one parameter object can be reused for both calls.
		String temp = postRequest("ReadNotice", param, null);
		return json2DTO(temp, ReadNoticeBean.class);
	}

	/**
	 * 通知详情
	 * 
	 * @param param
	 */
	public NoticeDetailBean getNoticeDetail(NoticeDetailParam param) {
		// Same body as getReadNotice; only the endpoint name and the bean the reply is parsed into
		// differ.
		String temp = postRequest("NoticeDetail", param, null);
		return json2DTO(temp, NoticeDetailBean.class);
	}

	/**
	 * 通知列表
	 * 
	 * @param param
	 */
	public NoticeBean getNoticeList(NoticeListParam param) {
		// Sends token, type, currentPage and count, so the list is filtered by notice type and
		// paged in one request.
		String temp = postRequest("NoticeList", param, null);
		return json2DTO(temp, NoticeBean.class);
	}

	/**
	 * 通知类型列表
	 * 
	 * @param param
	 */
	public NoticeListBean getNoticeTypeList(TokenParam param) {
		// A plain TokenParam reaches the last branch of addBodyParameter, so only the token is
		// posted; an object that also matches an earlier instanceof test would send that branch's
		// fields instead.
		String temp = postRequest("NoticeTypeList", param, null);
		return json2DTO(temp, NoticeListBean.class);
	}

	/**
	 * 我的考试列表
	 * 
	 * @param postData
	 */
	public ExamBean getExamList(ExamListParam postData) {
		// Paging here uses the key p in place of currentPage, with count and token, so the exam
		// list must be paged through that field.
		String temp = postRequest("question/paperList", postData, null);
		return json2DTO(temp, ExamBean.class);
	}
	
	/**
	 * 测试详情
	 * 
	 * @param postData
	 */
	public ExamDetailBean getExamDetail(ExamDetailParam postData) {
		// Sends exam_id, mode and token; the paper's questions come back parsed as ExamDetailBean.
		String temp = postRequest("question/doExam", postData, null);
		return json2DTO(temp, ExamDetailBean.class);
	}

	/**
	 * 提交答案
	 * 
	 * @param postData
	 */
	public ExamResultBean getExamResult(ExamResultParam postData) {
		// Despite the get prefix, this submits answers: it posts exam_id, answer and token to the
		// saveAnswer endpoint, and the reply is read as ExamResultBean.
		String temp = postRequest("question/saveAnswer", postData, null);
		return json2DTO(temp, ExamResultBean.class);
	}

	/**
	 * 我的同校
	 * 
	 * @param param
	 */
	public StuctureBean getStuctureList(TokenParam param) {
		// Sends only the token and parses the reply as StuctureBean, the same bean
		// getBeyondToGrade uses with a different endpoint.
		String temp = postRequest("GetAgencyStructureList", param, null);
		return json2DTO(temp, StuctureBean.class);
	}

	/**
	 * 同班同学
	 * 
	 * @param param
	 */
	public GetStructureMemberBean getStructureMember(GetStructureMemberParam param) {
		// Sends structId and token to fetch the members of one structure entry, such as one taken
		// from the getStuctureList reply.
		String temp = postRequest("GetStructureMember", param, null);
		return json2DTO(temp, GetStructureMemberBean.class);
	}

	/**
	 * 今日你超过了多少人
	 * 
	 * @param param
	 */
	public StuctureBean getBeyondToGrade(TokenParam param) {
		// Same token-only body and same StuctureBean result as getStuctureList, but posted to
		// GetStructureList rather than GetAgencyStructureList.
		String temp = postRequest("GetStructureList", param, null);
		return json2DTO(temp, StuctureBean.class);
	}

	/**
	 * 获取课程简介
	 * 
	 * @param postData
	 */
	public ClassIntroBean getClassIntroData(ClassIntroParam postData) {
		// Sends token and coid for one course; the raw reply text is written to standard output
		// before it is parsed.
		String temp = postRequest("getCourseIntro", postData, null);
		System.out.println("课程简介 = " + temp);
		return json2DTO(temp, ClassIntroBean.class);
	}

	/**
	 * 添加收藏
	 * 
	 * @param postData
	 */
	public AddCollectionBean addMyCollectionServer(CollectionParam postData) {
		// Posts token, time, type and userId from CollectionParam to the Collect endpoint and
		// reads an AddCollectionBean back.
		String url = "Collect";
		String temp = postRequest(url, postData, null);
		return json2DTO(temp, AddCollectionBean.class);
	}

	/**
	 * 添加课程到我的课程
	 * 
	 * @param postData
	 */
	public BaseDTO addMyCourseServer(ClassPeroidParam postData) {
		// Takes the same ClassPeroidParam as getClassPeroidData, so the body is again just coid
		// and token; the reply is read only as the generic BaseDTO.
		String url = "AddMyCourse";
		String temp = postRequest(url, postData, null);
		return json2DTO(temp, BaseDTO.class);
	}

	/**
	 * 获取课程课时列表
	 * 
	 * @param postData
	 */
	public ClassPeriodBean getClassPeroidData(ClassPeroidParam postData) {
		// Sends coid and token and reads the lesson list as ClassPeriodBean; a ClassPeroidParam
		// built for addMyCourseServer works here unchanged.
		String temp = postRequest("courseLessonList", postData, null);
		return json2DTO(temp, ClassPeriodBean.class);
	}

	/**
	 * 我的学习--内部课程分类列表
	 * 
	 * @param postData
	 */
	public InnerClassListResult getClassListData(InnerClassListParam postData) {
		// Sends token and folderId, so the folder chosen by the caller decides which internal
		// category is listed.
		String temp = postRequest("InternalCourseLists", postData, null);
		return json2DTO(temp, InnerClassListResult.class);
	}

	/**
	 * 我的学习记录
	 * 
	 * @param postData
	 */
	public ElearningRecord getElearningRecord(ElearningRecordParam postData) {
		// Sends token, userId, currentPage and count for one page of the learning record.
		String temp = postRequest("ElearningRecord", postData, null);
		return json2DTO(temp, ElearningRecord.class);
	}

	/**
	 * 点击提问时得到所有提出过的问题
	 * 
	 * @param postData
	 */
	public AskQuestion getMyAskList(AskQuestionParam postData) {
		// Sends token, currentPage and count; no user id is among the posted fields, only the
		// token.
		String temp = postRequest("getMyAskList", postData, null);
		return json2DTO(temp, AskQuestion.class);
	}

	/**
	 * 点击答疑时得到所有答疑过的问题
	 * 
	 * @param postData
	 */
	public AskAnswer getMyAnswerList(AskAnswerParam postData) {
		// AskAnswerParam has no branch of its own in addBodyParameter, so its fields are posted
		// only if it is an instance of one of the types tested there.
		String temp = postRequest("getMyAnswerList", postData, null);
		return json2DTO(temp, AskAnswer.class);
	}

	/**
	 * 问题的详情和回复列表
	 * 
	 * @param postData
	 */
	public AskDetailResult getAskDetail(AskDetailParam postData) {
		// Sends token and askid for one question; delAsk posts the same two fields with the same
		// parameter type.
		String temp = postRequest("askDetail", postData, null);
		return json2DTO(temp, AskDetailResult.class);
	}

	/**
	 * 获得当前录播课程的笔记列表
	 * 
	 * @param postData
	 */
	public CourseLessonResult getCourseLessonNotes(TokenParam postData) {
		// Token-only body through the TokenParam fallback; the reply is parsed as
		// CourseLessonResult.
		String temp = postRequest("getCourseLessonNotes", postData, null);
		return json2DTO(temp, CourseLessonResult.class);
	}

	/**
	 * 获得笔记分类的列表
	 * 
	 * @param postData
	 */
	public NoteListResult noteList(NoteListParam postData) {
		// Sends all, leid, currentPage, count and token, so the note list can be narrowed to one
		// lesson id and paged.
		String temp = postRequest("noteList", postData, null);
		return json2DTO(temp, NoteListResult.class);
	}

	/**
	 * 我的学习录播课程特定条件筛选
	 * 
	 * @param postData
	 */
	public MyCourseListsResult MyCourseLists(MyCourseListsParam postData) {
		// Sends userId, type, currentPage, count and token; the endpoint name and the raw reply
		// are printed to standard output before parsing.
		String url = "MyCourseLists";
		String temp = postRequest(url, postData, null);
		System.out.println(url + " = " + temp);
		return json2DTO(temp, MyCourseListsResult.class);
	}

	/**
	 * 删除笔记
	 * 
	 * @param postData
	 */
	public BaseDTO delNote(DelNoteParam postData) {
		// Sends token and noid, identifying the note to delete by its id alone.
		String temp = postRequest("delNote", postData, null);
		return json2DTO(temp, BaseDTO.class);
	}

	/**
	 * 编辑笔记
	 * 
	 * @param postData
	 */
	public BaseDTO editNote(EditNoteParam postData) {
		// Sends noid, content and token, so the note chosen by noid gets the given content.
		String temp = postRequest("editNote", postData, null);
		return json2DTO(temp, BaseDTO.class);
	}

	/**
	 * 添加笔记
	 * 
	 * @param postData
	 */
	public AddNoteResult addNote(AddNoteParam postData) {
		// Sends leid, content, seek and token; seek travels with the lesson id and note text.
		String temp = postRequest("addNote", postData, null);
		return json2DTO(temp, AddNoteResult.class);
	}

	/**
	 * 提问
	 * 
	 * @param postData
	 */
	public AddAskResult addAsk(AddAskParam postData) {
		// Sends leid, content and token, so the question is attached to the lesson given by leid.
		String temp = postRequest("addAsk", postData, null);
		return json2DTO(temp, AddAskResult.class);
	}

	/**
	 * 获得微课配套题库的题目
	 * 
	 * @param postData
	 */
	public TestQuestionResult getTestQuestion(TestQuestionParam postData) {
		// Sends leid, type and token to the getMicroCourseTest endpoint and reads the questions as
		// TestQuestionResult.
		String temp = postRequest("getMicroCourseTest", postData, null);
		return json2DTO(temp, TestQuestionResult.class);
	}

	/**
	 * 课程搜索
	 * 
	 * @param postData
	 */
	public SearchCourseListsResult searchCourseLists(SearchCourseListsParam postData) {
		// Sends keywords, type, currentPage and count with the token; the raw reply is printed
		// before parsing.
		String url = "SearchCourseLists";
		String temp = postRequest(url, postData, null);
		System.out.println("============>" + temp);
		return json2DTO(temp, SearchCourseListsResult.class);
	}

	/**
	 * 个人信息数据填充
	 * 
	 * @param postData
	 */
	public PerInfoResult PerInfo(PerInfoParam postData) {
		// Sends token and userId and prints the raw reply; SubmitPerInfo later posts the edited
		// data with the same two identifying fields.
		String url = "PerInfo";
		String temp = postRequest(url, postData, null);
		System.out.println("persinfo 页面 =" + temp);
		return json2DTO(temp, PerInfoResult.class);
	}

	/**
	 * 删除我的提问
	 * 
	 * @param postData
	 */
	public BaseDTO delAsk(AskDetailParam postData) {
		// Posts the same token and askid as getAskDetail, so one AskDetailParam can drive both
		// viewing and deleting a question.
		String temp = postRequest("delAsk", postData, null);
		return json2DTO(temp, BaseDTO.class);
	}

	/**
	 * 首页四个模块的数据
	 * 
	 * @param postData
	 */
	public GetLearningCountResult GetLearningCount(TokenParam postData) {
		// Token-only body; the reply is read as GetLearningCountResult.
		String temp = postRequest("GetLearningCount", postData, null);
		return json2DTO(temp, GetLearningCountResult.class);
	}

	/**
	 * 获得当前用户的积分和当前月的月度排名
	 * 
	 * @param postData
	 */
	public CurrentRankingResult getCurrentRanking(TokenParam postData) {
		// Token-only body; the reply is read as CurrentRankingResult.
		String temp = postRequest("getCurrentRanking", postData, null);
		return json2DTO(temp, CurrentRankingResult.class);
	}

	/**
	 * 积分排行榜
	 * 
	 * @param postData
	 */
	public GetLeaderboardResult GetLeaderboard(GetLeaderboardParam postData) {
		// Sends type, currentPage, count and token, so the board is paged like the other lists
		// here.
		String temp = postRequest("GetLeaderboard", postData, null);
		return json2DTO(temp, GetLeaderboardResult.class);
	}

	/**
	 * 课程辅导师和学习小组
	 * 
	 * @param postData
	 */
	public GetCourseMemberResult getCourseMember(GetCourseMemberParam postData) {
		// Sends mcid and token to the courseMemberList endpoint and prints the raw reply before
		// parsing.
		String url = "courseMemberList";
		String temp = postRequest(url, postData, null);
		System.out.println("getCourseMember = " + temp);
		return json2DTO(temp, GetCourseMemberResult.class);
	}

	/**
	 * 课程项目中答疑按钮所展示的内容
	 * 
	 * @param postData
	 */
	public GetLessonAskResult getCourseLessonAskList(GetLessonAskListParam postData) {
		// Sends leid, currentPage and count with the token, paging the questions of one lesson.
		String temp = postRequest("getCourseLessonAskList", postData, null);
		return json2DTO(temp, GetLessonAskResult.class);
	}

	/**
	 * 根据课程式样点击头部标签时展示的内容
	 * 
	 * @param postData
	 */
	public CourseInfoResult getCourseInfo(CourseInfoParam postData) {
		// Sends id, type and token; the type value selects which header tab's content comes back
		// for the given id.
		String temp = postRequest("getCourseInfo", postData, null);
		return json2DTO(temp, CourseInfoResult.class);
	}

	/**
	 * 点击答疑进入答疑详情返回数据
	 * 
	 * @param postData
	 */
	public AnswerListResult answerDetail(AnswerListParam postData) {
		// Sends askid, userid and token; the key is spelled userid in lower case here, unlike
		// userId in other requests, and the spelling is sent as written.
		String temp = postRequest("answerDetail", postData, null);
		return json2DTO(temp, AnswerListResult.class);
	}

	/**
	 * 采纳答疑
	 * 
	 * @param postData
	 */
	public BaseDTO adoptAnswer(AnswerListParam postData) {
		// Posts exactly the same fields as answerDetail, so the same AnswerListParam object can be
		// passed to both.
		String temp = postRequest("adoptAnswer", postData, null);
		return json2DTO(temp, BaseDTO.class);
	}

	/**
	 * 追问答疑
	 * 
	 * @param postData
	 */
	public BaseDTO traceAnswer(TraceAnswerParam postData) {
		// Sends askid, userid, content and token; it differs from adoptAnswer's body only by the
		// added content field.
		String temp = postRequest("traceAnswer", postData, null);
		return json2DTO(temp, BaseDTO.class);
	}

	/**
	 * 按老师获取文档课程列表
	 * 
	 * @param postData
	 */
	public BaseDTO getDocCourseByTeacher(TeacherListParam postData) {
		// The reply is parsed as TeacherListResult but returned as BaseDTO, so callers must cast
		// to reach the teacher list; the body is token, currentPage and count.
		String temp = postRequest("getDocCourseByTeacher", postData, null);
		return json2DTO(temp, TeacherListResult.class);
	}

	/**
	 * 得到问答课程列表
	 * 
	 * @param postData
	 */
	public DocListResult getDocCourseList(DocListParam postData) {
		// Sends teacherid with currentPage, count and token, paging the document courses of one
		// teacher.
		String temp = postRequest("getDocCourseList", postData, null);
		return json2DTO(temp, DocListResult.class);
	}

	/**
	 * 获得课程相关的讨论列表
	 * 
	 * @param postData
	 */
	public CourseDiscussionResult getDocCourseDiscussionList(CourseDiscussionParam postData) {
		// Sends coid, userId, currentPage, count and token for one page of a course's discussions.
		String temp = postRequest("getDocCourseDiscussionList", postData, null);
		return json2DTO(temp, CourseDiscussionResult.class);
	}

	/**
	 * 获得课程相关的讨论信息
	 * 
	 * @param postData
	 */
	public CourseDiscussionInfoResult getDocCourseDiscussionInfo(CourseDiscussionInfoParam postData) {
		// Sends askid, currentPage, count and token, paging the replies of one discussion.
		String temp = postRequest("getDocCourseDiscussionInfo", postData, null);
		return json2DTO(temp, CourseDiscussionInfoResult.class);
	}

	/**
	 * 老师发布问题
	 * 
	 * @param postData
	 */
	public PublishDocDiscussionResult publishDocDiscussion(PublishDocDiscussionParam postData) {
		// Sends coid, content and token, attaching the new discussion to the course given by coid.
		String temp = postRequest("publishDocDiscussion", postData, null);
		return json2DTO(temp, PublishDocDiscussionResult.class);
	}

	/**
	 * 回复课程讨论
	 * 
	 * @param postData
	 */
	public CourseDiscussionAddResult replyDocDiscussion(CourseDiscussionAddParam postData) {
		// Sends askid, answerid, content and token, so a reply names both the discussion and the
		// answer it responds to.
		String temp = postRequest("replyDocDiscussion", postData, null);
		return json2DTO(temp, CourseDiscussionAddResult.class);
	}

	/**
	 * 追问讨论
	 * 
	 * @param postData
	 */
	public TraceDocDiscussionResult traceDocDiscussion(TraceDocDiscussionParam postData) {
		// Sends askid, answerid, replyid, replyuserid, isPublic, content and token, the widest
		// body of the discussion calls.
		String temp = postRequest("traceDocDiscussion", postData, null);
		return json2DTO(temp, TraceDocDiscussionResult.class);
	}

	/**
	 * 获取课程章节的详细信息
	 * 
	 * @param postData
	 */
	public DocCourseInfoResult getDocCourseInfo(DocCourseInfoParam postData) {
		// Sends coid and token and reads the chapter details as DocCourseInfoResult.
		String temp = postRequest("getDocCourseInfo", postData, null);
		return json2DTO(temp, DocCourseInfoResult.class);
	}

	/**
	 * 讨论添加答疑
	 * 
	 * @param postData
	 */
	public AddAskResult addAnswer(AddAnswerParam postData) {
		// Sends askid, content and token; the reply is read with AddAskResult, the same result
		// type addAsk uses.
		String temp = postRequest("addAnswer", postData, null);
		return json2DTO(temp, AddAskResult.class);
	}

	/**
	 * 个人信息提交
	 * 
	 * @param postData
	 */
	public SumbitPerInfoResult SubmitPerInfo(SubmitPerInfoParam postData) {
		// Sends token, userId and the edited info list serialised as one JSON text field.
		String temp = postRequest("SubmitPerInfo", postData, null);
		return json2DTO(temp, SumbitPerInfoResult.class);
	}

	/**
	 * 保存视频播放日志
	 * 
	 * @param postData
	 */
	public VideoStudyResult getVideoStudyResult(VideoStudyParam postData) {
		// Posts to saveElearningRecord with token, coid, mcid, leid and duration, recording watch
		// time against course, member course and lesson ids.
		String temp = postRequest("saveElearningRecord", postData, null);
		return json2DTO(temp, VideoStudyResult.class);
	}

	/**
	 * 推送账户绑定
	 * 
	 * @param postData
	 */
	public BaseDTO ManualBind(ManualBindParam postData) {
		// Posts the push binding fields to ManualBind; deployStatus and device_type pass through
		// String.valueOf before being added.
		String temp = postRequest("ManualBind", postData, null);
		return json2DTO(temp, BaseDTO.class);
	}

	/**
	 * 推送消息
	 * 
	 * @param postData
	 */
	public BaseDTO push_api(PushApiParam postData) {
		// Sends msg, type, the string form of users and token; only a BaseDTO is read back.
		String temp = postRequest("push_api", postData, null);
		return json2DTO(temp, BaseDTO.class);
	}

	// 按参数类型填充请求体
	@Override
	protected void addBodyParameter(RequestParams params, BaseParam baseParam) {
		// Tests the parameter's runtime type against each request type in turn, and only the first
		// match adds fields, so a subclass must be tested before any supertype that appears later.
		// An object matching no branch adds nothing here.
		if (baseParam instanceof ElearningRecordParam) {
			ElearningRecordParam elearningRecordParam = (ElearningRecordParam) baseParam;
			params.addBodyParameter("token", elearningRecordParam.getToken());
			params.addBodyParameter("userId", elearningRecordParam.getUserId());
			params.addBodyParameter("currentPage", elearningRecordParam.getCurrentPage());
			params.addBodyParameter("count", elearningRecordParam.getCount());
		} else if (baseParam instanceof AskQuestionParam) {
			AskQuestionParam askQuestionParam = (AskQuestionParam) baseParam;
			params.addBodyParameter("token", askQuestionParam.getToken());
			params.addBodyParameter("currentPage", askQuestionParam.getCurrentPage());
			params.addBodyParameter("count", askQuestionParam.getCount());
		} else if (baseParam instanceof InnerClassListParam) {
			InnerClassListParam innerClassListParam = (InnerClassListParam) baseParam;
			params.addBodyParameter("token", innerClassListParam.getToken());
			params.addBodyParameter("folderId", innerClassListParam.getFolderId());
		} else if (baseParam instanceof AddAnswerParam) {
			AddAnswerParam addAnswerParam = (AddAnswerParam) baseParam;
			params.addBodyParameter("askid", addAnswerParam.getAskid());
			params.addBodyParameter("content", addAnswerParam.getContent());
			params.addBodyParameter("token", addAnswerParam.getToken());
		} else if (baseParam instanceof AskDetailParam) {
			AskDetailParam askDetailParam = (AskDetailParam) baseParam;
			params.addBodyParameter("token", askDetailParam.getToken());
			params.addBodyParameter("askid", askDetailParam.getAskid());
		} else if (baseParam instanceof DelNoteParam) {
			DelNoteParam delNoteParam = (DelNoteParam) baseParam;
			params.addBodyParameter("token", delNoteParam.getToken());
			params.addBodyParameter("noid", delNoteParam.getNoid());
		} else if (baseParam instanceof ClassPeroidParam) {
			ClassPeroidParam param = (ClassPeroidParam) baseParam;
			params.addBodyParameter("coid", param.getCoid());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof NoteListParam) {
			NoteListParam noteListParam = (NoteListParam) baseParam;
			params.addBodyParameter("all", noteListParam.getAll());
			params.addBodyParameter("leid", noteListParam.getLeid());
			params.addBodyParameter("currentPage", noteListParam.getCurrentPage());
			params.addBodyParameter("count", noteListParam.getCount());
			params.addBodyParameter("token", noteListParam.getToken());
		} else if (baseParam instanceof CollectionParam) {
			CollectionParam param = (CollectionParam) baseParam;
			params.addBodyParameter("token", param.getToken());
			params.addBodyParameter("time", param.getTime());
			params.addBodyParameter("type", param.getType());
			params.addBodyParameter("userId", param.getUserId());
		} else if (baseParam instanceof MyCourseListsParam) {
			MyCourseListsParam myCourseListsParam = (MyCourseListsParam) baseParam;
			params.addBodyParameter("userId", myCourseListsParam.getUserId());
			params.addBodyParameter("type", myCourseListsParam.getType());
			params.addBodyParameter("currentPage", myCourseListsParam.getCurrentPage());
			params.addBodyParameter("count", myCourseListsParam.getCount());
			params.addBodyParameter("token", myCourseListsParam.getToken());
		} else if (baseParam instanceof EditNoteParam) {
			EditNoteParam editNoteParam = (EditNoteParam) baseParam;
			params.addBodyParameter("noid", editNoteParam.getNoid());
			params.addBodyParameter("content", editNoteParam.getContent());
			params.addBodyParameter("token", editNoteParam.getToken());
		} else if (baseParam instanceof AddNoteParam) {
			AddNoteParam addNoteParam = (AddNoteParam) baseParam;
			params.addBodyParameter("leid", addNoteParam.getLeid());
			params.addBodyParameter("content", addNoteParam.getContent());
			params.addBodyParameter("seek", addNoteParam.getSeek());
			params.addBodyParameter("token", addNoteParam.getToken());
		} else if (baseParam instanceof AddAskParam) {
			AddAskParam addAskParam = (AddAskParam) baseParam;
			params.addBodyParameter("leid", addAskParam.getLeid());
			params.addBodyParameter("content", addAskParam.getContent());
			params.addBodyParameter("token", addAskParam.getToken());
		} else if (baseParam instanceof SearchCourseListsParam) {
			SearchCourseListsParam param = (SearchCourseListsParam) baseParam;
			params.addBodyParameter("keywords", param.getKeywords());
			params.addBodyParameter("type", param.getType());
			params.addBodyParameter("currentPage", param.getCurrentPage());
			params.addBodyParameter("count", param.getCount());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof TestQuestionParam) {
			TestQuestionParam param = (TestQuestionParam) baseParam;
			params.addBodyParameter("leid", param.getLeid());
			params.addBodyParameter("type", param.getType());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof SubmitPerInfoParam) {
			SubmitPerInfoParam submitPerInfoParam = (SubmitPerInfoParam) baseParam;
			params.addBodyParameter("token", submitPerInfoParam.getToken());
			params.addBodyParameter("userId", submitPerInfoParam.getUserId());
			// fastjson turns the whole info list into one JSON string, so the server receives a
			// single infoList form field rather than one field per entry.
			params.addBodyParameter("infoList", JSON.toJSONString(submitPerInfoParam.getInfoList()));
		} else if (baseParam instanceof PerInfoParam) {
			PerInfoParam perInfoParam = (PerInfoParam) baseParam;
			params.addBodyParameter("token", perInfoParam.getToken());
			params.addBodyParameter("userId", perInfoParam.getUserId());
		} else if (baseParam instanceof GetLeaderboardParam) {
			GetLeaderboardParam getLeaderboardParam = (GetLeaderboardParam) baseParam;
			params.addBodyParameter("type", getLeaderboardParam.getType());
			params.addBodyParameter("currentPage", getLeaderboardParam.getCurrentPage());
			params.addBodyParameter("count", getLeaderboardParam.getCount());
			params.addBodyParameter("token", getLeaderboardParam.getToken());
		} else if (baseParam instanceof GetCourseMemberParam) {
			GetCourseMemberParam param = (GetCourseMemberParam) baseParam;
			params.addBodyParameter("mcid", param.getMcid());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof GetLessonAskListParam) {
			GetLessonAskListParam param = (GetLessonAskListParam) baseParam;
			params.addBodyParameter("leid", param.getLeid());
			params.addBodyParameter("currentPage", param.getCurrentPage());
			params.addBodyParameter("count", param.getCount());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof CourseInfoParam) {
			CourseInfoParam courseInfoParam = (CourseInfoParam) baseParam;
			params.addBodyParameter("id", courseInfoParam.getId());
			params.addBodyParameter("type", courseInfoParam.getType());
			params.addBodyParameter("token", courseInfoParam.getToken());
		} else if (baseParam instanceof TraceAnswerParam) {
			TraceAnswerParam traceAnswerParam = (TraceAnswerParam) baseParam;
			params.addBodyParameter("askid", traceAnswerParam.getAskid());
			params.addBodyParameter("userid", traceAnswerParam.getUserid());
			params.addBodyParameter("content", traceAnswerParam.getContent());
			params.addBodyParameter("token", traceAnswerParam.getToken());
		} else if (baseParam instanceof AnswerListParam) {
			AnswerListParam answerListParam = (AnswerListParam) baseParam;
			params.addBodyParameter("askid", answerListParam.getAskid());
			params.addBodyParameter("userid", answerListParam.getUserid());
			params.addBodyParameter("token", answerListParam.getToken());
		} else if (baseParam instanceof ClassIntroParam) {
			ClassIntroParam param = (ClassIntroParam) baseParam;
			params.addBodyParameter("token", param.getToken());
			params.addBodyParameter("coid", param.getCoid());
		} else if (baseParam instanceof VideoStudyParam) {
			VideoStudyParam param = (VideoStudyParam) baseParam;
			params.addBodyParameter("token", param.getToken());
			params.addBodyParameter("coid", param.getCoid());
			params.addBodyParameter("mcid", param.getMcid());
			params.addBodyParameter("leid", param.getLeid());
			params.addBodyParameter("duration", param.getDuration());
		} else if (baseParam instanceof TeacherListParam) {
			TeacherListParam param = (TeacherListParam) baseParam;
			params.addBodyParameter("token", param.getToken());
			params.addBodyParameter("currentPage", param.getCurrentPage());
			params.addBodyParameter("count", param.getCount());
		} else if (baseParam instanceof DocListParam) {
			DocListParam param = (DocListParam) baseParam;
			params.addBodyParameter("teacherid", param.getTeacherid());
			params.addBodyParameter("currentPage", param.getCurrentPage());
			params.addBodyParameter("count", param.getCount());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof DocCourseInfoParam) {
			DocCourseInfoParam param = (DocCourseInfoParam) baseParam;
			params.addBodyParameter("coid", param.getCoid());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof GetStructureMemberParam) {
			GetStructureMemberParam param = (GetStructureMemberParam) baseParam;
			params.addBodyParameter("structId", param.getStructId());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof CourseDiscussionParam) {
			CourseDiscussionParam param = (CourseDiscussionParam) baseParam;
			params.addBodyParameter("coid", param.getCoid());
			params.addBodyParameter("userId", param.getUserId());
			params.addBodyParameter("currentPage", param.getCurrentPage());
			params.addBodyParameter("count", param.getCount());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof CourseDiscussionInfoParam) {
			CourseDiscussionInfoParam param = (CourseDiscussionInfoParam) baseParam;
			params.addBodyParameter("askid", param.getAskid());
			params.addBodyParameter("currentPage", param.getCurrentPage());
			params.addBodyParameter("count", param.getCount());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof PublishDocDiscussionParam) {
			PublishDocDiscussionParam param = (PublishDocDiscussionParam) baseParam;
			params.addBodyParameter("coid", param.getCoid());
			params.addBodyParameter("content", param.getContent());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof CourseDiscussionAddParam) {
			CourseDiscussionAddParam param = (CourseDiscussionAddParam) baseParam;
			params.addBodyParameter("askid", param.getAskid());
			params.addBodyParameter("answerid", param.getAnswerid());
			params.addBodyParameter("content", param.getContent());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof TraceDocDiscussionParam) {
			TraceDocDiscussionParam param = (TraceDocDiscussionParam) baseParam;
			params.addBodyParameter("askid", param.getAskid());
			params.addBodyParameter("answerid", param.getAnswerid());
			params.addBodyParameter("replyid", param.getReplyid());
			params.addBodyParameter("replyuserid", param.getReplyuserid());
			params.addBodyParameter("isPublic", param.getIsPublic());
			params.addBodyParameter("content", param.getContent());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof ExamListParam) {
			ExamListParam param = (ExamListParam) baseParam;
			// The page number goes out under the key p, the only request here that pages without
			// currentPage.
			params.addBodyParameter("p", param.getP());
			params.addBodyParameter("count", param.getCount());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof ExamDetailParam) {
			ExamDetailParam param = (ExamDetailParam) baseParam;
			params.addBodyParameter("exam_id", param.getExam_id());
			params.addBodyParameter("mode", param.getMode());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof ExamResultParam) {
			ExamResultParam param = (ExamResultParam) baseParam;
			params.addBodyParameter("exam_id", param.getExam_id());
			params.addBodyParameter("answer", param.getAnswer());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof ManualBindParam) {
			ManualBindParam param = (ManualBindParam) baseParam;
			params.addBodyParameter("apiKey", param.getApiKey());
			params.addBodyParameter("secretKey", param.getSecretKey());
			// deployStatus and device_type are converted with String.valueOf so they are added as
			// text like the other fields.
			params.addBodyParameter("deployStatus", (String.valueOf(param.getDeployStatus())));
			params.addBodyParameter("channel_id", param.getChannel_id());
			params.addBodyParameter("device_type", String.valueOf(param.getDevice_type()));
			params.addBodyParameter("user_id", param.getUser_id());
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof PushApiParam) {
			PushApiParam param = (PushApiParam) baseParam;
			params.addBodyParameter("msg", param.getMsg());
			params.addBodyParameter("type", param.getType());
			// users is likewise sent as its String.valueOf text in a single field.
			params.addBodyParameter("users", String.valueOf(param.getUsers()));
			params.addBodyParameter("token", param.getToken());
		} else if (baseParam instanceof NoticeListParam) {
			NoticeListParam param = (NoticeListParam) baseParam;
			params.addBodyParameter("token", param.getToken());
			params.addBodyParameter("type", param.getType());
			params.addBodyParameter("currentPage", param.getCurrentPage());
			params.addBodyParameter("count", param.getCount());
		} else if (baseParam instanceof NoticeDetailParam) {
			NoticeDetailParam param = (NoticeDetailParam) baseParam;
			params.addBodyParameter("type", param.getType());
			params.addBodyParameter("token", param.getToken());
			params.addBodyParameter("noticeId", param.getNoticeId());
		} else if (baseParam instanceof WorkNoticeListParam) {
			WorkNoticeListParam param = (WorkNoticeListParam) baseParam;
			params.addBodyParameter("currentPage", param.getCurrentPage());
			params.addBodyParameter("token", param.getToken());
			params.addBodyParameter("count", param.getCount());
		} else if (baseParam instanceof WorkNoticeListToTimeParam) {
			WorkNoticeListToTimeParam param = (WorkNoticeListToTimeParam) baseParam;
			params.addBodyParameter("token", param.getToken());
			params.addBodyParameter("publishTime", param.getPublishTime());
		} else if (baseParam instanceof TokenParam) {
			params.addBodyParameter("token", ((TokenParam) baseParam).getToken());
		} 
	}
}
