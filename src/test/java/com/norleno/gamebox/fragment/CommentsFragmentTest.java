/*
 * Robolectric tests of the comment list on a game page opened through GameDetailActivityTest.open,
 * with rows driven through AppHost helpers. The first test logs in, likes the first comment, and
 * replies from the second row through InputTextActivityTest.enter. It then reads the reply back
 * straight from the API. The second test opens a second game page and checks that a row on the
 * first page still starts its next screen with the first page's own game id.
 */
package com.norleno.gamebox.fragment;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.privemex.http.ApiManager;
import com.norleno.gamebox.MainApiService;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.ChildComment;
import com.norleno.gamebox.testing.AppHost;
import com.norleno.gamebox.ui.GameDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norleno.gamebox.ui.GameDetailActivityTest.open;
import static com.norleno.gamebox.ui.InputTextActivityTest.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsFragmentTest {

    @Test
    public void likesAndRepliesFromTheList() throws Exception {
        AppHost.login("demo01", "123456");
        GameDetailActivity page = open("1");
        assertTrue(AppHost.texts(page).contains("共1人提问，收到1个回答，去参与～"));
        RecyclerView comments = page.findViewById(R.id.fragment_comments);
        AppHost.row(comments, 0).findViewById(R.id.comment_item_like_parent).performClick();
        TextView likes = comments.getChildAt(0).findViewById(R.id.comment_item_like_num);
        // The like count changes only after the request completes, so AppHost.await polls until it
        // reads "1" instead of asserting at once.
        AppHost.await(() -> "1".equals(likes.getText().toString()));
        AppHost.row(comments, 1).findViewById(R.id.ll_answer).performClick();
        enter(page, "我也在玩");
        // The child comments are fetched straight from the API, bypassing the screen, and the new
        // reply is expected at index 3, the fourth entry of the returned list.
        ChildComment reply = ApiManager.getInstance().create(MainApiService.class).getChildCommentDetail(1, 1, 20).execute()
                .body().getData().getList().get(3);
        assertEquals("我也在玩", reply.getContent());
    }

    @Test
    public void eachGamePageKeepsItsOwnGame() {
        GameDetailActivity first = open("1");
        // Opening game 2 after game 1 is the case under test: the first page must keep gid "1"
        // rather than take on the later page's game.
        open("2");
        AppHost.row(first.findViewById(R.id.fragment_comments), 1).findViewById(R.id.rl_main).performClick();
        assertEquals("1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("gid"));
    }
}
