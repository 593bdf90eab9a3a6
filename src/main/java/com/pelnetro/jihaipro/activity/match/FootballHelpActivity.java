/*
 * Shows a four-page help overlay for the football match list, with one page visible at a time.
 * initData sizes two layout bands from the base class's itemTop and itemHeight, registers the
 * pages in pageViews, and shows page 1. The single button steps forward and the back key steps
 * backward. Both move currentPage and then call showPage, which sets each page's visibility and
 * the button image.
 */
package com.pelnetro.jihaipro.activity.match;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelnetro.jihaipro.R;

import java.util.HashMap;

/**
 * 足球帮助界面
 */
public class FootballHelpActivity extends BaseMatchListHelpActivity {

    /**
     * Maps page number to page view. Keys start at 1 so they match currentPage directly, and the
     * map size is also the number of the last page.
     */
    private final HashMap<Integer, View> pageViews = new HashMap<>();
    private int currentPage = 1;
    private Button nextButton;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The top and middle bands take their heights from itemTop and itemHeight, so the help
        // pages line up with the list area the caller measured.
        setContentView(R.layout.match_help_main);
        View top = findViewById(R.id.help_top);
        ViewGroup.LayoutParams topParams = top.getLayoutParams();
        topParams.height = itemTop;
        top.setLayoutParams(topParams);

        View center = findViewById(R.id.help_middle);
        ViewGroup.LayoutParams centerParams = center.getLayoutParams();
        centerParams.height = itemHeight;
        center.setLayoutParams(centerParams);

        View help1 = findViewById(R.id.help1);
        View help2 = findViewById(R.id.help2);
        View help3 = findViewById(R.id.help3);
        View help4 = findViewById(R.id.help4);
        pageViews.put(1, help1);
        pageViews.put(2, help2);
        pageViews.put(3, help3);
        pageViews.put(4, help4);
        nextButton = (Button) findViewById(R.id.button);
        nextButton.setOnClickListener(this);
        showPage(currentPage);
    }

    @Override
    public void onBackPressed() {
        // On page 1 back does nothing, so the only way out is the button on the last page.
        if (currentPage > 1) {
            currentPage--;
            showPage(currentPage);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            // With four pages, a click on pages 1 to 3 advances one page and a click on page 4
            // finishes.
            if (currentPage < pageViews.size()) {
                currentPage++;
                showPage(currentPage);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        pageViews.clear();
        super.onDestroy();
    }

    /**
     * Hides every page except the one keyed by page, then picks the button image. Null entries are
     * skipped, and an empty map changes nothing.
     */
    private void showPage(int page) {
        if (pageViews.size() > 0) {
            View pageView;
            for (int key : pageViews.keySet()) {
                pageView = pageViews.get(key);
                if (pageView != null) {
                    if (key == page) {
                        pageView.setVisibility(View.VISIBLE);
                    } else {
                        pageView.setVisibility(View.GONE);
                    }
                }
            }
            // Every caller passes currentPage as page, so this test matches the page just shown.
            // The last page gets the match_help2_btn image and the earlier pages get
            // match_help1_btn.
            if (currentPage == pageViews.size()) {
                nextButton.setBackgroundResource(R.drawable.match_help2_btn);
            } else {
                nextButton.setBackgroundResource(R.drawable.match_help1_btn);
            }
        }
    }

    /**
     * Started from a fragment through the base class, which receives the band top and height to
     * pass on.
     */
    public static void startForResult(Fragment context, int top, int height) {
        BaseMatchListHelpActivity.launchFromFragment(context, FootballHelpActivity.class, top, height);

    }
}
