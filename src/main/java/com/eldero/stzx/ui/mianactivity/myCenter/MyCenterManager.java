/*
 * Process-wide singleton that decides which personal-center modules a user sees, based on their
 * role. Each Module bundles a tag, an icon resource, a label and the Activity class it points to.
 * initRole records the role and rebuilds currentModules in a fixed order for that role. Callers
 * must run initRole before reading currentModules, which starts out empty.
 */
package com.eldero.stzx.ui.mianactivity.myCenter;

import android.app.Activity;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.myCenter.courses.CourseListActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.HomeworkManager;
import com.eldero.stzx.ui.mianactivity.myCenter.inform.activity.Notification;
import com.eldero.stzx.ui.mianactivity.myCenter.learningRecord.StudyRecordActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.learningRecord.StudyRecordManageActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.learningRecord.StudyScoreActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.students.ScheduleActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.students.StudentManageActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.workHelp.activity.HomeworkHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 個人主頁管理器
 */
public class MyCenterManager {
    /**
     * 管理器单例
     */
    private static MyCenterManager _mm = new MyCenterManager();
    /**
     * Written only by initRole and null until the first call.
     */
    public Role current_role;

    /**
     * 私有化构造方法
     */
    private MyCenterManager() {
    }

    /**
     * 获取单例
     */
    public static MyCenterManager getInstance() {
        return _mm;
    }

    /**
     * One selectable entry: tag identifies it, drawableId is its icon resource, moduleName its
     * label, and changeActivity the Activity class it refers to. The fields are public and not
     * final.
     */
    public static class Module {
        public String tag;
        public int drawableId;
        public String moduleName;
        public Class<? extends Activity> changeActivity;

        public Module(String tag, int drawableId,
                      String moduleName, Class<? extends Activity> changeActivity) {
            this.tag = tag;
            this.drawableId = drawableId;
            this.moduleName = moduleName;
            this.changeActivity = changeActivity;
        }
    }

    /**
     * 角色
     *
     */
    public enum Role {
        teacher, student, patriarch
    }

    /**
     * These Module objects are instance fields shared across roles, so one object can sit in
     * several role lists. For example, inform is in all three lists, and syllabus appears for both
     * student and patriarch.
     */
    Module courses = new Module("courses",
            R.drawable.pc_course_management, "课程管理", CourseListActivity.class);

    Module homeworks = new Module("homeworks", R.drawable.pc_homework_management,
            "作业管理", HomeworkManager.class);
    Module inform = new Module("inform", R.drawable.pc_notification,
            "通知公告", Notification.class);
    Module learningRecord = new Module("learningRecord",
            R.drawable.pc_study_management, "学习记录管理", StudyRecordManageActivity.class);
    Module learningSituation = new Module("learningSituation",
            R.drawable.pc_study, "学习情况", StudyRecordActivity.class);
    Module students = new Module("students", R.drawable.pc_students,
            "学生管理", StudentManageActivity.class);
    Module testCase = new Module("testCase", R.drawable.pc_examination,
            "考试情况", StudyScoreActivity.class);
    Module workHelp = new Module("workHelp", R.drawable.pc_homework_help,
            "作业辅导", HomeworkHelp.class);
    /**
     * teach and syllabus point at the same ScheduleActivity and differ only in tag, icon and
     * label.
     */
    Module teach = new Module("teach", R.drawable.pc_course,
            "任课表", ScheduleActivity.class);
    Module syllabus = new Module("syllabus", R.drawable.pc_curriculum,
            "课程表", ScheduleActivity.class);

    /**
     * 当前角色可选模块
     */
    public List<Module> currentModules = new ArrayList<Module>();

    /**
     * Clearing first makes each call replace the list rather than append to it. For example,
     * initRole(teacher) followed by initRole(student) leaves 4 modules, not 10. The add calls
     * below set the display order. A null role throws NullPointerException at the switch, after
     * current_role has already been set to null.
     */
    public void initRole(Role _role) {
        currentModules.clear();
        this.current_role = _role;
        switch (_role) {
            case teacher:
                currentModules.add(students);
                currentModules.add(courses);
                currentModules.add(homeworks);
                currentModules.add(learningRecord);
                currentModules.add(teach);
                currentModules.add(inform);
                break;
            case student:
                currentModules.add(courses);
                currentModules.add(homeworks);
                currentModules.add(syllabus);
                currentModules.add(inform);
                break;
            case patriarch:
                currentModules.add(learningSituation);
                currentModules.add(workHelp);
                currentModules.add(testCase);
                currentModules.add(inform);
                currentModules.add(syllabus);
                break;
        }
    }

}
