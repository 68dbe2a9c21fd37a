/*
 * Builds populated parameter objects for callers, one static factory per object type, each
 * returning a fresh instance filled from its arguments. Most factories also attach the session
 * token read from SiTuTools.getToken(), and several add the session user id from
 * SiTuTools.getUserId(), so both values reflect the session state at the moment of the call, not
 * when the object is later used. Arguments are passed to setters unchecked, so null or empty
 * strings reach the objects as given. No state is shared between methods, and no call order is
 * required. The two push-related builders also read the app-wide key fields on MyApp.
 */
package com.eldero.stzx.utils.tools;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.dto.MsgType;
import com.eldero.stzx.dto.param.AddAnswerParam;
import com.eldero.stzx.dto.param.AddAskParam;
import com.eldero.stzx.dto.param.AddFlockParam;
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
import com.eldero.stzx.dto.param.DelClientMemberParam;
import com.eldero.stzx.dto.param.DelNoteParam;
import com.eldero.stzx.dto.param.DocCourseInfoParam;
import com.eldero.stzx.dto.param.DocListParam;
import com.eldero.stzx.dto.param.EditNoteParam;
import com.eldero.stzx.dto.param.ElearningRecordParam;
import com.eldero.stzx.dto.param.ExamDetailParam;
import com.eldero.stzx.dto.param.ExamListParam;
import com.eldero.stzx.dto.param.ExamResultParam;
import com.eldero.stzx.dto.param.GetCourseMemberParam;
import com.eldero.stzx.dto.param.GetFlockInfoParam;
import com.eldero.stzx.dto.param.GetGroupChatMsgByNameParam;
import com.eldero.stzx.dto.param.GetGroupChatParam;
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
import com.eldero.stzx.dto.param.PublishMsgByBaiduPushParam;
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
import com.eldero.stzx.ui.mianactivity.settings.entity.SubmitPersonalItemInfo;
import com.eldero.stzx.ui.study.test.TestQuestionParam;

import java.util.List;

/**
 * Has no fields; each method allocates its own result, so calls never affect one another and can
 * be made in any order.
 */
public class ParamsTools {


    /**
     * 推送消息
     *
     * @param msg
     * @param users
     * @return
     */
    public static PublishMsgByBaiduPushParam getPublishMsgByBaiduPushParam(String msg, String users) {
        // No token is set on this object; it carries only the push credentials, message, type and
        // recipients.
        PublishMsgByBaiduPushParam publishMsgByBaiduPushParam = new PublishMsgByBaiduPushParam();
        // The key values are wrapped in literal double quotes because they are spliced directly
        // into the JSON text built below, where they must appear as JSON strings.
        String apiKey = "\"" + MyApp.baiduPushAK + "\"";
        String secretKey = "\"" + MyApp.baiduPushSK + "\"";
        // Resulting text has the shape
        // {"appInfo":[{"apiKey":"<AK>","secretKey":"<SK>","deployStatus":"2"}]}, with deployStatus
        // always the fixed string "2" regardless of the caller.
        publishMsgByBaiduPushParam.setAppInfo("{\"appInfo\":[{\"apiKey\":" + apiKey + "," +
                "\"secretKey\":" + secretKey + ",\"deployStatus\":\"2\"}]}");
        // The message goes through setMag, under that name as it stands.
        publishMsgByBaiduPushParam.setMag(msg);
        // The type is always the fixed JSON text {"type":"3"}; callers cannot choose it here,
        // unlike getPushApiParam, which takes a caller-supplied type.
        publishMsgByBaiduPushParam.setType("{\"type\":\"3\"}");
        // Recipients are stored exactly as given; any joining of several users into one string is
        // left to the caller.
        publishMsgByBaiduPushParam.setUsers(users);
        return publishMsgByBaiduPushParam;
    }

