/*
 * Drives an accordion-style ExpandableListView of syllabus groups. Group names and chapters come
 * from the AdminCategory list, while each header's class, teacher and percent are read from the
 * static AdminSyllabusActivity.jsonArray at the same position, so both must keep the same order
 * and length. The constructor keeps a reversed copy of that array, and filter rebuilds the static
 * array from it before calling back into the activity to rebuild the groups. getGroupView stores
 * the header's JSON object in data_group, which getChildView reads afterwards.
 */
package com.norvavio.admin.adminPackage.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.adminPackage.activities.AdminSyllabusActivity;
import com.norvavio.admin.adminPackage.other.AdminCategory;
import com.norvavio.admin.commonActivities.Interface.Font;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminSettingsListAdapter extends BaseExpandableListAdapter implements Font{
	private ArrayList<AdminCategory> mParent;
	private ArrayList<AdminCategory> categories;
	Context context;
	private LayoutInflater inflater;
	private ExpandableListView accordion;
	/**
	 * Starts at 0, so expanding group 0 first collapses nothing.
	 */
	public int lastExpandedGroupPosition;
	/**
	 * Reversed copy of AdminSyllabusActivity.jsonArray taken at construction. filter walks it
	 * backwards, so the restored order matches the original: [A,B,C] is stored as [C,B,A] and put
	 * back as A,B,C.
	 */
	JSONArray jsonArray1 = new JSONArray();


	private AdminSettingsListAdapter adapter;

	public AdminSettingsListAdapter(Context context, ArrayList<AdminCategory> parent,
									ExpandableListView expandableList) {
		this.mParent = parent;
		this.context= context;
		inflater = LayoutInflater.from(context);
		accordion = expandableList;

		for (int i=AdminSyllabusActivity.jsonArray.length()-1;i>=0;i--){
			try {
				jsonArray1.put(AdminSyllabusActivity.jsonArray.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Entries that are not objects are skipped, so list indexes can differ from array indexes.
	 */
	public static List<JSONObject> asList(JSONArray array) {
		int len = array.length();
		List<JSONObject> result = new ArrayList<JSONObject>(len);
		for (int i = 0; i < len; i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj != null) {
				result.add(obj);
			}
		}
		return result;
	}
	/**
	 * Returns a new array and leaves the input unchanged. Because position indexes the object-only
	 * list, on [o0, 5, o1] position 1 removes o1, not 5. An out-of-range position throws
	 * IndexOutOfBoundsException.
	 */
	public static JSONArray remove1(int position, JSONArray array) {
		List<JSONObject> asList = asList(array);
		asList.remove(position);
		JSONArray result = new JSONArray();
		for (JSONObject obj : asList) {
			result.put(obj);
		}

		return result;
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		AdminSyllabusActivity.jsonArray = new JSONArray();
		if (charText.isEmpty()) { for (int i = jsonArray1.length()-1;i>=0;i--){
			try {


				AdminSyllabusActivity.jsonArray.put(jsonArray1.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			((AdminSyllabusActivity)context).Syllabus();
			adapter = new AdminSettingsListAdapter(context, mParent, accordion);
		} else {
			for (int i = jsonArray1.length() - 1; i >= 0; i--) {
				try {
					final JSONObject object = jsonArray1.getJSONObject(i);

					if (charText.length() != 0 && object.getString("class").toLowerCase(Locale.getDefault()).contains(charText) || object.getString("teachername").toLowerCase(Locale.getDefault()).contains(charText)) {

						AdminSyllabusActivity.jsonArray.put(object);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			((AdminSyllabusActivity)context).forReapeatData(AdminSyllabusActivity.jsonArray);
			adapter = new AdminSettingsListAdapter(context, mParent, accordion);
}

		notifyDataSetChanged();
	}

	/**
	 * Set by getGroupView and read by getChildView, so a child row must be bound after some group
	 * view; while it is still null, getChildView throws NullPointerException.
	 */
	JSONObject data_group = null;

	public Object getChild(int groupPosition, int childPosition) {
		return mParent.get(groupPosition).children.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return super.getChildType(groupPosition, childPosition);
	}

	@Override
	public int getChildTypeCount() {
		return super.getChildTypeCount();
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View sView = convertView;

		if (sView == null) {
			sView = inflater.inflate(R.layout.admin_settings_list_item_child, parent, false);
		}

		TextView tv = (TextView) sView.findViewById(R.id.list_item_text_child);
		TextView tv_notify = (TextView) sView.findViewById(R.id.notify_bar);
		try {
			data_group.getString("chapters");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tv_notify.setVisibility(View.INVISIBLE);
		// The notify bar ends visible only when the group's selection contains this child's
		// trimmed name; the final check overrides the earlier visibility calls.
		String checkingChild = mParent.get(groupPosition).children.get(childPosition).name.trim();
		tv.setText(checkingChild);
		tv_notify.setVisibility(View.VISIBLE);
		if (mParent.get(groupPosition).selection.contains(tv.getText().toString()))
		{
			tv_notify.setVisibility(View.VISIBLE);
		} else {
			tv_notify.setVisibility(View.INVISIBLE);
		}
		return sView;
	}

	public int getChildrenCount(int groupPosition) {
		return mParent.get(groupPosition).children.size();
	}

	public Object getGroup(int groupPosition) {
		return mParent.get(groupPosition).name;
	}

	public int getGroupCount() {
		return mParent.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Bold.otf");
		View sView = convertView;
		if (sView == null) {
			sView = inflater.inflate(R.layout.settings_list_item_parent, parent, false);
		}
		TextView tv = (TextView) sView.findViewById(R.id.list_item_text_view);
		tv.setTypeface(face);
		TextView tv_techer_name = (TextView) sView.findViewById(R.id.tv_techer_name);
		TextView tv_class_name= (TextView) sView.findViewById(R.id.tv_class_name);
		ProgressBar progressBar = (ProgressBar)sView.findViewById(R.id.progress);
		progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.greenprogressbar));
		TextView tv_percent = (TextView)sView.findViewById(R.id.tv_percent);
		tv_class_name.setTypeface(face);

		try {
			// The static array's position must match the group position in mParent. For example, a
			// percent of 40 sets the bar to 40 and shows "40% " followed by the complete string.
			data_group = AdminSyllabusActivity.jsonArray.getJSONObject(groupPosition);
			tv.setText(getGroup(groupPosition).toString());
			tv_class_name.setText(data_group.getString("class"));
			tv_techer_name.setText(data_group.getString("teachername"));
			progressBar.setProgress(data_group.getInt("percent"));
			tv_percent.setText(data_group.getInt("percent")+"% "+context.getResources().getString(R.string.complete));
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// Each header view is tagged with its group name.
		sView.setTag(getGroup(groupPosition).toString());

		mParent.get(groupPosition).selection.size();


		return sView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	// Keeps only one group expanded at a time
	public void onGroupExpanded(int groupPosition) {
		// Expanding group 3 while group 1 is open collapses 1 and then records 3. Re-expanding the
		// recorded group skips the collapse.
		if(groupPosition != lastExpandedGroupPosition){
			accordion.collapseGroup(lastExpandedGroupPosition);
		}
		super.onGroupExpanded(groupPosition);
		lastExpandedGroupPosition = groupPosition;
	}
}
