/*
 * Shows the rooms that have scenes as expandable groups, each listing its scenes with a radio
 * button that marks one chosen scene per group. The base class calls variableCreate on the main
 * thread to attach an empty adapter and a click listener. It then calls variableAssignment on a
 * worker thread, where initSceneDetails reads the groups and scenes from the database. Finally
 * refreshUI runs on the main thread and hands a copy of the loaded groups to the adapter, which
 * keeps its own selection map keyed by group position.
 */
package com.pririren.hsmart.home.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.core.DataBaseHelper;
import com.pririren.hsmart.home.ui.fragment.base.MainFragment;

import java.util.ArrayList;

public class SceneFragment extends MainFragment {
    /**
     * Initial selection map handed to the adapter; nothing in this class writes to it, because the
     * adapter works on a clone.
     */
    private SparseIntArray liteMap;
    private ExpandableListView sceneListView;
    private SceneExpandableListAdapter sceneAdapter;
    private ArrayList<SenceDetail> listSenceDetail;
    /**
     * Header icons indexed directly by a group's roomType, so roomType must lie in 0..8; index 0
     * is used for the group of scenes without a room type.
     */
    private int[] SenceDrawable = new int[] { R.drawable.ic_scene_00, R.drawable.ic_scene_01,
            R.drawable.ic_scene_02, R.drawable.ic_scene_03,
            R.drawable.ic_scene_01, R.drawable.ic_scene_01,
            R.drawable.ic_scene_02, R.drawable.ic_scene_03,
            R.drawable.ic_scene_01,

    };
    /**
     * One selectable scene row; id is t_scene.id, which also serves as the child id and as the
     * value stored when the scene is chosen.
     */
    class Sence {
        String senceName;
        int id;
    }
    /**
     * One expandable group. roomType 0 with an empty roomName marks the group of scenes whose room
     * has no type.
     */
    class SenceDetail {
        int roomType;
        String roomName;
        ArrayList<Sence> list;
        public int getRoomType() {
            return roomType;
        }
        public void setRoomType(int roomType) {
            this.roomType = roomType;
        }
        public String getRoomName() {
            return roomName;
        }
        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }
        public ArrayList<Sence> getList() {
            return list;
        }
        public void setList(ArrayList<Sence> list) {
            this.list = list;
        }

    }
    /**
     * Runs on the main thread before the worker thread starts, so the list shows nothing until
     * refreshUI passes the loaded groups to the adapter.
     */
    @Override
    protected void variableCreate() {
        sceneListView = (ExpandableListView) rootView.findViewById(R.id.elv_scene);
        listSenceDetail = new ArrayList<SceneFragment.SenceDetail>();
        liteMap = new SparseIntArray();
        sceneAdapter = new SceneExpandableListAdapter();
        sceneListView.setAdapter(sceneAdapter);
        sceneListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Stores the clicked scene's id as the only selection for its group, replacing any
                // earlier one; the redraw then rechecks each radio button by comparing ids.
                // Returning true marks the click as handled.
                sceneAdapter.setSelect(groupPosition, childPosition);
                sceneAdapter.notifyDataSetChanged();
                return true;
            }
        });

    }
    /**
     * Builds one group per distinct (roomType, roomName, room id) row of scenes left-joined to
     * rooms, then runs a second query per group to collect that group's scenes as Sence objects.
     */
    private void initSceneDetails() {
        StringBuilder sbSql = new StringBuilder();
        // Shared prefix for the per-group scene queries; each branch below appends its own where
        // clause.
        sbSql.append("select a.id,a.sceneName  from t_scene a");
        sbSql.append(" left join t_room b  on a.room=b.id");
        sbSql.append(" left join t_roomtype c on b.roomType=c.roomTypeId");
        Cursor cursor = DataBaseHelper
                .getInstance()
                .rawQuery(
                        "select distinct b.[roomType],b.[roomName], b.id from t_scene a left join t_room b on a.[room]=b.id",
                        null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Cursor cutSceneList;
                int roomType = 0;
                String roomName = "";
                try {
                    roomType = cursor.getInt(0);
                    // A roomType of 0 selects the scenes whose joined room has a null roomType,
                    // such as scenes with no room. The group's roomName stays empty, so its header
                    // shows the global title.
                    if (roomType == 0) {
                        cutSceneList = DataBaseHelper.getInstance().rawQuery(
                                sbSql.toString() + " where b.roomType  is null", null);
                    } else {
                        roomName = cursor.getString(1);
                        // Filtering by room id as well as type keeps two rooms of the same type in
                        // separate groups.
                        cutSceneList = DataBaseHelper.getInstance().rawQuery(
                                sbSql.toString() + " where b.roomType = ? and b.id=?",
                                new String[] { String.valueOf(roomType),
                                        String.valueOf(cursor.getInt(2)) });
                    }
                } catch (Exception e) {
                    // If reading the row fails, the group falls back to the no-type query and is
                    // treated as roomType 0.
                    cutSceneList = DataBaseHelper.getInstance().rawQuery(
                            sbSql.toString() + " where b.roomType is null", null);
                    roomType = 0;
                }
                SenceDetail sd = new SenceDetail();
                sd.setRoomType(roomType);
                sd.setRoomName(roomName);
                ArrayList<Sence> list = new ArrayList<SceneFragment.Sence>();

                if (cutSceneList != null) {
                    while (cutSceneList.moveToNext()) {
                        Sence ts = new Sence();
                        ts.id = cutSceneList.getInt(0);
                        ts.senceName = cutSceneList.getString(1);
                        list.add(ts);
                    }
                    sd.setList(list);
                    // The scene cursor is closed only after every row has been copied into the
                    // group's list.
                    cutSceneList.close();
                }
                // Appends without clearing, so each call adds more groups; the base class's
                // dataBound flag makes loading run once per fragment instance.
                listSenceDetail.add(sd);
            }
            cursor.close();
        }
    }
    @Override
    protected void variableAssignment() {
        // Runs on the worker thread. The base class posts message 1 only after this returns, so
        // refreshUI reads listSenceDetail after it is fully filled.
        initSceneDetails();
    }

    @Override
    protected void refreshUI() {
        // The adapter copies the list and clones liteMap, so every call resets selections to
        // liteMap's contents.
        sceneAdapter.changeData(listSenceDetail, liteMap);
        if (listSenceDetail.size() > 0) {
            // Opens the first group so its scenes are visible without a tap.
            sceneListView.expandGroup(0);
        }
    }

    @Override
    protected View createLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_scene, container, false);
    }

    /**
     * Adapter over its own copy of the groups. map maps a group position to the id of that group's
     * selected scene.
     */
    class SceneExpandableListAdapter extends BaseExpandableListAdapter {
        ArrayList<SenceDetail> listSenceDetail;
        SparseIntArray map;
        public SceneExpandableListAdapter() {
            listSenceDetail = new ArrayList<SenceDetail>();
            map = new SparseIntArray();
        }
        public void changeData(ArrayList<SenceDetail> list, SparseIntArray map) {
            // Copying the list and cloning the map keeps later changes to the fragment's objects
            // away from the adapter until changeData is called again.
            this.listSenceDetail = new ArrayList<SenceDetail>(list);
            this.map = map.clone();
            notifyDataSetChanged();
        }
        private void setSelect(int groupPosition, int childPosition) {
            // The child id is the scene id, so the map stores database ids rather than child
            // positions.
            this.map.put(groupPosition, (int) getChildId(groupPosition, childPosition));
        }

        @Override
        public Sence getChild(int groupPosition, int childPosition) {
            return getGroup(groupPosition).getList().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return getChild(groupPosition, childPosition).id;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getGroup(groupPosition).getList().size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {

            View view;
            ChildHolder holder;
            if (convertView == null) {
                // Uses mContext, which the base class sets in onActivityCreated. A new row caches
                // its views in a ChildHolder tag so recycled rows skip the lookups.
                view = LayoutInflater.from(mContext).inflate(R.layout.scene_list_item, null);
                holder = new ChildHolder();
                holder.tvSenceName = (TextView) view.findViewById(R.id.tv_scene_name);
                holder.rbSenceSelect = (RadioButton) view.findViewById(R.id.rd_scene_select);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ChildHolder) convertView.getTag();
            }

            holder.tvSenceName.setText(getChild(groupPosition, childPosition).senceName);
            // SparseIntArray.get returns 0 for a group with no entry. With nothing chosen, a scene
            // whose id is 0 shows as checked and every other scene shows unchecked.
            if (map.get(groupPosition) == getChildId(groupPosition, childPosition)) {
                holder.rbSenceSelect.setChecked(true);
            } else {
                holder.rbSenceSelect.setChecked(false);
            }
            return view;
        }

        @Override
        public SenceDetail getGroup(int groupPosition) {
            return listSenceDetail.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return listSenceDetail.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Two rooms may share a room type, so the position is the id.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {

            LinearLayout ll;
            HeadHolder holder;
            if (convertView == null) {
                ll = (LinearLayout) (((LayoutInflater) parent.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.scene_header_item, null));
                holder = new HeadHolder();
                holder.vLine = ll.findViewById(R.id.v_line);
                holder.tvHeadName = (TextView) ll.findViewById(R.id.tv_scene_name);
                holder.ivHeadIcon = (ImageView) ll.findViewById(R.id.iv_sence_overview);
                holder.ivExpand = (ImageView) ll.findViewById(R.id.iv_expand);
                ll.setTag(holder);
            } else {
                ll = (LinearLayout) convertView;
                holder = (HeadHolder) ll.getTag();
            }
            // An empty roomName, as on the roomType 0 group built by initSceneDetails, gets the
            // global-scene title instead.
            if (getGroup(groupPosition).getRoomName().length() == 0) {
                holder.tvHeadName.setText("全局场景");
            } else {
                holder.tvHeadName.setText(getGroup(groupPosition).getRoomName());
            }
            holder.ivHeadIcon.setImageResource(SenceDrawable[getGroup(groupPosition).roomType]);
            // An expanded group shows the divider line and the shrink icon. A collapsed group
            // hides the line but keeps its space (INVISIBLE) and shows the expand icon.
            if (isExpanded) {
                holder.vLine.setVisibility(View.VISIBLE);
                holder.ivExpand.setImageResource(R.drawable.ic_shrink);
            } else {
                holder.vLine.setVisibility(View.INVISIBLE);
                holder.ivExpand.setImageResource(R.drawable.ic_expand);
            }
            return ll;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        class ChildHolder {
            TextView tvSenceName;
            RadioButton rbSenceSelect;
        }

        class HeadHolder {
            View vLine;
            ImageView ivHeadIcon;
            TextView tvHeadName;
            ImageView ivExpand;
        }
    }
}