    /**
     * 根据日期获取通知
     *
     * @param publishTime
     * @return
     */
    public static WorkNoticeListToTimeParam getWorkNoticeListToTimeParam(String publishTime) {
        WorkNoticeListToTimeParam workNoticeListToTimeParam = new WorkNoticeListToTimeParam();
        // The token is read now, so an object built before the session token changes keeps the
        // older value.
        workNoticeListToTimeParam.setToken(SiTuTools.getToken());
        workNoticeListToTimeParam.setPublishTime(publishTime);
        return workNoticeListToTimeParam;
    }

    /**
     * 工作提醒列表
     *
     * @param currentPage
     * @param count
     * @return
     */
    public static WorkNoticeListParam getWorkNoticeListlParam(String currentPage, String count) {
        // Paging values travel as strings, e.g. currentPage "1" and count "10"; nothing here
        // parses or range-checks them.
        WorkNoticeListParam workNoticeListParam = new WorkNoticeListParam();
        workNoticeListParam.setToken(SiTuTools.getToken());
        workNoticeListParam.setCurrentPage(currentPage);
        workNoticeListParam.setCount(count);
        return workNoticeListParam;
    }

    /**
     * 通知详情
     *
     * @param noticeId
     * @param type
     * @return
     */
    public static NoticeDetailParam getNoticeDetailParam(String noticeId, String type) {
        // Both noticeId and type pass through unchanged, so the caller must supply a type value
        // the receiver accepts.
        NoticeDetailParam noticeDetailParam = new NoticeDetailParam();
        noticeDetailParam.setToken(SiTuTools.getToken());
        noticeDetailParam.setNoticeId(noticeId);
        noticeDetailParam.setType(type);
        return noticeDetailParam;
    }

    /**
     * 通知列表
     *
     * @param type
     * @param currentPage
     * @param count
     * @return
     */
    public static NoticeListParam getNoticeListParam(String type, String currentPage, String count) {
        NoticeListParam noticeListParam = new NoticeListParam();
        noticeListParam.setToken(SiTuTools.getToken());
        noticeListParam.setType(type);
        noticeListParam.setCurrentPage(currentPage);
        noticeListParam.setCount(count);
        return noticeListParam;
    }

    /**
     * 创建群聊
     *
     * @param flockName
     * @param description
     * @param userNames
     * @return
     */
    public static AddFlockParam getAddFlockParam(String flockName, String description, String userNames) {
        // No token or user id is attached here; the object holds only the name, description and
        // the userNames string as the caller formatted it.
        AddFlockParam addFlockParam = new AddFlockParam();
        addFlockParam.setFlockName(flockName);
        addFlockParam.setDescription(description);
        addFlockParam.setUserNames(userNames);
        return addFlockParam;
    }

    /**
     * 获取班级成员
     *
     * @param structId
     * @return
     */
    public static GetStructureMemberParam getStructureMemberParam(String structId) {
        // Only structId and the session token are set; the caller's id is not validated.
        GetStructureMemberParam getStructureMemberParam = new GetStructureMemberParam();
        getStructureMemberParam.setStructId(structId);
        getStructureMemberParam.setToken(SiTuTools.getToken());
        return getStructureMemberParam;
    }


    /**
     * Pairs the coid with the session token and nothing else.
     */
    public static ClassIntroParam getClassIntroParam(String coid) {
        ClassIntroParam classIntroParam = new ClassIntroParam();
        classIntroParam.setCoid(coid);
        classIntroParam.setToken(SiTuTools.getToken());
        return classIntroParam;
    }

    public static CollectionParam getColloctionParam(String type) {
        CollectionParam collectionParam = new CollectionParam();
        collectionParam.setToken(SiTuTools.getToken());
        // Both the token and the user id come from the session, so the caller only chooses the
        // type.
        collectionParam.setUserId(SiTuTools.getUserId());
        // The time field is always this fixed literal text, never a real timestamp from the
        // caller.
        collectionParam.setTime("时间待定");
        collectionParam.setType(type);
        return collectionParam;

    }

