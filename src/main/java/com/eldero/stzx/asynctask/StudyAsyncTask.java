/*
 * Runs one StudyServer request, selected by the Operation given to the constructor, and hands the
 * resulting DTO to an AsyncTaskListener. The task object stays bound to that single operation for
 * its life. doInBackground maps the operation to one server method and casts params[0] to the
 * parameter type that method takes. onPostExecute runs SiTuTools.dtoNotError on the result to
 * choose onFinsh or onError before calling the superclass hook. The listener receives the same
 * operation back, so one listener can serve tasks of several operations.
 */
package com.eldero.stzx.asynctask;

import android.content.Context;

import com.eldero.stzx.dto.Operation;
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
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.server.StudyServer;
import com.eldero.stzx.server.factory.BusinessFactory;
import com.eldero.stzx.ui.study.test.TestQuestionParam;
import com.eldero.stzx.utils.tools.SiTuTools;

public class StudyAsyncTask extends GoogleAsyncTask<BaseParam, Void, BaseDTO> {
    /**
     * Obtained from BusinessFactory with the constructor's Context; every case below calls through
     * it.
     */
    protected StudyServer studyServer;
    protected AsyncTaskListener listener;
    protected Operation operation;


    /**
     * The listener must be non-null, since onPostExecute calls it without a check.
     */
    public StudyAsyncTask(Context context, AsyncTaskListener listener,
                          Operation operation) {
        this.listener = listener;
        this.operation = operation;
        this.studyServer = BusinessFactory.create().createStudyServer(context);
    }

