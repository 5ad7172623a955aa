/*
 * The home suggestion payload: a list of games plus three single featured games, a recommend type
 * number and a total count.
 */
package com.norleno.gamebox.result;

import java.util.List;

public class HomeSuggestBean {
    private List<GameItemResult> gameList;
    /**
     * Plain int, so it reads 0 when absent.
     */
    private int recommendType;
    private GameItemResult commentRecommend;
    private GameItemResult subjectRecommend;
    private GameItemResult qualityRecommend;
    /**
     * Kept apart from gameList, so it need not equal that list's size.
     */
    private int total;

    public List<GameItemResult> getGameList() {
        return gameList;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public GameItemResult getCommentRecommend() {
        return commentRecommend;
    }

    public GameItemResult getSubjectRecommend() {
        return subjectRecommend;
    }

    public GameItemResult getQualityRecommend() {
        return qualityRecommend;
    }

    public int getTotal() {
        return total;
    }
}