    /**
     * 班级课程
     *
     * @param coid
     * @return
     */
    public static ClassPeroidParam getClassPeroidParam(String coid) {
        ClassPeroidParam classPeroidParam = new ClassPeroidParam();
        classPeroidParam.setCoid(coid);
        classPeroidParam.setToken(SiTuTools.getToken());
        return classPeroidParam;
    }

    /**
     * 获取班级同学
     *
     * @param coid
     * @return
     */
    public static GetCourseMemberParam getCourseMemberParam(String coid) {
        GetCourseMemberParam classMember = new GetCourseMemberParam();
        // The coid argument is stored through setMcid, so this object's mcid field holds whatever
        // id the caller passed as coid.
        classMember.setMcid(coid);
        classMember.setToken(SiTuTools.getToken());
        return classMember;
    }

    /**
     * 搜索 课程
     *
     * @param keywords
     * @param type
     * @param currentPage
     * @param count
     * @return
     */
    public static SearchCourseListsParam getSearchCourseLists(String keywords, String type, String currentPage, String count) {
        // All four caller values, including keywords, are copied without trimming; an empty
        // keywords string is sent as empty.
        SearchCourseListsParam searchCourseListsParam = new SearchCourseListsParam();
        searchCourseListsParam.setKeywords(keywords);
        searchCourseListsParam.setType(type);
        searchCourseListsParam.setCurrentPage(currentPage);
        searchCourseListsParam.setCount(count);
        searchCourseListsParam.setToken(SiTuTools.getToken());

        return searchCourseListsParam;

    }

    /**
     * 文件夹内产品列表
     *
     * @param folderId
     * @return
     */
    public static InnerClassListParam getInnerClassListParam(String folderId) {
        // Only folderId and the token are set; paging is not part of this object.
        InnerClassListParam classListParam = new InnerClassListParam();
        classListParam.setFolderId(folderId);
        classListParam.setToken(SiTuTools.getToken());
        return classListParam;
    }

    /**
     * 获取学习纪录信息
     *
     * @param currentPage
     * @param count
     * @return
     */
    public static ElearningRecordParam getElearningRecordParam(String currentPage, String count) {
        // The session token and session user id are both attached, so callers pass only paging
        // values.
        ElearningRecordParam elearningRecordParam = new ElearningRecordParam();
        elearningRecordParam.setToken(SiTuTools.getToken());
        elearningRecordParam.setUserId(SiTuTools.getUserId());
        elearningRecordParam.setCount(count);
        elearningRecordParam.setCurrentPage(currentPage);
        return elearningRecordParam;
    }

    /**
     * 我的提问
     *
     * @param currentPage
     * @param count
     * @return
     */
    public static AskQuestionParam getAskQuestionParam(String currentPage, String count) {
        // Paging plus token only; no user id is set, unlike getElearningRecordParam.
        AskQuestionParam askQuestionParam = new AskQuestionParam();
        askQuestionParam.setCount(count);
        askQuestionParam.setCurrentPage(currentPage);
        askQuestionParam.setToken(SiTuTools.getToken());
        return askQuestionParam;
    }

    /**
     * 作答列表
     *
     * @param currentPage
     * @param count
     * @return
     */
    public static AskAnswerParam getAskAnswerParam(String currentPage, String count) {
        // Same shape as getAskQuestionParam: count, currentPage and token, with no user id.
        AskAnswerParam askAnswerParam = new AskAnswerParam();
        askAnswerParam.setCount(count);
        askAnswerParam.setCurrentPage(currentPage);
        askAnswerParam.setToken(SiTuTools.getToken());
        return askAnswerParam;
    }

    /**
     * 提问详情
     *
     * @param askid
     * @return
     */
    public static AskDetailParam getAskDetailParam(String askid) {
        // askid is stored through setAskid exactly as passed.
        AskDetailParam askDetailParam = new AskDetailParam();
        askDetailParam.setAskid(askid);
        askDetailParam.setToken(SiTuTools.getToken());
        return askDetailParam;
    }

