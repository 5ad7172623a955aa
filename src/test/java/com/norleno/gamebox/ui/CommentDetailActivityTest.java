/*
 * Tests the page of one comment thread, opened from the second comment row of game 1's detail page
 * while logged in as demo01. It likes the thread through the heart icon, answers the first reply,
 * then reads the stored replies back through MainApiService to check whom the new reply names. A
 * second test rebinds SecondCommentAdapter rows built with Gson to check the like count's colour.
 */
package com.norleno.gamebox.ui;

import com.norleno.gamebox.adapter.SecondCommentAdapter;
import com.google.gson.Gson;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.privemex.http.ApiManager;
import com.norleno.gamebox.MainApiService;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.ChildComment;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {

    @Test
    public void threadLikesByTheHeartAndAnswersAReply() throws Exception {
        AppHost.login("demo01", "123456");
        GameDetailActivity page = GameDetailActivityTest.open("1");
        ((RecyclerView) page.findViewById(R.id.fragment_comments)).getChildAt(1).findViewById(R.id.rl_main).performClick();
        CommentDetailActivity thread = AppHost.startNext(CommentDetailActivity.class);
        // The reply-count header appears once the thread and its three replies are loaded.
        AppHost.await(() -> AppHost.texts(thread).contains("相关回复共3条"));
        assertTrue(AppHost.texts(thread).contains("同感，VIP送得很多"));
        thread.findViewById(R.id.comment_like_img).performClick();
        // After the heart tap, the like count under it must read 6.
        AppHost.await(() -> "6".equals(((TextView) thread.findViewById(R.id.comment_like_text)).getText().toString()));
        ((RecyclerView) thread.findViewById(R.id.comment_detail_rv)).getChildAt(0).performClick();
        InputTextActivityTest.enter(thread, "一起组队");
        // Index 3 is the reply after the three seeded ones, and it must name player04, the author
        // of the reply that was tapped.
        ChildComment reply = ApiManager.getInstance().create(MainApiService.class).getChildCommentDetail(1, 1, 20).execute()
                .body().getData().getList().get(3);
        assertEquals("player04", reply.getRelatedCommentDTO().getFullName());
    }

    /** A reused reply row of a liked reply shows an unliked reply's count in grey. */
    @Test
    public void reusedReplyRowDropsTheLikeColour() {
        // The first reply is liked, the second has no fields set.
        ChildComment[] replies = new Gson().fromJson("[{upvote:true},{}]", ChildComment[].class);
        TextView likes = AppHost.rebound(new SecondCommentAdapter(java.util.Arrays.asList(replies)), 0, 1).getView(R.id.comment_item_like_num);
        // After the holder is bound to the liked reply and then the unliked one, the count must be
        // grey (0xFF777777), not the liked colour.
        assertEquals(0xFF777777, likes.getCurrentTextColor());
    }
}
