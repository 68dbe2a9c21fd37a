package com.eldero.stzx.dto;

/**
 * Names keep their mixed spelling, for example getClassList, PerInfo and push_api. Any lookup
 * through valueOf must match it exactly, case included. Inserting a constant shifts the ordinal of
 * every constant after it, so anything that stores ordinal() values breaks if the order changes.
 */
public enum Operation {
	//微课区
	getElearningRecord,//获取进度
	getMyAskList,//我的问题
	getMyAnswerList,//我的回答
	askDetail,//根据问题id查看某个问题详情   这个不一定要
	getClassList,//根据学习类目,学习层次(如幼教),专题分类(资源类型)获取课程(分页)
	getCourseLessonNotes,//获取当前课时笔记列表
	noteList,//获取笔记列表(分页)  这个接口基本上是用来显示我的全部笔记的，正好上面一个是全部的笔记
	getClassPeroid,//根据课程id获取这门课的所有课节学习信息
	addMyCourse,//收藏课程
	addMyCollection,//收藏资料
	MyCourseLists,//.获取是多门课程列表用于课程选择
	delNote,//删除笔记
	editNote,//编辑笔记
	getClassIntro,//查看课程简介(不分页)
	addNote,//提交笔记   这里如果是编辑笔记就是editNote   如果是添加提交就是addNote
	PerInfo,//获取个人信息(需要再个人信息确认页面显示个人信息)
	delAsk,//删除我提的某个问题
	GetLearningCount,//获取某个用户的各类行为次数
	getCurrentRanking,//获取当前用户排名
	GetLeaderboard,//获取某个排名的学员排名榜
	getCourseMember,//查看报名了某门课的学员  这个可不需要
	getCourseLessonAskList,//根据课时id和当前用户得到某个问题列表(分页)
	addAsk,//提交新问题
	getCourseInfo,//根据课程id获取课程简介详情
	answerDetail,//查看某条回答详情
	questionList,//获取问题列表(分页)
	adoptAnswer,//我提问别人回答时我采纳了别人的回答
	traceAnswer,//我追问别人的回答
	SearchCourseLists,//.搜索课程列表(分页)
	addAnswer,//我回答别人的问题
	
	//教学区
	getDocCourseByTeacher,//获取我的课后微课程
	getDocCourseList,//用老师报名的班级id获取微课程(不分页)
	getDocCourseInfo,//获取教学微课程详情
	getDocCourseDiscussionList,//获取讨论列表(分页)
	getDocCourseDiscussionInfo,//获取讨论详情
	publishDocDiscussion,//发表讨论
	replyDocDiscussion,//回复讨论
	traceDocDiscussion,//追问讨论
	SubmitPerInfo,//提交个人信息(需要再个人信息提交页面实现)
	saveElearningRecord,//保存学习进度  这个还要每次播放进度条变化时提交
	
	//群组
	belongToStructure,//获取机构下拉列表结构
	GetStructureMember,//获取机构学员
	getStructureList,//机构建群
	createGroupChat,//创建群
	getFlockList,//群列表
	getFlockInfo,//获取群组信息
	publishMsgByBaiduPush,//推送消息
	getFlockInfoByName,
	
	//测评
	getExamLists,//获取我的试卷列表
	getExamDetails,//获取试卷题目  包括myanswer、不包括答案及解析 
	getExamResult,//提交试卷获取分数
	
	delClientMember,//删除群成员
	ManualBind,//绑定百度ID
	push_api,//加群
	
	// NoticeTypeList  获取通知类型
	// NoticeList      公告列表
	// NoticeDetail    公告详情
	// ReadNotice      已读状态
	NoticeTypeList,
	NoticeList,
	NoticeDetail,
	ReadNotice,
	WorkNoticeList,
	WorkNoticeListToTime
}
