/*
 * Reply under a comment: its id, its parent's id, the author's uid, name and picture, the text and
 * time, and the upvote count and flag. It also carries the comment it answers. ChildCommentDetail
 * lists these, and CommentListResult's items embed them. Only the upvote count and flag have
 * setters, so they are the only values that change after parsing.
 */
package com.norleno.gamebox.result;

public class ChildComment {
    private long id;
    private long parentId;
    private long uid;
    private String fullName;
    private String headPic;
    private String content;
    private String createTime;
    private int upvoteNum;
    private boolean upvote;
    /**
     * Null when the reply has no such object, since Gson leaves absent fields unset.
     */
    private RelatedCommentDTO relatedCommentDTO;

    public long getId() {
        return id;
    }

    public long getParentId() {
        return parentId;
    }

    public long getUid() {
        return uid;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getUpvoteNum() {
        return upvoteNum;
    }

    /**
     * The count and the flag are set separately; nothing here keeps them consistent with each
     * other.
     */
    public void setUpvoteNum(int upvoteNum) {
        this.upvoteNum = upvoteNum;
    }

    public boolean isUpvote() {
        return upvote;
    }

    public void setUpvote(boolean upvote) {
        this.upvote = upvote;
    }

    public RelatedCommentDTO getRelatedCommentDTO() {
        return relatedCommentDTO;
    }

    /**
     * The comment this reply answers.
     */
    public static class RelatedCommentDTO {
        private String fullName;

        public String getFullName() {
            return fullName;
        }
    }
}
