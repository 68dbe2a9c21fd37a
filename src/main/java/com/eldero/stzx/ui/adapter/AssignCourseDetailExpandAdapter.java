/*
 * Lets the user choose which students of each class are assigned a course. Groups are classes and
 * children are students, and each row has a checkbox. The adapter works on courseStatus.copy() and
 * keeps the object it was given as backup. bindHandler builds one ChoiceGroup per class and one
 * Choice per student, each keyed by its position as a string. Checkbox changes go through these
 * objects, and their observers write status "0" (chosen) or "1" into the working StuInfo and
 * update the bound row. getChoice and getunChoice read the statuses back. A student whose
 * canReassign is "0" keeps the status it had.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.ClassList;
import com.eldero.stzx.bean.response.CourseStatusRes;
import com.eldero.stzx.bean.response.StuInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AssignCourseDetailExpandAdapter extends BaseExpandableListAdapter {

    private Context mContext = null;
    private CourseStatusRes courseStatus;
    /**
     * The object last passed to the constructor or setCourseStatus; reSetData rebuilds the working
     * data from it.
     */
    private CourseStatusRes backup;

    /**
     * One ChoiceGroup per class, keyed "0", "1" and so on by group position; cleared and refilled
     * by every bindHandler call.
     */
    private HashMap<String, ChoiceGroup> _cgs
            = new HashMap<String, ChoiceGroup>();


    public AssignCourseDetailExpandAdapter(Context mContext, CourseStatusRes courseStatus) {
        this.mContext = mContext;
        // A null argument leaves the working data null, so getGroupCount returns 0.
        this.courseStatus = courseStatus == null ? null : courseStatus.copy();
        this.backup = courseStatus;
        bindHandler();
    }

    /**
     * Must run whenever courseStatus changes, because the view methods look up choices by position
     * and expect an entry for every class and student.
     */
    private void bindHandler() {
        _cgs.clear();
        if (courseStatus != null) {
            List<ClassList> _cls = courseStatus.getClassList();
            for (int i = 0; i < _cls.size(); i++) {
                final ClassList _cl = _cls.get(i);
                // A class starts chosen when its done and total counts parse to the same integer.
                // For example "3"/"3" gives true, "2"/"3" gives false and "0"/"0" gives true. A
                // non-numeric count makes Integer.valueOf throw.
                final ChoiceGroup _cg = new ChoiceGroup(Integer.valueOf(_cl.getDoneNum()).equals(Integer.valueOf(_cl.getTotoalNum())),
                        null, null);
                _cgs.put("" + i, _cg);
                List<StuInfo> _sis = _cl.getStuInfoList();
                for (int j = 0; j < _sis.size(); j++) {
                    final StuInfo _si = _sis.get(j);
                    // A student starts chosen only when status is "0"; a null status counts as not
                    // chosen.
                    Choice choice = new Choice(_si.getStatus() == null ? false : "0".equals(_si.getStatus()), null);
                    // Until a row is bound, toggling a choice writes "0" or "1" back into the
                    // status of a student whose reassignment is allowed.
                    choice.setObserver(new Choice.Observer() {
                        @Override
                        public void dataChanged(boolean newData) {
                            if ("0".equals(_si.getCanReassign())) {
                                return;
                            }
                            if (newData) {
                                _si.setStatus("0");
                            } else {
                                _si.setStatus("1");
                            }
                        }
                    });
                    _cg.putChildChoices("" + j, choice);
                }
            }
        }
    }

    public CourseStatusRes getCourseStatus() {
        return courseStatus;
    }

    /**
     * Also replaces backup, so a later reSetData goes back to this data rather than the
     * constructor's. Rebuilding the choices drops any earlier selections.
     */
    public void setCourseStatus(CourseStatusRes courseStatus) {
        this.courseStatus = courseStatus == null ? null : courseStatus.copy();
        this.backup = courseStatus;
        bindHandler();
        notifyDataSetChanged();
    }

    /**
     * Returns the StuInfo, or the boxed 0 when the working data, its class list or the class's
     * student list is null.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return courseStatus != null && courseStatus.getClassList() != null
                && courseStatus.getClassList().get(groupPosition).getStuInfoList() != null
                ? courseStatus.getClassList().get(groupPosition).getStuInfoList().get(childPosition) : 0;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        System.out.println("child: groupposition->" + groupPosition + ";childPosition->" + childPosition);
        View v = convertView;
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.item_assign_course_child, null);
        }
        final RelativeLayout mChildLayout = (RelativeLayout) v.findViewById(R.id.assign_course_child_layout);

        TextView mStudentName = (TextView) v.findViewById(R.id.assign_course_child_stuname);
        final CheckBox mCheckBox = (CheckBox) v.findViewById(R.id.assign_course_child_checkbox);
        if (childPosition % 2 == 0) {
            mChildLayout.setBackgroundResource(R.drawable.child_item_wbg);
        } else {
            mChildLayout.setBackgroundResource(R.drawable.child_item_bbg);
        }
        final StuInfo stuInfo = (StuInfo) getChild(groupPosition, childPosition);
        final ChoiceGroup _cg = _cgs.get("" + groupPosition);
        final Choice _choice = _cg.getChildchoices().get("" + childPosition);
        // The tag records which Choice this recycled row is bound to; the observer checks it
        // before touching the checkbox.
        mChildLayout.setTag(_choice);
        // The observer writes the status, unless reassignment is locked. It mirrors the value into
        // the checkbox only while this row is still bound to the same Choice.
        _choice.setObserver(new Choice.Observer() {
            @Override
            public void dataChanged(boolean newData) {
                if (!"0".equals(stuInfo.getCanReassign())) {
                    if (newData) {
                        stuInfo.setStatus("0");
                    } else {
                        stuInfo.setStatus("1");
                    }
                }
                if (mChildLayout.getTag() == _choice) {
                    mCheckBox.setChecked(newData);
                }
            }
        });
        mStudentName.setText(stuInfo.getStuName());
        mCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        String canReassign = stuInfo.getCanReassign();
        // This listener is replaced before setChecked below, because otherwise setChecked would
        // fire the previous row's listener and push this student's value into another student's
        // Choice.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                _choice.setChoiceCallback(isChecked);
            }
        });
        mCheckBox.setChecked("0".equals(stuInfo.getStatus()));
        // A locked student's box is disabled and its tag holds the initial value. The replacement
        // listener reverts any change to that value: if a class toggle unchecks a box tagged true,
        // it is set back to true. This row then stops forwarding changes to its Choice.
        if ("0".equals(canReassign)) {
            mCheckBox.setEnabled(false);
            mCheckBox.setTag("0".equals(stuInfo.getStatus()));
            // 不可重新分配时，复选框保持初始状态
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!Boolean.valueOf(isChecked).equals(buttonView.getTag())) {
                        buttonView.setChecked(!isChecked);
                    }
                }
            });
        } else {
            // Re-enabling is needed because a recycled row may have been disabled for a locked
            // student.
            mCheckBox.setEnabled(true);
        }
        return v;
    }

    /**
     * No null guard here; it expects working data with a student list for every class.
     */
    public int getChildrenCount(int groupPosition) {
        return courseStatus.getClassList().get(groupPosition).getStuInfoList().size();
    }

    public Object getGroup(int groupPosition) {
        return courseStatus.getClassList().get(groupPosition);
    }

    public int getGroupCount() {
        return courseStatus != null && courseStatus.getClassList() != null ? courseStatus
                .getClassList().size() : 0;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        System.out.println("group: groupposition->" + groupPosition +
                ";");
        View v = convertView;
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.item_assign_course_group, null);
        }

        ImageView mImage = (ImageView) v.findViewById(R.id.assign_course_group_image);

        final ClassList _classList = (ClassList) getGroup(groupPosition);
        if (isExpanded) {
            mImage.setImageResource(R.drawable.pc_narrow_click);
        } else {
            mImage.setImageResource(R.drawable.pc_narrow);
        }

        TextView mClassName = (TextView) v.findViewById(R.id.assign_course_group_classname);
        mClassName.setText(_classList.getClassName());
        final TextView mAssignNum = (TextView) v.findViewById(R.id.assign_course_group_assign_num);
        // The counts start as the data's strings; the progress observer below replaces them with
        // the numbers ChoiceGroup reports.
        String doneNum = _classList.getDoneNum();
        mAssignNum.setText(doneNum);
        final TextView mTotalNum = (TextView) v.findViewById(R.id.assign_course_group_total_num);
        String totalNum = _classList.getTotoalNum();
        mTotalNum.setText(totalNum);
        final CheckBox mCheckBox = (CheckBox) v.findViewById(R.id.assign_course_group_checkbox);
        final ChoiceGroup _cg = _cgs.get("" + groupPosition);
        // The tag records which ChoiceGroup this recycled row shows, so stale observers leave the
        // checkbox and counts alone.
        mCheckBox.setTag(_cg);
        _cg.setObserver(new Choice.Observer() {
            @Override
            public void dataChanged(boolean newData) {
                if (mCheckBox.getTag() == _cg) {
                    mCheckBox.setChecked(newData);
                }
            }
        });

        _cg.setProcessObserver(new ChoiceGroup.ProcessObserver() {
            @Override
            public void dataChanged(int finished, int total) {
                if (mCheckBox.getTag() == _cg) {
                    mAssignNum.setText("" + finished);
                    mTotalNum.setText("" + total);
                }
            }
        });
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        // Set before setChecked below for the same reason as in getChildView: a recycled row's old
        // listener would otherwise call into another class's ChoiceGroup.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                _cg.setChoiceCallback(isChecked);
            }
        });
        // The box takes the ChoiceGroup's current isChoice, which starts from the
        // done-equals-total test in bindHandler.
        mCheckBox.setChecked(_cg.isChoice);

        return v;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Collects the stuId of every student in the working data whose status is "0". A status that
     * is neither "0" nor "1", such as null, appears in neither this list nor getunChoice.
     */
    public List<String> getChoice() {
        List<String> ss = new ArrayList<String>();
        if (courseStatus != null) {
            List<ClassList> classes = courseStatus.getClassList();
            for (ClassList cl : classes) {
                List<StuInfo> stuInfos = cl.getStuInfoList();
                if (stuInfos != null) {
                    for (StuInfo stuInfo : stuInfos) {
                        //0为已分配，1为未分配
                        if ("0".equals(stuInfo.getStatus())) {
                            ss.add(stuInfo.getStuId());
                        }
                    }
                }
            }
        }
        return ss;
    }

    /**
     * Mirror of getChoice for status "1".
     */
    public List<String> getunChoice() {
        List<String> ss = new ArrayList<String>();
        if (courseStatus != null) {
            List<ClassList> classes = courseStatus.getClassList();
            for (ClassList cl : classes) {
                List<StuInfo> stuInfos = cl.getStuInfoList();
                if (stuInfos != null) {
                    for (StuInfo stuInfo : stuInfos) {
                        //0为已分配，1为未分配
                        if ("1".equals(stuInfo.getStatus())) {
                            ss.add(stuInfo.getStuId());
                        }
                    }
                }
            }
        }
        return ss;
    }

    /**
     * Rebuilds the working data from backup.copy() and new choice objects, discarding every edit
     * since the last set.
     */
    public void reSetData() {
        setCourseStatus(backup);
    }

    /**
     * Calls setChoiceCallback(true) on each class's ChoiceGroup. HashMap key order is unspecified,
     * so classes are visited in no fixed order.
     */
    public void choiceAll() {
        Set<String> _ss = _cgs.keySet();
        for (String _s : _ss) {
            _cgs.get(_s).setChoiceCallback(true);
        }
    }
}
