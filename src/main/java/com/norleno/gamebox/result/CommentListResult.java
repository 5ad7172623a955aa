/*
 * List reply of top-level comments, typed through ListResult with CommentItem as entries. Each
 * item carries its ids, author name and picture, text, time, score and upvote state. It also has a
 * reply count and an embedded list of ChildComment replies. Only the upvote count and flag have
 * setters.
 */
package com.norleno.gamebox.result;

import java.util.List;

public class CommentListResult extends ListResult<CommentListResult.CommentItem> {

    public static class CommentItem {
        private long id;
        private long rId;
        private long parentId;
        private long toUid;
        private String fullName;
        private String headPic;
        private String content;
        private String createTime;
        /**
         * Comes as its own field, separate from childCommentDTOList; nothing here ties it to that
         * list's size.
         */
        private int childNum;
        /**
         * Null if the reply omits it, since Gson leaves missing fields unset.
         */
        private List<ChildComment> childCommentDTOList;
        private int score;
        private int upvoteNum;
        private boolean upvote;

        public long getId() {
            return id;
        }

        public long getrId() {
            return rId;
        }

        public long getParentId() {
            return parentId;
        }

        public long getToUid() {
            return toUid;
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

        public int getChildNum() {
            return childNum;
        }

        public List<ChildComment> getChildCommentDTOList() {
            return childCommentDTOList;
        }

        public int getScore() {
            return score;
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
    }
}
