/*
 * Abstract model behind an expandable list. Groups are addressed by position and children by group
 * and child position, each with an id, a text and a pin flag. It also declares moves and removals
 * of items and an undo of the last removal. PalmaresAdapter reads only the counts, ids, texts,
 * images and hints.
 */
package com.selravo.euro2016.data;

/**
 * Groups of children that an expandable list shows, and the moves and removals it allows.
 */
public abstract class AbstractExpandableDataProvider {

    public static abstract class GroupData {
        public abstract boolean isSectionHeader();

        /**
         * PalmaresAdapter uses this as a stable id and as the prefix of each child row's tag.
         */
        public abstract long getGroupId();

        public abstract String getText();

        public abstract void setPinned(boolean pinned);

        public abstract boolean isPinned();
    }

    public static abstract class ChildData {
        public abstract long getChildId();

        public abstract String getText();

        /**
         * A drawable resource id, or null when there is no image; PalmaresAdapter then hides the
         * image view.
         */
        public abstract Integer getImage();

        public abstract Object getObject();

        public abstract String getHint();

        public abstract String getSubHint();

        /**
         * When true, PalmaresAdapter renders getHint as HTML, otherwise as plain text.
         */
        public abstract boolean isHintHtml();

        public abstract void setPinned(boolean pinned);

        public abstract boolean isPinned();
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract GroupData getGroupItem(int groupPosition);

    public abstract ChildData getChildItem(int groupPosition, int childPosition);

    public abstract void moveGroupItem(int fromGroupPosition, int toGroupPosition);

    public abstract void moveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition);

    public abstract void removeGroupItem(int groupPosition);

    public abstract void removeChildItem(int groupPosition, int childPosition);

    public abstract long undoLastRemoval();
}