    /**
     * 基本的token验证
     *
     * @return
     */
    public static TokenParam getTokenParam() {
        // Minimal builder for operations that need only the session token and no other argument.
        TokenParam tokenParam = new TokenParam();
        tokenParam.setToken(SiTuTools.getToken());
        return tokenParam;
    }

    /**
     * 获取笔记列表
     *
     * @param all
     * @param leid
     * @param currentPage
     * @param count
     * @return
     */
    public static NoteListParam getNoteListParam(String all, String leid, String currentPage, String count) {
        NoteListParam noteListParam = new NoteListParam();
        // The all flag and the leid are passed through as strings; the code applies no rule tying
        // them together, so the caller decides which combination makes sense.
        noteListParam.setAll(all);
        noteListParam.setLeid(leid);
        noteListParam.setCount(count);
        noteListParam.setCurrentPage(currentPage);
        noteListParam.setToken(SiTuTools.getToken());
        return noteListParam;
    }

    /**
     * 我的课程列表
     *
     * @param type
     * @param currentPage
     * @param count
     * @return
     */
    public static MyCourseListsParam getMyCourseListsParam(String type, String currentPage, String count) {
        MyCourseListsParam myCourseListsParam = new MyCourseListsParam();
        myCourseListsParam.setType(type);
        myCourseListsParam.setCurrentPage(currentPage);
        myCourseListsParam.setCount(count);
        myCourseListsParam.setToken(SiTuTools.getToken());
        // Besides paging and type, both session values are attached, the user id coming from
        // SiTuTools.getUserId() rather than from an argument.
        myCourseListsParam.setUserId(SiTuTools.getUserId());
        return myCourseListsParam;
    }


    /**
     * 删除笔记
     *
     * @param noid
     * @return
     */
    public static DelNoteParam getDelNoteParam(String noid) {
        DelNoteParam delNoteParam = new DelNoteParam();
        // Only the noid and token are set.
        delNoteParam.setToken(SiTuTools.getToken());
        delNoteParam.setNoid(noid);
        return delNoteParam;
    }


    /**
     * 修改笔记
     *
     * @param noid
     * @param newNote
     * @return
     */
    public static EditNoteParam getEditNoteParam(String noid, String newNote) {
        EditNoteParam editNoteParam = new EditNoteParam();
        editNoteParam.setNoid(noid);
        // The new note text is stored through setContent, replacing nothing locally; the object
        // just carries the text.
        editNoteParam.setContent(newNote);
        editNoteParam.setToken(SiTuTools.getToken());
        return editNoteParam;
    }

    /**
     * 添加笔记
     *
     * @param leid
     * @param note
     * @param seek
     * @return
     */
    public static AddNoteParam getAddNoteParam(String leid, String note, String seek) {
        AddNoteParam addNoteParam = new AddNoteParam();
        addNoteParam.setLeid(leid);
        addNoteParam.setContent(note);
        // seek is carried as a string alongside the note content; no conversion from a numeric
        // position happens here.
        addNoteParam.setSeek(seek);
        addNoteParam.setToken(SiTuTools.getToken());
        return addNoteParam;
    }

    /**
     * Builds an ask object from the leid, the content and the session token; the content is not
     * checked for emptiness.
     */
    public static AddAskParam getAddAskParam(String leid, String content) {
        AddAskParam param = new AddAskParam();
        param.setLeid(leid);
        param.setContent(content);
        param.setToken(SiTuTools.getToken());
        return param;
    }

    /**
     * 个人信息
     *
     * @param userid
     * @return
     */
    public static PerInfoParam getPerInfoParam(String userid) {
        PerInfoParam perInfoParam = new PerInfoParam();
        // Unlike the session-based builders, the user id here comes from the argument, so any
        // user's id may be requested with the current token.
        perInfoParam.setUserId(userid);
        perInfoParam.setToken(SiTuTools.getToken());
        return perInfoParam;
    }

