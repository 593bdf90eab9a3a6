/*
 * Renders betting Selection items as cells of a grid with columnCount columns, one CheckedTextView
 * per cell. getView copies adapter-wide state (bet kind, canBet) and display strings onto each
 * Selection. bindView then picks the cell's text and an odds-change direction, and position
 * arithmetic picks a rounded-corner background and hides the grid dividers at the edges. The inner
 * comparator orders items by selection id and reads the adapter's ascending flag each time it
 * runs.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.Selection;
import com.pelnetro.jihaipro.utils.BetHelper;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.Comparator;
import java.util.List;

/**
 * 对{@link Selection}进行处理的{@link BaseDataAdapter}.
 */
public class SelectionAdapter extends BaseDataAdapter<Selection> {

    /**
     * Bet kind name copied onto every Selection bound in getView.
     */
    private String betKind;
    /**
     * Number of grid columns; it is a divisor in the layout arithmetic, so it must be positive.
     */
    private int columnCount = 1;
    private SelectionComparator comparator;
    /**
     * These separators join the selection name to a second line: the formatted odds when betting
     * is open, a dashed placeholder when it is not.
     */
    private final String oddsSeparator = "\n  ";
    private final String disabledSeparator = "\n--";
    private View.OnClickListener clickListener;
    private boolean ascending = true;
    /**
     * Starts false, so every cell is disabled until setCanBet(true) is called and the list is
     * redrawn.
     */
    private boolean canBet = false;

    public SelectionAdapter(List<Selection> dataList, String betKindName, int columnCount) {
        super(dataList);
        this.betKind = betKindName;
        this.columnCount = columnCount;
        this.comparator = new SelectionComparator();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bet_play, parent, false);
        }

        Selection selection = getItem(position);

        if (selection != null) {

            CheckedTextView checkedTextView = (CheckedTextView) ViewHelper.findView(convertView, R.id.ctv);
            selection.panKou = -10000.0;
            selection.betKind = betKind;
            selection.showText = selection.getSelection_name() + oddsSeparator + StringUtils.formatDouble(selection.getBack_odds());
            selection.disableText = selection.getSelection_name() + disabledSeparator;
            selection.isCanBet = canBet;
            bindView(checkedTextView, selection);

            if (clickListener != null) {
                checkedTextView.setOnClickListener(clickListener);
            }

            // Runs after bindView, so the enabled state follows canBet and positive odds.
            if (canBet && selection.getBack_odds() > 0) {
                checkedTextView.setEnabled(true);
            } else {
                checkedTextView.setEnabled(false);
            }

            int backgroundRes = R.drawable.ctv_transparent_orange;
            int totalCount = getCount();
            int showIndex = position + 1;
            // Ceiling division: 7 items in 3 columns give 7 / 3 = 2, plus 1 for the remainder, so
            // 3 rows.
            int rowCount = totalCount / columnCount;
            if ((totalCount % columnCount) != 0) {
                rowCount += 1;
            }
            if (totalCount == 1) {
                backgroundRes = R.drawable.ctv_corner_orange;
            } else if (totalCount <= columnCount) {
                if (showIndex == 1) {
                    backgroundRes = R.drawable.ctv_corner_left_transparent_orange;
                } else if (showIndex == columnCount) {
                    backgroundRes = R.drawable.ctv_corner_right_transparent_orange;
                }
            } else {
                if (showIndex == 1) {
                    backgroundRes = R.drawable.ctv_corner_left_top_transparent_orange;
                } else if (showIndex == columnCount) {
                    backgroundRes = R.drawable.ctv_corner_right_top_transparent_orange;
                } else if (showIndex % columnCount == 0 && showIndex == totalCount) {
                    backgroundRes = R.drawable.ctv_corner_right_bottom_transparent_orange;
                } else if ((((showIndex / columnCount) + 1) == rowCount) && showIndex % columnCount == 1) {
                    backgroundRes = R.drawable.ctv_corner_left_bottom_transparent_orange;
                }
            }
            checkedTextView.setBackgroundResource(backgroundRes);

            // Integer division reaches rowCount only when showIndex equals rowCount * columnCount,
            // as with item 6 of 6 in 3 columns, so only that cell drops its horizontal divider.
            if ((showIndex / columnCount) == rowCount) {
                ViewHelper.setViewVisibility(convertView, R.id.horizontal_line, View.GONE);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.horizontal_line, View.VISIBLE);
            }
            // Cells whose showIndex is a multiple of columnCount sit in the last column and drop
            // the vertical divider.
            if ((showIndex % columnCount) == 0) {
                ViewHelper.setViewVisibility(convertView, R.id.vertical_line, View.GONE);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.vertical_line, View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * For open bets it compares current with last back odds to get a flag of 1 for a rise, -1 for
     * a fall and 0 when equal. For example, 1.85 after 1.90 gives -1. buildOddsText receives this
     * flag together with the current checked state.
     */
    private void bindView(CheckedTextView checkedTextView, Selection selection) {
        if (checkedTextView == null || selection == null) return;

        double oldOdds = selection.getLast_back_odds();
        double newOdds = selection.getBack_odds();

        if (newOdds <= 0 || !selection.isCanBet) {
            checkedTextView.setEnabled(false);
            checkedTextView.setText(BetHelper.buildOddsText(selection.disableText, checkedTextView.isChecked(),
                    0, false));

        } else {
            int oddsChangeFlag = 0;
            if (newOdds > oldOdds) {
                oddsChangeFlag = 1;
            } else if (newOdds < oldOdds) {
                oddsChangeFlag = -1;
            }
            checkedTextView.setEnabled(true);
            checkedTextView.setText(BetHelper.buildOddsText(selection.showText, checkedTextView.isChecked(),
                    oddsChangeFlag, false));
        }

        // The tag carries the bound Selection, so the click listener set in getView can read which
        // selection a clicked view shows.
        checkedTextView.setTag(selection);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Only stored: no re-sort or redraw is triggered here, and the comparator reads the new value
     * at its next compare.
     */
    public void setAscending(boolean _ascending) {
        this.ascending = _ascending;
    }

    @Override
    public Comparator<Selection> getComparator() {
        return comparator == null ? null : comparator;
    }

    /**
     * Takes effect on the next getView, since no redraw is requested here.
     */
    public void setCanBet(boolean _canBet) {
        this.canBet = _canBet;
    }

    public void clearComparator() {
        comparator = null;
    }

    /**
     * Comparator to sort {@link Selection} with selection_id.
     */
    public class SelectionComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareSelections((Selection) lhs, (Selection) rhs);
        }

        public int compareSelections(Selection selection1, Selection selection2) {
            int result;
            int id1 = selection1.getSelection_id();
            int id2 = selection2.getSelection_id();
            if (ascending) {
                // an id of -1 is treated as the largest value
                if (id2 == -1) {
                    id1 = Integer.MAX_VALUE;
                } else if (id1 == -1) {
                    id1 = Integer.MAX_VALUE;
                }
                result = id1 - id2;
            } else {
                // Descending order has no -1 special case and simply reverses the id difference.
                result = id2 - id1;
            }
            return result;
        }
    }
}
