/*
 * Each tab is a FrameLayout held in the tabs list and placed in the same order in a horizontal
 * LinearLayout strip. A tab's position is its index in that list. setupWithViewPager hooks the
 * adapter's data set observer and the pager's adapter-change listener, and both call syncTabs to
 * trim or append tabs to the page count. The page listener selects the tab for the page swiped to.
 * selectTab notifies the listeners and turns the pager. The page callback then finds that tab
 * already selected, so the two paths stop there.
 */
package com.ty.tool.kk.magicwallpaper.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab strip kept in step with a ViewPager: one tab per page, each showing its custom view (or
 * the page title), the selected one marked as selected. It follows the pager's adapter, also
 * one set later.
 */
public class XTabLayout extends HorizontalScrollView {

    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        public View customView;
        public final FrameLayout view;

        Tab() {
            view = new FrameLayout(getContext());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public int getPosition() {
            // A linear search, which gives -1 once the tab has been removed from the list.
            return tabs.indexOf(this);
        }

        public void select() {
            selectTab(this);
        }

        /**
         * Puts the custom view (or the page title) into the tab.
         */
        public void update() {
            // The tab's content is rebuilt on each call. Without a custom view a new TextView is
            // made, and its title stays empty when no pager or adapter is set or the tab lies past
            // the adapter's count.
            view.removeAllViews();
            View content = customView;
            if (content == null) {
                TextView text = new TextView(getContext());
                PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
                int position = getPosition();
                if (adapter != null && position >= 0 && position < adapter.getCount()) {
                    text.setText(adapter.getPageTitle(position));
                }
                content = text;
            }
            // A custom view still attached elsewhere is detached first, because addView throws for
            // a child that already has a parent.
            ViewParent parent = content.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(content);
            }
            view.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            view.setSelected(this == selectedTab);
            content.setSelected(this == selectedTab);
        }
    }

    public final List<Tab> tabs = new ArrayList<>();
    public final List<OnTabSelectedListener> listeners = new ArrayList<>();
    public final LinearLayout strip;
    public Tab selectedTab;
    public ViewPager viewPager;
    public int tabMode = MODE_FIXED;

    private final DataSetObserver pagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            syncTabs();
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Tab tab = getTabAt(position);
            // Skipping the tab that is already selected stops the loop back after a tab click has
            // turned the pager.
            if (tab != null && tab != selectedTab) {
                selectTab(tab);
            }
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            // The observer moves to the new adapter, so only the pager's current adapter drives
            // syncTabs.
            if (oldAdapter != null) {
                oldAdapter.unregisterDataSetObserver(pagerObserver);
            }
            if (newAdapter != null) {
                newAdapter.registerDataSetObserver(pagerObserver);
            }
            syncTabs();
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the scroll view's width, which the weighted fixed-mode tabs need
        // to share it.
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * One tab per page of the pager's adapter; the tabs follow the adapter's changes and the
     * pager's page, and a tab click turns the pager.
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
            if (viewPager.getAdapter() != null) {
                viewPager.getAdapter().unregisterDataSetObserver(pagerObserver);
            }
        }
        viewPager = pager;
        // Old tabs are dropped even when the same pager is passed again, and syncTabs below
        // rebuilds them.
        tabs.clear();
        strip.removeAllViews();
        selectedTab = null;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        pager.addOnAdapterChangeListener(adapterListener);
        if (pager.getAdapter() != null) {
            pager.getAdapter().registerDataSetObserver(pagerObserver);
        }
        syncTabs();
        // Only the marking changes here: listeners are not told and the pager is not moved.
        Tab current = getTabAt(pager.getCurrentItem());
        if (current != null && current != selectedTab) {
            markSelected(current);
        }
    }

    private void syncTabs() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        // Tabs are removed from the end, so 5 tabs and a count of 3 drop tabs 4 and 3. If the
        // selected tab goes, no tab stays selected.
        while (tabs.size() > count) {
            Tab removed = tabs.remove(tabs.size() - 1);
            strip.removeView(removed.view);
            if (removed == selectedTab) {
                selectedTab = null;
            }
        }
        while (tabs.size() < count) {
            // Only a tab added to an empty list is marked selected. With a count of 3 and no tabs,
            // tab 0 is selected and tabs 1 and 2 are added unselected.
            addTab(newTab(), tabs.isEmpty());
        }
    }

    public void setTabMode(int mode) {
        tabMode = mode;
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        // Fixed mode gives each tab width 0 and weight 1, so the tabs share the strip equally. Any
        // other mode lets each tab wrap its content.
        if (tabMode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    @NonNull
    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab, boolean setSelected) {
        tabs.add(tab);
        // The tab is added to the list before update runs, so update's getPosition finds its index
        // and title.
        strip.addView(tab.view, tabParams());
        tab.update();
        if (setSelected) {
            markSelected(tab);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void markSelected(Tab tab) {
        if (selectedTab != null) {
            selectedTab.view.setSelected(false);
        }
        selectedTab = tab;
        tab.view.setSelected(true);
    }

    /**
     * Selects the tab, tells the listeners and turns the pager to it.
     */
    public void selectTab(Tab tab) {
        Tab previous = selectedTab;
        if (tab == previous) {
            // Iterates over a copy, so a callback that adds a listener does not break the loop.
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabReselected(tab);
            }
        } else {
            // The new tab is marked first, so both callbacks already see selectedTab set to it.
            markSelected(tab);
            if (previous != null) {
                for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                    l.onTabUnselected(previous);
                }
            }
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabSelected(tab);
            }
        }
        int position = tab.getPosition();
        // The pager turns only when it shows a different page. A removed tab, at position -1,
        // never turns it.
        if (viewPager != null && position >= 0 && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }
}
