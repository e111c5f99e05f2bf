/*
 * Provides an emoji picker panel: a ViewPager of GridView pages, 7 columns by 3 rows, holding at
 * most 20 emojis each, with a page indicator. A backspace button is placed over the spare last
 * cell. Cell size, margins and pager height are all derived from the screen width, so the pages
 * fill the width. Taps on cells go to NoticeEmojiItemClickListener and taps on backspace go to
 * NoticeEmojiClickListener; both receive this module. The host supplies eventListener through
 * setEventListener.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.notice.EmojiEntry;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>文件描述：表情模块<p>
 */

public class NoticeEmojiModule extends LinearLayout {
    public NoticeEmojiModule(@NonNull Context context) {
        this(context, null);
    }

    public NoticeEmojiModule(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeEmojiModule(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Setup is skipped in the layout editor preview.
        if (!isInEditMode()) {
            init();
        }
    }

    private Context context;
    private int emojiSize;

    private View backspaceView;
    private CirclePageIndicator pageIndicator;
    private ViewPager pager;

    private void init() {
        this.context = getContext();
        // Example: on a 1080 px wide screen, 1080 * 68 / 750 = 97 px after integer division.
        this.emojiSize = DisplayUtils.getScreenWidth(this.context) * 68 / 750;

        int emojiInsetSpace = DisplayUtils.dp2px(this.context, 22.0F);

        View.inflate(context, R.layout.notice_emoj_module_layout, this);

        backspaceView = findViewById(R.id.ivBackspace);
        backspaceView.setOnClickListener(new NoticeEmojiClickListener(this));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (backspaceView.getLayoutParams());
        // Bottom margin is 28dp plus half the difference between the cell and the 27dp icon, which
        // centres the icon on a cell's height. Right margin is one of 8 equal gaps around 7 cells;
        // for example, (1080 - 7 * 97) / 8 = 50 px.
        params.bottomMargin = DisplayUtils.dp2px(this.context, 28.0F) + (this.emojiSize - DisplayUtils.dp2px(this.context, 27.0F)) / 2;
        params.rightMargin = (DisplayUtils.getScreenWidth(this.context) - emojiSize * 7) / 8;

        pageIndicator = findViewById(R.id.pivGuide);
        pager = (ViewPager) findViewById(R.id.vpEmojiPages);
        // Height is three rows of cells plus the two vertical gaps between them.
        pager.getLayoutParams().height = this.emojiSize * 3 + emojiInsetSpace * 2;

        splitEmojiPages(7, 3);
        //创建ViewPager的各个页面
        ArrayList<View> pages = new ArrayList<>();
        // The page keys run from 0 to size - 1 with no gaps, so indexing by position reaches every
        // page.
        for (int index = 0; index < emojiPages.size(); index++) {
            View view = View.inflate(this.context, R.layout.emoji_page, null);
            GridView gridView = view.findViewById(R.id.gvEmoji);
            // Must match the column count passed to splitEmojiPages, or the spare cell would not
            // line up with the backspace button.
            gridView.setNumColumns(7);
            gridView.setColumnWidth(this.emojiSize);
            gridView.setVerticalSpacing(emojiInsetSpace);
            gridView.setAdapter(new EmojiGridAdapter(emojiPages.get(index)));
            gridView.setOnItemClickListener(new NoticeEmojiItemClickListener(this));
            pages.add(view);
        }

        EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(pages);
        pager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(pager);
    }

    private HashMap<Integer, ArrayList<EmojiEntry>> emojiPages;

    /**
     * Builds the pages only once. Each page holds column * row - 1 emojis, leaving the last cell
     * for backspace. Example: 45 emojis with a page size of 20 give pages 0 and 1 of 20 and page 2
     * of 5. With exactly 40, no empty third page is added.
     */
    private void splitEmojiPages(int column, int row) {
        if (this.emojiPages == null || this.emojiPages.size() == 0) {
            ArrayList<EmojiEntry> emojis = EmojiEntry.getEmojiList(this.context);
            emojiPages = new HashMap<>();
            //每页显示数量（留一格给删除键）
            int pageSize = column * row - 1;
            int pageIndex = 0;
            ArrayList<EmojiEntry> pageEmojis = new ArrayList<>();
            for (int i = 0; i < emojis.size(); i++) {
                pageEmojis.add(emojis.get(i));
                if (pageEmojis.size() == pageSize) {
                    emojiPages.put(pageIndex++, pageEmojis);
                    pageEmojis = new ArrayList<>();
                }
            }
            if (pageEmojis.size() > 0 && pageEmojis.size() <= pageSize) {
                emojiPages.put(pageIndex, pageEmojis);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the panel returns it to the first page, so it opens there next time.
        if (visibility == GONE && pager != null) {
            pager.setCurrentItem(0);
        }
    }

    public void setEventListener(EmojiSelectListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EmojiSelectListener {
        void onEmojiClick(EmojiEntry emojiEntry);

        void onBackspaceClick();
    }

    /**
     * Stays null until setEventListener is called.
     */
    EmojiSelectListener eventListener;

    private class EmojiPagerAdapter extends PagerAdapter {
        private ArrayList<View> pages;

        public EmojiPagerAdapter(ArrayList<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }
    }

    private class EmojiGridAdapter extends BaseAdapter {
        private List<EmojiEntry> emojis;
        private LayoutInflater inflater;

        EmojiGridAdapter(List<EmojiEntry> emojis) {
            this.emojis = emojis;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EmojiViewHolder viewHolder;
            // Standard holder reuse: a new row is inflated only when there is no recycled view to
            // use.
            if (convertView == null) {
                viewHolder = new EmojiViewHolder();
                convertView = viewHolder.createView(parent);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (EmojiViewHolder) convertView.getTag();
            }
            viewHolder.bind(position);
            return convertView;
        }

        private class EmojiViewHolder {
            int layoutRes = R.layout.emoji_list_item;
            ImageView contentView;

            public View createView(ViewGroup parent) {
                View convertView = inflater.inflate(layoutRes, parent, false);
                contentView = (ImageView) convertView.findViewById(R.id.ivContent);
                // Forces a square image of emojiSize, to match the grid's column width.
                contentView.getLayoutParams().width = emojiSize;
                contentView.getLayoutParams().height = emojiSize;
                return convertView;
            }

            public void bind(int position) {
                EmojiEntry emoji = emojis.get(position);

                Glide.with(context).load("file:///android_asset/" + emoji.pngPath).asBitmap().centerCrop()
                        .into(contentView);
            }
        }

    }
}
