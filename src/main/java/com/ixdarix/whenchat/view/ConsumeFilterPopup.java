/*
 * Shows a 100 dp wide drop-down list of consume filter types, drawn from the shared
 * ConsumeFilterType.allTypes list. The constructor inflates the layout and wires the RecyclerView.
 * Row taps go to ConsumeFilterItemClickListener, which writes selectedType and calls listener. The
 * adapter labels each row according to the device language type.
 */
package com.ixdarix.whenchat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.nimcall.ConsumeFilterType;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;
import com.ixdarix.whenchat.utils.recyclerviewutil.RecyclerViewHolder;

import java.util.List;

public class ConsumeFilterPopup extends PopupWindow {
    private Context context;
    /**
     * listener and selectedType are package-private so that the item click listener can set and
     * read them.
     */
    OnFilterSelectedListener listener;
    ConsumeFilterType selectedType;
    ConsumeFilterAdapter adapter;

    public ConsumeFilterPopup(Context context) {
        this.context = context;

        setWidth(DisplayUtils.dp2px(context, 100.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View popupView = LayoutInflater.from(context).inflate(R.layout.homepage_range_popup_dialog, null);
        setContentView(popupView);

        initList(popupView);

        // A transparent background, together with focusable and outside-touchable, lets a touch
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private void initList(View popupView) {
        RecyclerView rvConsumeFilter = (RecyclerView) popupView.findViewById(R.id.rvConsumeFilter);
        rvConsumeFilter.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new ConsumeFilterAdapter(ConsumeFilterType.allTypes);
        rvConsumeFilter.setAdapter(adapter);
        adapter.setOnItemClickListener(new ConsumeFilterItemClickListener(this));
        // Only when the shared list is empty or null is it fetched from the server; the types
        // that arrive show the next time the popup opens.
        if (null == ConsumeFilterType.allTypes || ConsumeFilterType.allTypes.size() == 0) {
            ConsumeFilterType.fetchTypes(context);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // notifyDataSetChanged runs before every show, so the rows are rebound from the list's
        // current contents.
        adapter.notifyDataSetChanged();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(ConsumeFilterType filterType);
    }

    protected class ConsumeFilterAdapter extends BaseRecyclerAdapter<ConsumeFilterType, RecyclerViewHolder> {
        private List<ConsumeFilterType> items;

        public ConsumeFilterAdapter(List<ConsumeFilterType> items) {
            super(R.layout.consume_filter_item_layout, items);
            this.items = items;
        }

        @Override
        protected void convert(RecyclerViewHolder holder, ConsumeFilterType item) {
            // The label depends on the language type: 1 uses the type name, 2 the type icon, and
            // any other value the type tag. The empty-string prefix turns the value into text.
            int languageType = DeviceUtils.getLanguageType(context);
            holder.setText(R.id.tvConsumeFilterType, "" + (languageType == 1 ? item.getTypeName()
                    : languageType == 2 ? item.getTypeIcon() : item.getTypeTag()));
            // Only the row at the last position hides its bottom divider.
            if (holder.getLayoutPosition() == items.size() - 1) {
                holder.getView(R.id.vDivider).setVisibility(View.GONE);
            }
        }
    }
}
