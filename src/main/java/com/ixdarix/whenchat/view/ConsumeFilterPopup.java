package com.ixdarix.whenchat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.profile.ChatProtos;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.ApiUrls;
import com.ixdarix.whenchat.entity.nimcall.ConsumeFilterType;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;
import com.ixdarix.whenchat.utils.recyclerviewutil.RecyclerViewHolder;

import java.util.List;

/**
 * Popup listing consume filter types; choosing one notifies the listener and closes the popup.
 */
public class ConsumeFilterPopup extends PopupWindow {
    private Context context;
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

        // A background drawable is set so outside touches and back dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private void initList(View popupView) {
        RecyclerView rvConsumeFilter = (RecyclerView) popupView.findViewById(R.id.rvConsumeFilter);
        rvConsumeFilter.setLayoutManager(new LinearLayoutManager(context, 1, false));
        // The adapter wraps the shared type list directly, so the network response can fill it
        // later.
        adapter = new ConsumeFilterAdapter(ConsumeFilterType.allTypes);
        rvConsumeFilter.setAdapter(adapter);
        adapter.setOnItemClickListener(new ConsumeFilterItemClickListener(this));
        // Only when the shared list is empty or null is it fetched from the server.
        if (null == ConsumeFilterType.allTypes || ConsumeFilterType.allTypes.size() == 0) {
            ChatProtos.ConsumeTypeBrowseRequest.Builder consumeBrowseBuilder =
                    ChatProtos.ConsumeTypeBrowseRequest.newBuilder();
            consumeBrowseBuilder.setLoginState(AppConfig.loginState);
            ChatProtos.ConsumeTypeBrowseRequest consumeTypeBrowseRequest = consumeBrowseBuilder.build();
            ConfiguredByteRequest consumeRequest = new ConfiguredByteRequest(1, ApiUrls.getUrl("ConsumeChatTypeBrowse"),
                    new ConsumeTypeResponseListener(this), new ConsumeTypeErrorListener(this), null);
            consumeRequest.setBody(consumeTypeBrowseRequest.toByteArray());
            RequestManager.getInstance(context).addRequest(consumeRequest);
        }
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
            int languageType = DeviceUtils.getLanguageType(context);
            // Language type 1 shows the type name, 2 the icon field, others the tag.
            holder.setText(R.id.tvConsumeFilterType, "" + (languageType == 1 ? item.getTypeName()
                    : languageType == 2 ? item.getTypeIcon() : item.getTypeTag()));
            // The divider is hidden under the last item only.
            if (holder.e() == items.size() - 1) {
                holder.getView(R.id.vDivider).setVisibility(View.GONE);
            }
        }
    }
}
