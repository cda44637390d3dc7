/*
 * Builds and holds the two-level list behind an expandable, swipeable list: updateResult reads the
 * string resources named in PalmaresFragment's id arrays, splits each on '#' or ';', and turns
 * them into seven groups of children carrying title, hint and subhint text. The adapter-facing
 * methods then read, reorder and remove entries in that list of group/children pairs. A removal
 * parks the removed group or child together with its position so undoLastRemoval can put it back,
 * and only the most recent removal can be undone. Group ids come from a counter in updateResult,
 * and child ids come from each group's own counter.
 */
package com.selravo.euro2016.data;

import android.content.res.Resources;
import android.support.v4.util.Pair;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.selravo.euro2016.R;
import com.selravo.euro2016.content.Content;
import com.selravo.euro2016.fragments.PalmaresFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PalmaresDataProvider extends AbstractExpandableDataProvider {
    /**
     * Groups in display order, each paired with its mutable child list. updateResult replaces it
     * wholesale, so positions held from before a refresh no longer apply.
     */
    private List<Pair<GroupData, List<ChildData>>> mData;

    /**
     * Undo state for the single most recent removal. Exactly one side, group or child, is filled;
     * the other side is reset to null and -1.
     */
    private Pair<GroupData, List<ChildData>> mLastRemovedGroup;
    private ChildData mLastRemovedChild;
    private int mLastRemovedGroupPosition = -1;
    /**
     * The parent is recorded by id rather than by position, so the child can still find its group
     * after groups have been moved.
     */
    private long mLastRemovedChildParentGroupId = -1;
    private int mLastRemovedChildPosition = -1;

    public PalmaresDataProvider() {
        mData = new LinkedList<>();
    }

    /**
     * Rebuilds every group from scratch on each call, which discards earlier reorderings and
     * removals. Each resource string must have at least as many fields as its loop reads;
     * otherwise indexing tmp throws ArrayIndexOutOfBoundsException.
     */
    public void updateResult(Resources res) {
        // Group ids count up from 0 in insertion order, so at first they equal the group
        // positions.
        int id = 0;
        mData = new LinkedList<>();

        String[] tmp;
        ConcreteGroupData group = new ConcreteGroupData(id++, res.getString(R.string.winners));
        List<ChildData> children =  new ArrayList<>();
        for (int i = 0 ; i < PalmaresFragment.data_winners.length ; i++){
            int item = PalmaresFragment.data_winners[i];
            // Expects at least seven '#'-separated fields. Field 0 is the title. Fields 1 and 3
            // are keys into Content.MAP_NAMES, and their looked-up names surround field 2 in the
            // hint. Fields 4 to 6 make up the subhint as "4, 5 - 6".
            tmp = res.getString(item).split("#");

            final long cid = group.generateNewChildId();

            ConcreteChildData child = new ConcreteChildData(cid, tmp[0]);
            child.hint = res.getString(Content.MAP_NAMES.get(tmp[1])) + " " + tmp[2] + " " + res.getString(
                    Content.MAP_NAMES.get(tmp[3]));
            child.subhint = tmp[4] + ", " + tmp[5] + " - " + tmp[6];
            children.add(child);
        }
        mData.add(new Pair<GroupData, List<ChildData>>(group, children));

        group = new ConcreteGroupData(id++, res.getString(R.string.best_scorers));
        children = new ArrayList<>();
        for (int i = 0 ; i < PalmaresFragment.data_scorers.length ; i++){
            int item = PalmaresFragment.data_scorers[i];
            tmp = res.getString(item).split(";");

            String title = tmp[0];
            final long cid = group.generateNewChildId();
            ConcreteChildData child = new ConcreteChildData(cid, title);

            StringBuilder sb = new StringBuilder();
            // The fields between the title and the last one are 'name#key' entries joined by
            // commas, and the last field is the count. For example ["T", "A#k1", "B#k2", "5"] has
            // length 4, so j runs from 1 to 2 and a comma follows only j=1. The result is "A (n1),
            // B (n2) 5" followed by the goals string, where n1 and n2 are the names looked up for
            // k1 and k2.
            for (int j = 1; j < tmp.length - 1; j++){
                String[] data = tmp[j].split("#");
                sb.append(data[0] + " (" + res.getString(Content.MAP_NAMES.get(data[1])) + ")");
                if (j < tmp.length - 2){
                    sb.append(", ");
                }
            }
            sb.append(" " + tmp[tmp.length -1] + " " + res.getString(R.string.goals));

            child.hint = sb.toString();

            children.add(child);
        }
        mData.add(new Pair<GroupData, List<ChildData>>(group, children));

        group = new ConcreteGroupData(id++, res.getString(R.string.best_assisters));
        children = new ArrayList<>();
        for (int i = 0 ; i < PalmaresFragment.data_assisters.length ; i++){
            int item = PalmaresFragment.data_assisters[i];
            tmp = res.getString(item).split(";");

            String title = tmp[0];
            final long cid = group.generateNewChildId();
            ConcreteChildData child = new ConcreteChildData(cid, title);

            StringBuilder sb = new StringBuilder();
            // Same field layout and comma rule as the scorers loop, with the assist string after
            // the count.
            for (int j = 1; j < tmp.length - 1; j++){
                String[] data = tmp[j].split("#");
                sb.append(data[0] + " (" + res.getString(Content.MAP_NAMES.get(data[1])) + ")");
                if (j < tmp.length - 2){
                    sb.append(", ");
                }
            }
            sb.append(" " + tmp[tmp.length -1] + " " + res.getString(R.string.assist));

            child.hint = sb.toString();

            children.add(child);
        }
        mData.add(new Pair<GroupData, List<ChildData>>(group, children));

        group = new ConcreteGroupData(id++, res.getString(R.string.golden_ball));
        children = new ArrayList<>();
        for (int i = 0 ; i < PalmaresFragment.data_ball.length ; i++){
            int item = PalmaresFragment.data_ball[i];
            tmp = res.getString(item).split(";");

            String title = tmp[0];
            final long cid = group.generateNewChildId();
            ConcreteChildData child = new ConcreteChildData(cid, title);

            StringBuilder sb = new StringBuilder();
            // Every field after the title is a ranked 'name#key' entry, and j doubles as the
            // 1-based rank. Each line ends in an HTML break, including the last one, which is why
            // isHintHtml is set below.
            for (int j = 1; j < tmp.length; j++){
                String[] data = tmp[j].split("#");
                sb.append(j + ". " + data[0] + " (" + res.getString(Content.MAP_NAMES.get(data[1])) + ")");
                sb.append("<br />");
            }

            child.hint = sb.toString();
            child.isHintHtml = true;

            children.add(child);
        }
        mData.add(new Pair<GroupData, List<ChildData>>(group, children));


        group = new ConcreteGroupData(id++, res.getString(R.string.all_star_team));
        children = new ArrayList<>();
        for (int i = 0 ; i < PalmaresFragment.data_team.length ; i++){
            int item = PalmaresFragment.data_team[i];
            tmp = res.getString(item).split(";");

            String title = tmp[0];
            final long cid = group.generateNewChildId();
            ConcreteChildData child = new ConcreteChildData(cid, title);

            StringBuilder sb = new StringBuilder();
            for (int j = 1; j < tmp.length; j++){
                String[] data = tmp[j].split("#");
                // An entry with a third field goes to the subhint as "third : name (looked-up
                // name)" and stays out of the list. If several entries have three fields, the last
                // one wins.
                if (data.length == 3){
                    child.subhint = data[2] + " : " + data[0] + " (" + res.getString(Content.MAP_NAMES.get(data[1])) + ")";
                } else {
                    sb.append(data[0] + " (" + res.getString(Content.MAP_NAMES.get(data[1])) + ")");
                    sb.append("<br />");
                }

            }

            child.hint = sb.toString();
            child.isHintHtml = true;

            children.add(child);
        }
        mData.add(new Pair<GroupData, List<ChildData>>(group, children));

        group = new ConcreteGroupData(id++, res.getString(R.string.all_time_scorers));
        children = new ArrayList<>();
        for (int i = 0 ; i < PalmaresFragment.data_overall_scorers.length ; i++){
            int item = PalmaresFragment.data_overall_scorers[i];
            // Expects at least five '#'-separated fields; field 4 becomes the subhint unchanged.
            tmp = res.getString(item).split("#");

            final long cid = group.generateNewChildId();
            // Created with an empty title because the title is composed from fields 0 and 1 just
            // below.
            ConcreteChildData child = new ConcreteChildData(cid, "");

            child.title = tmp[0] + " (" + res.getString(Content.MAP_NAMES.get(tmp[1])) + ") ";

            child.hint = tmp[2] + " " + res.getString(R.string.goals) + " / " + tmp[3] + " " + res.getString(R.string.played);
            child.subhint = tmp[4];

            children.add(child);
        }
        mData.add(new Pair<GroupData, List<ChildData>>(group, children));

        group = new ConcreteGroupData(id++, res.getString(R.string.most_games));
        children = new ArrayList<>();
        for (int i = 0 ; i < PalmaresFragment.data_most_games.length ; i++){
            int item = PalmaresFragment.data_most_games[i];
            // Expects at least three fields. No subhint is set, so it stays null.
            tmp = res.getString(item).split("#");

            final long cid = group.generateNewChildId();
            ConcreteChildData child = new ConcreteChildData(cid, "");

            child.title = tmp[0] + " (" + res.getString(Content.MAP_NAMES.get(tmp[1])) + ") ";

            child.hint = tmp[2] + " " + res.getString(R.string.played);

            children.add(child);
        }
        mData.add(new Pair<GroupData, List<ChildData>>(group, children));
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // No explicit range check here; an invalid groupPosition throws IndexOutOfBoundsException
        // from the list's get.
        return mData.get(groupPosition).second.size();
    }

    @Override
    public GroupData getGroupItem(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        return mData.get(groupPosition).first;
    }

    @Override
    public ChildData getChildItem(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        final List<ChildData> children = mData.get(groupPosition).second;

        if (childPosition < 0 || childPosition >= children.size()) {
            throw new IndexOutOfBoundsException("childPosition = " + childPosition);
        }

        return children.get(childPosition);
    }

    @Override
    public void moveGroupItem(int fromGroupPosition, int toGroupPosition) {
        // Moving a group onto its own position is a no-op.
        if (fromGroupPosition == toGroupPosition) {
            return;
        }

        // toGroupPosition is applied to the list after the removal, so it is the final index of
        // the moved group.
        final Pair<GroupData, List<ChildData>> item = mData.remove(fromGroupPosition);
        mData.add(toGroupPosition, item);
    }

    @Override
    public void moveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition) {
        if ((fromGroupPosition == toGroupPosition) && (fromChildPosition == toChildPosition)) {
            return;
        }

        final Pair<GroupData, List<ChildData>> fromGroup = mData.get(fromGroupPosition);
        final Pair<GroupData, List<ChildData>> toGroup = mData.get(toGroupPosition);

        // The cast relies on every child being a ConcreteChildData, which holds for the children
        // built in updateResult.
        final ConcreteChildData item = (ConcreteChildData) fromGroup.second.remove(fromChildPosition);

        // A child moved into another group takes an id from that group's counter, so it cannot
        // clash with ids already there. Within the same group it keeps its id.
        if (toGroupPosition != fromGroupPosition) {
            // assign a new ID
            long newId = ((ConcreteGroupData) toGroup.first).generateNewChildId();
            item.setChildId(newId);
        }

        toGroup.second.add(toChildPosition, item);
    }

    @Override
    public void removeGroupItem(int groupPosition) {
        // Clearing the child-side state makes undoLastRemoval restore this group rather than an
        // earlier child.
        mLastRemovedGroup = mData.remove(groupPosition);

        mLastRemovedGroupPosition = groupPosition;
        mLastRemovedChild = null;
        mLastRemovedChildParentGroupId = -1;
        mLastRemovedChildPosition = -1;
    }

    @Override
    public void removeChildItem(int groupPosition, int childPosition) {
        // Clearing the group-side state makes undoLastRemoval restore this child rather than an
        // earlier group.
        mLastRemovedChild = mData.get(groupPosition).second.remove(childPosition);

        mLastRemovedChildParentGroupId = mData.get(groupPosition).first.getGroupId();
        mLastRemovedChildPosition = childPosition;
        mLastRemovedGroup = null;
        mLastRemovedGroupPosition = -1;
    }

    @Override
    public long undoLastRemoval() {
        // The group is checked first, although after any removal at most one of the two sides is
        // non-null.
        if (mLastRemovedGroup != null) {
            return undoGroupRemoval();
        } else if (mLastRemovedChild != null) {
            return undoChildRemoval();
        } else {
            // Returned when there is nothing to undo.
            return RecyclerViewExpandableItemManager.NO_EXPANDABLE_POSITION;
        }
    }

    private long undoGroupRemoval() {
        int insertedPosition;
        // Reinserts at the old index when it is still valid and otherwise appends. For example, a
        // group removed from position 6 goes to position 4 if only 4 groups remain.
        if (mLastRemovedGroupPosition >= 0 && mLastRemovedGroupPosition < mData.size()) {
            insertedPosition = mLastRemovedGroupPosition;
        } else {
            insertedPosition = mData.size();
        }

        mData.add(insertedPosition, mLastRemovedGroup);

        mLastRemovedGroup = null;
        mLastRemovedGroupPosition = -1;

        // Returns the packed position where the group was put back.
        return RecyclerViewExpandableItemManager.getPackedPositionForGroup(insertedPosition);
    }

    private long undoChildRemoval() {
        Pair<GroupData, List<ChildData>> group = null;
        int groupPosition = -1;

        // find the group
        for (int i = 0; i < mData.size(); i++) {
            // Searches by id because the group's position may have changed since the removal. If
            // no group has that id, nothing is restored and the undo state is left as it is.
            if (mData.get(i).first.getGroupId() == mLastRemovedChildParentGroupId) {
                group = mData.get(i);
                groupPosition = i;
                break;
            }
        }

        if (group == null) {
            return RecyclerViewExpandableItemManager.NO_EXPANDABLE_POSITION;
        }

        int insertedPosition;
        // Same clamping as for groups: the old index is used when still in range, otherwise the
        // child is appended to the end.
        if (mLastRemovedChildPosition >= 0 && mLastRemovedChildPosition < group.second.size()) {
            insertedPosition = mLastRemovedChildPosition;
        } else {
            insertedPosition = group.second.size();
        }

        group.second.add(insertedPosition, mLastRemovedChild);

        mLastRemovedChildParentGroupId = -1;
        mLastRemovedChildPosition = -1;
        mLastRemovedChild = null;

        // Returns the packed position of the restored child in its group.
        return RecyclerViewExpandableItemManager.getPackedPositionForChild(groupPosition, insertedPosition);
    }

    /**
     * Group entry with a fixed id and text, a pinned flag for swiping, and its own counter for
     * child ids starting at 0.
     */
    public static final class ConcreteGroupData extends GroupData {

        private final long mId;
        private final String mText;
        private boolean mPinned;
        private long mNextChildId;

        ConcreteGroupData(long id, String text) {
            mId = id;
            mText = text;
            mNextChildId = 0;
        }

        @Override
        public long getGroupId() {
            return mId;
        }

        /**
         * Groups built here are never section headers.
         */
        @Override
        public boolean isSectionHeader() {
            return false;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public void setPinned(boolean pinnedToSwipeLeft) {
            mPinned = pinnedToSwipeLeft;
        }

        @Override
        public boolean isPinned() {
            return mPinned;
        }

        /**
         * Returns the current counter and then increments it, so ids come out as 0, 1, 2 in
         * creation order. The counter never goes back, so ids of removed children are not reused.
         */
        public long generateNewChildId() {
            long id = mNextChildId;
            mNextChildId += 1;
            return id;
        }
    }

    /**
     * Child entry whose public fields are written directly by updateResult. updateResult never
     * sets img or obj, so getImage and getObject return null for those children.
     */
    public static final class ConcreteChildData extends ChildData {
        public String title;
        private long mId;
        private boolean mPinned;
        public String hint;
        public String subhint;
        public boolean isHintHtml;
        public Integer img;
        public Object obj;

        ConcreteChildData(long id, String text) {
            mId = id;
            title = text;
        }

        @Override
        public long getChildId() {
            return mId;
        }

        @Override
        public String getText() {
            return title;
        }

        @Override
        public Integer getImage() {
            return img;
        }

        @Override
        public Object getObject() {
            return obj;
        }

        @Override
        public String getHint() {
            return hint;
        }

        @Override
        public String getSubHint() {
            return subhint;
        }

        /**
         * Tells the view whether hint contains HTML markup such as the <br /> line breaks.
         */
        @Override
        public boolean isHintHtml() {
            return isHintHtml;
        }

        @Override
        public void setPinned(boolean pinned) {
            mPinned = pinned;
        }

        @Override
        public boolean isPinned() {
            return mPinned;
        }

        /**
         * Used only when a child moves between groups, so that its id comes from the new group's
         * counter.
         */
        public void setChildId(long id) {
            this.mId = id;
        }
    }
}
