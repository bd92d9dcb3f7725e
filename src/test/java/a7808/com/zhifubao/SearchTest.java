/*
 * Drives SearchActivity with seeded articles. A keyword sent by the submit button or by the
 * keyboard's search action lists the articles whose titles contain it. A keyword with no match
 * clears the earlier results and shows a toast. Empty and one-character keywords are marked on the
 * field and never sent.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import a7808.com.zhifubao.activities.SearchActivity;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestCase {

    /**
     * Set by open, which every test calls before touching the screen.
     */
    private SearchActivity mSearch;
    private EditText mField;
    private RecyclerView mList;

    @Test
    public void aKeywordListsTheArticlesWhoseTitleHoldsItAndNoMatchIsSaid() {
        open();
        mField.setText("电商");
        mSearch.findViewById(R.id.search_submit).performClick();
        // Two seeded titles hold the keyword. Polling the child count waits for the reply to be
        // drawn.
        waitFor(() -> mList.getChildCount() == 2);
        assertEquals("跨境电商新手常见误区", title(0));
        assertEquals("农产品电商：把家乡特产卖出去", title(1));
        assertNull(mField.getError());

        mField.setText("区块链");
        // The keyboard's search action must take the same path as the submit button.
        mField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "没有找到相关内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, mList.getAdapter().getItemCount()); // the earlier results are gone
    }

    @Test
    public void emptyAndOneLetterKeywordsAreMarkedOnTheFieldAndNotSent() {
        open();
        mSearch.findViewById(R.id.search_submit).performClick();
        assertEquals("请输入关键字", mField.getError().toString());
        // One character passes the empty check but fails the length check that follows it.
        mField.setText("店");
        mField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("关键字必须大于2", mField.getError().toString());
        // No loading dialog was shown, so no request was made.
        assertNull(ShadowDialog.getLatestDialog()); // no loading shown: nothing was asked
    }

    private void open() {
        mSearch = Robolectric.buildActivity(SearchActivity.class).setup().get();
        mField = (EditText) mSearch.findViewById(R.id.search_editText);
        mList = (RecyclerView) mSearch.findViewById(R.id.search_recyclerView);
    }

    private String title(int row) {
        // Reads a laid-out child row by index, not an adapter position, so it suits short lists
        // that are fully visible.
        return ((TextView) mList.getChildAt(row).findViewById(R.id.item_article_title)).getText().toString();
    }
}