    /**
     * 获取排行榜
     *
     * @param type
     * @param currentPage
     * @param count
     * @return
     */
    public static GetLeaderboardParam getGetLeaderboardParam(String type, String currentPage, String count) {
        GetLeaderboardParam getLeaderboardParam = new GetLeaderboardParam();
        getLeaderboardParam.setType(type);
        getLeaderboardParam.setCurrentPage(currentPage);
        getLeaderboardParam.setCount(count);
        getLeaderboardParam.setToken(SiTuTools.getToken());
        return getLeaderboardParam;
    }

    /**
     * 获取课程答疑
     *
     * @param leid
     * @param currentPage
     * @param count
     * @return
     */
    public static BaseParam getCourseLessonAskListParam(String leid, String currentPage, String count) {
        // The concrete GetLessonAskListParam is returned under the declared type BaseParam, so
        // callers see only BaseParam members unless they cast.
        GetLessonAskListParam param = new GetLessonAskListParam();
        param.setLeid(leid);
        param.setCurrentPage(currentPage);
        param.setCount(count);
        param.setToken(SiTuTools.getToken());
        return param;
    }

    /**
     * @param leid 课节Id
     * @return
     */
    public static CourseInfoParam getCourseInfoParam(String leid) {
        CourseInfoParam courseInfoParam = new CourseInfoParam();
        courseInfoParam.setId(leid);
        // The type is always the fixed string "1"; the leid argument goes into the generic id
        // field through setId.
        courseInfoParam.setType("1");
        courseInfoParam.setToken(SiTuTools.getToken());
        return courseInfoParam;
    }


    public static AnswerListParam getAnswerListParam(String askid, String userid) {
        // Both askid and userid come from arguments; only the token comes from the session.
        AnswerListParam answerListParam = new AnswerListParam();
        answerListParam.setAskid(askid);
        answerListParam.setUserid(userid);
        answerListParam.setToken(SiTuTools.getToken());
        return answerListParam;
    }

    public static BaseParam getQuestionListParam(String leid, String type) {
        // TestQuestionParam is built and returned as BaseParam, the same pattern as
        // getCourseLessonAskListParam, hiding its leid and type setters from the caller.
        TestQuestionParam param = new TestQuestionParam();
        param.setLeid(leid);
        param.setType(type);
        param.setToken(SiTuTools.getToken());
        return param;
    }

    public static TraceAnswerParam getTraceAnswerParam(String askId, String input_info, String userId) {
        // input_info becomes the content field and userId the userid field, with both taken from
        // the caller rather than the session.
        TraceAnswerParam traceAnswerParam = new TraceAnswerParam();
        traceAnswerParam.setAskid(askId);
        traceAnswerParam.setContent(input_info);
        traceAnswerParam.setUserid(userId);
        traceAnswerParam.setToken(SiTuTools.getToken());
        return traceAnswerParam;
    }

    public static AddAnswerParam getAddAnswerParam(String askId, String input_info) {
        // Same as getTraceAnswerParam without a user id: ask id, content and token.
        AddAnswerParam addAnswerParam = new AddAnswerParam();
        addAnswerParam.setAskid(askId);
        addAnswerParam.setContent(input_info);
        addAnswerParam.setToken(SiTuTools.getToken());
        return addAnswerParam;
    }

    public static VideoStudyParam getVideoStudyParam(String coid, String mcid, String leid, String duration) {
        // The setters are independent, so the order in which coid, leid, mcid and duration are
        // applied does not matter; duration is a string the caller formats.
        VideoStudyParam videoStudyParam = new VideoStudyParam();
        videoStudyParam.setCoid(coid);
        videoStudyParam.setLeid(leid);
        videoStudyParam.setMcid(mcid);
        videoStudyParam.setDuration(duration);
        videoStudyParam.setToken(SiTuTools.getToken());
        return videoStudyParam;
    }

