/*
 * Stand-in for the pinned-header list library (not served by any registry): a ListView that keeps
 * the header of the section at its top drawn over the rows, and fast-scrolls by the adapter's
 * sections (ListView's own fast scroller reads the adapter's SectionIndexer).
 */
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderIndexableListView extends ListView {

    private View pinnedHeader;
    private int pinnedSection = -1;

    public PinnedHeaderIndexableListView(Context context) {
        super(context);
    }

    public PinnedHeaderIndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderIndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof SectionedIndexableBaseAdapter) || adapter.getCount() == 0) {
            return;
        }
        SectionedIndexableBaseAdapter sectioned = (SectionedIndexableBaseAdapter) adapter;
        int section = sectioned.getSectionOfRow(getFirstVisiblePosition());
        if (section != pinnedSection || pinnedHeader == null) {
            pinnedHeader = sectioned.getSectionHeaderView(section, pinnedHeader, this);
            pinnedSection = section;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedHeader.measure(widthSpec, heightSpec);
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        pinnedHeader.draw(canvas);
    }
}
