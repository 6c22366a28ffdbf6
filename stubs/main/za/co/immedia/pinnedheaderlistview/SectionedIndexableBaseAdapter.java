/*
 * Stand-in for the pinned-header list library (not served by any registry): a BaseAdapter that
 * lays its sections out as rows, each section's header row followed by its item rows, and indexes
 * them for fast scrolling.
 */
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

public abstract class SectionedIndexableBaseAdapter extends BaseAdapter implements SectionIndexer {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /**
     * The section of a flat row, header rows included.
     */
    public int getSectionOfRow(int row) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int next = start + getCountForSection(i) + 1;
            if (row < next) {
                return i;
            }
            start = next;
        }
        return getSectionCount() - 1;
    }

    /**
     * The position of a row inside its section; -1 for the header row.
     */
    public int getPositionInSection(int row) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int next = start + getCountForSection(i) + 1;
            if (row < next) {
                return row - start - 1;
            }
            start = next;
        }
        return -1;
    }

    public boolean isSectionHeader(int row) {
        return getPositionInSection(row) == -1;
    }

    @Override
    public Object getItem(int row) {
        return isSectionHeader(row) ? null : getItem(getSectionOfRow(row), getPositionInSection(row));
    }

    @Override
    public long getItemId(int row) {
        return isSectionHeader(row) ? -1 : getItemId(getSectionOfRow(row), getPositionInSection(row));
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int row) {
        return isSectionHeader(row) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int row) {
        return !isSectionHeader(row);
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        int section = getSectionOfRow(row);
        if (isSectionHeader(row)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSection(row), convertView, parent);
    }

    /**
     * The index in getSections() whose position is the header of the row's section.
     */
    @Override
    public int getSectionForPosition(int row) {
        int section = getSectionOfRow(row);
        int headerRow = 0;
        for (int i = 0; i < section; i++) {
            headerRow += getCountForSection(i) + 1;
        }
        Object[] sections = getSections();
        for (int i = 0; i < sections.length; i++) {
            if (getPositionForSection(i) == headerRow) {
                return i;
            }
        }
        return 0;
    }
}
