/*
 * Binds subject groups to an expandable list. Each group row shows the subject, its class and a
 * completion percentage, and each child row is a check box for one chapter. A box is ticked when
 * its chapter name appears in the child item's comma-separated string of completed chapters. A
 * click builds a new completed list from that string, adds or removes this chapter, and passes it
 * with the syllabus, school, class and teacher ids to the activity's forSubmitSallyBus. The
 * adapter itself changes no item.
 */
package com.norvavio.admin.teacherPackage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.teacherPackage.activities.TeacherSallybusActivity;
import com.norvavio.admin.teacherPackage.other.SallybusChildrenItem;
import com.norvavio.admin.teacherPackage.other.SallybusGroupItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One group per subject (with its percentage), one tick box per chapter; ticking posts the completed chapters. */
public class SallybusListViewAdapter extends BaseExpandableListAdapter {
    private final TeacherSallybusActivity activity;
    private final List<SallybusGroupItem> groups;
    private final int schoolid;
    private final String teacheruid;

    public SallybusListViewAdapter(TeacherSallybusActivity activity, List<SallybusGroupItem> groups, int schoolid, String teacheruid) {
        this.activity = activity;
        this.groups = groups;
        this.schoolid = schoolid;
        this.teacheruid = teacheruid;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getSallybusChildrenItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getSallybusChildrenItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions and hasStableIds is false, so the list view does not rely on them
        // across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.teacher_sallybus_group, parent, false);
        SallybusGroupItem group = groups.get(groupPosition);
        ((TextView) view.findViewById(R.id.tv_sallybus_subject)).setText(group.getName() + " (" + group.getclassName() + ")");
        ((TextView) view.findViewById(R.id.tv_sallybus_percent)).setText(group.getsyllabuscompleted() + "%");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final SallybusChildrenItem child = (SallybusChildrenItem) getChild(groupPosition, childPosition);
        // For example, "Ch1,Ch2" gives [Ch1, Ch2]. An empty string splits to a single blank entry,
        // which remove("") drops, so an empty record means no chapter is ticked. remove drops only
        // the first blank it finds.
        final List<String> done = new ArrayList<>(Arrays.asList(child.getCompleteChapter().split(",")));
        done.remove("");
        CheckBox box = (CheckBox) (convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.teacher_sallybus_child, parent, false));
        // Clears any listener left on a recycled box before setChecked, so restoring this row's
        // state triggers nothing. Submission hangs on the click listener, which setChecked does
        // not fire.
        box.setOnCheckedChangeListener(null);
        box.setText(child.getName());
        box.setChecked(done.contains(child.getName()));
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the list captured when the row was bound, so the submission is the
                // chapters as last bound plus or minus this one. For example, done [Ch1] and
                // ticking Ch2 sends [Ch1, Ch2].
                ArrayList<String> selected = new ArrayList<>(done);
                if (((CheckBox) v).isChecked()) {
                    selected.add(child.getName());
                } else {
                    selected.remove(child.getName());
                }
                activity.forSubmitSallyBus(child.getSyllabusid(), schoolid, child.getCLASSNAME(), teacheruid, selected, activity);
            }
        });
        return box;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
