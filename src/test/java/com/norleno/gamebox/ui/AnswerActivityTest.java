/*
 * Tests the questions screen reached from game 1's detail page while logged in as demo01: asking a
 * question, liking an answer, answering a question, and one rebinding check on AnswerAdapter.
 * Posts are checked through the app's own MainApiService against the stub server, not on screen,
 * so the assertions read what the server stored. The rebinding test builds its items from JSON
 * with Gson and needs no server.
 */
package com.norleno.gamebox.ui;

import com.norleno.gamebox.result.CommentListResult;
import com.norleno.gamebox.adapter.AnswerAdapter;
import com.google.gson.Gson;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.privemex.http.ApiManager;
import com.norleno.gamebox.MainApiService;
import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

    private static AnswerActivity openQuestions() {
        AppHost.login("demo01", "123456");
        GameDetailActivity page = GameDetailActivityTest.open("1");
        page.findViewById(R.id.cv_answer).performClick();
        AnswerActivity questions = AppHost.startNext(AnswerActivity.class);
        // Waits for a seeded question's text, so the list rows exist before a test clicks one.
        AppHost.await(() -> AppHost.texts(questions).contains("怎么领取每日648？"));
        return questions;
    }

    @Test
    public void asksAQuestion() throws Exception {
        AnswerActivity questions = openQuestions();
        questions.findViewById(R.id.ask_btn).performClick();
        InputTextActivityTest.enter(questions, "有礼包码吗");
        // The new question is expected first on the first page of 20, ahead of the seeded ones.
        assertEquals("有礼包码吗", ApiManager.getInstance().create(MainApiService.class).getCommentList(5, "1", 1, 20).execute()
                .body().getData().getList().get(0).getContent());
    }

    @Test
    public void questionPageLikesAndAnswers() throws Exception {
        ((RecyclerView) openQuestions().findViewById(R.id.rv_answer)).getChildAt(0).performClick();
        AnswerDetailActivity question = AppHost.startNext(AnswerDetailActivity.class);
        AppHost.await(() -> AppHost.texts(question).contains("福利界面每天点一次领取"));
        RecyclerView answers = question.findViewById(R.id.rv_answer);
        answers.getChildAt(0).findViewById(R.id.comment_item_like_parent).performClick();
        // The like is counted once the first answer's count reads 4; each poll finds the row again
        // through getChildAt(0).
        AppHost.await(() -> "4".equals(((TextView) answers.getChildAt(0).findViewById(R.id.comment_item_like_num)).getText().toString()));
        question.findViewById(R.id.ll_bottom).performClick();
        InputTextActivityTest.enter(question, "在福利界面");
        // The new answer is expected at index 1 of question 6's replies, after the seeded answer
        // the page showed.
        assertEquals("在福利界面", ApiManager.getInstance().create(MainApiService.class).getChildCommentDetail(6, 1, 20).execute()
                .body().getData().getList().get(1).getContent());
    }

    /** A reused row of an unanswered question shows the answer count of an answered one. */
    @Test
    public void reusedRowShowsTheAnswerCount() {
        // Gson builds two questions: an empty one and one with one answer and a childNum of 1.
        CommentListResult.CommentItem[] questions = new Gson().fromJson("[{},{childNum:1,childCommentDTOList:[{content:'答'}]}]", CommentListResult.CommentItem[].class);
        // AppHost.rebound binds one holder to position 0 and then to 1, so the answer count must
        // become visible even when the binding for position 0 hid it.
        assertEquals(android.view.View.VISIBLE, AppHost.rebound(new AnswerAdapter(java.util.Arrays.asList(questions)), 0, 1).getView(R.id.answer_number).getVisibility());
    }
}