    public static TeacherListParam getDocCourseByTeacher(String currentPage, String count) {
        // Carries only paging and token even though the method name mentions teachers; no teacher
        // id is set here.
        TeacherListParam param = new TeacherListParam();
        param.setCurrentPage(currentPage);
        param.setCount(count);
        param.setToken(SiTuTools.getToken());
        return param;
    }

    public static ExamListParam getExam(String currentPage, String count) {
        ExamListParam param = new ExamListParam();
        // The currentPage argument goes through setP, while the count and token use their usual
        // setters.
        param.setP(currentPage);
        param.setCount(count);
        param.setToken(SiTuTools.getToken());
        return param;
    }

    public static ExamDetailParam getExamDetail(String exam_id, String type) {
        ExamDetailParam param = new ExamDetailParam();
        param.setExam_id(exam_id);
        // The caller's type argument is stored through setMode, so the field name differs from the
        // parameter name.
        param.setMode(type);
        param.setToken(SiTuTools.getToken());
        return param;
    }

    public static ExamResultParam getExamResult(String exam_id, String answers) {
        ExamResultParam param = new ExamResultParam();
        param.setExam_id(exam_id);
        // All answers travel as a single string, so any encoding of several answers into that
        // string is done by the caller.
        param.setAnswer(answers);
        param.setToken(SiTuTools.getToken());
        return param;
    }

    public static DocListParam getDocCourseList(String teacherid, String currentPage, String count) {
        // Adds a teacherid filter to the usual paging and token fields.
        DocListParam param = new DocListParam();
        param.setTeacherid(teacherid);
        param.setCurrentPage(currentPage);
        param.setCount(count);
        param.setToken(SiTuTools.getToken());
        return param;
    }

    //获取课程讨论区列表
    public static CourseDiscussionParam getDocCourseDiscussionList(String coid, String userId, String currentPage, String count) {
        // The coid, userId and paging come from the caller; only the token comes from the session.
        CourseDiscussionParam param = new CourseDiscussionParam();
        param.setCoid(coid);
        param.setUserId(userId);
        param.setCurrentPage(currentPage);
        param.setCount(count);
        param.setToken(SiTuTools.getToken());
        return param;
    }

    //获取课程讨论详情列表
    public static CourseDiscussionInfoParam getDocCourseDiscussionInfo(String askid, String currentPage, String count) {
        // Pages through entries under one askid, e.g. askid "7", currentPage "2", count "20" are
        // stored exactly as given.
        CourseDiscussionInfoParam param = new CourseDiscussionInfoParam();
        param.setAskid(askid);
        param.setCurrentPage(currentPage);
        param.setCount(count);
        param.setToken(SiTuTools.getToken());
        return param;
    }

    //对讨论进行追问
    public static TraceDocDiscussionParam traceDocDiscussion(String askid, String answerid, String replyid, String replyuserid, String isPublic, String content) {
        // Six caller values are copied unchanged, including isPublic as a string, so the caller
        // must supply the exact flag text the receiver expects.
        TraceDocDiscussionParam param = new TraceDocDiscussionParam();
        param.setAskid(askid);
        param.setAnswerid(answerid);
        param.setReplyid(replyid);
        param.setReplyuserid(replyuserid);
        param.setIsPublic(isPublic);
        param.setContent(content);
        param.setToken(SiTuTools.getToken());
        return param;
    }

    //发布文档讨论提问
    public static PublishDocDiscussionParam publishDocDiscussion(String coid, String content) {
        // Only coid, content and token are set; no user id is attached.
        PublishDocDiscussionParam param = new PublishDocDiscussionParam();
        param.setCoid(coid);
        param.setContent(content);
        param.setToken(SiTuTools.getToken());
        return param;
    }

    //文档回复讨论
    public static CourseDiscussionAddParam replyDocDiscussion(String askid, String answerid, String content) {
        // askid and answerid together identify the reply target; both are stored unchecked
        // alongside the content.
        CourseDiscussionAddParam param = new CourseDiscussionAddParam();
        param.setAskid(askid);
        param.setAnswerid(answerid);
        param.setContent(content);
        param.setToken(SiTuTools.getToken());
        return param;
    }