    @Override
    protected BaseDTO doInBackground(BaseParam... params) {
        BaseDTO baseDTO = null;
        // Every branch reads only params[0], and extra parameters are ignored. For example, a task
        // built with Operation.delNote and executed with a DelNoteParam reaches
        // studyServer.delNote. The same task executed with an EditNoteParam throws
        // ClassCastException at the cast.
        switch (operation) {
            case getElearningRecord:
                baseDTO = studyServer.getElearningRecord((ElearningRecordParam) params[0]);
                break;
            case getMyAskList://获取我的提问列表
                baseDTO = studyServer.getMyAskList((AskQuestionParam) params[0]);
                break;
            case getMyAnswerList://获取我的回答列表
                baseDTO = studyServer.getMyAnswerList((AskAnswerParam) params[0]);
                break;
            case askDetail:
                baseDTO = studyServer.getAskDetail((AskDetailParam) params[0]);
                break;
            // Takes a plain TokenParam rather than a note-specific type, as do GetLearningCount,
            // getCurrentRanking, belongToStructure, getStructureList and NoticeTypeList.
            case getCourseLessonNotes:
                baseDTO = studyServer.getCourseLessonNotes((TokenParam) params[0]);
                break;
            case noteList:
                baseDTO = studyServer.noteList((NoteListParam) params[0]);
                break;
            case MyCourseLists:
                baseDTO = studyServer.MyCourseLists((MyCourseListsParam) params[0]);
                break;
            // delNote, editNote and addNote each have their own parameter class, so passing the
            // NoteListParam used by noteList to any of them fails the cast.
            case delNote:
                baseDTO = studyServer.delNote((DelNoteParam) params[0]);
                break;
            case editNote:
                baseDTO = studyServer.editNote((EditNoteParam) params[0]);
                break;
            case addNote:
                baseDTO = studyServer.addNote((AddNoteParam) params[0]);
                break;
            // This is the same StudyServer.PerInfo call with a PerInfoParam that UserAsyncTask
            // makes. Here the result goes through AsyncTaskListener, without the extra view
            // arguments.
            case PerInfo:
                baseDTO = studyServer.PerInfo((PerInfoParam) params[0]);
                break;
            // delAsk reuses AskDetailParam, the type askDetail takes, so one parameter object fits
            // both the detail request and the delete.
            case delAsk:
                baseDTO = studyServer.delAsk((AskDetailParam) params[0]);
                break;
            case GetLearningCount:
                baseDTO = studyServer.GetLearningCount((TokenParam) params[0]);
                break;
            case getCurrentRanking:
                baseDTO = studyServer.getCurrentRanking((TokenParam) params[0]);
                break;
            case GetLeaderboard:
                baseDTO = studyServer.GetLeaderboard((GetLeaderboardParam) params[0]);
                break;
            case getCourseMember:
                baseDTO = studyServer.getCourseMember((GetCourseMemberParam) params[0]);
                break;
            case getCourseLessonAskList:
                baseDTO = studyServer.getCourseLessonAskList((GetLessonAskListParam) params[0]);
                break;
            case addAsk:
                baseDTO = studyServer.addAsk((AddAskParam) params[0]);
                break;
            case getCourseInfo:
                baseDTO = studyServer.getCourseInfo((CourseInfoParam) params[0]);
                break;
            // answerDetail and adoptAnswer both cast to AnswerListParam and differ only in the
            // server method they call.
            case answerDetail:
                baseDTO = studyServer.answerDetail((AnswerListParam) params[0]);
                break;
            // The questionList operation calls getTestQuestion with TestQuestionParam, a class
            // imported from the UI test package rather than from dto.param.
            case questionList:
                baseDTO = studyServer.getTestQuestion((TestQuestionParam) params[0]);
                break;
            case adoptAnswer:
                baseDTO = studyServer.adoptAnswer((AnswerListParam) params[0]);
                break;
            case traceAnswer:
                baseDTO = studyServer.traceAnswer((TraceAnswerParam) params[0]);
                break;
            case SearchCourseLists:
                baseDTO = studyServer.searchCourseLists((SearchCourseListsParam) params[0]);
                break;
            case addAnswer:
                baseDTO = studyServer.addAnswer((AddAnswerParam) params[0]);
                break;
            case getClassIntro:
                baseDTO = studyServer.getClassIntroData((ClassIntroParam) params[0]);
                break;
            case getClassPeroid:
                baseDTO = studyServer.getClassPeroidData((ClassPeroidParam) params[0]);
                break;
            case getClassList:
                baseDTO = studyServer.getClassListData((InnerClassListParam) params[0]);
                break;
            // addMyCourse casts to ClassPeroidParam, the type getClassPeroid also takes, and calls
            // addMyCourseServer.
            case addMyCourse:
                baseDTO = studyServer.addMyCourseServer((ClassPeroidParam) params[0]);
                break;
            case addMyCollection:
                baseDTO = studyServer.addMyCollectionServer((CollectionParam) params[0]);
                break;
            // saveElearningRecord calls getVideoStudyResult with a VideoStudyParam, while
            // getElearningRecord above uses ElearningRecordParam.
            case saveElearningRecord:
                baseDTO = studyServer.getVideoStudyResult((VideoStudyParam) params[0]);
                break;
            case getDocCourseByTeacher:
                baseDTO = studyServer.getDocCourseByTeacher((TeacherListParam) params[0]);
                break;
            case getDocCourseList:
                baseDTO = studyServer.getDocCourseList((DocListParam) params[0]);
                break;
            case getDocCourseInfo:
                baseDTO = studyServer.getDocCourseInfo((DocCourseInfoParam) params[0]);
                break;
            // The document discussion operations each take a different parameter type.
            // CourseDiscussionParam is for the list, CourseDiscussionInfoParam for one discussion,
            // PublishDocDiscussionParam to publish, CourseDiscussionAddParam to reply and
            // TraceDocDiscussionParam for traceDocDiscussion.
            case getDocCourseDiscussionList:
                baseDTO = studyServer.getDocCourseDiscussionList((CourseDiscussionParam) params[0]);
                break;
            case getDocCourseDiscussionInfo:
                baseDTO = studyServer.getDocCourseDiscussionInfo((CourseDiscussionInfoParam) params[0]);
                break;
            case publishDocDiscussion:
                baseDTO = studyServer.publishDocDiscussion((PublishDocDiscussionParam) params[0]);
                break;
            case replyDocDiscussion:
                baseDTO = studyServer.replyDocDiscussion((CourseDiscussionAddParam) params[0]);
                break;
            case traceDocDiscussion:
                baseDTO = studyServer.traceDocDiscussion((TraceDocDiscussionParam) params[0]);
                break;
            case SubmitPerInfo:
                baseDTO = studyServer.SubmitPerInfo((SubmitPerInfoParam) params[0]);
                break;
            case GetStructureMember:
                baseDTO = studyServer.getStructureMember((GetStructureMemberParam) params[0]);
                break;
            // belongToStructure maps to getBeyondToGrade, and getStructureList maps to
            // getStuctureList; both take only a TokenParam.
            case belongToStructure:
                baseDTO = studyServer.getBeyondToGrade((TokenParam) params[0]);
                break;
            case getStructureList:
                baseDTO = studyServer.getStuctureList((TokenParam) params[0]);
                break;
            // The three exam operations each use their own parameter type. The Operation constants
            // getExamLists and getExamDetails are plural, while the server methods they call are
            // singular.
            case getExamLists:
                baseDTO = studyServer.getExamList((ExamListParam) params[0]);
                break;
            case getExamDetails:
                baseDTO = studyServer.getExamDetail((ExamDetailParam) params[0]);
                break;
            case getExamResult:
                baseDTO = studyServer.getExamResult((ExamResultParam) params[0]);
                break;
            case NoticeTypeList:
                baseDTO = studyServer.getNoticeTypeList((TokenParam) params[0]);
                break;
            case NoticeList:
                baseDTO = studyServer.getNoticeList((NoticeListParam) params[0]);
                break;
            case NoticeDetail:
                baseDTO = studyServer.getNoticeDetail((NoticeDetailParam) params[0]);
                break;
            // NoticeDetail and ReadNotice share NoticeDetailParam, so the same parameter object
            // can be passed to a detail task and then to a read task.
            case ReadNotice:
                baseDTO = studyServer.getReadNotice((NoticeDetailParam) params[0]);
                break;
            case ManualBind:
                baseDTO = studyServer.ManualBind((ManualBindParam) params[0]);
                break;
            case push_api:
                baseDTO = studyServer.push_api((PushApiParam) params[0]);
                break;
            case WorkNoticeList:
                baseDTO = studyServer.getWorkNoticeList((WorkNoticeListParam) params[0]);
                break;
            // WorkNoticeList and WorkNoticeListToTime are separate operations with separate
            // parameter types, so a WorkNoticeListParam handed to the ToTime task fails the cast.
            case WorkNoticeListToTime:
                baseDTO = studyServer.getWorkNoticeListToTime((WorkNoticeListToTimeParam) params[0]);
                break;
            // An operation with no case here yields null without calling the server; this includes
            // the IM ones handled by IMAsyncTask. onPostExecute still passes that null to
            // dtoNotError and then to a listener callback.
            default:
                break;
        }
        return baseDTO;
    }

    @Override
    protected void onPostExecute(BaseDTO dto) {
        // The check sees the DTO exactly as the server returned it, including null. Whichever
        // branch runs, the listener is called before super.onPostExecute.
        if (SiTuTools.dtoNotError(dto)) {
            listener.onFinsh(dto, operation);
        } else {
            listener.onError(dto, operation);
        }
        super.onPostExecute(dto);
    }
}