    //获取文档课程详情
    public static DocCourseInfoParam getDocCourseInfo(String coid){
        // Pairs the coid with the session token only.
        DocCourseInfoParam param = new DocCourseInfoParam();
        param.setCoid(coid);
        param.setToken(SiTuTools.getToken());
        return param;
    }

    public static SubmitPerInfoParam getSubmitPerInfoParam(List<SubmitPersonalItemInfo> infoList){
        // The caller's list is handed to setInfoList, and the token and user id are taken from the
        // session, so callers supply only the item list.
        SubmitPerInfoParam submitPerInfoParam = new SubmitPerInfoParam();
        submitPerInfoParam.setInfoList(infoList);
        submitPerInfoParam.setToken(SiTuTools.getToken());
        submitPerInfoParam.setUserId(SiTuTools.getUserId());
        return submitPerInfoParam;
    }

    public static GetGroupChatMsgByNameParam getGroupChatMsgByNameParam(String flockName){
        // No token is attached here; only the flock name is set.
        GetGroupChatMsgByNameParam param = new GetGroupChatMsgByNameParam();
        param.setFlockName(flockName);
        return param;
    }

    public static DelClientMemberParam delClientMember(String fId, String userNames){
        // Stores fId through setfId and the userNames string without a token.
        DelClientMemberParam param = new DelClientMemberParam();
        param.setfId(fId);
        param.setUserNames(userNames);
        return param;
    }

    public static GetGroupChatParam getGroupChatParam(String userName){
        // The user name comes from the caller while the token comes from the session.
        GetGroupChatParam param = new GetGroupChatParam();
        param.setUserName(userName);
        param.setToken(SiTuTools.getToken());
        return param;
    }

    public static GetFlockInfoParam getFlockInfoParam(String fid){
        // Only the fid is set; no token is attached.
        GetFlockInfoParam param = new GetFlockInfoParam();
        param.setFid(fid);
        return param;
    }

    /**
     * 绑定推送设备
     * @param deployStatus 应用类型
     * @param channel_id 设备ID
     * @param device_type 设备类型
     * @param userId 用户ID
     * @return
     */
    public static ManualBindParam getManualBindParam(int deployStatus, String channel_id, int device_type, String userId){
        // Unlike getPublishMsgByBaiduPushParam, the push key fields from MyApp are set as plain
        // values rather than embedded in JSON text, and the user id comes from the argument.
        ManualBindParam param = new ManualBindParam();
        param.setToken(SiTuTools.getToken());
        param.setUser_id(userId);
        param.setApiKey(MyApp.baiduPushAK);
        param.setSecretKey(MyApp.baiduPushSK);
        // deployStatus and device_type stay ints here, while channel_id stays a string, matching
        // the setter signatures.
        param.setDeployStatus(deployStatus);
        param.setChannel_id(channel_id);
        param.setDevice_type(device_type);
        return param;
    }

    /**
     * 推送消息
     * @param msg 消息
     * @param type 消息类型
     * @param homeworkId 作业Id
     * @param stuId 学生Id
     * @param users 接收用户
     * @return
     */
    public static PushApiParam getPushApiParam(String msg,String type, String homeworkId, String stuId, String users){
        // The type, homework id and student id are first gathered into a MsgType, and only its
        // string form reaches the object, so any change to MsgType.toString() changes the type
        // value this builder produces.
        MsgType msgType = new MsgType();
        msgType.setType(type);
        msgType.setHomeworkId(homeworkId);
        msgType.setStuId(stuId);
        PushApiParam param = new PushApiParam();
        // The session token is attached here, unlike getPublishMsgByBaiduPushParam, which sets no
        // token.
        param.setToken(SiTuTools.getToken());
        param.setMsg(msg);
        param.setType(msgType.toString());
        param.setUsers(users);
        return param;
    }

}
